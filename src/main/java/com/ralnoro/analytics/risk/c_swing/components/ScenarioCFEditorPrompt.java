/*
 * Edits a ScenarioCF object in a prompt. The prompt has a name and description block, a market
 * data source selector limited to scenario CF sources, a leg names text area and a read-value
 * check box. The object is resolved lazily from the risk item: the item's own ScenarioCF is used,
 * or the item's environment creates a new one. The object is cached, and both populating and
 * saving go through it. Building the contents fills the controls from the object. OK refuses to
 * close until a source is chosen, then copies the controls back before the base class completes. A
 * New button dispatches a command to create a scenario CF data source and reloads the selector
 * when that command finishes.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_shared.models.MarketDataSourceType;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.models.ScenarioCF;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.commands.Command;
import com.ralnoro.analytics.risk.c_swing.commands.CommandDispatcher;
import com.ralnoro.analytics.risk.c_swing.commands.CommandListener;
import com.ralnoro.analytics.risk.c_swing.commands.InsertCommand;
import com.ralnoro.analytics.risk.c_swing.commands.MarketDataSourceNewCommand;
import com.ralnoro.analytics.risk.c_swing.components.cmnbtns.NewRiskObjectButton;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.risk.common.dimensions.types.RiskDimObjectType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ScenarioCFEditorPrompt extends EditorPrompt
{
  /**
   * Object being edited; set on the first call to getRiskObject and reused after that.
   */
  protected ScenarioCF _cf;
  /**
   * Holds market data source names of the scenario CF type only, reloaded by
   * populateMarketDataCombo.
   */
  protected JComboBox _mdsComboBox = new CaseInsensitiveJComboBox();
  protected JCheckBox _readValueFromDS = new JCheckBox();
  /**
   * Shows leg names separated by spaces; pushBasicDataToServerObject parses the text back into a
   * list.
   */
  protected JTextArea _legNames = new JTextArea();
  
  public ScenarioCFEditorPrompt(View view, RiskItem item)
  {
    super(view, item);
    setSize(640, 420);
  }
  
  public RiskDimObjectType getRiskObjectType()
  {
    return RiskDimObjectType.RISKD_SCENARIO_CF;
  }
  
  @Override
  protected Component createPromptContents()
  {
    // create the main panel
    JPanel panel = new JPanel(new BorderLayout(10, 10));
    
    // create panel for name & label.
    JPanel nameLblPanel = new JPanel(new GridBagLayout());
    nameLblPanel.setBorder(BorderFactory.createEmptyBorder());
    
    Insets insets = new Insets(7, 7, 7, 7);
    
    // add name lable and getNamePanel()
    GridBag.addTo(nameLblPanel, new JLabel(getNameLabelString()), 0, 0, 1, 1, 0.0d, 0.0d, insets);
    GridBag.addTo(nameLblPanel, getNamePanel(), 1, 0, 0, 1, .1d, .1d, insets);
    
    // add label and description
    GridBag.addTo(nameLblPanel, new JLabel(getDescriptionLabelString()), 0, 1, 1, 1, 0.0d, 0.0d, insets);
    GridBag.addTo(nameLblPanel, getDescriptionField(), 1, 1, 0, 1, 0.0d, 0.0d, insets);
    
    panel.setBorder(BorderFactory.createEmptyBorder(14, 7, 7, 7));
    
    // Add in any components too wide for the top grid bag pane (like the parent selector).
    panel.add(nameLblPanel, "North");
    
    // Add components for source tab.
    panel.add(createSourceTab(), "Center");
    
    // Populate the controls with data.
    populateData();
    
    return panel;
  }
  
  private Component createSourceTab()
  {
    // Grid row counter: the New button line advances it by one and the leg-name block by three.
    int row = 0;
    
    ResourceBundle rb = ResourceManager.getResourceBundle(ScenarioCFEditorPrompt.class);
    
    // Allocate panel for this tab.
    JPanel panel = new JPanel();
    
    Insets insets = new Insets(7, 7, 7, 7);
    
    // Add the dropdown for the source market data set.
    JLabel label = new JLabel(rb.getString("ScenarioCFEditorPrompt.label.marketDataSource.txt"));
    
    GridBag.addTo(panel, label, 0, row, 1, 1, 0.0d, 0.0d, insets);
    GridBag.addTo(panel, _mdsComboBox, 1, row, 2, 1, 0.0d, 0.0d, insets);
    
    // New MktDatSrc button.
    JButton newButton = new NewRiskObjectButton(ObjectType.OBJ_MKT_DS.getSlistTag(), false, true);
    // The New button starts creating a market data source; the combo is reloaded once that command
    // finishes.
    newButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        newDataSource();
      }
    });
    
    // The button sits on the same row after the combo; row++ then moves to the leg-name row.
    GridBag.addTo(panel, newButton, 3, row++, 1, 1, 0.0d, 0.0d, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets);
    
    // Add leg names.
    JPanel legPanel = new JPanel(new GridBagLayout());
    
    _legNames.setLineWrap(true);
    _legNames.setWrapStyleWord(true);
    label = new JLabel(rb.getString("ScenarioCFEditorPrompt.label.legnames.txt"));
    GridBag.addTo(panel, label, 0, row, 1, 1, 0.0d, 0.0d, new Insets(7, 7, 7, 7));
    JLabel fmt = new JLabel(rb.getString("ScenarioCFEditorPrompt.legnames.example.txt"));
    fmt.setVerticalTextPosition(JLabel.TOP);
    fmt.setHorizontalTextPosition(JLabel.LEADING);
    
    // Inside the leg panel the scrollable text area takes the first three rows and the example
    // label sits under it.
    GridBag.addTo(legPanel, new JScrollPane(_legNames), 1, 0, 1, 3, 1.0d, 1.0d, new Insets(0, 0, 0, 0));
    GridBag.addTo(legPanel, fmt, 1, 3, 1, 1, 1.0d, 1.0d, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0));
    // The leg panel spans three rows of the main grid, matching the row += 3 below, so the check
    // box lands beneath it.
    GridBag.addTo(panel, legPanel, 1, row, 2, 3, 1.0d, 1.0d, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(7, 7, 7, 7));
    
    row += 3;
    
    // Read value from dataset.
    _readValueFromDS.setText(rb.getString("ScenarioCFEditorPrompt.label.novalue.txt"));
    GridBag.addTo(panel, _readValueFromDS, 0, row, 2, 1, 0.0d, 0.0d, new Insets(7, 7, 7, 7));
    
    panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10, 5, 5, 5), BorderFactory.createTitledBorder("")));
    
    return panel;
  }
  
  protected void newDataSource()
  {
    // The factory picks the command class; the checks below accept either an InsertCommand
    // wrapping a market data source command or such a command on its own.
    Command command = CommandFactory.constructInsertCommand(ObjectType.OBJ_MKT_DS);
    // Refreshes the source combo once the command finishes, so a newly created source can be
    // chosen right away.
    command.addPropertyChangeListener(new CommandListener()
    {
      @Override
      protected void commandFinished(Command command, PropertyChangeEvent event)
      {
        updateDataSelector();
      }
    });
    
    MarketDataSourceNewCommand newCommand = null;
    if (command instanceof InsertCommand)
    {
      Command command2 = ((InsertCommand) command).getNewCommand();
      if (command2 instanceof MarketDataSourceNewCommand)
      {
        newCommand = (MarketDataSourceNewCommand) command2;
      }
    }
    
    if (command instanceof MarketDataSourceNewCommand)
    {
      newCommand = (MarketDataSourceNewCommand) command;
    }
    
    // If neither shape matched, the command is dispatched without a type restriction.
    if (newCommand != null)
    {
      // Limits the new source to the scenario CF type, the only type the combo lists.
      newCommand.setSpecificMarketDataSourceType(MarketDataSourceType.SCENARIOCF);
    }
    
    CommandDispatcher.dispatchCommand(command, null, null);
  }
  
  protected void updateDataSelector()
  {
    populateMarketDataCombo();
  }
  
  @Override
  public void doOK()
  {
    // OK is refused while no source is picked: a message is shown, the prompt stays open, and
    // nothing is written to the object.
    String selectedMarketData = (String) _mdsComboBox.getSelectedItem();
    
    if (StringUtility.isNullOrEmpty(selectedMarketData))
    {
      String msg = ResourceManager.getResource(ScenarioCFEditorPrompt.class, "ScenarioCFEditorPrompt.errmsg.noMarketData.txt");
      
      UIUtilities.showMessageDialog(_mdsComboBox, msg);
      
      return;
    }
    
    // Move data to the server object.
    try
    {
      // Controls are copied into the ScenarioCF before the base class completes OK; a
      // RiskException is rethrown unchecked.
      pushBasicDataToServerObject();
    }
    catch (RiskException e)
    {
      throw new RuntimeException(e);
    }
    
    super.doOK();
  }
  
  public RiskObject getRiskObject()
  {
    if (_cf != null)
    {
      return (_cf);
    }
    
    try
    {
      RiskItem item = getRiskItem();
      
      // Edits the item's own object when its class is a ScenarioCF; otherwise the item's
      // environment creates a new one. Any failure, a null item included, is rethrown unchecked.
      ScenarioCF scenarioCF = ClassOp.isA(item.getObjectClass(), ScenarioCF.class) ? (ScenarioCF) item.getObject() : item.getEnvironment()
          .createScenarioCF();
      
      _cf = scenarioCF;
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
    
    return (_cf);
  }
  
  public ScenarioCF getScenarioCF()
  {
    return ((ScenarioCF) getRiskObject());
  }
  
  public void populateMarketDataCombo()
  {
    ScenarioCF pm = getScenarioCF();
    
    // On a RiskException the combo keeps its previous model and selection.
    try
    {
      // The current choice is read before the model is replaced, so a reload keeps it; with
      // nothing chosen, the object's stored source name is selected instead.
      String selectedName = (String) _mdsComboBox.getSelectedItem();
      
      String[] names = getEnvironment().getMarketDataSourceNames(MarketDataSourceType.SCENARIOCF);
      
      _mdsComboBox.setModel(new CaseInsensitiveListComboBoxModel(names));
      
      if (StringUtility.isNullOrEmpty(selectedName))
      {
        _mdsComboBox.setSelectedItem(pm.getMarketDataSourceName());
      }
      else
      {
        _mdsComboBox.setSelectedItem(selectedName);
      }
    }
    catch (RiskException e)
    {
      // Do nothing.
    }
  }
  
  public void populateData()
  {
    ScenarioCF pm = getScenarioCF();
    
    // With no object the controls keep their default contents.
    if (pm != null)
    {
      populateMarketDataCombo();
      
      // build the leg name display
      StringBuffer b = new StringBuffer();
      // Each trimmed name is followed by four spaces, e.g. legs 'A' and 'B' display as 'A    B
      // '.
      List<String> ln = pm.getLegNames();
      // A null leg list is treated as empty.
      int size = ln == null ? 0 : ln.size();
      
      for (int i = 0; i < size; i++)
      {
        String name = ln.get(i);
        name = name.trim();
        b.append(name);
        b.append("    ");
      }
      _legNames.setText(b.toString());
      
      _readValueFromDS.setSelected(pm.isReadValueFromDataSet());
    }
  }
  
  protected ScenarioCF pushBasicDataToServerObject() throws RiskException
  {
    ScenarioCF pm = getScenarioCF();
    
    // Set all base data.
    super.pushBasicDataToServerObject(pm);
    
    // Set derived data.
    pm.setMarketDataSourceName((String) _mdsComboBox.getSelectedItem());
    pm.setReadValueFromDataSet(_readValueFromDS.isSelected());
    
    // read the leg names and set them
    String legNames = _legNames.getText();
    // Splitting on single spaces yields empty pieces between runs of padding; these are dropped
    // after trimming, so 'A    B    ' gives back [A, B]. Only spaces separate names here.
    String[] names = legNames.split(" ");
    List<String> t = new ArrayList<String>();
    for (int i = 0; i < names.length; i++)
    {
      names[i] = names[i].trim();
      if (names[i].length() > 0) t.add(names[i]);
    }
    // The leg list is replaced as a whole, so names deleted from the text disappear from the
    // object.
    pm.setLegNames(t);
    
    return (pm);
  }
  
  public boolean saveBeforeClose()
  {
    return true;
  }
}
