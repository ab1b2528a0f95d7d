/*
 * Dialog for choosing which risk factors and risk-factor curves make up a list of ProfitLossVector
 * entries. The constructor copies the given list and splits its names into preselected factor and
 * curve names, using the name lists of the environment. Each tab starts as an empty JLabel
 * placeholder and is replaced by a JListSelector panel the first time it is selected. On OK,
 * setDataVector rebuilds the list from the selectors, or from the preselected names for a tab
 * never opened, reusing existing entries by name and creating the rest through the environment.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.util.ListOp;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.event.ItemEventAdapter;
import com.ralnoro.analytics.event.JTabbedPaneItemEventAdapter;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.ProfitLossVector;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.ui.JListSelector;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class RiskFactorAddPrompt extends PromptBuilder {
  
  protected static final ResourceBundle _RB = ResourceManager.getResourceBundle(RiskFactorAddPrompt.class);
  /**
   * Tab and header labels are read from the bundle under keys built from this prefix, for example
   * RiskFactorAddPrompt.tab.factors.label.
   */
  protected static final String _RBkey = "RiskFactorAddPrompt.";
  public static final int WIDTH = 550;
  public static final int HEIGHT = 300;
  /**
   * This and _curveSelector stay null until their tab is first shown; setDataVector tests for null
   * to fall back to the preselected names.
   */
  protected JListSelector _rfSelector;
  /**
   * Working list: a copy of the constructor's list, emptied and refilled in place by
   * setDataVector(), so a reference taken from getDataVector sees the result.
   */
  protected List<ProfitLossVector> _dataVector;
  protected JListSelector _curveSelector;
  
  /**
   * Names from the initial list found among the environment's factor names; this and the curve
   * list stay null when the initial list is empty.
   */
  private java.util.List<String> _selectedRFNames;
  
  private java.util.List<String> _selectedRFCurveNames;
  /**
   * Available names read from the environment; when available items are not kept, building a tab
   * removes the selected names from these lists in place.
   */
  private java.util.List<String> _possibleRiskFactorNames;
  private java.util.List<String> _possibleRFCurveNames;
  
  private RiskItem _item;
  
  private JTabbedPane _tabbedPane;
  /**
   * Tab ids in the order the tabs are added; processTabSelection matches the selected id against
   * factors and curves.
   */
  private com.ralnoro.analytics.risk.c_shared.util.Enum _tabs = new com.ralnoro.analytics.risk.c_shared.util.Enum("factors;curves");
  /**
   * Passed to both selectors; when false, selected names are also taken out of the available
   * lists.
   */
  private boolean _keepAvailableItems = true;
  
  /*
   * @param view a View
   * 
   * @param v a vector of selectedPL's
   * 
   * @param item a riskItem
   */
  public RiskFactorAddPrompt(View view, java.util.List<ProfitLossVector> v, RiskItem item) {
    this(view, v, item, true);
  }
  
  /*
   * @param view a View
   * 
   * @param v a vector of selectedPL's
   * 
   * @param item a riskItem
   */
  public RiskFactorAddPrompt(View view, java.util.List<ProfitLossVector> v, RiskItem item, boolean keepAvailableItems) {
    // The view's top-level window must be a Frame, or the cast throws ClassCastException.
    super((Frame) getTopLevelWindow(view.getComponent()));
    _keepAvailableItems = keepAvailableItems;
    // Copying leaves the caller's list untouched; a null list becomes an empty one.
    _dataVector = new ArrayList<ProfitLossVector>();
    
    if (v != null)
      _dataVector.addAll(v);
    // Set before populateLists, which reaches the environment through this item.
    _item = item;
    setSize(WIDTH, HEIGHT);
    populateLists(); // this will fill the name lists from the selected items
  }
  
  /**
   * Appends one vector per name in array order, reusing the entry of _dataVector with the same
   * name if there is one, else creating one in env and naming it; a repeated name yields the same
   * entry twice. A null array adds nothing, and each element must be a String for the cast.
   */
  protected void addToNew(java.util.List<ProfitLossVector> newVector, Object[] names, Environment env) {
    if (names == null)
      return;
    ProfitLossVector rf;
    
    for (int i = 0; i < names.length; i++) {
      String rfName = (String) names[i];
      rf = inVector(rfName);
      if (rf == null) {
        rf = env.createProfitLossVector();
        rf.setName(rfName);
      }
      newVector.add(rf);
    } // for i
  }
  
  /**
   * Selected side comes from the preselected curve names, available side from the environment's
   * curve names, trimmed of the selected ones first when available items are not kept;
   * createFactorsTab does the same for factor names.
   */
  protected Component createCurvesTab() {
    JPanel panel = new JPanel(new BorderLayout());
    panel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
    _curveSelector = new JListSelector();
    _curveSelector.setKeepAvailableListItems(_keepAvailableItems);
    _curveSelector.setAvailableHeaderText(_RB.getString(_RBkey + "curves.available.label"));
    _curveSelector.setSelectedHeaderText(_RB.getString(_RBkey + "curves.selected.label"));
    if (_selectedRFCurveNames != null)
      _curveSelector.setSelectedListItems((_selectedRFCurveNames).toArray());
    else
      _curveSelector.setSelectedListItems(null);
    
    if (_keepAvailableItems == false) {
      
      Object key = null;
      if (_selectedRFCurveNames != null && _possibleRFCurveNames != null) {
        for (Iterator itr = _selectedRFCurveNames.iterator(); itr.hasNext();) {
          key = itr.next();
          if (key != null && _possibleRFCurveNames.contains(key)) {
            _possibleRFCurveNames.remove(key);
          }
        }
      }
    }
    
    if (_possibleRFCurveNames != null)
      _curveSelector.setAvailableListItems(
        (_possibleRFCurveNames).toArray());
    else
      _curveSelector.setAvailableListItems(null);
    _curveSelector.setHgap(7);
    _curveSelector.setVgap(7);
    panel.add(_curveSelector, BorderLayout.CENTER);
    return panel;
  }
  
  protected Component createFactorsTab() {
    JPanel panel = new JPanel(new BorderLayout());
    panel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
    _rfSelector = new JListSelector();
    _rfSelector.setKeepAvailableListItems(_keepAvailableItems);
    _rfSelector.setAvailableHeaderText(_RB.getString(_RBkey + "riskFactors.available.label"));
    _rfSelector.setSelectedHeaderText(_RB.getString(_RBkey + "riskFactors.selected.label"));
    
    if (_selectedRFNames != null)
      _rfSelector.setSelectedListItems((_selectedRFNames).toArray());
    else
      _rfSelector.setSelectedListItems(null);
    
    if (_keepAvailableItems == false) {
      Object key = null;
      if (_selectedRFNames != null && _possibleRiskFactorNames != null) {
        for (Iterator itr = _selectedRFNames.iterator(); itr.hasNext();) {
          key = itr.next();
          if (key != null && _possibleRiskFactorNames.contains(key)) {
            _possibleRiskFactorNames.remove(key);
          }
        }
      }
    }
    
    if (_possibleRiskFactorNames != null)
      _rfSelector.setAvailableListItems(
        (_possibleRiskFactorNames).toArray());
    else
      _rfSelector.setAvailableListItems(null);
    _rfSelector.setHgap(7);
    _rfSelector.setVgap(7);
    panel.add(_rfSelector, BorderLayout.CENTER);
    
    return panel;
  }
  
  protected Component createPromptContents() {
    JPanel panel = new JPanel(new BorderLayout());
    panel.setBorder(BorderFactory.createEmptyBorder(14, 7, 7, 7));
    panel.add(getTabbedPane(), BorderLayout.CENTER);
    return panel;
  }
  
  /**
   * Overrides can inspect the rebuilt list before calling super.doOK, as the pair prompt does.
   */
  public void doOK() {
    setDataVector();
    super.doOK();
  }
  
  public List<ProfitLossVector> getDataVector() {
    return _dataVector;
  }
  
  protected Environment getEnvironment() {
    return getRiskItem() != null ? getRiskItem().getEnvironment() : MainView.getView().getSession().getCurrentEnvironment();
  }
  
  public RiskItem getRiskItem() {
    return _item;
  }
  
  /**
   * Names follow list order; an entry with a null name leaves a null slot.
   */
  protected String[] getSelectedNames() {
    int size = _dataVector.size();
    String[] names = new String[size];
    Iterator<ProfitLossVector> vectors = _dataVector.iterator();
    int idx = 0;
    while (vectors.hasNext()) {
      names[idx++] = vectors.next().getName();
    }
    return names;
  }
  
  protected JTabbedPane getTabbedPane() {
    if (_tabbedPane != null)
      return _tabbedPane;
    _tabbedPane = new JTabbedPane();
    // Tab changes arrive as item events through the adapter; only SELECTED events are passed on.
    ItemEventAdapter adapter = new JTabbedPaneItemEventAdapter(_tabbedPane);
    adapter.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent event) {
        if (ItemEvent.SELECTED == event.getStateChange()) {
          processTabSelection(event);
        }
      }
    });
    String name;
    Iterator enumer = _tabs.iterator();
    while (enumer.hasNext()) {
      name = (String) enumer.next();
      // Lower-cases the first letter before building the key: factors gives
      // RiskFactorAddPrompt.tab.factors.label.
      name = Character.toLowerCase(name.charAt(0)) + name.substring(1);
      name = _RB.getString(_RBkey + "tab." + name + ".label"); // get the tab label
      // An empty JLabel marks a tab not yet built; processTabSelection replaces it.
      _tabbedPane.add(name, new JLabel());
    }
    _tabbedPane.setSelectedIndex(0);
    return _tabbedPane;
  }
  
  /**
   * Linear search by name with StringUtility.compare; returns the first match or null.
   */
  protected ProfitLossVector inVector(String name) {
    Iterator<ProfitLossVector> data = _dataVector.iterator();
    while (data.hasNext()) {
      ProfitLossVector v = data.next();
      String rfname = v.getName();
      if (StringUtility.compare(rfname, name) == 0) {
        return v;
      }
    }
    return null;
  }
  
  protected void populateLists() {
    
    // A failure is only printed; the name lists then stay null and become empty lists below when
    // the initial list is not empty.
    try {
      getRiskItem();
      _possibleRiskFactorNames = getEnvironment().getRiskFactorNamesNoCurves();
      _possibleRFCurveNames = getEnvironment().getRiskFactorCurveNames();
    } catch (Exception e) {
      e.printStackTrace();
      
    }
    
    // With no initial entries nothing is preselected and both selected lists stay null.
    if (_dataVector.size() == 0) {
      return;
    }
    _possibleRiskFactorNames = (_possibleRiskFactorNames == null ? new ArrayList<String>() : _possibleRiskFactorNames);
    _possibleRFCurveNames = (_possibleRFCurveNames == null ? new ArrayList<String>() : _possibleRFCurveNames);
    List selRF = new ArrayList();
    List selCrv = new ArrayList();
    int j = 0;
    int k = 0;
    Iterator<ProfitLossVector> iterator = _dataVector.iterator();
    while (iterator.hasNext()) {
      ProfitLossVector rf = iterator.next();
      String name = rf.getName();
      // A name in the factor list counts as a factor even if it is also a curve; a name in neither
      // list is not preselected, so it is left out of the result if OK is pressed with that tab
      // unchanged.
      if (ListOp.indexOf(_possibleRiskFactorNames, name, true) >= 0) {
        selRF.add(j++, name);
      } else if (ListOp.indexOf(_possibleRFCurveNames, name, true) >= 0) {
        selCrv.add(k++, name);
      }
    }
    
    _selectedRFNames = selRF;
    _selectedRFCurveNames = selCrv;
  }
  
  protected Component processTabSelection(ItemEvent event) {
    
    if (event != null) {
      // The event's source is the adapter, so the pane is taken from the adapter's event source.
      ItemEventAdapter adapter = (ItemEventAdapter) event.getSource();
      _tabbedPane = (JTabbedPane) adapter.getEventSource();
    } else {
      _tabbedPane = getTabbedPane();
    }
    int index = _tabbedPane.getSelectedIndex();
    String id = _tabs.valueOf(index);
    Component c = _tabbedPane.getSelectedComponent();
    // Only a placeholder is replaced, so each tab is built once and a built tab is returned as it
    // is.
    if (c instanceof JLabel) { // replace
      if ("factors".equals(id)) {
        c = createFactorsTab();
      } else if ("curves".equals(id)) {
        c = createCurvesTab();
      }
      _tabbedPane.setComponentAt(index, c);
    }
    return c;
  }
  
  /**
   * Factors are added first, then curves. A tab that was never shown has no selector and
   * contributes the names preselected for it. Returns the new count, which the pair prompt checks for parity.
   */
  protected int setDataVector() {
    
    Environment env = getEnvironment();
    Object[] orf;
    java.util.List<ProfitLossVector> newDataList = new java.util.ArrayList<ProfitLossVector>();
    
    // A built selector wins; a tab never opened keeps its preselected names.
    if (_rfSelector != null) {
      orf = _rfSelector.getSelectedListItems();
      addToNew(newDataList, orf, env);
    } else if (_selectedRFNames != null) {
      addToNew(newDataList, _selectedRFNames.toArray(), env);
    }
    
    if (_curveSelector != null) {
      Object[] orfc = _curveSelector.getSelectedListItems();
      addToNew(newDataList, orfc, env);
    } else if (_selectedRFCurveNames != null) {
      addToNew(newDataList, _selectedRFCurveNames.toArray(), env);
    }
    
    // Cleared only after both loops, because addToNew looks up existing entries in _dataVector;
    // clearing in place keeps the same list object.
    _dataVector.clear();
    _dataVector.addAll(newDataList);
    return _dataVector.size();
  }
  
  public void setDataVector(java.util.List<ProfitLossVector> v) {
    // Stores the reference without copying, so a later setDataVector() clears and refills the
    // caller's list.
    _dataVector = v;
  }
  
}
