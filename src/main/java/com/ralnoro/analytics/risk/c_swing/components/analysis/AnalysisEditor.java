/*
 * Base for Swing editors of an Analysis. It builds a tabbed pane whose tabs are created only when
 * first selected, a tab choosing which results and output variables to simulate, and an
 * evaluation-date panel. Selecting a tab fires an item listener that calls processTabSelection,
 * which maps the index to an id through the tabs Enum and asks createTab for the real component to
 * replace a JLabel placeholder. pushDataToServerObject copies the checkboxes, the variable
 * selector and the date panel back into the Analysis; validate checks the date panel first, since
 * an unparseable custom date makes the push throw. Subclasses supply createComponent and may
 * override the create and can hooks.
 */
package com.ralnoro.analytics.risk.c_swing.components.analysis;

import com.ralnoro.analytics.cmp.util.ArrayOp;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.event.ItemEventAdapter;
import com.ralnoro.analytics.event.JTabbedPaneItemEventAdapter;
import com.ralnoro.analytics.risk.c_shared.models.Analysis;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.util.Enum;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.SplitLayout;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.JListSelector;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Abstract class for analysis editors.
 */
public abstract class AnalysisEditor {
   
   /**
    * Created once by getTabbedPane and reused after that; createTabbedPane is only consulted on
    * the first call.
    */
   private JTabbedPane _tabbedPane;  // the tabs component

   // general variables to sim tab
   private JCheckBox _simulatePL;
   /**
    * Each simulation control stays null until createVarToSimTab builds it, and
    * pushDataToServerObject skips any that are null, so the matching Analysis flags are left
    * untouched.
    */
   private JCheckBox _simulateCE;
   private JCheckBox _simulateRET;
   private JCheckBox _simulateNEGEXP;
   private JListSelector _varToSimSelector; // user variables to simulate
   /**
    * Holds the names last read from or written to the analysis; null means no variables are
    * selected.
    */
   private String[] _simulationVarNames;
   
   /**
    * Maps a tab index to its string id through valueOf, which createTab then matches.
    */
   private Enum _tabs;
   /**
    * Lazily built by getComponent; setComponent can replace it, and getComponent then returns that
    * value instead.
    */
   private Component _component;
   private Analysis _analysis;
   private Environment _environment;   
   /**
    * Null until getEvalDatePanel is called, so validate and pushDataToServerObject skip the date
    * settings until then.
    */
   private AnalysisEditorEvalDatePanel _evalDatePanel;
   
   /**
    * Constructor.
    */
   public AnalysisEditor(Analysis analysis,
                         RiskItem riskItem, 
                         Enum tabs) {

      _analysis = analysis;
      
      // resolve the environment from the item, then the analysis, then the current session
      if (riskItem != null) {
         // The item's environment wins; the analysis is consulted only when the item is null or
         // has none.
         _environment = riskItem.getEnvironment();
      }
      if (_environment == null && analysis != null) {
          // A RiskException here is swallowed, leaving the environment null so the session
          // fallback below applies.
          try{
          _environment = analysis.getEnvironment();
          } catch(RiskException re) {}
      }

      if(_environment == null){       
          // Last resort, so an editor with neither an item nor an analysis still gets an
          // environment.
          _environment = MainView.getView().getSession().getCurrentEnvironment();
      }
      
      _tabs = tabs;
   }
   

      /**
    * This method allows us to retrieve the correct resourceBundle for
    * localization.
    */
   final protected ResourceBundle getRB() 
   {
      // Looked up by the runtime class, so each subclass gets its own bundle.
      return ResourceManager.getResourceBundle(getClass());
   }

   protected String getRBKEY()
   {
      // Prepended to every resource key used in this class, e.g. prefix +
      // "variablesSim.system.label".
      return ResourceManager.getResourcePrefix(getClass());
   }

   /**
    * Allow subclasses to create the tabbed pane that they want to use.
    */
   protected JTabbedPane createTabbedPane() {
      // Hook for subclasses that need a customised tabbed pane; the default is a plain
      // JTabbedPane.
      return new JTabbedPane();
   }

