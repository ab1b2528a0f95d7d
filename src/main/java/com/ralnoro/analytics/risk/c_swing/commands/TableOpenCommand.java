package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.PromptManager;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.TableOpenPrompt;

import java.util.EventObject;

/**
 *  This Command opens a specific table.
 */
public class TableOpenCommand extends RiskItemCommand
{
  
  /**
   * Perform state checking for this Command.
   * 
   * @param event the event that instigated the 
   *<code>public Runnable getRunnable()<code/> method call;
   *   may be null.
   * @param context a generic context object; may be null.
   * @return true if method public doCommand() is executable; 
   *<code>false</code>
   *  otherwise.
   * @exception Exception thrown to indicate an error.
   *
   * @see canDoCommand
   */
  protected boolean canDoCommand( EventObject event, Object context )
    throws Exception
  {
    boolean status = false;
    Session session = MainView.getView().getSession();
    // A connected Session is required, not merely an existing one.
    status = ( session != null && session.isConnected() );
    return( status );
  }

  /**
   * No prompt is created here; the TableOpenPrompt is shown by doCommand().
   * 
   * @return null
   * 
   * @see TableOpenPrompt
   */
  protected RiskItemPrompt createRiskItemPrompt()
  {
    // This returns null because doCommand builds a fresh TableOpenPrompt on each run.
    return( null );
  }

  /**
   *  The Command body, that performs the logic of the Command.
   *
   * @param event The event
   * @param context a generic context object.
   * @exception Exception thrown to indiciate an error.
   */
  protected void doCommand( EventObject event, Object context )
    throws Exception
  {
    RiskItemPrompt prompt = 
      new TableOpenPrompt(
          MainView.getView(), getRiskItem() );
    // The prompt is non-modal, so doCommand returns while it stays open. The PromptManager tracks
    // it.
    prompt.setModal( false );
    ( (PromptManager) PromptManager.getInstance() )
      .addPrompt( prompt );
    prompt.setVisible( true );
  }
}
