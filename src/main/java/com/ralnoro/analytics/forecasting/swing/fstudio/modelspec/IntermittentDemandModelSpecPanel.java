/*
 * Builds the Swing panel for specifying an intermittent demand model: a navigation tree with a
 * setup card and three specification cards (average demand, demand intervals, demand sizes) hosted
 * by a ModelSpecificationScreen. The constructor first creates the selection keys, then hands
 * keys, cards, tree model and selectable rows to the screen, then gives each card that screen and
 * embeds the screen's view. The three spec card models share one IDMCardModel built from the
 * ModelContext. The setup card is given references to the spec cards. close delegates to the
 * screen.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.views.CardViewable;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.views.Selectable;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.intermittentdemand.IDMADMSpecCard;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.intermittentdemand.IDMDIMSpecCard;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.intermittentdemand.IDMDSMSpecCard;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.intermittentdemand.IntermittentDemandSetupCard;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.intermittentdemand.models.IDMADMSpecCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.intermittentdemand.models.IDMCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.intermittentdemand.models.IDMDIMSpecCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.intermittentdemand.models.IDMDSMSpecCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.intermittentdemand.models.IntermittentDemandSetupModel;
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

class IntermittentDemandModelSpecPanel extends BaseModelSpecPanel implements
		Selectable {

	/**
	 * Loaded once per class; getString throws MissingResourceException for any key the bundle
	 * lacks, so every label lookup below fails at construction if a key is missing.
	 */
	private static java.util.ResourceBundle _rb = java.util.ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.resources");

	private ModelContext modelContext;
	private SmoothingIDMCardModel IDMADMmodel;
	private SmoothingIDMCardModel IDMDIMmodel;
	private SmoothingIDMCardModel IDMDSMmodel;
	private IDMCardModel IDMcardmodel;
	

	private ModelSpecificationScreen screen;

	private ComboPair setupKey;
	private ComboPair admSpecKey;
	private ComboPair admOptionsKey;
	private ComboPair diSpecKey;
	private ComboPair diOptionsKey;
	private ComboPair dsSpecKey;
	private ComboPair dsOptionsKey;

	private IntermittentDemandSetupCard intermittentDemandSetupCard;
	private IDMADMSpecCard idmADMSpecCard;
	private IDMDIMSpecCard idmDIMSpecCard;
	private IDMDSMSpecCard idmDSMSpecCard;

	/**
	 * The title argument is not read; the panel's content comes entirely from modelContext.
	 */
	public IntermittentDemandModelSpecPanel(String title,
			ModelContext modelContext) {
		this.modelContext = modelContext;
		modelContext.setHelpID("fsapp_idmmain");
		// Must run before the screen is built, because getSelectionKeys, getTreeModel and
		// getSelectableTreeRow all read the ComboPair fields set here and would otherwise see
		// null.
		initSelectionKeys();
		// Java evaluates these arguments left to right, so getCards has already created all four
		// card fields before the screen exists; the cards can only be given the screen afterwards.
		this.screen = new ModelSpecificationScreen(getSelectionKeys(), getCards(), getTreeModel(), getSelectableTreeRow(), this.modelContext);
		if (intermittentDemandSetupCard != null)
			intermittentDemandSetupCard.setScreen(screen);
		if (idmADMSpecCard != null)
			idmADMSpecCard.setScreen(screen);
		if (idmDIMSpecCard != null)
			idmDIMSpecCard.setScreen(screen);
		if (idmDSMSpecCard != null)
			idmDSMSpecCard.setScreen(screen);
		// Places the screen's view as the panel's only component, anchored northwest, filling in
		// both directions with no insets.
		GridBag.addTo(this, screen.getViewComponent(), 0, 0, 1, 1, 1, 1, 
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));
		
	}

	/**
	 * Creates only the four keys that have cards (setup and the three specs), each pairing a fixed
	 * id with its label stripped of its mnemonic marker.
	 */
	private void initSelectionKeys() {
		setupKey = new ComboPair("idm.setup", Util.getLabelWithoutMnemonic(_rb
				.getString("IntermittentDemandModelSpecDialog.tree.setup.txt")));
		admSpecKey = new ComboPair("idm.adm.spec", Util
				.getLabelWithoutMnemonic(_rb
						.getString("IntermittentDemandModelSpecDialog.tree.averageDemandModel.txt")));
		diSpecKey = new ComboPair("idm.di.spec", Util
				.getLabelWithoutMnemonic(_rb
						.getString("IntermittentDemandModelSpecDialog.tree.demandIntervalsModel.txt")));
		dsSpecKey = new ComboPair("idm.ds.spec", Util
				.getLabelWithoutMnemonic(_rb
						.getString("IntermittentDemandModelSpecDialog.tree.demandSizesModel.txt")));
	}

	/**
	 * The two Croston method parents hold plain strings rather than ComboPairs, so they are
	 * grouping nodes with no matching selection key or card. Each call builds a fresh tree.
	 */
	public TreeModel getTreeModel() {
		DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(_rb
				.getString("IntermittentDemandModelSpecDialog.tree.root.txt"));
		DefaultMutableTreeNode setupNode = new DefaultMutableTreeNode(setupKey);
		DefaultMutableTreeNode avgDemandModelNode = new DefaultMutableTreeNode(
				admSpecKey);
		DefaultMutableTreeNode demandIntervalsModelNode = new DefaultMutableTreeNode(
				Util
						.getLabelWithoutMnemonic(_rb
								.getString("IntermittentDemandModelSpecDialog.tree.crostonmethod1.txt")));
		DefaultMutableTreeNode demandSizesModelNode = new DefaultMutableTreeNode(
				Util
						.getLabelWithoutMnemonic(_rb
								.getString("IntermittentDemandModelSpecDialog.tree.crostonmethod2.txt")));

		rootNode.add(setupNode);
		rootNode.add(avgDemandModelNode);
		rootNode.add(demandIntervalsModelNode);
		rootNode.add(demandSizesModelNode);
		DefaultMutableTreeNode specNode = new DefaultMutableTreeNode(diSpecKey);
		demandIntervalsModelNode.add(specNode);
		specNode = new DefaultMutableTreeNode(dsSpecKey);
		demandSizesModelNode.add(specNode);
		return new DefaultTreeModel(rootNode);
	}

	/**
	 * Listed in the same order as the cards returned by getCards: setup, average demand,
	 * intervals, sizes.
	 */
	public DualAlias[] getSelectionKeys() {
		DualAlias[] selectionKeys = { setupKey, admSpecKey, diSpecKey,
				dsSpecKey };
		return selectionKeys;
	}

	// Row numbers refer to the expanded tree, where the interval and size
	// spec nodes sit below their Croston method parents.
	protected SelectionData[] getSelectableTreeRow() {
		// Fully expanded, the visible rows are setup 0, average demand 1, first Croston parent 2,
		// interval spec 3, second Croston parent 4, size spec 5, so only the rows holding spec
		// keys are listed. Labels here use the raw bundle text, not the mnemonic-stripped form
		// used by the keys.
		SelectionData[] selectionDataArr = new SelectionData[4];
		int i = 0;
		selectionDataArr[i] = new SelectionData(_rb
				.getString("IntermittentDemandModelSpecDialog.tree.setup.txt"),
				0);
		selectionDataArr[++i] = new SelectionData(
				_rb
						.getString("IntermittentDemandModelSpecDialog.tree.averageDemandModel.txt"),
				1);
		selectionDataArr[++i] = new SelectionData(
				_rb
						.getString("IntermittentDemandModelSpecDialog.tree.demandIntervalsModel.txt"),
				3);
		selectionDataArr[++i] = new SelectionData(
				_rb
						.getString("IntermittentDemandModelSpecDialog.tree.demandSizesModel.txt"),
				5);
		return selectionDataArr;
	}

	public CardViewable[] getCards() {
		// This local hides the IDMcardmodel field, which therefore stays null; the single local
		// instance is what all three spec models share.
		IDMCardModel IDMcardmodel = new IDMCardModel(modelContext);
		
		this.IDMADMmodel = new IDMADMSpecCardModel(IDMcardmodel);
		this.IDMDIMmodel = new IDMDIMSpecCardModel(IDMcardmodel);
		this.IDMDSMmodel = new IDMDSMSpecCardModel(IDMcardmodel);
		
		// The setup model reads the context directly rather than going through the shared card
		// model.
		IntermittentDemandSetupModel idmSetupModel = new IntermittentDemandSetupModel(
				this.modelContext);
		
		idmADMSpecCard = new IDMADMSpecCard(this.IDMADMmodel);
		idmDIMSpecCard = new IDMDIMSpecCard(this.IDMDIMmodel);
		idmDSMSpecCard = new IDMDSMSpecCard(this.IDMDSMmodel);
		intermittentDemandSetupCard = new IntermittentDemandSetupCard(
				idmSetupModel);
		// The setup card needs all three spec cards attached before disableEnableCompsFromOutside
		// runs below.
		intermittentDemandSetupCard.setIdmADMSpecCard(idmADMSpecCard);
		intermittentDemandSetupCard.setIdmDIMSpecCard(idmDIMSpecCard);
		intermittentDemandSetupCard.setIdmDSMSpecCard(idmDSMSpecCard);
		
		// Runs once here, after the three setters, so the spec cards are already attached when it
		// runs.
		intermittentDemandSetupCard.disableEnableCompsFromOutside();
		CardViewable[] cards = { intermittentDemandSetupCard, idmADMSpecCard,
				idmDIMSpecCard, idmDSMSpecCard };

		return cards;
	}

	@Override
	public void close() {
		// screen is assigned in the constructor, so this is non-null once construction has
		// finished.
		screen.close();
	}


	/**
	 * Standalone launcher that uses the platform's native look and feel and constructs the panel
	 * against a stub context; it does not place the panel in a window.
	 */
	public static void main(String[] args) throws Exception {
		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		// A project context with no project behind it: a new specification of a monthly series.
		ModelContext context = new DefaultProjectContext(null) {
			public int getSeasonalLength() { return 12; }
			public String getSystemSelectioncriteria() { return "MAPE"; }
		};
		// The specification is set before the panel is built because the constructor creates the
		// card models from this context.
		context.setModelSpecification(ModelSpecificationFactory.createInstance().createIDMModelSpecification());
		new IntermittentDemandModelSpecPanel(_rb.getString("ARIMAModelSpecDialog.dialog.new.title.txt"), context);
	}
}
