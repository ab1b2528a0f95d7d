/*
 * Command that lets the user pick a file and load it into the code editor. It works out the
 * current file, builds a map of filter labels to extensions (an all-files entry plus each default
 * extension), and asks getFileChooser for a chooser. A Swing JFileChooser and a
 * WorkspaceFileChooser are each set to files only and shown. On approval the file is stored in a
 * static field read through lastOpenedFile and passed to setCodeEditorFile. Subclasses change the
 * chooser and the starting file through the two protected hooks.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmp.sasio.IFilerefFile;
import com.ralnoro.analytics.cmp.ui.filechooser.WorkspaceFileChooser;
import com.ralnoro.analytics.risk.c_shared.util.FileFilterFactory;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.components.EnhancedCodeEditor;
import com.ralnoro.editor.CodeEditor;
import com.ralnoro.swing.visuals.remotefileselector2.BaseRemoteFileSelectorPanel;

import java.io.File;
import java.util.EventObject;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class CodeEditorOpenCommand extends CodeEditorCommand
{
	/**
	 * Shared by every instance and subclass; the server open command reads it through
	 * lastOpenedFile to pick a starting directory.
	 */
	private static File _lastOpenedFile;
	public static final String RBKEY = "CodeEditorOpenCommand.";
	private final static ResourceBundle RB = ResourceManager
			.getResourceBundle(CodeEditorOpenCommand.class);

	@Override
    protected void doCodeEditorCommand(EventObject e, Object context) throws Exception
	{
		
		// The cast requires the prompt's editor to be an EnhancedCodeEditor; a plain CodeEditor
		// throws ClassCastException.
		EnhancedCodeEditor ce = (EnhancedCodeEditor)getCodeEditor();
		getCodeEditorPrompt();
		File file = getCurrentFile(ce);

		String[] extensions = getExtensions();

		// A TreeMap keeps the entries sorted by key, so the chooser receives the all-files label
		// and the extensions in key order rather than insertion order.
		Map fm = new TreeMap();
		if (extensions != null)
		{
			fm.put(RB.getString(RBKEY + "allFiles"), "*");
			for (int i = 0; i < extensions.length; i++)
			{
				fm.put(extensions[i], extensions[i]);
			}
		}
		
		String initialLoc = null;
		if (file != null)
		{
			// The current file's parent directory becomes the chooser's starting location; with no
			// current file, the location stays null.
			initialLoc = file.getParentFile().getAbsolutePath();
		}
		Object objChooser = getFileChooser(initialLoc, fm);
		boolean setit = false;
		// Any chooser that is not a JFileChooser is cast to WorkspaceFileChooser, so an override
		// of getFileChooser must return one of these two types.
		if (objChooser instanceof JFileChooser )
		{
			JFileChooser fc = (JFileChooser)objChooser;
			fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
			if (extensions != null)
			{
				FileFilter[] filters = new FileFilter[extensions.length];
				for (int i = 0; i < filters.length; i++)
				{
					filters[i] = FileFilterFactory.getFileChooserFilter(extensions[i]);
				}

				for (int i = 0; i < filters.length; i++)
				{
					fc.addChoosableFileFilter(filters[i]);
				}
				fc.setFileFilter(filters[0]);
			}
			fc.setSelectedFile(file);
			// Only an approve result marks the file for loading; cancelling leaves setit false and
			// the editor untouched.
			if (fc.showOpenDialog(ce) == JFileChooser.APPROVE_OPTION)
			{
				file = fc.getSelectedFile();
				setit = true;
			}
		}
		else
		{
			WorkspaceFileChooser  fc = (WorkspaceFileChooser)objChooser;
			fc.setSelectionMode(BaseRemoteFileSelectorPanel.FILES_ONLY);
			if (file != null)
			{
				// The workspace chooser is seeded with the file's bare name, not its path.
				String[] fileSelections = new String[1];
				fileSelections[0] = file.getName();
				fc.setFileSelections(fileSelections);
			}
			if (fc.showOpenDialog(ce))
			{
				file = fc.getSelectedFile();
				setit = true;
			}
		}

		if (setit)
		{
			// Recorded before loading, so the file is remembered even if setCodeEditorFile reports
			// an error while opening it.
			_lastOpenedFile = file;
			this.setCodeEditorFile(file);
		}

	}
	
	/**
	 * Override to substitute your own file selector dialog
	 * 
	 * @param initialLoc
	 * @param extensions
	 */
	protected Object getFileChooser(String initialLoc, Map extensions)
	{
		// just return a JFileChooser
		return new JFileChooser();
	}
	
	/**
	 * Override to support UNC and other file protocols as needed
	 * @param ce CodeEditor to obtain file from
	 */
	protected File getCurrentFile(CodeEditor ce)
	{
		File file = null;
		if (ce instanceof EnhancedCodeEditor)
		{
			file = ((EnhancedCodeEditor)ce).getFile();
		}
		
		// A plain local file, or null, is returned as is; only an IFilerefFile goes on to the
		// home-directory fallback.
		if (!(file instanceof IFilerefFile))
		{
			return file;
		}

		// fall back to the editor's file name, placed in the user's home directory
		String filename = ce.getFilename();
		file = filename != null ? new File(filename) : null;
		if (file != null)
		{
			// Example: an editor file name of reports/job.sas becomes job.sas inside the user's
			// home directory.
			file = new File(System.getProperty("user.home"), file.getName());
		}
		
		return file;

	}

	public static File lastOpenedFile()
	{
		return _lastOpenedFile;
	}

}
