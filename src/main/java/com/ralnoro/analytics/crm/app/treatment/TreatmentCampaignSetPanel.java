/*
 * Edits a treatment campaign set held in a TreatmentCampaignSetDO, with member campaigns on the
 * first tab and set parameters on the second. Add, remove and reorder actions from the member
 * table's button panel rewrite the DO's referenced and priority id lists, set the modified flag
 * and rerun the refresh and title commands. The number of referenced campaigns missing from the
 * visible list drives warning icons and tooltips on both tabs and blocks reordering. Closing the
 * window cleans up the list panel and releases the set through the business interface with the
 * user's session id.
 */
package com.ralnoro.analytics.crm.app.treatment;

import com.ralnoro.analytics.crm.app.ActionStates;
import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.MAStatusBar;
import com.ralnoro.analytics.crm.app.WindowContentPanel;
import com.ralnoro.analytics.crm.app.commands.EditCampaignCommand;
import com.ralnoro.analytics.crm.app.commands.RefreshTreatmentCampaignSetMembersCommand;
import com.ralnoro.analytics.crm.app.commands.RefreshTreatmentCampaignSetParametersCommand;
import com.ralnoro.analytics.crm.app.commands.SaveCommand;
import com.ralnoro.analytics.crm.app.commands.SelectTreatmentCampaignSetMembersCommand;
import com.ralnoro.analytics.crm.app.commands.UpdateTreatmentCampaignSetTitleCommand;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.analytics.crm.app.table.TableButtonPanel;
import com.ralnoro.analytics.crm.app.utils.MAOptionPane;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSet;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSetFactory;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.security.client.SID;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class TreatmentCampaignSetPanel extends WindowContentPanel
{
	private static final long serialVersionUID = 1L;

	private JTabbedPane	_tabPane;
	
	private ListTreatmentCampaignsPanel	_listPanel;
	private ListTreatmentSetParametersPanel _parametersPanel;

	private TreatmentCampaignSetDO	_campSetDO;
	/**
	 * True when the set being edited has not been saved before; only stored and reported here,
	 * callers set it.
	 */
	private boolean							_isNewCampSet = false;

	private boolean	_isModified = false;
	
	/**
	 * Referenced count minus the size of the visible referenced list; recomputed only when the DO
	 * is replaced through the constructor or updateTreatmentCampaignSetDO.
	 */
	private int						_invisibleTreatmentCampaignsCount;

	private TableButtonPanel			_tableButtonPanel;


	public TreatmentCampaignSetPanel(TreatmentCampaignSetDO campSetDO, boolean newCampSet)
	{
		super();

		_campSetDO = campSetDO;
		// Must run before init(), because init() sets the tab icons and tooltips from this count.
		updateInvisibleCampaignsCount();
		_isNewCampSet = newCampSet;

		init();

		// Registered after init() because _listPanel only exists once createMembersPanel has run;
		// a double-click in the list opens the selected campaigns.
		_listPanel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				if(evt.getActionCommand().equals("doubleClick"))
				{
					TreatmentCampaignSetPanel.this.editSelectedTreatmentCampaigns();
				}
			}
		});
	}


	public TreatmentCampaignSetDO getTreatmentCampaignSetDO()
	{
		return _campSetDO;
	}


	/**
	 * Unlike setTreatmentCampaignSetDO, this also recomputes the invisible count, marks the panel
	 * modified and redraws both tab warnings and the title.
	 */
	public void updateTreatmentCampaignSetDO(TreatmentCampaignSetDO campSetDO)
	{
		_campSetDO = campSetDO;
		updateInvisibleCampaignsCount();
		_isModified = true;
		updateMembersTabIcon();
		updateParametersTabIcon();
		updateWindowTitle();
	}


	/**
	 * Swaps the DO only; the invisible count, tab warnings and modified flag keep their old
	 * values.
	 */
	public void setTreatmentCampaignSetDO(TreatmentCampaignSetDO campSetDO)
	{
		_campSetDO = campSetDO;
	}


	public boolean isModified() throws Exception
	{
		return _isModified;
	}


	public boolean isNewCampSet() throws Exception
	{
		return _isNewCampSet;
	}


	public void setNewCampSet(boolean newCampSet) throws Exception
	{
		_isNewCampSet = newCampSet;
	}


	public void setModified(boolean modified)
	{
		_isModified = modified;
	}


	private void updateInvisibleCampaignsCount()
	{
		//
		// Calculate the number of treatment campaigns that are invisible to the user.
		//
		int visibleCampaignsCount = _campSetDO.getCampaignsReferenced() != null ? 
								                  _campSetDO.getCampaignsReferenced().size() : 0;
		// Example: a referenced count of 5 with 3 ids in the list gives 2 invisible; a null list
		// counts as 0, so all 5 are invisible.
		_invisibleTreatmentCampaignsCount = _campSetDO.getCampaignsReferencedCount() - 
													    visibleCampaignsCount;
	}


	public void updateWindowTitle()
	{
		UpdateTreatmentCampaignSetTitleCommand cmd = new UpdateTreatmentCampaignSetTitleCommand();
		cmd.execute(this);
	}


	public void windowClosed() throws Exception
	{
		TreatmentCampaignSet campSetInt =
												TreatmentCampaignSetFactory.getInstance().getBusinessInterfaceImpl(MAApp.getInstance().getMAUser());
		SID sid = MAApp.getInstance().getMAUser().getSessionId();

		//
		// Clean up the list panel and release the campaign set object.
		//
		_listPanel.windowClosed();
		// Releases the set by its id for the current session after the list panel has cleaned up.
		campSetInt.release(sid, _campSetDO.getId());
		
		// The panel must not be used after this, since later calls on _listPanel would fail.
		_listPanel = null;
	}


	/**
	 * Returns true when the window may close; read-only sets never prompt and always return true.
	 */
	public boolean promptForSave() throws Exception
	{
		boolean rval = true;
		
		if(!_campSetDO.isReadOnly())
		{
			String msg = AppResources.getResource("Prompt.saveChanges.fmt",new Object[]{_campSetDO.getName()});
			int result = MAOptionPane.showMessage(getTopLevelAncestor(), msg, MAOptionPane.DEFAULT_TITLE, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
			// Result 0 is taken as Yes, 1 as No (close without saving); any other result, such as
			// Cancel, keeps the window open.
			if (result == 0)
			{
		   	// 
		   	// Save the current treatment campaign set...
		   	//
		   	SaveCommand cmd = new SaveCommand();
		   	cmd.execute(_campSetDO);
		   	
		   	// Cancelling inside the save flow also keeps the window open.
		   	rval = !cmd.saveCancelled();
			}
			else if (result == 1)
			{
				rval = true;
			}
			else
			{
				rval = false;
			}
		}
		
		return rval;
	}
	
	
	public String getWindowStatus() throws Exception
	{
		return _campSetDO.getMarkedForDeployment() ? MAStatusBar.MARKED_STATUS : MAStatusBar.NOT_MARKED_STATUS;
	}
	
	
	public void updateActionStates(ActionStates states) throws Exception
	{
      states.save = true;
      states.saveAs = true;
      states.properties = true;
      states.publish = true;
			
      // Deployment marking needs a writable set and the MAMarkForDeployment permission; the other
      // actions are always enabled.
      states.deployDiagramOrTreatmentCampaignSet = !_campSetDO.isReadOnly() && AppHelper.checkPermission("MAMarkForDeployment");
	}
	
	
	/**
	 * Initialize panel.
	 */
	private void init()
	{
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(11,11,11,11));
		
		// Tab order matters: members is index 0 and parameters index 1, the indexes the icon
		// update methods address.
		_tabPane = new JTabbedPane();
		
		//
		// Treatment Campaigns tab
		//
		_tabPane.addTab(AppResources.getResource("TreatmentCampaignSetPanel.tab.members.txt"),createMembersPanel());
		
		//
		// Parameters tab
		//
		_parametersPanel = createParametersPanel();
		_tabPane.addTab(AppResources.getResource("TreatmentCampaignSetPanel.tab.parameters.txt"),_parametersPanel);

		add(_tabPane,BorderLayout.CENTER);

		// Icons and tooltips are set only after both tabs exist, then the member and parameter
		// lists are filled and the title set.
		updateMembersTabIcon();
		updateParametersTabIcon();
		refreshMemberList();
		refreshParameterList();
		updateWindowTitle();
	}


	/**
	 * Create and return the members panel.
	 */
	private JPanel createMembersPanel()
	{
		JPanel membersPanel = new JPanel(new BorderLayout());

		// Anonymous subclass overriding the button panel factory so the member table gets
		// CustomTableButtonPanel, kept in _tableButtonPanel.
		_listPanel = new ListTreatmentCampaignsPanel()
		{
			private static final long serialVersionUID = 1L;


			protected TableButtonPanel createTableButtonPanel()
			{
				_tableButtonPanel = new CustomTableButtonPanel(this.getTable());
				_tableButtonPanel.updateButtonStates();
				
				return _tableButtonPanel;
			}
		};
		
		membersPanel.add(_listPanel, BorderLayout.CENTER);
		
		return membersPanel;
	}


	/**
	 * Create the parameters panel.
	 */
	private ListTreatmentSetParametersPanel createParametersPanel()
	{
		ListTreatmentSetParametersPanel panel = new ListTreatmentSetParametersPanel();

		return panel;
	}


	private void editSelectedTreatmentCampaigns()
	{
		//
		// Open each selected treatment campaign the user is allowed to view.
		//
		int[] selRows = _listPanel.getSelectedModelRows();
		
		for(int i = 0; i < selRows.length; i++)
		{
			// Selected rows are model indexes, so they index straight into the list of treatment
			// campaigns regardless of table sorting.
			CampaignConciseInfoDO camp = _listPanel.getTreatmentCampaigns().get(selRows[i]);
      	
			// Campaigns without view permission in their parent group are skipped without a
			// message.
			if (camp.getHasViewPermissionInParentGroup())
			{
	        	EditCampaignCommand campCmd = new EditCampaignCommand();
	        	campCmd.execute(camp);
			}
		}
	}


	/**
	 * Update the set by adding campaigns.
	 */
	public void updateSet(List<CampaignConciseInfoDO> addedCamps)
	{
		// Either list may be null on a set with no members yet, so it is created and stored back
		// in the DO before ids are appended.
		List<String> referencedCamps = _campSetDO.getCampaignsReferenced();
		if (referencedCamps == null)
		{
			referencedCamps = new ArrayList<String>();
			_campSetDO.setCampaignsReferenced(referencedCamps);
		}

		List<String> referencedCampsPriority = _campSetDO.getCampaignsReferencedPriority();

		if (referencedCampsPriority == null)
		{
			referencedCampsPriority = new ArrayList<String>();
			_campSetDO.setCampaignsReferencedPriority(referencedCampsPriority);
		}

		for (CampaignConciseInfoDO addedCamp : addedCamps)
		{
			// Each new id goes to the end of both lists, so added campaigns take the lowest
			// priority in the order given.
			referencedCamps.add(addedCamp.getId());

			referencedCampsPriority.add(addedCamp.getId());
		}

		refreshMemberList();
		refreshParameterList();
		_isModified = true;
		updateWindowTitle();
	}

	/**
	 * Button panel for the member table that keeps the DO's id lists in step with the table rows
	 * and disables editing on read-only sets.
	 */
	private class CustomTableButtonPanel extends TableButtonPanel
	{
		private static final long serialVersionUID = 1L;

		public CustomTableButtonPanel(MATable table)
		{
			super(table, 103);
			setAddToolTip(AppResources.getResource("TreatmentCampaignSetPanel.addMember.tip"));
			setRemoveToolTip(AppResources.getResource("TreatmentCampaignSetPanel.delMember.tip"));
			setAllowMultipleEdit(true);
		}


		protected void onAdd()
		{
			SelectTreatmentCampaignSetMembersCommand cmd = new SelectTreatmentCampaignSetMembersCommand(_campSetDO);
			cmd.execute(TreatmentCampaignSetPanel.this);
		}


		protected void onRemove()
		{
			// Rows are captured before super.onRemove() deletes the selected ones, so the two
			// snapshots can be compared to find which campaigns went.
			List<CampaignConciseInfoDO> oldCampList = ((MutableTableModel)_listPanel.getTableModel()).getAllRows();
			
			super.onRemove();
			
			//
			// now recreate the _campaignsReferenced list from the TreatmentCampaigns table
			// 
			List<CampaignConciseInfoDO> newCampList = ((MutableTableModel)_listPanel.getTableModel()).getAllRows();
			
			// Both lists are used without a null check, so removal expects them to exist, as they
			// do once members have been loaded or added.
			List<String> referencedCamps = _campSetDO.getCampaignsReferenced();
			List<String> referencedCampsPriority = _campSetDO.getCampaignsReferencedPriority();

			for (CampaignConciseInfoDO campConcise : oldCampList)
			{
				if (!newCampList.contains(campConcise))
				{
					// Removal is by id, which drops the first matching entry from each list.
					referencedCamps.remove(campConcise.getId());

					referencedCampsPriority.remove(campConcise.getId());
				}
			}

			_isModified = true;
			refreshParameterList();
			updateWindowTitle();
		}
	
	
		protected void onMoveUp()
		{
			super.onMoveUp();
			// After the table moves the rows, the priority list is rebuilt to match the new row
			// order.
			recreatePriorityList();
			_isModified = true;
			updateWindowTitle();
		}
	
	
		protected void onMoveDown()
		{
			super.onMoveDown();
			recreatePriorityList();
			_isModified = true;
			updateWindowTitle();
		}

		
		protected void onEdit()
		{
			editSelectedTreatmentCampaigns();
		}
	
		
		protected boolean shouldEnableAdd()
		{
			if (_campSetDO.isReadOnly())
			{
				return false;
			}

			return super.shouldEnableAdd();
		}
		
		
		protected boolean shouldEnableRemove()
		{
			if (_campSetDO.isReadOnly())
			{
				return false;
			}
			
			return super.shouldEnableRemove();
		}
	
		
		protected boolean shouldEnableMoveUp()
		{
			// Reordering is blocked while campaigns are invisible, since recreatePriorityList
			// rebuilds priorities from table rows only and would drop the invisible ids.
			if (_campSetDO.isReadOnly() || _invisibleTreatmentCampaignsCount > 0)
			{
				return false;
			}
			
			return super.shouldEnableMoveUp();
		}
		
		
		protected boolean shouldEnableMoveDown()
		{
			if (_campSetDO.isReadOnly() || _invisibleTreatmentCampaignsCount > 0)
			{
				return false;
			}

			return super.shouldEnableMoveDown();
		}

		
		@SuppressWarnings("unchecked")
		private void recreatePriorityList()
		{
			List<CampaignConciseInfoDO> camps = ((MutableTableModel)_listPanel.getTableModel()).getAllRows();
			
			List<String> referencedCampsPriority = _campSetDO.getCampaignsReferencedPriority();
			// Clears and refills the same list object held by the DO; the referenced list is left
			// as it is.
			referencedCampsPriority.clear();
			
			for (CampaignConciseInfoDO campConcise : camps)
			{
				referencedCampsPriority.add(campConcise.getId());			
			}
		}
	}
	

	private void refreshMemberList()
	{
		RefreshTreatmentCampaignSetMembersCommand cmd = new RefreshTreatmentCampaignSetMembersCommand(_campSetDO);
		cmd.execute(_listPanel);
	}


	private void refreshParameterList()
	{
		// Receives this panel as well as the DO, so the command can reach the panel as well as the
		// list it is executed on.
		RefreshTreatmentCampaignSetParametersCommand cmd = new RefreshTreatmentCampaignSetParametersCommand(_campSetDO, this);
		cmd.execute(_listPanel);
	}


	public void updateParameterPanel(List<CampaignConciseInfoDO> data, TreatmentCampaignSetDO campSetDO)
	{
		// Replaces the DO without recomputing the invisible count or setting the modified flag.
		_campSetDO = campSetDO;

		_parametersPanel.refreshParameters(data, _campSetDO);
	}


	private void updateMembersTabIcon()
	{
		// Tab 0 is the members tab; the icon shows only while at least one campaign is invisible.
		_tabPane.setIconAt(
				0,
				_invisibleTreatmentCampaignsCount > 0 ? 
						AppHelper.getIcon("res/MessageInform_16.gif") : null);

		Object[] counts = new Object[1];
		counts[0] = new Integer(_invisibleTreatmentCampaignsCount);
		
		// Example: a count of 3 fills the format with 3; a count of 1 switches to the singular
		// text; at 0 the tooltip is cleared.
		String msg = AppResources.getResource("TreatmentCampaignSetPanel.outOfSyncWarning.fmt", counts);

		if (_invisibleTreatmentCampaignsCount == 1)
		{
			msg = AppResources.getResource("TreatmentCampaignSetPanel.outOfSyncWarningSingle.txt");
		}

		_tabPane.setToolTipTextAt(
				0,
				_invisibleTreatmentCampaignsCount > 0 ? msg : null);
	}


	private void updateParametersTabIcon()
	{
		// Tab 1 is the parameters tab, given the same icon rule as the members tab with its own
		// parameter wording.
		_tabPane.setIconAt(
				1,
				_invisibleTreatmentCampaignsCount > 0 ? 
						AppHelper.getIcon("res/MessageInform_16.gif") : null);

		Object[] counts = new Object[1];
		counts[0] = new Integer(_invisibleTreatmentCampaignsCount);

		String msg = AppResources.getResource("TreatmentCampaignSetPanel.paramsOutOfSyncWarning.fmt", counts);

		if (_invisibleTreatmentCampaignsCount == 1)
		{
			msg = AppResources.getResource("TreatmentCampaignSetPanel.paramsOutOfSyncWarningSingle.txt");
		}

		_tabPane.setToolTipTextAt(
				1,
				_invisibleTreatmentCampaignsCount > 0 ? msg : null);
	}
}
