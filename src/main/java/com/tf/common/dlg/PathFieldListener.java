/*
 * Rebuilds the path field from the tree's selected node plus the filter field text whenever the
 * listened document changes. Changes are ignored while the helper reports it is syncing, and
 * finishSync is then called to end that state.
 */
package com.tf.common.dlg;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.TreePath;

class PathFieldListener implements DocumentListener {
    final DocPropsHelper owner;

    PathFieldListener(DocPropsHelper owner) {
        this.owner = owner;
    }

    public void insertUpdate(DocumentEvent e) {
        syncPathText();
    }

    public void removeUpdate(DocumentEvent e) {
        syncPathText();
    }

    public void changedUpdate(DocumentEvent e) {
        syncPathText();
    }

    private void syncPathText() {
        // don't sync from filter field if path is syncing from tree selection!
        if (!DocPropsHelper.isSyncing(owner)) {
            TreePath path = DocPropsHelper.tree(owner).getSelectionPath();
            if (path == null)
                return;

            Object[] nodes = path.getPath();
            if (nodes.length > 1) {
                Object node = nodes[nodes.length - 1];
                // E.g. node "Sheet1" with filter "A1" gives "Sheet1!A1"; an empty filter gives
                // just "Sheet1". A selection holding only the root leaves the path field
                // unchanged.
                String filterPath = (DocPropsHelper.filterField(owner).getText().equalsIgnoreCase("")) ? node.toString()
                        : node.toString() + "!" + DocPropsHelper.filterField(owner).getText();
                DocPropsHelper.pathField(owner).setText(filterPath);
            }
        }
        // Reached even while syncing, but skipped by the early return above when nothing is
        // selected in the tree.
        DocPropsHelper.finishSync(owner);
    }
}
