package com.ralnoro.analytics.crm.app.diagram.inbound;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.commands.ViewTreatmentCommand;
import com.ralnoro.analytics.crm.app.lists.ListPanel;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.TableButtonPanel;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * ListPanel to display list of test treatments
 */
public class ListTestTreatmentsPanel extends ListPanel {
        
    private static final String[] TBL_COL_NAMES = {
        AppResources.getResource("ListTestTreatmentsPanel.nameCol.txt"),
        AppResources.getResource("ListTestTreatmentsPanel.codeCol.txt")
    };
    
    private static final int[] TBL_COL_WIDTHS = { 150, 100 };
    
    /**
     * These index both TBL_COL_NAMES and TBL_COL_WIDTHS, so the three must stay in the same order.
     */
    private final int NAME_COL = 0;
    private final int CODE_COL = 1;
    

    private List<TreatmentDO> _treatments = new ArrayList<TreatmentDO>();
    private TreatmentTableModel _tableModel = new TreatmentTableModel();
    private MaxCellRenderer _renderer;
    /**
     * -1 means no limit. Otherwise, model rows at or beyond this index exceed the maximum and
     * cannot be viewed. This value is kept equal to the renderer's copy.
     */
    private long _maxRow = -1;
    
    
    public ListTestTreatmentsPanel(boolean markMaximum) {
        initPanel();
        MATable table = getTable();
        // Sorting is turned off so that view rows stay equal to model rows. The renderer greys
        // rows by view index, while the checks use model rows.
        if (markMaximum) {
            TableColumn tc = table.getColumnModel().getColumn(0); 
            _renderer = new MaxCellRenderer();
            tc.setCellRenderer(_renderer);
            tc = table.getColumnModel().getColumn(1);
            tc.setCellRenderer(_renderer);
            table.setAllowSort(false);
        }
        setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
        
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (evt.getActionCommand().equals("doubleClick")) {
                    int selRow = getSelectedModelRow();
                    // Double click opens the treatment only below the limit, matching the rule in
                    // shouldEnableEdit.
                    if (selRow < _maxRow || _maxRow == -1)
                        viewSelectedTreatment();
                }
            }
        });
    }
    
    private class MaxCellRenderer extends TextCellRenderer {
        private int _maxRow = -1;
        private Font _italic = null;
        private Font _plain = null;
        
        public MaxCellRenderer() {
            JLabel l = new JLabel("");
            _plain = l.getFont();
            // Same font family and size as the plain label font; only the style differs.
            _italic = new Font(_plain.getName(),Font.ITALIC,l.getFont().getSize());
        }

        public void setMaxRow(int maxRow) {
            _maxRow = maxRow;
        }
        
        public Component getTableCellRendererComponent(
                JTable table, Object value, boolean isSelected, 
                boolean hasFocus, int row, int column) {

            Component c = super.getTableCellRendererComponent
               (table, value, isSelected, hasFocus, row, column);
            // Rows at or past the limit are greyed. Rows below it keep whatever the base renderer
            // set.
            if (row >= _maxRow && _maxRow != -1) {
                JLabel l = (JLabel)c;
                l.setForeground(Color.LIGHT_GRAY);
                // canDisplayUpTo returns -1 only when the italic font can draw the whole string.
                // Otherwise the plain font is kept so no characters are lost, and non-String
                // values also stay plain.
                if (value instanceof String && 
                        _italic.canDisplayUpTo((String)value) == -1)
                    l.setFont(_italic);
                else
                    l.setFont(_plain);
            }
            return c;
        }
    }

    /**
     * Get the list of treatments.
     *
     * @return All of the treatments.
     */
    public List getTreatments() {
        return _treatments;
    }


    /**
     * Refresh the treatment list with the given treatment list.
     *
     * @param treatments New complete list of treatments.
     */
    public void refreshData(List treatments) {
        // The list is stored as given, so later changes by the caller appear on the next repaint.
        _treatments = treatments;
        _tableModel.fireTableDataChanged();
        scrollToTop();
    }
    
    public void refreshData(List<TreatmentDO> treatments, int maximumTreatments) {
        if (maximumTreatments > -1) {
            // The limit is capped at the list size. For example, 10 treatments with a maximum of 3
            // grey rows 3 to 9, and a maximum of 20 becomes 10, greying nothing. A value of -1 or
            // lower leaves the previous limit in place.
            _renderer.setMaxRow(maximumTreatments > treatments.size() ? treatments.size() : maximumTreatments);
            _maxRow = maximumTreatments > treatments.size() ? treatments.size() : maximumTreatments;
        }
        refreshData(treatments);        
    }
    

    /**
     * Get the table model to use
     *
     * @return Treatment table model.
     */
    protected TableModel getTableModel() {
        return _tableModel;
    }
    

    /**
     * Create the button panel that will be used with the table in this panel.
     *
     * @return Button panel used for this treatment table.
     */
    protected TableButtonPanel createTableButtonPanel() {
        return new CustomTableButtonPanel();
    }


    /**
     * Get the column auto resize mode to be used for this table.
     *
     * @return AUTO_RESIZE_OFF
     */
    protected int getTableAutoResizeMode() {
        // Resizing is off so the fixed widths in TBL_COL_WIDTHS are kept.
        return JTable.AUTO_RESIZE_OFF;
    }


    /**
     * Get the column preferred width for the given column.
     *
     * @param col Column index to get the width for.
     * @return The width of the column.
     */
    protected int getColumnPreferredWidth(int col) {
        // col must be NAME_COL or CODE_COL; any other index throws.
        return TBL_COL_WIDTHS[col];
    }
    
    protected boolean allowMultipleRowSelection() {
        return false;
    }


    /**
     * Opens the selected treatment in a viewer
     */
    private void viewSelectedTreatment() {
        ViewTreatmentCommand cmd = new ViewTreatmentCommand();
        cmd.execute(this);
    }
    

    /**
     * Get the currently selected treatment (if any)
     *
     * @return The selected treatment, or null.
     */
    public TreatmentDO getSelectedTreatment() {
        TreatmentDO rval = null;
        int selRow = getSelectedModelRow();
        // The selected row is a model index, so it indexes _treatments directly.
        if (selRow >= 0)
            rval = _treatments.get(selRow);
        return rval;
    }


    /**
     * TableModel for tables of {@link TreatmentDO}.
     */
    private class TreatmentTableModel extends AbstractTableModel {

        public int getColumnCount() {
            return TBL_COL_NAMES.length;
        }

        public int getRowCount() {
            return _treatments.size();
        }

        public String getColumnName(int col) {
            return TBL_COL_NAMES[col];
        }

        public Class getColumnClass(int c) {
            return String.class;
        }

        public Object getValueAt(int row, int col) {
            Object rval = null;
            TreatmentDO treatment =
                    _treatments.get(row);

            switch (col) {
                case NAME_COL:
                    rval = treatment.getName();
                    break;
                case CODE_COL:
                    rval = treatment.getCode();
                    break;
            }

            return rval;
        }

    }
    
    
    /**
     * Button panel which only allows viewing, and verifies that you
     * cannot view past maxrow
     */
    private class CustomTableButtonPanel
            extends TableButtonPanel {

        public CustomTableButtonPanel() {
            super(ListTestTreatmentsPanel.this.getTable(), 4);
            setEditToolTip(AppResources.getResource("ListTestTreatmentsPanel.viewButton.tip"));
            setAllowMultipleEdit(true);
            updateButtonStates();
        }

        protected boolean shouldEnableEdit() {
            if (!super.shouldEnableEdit()) return false;
            
            // Selection is within range.
            int selRow = getSelectedModelRow();
            // This is the same limit as the double-click handler, so the view button and double
            // click agree.
            if (selRow >= _maxRow && _maxRow != -1)
                return false;

            return true;
        }

        protected void onEdit() {
            viewSelectedTreatment();
        }

    }

}
