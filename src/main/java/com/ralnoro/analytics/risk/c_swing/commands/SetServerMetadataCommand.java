package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainView;

import java.util.EventObject;

/**
 * This Command enables the metaserver option of the current Session.
 */
public class SetServerMetadataCommand extends Command
{
	
	  /**
	   * Enables the metaserver option of the current Session.
	   *  
	   * @param event the event that instigated the 
	   * <code>public Runnable getRunnable()<code/> method call;
	   *   may be null.
	   * @param context a generic context object; may be null.
	   * @exception Exception thrown to indicate an error.
	   */
  protected final void doCommand( EventObject event, Object context )
    throws Exception
  {
    // There is no state check of its own here, so the current Session must already exist. The
    // method is final, so subclasses cannot change this step.
    MainView.getView().getSession().enableMetaserverOption();
  }

}
