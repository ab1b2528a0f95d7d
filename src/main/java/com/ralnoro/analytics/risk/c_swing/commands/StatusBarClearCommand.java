package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.StatusBar;

import java.util.EventObject;

/**
 *  This Command clears the text from the status bar.
 */
public class StatusBarClearCommand extends RiskItemCommand
{
  
  /**
   * Perform state checking for this Command.
   * 
   * @param event the event that instigated the 
   * @param context a generic context object; may be null.
   * @return true if public doCommand() is executable; 
   * <code>false</mode>
   *  otherwise.
   * @exception Exception thrown to indicate an error.
   * @see canDoCommand
   */
  protected boolean canDoCommand( EventObject event, Object context )
    throws Exception
  {
    StatusBar statusbar = MainView.getStatusBar();
    String text = statusbar.getStatusText();
    // The command is enabled only when the status text has non-whitespace characters. A null, ""
    // or all-space bar disables it.
    return( text != null && text.trim().length() > 0 );
  }

  /**
   * Contains the body to perform the logic of the Command.
   * 
   * @param event The event
   * @param context a generic context object; may be null.
   * @exception Exception thrown to indicate an error.
   */
  protected void doCommand( EventObject event, Object context )
    throws Exception
  {
    StatusBar statusbar = MainView.getStatusBar();
    // The text is set to an empty string rather than null, so canDoCommand then returns false.
    statusbar.setStatusText( "" );
  }
  
  /**
   * Creates the Prompt for a RiskItem.  Used by public getRiskItemPrompt() if
   * this Command is a RiskItemCommand.
   * 
   * @return a RiskItemPrompt, or null if no prompt is needed.
   * @see getRiskItemPrompt
   */
  protected RiskItemPrompt createRiskItemPrompt()
  {
    return( null );
  }
  
}
