package com.lorrodex.download;

public final class R {
    private R() {}

}
