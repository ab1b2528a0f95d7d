package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.CriticalServerError;
import com.ralnoro.analytics.eminer.DeletedResourceException;
import com.ralnoro.analytics.eminer.LockedResourceException;
import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningServerException;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.SharedResourceException;
import com.ralnoro.analytics.eminer.UnavailableResourceException;
import com.ralnoro.analytics.eminer.exception.PersistenceException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.visuals.actions.ProjectAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.util.ExceptionMessageDialog;
import com.ralnoro.analytics.eminer.visuals.util.Util;
import com.ralnoro.svcs.remoting.httpinvoker.stateful.ObjectDoesntExistException;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.springframework.remoting.RemoteConnectFailureException;

/**
 * This class presents a centralized mechanism for handling all types of exceptions in the client.
 * 
 */
public class ExceptionHandler
{
	/**
	 * Handler of this exception is executing a critical piece of code, such
	 * as termination of the client.
	 */
	private static volatile boolean criticalInProgress = false;

	/**
	 * Platform-specific exception messages come in this format:
	 * qualified throwable-class, ':', actual-message
	 */
	private static Pattern EXCEPTION_PATTERN = Pattern.compile("^(\\w+\\.)+\\w+:(.*)");

	/**
	 * First match wins, so order the checks from the most specific type down. RemoteException and
	 * PlatformException share the RMI title. A null argument matches no instanceof and gets the
	 * general title.
	 */
	private static String getTitleForException(final Throwable t)
	{
		if (t instanceof RemoteException)
			return RB.getString("titles.exceptions.rmi.txt");
		else if (t instanceof PlatformException)
			return RB.getString("titles.exceptions.rmi.txt");
		else if (t instanceof PersistenceException)
			return RB.getString("titles.exceptions.persistence.txt");
		else if (t instanceof MiningServerException)
			return RB.getString("titles.exceptions.server.txt");
		else if (t instanceof LockedResourceException)
			return RB.getString("titles.exceptions.lockedResource.txt");
		else if (t instanceof DeletedResourceException)
			return RB.getString("titles.exceptions.deletedResource.txt");
		else if (t instanceof SharedResourceException)
			return RB.getString("titles.exceptions.sharedResource.txt");
		else if (t instanceof UnavailableResourceException)
			return RB.getString("titles.exceptions.unavailableResource.txt");

		return RB.getString("titles.exceptions.general.txt");
	}

	/**
	 * This method handles an exception by displaying a dialog with the given message. Current
	 * window is used as a parent window for the dialog.
	 * 
	 * @param msg Message to be displayed in the dialog.
	 */
	public static void handle(final String msg)
	{
		// While a critical handler runs, criticalInProgress suppresses every dialog. The same
		// guard is repeated in each entry point.
		if(criticalInProgress)
			return;

		handle(msg, RB.getString("titles.error.txt"), Main.window);
	}

	/**
	 * This method handles an exception by displaying a dialog with the given message. Component
	 * specified by <code>c</code> is used as a parent window for the dialog.
	 * 
	 * @param msg Message to be displayed in the dialog.
	 * @param c Component used as a parent component while displaying the dialog.
	 */
	public static void handle(final String msg, final Component c)
	{
		if(criticalInProgress)
			return;

		handle(msg, RB.getString("titles.error.txt"), c);
	}

	/**
	 * This method handles an exception by displaying a dialog with the given message and title.
	 * Current window is used as the parent of the dialog.
	 * 
	 * @param msg Message to be displayed in the dialog.
	 * @param title Title of the dialog.
	 */
	public static void handle(final String msg, final String title)
	{
		handle(msg, title, Main.window);
	}

