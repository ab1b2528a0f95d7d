package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.JWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.MainWindowBuilder;

import java.awt.Container;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.util.EventObject;

/**
 * A command is a simple logical step that acts upon an event and a context (an object used to help
 * support this code in cases where the context may not have been known when the code was written).
 */
public abstract class Command
{

  /**
   * The name of a property which sends notification of when a command has started to execute. During
   * notification, the old value is null and the new value is this object.
   */
  public static final String STARTED = "COMMAND STARTED";

  /**
   * The name of a property which sends notification of when a command has finished executing. During
   * notification, the old value is null and the new value is this object.
   */
  public static final String FINISHED = "COMMAND FINISHED";

  /**
   * The name of a property which sends notification of when a command has thrown an exception
   * during its execution. During notification, the old value is null and the new value is this
   * object.
   */
  public static final String EXCEPTION = "COMMAND EXCEPTION";

  /**
   * The name of a property which sends notification of when a command's start has been vetoed.
   * During notification, the old value is null and the new value is this object.
   */
  public static final String CANCELED = "COMMAND CANCELED";

  /**
   * The name of a property which sends notification of when a command is about to start executing.
   * During notification, the old value is null and the new value is this object.
   */
  public static final String START = "COMMAND START";

  /**
   * The object used to help support this code in cases where the context is not known when the code
   * was written. Typically set to the object that fires the event.
   */
  private transient Object _context;

  /**
   * The event associated with this command.
   */
  private transient EventObject _event;

  /**
   * Set if an exception occurs when the command is executing.
   */
  private transient Exception _exception;

  /**
   * Set if the command is finished.
   */
  private transient boolean _finished;

  /**
   * The next command in a list of commands in a chain of responsibility. At the end of this
   * command's execution (if no exception has occurred), the next command is executed.
   */
  private Command _next;

  /**
   * The previous command to this one in the chain of responsibility.
   */
  private Command _previous;

  /**
   * Support for property change listeners.
   */
  private PropertyChangeSupport _support;

  /**
   * Support for notification before an event occurs.
   */
  private VetoableChangeSupport _vsupport;

  /**
   * Default constructor.
   */
  public Command()
  {
  }

  /**
   * Primary constructor. Loads this command with the event and context required to attempt
   * execution.
   */
  public Command(EventObject event, Object context)
  {
    _event = event;
    _context = context;
  }

  /**
   * Returns the property change support for the commands. This allows the controller to initiate
   * actions based on what happens to the command that was initiated.
   */
  protected final synchronized PropertyChangeSupport getPropertyChangeSupport()
  {
    // Created lazily. Until a listener is added, firePropertyChange sends nothing.
    if (_support != null)
      return _support;
    _support = new PropertyChangeSupport(this);
    return _support;
  }

  /**
   * Returns the vetoable change support for the sequence of commands. This allows the controller to
   * prevent a command's execution.
   */
  protected final synchronized VetoableChangeSupport getVetoableChangeSupport()
  {
    if (_vsupport != null)
      return _vsupport;
    _vsupport = new VetoableChangeSupport(this);
    return _vsupport;
  }

  /**
   * Fires the property change in the command.
   */
  protected final synchronized void firePropertyChange(String propertyName, Object oldValue,
      Object newValue)
  {
    if (_support != null)
      _support.firePropertyChange(propertyName, oldValue, newValue);
  }

  /**
   * Fires the property change in the sequence of commands.
   */
  protected final synchronized void fireVetoableChange(String propertyName, Object oldValue,
      Object newValue) throws PropertyVetoException
  {
    // With no vetoable listener registered, START can never be vetoed.
    if (_vsupport != null)
      _vsupport.fireVetoableChange(propertyName, oldValue, newValue);
  }

  /**
   * Determines if this command can execute based upon any user-defined criteria that would make an
   * execution schedule moot.
   */
  protected boolean canDoCommand(EventObject event, Object context) throws Exception
  {
    return true;
  }

  /**
   * Executes the command based upon the given event and the context that it is acting on.
   */
  protected abstract void doCommand(EventObject event, Object context) throws Exception;

  /**
   * Set the context.
   */
  protected final void setContext(Object context)
  {
    _context = context;
  }

