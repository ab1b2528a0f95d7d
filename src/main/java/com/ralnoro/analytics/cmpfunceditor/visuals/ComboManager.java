package com.ralnoro.analytics.cmpfunceditor.visuals;

import com.ralnoro.analytics.cmp.accessibility.LabeledControl;
import com.ralnoro.analytics.cmp.accessibility.UIControlFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeSupport;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/*
 * This class manages a single property combo box control. It contains all the required logic for initializing a section
 * of the user interface, required when a new function is created and for resetting the control whenever the contents of
 * other combo boxes change. <br />
 */
abstract class ComboManager {
  /**
   * Holds the first non-null name passed to setName after the combo exists. It stays null until
   * then.
   */
  private String _origValue = null;
  /**
   * Compared against the current selection to decide whether a property change fires.
   */
  private String _lastSelection = null;
  private String _propertyTag = null;
  private JComboBox _comboBox = null;
  private PropertyChangeSupport _propChange = null;

  protected void invokeLoadOfChildCombo() {
    /*
     * this provides a hook method to load the combo box whose items are dependent on another combo box it is a no-op
     * here because most boxes are not dependent on another
     */
  }

  protected ComboManager(String propertyTag, PropertyChangeSupport support) {
    super();
    _propertyTag = propertyTag;
      _propChange = support;
  }

  /*
   * returns the list of strings to be added to the combo box when it is loaded. this is an abstract method because
   * different combos require different data.
   */
  protected abstract List getStringsForPopulate();

  /**
   * Must run before setName or loadComboBox take effect. Both do nothing while _comboBox is null.
   */
  protected LabeledControl getLabeledComboBox(String labelResource, 
                                              String toolTipResource, 
                                              JPanel container, 
                                              boolean isRequired, 
                                              boolean isEditable) {
    LabeledControl lc =
    UIControlFactory.getLabeledComboBox(container, labelResource, toolTipResource, null, isRequired);
    _comboBox = lc.getComboBox();
    _comboBox.setEditable(isEditable);         
      _comboBox.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          ComboManager.this.actionPeformed( evt);
      }
    });
    // The listener is already attached, so adding the first item to an empty box selects it and
    // fires an action event. That event reports a change from null.
    Vector v = getDefaultValues();
    if (v != null) {
      for (int i = 0; i < v.size(); i++) {
        _comboBox.addItem(v.get(i));
      }
    }
    return lc;
  }
  
  /*
   * static values that need to be in the box combo
   */
  protected Vector getDefaultValues() {
    return null;
  }

  /**
   * Falls back to the default name when there is no combo, or when the selection is null or blank.
   */
  protected String getName() {
    if (_comboBox == null) {
      return getDefaultName();
    }
    String name = (String) _comboBox.getSelectedItem();
    if (name == null || name.trim().length() == 0) {
      name = getDefaultName();

    }
    return name;
  }
  
  /**
   * this returns the original value of the combobox to which this class is linked
   * 
   */
  public String getOriginalValue() {
    return _origValue;
  }
  
  protected abstract String getDefaultName();

  /**
   * A null argument is replaced by the default name. Before the combo exists this call has no
   * effect at all, and _origValue stays null.
   */
  public void setName(String ds) {
    if (ds == null) {
      ds = getDefaultName();
    }
    if (_comboBox != null) {
      // since the combo manager can be dealing with the default values, the
      // first time a name is set, capture that value so the caller can
      // determine whether the name was changed or not.
      if (_origValue == null) {
        _origValue = ds;
      }
      // Updated before setSelectedItem, so the action event that call fires sees no change and no
      // property change is fired. The child combo is reloaded explicitly below instead.
      _lastSelection = ds;
      _comboBox.setSelectedItem(ds);
      invokeLoadOfChildCombo();
    }
  }

  protected void actionPeformed(ActionEvent evt) {
    String current = this.getName();
    // True exactly when current and _lastSelection differ, with null counted as a value.
    // _lastSelection is updated here before firing, so the old value reported is the previous
    // selection.
    if ((current != null && _lastSelection != null && !current.equals(_lastSelection)) || (current == null && _lastSelection != null)
        || (current != null && _lastSelection == null)) {
      invokeLoadOfChildCombo();
      String previous = _lastSelection;
      _lastSelection = current;
      _propChange.firePropertyChange(_propertyTag, previous, current);
    }
  }

  /**
   * Rebuilds the items while keeping the selected one. Example: items [a, b, c] with b selected,
   * repopulated from [a, b, c], gives [b, a, c].
   */
  protected void loadComboBox() {
    if (_comboBox == null) {
      return;
    }

    // capture the current selection and remove everything but the current
    // selection from the combo box
    _lastSelection = (String) _comboBox.getSelectedItem();
    // Walks backwards so that removing an item does not shift the indices still to be visited.
    for (int i = _comboBox.getItemCount() - 1; i >= 0; i--) {
      Object o = _comboBox.getItemAt(i);
      if (_lastSelection == null || !o.equals(_lastSelection)) {
        _comboBox.removeItemAt(i);
      }
    }

    // populate the combo box with strings appropriate for the component.
    List strings = this.getStringsForPopulate();

    for (int i = 0; i < strings.size(); i++) {
      Object ds = strings.get(i);
      // if the object from the list matches the last selection, skip it,
      // since it was kept in the combo box above.

      if (_lastSelection == null || !ds.equals(_lastSelection)) {
          _comboBox.addItem(strings.get(i));
      }

    }

  }

}