	/**
	 * This method handles an exception by displaying a dialog with the given message and
	 * title. Component specified by <code>c</code> is used as the parent component while displaying
	 * the dialog.
	 * 
	 * @param msg Message to be displayed in the dialog.
	 * @param title Title of the dialog.
	 * @param c Component used as the parent component while displaying the dialog.
	 */
	public static void handle(final String msg, final String title, final Component c)
	{
		if(criticalInProgress)
			return;

		// The dialog is queued on the event thread, so this is callable from any thread and
		// returns before the dialog appears.
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				Util.showMessageDialog(c, msg, title, JOptionPane.ERROR_MESSAGE);
			}
		});
	}

	/**
	 * This method handles an exception by displaying a dialog with the given message after
	 * appending a reason retrieved from the exception object given. Current window is used as the
	 * parent component for the dialog.
	 * 
	 * @param msg Base of message displayed in the dialog.
	 * @param t Exception object.
	 */
	public static void handle(final String msg, final Throwable t)
	{
		if(criticalInProgress)
			return;

		handle(msg, t, Main.window);
	}

	/**
	 * This method handles an exception by displaying a dialog with the given message after
	 * appending a reason retrieved from the exception object given. Component specified by
	 * <code>c</code> is used as the parent component while displaying the dialog.
	 * 
	 * @param msg Base of message displayed in the dialog.
	 * @param t Exception object.
	 * @param c Component used as a parent component while displaying the dialog.
	 */
	public static void handle(String msg, final Throwable t, final Component c)
	{
		if(criticalInProgress)
			return;

		// With a null throwable no reason is appended, and the general title is used.
		if (t != null){
			final String reason = extractMessage(t);
			if (reason != null)
				msg = MessageFormat.format(RB.getString("exceptions.reason.fmt.txt"),
						new Object[] { msg, reason });
		}

		final String title = getTitleForException(t);

		handle(msg, title, c);
	}

	/**
	 * This method handles an exception by displaying a dialog with a message generated from it.
	 * Current window is used as parent component for the dialog.
	 * 
	 * @param t Exception to be handled
	 */
	public static void handle(final Throwable t)
	{
		if(criticalInProgress)
			return;

		handle(t, Main.window);
	}

	/**
	 * This method handles an exception by displaying a dialog with a message generated from it.
	 * Component specified by <code>c</code> is used as parent component for the dialog.
	 * 
	 * @param t Exception to be handled
	 */
	public static void handle(final Throwable t, final Component c)
	{
		if(criticalInProgress)
			return;

		// The two remoting types are tested before the RuntimeException branch. Spring's
		// RemoteConnectFailureException is a RuntimeException, so moving it later would send it to
		// handleUnexpected instead of exiting. A null t reaches the else branch, where
		// extractMessage throws IllegalArgumentException.
		if(t instanceof ObjectDoesntExistException)
			handleServerException((ObjectDoesntExistException)t, c);
		else if (t instanceof RemoteConnectFailureException)
			handleServerException((RemoteConnectFailureException)t, c);
		else if (t instanceof RemoteException || t instanceof Error ||
				t instanceof PlatformException || t instanceof RuntimeException)
			handleUnexpected(t, c);
		else if (t instanceof MiningServerException)
			handleServerException((MiningServerException)t, c);
		else
		{
			final String topMessage = extractMessage(t);
			String causeMessage = null;
			Throwable current = t;
			Throwable cause = null;

			// Takes the first cause with a message that is not just the wrapper's text repeated.
			// For example, a top message "disk full" from a wrapper and a cause
			// "java.io.IOException: disk full" (extracted as "disk full") is skipped.
			while((current = current.getCause()) != null){
				if((causeMessage = extractMessage(current)) != null &&
						(topMessage == null || !causeMessage.endsWith(topMessage))){
					cause = current;
					break;
				}
			}

			// A cause of the same class as t adds nothing, so only the top message is shown.
			// Otherwise the cause's text is appended as the reason, and the title follows the
			// cause's type.
			if(cause == null || cause.getClass().equals(t.getClass()))
				handle(topMessage, getTitleForException(t), c);
			else
				handle(topMessage, cause, c);
		}
	}

	/**
	 * Exits only when no other critical handler is running.
	 */
	protected static final void handleCriticalServerError()
	{
		if(criticalInProgress)
			return;


		System.exit(0);
	}

	private static void handleServerException(final ObjectDoesntExistException e, final Component c)
	{
		if(criticalInProgress)
			return;

		// Set before the blocking dialog so handler calls made meanwhile are dropped. The finally
		// block always clears it.
		criticalInProgress = true;

		final String title = RB.getString("titles.exceptions.server.txt");
		final String message = RB.getString("exceptions.server.noconnection.txt");

		// Shown synchronously, so the workspace is closed only after the user dismisses the
		// dialog.
		JOptionPane.showMessageDialog(c, message, title, JOptionPane.ERROR_MESSAGE);

		try
		{
			MiningWorkspace ws = WorkspaceAction.getWorkspace();

			if(ws != null)
				WorkspaceAction.CLOSE.actionPerformed(null);
		}
		catch(final Throwable t)
		{
			// A failure to close is only printed. The flag is still reset below.
			t.printStackTrace();
		}
		finally
		{
			criticalInProgress = false;
		}
	}

	private static void handleServerException(final RemoteConnectFailureException e, final Component c)
	{
		if(criticalInProgress)
			return;

		final String title = RB.getString("titles.exceptions.server.txt");
		final String message = RB.getString("exceptions.criticalservererror.txt");

		JOptionPane.showMessageDialog(c, message, title, JOptionPane.ERROR_MESSAGE);

		// Exits unconditionally after the dialog. No flag is set, since nothing runs afterwards.
		System.exit(0);
	}

	private static void handleServerException(final MiningServerException e, final Component c)
	{
		if(criticalInProgress)
			return;

		String msg = e.getLocalizedMessage();

		// A message ending in ".txt" is treated as a resource key. If the lookup fails, the raw
		// text is kept.
		if (msg.endsWith(".txt")) {
			try {
				msg = RB.getString(msg);
			} catch (final Throwable t) {
			}
		}

		final String message = msg;

		// The log dialog is used only when the exception asks for it and the log is non-blank. Its
		// parent window must be a Frame or a Dialog.
		if (e.showLog() && e.getLog() != null && !e.getLog().trim().equals("")) {
			final Window window = VisualUtilities.getWindowForComponent(c);

			if(window instanceof Frame){
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						EMDialog.showDialog(new ServerExceptionDialog(e, (Frame)window));
					}
				});
			}
			else{
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						EMDialog.showDialog(new ServerExceptionDialog(e, (Dialog)window));
					}
				});
			}
		} else {
			final String title = RB.getString("titles.exceptions.server.txt");

			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					JOptionPane.showMessageDialog(c, message, title, JOptionPane.ERROR_MESSAGE);
				}
			});
		}
	}

	/**
	 * This method handles unexpected exceptions that may cause the client to exit. Current window
	 * is used as parent component for any dialog that might be displayed.
	 * 
	 * @param t Unexpected exception
	 */
	public static void handleUnexpected(final Throwable t)
	{
		if(criticalInProgress)
			return;

		handleUnexpected(t, Main.window);
	}

	/**
	 * This method handles unexpected exceptions that may cause the client to exit. Component
	 * specified by <code>c</code> is used as parent component for any dialog that might be
	 * displayed.
	 * 
	 * @param t Unexpected exception
	 */
	public static void handleUnexpected(final Throwable t, final Component c)
	{
		if(criticalInProgress)
			return;

		t.printStackTrace(System.err);

		String msg = t.getLocalizedMessage();

		if(msg == null)
			msg = RB.getString("exceptions.em.txt");

		// criticalInProgress is cleared only if a session exists and closing the project succeeds.
		// Otherwise it stays set, and all later handle calls are silenced.
		if (t instanceof CriticalServerError) {
			criticalInProgress = true;

			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					Util.showMessageDialog(c, RB.getString("exceptions.criticalservererror.txt"),
							RB.getString("titles.exceptions.server.txt"), JOptionPane.ERROR_MESSAGE);
				}
			});

			// Closing runs right away, possibly before the queued dialog is shown.
			if (Main.sessionContextId != null) {
				try {
					final MiningProject p = ProjectAction.project;

					if(p != null){
						ProjectAction.CLOSE.closeProject(p, true);
						ProjectAction.project = null;
					}

					criticalInProgress = false;
				} catch(final Throwable e) {
					e.printStackTrace();
				}
			}

			return;
		}

		// The dialog blocks the caller, then halt(0) ends the JVM without running shutdown hooks.
		// This branch never returns.
		if (t instanceof RemoteException || t instanceof PlatformException) {
			criticalInProgress = true;

			if (msg != null && msg.indexOf("invalid method hash") > -1) {
				Util.showMessageDialog(c, RB.getString("exceptions.rmi.invalid.method.txt"),
						RB.getString("titles.exceptions.rmi.txt"), JOptionPane.ERROR_MESSAGE);
			} else {
				Util.showMessageDialog(c, RB.getString("exceptions.rmi.needtoexit.txt"),
						RB.getString("titles.exceptions.rmi.txt"), JOptionPane.ERROR_MESSAGE);
			}

			Runtime.getRuntime().halt(0);
		}

		// Reached only by direct callers, because handle(Throwable) routes this type elsewhere.
		if (t instanceof MiningServerException) {
			handleServerException((MiningServerException)t, c);

			return;
		}

		String dialogMsg = RB.getString("ExceptionHandler.exceptionMessage.txt");

		t.printStackTrace();
		// The new JFrame owner means c is ignored here. setVisible blocks until the modal dialog
		// is closed.
		final JFrame owner = new JFrame();
		try {
			ExceptionMessageDialog ed = new ExceptionMessageDialog(owner, dialogMsg, t);
			ed.setModal(true);
			ed.setVisible(true);
		} finally {
			owner.dispose();
		}
	}

	/**
	 * Strips a "qualified.Class:" prefix, for example "java.io.IOException: disk full" becomes
	 * "disk full". The prefix needs at least one dot, so "Foo: bar" is kept whole. The match must
	 * cover the entire string, and (.*) does not cross line breaks, so multi-line messages are
	 * only trimmed.
	 */
	private static String extractMessage(final Throwable t){
		if(t == null)
			throw new IllegalArgumentException("null argument");

		final String msg = t.getLocalizedMessage();

		if(msg == null)
			return null;

		final Matcher m = EXCEPTION_PATTERN.matcher(msg);

		if(m.matches())
			return m.group(2).trim();

		return msg.trim();
	}
}
