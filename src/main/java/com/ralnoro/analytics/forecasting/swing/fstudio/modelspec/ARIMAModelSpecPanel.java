/*
 * Builds the ARIMA model specification panel. Six option cards (specification, independent
 * variables, predefined variables, outlier variables, events and estimation) go into a
 * ModelSpecificationScreen together with a navigation tree and the keys that tie tree rows to
 * cards; the screen's view then fills this panel. The constructor must create the keys first,
 * because the key array, tree and row data are built from them. Only after the screen exists can
 * each card be given a reference to it. updateContext passes a new user context to the event card
 * and its model, and close closes the screen.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec;

import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.views.CardViewable;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.views.Selectable;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.ARIMASpecCard;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.EstimationCard;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.EventCard;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.IndependentVariableCard;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.OutlierVariableCard;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.PreDefinedVariableCard;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.models.ARIMASpecCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.models.EstimationCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.models.EventCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.models.IndependentVariableCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.models.OutlierVariableCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.models.PreDefinedVariableCardModel;
import com.ralnoro.analytics.forecasting.client.api.modelspec.ModelSpecificationFactory;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.DefaultProjectContext;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;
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

/*****************************************************************
 *
 * This is a panel for specifying the ARIMA model options.  A
 * ModelSpecificationScreen is created, filled in with the
 * forecast studio ARIMA cards, and laid out in this panel.
 *
 */
class ARIMAModelSpecPanel extends BaseModelSpecPanel implements Selectable 
{
	protected ForecastingProject project;
	protected ForecastableUnitHolder holder;

	/**
	 * Created once in the constructor, and closed through close.
	 */
	protected ModelSpecificationScreen modelSpecScreen;
	protected ModelContext modelContext;


	private static ResourceBundle _rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.resources");
	/**
	 * Each key pairs an internal id, such as "arima.events", with its localized label stripped of
	 * mnemonic marks. The same objects are placed in the tree nodes and in the key array, so the
	 * tree and the screen share the same instances.
	 */
	private ComboPair specKey;
	private ComboPair indVarsKey;
	private ComboPair predefVarsKey;
	private ComboPair outlierVarsKey;
	private ComboPair eventsKey;
	private ComboPair estimationKey;


	/**
	 * Filled by getCards during construction and null before that.
	 */
	private ARIMASpecCard arimaSpecCard;
	protected IndependentVariableCard independentVariableCard;
	protected PreDefinedVariableCard preDefinedVariableCard;
	protected OutlierVariableCard outlierVariableCard;
	protected EventCard eventCard;
	/**
	 * Kept in a field so that updateContext can reach the event model after construction.
	 */
	protected EventCardModel eventModel;