   /**
    * Get the tabbed pane, creating it if necessary.
    */
   protected JTabbedPane getTabbedPane() { 

      // use cached version
      if (_tabbedPane != null) {
         return _tabbedPane;
      }

      // create the tabbed pane
      _tabbedPane = createTabbedPane();
      
      // initially we must have no tabs selected. if this is not set, the
      // itemListener will never fire to call the createTab() method below.
      _tabbedPane.setSelectedIndex(-1);

      // set listener
      ItemEventAdapter adapter = new JTabbedPaneItemEventAdapter(_tabbedPane);
      // Deselection events are ignored, so only the newly selected tab is processed.
      ItemListener tabListener = new ItemListener() {
         @Override
         public void itemStateChanged(ItemEvent event) {
            if (ItemEvent.SELECTED == event.getStateChange()) {
               processTabSelection(event);
            }
         }
      };
      adapter.addItemListener(tabListener);

      return _tabbedPane;
   }

   /**
    * Get the tabs.
    */
   protected Enum getTabs() {
      return _tabs;
   }

   /**
    * Get the environment.
    */
   public Environment getEnvironment() {
      return _environment;
   }

   /**
    * Get the analysis component (this is likely to be a tabbed pane).
    */
   public Component getComponent() {
      // Built on first use and cached, so createComponent runs at most once unless setComponent
      // replaces the result.
      if(_component == null){
         _component = createComponent();
      }
      return _component;
   }
   
   public void setComponent(Component c) {
       _component = c;
   }
   
   /**
    * Push any data from the editor to the server object.
    */
   public void pushDataToServerObject() {

      // VARS TO SIM
      if (_varToSimSelector != null) {
         // The selector may return null; the analysis then receives null rather than an empty
         // array.
         Object[] objects = _varToSimSelector.getSelectedListItems();
         _simulationVarNames = (objects != null ? ArrayOp.toArray(objects, new String[0]) : null);
         _analysis.setVarsToSim(_simulationVarNames);
      }

      // SIMULATE CE
      if(_simulateCE != null){
         // When userCanSetSimulateCreditExposure is false this box is disabled and forced on, so
         // the analysis always receives true.
         _analysis.setSimulateCE(_simulateCE.isSelected());
      }

      // SIMULATE P&L
      if(_simulatePL != null){
         _analysis.setSimulatePL(_simulatePL.isSelected());
      }
      
      // SIMULATE RET
      if(_simulateRET !=null){
          // This box exists only when canSimulateReturn was true while the tab was built;
          // otherwise the analysis keeps its stored value.
          _analysis.setSimulateRET(_simulateRET.isSelected());
      }

      // SIMULATE NEGEXP

      if(_simulateNEGEXP !=null){
      
            _analysis.setSimulateNegExp(_simulateNEGEXP.isSelected());
      }
      
      if(_evalDatePanel!=null){
         // Copies the evaluation state, date and offset, clearing whichever of them the chosen
         // state does not use.
         _evalDatePanel.populateAnalysis(_analysis);
      }
   }

   /**
    * Get the analysis.
    */
   public Analysis getAnalysis() {
      return _analysis;
   }
   
   
   /**
    * Validate the data that the user has entered into the gui.
    */
   public void validate() throws RiskException{
      // Throws a RiskException with a localised message for a bad offset or an empty or
      // unparseable date.
      if(_evalDatePanel!=null){
         _evalDatePanel.validateData();
      }
   }

