/*
 * Its constructors, all private, immediately open a modal remote-file dialog over the
 * application's main frame for the given workspace and start location, then print the returned
 * list of names to standard output; nothing is kept afterwards.
 */
package com.ralnoro.analytics.cmp.ui.filechooser;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.resources.CommonKeys;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.swing.visuals.remotefileselector2.IFileServiceSelectorPanel;

import java.util.List;

import javax.swing.JPanel;

public class AlternateFileChooser extends JPanel {

	public final static int OPEN = 0;
	public final static int SAVE = 1;

	public final static int OK = 2;
    
	private IWorkspace _workspace;

	static {
		ResourceManager.loadBundle(CommonKeys.class);
	}

	private AlternateFileChooser(IWorkspace ws) {
		// With no location given, the dialog starts from an empty location and uses the OK style.
		this((String)null,ws);
	}
	private AlternateFileChooser(String location, IWorkspace ws) {
		this(location,ws,OK);
	}
	private AlternateFileChooser(String location, IWorkspace ws, int openStyle) {
		_workspace = ws;
		// A null or empty location becomes an empty string before it reaches the dialog.
		if (StringUtility.isNullOrEmpty(location)) location="";
		boolean enableAlias=true;
		boolean displayElips=true;
		List filenames = IFileServiceSelectorPanel.showDialog(AbstractSystemManager.getInstance().getMainFrame(), ResourceManager.getString("DialogTitleChooserOpen.title"), true, openStyle, location, _workspace, enableAlias, displayElips);
		System.out.println(filenames);
	}
}
