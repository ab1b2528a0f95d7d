/*
 * Builds a dialog for defining the FX risk factors of one currency pair. It holds a from and a to
 * currency combo box, a read-only field naming the pair's spot FX rate variable, and two lists
 * with the FX variables and FX curves attached to that spot rate. Components, buttons and lists
 * are created lazily and cached on first request, so the getters work in any call order. Changing
 * either currency clears the cached spot rate, looks it up again through the environment's
 * Variables, and refills the field and both lists. Setting the field text in turn relabels the
 * spot rate button as create or edit. Create and edit actions build or look up a variable,
 * dispatch the matching open command, then reload the spot rate and the lists.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.utilities.UIUtilities_CMP;
import com.ralnoro.analytics.event.JListItemEventAdapter;
import com.ralnoro.analytics.risk.c_shared.models.Currencies;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.MaturityUnit;
import com.ralnoro.analytics.risk.c_shared.models.RiskFactorCurve;
import com.ralnoro.analytics.risk.c_shared.models.RiskFactorVariable;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.models.Variable;
import com.ralnoro.analytics.risk.c_shared.models.VariableDataType;
import com.ralnoro.analytics.risk.c_shared.models.VariableRole;
import com.ralnoro.analytics.risk.c_shared.models.Variables;
import com.ralnoro.analytics.risk.c_shared.util.Names;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.commands.CommandDispatcher;
import com.ralnoro.analytics.risk.c_swing.commands.RiskFactorCurveOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.RiskFactorVariableOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.VariableOpenCommand;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.VariableDefinitionGroupItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.VariableItem;
import com.ralnoro.analytics.risk.c_swing.util.DocumentSizeFilter;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.ListComboBoxModel;
import com.ralnoro.analytics.ui.ListListModel;
import com.ralnoro.analytics.ui.NestedListCellRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;

public class FXRateDefinitionsPrompt extends PromptBuilder
{
  /**
   * Source of the environment whose currencies and variables fill the components and which
   * receives each new variable.
   */
  private RiskItem _item;
  private JComboBox _toCurrencies;
  private JComboBox _fromCurrencies;
  private JTextField _spotRateTextField;
  private String _fromCurrency;
  private String _toCurrency;
  /**
   * Maps the list ids "fxVariable" and "fxCurve" to their slots in _fxList; its size fixes the
   * array length.
   */
  private com.ralnoro.analytics.risk.c_shared.util.Enum _variableTypes = new com.ralnoro.analytics.risk.c_shared.util.Enum("fxVariable, fxCurve");
  /**
   * One lazily created list per id, refilled from the spot rate; selected values are read back as
   * String names.
   */
  private JList[] _fxList = new JList[_variableTypes.size()];
  /**
   * Buttons keyed by id; the spot rate button keeps its "spotRate.create" key even after its
   * action command is switched to "spotRate.edit".
   */
  private Map<String, AbstractButton> _buttonMap = new HashMap<>();
  /**
   * Shared action listener for every button made by getButton; it receives the button id as the
   * action command.
   */
  private ActionListener _adapter = new ActionAdapter(this);
  /**
   * Cached spot FX rate for the current pair; null means not yet looked up or not found, so
   * getSpotFXRate repeats the lookup.
   */
  private RiskFactorVariable _spotFXRate;

  /**
   * Shared by both combo boxes, so a change of either currency triggers the same refresh.
   */
  private ItemListener _currencyListener = new ItemListener()
  {
    @Override
    public void itemStateChanged(ItemEvent e)
    {
      // A combo box change fires DESELECTED for the old item and SELECTED for the new one; acting
      // on SELECTED alone refreshes once per change.
      if (ItemEvent.SELECTED == e.getStateChange())
      {
        processCurrencyChanged(e);
      }
    }

  };

  /**
   * Risk item wrapping a selected variable.
   */
  protected class SelectedItem extends RiskItem
  {
    private Variable _variable;

    protected SelectedItem(Variable variable)
    {
      _variable = variable;
    }

    /**
     * Maps the inherited object type "RFVAR" to "RiskFactorVariable"; any other value, including
     * null, maps to "RiskFactorCurve".
     */
    public String getOjectType()
    {
      return "RFVAR".equals(super.getObjectType()) ? "RiskFactorVariable" : "RiskFactorCurve";
    }

    public Object getObject()
    {
      return _variable;
    }
  }

  /**
   * The currency codes only seed the initial combo box selection; after that the selected combo
   * items define the pair.
   */
  public FXRateDefinitionsPrompt(View view, RiskItem item, String fromCurrency, String toCurrency)
  {
    // The dialog's owner is the top-level window of the view's component, which must be a Frame
    // for this cast to succeed.
    super((Frame) getTopLevelWindow(view.getComponent()));
    _item = item;
    _fromCurrency = fromCurrency;
    _toCurrency = toCurrency;
    this.setSize(600, 450);
  }

  public RiskItem getRiskItem()
  {
    return _item;
  }

  /**
   * Create the components and add them to the panel.
   */
  protected Component createPromptContents()
  {
    ResourceBundle rb = getRB();
    String rbkey = getRBKEY();
    JPanel panel = new JPanel();
    // The same 7-pixel insets serve as the empty outer border and as the spacing of each grid
    // cell.
    Insets insets = new Insets(7, 7, 7, 7);
    panel.setBorder(BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right));

    //Create the from Currencies drop-down list.
    JLabel label = new JLabel(rb.getString(rbkey + "from.label"));
    // Rows 0 and 1 hold the from and to pickers, row 2 the spot rate label, field and button, and
    // row 3 the two list containers.
    GridBag.addTo(panel, label, 0, 0, 1, 1, 0, 0, insets);
    GridBag.addTo(panel, getFromCurrenciesComboBox(), 1, 0, 2, 1, 0, 0, insets);
    //Create the to Currencies drop-down list.
    label = new JLabel(rb.getString(rbkey + "to.label"));
    GridBag.addTo(panel, label, 0, 1, 1, 1, 0, 0, insets);
    GridBag.addTo(panel, getToCurrenciesComboBox(), 1, 1, 2, 1, 0, 0, insets);
    //Create the spot rates text field.
    label = new JLabel(rb.getString(rbkey + "spotRate.label"));
    GridBag.addTo(panel, label, 0, 2, 2, 1, 0, 0, insets);
    // The spot rate button that follows starts as create; processSpotRateTextValueChanged swaps
    // its label and command once the field shows a name.
    GridBag.addTo(panel, getSpotRateTextField(), 2, 2, 2, 1, 0, 0, insets);
    //Create the spot rates create/edit button.
    GridBag.addTo(panel, getButton("spotRate.create"), 4, 2, 1, 1, 0, 0, insets);
    // FX variables go in the left half of the split and FX curves in the right.
    JPanel p = new JPanel(new SplitLayout(7, 7));
    GridBag.addTo(panel, p, 0, 3, 6, 1, 1, 0, insets);
    JPanel c = getFXVariableContainer("fxVariable");
    p.add(c, "LEFT");
    c = getFXVariableContainer("fxCurve");
    p.add(c, "RIGHT");
    return panel;
  }

  /**
   * Create a titled panel with a list and button bar.
   * 
   */
  protected JPanel getFXVariableContainer(String id)
  {
    JPanel panel = new JPanel(new BorderLayout(7, 7));
    ResourceBundle rb = getRB();
    String rbkey = getRBKEY();
    JLabel label = new JLabel(rb.getString(rbkey + id + ".label"));
    panel.add(label, BorderLayout.NORTH);
    JList list = getFXList(id);
    // The id stored on the list lets the shared selection listener below find the matching
    // "<id>.edit" button.
    list.putClientProperty("id", id);
    JListItemEventAdapter adapter = new JListItemEventAdapter(list);
    adapter.addItemListener(new ItemListener()
    {
      @Override
      public void itemStateChanged(ItemEvent e)
      {
        JListItemEventAdapter source = (JListItemEventAdapter) e.getSource();
        JList eventList = (JList) source.getEventSource();
        String listId = (String) eventList.getClientProperty("id");
        AbstractButton editButton = getButton(listId + ".edit");
        // Edit is enabled only while the list reports a selected item, so the edit handlers have a
        // name to look up.
        editButton.setEnabled(e.getStateChange() == ItemEvent.SELECTED);
      }
    });
    panel.add(new JScrollPane(list), BorderLayout.CENTER);
    AbstractButton create = getButton(id + ".create");
    AbstractButton edit = getButton(id + ".edit");
    // Starts disabled because a new list has no selection.
    edit.setEnabled(false);
    JPanel p = createButtonPanel();
    p.add(create);
    p.add(edit);
    panel.add(p, BorderLayout.SOUTH);
    return panel;

  }

  protected ListListModel getFXListModel(String id)
  {
    JList list = getFXList(id);
    return (ListListModel) list.getModel();
  }

  protected JList getFXList(String id)
  {
    // The id must be one that _variableTypes knows, giving the slot in _fxList.
    int index = _variableTypes.valueOf(id);
    if (_fxList[index] != null)
    {
      return _fxList[index];
    }
    _fxList[index] = new JList(new ListListModel());
    return _fxList[index];
  }

  /**
   * Gets the Currencies defined in an environment.
   * 
   * @return Currencies.
   */
  protected Currencies getCurrencies()
  {
    try
    {
      return getRiskItem().getEnvironment().getCurrencies();
    }
    catch (RiskException e)
    {
      // RiskException is wrapped unchecked so the lazily built components can call this without
      // declaring it.
      throw new RuntimeException(e);
    }
  }

  /**
   * Gets the combo-box of currency from choices.
   * 
   * @return JComboBox.
   */
  public JComboBox getFromCurrenciesComboBox()
  {
    // Built once; later calls return the same combo box, so its listener and renderer are attached
    // a single time.
    if (_fromCurrencies != null)
    {
      return _fromCurrencies;
    }
    String currencyCode = _fromCurrency;
    Currencies currencies = getCurrencies();
    Currencies.Currency currency;
    try
    {
      currency = currencies.getCurrency(currencyCode);
    }
    catch (Exception e)
    {
      // A failed code lookup leaves the combo box without an explicit preselection instead of
      // failing the dialog.
      currency = null;
    }
    _fromCurrencies = new JComboBox();
    ListComboBoxModel model = new ListComboBoxModel();
    _fromCurrencies.setModel(model);
    try
    {
      List currencyCodes = currencies.getDisplayableCurrenciesAsList();
      if (currencyCodes != null)
      {
        // Sorts the returned list in place by the natural order of its entries before loading the
        // model.
        Collections.sort(currencyCodes);
        model.addAll(currencyCodes);
      }
    }
    catch (RiskException e)
    {
      throw new RuntimeException(e);
    }
    _fromCurrencies.addFocusListener(UIUtilities_CMP.getFocusEventListener());
    //Render the list of currencies.
    _fromCurrencies.setRenderer(getCurrencyListCellRenderer());
    // The preselection happens before the item listener is added below, so setting the initial
    // currency does not fire processCurrencyChanged.
    if (currency != null)
    {
      _fromCurrencies.setSelectedItem(currency);
    }

    //Register the currency change listener.
    _fromCurrencies.addItemListener(_currencyListener);
    return _fromCurrencies;
  }

  /**
   * Gets the combo-box of currency to choices.
   *
   * @return JComboBox.
   */
  public JComboBox getToCurrenciesComboBox()
  {
    if (_toCurrencies != null)
    {
      return _toCurrencies;
    }

    // Mirrors getFromCurrenciesComboBox for the to currency, with the same cache, sort, renderer
    // and listener order.
    String currencyCode = _toCurrency;
    Currencies currencies = getCurrencies();
    Currencies.Currency currency;
    try
    {
      currency = currencies.getCurrency(currencyCode);
    }
    catch (Exception e)
    {
      currency = null;
    }
    _toCurrencies = new JComboBox();

    ListComboBoxModel model = new ListComboBoxModel();
    _toCurrencies.setModel(model);
    try
    {
      List<Currencies.Currency> currencyCodes = currencies.getDisplayableCurrenciesAsList();
      if (currencyCodes != null)
      {
        Collections.sort(currencyCodes);
        model.addAll(currencyCodes);
      }
    }
    catch (RiskException e)
    {
      throw new RuntimeException(e);
    }
    _toCurrencies.addFocusListener(UIUtilities_CMP.getFocusEventListener());
    //Render the list of currencies.
    _toCurrencies.setRenderer(getCurrencyListCellRenderer());
    if (currency != null)
    {
      _toCurrencies.setSelectedItem(currency);
    }

    //Register the currency change listener.
    _toCurrencies.addItemListener(_currencyListener);
    return _toCurrencies;
  }

  /**
   * Gets the cell renderer for a currency list.
   * 
   * @return The currency list cell renderer.
   */
  protected ListCellRenderer getCurrencyListCellRenderer()
  {
    return new NestedListCellRenderer()
    {
      // The pattern is read once per renderer; argument 0 is the currency code and argument 1 its
      // name.
      private String pattern = getRB().getString(getRBKEY() + "currency.format");
      private Object[] _args = new Object[2];

      @Override
      public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
      {
        try
        {
          Currencies.Currency currency = (Currencies.Currency) value;
          _args[0] = currency.getCode();
          _args[1] = currency.getName();
          // For example, a pattern "{0} - {1}" with code USD and name US Dollar renders "USD - US
          // Dollar".
          value = MessageFormat.format(pattern, _args);
        }
        catch (Exception e)
        {
          // something went wrong; just display whatever we got
        }
        // Any failure, such as a null or non-Currency value, leaves value unchanged, so the raw
        // object is shown.
        JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        return label;
      }
    };
  }

  /**
   * Gets the metadata variables defined in an environment.
   * 
   * @return Metadata variables.
   */
  protected Variables getVariables()
  {
    try
    {
      return getRiskItem().getEnvironment().getVariables();
    }
    catch (RiskException e)
    {
      throw new RuntimeException(e);
    }
  }

  protected JTextField getSpotRateTextField()
  {
    if (_spotRateTextField != null)
    {
      return _spotRateTextField;
    }
    _spotRateTextField = new JTextField();
    // Caps the field's document through a DocumentSizeFilter of 32.
    UIUtilities.addDocumentFilter(_spotRateTextField, new DocumentSizeFilter(32));
    // The text listener is attached before the initial text is set so the spot rate button is
    // labelled create or edit from the start.
    TextChangeEventAdapter adapter = new TextChangeEventAdapter(_spotRateTextField);
    adapter.addTextListener(new TextListener()
    {
      @Override
      public void textValueChanged(TextEvent e)
      {
        processSpotRateTextValueChanged(e);
      }
    });
    // The user cannot type here; code sets the field to the spot rate name or to empty.
    _spotRateTextField.setEditable(false);
    // Looking up the spot rate here also fills both FX lists as a side effect.
    Variable variable = getSpotFXRate();
    if (variable != null)
    {
      _spotRateTextField.setText(variable.getName());
    }
    return _spotRateTextField;
  }

  /**
   * Gets the spot FX rate risk factor variable for the from/to currency pair.
   * 
   * @return A Variable; null if the risk factor variable does not exist.
   */
  protected Variable getSpotFXRate()
  {
    // Returns the cache when set; a null cache, including after a failed lookup, causes a fresh
    // lookup for the currently selected pair.
    if (_spotFXRate != null)
    {
      return _spotFXRate;
    }
    try
    {
      Variables variables = getVariables();
      // Needs a Currency selected in both combo boxes, since getFromCurrency and getToCurrency
      // read its code.
      _spotFXRate = (RiskFactorVariable) variables.getSpotFXRate(getFromCurrency(), getToCurrency());
    }
    catch (RiskException e)
    {
      // A failed lookup is treated as no spot rate for the pair.
      _spotFXRate = null;
    }
    finally
    {
      // Runs on success and on failure, so the lists are emptied when no spot rate is found and
      // refilled from it otherwise.
      updateSpotFXRateVariableFXLists(_spotFXRate);
    }
    return _spotFXRate;
  }

  /**
   * Clears the cached spot FX rate so that it is looked up again.
   */
  protected void updateSpotFXRate()
  {
    // Call before getSpotFXRate once variables may have changed, so the next call reads them from
    // the environment again.
    _spotFXRate = null;
  }

  /**
   * Updates spot FX rate lists.
   * 
   * @param spotFXRate A variable that is a spot FX rate; null to clear the lists.
   */
  protected void updateSpotFXRateVariableFXLists(Variable spotFXRate)
  {
    JList fxVariables = getFXList("fxVariable");
    JList fxCurves = getFXList("fxCurve");
    ListListModel fxVariablesModel = getFXListModel("fxVariable");
    ListListModel fxCurvesModel = getFXListModel("fxCurve");
    // Selected names are captured before the models are cleared, because clearing drops the
    // selection.
    String fxVariable = (String) fxVariables.getSelectedValue();
    String fxCurve = (String) fxCurves.getSelectedValue();
    fxVariablesModel.clear();
    fxCurvesModel.clear();
    if (spotFXRate != null)
    {
      RiskFactorVariable metadata = (RiskFactorVariable) spotFXRate;
      // Each list is refilled from the spot rate's own variables and curves, so the lists show
      // what is attached to this spot rate.
      fxVariablesModel.addAll(metadata.getRiskFactorVariables());
      fxCurvesModel.addAll(metadata.getRiskFactorCurves());
      if (fxVariable != null)
      {
        // The earlier selection is restored by value and scrolled into view, so an edit that
        // reloads the lists keeps the user's place.
        fxVariables.setSelectedValue(fxVariable, true);
      }
      if (fxCurve != null)
      {
        fxCurves.setSelectedValue(fxCurve, true);
      }
    }
  }

  /**
   * Gets the from ISO currency code.
   * 
   * @return ISO currency code.
   */
  protected String getFromCurrency()
  {
    JComboBox combobox = getFromCurrenciesComboBox();
    // Assumes a Currency is selected; the code comes from the selected item, not from the
    // constructor argument.
    Currencies.Currency currency = (Currencies.Currency) combobox.getSelectedItem();
    return currency.getCode();
  }

  /**
   * Gets the to ISO currency code.
   * 
   * @return ISO currency code.
   */
  protected String getToCurrency()
  {
    JComboBox combobox = getToCurrenciesComboBox();
    Currencies.Currency currency = (Currencies.Currency) combobox.getSelectedItem();
    return currency.getCode();
  }

  /**
   * Gets the button for the given identifier, creating it on first use.
   * 
   * @param id The button identifier, also used as its action command.
   * 
   * @return JButton.
   */
  protected AbstractButton getButton(String id)
  {
    // Each id maps to one button; a second request returns the same instance, so listeners and
    // labels are set once.
    AbstractButton button = _buttonMap.get(id);
    if (button != null)
    {
      return button;
    }
    ResourceBundle rb = getRB();
    String rbkey = getRBKEY();
    // The label comes from the resource key prefix plus id plus ".button", so every id used needs
    // that entry.
    button = new JButton(rb.getString(rbkey + id + ".button"));
    // The id is the action command that _adapter receives when the button is pressed.
    button.setActionCommand(id);
    button.addActionListener(_adapter);
    _buttonMap.put(id, button);
    return button;
  }

  //////////////////////////////////////////////////////////
  // Action Event Handler
  //////////////////////////////////////////////////////////

  /**
   * Creates an FX variable.
   */
  public void doFxVariableCreate() throws RiskException
  {
    // Creates a variable with role FX for the current pair and opens it in the risk factor
    // variable editor.
    Variable variable = createVariable(VariableRole.FX);
    editVariable(variable, "RFVAR");
    // The cache is cleared before the reload so the spot rate and its FX lists are read from the
    // environment again.
    updateSpotFXRate();
    updateSpotFXRateVariableFXLists(getSpotFXRate());
  }

  /**
   * Edits an FX variable.
   */
  public void doFxVariableEdit() throws RiskException
  {
    Variables variables = getVariables();
    JList fxVariables = getFXList("fxVariable");
    String name = (String) fxVariables.getSelectedValue();
    // The list holds names, so the variable is resolved by name from the environment's Variables.
    Variable variable = variables.getVariable(name);
    editVariable(variable, "RFVAR");
    updateSpotFXRate();
    updateSpotFXRateVariableFXLists(getSpotFXRate());
  }

  /**
   * Creates an FX curve.
   */
  public void doFxCurveCreate() throws RiskException
  {
    Variable variable = createCurve(VariableRole.FX);
    // Passing the RFCURVE string id makes editVariable open the curve editor.
    editVariable(variable, VarObjectType.RFCURVE.getStrID());
    updateSpotFXRate();
    updateSpotFXRateVariableFXLists(getSpotFXRate());
  }

  /**
   * Edits an FX curve.
   */
  public void doFxCurveEdit() throws RiskException
  {
    Variables variables = getVariables();
    JList fxCurves = getFXList("fxCurve");
    String name = (String) fxCurves.getSelectedValue();
    Variable variable = variables.getVariable(name);
    editVariable(variable, VarObjectType.RFCURVE.getStrID());
    updateSpotFXRate();
    updateSpotFXRateVariableFXLists(getSpotFXRate());
  }

  /**
   * Creates a spot FX rate risk factor variable.
   */
  public void doSpotRateCreate() throws RiskException
  {
    Variable variable = createVariable(VariableRole.FX_SPOT);
    editVariable(variable, "RFVAR");
    // Reads the spot rate through the cache, which is looked up again only while null; setting the
    // field text then relabels the button.
    variable = getSpotFXRate();
    getSpotRateTextField().setText((variable != null) ? variable.getName() : "");
  }

  /**
   * Edits the spot FX rate risk factor variable.
   */
  public void doSpotRateEdit()
  {
    // Opens whatever getSpotFXRate returns for the current pair, the cached value when present.
    Variable variable = getSpotFXRate();
    editVariable(variable, "RFVAR");
  }

  /**
   * Creates an FX related risk factor variable object.
   * 
   * @param role The variable role to assign to the object.
   * 
   * @return Variable.
   */
  protected Variable createVariable(VariableRole role) throws RiskException
  {
    MessageFormat format = new MessageFormat(getRB().getString(getRBKEY() + "variable.new.name.format"));
    String toCurrency = getToCurrency();
    String fromCurrency = getFromCurrency();
    // Arguments 0, 1 and 2 are the from currency, to currency and role; a null role is formatted
    // as the text null.
    String name = format.format(new Object[]
      {
        fromCurrency, toCurrency, role
      });
    // Spaces are stripped, so a formatted "USD EUR FX" becomes "USDEURFX", before
    // Names.getUniqueName checks it against the existing variable names.
    name = name.replaceAll(" ", "");
    name = Names.getUniqueName(name, getVariables().getVariableNames());
    Environment environment = getRiskItem().getEnvironment();
    Variables variables = environment.getVariables();
    // Created through the environment's Variables as an RFVAR and cast to RiskFactorVariable to
    // set its FX fields.
    RiskFactorVariable metadata = (RiskFactorVariable) variables.createVariable(VarObjectType.RFVAR, name);
    format = new MessageFormat(getRB().getString(getRBKEY() + "variable.new.description.format"));
    String description = format.format(new Object[]
      {
        fromCurrency, toCurrency, role
      });
    metadata.setDescription(description);
    // The role's id doubles as the group; both stay unset when role is null.
    if (role != null)
    {
      metadata.setRole((String) role.getID());
      metadata.setGroup((String) role.getID());
    }
    // The from currency is stored as the from currency and the to currency as the variable's
    // currency.
    metadata.setFromCurrency(fromCurrency);
    metadata.setCurrency(toCurrency);
    // Defaults: numeric data type, a maturity of 0 months and a ratio measurement level.
    metadata.setDataType((String) VariableDataType.NUM.getID());
    metadata.setMaturityValue(0.00);
    metadata.setMaturityUnit((String) MaturityUnit.UNIT_MONTH.getID());
    metadata.setMeasurementLevel("ratio");
    return metadata;
  }

  /**
   * Opens the variable in the editor matching its object type.
   */
  protected void editVariable(Variable variable, String objectType)
  {
    VarObjectType vot = VarObjectType.RFVAR;
    VariableOpenCommand command;
    // Only the RFCURVE string id selects the curve editor; any other value, including "RFVAR" and
    // null, opens the risk factor variable editor.
    if (VarObjectType.RFCURVE.getStrID().equals(objectType))
    {
      command = new RiskFactorCurveOpenCommand();
      vot = VarObjectType.RFCURVE;
    }
    else
    {
      command = new RiskFactorVariableOpenCommand();
    }
    // The variable is wrapped in a temporary VariableItem of the chosen object type and dispatched
    // together with the command.
    VariableItem item = VariableDefinitionGroupItem.createTempVariableItem(vot, variable);
    CommandDispatcher.dispatchCommand(command, null, item);
  }

  /**
   * Creates an FX related risk factor curve object.
   * 
   * @param role The variable role to assign to the object.
   * 
   * @return Variable.
   */
  protected Variable createCurve(VariableRole role) throws RiskException
  {
    // Builds the name and description as createVariable does, but creates an RFCURVE and sets no
    // data type, maturity or measurement level.
    MessageFormat format = new MessageFormat(getRB().getString(getRBKEY() + "variable.new.name.format"));
    String toCurrency = getToCurrency();
    String fromCurrency = getFromCurrency();
    String name = format.format(new Object[]
      {
        fromCurrency, toCurrency, role
      });
    name = name.replaceAll(" ", "");
    name = Names.getUniqueName(name, getVariables().getVariableNames());
    Environment environment = getRiskItem().getEnvironment();
    Variables variables = environment.getVariables();
    RiskFactorCurve metadata = (RiskFactorCurve) variables.createVariable(VarObjectType.RFCURVE, name);
    format = new MessageFormat(getRB().getString(getRBKEY() + "variable.new.description.format"));
    String description = format.format(new Object[]
      {
        fromCurrency, toCurrency, role
      });
    metadata.setDescription(description);
    if (role != null)
    {
      metadata.setRole((String) role.getID());
      metadata.setGroup((String) role.getID());
    }
    metadata.setFromCurrency(fromCurrency);
    metadata.setCurrency(toCurrency);
    return metadata;
  }

  /**
   * Processes the spot rate text value change event to set the create or edit button.
   * 
   * @param e Text event.
   */
  protected void processSpotRateTextValueChanged(TextEvent e)
  {
    JTextField field = (JTextField) e.getSource();
    String text = field.getText();
    // Any non-blank text means a spot rate exists, so the button switches to edit; empty or blank
    // text switches it back to create.
    boolean edit = (text != null && text.trim().length() > 0);
    String command = "spotRate." + (edit ? "edit" : "create");
    String resource = getRBKEY() + command + ".button";
    text = getRB().getString(resource);
    // The button is still found under its original "spotRate.create" key, whatever its current
    // command.
    AbstractButton button = getButton("spotRate.create");
    button.setActionCommand(command);
    button.setText(text);
  }

  /**
   * Processes the currency change event.
   * 
   * @param e Item event.
   */
  protected void processCurrencyChanged(ItemEvent e)
  {
    // Clearing the cache forces a lookup for the new pair, which also refills the FX lists; the
    // field update then relabels the spot rate button.
    _spotFXRate = null;
    Variable variable = getSpotFXRate();
    getSpotRateTextField().setText((variable != null) ? variable.getName() : "");
  }
}
