/*
 * Provides the editing panel for a scenario analysis, built on the risk factor analysis editor.
 * The risk factor table has three columns (name, value, perturbation), with a combo box editor on
 * the perturbation column and a numeric editor on the value column. Adding factors reloads the
 * table, and values already entered are carried over by factor name. A data source combo box
 * switches a card panel between a changes card (the factor table plus an add button) and a
 * parameter-matrix card (a perturbation edit panel), and writes the chosen data source type back
 * to the analysis. Each card is built once, on first display, and createCustomDataSourcePanels
 * must run before setDataSourcePanel because it creates the panels that method fills and shows.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.cmp.ui.components.ButtonGridPanel;
import com.ralnoro.analytics.risk.c_shared.models.Analysis;
import com.ralnoro.analytics.risk.c_shared.models.MarketDataSource;
import com.ralnoro.analytics.risk.c_shared.models.ParameterMatrixPerturbation;
import com.ralnoro.analytics.risk.c_shared.models.PerturbationType;
import com.ralnoro.analytics.risk.c_shared.models.ScenarioAnalysis;
import com.ralnoro.analytics.risk.c_shared.models.ScenarioDataSource;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.ListComboBoxModel;

import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * A ScenarioAnalysisEditor is a
 * {@link com.ralnoro.analytics.risk.c_shared.models.ScenarioAnalysis}
 * plug-in object configuration panel.
 */
public class ScenarioAnalysisEditor extends RiskFactorAnalysisEditor
{
  //******************************************************************
  // I N S T A N C E   D A T A
  //******************************************************************

  private static final int NAME_COL    = 0;
  /**
   * Column indexes are name 0, value 1 and perturbation 2; updateValues and preserveCurrentValues
   * use the literal indexes 0, 1 and 2, which must stay in step with these.
   */
  private static final int VALUE_COL   = NAME_COL + 1;
  private static final int PERTURB_COL = VALUE_COL + 1;

  /**
   * Built once by getHeadings and reused on every table reload.
   */
  private List _headings;

  private JPanel _parmMtxP;
  private JPanel _changesP;

  private CardLayout _cardLayout;
  /**
   * Card panel holding the "_Changes_" and "_ParameterMatrix_" cards; setDataSourcePanel picks
   * which one shows.
   */
  private JPanel _dataSourceP;
  /**
   * Stays null until the changes card is first built, which is why setDataSourcePanel checks it
   * before use.
   */
  private JButton _addButton;

  private PerturbationEditPanel _perturbPanel;
  /**
   * The analysis's first perturbation, or a new one installed into the analysis; getPerturbation
   * fills it on first use.
   */
  private ParameterMatrixPerturbation _perturbation;

  private JComboBox _perturbCB = null;
  private JLabel    _perturbLabel = null;

  private TableCellEditor   _editor;
  private TableCellRenderer _renderer;

  /**
   * Cached, sorted matrix names; if the lookup fails the field stays null, so the next call tries
   * again.
   */
  private String[] _parameterMatrixNames;

  // Panels already initialized, keyed by card name
  private HashMap _panelInited = new HashMap();

  /**
   * Stored by createCustomDataSourcePanels and registered on the add button when the changes card
   * is built.
   */
  private ActionAdapter _adapter = null;

