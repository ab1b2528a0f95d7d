/*
 * Asks, in a dialog, for the names and descriptions of several copies of one source variable.
 * createPromptContents builds a MultipleCopyPanel from the environment, the existing names, the
 * parent component and the source variable. doOK copies the panel's rows into _toCreate before the
 * base class handles OK, and callers then read them through getVariableNamesAndDescToCreate.
 */
package com.ralnoro.analytics.risk.c_swing.components.varbrowser;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.Variable;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.PromptBuilder;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.awt.Component;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Dialog prompt to ask for the names and descriptions of several copies of a variable.
 */
public class VariableMultipleAddPrompt extends PromptBuilder {

    Component _hookTo = null;

    List<String> _currentNames = null;

    Variable _sourceVariable = null;

    Environment _env = null;

    MultipleCopyPanel _multiPanel = null;

    List<String[]> _toCreate = new ArrayList<String[]>();

    /**
     * Constructor
     * 
     * @param currentNames
     *            names of the existing variables
     */
    public VariableMultipleAddPrompt(
        List<String> currentNames,
        Component hookTo,
        Variable sourceVariable,
        Environment env)
    {
        // The dialog is parented to hookTo's top-level window, or to the main view's window when
        // hookTo is null.
        super(hookTo != null ? getTopLevelWindow(hookTo) : getTopLevelWindow(MainView.getView()
            .getComponent()));

        _hookTo = hookTo;
        _currentNames = currentNames;
        _env = env;
        _sourceVariable = sourceVariable;
        String fmt = ResourceManager.getResource(VariableMultipleAddPrompt.class,
            "VariableMultipleAddPrompt.title.fmt.txt");

        // The title is filled with the source variable's type description, so sourceVariable must
        // not be null.
        this.setTitle(MessageFormat.format(fmt, sourceVariable.getVariableObjectTypeEnum()
            .getDescription()));
    }

    @Override
    public RiskItem getRiskItem() {
        // The prompt stands for no single risk item, so it returns null.
        return null;
    }

    @Override
    protected Component createPromptContents() {
        // This is what should get built into the dialog
        _multiPanel = new MultipleCopyPanel(_env, _currentNames, _hookTo, _sourceVariable);

        return _multiPanel;
    }

    @Override
    public void doOK() {

        // This relies on createPromptContents having already built _multiPanel.
        List<String[]> rows = _multiPanel.getVariableNamesAndDescsToCreate();

        // make a copy
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                String[] row = rows.get(i);
                // Each row array is copied element by element, so later changes to the panel's
                // arrays do not change the stored rows; a null list adds nothing.
                String[] copy = new String[row.length];
                for (int j = 0; j < copy.length; j++) {
                    copy[j] = row[j];
                }
                _toCreate.add(copy);
            }
        }

        // Rows are stored before the base class OK handling runs.
        super.doOK();
    }

    /**
     * @return names and descriptions entered for the variables to create
     */
    public List<String[]> getVariableNamesAndDescToCreate() {
        // The stored list itself is returned, not a copy, and it stays empty until doOK has run.
        return _toCreate;
    }
}
