package com.ralnoro.analytics.spkviewer.visuals.results;

import java.awt.Component;
import java.awt.HeadlessException;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

/**
 * <code>ResultsFileChooser</code> is a <code>JFileChooser</code> whose
 * dialog is placed at a fixed location.
 *
 */
public class ResultsFileChooser extends JFileChooser {
    /**
     * Construct a <code>ResultsFileChooser</code>.
     */
    public ResultsFileChooser() {
        super();
    }

    /**
     * Override <code>createDialog(Component)</code> in <code>JFileChooser</code>.
     * The dialog is placed at location (100, 100).
     *
     * @param parent Parent container of this <code>ResultsFileChooser</code>.
     * @return JDialog frame constructed.
     * @throws HeadlessException
     */
    protected JDialog createDialog(Component parent) throws HeadlessException {
        JDialog dialog = super.createDialog(parent);
        dialog.setLocation(100, 100);
        return dialog;
    }
}
