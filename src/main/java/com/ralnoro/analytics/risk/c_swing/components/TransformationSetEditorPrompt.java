/*
 * Edits a transformation set as three name lists: transformation method programs, other
 * transformation sets and linear transformation matrices. The constructor reads the lists from the
 * edited object when it is a TransformationSet. The tabbed pane starts with an empty JLabel per
 * tab, which processTabSelection swaps for a JListSelector the first time that tab is chosen. Each
 * selector is filled from the environment's names and re-checks the OK button on every change.
 * doOK copies the selections back into the fields before the base prompt's OK handling, and
 * getTransformationSet writes those fields into the set or creates a new set when none was being
 * edited.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.util.ArrayOp;
import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.event.ItemEventAdapter;
import com.ralnoro.analytics.event.JTabbedPaneItemEventAdapter;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.MethodProgramType;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.models.TransformationSet;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.JListSelector;
import com.ralnoro.risk.common.dimensions.types.RiskDimObjectType;

import edu.emory.mathcs.backport.java.util.Arrays;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class TransformationSetEditorPrompt extends EditorPrompt {

  private TransformationSet            _ts;
  private JTabbedPane                  _tabbedPane;
  /**
   * Tab identifiers in tab order; processTabSelection maps a selected index back to its identifier
   * through this enum, so the order here must match the order in which getTabbedPane adds the
   * tabs.
   */
  private com.ralnoro.analytics.risk.c_shared.util.Enum _tabs = new com.ralnoro.analytics.risk.c_shared.util.Enum("methods;sets;transformations");
  /**
   * These three lists stay null when the item is not a TransformationSet; the private getters turn
   * null into an empty array.
   */
  private String[]                     _transformationSetNames;
  private String[]                     _methodNames;
  private String[]                     _linearTransformationNames;
  /**
   * Each selector stays null until its tab is first shown, and updateButtonState and doOK use that
   * to choose between the selector and the stored names.
   */
  private JListSelector                _transformationSetSelector;
  private JListSelector                _methodSelector;
  private JListSelector                _linearTransformationSelector;

  /**
   * Only an item whose object class is a TransformationSet is edited in place; any other item
   * leaves _ts and the three lists null, so getTransformationSet creates a new set.
   */
  public TransformationSetEditorPrompt(View view, RiskItem item) {
    super(view, item);
    setSize(500, 375);
    
    // init transformation set
    //
    _ts = ClassOp.isA(item.getObjectClass(), TransformationSet.class) ? 
      (TransformationSet)item.getObject() : null;

    // init selected transformation set names
    //
    if (_ts != null) {
      _transformationSetNames = _ts.getTransformationSetNames();
      // Each loaded list is printed to standard error through the backport Arrays.toString.
      System.err.println("transformation: " + Arrays.toString(_transformationSetNames));
  
      // init selected method names for this transformation list
      //
      _methodNames = _ts.getMethodNames();
      System.err.println("_methodNames: " + Arrays.toString(_methodNames));
  
      // init selected linear transform names for this transformation list
      //
      _linearTransformationNames = _ts.getLinearTransformationNames();
      System.err.println("_linearTransformationNames: " + Arrays.toString(_linearTransformationNames));
    }
  }

  public RiskDimObjectType getRiskObjectType() {
    return RiskDimObjectType.RISKD_TRANSFORMATION_SET;
  }

  /**
   * Builds the contents of the underlying prompt and updates the OK button state.
   */
  public Component createContents() {
    Component contents = super.createContents();
    // Runs once the contents exist, so the OK button reflects the names loaded in the constructor
    // before any selector is built.
    updateButtonState();
    return contents;
  }

  protected Component createPromptContents() {
    
    getRB();

    JPanel panel = new JPanel(new BorderLayout(10,10));
    panel.setBorder(BorderFactory.createEmptyBorder(7,7,7,7));

    JPanel nameLblPanel = new JPanel(new GridBagLayout());
    nameLblPanel.setBorder(BorderFactory.createEmptyBorder());
    Insets insets = new Insets(7, 7, 7, 7);
    
    GridBag.addTo(nameLblPanel, new JLabel(getNameLabelString()), 0, 0, 1, 1, 0, 0, insets);
    GridBag.addTo(nameLblPanel, getNamePanel(), 1, 0, 0, 1, .1, .1, insets);
    GridBag.addTo(nameLblPanel, new JLabel(getDescriptionLabelString()), 0, 1, 1, 1, 0, 0, insets);
    GridBag.addTo(nameLblPanel, getDescriptionField(), 1, 1, 0, 1, 0, 0, insets);

    
    panel.setBorder(BorderFactory.createEmptyBorder(14, 7, 7, 7));
    panel.add(nameLblPanel,    BorderLayout.NORTH);
    panel.add(getTabbedPane(), BorderLayout.CENTER);
    
    return panel;
  }

  /**
   * Built once and cached, so repeated calls return the same pane and register the tab listener
   * only once.
   */
  protected JTabbedPane getTabbedPane() {

    if (_tabbedPane != null)
      return _tabbedPane;

    _tabbedPane = new JTabbedPane();
    String rbkey = getRBKEY();
    ResourceBundle rb = getRB();

    ItemEventAdapter adapter = new JTabbedPaneItemEventAdapter(_tabbedPane);
    adapter.addItemListener(new ItemListener() {

      public void itemStateChanged(ItemEvent event) {
        // If a tab is being unselected, ignore this event.
        if (ItemEvent.SELECTED == event.getStateChange()) {
          processTabSelection(event);
        }
      }
    });

    String name;
    for (Iterator iterator = _tabs.iterator(); iterator.hasNext();) {
      name = (String)iterator.next();

      // Normalize the name
      name = Character.toLowerCase(name.charAt(0)) + name.substring(1);
      // Get the string and add the tab to the pane
      name = rb.getString(rbkey + "tab." + name + ".label");
      // Each tab starts as an empty JLabel. Its title comes from the key rbkey + "tab." + name +
      // ".label", where only the first letter of the name is lower-cased, so "methods" reads rbkey
      // + "tab.methods.label".
      _tabbedPane.add(name, new JLabel());
    }

    _tabbedPane.setSelectedIndex(0);

    return _tabbedPane;
  }

  protected void processTabSelection(ItemEvent event) {
    JTabbedPane tabbedPane;
    // With no event, for a direct call, the cached pane from getTabbedPane is used instead of the
    // event's source.
    if (event != null) {
      ItemEventAdapter adapter = (ItemEventAdapter)event.getSource();
      tabbedPane = (JTabbedPane)adapter.getEventSource();
    }
    else {
      tabbedPane = getTabbedPane();
    }

    int index = tabbedPane.getSelectedIndex();
    String id = _tabs.valueOf(index);
    Component tab = tabbedPane.getSelectedComponent();
    // Tabs start as placeholder labels and are built on first selection
    if (tab instanceof JLabel) {
      // Any identifier other than "methods" or "sets" builds the transformations tab. Once swapped
      // in, the tab is no longer a JLabel, so later selections keep the built selector and its
      // current choices.
      if ("methods".equals(id)) {
        tab = createMethodsTab();
      }
      else if ("sets".equals(id)) {
        tab = createSetsTab();
      }
      else {
        tab = createTransformationsTab();
      }
      tabbedPane.setComponentAt(index, tab);
    }
  }

  /**
   * @return Component that will be used to show the available methods
   */
  private Component createMethodsTab() {
    String rbkey = getRBKEY();
    ResourceBundle rb = getRB();
    RiskItem item = getRiskItem();
    String[] availableOptions;

    // Build panel
    JPanel panel = new JPanel(new BorderLayout());
    panel.setBorder(BorderFactory.createEmptyBorder(7,7,7,7));

    // Setup headers and items processing
    _methodSelector = new JListSelector();
    _methodSelector.setAvailableHeaderText(rb.getString(rbkey + "tab.methods.label.available"));
    _methodSelector.setSelectedHeaderText(rb.getString(rbkey + "tab.methods.label.selected"));
    _methodSelector.addItemListener(new ItemListener() {

      public void itemStateChanged(ItemEvent e) {
        updateButtonState();
      }
    });
    _methodSelector.setAllowsReordering(false);

    try {
      // Set the options
      // get entire list of transformation method program names
      Environment env = item.getEnvironment();
      // The intersection below overwrites _methodNames itself, so the stored list changes as soon
      // as this tab is built, not only on OK.
      availableOptions = env.getMethodProgramNames(MethodProgramType.TRANS);

      // Keep only selections that are available; the rest stay available
      _methodNames = ArrayOp.intersection(
        availableOptions, _methodNames, true);
      availableOptions = ArrayOp.xor(availableOptions,
        _methodNames, true);

      _methodSelector.setAvailableListItems(availableOptions);
      _methodSelector.setSelectedListItems(_methodNames);

    }
    catch (RiskException e) {
      // The RiskException becomes unchecked and propagates out of the tab selection listener.
      throw new RuntimeException(e);
    }
    // Add to selection panel
    panel.add(_methodSelector, BorderLayout.CENTER);
    return panel;
  }

  /**
   * @return Component that will be used to show the available transformation sets
   */
  private Component createSetsTab() {
    String rbkey = getRBKEY();
    ResourceBundle rb = getRB();
    RiskItem item = getRiskItem();
    String[] availableOptions;

    // Build panel
    JPanel panel = new JPanel(new BorderLayout());
    panel.setBorder(BorderFactory.createEmptyBorder(7,7,7,7));

    // Setup headers and items processing
    _transformationSetSelector = new JListSelector();
    _transformationSetSelector.setAvailableHeaderText(rb.getString(rbkey + "tab.sets.label.available"));
    _transformationSetSelector.setSelectedHeaderText(rb.getString(rbkey + "tab.sets.label.selected"));
    _transformationSetSelector.addItemListener(new ItemListener() {

      public void itemStateChanged(ItemEvent e) {
        updateButtonState();
      }
    });
    _transformationSetSelector.setAllowsReordering(false);

    try {
      // Set the options
      // get entire list of transformation set names
      Environment env = item.getEnvironment();
      // Same steps as the methods tab, using the environment's transformation set names;
      // _transformationSetNames is likewise overwritten by the intersection.
      availableOptions = env.getTransformationSetNames();

      // Keep only selections that are available; the rest stay available
      _transformationSetNames = ArrayOp.intersection(
        availableOptions, _transformationSetNames, true);
      availableOptions = ArrayOp.xor(availableOptions,
        _transformationSetNames, true);

      _transformationSetSelector.setAvailableListItems(availableOptions);
      _transformationSetSelector.setSelectedListItems(_transformationSetNames);

    }
    catch (RiskException e) {
      throw new RuntimeException(e);
    }
    // Add to selection panel
    panel.add(_transformationSetSelector, BorderLayout.CENTER);
    return panel;
  }

  /**
   * @return Component that will be used to show the available transformations
   */
  private Component createTransformationsTab() {
    String rbkey = getRBKEY();
    ResourceBundle rb = getRB();
    RiskItem item = getRiskItem();
    String[] availableOptions;

    // Build panel
    JPanel panel = new JPanel(new BorderLayout());
    panel.setBorder(BorderFactory.createEmptyBorder(7,7,7,7));

    // Setup headers and items processing
    _linearTransformationSelector = new JListSelector();
    _linearTransformationSelector.setAvailableHeaderText(rb.getString(rbkey + "tab.transformations.label.available"));
    _linearTransformationSelector.setSelectedHeaderText(rb.getString(rbkey + "tab.transformations.label.selected"));
    _linearTransformationSelector.addItemListener(new ItemListener() {

      public void itemStateChanged(ItemEvent e) {
        updateButtonState();
      }
    });
    _linearTransformationSelector.setAllowsReordering(false);

    try {
      // Set the options
      // get entire list of matrix names
      Environment env = item.getEnvironment();
      // Same steps again, using the names of the linear transformation parameter matrices.
      availableOptions = env.getLinearTransformationParameterMatrixNames();

      // Keep only selections that are available; the rest stay available
      _linearTransformationNames = ArrayOp.intersection(
        availableOptions, _linearTransformationNames, true);
      availableOptions = ArrayOp.xor(availableOptions,
        _linearTransformationNames, true);

      _linearTransformationSelector.setAvailableListItems(availableOptions);
      _linearTransformationSelector.setSelectedListItems(_linearTransformationNames);

    }
    catch (RiskException e) {
      throw new RuntimeException(e);
    }
    
    // Add to selection panel
    panel.add(_linearTransformationSelector, BorderLayout.CENTER);
    return panel;
  }

  /**
   * For an existing set, copies the three lists in, sending null lists as empty arrays. When _ts
   * is null it only asks the environment for a new set and returns it; because _ts is then
   * assigned, a later call takes the update branch and copies the names.
   */
  public TransformationSet getTransformationSet() {
    if (_ts == null) {
      try {
        Environment env = getRiskItem().getEnvironment();
        _ts = env.createTransformationSet();
      }
      catch (RiskException e) {
        // The stack trace is flattened into the message text, so the RuntimeException carries it
        // as a string rather than as a cause.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw, true);
        e.printStackTrace(pw);
        throw new RuntimeException(sw.toString());
      }
    }
    else {
      // update transformationSet
      _ts.setMethodNames(getMethodNames());
      _ts.setTransformationSetNames(getTransformationSetNames());
      _ts.setLinearTransformationNames(getLinearTransformationNames());
    }
    return _ts;
  }
  protected RiskObject getRiskObject() {
    return (RiskObject) getTransformationSet();
  }

  /**
   * OK is enabled when at least one of the three lists is non-empty. For each list a built
   * selector is checked, and the stored names are checked only when that selector is null.
   * Example: the methods tab was opened and emptied, while the constructor loaded two set names
   * and the sets tab was never opened. Methods gives false, _transformationSetSelector is null,
   * and the set names have length 2, so OK is enabled. A built but empty selector does not fall
   * back to its stored names.
   */
  protected void updateButtonState() {
    boolean state = false;
    AbstractButton okButton = getPromptButton("OK");

    if (_methodSelector != null) {
      Object[] objects = _methodSelector.getSelectedObjects();
      if (objects != null && objects.length > 0)
        state = true;
    } else {
      if (_methodNames != null && _methodNames.length > 0) {
        state = true;
      }
    }

    if (!state && _transformationSetSelector != null) {
      Object[] objects = _transformationSetSelector.getSelectedObjects();
      if (objects != null && objects.length > 0)
        state = true;
    } else if (!state && _transformationSetNames != null
        && _transformationSetNames.length > 0) {
      state = true;
    }

    if (!state && _linearTransformationSelector != null) {
      Object[] objects = _linearTransformationSelector.getSelectedObjects();
      if (objects != null && objects.length > 0)
        state = true;
    } else if (!state && _linearTransformationNames != null
        && _linearTransformationNames.length > 0) {
      state = true;
    }

    okButton.setEnabled(state);
  }

  /**
   * Only tabs that were built are read; a list whose tab was never opened keeps the names loaded
   * in the constructor. A null selection makes the field null, and the getters later turn that
   * into an empty array.
   */
  public void doOK() {
    // Save the current selections
    if (_methodSelector != null) {
      Object[] objects = _methodSelector.getSelectedObjects();
      _methodNames = (objects != null ? ArrayOp.toArray(objects,
          new String[objects.length]) : null);
    }

    if (_transformationSetSelector != null) {
      Object[] objects = _transformationSetSelector.getSelectedObjects();
      _transformationSetNames = (objects != null ? ArrayOp.toArray(
          objects, new String[objects.length]) : null);
    }

    if (_linearTransformationSelector != null) {
      Object[] objects = _linearTransformationSelector.getSelectedObjects();
      _linearTransformationNames = (objects != null ? ArrayOp
          .toArray(objects, new String[objects.length]) : null);
    }

    super.doOK();
  }

  /**
   * Never returns null; a null field yields a new empty array.
   */
  private String[] getMethodNames() {
    return (_methodNames == null ? new String[0] : _methodNames);
  }

  private String[] getTransformationSetNames() {
    return (_transformationSetNames == null ? new String[0]
        : _transformationSetNames);
  }

  private String[] getLinearTransformationNames() {
    return (_linearTransformationNames == null ? new String[0]
        : _linearTransformationNames);
  }

  /**
   * Always reports true.
   */
  public boolean saveBeforeClose() {
    return true;
  }
}
