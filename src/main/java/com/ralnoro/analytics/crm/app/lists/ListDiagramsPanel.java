/*
 * Lists diagrams in a filterable, multi-select table and drives diagram commands from it. The
 * model reads FlowConciseInfoDO rows straight from _flows, so selected model rows index that list
 * directly. Double-clicking, or the custom button panel's edit button, opens every selected
 * diagram. Add asks for a diagram type first, remove asks for confirmation, and refresh or a
 * filter change reloads through GetDiagramsCommand. refreshData swaps in a new list, makes the
 * table re-read it and scrolls to the top.
 */
package com.ralnoro.analytics.crm.app.lists;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.commands.DeleteDiagramCommand;
import com.ralnoro.analytics.crm.app.commands.EditDiagramCommand;
import com.ralnoro.analytics.crm.app.commands.GetDiagramsCommand;
import com.ralnoro.analytics.crm.app.commands.NewDiagramCommand;
import com.ralnoro.analytics.crm.app.diagram.DiagramTypeDialog;
import com.ralnoro.analytics.crm.app.table.TableButtonPanel;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.client.FilterItemDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class ListDiagramsPanel extends ListPanel
{
	private static final String[] TBL_COL_NAMES =
		{AppResources.getResource("ViewDiagram.nameCol.txt"),
		 AppResources.getResource("ViewDiagram.folderCol.txt"),
		 AppResources.getResource("ViewDiagram.descCol.txt"),
		 AppResources.getResource("ViewDiagram.typeCol.txt"),
		 AppResources.getResource("ViewDiagram.ownerCol.txt"),
		 AppResources.getResource("ViewDiagram.dateModCol.txt"),
		 AppResources.getResource("ViewDiagram.dateRunCol.txt")};

	/**
	 * Filter data types per column, matched to TBL_COL_NAMES by index and passed to setDataType as
	 * is.
	 */
	private static final int[] TBL_COL_TYPES = { 2, 2, 2, 2, 2, 1, 1 };

	/**
	 * Preferred column widths in the same order; with auto-resize off the columns keep these
	 * widths.
	 */
	private static final int[] TBL_COL_WIDTHS = { 150, 100, 150, 75, 100, 100, 100 };
	
	private final int NAME_COL = 0;
	private final int FOLDER_COL = 1;
	private final int DESC_COL = 2;
	private final int TYPE_COL = 3;
	private final int OWNER_COL = 4;
	private final int DATE_MOD_COL = 5;
	private final int DATE_RUN_COL = 6;
	
	private List _flows;
	private DiagramTableModel _tableModel = new DiagramTableModel();
	
	public ListDiagramsPanel(List flows, List filters)
	{
		_flows = flows;
		initPanel(filters);
		
		// Double clicks arrive as action events from the base panel; any other command is ignored.
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				if (evt.getActionCommand().equals("doubleClick"))
					editSelectedDiagrams();
			}
		});
	}

	public List getFlows()
	{
		return _flows;
	}
	
	public void refreshData(List flows)
	{
		// The list is replaced before the change is fired, because the model reads _flows when the
		// table re-queries its rows.
		_flows = flows;
		_tableModel.fireTableDataChanged();
		scrollToTop();
	}
	
	public void doRefresh()
	{
		// Reloads run through the command with this panel as its argument; applyFilter and the
		// refresh button both end up here.
		GetDiagramsCommand cmd = new GetDiagramsCommand();
		cmd.execute(this);
	}
	
	protected TableModel getTableModel()
	{
		return _tableModel;
	}

	protected TableButtonPanel createTableButtonPanel()
	{
		return new CustomTableButtonPanel();
	}

	protected int getTableAutoResizeMode()
	{
		return JTable.AUTO_RESIZE_OFF;
	}
	
	protected int getColumnPreferredWidth(int col)
	{
		return TBL_COL_WIDTHS[col];
	}

	protected int[] getToolTipColumns()
	{
		return new int[] { DESC_COL };
	}
	
	protected List createFilterFields()
	{
		List filterFields = new ArrayList();
		for (int i=0; i < TBL_COL_NAMES.length; i++)
		{
			FieldInfoDO field = new FieldInfoDO();
			field.setDisplayLabel(TBL_COL_NAMES[i]);
			field.setDataType(TBL_COL_TYPES[i]);
			field.setRequired(true);
			// Adding at index i is the same as appending, because the loop fills positions in
			// order from 0.
			filterFields.add(i, field);
		}

		return filterFields;
	}
    
	protected String getHelpTopic() { return "maug_diagrams"; }
    
	protected void applyFilter(FilterItemDO filter)
	{
		// The filter item is not read here; the reload runs through doRefresh.
		doRefresh();
	}

	protected boolean allowMultipleRowSelection()
	{
		// Allows several selected rows, which editSelectedDiagrams and the button panel's
		// multiple-edit setting both work with.
		return true;
	}

	private void editSelectedDiagrams()
	{
		// Runs one EditDiagramCommand per selected row, in the order the rows are returned; an
		// empty selection runs none. Model rows are used so each index matches _flows even when
		// the view is filtered.
		int[] selRows = getSelectedModelRows();
		for (int i=0; i < selRows.length; i++)
		{
			String diagramId = ((FlowConciseInfoDO)_flows.get(selRows[i])).getId();
			EditDiagramCommand cmd = new EditDiagramCommand();
			cmd.execute(diagramId);
		}
	}
	
	private class DiagramTableModel extends AbstractTableModel
	{
		public int getColumnCount()
		{
			return TBL_COL_NAMES.length;
		}
		
		public int getRowCount()
		{
			return _flows.size();
		}
		
		public String getColumnName(int col)
		{
			return TBL_COL_NAMES[col];
		}
		
		public Class getColumnClass(int c)
		{
			Class rval;
			// Both date columns report Date so they render as dates; the rest are text.
			if (c == DATE_MOD_COL || c == DATE_RUN_COL)
				rval = Date.class;
			else
				rval = String.class;

			return rval;
		}
		
		public Object getValueAt(int row, int col)
		{
			Object rval = null;
			
			FlowConciseInfoDO flow = (FlowConciseInfoDO)_flows.get(row);
			switch(col)
			{
				case NAME_COL:
					rval = flow.getName();
					break;
				case FOLDER_COL:
					rval = AppHelper.getShortenedFolderName(flow.getFolderDO());
					break;
				case DESC_COL:
					rval = flow.getDescription();
					break;
				case TYPE_COL:
					rval = AppHelper.getFlowTypeLabel(flow.getFlowType());
					break;
				case OWNER_COL:
					rval = flow.getOwner();
					break;
				case DATE_MOD_COL:
					rval = flow.getDateModified();
					break;
				case DATE_RUN_COL:
					rval = flow.getDateLastRun();
					break;
			}
			
			return rval;
		}
	}
	
	private class CustomTableButtonPanel extends TableButtonPanel
	{
		public CustomTableButtonPanel()
		{
			// Binds the buttons to this panel's table. updateButtonStates runs last, after the
			// tooltips and the multiple-edit setting are in place.
			super(ListDiagramsPanel.this.getTable(), 135);
            setAddToolTip(AppResources.getResource("ViewDiagram.addButton.tip"));
            setRemoveToolTip(AppResources.getResource("ViewDiagram.removeButton.tip"));
			setEditToolTip(AppResources.getResource("ViewDiagram.editButton.tip"));
			setAllowMultipleEdit(true);
			updateButtonStates();
		}
		
		protected void onAdd()
		{
			DiagramTypeDialog dialog = new DiagramTypeDialog(AppHelper.getFrame());
			// A diagram is created only when the type dialog returns true, and it uses the type
			// chosen there. Otherwise nothing happens.
			if (AppHelper.showDialog(dialog))
			{
				NewDiagramCommand cmd = new NewDiagramCommand(dialog.getFlowType());
				cmd.execute();
			}
		}
		
		protected void onRemove()
		{
			// Deletion runs only after the user confirms. The command receives the outer list
			// panel, not this button panel.
			if (Message.confirm(ListDiagramsPanel.this, "ViewDiagram.confirmDelete.txt"))
			{
				DeleteDiagramCommand cmd = new DeleteDiagramCommand();
				cmd.execute(ListDiagramsPanel.this);
			}
		}
		
		protected void onEdit()
		{
			editSelectedDiagrams();
		}

		protected void onRefresh()
		{
			doRefresh();
		}
	}
}
