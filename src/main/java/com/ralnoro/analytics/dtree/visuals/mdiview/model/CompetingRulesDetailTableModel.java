/*
 * Lists the details of a node's rules in a table, every primary rule first and then every
 * competing rule, each passed to the inherited addRuleDetais helper.
 */
package com.ralnoro.analytics.dtree.visuals.mdiview.model;

import com.ralnoro.analytics.dtree.model.DTreeNode;
import com.ralnoro.analytics.dtree.model.Rule;

public class CompetingRulesDetailTableModel extends RulesDetailTableModel
{
    public CompetingRulesDetailTableModel(DTreeNode node)
    {
        super(node);
    }
    public void updateTableModel(DTreeNode node)
    {
        // Swapping the node and rebuilding columns and rows is how the table follows a node
        // switch; a null node leaves columns but no rows.
        _node = node;
        createColumns();
        addRows();
    }

    @Override
    protected void addRows() 
    {
        // reset the model
        while (getRowCount() > 0) 
        {
            // Each removal shifts later rows up, so this loop skips some; the outer while repeats
            // until no rows remain.
            for(int i=0; i<getRowCount(); i++) 
            {
                removeRow(i);
            }
        }
        
        if (_node != null) 
        {
            // add primary rule
            int ruleSize = _node.getPrimaryRuleList().size();
            
            for (int j=0; j<ruleSize; j++) 
            {
                Rule primRule = _node.getPrimaryRuleList().get(j);
                addRuleDetais(primRule); 
            }
            
            // add competing rules
            ruleSize = _node.getCompetingRuleList().size();
            
            for (int i=0; i<ruleSize; i++) 
            {
                Rule competeRule = _node.getCompetingRuleList().get(i);
                addRuleDetais(competeRule);
            }
        }
    }

}
