/*
 * Builds the Swing dialog that edits a risk factor curve: its currencies, its interpolation and
 * extrapolation settings, and which risk factor variables make up the curve. Most widgets are
 * created on first use by their getter and cached in a field, so any getter can be called in any
 * order. The offered curve components come from a cached table of risk factor variable names,
 * currencies and roles. That table is filtered by the chosen role and currencies, and a role
 * change or a currency selection runs the filter again. OK checks the currencies and that at least
 * one component is selected, writes the settings into the curve and then hands over to the
 * superclass.
 */
package com.ralnoro.analytics.risk.c_swing.components.variables;

import com.ralnoro.analytics.cmp.util.ArrayOp;
import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.cmp.util.CaseInsensitiveMap;
import com.ralnoro.analytics.cmp.util.ListOp;
import com.ralnoro.analytics.event.JTreeItemEventAdapter;
import com.ralnoro.analytics.risk.c_shared.models.Currencies;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.MaturityUnit;
import com.ralnoro.analytics.risk.c_shared.models.RiskFactorCurve;
import com.ralnoro.analytics.risk.c_shared.models.RiskFactorVariable;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.models.Variable;
import com.ralnoro.analytics.risk.c_shared.models.VariableDataType;
import com.ralnoro.analytics.risk.c_shared.models.VariableExtrapolateType;
import com.ralnoro.analytics.risk.c_shared.models.VariableInterpEndPtType;
import com.ralnoro.analytics.risk.c_shared.models.VariableInterpolateType;
import com.ralnoro.analytics.risk.c_shared.models.VariableRole;
import com.ralnoro.analytics.risk.c_shared.models.Variables;
import com.ralnoro.analytics.risk.c_shared.util.Names;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.commands.Command;
import com.ralnoro.analytics.risk.c_swing.commands.CommandDispatcher;
import com.ralnoro.analytics.risk.c_swing.commands.RiskFactorVariableOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.VariableOpenCommand;
import com.ralnoro.analytics.risk.c_swing.components.ActionAdapter;
import com.ralnoro.analytics.risk.c_swing.components.ButtonLayout;
import com.ralnoro.analytics.risk.c_swing.components.MainWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.View;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.JListSelector;
import com.ralnoro.analytics.ui.ListComboBoxModel;
import com.ralnoro.analytics.ui.NestedListCellRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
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
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.tree.TreePath;

public class RiskFactorCurveEditorPrompt extends VariableEditorPrompt {

	/**
	 * Maps the names "currency" and "fromCurrency" to the slot in _currencies that holds that
	 * name's combo box.
	 */
	private com.ralnoro.analytics.risk.c_shared.util.Enum _currencyTypes = new com.ralnoro.analytics.risk.c_shared.util.Enum("currency, fromCurrency");
	/**
	 * Sized from the enum; each slot stays null until getCurrencyComboBox builds it.
	 */
	private JComboBox[] _currencies = new JComboBox[_currencyTypes.size()];
	/**
	 * A sorted, unmodifiable copy of the displayable currencies, rebuilt each time an editable
	 * currency combo is created.
	 */
	private List _allCurrencies;
	private JListSelector _listSelector;
	private AbstractButton _editCurveComponent;
	private JList _currentCurveComponentList;
	/**
	 * Set back to null after a curve component is edited, so the next filter fetches the table
	 * again.
	 */
	private List[] _rfvars = null;
	/**
	 * Maps each name offered by the last filter, ignoring case, to its row in _rfvars;
	 * updateCurveComponents reads it to find a selected name's currencies and role.
	 */
	private Map _availableRfvMap = null;
	protected JComboBox _interpolate = null;
    protected JComboBox _interpolateEndPtType = null;
	protected JComboBox _extrapolate = null;

	public RiskFactorCurveEditorPrompt(View view, RiskItem item) {
		super(view, item);
	}

	public VariableDataType getDefaultDataType() {
		return VariableDataType.ARRAY;
	}

	protected String getHelpKeyPrefix() {
		return "RiskFactorCurveEditorPrompt.";
	}

	public VarObjectType getDefaultVarObjType() {
		return VarObjectType.RFCURVE;
	}

