/*
 * Specialises the Swing file chooser for simulation files: projects are recognised by a
 * project.simprj or project.xml file, models, experiments and blocks by extension. SimFileFilter
 * is the only filter offered, so it decides what the list shows. accept adds the stricter
 * save-time rules and getIcon picks custom icons. setCurrentDirectory and approveSelection route
 * through approveTheSelectedFile, which checks accept and shows an error dialog instead of
 * approving. The list view found in the constructor lets approveSelection tell a directory
 * double-click from an approval.
 */
package com.ralnoro.analytics.simulation.app.visual;

import java.awt.Component;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileFilter;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import sun.swing.FilePane;

public class SimFileChooser extends JFileChooser
{
	public enum SimFileType {PROJECT, MODEL, EXPERIMENT, BASIC_BLOCK, COMPOUND_BLOCK}
	private SimFileType                 _fileType             = SimFileType.PROJECT;
	private Component                  _fileListComponent;
	private static ImageIcon         PROJECT_ICON;
	private static ImageIcon         MODEL_ICON;
	private static ImageIcon         EXPERIMENT_ICON;
	private static ImageIcon         BASIC_BLOCK_ICON;
	private static ImageIcon         COMPOUND_BLOCK_ICON;
	
	/**
	 * Directories always pass so the user can still navigate. Project files match by whole name,
	 * ignoring case. The other types match by a case-sensitive suffix, so "a.SIMMDL" is rejected
	 * for MODEL.
	 */
	private class SimFileFilter extends javax.swing.filechooser.FileFilter implements FileFilter
	{
		public boolean accept(File f)
		{
			boolean result = false;
			if (f == null) return false;
			if (f.isDirectory()) return true;
			// With no type set every file is shown.
			if (getSimFileType() == null) return true;
			String name = f.getName();
			switch (getSimFileType())
			{
			case PROJECT: result = name.equalsIgnoreCase("project.simprj")||name.equalsIgnoreCase("project.xml"); break;
			case MODEL: result = (name.endsWith(".simmdl")); break;
			case EXPERIMENT: result = (name.endsWith(".simexp")); break;
			case BASIC_BLOCK: result = (name.endsWith(".blk")); break;
			case COMPOUND_BLOCK: result = (name.endsWith(".cblk")); break;
			}
			return result;
		}
		public String getDescription()
		{
			String result;
			// A null type uses the project description, the same as the PROJECT case.
			if (getSimFileType() == null)
			{
				result = "Simulation Project";
			}
			else switch (getSimFileType())
			{
			case MODEL: result = "Simulation Model"; break;
			case EXPERIMENT: result = "Simulation Experiment"; break;
			case BASIC_BLOCK: result = "Simulation Basic Block"; break;
			case COMPOUND_BLOCK: result = "Simulation Compound Block"; break;
			default: result = "Simulation Project"; break;
			}
			return result;
		}
	}
	private javax.swing.filechooser.FileFilter _simFileFilter = new SimFileFilter();
	
