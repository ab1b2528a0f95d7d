package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.commons.UIController;
import com.ralnoro.analytics.mfg.warranty.app.error.ErrorHandlerFactory;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

/**
 * General purpose base command action.
 * <p>
 * You can use this command action as a non-threaded command. However, if
 * ThreadedCommand is used, this becomes irrelevant.
 */
public abstract class BaseCommand implements IWorkbenchWindowActionDelegate, IViewActionDelegate {

	private IAction _action;
	private IWorkbenchWindow _window;
	private IViewPart _view;
	private boolean _successful;

	/** Default constructor. */
	public BaseCommand() {
		super();
	}

	/** Runs the command without an associated action. */
	public void run() {
		// getAction returns null for the whole of this run.
		run(null);
	}

	/**
	 * Indicates whether this command has executed successfully.
	 * 
	 * @return {@code true} if the execution has been successful; otherwise {@code false}
	 */
	public boolean isSuccessful() {
		return _successful;
	}

	/**
	 * Each run resets the success flag, locks the UI for the whole of runImpl and unlocks it in
	 * the finally block, even when runImpl throws. Exceptions are recorded and passed to the error
	 * handler, never rethrown.
	 */
	public final void run(final IAction action) {
		_action = action;
		// Reset before each run so that a failure from an earlier run does not carry over; runImpl
		// can still clear it through setSucessful.
		_successful = true;
		try {
			UIController.getInstance().lockUI(true);
			runImpl();
		}
		catch (Exception e) {
			_successful = false;
			ErrorHandlerFactory.handleException(e);
		}
		finally {
			UIController.getInstance().lockUI(false);
		}
	}

	/**
	 * @see org.eclipse.ui.IWorkbenchWindowActionDelegate#init(org.eclipse.ui.IWorkbenchWindow)
	 */
	public void init(final IWorkbenchWindow window) {
		_window = window;
	}

	/** {@inheritDoc} */
	public void init(final IViewPart view) {
		_view = view;
	}

	/** {@inheritDoc} Does nothing. */
	public void selectionChanged(final IAction action, final ISelection selection) {
	}

	/**
	 * Disposes of the resources held by this object.
	 * 
	 */
	public void dispose() {
		_action = null;
		_window = null;
		_view = null;
	}

	protected abstract void execute() throws Exception;

	protected IAction getAction() {
		return _action;
	}

	protected IWorkbenchWindow getWindow() {
		return _window;
	}

	protected IViewPart getView() {
		return _view;
	}

	/**
	 * Called between the UI lock and unlock; overriding it changes how execute is invoked without
	 * losing the locking and error handling in run.
	 */
	protected void runImpl() throws Exception {
		execute();
	}

	protected void setSucessful(final boolean successful) {
		_successful = successful;
	}
}
