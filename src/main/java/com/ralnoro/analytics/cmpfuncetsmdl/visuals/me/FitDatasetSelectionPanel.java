/*
 * Edits the input-data side of a fitted model: the dataset, time ID, interval, BY/weight/sort
 * choices and symbol mapping, each held by a child component. setSasCodeSummary attaches a model
 * and fills the children from it. It also registers the panel as an observer of the model and as a
 * property listener on the model's symbols and on the dataset selector; all three routes end in
 * handlePropertyChange. When the selector's dataset changes, the new name is written into the
 * model and the dependent children are refilled from that dataset's variables. cleanup detaches
 * the listeners and releases the children.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityDetailsNotFoundException;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSFittedModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.VariableMetaData;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ByData;
import com.ralnoro.analytics.cmpfuncetsmdl.datamodel.ETSModelDataModelManager;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.utils.mapping.FitMappingTab;
import com.ralnoro.analytics.ui.IntervalPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class FitDatasetSelectionPanel extends JPanel
  implements ETSModelAware {

  protected class HObserver implements Observer {
    /**
     * Calls the updater for the model.
     * 
     * @param etsSasCodeSummary
     *          the model summary object
     * @param propertyChangeEvent
     *          the parameter that has changed
     * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
     */
    @Override
    public void update(Observable etsSasCodeSummary, Object propertyChangeEvent) {
      // Model notifications whose argument is not a PropertyChangeEvent are ignored.
      if (propertyChangeEvent instanceof PropertyChangeEvent) {
        handlePropertyChange((PropertyChangeEvent)propertyChangeEvent);
      }
    }
  }

  /**
   * The single instance kept in _myListener is registered on both the model's symbols and the
   * dataset selector, so both sources reach the same handler.
   */
  protected class HPropertyChangeListener implements PropertyChangeListener {
    /**
     * Delegate to handle property changes.
     * 
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
      handlePropertyChange(evt);
    }
  }

  private JPanel _datasetSelector;
  private JTextField _intervalTxtFld = null;
  private JLabel _freqLabel;
  private IdComponents _idComponents = null;
  private String _inDataSortVar = null;
  private JPanel _inputDatasetPanel;

  private DatasetSelectionPanel _dsp = null;
  private JPanel _tmpHolderForDSP = null;
  /**
   * Created only after layout in the constructor, and attached only when a model is set. cleanup
   * sets it back to null.
   */
  private PropertyChangeListener _myListener = null;
  private Observer _observer = new HObserver();

  /**
   * Null until setSasCodeSummary receives a fitted model, and null again after cleanup.
   * pushDataToEntity and specifyInterval write to it, so they need it set.
   */
  protected ETSFittedModelSummary _entity;
  protected SDataSortWeightComponents _sortWeight = null;
  private ByData _currentByData;
  private JPanel _mappingPanel;
  private JPanel _sdataPanel;
  private JPanel _weightSortPanel;
  private FitMappingTab _mappingTab = null;

  /**
   * createComponents must run before layoutComponents, because layout places the selector, ID, BY
   * and weight widgets built there.
   */
  public FitDatasetSelectionPanel() {
    super();
    createComponents();
    layoutComponents();
    _myListener = new HPropertyChangeListener();
  }

  /**
   * @see com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.ETSModelAware#cleanup()
   */
  @Override
  public void cleanup() {
    // Errors while detaching from the symbols are ignored so the rest of the teardown still runs.
    if (_entity != null && _myListener != null) {
      try {
        _entity.getSymbols().removePropertyChangeListener(_myListener);
      } catch (Exception e) {
        // do nothing
      }
    }
    _myListener = null;
    if (_idComponents != null) {
      _idComponents.cleanup();
    }
    _idComponents = null;
    if (_dsp != null) {
      _dsp.cleanup();
    }
    _dsp = null;

    if (_currentByData != null) {
      _currentByData
              .removePropertyChangeListener(_myListener);
    }
    _currentByData = null;
    if (_mappingTab != null) {
      _mappingTab.cleanup();
    }
    _mappingTab = null;
    _sortWeight.cleanup();
    if (_entity != null) {
      _entity.deleteObserver(_observer);
    }
    _entity = null;
  }

  private final void createComponents() {
    _mappingPanel = new JPanel();
    _mappingTab = new FitMappingTab();

    _sortWeight = new SDataSortWeightComponents();

    _datasetSelector = new JPanel();
    _datasetSelector.setLayout(new GridBagLayout());
    _inputDatasetPanel = new JPanel();
    _inputDatasetPanel.setLayout(new GridBagLayout());
    _inputDatasetPanel.setBorder(new TitledBorder(ResourceManager
            .getString("FitDatasetSelectionPanel.InputDataSet.title")));
    _dsp = new DatasetSelectionPanel(true, null, 0);
    _freqLabel = new JLabel(ResourceManager
            .getString("FitDatasetSelectionPanel.Frequency.label.txt"));
    _idComponents = new IdComponents();

    _intervalTxtFld = new JTextField();
    _intervalTxtFld.setEditable(false);
    _intervalTxtFld.setColumns(20);
    _intervalBtn = new JButton(ResourceManager
            .getString("FitDatasetSelectionPanel.SpecifyInterval.action.label"));
    _intervalBtn.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        specifyInterval();
      }
    });
    _weightSortPanel = _sortWeight.getSortWeightPanel();
    _sdataPanel = _sortWeight.getSDataPanel();

    _mappingPanel.setBorder(new TitledBorder(ResourceManager
            .getString("FitDatasetSelectionPanel.MapSymbols.title")));
    _mappingPanel.setLayout(new BorderLayout());
    _mappingPanel.add(_mappingTab, BorderLayout.CENTER);
  }

  /**
   * @see com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.ETSModelAware#getSasCodeSummary()
   */
  @Override
  public ETSModelSummary getSasCodeSummary() {
    return _entity;
  }

  private void handlePropertyChange(PropertyChangeEvent evt) {
    try {
      // "Data" refreshes the selector from the model. "DatasetFullName" is acted on only when the
      // selector itself fired it and a model is attached.
      if ("Data".equals(evt.getPropertyName())) {
        populateInputDataFromModel();
      } else if (evt.getPropertyName().equals("DatasetFullName")
              && evt.getSource().equals(_dsp) && _entity != null) {
        String uiName = _dsp.getLibAndDatasetName();
        String mdName = _entity.getInputData();
        // The model is rewritten only when the names differ: one is null and the other is not, or
        // both are set and unequal ignoring case. For example, "work.air" against "WORK.AIR"
        // writes nothing, while null against "WORK.AIR" stores the selector's value. inputNameSet
        // runs in every case so the dependent lists follow the selector.
        if (((mdName != null && uiName == null) || (mdName == null && uiName != null))
                || (mdName != null && uiName != null && !mdName
                        .equalsIgnoreCase(uiName))) {
          _entity.setInputData(_dsp.getLibAndDatasetName());
        }
        inputNameSet();
      }
    } catch (FeEntityDetailsNotFoundException e) {
      // If the exception escapes the comparison, the selector's name is stored without comparing,
      // and the dependent lists are still refreshed.
      _entity.setInputData(_dsp.getLibAndDatasetName());
      inputNameSet();
    }
  }

  /**
   * When an input dataset name is set (or cleared), this method is called to update the by/etc. components to current values
   * in the data set. Also, update the mapping panel.
   * 
   */
  private void inputNameSet() {
    String libName = null;
    String dsName = null;
    // The selector supplies the names while it exists. The model's text is parsed only after
    // cleanup has cleared _dsp.
    if (_dsp != null) {
      libName = _dsp.getLibraryName();
      dsName = _dsp.getDatasetName();
    } else {
      String inputDS = null;
      try {
        inputDS = _entity.getInputData();
      } catch (Exception e) {
        // do nothing
      }
      // Splits at the first dot, so "SASHELP.AIR" gives library SASHELP and dataset AIR. A name
      // with no dot, such as "AIR", falls back to library WORK.
      int index = inputDS.indexOf(".");
      if (index != -1) {
        libName = inputDS.substring(0, index);
        dsName = inputDS.substring(index + 1);
      } else {
        libName = "WORK";
        dsName = inputDS;
      }
    }
    ETSModelDataModelManager dmm = _entity != null ? _entity
            .getETSModelDataModelManager() : null;
    VariableMetaData[] variables = dmm != null ? dmm.getVariablesMetaData(libName, dsName, true) : null;
    // With no manager or no metadata, an empty array is used so the children receive an empty
    // variable list instead of null.
    if (variables == null) {
      variables = new VariableMetaData[0];
    }
    _sortWeight.populateWithByWeightVariables(variables);
    if (_mappingTab != null) {
      _mappingTab.setDatasetData(libName, dsName, variables);
    }
    if (_idComponents != null) {
      // Only variables that report themselves as time ID candidates become ID choices, and they
      // are sorted before the combo is filled.
      CaseInsensitiveList timeSeries = new CaseInsensitiveList();
      for (int i = 0; i < variables.length; i++) {
         if (variables[i].isTimeIdCandidate()) {
           timeSeries.add(variables[i].getName());
         }
       }
      Collections.sort(timeSeries);
      _idComponents.populateIdChoices(timeSeries);
      _idComponents.setSasCodeSummary(_entity);
    }
  }

  private final void layoutComponents() {
    setBorder(BorderFactory.createEmptyBorder());
    // Row 0 holds the library and dataset fields, row 2 the ID, frequency and interval button, row
    // 3 BY, BY direction and weight, and row 4 the pw controls. Labels sit in columns 0 and 4 with
    // their fields in 1 and 5; column 3 is never filled.
    ZByWeightPwPanel byWeigth = _sortWeight.getZByWeightPwPanel();
    JPanel secondRow = new JPanel(new GridBagLayout());
    secondRow.setBorder(BorderFactory.createEmptyBorder());
    Insets normalInset = new Insets(0, 5, 7, 7);
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.weightx = .1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = normalInset;
    gbc.gridy = 0;
    gbc.gridx = 0;
    secondRow.add(_dsp.getLibraryLabel(), gbc);
    gbc.gridx = 1;
    secondRow.add(_dsp.getLibraryTextField(), gbc);
    gbc.gridx = 4;
    secondRow.add(_dsp.getDatasetLabel(), gbc);
    gbc.weightx = 0;
    gbc.fill = GridBagConstraints.NONE;
    // The dataset field keeps its preferred width and ends its row. Weight, fill and width are
    // reset just below for the following rows.
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.gridx = 5;
    secondRow.add(_dsp.getDatasetNameTextField(), gbc);

    gbc.weightx = .1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.gridwidth = 1;

    gbc.gridy = 2;
    gbc.insets = new Insets(10, 5, 7, 7);
    gbc.gridx = 0;
    secondRow.add(_idComponents.getLabel(), gbc);
    gbc.gridx = 1;
    secondRow.add(_idComponents.getComboBox(), gbc);
    gbc.gridx = 4;
    secondRow.add(_freqLabel, gbc);
    gbc.gridx = 5;
    secondRow.add(_intervalTxtFld, gbc);
    gbc.gridx = 6;
    secondRow.add(_intervalBtn, gbc);

    gbc.insets = normalInset;
    gbc.gridy = 3;
    gbc.gridx = 0;
    secondRow.add(byWeigth._byLabel, gbc);
    gbc.gridx = 1;
    secondRow.add(byWeigth._byComboBox, gbc);
    gbc.gridx = 2;
    secondRow.add(byWeigth._byDirectionComboBox, gbc);
    gbc.gridx = 4;
    secondRow.add(byWeigth._weightLabel, gbc);
    gbc.gridx = 5;
    secondRow.add(byWeigth._weightComboBox, gbc);

    gbc.gridy = 4;
    JPanel missingPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    missingPanel.setBorder(BorderFactory.createEmptyBorder());
    gbc.insets = new Insets(10, 5, 7, 7);
    gbc.gridx = 0;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    secondRow.add(missingPanel, gbc);
    missingPanel.add(byWeigth._pwLabel);
    missingPanel.add(new JLabel(" "));
    missingPanel.add(byWeigth._pwComboBox);

    // The grid, mapping panel and sdata panel are stacked vertically inside one scroll pane that
    // fills this panel.
    Box hbox = Box.createVerticalBox();
    hbox.add(secondRow);
    hbox.add(_mappingPanel);
    hbox.add(_sdataPanel);

    JScrollPane sp = new JScrollPane(hbox);
    setBorder(BorderFactory.createEmptyBorder());
    setLayout(new BorderLayout());
    add(sp, BorderLayout.CENTER);
    sp.repaint();
  }

  /**
   * This methods sets the 'input data' values that are directly from the fit.
   */
  private void populateInputDataFromModel() {
    try{
      if (_dsp == null){
        return;  
      }

      // Without a model the selector is given an empty name. Lookup failures are ignored.
      String idatas = _entity != null ? _entity.getInputData() : "";
      _dsp.getLibAndDatasetName();
      _dsp.setLibAndDatasetName(idatas, true);
    } catch(FeEntityDetailsNotFoundException e){
      //do nothing
    }
  }

  /**
   * This pushes all data into the fit data model.
   */
  public void pushDataToEntity() {
    // Needs a model from setSasCodeSummary. The selector's current name overwrites the model's
    // input data before the sort and weight values are pushed.
    _entity.setInputData(_dsp.getLibAndDatasetName());
    _sortWeight.pushDataToEntity();
  }

  /**
   * @see com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.ETSModelAware#setSasCodeSummary(com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSummary)
   */
  @Override
  public void setSasCodeSummary(ETSModelSummary modelView) {
    try{
      // Detaches from the previous model's symbols and observer list before switching, so events
      // from the old model stop reaching this panel.
      if (_entity != null && _myListener != null) {
        _entity.getSymbols().removePropertyChangeListener(_myListener);
      }
      if (modelView instanceof ETSFittedModelSummary) {
        if (_entity != null) {
          _entity.deleteObserver(_observer);
        }
        _entity = (ETSFittedModelSummary)modelView;
        if (_entity != null) {
          populateInputDataFromModel();
          if (_mappingTab != null) {
            _mappingTab.setSasCodeSummary(_entity);
          }
        }
  
        // The selector is pointed at the model and given its dataset name before inputNameSet, so
        // the variable lists are read for that dataset.
        if (_dsp != null) {
          _dsp.setSasCodeSummary(_entity);
          try {
            _dsp.setLibAndDatasetName(_entity.getInputData(), true);
          } catch (FeEntityDetailsNotFoundException e) {
            // do nothing
          }
          inputNameSet();
          // Removing before adding stops the listener being registered twice when a model is set
          // more than once.
          _dsp.removePropertyChangeListener(_myListener);
          _dsp.addPropertyChangeListener(_myListener);
        }
        if (_intervalTxtFld != null) {
          _intervalTxtFld.setText(_entity.getIntervalName());
        }
        // From here on the model's property-change notifications reach handlePropertyChange
        // through HObserver.
        _entity.addObserver(_observer);
        _sortWeight.setSasCodeSummary(_entity);
        if (_idComponents != null) {
          _idComponents.setSasCodeSummary(_entity);
        }
        _entity.getSymbols().addPropertyChangeListener(_myListener);
      }
    } catch(FeEntityDetailsNotFoundException e){
      //do nothing
    }
  }
  
  /**
   * This initializer runs before the constructor body, so it does not clear the button that
   * createComponents creates.
   */
  private JButton _intervalBtn = null;
  private void specifyInterval() {
    // A new prompt is built on each click, starting from an empty interval rather than the one
    // currently shown.
    IntervalPanel ip = new IntervalPanel("");
    ip.createPromptContents();
    int results = UserMessage.showConfirmationDialog(this, ip, ResourceManager.getString("FitDatasetSelectionPanel.frequency.title"),
            JOptionPane.OK_CANCEL_OPTION, -1);
    // Only OK updates both the text field and the model; cancelling leaves both unchanged.
    if (results == JOptionPane.OK_OPTION) {
      _intervalTxtFld.setText(ip.getIntervalString());
      _entity.setIntervalName(ip.getIntervalString());
    }
  }
}
