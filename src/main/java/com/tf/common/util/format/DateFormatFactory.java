package com.tf.common.util.format;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * A date format for a pattern in a locale.
 */
public class DateFormatFactory extends SimpleDateFormat {
    private static final long serialVersionUID = 1L;

    public DateFormatFactory(String pattern, Locale locale) {
        super(pattern, locale);
    }
}
