/*
 * Server variant of the open command. It shows a WorkspaceFileChooser on the session's workspace
 * and maps a local current file onto the server's fileref file system. The starting directory
 * comes from the last opened or last saved file that is an IFilerefFile, checked in that order. If
 * neither is one, the file system's default directory is used.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmp.sasio.IFilerefFile;
import com.ralnoro.analytics.cmp.sasio.IFilerefFileSystem;
import com.ralnoro.analytics.cmp.ui.filechooser.WorkspaceFileChooser;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.editor.CodeEditor;
import com.ralnoro.iom.SAS.IWorkspace;

import java.io.File;
import java.util.Map;

public class CodeEditorOpenServerCommand extends CodeEditorOpenCommand
{

	public CodeEditorOpenServerCommand()
	{
		super();
	}

	@Override
	protected File getCurrentFile(CodeEditor ce)
	{
		File file = super.getCurrentFile(ce);

		// Files already on the server, and a null file, need no mapping.
		if (file instanceof IFilerefFile || file == null)
		{
			return file;
		}
		
		MainView mv = (MainView) MainView.getView();
		IWorkspace w = mv.getSession().getWorkspace();
		
		IFilerefFileSystem fs = IFilerefFileSystem.getInstance(w);

		File lastOpenFile = CodeEditorOpenCommand.lastOpenedFile();
		File lastSavedFile = CodeEditorSaveCommand.lastSavedFile();

		File[] files = new File[]
		{ lastOpenFile, lastSavedFile };
		File lastFile = null;

		// The loop stops at the first entry that is an IFilerefFile, so the last opened file wins
		// over the last saved one.
		for (int i = 0; lastFile == null && i < files.length; i++)
		{
			lastFile = files[i] instanceof IFilerefFile ? files[i] : null;
		}

		// first use
		if (lastFile == null)
		{
			lastFile = fs.getDefaultDirectory();
		}
		// A non-directory is replaced by its parent, so the current file's name is placed inside a
		// directory.
		lastFile = lastFile.isDirectory() ? lastFile : (IFilerefFile)lastFile.getParentFile();

		// Example: a local job.sas with a last server file of /data/run.sas gives a server file
		// job.sas under /data.
		file = new com.ralnoro.analytics.cmp.sasio.IFilerefFile((IFilerefFile)lastFile, file.getName());

		return file;
	}
	
	/**
	 * Override to substitute your own file selector dialog
	 * 
	 * @param initialLoc
	 * @param extensions
	 */
	@Override
	protected Object getFileChooser(String initialLoc, Map extensions)
	{
		// return a chooser for the workspace server's files
		return new WorkspaceFileChooser(initialLoc, MainView.getView().getSession()
				.getWorkspace(), extensions);
	}

}
