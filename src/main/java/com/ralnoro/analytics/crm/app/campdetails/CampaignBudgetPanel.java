/*
 * Lets the user view and edit a campaign's minimum and maximum number of offers and its minimum
 * and maximum budget, using four formatted text fields. The constructor seeds the fields from the
 * campaign. validateData checks each minimum against its maximum. updateCampData copies the field
 * values back into a campaign object. The fields are read-only when the campaign belongs to an
 * optimization group. The offer fields hold Integer values and the budget fields hold Double
 * values, and the casts in the validation and copy-back methods rely on that.
 */
package com.ralnoro.analytics.crm.app.campdetails;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.utils.CurrencyFormatter;
import com.ralnoro.analytics.crm.app.utils.IntFormatter;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/////////////////////////////////////////////////////////////////////////
//
// Class:        CampaignBudgetPanel
//
// Description:  Panel that displays campaign budget - minimum and maximum 
// offers and budgets.
//
/////////////////////////////////////////////////////////////////////////
public class CampaignBudgetPanel extends JPanel
{
	// Instance data
	private JFormattedTextField _minOffersField;
	private JFormattedTextField _maxOffersField;
	private JFormattedTextField _minBudgetField;
	private JFormattedTextField _maxBudgetField;

	//////////////////////////////////////////////////////////////////////
	// Public Methods
	//////////////////////////////////////////////////////////////////////

	/** Constructor.
	 */
	public CampaignBudgetPanel(CampaignDO campData) 
	{
		init(campData);
	}

	/** Update campaign data with budget data on this panel.
	 */
	public void updateCampData(CampaignDO campData)
	{
		// getValue returns the field's committed value, boxed as set in init, so each cast matches
		// the Integer or Double type stored there.
		campData.setMinNumOffers(((Integer)_minOffersField.getValue()).intValue());
		campData.setMaxNumOffers(((Integer)_maxOffersField.getValue()).intValue());
		campData.setMinBudget(((Double)_minBudgetField.getValue()).doubleValue());
		campData.setMaxBudget(((Double)_maxBudgetField.getValue()).doubleValue());
	}

	/** Validates panel's controls.
	 */
	public boolean validateData()
	{
		// Both checks always run, so the user can see two messages in a row, and either failure
		// makes the method return false.
		boolean rval = true;

		// Verify min, max offers
		if	(! (((Integer)_minOffersField.getValue()).intValue() == -1 &&
				((Integer)_maxOffersField.getValue()).intValue() == -1) &&
			((Integer)_minOffersField.getValue()).intValue() > 
			((Integer)_maxOffersField.getValue()).intValue() &&
			((Integer)_maxOffersField.getValue()).intValue() != -1)
		{
			// Fails only when min > max and max is not -1; e.g. min 5, max 3 fails, while min 5,
			// max -1 and min -1, max 3 both pass.
			Message.showMessage(this, "CampaignBriefDialog.offers.error.txt");
			rval = false;
		}

		// Verify min, max budgets
		if	(! (((Double)_minBudgetField.getValue()).doubleValue() == -1 &&
				((Double)_maxBudgetField.getValue()).doubleValue() == -1) &&
			(Double)_minBudgetField.getValue() > (Double)_maxBudgetField.getValue() &&
			((Double)_maxBudgetField.getValue()).doubleValue() != -1)
		{
			// Same rule for budgets: a maximum of -1 accepts any minimum, otherwise min must not
			// exceed max.
			Message.showMessage(this, "CampaignBriefDialog.budget.error.txt");
			rval = false;
		}

		return rval;
	}//validateData

	//////////////////////////////////////////////////////////////////////
	// Private Methods
	//////////////////////////////////////////////////////////////////////

	/** Initialize instance data and create view */
	private void init(CampaignDO campData)
	{
		GridBagConstraints gc;

		// The constraints are reused, so the budget panel inherits anchor, weightx, fill and
		// insets from the offers panel.
		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		gc = new GridBagConstraints();

		// Create offers panel
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0,0,10,0);
		// The offers panel lands in row 0; only gridy changes before the budget panel is added.
		add(createOfferPanel(campData), gc);