	public SimFileChooser(String dir, SimFileType type)
	{
		super(dir);
		setSimFileType(type);
		addChoosableFileFilter(_simFileFilter);
		// Turning off the accept-all filter leaves SimFileFilter as the only choice, and
		// super.accept consults it.
		setAcceptAllFileFilterUsed(false);
		
		try
		{
			// This code relies on internal implementation of JFileChooser. 
			// It can break if JFileChooser implementation is modified.
			_fileListComponent = null;
			// The list view is stored so approveSelection can check whether it owns the focus.
			for(Component c : getComponents())
				if (c.getClass().equals(FilePane.class))
				{
					FilePane filePane = (FilePane)c;
					JPanel filePanel = (JPanel)filePane.getComponent(0);
					JScrollPane scrollPane = (JScrollPane)filePanel.getComponent(0);
					_fileListComponent = scrollPane.getViewport().getView();
					return;
				}
		}
		catch (Throwable t)
		{
			// Intentionally don't do anything.
			// If there is an error, _fileListComponent will be set to null.
			// This means that approveSelection() will not allow selection of
			// directories when the files list has the focus.
		}
	}
	protected void setSimFileType(SimFileType type)
	{
		_fileType = type;
	}
	protected SimFileType getSimFileType()
	{
		return _fileType;
	}
	public void setCurrentDirectory(File dir)
	{
		// If we are looking for a project, then search up directory tree until we find the project root
		// or run out of directory tree.
		if ((getSimFileType() != null) && (dir != null) && dir.isDirectory() && getSimFileType().equals(SimFileType.PROJECT))
		{
			// The loop climbs while each directory holds a project file. For an open dialog it
			// stops after the first step. Example: open on /w/p where p holds project.xml.
			// projectDirectory becomes /w/p and dir becomes /w. For a save dialog it keeps
			// climbing, and projectDirectory is cleared once a second project level is passed.
			File projectDirectory = null;
			int iteration = 1;
			File dir0 = null;
			while (dir != null && dir != dir0)
			{
				dir0 = dir;
				File[] ds = dir.listFiles(_projectFileFilter);
				if ((ds == null) || (ds.length <= 0)) break;
				if (iteration == 1) projectDirectory = dir;
				else projectDirectory = null;
				dir = dir.getParentFile();
				if (getDialogType() != JFileChooser.SAVE_DIALOG) break;
				iteration++;
			}
			// If the climb ran past the root, dir is null and the current directory is left
			// unchanged. When a single project directory was found, it is set briefly so the
			// selection can be approved before moving to its parent.
			if (dir != null)
			{
				if (projectDirectory != null)
				{
					super.setCurrentDirectory(projectDirectory);
					approveTheSelectedFile();
				}
				super.setCurrentDirectory(dir);
			}
		}
		else super.setCurrentDirectory(dir);
	}
	public Icon getIcon(File f)
	{
		Icon result = null;
		if ((f != null) && f.isDirectory())
		{
			// A directory holding a project file gets the project icon ahead of any name-based
			// icon.
			Object ds[] = f.listFiles(_projectFileFilter);
			if ((ds != null) && (ds.length > 0)) 
				result = PROJECT_ICON;
		}
		
		if (result == null)
		{
			String name = f.getName();
			if (name.endsWith(".simmdl"))
				result = MODEL_ICON;
			else if (name.endsWith(".simexp"))
				result = EXPERIMENT_ICON;
			else if (name.endsWith(".blk"))
				result = BASIC_BLOCK_ICON;
			else if (name.endsWith(".cblk"))
				result = COMPOUND_BLOCK_ICON;
		}
		
		if (result == null) result = super.getIcon(f);
		return result;
	}
	public boolean accept(File f)
	{
		// Starts from the chooser's filter result, then each type may override it.
		boolean result = super.accept(f);
		String name = f.getName();
		switch (getSimFileType())
		{
		case PROJECT:
			// A project name that does not yet exist is accepted, so new projects can be saved.
			if (!f.exists()) result = true;
			
			// If we are saving a project, make sure that it is not placed
			// below another project in the directory tree.
			if (
					(getSimFileType().equals(SimFileType.PROJECT)) &&
					(getDialogType() == JFileChooser.SAVE_DIALOG)
			)
				for (
						File dir = f.getParentFile();
						result && (dir != null);
						dir = dir.getParentFile()
				)
				{
					// Walks every ancestor of f. Example: saving /a/b/project.simprj is rejected
					// when /a holds project.xml, so projects cannot nest.
					Object[] ds = dir.listFiles(_projectFileFilter);
					if ((ds != null) && (ds.length > 0))
					{
						result = false;
						break;
					}
				}
			
			break;
		case MODEL: if (!f.isDirectory()) result = name.endsWith(".simmdl"); break;
		case EXPERIMENT: if (!f.isDirectory()) result = name.endsWith(".simexp"); break;
		case BASIC_BLOCK: if (!f.isDirectory())
		{
			result = name.endsWith(".blk");
			// A name without a dot is accepted and gets the extension. Example: "Queue" becomes
			// "Queue.blk" when it is the selected file and no such file exists on disk.
			if (! result && name.indexOf(".") < 0)
			{
				File newFile = new File(f.getPath() + ".blk");
				if (f == getSelectedFile() && !f.exists())
				{
					setSelectedFile(newFile);
					f = newFile;
				}
				result = true;
			}
		}
		break;
		case COMPOUND_BLOCK: if (!f.isDirectory())
		{
			result = name.endsWith(".cblk");
			// Same rule as the basic block case, using the .cblk extension.
			if (! result && name.indexOf(".") < 0)
			{
				File newFile = new File(f.getPath() + ".cblk");
				if (f == getSelectedFile() && !f.exists())
				{
					setSelectedFile(newFile);
					f = newFile;
				}
				result = true;
			}
		}
		break;
		}
		
		return result;
	}
	/**
	 * When directory selection is enabled and the file list has focus, choosing a directory moves
	 * into it instead of returning it. If the list view was not found, directories are approved
	 * directly.
	 */
	public void approveSelection()
	{
		if (
				isDirectorySelectionEnabled() && 
				getSelectedFile().isDirectory() &&
				_fileListComponent != null && 
				_fileListComponent.isFocusOwner()
		)
			setCurrentDirectory(getSelectedFile());
		else approveTheSelectedFile();
	}
	private void approveTheSelectedFile()
	{
		File f = getSelectedFile();
		// A null selection skips validation and goes straight to the base approval.
		if ((f != null) && !accept(f))
		{
			JOptionPane.showMessageDialog(
					this, 
					"'" + f.getName() + "' is not a valid " + _simFileFilter.getDescription() + " name", 
					"Error", 
					JOptionPane.ERROR_MESSAGE
			);
		}
		else super.approveSelection();
	}
	
	/**
	 * Shared, stateless filter used to detect project directories by their marker file.
	 */
	private static FileFilter _projectFileFilter = new FileFilter()
	{
		public boolean accept(File f)
		{
			if (f == null) return false;
			String name = f.getName();
			return name.equalsIgnoreCase("project.xml") || name.equalsIgnoreCase("project.simprj");
		}
	};
	static{
		Toolkit toolKit = Toolkit.getDefaultToolkit();
		// Icons load from paths under the working directory, so launching from elsewhere changes
		// which files are read.
		String imageDir = System.getProperty("user.dir") + "/resources/images/16x16/";
		PROJECT_ICON = new ImageIcon(toolKit.getImage(imageDir + "RectangleCascade.gif"));
		MODEL_ICON = new ImageIcon(toolKit.getImage(imageDir + "ModelColor.gif"));
		EXPERIMENT_ICON = new ImageIcon(toolKit.getImage(imageDir + "DesignOfExperiments.gif"));
		BASIC_BLOCK_ICON = new ImageIcon(toolKit.getImage(imageDir + "shape088.gif"));
		COMPOUND_BLOCK_ICON = new ImageIcon(toolKit.getImage(imageDir + "shape088.gif"));
	}
}
