package com.tf.common.swing;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Loads icons from class resources.
 */
public class ImageLoader {

    /**
     * Returns null when the class has no resource at path.
     */
    public static ImageIcon load(String path, Class owner) {
        URL url = owner.getResource(path);
        return (url == null) ? null : new ImageIcon(url);
    }
}
