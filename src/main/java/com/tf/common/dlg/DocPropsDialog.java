/*
 * Shows a file's properties on tabbed pages: general file facts (name, type, location, size,
 * dates, attributes), editable summary metadata, and a statistics table. The DialogBase overrides
 * below load the layout and resources, bind named controls, style them and fill defaults;
 * showDialog then builds the dialog for the window holding a component and hands the file to a
 * DialogPresenter. Package-private setters fill the fields and getters read the summary fields
 * back. A worker thread registered with setWorker is interrupted whenever the dialog closes,
 * whether by close, cancel, the close button or the window's close box.
 */
package com.tf.common.dlg;

import com.tf.common.control.TFCheckBox;
import com.tf.common.debug.DebugFlags;
import com.tf.common.i18n.LocaleManager;
import com.tf.common.kong.KongWindow;
import com.tf.common.manager.ManagerRegistry;
import com.tf.common.swing.ImageLoader;
import com.tf.common.util.ResourceLoader;
import com.tf.common.util.format.DateFormatFactory;
import com.tf.io.XFile;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.Locale;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.JTextComponent;

/**
 * This is the dialog class for document properties.
 */
public class DocPropsDialog extends DialogBase implements ActionListener {
    private static final long serialVersionUID = 8157068684174391243L;
    private static final Color separatorColor = new Color(0xD0D0BF);
    private static final Border emptyBorder = BorderFactory.createEmptyBorder();
    /**
     * Grouping with at most two decimals, e.g. 1536 gives "1,536" and 1.5 gives "1.5"; used for
     * both the KB/MB figure and the byte count.
     */
    private static final DecimalFormat sizeFormat = new DecimalFormat("#,###.##");
    /**
     * Plain Tab and Shift+Tab sets, installed on the comments area so that Tab moves focus out of
     * it instead of being typed into the text.
     */
    private static final HashSet forwardKeys;
    private static final HashSet backwardKeys;
    /**
     * Lower-case extensions that have both a type name resource (IDMS_DP_TYPE_<EXT>) and an icon
     * image; any other extension is shown as unknown and gets no icon.
     */
    private static final String[] typeExtensions;

    private ResourceLoader resources;
    private XFile file;
    /**
     * Selects the statistics table: 0 and 2 pick different row-name resources, and any other value
     * hides the table.
     */
    private int kind;
    /**
     * Set only by onCancel, so isCancelled tells a cancel apart from a plain close.
     */
    private boolean cancelled = false;
    /**
     * Background thread supplied through setWorker; it may be null, and close and window closing
     * interrupt it only while it is alive.
     */
    private Thread worker = null;

    private JTabbedPane tabs;

    // general tab
    private JTextField filenameField;
    private JTextField typeField;
    private JTextField locationField;
    private JTextField sizeField;
    private JTextField createdField;
    private JTextField modifiedField;
    private JTextField accessedField;
    private TFCheckBox readOnlyBox;
    private TFCheckBox hiddenBox;
    private TFCheckBox archiveBox;

    // summary tab
    private JTextField titleField;
    private JTextField subjectField;
    private JTextField authorField;
    private JTextField managerField;
    private JTextField companyField;
    private JTextField categoryField;
    private JTextField keywordsField;
    private JTextField hyperlinkBaseField;
    private JTextArea commentsArea;
    private JScrollPane commentsScroll;

    // statistics tab
    private JTextField createdField2;
    private JTextField modifiedField2;
    private JTextField accessedField2;
    private JTextField printedField;
    private JTextField lastSavedByField;
    private JTextField revisionField;
    private JTextField editingTimeField;
    private JTable statisticsTable;

    /**
     * Holds the date format strings that formatDate looks up by locale.
     */
    private ResourceLoader dateResources;

