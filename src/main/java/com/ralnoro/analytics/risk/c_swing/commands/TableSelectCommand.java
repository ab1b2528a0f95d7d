package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.TableSelectPrompt;

import java.util.EventObject;

/***
 * This Command selects a table dataset.
 */
public class TableSelectCommand extends RiskItemCommand
{
  // the value of the data set
    String _dataset = null;
    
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
   * Sets the dataset name of the RiskItem 
   * 
   * @param n The name to set
   * 
   */
  public void setDataSetName(String n)
  {
    _dataset = n;
  }
    
  /**
   * Returns the name of the data set.
   * 
   * @return the current data set name; may be <code>null</code>.
   */
  public String getDataSetName()
  {
    return( _dataset );
  }

  /**
   * Creates the RiskItem Prompt.
   * 
   * @return the Prompt
   * 
   * @see TableSelectPrompt
   */
  protected RiskItemPrompt createRiskItemPrompt()
  {
    TableSelectPrompt t = 
      new TableSelectPrompt(
          MainView.getView(), getRiskItem() );
    // The previous selection preselects the prompt, and it may be null on the first run.
    t.setDataSetName( _dataset );
    return( t );
  }

  /**
   * The Command body, that performs the logic of the Command.
   * 
   * @param event The event
   * @param context a generic context object.
   * @exception Exception thrown to indiciate an error.
   */
  protected void doCommand( EventObject event, Object context )
    throws Exception
  {
    // The cast holds because createRiskItemPrompt builds a TableSelectPrompt. The name read back
    // replaces _dataset and may be null.
    TableSelectPrompt prompt = (TableSelectPrompt) getRiskItemPrompt();
    _dataset = prompt.getDataSetName();
  }
  
}
