/*
 * Shows a list of SortByDO rows in a two-column table and lets the user edit it: the variable name
 * is read-only and the sort order is picked from a combo box. The constructor stores the list
 * through setSortByList before init builds the table, because VarTableModel reads _sortByList when
 * it is created. The Add button runs a SelectVariableCommand; its listener appends a new SortByDO
 * when a variable was chosen and then clears the enclosing dialog's waiting state.
 * getUpdatedSortByList hands back the list field that setSortByList last assigned.
 */
package com.ralnoro.analytics.crm.app.diagram;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.commands.SelectVariableCmdArgs;
import com.ralnoro.analytics.crm.app.commands.SelectVariableCommand;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.analytics.crm.app.table.MutableTablePanel;
import com.ralnoro.analytics.crm.app.table.TableButtonPanel;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.app.utils.DataObjectUtil;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.flow.client.SortByDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * A GUI component that allows sorting to be specified on a list of
 * SortByDO objects.
 *
 */
public class SortCriteriaTablePanel extends JPanel {

    private MATable _varTable;
    private MutableTablePanel _tablePanel;
    /**
     * Holds the list returned by DataObjectUtil.copyDataObjectList, not the list the caller passed
     * in; this is the list given to the table model and returned by getUpdatedSortByList.
     */
    private List _sortByList;
    private String  _subjectId;
    
    /**
     * These are resource keys, not labels; the column model looks them up for the headers. The
     * array length sets the number of columns, so its order must match NAME_COL, ORDER_COL and
     * COL_WIDTHS.
     */
    private static final String[] COL_NAMES = 
        {"SortCriteriaTablePanel.nameCol.txt"
         ,"SortCriteriaTablePanel.orderCol.txt"};

    private static final int[]    COL_WIDTHS = { 200, 75};
    private static final int      NAME_COL   = 0;
    private static final int      ORDER_COL  = 1;
    /**
     * Resolved once when the class loads and used only by OrderData.toString to display the order.
     */
    private static final String   ASC_LABEL  = 
        AppResources.getResource("SortCriteriaTablePanel.sortOrder.ascending.txt");
    private static final String   DESC_LABEL = 
        AppResources.getResource("SortCriteriaTablePanel.sortOrder.descending.txt");
    
    public SortCriteriaTablePanel(List sortByList, String subjectId) {
        super();
        // During construction _varTable is still null, so this call only sets the field that init
        // then hands to VarTableModel.
        setSortByList(sortByList);
        _subjectId = subjectId;
        init();
    }
    

    public List getUpdatedSortByList() {
        return _sortByList;
    }
    
    public void setSortByList(List sortByList) {
        _sortByList = DataObjectUtil.copyDataObjectList(sortByList);
        // After init, for example when the dialog's delete button passes an empty list, the new
        // list also has to be pushed into the existing model or the table would keep showing the
        // old rows.
        if (_varTable != null) {
            ((MutableTableModel)_varTable.getSourceModel()).setRowData(_sortByList);
        }
    }
    

    public void setTableLabel(String label) {
        _tablePanel.setTableLabel(label);
    }
    
    

    private void init() {
        setLayout(new BorderLayout());
        
        _varTable = new MATable(new VarTableModel(), new VarTableColumnModel());
        _varTable.setColumnSelectionAllowed(false);
        _varTable.setRowHeight(20);
        _varTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _varTable.setAllowSort(false);
        
        TableButtonPanel buttonPanel = new CustomButtonPanel(_varTable);
        
        _tablePanel = new MutableTablePanel(_varTable, buttonPanel);
        _tablePanel.setPreferredSize(new Dimension(500, 200));
        _tablePanel.setTableLabel(AppResources.getResource("SortCriteriaTablePanel.table.control.label"));
        
        add(_tablePanel, BorderLayout.CENTER);
        // Called after the panel is assembled so the buttons start in a state that matches the
        // initial rows.
        buttonPanel.updateButtonStates();
    }
    
    
    private class VarTableModel extends MutableTableModel {

        public VarTableModel() {
            super(COL_NAMES, _sortByList);
        }

        
        /**
         * Only the order column is editable; the variable of a row is fixed once it has been
         * added.
         */
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return columnIndex == ORDER_COL ? true : false;
        }
        
