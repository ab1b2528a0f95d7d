/*
 * Builds the UCM model specification panel: a navigation tree of specification and input sections,
 * one card per tree leaf, and a ModelSpecificationScreen that combines them and fills this panel.
 * The constructor first creates the ComboPair keys, then the screen constructor's arguments call
 * getSelectionKeys, getCards, getTreeModel and getSelectableTreeRow in that order. Only after the
 * screen exists is it handed back to each card and to the event model. The eight specification
 * cards share one UCMCardModel, while the independent-variable, predefined-variable and event
 * cards each get their own model, all built from the same ModelContext. Later, updateContext
 * passes a new UserContext to the event card and its model, and close delegates to the screen.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec;

import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.views.CardViewable;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.views.Selectable;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm.AutoregressiveComponentSpecCard;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm.BlockSeasonalComponentSpecCard;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm.CycleComponentsSpecCard;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm.DependentLagSpecCard;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm.IrregularComponentSpecCard;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm.SeasonalComponentsSpecCard;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm.TransformationSpecCard;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm.TrendComponentsSpecCard;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm.UCMEventCard;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm.UCMIndependentVariableCard;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm.UCMPreDefinedVariableCard;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm.models.UCMCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm.models.UCMEventCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm.models.UCMIndependentVariableCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm.models.UCMPreDefinedVariableCardModel;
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
import com.ralnoro.analytics.forecasting.client.api.modelspec.ModelSpecificationFactory;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.DefaultProjectContext;

class UCModelSpecPanel extends BaseModelSpecPanel implements Selectable {

    /**
     * Loaded once when the class initializes and used for every label below; a key absent from the
     * bundle makes getString throw MissingResourceException at that lookup.
     */
    private static ResourceBundle _rb = ResourceBundle.getBundle(
            "com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.resources");

    
    /**
     * The same context goes to the screen and to every card model, so they all work on one shared
     * specification.
     */
    private ModelContext modelContext;

    /**
     * Leaf keys created by initSelectionKeys, each pairing a fixed key string with a localized
     * label. getTreeModel and getSelectionKeys hand out these same instances, so a leaf's user
     * object is the very object found in the key array.
     */
    private ComboPair ucmSpecTransKey;
    private ComboPair ucmSpecIrregCompKey;
    private ComboPair ucmSpecTrendCompKey;
    private ComboPair ucmSpecSeasonalCompKey;
    private ComboPair ucmSpecBlockSeasonalCompKey;
    private ComboPair ucmSpecCycleCompKey;
    private ComboPair ucmSpecARCompKey;
    private ComboPair ucmSpecDepLagKey;
    private ComboPair ucmIndVarsKey;
    private ComboPair ucmPredefVarsKey;
    private ComboPair ucmEventsKey;
    private ComboPair ucmAdjustmentsKey;

    /**
     * The card fields are assigned inside getCards, which runs as an argument to the screen
     * constructor. They are kept so the constructor can give each card the finished screen and so
     * updateContext can reach the event card.
     */
    private ModelSpecificationScreen screen;
    private TransformationSpecCard transformationSpecCard;
    private IrregularComponentSpecCard irregularComponentSpecCard;
    private TrendComponentsSpecCard trendComponentsSpecCard;
    private SeasonalComponentsSpecCard seasonalComponentsSpecCard;
    private BlockSeasonalComponentSpecCard blockSeasonalComponentSpecCard;
    private CycleComponentsSpecCard cycleComponentsSpecCard;
    private AutoregressiveComponentSpecCard autoregressiveComponentSpecCard;
    private DependentLagSpecCard dependentLagSpecCard;
    private UCMIndependentVariableCard ucmIndependentVariableCard;
    private UCMPreDefinedVariableCard ucmPreDefinedVariableCard;
    private UCMEventCard ucmEventCard;
    /**
     * Kept apart from its card because both the constructor and updateContext must reach the model
     * as well as the card.
     */
    private UCMEventCardModel eventModel;

    public UCModelSpecPanel(String title, ModelContext modelContext) {
        this.modelContext = modelContext;

        // Set before any card or model is built, so every model created from this context already
        // sees the help ID.
        this.modelContext.setHelpID("fsapp_ucmmain");
        
        // Must come first: getSelectionKeys and getTreeModel read the key fields and would
        // otherwise put null keys into the array and null user objects into the leaves.
        initSelectionKeys();
        // Java evaluates the arguments left to right, so getCards fills the card fields and
        // eventModel before getTreeModel and getSelectableTreeRow run, and all four run before the
        // screen constructor.
        this.screen = new ModelSpecificationScreen(getSelectionKeys(), getCards(), getTreeModel(), getSelectableTreeRow(), modelContext);
        // Each card was created before the screen existed, so each gets its screen reference here,
        // after the screen is built.
        if (transformationSpecCard != null)
            transformationSpecCard.setScreen(screen);
        if (irregularComponentSpecCard != null)
            irregularComponentSpecCard.setScreen(screen);
        if (trendComponentsSpecCard != null)
            trendComponentsSpecCard.setScreen(screen);
        if (seasonalComponentsSpecCard != null)
            seasonalComponentsSpecCard.setScreen(screen);
        if (blockSeasonalComponentSpecCard != null)
            blockSeasonalComponentSpecCard.setScreen(screen);
        if (cycleComponentsSpecCard != null)
            cycleComponentsSpecCard.setScreen(screen);
        if (autoregressiveComponentSpecCard != null)
            autoregressiveComponentSpecCard.setScreen(screen);
        if (dependentLagSpecCard != null)
            dependentLagSpecCard.setScreen(screen);
        if (ucmIndependentVariableCard != null)
            ucmIndependentVariableCard.setScreen(screen);
        if (ucmPreDefinedVariableCard != null)
            ucmPreDefinedVariableCard.setScreen(screen);
        if (ucmEventCard != null)
            ucmEventCard.setScreen(screen);
        if (eventModel != null)
            eventModel.setScreen(screen);
        // Places the screen view in grid cell 0,0 with weight 1.0 both ways, BOTH fill and no
        // insets, so it takes all the space of this panel as it resizes.
        GridBag.addTo(this, screen.getViewComponent(), 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));
       
    }

    private void initSelectionKeys() {
        // Each label is stripped of its mnemonic marker with Util.getLabelWithoutMnemonic, so the
        // text shown in the tree has no mnemonic character.
        this.ucmSpecTransKey = new ComboPair("ucm.spec.trans", Util.getLabelWithoutMnemonic(_rb.getString("UCModelSpecDialog.tree.specification.transformation.txt")));
        this.ucmSpecIrregCompKey = new ComboPair("ucm.spec.irregComp", Util.getLabelWithoutMnemonic(_rb.getString("UCModelSpecDialog.tree.specification.irregularComponent.txt")));
        this.ucmSpecTrendCompKey = new ComboPair("ucm.spec.trendComp", Util.getLabelWithoutMnemonic(_rb.getString("UCModelSpecDialog.tree.specification.trendComponent.txt")));
        this.ucmSpecSeasonalCompKey = new ComboPair("ucm.spec.seasonalComp", Util.getLabelWithoutMnemonic(_rb.getString("UCModelSpecDialog.tree.specification.seasonalComponents.txt")));
        this.ucmSpecBlockSeasonalCompKey = new ComboPair("ucm.spec.blockSeasonalComp", Util.getLabelWithoutMnemonic(_rb.getString("UCModelSpecDialog.tree.specification.blockSeasonalComponents.txt")));
        this.ucmSpecCycleCompKey = new ComboPair("ucm.spec.cycleComp", Util.getLabelWithoutMnemonic(_rb.getString("UCModelSpecDialog.tree.specification.cycleComponents.txt")));
        this.ucmSpecARCompKey = new ComboPair("ucm.spec.arComp", Util.getLabelWithoutMnemonic(_rb.getString("UCModelSpecDialog.tree.specification.autoregressiveComponent.txt")));
        this.ucmSpecDepLagKey = new ComboPair("ucm.spec.depLag", Util.getLabelWithoutMnemonic(_rb.getString("UCModelSpecDialog.tree.specification.dependentLag.txt")));
        this.ucmIndVarsKey = new ComboPair("ucm.inputs.indVars", Util.getLabelWithoutMnemonic(_rb.getString("UCModelSpecDialog.tree.inputs.independentVariables.txt")));
        this.ucmPredefVarsKey = new ComboPair("ucm.inputs.predefVars", Util.getLabelWithoutMnemonic(_rb.getString("UCModelSpecDialog.tree.inputs.predefinedVariables.txt")));
        this.ucmEventsKey = new ComboPair("ucm.inputs.events", Util.getLabelWithoutMnemonic(_rb.getString("UCModelSpecDialog.tree.inputs.events.txt")));
        this.ucmAdjustmentsKey = new ComboPair("ucm.adjustments", _rb.getString("UCModelSpecDialog.tree.adjustments.txt"));
    }

    /**
     * Builds a new tree on each call: the root holds Specification with eight leaves and Inputs
     * with three. Group nodes hold plain localized strings, while each leaf holds its ComboPair
     * key.
     */
    public TreeModel getTreeModel() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(_rb.getString("UCModelSpecDialog.tree.root.txt"));
        DefaultMutableTreeNode specification = new DefaultMutableTreeNode(_rb.getString("UCModelSpecDialog.tree.specification.txt"));
        DefaultMutableTreeNode inputs = new DefaultMutableTreeNode(_rb.getString("UCModelSpecDialog.tree.inputs.txt"));
        // the adjustments node is built but not added to the tree
        DefaultMutableTreeNode adjustments = new DefaultMutableTreeNode(this.ucmAdjustmentsKey);
        root.add(specification);
        root.add(inputs);

        DefaultMutableTreeNode transformation = new DefaultMutableTreeNode(this.ucmSpecTransKey);
        DefaultMutableTreeNode irregularComponent = new DefaultMutableTreeNode(ucmSpecIrregCompKey);
        DefaultMutableTreeNode trendComponent = new DefaultMutableTreeNode(ucmSpecTrendCompKey);
        DefaultMutableTreeNode seasonalComponents = new DefaultMutableTreeNode(ucmSpecSeasonalCompKey);
        DefaultMutableTreeNode blockSeasonalComponents = new DefaultMutableTreeNode(ucmSpecBlockSeasonalCompKey);
        DefaultMutableTreeNode cycleComponents = new DefaultMutableTreeNode(ucmSpecCycleCompKey);
        DefaultMutableTreeNode autoregressiveComponent = new DefaultMutableTreeNode(ucmSpecARCompKey);
        DefaultMutableTreeNode dependentLag = new DefaultMutableTreeNode(ucmSpecDepLagKey);
        // The order of these adds fixes the display order, and with it the row numbers used in
        // getSelectableTreeRow.
        specification.add(transformation);
        specification.add(irregularComponent);
        specification.add(trendComponent);
        specification.add(seasonalComponents);
        specification.add(blockSeasonalComponents);
        specification.add(cycleComponents);
        specification.add(autoregressiveComponent);
        specification.add(dependentLag);

        
        DefaultMutableTreeNode independentVariables = new DefaultMutableTreeNode(this.ucmIndVarsKey);
        DefaultMutableTreeNode predefinedVariables = new DefaultMutableTreeNode(this.ucmPredefVarsKey);
        DefaultMutableTreeNode events = new DefaultMutableTreeNode(this.ucmEventsKey);
        inputs.add(independentVariables);
        inputs.add(predefinedVariables);
        inputs.add(events);
        
        DefaultTreeModel result = new DefaultTreeModel(root);
        return result;
    }

    /**
     * Returns all eleven leaf keys in the same order as the leaves in getTreeModel and the cards
     * in getCards: the eight specification sections, then the three inputs.
     */
    public DualAlias[] getSelectionKeys() {
        DualAlias[] result = null;
        
        result = new DualAlias[] {
                                  this.ucmSpecTransKey, this.ucmSpecIrregCompKey,
                                  this.ucmSpecTrendCompKey, this.ucmSpecSeasonalCompKey,
                                  this.ucmSpecBlockSeasonalCompKey, this.ucmSpecCycleCompKey,
                                  this.ucmSpecARCompKey, this.ucmSpecDepLagKey, this.ucmIndVarsKey,
                                  this.ucmPredefVarsKey, this.ucmEventsKey
        };

        return result;
    }

    /**
     * The numbers are the rows of the leaves in the fully expanded tree counted from Specification
     * as row 0. Specification is row 0, its eight leaves are rows 1 to 8, and Inputs is row 9.
     * Independent variables, predefined variables and events are rows 10 to 12, so 0 and 9 are
     * left out as group rows. Adding or reordering a leaf shifts every later number.
     */
    protected BaseModelSpecPanel.SelectionData[] getSelectableTreeRow() {
        BaseModelSpecPanel.SelectionData[] result = new BaseModelSpecPanel.SelectionData[] {
            new BaseModelSpecPanel.SelectionData(_rb.getString("UCModelSpecDialog.tree.specification.transformation.txt"), 1),
            new BaseModelSpecPanel.SelectionData(_rb.getString("UCModelSpecDialog.tree.specification.irregularComponent.txt"), 2),
            new BaseModelSpecPanel.SelectionData(_rb.getString("UCModelSpecDialog.tree.specification.trendComponent.txt"), 3),
            new BaseModelSpecPanel.SelectionData(_rb.getString("UCModelSpecDialog.tree.specification.seasonalComponents.txt"), 4),
            new BaseModelSpecPanel.SelectionData(_rb.getString("UCModelSpecDialog.tree.specification.blockSeasonalComponents.txt"), 5),
            new BaseModelSpecPanel.SelectionData(_rb.getString("UCModelSpecDialog.tree.specification.cycleComponents.txt"), 6),
            new BaseModelSpecPanel.SelectionData(_rb.getString("UCModelSpecDialog.tree.specification.autoregressiveComponent.txt"), 7),
            new BaseModelSpecPanel.SelectionData(_rb.getString("UCModelSpecDialog.tree.specification.dependentLag.txt"), 8),
            new BaseModelSpecPanel.SelectionData(_rb.getString("UCModelSpecDialog.tree.inputs.independentVariables.txt"), 10),
            new BaseModelSpecPanel.SelectionData(_rb.getString("UCModelSpecDialog.tree.inputs.predefinedVariables.txt"), 11),
            new BaseModelSpecPanel.SelectionData(_rb.getString("UCModelSpecDialog.tree.inputs.events.txt"), 12),
        };

        return result;
    }

    /**
     * Each call creates fresh models and cards and overwrites the fields, so the fields always
     * point at the cards from the most recent call.
     */
    public CardViewable[] getCards() {
        // One UCMCardModel goes to all eight specification cards, so they all read and write the
        // same model object.
        UCMCardModel model = new UCMCardModel(modelContext);
        UCMIndependentVariableCardModel independentModel = new UCMIndependentVariableCardModel(modelContext);
        UCMPreDefinedVariableCardModel preDefinedModel = new UCMPreDefinedVariableCardModel(modelContext);
        // Stored in the field rather than a local because the constructor and updateContext both
        // use the event model after this method returns.
        eventModel = new UCMEventCardModel(modelContext);
        this.transformationSpecCard  = new TransformationSpecCard(model);
        this.irregularComponentSpecCard = new IrregularComponentSpecCard(model);
        this.trendComponentsSpecCard = new TrendComponentsSpecCard(model);
        this.seasonalComponentsSpecCard = new SeasonalComponentsSpecCard(model);
        this.blockSeasonalComponentSpecCard  = new BlockSeasonalComponentSpecCard(model);
        this.cycleComponentsSpecCard  = new CycleComponentsSpecCard(model);
        this.autoregressiveComponentSpecCard  = new AutoregressiveComponentSpecCard(model);
        this.dependentLagSpecCard  = new DependentLagSpecCard(model);
        this.ucmIndependentVariableCard = new UCMIndependentVariableCard(independentModel);
        this.ucmPreDefinedVariableCard = new UCMPreDefinedVariableCard(preDefinedModel);
        this.ucmEventCard = new UCMEventCard(eventModel);
        // Listed in the same order as getSelectionKeys and the tree leaves: eight specification
        // cards, then independent variables, predefined variables and events.
        CardViewable[] result = new CardViewable[] {this.transformationSpecCard, this.irregularComponentSpecCard, this.trendComponentsSpecCard,
                 this.seasonalComponentsSpecCard,            this.blockSeasonalComponentSpecCard,
                 this.cycleComponentsSpecCard,  this.autoregressiveComponentSpecCard,
                 this.dependentLagSpecCard, this.ucmIndependentVariableCard, this.ucmPreDefinedVariableCard, this.ucmEventCard
        };
        return result;
    }
    
    public void setModelSelectionList() {
        return;
        
    }

    public String getSasCode() {
        return null;
    }

    public void setSpecName() {
        return;
        
    }
    
    /**
     * Delegates to the screen, which the constructor always creates, so screen is set whenever
     * close is called on a constructed panel.
     */
    @Override
    public void close()
    {
        this.screen.close();
    }
    
    /**
     * Both the event card and its model receive the new user context. The fields are set by
     * getCards during construction, so this can be called on any constructed panel.
     */
    public void updateContext(UserContext userContext)
    {
        this.ucmEventCard.updateCard(userContext);
        this.eventModel.updateUserContext(userContext);
    }

    public static void main(String[] args) throws Exception {
        // Runs with the platform's system look and feel before any Swing component is created.
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        // A project context with no project behind it: a new UCM specification of a monthly series.
        ModelContext context = new DefaultProjectContext( null ) {
        	public int getSeasonalLength() {
        		return 12;
        	}
        	public java.util.List getIndependentVariables() {
        		return new java.util.ArrayList();
        	}
        	public java.util.List getAdjustmentVariables() {
        		return new java.util.ArrayList();
        	}
        	public java.util.List getEvents() {
        		return new java.util.ArrayList();
        	}
        };
        // The UCM specification is attached before the panel is built, because the constructor
        // passes this context to every card model.
        context.setModelSpecification( ModelSpecificationFactory.createInstance().createUCMModelSpecification() );
        // Runs the full constructor setup (keys, cards, tree, screen and layout) against the stub
        // context.
        UCModelSpecPanel panel = new UCModelSpecPanel(_rb.getString("UCModelSpecDialog.dialog.new.title.txt"), context);
    }
};
