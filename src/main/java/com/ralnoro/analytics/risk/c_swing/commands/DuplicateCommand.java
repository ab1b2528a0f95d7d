package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.CommandFactory;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.util.EventObject;

/**
 * Represents a user duplicating the context item.  This command checks the context item and determines its
 * object type. It then looks up the Command to use for the duplicate; if none is found, the command is not
 * executable.  Otherwise, the execute method is used to invoke that command on the selected item.
 */
public class DuplicateCommand
    extends RiskItemCommand
{
    //----------------------------------------------------------------------------
    // Command subclass template method overrides.

    @Override
    protected boolean canDoCommand(EventObject event,
                              Object      context)
                       throws Exception
    {
    	// Only the plain DuplicateCommand dispatches to a type-specific command. Subclasses
    	// returned by the factory use the base checks and do not look themselves up again.
    	if (this.getClass().getName().equals(DuplicateCommand.class.getName()))
        {
    		DuplicateCommand command = this.createDuplicateCommand(context);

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
    	 // Only the plain dispatcher forwards to the looked-up command. Subclasses do their own
    	 // work.
    	 if (this.getClass().getName().equals(DuplicateCommand.class.getName()))
         {
             Command command = this.createDuplicateCommand(context);

             command.execute(event, context);
         }
    }

    @Override
    protected RiskItemPrompt createRiskItemPrompt( )
    {
        return null;
    }

    /**
     * Returns null when there is no item, no object type, no inheritance value, or no
     * DuplicateCommand registered for the type. Null makes the command not executable.
     */
    private DuplicateCommand createDuplicateCommand(Object context)
    { 
       RiskItem            item = this.getRiskItem();
       if (item==null)  return null;
      
       String  objectType       = item.getObjectType();
       if (objectType==null)  return null;
       
      
       
       
       if ((null!=objectType)&&(null!=item.getInheritance()))
       {
          Command  c = CommandFactory.getTopLevelCommand(objectType, "duplicate", context);
          // instanceof also rejects a null factory result.
          if (! (c instanceof DuplicateCommand))  return null;
          DuplicateCommand  oc = (DuplicateCommand)c;
          String windowClassName = this.getWindowClassName();
          // The delegate inherits this command's window class name, so it acts in the same window.
          oc.setWindowClassName(windowClassName);
          return oc;
       }

       return null;
    }
}
