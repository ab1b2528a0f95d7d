package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec;

import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.views.CardViewable;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.views.Selectable;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.client.api.modelspec.ModelSpecificationFactory;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.DefaultProjectContext;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.multipleregression.MultipleRegressionEventCard;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.multipleregression.MultipleRegressionIndVarCard;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.multipleregression.MultipleRegressionSpecCard;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.multipleregression.models.MultipleRegressionEventCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.multipleregression.models.MultipleRegressionIndVarCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ComboPair;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.DualAlias;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

/**
 * The panel that will display the following model components:
 * <ul>
 * <li>Multiple Regression Specification
 * <li>Independent Variables
 * <li>Events
 * </ul>
 * 
 */
class MultipleRegressionModelPanel extends BaseModelSpecPanel
		implements Selectable {

	protected ForecastingProject project;
	protected ForecastableUnitHolder holder;
	
	protected ModelSpecificationScreen modelSpecScreen;

	protected ModelContext modelContext;
	/**
	 * Contains error dialogs, localized names, descriptions,...
	 */
	private static ResourceBundle _rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.resources");

	/** Maps Setting panes to the corresponding JCombo values. */
	private ComboPair specVarsKey;

	/** Maps Setting panes to the corresponding JCombo values. */
	private ComboPair indVarsKey;

	/** Maps Setting panes to the corresponding JCombo values. */
	private ComboPair eventsKey;

	/** Pane in which to specify the independent variables */
	private MultipleRegressionIndVarCard multipleRegressionIndVarCard;

	/** Pane in which to specify events for the multiple regression model. */
	private MultipleRegressionEventCard multipleRegressionEventCard;

	/** Event model containing all of the relevant event objects */
	private MultipleRegressionEventCardModel multiRegEventModel;

	/** Pane in which to specify various model settings */
	private MultipleRegressionSpecCard multipleRegressionSpecCard;


	/**
	 * initSelectionKeys must run first, since getSelectionKeys and getTreeModel read the keys.
	 * getCards, evaluated as an argument, creates the cards and the event model that receive the
	 * screen afterwards.
	 */
	public MultipleRegressionModelPanel(String title, ModelContext modelContext) 
		{
		this.modelContext=modelContext;
		this.modelContext.setHelpID("fsapp_multipleregmain");
		initSelectionKeys();
		modelSpecScreen = new ModelSpecificationScreen(getSelectionKeys(),
				getCards(), getTreeModel(), getSelectableTreeRow(), modelContext);
		// The screen can only be handed to the cards after it is built from them, so it is set
		// here rather than in getCards.
		if (multipleRegressionSpecCard != null)
			multipleRegressionSpecCard.setScreen(modelSpecScreen);
		if (multipleRegressionIndVarCard != null)
			multipleRegressionIndVarCard.setScreen(modelSpecScreen);
		if (multipleRegressionEventCard != null)
			multipleRegressionEventCard.setScreen(modelSpecScreen);
		if (multiRegEventModel != null)
			multiRegEventModel.setScreen(modelSpecScreen);
		GridBag.addTo(this, modelSpecScreen.getViewComponent(), 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));
		}

	private void initSelectionKeys() {
		// Each key pairs a fixed id with the localized label, stripped of its mnemonic marker.
		specVarsKey = new ComboPair("multireg.specvars", Util
				.getLabelWithoutMnemonic(_rb
						.getString("MultipleRegressionModelDialog.tree.inputs.spec.txt")));
		indVarsKey = new ComboPair("multireg.indvars", Util
				.getLabelWithoutMnemonic(_rb
						.getString("MultipleRegressionModelDialog.tree.inputs.indVars.txt")));
		eventsKey = new ComboPair("multireg.events", Util
				.getLabelWithoutMnemonic(_rb
						.getString("MultipleRegressionModelDialog.tree.inputs.events.txt")));
	}

	/**
	 * Method to retrieve the tree model for the Multiple Regression version of
	 * the model specification screen.
	 * 
	 * @return TreeModel - use in model spec screen.
	 */
	public TreeModel getTreeModel() {

		// root node
		DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(_rb
				.getString("MultipleRegressionModelDialog.tree.root.txt"));

		// settings node, children under root
		DefaultMutableTreeNode specVarNode = new DefaultMutableTreeNode(
				specVarsKey);
		DefaultMutableTreeNode indVarNode = new DefaultMutableTreeNode(
				indVarsKey);
		DefaultMutableTreeNode eventNode = new DefaultMutableTreeNode(eventsKey);

		// add nodes to root node
		rootNode.add(specVarNode);
		rootNode.add(indVarNode);
		rootNode.add(eventNode);

		return new DefaultTreeModel(rootNode);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.common.views.Selectable#getSelectionKeys()
	 */
	public DualAlias[] getSelectionKeys() {
		DualAlias[] selectionKeys = { specVarsKey, indVarsKey, eventsKey };
		return selectionKeys;
	}

	/**
	 * Indices 0, 1 and 2 point to the cards in the order getCards returns them. These labels are
	 * taken as stored, not stripped of mnemonics like the keys.
	 */
	protected BaseModelSpecPanel.SelectionData[] getSelectableTreeRow() {
		BaseModelSpecPanel.SelectionData[] selectionDataArr = new BaseModelSpecPanel.SelectionData[3];
		selectionDataArr[0] = new BaseModelSpecPanel.SelectionData(_rb
				.getString("MultipleRegressionModelDialog.tree.inputs.spec.txt"), 0);
		selectionDataArr[1] = new BaseModelSpecPanel.SelectionData(_rb
				.getString("MultipleRegressionModelDialog.tree.inputs.indVars.txt"), 1);
		selectionDataArr[2] = new BaseModelSpecPanel.SelectionData(_rb
				.getString("MultipleRegressionModelDialog.tree.inputs.events.txt"), 2);
		return selectionDataArr;
	}

	/**
	 * Required interface implementation. Button/tree panes.
	 * 
	 * @return Returns an array of all viewable cards in the Model Specification
	 *         dialog
	 */
	public CardViewable[] getCards() {

		// initialize the model; the independent variable model is shared by the
		// specification card and the independent variables card
		MultipleRegressionIndVarCardModel multiRegIndVarModel = new MultipleRegressionIndVarCardModel(modelContext);

		// The event model is kept in a field so the constructor can give it the screen.
		multiRegEventModel = new MultipleRegressionEventCardModel(modelContext);

		// initialize the cards themselves
		this.multipleRegressionSpecCard = new MultipleRegressionSpecCard(multiRegIndVarModel);

		// initialize independent vars card
		this.multipleRegressionIndVarCard = new MultipleRegressionIndVarCard(
				multiRegIndVarModel);

		this.multipleRegressionEventCard = new MultipleRegressionEventCard(
				multiRegEventModel);

		// return the cards
		CardViewable[] cards = { multipleRegressionSpecCard,
				multipleRegressionIndVarCard, multipleRegressionEventCard };
		return cards;
	}

	@Override
	public void close() {
		// Relies on the screen created in the constructor.
		modelSpecScreen.close();
	}


	public static void main(String[] args) throws Exception {
		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		// A project context with no project behind it: a new specification of a monthly series.
		ModelContext context = new DefaultProjectContext(null) {
			public int getSeasonalLength() { return 12; }
			public java.util.List getEvents() { return new java.util.ArrayList(); }
			public java.util.List getIndependentVariables() { return new java.util.ArrayList(); }
		};
		context.setModelSpecification(ModelSpecificationFactory.createInstance().createMultipleRegressionSpecification());
		new MultipleRegressionModelPanel(_rb
				.getString("MultipleRegressionModelDialog.new.title"), context);
	}

	public void updateContext(UserContext userContext) {
		// Only the events card gets the new user context. The card exists once the constructor has
		// run getCards.
		multipleRegressionEventCard.updateCard(userContext);
	}
	
}
