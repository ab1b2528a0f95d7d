/*
 * Edits one instrument type in a dialog that extends the portfolio object type editor. It takes
 * the type from the tree item or creates a new one, then adds an input-method multi-select list, a
 * pricing-method combo, an alias combo, and a valuation-record radio group with an honor-FX
 * checkbox. Each widget is built lazily by its getter and cached in a field. The getters read the
 * type through getInstrumentType, so _it must be set in createPromptContents before they run.
 * updateMethodsAndModels merges the parent type's method selections with the type's own, doOK
 * writes the widget state back into the type, and doDefault opens a modal defaults editor.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmp.util.ArrayOp;
import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.InstrumentType;
import com.ralnoro.analytics.risk.c_shared.models.InstrumentTypeAlias;
import com.ralnoro.analytics.risk.c_shared.models.InstrumentVariable;
import com.ralnoro.analytics.risk.c_shared.models.MethodProgramType;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioObjectType;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.models.SystemDefinedVariable;
import com.ralnoro.analytics.risk.c_shared.models.ValuationRecord;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.models.Variable;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.commands.InstrumentVariableOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.SystemDefinedVariableOpenCommand;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.InstrumentTypeGroupItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.ListComboBoxModel;
import com.ralnoro.risk.common.dimensions.types.RiskDimObjectType;
import com.ralnoro.util.StringComparator;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;

public class InstrumentTypeEditorPrompt extends PortfolioObjectTypeEditorPrompt {

    /**
     * Upper bound on selected input methods. It is enforced when the user selects an item in the
     * input list and again when updateMethodsAndModels merges parent and own methods.
     */
    public final static int MAX_INPUT_METHODS = 10;

    /**
     * Type being edited, shared by every getter and by doOK; null until createPromptContents
     * assigns it.
     */
    private InstrumentType _it;
    private JList _inputMethodList;
    private JComboBox _pricingMethodList;
    private JComboBox _instrumentTypeAliasList;
    private JPanel _extraDataGroup;
    private JCheckBox _honorFX;
    private JRadioButton _cashflowRB;
    /**
     * Handed to the superclass through getVariableButtonTypes.
     */
    private com.ralnoro.analytics.risk.c_shared.util.Enum  _buttonTypes = new com.ralnoro.analytics.risk.c_shared.util.Enum("edit;default");
    /**
     * Radio group whose selected button's action command doOK passes to ValuationRecord.lookup.
     */
    private ButtonGroup _valueRecordBG;

    public InstrumentTypeEditorPrompt(View view, RiskItem item) {
        super(view, item);
        setSize(650, 650);
    }

    public RiskDimObjectType getRiskObjectType() {
        return RiskDimObjectType.RISKD_RTYPE_INSTRUMENT;
    }

    protected com.ralnoro.analytics.risk.c_shared.util.Enum getVariableButtonTypes() {
        return _buttonTypes;
    }

    protected boolean hasAlias() {
        return true;
    }

    protected JComboBox getAliasComboBox() {
        return getInstrumentTypeAliasList();
    }

    /**
     * The title is set once the contents exist. The alias combo's listener refreshes it again on
     * every alias change.
     */
    public Component createContents() {
        Component c = super.createContents();
        updateTitle();
        return c;
    }

    /**
     * Formats the bundle's title template with the selected alias as argument {0} and the name as
     * argument {1}.
     */
    protected void updateTitle() {

        ResourceBundle rb = getRB();
        String rbkey = getRBKEY();

        String name = this.getName();
        Object alias = this.getAlias();
        String template = rb.getString(rbkey + "title");
        Object[] args = new Object[] { alias, name };
        String title = MessageFormat.format(template, args);
        setTitle(title);
    }

    protected Component createPromptContents() {

        // Get resource bundle info.
        ResourceBundle rb = getRB();
        String rbkey = getRBKEY();

        RiskItem item = getRiskItem();

        Insets insets = new Insets(7, 7, 7, 7);

        JPanel panel = new JPanel();

        Environment env = item.getEnvironment();
        Class c = item.getObjectClass();

        // An item that already holds an InstrumentType is edited in place; any other item gets a
        // fresh type from its environment.
        try {
            if (ClassOp.isA(c, InstrumentType.class)) {
                _it = (InstrumentType) item.getObject();
            }
            else {
                _it = env.createInstrumentType();
                if (item instanceof InstrumentTypeGroupItem) {
                    InstrumentTypeGroupItem group = (InstrumentTypeGroupItem) item;
                    // A new type created under a group item starts with that group's alias in
                    // string form.
                    _it.setAlias(String.valueOf(group.getAlias()));
                }
            }
        }
        catch (RiskException e) {
            // Checked RiskException is rethrown unchecked because this builder cannot declare it.
            throw new RuntimeException(e);
        }

        int row = 0;
        int col = 0;

        // Make the common panel.
        JPanel p = buildCommonPanel(insets, rb, rbkey);
        // Common panel spans all five columns and takes all spare space in both directions.
        GridBag.addTo(panel, p, col, row, 5, 1, 1.0, 1.0, new Insets(0, 0, 0, 0));
        col = 0;
        row++;

        // Make the methods panel

        p = new JPanel();
        p.setBorder(BorderFactory.createTitledBorder(rb.getString(rbkey + "label.methods")));
        // Methods panel spans columns 0 to 3; column 4 of the same row holds the extra-data group.
        GridBag.addTo(panel, p, col, row, 4, 1, 1.0, 0.0, insets);

        JLabel label = new JLabel();
        label.setText(rb.getString(rbkey + "label.input"));
        GridBag.addTo(p, label, 0, 0, 1, 1, 0.0, 0.0, insets);
        GridBag.addTo(p, getInputMethodScrollPane(), 1, 0, 2, 3, 1.0, 0.0, insets);

        label = new JLabel();
        label.setText(rb.getString(rbkey + "label.pricing"));
        GridBag.addTo(p, label, 0, 4, 1, 1, 0.0, 0.0, insets);
        GridBag.addTo(p, getPricingMethodList(), 1, 4, 2, 1, 1.0, 0.0, insets);

        // Runs only after both the input list and the pricing combo exist, because it resets and
        // refills both of them.
        updateMethodsAndModels();

        p = getExtraDataGroup();
        GridBag.addTo(panel, p, 4, row, 1, 1, 0.0, 0.0, insets);

        return panel;

    }

    /**
     * Built once and cached. The current valuation record, lower-cased, is matched against the
     * radio action commands. A null record maps to "none", and any id that matches no button also
     * leaves "none" selected, because selected starts as noneRB.
     */
    public JPanel getExtraDataGroup() {

        if (_extraDataGroup != null) {
            return _extraDataGroup;
        }

        ValuationRecord record = getInstrumentType().getValuationRecord();

        String id = (record == null) ? "none" : record.toString().toLowerCase();

        _valueRecordBG = new ButtonGroup();

        ResourceBundle rb = getRB();
        String rbkey = getRBKEY();

        _extraDataGroup = new JPanel(new GridLayout(4, 1));

        _extraDataGroup.setBorder(BorderFactory.createTitledBorder(rb.getString(rbkey + "label.extra")));

        JRadioButton selected = null;

        JRadioButton noneRB = new JRadioButton(rb.getString(rbkey + "radio.none"));
        noneRB.setActionCommand("none");
        _valueRecordBG.add(noneRB);
        selected = noneRB;
        _extraDataGroup.add(noneRB);

        _cashflowRB = new JRadioButton(rb.getString(rbkey + "radio.cashflows"));
        _cashflowRB.setActionCommand("cashflows");
        if ("cashflows".equals(id)) {
            selected = _cashflowRB;
        }

        _valueRecordBG.add(_cashflowRB);
        _extraDataGroup.add(_cashflowRB);

        _honorFX = new JCheckBox(rb.getString(rbkey + "radio.cashflows.honorfx"));
        _honorFX.setActionCommand("honorfx");
        _honorFX.setSelected(getInstrumentType().isHonorFX());
        // The checkbox is only meaningful for cashflows, so it starts enabled only when that
        // record is current.
        _honorFX.setEnabled("cashflows".equals(id));

        // Indents the checkbox 15 pixels under the cashflows radio. A null margin is replaced by
        // zero insets before the shift.
        Insets i = _honorFX.getMargin();
        if (i == null) {
            i = new Insets(0, 0, 0, 0);
        }
        i.left += 15;
        _honorFX.setMargin(i);
        _extraDataGroup.add(_honorFX);

        JRadioButton quadraticRB = new JRadioButton(rb.getString(rbkey + "radio.quadratic"));
        quadraticRB.setActionCommand("quadratic");
        if ("quadratic".equals(id)) {
            selected = quadraticRB;
        }
        _valueRecordBG.add(quadraticRB);
        _extraDataGroup.add(quadraticRB);

        // Choosing quadratic disables and clears the pricing combo. Choosing any other record
        // re-enables the combo and, only when coming back from disabled, restores the type's first
        // price method and re-merges the input methods.
        ItemListener il = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {

                // Only listening to selection events.
                if (java.awt.event.ItemEvent.SELECTED != e.getStateChange() || !(e.getSource() instanceof JRadioButton)) {
                    return;
                }

                String s = ((JRadioButton) e.getSource()).getActionCommand();
                JComboBox combobox = getPricingMethodList();
                if ("quadratic".equals(s)) {
                    combobox.setEnabled(false);
                    combobox.setSelectedItem(null);
                }
                else {
                    boolean wasEnabled = combobox.isEnabled();
                    combobox.setEnabled(true);

                    if (!wasEnabled) {
                        String[] names = getInstrumentType().getMethodNames(MethodProgramType.PRICE);
                        if (names != null) {
                            java.util.List model = (java.util.List) combobox.getModel();
                            // If the name is not in the model, indexOf gives -1, and
                            // setSelectedIndex(-1) leaves the combo with no selection.
                            int index = model.indexOf(names[0]);
                            combobox.setSelectedIndex(index);
                        }

                        SelectableItemListModel silm = (SelectableItemListModel) getInputMethodList().getModel();
                        // Snapshot the user's current input selections, because
                        // updateMethodsAndModels clears them. They are put back afterwards so that
                        // toggling quadratic does not lose the user's edits.
                        Object[] inputs = silm.getSelectedObjects();

                        updateMethodsAndModels();

                        silm.clearAllSelected();
                        for (int i = 0; i < inputs.length; i++) {
                            silm.setSelected((String) inputs[i], true);
                        }
                        getInputMethodList().repaint();
                    }
                }

                _honorFX.setEnabled("cashflows".equals(s));
            }
        };

        noneRB.addItemListener(il);
        _cashflowRB.addItemListener(il);
        quadraticRB.addItemListener(il);

        // Selected only after the listener is attached, so an initial quadratic record disables
        // the pricing combo at once.
        selected.setSelected(true);

        return _extraDataGroup;
    }

    public InstrumentType getInstrumentType() {
        return _it;
    }

    protected RiskObject getRiskObject() {
        return getInstrumentType();
    }

    public PortfolioObjectType getPortfolioObjectType() {
        return getInstrumentType();
    }

    /**
     * Every instrument variable name known to the environment; lookup failures are rethrown
     * unchecked.
     */
    protected String[] getAllVariableNamesForType() {

        try {
            return getRiskItem().getEnvironment().getInstrumentVariableNames();
        }
        catch (RiskException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Candidate parent types are all instrument type names in the environment.
     */
    protected String[] getTypeNames() {

        try {

            Environment env = getRiskItem().getEnvironment();

            String[] parents = env.getInstrumentTypeNames();

            return parents;

        }
        catch (RiskException re) {
           throw new RuntimeException(re);
        }

    }

    /**
     * Clears both method widgets, then selects the parent's input methods and the parent's first
     * price method. Next it adds the type's own input methods that the parent lacks, and finally
     * lets the type's own first price method override the parent's. An empty or missing parent
     * name skips the parent step.
     */
    protected void updateMethodsAndModels() {

        String[] parentInputMethods = new String[0];

        String[] methods = null;

        int methodsCount = 0;

        JList list = getInputMethodList();

        SelectableItemListModel silm = (SelectableItemListModel) list.getModel();

        silm.clearAllSelected();

        JComboBox methodsCB = getPricingMethodList();

        methodsCB.setSelectedItem(null);

        String parentName = getObjectTypeParent ();

        if (parentName != null && !parentName.equals("")) {
            try {

                Environment env = getRiskItem().getEnvironment();
                InstrumentType parent = env.getInstrumentType(parentName);
                if (parent != null) {

                    parentInputMethods = parent.getMethodNames(MethodProgramType.INPUT);
                    // Treated as an empty array so the xor below always has a non-null parent
                    // side.
                    if (parentInputMethods == null) {
                        parentInputMethods = new String[0];
                    }

                    if (parentInputMethods.length > 0) {
                        methodsCount = parentInputMethods.length;
                        for (int i = 0; i < parentInputMethods.length; i++) {
                            silm.setSelected(parentInputMethods[i], true);
                        }
                    }

                    String[] parentPriceMethods = parent.getMethodNames(MethodProgramType.PRICE);

                    if (methodsCB != null && parentPriceMethods != null && parentPriceMethods.length > 0) {
                        methodsCB.setSelectedItem(parentPriceMethods[0]);
                    }
                }
            }
            catch (RiskException e) {
                throw new RuntimeException(e);
            }
        }

        InstrumentType it = getInstrumentType();

        String[] instMethods = it.getMethodNames(MethodProgramType.INPUT);

        // Keeps only the type's own methods that the parent does not have. For example, own
        // {A,B,C} and parent {B} give xor {A,C}, and the intersection leaves {A,C}.
        instMethods = ArrayOp.intersection(instMethods, ArrayOp.xor(instMethods, parentInputMethods, true), true);

        if (instMethods != null && instMethods.length > 0) {

            // Example: 4 parent methods plus 7 own methods is 11, which exceeds 10. An error is
            // shown and none of the own methods are selected, while the parent's stay selected.
            if (instMethods.length + methodsCount > MAX_INPUT_METHODS) {

                String msg = ResourceManager.getResource(com.ralnoro.analytics.risk.c_swing.components.InstrumentTypeEditorPrompt.class,
                        "nummethods.txt");

                UserMessage.showErrorMessage(getView().getComponent(), msg);

            }
            else {
                for (int i = 0; i < instMethods.length; i++) {
                    silm.setSelected(instMethods[i], true);
                }
            }
        }

        list.repaint();

        // The type's own pricing method wins over the parent's one chosen above.
        methods = it.getMethodNames(MethodProgramType.PRICE);

        if (methods != null && methods.length > 0) {
            methodsCB.setSelectedItem(methods[0]);
        }

    }

    private String[] getInputMethods () {
        return getMethods ( MethodProgramType.INPUT);
    }

    private String[] getPricingMethods () {
        return getMethods ( MethodProgramType.PRICE);
    }

    /**
     * Returns only the selected items the model reports as enabled. It counts them first to size
     * the array exactly, then fills it. It returns null rather than an empty array when nothing
     * qualifies.
     */
    private String[] getSelectedInputMethods() {

        JList list = getInputMethodList();
        SelectableItemListModel silm = (SelectableItemListModel) list.getModel();
        if (silm != null) {

            Object[] selected = silm.getSelectedObjects();

            if (selected != null && selected.length > 0) {

                int count = 0;
                for (int i = 0; i < selected.length; i++) {
                    if (silm.isEnabled(selected[i])) {
                        count++;
                    }
                }

                if (count > 0) {
                    String[] selectedStr = new String[count];

                    count = 0;
                    for (int i = 0; i < selected.length; i++) {
                        if (silm.isEnabled(selected[i])) {
                            selectedStr[count++] = (String) selected[i];
                        }
                    }

                    return selectedStr;
                }

            }
        }

        return null;
    }

    /**
     * Index 0 is the blank placeholder, so only an index above 0 counts as a choice. A disabled
     * combo, as with the quadratic record, also yields null.
     */
    private String[] getSelectedPricingMethods() {

        JComboBox combobox = getPricingMethodList();
        if (combobox.getSelectedIndex() > 0) {
            Object[] selected = combobox.getSelectedObjects();
            if (selected == null) {
                return null;
            }
            else if (!combobox.isEnabled()) {
                return null;
            }
            String[] selectedStr = new String[selected.length];
            for (int i = 0; i < selectedStr.length; i++) {
                selectedStr[i] = (String) selected[i];
            }
            return selectedStr;
        }

        return null;
    }

    /**
     * Lists every input method with the type's current ones preselected. Each selection event
     * re-checks the limit and deselects the item just chosen when the count would exceed
     * MAX_INPUT_METHODS.
     */
    private JList getInputMethodList() {
        if (_inputMethodList != null) {
            return _inputMethodList;
        }

        SelectableItemListModel silm = new SelectableItemListModel();
        silm.setCaseSensitive(false);
        silm.setSelectionMode(2);
        silm.setData(getInputMethods());

        InstrumentType it = getInstrumentType();
        silm.setSelectedObjects(it.getMethodNames(MethodProgramType.INPUT));

        _inputMethodList = new JList();
        _inputMethodList.setModel(silm);
        _inputMethodList.setCellRenderer(new JToggleButtonListCellRenderer());

        silm.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {

                // Only Listening to selection events.
                if (java.awt.event.ItemEvent.SELECTED != e.getStateChange()) {
                    return;
                }

                JList list = getInputMethodList();
                SelectableItemListModel silm = (SelectableItemListModel) list.getModel();
                Object[] selected = silm.getSelectedObjects();

                if (selected.length > MAX_INPUT_METHODS) {
                    String msg = ResourceManager.getResource(com.ralnoro.analytics.risk.c_swing.components.InstrumentTypeEditorPrompt.class,
                            "numinputs.txt");

                    UserMessage.showErrorMessage(getView().getComponent(), msg);

                    // Undoes only the selection that caused the overflow, so earlier choices are
                    // kept.
                    String name = (String) e.getItem();
                    silm.setSelected(name, false);
                }
            }
        });

        return _inputMethodList;
    }

    private JScrollPane getInputMethodScrollPane() {

        JScrollPane sp = new JScrollPane(getInputMethodList());

        // Each row is twice a toggle button's preferred height plus one pixel, and five rows are
        // shown; a 26-pixel button gives (26*2+1)*5 = 265 pixels.
        int height = new JToggleButton().getPreferredSize().height * 2 + 1;

        Dimension dim = new Dimension(sp.getPreferredSize().width, (height * 5));

        sp.setPreferredSize(dim);
        sp.setMinimumSize(dim);

        return sp;
    }

    private JComboBox getPricingMethodList() {
        if (_pricingMethodList != null) {
            return _pricingMethodList;
        }

        // Names are sorted with StringComparator, then a blank entry goes to index 0 so the user
        // can pick no pricing method.
        CaseInsensitiveListComboBoxModel model = new CaseInsensitiveListComboBoxModel();
        String[] methods = getPricingMethods();
        if (methods != null) {
            model.addAll(Arrays.asList(methods));
            Collections.sort(model, new StringComparator());
        }
        model.add(0, "              ");

        _pricingMethodList = new CaseInsensitiveJComboBox(model);

        InstrumentType it = getInstrumentType();

        String[] names = it.getMethodNames(MethodProgramType.PRICE);

        if (names != null) {
            // Only the first stored price method is shown; no stored methods leaves the combo
            // unselected.
            _pricingMethodList.setSelectedItem(names[0]);
        }
        else {
            _pricingMethodList.setSelectedItem(null);
        }

        return _pricingMethodList;
    }

    /**
     * Offers every alias except NONE.
     */
    private JComboBox getInstrumentTypeAliasList() {
        if (_instrumentTypeAliasList != null) {
            return _instrumentTypeAliasList;
        }

        ListComboBoxModel model = new ListComboBoxModel();
        InstrumentTypeAlias[] aliases = InstrumentTypeAlias.getAliases();
        model.addAll(Arrays.asList(aliases));

        if (model.contains(InstrumentTypeAlias.NONE)) {
            model.remove(InstrumentTypeAlias.NONE);
        }

        _instrumentTypeAliasList = new JComboBox(model);

        InstrumentType type = getInstrumentType();

        // A null type, or an alias that looks up to NONE, is not in the model, so indexOf gives -1
        // and the combo starts with no selection.
        InstrumentTypeAlias alias = (type == null) ? InstrumentTypeAlias.NONE : InstrumentTypeAlias.lookup(type.getAlias());
        int index = model.indexOf(alias);

        _instrumentTypeAliasList.setSelectedIndex(index);

        _instrumentTypeAliasList.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e) {

                // Only listening to selection events.
                if (java.awt.event.ItemEvent.SELECTED != e.getStateChange()) {
                    return;
                }

                updateTitle();
            }

        });

        return _instrumentTypeAliasList;
    }

    private InstrumentTypeAlias getAlias() {
        return (InstrumentTypeAlias) getInstrumentTypeAliasList().getSelectedItem();
    }

    /**
     * Order matters: handleOK runs first, then every widget value is copied into the type, and
     * super.doOK runs last on the fully updated type.
     */
    public void doOK() {

        super.handleOK();

        InstrumentType it = getInstrumentType();

        Map currentDefaults = it.getDefaultValues();

        Map toBeDefaults = new HashMap();

        // Defaults survive only for variables still selected; when no names come back, the type is
        // left with an empty defaults map.
        String[] names = getSelectedVariableNames();
        if (names != null) {
            toBeDefaults.putAll(currentDefaults);
            toBeDefaults.keySet().retainAll(Arrays.asList(names));
        }

        it.setDefaultValues(toBeDefaults);

        it.setMethodNames(MethodProgramType.INPUT, getSelectedInputMethods());

        it.setMethodNames(MethodProgramType.PRICE, getSelectedPricingMethods());

        String id = _valueRecordBG.getSelection().getActionCommand();

        ValuationRecord record = ValuationRecord.lookup(id);

        it.setValuationRecord(record);

        // Honor-FX is written only while cashflows is selected; otherwise the type keeps its
        // previous setting.
        if (_honorFX.isEnabled()) {
            it.setHonorFX(_honorFX.isSelected());
        }

        InstrumentTypeAlias alias = getAlias();

        it.setAlias(String.valueOf(alias));

        super.doOK();
    }

    /**
     * Opens the editor matching the variable's kind; variables of other kinds are ignored.
     */
    protected void editVariable(Variable variable) {

        if (variable instanceof InstrumentVariable) {
            editVariable(variable, new InstrumentVariableOpenCommand(), VarObjectType.INSTRUMENT);
        }
        else if (variable instanceof SystemDefinedVariable) {
            editVariable(variable, new SystemDefinedVariableOpenCommand(), VarObjectType.SYSTEM);
        }
    }

    /**
     * Works on a copy of the defaults, limited to variables that are selected or inherited; if the
     * union is null, the copy is emptied. The modal prompt blocks until it closes. A return code
     * of 0 stores the prompt's defaults on the type, and any other code leaves the type unchanged.
     */
    public void doDefault() {

        InstrumentType it = getInstrumentType();

        Map defaults = new HashMap();
        Map m = it.getDefaultValues();

        if (m != null) {
            defaults.putAll (m);
        }

        String[] inheritedVariableNames = getInheritedVariableNames();

        String[] variableNames = ArrayOp.union(getSelectedVariableNames(), inheritedVariableNames, true);

        if (variableNames != null) {
            defaults.keySet().retainAll(Arrays.asList(variableNames));
        }
        else {
            defaults.clear();
        }

        InstrumentTypeEditorDefaultsPrompt prompt = new InstrumentTypeEditorDefaultsPrompt(getView(), getRiskItem(), variableNames,
                inheritedVariableNames, defaults);

        prompt.setModal(true);
        prompt.setVisible(true);

        int code = prompt.getReturnCode();
        switch (code) {
        case 0:
            defaults = prompt.getDefaults();
            it.setDefaultValues(defaults);
            break;
        default:
            break;
        }
    }

}
