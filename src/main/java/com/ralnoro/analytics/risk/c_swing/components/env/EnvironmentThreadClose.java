/*
 * Closes the session's current environment on a worker thread while keeping the Swing interface in
 * step. After start(), run() executes initialSwingStuff on the event thread and waits for it to
 * finish. It then calls serverCalls on this thread unless the first step failed or was cancelled.
 * Last, it queues finalSwingStuff and cleanup on the event thread. The flags _quit, _busySet and
 * _oetException carry the outcome between the steps, and finalSwingStuff chooses exactly one of
 * failureFinish, cancelFinish or successfulFinish from them.
 */
package com.ralnoro.analytics.risk.c_swing.components.env;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.commands.CommandDispatcher;
import com.ralnoro.analytics.risk.c_swing.commands.EnvironmentOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.QueryEnvironmentSaveCommand;
import com.ralnoro.analytics.risk.c_swing.components.JWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.MainWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.PromptBuilder;
import com.ralnoro.analytics.risk.c_swing.components.UnhandledExceptionPrompt;
import com.ralnoro.analytics.risk.c_swing.components.View;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;

import java.awt.Component;
import java.awt.Container;
import java.util.ResourceBundle;
import javax.swing.JOptionPane;

import javax.swing.SwingUtilities;

public class EnvironmentThreadClose extends Thread
{

	/**
	 * Shared message bundle for the closing status and error texts read below.
	 */
	protected static final ResourceBundle RB = ResourceManager.getResourceBundle(EnvironmentInitialPrompt.class);

	protected boolean                     _oetQueryOldSave  = false;
	/**
	 * Set by run() from any exception in the first or server step; it makes finalSwingStuff report
	 * a failure instead of finishing normally.
	 */
	protected Exception                   _oetException     = null;
	/**
	 * True once the UI has been made busy, so finalSwingStuff only clears a busy state that was
	 * actually set.
	 */
	protected boolean                     _busySet          = false;
	/**
	 * Prompt that started the close; when null, the main view's component is made busy and error
	 * dialogs get no parent.
	 */
	PromptBuilder                         _calledFrom       = null;
	EnvStatusPropertyChangeListener       _statusChange;
	Session                               _session;
	protected boolean                     _quit             = false;
	/**
	 * When null, the formatted default closing message is shown instead.
	 */
	protected String                      _firstBusyMsg     = null;
	protected Environment                 _closeEnvironment = null;
	protected String                      _envFullName      = "";

	/**
	 * The session must already have a current environment: it is captured here and its name is
	 * read at once, so a null current environment fails in the constructor.
	 */
	public EnvironmentThreadClose(boolean querySaveOldBeforeOpen, PromptBuilder calledFrom, Session session)
	{
		_oetQueryOldSave = querySaveOldBeforeOpen;
		_firstBusyMsg = null;
		_calledFrom = calledFrom;
		_session = session;

		_closeEnvironment = session.getCurrentEnvironment();
		_envFullName = _closeEnvironment.getNameWithLibRef();
	}

	public Session getSession()
	{
		return _session;
	}