    static {
        forwardKeys = new HashSet();
        forwardKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0));
        backwardKeys = new HashSet();
        backwardKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_MASK));
        typeExtensions = new String[] {"csv", "doc", "dot", "pot", "pps", "ppt", "xls", "xlt", "pdf", "xml", "rtf",
                "txt",};
    }

    /**
     * kind is assigned before initDialog() so it is already set for any setup that call runs.
     */
    private DocPropsDialog(Frame parent, int kind) {
        super(parent, true);
        this.kind = kind;
        initDialog();
    }

    private DocPropsDialog(Dialog parent, int kind) {
        super(parent, true);

        this.kind = kind;
        initDialog();
    }

    private DocPropsDialog(KongWindow parent, int kind) {
        super(parent, true);

        this.kind = kind;
        initDialog();
    }

    @Override
    protected void loadLayout() {
        // Resources are loaded right after the UI so the later hooks and setters can use resources
        // and dateResources.
        loadUi("com/tf/common/dlg/resources/TFDocPropsDialog.ui",
                "com.tf.common.dlg.resources.DialogResource", getClass().getClassLoader());

        loadResources();
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        // set default button
        getRootPane().setDefaultButton(okButton);
    }

    @Override
    protected void bindControls() {

        tabs = (JTabbedPane)getControl("IDC_TAB");
        // The tab at index 3 is removed from the loaded layout and is never shown.
        tabs.removeTabAt(3);

        // The icon label starts with no text; loadIcon may later give it an image, anchored at the
        // top left.
        JLabel iconLabel = (JLabel)getControl("IDC_LBL_ICON");
        iconLabel.setText("");
        iconLabel.setVerticalAlignment(SwingConstants.TOP);
        iconLabel.setHorizontalAlignment(SwingConstants.LEFT);

        // general tab
        filenameField = (JTextField)getControl("IDC_TXT_FILENAME");
        typeField = (JTextField)getControl("IDC_TXT_TYPE");
        locationField = (JTextField)getControl("IDC_TXT_LOCATION");
        sizeField = (JTextField)getControl("IDC_TXT_SIZE");
        createdField = (JTextField)getControl("IDC_TXT_CREATED");
        modifiedField = (JTextField)getControl("IDC_TXT_MODIFIED");
        accessedField = (JTextField)getControl("IDC_TXT_ACCESSED");
        readOnlyBox = (TFCheckBox)getControl("IDC_CHK_READONLY");
        hiddenBox = (TFCheckBox)getControl("IDC_CHK_HIDDEN");
        archiveBox = (TFCheckBox)getControl("IDC_CHK_ARCHIVE");

        // summary tab
        titleField = (JTextField)getControl("IDC_TXT_TITLE");
        subjectField = (JTextField)getControl("IDC_TXT_SUBJECT");
        authorField = (JTextField)getControl("IDC_TXT_AUTHOR");
        managerField = (JTextField)getControl("IDC_TXT_MANAGER");
        companyField = (JTextField)getControl("IDC_TXT_COMPANY");
        categoryField = (JTextField)getControl("IDC_TXT_CATEGORY");
        keywordsField = (JTextField)getControl("IDC_TXT_KEYWORDS");
        hyperlinkBaseField = (JTextField)getControl("IDC_TXT_HYPERLINKBASE");
        commentsArea = (JTextArea)getControl("IDC_TXT_COMMENTS");
        commentsScroll = (JScrollPane)getControl("IDC_PAN_COMMENTS");

        // statistics tab
        createdField2 = (JTextField)getControl("IDC_TXT_CREATED2");
        modifiedField2 = (JTextField)getControl("IDC_TXT_MODIFIED2");
        accessedField2 = (JTextField)getControl("IDC_TXT_ACCESSED2");
        printedField = (JTextField)getControl("IDC_TXT_PRINTED");
        lastSavedByField = (JTextField)getControl("IDC_TXT_LAST_SAVED_BY");
        revisionField = (JTextField)getControl("IDC_TXT_REVISION_NUMBER");
        editingTimeField = (JTextField)getControl("IDC_TXT_TOTAL_EDITING_TIME");
        statisticsTable = (JTable)getControl("IDC_TBL_STATISTICS");

        // Adapts row height for large font size.
        Font font = statisticsTable.getFont();
        int height = statisticsTable.getFontMetrics(font).getHeight();
        statisticsTable.setRowHeight(Math.max(statisticsTable.getRowHeight(), height));
    }

    /**
     * Every general and statistics text field is turned into flat read-only text, and the
     * attribute boxes are disabled, so they only report state; the summary fields stay editable
     * and get a line border instead.
     */
    @Override
    protected void configureControls() {

        // general tab
        makeReadOnly(filenameField);
        ((JComponent)getControl("IDC_PAN_SEP2")).setBackground(separatorColor);
        ((JComponent)getControl("IDC_PAN_SEP3")).setBackground(separatorColor);
        ((JComponent)getControl("IDC_PAN_SEP4")).setBackground(separatorColor);
        makeReadOnly(typeField);
        makeReadOnly(locationField);
        makeReadOnly(sizeField);
        makeReadOnly(createdField);
        makeReadOnly(modifiedField);
        makeReadOnly(accessedField);
        readOnlyBox.setEnabled(false);
        hiddenBox.setEnabled(false);
        archiveBox.setEnabled(false);

        // summary tab
        LineBorder border = new LineBorder(new Color(0x7F9DB9));
        titleField.setBorder(border);
        subjectField.setBorder(border);
        authorField.setBorder(border);
        managerField.setBorder(border);
        companyField.setBorder(border);
        categoryField.setBorder(border);
        keywordsField.setBorder(border);
        hyperlinkBaseField.setBorder(border);
        titleField.setOpaque(true);
        subjectField.setOpaque(true);
        authorField.setOpaque(true);
        managerField.setOpaque(true);
        companyField.setOpaque(true);
        categoryField.setOpaque(true);
        keywordsField.setOpaque(true);
        hyperlinkBaseField.setOpaque(true);

        commentsArea.setLineWrap(true);
        commentsArea.setWrapStyleWord(true);
        commentsArea.setAutoscrolls(true);
        // Tab and Shift+Tab now traverse focus; with line wrap and no horizontal scroll bar, long
        // comments wrap inside the visible width.
        commentsArea.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forwardKeys);
        commentsArea.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backwardKeys);
        commentsScroll.setBorder(border);
        commentsScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        commentsScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        // statistics tab
        ((JComponent)getControl("IDC_PAN_SEP1")).setBackground(separatorColor);
        ((JComponent)getControl("IDC_PAN_SEP5")).setBackground(separatorColor);
        ((JComponent)getControl("IDC_PAN_SEP6")).setBackground(separatorColor);
        makeReadOnly(createdField2);
        makeReadOnly(modifiedField2);
        makeReadOnly(accessedField2);
        makeReadOnly(printedField);
        makeReadOnly(lastSavedByField);
        makeReadOnly(revisionField);
        makeReadOnly(editingTimeField);

        // not used fields
        ((Component)getControl("IDC_PAN_TEMPLATE")).setVisible(false);
        ((Component)getControl("IDC_CHK_SAVE_PREVIEW_PICTURE")).setVisible(false);
        ((Component)getControl("IDC_PAN_HYPERLINKBASE")).setVisible(false);
    }

    @Override
    protected void populateFields() {
        // Opens on the tab at index 1, after the removal of index 3 in bindControls.
        tabs.setSelectedIndex(1);
        // Dates start as the unknown text; the date setters replace them only when the file
        // exists.
        setFieldText(createdField, resources.getString("IDMS_DP_UNKNOWN"));
        setFieldText(modifiedField, resources.getString("IDMS_DP_UNKNOWN"));
        setFieldText(accessedField, resources.getString("IDMS_DP_UNKNOWN"));
        // Author and company start with the registry's user and company names; the presenter may
        // overwrite them through setAuthor and setCompany.
        setAuthor(ManagerRegistry.getInstance().getUserName());
        setCompany(ManagerRegistry.getInstance().getCompanyName());
        // statistics tab, shown only for kinds 0 and 2
        if (kind == 0 || kind == 2) {
            String[] rows;
            if (kind == 0) {
                rows = resources.getStringArray("IDMS_DP_TBL_ROW_NAMES");
            } else {
                rows = resources.getStringArray("IDMS_DP_SHOW_TBL_ROW_NAMES");
            }
            String cols[] = resources.getStringArray("IDMS_DP_TBL_COLUMN_NAMES");

            ((JScrollPane)getControl("IDC_SCP_STATISTICS")).setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
            statisticsTable.setShowGrid(false);
            statisticsTable.setEnabled(false);
            // The model has five more rows than there are row names, e.g. 7 names give 12 rows;
            // only column 0 of the named rows gets a label, and setStatistics fills column 1.
            DefaultTableModel model = new DefaultTableModel(cols, rows.length + 5);
            statisticsTable.setModel(model);
            for (int i = 0; i < rows.length; i++) {
                model.setValueAt(rows[i], i, 0);
            }
        } else {
            ((JComponent)getControl("IDC_PAN_TABLE")).setVisible(false);
        }
    }
    
    @Override
    protected void onShown() {

    }

    /**
     * Text stays selectable with a text cursor but cannot be edited, takes no focus and shows no
     * border; a FocusKeyBlocker for this dialog is also attached.
     */
    private void makeReadOnly(final JTextComponent field) {
        field.setOpaque(false);
        field.setEditable(false);
        field.setBorder(emptyBorder);
        field.setFocusable(false);
        field.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
        field.addKeyListener(new FocusKeyBlocker(this));
    }

    private void loadResources() {

        // Any Throwable is caught and printed, in which case resources and dateResources keep
        // whatever value they had.
        try {
            resources =
                ResourceLoader.load("com.tf.common.dlg.resources.TFDlgsResource", LocaleManager
                        .getResourceLocale(), getClass().getClassLoader());
            dateResources =
                ResourceLoader.load("com.tf.common.dlg.resources.TFDateAndTimeFormatResource", LocaleManager
                    .getResourceLocale(), this.getClass().getClassLoader());
        } catch (Throwable t) {
            System.out.println("load Resource Exception => " + t.toString());
        }
    }

    /**
     * The window found for base must be a Frame or a Dialog, since anything else reaches the
     * Dialog cast. Packing and centring happen after the presenter has received the file, so the
     * size reflects the filled-in text.
     */
    public static DialogPresenter showDialog(Component base, XFile file, int kind) {
        Window parent = findWindow(base);
        DocPropsDialog dialog = null;
        if (parent instanceof Frame) {
            dialog = new DocPropsDialog((Frame)parent, kind);
        } else {
            dialog = new DocPropsDialog((Dialog)parent, kind);
        }
        DialogPresenter presenter = new DialogPresenter(dialog);
        presenter.show(file);
        dialog.pack();
        dialog.setLocationRelativeTo(parent);
        return presenter;
    }

    /**
     * Convenience entry that wraps a path string in an XFile.
     */
    void showPath(String path) {
        showFile(new XFile(path));
    }

    /**
     * file must not be null, because fileName and the helpers call exists on it. A missing file or
     * one of zero length leaves the size field empty.
     */
    void showFile(XFile initFile) {
        file = initFile;
        setTitle(fileName(file) + " " + resources.getString("IDMS_DP_TITLE"));
        setFieldText(filenameField, fileName(file));
        setFieldText(typeField, typeName(file));
        setFieldText(locationField, parentPath(file));
        // generate size string
        long size = fileSize(file);
        if (size > 0) {
            // first get a number in KB or MB
            StringBuffer buf = new StringBuffer();
            // Files of at least 1 MB are shown in MB, e.g. 2,621,440 bytes gives "2.5MB (2,621,440
            // bytes)"; smaller files use KB, e.g. 1536 bytes gives "1.5KB (1,536 bytes)".
            if (size >= 1048576) { // 1024 * 1024
                buf.append(sizeFormat.format(size / 1024.0 / 1024.0) + "MB");
            } else {
                buf.append(sizeFormat.format(size / 1024.0) + "KB");
            }
            buf.append(" (" + sizeFormat.format(size) + " bytes)");
            setFieldText(sizeField, buf.toString());
        }
        loadAttributes(file);
        loadIcon(file);
    }

    /**
     * The general tab's field is set only when the file exists, but the statistics tab's created
     * field is set in every case; a null date gives an empty string.
     */
    void setCreatedDate(Date date) {
        if (file != null && file.exists()) {
            setFieldText(createdField, formatDate(date));
        }
        setFieldText(createdField2, formatDate(date));
    }

    /**
     * Both modified fields are written only when the file exists; otherwise the general one keeps
     * the unknown text from populateFields.
     */
    void setModifiedDate(Date date) {
        if (file != null && file.exists()) {
            setFieldText(modifiedField, formatDate(date));
            setFieldText(modifiedField2, formatDate(date));
        }
    }

    void setAccessedDate(Date date) {
        if (file != null && file.exists()) {
            setFieldText(accessedField, formatDate(date));
            setFieldText(accessedField2, formatDate(date));
        }
    }

    /**
     * Written only for an existing file, so for a missing file the printed field keeps its
     * previous text.
     */
    void setPrintedDate(Date date) {
        if (file != null && file.exists()) {
            setFieldText(printedField, formatDate(date));
        }
    }

    /**
     * Unlike setFieldText, this sets the text directly and does not move the caret to the start.
     */
    void setLastSavedBy(String userName) {
        lastSavedByField.setText(userName);
    }

    void setRevisionNumber(int revisionNumber) {
        revisionField.setText(String.valueOf(revisionNumber));
    }

    /**
     * The long version, kept alongside setEditingMinutesBig; both append the localized minutes
     * word.
     */
    @Deprecated
    void setEditingMinutes(long editingMinutes) {
        editingTimeField.setText(String.valueOf(editingMinutes) + " " + resources.getString("IDMS_DP_MINUTES"));
    }

    /**
     * String concatenation calls toString on the BigInteger, so any size of value is shown in
     * full.
     */
    void setEditingMinutesBig(BigInteger editingMinutes) {
        // using editingMinutes.toString() or String.valueOf(editingMinutes) should be same
        editingTimeField.setText(editingMinutes + " " + resources.getString("IDMS_DP_MINUTES"));
    }

    void setDocTitle(String title) {
        setFieldText(titleField, title);
    }

    void setSubject(String subject) {
        setFieldText(subjectField, subject);
    }

    void setAuthor(String author) {
        setFieldText(authorField, author);
    }

    void setManager(String manager) {
        setFieldText(managerField, manager);
    }

    void setCompany(String company) {
        setFieldText(companyField, company);
    }

    void setCategory(String category) {
        setFieldText(categoryField, category);
    }

    void setKeywords(String keywords) {
        setFieldText(keywordsField, keywords);
    }

    void setComments(String comments) {
        setFieldText(commentsArea, comments);
    }

    void setHyperlinkBase(String base) {
        setFieldText(hyperlinkBaseField, base);
    }

    /**
     * Stores the thread that close and processEvent interrupt.
     */
    void setWorker(Thread worker) {
        this.worker = worker;
    }

    String getDocTitle() {
        return titleField.getText();
    }

    String getSubject() {
        return subjectField.getText();
    }

    String getAuthor() {
        return authorField.getText();
    }

    String getManager() {
        return managerField.getText();
    }

    String getCompany() {
        return companyField.getText();
    }

    String getCategory() {
        return categoryField.getText();
    }

    String getKeywords() {
        return keywordsField.getText();
    }

    String getComments() {
        return commentsArea.getText();
    }

    String getHyperlinkBase() {
        return hyperlinkBaseField.getText();
    }

    /**
     * Writes value i into column 1 of row i, starting at row 0; the array must not be longer than
     * the model's row count (row names plus five).
     */
    void setStatistics(Object[] statistics) {
        DefaultTableModel model = (DefaultTableModel)statisticsTable.getModel();
        for (int i = 0; i < statistics.length; i++) {
            model.setValueAt(statistics[i], i, 1);
        }
    }

    /**
     * For an existing file the name is the text after the last platform separator in the absolute
     * path, or the whole path when there is none; a missing file uses getName().
     */
    private String fileName(XFile file) {
        if (file.exists()) {
            String path = file.getAbsolutePath();
            int index = path.lastIndexOf(File.separatorChar);
            return path.substring(index + 1, path.length());
        } else {
            return file.getName();
        }
    }

    private String typeName(XFile file) {
        if (file == null || !file.exists()) {
            return "";
        }
        // E.g. "Report.PDF" gives the extension "PDF", which matches "pdf" case-insensitively and
        // looks up IDMS_DP_TYPE_PDF.
        if (isKnownType(file)) {
            String key = "IDMS_DP_TYPE_" + extensionOf(file).toUpperCase();
            return resources.getString(key);
        } else {
            return resources.getString("IDMS_DP_UNKNOWN");
        }
    }

    private boolean isKnownType(XFile file) {
        String ext = extensionOf(file).toLowerCase();
        for (int i = 0; i < typeExtensions.length; i++) {
            if (ext.equals(typeExtensions[i]) == true) {
                return true;
            }
        }
        return false;
    }

    /**
     * The last dot in the absolute path marks the extension; no dot, or a dot only at index 0,
     * gives an empty string, which matches no known type.
     */
    private String extensionOf(XFile file) {
        int pos = file.getAbsolutePath().lastIndexOf('.');
        if (pos > 0) {
            return file.getAbsolutePath().substring(pos + 1);
        } else {
            return "";
        }
    }

    private void setFieldText(JTextComponent field, String text) {
        field.setText(text);
        // Moving the caret to 0 keeps the start of long text visible in narrow fields.
        field.setCaretPosition(0);
    }

    /**
     * Empty when the file is missing or has no parent.
     */
    private String parentPath(XFile file) {
        if (file.exists()) {
            String path = file.getParent();
            if (path != null) {
                return path;
            }
        }
        return "";
    }

    private long fileSize(XFile file) {
        if (file.exists()) {
            return file.length();
        } else {
            return 0;
        }
    }

    /**
     * Read-only is checked when the file is not writable, and hidden mirrors isHidden; archive is
     * always checked for an existing file. A missing file leaves all three boxes untouched.
     */
    private void loadAttributes(XFile file) {
        if (file.exists()) {
            readOnlyBox.setCheckState((file.canWrite() == false) ? 1
                    : 0);
            hiddenBox.setCheckState(file.isHidden() ? 1
                    : 0);
            archiveBox.setCheckState(1);
        }
    }

    /**
     * The key is built from the current locale's toString, e.g. ko_KR gives DEFAULT_FORMAT_KO_KR;
     * when that lookup throws, the EN_US format read first is kept. The chosen pattern and locale
     * then go to DateFormatFactory.
     */
    private String formatDate(Date date) {
        if (date == null) {
            return "";
        }

        String localeName = LocaleManager.getLocale().toString();
        // initialize as default format of whole locale.
        String format = dateResources.getString("DEFAULT_FORMAT_EN_US");
        String formatKey = "DEFAULT_FORMAT_" + localeName.toUpperCase(Locale.US);
        try {
            format = dateResources.getString(formatKey);
        } catch (Exception e) {
            if (DebugFlags.enabled) {
                System.err.println("Do not exist " + formatKey + ", Use key DEFAULT_FORMAT_EN_US");
            }
        }

        DateFormatFactory dateFactory = new DateFormatFactory(format, LocaleManager.getLocale());
        return dateFactory.format(date);
    }

    private void loadIcon(XFile file) {
        if (file.exists() == true) {
            if (isKnownType(file)) {
                JLabel iconLabel = (JLabel)getControl("IDC_LBL_ICON");
                // E.g. a .PDF file gives /com/tf/common/images/common_DP_pdf.png; when the image
                // loads as null, the label keeps no icon.
                final String path = "/com/tf/common/images/common_DP_" + extensionOf(file).toLowerCase() + ".png";
                Icon icon = ImageLoader.load(path, getClass());
                if (icon != null) {
                    iconLabel.setIcon(icon);
                }
            }
        }
    }

    /**
     * The base class handles the event first; only the IDC_CLOSE control closes the dialog here.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
        final String cmd = getControlName(e.getSource());
        if (cmd.equals("IDC_CLOSE")) {
            close();
        }
    }

    @Override
    protected void onCancel() {
        // The flag is raised before closing so it is already true by the time the dialog has been
        // disposed.
        cancelled = true;
        close();
    }

    @Override
    protected void onClose() {
        close();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Interrupting only asks the worker to stop; dispose runs right away without waiting for the
     * thread to finish.
     */
    private void close() {
        if (worker != null && worker.isAlive() == true) {
            worker.interrupt();
        }
        dispose();
    }

    /**
     * On WINDOW_CLOSING the worker is interrupted and the event then continues to the base class,
     * where DISPOSE_ON_CLOSE (set in loadLayout) takes effect.
     */
    @Override
    public void processEvent(AWTEvent e) {
        switch (e.getID()) {
            case WindowEvent.WINDOW_CLOSING:
                if (worker != null && worker.isAlive() == true) {
                    worker.interrupt();
                }
                break;
            default:
                break;
        }
        super.processEvent(e);
    }

    /**
     * Escape is bound through the root pane for any focused descendant, so it reaches
     * EscapeKeyAction whichever field has focus.
     */
    @Override
    protected void dialogInit() {
        super.dialogInit();

        EscapeKeyAction escapeKeyAction = new EscapeKeyAction(this);
        getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
                                                         "escape");
        getRootPane().getActionMap().put("escape", escapeKeyAction);
    }

    /**
     * Static accessors give other classes in the package access to the private worker and kind
     * fields.
     */
    static Thread workerOf(DocPropsDialog dialog) {
        return dialog.worker;
    }

    static int kindOf(DocPropsDialog dialog) {
        return dialog.kind;
    }
}
