/*
 * Plain String.compareTo order, case-sensitive by UTF-16 code unit, so "Zip" sorts before "apk".
 */
package helper;

import java.util.Comparator;

/**
 * Orders the list's type names alphabetically.
 */
public class SortComparator implements Comparator<String> {
    private final int index;

    public SortComparator(int index) {
        this.index = index;
    }

    @Override
    public int compare(String a, String b) {
        return a.compareTo(b);
    }
}
