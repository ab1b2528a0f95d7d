package com.ralnoro.analytics.risk.c_swing.components.variables;

import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.risk.c_shared.models.Currencies;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.MaturityUnit;
import com.ralnoro.analytics.risk.c_shared.models.RiskFactorVariable;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.models.Variable;
import com.ralnoro.analytics.risk.c_shared.models.VariableDataType;
import com.ralnoro.analytics.risk.c_shared.models.VariableMeasLevelType;
import com.ralnoro.analytics.risk.c_shared.models.VariableRole;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_shared.util.StringOp;
import com.ralnoro.analytics.risk.c_swing.components.ActionAdapter;
import com.ralnoro.analytics.risk.c_swing.components.CaseInsensitiveJComboBox;
import com.ralnoro.analytics.risk.c_swing.components.CaseInsensitiveListComboBoxModel;
import com.ralnoro.analytics.risk.c_swing.components.CurrencyListCellRenderer;
import com.ralnoro.analytics.risk.c_swing.components.JButtonGroup;
import com.ralnoro.analytics.risk.c_swing.components.View;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.util.DocumentSizeFilter;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.ListComboBoxModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;

/**
 * RiskFactorVariableEditorPrompt
 * 
 */
public class RiskFactorVariableEditorPrompt extends VariableEditorPrompt
{
    // The currency types, used as indexes into the currency combo boxes
    private com.ralnoro.analytics.risk.c_shared.util.Enum _currencyTypes = new com.ralnoro.analytics.risk.c_shared.util.Enum("currency, fromCurrency");

    /**
     * The array length comes from _currencyTypes, so that field must stay declared above this one,
     * because field initializers run in textual order. Each slot holds the lazily created combo
     * box for one currency type.
     */
    private JComboBox[] _currencies = new JComboBox[_currencyTypes.size()];
    private JTextField _maturity;
    private JComboBox _maturityUnits;
    private JComboBox _volatilities;
    private JTextField _timeScale;
    private JComboBox _timeGrids;
    private JButtonGroup _measurementLevel;

    private List _allCurrencies; // sorted (immutable)

    /**
     * One default-locale format is shared by every prompt for both display and parsing, so the
     * decimal separator shown for a maturity of 2.5 is the one accepted back.
     */
    private static final NumberFormat _numberFormat = NumberFormat.getNumberInstance();
    /**
     * Filled when the volatilities combo box is created. setVolatilityAttributes reads it only
     * after calling getVolatilitiesComboBox, so it is set by then.
     */
    private List _rfvars;
    
    /**
     * Creates and returns a new Risk Factor Variable Editor prompt.
     * 
     * @param view The current view
     * @param selectedItem The selected item in the item tree.
     */
    public RiskFactorVariableEditorPrompt(View view, RiskItem selectedItem)
    {
        super(view, selectedItem);
    }

    /**
     * Returns the default variable object type, which is RiskFactorVariable.
     * 
     * @return the default variable object type, which is RiskFactorVariable.
     */
    public VarObjectType getDefaultVarObjType()
    {
        return VarObjectType.RFVAR;
    }

    /**
     * Returns the prefix for Help keys.
     * 
     * @return The prefix for Help keys.
     */
    protected String getHelpKeyPrefix()
    {
        return "RiskFactorVariableEditorPrompt.";
    }

    /**
     * Creates the contents of this prompt.
     * 
     * @return The contents of this prompt.
     */
    public Component createContents()
    {
        // updateButtonState reads _volatilities directly without creating it. It therefore relies
        // on the contents built above having already created the volatilities combo box.
        Component c = super.createContents();

        // Update the button state
        updateButtonState();

        // Return the component
        return c;
    }

    /**
     * Updates the state of the OK button.
     */
    private void updateButtonState()
    {
        // Get the OK button
        AbstractButton okButton = getPromptButton("OK");

        // Enable or disable the button
        if (_volatilities.isEnabled())
        {
            // A volatility target is required only while the combo box is enabled, which
            // setVolatilityAttributes does exactly for volatility roles. Every other role leaves
            // OK enabled.
            int selectedIndex = UIUtilities.getSelectedIndex(_volatilities);
            okButton.setEnabled(selectedIndex >= 0);
        }
        else
        {
            okButton.setEnabled(true);
        }
    }

