/*
 * Shows the export definitions as one category node in the console's navigation tree, with a table
 * view of those definitions. The first call to getCustomView creates the row list, fills it
 * through refresh and _populateNode, then builds the table model and view and fetches the
 * information maps once. The rows live in m_listData, one ExportItem per definition. The table
 * model reads its rows from that list, and the view's actions resolve the selected rows against
 * the same list. A later refresh clears the list, loads it again and tells the model to redraw.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.export;

import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.custdata.client.MAInformationMapUrlDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.AbstractMACategoryNode;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.ListBusinessContextIMapsCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.ListExportDefinitionsCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SortableTableCustomView;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.workspace.Workspace;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class ExportNode extends AbstractMACategoryNode
{


	/**
	 * Header resource keys in display order; their positions match the *_COL constants and
	 * EXPORT_COL_SIZE, and the array length sets the column count.
	 */
	private static final String[] EXPORT_COL_NAMES = { "Export.ListView.ColumnHeader.Name.txt", // EXPORT_NAME_COL
			"Export.ListView.ColumnHeader.InfoMap.txt", // EXPORT_RECORD_COL
			"Export.ListView.ColumnHeader.Output.txt", // EXPORT_OUTPUT_COL
			"Export.ListView.ColumnHeader.ModifiedBy.txt", // EXPORT_MODIFIEDBY_COL
			"Export.ListView.ColumnHeader.Modified.txt" }; // EXPORT_DATE_COL

	/**
	 * Preferred widths, one per entry of EXPORT_COL_NAMES, read at the same index.
	 */
	private static final int[] EXPORT_COL_SIZE = { 100, 100, 100, 100, 100 };

	// Indexed by the definition's output type
	private static final String[] OUTPUTS = {
	"Export.Output.CSV.txt", "Export.Output.TabDelimited.txt", "Export.Output.MicrosoftExcel.txt",
			"Export.Output.Table.txt", "Export.Output.BlankDelimited.txt", // 4
			"Export.Output.SAS.txt", "Export.Output.XML.txt", "Export.Output.Delimited.txt", "Export.Output.SDM.txt" };

	/**
	 * Model column indices used by the getValueAt switch; the column model creates TableColumn(i)
	 * for each header, so index i here is header i.
	 */
	private static final int EXPORT_NAME_COL = 0;
	private static final int EXPORT_RECORD_COL = 1;
	private static final int EXPORT_OUTPUT_COL = 2;
	private static final int EXPORT_MODIFIEDBY_COL = 3;
	private static final int EXPORT_DATE_COL = 4;

	/**
	 * Rows backing the table, one ExportItem per definition; null until refreshChildLists first
	 * runs.
	 */
	protected List m_listData;

	protected CustomView m_view;
	protected ExportModel m_model;

	/**
	 * MAInformationMapUrlDO entries fetched once in getCustomView; refresh does not fetch them
	 * again.
	 */
	private List _informationMaps;

	public ExportNode (PluginNavigationInterface plugin)
	{
		super( plugin, SMCResources.getString( "Export.Name.txt" ) );
		m_plugin = plugin;
	}

	public List getContextMenuActions ()
	{
		List contextActions = new Vector();
		contextActions.add( new NewExportDefinitionAction( getNode() ) );
		return contextActions;
	}

	public TableModelInterface getListViewData ()
	{
		return null;
	}

	public List getToolBarActions ()
	{
		List toolbarActions = new Vector();
		toolbarActions.add( new NewExportDefinitionAction( this ) );
		return toolbarActions;
	}

	public CustomViewInterface getCustomView ()
	{
		// The view, model and map list are built only once; later calls return the same view.
		if (m_view == null)
		{
			// Runs before the model exists, so the table sees a filled list from the start.
			refreshChildLists();

			m_model = new ExportModel();
			m_view = new CustomView( this, m_model, new ExportTableColumnModel() );

			// Get a list of all information maps. As stored in the def, there is no info other than the URL
			ListBusinessContextIMapsCommand imaps = new ListBusinessContextIMapsCommand();
			imaps.execute( null );
			_informationMaps = imaps.getList();
		}

		return m_view;
	}

	public void refresh ()
	{
		// Needs m_listData to exist, which refreshChildLists ensures; the clear is needed because
		// _populateNode appends, so skipping it would duplicate every row.
		m_listData.clear();
		_populateNode();

		// m_model stays null until the view is built, so an early refresh only reloads the list.
		if (m_model != null)
			m_model.fireTableDataChanged();
	}

	protected void refreshChildLists ()
	{
		// Loads only on the first call; later calls do nothing, so refresh() is the way to load
		// again.
		if (m_listData == null)
		{
			m_listData = new Vector();
			refresh();
		}
	}

	protected void _populateNode ()
	{
		ListExportDefinitionsCommand exportCmd = new ListExportDefinitionsCommand();
		exportCmd.execute( null );

		List definitions = exportCmd.getList();

		Iterator it = definitions.iterator();
		while (it.hasNext())
		{
			Object obj = it.next();
			// Entries of any other type are skipped.
			if (obj instanceof ExportDefinitionConciseInfoDO)
			{
				ExportDefinitionConciseInfoDO definition = (ExportDefinitionConciseInfoDO) obj;
				addExportItem( getNode(), definition );
			}
		}

		// Reports how many rows were loaded, e.g. five definitions put "5" into the message.
		if (m_listData != null)
			Workspace.getWorkspace().setStatusText( SMCResources.getMessageString( "Common.foundDefinitions.fmt",
					Integer.toString( m_listData.size() ) ) );
	}

	protected ExportItem addExportItem (AbstractMACategoryNode node, ExportDefinitionConciseInfoDO ed)
	{
		// Copies the definition's fields into a new row and appends it to m_listData.
		ExportItem item = new ExportItem( node, ed.getId(), ed.getName(), ed.getInfoMapUrl(), ed.getOutputType(), ed
				.getWhoModified(), ed.getDateModified() );
		m_listData.add( item );
		return item;
	}

	public Icon getIcon (int size)
	{
		ImageIcon icon = null;
		if (size == 16)
		{
			icon = SMCResources.getImageIcon( "Export.TreeIcon.16.image" );
		}
		else
		{
			icon = SMCResources.getImageIcon( "Export.TreeIcon.16.image" );
		}
		return icon;
	}

	/**
	 * Gives inner classes this node, since this inside them would be the inner instance.
	 */
	protected AbstractMACategoryNode getNode ()
	{
		return this;
	}

	/**
	 * A TableColumnModel that contains all columns of this view
	 */
	private static class ExportTableColumnModel extends DefaultTableColumnModel
	{
		public ExportTableColumnModel ()
		{
			// add all columns
			for (int i = 0; i < EXPORT_COL_NAMES.length; i++)
			{
				TableColumn col = new TableColumn( i );
				col.setCellRenderer( new TextCellRenderer() );
				col.setHeaderValue( SMCResources.getString( EXPORT_COL_NAMES[i] ) );
				col.setPreferredWidth( EXPORT_COL_SIZE[i] );

				addColumn( col );
			}
		}
	}

	private class CustomView extends SortableTableCustomView
	{
		public CustomView (AbstractMACategoryNode node, TableModel tableModel, TableColumnModel colModel)
		{
			super( node, tableModel, colModel );
		}

		/** {@inheritDoc} */
		public List getToolBarActions ()
		{
			// The toolbar shows the same selection-dependent actions as the context menu.
			return getContextMenuActions();
		}

		/** {@inheritDoc} */
		public List getContextMenuActions ()
		{
			List contextActions = new Vector();
			// Final order: with no selection only New; with one selected row New, Duplicate,
			// Delete, Open (Delete goes in at 2 since the size is 3); with several, New, Delete
			// (the size is 1, so index 1).
			contextActions.add( 0, new NewExportDefinitionAction( getNode() ) );

			List selectedItems = getSelectedItems( m_listData );
			if (selectedItems.size() == 1)
			{
				ExportItem item = (ExportItem) selectedItems.get( 0 );
				contextActions.add( 1, new DuplicateExportAction( item, getNode() ) );
				contextActions.add( 2, new OpenExportAction( item, getNode() ) );
			}

			if (selectedItems.size() > 0)
			{
				int index = contextActions.size() == 1 ? 1 : 2;
				contextActions.add( index, new DeleteExportAction( selectedItems, getNode() ) );
			}

			return contextActions;
		}

		protected void showProperties ()
		{
			List selectedItems = getSelectedItems( m_listData );
			if (selectedItems.size() == 1)
			{
				ExportItem item = (ExportItem) selectedItems.get( 0 );
				// Opens the same editor as the Open action; nothing happens when zero or several
				// rows are selected.
				new OpenExportAction( item, getNode() ).actionPerformed( null );
			}
		}
	}

	private class ExportModel extends AbstractTableModel
	{
		public int getColumnCount ()
		{
			return EXPORT_COL_NAMES.length;
		}

		public int getRowCount ()
		{
			if (m_listData != null)
				return m_listData.size();
			else
				return 0;
		}

		public Object getValueAt (int rowIndex, int columnIndex)
		{
			// When there are no rows, every cell reads as an empty string.
			if ((m_listData == null) || (m_listData.size() == 0))
				return "";

			ExportItem item = (ExportItem) m_listData.get( rowIndex );

			switch (columnIndex)
			{
			case EXPORT_NAME_COL:
				return item.getName();

			case EXPORT_RECORD_COL:
			{
				// Resolve the stored map URL to the information map's name
				String informationMap = item.getRecord();
				String rval = "";
				// Linear search by URL; a row whose URL matches one map shows that map's name, and
				// no match leaves the cell empty.
				for (int k = 0; k < _informationMaps.size(); k++)
				{
					MAInformationMapUrlDO currentImap = (MAInformationMapUrlDO) _informationMaps.get( k );
					if (informationMap.equals( currentImap.getUrl() ))
					{
						rval = currentImap.getInformationMapName();
						break;
					}
				}
				return rval;

			}

			case EXPORT_OUTPUT_COL:
				// The stored output type is used as a direct index into OUTPUTS, e.g. 0 gives the
				// CSV key and 6 the XML key; the text is then looked up in resources.
				return SMCResources.getString( OUTPUTS[item.getOutput()] );

			case EXPORT_MODIFIEDBY_COL:
				return item.getModifiedBy();

			case EXPORT_DATE_COL:
				return item.getDate();
			}

			// Column indices outside 0–4 read as an empty string.
			return "";
		}
	}
}
