/*
 * Opens an environment by name on a worker thread and installs it in the main window. run()
 * executes initialSwingStuff on the event thread and waits for it. Unless that step failed or was
 * cancelled, it calls serverCalls on this thread, then queues finalSwingStuff and cleanup on the
 * event thread. Subclasses change the workflow by overriding serverCalls, shouldCheckEnvName,
 * closeCurrentEnvironment and isEnvCreate, and by setting _firstBusyMsg in their constructors. The
 * target environment, its name and the outcome flags are shared across the three steps.
 */
package com.ralnoro.analytics.risk.c_swing.components.env;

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
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;

import java.awt.Component;
import java.awt.Container;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import javax.swing.JOptionPane;

import javax.swing.SwingUtilities;

public class EnvironmentThreadOpen extends Thread
{

	protected static final ResourceBundle RB                      = ResourceManager.getResourceBundle(EnvironmentInitialPrompt.class);

	/**
	 * Full name used for the open; the name prompt and subclasses can replace it after creating or
	 * updating.
	 */
	protected String                      _oetEnvironmentName     = "";
	protected boolean                     _oetQueryOldSave        = false;
	protected Exception                   _oetException           = null;
	protected boolean                     _openEnvironment        = true;
	/**
	 * Environment open before this one; it is the only one offered for saving.
	 */
	protected Environment                 _priorOpenEnvironment   = null;
	/**
	 * Set from the constructor's environment, or by serverCalls after looking up the name.
	 */
	protected Environment                 _targetOpenEnvironment  = null;
	protected boolean                     _busySet                = false;
	PromptBuilder                         _calledFrom             = null;
	EnvStatusPropertyChangeListener       _statusChange;
	Session                               _session;
	protected boolean                     _quit                   = false;
	protected String                      _firstBusyMsg           = null;

	/**
	 * A non-empty envName wins over the environment's own name. For example, envName "" with an
	 * environment given uses the environment's name, while a null or empty envName with no
	 * environment leaves the name as "".
	 */
	public EnvironmentThreadOpen(Environment environment, String envName, boolean querySaveOldBeforeOpen,
			Environment previouslyOpenEnv, PromptBuilder calledFrom, Session session)
	{

		if (environment != null)
			setEnvironmentToOpen(environment);

		// we only overwrite the environment name if one is specified,
		// otherwise it is taken from the environment
		if (envName != null && envName.length() > 0)
		{
			_oetEnvironmentName = envName;
		}
		else if (environment != null)
		{
			_oetEnvironmentName = environment.getNameWithLibRef();
		}

		_oetQueryOldSave = querySaveOldBeforeOpen;
		_openEnvironment = true;
		_firstBusyMsg = null;
		_priorOpenEnvironment = previouslyOpenEnv;
		_calledFrom = calledFrom;
		_session = session;
	}

	public Session getSession()
	{
		return _session;
	}

	public boolean isEnvCreate()
	{
		return false;
	}

	/**
	 * By default the name is checked only when no environment object was supplied.
	 */
	protected boolean shouldCheckEnvName()
	{
		return (getEnvironmentToOpen() == null);
	}