    /**
     * Creates the prompt panel that will be placed in the content of the
     * prompt.
     * 
     * @return The prompt panel that will be placed in the content of the prompt.
     */
    protected Component createPromptContents()
    {
        setSize(780, 575);

        Insets insets = new Insets(7, 7, 7, 7);
        JPanel panel = createPromptPanel();

        // Each wide field spans three columns to the right of its label.
        int colspan = 3;

        // Add the common components (common to all the editors)
        RowCol rowCol = new RowCol();
        
        addCommonComponents(panel, rowCol, insets, colspan);
      
        int gridwidth = 1;
        int col = 0;
        int row = rowCol._row;

        // Create a spacer
        JLabel spacer = new JLabel("    ");
        // The spacer spans the whole row, and its weights absorb extra space.
        GridBag.addTo(panel, spacer, 0, row++, GridBagConstraints.REMAINDER, 1, 0.1, 0.1, insets);

        // Add the currencies combo box
        JLabel label = getLabel("currency");
        GridBag.addTo(panel, label, col++, row, 1, 1, 0.0, 0.0, insets);
        // The combo box spans colspan columns. Advancing col by colspan puts the from-currency
        // label on the same row, right after it.
        GridBag.addTo(panel, getCurrenciesComboBox(), col, row, colspan, 1, 0.0, 0.0, insets);
        col += colspan;

        // Add the fromCurrencies combo box
        label = getLabel("fromCurrency");
        GridBag.addTo(panel, label, col++, row, 1, 1, 0.0, 0.0, insets);
        // A width of 0 is the value of GridBagConstraints.REMAINDER, so this box fills the rest of
        // the row.
        GridBag.addTo(panel, getFromCurrenciesComboBox(), col, row++, 0, 1, 0.0, 0.0, insets);

        // On the next line add the maturity field.
        col = 0;
        label = getLabel("maturity");
        GridBag.addTo(panel, label, col++, row, 1, gridwidth, 0.0, 0.0, insets);
        // The maturity field takes most of the horizontal growth, and its unit box takes a quarter
        // weight.
        GridBag.addTo(panel, getMaturityTextField(), col++, row, 1, 1, 1.0, 0.0, insets);
        label = getLabel("maturityUnit");
        GridBag.addTo(panel, label, col++, row, 1, 1, 0.0, 0.0, insets);
        GridBag.addTo(panel, getMaturityUnitsComboBox(), col, row++, 1, 1, 0.25, 0.0, insets);

        col = 0;
        label = getLabel("volatility");
        GridBag.addTo(panel, label, col++, row, 1, 1, 0.0, 0.0, insets);
        GridBag.addTo(panel, getVolatilitiesComboBox(), col, row++, colspan, 1, 0.0, 0.0, insets);

        // Lag Time Grid
        col = 0;
        label = getLabel("lagTimeGrid");
        GridBag.addTo(panel, label, col++, row, 1, 1, 0.0, 0.0, insets);
        GridBag.addTo(panel, getTimeGridsComboBox(), col, row++, colspan, 1, 0.0, 0.0, insets);

        // Measurement Level
        col = 0;
        label = getLabel("measurementLevel");
        GridBag.addTo(panel, label, col++, row, 1, 1, 0.0, 0.0, insets);
        GridBag.addTo(panel, getMeasurementLevelButtonGroup(), col, row++, colspan, 1, 0.0, 0.0, insets);

        
        // Create a button panel and add it
        String[] buttons = new String[]
        { "categories", "mappings" };
        col = 0;
        Container c = createButtonPanel();
        // The button panel spans 8 grid columns.
        GridBag.addTo(panel, c, col, row++, 8, 1, 0.0, 0.0, insets);

        // Add the buttons to the button panel
        ActionAdapter adapter = new ActionAdapter(this);
        for (int i = 0; i < buttons.length; i++)
        {
            // The action command is the bare key, while the label comes from the "<key>.button"
            // resource.
            AbstractButton button = new JButton(getResourceString(buttons[i] + ".button"));
            button.setActionCommand(buttons[i]);
            button.addActionListener(adapter);

            c.add(button);
        }

        // Return the panel
        return panel;
    }

