/*
 * Edits the seed list chosen for a communication in a one-column table whose cells hold SeedListDO
 * values. Both adding a row and editing a cell open the seed-list dialog through selectSeedList.
 * That method passes the dialog the parent window and an information map URL, taken first from the
 * business-context panel, then from the export table, then from this table's first row. An added
 * row is kept only when the business-context panel reports that its contexts share one information
 * map; otherwise the user is warned and the whole table is cleared.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.communication;

import com.ralnoro.analytics.crm.export.client.SeedListDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.ShowSeedListCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.MultiCellEditor;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.MutableTableModel;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.MutableTableModelEvent;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.MutableTableModelListener;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.MutableTablePanel;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SelectedBusinessContextsListPanel;
import com.ralnoro.workspace.MessageUtil;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

/**
 *  Table panel for the list of seed lists for a communication
 */
public class CommunicationSeedsTablePanel extends MutableTablePanel implements MutableTableModelListener {

	private CommunicationExportTablePanel _exportTable;
	private SelectedBusinessContextsListPanel _bcListPanel;
	
	public CommunicationSeedsTablePanel( CommunicationExportTablePanel exportTable, 
				   SelectedBusinessContextsListPanel bcListPanel ) {
		// Registers itself as the model listener so that an added row triggers the seed-list
		// dialog in actionPerformed.
		super( new CommunicationSeedsTableModel(SeedListDO.class), false, true );
		setMutableTableModelListener(this);
        _exportTable = exportTable;
		_bcListPanel = bcListPanel;
    }   

    public void createTableColumns() {
		// The cell editor's action opens the dialog; a chosen seed list becomes the cell value and
		// editing stops, while a cancelled dialog sets no value.
		TableCellEditor editor = new MultiCellEditor() 
				{
					public void actionPerformed(ActionEvent e) 
					{
						SeedListDO seedList = selectSeedList();
						if (seedList != null) {
							setCellEditorValue(seedList);
							stopCellEditing();
						}
					}
					protected int showEditorType(JTable table, Object value, boolean isSelected, int row, int column) {
						// always edit through the seed list dialog
						return 2;
					}
				};

		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
		renderer.setHorizontalAlignment(CommunicationSeedsTableModel.COLUMN.alignment);
		// A single column bound to model index 0, with width and alignment taken from the model's
		// COLUMN data.
		TableColumn column = new TableColumn(0, CommunicationSeedsTableModel.COLUMN.width, renderer, editor);
		theTable.addColumn(column);	 
    }

    public Icon getAddRowIcon() {
        return SMCResources.getImageIcon("Common.Table.Addline.image");
    }

    public Icon getRemoveRowIcon() {
        return SMCResources.getImageIcon("Common.Table.Removeline.image");
    }
    
	public String getIMapUrl() {
		String retVal = null;
		// Returns the first row's information map URL, or null when the table is empty.
		if ( getTableModel().getRowCount()>0) {
			SeedListDO seedList = (SeedListDO) getTableModel().getElementAt(0);
			retVal = seedList.getInfoMapUrl();
		}
		return retVal;
	}
	
	private SeedListDO selectSeedList() {
		try {
			// A wait cursor is shown on the window, and the finally block restores the default
			// cursor even if the command throws or the dialog is cancelled.
			getTopLevelAncestor().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			ShowSeedListCommand cmd = new ShowSeedListCommand();
			// Parameters are positional: the owning window first, then the information map URL,
			// which may still be null.
			ArrayList params = new ArrayList();
			params.add( theTable.getTopLevelAncestor() );
			String imapUrl = _bcListPanel.getIMapUrl();
			if ( imapUrl == null ) {
				imapUrl = _exportTable.getIMapUrl();
			}
			// This table's own URL is used only when more than one row exists; with zero or one
			// row a null URL is passed to the dialog.
			if ( imapUrl == null && getTableModel().getRowCount() > 1 )
			{
				imapUrl = getIMapUrl();
			}

			params.add( imapUrl );
			cmd.execute( params );
			// Null tells callers that the user cancelled, and they then leave the cell unset.
			if ( !cmd.isOKPressed() ) return null;
			return cmd.getSelectedItem();
		} finally {
			getTopLevelAncestor().setCursor(Cursor.getDefaultCursor());
		}
	}

	public void actionPerformed(MutableTableModelEvent event) {
		// event type 2: a row was added
		if ( event.getType() == 2 ) {
			// the business contexts must share one information map
			if ( _bcListPanel.sameInfoMap() ) {
				SeedListDO seedList = selectSeedList();
				if (seedList != null) {
					MutableTableModel model = getTableModel();
					// The chosen seed list fills column 0 of the newly added row, located by the
					// event's start row.
					model.setValueAt(seedList, event.getStartRow(), 0);
					model.fireTableDataChanged();
				}
			} else {
				MessageUtil.displayMessage(SMCResources.getString("Communication.Panel.SeedInfoMapConstraint.txt"), JOptionPane.WARNING_MESSAGE);
				// Clearing removes every row, including the one just added.
				clearModel();
			}
		}
	}

	public void clearModel() {
		MutableTableModel model = getTableModel();
		// Empties the model, then fires a data change so the table redraws with no rows.
		model.clear();
		model.fireTableDataChanged();
	}
}