	/**
	 * The two currency combos share one row, as do the interpolation and end point combos, because
	 * the row counter only advances after the second pair.
	 */
	protected Component createPromptContents() {

		setSize(680, 480);

		JPanel panel = createPromptPanel();
		Insets insets = new Insets(7, 7, 7, 7);
		RowCol rollcoll = new RowCol();

		addCommonComponents(panel, rollcoll, insets, 3);

		JLabel label = getLabel("currency");
		GridBag.addTo(panel, label, 0, rollcoll._row, 1, 1, 0, 0, insets);
		GridBag.addTo(panel, getCurrenciesComboBox(), 1, rollcoll._row, 3, 1, 0.1, 0, insets);

		label = getLabel("fromCurrency");
		GridBag.addTo(panel, label, 4, rollcoll._row, 1, 1, 0, 0, insets);
		GridBag.addTo(panel, getFromCurrenciesComboBox(), 5, rollcoll._row++, 3, 1, 0.1, 0, insets);

		label = getLabel("interpolate");
		GridBag.addTo(panel, label, 0, rollcoll._row, 1, 1, 0, 0, insets);
		GridBag.addTo(panel, getInterpolateComboBox(), 1, rollcoll._row, 3, 1, 0.1, 0, insets);
		
		label = getLabel("interpolateEndPt");
		GridBag.addTo(panel, label, 4, rollcoll._row, 1, 1, 0, 0, insets);
		GridBag.addTo(panel, getInterpolateEndPtComboBox(), 5, rollcoll._row++, 3, 1, 0.1, 0, insets);

		label = getLabel("extrapolate");
		GridBag.addTo(panel, label, 0, rollcoll._row, 1, 1, 0, 0, insets);
		GridBag.addTo(panel, getExtrapolateComboBox(), 1, rollcoll._row++, 3, 1, 0.1, 0, insets);
		// Weights of 1.0 in both directions let the component selector take all the extra space
		// when the dialog is resized.
		GridBag.addTo(panel, getCurveComponentsContainer(), 0, rollcoll._row++, 8, 1, 1.0, 1.0, insets);

		Container buttonPanel = createButtonPanel();
		GridBag.addTo(panel, buttonPanel, 0, rollcoll._row++, 8, 1, 0, 0, insets);

		// Each key is the button's action command, and its label is read from the key plus
		// ".button".
		String[] buttons = { "categories", "mappings" };

		ActionAdapter adapter = new ActionAdapter(this);

		for (int i = 0; i < buttons.length; i++) {
			AbstractButton button = new JButton(getResourceString(buttons[i] + ".button"));
			button.setActionCommand(buttons[i]);
			button.addActionListener(adapter);
			buttonPanel.add(button);
		}

		return panel;
	}

	protected Container getCurveComponentsContainer() {
		JPanel panel = new JPanel(new BorderLayout(7, 7));
		ButtonLayout layout = new ButtonLayout(1, 1, 7, 7);
		Container curveButtons = new JPanel(layout);

		String title = getResourceString("curve.title");
		Border border = new CompoundBorder(BorderFactory.createTitledBorder(title), BorderFactory.createEmptyBorder(7, 7, 7, 7));
		panel.setBorder(border);
		panel.add(getListSelector(), BorderLayout.CENTER);
		panel.add(curveButtons, BorderLayout.EAST);
		curveButtons.add(getEditCurveComponentButton());
		return panel;
	}

	/**
	 * Built once and cached; its action command is "editCurveComponent".
	 */
	protected AbstractButton getEditCurveComponentButton() {
		if (_editCurveComponent != null)
			return _editCurveComponent;

		ActionAdapter adapter = new ActionAdapter(this);

		_editCurveComponent = new JButton(getResourceString("edit.button"));
		_editCurveComponent.setActionCommand("editCurveComponent");
		_editCurveComponent.addActionListener(adapter);
		return _editCurveComponent;
	}

	/**
	 * Built once from the curve's saved components. Read as set operations, union then xor leaves
	 * the available names that are not selected: available [A, B] and selected [B, C] give union
	 * [A, B, C], and xor with [B, C] leaves [A].
	 */
	protected JListSelector getListSelector() {
		if (_listSelector != null)
			return _listSelector;

		RiskFactorCurve metadata = (RiskFactorCurve) getVariable();
		// Remove the selected components from the available list.
		List<String> selected = metadata.getCurveComponents();
		List<String> available = getAvailableCurveComponents();
		available = ListOp.union(available, selected);
		available = ListOp.xor(available, selected);
		JListSelector.ListModel availableListModel = new JListSelector.ListModel(available);
		JListSelector.ListModel selectedListModel = new JListSelector.ListModel(selected);
		_listSelector = new JListSelector();
		_listSelector.setAvailableListModel(availableListModel);
		_listSelector.setSelectedListModel(selectedListModel);
		return _listSelector;
	}

