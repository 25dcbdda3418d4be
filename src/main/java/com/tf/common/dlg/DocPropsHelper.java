package com.tf.common.dlg;

import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Keeps a path field in step with the selected tree node and a filter field.
 */
public class DocPropsHelper {
    private final JTree tree;
    private final JTextField filterField;
    private final JTextField pathField;
    private boolean syncing = false;

    public DocPropsHelper(JTree tree, JTextField filterField, JTextField pathField) {
        this.tree = tree;
        this.filterField = filterField;
        this.pathField = pathField;
        filterField.getDocument().addDocumentListener(new PathFieldListener(this));
        tree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                syncFromTree();
            }
        });
    }

    /**
     * Clears the filter and shows the selected node's name; a selection of the root alone leaves
     * the path field as it is.
     */
    private void syncFromTree() {
        syncing = true;
        filterField.setText("");
        TreePath path = tree.getSelectionPath();
        if (path != null && path.getPathCount() > 1) {
            pathField.setText(path.getLastPathComponent().toString());
        }
        syncing = false;
    }

    static boolean isSyncing(DocPropsHelper helper) {
        return helper.syncing;
    }

    static JTree tree(DocPropsHelper helper) {
        return helper.tree;
    }

    static JTextField filterField(DocPropsHelper helper) {
        return helper.filterField;
    }

    static JTextField pathField(DocPropsHelper helper) {
        return helper.pathField;
    }

    static void finishSync(DocPropsHelper helper) {
        helper.syncing = false;
    }
}
