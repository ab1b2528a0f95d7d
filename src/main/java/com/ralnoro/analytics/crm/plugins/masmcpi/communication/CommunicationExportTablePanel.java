/*
 * Editable table of export rows for a communication, built on CommunicationExportTableModel and
 * listening to its own model's events. Each column gets its own editor: the name column opens an
 * export chooser, the destination column opens a BroadcastDialog or takes typed text depending on
 * the row's definition, and the append column uses a combo of the model's append and replace
 * strings. The export chooser is given an info map URL taken from the business context list, then
 * the seeds table, then this table's first row, so setSeedsTable must be called before any export
 * is chosen. On a model event of type 2 the user is asked for an export straight away, unless the
 * selected business contexts do not share one info map, in which case the table is cleared after a
 * warning.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.communication;

import com.ralnoro.analytics.crm.export.client.BroadcastDO;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.ShowExportListCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.MultiCellEditor;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.MutableTableModel;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.MutableTableModelEvent;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.MutableTableModelListener;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.MutableTablePanel;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SelectedBusinessContextsListPanel;
import com.ralnoro.workspace.MessageUtil;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

public class CommunicationExportTablePanel extends MutableTablePanel implements
		MutableTableModelListener {

	/* Works in conjunction with CommunicationExportTableModel */
	private CommunicationSeedsTablePanel _seedsTable;

	private SelectedBusinessContextsListPanel _bcListPanel;

	public CommunicationExportTablePanel(SelectedBusinessContextsListPanel bcListPanel) {
		super(new CommunicationExportTableModel(ExportDO.class), false, true);
		setPreferredSize(new Dimension(50, 50));
		// The panel listens to its own model so that actionPerformed can react to row events.
		setMutableTableModelListener(this);
		_bcListPanel = bcListPanel;
	}

	private boolean rowContainsSDMDefinition(int row) {
		Vector data = theModel.getModelData();
		// A row index past the end, or an empty table, counts as having no such definition.
		if (row >= data.size() || data.size() == 0) {
			return false;
		}

		ExportDO export = (ExportDO) data.get(row);
		// Only a definition with output type 8 matches; it makes the destination column use editor
		// type 2 instead of 1.
		if (export.getExportDefinitionDO() != null
				&& export.getExportDefinitionDO().getOutputType() == 8) {
			return true;
		} else {
			return false;
		}

	}

	/*
	 * Validation that same temporary tables are not set as output
	 * destinations. It will loop through the tableData determining if
	 * destinations match. If they do, return false.
	 */
	public boolean checkForDuplicateDestinations() {
		Vector data = theModel.getModelData();
		if (data.size() > 0) {
			boolean ok = true;
			// The loop condition includes ok, so checking stops at the first row found to clash;
			// an empty table passes.
			for (Iterator it = data.iterator(); it.hasNext() && ok;) {
				ExportDO export = (ExportDO) it.next();
				ok = isNotDuplicateDest(export);
			}
			return ok;
		} else {
			return true;
		}
	}

	/**
	 * Two rows clash only when both have definitions with equal paths and equal output types, the
	 * other row has a non-blank destination, and the destinations are exactly equal; for example
	 * two rows with path "/x", the same output type and destination "T1" clash, while "T1" and "T1
	 * " do not.
	 */
	private boolean isNotDuplicateDest(ExportDO export) {
		Vector data = theModel.getModelData();
		Iterator it = data.iterator();

		if (export == null || export.getExportDefinitionDO() == null)
			return true;

		ExportDefinitionDO exportDef = export.getExportDefinitionDO();
		String exportPath = export.getExportDefinitionDO().getPath();
		String exportDest = export.getDestinationName();

		if (exportPath == null || exportDest == null) {
			return true;
		}

		while (it.hasNext()) {
			ExportDO exp = (ExportDO) it.next();

			// The identity test skips the row being checked, so a row never clashes with itself.
			if (exp == null || export == exp
					|| exp.getExportDefinitionDO() == null)
				continue;

			String expPath = exp.getExportDefinitionDO().getPath();
			// Check if they have same paths and a table selected (i.e. dest
			// name)

			if (!exportPath.equals(expPath)
					|| exportDef.getOutputType() != exp.getExportDefinitionDO()
							.getOutputType()) {
				continue;
			}

			if (exp.getDestinationName() == null
					|| "".equals(exp.getDestinationName().trim())) {
				continue;
			}

			// If mult tables with same dest name, return false
			if (exportDest.equals(exp.getDestinationName())) {
				return false;
			}
		}
		return true;
	}

	public void createTableColumns() {
		// Column index k chooses the editor and also indexes COLUMNS for width and alignment.
		for (int k = 0; k < theModel.getColumnCount(); k++) {
			TableCellEditor editor = null;
			switch (k) {
			case CommunicationExportTableModel.COL_NAME: {
				editor = new MultiCellEditor() {
					public void actionPerformed(ActionEvent event) {
						// A chosen export becomes the cell value and editing stops; cancelling the
						// chooser leaves the cell unchanged and editing open.
						ExportDefinitionDO exportSelected = selectExport();
						if (exportSelected != null) {
							setCellEditorValue(exportSelected);
							stopCellEditing();
						}
					}

					protected int showEditorType(JTable table, Object value,
							boolean isSelected, int row, int column) {
						return 2;
					}
				};
				break;
			}
			case CommunicationExportTableModel.COL_FILETABLE: {
				editor = new MultiCellEditor() {
					public void actionPerformed(ActionEvent e) {
						BroadcastDO broadcastSelected = selectBroadcast();
						if (broadcastSelected != null) {
							setCellEditorValue(broadcastSelected);
							stopCellEditing();
						}
					}

					protected int showEditorType(JTable table, Object value,
							boolean isSelected, int row, int column) {
						// The editor type is decided per row, from that row's export definition.
						if (rowContainsSDMDefinition(row))
							return 2;
						else
							return 1;
					}

				};
				break;
			}
			case CommunicationExportTableModel.COL_APPEND: {

				JComboBox cboRequired = new JComboBox(
						CommunicationExportTableModel.APPEND);
				cboRequired.setBorder(null);
				cboRequired.setRequestFocusEnabled(false);
				editor = new DefaultCellEditor(cboRequired);
				break;
			}
			}
			DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
			renderer
					.setHorizontalAlignment(CommunicationExportTableModel.COLUMNS[k].alignment);
			TableColumn column = new TableColumn(k,
					CommunicationExportTableModel.COLUMNS[k].width, renderer,
					editor);
			theTable.addColumn(column);
		}
	}

	private ExportDefinitionDO selectExport() {
		try {
			// The wait cursor is set on the window and restored in the finally block, even if the
			// command throws.
			getTopLevelAncestor().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			ShowExportListCommand cmd = new ShowExportListCommand();
			ArrayList params = new ArrayList();
			// Parameters are positional: index 0 is the parent window, index 1 the info map URL,
			// which may still be null.
			params.add(theTable.getTopLevelAncestor());

			/*
			 * Info map URL: business context list first, then the seeds
			 * table, then this table's first row.
			 */
			String imapUrl = _bcListPanel.getIMapUrl();

			if (imapUrl == null) {
				imapUrl = _seedsTable.getIMapUrl();
			}

			// This table's own first row is consulted only when the table holds more than one row.
			if (imapUrl == null && getTableModel().getRowCount() > 1) {
				imapUrl = getIMapUrl();
			}

			params.add(imapUrl);

			cmd.execute(params);

			// Returns null when the chooser was not confirmed with OK.
			if (!cmd.isOKPressed())
				return null;

			return cmd.getSelectedItem();
		} finally {
			getTopLevelAncestor().setCursor(Cursor.getDefaultCursor());
		}

	}

	private BroadcastDO selectBroadcast() {
		BroadcastDO rval = null;
		// The table's top-level window must be a Dialog, otherwise this cast throws.
		Dialog parent = (Dialog) theTable.getTopLevelAncestor();
		BroadcastDialog dlg = new BroadcastDialog(parent);
		// BroadcastDialog is modal, so this call blocks until it closes and the selection is read
		// afterwards.
		dlg.setVisible(true);
		rval = dlg.getSelectedBroadcast();
		return rval;
	}

	public Icon getAddRowIcon() {
		return SMCResources.getImageIcon("Common.Table.Addline.image");
	}

	public Icon getRemoveRowIcon() {
		return SMCResources.getImageIcon("Common.Table.Removeline.image");
	}

	public String getIMapUrl() {
		String retVal = null;

		if (getTableModel().getRowCount() > 0) {
			// Only the first row is consulted, and only when it has an export definition.
			ExportDO export = (ExportDO) getTableModel().getElementAt(0);
			if (export.getExportDefinitionDO() != null) {
				retVal = export.getExportDefinitionDO().getInfoMapUrl();
			}
		}

		return retVal;
	} 

	public void setSeedsTable(CommunicationSeedsTablePanel seedsTable) {
		this._seedsTable = seedsTable;
	} 

	public void actionPerformed(MutableTableModelEvent event) {
		MutableTableModel model;

		switch (event.getType()) {
		case 2:

			// An export is asked for only when all selected business contexts share one info map.
			if (_bcListPanel.sameInfoMap()) {
				ExportDefinitionDO export = selectExport();
				if (export != null) {
					model = getTableModel();
					// The chosen export is written into the event's start row through the model's
					// name column, then the whole table is refreshed.
					model.setValueAt(export, event.getStartRow(),
							CommunicationExportTableModel.COL_NAME);
					model.fireTableDataChanged();

				}
			} else {
				MessageUtil
						.displayMessage(
								SMCResources
										.getString("Communication.Panel.ExportInfoMapConstraint.txt"),
								JOptionPane.WARNING_MESSAGE);
				// Every row is removed, not just the one that triggered the event.
				clearModel();
			}
			break;
		default:
			break;
		}
	}

	public void clearModel() {
		MutableTableModel model = getTableModel();
		model.clear();
		model.fireTableDataChanged();
	}

}
