/*
 * Edits a communication's statuses in a three-column table backed by
 * CommunicationStatusTableModel. Each column gets its own editor: a text field for the name and
 * combo boxes over the model's VALID and METHOD labels. New rows receive a numbered default name
 * through the listener callback, and removal is allowed only for new or user-defined statuses.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.communication;

import com.ralnoro.analytics.crm.cm.client.StatusDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.MutableTableModelEvent;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.MutableTableModelListener;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.MutableTablePanel;

import java.awt.Dimension;

import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

/**
 *  Table panel for communication status
 */
public class CommunicationStatusTablePanel extends MutableTablePanel implements MutableTableModelListener {
	/**
	 * Counter for default status names; it is incremented before use, so the first added row is
	 * numbered 1, and it is never reset, so numbers keep rising while the panel lives.
	 */
	private int _statusIndex = 0;
	
	public CommunicationStatusTablePanel() {
		super( new CommunicationStatusTableModel(StatusDO.class), false, true );	
		setPreferredSize(new Dimension(50,50));
		setMutableTableModelListener(this);
    }   

    public void createTableColumns() {
		// Loop index k is both the model column and the index into COLUMNS, so each editor lines
		// up with the model's COL_ constants.
		for (int k = 0; k < theModel.getColumnCount(); k++) {
			TableCellEditor editor = null;
			switch(k) {
				case CommunicationStatusTableModel.COL_STATUS:
					JTextField txt = new JTextField();
					txt.setBorder(null);
					editor = new DefaultCellEditor(txt);
					break;

				case CommunicationStatusTableModel.COL_VALID:
					// Combo items are the localized labels, and the model's setValueAt maps the
					// chosen label back to a flag or a method string.
					JComboBox cboType = new JComboBox(CommunicationStatusTableModel.VALID);
					cboType.setBorder(null);
					cboType.setRequestFocusEnabled(false);
					editor = new DefaultCellEditor(cboType);
					break;
				
				case CommunicationStatusTableModel.COL_METHOD:
					JComboBox cboRequired = new JComboBox(CommunicationStatusTableModel.METHOD);
					cboRequired.setBorder(null);
					cboRequired.setRequestFocusEnabled(false);
					editor = new DefaultCellEditor(cboRequired);
					break;
			}

			DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
			renderer.setHorizontalAlignment(CommunicationStatusTableModel.COLUMNS[k].alignment);
			TableColumn column = new TableColumn(k, CommunicationStatusTableModel.COLUMNS[k].width, renderer, editor);
			theTable.addColumn(column);
		}   
    }

    public Icon getAddRowIcon() {
        return SMCResources.getImageIcon("Common.Table.Addline.image");
    }

    public Icon getRemoveRowIcon() {
        return SMCResources.getImageIcon("Common.Table.Removeline.image");
    }

	public boolean canDelete() {
		int selectedRow = theTable.getSelectedRow();
		if ( selectedRow >= 0 ) {
			StatusDO row = (StatusDO)getTableModel().getModelData().get(selectedRow);
			// Uses the same test as the model's new-status rule: rows with a blank id or a
			// user-defined status may be removed and other existing rows may not; with no selected
			// row the result is false.
			return row == null || row.getId().trim().equals("") || row.isUserDefinedStatus();
		} else {
			return false;
		}
	}

	public void actionPerformed(MutableTableModelEvent event) {
		// event type 2: a row was added
		if (event.getType() == 2) {
			// The new row's StatusDO gets a default name built from the format with "1", then "2"
			// for the next added row, and so on.
			Object obj = theModel.getModelData().get(event.getStartRow());
			if (obj instanceof StatusDO) {
				StatusDO status = (StatusDO)obj;
				String statusName = SMCResources.getMessageString("UserDefinedFields.DefaultStatusName.fmt",
																  Integer.toString(++_statusIndex));
				status.setName(statusName);
			}
		}  
	}
}
