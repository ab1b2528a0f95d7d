package com.ralnoro.swing.dialogs.remote;

import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.text.BaseSASFormat;
import com.ralnoro.text.SASFormatInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Stand-in for the platform's format selection panel (outside code; the real one lists the formats
 * that the workspace server knows): a format name, chosen from common ones or typed, with its width
 * and decimals.
 */
public class FormatPanel extends JPanel {
    private static final String[] NAMES = {"BEST", "COMMA", "DOLLAR", "PERCENT", "F", "E", "Z",
        "DATE", "DATETIME", "TIME", "YYMMDD", "MMDDYY", "$CHAR", "$"};

    private final JComboBox<String> name = new JComboBox<String>(NAMES);
    private final JSpinner width = new JSpinner(new SpinnerNumberModel(12, 0, 32, 1));
    private final JSpinner decimals = new JSpinner(new SpinnerNumberModel(0, 0, 31, 1));

    public FormatPanel(IWorkspace workspace, String format) {
        this(workspace, (SASFormatInterface) null);
    }

    public FormatPanel(IWorkspace workspace, SASFormatInterface format) {
        super(new GridBagLayout());
        name.setEditable(true);
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(5, 5, 5, 5);
        c.anchor = GridBagConstraints.WEST;
        add(new JLabel("Format:"), c);
        add(name, c);
        c.gridy = 1;
        add(new JLabel("Width:"), c);
        add(width, c);
        c.gridy = 2;
        add(new JLabel("Decimals:"), c);
        add(decimals, c);
        if (format != null) {
            name.setSelectedItem(format.getBaseFormatName());
            width.setValue(format.getWidth());
            decimals.setValue(format.getDecimalWidth());
        }
    }

    /** The format chosen, or null when no name is given. */
    public Object getFormat() {
        Object n = name.getSelectedItem();
        if (n == null || n.toString().trim().isEmpty()) return null;
        return new BaseSASFormat(n.toString().trim().toUpperCase(), ((Number) width.getValue()).intValue(),
            ((Number) decimals.getValue()).intValue());
    }
}