		// Create budget panel
		gc.gridy = 1;
		// The budget row takes all extra vertical space, so both titled panels stay packed at the
		// top.
		gc.weighty = 1;
		add(createBudgetPanel(campData), gc);
	}//init

	/** Creates offer panel - contains min and max number of offer fields. */
	private JPanel createOfferPanel(CampaignDO campData)
	{
		JPanel panel;
		JLabel label;
		GridBagConstraints gc;

		panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createTitledBorder(AppResources.getResource("CampaignBriefDialog.budget.numberOfOffers.txt")));
		gc = new GridBagConstraints();

		// Min offer field

		gc.anchor = GridBagConstraints.WEST;
		label = new JLabel(AppResources.getResource("CampaignBriefDialog.budget.minimum.txt"));
		gc.insets = new Insets(5,5,10,5);
		panel.add(label, gc);

		_minOffersField = new JFormattedTextField(new IntFormatter(0, Integer.MAX_VALUE, true));
		// Boxed as Integer because updateCampData and validateData cast the value back to Integer.
		_minOffersField.setValue(new Integer(campData.getMinNumOffers()));
		// Not editable when the campaign is a member of an optimization group.
		_minOffersField.setEditable(! campData.isMemberOfOptimizeGroup());
		_minOffersField.setColumns(10);
		// Pinning the minimum to the 10-column preferred size stops GridBagLayout from shrinking
		// the field to nothing when space is tight.
		_minOffersField.setMinimumSize(_minOffersField.getPreferredSize());
		_minOffersField.setHorizontalAlignment(JTextField.RIGHT);
		gc.gridx = 1;
		// The 50-pixel right inset separates the minimum pair from the maximum label.
		gc.insets = new Insets(5,0,10,50);
		panel.add(_minOffersField, gc);

		// Max offer field

		label = new JLabel(AppResources.getResource("CampaignBriefDialog.budget.maximum.txt"));
		gc.gridx = 2;
		gc.insets = new Insets(5,0,10,5);
		panel.add(label, gc);

		_maxOffersField = new JFormattedTextField(new IntFormatter(0, Integer.MAX_VALUE, true));
		_maxOffersField.setValue(new Integer(campData.getMaxNumOffers()));
		// Follows the same optimization-group rule as the minimum field.
		_maxOffersField.setEditable(! campData.isMemberOfOptimizeGroup());
		_maxOffersField.setColumns(10);
		_maxOffersField.setMinimumSize(_maxOffersField.getPreferredSize());
		_maxOffersField.setHorizontalAlignment(JTextField.RIGHT);
		gc.gridx = 3;
		gc.insets = new Insets(5,0,10,5);
		panel.add(_maxOffersField, gc);

		return panel;
	}

	/** Creates budget panel - contains min and max budget fields. */
	private JPanel createBudgetPanel(CampaignDO campData)
	{
		JPanel panel;
		JLabel label;
		GridBagConstraints gc;

		panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createTitledBorder(AppResources.getResource("CampaignBriefDialog.budget.campaignBudget.txt")));
		gc = new GridBagConstraints();

		// Min budget field

		gc.anchor = GridBagConstraints.WEST;
		label = new JLabel(AppResources.getResource("CampaignBriefDialog.budget.minimum.txt"));
		gc.insets = new Insets(5,5,10,5);
		panel.add(label, gc);

		_minBudgetField = new JFormattedTextField(new CurrencyFormatter());
		// Boxed as Double to match the casts in updateCampData and validateData.
		_minBudgetField.setValue(new Double(campData.getMinBudget()));
		// Not editable when the campaign is a member of an optimization group.
		_minBudgetField.setEditable(! campData.isMemberOfOptimizeGroup());
		_minBudgetField.setColumns(10);
		_minBudgetField.setMinimumSize(_minBudgetField.getPreferredSize());
		_minBudgetField.setHorizontalAlignment(JTextField.RIGHT);
		gc.gridx = 1;
		// The same 50-pixel gap as in the offers panel keeps both panels laid out alike.
		gc.insets = new Insets(5,0,10,50);
		panel.add(_minBudgetField, gc);

		// Max budget field

		label = new JLabel(AppResources.getResource("CampaignBriefDialog.budget.maximum.txt"));
		gc.gridx = 2;
		gc.insets = new Insets(5,0,10,5);
		panel.add(label, gc);

		_maxBudgetField = new JFormattedTextField(new CurrencyFormatter());
		_maxBudgetField.setValue(new Double(campData.getMaxBudget()));
		// Follows the same optimization-group rule as the minimum budget field.
		_maxBudgetField.setEditable(! campData.isMemberOfOptimizeGroup());
		_maxBudgetField.setColumns(10);
		_maxBudgetField.setMinimumSize(_maxBudgetField.getPreferredSize());
		_maxBudgetField.setHorizontalAlignment(JTextField.RIGHT);
		gc.gridx = 3;
		gc.insets = new Insets(5,0,10,5);
		panel.add(_maxBudgetField, gc);

		return panel;
	}
}//class CampaignBudgetPanel