  //******************************************************************
  //  C O N S T R U C T O R
  //******************************************************************
  /**
   * Construct a ScenarioAnalysisEditor to edit the given ScenarioAnalysis
   *  model. 
   */
  public ScenarioAnalysisEditor(Analysis analysis,
                                RiskItem riskitem) {
    // Default tab set for a scenario analysis: setup, rfvar and varsim.
    this(analysis, riskitem,
         new com.ralnoro.analytics.risk.c_shared.util.Enum("setup;rfvar;varsim"));
  }
  /**
   * Construct a ScenarioAnalysisEditor to edit the given ScenarioAnalysis
   *  model. 
   */
  protected ScenarioAnalysisEditor(Analysis analysis,
                                   RiskItem riskitem,
		                   com.ralnoro.analytics.risk.c_shared.util.Enum tabs) {
    // Lets subclasses pass their own tab list to the parent editor.
    super(analysis, riskitem, tabs);
  }
  //******************************************************************
  //  R I S K   F A C T O R S   T A B
  //******************************************************************
  /**
   * Add a new Vector to the risk factor table using the input Vector.  
   */
  public void doAdd() {
    // Snapshots of each row's value and perturbation, keyed by the factor name in column 0.
    HashMap doubleValues = new HashMap();
    HashMap perturbValues = new HashMap();
    // Must run before the table is reloaded below, because setDataVector replaces the rows and
    // would drop the user's edits.
    preserveCurrentValues(doubleValues, perturbValues);

    try {

      // A failure here is printed, and the add prompt is not shown.
      super.doAdd(getEnvironment().createRFVector("ScenarioVector"));

    } catch(RiskException e) {
      // A failed vector creation ends the add without showing the prompt, so the table and
      // analysis stay unchanged.
      e.printStackTrace();
      return;
    }
    // The prompt edits the inherited _vct that the parent's doAdd was given.
    RiskItemPrompt prompt =
      new RiskFactorAddPrompt(MainView.getView(), _vct, getRiskItem(), false);
    prompt.setModal(true);
    prompt.setVisible(true);
    // Only a return code of 0 applies the prompt's changes; any other code leaves the table and
    // analysis as they were.
    if (prompt.getReturnCode() == 0) {
      // The reload resets every row from _vct, and the analysis then takes the same vector as its
      // risk factors.
      getRFTableModel().setDataVector(_vct, getHeadings());
      getRiskFactorAnalysis().setRiskFactors(_vct);

      // Restores the snapshot by name; for example, a row "X" with value 1.5 gets 1.5 back, while
      // a newly added factor has no map entry and keeps its defaults.
      updateValues(doubleValues, perturbValues);
    }
  }
 
  /**
   * Walks the current rows and writes the saved value into column 1 and the saved perturbation
   * into column 2, matching rows by the name in column 0. Rows are edited in place, whether they
   * are Vectors or Lists. A null map entry leaves that cell alone, and rows of any other type are
   * skipped.
   */
  protected void updateValues(HashMap doubleValues, HashMap perturbValues) { 
    RFTableModel model = getRFTableModel();
    Vector dataVector = model.getDataVector();
    for(int i = 0; i < getRFTableModel().getRowCount(); i++) {
      Object rowO = dataVector.get(i);
      Object name = null;
      if(rowO instanceof Vector) {
        Vector row = (Vector) rowO;
        name = row.get(0);     

        Object value = doubleValues.get(name); 
        Object perturb = perturbValues.get(name); 
        if(value != null)
          row.set(1, value); 
        if(perturb != null)
          row.set(2,  perturb);
      }
      else if(rowO instanceof List) {
        List row = (List) rowO;
        name = row.get(0);

        Object value = doubleValues.get(name);
        Object perturb = perturbValues.get(name);
        if(value != null)
          row.set(1, value);
        if(perturb != null)
          row.set(2,  perturb);
      }
    }
  }
  /**
   * Fills both maps from the current rows, keyed by the name in column 0. When two rows share a
   * name, the later row wins. A row that is neither a Vector nor a List is stored under a null key
   * with null values, which HashMap allows.
   */
  protected void preserveCurrentValues(HashMap doubleValues, HashMap perturbValues) { 
    RFTableModel model = getRFTableModel();
    Vector dataVector = model.getDataVector();
    for(int i = 0; i < model.getRowCount(); i++) {
      Object rowO = dataVector.get(i);
      Object name = null;
      Object value = null;
      Object perturb = null;
      if(rowO instanceof Vector) {
        Vector row = (Vector) rowO;
        name = row.get(0);     
        value = row.get(1);
        perturb = row.get(2);
      }
      else if(rowO instanceof List) {
        List row = (List) rowO;
        name = row.get(0);            
        value = row.get(1);
        perturb = row.get(2);
      }
      doubleValues.put(name, value);
      perturbValues.put(name, perturb);
    }
  }

  //******************************************************************
  //  P U B L I C   M E T H O D S 
  //******************************************************************

  /**
   * Scenario Analyses have datasets 
   */
  protected boolean hasDataSet() {
    // Always true for this editor, so the parent offers a data set choice.
    return true;
  }

