/*
 * Stand-in for the platform desktop-application framework's labelled input grid
 * (com.ralnoro.analytics.avp.input.InputPanel): a small working replacement on Swing. Each input has an id, a label and
 * a component; its text is read and set by id. Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.input;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

public class InputPanel extends JPanel
{
    protected final JPanel form = new JPanel();
    protected int columns;
    private final Map<String, JComponent> inputs = new LinkedHashMap<String, JComponent>();

    /** A grid of the given number of label and input pairs a row. */
    public InputPanel(int columns)
    {
        super(new BorderLayout());
        this.columns = columns * 2;
        form.setLayout(new GridLayout(0, this.columns, 6, 6));
        add(form, BorderLayout.NORTH);
    }

    public JPanel getForm() { return form; }

    public JPanel getPanel() { return this; }

    public void addInput(String id, String label, JComponent component)
    {
        inputs.put(id, component);
        JLabel l = new JLabel(label);
        l.setLabelFor(component);
        form.add(l);
        form.add(component);
    }

    /** A text field input. */
    public void addInput(String id, String label) { addInput(id, label, new javax.swing.JTextField()); }

    /** An input with a second component (such as a button) beside it, where given. */
    public void addInput(String id, String label, JComponent component, JComponent extra)
    {
        if (extra == null)
        {
            addInput(id, label, component);
            return;
        }
        JPanel both = new JPanel(new BorderLayout(4, 0));
        both.add(component, BorderLayout.CENTER);
        both.add(extra, BorderLayout.EAST);
        inputs.put(id, component);
        JLabel l = new JLabel(label);
        l.setLabelFor(component);
        form.add(l);
        form.add(both);
    }

    /** The input component of the id. */
    public JComponent getComponent(String id) { return inputs.get(id); }

    /** An empty cell pair. */
    public void addNullInput()
    {
        form.add(new JLabel());
        form.add(new JLabel());
    }

    public JComponent getJComponent(String id) { return inputs.get(id); }

    /** The text of the input: a text field's text, a combo box's selected item, a button's selection. */
    public String getStringValue(String id)
    {
        JComponent c = inputs.get(id);
        if (c instanceof JTextComponent) return ((JTextComponent) c).getText();
        if (c instanceof JComboBox) return String.valueOf(((JComboBox) c).getSelectedItem());
        if (c instanceof AbstractButton) return String.valueOf(((AbstractButton) c).isSelected());
        return null;
    }

    public void setStringValue(String id, String value)
    {
        JComponent c = inputs.get(id);
        if (c instanceof JTextComponent) ((JTextComponent) c).setText(value);
        else if (c instanceof JComboBox) ((JComboBox) c).setSelectedItem(value);
        else if (c instanceof AbstractButton) ((AbstractButton) c).setSelected(Boolean.parseBoolean(value));
    }

    /** Gives every component of the column (0: labels, 1: inputs) the width of the widest. */
    protected void adjustComponentSize(int column)
    {
        int width = 0;
        Component[] cs = form.getComponents();
        for (int i = column; i < cs.length; i += 2) width = Math.max(width, cs[i].getPreferredSize().width);
        for (int i = column; i < cs.length; i += 2) cs[i].setPreferredSize(new Dimension(width, cs[i].getPreferredSize().height));
    }

    /** Lays the grid out again after inputs are added. */
    public void adjustColumnWidths()
    {
        adjustComponentSize(0);
        adjustComponentSize(1);
        form.revalidate();
    }
}
