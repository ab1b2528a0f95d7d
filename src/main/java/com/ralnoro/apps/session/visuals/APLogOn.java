package com.ralnoro.apps.session.visuals;

import com.ralnoro.apps.netaid.DiscoveredApplicationInfo;
import com.ralnoro.apps.netaid.DiscoveryClient;
import com.ralnoro.apps.netaid.DiscoveryRequest;
import com.ralnoro.apps.session.AppServer;
import com.ralnoro.services.deployment.RMIConfiguration;
import com.ralnoro.swing.visuals.wizard.ButtonLayout;
import com.ralnoro.util.SasPasswordString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.rmi.registry.Registry;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.Border;

/**
 * Provides a standard logon visual for AP Server applications.
 */
public final class APLogOn implements ActionListener
{
	/**
	 * Default icon for server
	 */
	public static final int SERVER_ICON_TYPE_NONE = 0;

	/**
	 * Icon for server that is valid for this application when discovered
	 */

	public static final int SERVER_ICON_TYPE_OK = 1;
	/**
	 * Icon for server that is valid for this application but of a different version (may be up or down) when discovered
	 */
	public static final int SERVER_ICON_TYPE_WARNING = 2;

	/**
	 * Icon for server that is not a valid AP server or for this application (i.e. server not available) when discovered
	 */
	public static final int SERVER_ICON_TYPE_ERROR = 3;

	/**
	 * Icon for searching for servers/discovering servers
	 */
	public static final int SERVER_ICON_TYPE_FIND = 4;

	/**
	 * Prefix that is used before a preference key for all servers - if the key
	 * starts with this prefix then the value is stored "globaly" rather than
	 * per server.
	 */
	public static final String GLOBAL_SCOPE_PREFIX = "_global.";

	private int returnCode = 2;

	protected String applicationName; // this is the service name, or application name, we're looking for

	private ResourceBundle rb;
	private final ResourceBundle defaultrb = RB.getResources();
	private Frame frame;
	private Frame dummyFrame; // required to show the icon in the task bar on Windows
	private JDialog parent;
	private KeyListener keyListener;
	private java.net.URL imageIcon;
	private java.net.URL titleImageIcon;
	private java.net.URL deleteIcon;
	private List popupItems;
	private JPopupMenu popup;
	private JPopupMenu serverPopup;
	private List customFields;

	private JButton okButton;
	private JButton cancelButton;
	private JButton helpButton;
	private APLogOnHandler handler;

	private JLabel imageLabel;
	private Point imagePoint;

	private boolean loadingServers = false;
	protected int discoveryTimeout = 3000;
	protected int discoveryRepeat = 3;
	protected int discoveryRepeatDelay = 500;
	protected Map discoveryInfo;

	private ImageIcon[] serverIcons;
	private String applicationVersion;
	private String defaultServer;
	private boolean rememberUserEnabled = true;
	private boolean rememberPasswordEnabled = true;
	private boolean embeddedEnabled = false;
	private java.awt.event.ActionListener helpListener;
	private String helpProduct;
	private String helpTopic;
	private String searchForServers;

	private boolean titleOnLeft;

	private static final String KEY_USER = "APUser";
	private static final String KEY_PASSWORD = "APPassword";
	private static final String KEY_SERVER = "APServer";
	private static final String KEY_EMBEDDED = "APEmbedded";

	private String serverValue; // Initially set to the last set server in Preferences
	private static final String SEPARATOR = ".";

	private JTextField userField;
	private JPasswordField passwordField;
	private JCheckBox rememberField;
	private JCheckBox embeddedField;
	private JLabel serverLabel;
	private JComboBox serverField;

	private JLabel messageField;

	public void setRememberUserEnabled(boolean value)
	{
		rememberUserEnabled = value;
	}

	public boolean isRememberUserEnabled()
	{
		return rememberUserEnabled;
	}

	public void setRememberPasswordEnabled(boolean value)
	{
		rememberPasswordEnabled = value;
	}

	public boolean isRememberPasswordEnabled()
	{
		return rememberPasswordEnabled;
	}

	/**
	 * @return true if the remember password box is offered and ticked
	 */
	public boolean isRememberPasswordSelected()
	{
		return rememberUserEnabled && rememberPasswordEnabled && rememberField.isSelected();
	}

	public void setEmbeddedEnabled(boolean value)
	{
		embeddedEnabled = value;
	}

	public boolean isEmbeddedSelected()
	{
		return embeddedEnabled &&embeddedField.isSelected();
	}

	public void setImageIcon(java.net.URL value)
	{
		imageIcon = value;
	}

	public void setTitleImageIcon(java.net.URL value)
	{
		titleImageIcon = value;
	}

	public void setTitleOnLeft(boolean value)
	{
		titleOnLeft = value;
	}

	public void setApplicationVersion(String value)
	{
		applicationVersion = value;
	}

	/**
	 * Has no effect.
	 */
	public void setDiscoveryEnabled(boolean value)
	{
	}

	/**
	 * When looking for servers by discovery we filter on the application name
	 * @param frame parent frame
	 * @param applicationName name of application to logon to (i.e. server name, so should exclude any digits appended for the session)
	 * @param rb resource bundle that to get messages for
	 */
	public APLogOn(Frame frame, String applicationName, ResourceBundle rb, APLogOnHandler handler, boolean discoveryEnabled)
	{
		this(frame, applicationName, rb, handler);
		setDiscoveryEnabled(discoveryEnabled);
	}