    /**
     * Returns the Currencies combo box.
     * 
     * @return The Currencies combo box.
     */
    public JComboBox getCurrencyComboBox(String whichCurrency)
    {
        // Return the combo box if it was already created
        int index = _currencyTypes.valueOf(whichCurrency);
        if (_currencies[index] != null)
            return _currencies[index];

        // Get the variable and find the currency code
        RiskFactorVariable metadata = (RiskFactorVariable) getVariable();
        // Any type other than "fromCurrency" reads the variable's to-currency.
        String currencyCode = "fromCurrency".equals(whichCurrency) ? metadata.getFromCurrency() : metadata
                .getCurrency();

        // Get the currencies
        Currencies currencies = getCurrencies();

        // Look up the variable's currency
        Currencies.Currency currency;
        try
        {
            // Any lookup failure, including an unknown code, leaves currency null. The box then
            // starts with no selection instead of failing the prompt.
            currency = currencies.getCurrency(currencyCode);
        }
        catch (Exception e)
        {
            currency = null;
        }

        // Create an empty combo box
        _currencies[index] = new JComboBox();
        ListComboBoxModel model = new ListComboBoxModel();
        _currencies[index].setModel(model);

        // Find the possible currencies if we are editing a variable
        if (isEditable())
        {
            try
            {
                // Get the variable
                getVariable();

                // Get the list of possible currencies
                List currencyCodes = currencies.getDisplayableCurrenciesAsList();
                if (currencyCodes != null)
                {
                    // Sort currency codes
                    Collections.sort(currencyCodes);

                    // Copy the currency codes for list population
                    _allCurrencies = new ArrayList();
                    _allCurrencies.addAll(currencyCodes);

                    // If the variable has a currency, it should be added to the list
                    if (currency != null && !_allCurrencies.contains(currency))
                    {
                        _allCurrencies.add(currency);
                    }

                    // Sort currencies list for display
                    Collections.sort(_allCurrencies);

                    // Protect from changes to list
                    _allCurrencies = Collections.unmodifiableList(_allCurrencies);

                    // Now add the elements
                    model.addAll(_allCurrencies);
                }
            }
            catch (RiskException e)
            {
                // The checked RiskException is wrapped so the getter can be called while building
                // the panel.
                throw new RuntimeException(e);
            }
        }

        // If the currency exists. add it
        else if (currency != null)
        {
            model.add(currency);
        }

        // Set the renderer and select the default
        _currencies[index].setRenderer(getCurrencyListCellRenderer());
        // An index of -1 means no selection, which is the only possible state when the read-only
        // model is empty.
        if (currency != null)
            _currencies[index].setSelectedItem(currency);
        else
            _currencies[index].setSelectedIndex(-1);

        // Return the combobox
        return _currencies[index];
    }

    public JComboBox getCurrenciesComboBox()
    {
        return getCurrencyComboBox("currency");
    }

    public JComboBox getFromCurrenciesComboBox()
    {
        return getCurrencyComboBox("fromCurrency");
    }

    /**
     * Returns the list cell renderer for currencies.
     * 
     * @return The list cell renderer for currencies.
     */
    protected ListCellRenderer getCurrencyListCellRenderer()
    {
        String pattern = getResourceString("currency.format");

        // Try to get the environment and the currencies from the environment.
        Environment env = null;
        // An environment failure is tolerated here: the renderer gets null currencies and still
        // formats with the "currency.format" pattern.
        Currencies cur = null;
        try
        {
            env = getEnvironment();
            cur = env.getCurrencies();
        }
        catch (Exception e)
        {
            // Ignore; the renderer is created without the currencies.
        }
        return new CurrencyListCellRenderer(cur, new MessageFormat(pattern));
    }

    /**
     * Returns a list of the currencies from the environment.
     * 
     * @return A list of the currencies from the environment.
     */
    protected Currencies getCurrencies()
    {
        try
        {
            // Unlike the renderer, a failure to reach the currencies here is fatal.
            return getRiskItem().getEnvironment().getCurrencies();
        }
        catch (RiskException riskException)
        {
            throw new RuntimeException(riskException);
        }
    }

    /**
     * Returns the maturity text field
     * 
     * @return The maturity text field
     */
    protected JTextField getMaturityTextField()
    {
        if (_maturity != null)
            return _maturity;

        // Create the maturity text field.
        _maturity = new JTextField(4);
        // Entry is capped at 4 characters, matching the 4-column width: "12.5" fits, but "100.25"
        // does not.
        UIUtilities.addDocumentFilter(_maturity, new DocumentSizeFilter(4));

        // Get the maturity value and set it in the text field
        RiskFactorVariable metadata = (RiskFactorVariable) getVariable();
        double maturity = metadata.getMaturityValue();
        // NaN means no maturity and is shown as a blank field. getMaturity maps a blank field back
        // to NaN.
        if (!Double.isNaN(maturity))
            _maturity.setText(_numberFormat.format(maturity));
        else
            _maturity.setText("");

        // Now just return the text field
        return _maturity;
    }

