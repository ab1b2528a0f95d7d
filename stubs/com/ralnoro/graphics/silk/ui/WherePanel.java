/* Stand-in for the platform graphics library's com.ralnoro.graphics.silk.ui.WherePanel (not available): a small working replacement on Swing,
 * with only the members that the data-mining client calls. */
package com.ralnoro.graphics.silk.ui;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import java.awt.BorderLayout;
import java.awt.FlowLayout;

/** A where-clause panel: the clause text, and the buttons Add (0), Apply (1), Custom (2), Delete (3)
 * and Reset (4). Apply hands the clause to the data it was given. */
public class WherePanel extends JPanel {
    private final JTextArea clause = new JTextArea(4, 30);
    private final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    private final JButton[] buttons = { new JButton("Add"), new JButton("Apply"), new JButton("Custom"), new JButton("Delete"), new JButton("Reset") };
    private Object data;

    public WherePanel() {
        super(new BorderLayout());
        add(new JScrollPane(clause), BorderLayout.CENTER);
        for (JButton b : buttons) buttonPanel.add(b);
        add(buttonPanel, BorderLayout.SOUTH);
        buttons[1].addActionListener(e -> apply());
        buttons[3].addActionListener(e -> clause.setText(""));
        buttons[4].addActionListener(e -> { clause.setText(""); apply(); });
    }
    public void setData(Object data) { this.data = data; }
    public Object getData() { return data; }
    public JButton getButton(int i) { return buttons[i]; }
    public JPanel getButtonPanel() { return buttonPanel; }
    public void setCustom(String where) { clause.setText(where == null ? "" : where); }
    public String getWhereClause() { return clause.getText().trim(); }
    /** Applies the clause to the data (a chart or a data filter). */
    public void apply() {
        String where = getWhereClause();
        Object target = data instanceof com.ralnoro.graphics.silk.JTableComponent ? ((com.ralnoro.graphics.silk.JTableComponent) data).getDataSource() : data;
        if (target instanceof com.ralnoro.graphics.silk.interfaces.BaseComponentInterface)
            ((com.ralnoro.graphics.silk.interfaces.BaseComponentInterface) target).applyWhereClause(where.isEmpty() ? null : where, true);
        else if (target instanceof com.ralnoro.graphics.silk.data.JTableDataFilter)
            ((com.ralnoro.graphics.silk.data.JTableDataFilter) target).applyWhereClause(where.isEmpty() ? null : where, true);
    }
}