	public APLogOn(Frame frame, String applicationName, ResourceBundle rb, APLogOnHandler handler)
	{
		this.frame = frame;
		this.applicationName = applicationName;
		this.rb = rb;
		this.handler = handler;

		if (isWindows())
		{

			dummyFrame = new JFrame();
			this.frame = dummyFrame; // so JDialog has the entry in the Task Bar
		}

		parent = new JDialog(this.frame);
		try
		{
			serverIcons = new ImageIcon[5]; // make sure array length is set to hold the width of SERVER_ICON_TYPE_* constants

			// Default icon - used to represent no servers or the completed calculation/discovery process
			serverIcons[SERVER_ICON_TYPE_NONE] = new ImageIcon(this.getClass().getResource("images/ServerNone.gif"));

			// Same server and same version
			serverIcons[SERVER_ICON_TYPE_OK] = new ImageIcon(this.getClass().getResource("images/ServerOK.gif"));

			// Same server and different version
			serverIcons[SERVER_ICON_TYPE_WARNING] = new ImageIcon(this.getClass().getResource("images/ServerWarn.gif"));

			// Different server (and therefore will always be a different version)
			serverIcons[SERVER_ICON_TYPE_ERROR] = new ImageIcon(this.getClass().getResource("images/ServerError.gif"));

			// Animation icon when searching for servers
			serverIcons[SERVER_ICON_TYPE_FIND] = new ImageIcon(this.getClass().getResource("images/ServerFind.gif"));


			titleImageIcon = this.getClass().getResource("images/16SAS9App16.gif");
			deleteIcon = this.getClass().getResource("images/Delete.gif");

		}
		catch (Throwable t)
		{
			t.printStackTrace();
			serverIcons = null;
		}


		searchForServers = getResourceString ("APLogOn.Search.txt");

		parent.addWindowListener (new WindowAdapter()
		{
			public void windowClosing (WindowEvent we)
			{
				dispose();
			}
		});

		keyListener = new KeyAdapter()
		{
			public void keyTyped (KeyEvent ke)
			{
				char c = ke.getKeyChar();

				if (c == KeyEvent.VK_ESCAPE)
				{
					dispose();
				}
				else if (c == KeyEvent.VK_ENTER)
				{
					okButtonPressed();
				}
			}
		};

		parent.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		// Create user fields
		userField = new JTextField (30);
		passwordField = new JPasswordField (30);
		rememberField = new JCheckBox (getResourceString ("APLogOn.Remember.Label.txt"));
		embeddedField = new JCheckBox (getResourceString ("APLogOn.Embedded.Label.txt"));
		serverLabel = Util.makeLabel (getResourceString ("APLogOn.Server.Label.txt"));
		serverField = new JComboBox();
		messageField = new JLabel();
		messageField.setHorizontalAlignment(SwingConstants.CENTER);
	}

	public void setLogOnHelpListener(ActionListener value)
	{
		helpListener = value;
	}

	/**
	 * Product and topic of the dialog's help; what Help shows is up to the help listener.
	 */
	public void setHelpProduct(String value)
	{
		helpProduct = value;
	}

	public void setHelpTopic(String value)
	{
		helpTopic = value;
	}

	/**
	 * Set a window listener on the logon window.
	 * This is useful when wanting to listen for window events such as shown
	 * to show a message.
	 */
	public void setLogOnWindowListener(WindowListener l)
	{
		if (l != null)
		{
			parent.addWindowListener(l);
		}
	}

	/**
	 * Add checkbox menu items to the image popup menu
	 * @param item a customized menu item to intercept actions on
	 */
	public void addMenuPopupItem(JCheckBoxMenuItem item)
	{
		if (item != null)
		{
			if (popupItems == null)
			{
				popupItems = new ArrayList();
			}

			popupItems.add(item);
		}
	}

	/**
	 * Add a custom field to the dialog.
	 * <p>
	 * <b>Persistence Key</b>
	 * <p>
	 * The persistence key can be set to the relevant key string to store the value against
	 * in the APLogOn store. This allows the user to have a preference that persists per
	 * server in much the same way that the user can be remembered.
	 * To store the value so that it is shared/global across all servers
	 * prepend the key with the {@link #GLOBAL_SCOPE_PREFIX} constant value.
	 * @param label label to show, should be ended with a colon
	 * @param component customized component for editing the value
	 * @param persistenceKey preference key to store value against or null if value should not be persisted
	 */
	public void addCustomField (String label, JComponent component, String persistenceKey)
	{
		CustomField field = new CustomField();
		field.label = label;
		field.component = component;

		if (persistenceKey != null)
		{
			if (persistenceKey.equals(KEY_USER) ||
				persistenceKey.equals(KEY_PASSWORD) ||
				persistenceKey.equals(KEY_SERVER))
			{
				throw new IllegalArgumentException (persistenceKey);
			}

			field.persistenceKey = persistenceKey;
		}

		if (customFields == null)
		{
			customFields= new ArrayList();
		}

		customFields.add(field);
	}

	public void setServerFieldVisible (boolean value)
	{
		if (serverField != null)
		{
			serverField.setVisible(value);
			serverLabel.setVisible(value);

			repack();
		}
	}

	protected void repack()
	{
		Point loc = null;

		if (parent.isVisible())
		{
			loc = parent.getLocation();
		}

		parent.pack();

		// Safe for if dialog is not visible yet
		if (loc != null)
		{
			parent.setLocation(loc);
		}
	}

