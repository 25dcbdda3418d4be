/*
 * Wraps a locale number so that lists of them sort in ascending order. compareTo casts its
 * argument, so comparing with another type throws ClassCastException.
 */
package com.tf.common.dlg;

/**
 * A locale number listed by DateTimeFormats.getLocales, ordered by number.
 */
public class LocaleEntry implements Comparable {
    private final int localeNum;

    LocaleEntry(int localeNum) {
        this.localeNum = localeNum;
    }

    public int getLocaleNum() {
        return localeNum;
    }

    public int compareTo(Object o) {
        int other = ((LocaleEntry)o).localeNum;
        // Compares the numbers instead of subtracting them, so values far apart cannot overflow
        // into the wrong sign.
        return (localeNum < other) ? -1 : ((localeNum == other) ? 0 : 1);
    }
}
