package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.EventObject;

/**
 * This Command specifically provides a context for displaying feature 
 * information for Commands which are still under development.
 */
public class TBDCommand extends Command
{

  private String _commandName;

  /**
   * Constructor
   * 
   * @param commandName The name of the Command
   */
  public TBDCommand(String commandName)
  {
    _commandName = commandName;
  }

  /**
   * Display the Dialog with information that the Command is under development.
   * 
   * @exception Exception thrown to indicate an error.
   */
  protected void doCommand( EventObject event, Object context)
    throws java.lang.Exception
  {
    // The message lists the command name, the event class name or "null", and the context's
    // toString().
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter( sw, true );
    pw.println( _commandName + " is not yet developed");
    pw.println( "EventObject: " + 
      ( event != null ? event.getClass().getName() : "null" ) );
    pw.println( "Context: " + context );
    UIUtilities.showMessageDialog( 
      MainView.getView().getComponent(), 
      sw.toString() );
  }

  /**
   * Used as a placeholder. Always returns <code>false</code>.
   * 
   * @return false;
   * 
   * @exception Exception thrown to indicate an error.
   */
  protected boolean canDoCommand( EventObject event, Object context)
    throws Exception
  {
    // This always returns false, so the state check never enables this command.
    return( false );
  }
}
