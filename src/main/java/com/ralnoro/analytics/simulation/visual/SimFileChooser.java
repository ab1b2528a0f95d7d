package com.ralnoro.analytics.simulation.visual;

import com.ralnoro.analytics.simulation.SimContext;

import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.Window;
import java.io.File;
import java.io.FileFilter;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * SimFileChooser provides a more controlled and intuitive way to save and open Simulation
 * files: projects, models, experiments, basic blocks and composite blocks. 
 * <p>The file type is specified in the {@link SimFileType} enumeration.</p>
 * 
 */
@SuppressWarnings("serial")
public class SimFileChooser extends JFileChooser {

	// File type enumeration
	public static enum SimFileType { 
		PROJECT,
		MODEL,
		EXPERIMENT,
		BASIC_BLOCK,
		COMPOUND_BLOCK 
	}
	
	/**
	 * Each icon is loaded once when the class loads, from a classpath resource found through
	 * SimContext.
	 */
	private static final ImageIcon PROJECT_ICON = new ImageIcon(SimContext.getResource("/com/ralnoro/analytics/simulation/resources/images/16x16/RectangleCascade.gif"));
	private static final ImageIcon MODEL_ICON = new ImageIcon(SimContext.getResource("/com/ralnoro/analytics/simulation/resources/images/16x16/ModelColor.gif"));
	private static final ImageIcon EXPERIMENT_ICON = new ImageIcon(SimContext.getResource("/com/ralnoro/analytics/simulation/resources/images/16x16/DesignOfExperiments.gif"));
	private static final ImageIcon BASIC_BLOCK_ICON = new ImageIcon(SimContext.getResource("/com/ralnoro/analytics/simulation/resources/images/16x16/shape088.gif"));
	private static final ImageIcon COMPOUND_BLOCK_ICON = new ImageIcon(SimContext.getResource("/com/ralnoro/analytics/simulation/resources/images/16x16/shape088.gif"));
	
	// The file type being edited
	private SimFileType fileType = SimFileType.PROJECT;
	// Simulation-specific file filter
	private javax.swing.filechooser.FileFilter simFileFilter = new SimFileFilter();
	
	/** A FileFilter for project files */
	private static final FileFilter PROJECT_FILE_FILTER = new FileFilter() {
		public boolean accept(File f) {
			if (f == null) {
				return false;
			}
			String name = f.getName();
			// Only these two exact names, with case ignored, mark a directory as a project
			// directory.
			return name.equalsIgnoreCase("project.xml") || name.equalsIgnoreCase("project.simprj");
		}
	};
	
	/**
	 * Default constructor for project files
	 */
	public SimFileChooser() {
		// Starts in the last opened directory, or the user's studio directory if none is recorded.
		// The type is null, so no filter is installed and the default rules apply.
		this((GUIPreferences.getLastOpenedDirectory() != null) ? GUIPreferences.getLastOpenedDirectory() : SimContext.USER_SIM_STUDIO_DIR.getPath(), null);
	}

	/**
	 * Default constructor for project files, given file path
	 * @param path String path to the location
	 */
	public SimFileChooser(String path) {
		this(path, null);
	}
	
	/**
	 * Constructor with the File to start in
	 * @param file the File to start in
	 */
	public SimFileChooser(File file) {
		this((file != null) ? file.getPath() : 
			(GUIPreferences.getLastOpenedDirectory() != null) ? GUIPreferences.getLastOpenedDirectory() :
				SimContext.USER_SIM_STUDIO_DIR.getPath(), null);
	}
	
	/**
	 * Constructor for a file type
	 * @param type the SimFileType
	 */
	public SimFileChooser(SimFileType type) {
		this((GUIPreferences.getLastOpenedDirectory() != null) ? GUIPreferences.getLastOpenedDirectory() : SimContext.USER_SIM_STUDIO_DIR.getPath(), type);
	}
	
	/**
	 * Constructor for a file type given path
	 * @param path the String path to open to
	 * @param type the SimFileType
	 */
	public SimFileChooser(String path, SimFileType type) {
		// This runs before the field initializers, so the overridden setCurrentDirectory sees a
		// null type and skips the project walk during construction.
		super(path);
		// A null type overrides the PROJECT default, leaving fileType null.
		setSimFileType(type);
		if (type != null) {
			addChoosableFileFilter(simFileFilter);
			// Hiding "All Files" leaves the simulation filter as the only choice.
			setAcceptAllFileFilterUsed(false);
		}
	}

