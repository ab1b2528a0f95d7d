/*
 * Provides a single shared window for browsing project folders and projects and for opening,
 * creating and deleting them from a toolbar. A ProjectSelector built from the root folder fills
 * the centre, and a location combo box lists the root and its direct subfolders. A tree selection
 * runs an item listener that enables the toolbar actions that fit the selected object and moves
 * the combo box to the matching entry. Choosing a combo entry selects the matching tree path. The
 * updateUI flag stops these two directions from feeding each other: it is false during
 * construction and while the combo box is set from code.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.ProjectFolder;
import com.ralnoro.analytics.eminer.ResourceAlreadyExistsException;
import com.ralnoro.analytics.eminer.exception.ResourceNotFoundException;
import com.ralnoro.analytics.eminer.visuals.actions.ProjectAction;
import com.ralnoro.apps.session.ApplicationException;
import com.ralnoro.apps.session.AuthorizationException;
import com.ralnoro.apps.session.PlatformException;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class ProjectsWindow extends JFrame {
	// components
	private ProjectSelector projectSelector;
	private MiningProject miningProject;
	
	// toolbar
	private JToolBar toolbar;
	private JPanel topPanel;
	
	// locationpanel
	private JPanel locationPanel;
	private JLabel locationLabel;
	private JComboBox locationComboBox;
	
	// actions
	private Action projectsAction, backAction, upOneLevelAction,
		newFolderAction, deleteObjectAction, newProjectAction,
		openProjectAction, refreshAction;
	
	// data model
	private DefaultComboBoxModel boxModel;
	/**
	 * While false, selectFolder ignores combo box actions.
	 */
	private boolean updateUI = false; 
	
	private static ProjectsWindow instance;
	
	/**
	 * Creates a new instance of ProjectsWindow
	 */
	public ProjectsWindow() throws Exception {
		super(RB.getString("titles.projects.window.txt"));

		setSize(600, 500);
		setIconImage(new ImageIcon(ImageLoader.getIcon("EnterpriseMinerApp.gif", 16)).getImage());	
		// Closing only hides the frame, so the instance kept by getInstance can be shown again
		// with its state intact.
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());
		
		projectsAction = new AbstractAction("Projects", new ImageIcon(ImageLoader.getIcon("Projects.gif", 16))) {
			public void actionPerformed(ActionEvent ae) {
				selectRoot();
			}
		};
		
		backAction = new AbstractAction("Back", new ImageIcon(ImageLoader.getIcon("ArrowBlueLeft.gif", 16))) {
			public void actionPerformed(ActionEvent ae) {
				back();
			}
		};
		
		upOneLevelAction = new AbstractAction("Up One Level", new ImageIcon(ImageLoader.getIcon("UpOneLevel.gif", 16))) {
			public void actionPerformed(ActionEvent ae) {
                upOneLevel();
            }
        };
         
        deleteObjectAction = new AbstractAction("Delete", new ImageIcon(ImageLoader.getIcon("Delete1.gif", 16))) {
            public void actionPerformed(ActionEvent ae) {
                deleteObject();
            }
        };
		
		openProjectAction = new AbstractAction("Open", new ImageIcon(ImageLoader.getIcon("OpenProject.gif", 16))) {
			public void actionPerformed(ActionEvent ae) {
				onOK();
			}
		};
		
        // Reloads the selector's contents, then moves the selection to the first displayed row.
        refreshAction = new AbstractAction("Refresh", new ImageIcon(ImageLoader.getIcon("Refresh1.gif", 16))) {
            public void actionPerformed(ActionEvent ae) {
                projectSelector.repopulate();
                selectRoot();
            }
        };

	newProjectAction = new AbstractAction("New", new ImageIcon(ImageLoader.getIcon("NewProject.gif", 16))) {
			public void actionPerformed(ActionEvent ae) {
				newProject();
			}
		};
        
        newFolderAction = new AbstractAction("New Folder", new ImageIcon(ImageLoader.getIcon("NewFolder1.gif", 16))) {
            public void actionPerformed(ActionEvent ae) {
                newFolder();
            }
        };

		// create toolbar
		JButton projectsButton = new JButton(projectsAction);
		JButton newProjectButton = new JButton(newProjectAction);
		JButton openProjectButton = new JButton(openProjectAction);
		JButton backButton = new JButton(backAction);
		JButton upOneLevelButton = new JButton(upOneLevelAction);
        JButton newFolderButton = new JButton(newFolderAction);
        JButton deleteObjectButton = new JButton(deleteObjectAction);
        JButton refreshButton = new JButton(refreshAction);
		
		toolbar = new JToolBar();
		toolbar.setPreferredSize(new Dimension(10, 30));
		toolbar.setFloatable(false);
		toolbar.add(projectsButton);
		toolbar.add(newProjectButton);
		toolbar.add(openProjectButton);
		toolbar.addSeparator();
		toolbar.add(backButton);
		toolbar.add(upOneLevelButton);
		toolbar.addSeparator();
		toolbar.add(newFolderButton);
		toolbar.add(deleteObjectButton);
		toolbar.add(refreshButton);
		
		// create location panel
		locationLabel = new JLabel("Location:");
		locationComboBox = new JComboBox();
        // Runs on every combo box selection change, including ones made from code; selectFolder
        // relies on updateUI to skip those.
        locationComboBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    selectFolder();
                }
            });
		
		locationPanel = new JPanel();
		locationPanel.setLayout(new BorderLayout());
		locationPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		locationPanel.add(locationLabel, BorderLayout.WEST);
		locationPanel.add(locationComboBox, BorderLayout.CENTER);
		
		topPanel = new JPanel();
		topPanel.setLayout(new BorderLayout());
		topPanel.add(toolbar, BorderLayout.NORTH);
		topPanel.add(locationPanel, BorderLayout.CENTER);
		
		getContentPane().add(topPanel, BorderLayout.NORTH);
		
		// create project selector and populate from root context
		projectSelector = ProjectSelector.createProjectSelector(Main.em.getProjectFolder("/"));
		getContentPane().add(projectSelector, BorderLayout.CENTER);

		// insert tree objects into the combo box model
		TreeModel model = projectSelector.getTree().getModel();
		
		// createLocationComboBoxModel also stores the model in the boxModel field, which
		// updateLocationComboBox searches; this local refers to the same object.
		DefaultComboBoxModel boxModel = createLocationComboBoxModel(model);
		locationComboBox.setModel(boxModel);

		projectSelector.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					// Only events with ID 2 open the selected object; other action events from the
					// selector are ignored.
					if (ae.getID() == 2) {
						onOK();
					}
				}	
			});
		
		projectSelector.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ie) {
				// The six toggled actions all start disabled and are re-enabled below by the type
				// of the selection, so a null selection leaves them off. projectsAction and
				// refreshAction are never toggled.
				newProjectAction.setEnabled(false);
				openProjectAction.setEnabled(false);
				backAction.setEnabled(false);
				upOneLevelAction.setEnabled(false);
				newFolderAction.setEnabled(false);
				deleteObjectAction.setEnabled(false);
				
				Object o = projectSelector.getSelectedObject();
				if (o == null) {
                    return;
                }
				
				// A project enables every toggled action, including Open, which no other branch
				// enables.
				if (o instanceof MiningProject) {
					newProjectAction.setEnabled(true);
					openProjectAction.setEnabled(true);
					backAction.setEnabled(true);
					upOneLevelAction.setEnabled(true);
					newFolderAction.setEnabled(true);
					deleteObjectAction.setEnabled(true);
				}
				else if (o instanceof ProjectFolder) {
					ProjectFolder f = (ProjectFolder) o;
					
					// updating the location combo box if its the root context 
					if (projectSelector.getTree().getModel().getRoot() == o) {
						updateLocationComboBox(RB.getString("labels.projects.txt"));		
					}
					else {
						// Matching is by display name, and the box holds only the root and its
						// direct subfolders. A deeper folder therefore leaves the box unchanged
						// unless its name matches one of those entries.
						updateLocationComboBox(f.getName());
						newProjectAction.setEnabled(true);
						backAction.setEnabled(true);
						upOneLevelAction.setEnabled(true);
						newFolderAction.setEnabled(true);
						// A folder without a parent cannot be deleted, which matches the check in
						// deleteObject.
						deleteObjectAction.setEnabled(f.getParent() != null);
					}
				}
			}
		});
		
		VisualUtilities.center(this);
		
		// Set last so that combo box actions during setup do not select tree paths.
		updateUI = true;
	}
	
    private void selectRoot() {
        projectSelector.getTree().setSelectionPath(projectSelector.getTree().getPathForRow(0));
    }
    
	private void back() {
		projectSelector.goBack();
	}
	
	private void upOneLevel() {
		// Relies on the item listener disabling this action when nothing or the root folder is
		// selected, since a null selection path would fail here.
		TreePath path = projectSelector.getTree().getSelectionPath();
		projectSelector.goTo(path.getParentPath());
    }
	
	private DefaultComboBoxModel createLocationComboBoxModel(TreeModel model) {
		// insert tree objects into the combo box model
		boxModel = new DefaultComboBoxModel();
		ProjectFolder root = (ProjectFolder) model.getRoot();
		
		try {
			// The first entry pairs the Projects label, which updateLocationComboBox looks up when
			// the root is selected, with the root's path.
			NameValue nv = new NameValue(RB.getString("labels.projects.txt"), root.getPath());
			boxModel.addElement(nv);
			
			// insert only folders in the root context
			ProjectFolder[] children = root.getSubFolders();
			for (int i = 0; i < children.length; i++) {
				ProjectFolder child = children[i];
				nv = new NameValue(child.getName(), child.getPath());
				boxModel.addElement(nv);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (PlatformException e) {
			e.printStackTrace();
		} catch (ApplicationException e) {
			e.printStackTrace();
		}
		return boxModel;
	}
	
	private void updateLocationComboBox(String name) {
		NameValue nv = null;
		// loop thru and find matching object
		for (int i = 0; i < boxModel.getSize(); i++) {
			nv = (NameValue) boxModel.getElementAt(i);
			if (nv.name.equals(name))
				break;
			nv = null;
		}
		
		if (nv != null) {
			// updateUI is cleared around the change so the combo box's action listener does not
			// turn it back into a tree selection.
			updateUI = false;
			locationComboBox.setSelectedItem(nv);
			updateUI = true;
		}
	}
	
	private void selectFolder() {
		if (updateUI) {
			NameValue folder = (NameValue) locationComboBox.getSelectedItem();
			
			// The tree path is the root folder, followed by the root's child folder whose path
			// equals the chosen entry's key when there is one.
			TreeModel model = projectSelector.getTree().getModel();
			Object root = model.getRoot();
			// If no child matches, the path holds only the root, so the root becomes selected.
			TreePath path = new TreePath(root);
			for (int i = 0; i < model.getChildCount(root); i++) {
				Object child = model.getChild(root, i);
				// Only direct children of the root are searched, which matches the entries the
				// location box holds.
				if (child instanceof ProjectFolder && ((ProjectFolder) child).getPath().equals(folder.key)) {
					path = path.pathByAddingChild(child);
					break;
				}
			}
			System.out.println(path);
			projectSelector.getTree().getRowForPath(path);
			projectSelector.getTree().setSelectionPath(path);
		}
	}
	
	private void onOK() {
		
		Object o = projectSelector.getSelectedObject();
		if (o == null) {
			return;
		}

		if (!(o instanceof MiningProject)) {
			return;
		}
		
		MiningProject p = (MiningProject) o;
		
		// ProjectAction takes its target from a static field, so the project must be set before
		// OPEN runs.
		ProjectAction.project = p;
		ProjectAction.OPEN.execute();
		
		this.setVisible(false);
		
		return;
	}
	
	public MiningProject getProject() {
		return miningProject;
	}
	
	private void newProject() {
		Object o = projectSelector.getSelectedObject();
		if (o == null) {
			return;
		}
		
		String context = null;
		ProjectFolder folder = null;
		
		// A selected project uses its folder's context, and a selected folder uses its own path. A
		// project with no folder ends the action.
		if (o instanceof MiningProject) {
			folder = ((MiningProject) o).getFolder();
			if (folder == null) {
				System.out.println("----> FOLDER is null " );
				return;
			}
			context = folder.getContext();
		}
		else if (o instanceof ProjectFolder) {
			folder = (ProjectFolder) o;
			context = folder.getPath();
		}
		
		// The wait cursor covers only building the dialog and is reset before the dialog is shown.
		Main.window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		Map properties = new HashMap();
		// Context is added only when known; otherwise the dialog gets an empty map.
		if (context != null) {
            properties.put("Context", context);
        }
		
		NewProjectDialog dlg = new NewProjectDialog(this, properties);
		Main.window.setCursor(Cursor.getDefaultCursor());
		
		dlg.setVisible(true);
		
		// A status of -1 returns without refreshing anything.
		if (dlg.getStatus() == -1) {
			return;
		}
		
		//refresh the current folder
		folder.refresh();
		projectSelector.refresh();
	}

    private void newFolder() {
        Object o = projectSelector.getSelectedObject();
        if (o == null) {
            return;
        }
        
        String context = null;
        ProjectFolder folder = null;

        if (o instanceof MiningProject) {
            folder = ((MiningProject) o).getFolder();
            if (folder == null) {
                System.out.println("----> FOLDER is null " );
                return;
            }
            context = folder.getContext();
        }
        else if (o instanceof ProjectFolder) {
            folder = (ProjectFolder) o;
            context = folder.getPath();
        }

        // Existing subfolders are read once, before prompting. If that read fails, the error is
        // reported, subfolders stays null and the duplicate check below is skipped.
        ProjectFolder[] subfolders = null;
        try {
            subfolders = folder.getSubFolders();
        } catch (Throwable t) {
            ExceptionHandler.handle(t);
        }
        
        String name = "";
        // Repeats until a non-blank name that matches no existing subfolder is entered, or until
        // Cancel returns null.
        while (name.trim().equals("")) {
            name = JOptionPane.showInputDialog(this, "New folder name");
            if (name == null) {
                // cancel was pressed
                return;
            }
            
            if (name.trim().equals("")) {
                ExceptionHandler.handle(RB.getString("folder.name.cannotbeblank.txt"), this);
            }
            
            for (int i = 0; subfolders != null && i < subfolders.length; i++) {
                // The comparison is exact and case-sensitive on the untrimmed input, so with an
                // existing "Q1" the input "Q1 " passes and is sent as typed. A clash reported by
                // createSubfolder is handled by the ResourceAlreadyExistsException branch.
                if (subfolders[i].getName().equals(name)) {
                    ExceptionHandler.handle(RB.getString("folder.already.exists.txt"), this);
                    // Resetting to blank keeps the loop running so the user is asked again.
                    name = "";
                    break;
                }
            }
        }
        
        try {
            folder.createSubfolder(name);
            
            //refresh the current folder
            folder.refresh();
            projectSelector.refresh();
        } catch (ResourceNotFoundException e) {
            ExceptionHandler.handle(RB.getString("folder.not.found.txt"), this);
        } catch (AuthorizationException e) {
            ExceptionHandler.handle(RB.getString("notAuthorizedToCreateFolder.txt"), this);
        } catch (ResourceAlreadyExistsException e) {
            ExceptionHandler.handle(RB.getString("folder.already.exists.txt"), this);
        } catch (Throwable t) {
            ExceptionHandler.handle(t, this);
        }
    }
    
    private void deleteObject() {
        Object o = projectSelector.getSelectedObject();

        // The project goes to the shared DELETE_OR_DEREGISTER action through static fields, and
        // the tree is refreshed only if isDeleted() is true afterwards.
        if (o instanceof MiningProject) {
            MiningProject project = (MiningProject) o;
            ProjectFolder folder = ((MiningProject) o).getFolder();
            
            ProjectAction.project = project;
            ProjectAction.owner = this;
            ProjectAction.DELETE_OR_DEREGISTER.execute();
            
            try {
                if (project.isDeleted()) {
                    if (folder != null) {
                        folder.refresh();
                    }
                    projectSelector.refresh();
                }
            } catch (Throwable t) {
                ExceptionHandler.handle(t, this);
            }
        }
        else if (o instanceof ProjectFolder) {
            ProjectFolder folder = (ProjectFolder) o;
            
            ProjectFolder parent = folder.getParent();
            // The root folder has no parent and is never deleted here; the item listener also
            // disables Delete for it.
            if (parent == null) {
                return;
            }
            
            try {
                folder.delete();
                
                // The parent is refreshed because it held the removed folder.
                parent.refresh();
                projectSelector.refresh();
            } catch (ResourceNotFoundException e) {
                ExceptionHandler.handle(RB.getString("folder.not.found.txt"), this);
            } catch (Throwable t) {
                ExceptionHandler.handle(t, this);
            }
        }
    }
    
	/**
	 * Creates the window on the first call and returns the same one afterwards. If the constructor
	 * throws, instance stays null and the next call tries again.
	 */
	public static final ProjectsWindow getInstance() throws Exception {
		if (instance == null)
			instance = new ProjectsWindow();
		return instance;
	}
	
	/**
	 * Combo box entry: name is the text shown through toString and looked up by
	 * updateLocationComboBox, and key is the folder path that selectFolder compares with the
	 * tree's children.
	 */
	class NameValue {
		public String name, key;
		
		public NameValue(String n, String k) {
			this.name = n;
			this.key = k;
		}
		
		@Override
		public String toString() {
			return this.name;
		}
	}
}
