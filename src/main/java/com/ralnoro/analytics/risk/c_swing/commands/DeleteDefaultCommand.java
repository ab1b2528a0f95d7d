/*
 * Default delete for an item in the tree. canDoCommand allows it when the inherited check passes
 * and the item is a fitted model, model specification or function item, or otherwise has
 * inheritance NEW or OVERWRITE. doCommand obtains a DeletePrompt through getRiskItemPrompt and
 * then refreshes the item's parent. refreshRiskItem returns false.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.InheritanceType;
import com.ralnoro.analytics.risk.c_swing.components.DeletePrompt;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.FittedModelItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.FunctionItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.ModelSpecificationItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.util.EventObject;

/**
 * Implements default action for deleting a SAS object from the hierarchical JTree of all SAS objects defined 
 * in the current RiskEnvironment/RiskSession. If an object is not to be deleted for some reason a derived class
 * must be built and will likely define a more informative prompt. 
 */
public class DeleteDefaultCommand
   extends DeleteCommand
{
     public DeleteDefaultCommand()
     { }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void doCommand(EventObject event,
                             Object      context)
                      throws Exception
    {
        RiskItem                item        = this.getRiskItem();
        RiskItem                parent      = (item != null) ? item.getParent() : null;
        DeletePrompt        deletePrompt    = (DeletePrompt)this.getRiskItemPrompt();

        // A null parent, as when the item itself is null, is skipped by updateParent.
        this.updateParent(parent);
    }

    /**
     * This protected hook only refreshes the direct parent, and only when it is not null.
     * Subclasses can override it to update more of the tree.
     */
    protected void updateParent(RiskItem parent)
	{
		if (parent != null)
		{
			parent.refresh();
		}	
	}
    
    protected boolean refreshRiskItem( )
    {
        return false;
    }

    

    @Override
    protected boolean canDoCommand(EventObject event,
                              Object      context)
                       throws Exception
    {
        if (! super.canDoCommand(event, context))
        {
            return false;
        }

    	RiskItem                  item      = this.getRiskItem();
    	if (item==null) return false;
        try
        {
    		// Fitted models, model specifications and functions can be deleted whatever their
    		// inheritance type.
    		if (item instanceof FittedModelItem || 
    			item instanceof ModelSpecificationItem)
    			return true;
    		if (item instanceof FunctionItem)
    			return true;    		
            // Any other item needs inheritance NEW or OVERWRITE. Every other value, including
            // null, disables the delete.
            InheritanceType type = item.getInheritance();
            return InheritanceType.NEW.equals(type)||InheritanceType.OVERWRITE.equals(type);
        }
        catch (Exception e)
        {
            // Any exception while inspecting the item disables the command instead of propagating.
            return false;
        }
    }

    @Override
    protected RiskItemPrompt createRiskItemPrompt( )
    {        
     	return new DeletePrompt(MainView.getView(),this.getRiskItem());
    }
}
