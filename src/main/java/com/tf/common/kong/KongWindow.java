package com.tf.common.kong;

import javax.swing.JFrame;

/**
 * The suite's main window.
 */
public class KongWindow extends JFrame {
    private static final long serialVersionUID = 1L;
}
