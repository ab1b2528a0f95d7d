package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.cmp.util.ArrayOp;
import com.ralnoro.analytics.event.ItemEventAdapter;
import com.ralnoro.analytics.event.JTabbedPaneItemEventAdapter;
import com.ralnoro.analytics.risk.c_shared.models.Analysis;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.JListSelector;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

 /**
  * Base editor for one analysis type. Subclasses build the UI in createComponent(), and
  * getAnalysis() copies back only the controls that were actually built.
  */
 public abstract class AnalysisEditor  {
    private JTabbedPane _tabbedPane;               //Tabbed pane that holds one or more tabs
    private JCheckBox _simulatePL;                 //Controls if to simulate profit and loss
    private JCheckBox _simulateCE;                 //Controls if to simulate credit exposure
    private JCheckBox _simulateRET;                 //Controls if to simulate return
    private JListSelector _varToSimSelector;       //Selector for Variables to simulate
    private String[] _simulationVarNames;          //Array holding names of variables to simulate
    private com.ralnoro.analytics.risk.c_shared.util.Enum _tabs;
    private Component _component;         //Returned component that represents the editor of the analysis
    private Analysis _analysis;           //Analysis instance we are editing, will not be null.
    private Environment _environment;


    /* ========================================================================
       c o n s t r u c t o r
    ======================================================================== */

    /**
     * Create a new instance of a AnalysisPrompt Editor class.  The analysis
     * argument will have been created in memory ready to accept editor values.  It
     * will not necessarily be recorded in the models environment.
     * @param anal Analysis to be edited, will not be null.
     * @param item Risk item that supplies the environment.
     * @param tabs Tabs available to this editor.
     */
    public AnalysisEditor(Analysis anal, RiskItem item, com.ralnoro.analytics.risk.c_shared.util.Enum tabs) {
        super();
        _analysis = anal;
        // The item must not be null. Its environment is read once here and is not refreshed
        // afterwards.
        _environment = item.getEnvironment();
        _tabs = tabs;
    }


    /* ========================================================================
    ======================================================================== */

    protected final ResourceBundle getRB() {
        // The bundle and key prefix come from the runtime class, so each subclass reads its own
        // resource keys.
        return ResourceManager.getResourceBundle(this.getClass());
    }
    protected String getRBKEY() {
        return ResourceManager.getResourcePrefix(this.getClass());
    }


    /* ========================================================================
       t a b b e d   p a n e
    ======================================================================== */
    /**
     * The editor keeps the tabbed pane as a member data variable so
     * that subclasses can add/remove tabs as they wish.
     * @return JTabbedPane
     */
    protected JTabbedPane createTabbedPane() {
        return new JTabbedPane();
    }
    protected JTabbedPane getTabbedPane() {
        // The pane is created lazily, only once, and then reused by every caller.
        if ( null != _tabbedPane ) { return _tabbedPane; }

        // Create and listen to the tabbed pane
        _tabbedPane = createTabbedPane();
        // The selection is cleared before the adapter is attached, so this reset is never reported
        // to processTabSelection().
        _tabbedPane.setSelectedIndex(-1);
        com.ralnoro.analytics.event.ItemEventAdapter adapter = new JTabbedPaneItemEventAdapter(_tabbedPane);
        adapter.addItemListener( new ItemListener() {
           public void itemStateChanged(ItemEvent e) {
              // Only SELECTED events are passed on; the deselection of the previous tab is
              // ignored.
              if ( ItemEvent.SELECTED == e.getStateChange() ) {
                  processTabSelection(e);
              }
           }
        });

        return _tabbedPane;
    }
    /**
     * Default hook that does nothing. The listener above discards whatever this returns.
     */
    protected java.awt.Component processTabSelection(ItemEvent e) {
        return null;
    }


    /* ========================================================================
       t a b s
    ======================================================================== */
    protected com.ralnoro.analytics.risk.c_shared.util.Enum getTabs() {
        return _tabs;
    }


    /* ========================================================================
       g e t   &   s e t
    ======================================================================== */
    public Environment getEnvironment() {
        return _environment;
    }
    public Component getComponent() {
        // Built once on first use. A later setComponent(null) causes it to be rebuilt on the next
        // call.
        if ( null == _component ) {
            _component = createComponent();
        }
        return _component;
    }
    public void setComponent(Component component) {
        _component = component;
    }
    public Analysis getAnalysis() {
       // The selector is null until createVarToSimTab() has run; until then the stored variable
       // list is left untouched.
       if ( null != _varToSimSelector ) {
           Object objs[] = _varToSimSelector.getSelectedListItems();
           // A null selection is stored as null, not as an empty array.
           _simulationVarNames = ( null != objs ? com.ralnoro.analytics.cmp.util.ArrayOp.toArray(objs, new String[0]) : null);
           _analysis.setVarsToSim(_simulationVarNames);
       }

       // Note that we only set values that were available for user to set
       // as we do not want to overwrite the core default important logic
       // values.

       if( null != _simulateCE ) {
          // Each simulate flag is written only when its box exists. When
          // userCanSetSimulateCreditExposure() is false, this box is a locked checked box, so true
          // is written.
          _analysis.setSimulateCE(_simulateCE.isSelected());
       }
       if ( null != _simulatePL ) {
          _analysis.setSimulatePL(_simulatePL.isSelected());
       }
       // This box exists only when canSimulateReturn() was true at the time the tab was built.
       if ( null != _simulateRET ) {
           _analysis.setSimulateRET(_simulateRET.isSelected());
       }

       return _analysis;
    }


    /* ========================================================================
       m e t h o d s
    ======================================================================== */
    /**
     * Throw an exception if the editor is not valid.  Subclasses
     * should override to perform valid editable value checks.
     * @throws RiskException Thrown if the editor does not have
     * editable data suitable for further processing.
     */
    public void validate() throws RiskException {
    }


    /**
     * Builds the variables-to-simulate tab. It also assigns the checkbox and selector fields that
     * getAnalysis() later reads back, so the tab must be built before those values can be saved.
     */
    protected Component createVarToSimTab() {
       JPanel mainpanel = new JPanel();

       Insets insets = new Insets(7,7,7,7);
       ResourceBundle rb = getRB();
       String rbkey = getRBKEY();

       // Rows start at 1: the system panel takes row 1 and the user variable panel takes row 2.
       int row = 1;
       int colSpan = 3;
       JPanel systempanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
       systempanel.setBorder(BorderFactory.createTitledBorder(rb.getString(rbkey+"variablesSim.system.label")));
       _simulatePL = new JCheckBox(rb.getString(rbkey+"variablesSim.chkBoxSimulatePL.label"), _analysis.getSimulatePL());
       systempanel.add(_simulatePL);
       if ( userCanSetSimulateCreditExposure() ) {
          _simulateCE = new JCheckBox(rb.getString(rbkey+"variablesSim.chkBoxSimulateCE.label"), _analysis.getSimulateCE());
       }
       else {
          // When the user may not set credit exposure, the box is forced checked and disabled,
          // whatever the analysis holds.
          _simulateCE = new JCheckBox(rb.getString(rbkey+"variablesSim.chkBoxSimulateCE.label"), /*isSelected*/ true);
          _simulateCE.setEnabled(/*state*/ false);
       }
       systempanel.add(_simulateCE);
       // The return box is created only when the subclass allows it; otherwise _simulateRET stays
       // null.
       if( canSimulateReturn() ) {
          _simulateRET = new JCheckBox(rb.getString(rbkey+"variablesSim.chkBoxSimulateRET.label"), _analysis.getSimulateRET());
          systempanel.add(_simulateRET);
       }

       GridBag.addTo(mainpanel, systempanel,    /*x*/0, /*y*/row++, /*w*/colSpan, /*h*/1, /*wx*/1.0, /*wy*/0.0, insets );


       JPanel varsimpanel = new JPanel();
       varsimpanel.setBorder(BorderFactory.createTitledBorder(rb.getString(rbkey+"variablesSim.user.label")));
       _varToSimSelector = new JListSelector();
       _varToSimSelector.setAvailableHeaderText(rb.getString(rbkey+"variablesSim.available.label"));
       _varToSimSelector.setSelectedHeaderText(rb.getString(rbkey+"variablesSim.selected.label"));

       _varToSimSelector.setAllowsReordering(false);
       _varToSimSelector.setHgap(7);
       _varToSimSelector.setVgap(7);


       try {
          /* Show the outputs, which are the simulation variables */
          List simvars     = getEnvironment().getVariables().getOutputVariableNames();
          // A null list of output names is treated as zero outputs.
          int    numSimVar = (simvars != null ? simvars.size() : 0);
          // No outputs gives a null array rather than an empty one.
          String array[]   = (0 == numSimVar ? null : (String[])simvars.toArray(new String[numSimVar]));
          _simulationVarNames = _analysis.getVarsToSim();
          // Keeps only stored names that are still outputs. Example: outputs {A,B,C} and stored
          // {B,D} give selected {B}.
          _simulationVarNames = com.ralnoro.analytics.cmp.util.ArrayOp.intersection(array, _simulationVarNames, /*empty*/true);
          // The available list is the outputs minus the selected names; continuing the example,
          // {A,C}.
          array            = com.ralnoro.analytics.cmp.util.ArrayOp.xor(array, _simulationVarNames, /*empty*/ true);
          _varToSimSelector.setAvailableListItems(array);
          _varToSimSelector.setSelectedListItems(_simulationVarNames);
       }
       catch (RiskException re) {
          re.printStackTrace();
          // The checked exception is rethrown unchecked, so a failure to read variables aborts
          // building the tab.
          throw new RuntimeException(re);
       }

       GridBag.addTo(varsimpanel, _varToSimSelector,    /*x*/0, /*y*/0, /*w*/colSpan, /*h*/3, /*wx*/0.01, /*wy*/0.01, insets );

       GridBag.addTo(mainpanel, varsimpanel,    /*x*/0, /*y*/row++, /*w*/colSpan, /*h*/4, /*wx*/1.0, /*wy*/0.50, insets );
       return mainpanel;
    }

    protected boolean canSimulateProfitLoss() {
       return false;
    }

    protected boolean canSimulateCreditExposure() {
       return false;
    }

    /**
     * Defaults to true, which leaves the credit exposure box editable and seeded from the
     * analysis.
     */
    protected boolean userCanSetSimulateCreditExposure() {
       return true;
    }

    protected boolean canSimulateReturn() {
       return false;
    }


    /**
     * Called at most once per cached component, through getComponent().
     */
    protected abstract Component createComponent();

    /**
     * Generate and Fill a standard AnalysisEditorEvalDatePanel.  Subclasses
     * may wish call to create an instance of this panel to employ this
     * commonly needed capability.  In its processing, the panel will
     * obtain values from the analysis object as needed to populate each of its
     * component controls. The values will be saved to the anal object
     * as appropriate later in the processing.
     *
     * @param anal Last saved state for the analysis we are editing.  Should
     * not be null, however the method can handle this condition such that
     * the various panels can simply handle local variable data state.
     * @return AnalysisEditorEvalDatePanel
     */
    protected AnalysisEditorEvalDatePanel createEvaldatePanel(Analysis anal) {
        // Populate the evaldate panel
        boolean baseAllowed = false;
        // With a null analysis both options stay false, so the panel shows no base date or offset
        // controls.
        boolean baseOffsetAllowed = false;
        if ( null != anal ) {
            baseAllowed = anal.isEvalBaseDateAllowed();
            baseOffsetAllowed = anal.isEvalBaseOffsetAllowed();
        }

        AnalysisEditorEvalDatePanel evalDatePanel = new AnalysisEditorEvalDatePanel(
          baseAllowed, baseOffsetAllowed);
        // createComponent() must run before populateComponents(), which writes into the controls
        // created here.
        evalDatePanel.createComponent();
        if ( null != anal  ) {
            evalDatePanel.populateComponents(anal);
        }

        return evalDatePanel;
    }

}
