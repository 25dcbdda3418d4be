package com.tf.common.dlg;

import com.tf.io.XFile;

import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Date;

import javax.swing.SwingUtilities;

import org.apache.poi.hpsf.DocumentSummaryInformation;
import org.apache.poi.hpsf.HPSFPropertiesOnlyDocument;
import org.apache.poi.hpsf.SummaryInformation;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * Shows a DocPropsDialog for a file and fills in, from a worker thread, the file's dates and the
 * properties of an OLE2 document.
 */
public class DialogPresenter {
    private final DocPropsDialog dialog;

    DialogPresenter(DocPropsDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Does not block: the modal dialog is made visible later on the Swing thread, once the caller
     * has packed and placed it.
     */
    void show(final XFile file) {
        dialog.showFile(file);
        Thread worker = new Thread(new Runnable() {
            public void run() {
                read(file);
            }
        }, "DocProps worker");
        dialog.setWorker(worker);
        worker.start();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                dialog.setVisible(true);
            }
        });
    }

    /**
     * A missing or unreadable file, or one that is not an OLE2 file, keeps what the dialog shows.
     */
    private void read(XFile file) {
        try {
            BasicFileAttributes attributes = Files.readAttributes(file.toPath(), BasicFileAttributes.class);
            final Date created = new Date(attributes.creationTime().toMillis());
            final Date modified = new Date(attributes.lastModifiedTime().toMillis());
            final Date accessed = new Date(attributes.lastAccessTime().toMillis());
            post(new Runnable() {
                public void run() {
                    dialog.setCreatedDate(created);
                    dialog.setModifiedDate(modified);
                    dialog.setAccessedDate(accessed);
                }
            });

            POIFSFileSystem fs = new POIFSFileSystem(file);
            try {
                HPSFPropertiesOnlyDocument document = new HPSFPropertiesOnlyDocument(fs);
                final SummaryInformation summary = document.getSummaryInformation();
                final DocumentSummaryInformation docSummary = document.getDocumentSummaryInformation();
                post(new Runnable() {
                    public void run() {
                        showProperties(summary, docSummary);
                    }
                });
            } finally {
                fs.close();
            }
        } catch (Exception e) {
            // nothing more to show
        }
    }

    /**
     * Hands the task to the Swing thread unless the worker was interrupted.
     */
    private void post(Runnable task) {
        if (!Thread.currentThread().isInterrupted()) {
            SwingUtilities.invokeLater(task);
        }
    }

    private void showProperties(SummaryInformation summary, DocumentSummaryInformation docSummary) {
        if (summary != null) {
            if (isGiven(summary.getTitle())) {
                dialog.setDocTitle(summary.getTitle());
            }
            if (isGiven(summary.getSubject())) {
                dialog.setSubject(summary.getSubject());
            }
            if (isGiven(summary.getAuthor())) {
                dialog.setAuthor(summary.getAuthor());
            }
            if (isGiven(summary.getKeywords())) {
                dialog.setKeywords(summary.getKeywords());
            }
            if (isGiven(summary.getComments())) {
                dialog.setComments(summary.getComments());
            }
            dialog.setLastSavedBy(summary.getLastAuthor());
            try {
                dialog.setRevisionNumber(Integer.parseInt(summary.getRevNumber()));
            } catch (NumberFormatException e) {
                // not a number: the field stays empty
            }
            // the edit time counts 100-ns units
            dialog.setEditingMinutesBig(BigInteger.valueOf(summary.getEditTime() / 600000000L));
            dialog.setPrintedDate(summary.getLastPrinted());
        }
        if (docSummary != null) {
            if (isGiven(docSummary.getManager())) {
                dialog.setManager(docSummary.getManager());
            }
            if (isGiven(docSummary.getCompany())) {
                dialog.setCompany(docSummary.getCompany());
            }
            if (isGiven(docSummary.getCategory())) {
                dialog.setCategory(docSummary.getCategory());
            }
        }
        if (summary == null || docSummary == null) {
            return;
        }
        // the counts follow the row names of the dialog's kind; kind 1 has no table
        int kind = DocPropsDialog.kindOf(dialog);
        if (kind == 0) {
            dialog.setStatistics(new Object[] {summary.getPageCount(), docSummary.getParCount(),
                    docSummary.getLineCount(), summary.getWordCount(), summary.getCharCount()});
        } else if (kind == 2) {
            dialog.setStatistics(new Object[] {docSummary.getSlideCount(), docSummary.getNoteCount(),
                    docSummary.getHiddenCount(), docSummary.getMMClipCount(), docSummary.getParCount(),
                    summary.getWordCount()});
        }
    }

    private static boolean isGiven(String value) {
        return value != null && value.length() > 0;
    }
}
