package com.tf.common.i18n;

import java.util.Locale;

/**
 * The locales of the suite: the JVM's default locale for formats and for display.
 */
public class LocaleManager {

    public static Locale getLocale() {
        return Locale.getDefault(Locale.Category.FORMAT);
    }

    public static Locale getResourceLocale() {
        return Locale.getDefault(Locale.Category.DISPLAY);
    }
}