  /**
   * Answer the MarketDataSource of the scenario analysis.
   */
  protected MarketDataSource getMarketDataSource() {
    return getScenarioAnalysis().getMarketDataSource();
  }

  /**
   *  Filtering MarketDataSources  
   */
  protected boolean filterDataSource(MarketDataSource data) {
    // Accepts only ScenarioDataSource instances; setSelectedDataSource rejects any other data
    // source with this check.
    return data instanceof ScenarioDataSource;
  }


  /**
   *  Answer casted to ScenarioAnalysis 
   */
  protected ScenarioAnalysis getScenarioAnalysis() {
    // Throws ClassCastException if the edited analysis is not a ScenarioAnalysis.
    return (ScenarioAnalysis) getRiskFactorAnalysis();
  }

  /**
  * Configure the input table
  * Add a Combo Box Cell Editor to the perturbation column
  * add a number Cell Editor to the value column
  * @param table  the table to configure 
  */
  public JTable configureRiskFactorTable(JTable table, TableModel model) {
    // Add to the existing renderers/editors
    table = super.configureRiskFactorTable(table, model);


    TableColumn column = table.getColumnModel().getColumn(VALUE_COL);

    // The perturbation column gets a combo box cell editor, added on top of whatever the parent
    // configured.
    column = table.getColumnModel().getColumn(PERTURB_COL);
    TableCellEditor editor = new DefaultCellEditor(getPerturbationComboBox());
    column.setCellEditor(editor);

    //
    // Adjust the row height to the larger of the current
    // height and the combo box editor's preferred height
    int height = table.getRowHeight();
    // For example, a row height of 16 with a combo preferred height of 20 gives 20, so the combo
    // is not clipped while editing.
    height = Math.max(height, 
      ((DefaultCellEditor)editor).getComponent().getPreferredSize().height);
    table.setRowHeight(height);

    // Set up a Cell Editor for value column
    column = table.getColumnModel().getColumn(VALUE_COL);
    editor = column.getCellEditor();
    // The value column's editor is replaced with a numeric editor.
    column.setCellEditor(new NumberCellEditor());

    return table;
  }

  public List getHeadings() {
    // Built lazily from three resource keys under the editor's prefix; ResourceBundle.getString
    // throws MissingResourceException if a key is absent.
    if(_headings == null) {
      ResourceBundle rb = getRB();
      String rbkey = getRBKEY();
      _headings = new ArrayList();
      _headings.add(rb.getString(rbkey+"table.column1.label"));
      _headings.add(rb.getString(rbkey+"table.column2.label"));
      _headings.add(rb.getString(rbkey+"table.column3.label"));
    }
    return _headings;
  }

/* P U B L I C   M E T H O D S - - - - - - - - - - - - - - - - - - - - - -*/
  /**
   * Answer the edited ScenarioAnalysis model.
   */
  public Analysis getAnalysis() {
    // Every call copies the combo's current data source selection into the analysis before
    // returning it.
    ScenarioAnalysis analysis = (ScenarioAnalysis) super.getAnalysis();
    analysis.setMarketDataSource(getSelectedMarketDataSource());
    return analysis;
  }
  /**
   * Set the combo box selection according to the analysis's
   * data source type.
   *
   * @param datasource A MarketDataSource or null
   */
  protected void setSelectedDataSource(MarketDataSource datasource) {
    JComboBox combo = getDataSourceComboBox();

    // A null data source skips the check; a non-null one that is not a scenario source throws,
    // with its type as the message.
    if ( datasource != null ) {
      if ( ! filterDataSource(datasource)) {
        throw new IllegalArgumentException(datasource.getType());
      }
    }

    // The selection follows the analysis's stored type, not the argument. "_DataSet_" selects the
    // given data source, the other two types select their marker strings, and any other type
    // throws.
    if ( getScenarioAnalysis().getDataSourceType().equals("_DataSet_") ) {
      combo.setSelectedItem(datasource);
    } 
    else if ( getScenarioAnalysis().getDataSourceType().equals("_Changes_") ) {
      combo.setSelectedItem("_Changes_");
    } 
    else if (getScenarioAnalysis().getDataSourceType().equals("_ParameterMatrix_") ) {
      combo.setSelectedItem("_ParameterMatrix_");
    } else {
      throw new IllegalArgumentException(getScenarioAnalysis().getDataSourceType()); 
    }
  }

