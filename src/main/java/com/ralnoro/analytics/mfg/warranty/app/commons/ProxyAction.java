package com.ralnoro.analytics.mfg.warranty.app.commons;

import com.ralnoro.analytics.mfg.warranty.app.command.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.app.error.ErrorHandlerFactory;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Represents a point-of-issue command executor.
 * The execution logic is provided by a command.
 * This class is used for menu and tool bar item support.
 * Clients should use and instance of this class and specify
 * the Command to be executed.
 */
public class ProxyAction extends Action {
  /** The command to be executed. */
  private Object _command;
  /** The window context. Set by the client. */
  private IWorkbenchWindow _window;
  /** The view context. Set by the client. */
  private IViewPart _view;
  
  public ProxyAction() {
    super();
  }

  public ProxyAction(String text) {
    super(text);
  }
  
  public ProxyAction(String text, ImageDescriptor image) {
    super(text, image);
  }
  
  public ProxyAction(String text, int style) {
    super(text, style);
  }
  
  /**
   * Sets the command to be executed when this action is invoked.
   * The command can either be the name of a class to be instantiated at "run" time
   * or an instance of the command to be executed at "run" time.
   *
   * @param cmd The command. Must be either a String or a BaseCommand.
   * @throws IllegalArgumentException If the argument is not of a valid type.
   */
  public void setCommand(Object cmd) {
    // Any type other than String or BaseCommand is rejected at once, including null.
    if (! ((cmd instanceof String) || (cmd instanceof BaseCommand))) {
      throw new IllegalArgumentException("Argument must be a String or a BaseCommand.");
    }
    _command = cmd;
  }
  
  /**
   * Gets the command to be executed when this action is invoked.
   */
  public Object getCommand() {
    return _command;
  }
  
  /**
   * If this action resides in the menu, this should be the parent window.
   */
  public void setWindow(IWorkbenchWindow window) {
    _window = window;
  }
  
  /**
   * If this action resides in a tool bar, this shoud be the view.
   */
  public void setView(IViewPart view) {
    _view = view;
  }
  
  public void run() {
    // An action with no command set does nothing when run.
    if (_command == null) {
      return;
    }
    try {
      BaseCommand cmd;
      if (_command instanceof String) {
        String clazz = (String)_command;
        // A class name is loaded and instantiated through its no-argument constructor on every
        // run. A BaseCommand instance is reused across runs.
        cmd = (BaseCommand)Class.forName(clazz).newInstance();
      } else if (_command instanceof BaseCommand) {
        cmd = (BaseCommand)_command;
      } else {
        throw new IllegalStateException("Invalid command object.");
      }
      // When both contexts are set, the window is passed to init before the view.
      if (_window != null) {
        cmd.init(_window);
      }
      if (_view != null) {
        cmd.init(_view);
      }
      // This action is passed as the source of the run.
      cmd.run(this);
    } catch (Exception e) {
      // Any failure, including one from loading or instantiating the class, goes to the error
      // handler and is not rethrown.
      ErrorHandlerFactory.handleException(e);
    }
  }
}
