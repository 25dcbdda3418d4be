package com.tf.common.dlg;

/**
 * Reads a date and time format table written as text: rows separated by '|', cells by ';'.
 */
class FormatTable {

    static String[][] parse(String text) {
        String[] rows = text.split("\\|");
        String[][] table = new String[rows.length][];
        for (int i = 0; i < rows.length; i++) {
            table[i] = rows[i].split(";");
        }
        return table;
    }
}
