/*
 * Builds a dialog's Swing content from an XML layout and drives its subclass through fixed hooks.
 * initDialog runs loadLayout, bindControls, configureControls and populateFields in that order,
 * then routes the window's opened and closing events to onShown and onClose. loadUi loads the text
 * bundle first, because building resolves every text key through it, and then builds the element
 * tree recursively into components. Each named control is stored in a map that getControl serves.
 * Every button gets this dialog as its listener, and actionPerformed turns a click on IDC_CANCEL
 * into onCancel.
 */
package com.tf.common.dlg;

import com.tf.common.control.TFCheckBox;
import com.tf.common.i18n.LocaleManager;
import com.tf.common.kong.KongWindow;
import com.tf.common.util.ResourceLoader;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The base of the suite's dialogs: builds its content from a layout file and hands its buttons
 * and window events to the subclass.
 *
 * A layout is XML, one element per control: tabs, panel (stacks its children; with a height it is
 * a line of that height), row (its children side by side, a label first at a fixed width), label,
 * text, area, scroll, table, check and button. The name attribute is the control id, text a key of
 * the layout's bundle, and default="true" marks the default button.
 */
public abstract class DialogBase extends JDialog implements ActionListener {
    private static final long serialVersionUID = 1L;
    /**
     * Width in pixels given to a label placed directly inside a row, so the controls after labels
     * of different lengths line up from row to row.
     */
    private static final int LABEL_WIDTH = 130;

    /** The layout's default button. */
    protected JButton okButton;

    /**
     * Maps each non-empty name attribute to its component, holding JComponent values. A name that
     * appears twice keeps only the component built last.
     */
    private final HashMap controls = new HashMap();
    /**
     * Set at the start of loadUi, before build runs, because textOf reads it for every text
     * attribute.
     */
    private ResourceLoader texts;

    public DialogBase(Frame owner, boolean modal) {
        super(owner, modal);
    }

    public DialogBase(Dialog owner, boolean modal) {
        super(owner, modal);
    }

    /**
     * KongWindow is a JFrame, so this resolves to the JDialog constructor that takes a Frame
     * owner.
     */
    public DialogBase(KongWindow owner, boolean modal) {
        super(owner, modal);
    }

    /**
     * Runs first in initDialog; getControl finds nothing until loadUi has built the layout, so the
     * later hooks depend on this one.
     */
    protected abstract void loadLayout();

    protected abstract void bindControls();

    protected abstract void configureControls();

    protected abstract void populateFields();

    protected abstract void onShown();

    protected abstract void onClose();

    protected abstract void onCancel();

    /**
     * The window listener is added after the hooks have run, so onShown follows the population of
     * the fields. A second call would build again and add a second listener, so each window event
     * would then call its hook twice.
     */
    protected void initDialog() {
        loadLayout();
        bindControls();
        configureControls();
        populateFields();
        addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent e) {
                onShown();
            }