  /**
   * Maps the combo selection to a card and records the matching type on the analysis. A null
   * selection or any other string shows the changes card and leaves the type unchanged. A
   * MarketDataSource selection sets the type to "_DataSet_" but still shows the changes card, with
   * the add button hidden.
   */
  protected void setDataSourcePanel() {
    Object selItem = (getDataSourceComboBox()).getSelectedItem();
    String idx =  "_Changes_";
    // The add button is shown only when the "_Changes_" marker itself is selected.
    boolean setAddVisible = false;
    if(selItem != null) {
      if(selItem instanceof String) {
        if( selItem.equals("_Changes_")) {
          idx = "_Changes_";    
          setAddVisible = true;
          getScenarioAnalysis().setDataSourceType("_Changes_");
        }
        else if (selItem.equals("_ParameterMatrix_")) {
          idx = "_ParameterMatrix_";
          getScenarioAnalysis().setDataSourceType("_ParameterMatrix_");
        }
      }
      else if (selItem instanceof MarketDataSource) {
        getScenarioAnalysis().setDataSourceType("_DataSet_");
      }
    }
    // Builds the target card on first use so the card shown below is never empty.
    initializePanel(idx);
    if(_addButton != null) {
      _addButton.setVisible(setAddVisible);
      _addButton.invalidate();
    }
    // Revalidates the changes panel so a shown or hidden add button updates the layout before the
    // card switch.
    _changesP.validate();
    ((CardLayout)_dataSourceP.getLayout()).show(_dataSourceP, idx);  
  }

  /**
   * Builds the named card at most once, guarded by _panelInited. Any name, including one with no
   * matching branch, is marked as built afterwards.
   */
  private void initializePanel(String panelIDX) {
      if(_panelInited.get(panelIDX) != null)
        return;

      JTable table = getTable();

      ResourceBundle rb = getRB();
      String rbkey = getRBKEY();
      JScrollPane jsp = null;
      if(panelIDX.equals("_Changes_")) {
        // The factor table goes in a scroll pane at grid row 0 and fills the space; the button row
        // goes below it at row 1 and fills only horizontally.
        jsp = new JScrollPane(table);
        _addButton = new JButton(rb.getString(rbkey+"button.addRemove"));
        // The adapter passed to createCustomDataSourcePanels receives this button's action with
        // the command "Add".
        _addButton.setActionCommand("Add");
        _addButton.addActionListener(_adapter);
        _changesP.add(jsp, 
          UIUtilities.setCons(0,0,1,1,1.0,1.0,GridBagConstraints.WEST,
                                GridBagConstraints.BOTH, new Insets(5,5,0,0)));
        ButtonGridPanel buttons = new ButtonGridPanel(10, 0);
        buttons.add(_addButton);
        _changesP.add(buttons, 
          UIUtilities.setCons(0,1,1,1,1.0,0.0,GridBagConstraints.WEST,
                                GridBagConstraints.HORIZONTAL,new Insets(5,10,0,0)));
      }
      else if(panelIDX.equals("_ParameterMatrix_")) {
        // The perturbation editor fills the whole parameter-matrix card.
        _parmMtxP.add(getPerturbationEditPanel(),
          UIUtilities.setCons(0,0,1,1,1.0,1.0,GridBagConstraints.WEST,
                                GridBagConstraints.BOTH, new Insets(0,0,0,0)));
      }
      _panelInited.put(panelIDX, Boolean.TRUE); 
  }

  /**
   * Created once and bound to the perturbation that getPerturbation returns.
   */
  protected PerturbationEditPanel getPerturbationEditPanel() {
    if(_perturbPanel == null)
      _perturbPanel = new PerturbationEditPanel(getRiskItem(), getPerturbation());
    return _perturbPanel;
  }

