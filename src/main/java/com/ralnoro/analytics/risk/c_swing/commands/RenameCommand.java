/*
 * A generic rename command that finds the rename command registered for the current item's object
 * type and forwards to it. When this instance's class is exactly RenameCommand, canDoCommand and
 * doCommand build the delegate through createRenameCommand. That asks CommandFactory for the
 * top-level "rename" command of the object type and copies this command's window class name onto
 * it. Subclasses fall through to the superclass check and an empty doCommand, and no prompt is
 * ever created.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.CommandFactory;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.util.EventObject;

/**
 * A RenameCommand delegates to the rename command registered for the
 * object type of the current RiskItem.
 * 
 *
 */
public class RenameCommand extends RiskItemCommand
{
	protected boolean canDoCommand(EventObject e, Object context) throws Exception	
	{
        // Comparing class names tells the base command from a subclass, so a delegate that is
        // itself a subclass uses its own rules instead of looking up another delegate.
        if (getClass().getName().equals(RenameCommand.class.getName()))
        {
            RenameCommand command = createRenameCommand(context);
            // Executable only when a delegate is found and it is executable for the same event and
            // context.
            return command != null && command.isExecutable(e, context);
        }
	    return super.canDoCommand(e, context);
	}
	
	protected void doCommand(EventObject cause, Object context) throws Exception	
	{
        if (getClass().getName().equals(RenameCommand.class.getName()))
        {
            Command command = createRenameCommand(context);
            // The delegate runs with the same cause and context this command received.
            command.execute(cause, context);
        }
	}
	
    private RenameCommand createRenameCommand(Object context)
    {
        RiskItem ri = getRiskItem();

        if (ri == null)
            return null;
            
        String objectType = ri.getObjectType();
        if (objectType == null)
            return null;
            
        Command c = CommandFactory.getTopLevelCommand(objectType, "rename", context);
        // Anything from the factory that is not a RenameCommand, null included, counts as having
        // no delegate.
        if (!(c instanceof RenameCommand))
            return null;

        RenameCommand oc = (RenameCommand)c;
        
        String windowClassName = getWindowClassName();
        oc.setWindowClassName(windowClassName);
        return oc;	    
	}

	//Suppress the prompt...
	protected RiskItemPrompt createRiskItemPrompt()
	{
		return null;
	}
	
}