            public void windowClosing(WindowEvent e) {
                onClose();
            }
        });
    }

    /**
     * A missing bundle throws MissingResourceException here, outside the try. A missing layout
     * resource makes getResource return null, so toString throws, and the catch wraps that with
     * the path like any parse or build failure.
     */
    protected void loadUi(String path, String bundleName, ClassLoader loader) {
        texts = ResourceLoader.load(bundleName, LocaleManager.getResourceLocale(), loader);
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(loader.getResource(path).toString()).getDocumentElement();
            // The component built from the root element replaces the whole content pane.
            setContentPane(build(root));
        } catch (Exception e) {
            throw new IllegalStateException("Cannot load layout " + path, e);
        }
    }

    /**
     * Picks a component by exact, case-sensitive tag and then builds its child elements into it
     * depth-first. An unknown tag throws, and loadUi wraps that exception.
     */
    private JComponent build(Element e) {
        String tag = e.getTagName();
        JComponent c;
        if (tag.equals("tabs")) {
            c = new JTabbedPane();
        } else if (tag.equals("panel")) {
            c = new JPanel();
            c.setLayout(new BoxLayout(c, BoxLayout.Y_AXIS));
        } else if (tag.equals("row")) {
            // Left-aligned flow with a horizontal gap of 4 pixels and a vertical gap of 2 between
            // the row's children.
            c = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 2));
        } else if (tag.equals("label")) {
            c = new JLabel(textOf(e));
        } else if (tag.equals("text")) {
            // 28 columns sets only the preferred width; the text itself is not limited.
            c = new JTextField(28);
        } else if (tag.equals("area")) {
            // 4 rows by 28 columns of preferred size.
            c = new JTextArea(4, 28);
        } else if (tag.equals("scroll")) {
            c = new JScrollPane();
        } else if (tag.equals("table")) {
            // A 300 by 112 pixel viewport gives a scroll parent that size instead of the table's
            // full height.
            c = new JTable();
            ((JTable)c).setPreferredScrollableViewportSize(new Dimension(300, 112));
        } else if (tag.equals("check")) {
            c = new TFCheckBox(textOf(e));
        } else if (tag.equals("button")) {
            JButton button = new JButton(textOf(e));
            button.addActionListener(this);
            // getAttribute returns an empty string when the attribute is absent, so an unmarked
            // button never becomes okButton. If several buttons are marked, the last one built
            // wins.
            if (e.getAttribute("default").equals("true")) {
                okButton = button;
            }
            c = button;
        } else {
            throw new IllegalArgumentException("Unknown layout element " + tag);
        }
        // An unnamed control is neither registered nor named, so getControlName returns null for
        // it.
        String name = e.getAttribute("name");
        if (name.length() > 0) {
            c.setName(name);
            controls.put(name, c);
        }
        // A Y_AXIS BoxLayout offsets children whose alignments differ, so every control is given
        // the left edge.
        c.setAlignmentX(Component.LEFT_ALIGNMENT);

        NodeList children = e.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            // Skips whitespace text and comment nodes between elements.
            if (children.item(i).getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            Element childElement = (Element)children.item(i);
            JComponent child = build(childElement);
            // A tabs child becomes a tab titled by its own text attribute. A scroll pane shows
            // only one view, so a later child element replaces an earlier one.
            if (c instanceof JTabbedPane) {
                ((JTabbedPane)c).addTab(textOf(childElement), child);
            } else if (c instanceof JScrollPane) {
                ((JScrollPane)c).setViewportView(child);
            } else {
                // Only a label directly inside a row gets the fixed width; it keeps its own
                // preferred height.
                if (tag.equals("row") && child instanceof JLabel) {
                    child.setPreferredSize(new Dimension(LABEL_WIDTH, child.getPreferredSize().height));
                }
                c.add(child);
            }
        }

        // Capping a row's maximum height at its preferred height stops a vertical BoxLayout from
        // stretching it, while its width stays free. A height attribute on a row is ignored.
        // Otherwise, height="8" gives a strip 8 pixels high, with a preferred width of 1 so the
        // parent sets its width. A non-numeric height throws NumberFormatException, which loadUi
        // wraps.
        if (tag.equals("row")) {
            c.setMaximumSize(new Dimension(Integer.MAX_VALUE, c.getPreferredSize().height));
        } else if (e.hasAttribute("height")) {
            int height = Integer.parseInt(e.getAttribute("height"));
            c.setPreferredSize(new Dimension(1, height));
            c.setMaximumSize(new Dimension(Integer.MAX_VALUE, height));
        }
        return c;
    }

    private String textOf(Element e) {
        // A missing text attribute gives an empty string, but a key absent from the bundle throws
        // MissingResourceException.
        return e.hasAttribute("text") ? texts.getString(e.getAttribute("text")) : "";
    }

    /**
     * Returns null for a name that no control has; callers cast the result to the type they
     * expect.
     */
    public Object getControl(String name) {
        return controls.get(name);
    }

    /**
     * Throws ClassCastException for a source that is not a Component, and returns null for an
     * unnamed control.
     */
    public String getControlName(Object source) {
        return ((Component)source).getName();
    }

    /**
     * Returns the component itself when it is a window; otherwise returns its nearest window
     * ancestor, or null when it is not inside a window.
     */
    public static Window findWindow(Component base) {
        return (base instanceof Window) ? (Window)base : SwingUtilities.getWindowAncestor(base);
    }

    /**
     * Every button of the layout reports here; IDC_CANCEL cancels the dialog.
     */
    public void actionPerformed(ActionEvent e) {
        // With the constant first, an unnamed source with a null name compares false. Any other
        // button does nothing here unless a subclass overrides this method.
        if ("IDC_CANCEL".equals(getControlName(e.getSource()))) {
            onCancel();
        }
    }
}