	/**
	 * Filters the offered list again for the current role and currencies and keeps only those
	 * selected components that still fit. New list models replace the old ones rather than being
	 * changed in place.
	 */
	protected void updateCurveComponents() {
		System.err.println("update curve components.");
		// Must run before the loop, because it rebuilds _availableRfvMap, which the loop reads.
		List available = getAvailableCurveComponents();
		
		RiskFactorCurve curveSpec = (RiskFactorCurve) getVariable();
		List<String> components = Arrays.asList(getSelectedCurveComponents());
		List<String> selected = new ArrayList();
		VariableRole selectedRole = VariableRole.lookup(getRole());
		VariableRole selectedVRole = VariableRole.lookup(selectedRole);
		String selectedToCurr = getCurrency();
		String selectedFromCurr = getFromCurrency();
		
		if (components != null) {
			for(int i = 0; i < components.size(); i ++) {
				String name = components.get(i);
				// A name the new filter no longer offers has no entry, gives null, and drops out
				// of the selection. For example, with an interest rate role and currency USD, a
				// selected component whose to currency is EUR is dropped.
				Integer idx = (Integer) _availableRfvMap.get(name);
				
				if (idx != null) {
					int rfvIDX = idx;
					String roleCode = (String) _rfvars[3].get(rfvIDX);
					VariableRole role = VariableRole.lookup(roleCode);
					String tc = (String) _rfvars[2].get(rfvIDX);
					String fc = (String) _rfvars[1].get(rfvIDX);

					// Under the VAR role, every name that is still offered stays selected without
					// any check of role or currency; under other roles, a null role or currency
					// matches anything.
					if (selectedVRole != null && selectedVRole.equals(VariableRole.VAR)) {
						// VAR variable
						selected.add(name);
					} else if ((selectedRole == null || selectedRole.equals(role))
							&& (selectedToCurr == null || selectedToCurr
									.equalsIgnoreCase(tc))
							&& (selectedFromCurr == null || selectedFromCurr
									.equalsIgnoreCase(fc))) {
						selected.add(name);
					}
				}
				
			}
		}
		
		// The same subtraction as in getListSelector, so no name shows in both lists.
		available = ListOp.union(available, selected);
		available = ListOp.xor(available, selected);
		JListSelector listSelector = getListSelector();
		JListSelector.ListModel availableListModel = new JListSelector.ListModel(available);
		JListSelector.ListModel selectedListModel = new JListSelector.ListModel(selected);
		listSelector.setAvailableListModel(availableListModel);
		listSelector.setSelectedListModel(selectedListModel);
	}