    /**
     * Returns the maturity units combo box
     * 
     * @return The maturity units combo box
     */
    protected JComboBox getMaturityUnitsComboBox()
    {
        if (_maturityUnits != null)
            return _maturityUnits;

        // Get the variable and its unit.
        RiskFactorVariable metadata = (RiskFactorVariable) getVariable();
        String maturityUnit = metadata.getMaturityUnit();

        // Now create the maturity units combo box
        _maturityUnits = new JComboBox();
        ListComboBoxModel model = new ListComboBoxModel();
        _maturityUnits.setModel(model);
        // The model holds MaturityUnit objects. The stored unit ID is looked up here, and
        // getMaturityUnit converts the selection back to its ID.
        model.addAll(Arrays.asList(MaturityUnit.getValues()));
        _maturityUnits.setSelectedItem(MaturityUnit.lookup(maturityUnit));
        return _maturityUnits;
    }

    /**
     * Returns the time scale text field.
     * 
     * @return The time scale text field.
     */
    protected JTextField getTimeScaleTextField()
    {
        if (_timeScale != null)
            return _timeScale;

        // Create the Time Scale text field.
        _timeScale = new JTextField(3);

        // Get the Time Scale value and set it in the text field
        RiskFactorVariable metadata = (RiskFactorVariable) getVariable();
        _timeScale.setText(_numberFormat.format(metadata.getTimeScale()));

        // Now just return the text field
        return _timeScale;
    }

    /**
     * Returns the volatilities combo box.
     * 
     * @return The volatilities combo box.
     */
    protected JComboBox getVolatilitiesComboBox()
    {
        if (_volatilities != null)
            return _volatilities;

        // Get the variable and its volatility.
        RiskFactorVariable metadata = (RiskFactorVariable) getVariable();
        String volatility = metadata.getVolatility();

        // Case-insensitive, so a stored volatility name matches a list entry regardless of case.
        _volatilities = new CaseInsensitiveJComboBox();

        try
        {
            _rfvars = getVariables().getRiskFactorVariableNames();
            // Now create the volatilities model
            ListComboBoxModel model = new CaseInsensitiveListComboBoxModel(_rfvars);

            // If the volatility is null, default to no selection
            // otherwise find the selected volatility in the model.
            int index = volatility != null ? model.indexOf(volatility) : -1;

            // Set the model and select the volatility
            _volatilities.setModel(model);
            // The selection is set before any item listener is attached, so the initial selection
            // does not trigger the volatility reload or the OK-button update.
            _volatilities.setSelectedIndex(index);

            // Add an item listener
            _volatilities.addItemListener(getDefaultItemListener());

            _volatilities.addItemListener(new ItemListener()
            {
                public void itemStateChanged(ItemEvent e)
                {
                    // Update the button state
                    updateButtonState();
                }
            });
        }
        catch (RiskException e)
        {
            throw new RuntimeException(e);
        }

        // Return the combo box
        return _volatilities;
    }

    /**
     * Returns the time grids combo box.
     * 
     * @return The time grids combo box.
     */
    protected JComboBox getTimeGridsComboBox()
    {
        if (_timeGrids != null)
            return _timeGrids;

        // Get the time grid names and the variable's lag time grid.
        RiskFactorVariable metadata = (RiskFactorVariable) getVariable();
        String[] timeGridNames;
        String timeGrid = null;
        try
        {
            timeGridNames = getRiskItem().getEnvironment().getTimeGridNames();
            timeGrid = metadata.getLagTimeGrid();
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }

        // Now create the time grid combo box
        _timeGrids = new CaseInsensitiveJComboBox(timeGridNames);
        // A null lag time grid clears the selection.
        _timeGrids.setSelectedItem(timeGrid);
        return _timeGrids;
    }

