package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.util.ArrayOp;
import com.ralnoro.analytics.cmp.utilities.UIUtilities_CMP;
import com.ralnoro.analytics.event.JListItemEventAdapter;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.MethodProgramType;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioObjectType;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.models.Variable;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.commands.CommandDispatcher;
import com.ralnoro.analytics.risk.c_swing.commands.VariableOpenCommand;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.VariableDefinitionGroupItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.VariableItem;
import com.ralnoro.analytics.risk.c_swing.util.DocumentSizeFilter;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.JListSelector;
import com.ralnoro.analytics.ui.ListListModel;
import com.ralnoro.analytics.ui.NestedListCellRenderer;
import com.ralnoro.util.StringComparator;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.Collections;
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

/**
 * This class is an extension of the EditorPrompt and provides an abstraction of
 * common implementation for Portfolio Object Types. The abstract method
 * getVariableButtonTypes must be overridden by subclasses of this class.
 */
public abstract class PortfolioObjectTypeEditorPrompt extends EditorPrompt {

    protected JComboBox _parentComboBox;
    protected JTextField _description;
    protected JListSelector _variablesSelector;
    protected JList _inheritedList;
    protected JList _currentVariableList;
    protected AbstractButton[] _buttons = null;

    /**
     * Constructor
     * @param view - driving view
     * @param item - portfolio object type item
     */
    public PortfolioObjectTypeEditorPrompt(View view, RiskItem item) {
        super(view, item);
    }

    /**
     * Abstract method that provides Variable Button Types Enum
     * @return Enum containing button types
     */
    protected abstract com.ralnoro.analytics.risk.c_shared.util.Enum getVariableButtonTypes();
    
    /**
     * Method to inquire if alias combobox box is required
     * @return false by default
     */
    protected boolean hasAlias() {
        return false;
    }
    
    /**
     * Method to return Alias JComboBox - returns null by default.
     * @return null
     */
    protected JComboBox getAliasComboBox() {
        return null;
    }

    /**
     * Create and return the editor view (swing/AWT component) which displays
     * and captures information relating to a Portfolio Object Type.
     * @param insets - insets
     * @param rb - resource bundle
     * @param rbkey - resource bundle key
     * @return editor view
     */
    protected JPanel buildCommonPanel(Insets insets, ResourceBundle rb, String rbkey) {

        JPanel panel = new JPanel();
        _buttons = new AbstractButton[getVariableButtonTypes().size()];

        int row = 0;
        JLabel label = new JLabel(getNameLabelString());
        Insets top = getTopInsets();
        GridBag.addTo(panel, label, 0, row, 1, 1, 0.0, 0.0, top);
        GridBag.addTo(panel, getNamePanel(), 1, row++, 0, 1, 0.1, 0.0, top);

        label = new JLabel();
        label.setText(rb.getString(rbkey + "label.parent"));
        GridBag.addTo(panel, label, 0, row, 1, 1, 0.0, 0.0, insets);
        if (hasAlias()) {
            GridBag.addTo(panel, getParentComboBox(), 1, row, 1, 1, 1.0, 0.0, insets);
            
            label = new JLabel();
            label.setText(rb.getString(rbkey + "label.alias"));
            GridBag.addTo(panel, label, 2, row, 1, 1, 0.0, 0.0, insets);
            
            GridBag.addTo(panel, getAliasComboBox(), 3, row, 1, 1, 1.0, 0.0, insets);
        } else {
            GridBag.addTo(panel, getParentComboBox(), 1, row, 1, 1, 1.0, 0.0, insets);
        }
        
        row++;
        label = new JLabel();
        label.setText(rb.getString(rbkey + "label.description"));
        GridBag.addTo(panel, label, 0, row, 1, 1, 0.0, 0.0, insets);
        GridBag.addTo(panel, getDescriptionField(), 1, row++, 5, 1, 0.0, 0.0, insets);

        JPanel p = new JPanel();
        p.setBorder(BorderFactory.createTitledBorder(rb.getString(rbkey + "label.variables")));
        GridBag.addTo(panel, p, 0, row, 4, 1, 1.0, 1.0, insets);
        GridBag.addTo(p, getVariablesSelector(), 0, 0, 3, 3, 2.0, 1.0, insets);

        label = new JLabel();
        label.setText(rb.getString(rbkey + "label.inherited"));
        Insets insets2 = new Insets(7, 0, 0, 0);
        GridBag.addTo(p, label, 4, 0, 1, 1, insets2);

        Insets insets3 = new Insets(0, 0, 20, 0);
        GridBag.addTo(p, new JScrollPane(getInheritedList()), 4, 1, 1, 1, 1.0, 1.0, insets3);

        ActionAdapter adapter = new ActionAdapter(this);
        AbstractButton[] buttons = new AbstractButton[getVariableButtonTypes().size()];
        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = getButton(getVariableButtonTypes().valueOf(i));
            buttons[i].addActionListener(adapter);
            buttons[i].setEnabled(!"edit".equals(getVariableButtonTypes().valueOf(i)));
        }
        GridBag.addTo(p, createButtonPanel(buttons, 0, 0), 0, 3, 1, 1, 1.0, 0.0, insets);