  /**
   * Returns the context associated with this command.
   */
  public final Object getContext()
  {
    return _context;
  }

  /**
   * Returns the event that is associated with this command.
   */
  public final EventObject getEvent()
  {
    return _event;
  }

  /**
   * Returns any exception that has occurred by this commands execution or <b>null</b> if none has
   * occurred.
   */
  public final Exception getException()
  {
    return _exception;
  }

  /**
   * Returns the first command associated with this command (e.g. the first command in the chain of
   * commands).
   */
  public final Command getFirstCommand()
  {
    Command first = this;
    while (first._previous != null)
      first = first._previous;
    return first;
  }

  /**
   * Returns the last command associated with this command (e.g. the last command in this chain of
   * commands).
   */
  public final Command getLastCommand()
  {
    Command last = this;
    while (last._next != null)
      last = last._next;
    return last;
  }

  /**
   * Returns the next command associated with this command (e.g. the next command to execute in the
   * chain of commands).
   */
  public final Command getNextCommand()
  {
    return _next;
  }

  /**
   * Returns the previous command associated with this command (e.g. the previous command in the
   * chain of commands).
   */
  public final Command getPreviousCommand()
  {
    return _previous;
  }

  /**
   * Returns true if this command is canceled.
   */
  public final boolean isCanceled()
  {
    // A cancel is stored as a PropertyVetoException in _exception. execute restores the earlier
    // exception before returning, so this reflects the run only while listeners are notified
    // during execute.
    return _exception instanceof PropertyVetoException;
  }

  /**
   * Returns true if this command can execute using the event and context pointed to by itself.
   */
  public final boolean isExecutable()
  {
    return isExecutable(_event, _context);
  }

  /**
   * Returns true if this command can execute using the event and context as parameters to this
   * method.
   */
  public final boolean isExecutable(final EventObject event, final Object context)
  {
    boolean status = false;
    // The current state is saved and restored below, even after an exception, so an availability
    // check leaves no trace on the command.
    EventObject evt = _event;
    Object con = _context;
    Exception ex = _exception;
    _event = event;
    _context = context;
    _exception = null;
    try
    {
      // The whole rest of the chain must also be executable. When this command refuses, later
      // commands are not asked.
      status = canDoCommand(event, context)
          && ((_next == null) || (_next.isExecutable(event, context)));
    }
    catch (Exception e)
    {
      // An exception counts as not executable. It is reported through EXCEPTION and then dropped
      // when the state is restored.
      _exception = e;
      status = false;
      firePropertyChange(EXCEPTION, null, this);
    }
    _event = evt;
    _context = con;
    _exception = ex;
    return status;
  }

  /**
   * True if the command was successfully executed, false otherwise.
   */
  public final boolean isSuccessful()
  {
    // Like isCanceled, this describes the current run only inside execute; afterwards it reflects
    // the value saved before the call.
    return _exception == null;
  }

  /**
   * Adds the given command to the end of the chain of responsibility containing this command. The
   * method returns the command added at the end of the chain.
   * 
   * @param command The command to add to this chain.
   */
  public final Command add(Command command)
  {
    // Appends at the tail even when called on a middle command, carrying along any commands
    // already after the given one. A command already in this chain must not be added again, since
    // its links would form a loop. Null is ignored and returned.
    if (command != null)
    {
      Command c = this;
      while (c._next != null)
        c = c._next;
      c._next = command;
      command._previous = c;
    }
    return command;
  }

  // Delegate for firePropertyChange() that directs event notification to a specific
  // PropertyChangeListener. See Bound Properties in the Java Beans Specification.
  public final synchronized void addPropertyChangeListener(PropertyChangeListener l)
  {
    getPropertyChangeSupport().addPropertyChangeListener(l);
  }

  // Delegate for fireVetoableChange() that directs event notification to a specific
  // VetoableChangeListener. See Bound Properties in the Java Beans Specification.
  public final synchronized void addVetoableChangeListener(VetoableChangeListener l)
  {
    getVetoableChangeSupport().addVetoableChangeListener(l);
  }

  /**
   * Returns true if this object and that object pointed to by the parameter are the same.
   */
  @Override
  public final boolean equals(Object object)
  {
    // Equality is identity, so remove and chain searches match only the same instance.
    return this == object;
  }