	@Override
	public int showDialog(Component parent, String approveButtonText) throws HeadlessException {
		// Get the owning window of the parent component
		if ((parent != null) && (!(parent instanceof Window))) {
			parent = SwingUtilities.getWindowAncestor(parent);
		}
		// Default to application frame, if null
		if (parent == null) {
			parent = BaseDialog.getAppFrame();
		}
		return super.showDialog(parent, approveButtonText);
	}
	
	/**
     * Set the file type being edited
     * @param type the SimFileType
     */
    protected void setSimFileType(SimFileType type) {
    	fileType = type;
    }
    
    /**
     * Get the file type being edited
     * @return SimFileType the type of file
     */
    protected SimFileType getSimFileType() {
    	return fileType;
    }
	
    @Override
	public void setCurrentDirectory(File dir) {
    	// If the file type is a project file, and the specified directory is a project directory, then
    	// move up to the directory containing the project directory.
		if ((getSimFileType() != null) && (dir != null) && (dir.isDirectory()) && (getSimFileType().equals(SimFileType.PROJECT))) {
			// Walk up the parent directories while they contain a project file
			File projectDirectory = null;
			// Example, save dialog opened at /w/a/b where only b holds a project file: pass 1 sets
			// projectDirectory to b and dir to a; pass 2 finds nothing and stops. The selection is
			// approved in b, then a is shown.
			int iteration = 1;
			File previousDir = null;
			// The walk ends at a directory without a project file, after one step for non-save
			// dialogs, or when getParentFile returns null above the root.
			while ((dir != null) && (dir != previousDir)){
				previousDir = dir;
				File[] projectFiles = dir.listFiles(PROJECT_FILE_FILTER);
				if ((projectFiles != null) && (projectFiles.length > 0)) {
					// Only look for containing project directory if the starting directory isn't a project
					if (iteration == 1) {
						projectDirectory = dir;
					} else {
						// A project directory seen after the first pass is inside a chain of
						// projects, so nothing is approved there.
						projectDirectory = null;
					}
					dir = dir.getParentFile();
					// Keep walking up the tree only for a save dialog
					if (getDialogType() != JFileChooser.SAVE_DIALOG) {
						break;
					}
				} else {
					break;
				}
				iteration++;
			}

			// If the walk ran past the root, the current directory is left unchanged.
			if (dir != null) {
				if (projectDirectory != null) {
					// The order matters: the file is approved while the project directory is
					// current, and only then does the view move to its parent.
					super.setCurrentDirectory(projectDirectory);
					approveTheSelectedFile();
				}
				super.setCurrentDirectory(dir);
			}
		} else {
			super.setCurrentDirectory(dir);
		}
	}

	/**
     * Gets the file icon for the passed in file
     * @param f the file
     * @return ImageIcon the file icon
     */
    @Override
    public Icon getIcon(File f) {
    	Icon result = null;
		// A directory holding a project file shows the project icon; otherwise the extension
		// decides, with case ignored.
		if ((f != null) && (f.isDirectory())) {
			// Check for project directory
			Object[] projectFiles = f.listFiles(PROJECT_FILE_FILTER);
			if ((projectFiles != null) && (projectFiles.length > 0)) {
				result = PROJECT_ICON;
			}
		}
		if (result == null) {
			String name = f.getName().toLowerCase();
			if (name.endsWith(".simmdl")) {
				result = MODEL_ICON;
			} else if (name.endsWith(".simexp")) {
				result = EXPERIMENT_ICON;
			} else if (name.endsWith(".blk")) {
				result = BASIC_BLOCK_ICON;
			} else if (name.endsWith(".cblk")) {
				result = COMPOUND_BLOCK_ICON;
			}
		}
		if (result == null) {
			result = super.getIcon(f);
		}
		return result;
    }
	