   /**
    * Builds the simulation tab: a titled row of system checkboxes, then the user-variable selector
    * beneath it. It reads the analysis without a null check, so a non-null analysis is required,
    * and it must run before pushDataToServerObject for the simulation flags to be written back.
    */
   protected Component createVarToSimTab() {

     JPanel panel = new JPanel();

      Insets insets = new Insets(7, 7, 7, 7);
      ResourceBundle rb = getRB();
      String rbkey = getRBKEY();

        JPanel simuleren = new JPanel(new FlowLayout(FlowLayout.LEFT));
     simuleren.setBorder(BorderFactory.createTitledBorder(rb.getString(rbkey + "variablesSim.system.label")));
     
     _simulatePL = new JCheckBox(rb.getString(rbkey + "variablesSim.chkBoxSimulatePL.label"),_analysis.getSimulatePL());
     simuleren.add(_simulatePL);
 
     
     // Users may set this flag only when allowed; otherwise the box is shown checked and disabled.
     if(userCanSetSimulateCreditExposure()){
       _simulateCE = new JCheckBox(rb.getString(rbkey + "variablesSim.chkBoxSimulateCE.label"),_analysis.getSimulateCE());
     }
     else {
        _simulateCE = new JCheckBox(rb.getString(rbkey + "variablesSim.chkBoxSimulateCE.label"), true);
        _simulateCE.setEnabled(false);
     }
     
     simuleren.add(_simulateCE);
     
     // The return checkbox is added only for editors that override canSimulateReturn to return
     // true.
     if(canSimulateReturn()){
         _simulateRET = new JCheckBox(rb.getString(rbkey + "variablesSim.chkBoxSimulateRET.label"),_analysis.getSimulateRET());
       simuleren.add(_simulateRET);
     }

     _simulateNEGEXP = new JCheckBox(rb.getString(rbkey + "variablesSim.chkBoxSimulateNEGEXP.label"),_analysis.getSimulateNegExp());
     simuleren.add(_simulateNEGEXP);
     
     GridBag.addTo(panel, simuleren, 0, 1, 3, 1, 1.0, 0.0, insets) ; 


      JPanel userVars = new JPanel(); 
      userVars.setBorder(BorderFactory.createTitledBorder(rb.getString(rbkey + "variablesSim.user.label")));
      
      _varToSimSelector = new JListSelector(); 
      _varToSimSelector.setAvailableHeaderText(rb.getString(rbkey + "variablesSim.available.label")); 
      _varToSimSelector.setSelectedHeaderText(rb.getString(rbkey + "variablesSim.selected.label")); 
     _varToSimSelector.setAllowsReordering(false); 
     _varToSimSelector.setHgap(7); 
     _varToSimSelector.setVgap(7);
      
      try { 
         // The available choices are the environment's output variable names; an empty or null
         // list becomes a null array below.
         List output = getEnvironment().getVariables().getOutputVariableNames();
         int size = (output == null ? 0 : output.size());
         String[] possibleVarSimNames = (size == 0 ? null : (String[]) output.toArray(new String[size]));
         _simulationVarNames = _analysis.getVarsToSim(); // could be null

         // Stored names are narrowed against the current outputs, and the available list is then
         // reduced by the selected ones before both lists are filled.
         _simulationVarNames = ArrayOp.intersection( possibleVarSimNames, _simulationVarNames, true);

         possibleVarSimNames = ArrayOp.xor(possibleVarSimNames, _simulationVarNames, true);


         _varToSimSelector.setAvailableListItems(possibleVarSimNames); 
         _varToSimSelector.setSelectedListItems(_simulationVarNames); 
      } catch (RiskException e) {
         e.printStackTrace();
         // Rethrown unchecked, so building the tab fails instead of showing an incomplete
         // selector.
         throw new RuntimeException(e);
      }

     GridBag.addTo(userVars, _varToSimSelector, 0, 0, 3, 3, 0.01, 0.01, insets) ;
     
     // combine together
     GridBag.addTo(panel, userVars, 0, 2, 3, 4, 1.0, 0.5, insets) ;
     
     return panel;
   }
   
    protected boolean canSimulateProfitLoss(){
        return false;
    }
   
    protected boolean canSimulateCreditExposure(){
        return false;
    }

    /**
     * Default lets the user edit the credit-exposure checkbox; override it to return false to
     * force that flag on.
     */
    protected boolean userCanSetSimulateCreditExposure(){
        return true;
    }


    /**
     * Default hides the return checkbox; subclasses return true to offer it.
     */
    protected boolean canSimulateReturn(){
        return false;
    }   
   
   

