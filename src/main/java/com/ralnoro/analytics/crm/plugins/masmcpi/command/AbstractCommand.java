package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.plugins.masmcpi.error.ErrorHandlerFactory;
import com.ralnoro.workspace.WAStandardDialog;

import javax.swing.SwingUtilities;

/**
 * Abstract base class for command invocation.
 *
 */
public abstract class AbstractCommand
{
	/**
	 * Written by the dialog runnable and read after it finishes. -1 means no answer was recorded.
	 */
	private int _dialogReturnValue;
	
	/**
	 * Execute this command. On the event dispatch thread the command runs
	 * immediately; from any other thread it is queued on the event dispatch
	 * thread and this method returns without waiting.  Subclasses should
	 * implement the <code>executeImpl</code> method in order to perform the command.
	 * 
	 * @param args Arguments for command execution.
	 */
	public void execute(final Object args)
	{
		// Off the event dispatch thread, execute returns before the command has run. Results read
		// right after the call are only present when the caller is on that thread.
		if (SwingUtilities.isEventDispatchThread())
		{
			doExecuteImpl(args);
		}
		else
		{
			Runnable r = new Runnable()
			{
				public void run()
				{
					doExecuteImpl(args);
				}
			};

			SwingUtilities.invokeLater(r);
		}
	}

	/**
	 * Convenience method that calls <code>execute</code> with arguments set to
	 * null.
	 */
	public final void execute()
	{
		execute( null);
	}

	/**
	 * @throws CloneNotSupportedException
	 * @see java.lang.Object#clone()
	 */
	public Object clone() throws CloneNotSupportedException
	{
		// Always throws, so commands are never copied.
		throw new CloneNotSupportedException();
	}
	
	/**
	 * Exceptions from executeImpl never reach the caller. They go to the handler the factory picks
	 * for that exception.
	 */
	private void doExecuteImpl(Object args)
	{
		String className = this.getClass().getName();
		className = className.substring(className.lastIndexOf('.') + 1);

		try
		{
			executeImpl(args);
		}
		catch (Exception e)
		{
			ErrorHandlerFactory.getInstance().getErrorHandler(e).handleException(e, this);
		}
	}
	
	/**
	 * Abstract command implementation method.  This is where we call out to the
	 * appropriate sub-system.  Exceptions are captured by the <code>execute</code>
	 * method.
	 * 
	 * @param args
	 * @throws Exception 
	 */
	protected abstract void executeImpl(Object args) throws Exception;
	
	/**
	 * Use this method to show a Dialog for the command.  This method will not
	 * return until the dialog has been dismissed and then return <code>true</code>
	 * if the user clicked OK, <code>false</code> otherwise.
	 * 
	 * @param dialog
	 * @return Returns true if OK was clicked on the dialog, false otherwise.
	 * @throws Exception
	 */
	protected boolean showDialog(final WAStandardDialog dialog) throws Exception
	{
		// Reset on every call, so a dialog that fails before getReturnValue counts as not OK.
		_dialogReturnValue = -1;
			
		Runnable r = new Runnable()
		{
			public void run()
			{
				try
				{
					dialog.show();
					_dialogReturnValue = dialog.getReturnValue();
				}
				finally
				{
					// Disposed in finally, so the dialog is released even if show throws.
					dialog.dispose();
				}
			}		
		};

		// invokeAndWait cannot be called from the event dispatch thread, so the runnable runs
		// directly there.
		if (SwingUtilities.isEventDispatchThread())
			r.run();
		else
			SwingUtilities.invokeAndWait(r);
		
		// Only a return value of 1 counts as OK. -1 and all other values count as cancel.
		return _dialogReturnValue == 1;	
	}
}