	public void setServerFieldEnabled (boolean value)
	{
		if (serverField != null)
		{
			serverField.setEnabled(value);
			serverLabel.setEnabled(value);
		}
	}

	/**
	 * Show a message on the dialog
	 */
	public void setMessage (String msg)
	{
		setMessage (msg, null, null, null);
	}



	/**
	 * Show a message on the dialog
	 */
	public void setMessage (String msg, Font font, Color fg, Color bg)
	{
		if (font != null)
		{
			messageField.setFont(font);
		}
		if (fg != null)
		{
			messageField.setForeground(fg);
		}
		if (bg != null)
		{
			messageField.setBackground(bg);
		}

		if (msg == null)
		{
			messageField.setText("");
			messageField.setVisible(false);
		}
		else
		{
			messageField.setText(msg);
			messageField.setVisible(true);
		}

		repack();
	}



	/**
	 * @param value the userValue to set
	 */
	public void setUserValue(String value)
	{
		if (value == null)
		{
			value = "";
		}
		userField.setText(value);
	}

	/**
	 * @return the userValue
	 */
	public String getUserValue()
	{
		String value = null;

		if (userField != null)
		{
			value = userField.getText();
		}

		return value;
	}

	/**
	 * @return the password value encoded for sending to the server
	 */
	public String getPasswordValue()
	{
		String value = null;


		if (passwordField != null)
		{
			String pwValue = new String (passwordField.getPassword());

			// Encode password with SasPasswordString
			try
			{
				value = SasPasswordString.encode("sas001", pwValue);
			}
			catch (Throwable t)
			{
				t.printStackTrace();
				value = null;
			}
		}

		return value;
	}

	/**
	 * @return the selected server
	 */
	public String getServerValue()
	{
		String value = null;


		if (serverField != null)
		{
			value = (String)serverField.getSelectedItem();
			if (value != null)
			{
				value = value.trim();
			}
		}

		return value;
	}

	/**
	 * @param to the discoveryTimeout to set
	 */
	public void setDiscoveryTimeout(int to)
	{
		discoveryTimeout = to;
	}

	/**
	 * @param x the discoveryRepeat to set
	 */
	public void setDiscoveryRepeat(int x)
	{
		discoveryRepeat = x;
	}

	/**
	 * @param delay the discoveryRepeatDelay to set
	 */
	public void setDiscoveryRepeatDelay(int delay)
	{
		discoveryRepeatDelay = delay;
	}

	/**
	 * @param value the defaultServer to set
	 */
	public void setDefaultServer(String value)
	{
		defaultServer = value;
	}

	public JDialog getParent()
	{
		return parent;
	}

	/**
	 * @return the imageLocation, null if no image is shown
	 */
	public Point getImageLocation()
	{
		return imagePoint;
	}