   /**
    * Subclasses create the component.
    */
   abstract protected Component createComponent();

   
   /**
    * A null analysis yields a panel with the base-date and offset sections hidden and nothing
    * filled in.
    */
   protected AnalysisEditorEvalDatePanel createEvaldatePanel(Analysis anal){
      boolean baseAllowed = false;
      boolean baseOffsetAllowed = false;
      if(anal !=null){
         baseAllowed = anal.isEvalBaseDateAllowed();
         baseOffsetAllowed  = anal.isEvalBaseOffsetAllowed();
      }
      AnalysisEditorEvalDatePanel evalDatePanel = new AnalysisEditorEvalDatePanel( baseAllowed, baseOffsetAllowed );
      // Must run before populateComponents, which writes into the controls this call creates.
      evalDatePanel.createComponent();
      if(anal !=null){
         evalDatePanel.populateComponents(anal);
      }
      
      return evalDatePanel;
   }

   public AnalysisEditorEvalDatePanel getEvalDatePanel(){
      if(_evalDatePanel!=null){
         return _evalDatePanel;
      }
      
      // Created on the first call and cached, so later calls share one panel with whatever the
      // user has entered.
      _evalDatePanel = createEvaldatePanel(getAnalysis());
      
      return _evalDatePanel;
   }
   
   /**
    * Allow subclasses to process tab selection.
    */
   protected Component processTabSelection(ItemEvent event) {

      // A null event makes this process the tab that is currently selected in getTabbedPane.
      JTabbedPane tabbedPane = null;
      if(event!=null){
      // determine the tabbed pane from the event
         ItemEventAdapter adapter = (ItemEventAdapter) event.getSource();
         // The event source is the adapter, not the pane, so the pane is taken from the adapter.
         tabbedPane = (JTabbedPane) adapter.getEventSource();
      } else {
         tabbedPane = getTabbedPane();
      }

      // determine the tab id
      int index = tabbedPane.getSelectedIndex();
      String id = getTabs().valueOf(index);

      // check if the component has not been created yet
      Component c = tabbedPane.getSelectedComponent();
      // Unbuilt tabs hold a JLabel placeholder; once replaced, later selections return the
      // existing component unchanged. If createTab returns null the placeholder stays and creation
      // is retried on the next selection.
      if (c instanceof JLabel) {

         // create the tab
         c = createTab(id);
         if (c != null) {

            // add a little indentation to the tab
            if (c instanceof JComponent) {
               Border b = ((JComponent) c).getBorder();
               // Adds 10 pixels above and 5 to the left; a compound border keeps this padding
               // outside any border the tab already has.
               Border pad = BorderFactory.createEmptyBorder(10, 5, 0, 0);
               if (b == null) {
                  b = pad;
               }
               else {
                  b = BorderFactory.createCompoundBorder(pad, b);
               }
               ((JComponent) c).setBorder(b);
            }

            // replace the placeholder jlabel
            tabbedPane.setComponentAt(index, c);
         }
      }

      return c;
   }

   /**
    * Handy method for padding a tab.
    */
   protected Component padTab(Component c) {
      // The content sits in column 0 spanning five cells with weightx 0.99, while a blank label in
      // column 6 takes the remaining width and all vertical weight, keeping the content pinned to
      // the top left.
      JPanel panel = new JPanel(new GridBagLayout());
      {
         GridBagConstraints gbc = new GridBagConstraints();
         gbc.anchor = GridBagConstraints.NORTHWEST;
         gbc.gridx = 0;
         gbc.gridy = 0;
         gbc.fill = GridBagConstraints.BOTH;
         gbc.gridwidth = 5;
         gbc.weightx = 0.99;
         panel.add(c, gbc);
      }
      {
         GridBagConstraints gbc = new GridBagConstraints();
         gbc.anchor = GridBagConstraints.EAST;
         gbc.gridx = 6;
         gbc.fill = GridBagConstraints.BOTH;
         gbc.weightx = 0.01;
         gbc.weighty = 1.0;
         panel.add(new JLabel("  "), gbc);
      }
      return panel;
   }

