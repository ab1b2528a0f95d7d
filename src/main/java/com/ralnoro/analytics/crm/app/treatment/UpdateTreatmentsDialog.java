package com.ralnoro.analytics.crm.app.treatment;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.commands.ValidateUpdateTreatmentsCommand;
import com.ralnoro.analytics.crm.app.table.TableButtonPanel;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Dialog for accepting or rejecting each updated treatment. The update and delete lists are worked
 * out from each row's action in the table, not from the lists passed in.
 */
public class UpdateTreatmentsDialog extends BaseDialog {
	private TreatmentTablePanel      _treatmentTable;
	private JButton                 _acceptAllButton;
	private JButton                 _rejectAllButton;

	private CampaignInterface             _campaign;
	private List                    _currentTreatmentList;	// List of current BC treatment objects
	private List                    _updatedTreatmentList;	// List of updated BC treatment objects
	private JComboBox               _showCombo;
	
	/**
	 * Order matters: index 1 is the reject entry, and selecting it switches the table to rejected
	 * treatments.
	 */
	private Object[] SHOW_VALUES = new String [] {
		AppResources.getResource("UpdateTreatmentsDialog.acceptValue.txt"),
		AppResources.getResource("UpdateTreatmentsDialog.rejectValue.txt")
	};
	
	public UpdateTreatmentsDialog(Dialog owner, CampaignInterface campaign, List currentTreatmentList, List updatedTreatmentList)
	{
		super(owner);
		
		_campaign             = campaign;
		_currentTreatmentList = currentTreatmentList;
		_updatedTreatmentList = updatedTreatmentList;
		
		// The fields are set before init(), so anything built during init can read the campaign
		// and both lists.
		init();
	}
	
	public CampaignInterface getCampaign()
	{
		return _campaign;
	}
	
	// Get a list of treatments to be saved: accepted treatments that are not deleted in BC,
	// and rejected treatments marked so their changes are ignored.
	public List getTreatmentsToBeUpdated()
	{
		List updateList = new ArrayList();
		// Actions other than accept or reject, such as no action, add nothing to the list.
		Iterator iter = _treatmentTable.getTreatmentList().iterator();
		while (iter.hasNext())
		{
			// Get treatment from updated list and it's display action
			TreatmentDO treatment = (TreatmentDO)iter.next();
			String action = _treatmentTable.getTreatmentAction(treatment);
			
			// If the action is accept and the treatment has not been deleted in BC,
			// save the updated treatment.
			if (action.equals(TreatmentTablePanel.ACCEPT_VAL) && !treatment.isDeletedInBC())
			{
				updateList.add(treatment);
			}
			
			// If the action was reject....
			else if (action.equals(TreatmentTablePanel.REJECT_VAL))
			{
				// If the treatment is deleted, reset its ignore version and save it.
				if (treatment.isDeletedInBC())
				{
					treatment.setIgnoreChangesUpToVersion(0);
					updateList.add(treatment);
				}
				
				// We want to mark the treatment in the current list with the value of
				// the rejected treatment indicating the version of the treatment at which
				// changes should be ignored. That marking tells if its rejected, and what
				// is the last version at which that rejection applies. If the treatment
				// changes at future dates, the rejected status will no longer apply.
				else
				{
					// The match uses equals against the current list. If no current treatment
					// matches, the rejected treatment is not saved at all.
					Iterator iter2 = _currentTreatmentList.iterator();
					while (iter2.hasNext())
					{
						// Find parent in current list
						TreatmentDO curTreatment = (TreatmentDO)iter2.next();
						if (curTreatment.equals(treatment))
						{
							// Update parent. Save parent.
							curTreatment.setIgnoreChangesUpToVersion(treatment.getRealVersion());
							// The current treatment is saved, not the updated copy, so its stored
							// content stays as it was.
							updateList.add(curTreatment);
							// Only the first equal entry in the current list is marked.
							break;
						}
					}
				}
			}
		}
		return updateList;
	}
	
	// Get a list of treatments to be deleted. Conditions are:
	// - display action is accept
	// - treatement is deleted in BC.
	public List getTreatmentsToBeDeleted()
	{
		List rval = new ArrayList();
		Iterator iter = _treatmentTable.getTreatmentList().iterator();
		while (iter.hasNext())
		{
			// Get treatment from updated list and it's display action
			TreatmentDO treatment = (TreatmentDO)iter.next();
			String action = _treatmentTable.getTreatmentAction(treatment);

			// If the action is accept and its deleted in BC
			if (action.equals(TreatmentTablePanel.ACCEPT_VAL) && treatment.isDeletedInBC())
			{
				rval.add(treatment);
			}
		}
		return rval;
	}

