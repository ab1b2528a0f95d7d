/*
 * Builds the intermittent demand model specification panel. It has a navigation tree with setup,
 * average demand and two Croston method branches, plus one card for each keyed tree entry. These
 * go together to a ModelSpecificationScreen that fills the panel. The constructor must create the
 * selection keys first, because the key array and the tree hold the same ComboPair objects.
 * getCards builds four cards, and the three spec cards share one IDMCardModel made from the model
 * context. Once the screen exists, each card is given it, and close passes through to it.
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

@SuppressWarnings("serial")
class IntermittentDemandModelSpecPanel extends BaseModelSpecPanel implements Selectable {

    /**
     * Loaded once, when the class initializes; every tree label and row label comes from this
     * bundle, and getString throws MissingResourceException for a key it lacks.
     */
    private static ResourceBundle _rb = ResourceBundle
            .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.resources");

    private ModelContext modelContext;
    /**
     * Spec models for the three spec cards; getCards assigns all three on top of a single shared
     * IDMCardModel.
     */
    private SmoothingIDMCardModel IDMADMmodel;
    private SmoothingIDMCardModel IDMDIMmodel;
    private SmoothingIDMCardModel IDMDSMmodel;
    private IDMCardModel IDMcardmodel;

    private ModelSpecificationScreen screen;

    /**
     * Each key is shared by reference between the array from getSelectionKeys and a tree node;
     * initSelectionKeys assigns setupKey, admSpecKey, diSpecKey and dsSpecKey.
     */
    private ComboPair setupKey;
	private ComboPair admSpecKey;
	private ComboPair admOptionsKey;
	private ComboPair diSpecKey;
	private ComboPair diOptionsKey;
	private ComboPair dsSpecKey;
	private ComboPair dsOptionsKey;

	/**
	 * Assigned by getCards; the constructor reads these fields to give each card the screen.
	 */
	private IntermittentDemandSetupCard intermittentDemandSetupCard;
	private IDMADMSpecCard idmADMSpecCard;
	private IDMDIMSpecCard idmDIMSpecCard;
	private IDMDSMSpecCard idmDSMSpecCard;

    /**
     * Builds the intermittent demand model specification panel.
     * 
     * @param modelContext
     *            - should not be null
     */
    public IntermittentDemandModelSpecPanel(String title, ModelContext modelContext) {

        this.modelContext = modelContext;
        // Sets the help topic on the context before getCards builds any card model from it.
        this.modelContext.setHelpID("fsapp_idmmain");

        // Must run before the screen is built, since getSelectionKeys and getTreeModel read these
        // keys and would otherwise hold nulls.
        initSelectionKeys();

        // Java evaluates these arguments left to right, so getCards runs here exactly once and
        // fills the card fields that the setScreen calls below rely on.
        screen = new ModelSpecificationScreen(getSelectionKeys(), getCards(),
                getTreeModel(), getSelectableTreeRow(), this.modelContext);

        // A card can be given the screen only after this point, because the screen is built from
        // the cards themselves.
        if (intermittentDemandSetupCard != null) {
        	intermittentDemandSetupCard.setScreen(screen);
        }
        if (idmADMSpecCard != null) {
        	idmADMSpecCard.setScreen(screen);
        }
        if (idmDIMSpecCard != null) {
        	idmDIMSpecCard.setScreen(screen);
        }
        if (idmDSMSpecCard != null) {
        	idmDSMSpecCard.setScreen(screen);
        }
        // Fill BOTH with no insets lets the screen's view take up the whole panel.
        GridBag.addTo(this, screen.getViewComponent(), 0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0));
    }

    /**
     * The setup and average demand labels pass through getLabelWithoutMnemonic, while the two spec
     * labels keep the bundle text as it is.
     */
    private void initSelectionKeys() {
        setupKey = new ComboPair("idm.setup",
                Util.getLabelWithoutMnemonic(_rb.getString("IntermittentDemandModelSpecDialog.tree.setup.txt")));
        admSpecKey = new ComboPair("idm.adm.spec",
                Util.getLabelWithoutMnemonic(_rb.getString("IntermittentDemandModelSpecDialog.tree.averageDemandModel.txt")));
        diSpecKey = new ComboPair("idm.di.spec",
                _rb.getString("IntermittentDemandModelSpecDialog.tree.demandIntervalsModel.txt"));
        dsSpecKey = new ComboPair("idm.ds.spec",
                _rb.getString("IntermittentDemandModelSpecDialog.tree.demandSizesModel.txt"));
    }

    public TreeModel getTreeModel() {
        DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(
                _rb.getString("IntermittentDemandModelSpecDialog.tree.root.txt"));

        DefaultMutableTreeNode setupNode = new DefaultMutableTreeNode(setupKey);
        DefaultMutableTreeNode avgDemandModelNode = new DefaultMutableTreeNode(admSpecKey);
        // The two Croston nodes hold plain strings rather than ComboPair keys, so under them only
        // their single spec child carries a key.
        DefaultMutableTreeNode demandIntervalsModelNode = new DefaultMutableTreeNode(
        		Util.getLabelWithoutMnemonic(_rb.getString("IntermittentDemandModelSpecDialog.tree.crostonmethod1.txt")));
        DefaultMutableTreeNode demandSizesModelNode = new DefaultMutableTreeNode(
        		Util.getLabelWithoutMnemonic(_rb.getString("IntermittentDemandModelSpecDialog.tree.crostonmethod2.txt")));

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
     * Lists the keys in the same order as the cards from getCards: setup, average demand, demand
     * intervals, demand sizes.
     */
    public DualAlias[] getSelectionKeys() {
        DualAlias[] selectionKeys = { setupKey, admSpecKey,
                diSpecKey, dsSpecKey };
        return selectionKeys;
    }

    /**
     * The row numbers 0, 1, 3 and 5 match a fully expanded tree without its root. In that tree,
     * setup is row 0 and average demand is row 1. The first Croston node is row 2 and its spec
     * child is row 3. The second Croston node is row 4 and its spec child is row 5.
     */
    protected BaseModelSpecPanel.SelectionData[] getSelectableTreeRow() {
        SelectionData[] selectionData = new SelectionData[4];
        selectionData[0] = new SelectionData(
                _rb.getString("IntermittentDemandModelSpecDialog.tree.setup.txt"), 0);
        selectionData[1] = new SelectionData(
                _rb.getString("IntermittentDemandModelSpecDialog.tree.averageDemandModel.txt"),
                1);
        selectionData[2] = new SelectionData(
                _rb.getString("IntermittentDemandModelSpecDialog.tree.crostonmethod1.txt"),
                3);
        selectionData[3] = new SelectionData(
                _rb.getString("IntermittentDemandModelSpecDialog.tree.crostonmethod2.txt"),
                5);
        return selectionData;
    }

    /**
     * Each call creates fresh models and cards and overwrites the fields, so the cards the screen
     * holds match the fields only because the constructor calls this once.
     */
    public CardViewable[] getCards() {
        IDMCardModel IDMcardmodel = new IDMCardModel(modelContext);
        
        IDMADMmodel = new IDMADMSpecCardModel(IDMcardmodel);
        IDMDIMmodel = new IDMDIMSpecCardModel(IDMcardmodel);
        IDMDSMmodel = new IDMDSMSpecCardModel(IDMcardmodel);

        IntermittentDemandSetupModel idmSetupModel = new IntermittentDemandSetupModel(modelContext);
        idmADMSpecCard = new IDMADMSpecCard(IDMADMmodel);
        idmDIMSpecCard = new IDMDIMSpecCard(IDMDIMmodel);
        idmDSMSpecCard = new IDMDSMSpecCard(IDMDSMmodel);

        intermittentDemandSetupCard = new IntermittentDemandSetupCard(idmSetupModel);
        intermittentDemandSetupCard.setIdmADMSpecCard(idmADMSpecCard);
        intermittentDemandSetupCard.setIdmDIMSpecCard(idmDIMSpecCard);
        intermittentDemandSetupCard.setIdmDSMSpecCard(idmDSMSpecCard);

        // Runs after all three spec cards are attached, so the setup card can reach each of them.
        intermittentDemandSetupCard.disableEnableCompsFromOutside();

        CardViewable[] cards = { intermittentDemandSetupCard,
        		idmADMSpecCard,
        		idmDIMSpecCard,
        		idmDSMSpecCard };
        return cards;
    }

    @Override
    public void close() {
        // The screen is assigned in the constructor.
        screen.close();
    }

    public static void main(String[] args) throws Exception {
        // The look and feel is set before any component exists, so the panel's widgets are created
        // with it.
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

        new IntermittentDemandModelSpecPanel(_rb
                .getString("ARIMAModelSpecDialog.dialog.new.title.txt"), null);
    }
}