    /**
     * Returns the measurement level button group.
     * 
     * @return the measurement level button group.
     */
    protected JButtonGroup getMeasurementLevelButtonGroup()
    {
        if (_measurementLevel != null)
            return _measurementLevel;

        // Get the variable
        RiskFactorVariable metadata = (RiskFactorVariable) getVariable();

        // Get the measurement level
        VariableMeasLevelType mesLevel = null;

        // A null variable or a missing level falls back to the default measurement level.
        if (metadata != null)
            mesLevel = metadata.getMeasurementLevelEnum();
        if (mesLevel == null)
            mesLevel = VariableMeasLevelType.getDefault();
        
        String measurementLevel = mesLevel.getDescription();

        // Only interval and ratio are offered. A stored level matching neither leaves both buttons
        // unselected, and getMeasurementLevel then returns null.
        String[] levels = new String[]
        { VariableMeasLevelType.INTERVAL.getDescription(), VariableMeasLevelType.RATIO.getDescription() };

        // Create the button group.
        _measurementLevel = new JButtonGroup();

        // Create radio buttons
        for (int i = 0; i < levels.length; i++)
        {
            AbstractButton button = new JRadioButton(levels[i]);
            button.setActionCommand(levels[i]);
            // Buttons are matched on descriptions with a locale-aware case-insensitive comparison.
            // The action command is the description, and that text is what doOK stores.
            button.setSelected(StringOp.getLocaleAwareCaseInsensitiveComparator().compare(levels[i],
                    measurementLevel) == 0);
            _measurementLevel.add(button);
        }
        return _measurementLevel;
    }

