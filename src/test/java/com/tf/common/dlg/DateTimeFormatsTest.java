/*
 * Checks the tables that DateTimeFormats reads from its resource. It covers locale numbers that
 * share one table, the fallback for an unlisted number, a flat list of formats, the sorted list of
 * locale numbers, and the ordinal month names.
 */
package com.tf.common.dlg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Vector;

import org.junit.Test;

/**
 * The date and time format tables read from TFDateAndTimeFormatResource.
 */
public class DateTimeFormatsTest {

    @Test
    public void readsTables() {
        // assertSame requires the very same array instance for both numbers, not just equal
        // contents.
        assertSame(DateTimeFormats.getFormatTable(1042), DateTimeFormats.getFormatTable(2066));
        // 9999 is not among the listed numbers, yet it gets the table of 1033.
        assertSame(DateTimeFormats.getFormatTable(1033), DateTimeFormats.getFormatTable(9999));
        assertArrayEquals(new String[] {"M/d/yy", "MMM d, y", "MMMM d, y", "EEEE, MMMM d, y", "h:mm a", "h:mm:ss a"},
                DateTimeFormats.getFlatFormats(1033));

        // Expected in ascending order, the order in which LocaleEntry sorts.
        int[] numbers = {1028, 1029, 1030, 1031, 1032, 1033, 1034, 1035, 1036, 1038, 1039, 1040, 1041, 1042, 1043,
                1044, 1045, 1046, 1049, 1053, 1055, 2052, 2055, 2057, 2058, 2060, 2064, 2067, 2070, 2077, 3081,
                3084, 4108, 18441, 21514};
        Vector locales = DateTimeFormats.getLocales();
        assertEquals(numbers.length, locales.size());
        for (int i = 0; i < numbers.length; i++) {
            assertEquals(numbers[i], ((LocaleEntry)locales.get(i)).getLocaleNum());
        }

        // A locale with ordinal month names gives twelve of them, starting with the expected first
        // entry.
        String[] months = DateTimeFormats.getOrdinalMonthNames(1049);
        assertEquals(12, months.length);
        assertEquals("января", months[0]);
        // A locale without such names gives null, not an empty array.
        assertNull(DateTimeFormats.getOrdinalMonthNames(1033));
    }
}
