package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.diagram.DiagramPanel;
import com.ralnoro.analytics.crm.app.error.ErrorHandlerFactory;
import com.ralnoro.analytics.crm.app.utils.ActionTarget;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.graphics.components.pfd.PFDView;
import com.ralnoro.solutions.app.App;
import com.ralnoro.solutions.app.util.AbstractCommand;

import java.awt.Frame;

import javax.swing.SwingUtilities;

/**
 * Ensures non-threaded commands are executed on the EDT.
 */
public abstract class BaseCommand extends AbstractCommand
{
  // ======================================= Methods ======================================

  /**
   * Executes the command.  If the command is not a ThreadedCommand, then this method
   * will ensure the command is executed from the EDT.
   */
  public void execute()
  {
    execute(null);
  }

  /**
   * Executes the command.  If the command is not a ThreadedCommand, then this method
   * will ensure the command is executed from the EDT.
   */
  public void execute(Object args)
  {
    // super.execute runs before the thread check, so it still runs when the check then throws.
    super.execute(args);

    //if the command is not a ThreadedCommand and this is not the EDT, then throw an exception
    if(!(this instanceof ThreadedCommand) && !SwingUtilities.isEventDispatchThread())
    {
      // This is outside the try, so it reaches the caller instead of the error handler.
      throw new IllegalStateException("Attempted to run a non-threaded command from a separate thread.");
    }

    try
    {
      // Exceptions from executeImpl go to the error handler and are never rethrown to the caller.
      executeImpl(args);
    }
    catch(Exception e)
    {
      ErrorHandlerFactory.getInstance().handleException(e);
    }
  }

  /* (non-Javadoc)
   * @see com.ralnoro.solutions.app.util.AbstractCommand#getApp()
   */
  public App getApp()
  {
    // Falls back to the MAApp singleton. getMAApp casts the result, so the app must be an MAApp.
    App rval = super.getApp();
    if(rval==null)
    {
      rval = MAApp.getInstance();
    }
    return rval;
  }

  /**
   * @return the MA Application object.
   */
  public MAApp getMAApp()
  {
    return (MAApp)getApp();
  }

  /**
   * @return The MA User object.
   */
  public MAUser getMAUser()
  {
    return getMAApp().getMAUser();
  }

  /**
   * @return The application frame.
   */
  public Frame getFrame()
  {
    // The AWT host must be a Frame, or this cast throws.
    return (Frame)getApp().getAppHost().getAWTHost();
  }

  /**
   * @return The session ID
   */
  public SID getSID()
  {
    return getMAUser().getSessionId();
  }

  /**
   * Commands should not be cloneable.
   *
   * @see com.ralnoro.solutions.app.util.AbstractCommand#clone()
   */
  public Object clone() throws CloneNotSupportedException
  {
    // Always throws, so no command can be cloned.
    throw new CloneNotSupportedException();
  }

  /**
   * Implementation of execute.  This method will be called by execute().
   * @param data The object passed to execute().
   * @throws Exception If something goes wrong.
   */
  protected abstract void executeImpl(Object data) throws Exception;

  /**
   * Sets the app working state.  In the default implementation, if the working
   * state is set to false, then the working cursor is removed.  Unless changed,
   * this can be set directly on the app.  This method is present to override the
   * behavior if required.  For instance, there may be a command that needs to
   * display a busy cursor after it completes in the custom clean-up portion.
   *
   * @param working Te working state of the app.
   */
  protected void setWorkingState(final boolean working)
  {
    // On the EDT the state applies at once. Elsewhere it is queued with invokeLater and may take
    // effect after this method returns.
    if(SwingUtilities.isEventDispatchThread())
    {
      getApp().setWorking(working);
    }
    else
    {
      Runnable r = new Runnable()
      {
        public void run()
        {
          getApp().setWorking(working);
        }
      };
      SwingUtilities.invokeLater(r);
    }
  }

  protected boolean showDialog(BaseDialog dialog)
  {
    return AppHelper.showDialog(dialog);
  }

  protected DiagramPanel getDiagram(Object o)
  {
    DiagramPanel rval = null;
    // An explicit DiagramPanel wins. Otherwise the current diagram is used, so this never returns
    // null and throws when no diagram is active.
    if(o instanceof DiagramPanel)
    {
      rval = (DiagramPanel) o;
    }
    else
    {
      rval = AppHelper.getCurrentDiagram();
      if(rval == null)
      {
        throw new IllegalStateException("No active diagram.");
      }
    }
    return rval;
  }

  /**
   * Get the PFDView associated with the action.  This will examine the passed object.
   * If it is not a PFDView object, it will check the action target via
   * ActionTarget.getActionTarget(getAction()).  If the action target is not a PFDView,
   * then the current diagram is returned.
   * @param o The object that may be a PFDView.
   * @return The PFDView.
   */
  protected PFDView getPFDView(Object o)
  {
    PFDView rval = null;
    // Lookup order is the argument, then the action target, then the diagram. The last step can
    // throw IllegalStateException.
    if(o instanceof PFDView)
    {
      rval = (PFDView)o;
    }
    if(rval == null)
    {
      Object target = ActionTarget.getActionTarget(getAction());
      if(target instanceof PFDView)
      {
        rval = (PFDView)target;
      }
    }
    if(rval == null)
    {
      rval = getDiagram(o).getPFDView();
    }
    return rval;
  }

  /**
   * Get the flow used by the action.  This will examine the passed object.  If it
   * is not a DiagramPanel, then the current diagram is used.  If that is null,
   * then an exception is thrown.
   * @param o An object that may be a DiagramPanel.
   * @return The flow.
   */
  protected FlowInterface getFlow(Object o)
  {
    return getDiagram(o).getFlow();
  }
}
