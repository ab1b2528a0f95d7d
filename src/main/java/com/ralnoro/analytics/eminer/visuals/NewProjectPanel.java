/*
 * A Swing form that collects a new project's name, the workspace server it lives on, its project
 * directory and a metadata path. Callers configure it through setAllowLocalOnly,
 * setAllowServerChoice, setHosts and setLocalHost. setHosts must run before setSelectedHost, and
 * before getSelectedHost unless the project is local, because both throw while no host array is
 * set. Whenever a host becomes current, through the combo box, setHosts, setSelectedHost or
 * setLocalHost, setupPath reads that server's properties to prefill the path and decide whether it
 * stays editable. The combo box and _selectedIndex share the current selection, and
 * hasValidSettings checks the fields before the getters are used.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.Utility;
import com.ralnoro.analytics.eminer.session.WorkspaceServer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class NewProjectPanel extends JPanel
{
	/**
	 * Hosts in the same order as the combo items, so a combo index is also an index into this
	 * array; null until setHosts is called.
	 */
	private WorkspaceServer[] _hosts;
	/**
	 * The server treated as the local machine; the Browse button is only shown while it is the
	 * current host, and ticking local-only selects it.
	 */
	private WorkspaceServer _localHost;
	/**
	 * Index into _hosts of the current host, kept in step with the combo box by its listener,
	 * setHosts and setSelectedHost.
	 */
	private int _selectedIndex;
	/**
	 * setLocalHost only shows the local-only checkbox when this is true and its server is
	 * non-null.
	 */
	private boolean _localOnlyAllowed = false;
	/**
	 * When false, the host label and combo are hidden and isLocalProject reports true, so
	 * getSelectedHost returns _localHost.
	 */
	private boolean _serverChoiceAllowed = true;
	public static final int ACCESS_METADATA = 1;
	public static final int ACCESS_FILESYSTEM = 2;
	private int _accessLevel = ACCESS_METADATA;    

	/** Creates new form NewProjectPanel */
	public NewProjectPanel()
	{
		initComponents();
		// request the focus for the name field once the panel is shown
		SwingUtilities.invokeLater ( new Runnable()
		{
			public void run()
			{
				txtName.setRequestFocusEnabled(true);
				txtName.requestFocus();
			}
		} );

		txtName.addFocusListener(new TextFocusListener());
		txtPath.addFocusListener(new TextFocusListener());

		// The label and button texts are taken from the resource bundle here, replacing the texts
		// set in initComponents.
		VisualUtilities.setup(jLabel1, RB.getString("labels.newproject.name.txt"));
		VisualUtilities.setup(lblHosts, RB.getString("labels.newproject.host.txt"));
		VisualUtilities.setup(jLabel3, RB.getString("labels.newproject.path.txt"));
		VisualUtilities.setup(lblLocalOnly, RB.getString("labels.newproject.localOnly.txt"));
		VisualUtilities.setup(btnBrowse, RB.getString("buttons.newproject.browse.txt"));
		VisualUtilities.setup(btnBrowse6, RB.getString("buttons.newproject.browse.txt"));
		VisualUtilities.setup(jLabel6, RB.getString("labels.newproject.metapath.txt"));

		cmbHosts.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent ie)
			{
				// A selection change also fires DESELECTED for the old item; only the SELECTED
				// event is acted on.
				if(ie.getStateChange() == ItemEvent.SELECTED)
				{
					// now populate the path connection information
					int ix = cmbHosts.getSelectedIndex();

					// With an empty host array the combo holds a single blank entry that matches
					// no host, so nothing is set up.
					if(_hosts.length > 0)
					{
						setupPath(_hosts[ix]);
						_selectedIndex = ix;
					}

					// show browse button iff using local
					if(_hosts.length > 0 && _hosts[ix] == _localHost)
					{
						// Browse is shown only for the local host, and then only if setupPath left
						// the path field editable.
						btnBrowse.setVisible(txtPath.isEnabled());
					}
					else
					{
						btnBrowse.setVisible(false);
					}
				}
			}
		});

		// Hidden at start; setAllowLocalOnly, setLocalHost and the host listener decide later
		// whether these appear.
		cbLocalOnly.setVisible(false);
		lblLocalOnly.setVisible(false);
		btnBrowse.setVisible(false);

		btnBrowse.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				JFileChooser fd = new JFileChooser();
				fd.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				String path = txtPath.getText();

				if(path != null)
				{
					// setCurrentDirectory falls back to the parent when the typed path is not an
					// existing directory.
					fd.setCurrentDirectory(new File(path));
				}

				int rc = fd.showOpenDialog(NewProjectPanel.this);

				// Cancel or an error in the chooser leaves the path text unchanged.
				if(rc != JFileChooser.APPROVE_OPTION)
				{
					return;
				}

				path = fd.getSelectedFile().getAbsolutePath();

				txtPath.setText(path);
			}
		});

		cbLocalOnly.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				// Ticking local-only forces the local host and locks the combo; unticking only
				// unlocks it and keeps whatever host is then selected.
				if(cbLocalOnly.isSelected())
				{
					// Does nothing when _localHost is null, and throws if setHosts has not run
					// yet.
					setSelectedHost(_localHost);
					cmbHosts.setEnabled(false);
				}
				else
				{
					cmbHosts.setEnabled(true);
				}
			}
		});

		btnBrowse6.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				// no action for the metadata path browse button
			}
		});

		txtName6.setEditable(false);
	}

	protected String getPath()
	{
		return txtPath.getText();
	}

	/**
	 * Overrides Component.getName, so the panel's component name as Swing sees it is the text
	 * typed into the name field.
	 */
	@Override
	public String getName()
	{
		return txtName.getText();
	}

	public String getMetadataServerPath()
	{
		return txtName6.getText();
	}

	public void setAllowLocalOnly(boolean b)
	{
		// Turning local-only off also clears the tick, so isLocalProject can no longer report true
		// through the checkbox.
		if(b == false)
		{
			cbLocalOnly.setSelected(false);
		}

		cbLocalOnly.setVisible(b);
		lblLocalOnly.setVisible(b);
		_localOnlyAllowed = b;
	}

	public void setAllowServerChoice(boolean b)
	{
		lblHosts.setVisible(b);
		cmbHosts.setVisible(b);
		_serverChoiceAllowed = b;
	}

	public void setLocalHost(WorkspaceServer server)
	{
		// Visibility is computed from _localOnlyAllowed at this moment, so setAllowLocalOnly
		// should be called first.
		cbLocalOnly.setVisible((_localOnlyAllowed) && (server != null));
		lblLocalOnly.setVisible(cbLocalOnly.isVisible());
		_localHost = server;

		// in cases where we cannot choose a server...then figure out if the
		// incoming server is the selected one
		if((!_serverChoiceAllowed || (getSelectedHost() == server)) && (server != null))
		{
			btnBrowse.setVisible(true);
			setupPath(_localHost);
		}
	}

	public boolean isLocalProject()
	{
		return !_serverChoiceAllowed || cbLocalOnly.isSelected();
	}

	/**
	 * Returns null for an empty host array or when _selectedIndex is past the end of the array.
	 */
	public WorkspaceServer getSelectedHost()
	{
		if(isLocalProject())
		{
			return _localHost;
		}

		if(_hosts == null)
		{
			throw new IllegalStateException("must call setHosts first");
		}

		if(_hosts.length < 1)
		{
			return null;
		}
		else
		{
			if(_hosts.length > _selectedIndex)
			{
				return _hosts[_selectedIndex];
			}
			else
			{
				return null;
			}
		}
	}

	public void setSelectedHost(WorkspaceServer host)
	{
		// A null host returns before the setHosts check, so it never throws.
		if(host == null) return;

		if(_hosts == null)
		{
			throw new IllegalStateException("must call setHosts first");
		}

		if(_hosts.length > 0)
		{
			if(host != null)
			{
				for(int i = 0; i < _hosts.length; i++)
				{
					// Hosts are matched by identity, not equals, so the argument must be the same
					// instance given to setHosts; with no match the combo and _selectedIndex stay
					// as they were, yet setupPath below still applies this host's properties.
					if(host == _hosts[i])
					{
						// When the index changes, this fires the combo listener, which calls
						// setupPath as well, so the path setup can run twice.
						cmbHosts.setSelectedIndex(i);
						_selectedIndex = i;
						break;
					}
				}

				setupPath(host);
			}
		}
	}

	public void setHosts(WorkspaceServer[] hosts)
	{
		if(hosts == null)
		{
			throw new IllegalArgumentException("hosts cannot be null");
		}

		_hosts = hosts;
		cmbHosts.removeAllItems();

		for(int i = 0; i < hosts.length; i++)
		{
			try
			{
				// A host whose name lookup fails is reported and shown as a blank entry, and the
				// loop continues.
				cmbHosts.addItem(hosts[i].getName());
			}
			catch(Throwable t)
			{
				t.printStackTrace();
				cmbHosts.addItem(" ");
			}
		}

		// With at least one host, the first becomes current and its path defaults are applied at
		// once.
		if(_hosts.length > 0)
		{
			setupPath(_hosts[0]);
			_selectedIndex = 0;
		}
		else
		{
			// ...otherwise, show a blank entry
			cmbHosts.insertItemAt(" ", 0);
			// _selectedIndex is left as it was; getSelectedHost still returns null because the
			// array is empty.
			cmbHosts.setSelectedIndex(0);
		}
	}

	/**
	 * Applies a server's project-location properties to the path field; for example, with user id
	 * u1, a root of /data/&EM_USERID/work becomes /data/u1/work.
	 */
	private void setupPath(WorkspaceServer s)
	{
		String defaultPath = null;
		boolean defaultPathEnforced = false;

		try
		{
			Map properties = s.getProperties();

			if(properties.containsKey("EM_PROJECT_ROOT"))
			{
				defaultPath = (String)properties.get("EM_PROJECT_ROOT");

				// An empty root value skips substitution and ends up as an empty path.
				if((defaultPath != null) && (defaultPath.length() > 0))
				{
					// the path uses the user name without the domain
					String userid = Main.session.getUserid();
					userid = Utility.stripDomainFromUsername(userid);
					
					// String.replace substitutes every occurrence of the token, not only the
					// first.
					defaultPath = defaultPath.replace("&EM_USERID", userid);
				}
			}

			if(properties.containsKey("EM_ENFORCE_PROJECT_LOCATION"))
			{
				String str = (String)properties.get("EM_ENFORCE_PROJECT_LOCATION");
				// Only "Y", in any letter case, enforces the location; any other value, or a
				// missing key, leaves the path editable.
				defaultPathEnforced = "Y".equalsIgnoreCase(str) ? true : false;
			}
		}
		catch(Throwable e)
		{
			ExceptionHandler.handle(e);
			// When reading properties fails, the path text and its enabled state keep the values
			// from the previous host.
			return;
		}

		if(defaultPath != null)
		{
			txtPath.setText(defaultPath);
		}
		else
		{
			txtPath.setText("");
		}

		txtPath.setEnabled(!defaultPathEnforced);
		
		// Only hides Browse; re-showing it when the path becomes editable again is left to the
		// host listener or setLocalHost.
		if(!txtPath.isEnabled())
		{
            btnBrowse.setVisible(false);	
		}
	}

	protected boolean hasValidSettings()
	{
		// The fields are checked in this order: name, host count, path, metadata path. Text made
		// only of whitespace counts as blank, and only the first failure is shown in a dialog
		// before false is returned.
		if(txtName.getText().trim().equals(""))
		{
			String fieldName = RB.getString("names.common.name.txt");
			String message = MessageFormat.format(RB.getString("messages.common.requiredField.fmt.txt"), fieldName);

			JOptionPane.showMessageDialog(this, 
				message, 
				RB.getString("titles.messageDialog.requiredFieldMissing.txt"), 
				JOptionPane.ERROR_MESSAGE);                                      
			return false;
		}

		// Reads _hosts directly, so setHosts must have been called before validation.
		if(_hosts.length == 0)
		{
			JOptionPane.showMessageDialog(this, 
				RB.getString("messages.server.needAtLeastOne.txt"),
				RB.getString("titles.messageDialog.requiredFieldMissing.txt"),
				JOptionPane.ERROR_MESSAGE);
			return false;
		}

		if(txtPath.getText().trim().equals(""))
		{
			String fieldName = RB.getString("names.common.path.txt");
			String message = MessageFormat.format(RB.getString("messages.common.requiredField.fmt.txt"),fieldName);
			JOptionPane.showMessageDialog(this, 
				message, 
				RB.getString("titles.messageDialog.requiredFieldMissing.txt"), 
				JOptionPane.ERROR_MESSAGE);                                      
			return false;
		}
		
		if(txtName6.getText().trim().equals(""))
		{
			String fieldName = RB.getString("labels.newproject.metapath.txt");
			String message = MessageFormat.format(RB.getString("messages.common.requiredField.fmt.txt"),fieldName);
			JOptionPane.showMessageDialog(this, 
				message, 
				RB.getString("titles.messageDialog.requiredFieldMissing.txt"), 
				JOptionPane.ERROR_MESSAGE);                                      
			return false;
		}
	
		return true;
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()
	{
		// The form is built as five rows: name in row 0, local-only in row 1, hosts in row 2, path
		// in row 3 and metadata path in row 4.
		jPanel2 = new JPanel();
		cbLocalOnly = new JCheckBox();
		lblLocalOnly = new JLabel();
		jPanel3 = new JPanel();
		jLabel1 = new JLabel();
		txtName = new JTextField();
		jPanel4 = new JPanel();
		lblHosts = new JLabel();
		cmbHosts = new JComboBox<>();
		jPanel5 = new JPanel();
		txtPath = new JTextField();
		btnBrowse = new JButton();
		jLabel3 = new JLabel();
		jLabel6 = new JLabel();
		jPanel6 = new JPanel();
		txtName6 = new JTextField();
		btnBrowse6 = new JButton();

		setLayout(new GridBagLayout());

		cbLocalOnly.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		cbLocalOnly.setMargin(new Insets(0, 0, 0, 0));
		jPanel2.add(cbLocalOnly);

		lblLocalOnly.setLabelFor(cbLocalOnly);
		lblLocalOnly.setText("Local only project (don't register)");
		jPanel2.add(lblLocalOnly);

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(10, 5, 0, 0);
		add(jPanel2, gridBagConstraints);

		jPanel3.setLayout(new GridBagLayout());

		jLabel1.setLabelFor(txtName);
		jLabel1.setText("kljfaklsdfjalsdfj");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 10, 0, 0);
		jPanel3.add(jLabel1, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 10, 0, 10);
		jPanel3.add(txtName, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		add(jPanel3, gridBagConstraints);

		jPanel4.setLayout(new GridBagLayout());

		lblHosts.setLabelFor(cmbHosts);
		lblHosts.setText("fasdfasdfasdfasdfasd");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 10, 0, 0);
		jPanel4.add(lblHosts, gridBagConstraints);

		// These placeholder items are removed by the removeAllItems call in setHosts.
		cmbHosts.setModel(new DefaultComboBoxModel<>(new String[]
		{
			"Item 1", "Item 2", "Item 3", "Item 4"
		}));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 10, 0, 10);
		jPanel4.add(cmbHosts, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(10, 0, 0, 0);
		add(jPanel4, gridBagConstraints);

		jPanel5.setLayout(new GridBagLayout());

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 10, 0, 10);
		jPanel5.add(txtPath, gridBagConstraints);

		btnBrowse.setText("Browse...");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 0, 10);
		jPanel5.add(btnBrowse, gridBagConstraints);

		jLabel3.setText("fasdfasdfasdfas");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(0, 10, 0, 0);
		jPanel5.add(jLabel3, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(10, 0, 0, 0);
		add(jPanel5, gridBagConstraints);

		jPanel6.setLayout(new GridBagLayout());

		jLabel6.setLabelFor(txtName6);
		jLabel6.setText("kljfaklsdfjalsdfj");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 10, 0, 0);
		jPanel6.add(jLabel6, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 10, 0, 10);
		jPanel6.add(txtName6, gridBagConstraints);

		btnBrowse6.setText("Browse...");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 0, 10);
		jPanel6.add(btnBrowse6, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(10, 0, 0, 0);
		add(jPanel6, gridBagConstraints);
	}

	private JButton btnBrowse;
	private JCheckBox cbLocalOnly;
	private JComboBox cmbHosts;
	private JLabel jLabel1;
	private JLabel jLabel3;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JPanel jPanel5;
	private JLabel lblHosts;
	private JLabel lblLocalOnly;
	private JTextField txtName;
	private JTextField txtPath;
	private JLabel jLabel6;
	private JPanel jPanel6;
	/**
	 * Holds the metadata path returned by getMetadataServerPath; btnBrowse6 is the Browse button
	 * in its row.
	 */
	private JTextField txtName6;
	private JButton btnBrowse6;
}