	/**
	 * Runs on the event thread. The optional save query comes first, so a No answer ends the close
	 * before anything is made busy. Then the UI is disabled, the main window drops the
	 * environment, and a status listener is attached for the server step. Failures from the main
	 * window's close are printed and ignored, so the server close still runs.
	 */
	public void initialSwingStuff() throws RiskException
	{
		if (_oetQueryOldSave)
		{
			if (!oldEnvSaveContinueOpen(_envFullName))
			{
				_quit = true;
				return;
			}
		}
		String busyMsg = null;
		if (_firstBusyMsg == null)
		{
			busyMsg = new ResourceManager.MessageFormat(RB.getString("EnvironmentThreadClose.infomsg.closing.fmt.txt")).format(new Object[]
			{ 
				_envFullName });
		}
		else
		{
			busyMsg = _firstBusyMsg;
		}

		// disable all our components in the parent
		if (_calledFrom != null)
		{
			_calledFrom.setBusy(true, busyMsg);

		}
		else
		{
			View v = MainView.getView();
			Component c = (v != null ? v.getComponent() : null);
			if (c != null)
				UIUtilities.setBusy(c, true, busyMsg);
		}

		_busySet = true;

		try
		{
			getMainWindowBuilder().closeCurrentEnvironment();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// The listener is parented to the prompt's contents, or to the main view's component when
		// there is no prompt, and is registered on the main view's session.
		_statusChange = new EnvStatusPropertyChangeListener(_envFullName, (_calledFrom == null ? MainView.getView().getComponent() : _calledFrom.getContents()));
		MainView.getView().getSession().addPropertyChangeListener(_statusChange);
	}

	/**
	 * Runs on the worker thread. The checked RiskException is rethrown unchecked; run() catches it
	 * and stores it in _oetException, and finalSwingStuff then reports it.
	 */
	public void serverCalls() throws RiskException
	{
		try
		{
			if (_closeEnvironment != null)
				_closeEnvironment.close();
		}
		catch (RiskException e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Runs on the event thread after the server step. The listener is removed first, and the busy
	 * state is undone only if it was set. An exception wins over a cancel, and successfulFinish
	 * runs only when neither occurred; its own failures are reported with the client display
	 * message.
	 */
	public void finalSwingStuff()
	{
		getSession().removePropertyChangeListener(_statusChange);

		_statusChange = null;

		if (_busySet)
		{
			if (_calledFrom != null)
			{
				_calledFrom.setBusy(false, "");

			}
			else
			{
				View v = MainView.getView();
				Component c = (v != null ? v.getComponent() : null);
				if (c != null)
					UIUtilities.setBusy(c, false, "");
			}

		}
		if (_oetException != null)
		{
			failureFinish(_oetException, RB.getString("EnvironmentThreadClose.env.errmsg.serverClose.txt"));
			return;
		}
		else if (_quit)
		{
			cancelFinish();
			return;
		}
		try
		{
			successfulFinish();
		}
		catch (Exception e)
		{
			failureFinish(e, RB.getString("EnvironmentThreadClose.env.errmsg.clientDisplay.txt"));
		}

	}

	/**
	 * Hook for subclasses; it is empty here, so a cancel ends with the UI simply restored.
	 */
	public void cancelFinish()
	{

	}

	public void successfulFinish()
	{

	}

	/**
	 * Wraps the cause with the given message and shows it through the unhandled exception prompt,
	 * parented to the prompt's contents or to no component.
	 */
	public void failureFinish(Exception e, String failMsg)
	{
		RiskException re = new RiskException(failMsg, e);
		UnhandledExceptionPrompt.handleUnhandledException( (_calledFrom != null ? _calledFrom.getContents() : null), re);
	}

	/**
	 * invokeAndWait blocks this thread until the first step finishes, which lets run() read the
	 * _quit and _oetException values that step set. The finish is queued with invokeLater because
	 * nothing follows it on this thread. Exceptions from invokeAndWait itself or from serverCalls
	 * land in the same catch.
	 */
	public void run()
	{
		AbstractSystemManager asm = AbstractSystemManager.getInstance();
		try
		{
			Runnable r = AbstractSystemManager.getNewRunnable(new Runnable()
			{
				public void run()
				{
					try
					{
						initialSwingStuff();
					}
					catch (Exception e)
					{
						_oetException = e;
					}
				}
			}, asm);
			SwingUtilities.invokeAndWait(r);

			if ((_oetException != null) || _quit)
			{
				// continue below so we do the cleanup and finish even when
				// we have nothing to do
			}
			else
			{
				serverCalls();
			}
		}
		catch (Exception e)
		{

			_oetException = e;
		}

		// finish in swing thread
		SwingUtilities.invokeLater(AbstractSystemManager.getNewRunnable(new Runnable()
		{
			public void run()
			{
				try
				{

					finalSwingStuff();
				}
				finally
				{
					// cleanup runs even if finalSwingStuff throws, so references are released
					// either way.
					cleanup();
				}
			}
		}, asm));

	}

	/**
	 * Releases references once the work is finished; the null session check makes any later call
	 * return at once.
	 */
	protected void cleanup()
	{
		if (_session == null)
			return;

		// A listener is still set here only if finalSwingStuff failed before clearing it.
		if (_statusChange != null)
		{
			getSession().removePropertyChangeListener(_statusChange);
		}

		_statusChange = null;
		_oetException = null;
		_closeEnvironment = null;
		_calledFrom = null;
		_session = null;
	}

	/**
	 * Queries a save of the environment being closed. It returns true to continue unless the save
	 * failed and the user declined in the confirmation dialog. Here newName is the closing
	 * environment's own name, as passed by initialSwingStuff.
	 */
	protected boolean oldEnvSaveContinueOpen(String newName)
	{
		// query save of old environment
		QueryEnvironmentSaveCommand command = new QueryEnvironmentSaveCommand();
		CommandDispatcher.dispatchCommand(command, null, _closeEnvironment, true);
		if (command.didSaveFail())
		{
			ResourceManager.MessageFormat msgFormat = new ResourceManager.MessageFormat(ResourceManager.getResourceBundle(EnvironmentOpenCommand.class).getString("EnvironmentOpenCommand.errmsg.save.fmt.txt"));
			String message = msgFormat.format(new Object[]
			{ _closeEnvironment.getNameWithLibRef(), newName });
			// Only the Yes answer lets the close continue.
			return (UIUtilities.showConfirmDialog((_calledFrom != null ? _calledFrom.getContents() : null), message) == JOptionPane.YES_OPTION);
		}

		return true;
	}

	/**
	 * Assumes the main view's component is a Container whose window builder is a
	 * MainWindowBuilder; otherwise a cast throws ClassCastException.
	 */
	protected MainWindowBuilder getMainWindowBuilder()
	{
		JWindowBuilder windowBuilder = JWindowBuilder.getJWindowBuilder((Container) MainView.getView().getComponent());
		return (MainWindowBuilder) windowBuilder;
	}

}
