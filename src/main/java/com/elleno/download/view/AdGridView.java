package com.elleno.download.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class AdGridView extends LinearLayout {
    public final ArrayList items = new ArrayList<>();

    public AdGridView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setPadding(0, 0, 0, 0);
    }

    public AdGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setPadding(0, 0, 0, 0);
    }



    private int getFailCount() {
        return Math.max(0, 0 - items.size());
    }
}
