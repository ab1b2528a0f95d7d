package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.util.ResourceContext;
import com.ralnoro.analytics.risk.c_swing.components.MainView;

import java.util.EventObject;

/**
 *  This Command sets the Resource Alias for the different types of Resources
 *  from the server aliasing of the current Session.
 */
public class SetRiskContextCommand extends Command
{
  /**
   *  Perform state checking for this Command.  State checking is a mechanism
   *  for disabling a Command so that it cannot be executed.  It is intended
   *  to be a mechanism for preventing execution of a Command before it is 
   *  ready.  This method is invoked by method public canDoCommand().
   *  
   *  @param event the event that instigated the 
   *<code>public Runnable getRunnable()<code/> method call;
   *   may be null.
   *  @param context a generic context object; may be null.
   *  @return true if method public doCommand() is executable; 
   *<code>false</mode>
   *  otherwise.
   *  @exception Exception thrown to indicate an error.
   *
   *  @see canDoCommand
   */
  protected boolean canDoCommand( EventObject event, Object context )
    throws Exception
  {
    // Only an existing Session is required here, not a connected one, because doCommand only reads
    // the server aliasing from it.
    return( MainView.getView().getSession() != null );
  }
  
  /**
   *  The Command body, that performs the logic of the Command.
   *
   *  @param event the event that instigated the 
   *<code>public Runnable getRunnable()<code/> method call;
   *   may be null.
   *  @param context a generic context object; may be null.
   *  @exception Exception thrown to indicate an error.
   */
  protected void doCommand( EventObject event, Object context )
    throws Exception
  {
    // The alias is read from the current Session on every run, so running this again after a new
    // Session replaces the context set before.
    ResourceContext rsalias = ResourceContext.getInstance();
    String alias = MainView.getView().getSession().getServerAlaising();
    rsalias.setContext( alias );
  }

}