   /**
    * Allow sub-classes to create components on a per-tab basis.
    */
   protected Component createTab(String id) {
      // Unrecognised ids return null, leaving that tab's placeholder in place.
      Component c = null;
      if ("setup".equals(id)) {
         c = padTab(createSetupTab());
      }
      else if ("conditionalandmarginal".equals(id)) {
         c = createConditionalAndMarginalTab();
      }

      return c;
   }

   /**
    * Allow sub-classes to create a setup tab.
    */
   protected Component createSetupTab() {
      return null;
   }

   /**
    * Allow sub-classes to create the tabs for conditional and marginal.
    */
   protected JPanel createConditionalAndMarginalTab() {

      // Only editors implementing ConditionalAndMarginal have these tabs.
      if (!(this instanceof ConditionalAndMarginal)) {
         // Editors that do not implement ConditionalAndMarginal get no component for this id.
         return null;
      }

      ConditionalAndMarginal inst = (ConditionalAndMarginal) this;

      // get the marginal and conditional tabs
      JPanel marginalPanel = (JPanel) inst.createMarginalTab();
      // Both tabs are cast to JPanel, so implementations must return JPanels or a
      // ClassCastException follows.
      JPanel conditionalPanel = (JPanel) inst.createConditionalTab();
      
      // decorate the titles of each tab
      String marginalTitle = "";
      String conditionalTitle = "";
      // A missing resource key leaves the title empty, and the title border below is then skipped.
      try {
         marginalTitle = getRB().getString(getRBKEY() + "tab.marginal.label.txt");
      } catch (Exception e) {
      }
      try {
         conditionalTitle =  getRB().getString(getRBKEY() + "tab.conditional.label.txt");
      } catch (Exception e) {
      }
      Border mborder = marginalPanel.getBorder(); 
      Border cborder = conditionalPanel.getBorder();
      
      if( !StringUtility.isNullOrEmpty(conditionalTitle) ){
        // The title is drawn above the top edge over an empty border, with content indented 5
        // pixels down and 20 right; any existing border is kept inside the new one.
        Border titledBorder = BorderFactory.createCompoundBorder( 
                                  BorderFactory.createTitledBorder(
                                    BorderFactory.createEmptyBorder(0, 0, 0, 0),
                                    conditionalTitle, 
                                    TitledBorder.DEFAULT_JUSTIFICATION,
                                    TitledBorder.ABOVE_TOP),
                                  BorderFactory.createEmptyBorder(5, 20, 0, 0) );
         if(cborder != null){
            cborder = BorderFactory.createCompoundBorder(titledBorder, cborder );
         }
         else {
            cborder = titledBorder;
         }
      }
      if( !StringUtility.isNullOrEmpty(marginalTitle) ){
         Border titledBorder = BorderFactory.createCompoundBorder( 
                                  BorderFactory.createTitledBorder(
                                    BorderFactory.createEmptyBorder(0, 0, 0, 0),
                                    marginalTitle, 
                                    TitledBorder.DEFAULT_JUSTIFICATION,
                                    TitledBorder.ABOVE_TOP),
                                  BorderFactory.createEmptyBorder(5, 20, 0, 0) );
         if(mborder != null){
            mborder = BorderFactory.createCompoundBorder(titledBorder, mborder );
         }
         else {
            mborder = titledBorder;
         }
      }
      marginalPanel.setBorder(mborder);       
      conditionalPanel.setBorder(cborder); 
      
      // for conditional place a horizontal line at the very bottom of the panel.
      JPanel adjusted = new JPanel(new BorderLayout());
      // The conditional panel is wrapped with a 10-pixel top gap and a separator along its bottom
      // edge.
      adjusted.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
      adjusted.add(conditionalPanel, BorderLayout.CENTER);
      JSeparator tranformationEffectLine = new JSeparator();
      adjusted.add(tranformationEffectLine, BorderLayout.SOUTH);
      conditionalPanel = adjusted;

      // split and return
      JPanel panel = new JPanel(new SplitLayout(0, 10, 10));      
      // Conditional goes on the left and marginal on the right of the split.
      panel.add(conditionalPanel, "LEFT");
      panel.add(marginalPanel, "RIGHT");

      return panel;
   }
}
