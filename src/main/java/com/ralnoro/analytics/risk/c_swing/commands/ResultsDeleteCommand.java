package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.itemtree.ResultGroupItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.ResultsSequenceItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.util.EventObject;

public class ResultsDeleteCommand extends DeleteDefaultCommand {


    /**
     * Determine if deleting Results objects is allowed
     */
    protected boolean canDoCommand(EventObject event, Object context) throws Exception {
        RiskItem item = getRiskItem();
        if (item instanceof ResultsSequenceItem) {
        		// a sequence item cannot be deleted
       		return false;
        }
        boolean isPartOfSequence = false;
        // The walk stops at the first ResultsSequenceItem above the item. Anything nested in a
        // sequence cannot be deleted.
        for (RiskItem parent =getRiskItem(); parent != null && !isPartOfSequence; parent = parent.getParent()) {
        		isPartOfSequence = parent instanceof ResultsSequenceItem;
        }
        if (isPartOfSequence) {
        		return false;
        }
        return super.canDoCommand(event, context);
    }


    /**
     * Scan up from the parent for the appropriate Tree Item to
     * refresh
     * 
     * @param parent
     */
    protected void updateParent(RiskItem parent) {
    		// The nearest enclosing ResultGroupItem is refreshed, starting with parent itself.
    		// With none, parent is refreshed, so parent must not be null.
    		RiskItem group = parent;
        for (; group != null; group = group.getParent()) {
        		if (group instanceof ResultGroupItem) {
        			break; // search for parent group item
        		}
        }
        if (group != null) {
        		group.refresh();
        } else {
        		parent.refresh();
        }
    }
}