	// Returns whether or not the current list of updated treatments contains
	// any pending updates which the user has not yet accepted or rejected.
	public boolean updatesPending()
	{
		Iterator iter = _treatmentTable.getTreatmentList().iterator();
		while (iter.hasNext())
		{
			TreatmentDO treatment = (TreatmentDO)iter.next();
			String action = _treatmentTable.getTreatmentAction(treatment);
			// A treatment with no action that is already ignoring changes does not count as
			// pending.
			if (action.equals(TreatmentTablePanel.NONE_VAL) && !treatment.isIgnoringChanges())
			{
				return true;
			}
		}
		return false;
	}

	
	/**
	 * updateControlStates runs last because it uses the accept-all and reject-all buttons, which
	 * only exist once the content panel is built.
	 */
	private void init()
	{
		// Title
		setTitle(AppResources.getResource("UpdateTreatmentsDialog.title"));

		// Init dialog
		initDialog("maug_update_treatments");
		
		// Set the control states for current list 
		updateControlStates();
	}
	
	/**
	 * The top panel spans the full width. The table and its button column share the next row. The
	 * accept-all and reject-all panel sits on the last row.
	 */
	protected JPanel createContentPanel()
	{
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		
		// Show filter
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.weightx = 1.0;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.insets = new Insets(0,0,12,0);
		panel.add(createTopPanel(), gc);

		// Treatment list - expandable
		_treatmentTable = new TreatmentTablePanel(true);
		_treatmentTable.setTreatmentList(_updatedTreatmentList);
		_treatmentTable.setPreferredSize(new Dimension(600,300));
		_treatmentTable.setViewOnDoubleClick(true);
		// This matches the combo's initial index 0, the accept view.
		_treatmentTable.setShowRejectedTreatments(false);	// default - will not display rejected treatments
		_treatmentTable.getTable().setColumnVisible(0, true);
		_treatmentTable.getTable().setColumnVisible(1, true);
		_treatmentTable.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		gc.gridwidth = 1;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(0,0,6,0);
		panel.add(_treatmentTable, gc);

		// Buttons for treatment list
		TreatmentButtonPanel tbp = new TreatmentButtonPanel(_treatmentTable.getTable());
		// Sets the button states before any row is selected.
		tbp.updateButtonStates();
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.weightx = 0;
		gc.weighty = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0,3,0,0);
		panel.add(tbp, gc);
		// weightx is restored so the bottom button row stretches across the dialog.
		gc.weightx = 1.0;
		
		// Accept all and Reject all buttons
		gc.insets = new Insets(0,0,0,Const.BUTTON_GAP);
		panel.add(createButtonPanel(), gc);
		return panel;
	}
	
	private JPanel createTopPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		JLabel showLabel = new JLabel(AppResources.getResource("UpdateTreatmentsDialog.show.control.label"));
		panel.add(showLabel);
		panel.add(Box.createHorizontalStrut(5));
		_showCombo = new JComboBox(SHOW_VALUES);
		_showCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
			_treatmentTable.setShowRejectedTreatments(_showCombo.getSelectedIndex() == 1);
				updateControlStates();
			}
		});
		panel.add(_showCombo);
		panel.add(Box.createHorizontalGlue());
		return panel;
	}
	
	protected void updateControlStates()
	{
		boolean emptyTable = (_treatmentTable.getTable().getRowCount() == 0);
		// Reject all is only offered in the default view, not while rejected treatments are shown.
		_rejectAllButton.setEnabled(!emptyTable && !_treatmentTable.isShowingRejectedTreatments());
		// The row count reflects the current filter, so OK can be disabled even when hidden
		// rejected treatments exist.
		setOKButtonEnabled(!emptyTable);
		_acceptAllButton.setEnabled(!emptyTable);
	}	
	
	protected void handleOKClicked()
	{
		ValidateUpdateTreatmentsCommand cmd = new ValidateUpdateTreatmentsCommand();
		// OK is handled by the command, which gets the whole dialog. Nothing here closes the
		// dialog.
		cmd.execute(this);
	}
	
	private JPanel createButtonPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		_acceptAllButton = new JButton(AppResources.getResource("UpdateTreatmentsDialog.acceptAllButton.txt"));
		_acceptAllButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				_treatmentTable.setAllActions(TreatmentTablePanel.ACCEPT_VAL);
			}
		});
		panel.add(_acceptAllButton);
		panel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
		_rejectAllButton = new JButton(AppResources.getResource("UpdateTreatmentsDialog.rejectAllButton.txt"));
		_rejectAllButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				_treatmentTable.setAllActions(TreatmentTablePanel.REJECT_VAL);
			}
		});
		panel.add(_rejectAllButton);
		panel.add(Box.createHorizontalGlue());
		return panel;
	}
	
	private class TreatmentButtonPanel extends TableButtonPanel
	{
		public TreatmentButtonPanel(JTable table)
		{
			super(table, 8);
			
			// Set a tool tip for the edit button.
			setEditToolTip(AppResources.getResource("UpdateTreatmentsDialog.viewTreatmentContentsBtn.tip"));
		}
		
		// When user clicks edit button
		protected void onEdit()
		{
			_treatmentTable.viewSelectedTreatment();
		}

		// Enable edit only if exactly one treatment is selected and it is not deleted in BC
		protected boolean shouldEnableEdit()
		{
			List selList = _treatmentTable.getSelectedTreatments();
			if (selList.size() == 1)
			{
				TreatmentDO treatment = (TreatmentDO)selList.get(0);
				// Guards against a null entry in the selection list.
				if (treatment != null)
					return !treatment.isDeletedInBC();
			}
			return false;
		}

	}
}
