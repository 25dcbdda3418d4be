package com.tf.common.control;

import javax.swing.JCheckBox;

/**
 * A check box whose state is set as a number: 1 checked, 0 not.
 */
public class TFCheckBox extends JCheckBox {
    private static final long serialVersionUID = 1L;

    public TFCheckBox(String text) {
        super(text);
    }

    public void setCheckState(int state) {
        setSelected(state == 1);
    }
}
