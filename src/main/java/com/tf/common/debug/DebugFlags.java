package com.tf.common.debug;

/**
 * Switches for debug output.
 */
public class DebugFlags {
    public static boolean enabled;
}
