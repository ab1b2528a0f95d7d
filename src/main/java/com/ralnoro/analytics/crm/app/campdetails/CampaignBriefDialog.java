package com.ralnoro.analytics.crm.app.campdetails;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.commands.BriefRemoveTreatmentsCommand;
import com.ralnoro.analytics.crm.app.commands.BriefUpdateTreatmentsCommand;
import com.ralnoro.analytics.crm.app.commands.SelectTreatmentsCommand;
import com.ralnoro.analytics.crm.app.table.TableButtonPanel;
import com.ralnoro.analytics.crm.app.treatment.TreatmentTablePanel;
import com.ralnoro.analytics.crm.app.udf.FieldInfoDOPanel;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

/////////////////////////////////////////////////////////////////////////
//
// Class:        CampaignBriefDialog
//
// Description:  Dialog that allows campaign brief to be edited.
//
/////////////////////////////////////////////////////////////////////////
public class CampaignBriefDialog extends BaseDialog
{
	// Instance data
	private CampaignDO _campData;
	private CampaignInterface _campaign;
	private CampaignDetailsPanel _detailsPanel;
	private CampaignBudgetPanel _budgetPanel;
	private FieldInfoDOPanel _udfPanel;
	private TreatmentTablePanel _treatmentPanel;
	private JTabbedPane _tabPane;
	private JButton _updateTreatmentsButton;

	//////////////////////////////////////////////////////////////////////
	// Public Methods
	//////////////////////////////////////////////////////////////////////

	/** Constructor.
	 * @param owner	Owning frame
	 */
	public CampaignBriefDialog(Frame owner, CampaignDO data, boolean treatmentsOutOfSync, CampaignInterface campaign) 
	{
		super(owner);

		// The title is formatted from the campaign name, so data must not be null.
		setTitle(AppResources.getResource("CampaignBriefDialog.title.fmt", new Object[] {data.getName()}));
		_campData = data;
		_campaign = campaign;
		// init must run before setTreatmentsOutOfSync, which uses the tab pane and the update
		// button that init creates.
		init();
		setTreatmentsOutOfSync(treatmentsOutOfSync);
	}

	/** Returns campaign brief data from the dialog.
	 */
	public CampaignDO getUpdatedCampData()
	{
		// Writes the edited values back into the same CampaignDO that was passed to the
		// constructor, and returns that instance.
		_detailsPanel.getCampDetails(_campData);
		_budgetPanel.updateCampData(_campData);
		_campData.getDefinition().getBriefData().setUserDefinedFields(_udfPanel.getFieldInfoList());
		// The treatment universe is replaced by whatever the table holds now, including any adds
		// and removes made through the commands.
		_campData.setTreatmentUniverse(_treatmentPanel.getTreatmentList());
		return _campData;
	}

	/** Returns campaign.
	 */
	public CampaignInterface getCampaign()
	{
		return _campaign;
	}

	/** Returns list of TreatmentDO's that are selected in table. */
	public List getSelectedTreatments()
	{
		return _treatmentPanel.getSelectedTreatments();
	}
	
	/** Removes selected treatments from the table. */
	public void removeSelectedTreatments()
	{
		_treatmentPanel.removeSelectedTreatments();
	}
	
	/** Update treatments in the table.  Adds treatments not in list and replaces treatments in list that
	 * match (based on id).
	 * @param treatments	TreatmentDO's to update.
	 */
	public void updateTreatments(List treatments)
	{
		_treatmentPanel.updateTreatments(treatments);
	}

	/** Remove treatments from table.
	 * @param treatments	List of TreatmentDO's to remove
	 */
	public void removeTreatments(List treatments)
	{
		_treatmentPanel.removeTreatments(treatments);
	}
	
	/** Returns the list of TreatmentDO's in the dialog
	 */
	public List getTreatmentList()
	{
		return _treatmentPanel.getTreatmentList();
	}
	
