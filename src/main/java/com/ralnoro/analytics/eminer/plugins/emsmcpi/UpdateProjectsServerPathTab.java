/*
 * A property tab where the user picks a logical server and a directory prefix for one or more
 * project directories, and then writes both into the projects' metadata. The constructor stores
 * the server list and the projects, fills the combo box with the servers, and then builds the
 * grid. When exactly one project is edited, the grid starts with a row showing that project's
 * current server, and the combo and path field are prefilled from it. The copy button fills the
 * path field from the selected server's EM_PROJECT_ROOT extension. moveDataToStore checks the path
 * through a chain of input dialogs, then gives every project a directory of prefix plus project
 * name, makes the selected server its deployed component, and saves it.
 */
package com.ralnoro.analytics.eminer.plugins.emsmcpi;

import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.Directory;
import com.ralnoro.metadata.remote.Extension;
import com.ralnoro.metadata.remote.LogicalServer;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.workspace.WAComboBox;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WATextField;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.MnemonicModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class UpdateProjectsServerPathTab extends WAPropertyTab {

	/**
	 * Exact, case-sensitive extension name that getServerPath looks for on a server to find its
	 * default project root.
	 */
	private static final String rootPath = "EM_PROJECT_ROOT";
	
	private WAComboBox _server = new WAComboBox();
	private WATextField _pathText = new WATextField();
	private JButton _copyPathBtn = new JButton();
	/**
	 * May be null, in which case layoutWidgets skips the current-server section.
	 */
	private Directory[] _projects;
	/**
	 * Raw list whose elements are cast to LogicalServer wherever they are read.
	 */
	private List _servers;

	/**
	 * constructor for a list of servers
	 */
	public UpdateProjectsServerPathTab(List servers, Directory[] projects) {
		_servers = servers;
		_projects = projects;
		// The combo is filled before layout, so the setSelectedItem call in the single-project
		// section can pick one of the offered servers.
		initialize();
		layoutWidgets();
	}

	public void initialize() {
		
		this.setName(RB.getString("update.tab.title.txt"));
		
		for (int i =0; i < _servers.size(); i++) {
			_server.addItem((LogicalServer)_servers.get(i));
		}
		
	}

	protected void layoutWidgets() {

		JPanel panel = new JPanel(new GridBagLayout());

		// first section - current server to be replaced
		int gridy = 0;
		// With no projects, or with several, there is no current-server row and no prefill, and
		// the server combo becomes row 0.
		if (_projects != null && _projects.length ==1 ) {
			try {
				AssociationList deployedCompList = _projects[0].getDeployedComponents();
				String currServerName = "";
				LogicalServer currServer = null;
				// The first LogicalServer in the list wins. A non-empty list with no LogicalServer
				// leaves the name as the empty string, so the label is blank. The unknown-server
				// text is used only for a null or empty list.
				if (deployedCompList != null && deployedCompList.size() != 0) {
					for (int i = 0; i < deployedCompList.size(); i++) {
						if (deployedCompList.get(i) instanceof LogicalServer) {
							currServer = (LogicalServer)deployedCompList.get(i);
							currServerName = currServer.getName();
							break;
						}
					}
				}
				else {
					currServerName = RB.getString("update.server.unknown.txt");
				}
				
				panel.add(new JLabel(RB.getString("update.current.server.label.txt")), 
						new GridBagConstraints(0, gridy, 1, 1, 0, 0,
				               GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5,5,0,0),
				               0, 0));

				panel.add(new JLabel(currServerName), 
						new GridBagConstraints(1, gridy, 1, 1, 1, 0,
				               GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5,5,0,5),
				               0, 0));
				
				// The name match ignores case and lets the combo select the list's own instance.
				// If nothing matches, currServer keeps the deployed-component object, or null if
				// none was found.
				for (int i =0; i < _servers.size(); i++) {
					if (currServerName.equalsIgnoreCase(((LogicalServer)_servers.get(i)).getName())) {
						currServer = (LogicalServer)_servers.get(i);
						break;
					}
				}
				
				_server.setSelectedItem(currServer);

				String currProjectPath = getProjectPath(_projects[0]);
				_pathText.setText(currProjectPath);

				// gridy advances only if the whole section succeeds. On an MdException or
				// RemoteException the error is logged, and the following rows start at the same
				// gridy.
				gridy ++;
			} 
			catch (MdException e) {
				Workspace.getDefaultLogger().error(e.getLocalizedMessage());
			}
			catch (RemoteException re) {
				Workspace.getDefaultLogger().error(re.getLocalizedMessage());
			}
		}
		
		// second section - drop down list for project server
		Component component = _server;

		panel.add(com.ralnoro.swing.visuals.util.Util.createLabelForComponent(component, RB.getString("update.server.label.txt")), 
				new GridBagConstraints(0, gridy, 1, 1, 0, 0,
		               GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5,5,0,0),
		               0, 0));

		panel.add(component, 
				new GridBagConstraints(1, gridy, 1, 1, 1, 0,
		               GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5,5,0,5),
		               0, 0));

		gridy ++;
		
		// third section - button to copy default directory
		MnemonicModel.setButtonTextAndMnemonic(_copyPathBtn, RB.getString("update.copy.server.path.txt"));
		// The button copies the selected server's root path into the path field, replacing any
		// typed text.
		_copyPathBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
            	copyDefaultServerPath();
            }
         });

		component = _copyPathBtn;

		panel.add(component, 
				new GridBagConstraints(1, gridy, 1, 1, 1, 0,
		               GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5,5,0,5),
		               0, 0));

		gridy ++;

		// fourth section - text field for directory path
		component = _pathText;

		panel.add(com.ralnoro.swing.visuals.util.Util.createLabelForComponent(component, RB.getString("update.path.label.txt")), 
				new GridBagConstraints(0, gridy, 1, 1, 0, 0,
		               GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5,5,0,0),
		               0, 0));

		panel.add(component, 
				new GridBagConstraints(1, gridy, 1, 1, 1, 0,
		               GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5,5,0,5),
		               0, 0));
		
		
		// The whole grid sits in the centre, so it takes the tab's full width.
		this.setLayout(new BorderLayout());
		this.add(panel, BorderLayout.CENTER);
		
	}


	/**
	 * Applies the selected server and path to the projects.
	 */
	public void moveDataToStore() throws MdException {
		
		Object o = _server.getSelectedItem();
		String p = _pathText.getText();

		// A path with fewer than two non-blank characters, such as "/", opens a prompt. Cancelling
		// returns null, which falls through to the empty-path error below.
		if (p == null || p.trim().length()<2) {
			p = enterProjectPath(p);
		}		

		if (p != null && p.trim().length()>=2) {
			
			// A path containing "&sysuserid" gets one chance to be edited. Cancelling gives the
			// empty-path error, and a re-entered path that still contains it gives the sysuserid
			// error.
			if (isProjectPathWithSysuserid(p)) {
				p = enterProjectPathWithoutSysuserid(p);
				if (p == null) throw new MdException(RB.getString("update.path.empty.error.txt"));
			}
			
			if (isProjectPathWithSysuserid(p)) {
				throw new MdException(RB.getString("update.path.sysuserid.error.txt"));
			}
			else if (!isProjectPathEndWithSeparator(p)) {
				p = enterProjectPathWithSeparator(p);
			}
			
			if (!isProjectPathEndWithSeparator(p)) {
				throw new MdException(RB.getString("update.path.separator.error.txt"));
			}
			else {
				try {
					// Each project's directory becomes the prefix plus its name, so "D:\em\" and
					// "Sales" give "D:\em\Sales", which getProjectPath splits back into the
					// prefix.
					for (int i=0; i<_projects.length; i++) {
						String name = _projects[i].getName();
						if (p != null && p.length()>0) {
							_projects[i].setDirectoryName(p + name);						
						}
						
						// The deployed components are replaced wholesale by the selected server. A
						// null list is passed back unchanged. updateMetadataAll saves each project
						// in turn, so a failure stops the loop after earlier projects have already
						// been saved.
						AssociationList alist = _projects[i].getDeployedComponents();
						if (alist != null) {
							alist.removeAllElements();
							alist.add(o);
						}
						_projects[i].setDeployedComponents(alist);
						
						_projects[i].updateMetadataAll();
					}
				}
				catch (Exception e) {
					Workspace.getDefaultLogger().error(e.getLocalizedMessage());
					throw new MdException(e.getLocalizedMessage());
				}

			}			
			
			
		}
		else {
			throw new MdException(RB.getString("update.path.empty.error.txt"));
		}
		
	}

	/**
	 * Collects the non-empty root paths of all servers, in list order.
	 */
	private List getServersPath() {
		List path = new ArrayList();		
		for (int i=0; i<_servers.size(); i++) {
			String value = getServerPath((LogicalServer)_servers.get(i));
			if (value != null && value.length()>0) {
				path.add(value);
			}			
		}		
		return path;
	}	

	private void copyDefaultServerPath() {
		
		LogicalServer o = (LogicalServer)_server.getSelectedItem();
		String defaultPath = getServerPath(o);
		_pathText.setText(defaultPath);
	}	

	private String getServerPath(LogicalServer server) {
		String path = "";
		
		try {
			// The search ends at the first extension with the matching name. A null or empty value
			// yields "", and errors are logged and also yield "".
			AssociationList extensions = server.getExtensions();
			for (int j=0; j<extensions.size(); j++) {
				Extension e = (Extension)extensions.get(j);
				String name = e.getName();
				String value = e.getValue();
							
				if (name.equals(rootPath)) {
					if (value != null && value.length()>0) {
						path = value;
					}
					return path;
				}						

			}
		}
		catch (MdException e) {
			Workspace.getDefaultLogger().error(e.getLocalizedMessage());
		}
		catch (RemoteException re) {
			Workspace.getDefaultLogger().error(re.getLocalizedMessage());
		}

		return path;
	}	

	private String getProjectPath(Directory project) {
		String path = null;
		
		try {
			String name = project.getName();			
			String directoryName = project.getDirectoryName();
			// Inverse of the save format: "/data/em/Proj1" with name "Proj1" gives "/data/em/".
			// The cut is at the last occurrence of the name. If the name is absent, substring
			// throws, the error is logged, and null is returned.
			int index = directoryName.lastIndexOf(name);
			path = directoryName.substring(0, index);
		} catch (Exception e) {
			Workspace.getDefaultLogger().error(e.getLocalizedMessage());
		}
		return path;
	}	

	private String enterProjectPath(String path) {
	
		// The dialog has no parent window and starts with the current path, and it returns null
		// when cancelled. The three prompt methods differ only in their message.
		String myPath = JOptionPane.showInputDialog(
                null,
                RB.getString("update.path.empty.message.txt"),
                path);
		
		return myPath;
	}	

	private String enterProjectPathWithSeparator(String path) {
		
		String myPath = JOptionPane.showInputDialog(
                null,
                RB.getString("update.path.separator.message.txt"),
                path);
		
		return myPath;
	}	

	private String enterProjectPathWithoutSysuserid(String path) {
		
		String myPath = JOptionPane.showInputDialog(
                null,
                RB.getString("update.path.sysuserid.message.txt"),
                path);
		
		return myPath;
	}	
	

	private boolean isProjectPathEndWithSeparator(String path) {
			
		if (path == null) return false;
		
		// Either slash form is accepted, whatever the platform.
		if (path.endsWith("/") || path.endsWith("\\")) {
			return true;
		}
		else {
			return false;
		}
	}
	
	private boolean isProjectPathWithSysuserid(String path) {
		
		// A case-sensitive substring test, matching the text anywhere in the path.
		if (path.indexOf("&sysuserid")>=0) {
			return true;
		}
		else {
			return false;
		}
	}


}
