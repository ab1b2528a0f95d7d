/*
 * Builds the Swing prompt that edits a counterparty type. It adds a scoring section, with a
 * scoring-method combo and an editable scoring-model combo, below the common panel from the
 * superclass. createPromptContents first resolves `_it`, then builds the two combos lazily and
 * calls updateMethodsAndModels, which applies the parent type's choices and then the type's own.
 * doOK writes the selected method and model back onto the CounterpartyType between the superclass
 * handleOK and doOK calls. Any RiskException from the environment is rethrown as a
 * RuntimeException.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.risk.c_shared.models.CounterpartyType;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.MethodProgramType;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioObjectType;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.models.Variable;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.commands.CounterpartyVariableOpenCommand;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.risk.common.dimensions.types.RiskDimObjectType;

import java.awt.Component;
import java.awt.Insets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CounterpartyTypeEditorPrompt extends PortfolioObjectTypeEditorPrompt
{

    /**
     * The counterparty type being edited, assigned in createPromptContents; the combo getters and
     * updateMethodsAndModels dereference it, so it must be set before any of them runs.
     */
    private CounterpartyType _it;
    /**
     * Created on first call to getScoringMethodList and cached, so every later call returns the
     * same component.
     */
    private JComboBox _scoringMethodList;
    /**
     * Created on first call to getScoringModelList and cached in the same way.
     */
    private JComboBox _scoringModelList;
    /**
     * The variable section of this prompt offers only the "edit" button type.
     */
    private com.ralnoro.analytics.risk.c_shared.util.Enum _buttonTypes = new com.ralnoro.analytics.risk.c_shared.util.Enum("edit");


    public CounterpartyTypeEditorPrompt(View view, RiskItem item)
    {
        super(view, item);
        setSize(650, 550);
    }


    public RiskDimObjectType getRiskObjectType()
    {
        return RiskDimObjectType.RISKD_RTYPE_COUNTERPARTY;
    }

    @Override
    protected com.ralnoro.analytics.risk.c_shared.util.Enum getVariableButtonTypes()
    {
        return _buttonTypes;
    }
    

    protected Component createPromptContents()
    {
        ResourceBundle rb = getRB();
        String rbkey = getRBKEY();
        RiskItem item = getRiskItem();
        Insets insets = commonInsets();
        JPanel panel = new JPanel();
        Environment env = item.getEnvironment();
        Class c = item.getObjectClass();
        try
        {
            // An item whose object class is CounterpartyType (checked with ClassOp.isA) is edited
            // in place; any other item gets a fresh type from the environment.
            _it = 
                (ClassOp.isA(c, CounterpartyType.class)) ?
                    (CounterpartyType) item.getObject() :
                    env.createCounterpartyType();
        }
        catch (RiskException e)
        {
            throw new RuntimeException(e);
        }

        // The common panel fills row 0 and spans 5 grid columns; the scoring panel goes below it
        // in row 1.
        JPanel p = buildCommonPanel(insets, rb, rbkey);
        GridBag.addTo(panel, p, 0, 0, 5, 1, 1, 1, new Insets(0, 0, 0, 0));

        p = new JPanel();
        p.setBorder(BorderFactory.createTitledBorder(rb.getString(rbkey + "label.scoring")));
        GridBag.addTo(panel, p, 0, 1, 4, 1, 1, 0, insets);

        JLabel label = new JLabel();
        label.setText(rb.getString(rbkey + "label.scoringMethod"));
        GridBag.addTo(p, label, 0, 0, 1, 1, 0, 0, insets);
        // Calling the getter here creates the method combo, which reads `_it`, so `_it` has to be
        // assigned above first.
        GridBag.addTo(p, getScoringMethodList(), 1, 0, 2, 1, 1, 0, insets);

        label = new JLabel();
        label.setText(rb.getString(rbkey + "label.scoringModel"));
        GridBag.addTo(p, label, 0, 1, 1, 1, 0, 0, insets);
        GridBag.addTo(p, getScoringModelList(), 1, 1, 2, 1, 1, 0, insets);

        // Runs after both combos exist so that their initial selections can be replaced by the
        // parent-then-own values.
        updateMethodsAndModels();
        // `_nameField` is inherited; it is reset to the current name after the panels are built.
        _nameField.setSelectedName(getName());
        return panel;
    }

    public CounterpartyType getCounterpartyType()
    {
        return _it;
    }

    public PortfolioObjectType getPortfolioObjectType()
    {
        return getCounterpartyType();
    }

    protected RiskObject getRiskObject()
    {
        return getCounterpartyType();
    }

    /**
     * Supplies the counterparty variable names from the environment for the inherited variable
     * section.
     */
    protected String[] getAllVariableNamesForType()
    {
        try
        {
            return getRiskItem().getEnvironment().getCounterpartyVariableNames();
        }
        catch (RiskException e)
        {
            throw new RuntimeException(e);
        }
    }

    /**
     * Supplies the counterparty type names from the environment; updateMethodsAndModels looks the
     * chosen parent up among these by name.
     */
    protected String[] getTypeNames()
    {
        try
        {
            Environment env = getRiskItem().getEnvironment();
            String[] parents = env.getCounterpartyTypeNames();
            return parents;
        }
        catch (RiskException re)
        {
            throw new RuntimeException(re);
        }
    }

    private String[] getScoringMethods()
    {
        // Only methods of program type SCORE are offered in the scoring-method combo.
        return getMethods(MethodProgramType.SCORE);
    }


    /**
     * Clears the scoring method and model selections, fills them from the selected parent type,
     * then lets this type's own method and model override them.
     */

    protected void updateMethodsAndModels()
    {
        String[] methods = null;
        String model = null;
        JComboBox methodsCB = getScoringMethodList();
        // Both selections are cleared first, so values left by a previously chosen parent do not
        // survive when the new parent or the type has none.
        methodsCB.setSelectedItem(null);
        JComboBox modelsCB = getScoringModelList();
        modelsCB.setSelectedItem(null);

        String parentName = getObjectTypeParent();
        // A null or empty parent name skips the parent lookup entirely.
        if (parentName != null && !parentName.equals(""))
        {
            try
            {
                Environment env = getRiskItem().getEnvironment();
                CounterpartyType parent = env.getCounterpartyType(parentName);
                if(parent != null)
                {
                    methods = parent.getMethodNames(MethodProgramType.SCORE);
                    // Only the first SCORE method is shown, because the combo holds a single
                    // selection.
                    if (methods != null && methods.length > 0) methodsCB.setSelectedItem(methods[0]);
                    model = parent.getOMRModelName();
                    // An empty model name is ignored rather than selecting a blank item.
                    if(model != null && ( ! model.equals("")))modelsCB.setSelectedItem(model);
                }
            }
            catch (RiskException e)
            {
                throw new RuntimeException(e);
            }
        }

        // The type's own values are applied last and win. For example, with parent method "A" and
        // own method "B", "B" ends up selected; if the type has no method, the parent's "A" stays.
        CounterpartyType ct = getCounterpartyType();
        methods = ct.getMethodNames(MethodProgramType.SCORE);
         if (methods != null && methods.length > 0) methodsCB.setSelectedItem(methods[0]);
        model = ct.getOMRModelName();
        if(model != null && ( ! model.equals("")))modelsCB.setSelectedItem(model);
    }


    private String[] getSelectedScoringMethods()
    {
        JComboBox combobox = getScoringMethodList();
        // The blank entry at index 0 counts as no selection, so it comes back as null.
        if (combobox.getSelectedIndex() > 0) //if SelectedIndex() == -1 then nothing is selected
        {
            // For a JComboBox this array holds just the one selected item, so the result has one
            // element.
            Object[] selected = combobox.getSelectedObjects();
            if (selected == null) return null;
            // A disabled combo counts as no choice, so doOK would store null methods.
            if (!combobox.isEnabled()) return null;
            String[] selectedStr = new String[selected.length];
            for (int i = 0; i < selectedStr.length; i++)
            {
                selectedStr[i] = (String) selected[i];
            }
            return selectedStr;
        }
        else
        {
            return null;
        }
    }

    private JComboBox getScoringMethodList()
    {
        if (_scoringMethodList != null) return _scoringMethodList;
        // The model is a List, so it can be filled with addAll and ordered with Collections.sort.
        CaseInsensitiveListComboBoxModel model = new CaseInsensitiveListComboBoxModel() ;

        String[] methods = getScoringMethods();
        if (methods != null)
        {
            model.addAll(Arrays.asList(methods));
            Collections.sort(model, new com.ralnoro.util.StringComparator());
        }

        // Blank first entry so that no method can be chosen.
        model.add(0, "              ");
        _scoringMethodList = new CaseInsensitiveJComboBox(model);
        CounterpartyType it = getCounterpartyType();
        String[] names = it.getMethodNames(MethodProgramType.SCORE);
       
        // The combo starts on the type's first SCORE method, or on nothing if the type has none.
        if (names != null && names.length > 0)
        {
            _scoringMethodList.setSelectedItem(names[0]);
        }
        else
        {
            _scoringMethodList.setSelectedItem(null);
        }

        return _scoringMethodList;
    }

    private JComboBox getScoringModelList()
    {
        if (_scoringModelList != null) return _scoringModelList;
        CaseInsensitiveListComboBoxModel model = new CaseInsensitiveListComboBoxModel();

        List omrModelNames = null;
        // Any failure while fetching model names is swallowed, leaving only the blank entry in the
        // combo.
        try
        {
            omrModelNames = getOMRScoringModelNames();
        }
        catch (Exception e)
        {
            omrModelNames = null;
        }
        if (omrModelNames != null)
        {
            model.addAll(omrModelNames);
            Collections.sort(model, new com.ralnoro.util.StringComparator());
        }
        // Blank first entry so that no model can be chosen.
        model.add(0, "              ");
        _scoringModelList = new CaseInsensitiveJComboBox(model);
        // The combo is editable, so a model name that is not in the list can be typed in and is
        // returned as is by getSelectedScoringModel.
        _scoringModelList.setEditable(true);
        CounterpartyType it = getCounterpartyType();
        String selectedModelName = it.getOMRModelName();
        if (selectedModelName != null)
        {
            _scoringModelList.setSelectedItem(selectedModelName);;
        }
        else
        {
            _scoringModelList.setSelectedItem(null);
        }

        return _scoringModelList;
    }

    private String getSelectedScoringModel()
    {
        JComboBox combobox = getScoringModelList();
        if (!combobox.isEnabled()) return null;
        String selected = (String) combobox.getSelectedItem();
        // A whitespace-only selection, such as the blank first entry, maps to null; for example "
        // " gives null while "M1" is returned unchanged.
        if (selected != null && selected.trim().length() == 0) return null;
        return selected;
    }

    private List getOMRScoringModelNames()
    {
        Environment env = getRiskItem().getEnvironment();
        try
        {
            List modelNames = env.getOMRScoringModelNames();
            // Sorts the environment's list in place in natural order; getScoringModelList then
            // re-sorts it with StringComparator.
            Collections.sort(modelNames);
            return modelNames;
        }
        catch (RiskException e)
        {
            throw new RuntimeException(e);
        }
    }

    public void doOK() {
      // The superclass handleOK runs before the scoring values are written, and super.doOK after,
      // so both values are on the type when the superclass completes OK.
      super.handleOK();
      CounterpartyType it = getCounterpartyType();

      it.setMethodNames(MethodProgramType.SCORE, getSelectedScoringMethods());        
      it.setOMRModelName(getSelectedScoringModel());
      super.doOK();
    }

    @Override
    protected void editVariable(Variable variable) {
       // Opens the variable with the counterparty-specific open command and the COUNTERPARTY
       // variable object type.
       editVariable(variable, new CounterpartyVariableOpenCommand(), VarObjectType.COUNTERPARTY);
    }
}
