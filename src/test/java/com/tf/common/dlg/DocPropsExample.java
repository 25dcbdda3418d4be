package com.tf.common.dlg;

import com.tf.io.XFile;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Opens the Document Properties dialog for a file: arguments FILE KIND (0, 1 or 2).
 */
public class DocPropsExample {

    public static void main(final String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                final JFrame frame = new JFrame("Document Properties example");
                frame.setSize(400, 300);
                frame.setVisible(true);
                DocPropsDialog.showDialog(frame, new XFile(args[0]), Integer.parseInt(args[1]));
                // the dialog is the frame's one owned window; the example ends when it is gone
                frame.getOwnedWindows()[0].addWindowListener(new WindowAdapter() {
                    public void windowClosed(WindowEvent e) {
                        frame.dispose();
                    }
                });
            }
        });
    }
}
