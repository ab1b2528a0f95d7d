/*
 * Closes one or more internal frames, taking args as a three-item list: a frame or a list of
 * frames, a force-close flag and a prompt-for-close flag. Each frame's bounds are saved first. A
 * forced close disposes the frame at once; otherwise its content panel can refuse in windowClosing
 * and is asked to save when modified. Swing work runs on the event thread through invokeAndWait,
 * so the background loop waits for each step, and each frame is handled while holding the
 * WindowManager instance's lock.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.WindowContentPanel;
import com.ralnoro.analytics.crm.app.WindowManager;
import com.ralnoro.analytics.crm.app.error.ErrorHandlerFactory;
import com.ralnoro.analytics.crm.app.utils.SwingUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

public class WindowCloseCommand extends ThreadedCommand
{
	/*
	 * args is a list of: a window or list of windows, the force close flag
	 * and the prompt for close flag.
	 */
    @Override
	protected void executeThreaded(Object args) throws Exception
	{
		List windowList;
		{
			// Wrapping a single frame in a new list lets one loop handle both argument forms.
			Object arg0 = ((List) args).get(0);
			if (arg0 instanceof JInternalFrame)
			{
				windowList = new ArrayList();
				windowList.add(arg0);
			}
			else if (arg0 instanceof List)
			{
				windowList = (List) arg0;
			}
			else
			{
				throw new IllegalArgumentException("Unknown first argument.");
			}
		}

		// Both flags must be non-null Booleans, since they are unboxed in the if tests below.
		Boolean forceClose = (Boolean) ((List) args).get(1);
		Boolean promptForClose = (Boolean) ((List) args).get(2);

		Iterator iter = windowList.iterator();

		while (iter.hasNext())
		{
			JInternalFrame window = (JInternalFrame) iter.next();

			synchronized (WindowManager.getInstance())
			{
				WindowManager.getInstance().saveWindowBounds(window);

				if (forceClose)
				{
					disposeWindow(window);
				}
				else
				{
					WindowContentPanel panel = WindowManager.getInstance().getWindowContentPanel(window);

					if (panel != null)
					{
						boolean closeWindow = true;

						if (promptForClose)
						{
							try
							{
								closeWindow = panel.windowClosing();
							}
							catch (Exception e)
							{
								// If windowClosing throws, the error is logged and reported, and
								// the window stays open.
								closeWindow = false;
								AppLog.logError("Error calling windowClosing()", e);
								ErrorHandlerFactory.getInstance().handleException(e);
							}
						}

						if (closeWindow)
						{
							boolean changesSaved = true;
							try
							{
								if (panel.isModified())
								{
									activateWindow(window);
									changesSaved = panel.promptForSave();
								}
							}
							catch (Exception e)
							{
								changesSaved = false;
								AppLog.logError("Error saving changes.", e);
								ErrorHandlerFactory.getInstance().handleException(e);
							}

							// A declined or failed save returns from the whole command, so later
							// frames are never handled; with three frames where the second
							// declines, the third stays open and no action update runs.
							if (!changesSaved)
							{
								// User does not want to close the window
								return;
							}

							disposeWindow(window);

							try
							{
								panel.windowClosed();
							}
							catch (Exception e)
							{
								AppLog.logError("Error in windowClosed().", e);
								ErrorHandlerFactory.getInstance().handleException(e);
							}
						}
					}
					else
					{
						disposeWindow(window);
					}

					// Action states are refreshed after each non-forced frame, including one whose
					// panel refused the close.
					updateActions();
				}
			}
		}
	}

	/**
	 * Breaks up the frame's components before disposing it, then gives focus back to the main
	 * frame; the caller blocks until this finishes.
	 */
	private void disposeWindow(final JInternalFrame window) throws Exception
	{
		Runnable r = new Runnable()
		{
			public void run()
			{
				SwingUtil.disassembleContainer(window);
				window.dispose();
				getFrame().requestFocus();
			}
		};

		SwingUtilities.invokeAndWait(r);
	}

	/**
	 * Brings the modified window to the front so the save prompt refers to a visible window.
	 */
	private void activateWindow(final JInternalFrame window) throws Exception
	{
		Runnable r = new Runnable()
		{
			public void run()
			{
				WindowManager.getInstance().showWindow(window);
			}
		};

		SwingUtilities.invokeAndWait(r);
	}

	private void updateActions() throws Exception
	{
		Runnable r = new Runnable()
		{
			public void run()
			{
				ActionStateCommand cmd = new ActionStateCommand();
				cmd.execute(null);
			}
		};

		SwingUtilities.invokeAndWait(r);
	}

}
