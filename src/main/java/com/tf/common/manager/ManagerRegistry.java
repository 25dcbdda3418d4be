package com.tf.common.manager;

/**
 * The user's settings: system properties tf.user.name (default: user.name) and tf.company.name
 * (default: empty).
 */
public class ManagerRegistry {
    private static final ManagerRegistry instance = new ManagerRegistry();

    public static ManagerRegistry getInstance() {
        return instance;
    }

    public String getUserName() {
        return System.getProperty("tf.user.name", System.getProperty("user.name"));
    }

    public String getCompanyName() {
        return System.getProperty("tf.company.name", "");
    }
}
