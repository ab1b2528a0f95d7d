/*
 * Modal, resizable dialog that lists export line items in a read-only sortable table under a
 * description label. doInitialize builds the table from LineItemsTableModel and
 * LineItemsColumnModel; doLayoutWidgets reads _table, so initialization has to run first. The
 * position column is optional. Both inner models drop the last column when _positionColExists is
 * false, and they must stay in agreement. The item column gets an icon chosen from the kind of
 * field key each item holds. The save, load and validate hooks all succeed without doing any work.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.export;

import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.MAStandardDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.app.utils.MultiLineLabel;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SortableTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

class InvalidLineItemsDialog extends MAStandardDialog
{

	/**
	 * Icon resource paths that getLineItemIconPath chooses between.
	 */
	private static final String CAMPAIGN_ICONPATH = "res/Campaign16.gif";
	private static final String COMM_ICONPATH = "res/Communication.gif";
	private static final String CELL_ICONPATH = "res/ContactGroup.gif";
	private static final String OPTIMIZATION_ICONPATH = "res/MKTOPT16.gif";
	private static final String TEXT_ICONPATH = "res/TextField.gif";
	private static final String DATE_ICONPATH = "res/DateTime.gif";
	private static final String CATEGORY_ICONPATH = "res/CategoryType.gif";
	private static final String RULER_ICONPATH = "res/Ruler.gif";
	private static final String TODAY_ICONPATH = "res/Date.gif";

	/**
	 * Header keys in column order; position has to stay last, because hiding it drops the final
	 * entry.
	 */
	public final String[] COL_NAMES = { "Export.InvalidLineItems.Dialog.itemCol.txt", // COL_ITEM
	"Export.InvalidLineItems.Dialog.outputNameCol.txt", // COL_OUTPUTNAME
	"Export.InvalidLineItems.Dialog.formatCol.txt", // COL_FORMAT
	"Export.InvalidLineItems.Dialog.positionCol.txt" }; // COL_POSITION

	/**
	 * Preferred widths, read at the same index as COL_NAMES.
	 */
	public final int[] COL_WIDTHS = { 180, 130, 75, 50 };

	/**
	 * Model indices used by getColumnClass and getValueAt; each TableColumn is created with its
	 * header's index.
	 */
	public static final int COL_ITEM = 0;
	public static final int COL_OUTPUTNAME = 1;
	public static final int COL_FORMAT = 2;
	public static final int COL_POSITION = 3;

	private List _lineItems;
	private SortableTable _table;
	/**
	 * Set only in the constructor; decides the column count in both inner models.
	 */
	private boolean _positionColExists = false;

	/**
	 * Constructor
	 * 
	 * @param parent -
	 *            parent dialog
	 * @param lineItems -
	 *            export lines
	 * @param positionExists -
	 *            whether the position column is shown
	 */
	public InvalidLineItemsDialog (Dialog parent, List lineItems, boolean positionExists)
	{
		super( parent );
		_lineItems = lineItems;
		_positionColExists = positionExists;
	}

	/** {@inheritDoc}<br> */
	public Dimension getPreferredSize ()
	{
		// Fixed size, so the pack() in doLayoutWidgets always gives 400 by 350 whatever the row
		// count.
		return new Dimension( 400, 350 );
	}

	/** {@inheritDoc}<br> */
	protected void doInitialize ()
	{
		setTitle( SMCResources.getString( "Export.InvalidLineItems.Dialog.title.txt" ) );
		setResizable( true );
		setModal( true );
		setHelpProduct( "masmcpi" );
		setHelpTopic( "smc_invaliditems" );

		_table = new SortableTable( new LineItemsTableModel(), new LineItemsColumnModel() );
		// The table is for display only, so rows cannot be selected.
		_table.setRowSelectionAllowed( false );
		_table.setAutoResizeMode( JTable.AUTO_RESIZE_NEXT_COLUMN );
	}

	/** {@inheritDoc}<br> */
	protected void doLayoutWidgets ()
	{
		JPanel content = new JPanel();
		content.setLayout( new BorderLayout() );
		content.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );

		MultiLineLabel label = new MultiLineLabel(
				SMCResources.getString( "Export.InvalidLineItems.Dialog.description.txt" ) );
		content.add( label, BorderLayout.NORTH );

		JScrollPane ps = new JScrollPane();
		// Matching the viewport to the table keeps the empty area below the rows the same colour
		// as the table.
		ps.getViewport().setBackground( _table.getBackground() );
		ps.getViewport().add( _table );
		content.add( ps, BorderLayout.CENTER );

		getContentPane().add( content );
		pack();
	}

	/** {@inheritDoc}<br> */
	protected boolean doSaveToModel ()
	{
		// Nothing in the dialog is edited, so there is nothing to save, load or check.
		return true;
	}

	/** {@inheritDoc}<br> */
	protected boolean doSetValuesToWidgets ()
	{
		return true;
	}

	/** {@inheritDoc}<br> */
	protected boolean doValidateData ()
	{
		boolean rval = true;
		return rval;
	}

	private class LineItemsColumnModel extends DefaultTableColumnModel
	{

		public LineItemsColumnModel ()
		{
			// With the position hidden the loop builds 3 columns (4 - 1), indices 0 to 2.
			int colsLength = _positionColExists ? COL_NAMES.length : COL_NAMES.length - 1;
			for (int i = 0; i < colsLength; i++)
			{
				TableColumn col = new TableColumn( i );
				col.setHeaderValue( SMCResources.getString( COL_NAMES[i] ) );
				if (i == 0)
				{
					// Only the item column gets the icon renderer; the others keep the default.
					col.setCellRenderer( createContextCellRenderer() );
				}
				col.setPreferredWidth( COL_WIDTHS[i] );

				addColumn( col );
			}
		}

		/**
		 * Creates the renderer for the item column, which shows the line item's icon next to its text.
		 * 
		 * @return TableCellRenderer
		 */
		private TableCellRenderer createContextCellRenderer ()
		{
			DefaultTableCellRenderer label = new DefaultTableCellRenderer() {

				public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected,
						boolean hasFocus, int row, int column)
				{
					super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
					// row is a view index and the table may be sorted, so it is mapped back to the
					// model index that _lineItems follows; without this the icon would come from
					// the wrong item.
					int actualRow = ((SortableTable) table).convertMARowIndexToMAModel( row );
					ExportDefinitionLineItemDO lineItem = (ExportDefinitionLineItemDO) _lineItems.get( actualRow );
					setIcon( SMCResources.getIconHelper().getIcon( getLineItemIconPath( lineItem ) ) );
					return this;
				}
			};
			return label;
		}

		/**
		 * The first matching branch wins; the path stays null when the key is null or no kind
		 * matches.
		 */
		private String getLineItemIconPath (ExportDefinitionLineItemDO lineItem)
		{
			String iconPath = null;
			ExportFieldKeyDO key = lineItem.getExportFieldKey();
			if (key != null)
			{
				// Database fields: type "Date" gets the date icon, discrete variables the category
				// icon, and others the ruler.
				if (key.isFieldDB())
				{
					VarRefDO varRef = key.getVarRefDO();
					if (varRef.getType().equals( "Date" ))
					{
						iconPath = DATE_ICONPATH;
					}
					else
					{
						if (varRef.isDiscrete())
						{
							iconPath = CATEGORY_ICONPATH;
						}
						else
						{
							iconPath = RULER_ICONPATH;
						}
					}
				}
				else if (key.isFieldCampaignDOInfo() || key.isFieldCampaignUDF())
				{

					iconPath = CAMPAIGN_ICONPATH;
				}
				else if (key.isFieldCommunicationDOInfo())
				{
					iconPath = COMM_ICONPATH;

					// Communication fields get the communication icon unless the property name is
					// in CommunicationDO's list of optimize-export fields, which switches the icon
					// to the optimization one.
					List<String> optimizeList = CommunicationDO.getFieldsAvailableForOptimizeExport();
					if (optimizeList.contains( key.getPropInfo().getName() ))
					{

						iconPath = OPTIMIZATION_ICONPATH;
					}
				}
				else if (key.isFieldCellDOInfo())
				{

					iconPath = CELL_ICONPATH;
				}
				else if (key.isFieldCommunicationUDF())
				{
					iconPath = COMM_ICONPATH;
				}
				else if (key.isFieldText())
				{
					iconPath = TEXT_ICONPATH;
				}
				else if (key.isFieldExportTodaysDate())
				{
					iconPath = TODAY_ICONPATH;
				}
			}
			return iconPath;
		}
	}

	/**
	 * The table model for the table of invalid line items. This simply takes the list given in the same order to
	 * provide access.
	 */
	private class LineItemsTableModel extends AbstractTableModel
	{
		/** {@inheritDoc}<br> */
		public int getColumnCount ()
		{
			// Must return the same count the column model builds: 3 or 4.
			return _positionColExists ? COL_NAMES.length : COL_NAMES.length - 1;
		}

		/** {@inheritDoc}<br> */
		public int getRowCount ()
		{
			return _lineItems.size();
		}

		/** {@inheritDoc}<br> */
		public Class getColumnClass (int columnIndex)
		{
			// Position is declared as Integer and the other columns as String; any other index
			// falls back to Object.
			Class rval = Object.class;
			switch (columnIndex)
			{
			case COL_ITEM:
			case COL_OUTPUTNAME:
			case COL_FORMAT:
			{
				rval = String.class;
			}
				break;
			case COL_POSITION:
			{
				rval = Integer.class;
			}
				break;
			}
			return rval;
		}

		/** {@inheritDoc}<br> */
		public Object getValueAt (int row, int col)
		{
			Object retVal = null;
			ExportDefinitionLineItemDO lineItem = (ExportDefinitionLineItemDO) _lineItems.get( row );
			switch (col)
			{
			case COL_ITEM:
			{
				retVal = lineItem.getName();
				break;
			}
			case COL_OUTPUTNAME:
			{
				retVal = lineItem.getOutputColumnName();
				break;
			}
			case COL_FORMAT:
			{
				retVal = lineItem.getFormat();
				break;
			}
			case COL_POSITION:
			{
				int position = lineItem.getFieldPosition();
				// A position of zero or less leaves the value null, so the cell stays blank.
				if (position > 0)
				{
					try
					{
						retVal = Integer.toString( lineItem.getFieldPosition() );
					}
					catch (Exception ex)
					{
						// no op
					}
				}
				break;
			}
			}
			return retVal;
		}

		/** {@inheritDoc}<br> */
		public boolean isCellEditable (int rowIndex, int columnIndex)
		{
			return false;
		}
	}

}
