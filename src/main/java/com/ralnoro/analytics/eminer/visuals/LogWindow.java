/*
 * Log window for the project's SAS workspace log: it supplies the log source and the viewer to
 * LogListWindow and sets its own title and icon.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.apps.session.LogList;
import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.editor.LogListViewer;

import javax.swing.ImageIcon;

public class LogWindow extends LogListWindow
{
	/**
	 * The most recently created log window.
	 */
	public static LogWindow		instance;

	public LogWindow(MiningProject p)
	{
		super(p);
		// Set only after super(p) returns, so while the base constructor runs, instance still
		// points to the previous window.
		instance = this;
		setTitle(RB.getString("title.main.SASLog.txt"));
		setFrameIcon(new ImageIcon(ImageLoader.getIcon("Log.gif", 16)));
	}

	protected LogList getLogList() throws PlatformException
	{
		return m_project.getSASWorkspace().getSASLog();
	}

	protected LogListViewer getLogListViewer()
	{
		return new LogListViewer(Main.window, 5, this.m_outputListHolder,
				this.m_Defaults);
	}

	/**
	 * Extension used when the log is saved to a file.
	 */
	protected String getSaveFileExtension()
	{
		return "log";
	}

	protected String getSaveFileExtensionDescription()
	{
		return RB.getString("labels.filters.log.txt");
	}
}