	/** Set whether treatments are out of sync.  If set to true, the
	 * treatments tab and the update treatments button show a warning icon.
	 */
	public void setTreatmentsOutOfSync(boolean outOfSync)
	{
		// Index 2 is the Treatments tab, fixed by the order in which createTabbedPanel adds tabs.
		// Passing null clears the icon and tooltip once treatments are back in sync.
		_tabPane.setIconAt(2, outOfSync ? AppHelper.getIcon("res/MessageInform_16.gif") : null);
		_tabPane.setToolTipTextAt(2, outOfSync ? AppResources.getResource("PackagePanel.outOfSyncWarning.tip") : null);
		// The button gets the icon even when it was never added to the panel because external
		// treatments are used.
		_updateTreatmentsButton.setIcon(outOfSync ? AppHelper.getIcon("res/MessageInform_16.gif") : null);
	}

	//////////////////////////////////////////////////////////////////////
	// Private Methods
	//////////////////////////////////////////////////////////////////////

	/** Initialize instance data and create view */
	private void init()
	{
		JPanel mainPanel;

		mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		getContentPane().add(mainPanel, BorderLayout.CENTER);

		// The details panel sits above the tabs, so a failure in its validation selects no tab.
		_detailsPanel = new CampaignDetailsPanel(_campData);
		_detailsPanel.setBorder(BorderFactory.createEmptyBorder(0,0,15,0));
		mainPanel.add(_detailsPanel, BorderLayout.NORTH);

		mainPanel.add(createTabbedPanel(), BorderLayout.CENTER);

		mainPanel.add(createButtonPanel(), BorderLayout.SOUTH);

		updateControlStates();
	}

	/** Creates tabbed panel - Details/Budget/Treatments */
	private JComponent createTabbedPanel()
	{
		// Tab order sets the indices used in setTreatmentsOutOfSync and validateData: 0 Details, 1
		// Budget, 2 Treatments. Reordering the tabs means changing those indices too.
		_tabPane = new JTabbedPane();

		// Details tab - contains UDFs.
		_udfPanel = new FieldInfoDOPanel(_campData.getDefinition().getBriefData().getUserDefinedFields());
		_udfPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		_udfPanel.setPreferredSize(new Dimension(300, 200));
		_tabPane.addTab(AppResources.getResource("CampaignBriefDialog.tab.details.txt"), _udfPanel);

		// Budget tab
		_budgetPanel = new CampaignBudgetPanel(_campData);
		_tabPane.addTab(AppResources.getResource("CampaignBriefDialog.tab.budget.txt"), _budgetPanel);

		_tabPane.addTab(AppResources.getResource("CampaignBriefDialog.tab.treatments.txt"), createTreatmentPanel());

		return _tabPane;
	}
	
	/** Creates panel that contains treatments table. */
	private JPanel createTreatmentPanel()
	{
		JPanel panel;
		TreatmentButtonPanel tbp;
		GridBagConstraints gc;

		panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		gc = new GridBagConstraints();

		_treatmentPanel = new TreatmentTablePanel();
		_treatmentPanel.setTreatmentList(_campData.getTreatmentUniverse());
		_treatmentPanel.setPreferredSize(new Dimension(300, 200));
		// Double-click opens a treatment only when treatments are not external. The update button
		// is added under the same condition.
		_treatmentPanel.setViewOnDoubleClick(!AppHelper.useExternalTreatments());
		_treatmentPanel.getTable().setAllowSort(false);

		// The table takes all spare space in both directions.
		gc.gridwidth = 1;
		gc.weightx = 1;
		gc.weighty = 1;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.insets = new Insets(0,0,0,0);
		panel.add(_treatmentPanel, gc);

		tbp = new TreatmentButtonPanel(_treatmentPanel.getTable());
		tbp.updateButtonStates();
		// REMAINDER ends the row, so anything added after the button panel starts a new row.
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.weightx = 0;
		gc.weighty = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0,3,0,0);
		panel.add(tbp, gc);

		// Update treatments button
		_updateTreatmentsButton = new JButton(AppResources.getResource("CampaignBriefDialog.updateTreatmentsBtn.txt"));
		// Created even when it is not shown, so setTreatmentsOutOfSync can set its icon without a
		// null check.
		_updateTreatmentsButton.addActionListener(new ActionListener() 
			{
				public void actionPerformed(ActionEvent evt)
				{
					BriefUpdateTreatmentsCommand cmd;

					cmd = new BriefUpdateTreatmentsCommand();
					// The command gets the whole dialog rather than the table panel.
					cmd.execute(CampaignBriefDialog.this);
				}
			});

