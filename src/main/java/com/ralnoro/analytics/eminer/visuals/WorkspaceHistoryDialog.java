/*
 * Shows a workspace's change history as a read-only table. init first checks that the workspace is
 * open. It then submits SAS code that copies the EM_HISTORY table from the library named by the Id
 * property into WORK.EM_HISTORY, keeping only the date, user, action and node columns, and binds a
 * RemoteJDBCTableModel to that copy. term closes the model and deletes the WORK copy, so it does
 * real work only if init got as far as creating the model.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;

import java.awt.BorderLayout;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;

public class WorkspaceHistoryDialog extends CustomEditor
{
	RemoteJDBCTableModel tm;

	/**
	 * Only the OK button is offered; init also hides the inherited Cancel and Help buttons.
	 */
	protected List getButtons()
	{
		ArrayList list = new ArrayList();
		list.add(btnOk);
		return list;
	}

	public boolean init()
	{
		// The base init's return value is ignored; only the workspace check and the table setup
		// below decide the result.
		super.init();

		// refreshStatus may throw; any failure is reported through ExceptionHandler and init
		// returns false.
		try
		{
			// bit 2 of the status marks an open workspace
			if ((WorkspaceAction.getWorkspace().refreshStatus() & 2) == 0)
			{
				ExceptionHandler.handle(RB.getString("exceptions.workspace.notOpen.txt"));
				return false;
			}
		}
		catch (Throwable t)
		{
			ExceptionHandler.handle(t);
			return false;
		}

		setResizable(true);

		try
		{
			// Id is spliced into the SAS code as the library name (an Id of X reads X.EM_HISTORY),
			// while Name only fills the title pattern.
			String id = (String)getProperties().get("Id");
			String name = (String)getProperties().get("Name");

			setTitle(MessageFormat.format(RB.getString("titles.diagram.history.fmt.txt"), name));

			// fetch data
			Main.getActiveProject().getSASWorkspace().submit("data work.em_history; set " + id + ".EM_HISTORY;"
					+ "uid = user; ufdate = date; " + "keep UFDATE UID ACTION NODEID; run;");
			// The column names must match the keep list submitted above, and the indexes 0 to 3
			// used below follow this array order: date, user, action, node id.
			tm = new RemoteJDBCTableModel("WORK.EM_HISTORY", new String[]
					{
					"UFDATE", "UID", "ACTION", "NODEID"
					});

			JTable table = new JTable(tm);
			// With auto-resize off, the preferred widths set below are kept and the scroll pane
			// scrolls horizontally when the columns are wider than the view.
			table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			mainPanel.setLayout(new BorderLayout());
			mainPanel.add(new JScrollPane(table), BorderLayout.CENTER);

			table.getColumnModel().getColumn(0).setCellRenderer(new DateCellRenderer());
			table.getColumnModel().getColumn(2).setCellRenderer(new HistoryRenderer());

			table.getColumnModel().getColumn(0).setHeaderValue(RB.getString("properties.diagram.history.header.date.txt"));
			table.getColumnModel().getColumn(0).setPreferredWidth(150);

			table.getColumnModel().getColumn(1).setHeaderValue(RB.getString("properties.diagram.history.header.user.txt"));
			table.getColumnModel().getColumn(1).setPreferredWidth(80);

			table.getColumnModel().getColumn(2).setHeaderValue(RB.getString("properties.diagram.history.header.action.txt"));
			table.getColumnModel().getColumn(2).setPreferredWidth(120);

			table.getColumnModel().getColumn(3).setHeaderValue(RB.getString("properties.diagram.history.header.nodeid.txt"));
			table.getColumnModel().getColumn(3).setPreferredWidth(80);

			table.setRowSelectionAllowed(false);

			btnCancel.setVisible(false);
			btnHelp.setVisible(false);
		}
		catch (Throwable e)
		{
			ExceptionHandler.handle(e);
			return false;
		}

		return true;
	}

	public void term()
	{
		// term returns at once if init never built the model or if term already ran, since tm is
		// cleared here.
		if (tm == null) return;
		tm.close();
		tm = null;

		try
		{
			// A SAS macro call deletes the WORK copy; a failure here is ignored so that super.term
			// still runs.
			Main.getActiveProject().getSASWorkspace().submit(
					"%let __EMDS=WORK.EM_HISTORY;" + "%emxmeth(DELETEDS);");
		}
		catch (Exception noop)
		{}
		super.term();
	}
}
