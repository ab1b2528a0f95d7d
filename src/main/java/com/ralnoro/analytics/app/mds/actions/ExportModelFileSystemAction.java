/*
 * For the selected folder node, shows a multi-selection save dialog and writes the name and MIME
 * type of each file the user picks to the debug log.
 */
package com.ralnoro.analytics.app.mds.actions;

import com.ralnoro.analytics.app.mds.api.interfaces.Folder;
import com.ralnoro.analytics.app.mds.util.BaseFileView;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.AppLog;
import com.ralnoro.analytics.avp.actions.AppAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.util.FileUtil;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileView;

public class ExportModelFileSystemAction extends AppAction
{	
	JFileChooser chooser;

	protected void preExecute(ActionEvent e) 
	{
	}

	protected void performExecute(ActionEvent e)
	{

	
			NodeInterface node = ProjectsTreeView.getSelectedNode();
			Folder serverObj = (Folder)node.getUserObject();
			
			FileView fileView = new BaseFileView();

			chooser = new JFileChooser();
			chooser.setFileView(fileView);
			chooser.setMultiSelectionEnabled(true);
			chooser.showSaveDialog(App.getAppFrame());
			
			// JFileChooser.getSelectedFiles returns an array, not null, so when nothing is picked
			// the loop runs zero times.
			File [] files = chooser.getSelectedFiles();

			for (int i = 0; i < files.length; i++) {
			    File file = files[i];
			    AppLog.debug("Adding File " + file.getName()+" : "+FileUtil.getMIMEtype(file));
			}
			
	}
	
	protected void postExecute(ActionEvent e) {
		}
	}