		// gc is reused from the button panel, so gridwidth is still REMAINDER and the button gets
		// its own row. With fill NONE it keeps its preferred size, anchored at the north-west.
		gc.weightx = 1;
		gc.insets = new Insets(6,0,0,0);
		if	(! AppHelper.useExternalTreatments())
			panel.add(_updateTreatmentsButton, gc);

		return panel;
	}

	/** Creates OK/Cancel/Help buttons for dialog */
	private JPanel createButtonPanel()
	{
		JPanel buttonPanel;

		buttonPanel = new JPanel();
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(10,0,0,0));
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.add(Box.createHorizontalGlue());

		// "OK" button

		buttonPanel.add(createOKButton());
		buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));

		// "Cancel" button

		buttonPanel.add(createCancelButton());

		// "Help" button

		buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
		buttonPanel.add(createHelpButton("maug_campaign_brief"));

		return buttonPanel;
	}//createButtonPanel

	//////////////////////////////////////////////////////////////////////
	// Inherited Methods
	//////////////////////////////////////////////////////////////////////

	/** Validate data.  Used by OK button.
	 * @returns true if valid.
	 */
	@Override
	protected boolean validateData()
	{
		boolean rval = true;

		// Checks run in the order details, budget, UDF, treatments. They stop at the first failure
		// and switch to the tab that holds the bad input.
		rval = _detailsPanel.validateData();
		
		// Verify budget controls are valid
		if	(rval)		
			if	(! _budgetPanel.validateData())
			{
				// Index 1 is the Budget tab.
				_tabPane.setSelectedIndex(1);
				rval = false;
			}

		// Verify UDF controls are valid
		if	(rval)
		{
			rval = _udfPanel.validateData();
			if	(! rval)
				_tabPane.setSelectedIndex(0);
		}

		if	(rval)
		{
			rval = _treatmentPanel.validateData();
			if	(! rval)
				_tabPane.setSelectedIndex(2);
		
		}
		
		return rval;
	}//validateData

	//////////////////////////////////////////////////////////////////////
	// Private Classes
	//////////////////////////////////////////////////////////////////////

	/** Button panel used to setup treatment button panel. */
	private class TreatmentButtonPanel extends TableButtonPanel
	{
		//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
		// Constructor
		//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
		public TreatmentButtonPanel(JTable table)
		{
			// Button flags; flag 8 is only set when external treatments are not used.
			super(table, 3 | (! AppHelper.useExternalTreatments() ? 8 : 0) | 0x60);

			setAddToolTip(AppResources.getResource("TreatmentTablePanel.addButton.tip"));
			setRemoveToolTip(AppResources.getResource("TreatmentTablePanel.removeButton.tip"));
			setEditToolTip(AppResources.getResource("TreatmentTablePanel.editButton.tip"));
		}

		//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
		// onAdd
		//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
		/** Called when "+" button is pressed.  Method displays dialog
		 * that allows adding treatments to campaign.
		 */
		@Override
		protected void onAdd()
		{
			SelectTreatmentsCommand cmd;

			cmd = new SelectTreatmentsCommand();
			// Unlike onRemove, this command works on the table panel, not on the dialog.
			cmd.execute(_treatmentPanel);
		}//onAdd

		//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
		// onRemove
		//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
		/** Called when "delete" button is pressed.  Removes treatments
		 * from list.
		 */
		@Override
		protected void onRemove()
		{
			BriefRemoveTreatmentsCommand cmd;

			cmd = new BriefRemoveTreatmentsCommand();
			// Removal goes through the dialog rather than directly through the table panel.
			cmd.execute(CampaignBriefDialog.this);
		}//onRemove

		//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
		// onEdit
		//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
		@Override
		protected void onEdit()
		{
			_treatmentPanel.viewSelectedTreatment();
		}//onEdit
	}
}//class CampaignBriefDialog