	public int show() throws Exception
	{
		Container c = parent.getContentPane();
		c.setLayout(new BorderLayout());

		JPanel imageP = setupImagePanel();

		ArrayList labels = new ArrayList();
		ArrayList fields = new ArrayList();
		setupLabelsAndFields(labels, fields);

		JPanel fieldsP = setupFieldPanel(labels, fields);
		JPanel buttonsP = setupButtonPanel();

		loadPreferences();

		// Add components to the content pane
		JPanel bodyP = new JPanel(new BorderLayout(5, 5));
		if (imageP != null)
		{
			String direction = BorderLayout.NORTH;
			if (titleOnLeft)
			{
				direction = BorderLayout.WEST;
			}
			bodyP.add(imageP, direction);
		}
		bodyP.add(fieldsP, BorderLayout.CENTER);
		bodyP.add(buttonsP, BorderLayout.SOUTH);

		bodyP.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 5, 10, 5));

		c.add(bodyP, BorderLayout.CENTER);

		// Setup dialog
		parent.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		parent.setTitle(getResourceString("APLogOn.Title.txt"));

		parent.pack();

		Dimension screen = parent.getToolkit().getScreenSize();
		Rectangle rect = parent.getBounds();

		parent.setLocation((screen.width - rect.width) / 2, (screen.height - rect.height) / 2);

		parent.setModal(true);
		parent.setResizable(false);
		addKeyListener(c, keyListener);

		if (dummyFrame != null)
		{
			frame.setTitle(parent.getTitle());
			if (titleImageIcon != null)
			{
				ImageIcon icon = new ImageIcon(titleImageIcon);
				frame.setIconImage(icon.getImage());
			}

			rect = frame.getBounds();
			frame.setLocation(0, 0 - (screen.height + rect.height));

			// need frame to be shown so icon is in Task Bar
			frame.setVisible(true);
		}

		parent.addComponentListener (new ComponentAdapter() {
			public void componentShown(ComponentEvent e) {
				if (imagePoint == null && imageLabel != null)
				{
					imagePoint = imageLabel.getLocationOnScreen();
				}
				}
			});


		// Show dialog (thread will wait until dialog is hidden)
		parent.setVisible(true);

		// Return the actionPerformed() result.
		return returnCode;
	}




	public void actionPerformed (ActionEvent ae)
	{
		Object o = ae.getSource();

		if (o == okButton)
		{
			okButtonPressed();
		}
		else if (o == cancelButton)
		{
			dispose();
		}
		else if (o == serverField)
		{
			if (!loadingServers)
			{
				try
				{
					String value = (String)serverField.getSelectedItem();

					if (searchForServers.equals(value))
					{
						searchForServers();

						// Restore selection from auto search
						loadPreferences(serverValue, null, false);
					}
					else
					{
						loadPreferences(getServerValue(), null, false);

						if ((ae.getModifiers() & InputEvent.BUTTON3_MASK) != 0)
						{
							Component comp = (Component)ae.getSource();
							serverPopup.show (comp, 2, serverField.getHeight() + 2);
						}
					}
				}
				catch (Throwable t)
				{
					t.printStackTrace();
				}
			}
		}

	}

	protected void okButtonPressed()
	{
		if (handler.logOnValidation(this))
		{
			try
			{
				if (handler.logOn(this))
				{
					returnCode = 0;

					try
					{
						setPreferences();
					}
					catch (Throwable t)
					{
						t.printStackTrace();
					}

					dispose(); // Will cause executing thread to continue after parent.show() is called
				}
			}
			catch (Throwable t)
			{
				ErrorDialog.show(frame, rb, t.getMessage(), t);
			}
		}
	}

	/**
	 * Hide the dialog and dispose the window components.<br>This will allow execution to continue on the thread calling show().
	 */
	protected void dispose()
	{
		parent.dispose();
		if (dummyFrame != null)
		{
			frame.dispose();
		}
	}

	private void addKeyListener (Container parent, KeyListener listener)
	{
		int count = parent.getComponentCount();
		Container c = null;

		for (int i = 0; i < count; i++)
		{
			c = (Container)parent.getComponent(i);
			c.addKeyListener(listener);

			addKeyListener(c, listener);
		}
	}



	/**
	 * Create the Preferences node used for storing and retrieving values.
	 * @return a Preferences node relative to the implementing class
	 */
	protected Preferences getPreferenceNode()
	{
		return Preferences.userNodeForPackage(getClass());
	}

	/**
	 * Load preferences and populate extracted servers.
	 */
	protected void loadPreferences() throws Exception
	{
		Preferences node = getPreferenceNode();
		String[] keys = node.keys();

		String str = KEY_SERVER;
		String suffix = SEPARATOR + str; // <server>.APServer

		Set servers = new TreeSet();
		Map lowercase = new HashMap();

		// Find all servers
		if (keys != null)
		{
			for (int i = 0; i < keys.length; i++)
			{
				// For example, <server>.APServer, where "<server>." is the prefix and ".APServer" is the suffix
				if (keys[i].endsWith (suffix))
				{
					String server = keys[i].substring(0, (keys[i].length() - suffix.length())).trim();
					if (server.length() > 0)
					{
						// No duplicates
						if (!lowercase.containsKey(server.toLowerCase()))
						{
							servers.add (server);
							lowercase.put(server.toLowerCase(), server);
						}
					}
				}
			}
		}

		if ( embeddedEnabled )
		{
			// Load embedded
			String value = node.get ( KEY_EMBEDDED, null );
			if ( Boolean.TRUE.toString().equalsIgnoreCase( value ) )
			{
				embeddedField.setSelected(true);
			} else {
				embeddedField.setSelected(false);
			}
		}

		String server = defaultServer;

		// Overrule any embedded SRWs in favor of the passed server.
		if ( server != null && embeddedEnabled )
		{
			embeddedField.setSelected(false);
		}

		if ( server == null )
		{
			server = node.get(KEY_SERVER, null);
		}


		if (server != null)
		{
			if (!lowercase.containsKey(server.toLowerCase()))
			{
				// Default server is not in the list, so make sure that it is! But prevent dups in a case-insensitive manner.
				servers.add (server);
				lowercase.put(server.toLowerCase(), server);
			}
			else
			{
				// Resolve any case/letter discrepancies between the node and the default server
				server = (String)lowercase.get(server.toLowerCase());
			}
		}

		// Populate combo box with servers
		loadingServers = true; // Prevents re-entrance to avoid another node load
		{
			Iterator iter = servers.iterator();

			while (iter.hasNext())
			{
				serverField.addItem (iter.next());
			}

			serverField.addItem (searchForServers);
		}

		if (searchForServers.equals(server))
		{
			server = null;
		}

		loadingServers = false;

		loadPreferences (server, node, true); // Server might be updated

	}

	/**
	 * Load user, encoded password and custom fields for a specific server.
	 * @param server server to load data for
	 * @param node preference node to read from (or null for the default node)
	 * @param first true if first load at startup (set fields to default)
	 */
	protected void loadPreferences (String server, Preferences node, boolean first) throws Exception
	{
		if (node == null)
		{
			node = getPreferenceNode();
		}

		if (isEmbeddedSelected())
		{
			server = null;
		}

		if (searchForServers.equals(server))
		{
			server = null;
		}

		this.serverValue = server;
		boolean valueSelected = first;


		// Load user
		String user = KEY_USER;

		if (server != null)
		{
			user = server + SEPARATOR + user;
		}

		user = node.get (user, null);
		if (user != null && rememberUserEnabled)
		{
			userField.setText (user);
			valueSelected = true;
		}
		else if (valueSelected || !rememberUserEnabled)
		{
			userField.setText("");
		}

		// Load password
		String password = KEY_PASSWORD;

		if (server != null)
		{
			password = server + SEPARATOR + password;
		}

		password = node.get (password, null);
		if (password != null && password.length() > 0)
		{
			String pwValue = SasPasswordString.decode(password);
			if (rememberUserEnabled && rememberPasswordEnabled)
			{
				passwordField.setText(pwValue);
				rememberField.setSelected(true);
			}
		}
		else if (valueSelected)
		{
			// Reset on first load
			passwordField.setText("");
			rememberField.setSelected(false);
		}

		// Set server to make sure its selected
		serverField.setSelectedItem(server);

		// Custom fields
		if (customFields != null)
		{
			for (int i = 0; i < customFields.size(); i++)
			{
				CustomField field = (CustomField)customFields.get(i);

				if (field.persistenceKey != null)
				{
					String key = field.persistenceKey;

					if (server != null &&
						!key.startsWith(GLOBAL_SCOPE_PREFIX))
					{
						key = server + SEPARATOR + key;
					}

					field.value = node.get(key, null);

					if (field.component instanceof JTextField)
					{
						if (field.value == null)
						{
							if (valueSelected) // first
							{
								((JTextField)field.component).setText("");
							}
						}
						else
						{
							((JTextField)field.component).setText(field.value);
						}
					}
					else if (field.component instanceof JCheckBox)
					{
						boolean b = false;

						if (field.value != null)
						{
							b = field.value.equalsIgnoreCase(Boolean.TRUE.toString());
						}

						((JCheckBox)field.component).setSelected(b);
					}
					else if (field.component instanceof JComboBox)
					{
						if (field.value != null)
						{
							((JComboBox)field.component).setSelectedItem(field.value);
						}

					}
				}
			}
		}



		checkEmbedded();

		handler.logOnPostRead( this );
	}

	/**
	 * Set preferences for a server.
	 */
	protected void setPreferences() throws Exception
	{
		Preferences node = getPreferenceNode();

		String server = (String)serverField.getSelectedItem();
		if (server != null)
		{
			server = server.trim();
		}

		if (isEmbeddedSelected())
		{
			server = null;
		}

		// User
		String key = KEY_USER;
		if (server != null)
		{
			key = server + SEPARATOR + key;
		}

		if ( rememberUserEnabled )
		{
			node.put (key, getUserValue());
		}
		else
		{
			// Remove persisted value
			node.remove (key);
		}

		// Password
		if (rememberUserEnabled && rememberPasswordEnabled && rememberField.isSelected())
		{
			key = KEY_PASSWORD;
			if (server != null)
			{
				key = server + SEPARATOR + key;
			}

			node.put (key, getPasswordValue());
		}
		else
		{
			// Remove persisted value
			node.remove (server != null ? server + SEPARATOR + KEY_PASSWORD : KEY_PASSWORD);
		}

		if ( embeddedEnabled )
		{
			// Embedded
			key = KEY_EMBEDDED;

			if ( embeddedField.isSelected() )
			{
				node.put ( key, Boolean.TRUE.toString() );
			} else {
				node.remove( key );
			}
		}

		// Server
		if ( server != null )
		{
			node.put (server + SEPARATOR + KEY_SERVER, getServerValue());

			// Make the selected server the default server
			node.put (KEY_SERVER, getServerValue());
		}


		// Custom fields
		if (customFields != null)
		{
			for (int i = 0; i < customFields.size(); i++)
			{
				CustomField field = (CustomField)customFields.get(i);

				if (field.persistenceKey != null)
				{
					String value = null;

					if (field.component instanceof JTextField)
					{
						value = ((JTextField)field.component).getText();
					}
					else if (field.component instanceof JCheckBox)
					{
						value = Boolean.valueOf(((JCheckBox)field.component).isSelected()).toString();
					}
					else if (field.component instanceof JComboBox)
					{
						Object selected = ((JComboBox)field.component).getSelectedItem();
						value = (selected != null) ? selected.toString() : null;
					}

					key = field.persistenceKey;

					if (server != null &&
						!key.startsWith(GLOBAL_SCOPE_PREFIX))
					{
						key = server + SEPARATOR + key;
					}

					if (value != null)
					{
						node.put(key, value);
					}
					else
					{
						node.remove (key);
					}
				}
			}
		}
	}

	/**
	 * Get the current default server
	 * @return the current default server
	 */
	protected String getCurrentServer() throws Exception
	{
		Preferences node = getPreferenceNode();
		return node.get (KEY_SERVER, null);
	}

	/**
	 * Set the new default server
	 * @param server the new default server
	 */
	protected void setCurrentServer(String server) throws Exception
	{
		Preferences node = getPreferenceNode();
		this.serverValue = server;

		if (this.serverValue != null)
		{
			node.put (KEY_SERVER, this.serverValue);
		}
		else
		{
			node.remove(KEY_SERVER);
		}
	}

	/**
	 * Delete a servers preferences
	 * @param server server to remove
	 */
	protected void removePreferences (String server) throws Exception
	{
		Preferences node = getPreferenceNode();

		node.remove (server + SEPARATOR + KEY_USER);
		node.remove (server + SEPARATOR + KEY_PASSWORD);
		node.remove (server + SEPARATOR + KEY_SERVER);

		if (customFields != null)
		{
			int len = customFields.size();

			for (int i = 0; i < len; i++)
			{
				CustomField field = (CustomField)customFields.get(i);

				if (field.persistenceKey != null)
				{
					node.remove(server + SEPARATOR + field.persistenceKey);
				}
			}
		}
	}

	protected JPanel setupImagePanel()
	{
		JPanel imageP = new JPanel();

		if (imageIcon != null)
		{
			imageLabel = new JLabel();
			imageLabel.setIcon (new ImageIcon (imageIcon));
			JPanel imagePanel = new JPanel();
			imagePanel.setLayout (new BorderLayout(0,10));
			imagePanel.add (imageLabel, BorderLayout.CENTER);
			imagePanel.add (messageField, BorderLayout.SOUTH);
			imageP.add (imagePanel);

			if (applicationVersion != null)
			{
				final String format = getResourceString("APLogOn.ToolTip.fmt.txt");
				final String[] versionArgs = {applicationVersion};
				final String ttt = MessageFormat.format(format, versionArgs );

				imageLabel.setToolTipText( ttt);
			}

			// Create a popup menu from the list
			if (popupItems != null)
			{
				popup = new JPopupMenu();

				for (int i = 0; i < popupItems.size(); i++)
				{
					popup.add ((JCheckBoxMenuItem)popupItems.get(i));
				}

				imageLabel.addMouseListener (new MouseAdapter() {
					public void mousePressed (MouseEvent me) {
						showPopup (me);
						}

					public void mouseReleased (MouseEvent me) {
						showPopup (me);
						}

					private void showPopup (MouseEvent me)
					{
						if (me.isPopupTrigger())
						{
							popup.show (me.getComponent(), me.getX(), me.getY());
						}
					}
				});
			}
		}
		else
		{
			imageP.add (messageField);
		}

		return imageP;
	}

	/**
	 * Setup labels and fields.  Fields MUST have a border.
	 */
	protected void setupLabelsAndFields (List labels, List fields)
	{
		JLabel label = null;


		label = Util.makeLabel (getResourceString("APLogOn.User.Label.txt"));
		labels.add (label);
		fields.add (userField);
		label.setLabelFor(userField);

		// Create password fields
		label = Util.makeLabel (getResourceString("APLogOn.Password.Label.txt"));
		labels.add (label);
		fields.add (passwordField);
		label.setLabelFor(passwordField);

		// Create checkbox for remember password.
		if ( rememberUserEnabled && rememberPasswordEnabled )
		{
			label = new JLabel();
			labels.add(label);

			fields.add (rememberField);
		}

		if ( embeddedEnabled )
		{
			// Create checkbox for use embedded SRW
			label = new JLabel();

			embeddedField.addActionListener(new ActionListener() {
				public void actionPerformed( ActionEvent ae )
				{
					checkEmbedded();

					String server = getServerValue();

					if (server == null )
					{
						if (serverField.getItemCount() > 0 )
						{
							server = (String)serverField.getItemAt(0);
						}
					}
					try
					{
						loadPreferences( server, null, false );
					}
					catch (Throwable ex)
					{
						ex.printStackTrace();
					}
				}
			});

			labels.add(label);
			fields.add(embeddedField);
		}

		// Custom fields
		if (customFields != null)
		{
			for (int i = 0; i < customFields.size(); i++)
			{
				CustomField field = (CustomField)customFields.get(i);

				label = new JLabel();
				if (field.label != null)
				{
					Util.setup (label, field.label);
					label.setLabelFor(field.component);
				}

				labels.add (label);
				fields.add (field.component);
			}
		}

		// Create server combo box and add default server
		serverField.setEditable(true);

		// Set renderer to show icons - whose visibility is dependent on if the server matches the application name
		serverField.setRenderer (getListCellRenderer());

		serverField.addActionListener (this);

		serverLabel.setLabelFor(serverField);

		labels.add (serverLabel);
		fields.add (serverField);

		// Create pop up menu for removing servers
		serverPopup = new JPopupMenu();

		JMenuItem item = new JMenuItem(getResourceString ("APLogOn.RemoveServer.txt"));
		item.setIcon(new ImageIcon (deleteIcon));
		serverPopup.add (item);
		item.addActionListener (new ActionListener () {
			public void actionPerformed (ActionEvent ae)
			{
				// Remove persisted values for that server
				String server = (String)serverField.getSelectedItem();

				// Remove server
				loadingServers = true;

				serverField.removeItem (server);

				try
				{
					removePreferences (server);

					// No server will be current afterwards
					setCurrentServer (null);
				}
				catch (Throwable t)
				{
					t.printStackTrace();
				}

				// Load values for first in empty context
				server = (String)serverField.getItemAt(0);

				try
				{
					loadPreferences (server, null, false);
				}
				catch (Throwable t)
				{
					t.printStackTrace();
				}

				// Reset
				loadingServers = false;

			}
		});

		// Now that all fields have been put in the array, fix up the borders.
		Border b = javax.swing.BorderFactory.createLineBorder (Color.black);

		for (int i = 0; i < fields.size(); i++)
		{
			((JComponent)fields.get(i)).setBorder (b);
		}
	}

	/**
	 * Check if the server field needs to be shown/hidden
	 */
	protected void checkEmbedded()
	{
		if ( embeddedEnabled )
		{
			setServerFieldVisible( ! embeddedField.isSelected() );
		}
	}

	protected JPanel setupFieldPanel (List labels, List fields)
	{
		JPanel fieldsP = new JPanel ();
		JLabel l;
		JComponent f;
		Insets insets = new Insets (15, 5, 5, 5);

		for (int i = 0; i < labels.size(); i++)
		{
			l = (JLabel) labels.get (i);
			f = (JComponent) fields.get (i);
			addTo (fieldsP, l, 0, i, 1, 1, 0.0, 0.0,
				   GridBagConstraints.WEST, GridBagConstraints.NONE, insets);
			addTo (fieldsP, f, 1, i, 2, 1, 0.0, 0.0,
				   GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				   insets);
		}

		return fieldsP;
	}

	protected JPanel setupButtonPanel()
	{
		// Create panel for OK and Cancel buttons
		JPanel buttonsP = new JPanel ();

		Integer buttonIndex = new Integer(5);

		buttonsP.setLayout (new ButtonLayout());

		okButton = Util.makeButton (getResourceString ("APLogOn.Logon.Label.txt"));
		cancelButton = Util.makeButton (getResourceString ("APLogOn.Cancel.Label.txt"));

		okButton.addActionListener (this);
		cancelButton.addActionListener (this);

		buttonsP.add (okButton, buttonIndex);

		if (helpListener != null)
		{
			helpButton = Util.makeButton (getResourceString ("APLogOn.Help.Label.txt"));
			helpButton.addActionListener (helpListener);
		}
		else
		{
			buttonIndex = new Integer (0); // default index
		}

		buttonsP.add (cancelButton, buttonIndex);

		if (helpListener != null)
		{
			buttonsP.add (helpButton);
		}

		// Create wrapper for separator and panel and add them to the bottom.
		JPanel bottomP = new JPanel (new BorderLayout(10,5));

		JSeparator s = new JSeparator (JSeparator.HORIZONTAL);
		bottomP.add (s, BorderLayout.NORTH);

		bottomP.add (buttonsP, BorderLayout.SOUTH);

		return bottomP;
	}

	protected void addTo (Container container, Component component, int x, int y, int width,
					   int height, double weightx, double weighty, int align, int fill,
					   Insets insets)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.gridwidth = width;
		gbc.gridheight = height;
		gbc.anchor = align;
		gbc.fill = fill;
		gbc.weightx = weightx;
		gbc.weighty = weighty;
		if (insets != null)
		{
			gbc.insets = insets;
		}

		GridBagLayout gbl = null;
		LayoutManager layout = container.getLayout();

		if (layout instanceof GridBagLayout)
		{
			gbl = (GridBagLayout) layout;
		}
		else
		{
			gbl = new GridBagLayout();
			container.setLayout (gbl);
		}

		gbl.setConstraints (component, gbc);
		container.add (component);
	}

	protected boolean isWindows()
	{
		boolean value = false;

		if (File.separatorChar == '\\')
		{
			value = true;
		}

		return value;
	}

	static class CustomField
	{
		public String label;
		public JComponent component;
		public String persistenceKey;
		public String value;
	}

	class ServerComboBoxRenderer extends JLabel implements ListCellRenderer
	{
		private static final long serialVersionUID = 2045594809858416811L;

		public ServerComboBoxRenderer()
		{
			setOpaque(true);
		}

		/*
		 * This method finds the image and text corresponding
		 * to the selected value and returns the label, set up
		 * to display the text and image.
		 */
		public Component getListCellRendererComponent (JList list, Object value,
												   int index, boolean isSelected,
												   boolean cellHasFocus)
		{
			if (isSelected)
			{
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			}
			else
			{
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}

			// Set the text.
			setText ((String)value);

			setToolTipText("");

			ImageIcon icon = null;

			if (serverIcons != null)
			{
				icon = serverIcons[SERVER_ICON_TYPE_NONE];

				if (searchForServers.equals(value))
				{
					icon = serverIcons[SERVER_ICON_TYPE_FIND];
				}
				else if (discoveryInfo != null)
				{
					DiscoveredApplicationInfo info = (DiscoveredApplicationInfo)discoveryInfo.get(value);
					if (info != null)
					{
						String v = null;

						if (applicationVersion != null)
						{
							v = handler.getServerVersion(info);
						}

						if (v != null)
						{
							// Check for server version
							if (applicationVersion.equals(v))
							{
								icon = serverIcons[SERVER_ICON_TYPE_OK]; // same version
							}
							else
							{
								icon = serverIcons[SERVER_ICON_TYPE_WARNING]; // newer or older version
							}
						}
					}
					else
					{
						icon = serverIcons[SERVER_ICON_TYPE_ERROR]; // not a server of the application
					}
				}
			}

			setIcon(icon);

			return this;
		}
	}

	public ListCellRenderer getListCellRenderer()
	{
		return new ServerComboBoxRenderer();
	}

	/**
	 * Get a string from the current objects resource bundle or the class bundle
	 * @param key the key to lookup a string for
	 */
	public String getResourceString (String key)
	{
		String str = null;

		if (rb != null)
		{
			try
			{
				str = rb.getString(key);
			}
			catch (java.util.MissingResourceException mre)
			{
				// Ignore
			}
		}

		if (str == null)
		{
			str = defaultrb.getString(key);
		}

		return str;
	}

	protected String getServerWithPort (DiscoveredApplicationInfo info)
	{
		String value = info.getHost();

		// Allocate for ':' between host and port
		StringBuffer sb = new StringBuffer (value.length() + 5);
		sb.append (value);

		if (info.getHostPort() > 0)
		{
			sb.append(':');
			sb.append(info.getHostPort());
		}

		return sb.toString();
	}

	protected void searchForServers() throws Exception
	{
		discoveryInfo = null;

		DiscoveryRunnable r = new DiscoveryRunnable();

		WaitWindow.show(null, "", getResourceString("APLogOn.Busy.txt"), r);

		DiscoveredApplicationInfo[] infos = r.info;

		// Only allow one matching server per server name in the initial discovery.
		Map servers = new TreeMap();

		int count = this.serverField.getItemCount();

		for (int i = 0; i < count; i++)
		{
			String originalServer = (String)this.serverField.getItemAt(i);
			if (!this.searchForServers.equals(originalServer))
			{
				servers.put (originalServer, null);
			}
		}


		if (infos != null)
		{
			for (int i = 0; i < infos.length; i++)
			{
				// Make sure its for our application.
				if (! this.applicationName.equals( infos[i].getApplicationName() )) {
					continue;
				}


				String server = getServerWithPort(infos[i]); // May or may not have the port

				// If the server already has discovery information then replace it.
				if (servers.get(server) != null)
				{
					servers.put (server, infos[i]);
					continue;
				}

				// Else we have an unmatched server, let try to match it.
				// Is there a server in the list that matches the server of the currently discovered server. If so we update it.
				String matchServer = null;

				Iterator iter = servers.keySet().iterator();
				while (iter.hasNext())
				{
					String potentialServer = (String)iter.next();
					if (potentialServer.equalsIgnoreCase(server))
					{
						matchServer = potentialServer;
						break;
					}
				}

				if (matchServer == null)
				{
					matchServer = server;
				}

				servers.put (matchServer, infos[i]);
			}
		}

		discoveryInfo = servers;

		// Update combo box (remove and add)
		loadingServers = true;

		this.serverField.removeAllItems();

		Iterator iter = servers.keySet().iterator();
		while (iter.hasNext())
		{
			this.serverField.addItem(iter.next());
		}

		this.serverField.addItem (this.searchForServers);

		loadingServers = false;

		loadPreferences (serverValue, null, false); // don't clear if missing
	}

	class DiscoveryRunnable implements Runnable
	{
		DiscoveredApplicationInfo[] info;
		public void run()
		{
			try
			{

				DiscoveryRequest request = new DiscoveryRequest();
				request.setSearchKey("AnalyticsPlatform");
				request.setSearchValue(applicationName);

				info = new DiscoveryClient().discover(request, discoveryTimeout, discoveryRepeat, discoveryRepeatDelay);


				// The following asks listed servers that were not discovered directly
				List discoveredServers = new ArrayList();

				// Make a case insensitive map of the discovered servers.
				Map discoveredMap = new HashMap();
				String server;

				if ( info != null)
				{

					for ( int i=0; i < info.length; i++)
					{
						server = getServerWithPort(info[i]);
						discoveredMap.put ( server.toLowerCase(), info[i]);
					}
				}

				// Get the servers previously defined.
				int count = serverField.getItemCount();

				for ( int i=0; i < count; i++)
				{
					server = (String) serverField.getItemAt( i);
					if ( !searchForServers.equals( server ) )
					{
						// Check to see if we have not discovered the server (case insensive)
						if ( discoveredMap.get( server.toLowerCase() ) == null )
						{
							// Try to ask the server to see if its still alive.
							try
							{
								String host = server;
								int port = -1;
								String name = null;

								// Trim the port.
								int index = host.indexOf(":");
								if ( index > 0 )
								{
									try
									{
										port = Integer.parseInt(host.substring(index + 1));
										host = host.substring(0, index);
									}
									catch (Throwable t)
									{
									}
								}

								RMIConfiguration rmiConfiguration = null;
								rmiConfiguration = new RMIConfiguration( host, port );

								name = "rmi://" + server + "/" + "com.ralnoro.apps.session.server.ActivatableAppServerImpl";

								Registry registry = rmiConfiguration.getRegistry( false );
								if ( registry != null )
								{
									AppServer appServer = (AppServer) registry.lookup( "com.ralnoro.apps.session.server.ActivatableAppServerImpl" );
									String[] infoStrings = appServer.verifyApplicationAvailability(applicationName, true);
									if ( infoStrings != null )
									{
										for (int j=0; j < infoStrings.length; j++)
										{
											DiscoveredApplicationInfo applicationInfo = DiscoveredApplicationInfo.parse(null, infoStrings[j]);
											if ( discoveredMap.get( server.toLowerCase() )== null )
											{
												applicationInfo.setHost(host);

												if ( port > 0 )
												{
													applicationInfo.setHostPort(port);
												}
												discoveredServers.add ( applicationInfo);

												discoveredMap.put(server.toLowerCase(), applicationInfo);
											}
										}
									}
								}
							}
							catch (Throwable t)
							{
							}
						}
					}
				}

				if ( discoveredServers.size() > 0 )
				{
					// We have more discoveries add to the list.
					if ( info == null || info.length == 0 )
					{
						info = (DiscoveredApplicationInfo[]) discoveredServers.toArray( new DiscoveredApplicationInfo[ discoveredServers.size() ] );
					} else {
						DiscoveredApplicationInfo[] newInfo = new DiscoveredApplicationInfo[ info.length + discoveredServers.size() ];
						System.arraycopy(info,0,newInfo,0,info.length);
						for ( int i=0; i < discoveredServers.size(); i++ )
						{
							newInfo[ i + info.length ] = (DiscoveredApplicationInfo) discoveredServers.get( i );
						}
						info = newInfo;
					}
				}

			}
			catch (Throwable t)
			{
				t.printStackTrace();
			}

		}

	}

}
