/*
 * Stand-in for the platform desktop-application framework's titled table panel
 * (com.ralnoro.analytics.avp.swing.table.TablePanel): a small working replacement on Swing, the table in a scroll pane
 * under its title. Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.swing.table;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class TablePanel extends JPanel
{
    private final JLabel title = new JLabel();
    private final JScrollPane scroll = new JScrollPane();
    private JTable table;

    public TablePanel()
    {
        super(new BorderLayout());
        add(title, BorderLayout.NORTH);
        add(scroll, BorderLayout.CENTER);
    }

    public TablePanel(JTable table, String titleText)
    {
        this();
        setTable(table);
        setTitle(titleText);
    }

    public void setTable(JTable table)
    {
        this.table = table;
        scroll.setViewportView(table);
    }

    public JTable getTable() { return table; }

    public JPanel getPanel() { return this; }

    public void setTitle(String text) { title.setText(text); }

    public String getTitle() { return title.getText(); }

    /** Sets the title's icon and text. */
    public void setTitle(javax.swing.Icon icon, String text)
    {
        title.setIcon(icon);
        title.setText(text);
    }
}
