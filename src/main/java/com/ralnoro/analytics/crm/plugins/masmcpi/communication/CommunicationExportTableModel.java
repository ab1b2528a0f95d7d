/*
 * Table model for the export rows of a communication, where each row is an ExportDO shown as
 * export definition name, destination file or table name, and an append or replace choice. Reads
 * and writes are checked against the row count: an out-of-range read yields an empty string, and
 * an out-of-range or null write is ignored. Cell editors hand in typed objects, which setValueAt
 * unpacks into fields of the row.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.communication;

import com.ralnoro.analytics.crm.export.client.BroadcastDO;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.ColumnData;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.MutableTableModel;

import javax.swing.JLabel;

class CommunicationExportTableModel extends MutableTableModel {
	/* edit this class if columns added or changed in the table */
	public static final int COL_NAME = 0;

	public static final int COL_FILETABLE = 1;

	public static final int COL_APPEND = 2;

	/**
	 * The array order must match the COL_ constants, because column indices are used directly to
	 * look up titles, widths and alignments here and in the panel.
	 */
	static final ColumnData[] COLUMNS = {
			new ColumnData("Communication.Table.ExportDefinition.txt", 150,
					JLabel.LEFT),

			new ColumnData("Communication.Table.FileTableName.txt", 150,
					JLabel.LEFT),
			new ColumnData("Communication.Table.Append.txt", 80, JLabel.LEFT) // use
																				// append
																				// or
																				// replace
	};

	/**
	 * Index 0 is the append text and index 1 the replace text; setValueAt compares only against
	 * index 0, so any other text is stored as replace.
	 */
	static final String[] APPEND = {
			SMCResources.getString("Communication.Table.Append.txt"),
			SMCResources.getString("Communication.Table.Replace.txt") };

	public CommunicationExportTableModel(Class rowType) {
		super(rowType);
	}

	public int getColumnCount() {
		return COLUMNS.length;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		if (rowIndex >= 0 && rowIndex < getRowCount()) {
			ExportDO row = (ExportDO) tableData.elementAt(rowIndex);
			Object rval = null;
			switch (columnIndex) {
			case COL_NAME:
				rval = row.getName();
				break;
			case COL_FILETABLE:
				rval = row.getDestinationName();
				break;
			case COL_APPEND:
				// A definition with output type 6 always shows the replace text, whatever the
				// row's append flag says.
				rval = row.isAppendToFile() ? APPEND[0] : APPEND[1];
				ExportDefinitionDO exportDef = row.getExportDefinitionDO();
				if (exportDef != null
						&& exportDef.getOutputType() == 6) {
					rval = APPEND[1];
				}
				break;
			default:
				rval = "";
				break;
			}
			return rval;
		} else {
			return "";
		}
	}

	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		if (rowIndex >= 0 && rowIndex < getRowCount() && aValue != null) {
			ExportDO row = (ExportDO) tableData.elementAt(rowIndex);
			String sValue = aValue.toString();
			ExportDefinitionDO definition;
			switch (columnIndex) {
			case COL_NAME:
				// Only an ExportDefinitionDO changes the row, setting both its id and the object;
				// any other value, such as typed text, is ignored.
				if (aValue instanceof ExportDefinitionDO) {
					definition = (ExportDefinitionDO) aValue;
					row.setDefId(definition.getId());
					row.setExportDefinitionDO(definition);
				}
				break;
			case COL_FILETABLE:
				// A chosen broadcast sets both the link and the destination name; typed text
				// clears the link and keeps only the name.
				if (aValue instanceof BroadcastDO) {
					BroadcastDO broadcast = (BroadcastDO) aValue;
					row.setBroadcast(broadcast);
					row.setDestinationName(broadcast.getName());
				} else {
					row.setBroadcast(null);
					/* Sets the name of the broadcast from the jcombo */
					row.setDestinationName(sValue);
				}
				break;

			case COL_APPEND:
				// For example "Replace" stores false, and only the exact append text stores true.
				row.setAppendToFile(APPEND[0].equals(sValue));
				break;
			}
		}
	}

	/**
	 * Every cell is editable; the panel's per-column editors decide how each one is edited.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		boolean rval = true;
		return rval;
	}

	public String getColumnName(int column) {
		return SMCResources.getString(COLUMNS[column].title);
	}

}