    /*
     * Sets the role and adjusts the components that depend on it.
     */
    protected void setRole(VariableRole role)
    {
        super.setRole(role);

        // Get the booleans.
        boolean ir = VariableRole.isInterestRate(role);
        boolean fx = VariableRole.isForeignExchange(role);
        // Foreign exchange roles are never treated as volatility roles here, whatever their ID.
        boolean volatility = fx ? false : isVolatility((String) role.getID());

        // Adjust any currency-specific components
        JComboBox combobox = getCurrenciesComboBox();
        JLabel label = getLabel("currency");
        // The to-currency applies to interest rate and foreign exchange roles only, and never to
        // volatility roles. For foreign exchange the label changes to the to-currency text.
        label.setEnabled((ir || fx) && !volatility);
        combobox.setEnabled((ir || fx) && !volatility);
        String resource = getResourceString(fx ? "toCurrency.label" : "currency.label");
        label.setText(resource);

        // Adjust any from-currency components.
        combobox = getFromCurrenciesComboBox();
        label = getLabel("fromCurrency");
        // The from-currency applies to foreign exchange roles only.
        label.setEnabled(fx);
        combobox.setEnabled(fx);
        // Set the selected from currency
        RiskFactorVariable metadata = (RiskFactorVariable) getVariable();
        String fromCur = null;
        if (metadata != null)
            fromCur = metadata.getFromCurrency();
        Currencies.Currency fromCurrency;
        try
        {
            // The stored from-currency is reselected on every role change. Unlike in
            // getCurrencyComboBox, a failed lookup here is fatal.
            fromCurrency = fromCur != null ? getCurrencies().getCurrency(fromCur) : null;
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
        combobox.setSelectedItem(fromCurrency);

        // Adjust any maturity components
        boolean maturity = !volatility && !VariableRole.isSpotRole(role) && !VariableRole.isShortRole(role);
        getLabel("maturity").setEnabled(maturity);
        JTextField matText = getMaturityTextField(); 
        matText.setEnabled(maturity);
        if (!maturity)
            matText.setText("");
        getLabel("maturityUnit").setEnabled(maturity);
        JComboBox matCombo = getMaturityUnitsComboBox();
        matCombo.setEnabled(maturity);
        if (!maturity)
            matCombo.setSelectedItem(null);

        // Adjust volatility components
        setVolatilityAttributes(volatility, role);
    }

    /**
     * Returns whether the variable has a volatility role
     * 
     * @param name The variable name
     * @return boolean whether the variable has a volatility role
     */
    protected boolean hasVolatility(String name)
    {
        return getVariables().hasVolatilityRole(name);
    }

    /**
     * Returns whether the role is a volatility role.
     * 
     * @param role The variable role
     * @return boolean whether the role is a volatility role.
     */
    protected boolean isVolatility(String role)
    {
        if (role == null)
            return false;

        VariableRole variableRole = VariableRole.lookup(role);
        return variableRole.equals(VariableRole.VOLATILITY) || variableRole.equals(VariableRole.VOL_FOR_3)
                || variableRole.equals(VariableRole.VOL_FOR_4) || variableRole.equals(VariableRole.VOL_FOR_GOV)
                || variableRole.equals(VariableRole.VOL_FOR_IB) || variableRole.equals(VariableRole.VOL_FX_FORWARD)
                || variableRole.equals(VariableRole.VOL_FX_SPOT) || variableRole.equals(VariableRole.VOL_SHORT)
                || variableRole.equals(VariableRole.VOL_SPOT_3) || variableRole.equals(VariableRole.VOL_SPOT_4)
                || variableRole.equals(VariableRole.VOL_SPOT_GOV) || variableRole.equals(VariableRole.VOL_SPOT_IB);
    }

    /**
     * Sets the volatility attributes.
     * 
     * @param volatility The volatility flag.
     * @param role The variable role
     */
    protected void setVolatilityAttributes(boolean volatility, VariableRole role)
    {
        RiskFactorVariable metadata = (RiskFactorVariable) getVariable();
        String volOf = null;
        // volOf stays null for non-volatility roles, so the combo box selection is cleared below.
        if (volatility && metadata != null)
            volOf = metadata.getVolatility();

        // Adjust volatility components
        getLabel("volatility").setEnabled(volatility);
        JComboBox volatilityOf = getVolatilitiesComboBox();

        // If a volatility, then update the combo box.
        if (volatility)
        {
            List rfvar=new CaseInsensitiveList();
            // The plain VOLATILITY role offers every risk factor variable name. Any other
            // volatility role builds a separate list, and names whose role lookup throws are
            // skipped after the trace is printed.
            if(role.equals(VariableRole.VOLATILITY))
            {
                rfvar=_rfvars;
            }
            else
            {
                VariableRole converted=VariableRole.getVolatilityRoleTarget(role);
                for(int i=0;i<_rfvars.size();i++)
                {
                    try
                    {
                        if(converted.equals(getVariables().getVariableRole((String)_rfvars.get(i))))
                            rfvar.add(_rfvars.get(i));
                    }
                    catch (RiskException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            // Fill the combo box with the volatility variables
            ListComboBoxModel model = (ListComboBoxModel) volatilityOf.getModel();
            model.setList(rfvar);
        }
        volatilityOf.setEnabled(volatility);

        // If a volatility and no default was set, then select the first item in the list
        if (volatility && volOf == null && volatilityOf.getItemCount() > 0)
            volatilityOf.setSelectedIndex(0);

        // Otherwise, select the default object.
        else
            volatilityOf.setSelectedItem(volOf);

        // Disable the time grid components for volatilities
        getLabel("lagTimeGrid").setEnabled(!volatility);
        // Lag time grid is offered only for non-volatility roles.
        getTimeGridsComboBox().setEnabled(!volatility);
    }

    /**
     * Processes item state changed.
     * 
     * @param e The item event.
     */
    protected void processItemStateChanged(ItemEvent e)
    {
        // If it's is selected, then do special processing.
        if (e.getStateChange() == ItemEvent.SELECTED)
        {
            JComboBox volatilities = getVolatilitiesComboBox();
            // This is an identity test, so only events from the cached volatilities combo box
            // reload the other fields.
            if (e.getItemSelectable() == volatilities)
            {
                processVolalitiesChange(volatilities);
            }
        }

        // Process the rest of the listeners
        super.processItemStateChanged(e);

        // Update the button state
        updateButtonState();
    }

    /**
     * Process volalities change
     * 
     * @param volatilities The volatilities combo box
     */
    protected void processVolalitiesChange(JComboBox volatilities)
    {
        try
        {
            // Get the currencies
            Currencies currencies = getCurrencies();
            JComboBox currency = getCurrenciesComboBox();
            JComboBox fromCurrency = getFromCurrenciesComboBox();

            // Get the volatility variable
            String volOf = (String) volatilities.getSelectedItem();
            // A null or empty name means no target variable, so currency, maturity, unit and lag
            // time grid all become empty below.
            Variable metadata = volOf != null && volOf.length() > 0 ? getVariables().getVariable(volOf) : null;

            // Adjust currency attributes
            boolean fx = metadata == null ? false : VariableRole.isForeignExchange(metadata.getRole());
            JLabel label = getLabel("currency");
            String resource = getResourceString(fx ? "toCurrency.label" : "currency.label");
            label.setText(resource);

            // Get the currency and from currency of the volatility variable
            String toCurr = null;
            String fromCurr = null;
            if (metadata instanceof RiskFactorVariable)
            {
                toCurr = ((RiskFactorVariable) metadata).getCurrency();
                fromCurr = ((RiskFactorVariable) metadata).getFromCurrency();
            }
            Currencies.Currency volatilityOfCurrency = toCurr != null && toCurr.length() > 0 ? currencies
                    .getCurrency(toCurr) : null;
            Currencies.Currency volatilityOfFromCurrency = fromCurr != null && fromCurr.length() > 0 ? currencies
                    .getCurrency(fromCurr) : null;

            // If they are not in the list, then add them.
            List currencyModel = (List) currency.getModel();
            // The target's currency may be missing, for example from a read-only box holding only
            // the edited variable's own currency. It is appended and the list re-sorted so it can
            // be selected.
            if (volatilityOfCurrency != null && !currencyModel.contains(volatilityOfCurrency))
            {
                currencyModel.add(volatilityOfCurrency);
                Collections.sort(currencyModel);
            }
            List fromCurrencyModel = (List) fromCurrency.getModel();
            if (volatilityOfFromCurrency != null && !fromCurrencyModel.contains(volatilityOfFromCurrency))
            {
                fromCurrencyModel.add(volatilityOfFromCurrency);
                Collections.sort(fromCurrencyModel);
            }

            // Now set the selected item for the currency or from currency
            currency.setSelectedItem(volatilityOfCurrency);
            fromCurrency.setSelectedItem(volatilityOfFromCurrency);

            // Adjust maturity components
            double maturity = Double.NaN;
            String maturityUnit = null;
            if (metadata instanceof RiskFactorVariable)
            {
                maturity = ((RiskFactorVariable) metadata).getMaturityValue();
                maturityUnit = ((RiskFactorVariable) metadata).getMaturityUnit();
            }
            // NaN, including the no-target case, shows as a blank field.
            getMaturityTextField().setText(Double.isNaN(maturity) ? "" : _numberFormat.format(maturity));
            // The combo box holds MaturityUnit objects, not unit IDs
            getMaturityUnitsComboBox().setSelectedItem(maturityUnit == null ? null : MaturityUnit.lookup(maturityUnit));

            // Adjust lag time grid components
            String timeGrid = null;
            if (metadata instanceof RiskFactorVariable)
            {
                timeGrid = ((RiskFactorVariable) metadata).getLagTimeGrid();
            }
            getTimeGridsComboBox().setSelectedItem(timeGrid);
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    /**
     * Do mappings.
     */
    public void doMappings()
    {
        // Get the risk factor variable
        RiskFactorVariable metadata = (RiskFactorVariable) getVariable();

        // Create the prompt and make it modal
        RiskFactorVariableMappingsPrompt prompt = new RiskFactorVariableMappingsPrompt(getView(), getRiskItem(), Arrays
                .asList(metadata.getMappings()), VariableDataType.NUM, VariableRole.lookup(metadata.getRole()));
        // The mappings prompt is built from the variable's stored role, not the role currently
        // chosen here. Only return code 0 replaces the mappings.
        prompt.setModal(true);

        // Show the prompt
        prompt.setVisible(true);

        // Adjust the state accordingly
        switch (prompt.getReturnCode())
        {
            case 0:
                metadata.setMappings(prompt.getMappings());
                break;

            default:
                break;
        }
    }

    /**
     * Handles the categories button.
     */
    public void doCategories()
    {
        // Get the risk factor variable
        RiskFactorVariable metadata = (RiskFactorVariable) getVariable();

        // Create the prompt and make it modal
        RiskFactorVariableCategoriesPrompt prompt =
            new RiskFactorVariableCategoriesPrompt(getView(), getRiskItem(), metadata
                    .getCategories());
        // Only return code 0 replaces the categories. Any other code keeps the existing ones.
        prompt.setModal(true);

        // Show the prompt
        prompt.setVisible(true);

        // Adjust the state accordingly
        switch (prompt.getReturnCode())
        {
            case 0:
                metadata.setCategories(prompt.getSelectedList());
                break;

            default:
                break;
        }
    }

    /**
     * Handles the OK button.
     */
    public void doOK()
    {
        // Get the risk factor variable
        RiskFactorVariable metadata = (RiskFactorVariable) getVariable();
        String role = getRole();

        // Get the booleans.
        boolean ir = VariableRole.isInterestRate(role);
        boolean fx = VariableRole.isForeignExchange(role);

        // Get the currency codes
        String currency = getCurrency();
        String fromCurrency = getFromCurrency();

        // If interest or forex, need to have a currency
        if (ir || fx)
        {
            // Returning here skips the parent OK handling, so the prompt stays open for
            // correction.
            if (currency == null)
            {
                String message = getResourceString("message.no.currency");
                UIUtilities.showMessageDialog(getView().getComponent(), message);
                return;
            }
            // Roles that are neither interest rate nor foreign exchange keep whatever currency the
            // variable already has.
            metadata.setCurrency(currency);
        }

        // If forex, we need to provide the from currency
        if (fx)
        {
            if (fromCurrency == null)
            {
                String message = getResourceString("message.no.fromCurrency");
                UIUtilities.showMessageDialog(getView().getComponent(), message);
                return;
            }
            metadata.setFromCurrency(fromCurrency);
        }

        // Set the remaining attributes
        metadata.setMaturityValue(getMaturity());
        metadata.setMaturityUnit(getMaturityUnit());
        metadata.setVolatility(getVolatility());
        metadata.setLagTimeGrid(getLagTimeGrid());
        metadata.setMeasurementLevel(getMeasurementLevel());

        // Parent OK processing runs only after all risk factor attributes are stored.
        super.doOK(); // Continue parent OK processing
    }

    /**
     * Returns the currency code.
     * 
     * @return The currency code.
     */
    protected String getCurrency()
    {
        // Get the currency selection.
        JComboBox combobox = getCurrenciesComboBox();
        int selectedIndex = UIUtilities.getSelectedIndex(combobox);
        // A negative index means no selection, so null is returned instead of the combo box's
        // selected item.
        Currencies.Currency currency = selectedIndex > -1 ? (Currencies.Currency) combobox.getSelectedItem() : null;

        // Return the currency code
        return currency == null ? null : currency.getCode();
    }

    /**
     * Returns the from currency code.
     * 
     * @return The from currency code.
     */
    protected String getFromCurrency()
    {
        // Get the currency selection.
        JComboBox combobox = getFromCurrenciesComboBox();
        int selectedIndex = UIUtilities.getSelectedIndex(combobox);
        Currencies.Currency currency = selectedIndex > -1 ? (Currencies.Currency) combobox.getSelectedItem() : null;

        // Return the currency code
        return currency == null ? null : currency.getCode();
    }

    /**
     * Returns the maturity.
     * 
     * @return The maturity.
     */
    protected double getMaturity()
    {
        String text = getMaturityTextField().getText();
        try
        {
            text = text.trim();
            // Blank text fails to parse and gives NaN. NumberFormat.parse reads only a leading
            // number, so "5y" gives 5.
            return _numberFormat.parse(text).doubleValue();
        }
        catch (ParseException exception)
        {
            return Double.NaN;
        }
    }

    /**
     * Gets the maturity unit.
     * 
     * @return The maturity unit.
     */
    protected String getMaturityUnit()
    {
        // Get the maturity unit selection.
        JComboBox combobox = getMaturityUnitsComboBox();
        int selectedIndex = UIUtilities.getSelectedIndex(combobox);
        MaturityUnit unit = selectedIndex > -1 ? (MaturityUnit) combobox.getSelectedItem() : null;

        // Return the maturity unit
        return unit == null ? null : (String) unit.getID();
    }

    /**
     * Returns the volatility.
     * 
     * @return The volatility.
     */
    protected String getVolatility()
    {
        // Get the volatility selection.
        JComboBox combobox = getVolatilitiesComboBox();
        int selectedIndex = UIUtilities.getSelectedIndex(combobox);
        String volatility = selectedIndex > -1 ? (String) combobox.getSelectedItem() : null;

        // Return the volatility
        return volatility;
    }

    /**
     * Returns the time scale
     * 
     * @return The time scale
     */
    protected double getTimeScale()
    {
        String text = getTimeScaleTextField().getText();
        try
        {
            return _numberFormat.parse(text).doubleValue();
        }
        catch (ParseException exception)
        {
            return Double.NaN;
        }
    }

    /**
     * Returns the lag time grid.
     * 
     * @return The lag time grid.
     */
    protected String getLagTimeGrid()
    {
        // Get the time grid selection.
        JComboBox combobox = getTimeGridsComboBox();
        int selectedIndex = UIUtilities.getSelectedIndex(combobox);
        String timeGrid = selectedIndex > -1 ? (String) combobox.getSelectedItem() : null;

        // Return the time grid
        return timeGrid;
    }

    /**
     * Returns the measurement level.
     * 
     * @return The measurement level.
     */
    protected String getMeasurementLevel()
    {
        // Get the measurement level selection.
        Object[] selectedObjects = getMeasurementLevelButtonGroup().getSelectedObjects();
        // Only the first selected model counts. No selection gives null.
        ButtonModel model = selectedObjects != null && selectedObjects.length > 0 ? (ButtonModel) selectedObjects[0]
                : null;
        String level = model == null ? null : model.getActionCommand();

        // Return the measurement level
        return level;
    }
}