        public Object getColumnValue(Object rowObject, int col) {
            Object rval = null;
            SortByDO value = (SortByDO)rowObject;
            switch(col) {
                case NAME_COL:
                    rval = value.getVarRef().getVarName();
                    break;
                case ORDER_COL:
                    // The raw order string is wrapped in OrderData so the combo editor can match
                    // it against its items through equals and display a localized label, e.g.
                    // "descending" displays as DESC_LABEL.
                    rval = new OrderData(value.getSortOrder());
                    break;
            }
            return rval;
        }
        
        
        public void setColumnValue(Object rowObject, int col, Object value) {
            // The combo editor returns the chosen OrderData, which is unwrapped back into the
            // plain string stored on the SortByDO.
            if(col == ORDER_COL)
            {
                ((SortByDO)rowObject).setSortOrder(((OrderData)value).getValue());
            }
            else
                throw new IllegalArgumentException("Attempted to set value on invalid column.");
        }

    }


    private class VarTableColumnModel extends DefaultTableColumnModel {
        public VarTableColumnModel() {
            for(int i = 0; i < COL_NAMES.length; i++) {
                TableColumn col = new TableColumn(i);
                if(i == NAME_COL) {
                    col.setCellRenderer(new TextCellRenderer());
                }
                else if(i == ORDER_COL) {
                    col.setCellRenderer(new TextCellRenderer());
                    // Each column model builds its own combo box holding the two OrderData
                    // choices.
                    JComboBox orderComboBox = new JComboBox(buildOrderComboBoxModel());
                    col.setCellEditor(new DefaultCellEditor(orderComboBox));
                }
                col.setHeaderValue(AppResources.getResource(COL_NAMES[i]));
                col.setPreferredWidth(COL_WIDTHS[i]);                
                addColumn(col);
            }
        }
    }


    /**
     * The stored values are the strings "ascending" and "descending"; only their toString output
     * is localized.
     */
    private ComboBoxModel buildOrderComboBoxModel() {
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        model.addElement(new OrderData("ascending"));
        model.addElement(new OrderData("descending"));
        return model;
    }
    
    
    private class OrderData {
        private String _value;
        
        public OrderData(String value) {
            _value = value;
        }
        
        public String getValue() {
            return _value;
        }
        
        /**
         * Equality depends only on the wrapped string, so a fresh OrderData built by
         * getColumnValue matches the combo item that holds the same value.
         */
        public boolean equals(Object obj) {
            boolean rval = false;
            if(obj instanceof OrderData) {
                rval = _value.equals(((OrderData)obj).getValue());
            }
            return rval;
        }
        
        
        public String toString() {
            // Any value other than "descending" displays with the ascending label.
            String rval = ASC_LABEL;
            if(_value.equals("descending")) {
                rval = DESC_LABEL;
            }
            return rval;
        }
    }
    
    
    private class CustomButtonPanel extends TableButtonPanel {
        
        public CustomButtonPanel(JTable table) {
            super(table, 99);
            setAddToolTip(AppResources.getResource("SortCriteriaTablePanel.addButton.tip"));
            setRemoveToolTip(AppResources.getResource("SortCriteriaTablePanel.removeButton.tip"));
        }

		protected void onAdd() {
			final SelectVariableCommand cmd = new SelectVariableCommand();
			// The listener is registered before execute so the result is not missed; it adds a row
			// only when a variable was selected, but it always clears the waiting state.
			cmd.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					final VarInfoDO varInfo = cmd.getSelectedVariable();
					if (varInfo != null) {
						SortByDO newItem = new SortByDO();
						newItem.setVarRef(new VarRefDO(varInfo));
						addRow(newItem);
					}
					setDialogWaiting(false);
				}
			});
			setDialogWaiting(true);
	
			SelectVariableCmdArgs cmdArgs = new SelectVariableCmdArgs();
			// The selection is limited by VariableFilter and fixed to this panel's subject, which
			// the user cannot change.
			cmdArgs.setVarFilter(new VariableFilter());
			cmdArgs.setSubjectId(_subjectId);
			cmdArgs.setAllowSubjectChange(false);		
			cmd.execute(cmdArgs);					
		}
    }


	/**
	 * Sets the waiting state of the enclosing dialog, if there is one.
	 */
	private void setDialogWaiting(boolean waiting) {
	    // When the panel is not inside a BaseDialog, for example before it is added to one,
	    // nothing happens.
	    Container cont = getTopLevelAncestor();
	    if(cont instanceof BaseDialog) {
	        ((BaseDialog)cont).setWaitingState(waiting);
	    }
	}    
}