	/**
	 * Enables the currency combo for interest rate and foreign exchange roles, and the from
	 * currency combo only for foreign exchange. It resets both combos to the curve's saved codes
	 * and then filters the components again. A failed currency lookup is rethrown unchecked.
	 */
	protected void setRole(VariableRole role) {
		super.setRole(role);

		boolean ir = VariableRole.isInterestRate(role);
		boolean fx = VariableRole.isForeignExchange(role);
		RiskFactorCurve metadata = (RiskFactorCurve) getVariable();

		String fromCur = metadata.getFromCurrency();
		String cur = metadata.getCurrency();
		Currencies.Currency currency, fromCurrency;
		try {
			currency = (cur != null) ? getCurrencies().getCurrency(cur) : null;
			fromCurrency = (fromCur != null) ? getCurrencies().getCurrency(fromCur) : null;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		JComboBox combobox = getCurrenciesComboBox();
		JLabel label = getLabel("currency");
		label.setEnabled(ir || fx);
		combobox.setEnabled(ir || fx);

		// Under a foreign exchange role the main currency is labelled as the to currency.
		String resource = getResourceString(fx ? "toCurrency.label" : "currency.label");
		label.setText(resource);
		// A changed selection fires the SELECTED listener added in getCurrencyComboBox, so the
		// components can be filtered here before the explicit call at the end.
		combobox.setSelectedItem(currency);

		combobox = getFromCurrenciesComboBox();

		label = getLabel("fromCurrency");
		label.setEnabled(fx);
		combobox.setEnabled(fx);
		combobox.setSelectedItem(fromCurrency);

		updateCurveComponents();
	}

	/**
	 * Any name other than "fromCurrency" reads the curve's main currency. A failed lookup leaves
	 * no preselection. Editable dialogs list every displayable currency; read-only ones list only
	 * the saved currency, or nothing.
	 */
	public JComboBox getCurrencyComboBox(String whichCurrency) {
		int index = _currencyTypes.valueOf(whichCurrency);
		if (_currencies[index] != null)
			return _currencies[index];
		RiskFactorCurve metadata = (RiskFactorCurve) getVariable();
		String currencyCode = "fromCurrency".equals(whichCurrency) ? metadata
				.getFromCurrency() : metadata.getCurrency();

		Currencies currencies = getCurrencies();
		Currencies.Currency currency;

		try {
			currency = currencies.getCurrency(currencyCode);
		} catch (Exception e) {
			currency = null;
		}

		_currencies[index] = new JComboBox();
		ListComboBoxModel model = new ListComboBoxModel();
		_currencies[index].setModel(model);
		if (isEditable()) {
			try {
				getVariable();
				List currenciesList = currencies.getDisplayableCurrenciesAsList();
				// Sorts the returned list in place, so its elements must be Comparable.
				Collections.sort(currenciesList);
				_allCurrencies = new ArrayList();
				_allCurrencies.addAll(currenciesList);
				_allCurrencies = Collections.unmodifiableList(_allCurrencies);
				model.addAll(_allCurrencies);
			} catch (RiskException e) {
				throw new RuntimeException(e);
			}
		}  else {
			// Read only mode.
			if (currency != null)
				model.add(currency);
		}

		_currencies[index].setRenderer(getCurrencyListCellRenderer());
		
		if (currency != null) {
			_currencies[index].setSelectedItem(currency);
		} else {
			// Index -1 clears the selection, so getCurrency or getFromCurrency returns null, which
			// the filters treat as any currency.
			_currencies[index].setSelectedIndex(-1);
		}
		
		  // Add change listener to currencies fromCurrency and Currency.
		_currencies[index].addItemListener(new ItemListener() {
		    public void itemStateChanged(ItemEvent e) {
		        if (e.getStateChange() == ItemEvent.SELECTED) {
		        	updateCurveComponents();
		        }
		    }
		});		
		
		return _currencies[index];
	}

	public JComboBox getCurrenciesComboBox() {
		return getCurrencyComboBox("currency");
	}

	/**
	 * Preselects the saved interpolation type, or the type's default when none is saved.
	 */
	public JComboBox getInterpolateComboBox() {
		if (_interpolate != null)
			return _interpolate;

		_interpolate = new JComboBox(VariableInterpolateType.getValues());

		RiskFactorCurve metadata = (RiskFactorCurve) getVariable();
		VariableInterpolateType interpType = metadata.getInterpolationType();
		if (interpType == null) interpType = VariableInterpolateType.getDefault();

		_interpolate.setSelectedItem(interpType);
		
        // The end point type is only enabled for spline interpolation.
        _interpolate.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // The end point combo is enabled only while SPLINE is selected; calling its getter
                // here creates it if needed.
                getInterpolateEndPtComboBox().setEnabled(getInterpolateComboBox().getSelectedItem().equals(VariableInterpolateType.SPLINE));
            }
        });
		
		return _interpolate;
	}

    /**
     * Its first enabled state comes from the saved interpolation type, not from the interpolation
     * combo; later changes come from that combo's listener.
     */
    public JComboBox getInterpolateEndPtComboBox() {

        if (_interpolateEndPtType != null)
            return _interpolateEndPtType;

        _interpolateEndPtType = new JComboBox(VariableInterpEndPtType.getValues());

        RiskFactorCurve metadata = (RiskFactorCurve) getVariable();
        // Only the lower end point type is read and written by this dialog.
        VariableInterpEndPtType endPtType = metadata.getInterpLowerEndPtType();
        if (endPtType == null) endPtType = VariableInterpEndPtType.getDefault();

        _interpolateEndPtType.setSelectedItem(endPtType);

        VariableInterpolateType interpolateType = metadata.getInterpolationType();
        boolean isSpline = (interpolateType != null && interpolateType.equals(VariableInterpolateType.SPLINE));
        _interpolateEndPtType.setEnabled(isSpline);

        return _interpolateEndPtType;
    }
	
	/**
	 * Like the interpolation combo but with no listener, since nothing else depends on it.
	 */
	public JComboBox getExtrapolateComboBox() {
		if (_extrapolate != null)
			return _extrapolate;

		_extrapolate = new JComboBox(VariableExtrapolateType.getValues());

		RiskFactorCurve metadata = (RiskFactorCurve) getVariable();
		VariableExtrapolateType extrapType = metadata.getExtrapolateType();
		if (extrapType == null) extrapType = VariableExtrapolateType.getDefault();

		_extrapolate.setSelectedItem(extrapType);
		return _extrapolate;
	}

	public JComboBox getFromCurrenciesComboBox() {
		return getCurrencyComboBox("fromCurrency");
	}

	/**
	 * Formats each currency with the "currency.format" pattern, passing the code as argument 0 and
	 * the name as argument 1.
	 */
	protected ListCellRenderer getCurrencyListCellRenderer() {
		return new NestedListCellRenderer() {

			// 0->code, 1->name
			private String pattern = getResourceString("currency.format");

			private Object[] _args = new Object[2];

			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

				try {
					Currencies.Currency currency = (Currencies.Currency) value;
					_args[0] = currency.getCode();
					_args[1] = currency.getName();
					// A value that is not a Currency, such as null for an empty selection, falls
					// through to the default rendering unformatted.
					value = MessageFormat.format(pattern, _args);
				} catch (Exception e) {
					// Ignore
				}

				JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				return label;
			}
		};
	}

	/**
	 * Any failure to reach the environment's currencies is rethrown unchecked.
	 */
	protected Currencies getCurrencies() {
		try {
			return getRiskItem().getEnvironment().getCurrencies();
		} catch (Exception e) {
			throw new RuntimeException();
		}
	}

	/**
	 * Rebuilds _availableRfvMap on every call. Under a VAR or VAR_REFERENCE role every row is
	 * offered. Under an interest rate role, interest rate rows whose to currency matches are
	 * offered. Under a foreign exchange role, foreign exchange rows must match both currencies.
	 * Any other role offers nothing, and a null currency matches every row. Example: foreign
	 * exchange role, to currency USD, no from currency: every foreign exchange row with to
	 * currency USD.
	 */
	protected List getAvailableCurveComponents() {

		String toCurrency = getCurrency();
		String fromCurrency = getFromCurrency();
		String role = getRole();
		VariableRole vrole = VariableRole.lookup(role);

		// getRiskFactorRolesAndCurrencies
		// name 0, from currency 1, to currency 2, role 3
		if (_rfvars == null) {
			// Fetched on demand and kept until cleared after an edit. It holds four parallel lists
			// indexed by the same row: 0 name, 1 from currency, 2 to currency, 3 role.
			Variables variables = getVariables();
			_rfvars = variables.getRiskFactorRolesAndCurrencies();
		}

		

		List rfvar = new CaseInsensitiveList();
		_availableRfvMap = new CaseInsensitiveMap();
		
		if (VariableRole.VAR.equals(vrole) || VariableRole.VAR_REFERENCE.equals(vrole)) {
			// Hands back the cached name list itself rather than the new CaseInsensitiveList.
			rfvar = _rfvars[0];
			for(int i=0; i<_rfvars[0].size(); i++) {
				String name = (String) _rfvars[0].get(i);
				_availableRfvMap.put(name, new Integer(i));
			}
		} else {
			boolean ir = VariableRole.isInterestRate(vrole);
			boolean fx = VariableRole.isForeignExchange(vrole);

			for (int i = 0; i < _rfvars[0].size(); i++) {
				String name = (String) _rfvars[0].get(i);
				String roleCode = (String) _rfvars[3].get(i);
				String tc = (String) _rfvars[2].get(i);
				String fc = (String) _rfvars[1].get(i);
				VariableRole rfvRole = VariableRole.lookup(roleCode);

				// The interest rate branch is tested first; the foreign exchange branch is reached
				// only when it fails.
				if (ir && VariableRole.isInterestRate(rfvRole)) {
					if (toCurrency == null || toCurrency.equalsIgnoreCase(tc)) {
						rfvar.add(name);
						_availableRfvMap.put(name, new Integer(i));
					}
				} else if (fx && VariableRole.isForeignExchange(rfvRole)
						&& (toCurrency == null || toCurrency.equalsIgnoreCase(tc))
						&& (fromCurrency == null || fromCurrency.equalsIgnoreCase(fc))) {
					rfvar.add(name);
					_availableRfvMap.put(name, new Integer(i));
				}
			}
		}

		return rfvar;
	}

	/**
	 * Returns the code of the selected currency, or null when nothing is selected.
	 */
	protected String getCurrency() {
		JComboBox combobox = getCurrenciesComboBox();

		Currencies.Currency currency = (combobox.getSelectedIndex() > -1) ? (Currencies.Currency) combobox.getSelectedItem() : null;

		return (currency == null) ? null : currency.getCode();
	}

	protected String getFromCurrency() {
		JComboBox combobox = getFromCurrenciesComboBox();

		Currencies.Currency currency = (combobox.getSelectedIndex() > -1) ? (Currencies.Currency) combobox.getSelectedItem() : null;

		return (currency == null) ? null : currency.getCode();
	}

	/**
	 * Returns the selected side of the selector as strings, or an empty array when it reports
	 * null.
	 */
	protected String[] getSelectedCurveComponents() {
		JListSelector listSelector = getListSelector();
		Object[] selected = listSelector.getSelectedObjects();
		return ((selected != null) ? ArrayOp.toArray(selected, new String[selected.length]) : new String[0]);
	}

	/**
	 * The modal prompt blocks until closed; only return code 0 stores the new mappings, and any
	 * other code leaves the curve unchanged.
	 */
	public void doMappings() {
		RiskFactorCurve metadata = (RiskFactorCurve) getVariable();
		RiskFactorVariableMappingsPrompt prompt = new RiskFactorVariableMappingsPrompt(getView(), getRiskItem(),
				Arrays.asList(metadata.getMappings()), VariableDataType.ARRAY, VariableRole.lookup(metadata.getRole()));
		prompt.setModal(true);
		prompt.setVisible(true);
		switch (prompt.getReturnCode()) {
		case 0:
			metadata.setMappings(prompt.getMappings());
		}
	}

	/**
	 * Same flow as doMappings: the chosen categories are stored only on return code 0.
	 */
	public void doCategories() {
		RiskFactorCurve metadata = (RiskFactorCurve) getVariable();
		RiskFactorVariableCategoriesPrompt prompt = new RiskFactorVariableCategoriesPrompt(getView(), getRiskItem(), metadata.getCategories());
		prompt.setModal(true);
		prompt.setVisible(true);
		switch (prompt.getReturnCode()) {
		case 0:
			metadata.setCategories(prompt.getSelectedList());
		}
	}

	/**
	 * Checks run in order: currency for interest rate or foreign exchange roles, from currency for
	 * foreign exchange, then components. Each failure shows a message and returns with the dialog
	 * still open; values set by earlier steps, such as the currency, stay on the curve.
	 */
	public void doOK() {
		RiskFactorCurve metadata = (RiskFactorCurve) getVariable();
		String role = getRole();
		boolean ir = VariableRole.isInterestRate(role);
		boolean fx = VariableRole.isForeignExchange(role);

		String currency = getCurrency();
		String fromCurrency = getFromCurrency();

		if (ir || fx) {
			if (currency == null) {
				String message = getResourceString("message.no.currency");
				UIUtilities.showMessageDialog(getView().getComponent(), message);
				return;
			}
			metadata.setCurrency(currency);
		}

		if (fx) {
			if (fromCurrency == null) {
				String message = getResourceString("message.no.fromCurrency");
				UIUtilities.showMessageDialog(getView().getComponent(),
						message);
				return;
			}
			metadata.setFromCurrency(fromCurrency);
		}

		String[] components = getSelectedCurveComponents();
		if (components != null && components.length > 0) {
			List curveComponents = Arrays.asList(components);
			metadata.setCurveComponents(curveComponents);
            // Interpolation settings are written only when that combo was built.
            if (_interpolate != null) {
                metadata.setInterpolationType((VariableInterpolateType) _interpolate.getSelectedItem());
                metadata.setInterpLowerEndPtType((VariableInterpEndPtType) _interpolateEndPtType.getSelectedItem());
            }
			if (_extrapolate != null)
				metadata.setExtrapolateType((VariableExtrapolateType) _extrapolate.getSelectedItem());
			// Reached only when every check has passed and at least one component is selected.
			super.doOK();
		} else {
			String message = getResourceString("message.no.curveComponents");
			UIUtilities.showMessageDialog(getView().getComponent(), message);
		}
	}

	/**
	 * Uses the first list with a selection: _currentCurveComponentList, then the available list,
	 * then the selected list. With nothing selected, a new variable is created for the current
	 * role. When editVariable returns, the cached table is cleared and the components filtered
	 * again so the change shows.
	 */
	public void doEditCurveComponent() {

		JList list = _currentCurveComponentList;
		int index = (list == null ? -1 : list.getSelectedIndex());
		if (index == -1) {
			list = getListSelector().getAvailableList();
			index = list.getSelectedIndex();
		}
		if (index == -1) {
			list = getListSelector().getSelectedList();
			index = list.getSelectedIndex();
		}

		if (list != null) {
			String name = (index > -1) ? (String) list.getModel().getElementAt(index) : null;
			try {
				Variables variables = getVariables();
				VariableRole role = VariableRole.lookup(getRole());
				Variable variable = ((name != null) ? variables.getVariable(name) : createVariable(role));
				editVariable(variable);
				_rfvars = null;
				updateCurveComponents();
			} catch (RiskException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Builds the name from the resource template, removes its spaces, and makes it valid and
	 * unique among the allocated names. A missing role defaults to VAR_FACTOR, which also becomes
	 * the group. The currencies come from the combos and may be null. The variable is numeric,
	 * with a maturity of 0 months and measurement level "ratio".
	 */
	protected Variable createVariable(VariableRole role) throws RiskException {

		role = (role == null) ? VariableRole.VAR_FACTOR : role;
		String toCurrency = getCurrency();
		String fromCurrency = getFromCurrency();

		ResourceBundle bundle = getRB();
		String keyPrefix = "VariableEditorPrompt.";
		String template = bundle.getString(keyPrefix + "name.type");
		String type = bundle.getString(keyPrefix + VarObjectType.RFVAR.getID() + ".name");
		String name = MessageFormat.format(template, type);
		name = name.replaceAll(" ", "");
		name = Names.ensureValidSASName(name, false);
		name = Names.getUniqueName(name, getAllocatedNames());

		Environment environment = getRiskItem().getEnvironment();
		Variables variables = environment.getVariables();

		RiskFactorVariable metadata = (RiskFactorVariable) variables.createVariable(VarObjectType.RFVAR, name);

		String description = name;
		metadata.setDescription(description);

		if (role != null) {
			metadata.setRole((String) role.getID());
			metadata.setGroup((String) role.getID());
		}

		metadata.setFromCurrency(fromCurrency);
		metadata.setCurrency(toCurrency);
		metadata.setDataType((String) VariableDataType.NUM.getID());
		metadata.setMaturityValue(0.0);
		metadata.setMaturityUnit((String) MaturityUnit.UNIT_MONTH.getID());
		metadata.setMeasurementLevel("ratio");
		return metadata;
	}

	/**
	 * Finds the "VariableDefinitionGroup" node in the configuration tree and its "RFVAR" child. It
	 * wraps the variable in an item of type "RiskFactorVariable" under that child and dispatches
	 * an open command for it. This needs both nodes to exist in the tree.
	 */
	protected void editVariable(Variable variable) {
		VariableOpenCommand command = new RiskFactorVariableOpenCommand();
		MainWindowBuilder builder = Command.getMainWindowBuilder();
		JTree tree = builder.getConfigurationTree();

		RiskItem group = new RiskItem();
		group.setObjectType("VariableDefinitionGroup");
		group.setName("VariableDefinitionGroup");
		TreePath treepath = JTreeItemEventAdapter.getTreePath(tree, group);
		group = (RiskItem) treepath.getLastPathComponent();
		RiskItem item = new RiskItem();
		item.setObjectType("RFVAR");
		item.setName("RFVAR");
		group = group.find(item);

		item = new RiskItem() {
			public String getObjectType() {
				return "RiskFactorVariable";
			}

			public Object getObject() {
				// Captures the method parameter, which must stay effectively final for the
				// anonymous class.
				return variable;
			}
		};
		item.setParent(group);

		CommandDispatcher.dispatchCommand(command, null, item);
	}

}
