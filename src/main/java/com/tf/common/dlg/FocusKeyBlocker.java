package com.tf.common.dlg;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * The key listener of a read-only field: consumes the keys, and hands Escape to the dialog.
 */
class FocusKeyBlocker extends KeyAdapter {
    private final DialogBase dialog;

    FocusKeyBlocker(DialogBase dialog) {
        this.dialog = dialog;
    }

    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            dialog.onCancel();
        }
        e.consume();
    }

    public void keyTyped(KeyEvent e) {
        e.consume();
    }

    public void keyReleased(KeyEvent e) {
        e.consume();
    }
}
