package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.CommandFactory;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.util.EventObject;

///////////////////////////////////////////////////////////////////////////////
// public class OpenCommand
// 
// Handles 'Open' commands on objects of any type
// 
// <p>
// 
// NOTE: this single class dispatches to the type-specific '.open' command
// created by the CommandFactory for the current object type.
// 
// <p>
/**
 *   <code>OpenCommand</code> is the base class for creating
 *   commands to open risk objects.
 **/

public class OpenCommand extends RiskItemCommand
{

	/////////////////////////////////////////////////////////////////////
	//  Protected 
	/////////////////////////////////////////////////////////////////////

    //---------------------------------------------------------------------------
    // 
    // canDoCommand( EventObject, Object context )
    // 
    // override method in Command class to specifically determine what the 
    //     enablement state for this command should be.
    // 
    //---------------------------------------------------------------------------
	/** Determines whether or not this command can be executed in the current context
	* @param event
	* @param context
	*/
    
	protected boolean canDoCommand(EventObject event, Object context) throws Exception 
    {
        // Only an instance of exactly OpenCommand dispatches through the factory. The check
        // compares class names, so every subclass falls through to the inherited enablement check
        // instead.
        if ( !getClass().getName().equals( OpenCommand.class.getName() ) )
            return super.canDoCommand( event, context );
        
        // If this is the base OpenCommand class, ask the type-specific command
        OpenCommand command = createOpenCommand( context );
        // The base command is enabled only when the factory yields an OpenCommand for this object
        // type and that command is executable for the same event and context.
        return ( command != null && command.isExecutable( event, context ) );
    }

	/** {@inheritDoc} */
    protected void doCommand(EventObject event, Object context) throws Exception 
    {
        // Subclasses do their work through their own overrides and prompts, so for them this body
        // does nothing.
        if ( getClass().getName().equals( OpenCommand.class.getName() ) )
        {
            // If this is the base OpenCommand class, we'll dispatch to a
            // subclass to do the work.
            Command c = createOpenCommand( context );
            c.execute( event, context );
        }
    }

	/** {@inheritDoc} */
    protected RiskItemPrompt createRiskItemPrompt()
    {
        return null;
    }

	/**
	* Creates a new OpenCommand for the current RiskItem
	* @param context The context
	*/
	
	private OpenCommand createOpenCommand( Object context )
    {
        RiskItem item = getRiskItem();
        if ( item == null )
            return null;
        
        // The object type forms the factory key. For example, "ParameterMatrix" is looked up as
        // "ParameterMatrix.open".
        String objectType = item.getObjectType();
        if ( objectType == null )
            return null;
        
        // Create command for 'open' operation on this kind of object
        Command c = CommandFactory.createCommand( objectType + ".open", context );
        // A null result or a command of another kind gives null, which leaves the base command
        // disabled.
        if ( !(c instanceof OpenCommand) )
            return null;
        
        OpenCommand oc = (OpenCommand)c;
        // The dispatched command is given this command's window class name.
        String windowClassName = getWindowClassName();
        oc.setWindowClassName( windowClassName );
        
        return oc;
    }
    
}
