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

/**
 * File chooser for simulation project, model, experiment and block files
 *
 */
@SuppressWarnings("serial")
public class SimFileChooser extends JFileChooser
{
	/**
	 * The type selects the filter, the description and the acceptance rules.
	 */
	public enum SimFileType
	{
		PROJECT, MODEL, EXPERIMENT, BASIC_BLOCK, COMPOUND_BLOCK
	};

	private SimFileType _fileType = SimFileType.PROJECT;
	private Component _fileListComponent;

	static private ImageIcon PROJECT_ICON;
	static private ImageIcon MODEL_ICON;
	static private ImageIcon EXPERIMENT_ICON;
	static private ImageIcon BASIC_BLOCK_ICON;
	static private ImageIcon COMPOUND_BLOCK_ICON;

	/**
	 * Icons are loaded once per class from the working directory. Basic and compound blocks use
	 * the same image.
	 */
	static
	{
		Toolkit toolKit = Toolkit.getDefaultToolkit();
		String imgDir = System.getProperty("user.dir") + "/resources/images/16x16/";
		PROJECT_ICON = new ImageIcon(toolKit.getImage(imgDir + "RectangleCascade.gif"));
		MODEL_ICON = new ImageIcon(toolKit.getImage(imgDir + "ModelColor.gif"));
		EXPERIMENT_ICON = new ImageIcon(toolKit.getImage(imgDir + "DesignOfExperiments.gif"));
		BASIC_BLOCK_ICON = new ImageIcon(toolKit.getImage(imgDir + "shape088.gif"));
		COMPOUND_BLOCK_ICON = new ImageIcon(toolKit.getImage(imgDir + "shape088.gif"));
	}


