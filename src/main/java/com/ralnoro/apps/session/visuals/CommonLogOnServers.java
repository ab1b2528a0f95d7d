/*
 * A dialog that lets the user pick one server name for a CommonLogOn, delete entries, or press
 * Find to run discovery and merge the "host:port" entries it finds into the list. Callers set the
 * names and the current server first, show the dialog, and then read the return code, the selected
 * server and the possibly changed names. Pressing OK or typing Return sets the return code to
 * OK_OPTION; Cancel, Escape and closing the window leave it at CANCEL_OPTION. Find also rebuilds
 * logon.discoveryInfo and takes its application name and discovery timing settings from logon.
 */
package com.ralnoro.apps.session.visuals;

import com.ralnoro.apps.session.DiscoveredServerInfo;
import com.ralnoro.apps.session.DiscoveryClient;
import com.ralnoro.swing.visuals.wizard.ButtonLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.rmi.NotBoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;

public class CommonLogOnServers extends JDialog implements ActionListener {

	private static final long serialVersionUID = 1526196282258516404L;

	public CommonLogOnServers(Frame parent, CommonLogOn dialog, boolean modal) {
    	super(parent, modal);
    	// Must be assigned before initComponents, which reads labels, the cell renderer and the
    	// optional listeners from logon.
    	this.logon = dialog;
        initComponents();
    }

	// Access methods for dialog fields
	public void setServerNames(String[] serverNames) {
		// The caller's array is copied. A null argument throws NullPointerException. Find and
		// Delete both iterate this array, so it must be set before either is used.
		this.serverNames = new String[serverNames.length];
		System.arraycopy(serverNames, 0, this.serverNames, 0, serverNames.length);
		servers.setListData(this.serverNames);
	}

	public void setCurrentServer(String currentServer) {
		this.currentServer = currentServer;
		// A null value only clears the stored name; the list keeps whatever selection it already
		// had.
		if (null != currentServer) {
			servers.setSelectedValue(currentServer, true);
		}
	}

	/**
	 * Stays CANCEL_OPTION unless okButtonPressed ran.
	 */
	public int getReturnCode() {
		return this.returnCode;
	}

	/**
	 * Returns the stored array itself, which Delete and Find may have replaced since
	 * setServerNames was called.
	 */
	public String[] getServerNames() {
		return serverNames;
	}

	public String getSelectedServer() {
		// Null when nothing is selected.
		return (String) servers.getSelectedValue();
	}

