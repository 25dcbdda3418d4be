/*
 * Opens DocPropsDialog through showDialog from a fresh frame and reads its fields on the Swing
 * thread. open waits until the dialog is showing, and text reads a field through invokeAndWait
 * because the worker posts its values to that thread. waitFor polls until a field leaves its first
 * text, and close clicks IDC_CLOSE. The tests cover the file fields, including a size beyond the
 * int range and a missing file, four ways of closing with and without cancel, and properties read
 * from generated OLE2 files.
 */
package com.tf.common.dlg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tf.io.XFile;

import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.apache.poi.hpsf.DocumentSummaryInformation;
import org.apache.poi.hpsf.PropertySetFactory;
import org.apache.poi.hpsf.SummaryInformation;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Document Properties dialog, opened through showDialog as the example does.
 */
public class DocPropsDialogTest {
    /**
     * Gives each test a new directory, which is deleted afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Runs once before any test. Setting the default locale sets every category, so it governs
     * both the formats and the bundle that LocaleManager selects.
     */
    @BeforeClass
    public static void useEnglish() {
        // "en" has no DEFAULT_FORMAT_EN, so dates use the DEFAULT_FORMAT_EN_US fallback
        Locale.setDefault(Locale.ENGLISH);
    }

    @Test
    public void showsFile() throws Exception {
        File file = folder.newFile("notes.txt");
        // 1536 zero bytes; 1536 / 1024 = 1.5, which is shown as 1.5KB.
        write(file, new byte[1536]);
        DocPropsDialog dialog = open(file, 0);
        // The modified field starts as Unknown and changes only when the worker's dates arrive.
        waitFor(dialog, "IDC_TXT_MODIFIED", "Unknown");
        assertEquals("notes.txt", text(dialog, "IDC_TXT_FILENAME"));
        assertEquals("Text Document", text(dialog, "IDC_TXT_TYPE"));
        // The location is the file's parent directory.
        assertEquals(folder.getRoot().getPath(), text(dialog, "IDC_TXT_LOCATION"));
        assertEquals("1.5KB (1,536 bytes)", text(dialog, "IDC_TXT_SIZE"));
        // The expected text is built with the same pattern in English, and both modified fields
        // must show it.
        String modified = new SimpleDateFormat("MMM d, y, h:mm a", Locale.ENGLISH).format(new Date(file.lastModified()));
        assertEquals(modified, text(dialog, "IDC_TXT_MODIFIED"));
        assertEquals(modified, text(dialog, "IDC_TXT_MODIFIED2"));
        // Creation and access times depend on the file system, so these checks only require that a
        // value other than the placeholder arrived.
        assertFalse(text(dialog, "IDC_TXT_CREATED").equals("Unknown"));
        assertFalse(text(dialog, "IDC_TXT_ACCESSED").equals(""));
        close(dialog);

        RandomAccessFile large = new RandomAccessFile(folder.newFile("large.txt"), "rw");
        // 4 × 1,073,741,824 + 1536 = 4,294,968,832 bytes, and dividing by 1,048,576 gives
        // 4096.0015, shown as 4,096MB. This requires the size to be kept as a long.
        large.setLength(4L * 1024 * 1024 * 1024 + 1536); // sparse, over the int range
        large.close();
        DocPropsDialog largeFile = open(new File(folder.getRoot(), "large.txt"), 0);
        assertEquals("4,096MB (4,294,968,832 bytes)", text(largeFile, "IDC_TXT_SIZE"));
        close(largeFile);

        DocPropsDialog unknownType = open(folder.newFile("data.bin"), 0);
        assertEquals("Unknown", text(unknownType, "IDC_TXT_TYPE"));
        close(unknownType);

        // Reading a missing file fails at readAttributes, and read catches that before posting
        // anything, so the created field keeps Unknown.
        DocPropsDialog missing = open(new File(folder.getRoot(), "gone.txt"), 0);
        assertEquals("gone.txt", text(missing, "IDC_TXT_FILENAME"));
        assertEquals("", text(missing, "IDC_TXT_TYPE"));
        assertEquals("", text(missing, "IDC_TXT_LOCATION"));
        assertEquals("", text(missing, "IDC_TXT_SIZE"));
        assertEquals("Unknown", text(missing, "IDC_TXT_CREATED"));
        close(missing);
    }