	/**
	 * Runs on the event thread. The name check and the save query can each cancel by setting _quit
	 * before anything is made busy. Only the calling prompt is made busy; with no prompt nothing
	 * is disabled, yet _busySet is still set. The status listener is attached before the current
	 * environment is closed, and close failures are printed and ignored.
	 */
	public void initialSwingStuff() throws RiskException
	{

		if (shouldCheckEnvName())
		{

			String title = (_calledFrom != null ? _calledFrom.getTitle() : "");
			Component component = (_calledFrom != null ? _calledFrom.getWindow() : null);

			// A null result means the user cancelled the name prompt.
			_oetEnvironmentName = EnvironmentSelectorPrompt.checkEnvironmentName(title, component, _oetEnvironmentName,
					isEnvCreate());
			if (_oetEnvironmentName == null)
			{
				// cancel
				_quit = true;
				return;
			}

		}
		if (_oetQueryOldSave)
		{
			if (!oldEnvSaveContinueOpen(_oetEnvironmentName))
			{
				_quit = true;
				return;
			}
		}
		if (_calledFrom != null)
		{
			// This local bundle shadows the class bundle and is used for the loading message only.
			ResourceBundle RB = ResourceManager.getResourceBundle(EnvironmentOpenCommand.class);
			String busyMsg = null;
			if (_firstBusyMsg == null)
			{
				busyMsg = new ResourceManager.MessageFormat(RB.getString("EnvironmentOpenCommand.infomsg.loading.fmt.txt"))
						.format(new Object[]
						{ _oetEnvironmentName });
			}
			else
			{
				busyMsg = _firstBusyMsg;
			}

			// disable only our components
			_calledFrom.setBusy(true, busyMsg);

		}
		_busySet = true;
		_statusChange = new EnvStatusPropertyChangeListener(_oetEnvironmentName,
				(_calledFrom == null ? MainView.getView().getComponent() : _calledFrom.getContents()));
		MainView.getView().getSession().addPropertyChangeListener(_statusChange);

		// Returns true in this class and in both subclasses shown, so the main window closes its
		// current environment first.
		if (closeCurrentEnvironment())
		{

			try
			{
				getMainWindowBuilder().closeCurrentEnvironment();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Hook that lets a subclass leave the current environment in the main window; returning true
	 * closes it.
	 */
	public boolean closeCurrentEnvironment()
	{
		return true;
	}

	/**
	 * Runs on the worker thread. The name is looked up again even if an environment was supplied,
	 * so the open uses the session's object for that name. A missing environment becomes a
	 * RiskException, and any RiskException is rethrown unchecked for run() to store.
	 */
	public void serverCalls() throws RiskException
	{
		try
		{
			setEnvironmentToOpen(getSession().getEnvironment(_oetEnvironmentName));
			if (getEnvironmentToOpen() == null)
			{
				throw new RiskException(MessageFormat.format(RB
						.getString("EnvironmentInitialPrompt.env.errmsg.noEnvExists.fmt.txt"), _oetEnvironmentName));
			}
			getEnvironmentToOpen().open();
		}
		catch (RiskException e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Runs on the event thread. After the listener is removed and the busy prompt is undone, an
	 * exception is reported before a cancel is considered. Otherwise the target becomes the main
	 * window's current environment and its project result libraries are initialized before
	 * successfulFinish; failures there use the client display message.
	 */
	public void finalSwingStuff()
	{
		getSession().removePropertyChangeListener(_statusChange);

		_statusChange = null;

		if (_busySet && _calledFrom != null)
		{

			_calledFrom.setBusy(false, "");
		}
		if (_oetException != null)
		{
			failureFinish(_oetException, RB.getString("EnvironmentInitialPrompt.env.errmsg.serverOpen.txt"));
			return;
		}
		else if (_quit)
		{
			cancelFinish();
			return;
		}

		try
		{
			Environment env = getEnvironmentToOpen();
			getMainWindowBuilder().setCurrentEnvironment(env);
			env.initializeProjectResultsLibs();

			successfulFinish();
		}
		catch (Exception e)
		{
			failureFinish(e, RB.getString("EnvironmentInitialPrompt.env.errmsg.clientDisplay.txt"));
		}

	}

	public void cancelFinish()
	{

	}

	public void successfulFinish()
	{

	}

	/**
	 * Wraps the cause with the chosen message and hands it to the unhandled exception prompt.
	 */
	public void failureFinish(Exception e, String failMsg)
	{
		RiskException re = new RiskException(failMsg, e);
		UnhandledExceptionPrompt.handleUnhandledException( (_calledFrom != null ? _calledFrom.getContents() : null), re);
	}

	/**
	 * invokeAndWait makes this thread wait for the first step, so the _quit and _oetException
	 * values it sets are seen here. The finish is queued with invokeLater because this thread has
	 * nothing after it.
	 */
	public void run()
	{
		try
		{
			Runnable r = new Runnable()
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
			};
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
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				try
				{

					finalSwingStuff();
				}
				finally
				{
					// Runs even when finalSwingStuff throws, releasing the listener and
					// references.
					cleanup();
				}
			}
		});

	}

	/**
	 * A null session means cleanup already ran, so any later call does nothing.
	 */
	protected void cleanup()
	{
		if (_session == null)
			return;

		if (_statusChange != null)
		{
			getSession().removePropertyChangeListener(_statusChange);

		}

		_statusChange = null;
		_oetEnvironmentName = null;
		_oetException = null;
		_priorOpenEnvironment = null;
		_targetOpenEnvironment = null;
		_calledFrom = null;
		_session = null;
	}

	/**
	 * With no previously open environment there is nothing to save, so the open continues.
	 * Otherwise the save is queried, and only a failed save leads to a confirmation dialog that
	 * names the old and new environments.
	 */
	protected boolean oldEnvSaveContinueOpen(String newName)
	{
		if (_priorOpenEnvironment == null)
			return true;

		// query save of old environment
		QueryEnvironmentSaveCommand command = new QueryEnvironmentSaveCommand();
		CommandDispatcher.dispatchCommand(command, null, _priorOpenEnvironment, true);
		if (command.didSaveFail())
		{
			ResourceManager.MessageFormat msgFormat = new ResourceManager.MessageFormat(ResourceManager.getResourceBundle(EnvironmentOpenCommand.class).getString("EnvironmentOpenCommand.errmsg.save.fmt.txt"));
			String message = msgFormat.format(new Object[]
			{ _priorOpenEnvironment.getNameWithLibRef(), newName });
			// Only the Yes answer continues the open.
			return (UIUtilities.showConfirmDialog((_calledFrom != null ? _calledFrom.getContents() : null), message) == JOptionPane.YES_OPTION);
		}

		return true;
	}

	protected void setEnvironmentToOpen(Environment env)
	{
		_targetOpenEnvironment = env;
	}

	protected Environment getEnvironmentToOpen()
	{
		return _targetOpenEnvironment;
	}

	/**
	 * Both casts assume the main view's component is a Container built by a MainWindowBuilder;
	 * otherwise ClassCastException is thrown.
	 */
	protected MainWindowBuilder getMainWindowBuilder()
	{
		JWindowBuilder windowBuilder = JWindowBuilder.getJWindowBuilder((Container) MainView.getView().getComponent());
		return (MainWindowBuilder) windowBuilder;
	}

}
