/*
 * Builds the code node's data-input area: a tab pane placed at the bottom that holds property
 * sheets over the macro and macro-variable models, plus an optional variables tab added later. The
 * constructor stores both models before initComponents builds the panels from them.
 * insertVariableTab creates and initializes a CodeNodeVariablesPerspective as an extra tab, and
 * until it is called getVariablesPerspective returns null. dispose empties the tabs, calls cleanup
 * on both models, disposes the variables perspective and leaves these fields null.
 */
package com.ralnoro.analytics.eminer.visuals.codenode;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.VariablesModel;
import com.ralnoro.analytics.eminer.components.PropertySheetModel;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class CodeNodeDataInputComponentPanel extends JPanel
{

    JTabbedPane tabPane;
    CodeNodePropertySheetPanel macroPanel;
    CodeNodePropertySheetPanel macroVariablePanel;
    PropertySheetModel macroModel;
    PropertySheetModel macroVariableModel;
    /**
     * Perspective name handed to the variables perspective that insertVariableTab creates.
     */
    private final String VARIABLESPERSPECTIVE = "VARIABLES";
    private CodeNodeVariablesPerspective variablesPerspective;
    /**
     * Creates a new instance of <code>CodeNodeDataInputComponentPanel</code>
     * with the provided arguments
     * @param macros The macro PropertySheetModel
     * @param macroVariables The macro-variable PropertySheetModel
     */
    public CodeNodeDataInputComponentPanel(PropertySheetModel macros, PropertySheetModel macroVariables)
    {
       
        macroModel = macros;
        macroVariableModel = macroVariables;
        
        // Must come after the two assignments, because initComponents passes macroModel and
        // macroVariableModel to the new panels.
        initComponents();
    }

    protected void initComponents()
    {
        setLayout(new BorderLayout());

        tabPane = new JTabbedPane();
        tabPane.setTabPlacement(JTabbedPane.BOTTOM);

        // create the input data component
        macroPanel = new CodeNodePropertySheetPanel(macroModel, "%{0}");
        // Hide the Value Column for Macros
        macroPanel.getPropertySheet().removeColumn(macroPanel.getPropertySheet().getColumnModel().getColumn(2));
        
        // The macro sheet had column index 2 removed from its column model just above, so it shows
        // one column fewer than the macro-variable sheet.
        tabPane.addTab(RB.getString("data.input.macros.txt"), macroPanel);

        // create the macro variable component
        macroVariablePanel = new CodeNodePropertySheetPanel(macroVariableModel, "&{0}");
        tabPane.addTab(RB.getString("data.input.macrovariables.txt"), macroVariablePanel);

        add(tabPane, BorderLayout.CENTER);
    }

 
    /**
     * Returns the CodeNodePropertySheetPanel <code>CodeNodeDataInputComponentPanel</code>
     * macro panel.
     * @return The macro panel
     */
    protected CodeNodePropertySheetPanel getMacroPanel()
    {
        return macroPanel;
    }

    /**
     * Returns the CodeNodePropertySheetPanel <code>CodeNodeDataInputComponentPanel</code>
     * macro variable panel.
     * @return The macro variable panel
     */
    protected CodeNodePropertySheetPanel getMacroVariablesPanel()
    {
        return macroVariablePanel;
    }
    public void insertVariableTab(CodeNodeFrame parent,VariablesModel variablesModel,MiningWorkspace miningWorkspace,String node)
    {
        variablesPerspective = new CodeNodeVariablesPerspective(parent, VARIABLESPERSPECTIVE, RB.getString("variables.title.txt"), variablesModel,miningWorkspace,node);
        variablesPerspective.init();
        // The new tab goes after the macros and macro-variables tabs. Each call builds a new
        // perspective, adds another tab and replaces the field. tabPane is null after dispose, so
        // a call after dispose throws NullPointerException.
        tabPane.addTab(RB.getString("variables.title.txt"), variablesPerspective);
    }
    
    public CodeNodeVariablesPerspective getVariablesPerspective()
    {
        return variablesPerspective;
    }
    
    public void dispose() 
    {
    	// The null checks let dispose run more than once; a second call finds every field null and
    	// does nothing.
    	if(tabPane != null)
    	{
    		tabPane.removeAll();
    	}
    	tabPane = null;
    	
    	macroPanel = null;
    	macroVariablePanel = null;
    	
    	if(macroModel != null)
    	{
    		macroModel.cleanup();
    		macroModel = null;
    	}
    	
    	if(macroVariableModel != null)
    	{
    		macroVariableModel.cleanup();
    		macroVariableModel = null;
    	}

        if(variablesPerspective != null) variablesPerspective.dispose();
        variablesPerspective = null;
    }
}
