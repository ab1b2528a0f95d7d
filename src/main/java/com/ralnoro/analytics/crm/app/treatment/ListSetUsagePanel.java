/*
 * A multi-row table listing the campaigns that use a given set, shown inside a dialog. It reloads
 * through a show-usage command keyed by the set id. Double-click, the Edit button and applyFilter
 * all funnel into two methods: editing issues one edit command per selected campaign and then
 * hides this dialog and its parent, while refreshing re-runs the command. refreshData swaps in a
 * new campaign list and resets the view to the top.
 */
package com.ralnoro.analytics.crm.app.treatment;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.commands.EditCampaignCommand;
import com.ralnoro.analytics.crm.app.commands.ShowTreatmentCampaignSetUsageCommand;
import com.ralnoro.analytics.crm.app.lists.ListPanel;
import com.ralnoro.analytics.crm.app.table.TableButtonPanel;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.client.FilterItemDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class ListSetUsagePanel extends ListPanel
{
	/**
	 * Titles are resolved once, when the class is loaded, not on each call.
	 */
	private static final String[] TBL_COL_NAMES = 
	{
		AppResources.getResource("ListSetUsage.nameCol.txt"),
		AppResources.getResource("ListSetUsage.typeCol.txt"),
		AppResources.getResource("ListSetUsage.descCol.txt"),
		AppResources.getResource("ListSetUsage.ownerCol.txt"),
		AppResources.getResource("ListSetUsage.dateModCol.txt")
	};

	private static final int[] TBL_COL_TYPES = {2, 2, 2, 2, 1};

	private static final int[] TBL_COL_WIDTHS = {150, 100, 100, 100, 100};

	/**
	 * Though instance fields, these are final with constant initializers, which is what lets them
	 * serve as case labels in getValueAt.
	 */
	private final int NAME_COL = 0;
	private final int TYPE_COL = 1;
	private final int DESC_COL = 2;
	private final int OWNER_COL = 3;
	private final int DATE_MOD_COL = 4;

	private List _campaigns;
	private String _setId;
	private BaseDialog _dialog;
	private CampaignTableModel _tableModel = new CampaignTableModel();


	public ListSetUsagePanel(BaseDialog dialog, List campaigns, String setId)
	{
		_campaigns = campaigns;
		_setId = setId;
		_dialog = dialog;
		initPanel();
		setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		setPreferredSize(new Dimension(600, 300));
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				// Only the "doubleClick" action command triggers editing; other actions from the
				// list panel are ignored.
				if (evt.getActionCommand().equals("doubleClick"))
				{
					editSelectedCampaigns();
				}										
			}
		});			
	}

	public List getCampaigns()
	{
		return _campaigns;
	}

	public void refreshData(List campaigns)
	{
		_campaigns = campaigns;
		// Firing data-changed after replacing the list makes the table re-read row count and cells
		// from the new list.
		_tableModel.fireTableDataChanged();
		scrollToTop();
	}

	public void doRefresh()
	{
		ShowTreatmentCampaignSetUsageCommand cmd = new ShowTreatmentCampaignSetUsageCommand(_setId, true);
		// Reloads usage for the stored set id, with this panel passed to the command.
		cmd.execute(this);
	}
	
	protected TableModel getTableModel()
	{
		return _tableModel;
	}
	
	protected TableButtonPanel createTableButtonPanel()
	{
		return new CustomTableButtonPanel()	;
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
		// Only the description column gets cell tool tips.
		return new int[]{DESC_COL};
	}
	
	protected void applyFilter(FilterItemDO filter)
	{
		// The filter argument is not used; any filter change simply reloads the campaigns.
		doRefresh(); // Refresh the campaign list.
	}

	protected boolean allowMultipleRowSelection()
	{
		return true;
	}
	
	private void editSelectedCampaigns()
	{
		int[] selRows = getSelectedModelRows();
		for (int i = 0; i < selRows.length; i++)
		{
			// Selected rows are already model indexes, so they index _campaigns directly; one edit
			// command is issued per selected campaign.
			String id = ((CampaignConciseInfoDO)_campaigns.get(selRows[i])).getId();
			EditCampaignCommand cmd = new EditCampaignCommand();
			cmd.execute(id);
		}
		// The dialog's parent must be a BaseDialog, or this cast fails. Both dialogs are hidden
		// after the edits are launched.
		BaseDialog parentDialog = (BaseDialog)_dialog.getParent();
		_dialog.setVisible(false);
		parentDialog.setVisible(false);
	}
	
	private class CustomTableButtonPanel extends TableButtonPanel
	{
		public CustomTableButtonPanel()
		{
			// Hands the button panel the outer panel's table, so the table must exist whenever
			// createTableButtonPanel is called.
			super(ListSetUsagePanel.this.getTable(), 132);
			setEditToolTip(AppResources.getResource("ListSetUsage.editButton.tip"));
			setAllowMultipleEdit(true);
			// Sets the initial button enablement after multi-edit is allowed.
			updateButtonStates();
		}
		protected void onEdit()
		{
			editSelectedCampaigns();
		}
		protected void onRefresh()
		{
			doRefresh();
		}
	}
	
	private class CampaignTableModel extends AbstractTableModel
	{
		public int getColumnCount()
		{
			return TBL_COL_NAMES.length;
		}

		public int getRowCount()
		{
			return _campaigns.size();
		}

		public String getColumnName(int col)
		{
			return TBL_COL_NAMES[col];
		}

		public Class getColumnClass(int c)
		{
			Class rval;
			if (c == DATE_MOD_COL)
				rval = Date.class;
			else
				rval = String.class;
			return rval;
		}

		public Object getValueAt(int row, int col)
		{
			Object rval = null;
			CampaignConciseInfoDO flow = (CampaignConciseInfoDO)_campaigns.get(row);
			switch (col)
			{
				case NAME_COL:
					rval = flow.getName();
					break;
				case DESC_COL:
					rval = flow.getDescription();
					break;
				case TYPE_COL:
					// The type column shows a label derived from the flow type rather than the raw
					// value.
					rval = AppHelper.getFlowTypeLabel(flow.getFlowType(), true);
					break;
				case OWNER_COL:
					rval = flow.getOwner();
					break;
				case DATE_MOD_COL:
					rval = flow.getDateModified();
					break;
			}
			return rval;
		}
	}

}
