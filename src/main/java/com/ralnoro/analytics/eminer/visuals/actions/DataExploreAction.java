/*
 * Opens a DataExplorer window on one named table. actionPerformed builds a TableOpener for the
 * owner window and the active project's SAS workspace, sets it up for the table and shows the
 * explorer. SQL failures produce a fixed error dialog, and all other errors go to
 * ExceptionHandler.
 */
package com.ralnoro.analytics.eminer.visuals.actions;

import com.ralnoro.analytics.eminer.visuals.DataExplorer;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.TableOpener;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.sql.SQLException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class DataExploreAction extends EMAction
{
	private String _table;
	private Window _window;

	/**
	 * Generic Constructor
	 */
	public DataExploreAction(String table)
	{
		_table = table;
		// The owner defaults to the main window; the other constructor uses the window containing
		// c, which is null when c is not inside a window.
		_window = Main.window;
	}

	public DataExploreAction(String table, Component c)
	{
		_table = table;
		_window = SwingUtilities.windowForComponent(c);
	}

	/**
	 * handle action performed event
	 */
	public void actionPerformed(ActionEvent ae)
	{
		try
		{
			// The active project is looked up on each click, not at construction, so the table is
			// read through whichever project is active then.
			TableOpener opener = new TableOpener(_window, Main.getActiveProject().getSASWorkspace());
			opener.setup(_table);

			DataExplorer explorer = new DataExplorer(_table, opener);
			explorer.setVisible(true);

		}
		catch (SQLException sqe)
		{

			// The SQLException text is not shown; the user sees a generic could-not-read message
			// with an access-problem title.
			JOptionPane.showMessageDialog(_window, RB.getString("messages.data.couldnotread.txt"),
					RB.getString("titles.data.accessproblem.txt"), JOptionPane.ERROR_MESSAGE);
		}
		catch (Throwable t)
		{
			ExceptionHandler.handle(t);
		}
	}

}
