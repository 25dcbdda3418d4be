/*
 * Checks that DocPropsHelper keeps a path field in step with a two-sheet JTree and a filter field.
 * The selected sheet gives the path, and any filter text follows after "!".
 */
package com.tf.common.dlg;

import static org.junit.Assert.assertEquals;

import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

/**
 * The path field that follows the tree selection and the filter field.
 */
public class DocPropsHelperTest {

    @Test
    public void pathFollowsTreeAndFilter() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Book");
        DefaultMutableTreeNode sheet1 = new DefaultMutableTreeNode("Sheet1");
        DefaultMutableTreeNode sheet2 = new DefaultMutableTreeNode("Sheet2");
        root.add(sheet1);
        root.add(sheet2);
        JTree tree = new JTree(root);
        JTextField filter = new JTextField();
        JTextField path = new JTextField();
        new DocPropsHelper(tree, filter, path);

        tree.setSelectionPath(new TreePath(sheet1.getPath()));
        assertEquals("Sheet1", path.getText());
        // Setting the filter updates the path at once: "A1" gives "Sheet1!A1", and clearing it
        // drops the "!".
        filter.setText("A1");
        assertEquals("Sheet1!A1", path.getText());
        filter.setText("");
        assertEquals("Sheet1", path.getText());

        filter.setText("B2");
        // A new selection is expected to clear the pending "B2" filter, so no suffix remains.
        tree.setSelectionPath(new TreePath(sheet2.getPath()));
        assertEquals("Sheet2", path.getText());
        assertEquals("", filter.getText());

        // Selecting the root is expected to keep the last sheet's path.
        tree.setSelectionPath(new TreePath(root));
        assertEquals("Sheet2", path.getText());
    }
}