    private void initComponents() {

    	jPanel1 = new JPanel();
    	jPanel4 = new JPanel();

		deleteButton = Util.makeButton(logon.getResourceString("CommonLogOn.Delete.Label.txt"));
		findButton = Util.makeButton(logon.getResourceString("CommonLogOn.Find.Label.txt"));

    	jPanel3 = new JPanel();
        jScrollPane1 = new JScrollPane();
        servers = new JList();

        // Single selection means Delete and getSelectedServer each act on exactly one entry.
        servers.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        servers.setCellRenderer(logon.getListCellRenderer());

        // Closing the window goes through closeDialog, which leaves the return code unchanged.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {closeDialog(e);}
        });

        if (null != logon.serverWindowListener) {
            addWindowListener(logon.serverWindowListener);
        }


		/*
		 * Key handling for every component of the dialog: Escape closes the
		 * dialog and Return does the same as pressing OK.
		 */
		keyListener = new KeyAdapter() {
				// keyTyped sees characters rather than key codes, so Escape arrives as char 27 and
				// Return as '\n'.
				public void keyTyped(KeyEvent ke) {
					char ch = ke.getKeyChar();
					if (ch == 27) {
						closeDialog(null);	// dispose for escape key
					}
					else if (ch == '\n') {
						okButtonPressed();	// do the same thing as pressing OK for Return key
					}
				}
			};
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        // Right panel (Buttons)
        jPanel1.setLayout(new BorderLayout());
        jPanel4.setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraint;

        // Find goes in the first grid row with a 15-pixel top gap, and Delete goes in row 1 below
        // it. Both are stretched to the same width.
        gridBagConstraint = new GridBagConstraints();
        gridBagConstraint.insets = new Insets(15, 5, 5, 5);
        gridBagConstraint.anchor = GridBagConstraints.NORTH;
        gridBagConstraint.weighty = 0.0;
        gridBagConstraint.fill = GridBagConstraints.HORIZONTAL;
        jPanel4.add(findButton, gridBagConstraint);
        findButton.addActionListener(this);

		gridBagConstraint = new GridBagConstraints();
		gridBagConstraint.insets = new Insets(0, 5, 0, 5);
		gridBagConstraint.gridy = 1;
		gridBagConstraint.anchor = GridBagConstraints.NORTH;
		gridBagConstraint.weighty = 0.0;
		gridBagConstraint.fill = GridBagConstraints.HORIZONTAL;
		jPanel4.add(deleteButton, gridBagConstraint);
		deleteButton.addActionListener(this);

		// Placing the column at NORTH keeps the two buttons at the top instead of stretching them
		// down the dialog.
		jPanel1.add(jPanel4, BorderLayout.NORTH);

        getContentPane().add(jPanel1, BorderLayout.EAST);

        // Creates okButton and cancelButton, which actionPerformed compares event sources against.
        JPanel buttonPanel = setupButtonPanel();
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(10,5,10,5));
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        // Main panel (Servers)
        jPanel3.setLayout(new GridBagLayout());
        jScrollPane1.setViewportView(servers);

        gridBagConstraint = new GridBagConstraints();
        gridBagConstraint.fill = GridBagConstraints.BOTH;
        gridBagConstraint.insets = new Insets(10,10,10,10);
        gridBagConstraint.weightx = 1.0;
        gridBagConstraint.weighty = 1.0;

        jPanel3.add(jScrollPane1, gridBagConstraint);

        getContentPane().add(jPanel3, BorderLayout.CENTER);

        // Packing first gives the dialog its real size, so the centring below uses it. On a
        // 1920x1080 screen a 400x300 dialog lands at (760, 390).
        pack();

       	// Set the position of the dialog to be right in the middle of the screen
        Dimension screenSize = this.getToolkit().getScreenSize();
        Rectangle myrect = this.getBounds();
        setLocation((screenSize.width - myrect.width) / 2,
                    (screenSize.height - myrect.height) / 2);
        // Runs after every panel is added so the recursive walk reaches each component. Components
        // added later would not get the listener.
        addKeyListener(this,keyListener);

		this.setResizable (false);

		this.setTitle(logon.getResourceString("CommonLogOn.Servers.Title.txt"));
    }

	/**
	 * Recurses through the whole tree, casting each child to Container, which holds for Swing
	 * components.
	 */
	private void addKeyListener(Container container, KeyListener keyListener) {
		int numSubContainers = container.getComponentCount();
		Container cont = null;
		for (int i = 0; i < numSubContainers; i++) {

			// add the key listener to every nested component
			cont = (Container) container.getComponent(i);
			cont.addKeyListener(keyListener);
			addKeyListener(cont, keyListener);
		}
	}

	/**
	 * The event argument is ignored. The dialog is hidden and disposed without touching
	 * returnCode.
	 */
	private void closeDialog(WindowEvent evt) {
		setVisible(false);
		dispose();
	}

	/**
	 * Sets up the buttonPanel.
	 * @return JPanel
	 */
	protected JPanel setupButtonPanel() {
		JPanel buttonPanel = new JPanel();
		// The same constraint value 5 is used for OK and, when help is available, for Cancel.
		// Without help, Cancel gets 0, the value Help would otherwise take. ButtonLayout receives
		// these values as given.
		Integer index = new Integer(5);
		buttonPanel.setLayout(new ButtonLayout());

		// Set up the buttons
		okButton = Util.makeButton(logon.getResourceString("CommonLogOn.OK.Label.txt"));
		cancelButton = Util.makeButton(logon.getResourceString("CommonLogOn.Cancel.Label.txt"));

		// Add action listeners
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);

		// OK Button
		buttonPanel.add(okButton, index);

		// Add a help button if we've got the help listener
		ActionListener helpListener = logon.serverHelpListener;
		// helpButton is created only when logon supplies a help listener and otherwise stays null.
		if (null != helpListener) {
			helpButton = Util.makeButton(logon.getResourceString("CommonLogOn.Help.Label.txt"));
			helpButton.addActionListener(helpListener);
		} else {
			index = new Integer(0);
		}

		// Cancel Button
		buttonPanel.add(cancelButton, index);

		// Help Button
		if (null != helpListener) {
			buttonPanel.add(helpButton, new Integer(0));
		}

		JPanel compositePanel = new JPanel(new BorderLayout(5,5));
		compositePanel.add(new JSeparator(JSeparator.HORIZONTAL), BorderLayout.NORTH);
		compositePanel.add(buttonPanel, BorderLayout.SOUTH);
		return compositePanel;
	}


	/**
	 * Dispatches on the identity of the event source.
	 */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();

		if (source == okButton) {
			okButtonPressed();
		} else if (source == cancelButton) {
			closeDialog(null);
		} else if (source == findButton) {
			discover();
		} else if (source == deleteButton) {
			// Delete drops every entry equal to the selection, compared case-sensitively, so
			// duplicates go too. If the current server was removed, the first remaining name takes
			// its place. For example, names [a, b, c] with b current become [a, c] with a current.
			String toRemove = (String) servers.getSelectedValue();
			if (null != toRemove) {
				List remaining = new ArrayList();
				for (int i=0; i<serverNames.length; i++) {
					if (!serverNames[i].equals(toRemove)) {
						remaining.add(serverNames[i]);
					}
				}
				setServerNames((String[])remaining.toArray(new String[remaining.size()]));
				if (toRemove.equals(currentServer)) {
					currentServer = (remaining.size()==0) ? null : (String)remaining.get(0);
				}
				// setListData replaced the model and cleared the selection, so the current server
				// is reselected even when it was not the one deleted.
				setCurrentServer(currentServer);
			}
		}
	}
	/** Records the OK choice and closes the dialog. */
	public void okButtonPressed() {
		// Only the return code is recorded; callers read the choice through getSelectedServer.
		returnCode = JOptionPane.OK_OPTION;
		closeDialog(null);
	}

	protected void discover() {
		// Must set this to null prior to discovery to make sure it is reset
		logon.discoveryInfo = null;

		// Perform discovery
		try {
			DiscoveryRunnable runnable = new DiscoveryRunnable();
			// The runnable's result is read right after this call returns.
			WaitWindow.show(null, "", logon.getResourceString("CommonLogOn.Busy.txt"), runnable);

			// Add all of the hosts in discoveryInfo[] to the logon list.  Don't dupe.
			DiscoveredServerInfo[] discoveryInfo = runnable.getInfo();
			// Existing non-empty names go into a TreeSet, so the rebuilt list comes out in
			// case-sensitive sorted order. Every discovered "name:port" key goes into the map,
			// where a later duplicate overwrites an earlier one. A key is added to the list only
			// when no entry matches it ignoring case; with "HostA:8080" listed, a discovered
			// "hosta:8080" is stored in the map but not shown again.
			if ((null != discoveryInfo) && (discoveryInfo.length > 0)) {
				logon.discoveryInfo = new HashMap();
				Set serverSet = new TreeSet();
				List lowerCaseServerList = new ArrayList();
				for (int i=0; i<serverNames.length; i++) {
					String server = serverNames[i];
					if (server.length() > 0) {
						serverSet.add(server);
						lowerCaseServerList.add(server.toLowerCase());
					}
				}
				for (int i=0; i<discoveryInfo.length; i++) {
					String key = discoveryInfo[i].getServerName() + ':' + discoveryInfo[i].getServerPort();
					logon.discoveryInfo.put(key, discoveryInfo[i]);
					if (!lowerCaseServerList.contains(key.toLowerCase())) {
						serverSet.add(key);
						lowerCaseServerList.add(key.toLowerCase());
					}
				}
				servers.removeAll();
				setServerNames((String[])serverSet.toArray(new String[serverSet.size()]));
				// Keeps the current server if it survived the merge, otherwise falls back to the
				// first sorted name.
				if ((null != currentServer) && serverSet.contains(currentServer)) {
					setCurrentServer(currentServer);
				}
				else {
					if (serverNames.length > 0) {
						setCurrentServer(serverNames[0]);
					}
				}
			} else {
				// With nothing discovered, the list is left as it was but the first name becomes
				// current, even if another name was current before.
				if (serverNames.length > 0) {
					setCurrentServer(serverNames[0]);
				}
			}
		} catch (Exception ex) {
			// Any failure, including one thrown by the runnable's constructor or by WaitWindow, is
			// printed and leaves the list unchanged.
			ex.printStackTrace();
		}
	}

	/**
	 * Reads logon and serverNames from the enclosing dialog. The result stays in info until
	 * getInfo is called.
	 */
	class DiscoveryRunnable implements Runnable {
		public DiscoveryRunnable() throws Exception {
		}

		public void run() {
			/*
			 *  First, run discovery.
			 *  Then, if there are manually entered entries for which we have no discovery info, run discovery against them too.
			 */
			try {
				info = dc.discoverServers(logon.applicationName, logon.discoveryTimeout, logon.discoveryRepeat, logon.discoveryRepeatDelay);
				Map discoveredServers = new HashMap();
				List extraDiscoveryInfo = new ArrayList();
				if (null != info ) {
					for (int i=0; i<info.length; i++) {
						// Keys are lowercase "name:port"; only their presence is checked, so the
						// value stored does not matter.
						discoveredServers.put(info[i].getServerName().toLowerCase() + ':' + info[i].getServerPort(), info);
					}
				}
				for (int i=0; i<serverNames.length; i++) {
					String server = serverNames[i];
					String lowerCaseServer = serverNames[i].toLowerCase();
					// A listed name without a port never matches a key, because every key ends in
					// ":port", so such a name is always checked directly.
					if (discoveredServers.get(lowerCaseServer)==null) {
						String host = server;
						int optPort = -1;
						int colonCharacter = host.indexOf(":");
						// "db01:7001" gives host "db01" and port 7001, while "db01:abc" gives host
						// "db01" and port -1. A name with no colon, or one starting with a colon,
						// keeps the whole string as the host.
						if (colonCharacter>0) {
							try { optPort = Integer.parseInt(host.substring(colonCharacter+1)); } catch (NumberFormatException nfe) {}
							host = host.substring(0,colonCharacter);
						}
						// The availability check receives the full string as typed, port included.
						DiscoveredServerInfo[] specifiedInfo = DiscoveryClient.verifyApplicationAvailability(server, logon.applicationName, true);
						if (null != specifiedInfo) {
							for (int j=0; j<specifiedInfo.length; j++) {
								// The results are renamed to the typed host, and to the typed port
								// when it is positive, so the keys discover builds follow what the
								// user entered.
								specifiedInfo[j].setServerName(host);
								if (optPort > 0) specifiedInfo[j].setServerPort(optPort);
								extraDiscoveryInfo.add(specifiedInfo[j]);
							}
						}
					}
				}
				if (extraDiscoveryInfo.size() > 0) {
					int knownCount = (null == info) ? 0 : info.length;
					// Discovered entries come first and extra entries follow. Three discovered
					// plus two extra give an array of five, with the extras at indexes 3 and 4.
					DiscoveredServerInfo[] newInfo = new DiscoveredServerInfo[knownCount + extraDiscoveryInfo.size()];
					if (null != info) {
						System.arraycopy(info, 0, newInfo, 0, knownCount);
					}
					for (int i=0; i<extraDiscoveryInfo.size(); i++) {
						newInfo[i+knownCount] = (DiscoveredServerInfo)extraDiscoveryInfo.get(i);
					}
					info = newInfo;
				}
			}
			catch (IOException ioe) {
				// If discoverServers failed, info stays null. If a later availability check
				// failed, info keeps the discovered array without any extras.
				ioe.printStackTrace();
			}
			catch (NotBoundException nbe) {
				nbe.printStackTrace();
			}
		}

		public DiscoveredServerInfo[] getInfo() {
			return info;
		}

		/**
		 * A new client is created for each Find press, because each press builds a new runnable.
		 */
		DiscoveryClient dc = new DiscoveryClient();
		DiscoveredServerInfo[] info;
	}

	private CommonLogOn logon;
	private JButton findButton;
    private JButton deleteButton;
	private JButton okButton;
    private JButton cancelButton;
    private JButton helpButton;
	private JList servers;

	private JPanel jPanel1;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JScrollPane jScrollPane1;

	private KeyListener keyListener;

	/**
	 * Null until setServerNames is called.
	 */
	private String[] serverNames;
	private String currentServer;

    // The user's button choice.
    private int returnCode = JOptionPane.CANCEL_OPTION;

}
