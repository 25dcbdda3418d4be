/*
 * Cancels the dialog when performed by calling its protected onCancel, which is reachable from
 * within the package; the event is ignored.
 */
package com.tf.common.dlg;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The Escape key of a dialog: cancels it.
 */
class EscapeKeyAction extends AbstractAction {
    private static final long serialVersionUID = 1L;
    private final DialogBase dialog;

    EscapeKeyAction(DialogBase dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.onCancel();
    }
}