	/**
	 * Main constructor
	 * @param currentDirectoryPath The directory to display when the file chooser is first presented to the user.
	 */
	public SimFileChooser(String currentDirectoryPath, SimFileType type)
	{
		super(currentDirectoryPath);
		setSimFileType(type);
		// With the accept-all filter turned off, the chooser offers only the filter for the
		// current type.
		addChoosableFileFilter(_simFileFilter);
		setAcceptAllFileFilterUsed(false);

		// Finds the file list through the internal FilePane layout: its first child panel, then
		// that panel's first scroll pane, then the view. If anything differs or throws, the field
		// stays null, and approveSelection then never navigates into a directory.
		try
		{
			_fileListComponent = null;
			for (Component component : this.getComponents())
			{
				if (component.getClass().equals(FilePane.class))
				{
					FilePane filePane = (FilePane) component;
					JPanel filePanel = (JPanel)filePane.getComponent(0);
					JScrollPane scrollPane = (JScrollPane)filePanel.getComponent(0);
					_fileListComponent = scrollPane.getViewport().getView();
					break;
				}
			}
		}
		catch(Throwable t)
		{
			//ignore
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

	/**
	 * Change the directory presented to the user. For projects, a directory containing a project file
	 * is not entered; the chooser moves to its parent instead.
	 * @param	dir the new selected directory
	 */
	@Override
	public void setCurrentDirectory(File dir)
	{
		// The type is null until field initializers have run, so a call made from the JFileChooser
		// constructor takes the plain path.
		if (getSimFileType() != null && dir != null && dir.isDirectory() && getSimFileType().equals(SimFileType.PROJECT))
		{
			//in a save dialog, climb out of all enclosing project directories;
			//otherwise move only to the parent of the project directory
			File projectDirectory = null;
			// Iteration 1 is the starting directory. Only a project found there is remembered.
			int iteration = 1;
			// Stops when dir becomes null or does not change. In a save dialog it climbs while
			// each directory holds a project file. Example: saving at /a/p where both /a and /a/p
			// hold projects ends at / with nothing approved. Opening at /a/p shows /a/p, approves
			// it, then moves to /a.
			for (File dir0 = null;dir != null && dir != dir0;)
			{
				dir0 = dir;
				final File[] ds = dir.listFiles(_projectFileFilter);
				if (ds != null && ds.length > 0)
				{
					if (iteration == 1)
					{
						//found a project at the starting directory
						projectDirectory = dir;
					}
					else
					{
						// The start sits inside an enclosing project, so nothing is approved
						// automatically.
						projectDirectory = null;
					}

					dir = dir.getParentFile();
					if (getDialogType() != SAVE_DIALOG)
					{
						break;
					}
				}
				else
				{
					break;
				}

				iteration++;
			}

			// dir is null only after climbing past the root; in that case the current directory is
			// left unchanged.
			if (dir != null)
			{
				if (projectDirectory != null)
				{
					//need to have the chooser directory set to the actual project directory first
					//so the user can see exactly which project he/she is opening
					super.setCurrentDirectory(projectDirectory);
					// This goes through accept, so an unacceptable selection produces the error
					// dialog instead of approval.
					approveTheSelectedFile();
				}

				//move/set to the parent (or doesnt exist) directory
				super.setCurrentDirectory(dir);
			}
		}
		else
		{
			super.setCurrentDirectory(dir);
		}
	}

	 @Override
	 public Icon getIcon(File f)
	 {
	 	Icon result = null;
        // A directory holding a project file gets the project icon before any extension check.
        if (f != null && f.isDirectory())
        {
            Object[] ds = f.listFiles(_projectFileFilter);
            if (ds != null && ds.length > 0)
            {
            	result = PROJECT_ICON;
            }
        }

        if (result == null)
        {
            String name = f.getName();
            if (name.endsWith(".simmdl"))
        	{
        		result = MODEL_ICON;
			}
			else if (name.endsWith(".simexp"))
			{
				result = EXPERIMENT_ICON;
			}
			else if (name.endsWith(".blk"))
			{
				result = BASIC_BLOCK_ICON;
			}
			else if (name.endsWith(".cblk"))
			{
				result = COMPOUND_BLOCK_ICON;
			}
        }

        if (result == null)
        {
        	// Anything unrecognised falls back to the look-and-feel icon.
        	result = super.getIcon(f);
        }

		return result;
	 }


	/**
	 *	Overrides the accept method of <code>JFileChooser</code>.
	 * @param f The file to check acceptance for. The method may optionally change the file name
	 * to conform with an acceptable file naming convention. This can be used to ensure a file is not
	 * created without some type of appropriate file extension.
	 * @return Whether the file is considered "Acceptable" in the file browse dialog
	 */
	@Override
	public boolean accept(File f)
	{
		// Starts from the active filter's answer; each type below may override it, but a directory
		// keeps that answer so it can still be browsed.
		boolean result = super.accept(f);
		String name = f.getName();

		switch (getSimFileType())
		{
			case PROJECT:
			{
				//a file that doesn't exist yet is acceptable as a new project
				if (f.exists() == false)
				{
					result = true;
				}

				if (getSimFileType() == SimFileType.PROJECT && getDialogType() == JFileChooser.SAVE_DIALOG)
				{
					//when saving, don't allow a project inside another project, for example
					//projectdir/model1/project.xml
					for (File dir = f.getParentFile(); result && dir != null; dir = dir.getParentFile())
					{
						Object[] ds = dir.listFiles(_projectFileFilter);
						if (ds != null && ds.length > 0)
						{
							result = false;
						}
					}
				}
				break;
			}

			case MODEL:
			{
				if (!f.isDirectory())
				{
					result = name.endsWith(".simmdl");
				}
				break;
			}

			case EXPERIMENT:
			{
				if (!f.isDirectory())
				{
					result = name.endsWith(".simexp");
				}
				break;
			}

			case BASIC_BLOCK:
			{
				if (!f.isDirectory())
				{
					result = name.endsWith(".blk");
					// Only names with no dot at all are extended. "b1" becomes "b1.blk", but
					// "b1.v2" is rejected. Only the selected file (the same object) switches to the
					// new name, and only when no such file exists on disk. Either way the file is
					// accepted.
					if (result == false && name.indexOf(".") < 0)
					{
						//auto-append ".blk" onto the selected filename
						File newFile = new File(f.getPath() + ".blk");
						if (f == getSelectedFile() && f.exists() == false)
						{
							//no such file. If the user selected this file, set it to the new name
							if (f == getSelectedFile())
							{
								setSelectedFile(newFile);
								f = newFile;
							}
						}
						result = true;
					}
				}
				break;
			}

			case COMPOUND_BLOCK:
			{
				if (!f.isDirectory())
				{
					result = name.endsWith(".cblk");
					// Same rule as basic blocks, using ".cblk".
					if (result == false && name.indexOf(".") < 0)
					{
						//auto-append ".cblk" onto the selected filename
						File newFile = new File(f.getPath() + ".cblk");
						if (f == getSelectedFile() && f.exists() == false)
						{
							//no such file. If the user selected this file, set it to the new name
							if (f == getSelectedFile())
							{
								setSelectedFile(newFile);
								f = newFile;
							}
						}
						result = true;
					}
				}
				break;
			}
		}

		return result;
	}

	/**
	 * Implements a custom approveSelection.
	 */
	@Override
	public void approveSelection()
	{
		// Approving a directory while the file list has focus enters that directory rather than
		// approving it. The overridden setCurrentDirectory applies, so project rules still hold.
		if (isDirectorySelectionEnabled() && getSelectedFile().isDirectory() &&
			_fileListComponent != null && _fileListComponent.isFocusOwner())
		{
			setCurrentDirectory(getSelectedFile());
			return;
		}

		approveTheSelectedFile();
	}

	/**
	 * Approves the selected file, or shows an error if it is not acceptable.
	 */
	private void approveTheSelectedFile()
	{
	    File f = getSelectedFile();
	    // A null selection goes straight to the normal approval.
	    if (f != null && !accept(f))
	    {
			JOptionPane.showMessageDialog(this, "'" + f.getName() + "' is not a valid " + _simFileFilter.getDescription() + " name", "Error", JOptionPane.ERROR_MESSAGE);
	    }
	    else
	    {
			super.approveSelection();
	    }
	}


	/**
	 * Implements both filter interfaces so the one object can filter the chooser and also be
	 * passed to listFiles.
	 */
	private class SimFileFilter extends javax.swing.filechooser.FileFilter implements java.io.FileFilter
	{
		@Override
		public boolean accept(File f)
		{
			if (f == null)
			{
				return false;
			}
			else if (f.isDirectory() || SimFileChooser.this.getSimFileType() == null)
			{
				// Directories always pass so they stay navigable. A null type accepts every file.
				return true;
			}

			boolean result = false;
			String name = f.getName();

			switch (SimFileChooser.this.getSimFileType())
			{
				case PROJECT:
					// Project file names match regardless of case; the other extensions are
					// case-sensitive.
					result = name.equalsIgnoreCase("project.simprj") ||
							 name.equalsIgnoreCase("project.xml");
					break;

				case MODEL:
					result = name.endsWith(".simmdl");
					break;

				case EXPERIMENT:
					result = name.endsWith(".simexp");
					break;

				case BASIC_BLOCK:
					result = name.endsWith(".blk");
					break;

				case COMPOUND_BLOCK:
					result = name.endsWith(".cblk");
					break;
			}

			return result;
		}


		@Override
		public String getDescription()
		{
			String result;
			if (SimFileChooser.this.getSimFileType() == null)
			{
				result = "Simulation Project";
			}
			else
			{
				switch (SimFileChooser.this.getSimFileType())
				{
					case MODEL:
						result = "Simulation Model";
						break;

					case EXPERIMENT:
						result = "Simulation Experiment";
						break;

					case BASIC_BLOCK:
						result = "Simulation Basic Block";
						break;

					case COMPOUND_BLOCK:
						result = "Simulation Compound Block";
						break;

					case PROJECT:
					default:
						result = "Simulation Project";
						break;
				}
			}

			return result;
		}
	}

	private javax.swing.filechooser.FileFilter _simFileFilter = new SimFileFilter();

	/**
	 * Static and shared by setCurrentDirectory, getIcon and accept. It recognises the same two
	 * names as the PROJECT case of SimFileFilter.
	 */
	static private FileFilter _projectFileFilter =
		new FileFilter()
		{
			public boolean accept(File f)
			{
				if (f == null)
				{
					return false;
				}

				String name = f.getName();
				return name.equalsIgnoreCase("project.xml") ||
					    name.equalsIgnoreCase("project.simprj");
			}
		};
}
