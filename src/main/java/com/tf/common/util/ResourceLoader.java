package com.tf.common.util;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The strings of a resource bundle. A missing key throws MissingResourceException.
 */
public class ResourceLoader {
    private final ResourceBundle bundle;

    private ResourceLoader(ResourceBundle bundle) {
        this.bundle = bundle;
    }

    public static ResourceLoader load(String baseName, Locale locale, ClassLoader loader) {
        return new ResourceLoader(ResourceBundle.getBundle(baseName, locale, loader));
    }

    public String getString(String key) {
        return bundle.getString(key);
    }

    /**
     * Splits a comma-separated value.
     */
    public String[] getStringArray(String key) {
        return getString(key).split(",");
    }
}