    @Override
	public boolean accept(File f) {
		// Start from the default verdict; each type overrides it only for plain files, so
		// directories stay navigable.
		boolean acceptFile = super.accept(f);
		if (getSimFileType() != null) {
			String name = f.getName();
			switch (getSimFileType()) {
			case MODEL:
				if (!f.isDirectory()) {
					acceptFile = name.endsWith(".simmdl");
				}
				break;
			case EXPERIMENT:
				if (!f.isDirectory()) {
					acceptFile = name.endsWith(".simexp");
				}
				break;
			case BASIC_BLOCK:
				if (!f.isDirectory()) {
					acceptFile = name.endsWith(".blk");
					// A name with no dot is taken as typed without an extension and is accepted.
					// Example: "queue" becomes "queue.blk".
					if ((!acceptFile) && (name.indexOf(".") < 0)) {
						// When typing a new file path, use the suffix of the current file filter
						File newFile = new File(f.getPath() + ".blk");
						// Only the chooser's own selected file, compared by identity, is replaced,
						// and only when no such file exists on disk.
						if ((f == getSelectedFile()) && (!f.exists())) {
							setSelectedFile(newFile);
							f = newFile;
						}
						acceptFile = true;
					}
				}
				break;
			case COMPOUND_BLOCK:
				if (!f.isDirectory()) {
					acceptFile = name.endsWith(".cblk");
					// Same no-dot rule as basic blocks, with ".cblk". Example: "group" becomes
					// "group.cblk".
					if ((!acceptFile) && (name.indexOf(".") < 0)) {
						// When typing a new file path, use the suffix of the current file filter
						File newFile = new File(f.getPath() + ".cblk");
						if ((f == getSelectedFile()) && (!f.exists())) {
							setSelectedFile(newFile);
							f = newFile;
						}
						acceptFile = true;
					}
				}
				break;
			case PROJECT:
				// A project name that does not exist yet is accepted whatever the default filter
				// said.
				if (!f.exists()) {
					acceptFile = true;
				}
				// In a save dialog, refuse any name whose ancestor directory holds a project file,
				// so projects are never saved inside another project.
				if ((getSimFileType() == SimFileType.PROJECT) && (getDialogType() == JFileChooser.SAVE_DIALOG)) {
					// Walk up the directory tree looking for a containing project
					File dir = f.getParentFile();
					while ((acceptFile) && (dir != null)) {
						// Check for project directory
						Object[] projectFiles = dir.listFiles(PROJECT_FILE_FILTER);
						if ((projectFiles != null) && (projectFiles.length > 0)) {
							acceptFile = false;
						}
						dir = dir.getParentFile();
					}
				}
				break;
			}
		}
		return acceptFile;
	}

	@Override
	public void approveSelection() {
		approveTheSelectedFile();
	}
	
	private void approveTheSelectedFile() {
		File f = getSelectedFile();
		// Validate the file name. If invalid, display an error.
		if ((f != null) && (!this.accept(f))) {
			JOptionPane.showMessageDialog(this, "'" + f.getName() + "' is not a valid " + simFileFilter.getDescription() + " name", "Error", JOptionPane.ERROR_MESSAGE);
		} else {
			super.approveSelection();
			if (f != null) {
				// Store a selected directory itself, or a file's parent, for the next chooser to
				// open in.
				GUIPreferences.setLastOpenedDirectory((f.isDirectory()) ? f.getAbsolutePath() : f.getParent());
			}
		}
	}
	
	// Simulation-specific file filter
	private class SimFileFilter extends javax.swing.filechooser.FileFilter implements FileFilter {
		public boolean accept(File f) {
			if (f == null) {
				return false;
			}
			
			// Directories always pass so the user can browse into them.
			if (f.isDirectory()) {
				return true;
			}
			
			if (getSimFileType() == null) {
				return true;
			}

			boolean result = false;
			String name = f.getName();
			switch (getSimFileType()) {
			case PROJECT:
				result = (name.equalsIgnoreCase("project.simprj") || name.equalsIgnoreCase("project.xml"));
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

		public String getDescription() {
			String result = null;
			// A null type is described as a project, and the error message in
			// approveTheSelectedFile uses this text.
			if (getSimFileType() == null) {
				result = "Simulation Project";
			} else {
				switch (getSimFileType()) {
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
				default:
					result = "Simulation Project";
					break;
				}
			}
			return result;
		}
	}
}
