/*
 * Stand-in for the platform desktop-application framework's file selector with a content format
 * (com.ralnoro.analytics.avp.swing.FormatFileSelectorPanel): a small working replacement on Swing: a file chooser
 * (without its own buttons) above a choice of binary or text content and the encoding of a text file (the JDK's
 * charsets, the default one selected). Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.swing;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.nio.charset.Charset;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class FormatFileSelectorPanel extends JPanel
{
    private final JFileChooser fileChooser = new JFileChooser();
    private final JRadioButton binButton = new JRadioButton("Binary");
    private final JRadioButton textButton = new JRadioButton("Text");
    private final JComboBox encodingCombo = new JComboBox(Charset.availableCharsets().keySet().toArray());

    public FormatFileSelectorPanel()
    {
        super(new BorderLayout());
        fileChooser.setControlButtonsAreShown(false);
        ButtonGroup group = new ButtonGroup();
        group.add(binButton);
        group.add(textButton);
        binButton.setSelected(true);
        encodingCombo.setSelectedItem(Charset.defaultCharset().name());
        JPanel format = new JPanel(new FlowLayout(FlowLayout.LEADING));
        format.add(binButton);
        format.add(textButton);
        format.add(encodingCombo);
        add(fileChooser, BorderLayout.CENTER);
        add(format, BorderLayout.SOUTH);
    }

    public JRadioButton getBinButton() { return binButton; }

    public JRadioButton getTextButton() { return textButton; }

    public JComboBox getEncodingCombo() { return encodingCombo; }

    public JFileChooser getFileChooser() { return fileChooser; }
}