    @Test
    public void closes() throws Exception {
        File file = folder.newFile("notes.txt");
        final DocPropsDialog cancelled = open(file, 1);
        // The replacement thread sleeps for 60 seconds unless interrupted, so its ending within
        // the 5 second join shows that cancelling interrupted it.
        Thread worker = blockedWorker(cancelled);
        click(cancelled, "IDC_CANCEL");
        worker.join(5000);
        assertFalse(worker.isAlive());
        // Cancelling marks the dialog as cancelled and disposes it, so it is no longer
        // displayable.
        assertTrue(cancelled.isCancelled());
        assertFalse(cancelled.isDisplayable());

        final DocPropsDialog escaped = open(file, 1);
        // Looks up the action bound to Escape in the root pane's input map and runs it directly
        // with a null event, with no real key press needed.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
                Object key = escaped.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(escape);
                escaped.getRootPane().getActionMap().get(key).actionPerformed(null);
            }
        });
        assertTrue(escaped.isCancelled());
        assertFalse(escaped.isDisplayable());

        final DocPropsDialog closedByTitleBar = open(file, 1);
        worker = blockedWorker(closedByTitleBar);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // A WINDOW_CLOSING event, as a title bar close sends. It must interrupt the worker
                // but leave the dialog not cancelled.
                closedByTitleBar.dispatchEvent(new WindowEvent(closedByTitleBar, WindowEvent.WINDOW_CLOSING));
            }
        });
        worker.join(5000);
        assertFalse(worker.isAlive());
        assertFalse(closedByTitleBar.isCancelled());
        assertFalse(closedByTitleBar.isDisplayable());

        // The close button also disposes without marking cancelled; no worker is replaced here.
        DocPropsDialog closed = open(file, 1);
        click(closed, "IDC_CLOSE");
        assertFalse(closed.isCancelled());
        assertFalse(closed.isDisplayable());
    }

    @Test
    public void showsDocumentProperties() throws Exception {
        SummaryInformation summary = PropertySetFactory.newSummaryInformation();
        summary.setTitle("Quarterly report");
        summary.setAuthor("Ann Author");
        summary.setLastAuthor("Bob Editor");
        summary.setRevNumber("7");
        // 90 × 600,000,000 units of 100 ns is 90 minutes, which DialogPresenter divides back to
        // 90.
        summary.setEditTime(90L * 600000000L);
        summary.setPageCount(3);
        summary.setWordCount(250);
        DocumentSummaryInformation docSummary = PropertySetFactory.newDocumentSummaryInformation();
        docSummary.setCompany("Acme Ltd");
        DocPropsDialog doc = open(writeOle2("report.doc", summary, docSummary), 0);
        // The title field starts empty and changes once the worker posts the properties.
        waitFor(doc, "IDC_TXT_TITLE", "");
        assertEquals("Quarterly report", text(doc, "IDC_TXT_TITLE"));
        assertEquals("Ann Author", text(doc, "IDC_TXT_AUTHOR"));
        assertEquals("Acme Ltd", text(doc, "IDC_TXT_COMPANY"));
        assertEquals("Bob Editor", text(doc, "IDC_TXT_LAST_SAVED_BY"));
        assertEquals("7", text(doc, "IDC_TXT_REVISION_NUMBER"));
        assertEquals("90 minutes", text(doc, "IDC_TXT_TOTAL_EDITING_TIME"));
        // Kind 0 rows follow DialogPresenter's order of pages, paragraphs, lines, words and
        // characters, so Pages is row 0 and Words is row 3.
        JTable table = (JTable)doc.getControl("IDC_TBL_STATISTICS");
        assertEquals("Pages", table.getValueAt(0, 0));
        assertEquals(3, table.getValueAt(0, 1));
        assertEquals("Words", table.getValueAt(3, 0));
        assertEquals(250, table.getValueAt(3, 1));
        close(doc);

        // New property sets, so no value from the first document carries over.
        summary = PropertySetFactory.newSummaryInformation();
        summary.setTitle("Launch");
        summary.setWordCount(300);
        docSummary = PropertySetFactory.newDocumentSummaryInformation();
        docSummary.setSlideCount(12);
        docSummary.setHiddenCount(1);
        DocPropsDialog ppt = open(writeOle2("launch.ppt", summary, docSummary), 2);
        waitFor(ppt, "IDC_TXT_TITLE", "");
        // the presentation names no author, so the user's name from the settings stays
        assertEquals(System.getProperty("user.name"), text(ppt, "IDC_TXT_AUTHOR"));
        // Kind 2 rows are slides, notes, hidden, clips, paragraphs and words, so hidden is row 2
        // and words is row 5.
        table = (JTable)ppt.getControl("IDC_TBL_STATISTICS");
        assertEquals("Slides", table.getValueAt(0, 0));
        assertEquals(12, table.getValueAt(0, 1));
        assertEquals(1, table.getValueAt(2, 1));
        assertEquals("Words", table.getValueAt(5, 0));
        assertEquals(300, table.getValueAt(5, 1));
        close(ppt);
    }

    /**
     * Writes both property streams under their default names into a new OLE2 file system, then
     * saves it to the temporary folder.
     */
    private File writeOle2(String name, SummaryInformation summary, DocumentSummaryInformation docSummary)
            throws Exception {
        POIFSFileSystem fs = new POIFSFileSystem();
        summary.write(fs.getRoot(), SummaryInformation.DEFAULT_STREAM_NAME);
        docSummary.write(fs.getRoot(), DocumentSummaryInformation.DEFAULT_STREAM_NAME);
        File file = folder.newFile(name);
        FileOutputStream out = new FileOutputStream(file);
        fs.writeFilesystem(out);
        out.close();
        fs.close();
        return file;
    }

    private static void write(File file, byte[] data) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
    }

    /**
     * Opens the dialog from a frame on the Swing thread and waits until it shows.
     */
    private static DocPropsDialog open(final File file, final int kind) throws Exception {
        // The frame is never shown; it serves only as the owner whose owned windows expose the
        // dialog.
        final JFrame frame = new JFrame();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                DocPropsDialog.showDialog(frame, new XFile(file.getPath()), kind);
            }
        });
        // Each call uses its own frame, so the first owned window is the dialog that showDialog
        // just created.
        DocPropsDialog dialog = (DocPropsDialog)frame.getOwnedWindows()[0];
        // DialogPresenter makes the dialog visible through invokeLater after showDialog returns,
        // so this polls for up to 10 seconds.
        long deadline = System.currentTimeMillis() + 10000;
        while (!dialog.isShowing() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Replaces the dialog's worker by one that runs until it is interrupted.
     */
    private static Thread blockedWorker(DocPropsDialog dialog) {
        Thread worker = new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(60000);
                } catch (InterruptedException e) {
                    // interrupted as expected
                }
            }
        });
        worker.start();
        // Set after start, so the dialog holds a running thread to interrupt.
        dialog.setWorker(worker);
        return worker;
    }

    /**
     * doClick on the Swing thread fires the button's action listeners before invokeAndWait
     * returns.
     */
    private static void click(final DocPropsDialog dialog, final String id) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ((JButton)dialog.getControl(id)).doClick();
            }
        });
    }

    private static void close(DocPropsDialog dialog) throws Exception {
        click(dialog, "IDC_CLOSE");
    }

    /**
     * Reads the field on the Swing thread, where the worker's values are set.
     */
    private static String text(final DocPropsDialog dialog, final String id) throws Exception {
        // A one-element array carries the result out of the anonymous class, which can assign only
        // to captured final locals through such a holder.
        final String[] text = new String[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                text[0] = ((JTextField)dialog.getControl(id)).getText();
            }
        });
        return text[0];
    }

    /**
     * Waits until the worker has changed the field from its first text.
     */
    private static void waitFor(DocPropsDialog dialog, String id, String first) throws Exception {
        // At the deadline this returns silently, and the caller's assertions then fail on the
        // stale text.
        long deadline = System.currentTimeMillis() + 10000;
        while (text(dialog, id).equals(first) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
    }
}
