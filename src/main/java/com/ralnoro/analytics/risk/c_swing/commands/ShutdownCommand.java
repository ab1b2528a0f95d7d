package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmp.sasio.SASLineOutputManager;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_swing.components.JWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.MainWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.View;
import com.ralnoro.analytics.risk.c_swing.util.SASHTMLHelpRisk;

import java.awt.Container;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.util.EventObject;

/**
 *  This Command performs any processing necessary during the shutdown of the 
 *  application.
 */
public class ShutdownCommand extends RiskItemCommand
{
	
	/**
	 * Perform state checking for this Command.
	 * 
	 * @param event the event that instigated 
	 * @param context a generic context object; may be 
	 * @return true if public doCommand() is executable; 
	 * <code>false</mode>
	 *  otherwise.
	 * @exception Exception thrown to indicate an error.
	 * @see canDoCommand
	 */
  protected boolean canDoCommand( EventObject event, Object context )
    throws Exception
  {
    // Shutdown is always allowed, whatever the state of the session.
    return( true );
  }
  
  /**
   * Contains the body to perform the logic of the Command.
   * 
   * @param event The event
   * @param context a generic context object; may be 
   * @exception Exception thrown to indicate an error.
   */
  protected void doCommand( EventObject event, Object context )
    throws Exception
  {
    // Shutdown runs once on either path: after the environment-save query finishes, or directly
    // when that query is not executable.
    CommandListener l = new CommandListener( 1 )
    {
      @Override
	protected void commandFinished( Command command, PropertyChangeEvent event )
      {
        shutdown();
      }
    };
    QueryEnvironmentSaveCommand command = new QueryEnvironmentSaveCommand();
    command.addPropertyChangeListener( l );
    if( command.isExecutable( event, context ) )
    {
      CommandDispatcher.dispatchCommand( 
          command, event, 
          context, 1, true );
    }
    else
    {
      // When no save query applies, this shuts down at once, because no finish event would follow.
      shutdown();
    }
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
  
  /**
   * Closes the connection to the server Session and destroys the main window.
   */
  protected synchronized void shutdown()
  {
    // save the interval data
    Command command = new SaveIntervalDSCommand();
    // Saving the interval data is dispatched before the window bounds are cached, the session is
    // disconnected and the window is destroyed. The method is synchronized, so two calls on the
    // same instance do not overlap.
    CommandDispatcher.dispatchCommand( 
        command, null, getContext(), 
        0, true );
    // cache environment settings
    View view = MainView.getView();
    // The bounds are recorded while the window still exists, so they can be restored later.
    Rectangle bounds = view.getComponent().getBounds();
    MainView.setMainWindowBounds( bounds );
    Session session = view.getSession();
    SASLineOutputManager mgr = ( session == null ) ? null : 
      MainView.getSASLineManager( session.getWorkspace() );
    // A failure closing the line output manager is ignored, so the disconnect and the window
    // teardown still happen.
    try { if( mgr != null ) mgr.close(); } catch( Exception ex ) { }
    final MainWindowBuilder builder = 
      (MainWindowBuilder) 
        JWindowBuilder.getJWindowBuilder( 
            (Container) view.getComponent() );
    // disconnect session
    if( session != null )
      session.disconnect();
    // close the UI
    command = new Command() {
      @Override
	public void doCommand( EventObject event, Object context )
        throws Exception
      {
        builder.destroy();
      }
    };

    // Any Throwable from stopping help is swallowed, so the window is still destroyed below.
    try
    {
      SASHTMLHelpRisk.getInstance().terminate();
    }
    catch( Throwable t ) { /* closing ignored */ }

    // Window destruction is dispatched last, after the session has been disconnected.
    CommandDispatcher.dispatchCommand( command, null, null, 
        1 );
  }
  
}
