package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.CommandFactory;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.util.EventObject;

/**
 * Represents a user deleting the context item.  This command checks the context item and determines its
 * object type. It then looks up the Command to use for the delete; if none is found, the command is not
 * executable.  Otherwise, the execute method is used to invoke that command on the selected item.
 */
public class DeleteCommand
    extends RiskItemCommand
{
    //----------------------------------------------------------------------------
    // Command subclass template method overrides.

    @Override
    protected boolean canDoCommand(EventObject event,
                              Object      context)
                       throws Exception
    {
        // Only the plain DeleteCommand dispatches to a type-specific command. Subclasses returned
        // by the factory take the else branch, so they do not look themselves up again.
        if (this.getClass().getName().equals(DeleteCommand.class.getName()))
        {
            DeleteCommand command = this.createDeleteCommand(context);

            return (command != null) && command.isExecutable(event, context);
        }
        else
        {
            return super.canDoCommand(event, context);
        }
    }

    @Override
    protected void doCommand(EventObject event,
                             Object      context)
                      throws Exception
    {
        // Subclasses do their own work in their overrides. Only the plain dispatcher forwards to
        // the looked-up command.
        if (this.getClass().getName().equals(DeleteCommand.class.getName()))
        {
            Command command = this.createDeleteCommand(context);

            command.execute(event, context);
        }
    }

    @Override
    protected RiskItemPrompt createRiskItemPrompt()
    {
	   return null;
    }

    /**
     * Returns null when there is no item, no object type, no inheritance value, or no
     * DeleteCommand registered for the type. Null makes the command not executable.
     */
    private DeleteCommand createDeleteCommand(Object context)
   { 
      RiskItem            item = this.getRiskItem();
      if (item==null)  return null;
     
      String  objectType       = item.getObjectType();
      if (objectType==null)  return null;
      
     
      
      
      if ((null!=objectType)&&(null!=item.getInheritance()))
      {
         Command  c = CommandFactory.getTopLevelCommand(objectType, "delete", context);
         // instanceof also rejects a null factory result.
         if (! (c instanceof DeleteCommand))  return null;
         DeleteCommand  oc = (DeleteCommand)c;
         String windowClassName = this.getWindowClassName();
         // The delegate inherits this command's window class name, so it acts in the same window.
         oc.setWindowClassName(windowClassName);
         return oc;
      }

      return null;
   }
   
}
