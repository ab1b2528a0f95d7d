/*
 * Wraps a CampaignStatusData model in an editable panel with add and remove row buttons. It builds
 * one column per model column: a borderless text field edits the name, and a combo box of the
 * VALID labels edits validity. The panel listens to its own model so that each newly added row
 * gets a numbered default name. Only rows that were never stored, or user-defined rows, may be
 * removed.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.campaign;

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

public class CampaignStatusTable extends MutableTablePanel implements MutableTableModelListener {

	/**
	 * This counter is incremented before use, so the first added row gets 1. It is never reset or
	 * lowered, so numbers keep rising after deletions for the life of the panel.
	 */
	private int _statusIndex = 0;
	
	public CampaignStatusTable() {
		super(new CampaignStatusData(com.ralnoro.analytics.crm.cm.client.StatusDO.class), false, true);
		// This Swing client property ends a pending cell edit when focus leaves the table, so a
		// typed name or a chosen validity is applied to the row.
		theTable.putClientProperty ("terminateEditOnFocusLost",Boolean.TRUE);  //NON-NLS-1
		// Registers this panel so that actionPerformed receives the model's row events.
		setMutableTableModelListener(this);
		setPreferredSize(new Dimension(500,150));
	}

	public void createTableColumns() {
		// Create a column for each model column
		for (int k = 0; k < theModel.getColumnCount(); k++)
		{
			TableCellEditor editor = null;
			switch (k)
			{
				case CampaignStatusData.COL_STATUS:
				{
					JTextField txt = new JTextField();
					txt.setBorder(null);
					editor = new DefaultCellEditor(txt);
					break;
				}
				case CampaignStatusData.COL_VALID:
				{
					JComboBox cboType = new JComboBox(CampaignStatusData.VALID);
					cboType.setBorder(null);
					cboType.setRequestFocusEnabled(false);
					editor = new DefaultCellEditor(cboType);
					break;
				}
			}

			DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
			renderer.setHorizontalAlignment(CampaignStatusData.COLUMNS[k].alignment);
			// Each column is bound to model index k and takes its width and alignment from
			// COLUMNS[k].
			TableColumn column = new TableColumn(k, CampaignStatusData.COLUMNS[k].width, renderer, editor);
			theTable.addColumn(column);
		}
	}

	public Icon getAddRowIcon () {
		return SMCResources.getImageIcon("Common.Table.Addline.image");  //NON-NLS-1
	}
	
	public Icon getRemoveRowIcon () {
		return SMCResources.getImageIcon("Common.Table.Removeline.image");  //NON-NLS-1
	}
	
	public boolean canDelete () {
		int selectedRow=theTable.getSelectedRow();
		if (selectedRow>=0) {
			// Removal is allowed only for rows whose id is null or blank, or that are user
			// defined. Stored predefined statuses stay, in line with the name lock in
			// isCellEditable.
			StatusDO row = (StatusDO)getTableModel().getModelData().get(selectedRow);
			return (row.getId() == null || row.getId().trim().equals("") || row.isUserDefinedStatus());  //NON-NLS-1
		} else {
			return false;
		}
	}
	
	public void actionPerformed(MutableTableModelEvent event) {
		// give a newly added status a default name
		if (event.getType()==2) {
			Object obj = theModel.getModelData().get(event.getStartRow());
			if (obj instanceof StatusDO) {
				StatusDO status = (StatusDO)obj;
				// Successive added rows are formatted with 1, 2, 3 and so on, through the message
				// resource.
				String statusName = SMCResources.getMessageString("UserDefinedFields.DefaultStatusName.fmt",Integer.toString(++_statusIndex)); //NON-NLS-1
				status.setName(statusName);
			}
		}
	}
}
