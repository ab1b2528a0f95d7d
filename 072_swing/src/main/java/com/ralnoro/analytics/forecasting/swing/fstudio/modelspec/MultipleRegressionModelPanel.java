/*
 * Builds the multiple regression model editor as a ModelSpecificationScreen with three sections:
 * specification variables, independent variables and events. Each section appears three times in
 * matching order 0 to 2: as a selection key, as a tree child under a root node and as a card. The
 * constructor must create the keys before the screen, because the key list and tree read those
 * fields. The cards are created while the screen's arguments are evaluated, so the screen is given
 * back to each card afterwards. The finished screen view fills this panel, and close is forwarded
 * to the screen.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec;

import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.views.CardViewable;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.views.Selectable;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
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

class MultipleRegressionModelPanel extends BaseModelSpecPanel implements Selectable
{
   
    protected ForecastingProject project;
    protected ForecastableUnitHolder holder;
    protected ModelSpecificationScreen modelSpecScreen;
    protected ModelContext modelContext;

    
    private static ResourceBundle _rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.resources");
    
    /**
     * Each key pairs a fixed internal id with the bundle label stripped of its mnemonic marker;
     * the keys serve both as tree node objects and as selection keys.
     */
    private ComboPair specVarsKey;
    private ComboPair indVarsKey;
    private ComboPair eventsKey;

    private MultipleRegressionIndVarCard multipleRegressionIndVarCard;
    private MultipleRegressionEventCard  multipleRegressionEventCard;
    private MultipleRegressionEventCardModel multiRegEventModel;
    private MultipleRegressionSpecCard multipleRegressionSpecCard;
    
    /**
     * Java evaluates the screen's arguments left to right, so getSelectionKeys, getCards,
     * getTreeModel and getSelectableTreeRow run in that order, and getCards fills the card fields
     * before the screen exists.
     */
    public MultipleRegressionModelPanel(String title, ModelContext modelContext) {
      this.modelContext = modelContext;
      this.modelContext.setHelpID("fsapp_multipleregmain");
      initSelectionKeys();
      modelSpecScreen = new ModelSpecificationScreen(getSelectionKeys(),
          getCards(), getTreeModel(), getSelectableTreeRow(), modelContext);
      
      // Each card and the event model get a reference to the screen here, because the screen did
      // not yet exist when getCards built them.
      if (multipleRegressionSpecCard != null){
          multipleRegressionSpecCard.setScreen(modelSpecScreen);
      }
      if (multipleRegressionIndVarCard != null) {
        // Set Screen now
        multipleRegressionIndVarCard.setScreen(modelSpecScreen);
      }
        if (multipleRegressionEventCard != null) {
        // Set Screen now
        multipleRegressionEventCard.setScreen(modelSpecScreen);
      }
      
        if (multiRegEventModel != null) {
        // Set Screen now
        multiRegEventModel.setScreen(modelSpecScreen);
      }
      
      // The screen's view takes all the space in this panel's GridBag layout.
      GridBag.addTo(this, modelSpecScreen.getViewComponent(), 0, 0, 1, 1,
          1.0, 1.0, GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,
          new Insets(0, 0, 0, 0)); 
    }
    
    private void initSelectionKeys() { 

      specVarsKey = new ComboPair("multireg.specvars",
          Util.getLabelWithoutMnemonic(_rb.getString("MultipleRegressionModelDialog.tree.inputs.spec.txt")));
      indVarsKey = new ComboPair("multireg.indvars",
          Util.getLabelWithoutMnemonic(_rb.getString("MultipleRegressionModelDialog.tree.inputs.indVars.txt")));
      eventsKey = new ComboPair("multireg.events",
          Util.getLabelWithoutMnemonic(_rb.getString("MultipleRegressionModelDialog.tree.inputs.events.txt")));
    }
    
    /**
     * A new tree is built on each call, with the three keys as children of one root in the same
     * order as the cards.
     */
    public TreeModel getTreeModel() {
      // populate model for tree
      DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(
          _rb.getString("MultipleRegressionModelDialog.tree.root.txt"));
      DefaultMutableTreeNode specVarNode = new DefaultMutableTreeNode(specVarsKey);
      DefaultMutableTreeNode indVarNode = new DefaultMutableTreeNode(indVarsKey);
      DefaultMutableTreeNode eventNode = new DefaultMutableTreeNode(eventsKey);
      rootNode.add(specVarNode);
      rootNode.add(indVarNode);       
      rootNode.add(eventNode);
      return new DefaultTreeModel(rootNode); 
    }
    
    public DualAlias[] getSelectionKeys() {
      return new DualAlias[]{specVarsKey,indVarsKey,eventsKey};
    }
    
    /**
     * Each entry pairs a raw bundle label, mnemonic marker included, with its index 0 to 2,
     * matching the positions in the key and card arrays.
     */
    protected SelectionData[] getSelectableTreeRow(){
        SelectionData[] selectionDataArr = new SelectionData[3];
        selectionDataArr[0] = new SelectionData(_rb.getString("MultipleRegressionModelDialog.tree.inputs.spec.txt"),0);
        selectionDataArr[1] = new SelectionData(_rb.getString("MultipleRegressionModelDialog.tree.inputs.indVars.txt"),1);
        selectionDataArr[2] = new SelectionData(_rb.getString("MultipleRegressionModelDialog.tree.inputs.events.txt"),2);
        return selectionDataArr;
    }

    /**
     * The specification card and the independent-variable card take the same model instance, while
     * the events card has its own model, kept in a field so it can receive the screen later.
     */
    public CardViewable[] getCards() {      
      MultipleRegressionIndVarCardModel multiRegIndVarModel = new MultipleRegressionIndVarCardModel(modelContext);
      multiRegEventModel = new  MultipleRegressionEventCardModel(modelContext);
      multipleRegressionSpecCard = new MultipleRegressionSpecCard(multiRegIndVarModel);
      multipleRegressionIndVarCard = new MultipleRegressionIndVarCard(multiRegIndVarModel);
      multipleRegressionEventCard = new MultipleRegressionEventCard(multiRegEventModel);
      return new CardViewable[]{multipleRegressionSpecCard, multipleRegressionIndVarCard,multipleRegressionEventCard};
    }

    @Override
    public void close() {
        modelSpecScreen.close();
    }
    
    /**
     * Applies the platform look and feel, then constructs the panel with the bundle's new-model
     * title and no context.
     */
    public static void main(String[] args) throws Exception {
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      new MultipleRegressionModelPanel(_rb.getString("MultipleRegressionModelDialog.new.title"), null);
    }
}