        return panel;
    }

    public abstract PortfolioObjectType getPortfolioObjectType();

    /**
     * Get description field
     * @return field
     */
    @Override
    public JTextField getDescriptionField() {
        if (_description != null) {
            return _description;
        }

        String description = "";

        PortfolioObjectType it = getPortfolioObjectType();
        description = it.getDescription();
        description = (description == null) ? "" : description;

        _description = new JTextField(description, 40);

        // limit the number of characters entered
        UIUtilities.addDocumentFilter(_description, new DocumentSizeFilter(80));

        return _description;
    }

    /**
     * Get description.
     * @return description
     */
    public String getDescription() {
        String description = "";
        if (_description != null) {
            description = _description.getText();
        }
        return description;
    }

    /**
     * Get swing/AWT button
     * @param id button identifier
     * @return Button
     */
    protected AbstractButton getButton(String id) {
        ResourceBundle rb = getRB();
        String rbkey = getRBKEY();
        int index = getVariableButtonTypes().valueOf(id);
        if (_buttons[index] != null) {
            return _buttons[index];
        }
        _buttons[index] = new JButton();
        _buttons[index].setText(rb.getString(rbkey + "button." + id));
        _buttons[index].setActionCommand(id);
        return _buttons[index];
    }

    /**
     * Get Parent ComboBox
     * @return combo box
     */
    protected JComboBox getParentComboBox() {
        if (_parentComboBox != null) {
            return _parentComboBox;
        }
        CaseInsensitiveListComboBoxModel model = new CaseInsensitiveListComboBoxModel();
        PortfolioObjectType objecttype = getPortfolioObjectType();
        String myName = objecttype.getName();
        String[] parents = getTypeNames();
        if (parents != null) {
            parents = ArrayOp.xor(parents, myName, true);
            if (parents != null) {
                model.addAll(Arrays.asList(parents));
            }
            Collections.sort(model, new StringComparator());
        }
        model.add(0, "              ");
        _parentComboBox = new CaseInsensitiveJComboBox(model);
        _parentComboBox.setSelectedItem(objecttype.getBaseTypeName());
        _parentComboBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (ItemEvent.SELECTED == e.getStateChange()) {
                    processParentChange(getObjectTypeParent());
                }
            }
        });
        return _parentComboBox;
    }

    /**
     * Inherited list that is a function of the current parent type.
     * @return list
     */
    protected JList getInheritedList() {
        if (_inheritedList != null) {
            return _inheritedList;
        }
        ListListModel model = new ListListModel();
        _inheritedList = new javax.swing.JList(model);
        _inheritedList.addFocusListener(UIUtilities_CMP.getFocusEventListener());
        _inheritedList.setCellRenderer(new NestedListCellRenderer(_inheritedList.getCellRenderer()) {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                isSelected = false;
                cellHasFocus = false;
                Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                return c;
            }
        });
        updateInheritedList();
        return _inheritedList;
    }

    /**
     *  Invoked when list of variables inherited from parent may need to be
     *  reset. (Driven by user interaction!)
     */
    protected void updateInheritedList() {
        ListListModel model = (ListListModel) getInheritedList().getModel();
        model.clear();
        String[] names = getInheritedVariableNames();
        if (names != null) {
            model.addAll(Arrays.asList(names));
        }
    }

    /**
     * Extract list of type names
     * @return list of type names
     */
    protected abstract String[] getTypeNames();

    /**
     * Extract (exhaustive) list of current variable names relating to type.
     * @return variable name array
     */
    protected abstract String[] getAllVariableNamesForType();

    /**
     * Extract list of type specific variable names
     * excluding base implied variables.
     * @return variable name array (w/o base implied vars)
     */
    protected String[] getTypesVariableNames() {
        String[] names = getAllVariableNamesForType();
        String[] implied = getImpliedVariableNames();
        names = ArrayOp.intersection(names, ArrayOp.xor(names, implied, true), true);
        if (names != null) {
            Arrays.sort(names, new StringComparator(true, false));
        }
        return names;
    }

    /**
     * Extract list of inherited variables excluding base implied variables.
     * @return variable names array (w/o base implied)
     */
    protected String[] getInheritedVariableNames() {
        PortfolioObjectType it = getPortfolioObjectType();
        String[] names = it.getInheritedVariableNames();
        String[] implied = it.getImpliedSystemVariableNames();
        names = ArrayOp.intersection(names, ArrayOp.xor(names, implied, true), true);
        return names;
    }
    
    /**
     * Extract list of base implied variables.
     * @return variable names array
     */
    protected String[] getImpliedVariableNames() {
        PortfolioObjectType it = getPortfolioObjectType();
        String[] names = it.getImpliedSystemVariableNames();
        return names;
    }
    
    /**
     * Extract variable names relating to type excluding base implied vars.
     * @return variable name array (w/o base implied!)
     */
    protected String[] getVariableNames() {
        PortfolioObjectType it = getPortfolioObjectType();
        String[] names = it.getVariableNames();
        String[] implied = it.getImpliedSystemVariableNames();
        names = ArrayOp.intersection(names, ArrayOp.xor(names, implied, true), true);
        return names;
    }

    /**
     * Get Selector for defined variables
     * @return selector
     */
    protected JListSelector getVariablesSelector() {

        if (_variablesSelector != null) {
            return _variablesSelector;
        }

        ResourceBundle rb = getRB();
        String rbkey = getRBKEY();

        _variablesSelector = new JListSelector();
        _variablesSelector.setAvailableHeaderText(rb.getString(rbkey + "label.available"));
        _variablesSelector.setSelectedHeaderText(rb.getString(rbkey + "label.selected"));

        final JList availableList = _variablesSelector.getAvailableList();
        final JList selectedList = _variablesSelector.getSelectedList();

        java.awt.event.ItemListener l = new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent event) {
                AbstractButton b = getButton("edit");
                b.setEnabled((availableList.getSelectedIndex() > -1) || (selectedList.getSelectedIndex() > -1));
            }
        };

        JListItemEventAdapter adapter = new JListItemEventAdapter(availableList);
        adapter.addItemListener(l);
        adapter = new JListItemEventAdapter(selectedList);
        adapter.addItemListener(l);

        updateVariablesSelector();
        return _variablesSelector;
    }

    /**
     * Invoked when variables selection lists need updating (driven by 
     * user interaction and object initialization!)
     */
    protected void updateVariablesSelector() {
        JListSelector variablesSelector = getVariablesSelector();
        variablesSelector.setAvailableListItems((String[]) null);
        variablesSelector.setSelectedListItems((String[]) null);

        String[] available = getTypesVariableNames();
        String[] inherited = getInheritedVariableNames();
        String[] selected = getVariableNames();
        selected = ArrayOp.intersection(selected, ArrayOp.xor(selected, inherited, true), true);
        available = ArrayOp.intersection(available, ArrayOp.xor(available, inherited, true), true);
        available = ArrayOp.xor(available, selected, true);
        variablesSelector.setAvailableListItems(available);
        variablesSelector.setSelectedListItems(selected);
    }

    /**
     * Current object type parent
     * @return parent
     */
    protected String getObjectTypeParent() {
        JComboBox comboBox = getParentComboBox();
        return (String) comboBox.getSelectedItem();
    }

    /**
     * Current object type parent
     * @param parent - parent
     */
    protected void setObjectTypeParent(String parent) {
        JComboBox comboBox = getParentComboBox();
        comboBox.setSelectedItem(parent);
    }

    /**
     * Get the sorted names of the method programs of the given type
     * @param type
     * @return array of program names (methods)
     */
    protected String[] getMethods(MethodProgramType type) {
        Environment env = getRiskItem().getEnvironment();
        try {
            String[] methods = env.getMethodProgramNames(type);
            if (methods != null) {
                Arrays.sort(methods);
            }
            return methods == null ? new String[0] : methods;
        } catch (RiskException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Invoked when methods and models lists may need to be updated (driven
     * by user interactions)
     */
    protected abstract void updateMethodsAndModels();

    /**
     * Invoked when current parent type object changes
     * This user interaction causes most other fields in the form to 
     * be reset.
     * @param parent - name of parent type
     */
    protected void processParentChange(String parent) {
        getPortfolioObjectType().setBaseTypeName(parent);

        updateInheritedList();
        updateVariablesSelector();
        updateMethodsAndModels();
    }

    /**
     * handle OK - all form fields transferred to object
     */
    protected void handleOK() {
        PortfolioObjectType it = getPortfolioObjectType();
        it.setBaseTypeName(getObjectTypeParent());
        it.setDescription(getDescription());
        String[] names = getSelectedVariableNames();
        it.setVariableNames(names);
    }

    /**
     * Invoked when the edit button is pressed (Action event)
     */
    public void doEdit() {
        JList list = _currentVariableList;
        int index = (list == null) ? -1 : list.getSelectedIndex();
        if (index == -1) {
            list = getVariablesSelector().getAvailableList();
            index = list.getSelectedIndex();
        }
        if (index == -1) {
            list = getVariablesSelector().getSelectedList();
            index = list.getSelectedIndex();
        }
        String name = (String) list.getModel().getElementAt(index);
        try {
            Variable variable = getRiskItem().getEnvironment().getVariables().getVariable(name);
            editVariable(variable);
        } catch (RiskException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Request edit of variable
     * @param variable
     */
    protected abstract void editVariable(Variable variable);
    
    /**
     * Edit the variable argument provided.
     * @param variable - variable
     * @param command variable open command instance
     * @param objectType Variable Object type
     */
    protected void editVariable(Variable variable, VariableOpenCommand command, VarObjectType objectType) {
        VariableItem item = VariableDefinitionGroupItem.createTempVariableItem(objectType, variable);
        CommandDispatcher.dispatchCommand(command, null, item);
    }

    /**
     * Get the names of the variables selected for this Portfolio Object Type.
     * @return variable name array
     */
    protected String[] getSelectedVariableNames() {
        JListSelector selector = getVariablesSelector();
        Object[] o = selector.getSelectedObjects();
        return (o == null) ? null : ArrayOp.toArray(o, new String[o.length]);
    }
    
    @Override
    public boolean saveBeforeClose() {
        return true;
    }
}
