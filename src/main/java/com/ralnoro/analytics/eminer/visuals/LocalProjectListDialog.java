/*
 * Lets the user pick one existing project from a project root folder. The constructor only stores
 * the root path. init must be called before the dialog is shown: it scans the root, builds a
 * single-selection list of project names, and returns false after reporting an error when there is
 * nothing to offer. getSelectedProjectName then reads the chosen entry.
 */
package com.ralnoro.analytics.eminer.visuals;

import java.awt.BorderLayout;
import java.io.File;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class LocalProjectListDialog extends EMDialog
{
	private String	_projectPath;
	private JList	_jlist;

	public LocalProjectListDialog(String projectPath)
	{
		setSize(400, 400);
		setTitle(RB.getString("titles.openProject.txt"));
		_projectPath = projectPath;
	}

	public boolean init()
	{
		mainPanel.setLayout(new BorderLayout());
		
		File projDir = new File(_projectPath);
		// Check if the directory exists.. Error (quit) if not
		if (!projDir.exists())
		{
			String msg = RB.getString("no.projects.exist.txt");
			ExceptionHandler.handle(msg, this);
			return false;
		}

		// Check if the operation is possible.. Error (quit) if not
		if (!projDir.isDirectory())
		{
			String msg = RB.getString("projectrootnotdirectory.txt");
			ExceptionHandler.handle(msg, this);
			return false;
		}

		// Get list of available projects
		File[] files = projDir.listFiles();
		// Only add those files that are directories and contain a project.emp file.
		Vector data = new Vector();
		// A subfolder counts as a project only if it holds a project.emp file. Plain files and
		// other folders are skipped, and the list shows folder names, not full paths.
		for (int i = 0; i < files.length; i++)
		{
			File maybeProjectDir = files[i];
			if (maybeProjectDir.isDirectory())
			{
				String path = maybeProjectDir.getAbsolutePath();
				File appConfig = new File(path + "/project.emp");
				if (appConfig.exists())
				{
					data.add(maybeProjectDir.getName());
				}
			}
		}
		
		// Error if no projects exist
		if (data.size() < 1)
		{
			String msg = RB.getString("no.projects.exist.txt");
			ExceptionHandler.handle(msg, this);
			return false;
		}

		_jlist = new JList(data);
		_jlist.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Preselecting the first entry lets OK start out usable, and the listener below disables
		// it whenever the selection is cleared.
		_jlist.setSelectedIndex(0);
		_jlist.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				btnOk.setEnabled(! _jlist.isSelectionEmpty());
			}
		});
		mainPanel.add(new JScrollPane(_jlist), BorderLayout.CENTER);

		return true;
	}

	/**
	 * Valid only after init returned true, because _jlist is created there. Returns null when
	 * nothing is selected.
	 */
	public String getSelectedProjectName()
	{
		return (String)_jlist.getSelectedValue();
	}
}