  /**
   * Executes the command using the event and context pointed to by this command. Returns true if
   * the command (and all commands chained to this command) were all successfully executed.
   */
  public final boolean execute()
  {
    return execute(_event, _context);
  }

  /**
   * Executes the command using the event given by the parameter on the given action context.
   * Returns true if the command (and all commands chained to this command) were all successfully
   * executed.
   */
  public final boolean execute(final EventObject event, final Object context)
  {
    // Saved fields are restored at the end, so the same command can run again, or run nested, with
    // other events.
    EventObject evt = _event;
    Object con = _context;
    Exception ex = _exception;
    _exception = null;
    _event = event;
    _context = context;
    _finished = false;

    try
    {
      fireVetoableChange(START, null, this);
    }
    catch (Exception e)
    {
      // A veto wrapped in another exception is unwrapped so it still counts as a cancel. A veto
      // thrown directly is kept as is and also fires CANCELED.
      Throwable t = e.getCause();
      _exception = ((t instanceof PropertyVetoException) ? (PropertyVetoException)t : e);
      String property = (_exception instanceof PropertyVetoException) ? CANCELED : EXCEPTION;
      firePropertyChange(property, null, this);
    }

    try
    {
      // After a veto or a start failure, doCommand is skipped but FINISHED still fires.
      if (_exception == null)
      {
        firePropertyChange(STARTED, null, this);
        doCommand(event, context);
      }
    }
    catch (Exception e)
    {
      _exception = e;
      firePropertyChange(EXCEPTION, null, this);
    }

    // The next command runs only after this one succeeds, and its failure becomes this command's
    // result. The chain's outcome thus reaches the head, with recursion as deep as the chain is
    // long.
    if (_exception == null && _next != null && !_next.execute(event, context))
    {
      if (_exception == null)
        _exception = (_next.getException() != null) ? _next.getException()
            : new Exception("A chained command did not succeed");
    }
    // FINISHED fires in every case while _exception still holds this run's result, so listeners
    // can query isCanceled and getException.
    _finished = true;
    firePropertyChange(FINISHED, null, this);
    // The status is read before the fields are restored.
    boolean status = _exception == null;
    _event = evt;
    _context = con;
    _exception = ex;

    return status;
  }

  /**
   * Returns true if this command has finished.
   */
  public final boolean hasFinished()
  {
    return _finished;
  }

  /**
   * Removes the given command from the chain of responsibility starting with this command and
   * including all the previous and next commands in that chain.
   * 
   * @param command The command to remove from the chain of commands.
   * @return the command removed from the chain if successful, null if not found.
   */
  public final Command remove(Command command)
  {
    // 1. Start with the first command in the chain.
    if (command != null)
    {
      Command c = this;
      // The search starts at the head, so any member can remove any other member of its chain.
      while (c._previous != null)
        c = c._previous;

      // 2. Search for the command to remove from the chain.
      while (c != command && c != null)
        c = c._next;

      // 3. If not found, return null, or just remove the command from the chain.
      if (c != null)
      {
        Command next = c._next;
        Command previous = c._previous;
        // The removed command keeps its own _next and _previous links; only its neighbours are
        // relinked.
        if (previous != null)
          previous._next = next;
        if (next != null)
          next._previous = previous;
        return command;
      }
    }

    return null;
  }

  /**
   * Delegate for firePropertyChange() that directs event notification to a specific
   * PropertyChangeListener. See Bound Properties in the Java Beans Specification.
   */
  public final synchronized void removePropertyChangeListener(PropertyChangeListener l)
  {
    if (_support != null)
      _support.removePropertyChangeListener(l);
  }

  /**
   * Delegate for fireVetoableChange() that directs event notification to a specific
   * VetoableChangeListener. See Bound Properties in the Java Beans Specification.
   */
  public final synchronized void removeVetoableChangeListener(VetoableChangeListener l)
  {
    if (_vsupport != null)
      _vsupport.removeVetoableChangeListener(l);
  }
  
  
  public static MainWindowBuilder getMainWindowBuilder()
  {  
    // Requires MainView to exist; the builder found for its component is cast to
    // MainWindowBuilder.
    return (MainWindowBuilder) JWindowBuilder.getJWindowBuilder((Container) MainView.getView().getComponent());
  }

}