	/**
	 * Creates an ARIMAModelSpecPanel.
	 * 
	 */
	public ARIMAModelSpecPanel(String title, ModelContext modelContext) {
		this.modelContext = modelContext;

		// Must run before the screen is built. Otherwise the key array and tree nodes would hold
		// null keys.
		initSelectionKeys();


		// Java evaluates arguments left to right, so getCards runs here and fills the card fields
		// before the null checks below.
		modelSpecScreen = new ModelSpecificationScreen(getSelectionKeys(), getCards(), getTreeModel(), getSelectableTreeRow(), modelContext);


		// Cards get their back-reference only now, because the screen needed the cards when it was
		// constructed.
		if (arimaSpecCard != null)
			arimaSpecCard.setScreen(modelSpecScreen);
		if (independentVariableCard != null)
			independentVariableCard.setScreen(modelSpecScreen);
		if (preDefinedVariableCard != null)
			preDefinedVariableCard.setScreen(modelSpecScreen);
		if (outlierVariableCard != null)
			outlierVariableCard.setScreen(modelSpecScreen);
		if (eventCard != null)
			eventCard.setScreen(modelSpecScreen);
		if (eventModel != null) 
			eventModel.setScreen(modelSpecScreen);

		// The screen's view takes the whole panel and stretches both ways with no insets.
		GridBag.addTo(this, modelSpecScreen.getViewComponent(),0,0,1,1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));
	}

	private void initSelectionKeys() {
		specKey = new ComboPair("arima.specification",              
				Util.getLabelWithoutMnemonic(_rb.getString("ARIMAModelSpecDialog.tree.specification.txt")));
		indVarsKey = new ComboPair("arima.indvars",              
				Util.getLabelWithoutMnemonic(_rb.getString("ARIMAModelSpecDialog.tree.inputs.indVars.txt")));
		predefVarsKey = new ComboPair("arima.predefvars",              
				Util.getLabelWithoutMnemonic(_rb.getString("ARIMAModelSpecDialog.tree.inputs.predefVars.txt")));
		outlierVarsKey = new ComboPair("arima.outliervars",              
				Util.getLabelWithoutMnemonic(_rb.getString("ARIMAModelSpecDialog.tree.inputs.outlierVars.txt")));
		eventsKey = new ComboPair("arima.events",              
				Util.getLabelWithoutMnemonic(_rb.getString("ARIMAModelSpecDialog.tree.inputs.events.txt")));
		estimationKey = new ComboPair("arima.estimation",              
				Util.getLabelWithoutMnemonic(_rb.getString("ARIMAModelSpecDialog.tree.estimation.txt")));
	}

	/**
	 * Each call builds a new tree. Under the root come the specification node, the four input
	 * nodes and finally estimation, which is the same order as the key array.
	 */
	public TreeModel getTreeModel()
	{
		DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(_rb.getString("ARIMAModelSpecDialog.tree.root.txt"));
		DefaultMutableTreeNode specNode = new DefaultMutableTreeNode(specKey); 
		DefaultMutableTreeNode estNode = new DefaultMutableTreeNode(estimationKey); 
		rootNode.add(specNode);
		DefaultMutableTreeNode indVarNode = new DefaultMutableTreeNode(indVarsKey);
		DefaultMutableTreeNode predefVarNode = new DefaultMutableTreeNode(predefVarsKey);
		DefaultMutableTreeNode outlierVarNode = new DefaultMutableTreeNode(outlierVarsKey);
		DefaultMutableTreeNode eventNode = new DefaultMutableTreeNode(eventsKey);
		rootNode.add(indVarNode);
		rootNode.add(predefVarNode);
		rootNode.add(outlierVarNode);
		rootNode.add(eventNode);
		rootNode.add(estNode);
		return new DefaultTreeModel(rootNode);
	}

	public DualAlias[] getSelectionKeys() {
		// This order lines up one to one with the cards array and with the indexes 0 to 5 in
		// getSelectableTreeRow; for example, position 4 is events in all three.
		DualAlias[] selectionKeys = {specKey,indVarsKey,predefVarsKey,outlierVarsKey,eventsKey,estimationKey};
		return selectionKeys;
	}

	/**
	 * Each entry pairs the raw resource label with its row index. Unlike the keys, these labels
	 * are not stripped of mnemonic marks.
	 */
	protected BaseModelSpecPanel.SelectionData[] getSelectableTreeRow() {
		BaseModelSpecPanel.SelectionData[] selectionDataArr = new BaseModelSpecPanel.SelectionData[6];
		selectionDataArr[0] = new BaseModelSpecPanel.SelectionData(_rb.getString("ARIMAModelSpecDialog.tree.specification.txt"),0);
		selectionDataArr[1] = new BaseModelSpecPanel.SelectionData(_rb.getString("ARIMAModelSpecDialog.tree.inputs.indVars.txt"),1);
		selectionDataArr[2] = new BaseModelSpecPanel.SelectionData(_rb.getString("ARIMAModelSpecDialog.tree.inputs.predefVars.txt"),2);
		selectionDataArr[3] = new BaseModelSpecPanel.SelectionData(_rb.getString("ARIMAModelSpecDialog.tree.inputs.outlierVars.txt"),3);
		selectionDataArr[4] = new BaseModelSpecPanel.SelectionData(_rb.getString("ARIMAModelSpecDialog.tree.inputs.events.txt"),4);
		selectionDataArr[5] = new BaseModelSpecPanel.SelectionData(_rb.getString("ARIMAModelSpecDialog.tree.estimation.txt"),5);
		return selectionDataArr;
	}


	/**
	 * Every call creates new card models and cards and overwrites the card fields. A second call
	 * would leave the fields pointing at cards that the screen does not hold. The estimation card
	 * is built inline and not kept.
	 */
	public CardViewable[] getCards() {


		ARIMASpecCardModel specModel =  new ARIMASpecCardModel(modelContext);
		IndependentVariableCardModel independentModel = new IndependentVariableCardModel(modelContext);
		PreDefinedVariableCardModel preDefinedModel = new PreDefinedVariableCardModel(modelContext);
		OutlierVariableCardModel outlierModel = new OutlierVariableCardModel(modelContext);
		// Stored in a field, unlike the other card models, because updateContext and the
		// constructor need it later.
		eventModel = new EventCardModel(modelContext);
		EstimationCardModel estimationModel = new EstimationCardModel(modelContext);
        
		arimaSpecCard = new ARIMASpecCard(specModel);
		independentVariableCard = new IndependentVariableCard(independentModel,false,true);
		preDefinedVariableCard = new PreDefinedVariableCard(preDefinedModel, false, true);
		outlierVariableCard = new OutlierVariableCard(outlierModel);
		eventCard = new EventCard(eventModel, false, true);
        
		CardViewable[] cards = {arimaSpecCard, independentVariableCard,preDefinedVariableCard,outlierVariableCard,eventCard,new EstimationCard(estimationModel)};
		return cards;
	}

	@Override
	public void close() {
		modelSpecScreen.close();
	}

	/**
	 * Only the events card and its model react to a change of user context. This relies on
	 * construction having filled both fields.
	 */
	public void updateContext(UserContext userContext) {
		eventCard.updateCard(userContext);
		eventModel.updateUserContext(userContext);
	}
	/**
	 * The main method creates an ARIMAModelSpecPanel.
	 * 
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception 
	{
		// Uses the platform's native look and feel for the sample panel.
		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		// A project context with no project behind it: a new specification of a monthly series.
		ModelContext context = new DefaultProjectContext(null) {
			// Seasonal length 12, with empty event, independent and adjustment variable lists, so
			// the cards start with no variables to offer.
			public int getSeasonalLength() { return 12; }
			public java.util.List getEvents() { return new java.util.ArrayList(); }
			public java.util.List getIndependentVariables() { return new java.util.ArrayList(); }
			public java.util.List getAdjustmentVariables() { return new java.util.ArrayList(); }
		};
		// The specification is set before construction, because the card models are created from
		// this context inside the constructor.
		context.setModelSpecification(ModelSpecificationFactory.createInstance().createARIMAXModelSpecification());
		// The panel is only constructed here; it is not placed in any window.
		new ARIMAModelSpecPanel(
				_rb.getString("ARIMAModelSpecDialog.dialog.new.title.txt"), context);

	}


}
