package com.ralnoro.analytics.eminer.visuals.rulesbuilder.ui;

/**
 * Keeps track of whether an item in Outcome table or rule tree is selected or not
 * Prevents selecting more than one thing at a time from the outcome table and the decision tree.
  */

public class SelectionMediator {
    
    private RulesBuilderUI rlbDialogUI;
    private RulesTreePanel rtPanel;
    private OutcomePanel outPanel;
    
    public SelectionMediator(){

    }
    
    public void initTable(OutcomePanel outPanel){
        this.outPanel = outPanel;
    }
    
    public void initTree(RulesTreePanel tree){
        this.rtPanel = tree;
    }
    
    public void clearTableSelection(){
        outPanel.clearSelection();
    }

    public void clearTreeSelection(){
        rtPanel.clearSelection();
    }

    public void setSelected(String selectedOutcome){
        outPanel.setSelected(selectedOutcome);
    }

    public void updateProgramEditor(){
        rtPanel.updateProgramEditor();
    }
    
    /**
     * Only drops references; the panels themselves are not disposed here.
     */
    public void clean(){
        if(rtPanel != null){
            rtPanel = null;            
        }
        
        if(outPanel != null){
            outPanel = null;            
        }
    }  
}
