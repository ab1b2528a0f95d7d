/*
 * Lets the user edit a subject line in a text field, helped by a single-selection table of the
 * substitution variables that the given subject object supplies. Selecting a row enables the
 * insert button, and either that button or a left double-click inserts the row's name column at
 * the caret. A custom caret stays visible and steady after the field loses focus, so the user can
 * still see where an insertion will land while working in the table. Nothing here writes back to
 * the subject object; callers read the trimmed text through getSubjectText after the dialog is
 * accepted.
 */
package com.ralnoro.analytics.crm.app.sharing;

import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.client.SubstVariableDO;
import com.ralnoro.analytics.crm.client.SubstitutableStringDO;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultCaret;

///////////////////////////////////////////////////////////////////////////////////
//   Edits the subject line of a notification.
///////////////////////////////////////////////////////////////////////////////////
public class NotificationSubjectDialog extends BaseDialog {
    /**
     * Source of both the initial raw text and the variables map; this class only reads it.
     */
    private SubstitutableStringDO _subject;

    private JTextField _subjectField;  // subject line being edited
    private MATable    _table;         // substitutable vars table
    private JButton    _insertButton;  // insert selected into subject location of cursor

    /**
     * Resource keys used both as column identifiers and to look up header text; their order must
     * match NAME_COL and DESC_COL.
     */
    private static final String[] COL_NAMES = new String[] {
        "NotificationSubjectDialog.varTable.nameCol.txt",
        "NotificationSubjectDialog.varTable.descCol.txt"
    };

    /**
     * Preferred widths indexed in parallel with COL_NAMES; the column loop runs to
     * COL_NAMES.length, so this array must be at least as long.
     */
    private static final int[] COL_WIDTHS = {
        100, 150
    };

    /**
     * Column indices shared by getColumnValue and addSelectedVar; they match the order of
     * COL_NAMES.
     */
    private static final int NAME_COL = 0;
    private static final int DESC_COL = 1;

    public NotificationSubjectDialog(Dialog owner, SubstitutableStringDO subject) {
        super(owner);
        // Assigned before initDialog because createContentPanel and VarTableModel both read
        // _subject, and they would fail on a null field.
        _subject = subject;
        setTitle(AppResources.getResource("NotificationSubjectDialog.title"));
        initDialog("maug_notification_subject");

        // make OK the default button of the dialog
        setOKDefaultButton(true);
    }

    public String getSubjectText() {
        // Surrounding whitespace is dropped, so "  Weekly report " comes back as "Weekly report".
        return _subjectField.getText().trim();
    }

///////////////////////////////////////////////////////////////////////
//   Builds the UI.
///////////////////////////////////////////////////////////////////////
    @Override
    protected JPanel createContentPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();

        // build the subject control

        JLabel subjectLabel = new JLabel(AppResources.getResource("NotificationSubjectDialog.subject.control.label"));
        gc.gridx  = 0;
        gc.gridy  = 0;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(0, 0, 20, 5);
        panel.add(subjectLabel, gc);

        // Starts from the raw value, which keeps the variable names, rather than the substituted
        // text shown in the panel; it is 30 columns wide.
        _subjectField = new JTextField(_subject.getRawValue(), 30);
        // Reuses the default caret's blink rate so CustomCaret can restore it each time focus
        // returns.
        _subjectField.setCaret(new CustomCaret(_subjectField.getCaret().getBlinkRate()));

        gc.gridx  = 1;
        gc.weightx = 1.0;
        gc.fill    = GridBagConstraints.HORIZONTAL;
        gc.insets  = new Insets(0, 0, 20, 0);
        panel.add(_subjectField, gc);

        // build the table control

        gc.gridx   = 0;
        // The second row spans both columns and takes all extra height (weighty 1.0), so the
        // variables table grows when the dialog is resized.
        gc.gridy++;
        gc.weighty = 1.0;
        gc.gridwidth = 2;
        gc.fill    = GridBagConstraints.BOTH;
        gc.insets  = new Insets(0, 0, 0, 0);
        panel.add(createCenterPanel(), gc);

        return panel;
    }

    private JPanel createCenterPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();

        JLabel tableLabel = new JLabel(AppResources.getResource("NotificationSubjectDialog.table.control.label"));
        gc.gridx   = 0;
        gc.gridy   = 0;
        gc.weightx = 1.0;
        gc.fill    = GridBagConstraints.NONE;
        gc.anchor  = GridBagConstraints.SOUTHWEST;
        gc.insets  = new Insets(0, 0, 2, 6);
        panel.add(tableLabel, gc);

        // build the insert button control

        _insertButton = new JButton(AppResources.getResource("NotificationSubjectDialog.insertButton.txt"));
        _insertButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addSelectedVar();
            }
        });
        gc.gridx  = 1;
        gc.weightx = 0.0;
        gc.anchor  = GridBagConstraints.EAST;
        gc.insets  = new Insets(0, 0, 6, 0);
        panel.add(_insertButton, gc);

        gc.gridx   = 0;
        gc.gridy++;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.gridwidth = 2;
        gc.fill    = GridBagConstraints.BOTH;
        gc.anchor  = GridBagConstraints.WEST;
        gc.insets  = new Insets(0, 0, 0, 0);
        panel.add(createTable(), gc);

        return panel;
    }

    @Override
    protected void updateControlStates() {
        // getSelectedRow returns -1 when no row is selected, which disables the button.
        _insertButton.setEnabled(_table.getSelectedRow() >= 0);
    }