  /**
   * Returns the analysis's first perturbation. If the array is null, empty or starts with null, it
   * creates a new perturbation and installs a one-element array holding it, so edits made through
   * the panel land in the analysis.
   */
  private ParameterMatrixPerturbation getPerturbation() {

    if(_perturbation == null) {
      ParameterMatrixPerturbation[] scenarioPerturbs = getScenarioAnalysis().getPerturbations();
      if(scenarioPerturbs == null || scenarioPerturbs.length == 0 ||
         scenarioPerturbs[0] == null) { // creating new Perturbation
        _perturbation = new ParameterMatrixPerturbation(); 
        ParameterMatrixPerturbation[] perturbations = new ParameterMatrixPerturbation[1];
        perturbations[0] = _perturbation;
        getScenarioAnalysis().setPerturbations(perturbations);
      } else 
        _perturbation = getScenarioAnalysis().getPerturbations()[0];
    }
    return _perturbation;
  }

  /**
   * Creates both cards and places the card panel at grid x 0, y 3, spanning 2 by 2, in the given
   * component.
   */
  protected void createCustomDataSourcePanels(JPanel component, ActionAdapter adapter) {

    Insets insets = new Insets(7,7,7,7);

    _cardLayout = new CardLayout();
    _dataSourceP  = new JPanel(new CardLayout());

    _parmMtxP   = new JPanel(new GridBagLayout());
    _changesP   = new JPanel(new GridBagLayout());


    _dataSourceP.add(_changesP, "_Changes_");
    _dataSourceP.add(_parmMtxP, "_ParameterMatrix_");

    GridBag.addTo(component,
                  _dataSourceP,
                  0,3,2,2,1.0,1.0, insets);

    // The adapter must be stored before setDataSourcePanel, which may build the changes card and
    // register this adapter on the add button.
    _adapter = adapter;
    // Shows the initial card according to the combo's current selection.
    setDataSourcePanel();               
  }
   protected void datasourceChange(ItemEvent e) {
    // The add button is enabled only while no data source is selected.
    super.datasourceChange(e);
    _addButton.setEnabled(getSelectedDataSource() == null);
   }
   protected String[] getParameterMatrixNames() {
     if(_parameterMatrixNames != null)
       return _parameterMatrixNames;

     try { 
       _parameterMatrixNames = getRiskItem().getEnvironment().getParameterMatrixNames();
       // Names are sorted in natural String order; arrays of length 0 or 1 are left as they are.
       if(_parameterMatrixNames != null && _parameterMatrixNames.length > 1)
        Arrays.sort(_parameterMatrixNames);
     } catch (RiskException e) {} // names stay unset on failure
     return _parameterMatrixNames;
   }
   protected JLabel getPerturbLabel() {

    if(_perturbLabel == null)
      _perturbLabel = new JLabel(); 
    return _perturbLabel;
   }
   protected JComboBox getPerturbComboBox() {

    if(_perturbCB == null)
      _perturbCB = createPerturbComboBox(); 
    return _perturbCB;
   }
   protected JComboBox createPerturbComboBox() {

    // A missing default shift is set to absolute change and written back, so building the combo
    // can change the analysis.
    PerturbationType type = getScenarioAnalysis().getDefaultShift();
    if (type == null) {
      type = PerturbationType.ABSOLUTECHANGE;
      getScenarioAnalysis().setDefaultShift(type);
    }

    // Offers the four perturbation types in this fixed order.
    ListComboBoxModel model = new ListComboBoxModel();
    model.add(PerturbationType.ABSOLUTECHANGE);
    model.add(PerturbationType.RELATIVECHANGE);
    model.add(PerturbationType.SETTOVALUE);
    model.add(PerturbationType.STDDEVUNITSCHANGE);
 
    _perturbCB = new JComboBox(model);
    // The preselection happens before the listener is added, so it does not write back to the
    // analysis.
    _perturbCB.setSelectedItem(type);
    // register the interest
    _perturbCB.addItemListener(
      new ItemListener() {
        // JComboBox fires this for both the deselection and the selection; each call reads the
        // current selection, so the analysis ends with the new choice.
        public void itemStateChanged(ItemEvent e) {
          PerturbationType shift = (PerturbationType) _perturbCB.getSelectedItem();
          getScenarioAnalysis().setDefaultShift(shift);
        }
      });
    return _perturbCB;
   }
}
