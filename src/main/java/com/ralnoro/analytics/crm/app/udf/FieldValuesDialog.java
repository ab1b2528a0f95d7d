package com.ralnoro.analytics.crm.app.udf;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.app.utils.DataObjectUtil;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.swing.models.CollectionToListModelAdapter;
import com.ralnoro.swing.visuals.dualselector.DualListSelector;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListModel;

/**
 * This dialog allows users to select the values of a field.
 */
public class FieldValuesDialog extends BaseDialog {

  private DualListSelector _selector;
  private JComboBox _comboBox;
  private List _selected = new ArrayList();
  private List _available = new ArrayList();
  private FieldInfoDO _fieldInfo;
  private ListModel _targetModel; // DLS target
  
  /**
   * Constructor
   * @param owner the parent dialog.
   * @param selected the list of objects that are currently selected. Can be data objects or text.
   * @param fieldInfo the FieldInfoDO object presenting values in this dialog
   * @throws Exception
   */
  public FieldValuesDialog(Dialog owner, List selected, FieldInfoDO fieldInfo) throws Exception {
    super(owner);

    // The caller's list is kept, not copied; combo selection and the selector's target model
    // change it in place.
    _selected = selected;
    _fieldInfo =  fieldInfo;

    init();
  }

  /**
   * Constructor
   * @param owner the parent frame.
   * @param selected the list of objects that are currently selected. Can be data objects or text.
   * @param fieldInfo the FieldInfoDO object presenting values in this dialog
   * @throws Exception
   */
  public FieldValuesDialog(Frame owner, List selected, FieldInfoDO fieldInfo) throws Exception {
    super(owner);

    _selected = selected;
    _fieldInfo =  fieldInfo;

    init();
  }

  /* (non-Javadoc)
   * @see com.ralnoro.analytics.crm.app.utils.BaseDialog#validateData()
   */
  protected boolean validateData() {
    boolean rval = true;
    
    // Exactly one of _selector and _comboBox is built, depending on whether the field allows
    // multiple values, so only that control is checked.
    if( _fieldInfo.isRequired() ) { // check to see if something has been selected
      if( null != _selector ) {
        if( _targetModel.getSize() == 0 ) {
          rval = false;
        }
      }
      else if ( null != _comboBox ) { // confirm that the default "empty" value has been changed
        // A reference comparison; it matches because buildComboBoxModel puts the Const.NONE_VALUE
        // instance itself into the model.
        if( _comboBox.getSelectedItem() == Const.NONE_VALUE ) {
          rval = false;
        }
      }
    }
    
    if( !rval ) {
      Message.showMessage(this, "FieldValuesDialog.valueRequired.txt");
    }
    
    return rval;
  }

  /**
   * @see com.ralnoro.analytics.crm.app.utils.BaseDialog#setWaitingState(boolean)
   */
  public void setWaitingState(boolean waiting) {
    if( null != _selector ) {
      _selector.setEnabled(!waiting);
    }
    
    if( null != _comboBox ) {
      _comboBox.setEnabled(!waiting);
    }
    
    super.setWaitingState(waiting);
  }

  /**
   * Gets the attributes that are available. This takes care of getting 
   * the list from the external list reference if necessary.
   * @throws Exception
   */
  private void getAvailableValues() throws Exception {
    _available = new ArrayList();
    if(_fieldInfo.isExternalListRefDynamic()) {
      List available = AppHelper.getExternalList(_fieldInfo.getExternalListRef());      
      _available = DataObjectUtil.copyDataObjectList(available);
    } else {      
      List available = _fieldInfo.getPossibleValues();      
      _available = DataObjectUtil.copyDataObjectList(available);
    }
    
    // Any values that are already selected should not show up in the available list.
    // Only remove already selected values for multi-valued data.
    if( _fieldInfo.isAllowMultipleValues() ) { 
      Iterator iter = _selected.iterator();
      while(iter.hasNext()) {
        _available.remove(iter.next());
      }
    }
  }

  private void init() throws Exception {
  
    // _available is filled before any dialog setup, because both content panels read it.
    getAvailableValues();

    setTitle(AppResources.getResource("FieldValuesDialog.title"));
    initDialog("maug_select_list");
    setOKDefaultButton(true);
  }

  /**
   * Returns a panel containing a Dual List Selector for multiple selection
   * of values or a combo box for selecting a single value.
   */
  protected JPanel createContentPanel() {
    JPanel panel = new JPanel(new BorderLayout());    
    if( _fieldInfo.isAllowMultipleValues() ) {
      panel.add(createDualSelector(), BorderLayout.CENTER);
    }      
    else {
      panel.add(createComboPanel(), BorderLayout.CENTER);
    }      
    return panel;
  }

  private JPanel createDualSelector() {
    JPanel panel = new JPanel(new BorderLayout());
    panel.setPreferredSize(new Dimension(400,300));
        
    _selector = new DualListSelector();    
    _selector.setModel(new CollectionToListModelAdapter(_available));
    // Kept so validateData can check whether anything was moved to the target list.
    _targetModel = new CollectionToListModelAdapter(_selected);
    _selector.setTargetModel(_targetModel);      
    _selector.setTargetControlsVisible(true);      
    _selector.setTargetButtonsLocation(6);
    AppHelper.turnOffDualListSelectorAutoscrolls(_selector);

    panel.add(_selector, BorderLayout.CENTER);
    return panel;
  }    


  private JPanel createComboPanel() {
    JPanel panel = new JPanel(new GridBagLayout());

    JLabel label = new JLabel(_fieldInfo.getDisplayLabel() + ":");
    GridBagConstraints gc = new GridBagConstraints();
    gc.anchor = GridBagConstraints.WEST;
    gc.insets = new Insets(10,0,10,5);
    panel.add(label, gc);

    _comboBox = new JComboBox(buildComboBoxModel()) {
      public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        // The combo box is at least 200 pixels wide even when every value is short.
        d.width = Math.max(200, d.width);
        return d;
      }
    };    
    _comboBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Each selection replaces the list's contents; choosing the "none" entry leaves it empty.
        _selected.clear();
        Object selItem = _comboBox.getSelectedItem();
        if( null != selItem && !selItem.equals(Const.NONE_VALUE)) {
          _selected.add(selItem);
        }
      }     
    });
    gc.gridx = 1;
    gc.weightx = 1;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.insets = new Insets(0,0,0,0);
    panel.add(_comboBox, gc);
    return panel;
  }    

  private DefaultComboBoxModel buildComboBoxModel() {
    List values = new ArrayList();
    // The "none" entry is first, so with nothing selected the combo box starts on it and a
    // required field fails validation until it is changed.
    values.add(Const.NONE_VALUE);
    values.addAll(_available);
    DefaultComboBoxModel rval = new DefaultComboBoxModel(values.toArray());
    // Only the first selected value is used in single-value mode.
    if( null != _selected && _selected.size() > 0 ) {
      Object value = _selected.get(0);
      rval.setSelectedItem(value);
    }
    return rval;
  }

}