///////////////////////////////////////////////////////////////////////
//   Creates the substitution variables table
///////////////////////////////////////////////////////////////////////
    private JComponent createTable() {
        _table = new MATable(new VarTableModel(), new VarTableColumnModel());

        _table.setColumnSelectionAllowed(false);
        _table.setRowSelectionAllowed(true);
        _table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _table.setRowHeight(20);
        _table.setToolTipColumns(new int[] {DESC_COL});
        // Each selection change re-runs updateControlStates, keeping the insert button in step
        // with the table.
        _table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                updateControlStates();
            }
        });

        _table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent event) {
                if (SwingUtilities.isLeftMouseButton(event)) {
                    // if user double-clicks in table, insert the selected row
                    if (event.getClickCount() == 2) {
                        // This guard stops an insert when the double-click leaves no row selected.
                        if (_table.getSelectedRow() >= 0)
                            addSelectedVar();
                    }
                }
            }
        });

        JScrollPane sp = new JScrollPane(_table);
        // Sets the preferred size on the scroll pane, not the table, so that rows beyond the
        // visible height scroll.
        sp.setPreferredSize(new Dimension(400, 100));
        return sp;
    }

///////////////////////////////////////////////////////////////////////
//   Adds the currently selected value to the subject.
///////////////////////////////////////////////////////////////////////
    private void addSelectedVar() {
        int selRow = _table.getSelectedRow();
        if (selRow >= 0) {
            // Only the name column is inserted, as literal text; the description is for display
            // only.
            String var = (String)_table.getValueAt(selRow, NAME_COL);
            try {
                // The name is inserted at the caret and any selected text is not replaced. For
                // example, with "Done " and the caret at 5, the name is appended after the space.
                // The caret position is still meaningful while the table has focus because
                // CustomCaret keeps it.
                _subjectField.getDocument().insertString(_subjectField.getCaretPosition(), var, null);
            } catch (BadLocationException e) {
                // On a bad offset the error is logged and the field is left unchanged.
                AppLog.logError("Error inserting variable into subject field.", e);
            }
        }
    }

///////////////////////////////////////////////////////////////////////
//   Table model for substitution variables table
///////////////////////////////////////////////////////////////////////
    private class VarTableModel extends MutableTableModel {

        public VarTableModel() {
            // Rows are a new list built from the variables map's values, so they follow the map's
            // iteration order.
            super(COL_NAMES, new ArrayList(_subject.getSubstitutionVars().values()));
        }

        @Override
        public Object getColumnValue(Object rowObject, int col) {
            // Any column other than NAME_COL or DESC_COL yields null.
            Object rval = null;
            SubstVariableDO var = (SubstVariableDO)rowObject;

            switch (col) {
                case NAME_COL:
                    rval = var.getName();
                    break;

                case DESC_COL:
                    rval = var.getDescription();
                    break;
            }
            return rval;
        }
    }

///////////////////////////////////////////////////////////////////////
//   Table column model for substitution variables table
///////////////////////////////////////////////////////////////////////
    private class VarTableColumnModel extends DefaultTableColumnModel {
        public VarTableColumnModel() {
            for (int i = 0; i < COL_NAMES.length; i++) {
                // Model index i links this column to the col argument of getColumnValue.
                TableColumn col = new TableColumn(i);
                col.setIdentifier(COL_NAMES[i]);
                col.setHeaderValue(AppResources.getResource(COL_NAMES[i]));
                col.setPreferredWidth(COL_WIDTHS[i]);
                col.setCellRenderer(new TextCellRenderer());
                addColumn(col);
            }
        }
    }

    // caret that stays visible when the field loses focus
    private class CustomCaret extends DefaultCaret {
        /**
         * Keeps the original blink rate, because focusLost sets the live rate to 0.
         */
        private int _blinkRate;
        public CustomCaret(int blinkRate) {
            _blinkRate = blinkRate;
            // Visible from construction, so the caret shows even before the field first gains
            // focus.
            setVisible(true);
        }

        @Override
        public void focusGained(FocusEvent e) {
            setBlinkRate(_blinkRate);
            setVisible(true);
            setSelectionVisible(true);
        }

        @Override
        public void focusLost(FocusEvent e) {
            // A blink rate of 0 leaves a steady caret. The selection stays highlighted only on a
            // temporary focus loss; a permanent loss, such as clicking the table, hides it.
            setBlinkRate(0);
            setVisible(true);
            setSelectionVisible(e.isTemporary());
        }

    };
}
