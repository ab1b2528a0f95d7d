/*
 * Builds the ARIMA model specification panel: six card models sharing one ModelContext, their
 * cards, a navigation tree, selection keys and row labels, all handed to one
 * ModelSpecificationScreen whose view fills the panel. The constructor fixes the order of work.
 * Selection keys come first, because the tree and the key array read them. Next comes the screen,
 * whose constructor arguments create the cards as a side effect. Last, the screen is given back to
 * the cards held in fields. The same six-item order runs through keys, tree children, row labels
 * and cards, and close passes straight to the screen.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec;

import com.ralnoro.analytics.forecasting.project.ForecastingProject;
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

class ARIMAModelSpecPanel extends BaseModelSpecPanel
    implements Selectable {
    protected ForecastingProject project;
    protected ForecastableUnitHolder holder;
    protected ModelSpecificationScreen modelSpecScreen;
    /**
     * Shared by every card model that getCards creates; it may be null, since the test driver
     * passes null.
     */
    protected ModelContext modelContext;
    /**
     * The bundle supplies the tree root text, the key labels, the row labels and the test driver's
     * title.
     */
    private static ResourceBundle _rb = ResourceBundle.getBundle(
        "com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.resources");
    /**
     * Created by initSelectionKeys and reused by getTreeModel and getSelectionKeys, so the tree
     * nodes and the key array hold the same instances.
     */
    private ComboPair specKey;
    private ComboPair indVarsKey;
    private ComboPair predefVarsKey;
    private ComboPair outlierVarsKey;
    private ComboPair eventsKey;
    private ComboPair estimationKey;
    /**
     * Card references are kept so the constructor can call setScreen on them once the screen
     * exists; the estimation card has no field and gets no screen here.
     */
    private ARIMASpecCard arimaSpecCard;
    protected IndependentVariableCard independentVariableCard;
    protected PreDefinedVariableCard preDefinedVariableCard;
    protected OutlierVariableCard outlierVariableCard;
    protected EventCard eventCard;
    /**
     * Unlike the other card models, the event model also receives the screen, so it is kept in a
     * field.
     */
    protected EventCardModel eventModel;

    public ARIMAModelSpecPanel(String title, ModelContext modelContext) {
        this.modelContext = modelContext;
        // Set up the selection keys
        initSelectionKeys();
        // Java evaluates these arguments left to right, so getSelectionKeys runs before getCards
        // fills the card fields, and all of them finish before the checks below.
        modelSpecScreen = new ModelSpecificationScreen(getSelectionKeys(),
                getCards(), getTreeModel(), getSelectableTreeRow(),
                modelContext);

        // Now that the modelSpecScreen is constructed we can set the
        // "modelSpecScreen" object on:
        // ARIMASpecCard, IndependentVariableCard PreDefinedVariableCard,
        // OutlierVariableCard, EventCard and the EventCardModel.
        if (arimaSpecCard != null) {
            // Each null check skips any card that getCards did not assign.
            arimaSpecCard.setScreen(modelSpecScreen);
        }

        if (independentVariableCard != null) {
            independentVariableCard.setScreen(modelSpecScreen);
        }

        if (preDefinedVariableCard != null) {
            preDefinedVariableCard.setScreen(modelSpecScreen);
        }

        if (outlierVariableCard != null) {
            outlierVariableCard.setScreen(modelSpecScreen);
        }

        if (eventCard != null) {
            eventCard.setScreen(modelSpecScreen);
        }

        if (eventModel != null) {
            eventModel.setScreen(modelSpecScreen);
        }

        // A single cell at 0,0 with weights 1.0 and BOTH fill, anchored north-west with zero
        // insets, holds the screen's view.
        GridBag.addTo(this, modelSpecScreen.getViewComponent(), 0, 0, 1, 1,
            1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0));
    }

    // Responsible for setting up the DualAlias.
    private void initSelectionKeys() {
        // Each key pairs a fixed internal id with a bundle label stripped of its mnemonic; the
        // keys must exist before getTreeModel or getSelectionKeys run, or those nodes and array
        // slots would hold null.
        specKey = new ComboPair("arima.specification",
                Util.getLabelWithoutMnemonic(_rb.getString(
                    "ARIMAModelSpecDialog.tree.specification.txt")));
        indVarsKey = new ComboPair("arima.indvars",
                Util.getLabelWithoutMnemonic(_rb.getString(
                    "ARIMAModelSpecDialog.tree.inputs.indVars.txt")));
        predefVarsKey = new ComboPair("arima.predefvars",
                Util.getLabelWithoutMnemonic(_rb.getString(
                    "ARIMAModelSpecDialog.tree.inputs.predefVars.txt")));
        outlierVarsKey = new ComboPair("arima.outliervars",
                Util.getLabelWithoutMnemonic(_rb.getString(
                    "ARIMAModelSpecDialog.tree.inputs.outlierVars.txt")));
        eventsKey = new ComboPair("arima.events",
                Util.getLabelWithoutMnemonic(_rb.getString(
                    "ARIMAModelSpecDialog.tree.inputs.events.txt")));
        estimationKey = new ComboPair("arima.estimation",
                Util.getLabelWithoutMnemonic(_rb.getString(
                    "ARIMAModelSpecDialog.tree.estimation.txt")));
    }

    // Responsible for returning a TreeModel
    public TreeModel getTreeModel() {
        // The root text is used exactly as it comes from the bundle, without the mnemonic
        // stripping applied to the child labels.
        DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(_rb.getString(
                    "ARIMAModelSpecDialog.tree.root.txt"));

        DefaultMutableTreeNode specNode = new DefaultMutableTreeNode(specKey);
        // Created early but added last, so estimation is the sixth and final child of the root.
        DefaultMutableTreeNode estNode = new DefaultMutableTreeNode(estimationKey);
        rootNode.add(specNode);

        DefaultMutableTreeNode indVarNode = new DefaultMutableTreeNode(indVarsKey);

        DefaultMutableTreeNode predefVarNode = new DefaultMutableTreeNode(predefVarsKey);

        DefaultMutableTreeNode outlierVarNode = new DefaultMutableTreeNode(outlierVarsKey);

        DefaultMutableTreeNode eventNode = new DefaultMutableTreeNode(eventsKey);

        // The input nodes are direct children of the root, giving a flat list: specification,
        // independent, predefined, outlier, events, estimation.
        rootNode.add(indVarNode);
        rootNode.add(predefVarNode);
        rootNode.add(outlierVarNode);
        rootNode.add(eventNode);

        rootNode.add(estNode);

        TreeModel model = new DefaultTreeModel(rootNode);

        return model;
    }

    // Responsible for returning DualAlias objects
    // to the View.
    public DualAlias[] getSelectionKeys() {
        // The order matches the tree children, the row numbers in getSelectableTreeRow and the
        // card array, so index 4 is the events entry in each.
        DualAlias[] selectionKeys = {
                specKey, indVarsKey, predefVarsKey, outlierVarsKey, eventsKey,
                estimationKey
            };

        return selectionKeys;
    }

    // Responsible for getting all the tree selectionStr
    // data that will be used in the view to select the corresponding card.
    protected SelectionData[] getSelectableTreeRow() {
        // These labels come straight from the bundle without mnemonic stripping, unlike the key
        // labels; each row number equals its array index, 0 through 5.
        SelectionData[] selectionDataArr = new SelectionData[6];
        selectionDataArr[0] = new SelectionData(_rb.getString(
                    "ARIMAModelSpecDialog.tree.specification.txt"), 0);
        selectionDataArr[1] = new SelectionData(_rb.getString(
                    "ARIMAModelSpecDialog.tree.inputs.indVars.txt"), 1);
        selectionDataArr[2] = new SelectionData(_rb.getString(
                    "ARIMAModelSpecDialog.tree.inputs.predefVars.txt"), 2);
        selectionDataArr[3] = new SelectionData(_rb.getString(
                    "ARIMAModelSpecDialog.tree.inputs.outlierVars.txt"), 3);
        selectionDataArr[4] = new SelectionData(_rb.getString(
                    "ARIMAModelSpecDialog.tree.inputs.events.txt"), 4);
        selectionDataArr[5] = new SelectionData(_rb.getString(
                    "ARIMAModelSpecDialog.tree.estimation.txt"), 5);

        return selectionDataArr;
    }

    public CardViewable[] getCards() {
        // All six models share modelContext; calling getCards again would build new models and
        // overwrite the card and event-model fields.
        ARIMASpecCardModel specModel = new ARIMASpecCardModel(modelContext);
        IndependentVariableCardModel independentModel = new IndependentVariableCardModel(modelContext);
        PreDefinedVariableCardModel preDefinedModel = new PreDefinedVariableCardModel(modelContext);
        OutlierVariableCardModel outlierModel = new OutlierVariableCardModel(modelContext);
        eventModel = new EventCardModel(modelContext);
        EstimationCardModel estimationModel = new EstimationCardModel(modelContext);

        arimaSpecCard = new ARIMASpecCard(specModel);
        independentVariableCard = new IndependentVariableCard(independentModel,
                false, true);
        preDefinedVariableCard = new PreDefinedVariableCard(preDefinedModel);
        outlierVariableCard = new OutlierVariableCard(outlierModel);
        eventCard = new EventCard(eventModel, false, true);

        // The estimation card is created inline, so it is the only card not reachable through a
        // field.
        CardViewable[] cards = {
                arimaSpecCard, independentVariableCard, preDefinedVariableCard,
                outlierVariableCard, eventCard, new EstimationCard(estimationModel)
            };
        return cards;
    }

    @Override
    public void close() {
        // Depends on the constructor having built modelSpecScreen.
        modelSpecScreen.close();
    }

    /**
     * A test driver
     * 
     * @param args
     * @throws Exception
     */
    public static void main(String[] args) throws Exception {
        // Applies the platform look and feel, then only constructs the panel with a null context;
        // the panel is never added to a window.
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

        new ARIMAModelSpecPanel(_rb.getString(
                    "ARIMAModelSpecDialog.dialog.new.title.txt"), null);
    }
}
