package com.tf.io;

import java.io.File;

/**
 * A file of the suite: a plain java.io.File.
 */
public class XFile extends File {
    private static final long serialVersionUID = 1L;

    public XFile(String pathname) {
        super(pathname);
    }
}
