package com.ralnoro.apps.session.visuals;

import com.ralnoro.apps.session.DiscoveredServerInfo;
import com.ralnoro.util.SasPasswordString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeSet;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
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
 * A graphical logon dialog box.
 */
public final class CommonLogOn implements ActionListener {
	public static final int SERVER_ICON_TYPE_NONE = 0;
	public static final int SERVER_ICON_TYPE_OK = 1;
	public static final int SERVER_ICON_TYPE_WARNING = 2;
	public static final int SERVER_ICON_TYPE_ERROR = 3;
	public static final int SERVER_ICON_TYPE_FIND = 4;
	/**
	 * The prefix of custom field persistence keys whose values are stored
	 * globally rather than per server.
	 */
	public static final String GLOBAL_SCOPE_PREFIX = "_global.";
	/**
	 * The dialog box's return code.
	 */
	private int returnCode = JOptionPane.CANCEL_OPTION;
	/**
	 * The application's name.
	 */
	protected String applicationName;
	/**
	 * The resource bundle for the dialog box's strings.
	 */
	private ResourceBundle rb;
	/**
	 * The default resource bundle, used for strings missing from rb.
	 */
	private final ResourceBundle defaultrb = RB.getResources();
	/**
	 * The top-level frame, which appears in the Windows taskbar.
	 */
	private JFrame frame;
	/**
	 * The parent dialog box, which is a child of the top-level frame.
	 */
	private JDialog parent;
	/**
	 * The key adapter.
	 */
	private KeyListener keyListener;
	private URL imageIcon;
	/**
	 * The image to display for the corresponding title bar icon.
	 */
	private URL titleImageIcon;
	/**
	 * A List of JCheckBoxMenuItem objects added to the pop-up menu.
	 */
	private List popupItems;
	/**
	 * The pop-up menu on the icon (if an icon is displayed).
	 */
	private JPopupMenu popup;
	/**
	 * A List of custom field labels and components.
	 */
	private List customFields;
	private JButton okButton;
	private JButton cancelButton;
	private JButton helpButton;
	private JButton findButton;
	/**
	 * A delegate that can be used to provide customization.
	 */
	private CommonLogOnExtension extension;
	private boolean loadingServers = false;
	/**
	 * The discovery timeout, in milliseconds.
	 */
	protected int discoveryTimeout = 3000;
	/**
	 * The number of times to attempt server discovery
	 */
	protected int discoveryRepeat = 3;
	/**
	 * The number of milliseconds to delay between server discovery requests
	 */
	protected int discoveryRepeatDelay = 500;// milliseconds
	/**
	 * A Map with DiscoveredServerInfo values, keyed by server names.
	 */
	protected Map discoveryInfo;
	/**
	 * A set of server icons use to indicate type of match presented.
	 */
	private ImageIcon[] serverIcons;
	/**
	 * The application's version (any server with a different version is
	 * displayed with a different icon).
	 */
	private String applicationVersion;
	/**
	 * determines whether server discovery is enabled.
	 */
	private boolean discoveryEnabled = true;
	private String defaultServer;
	private boolean embeddedEnabled = false;
	/**
	 * help listener of the servers window.
	 */
	protected ActionListener serverHelpListener;
	/**
	 * window listener of the servers window.
	 */
	protected WindowListener serverWindowListener;
	/**
	 * listener of help button.
	 */
	private ActionListener helpListener;
	private static final String KEY_USER = "APUser";
	private static final String KEY_PASSWORD = "APPassword";
	private static final String KEY_SERVER = "APServer";
	/**
	 * The preference key of the embedded setting.
	 */
	private static final String KEY_EMBEDDED = "APEmbedded";
	private String serverValue;
	/**
	 * Used to construct key names in the preference nodes.
	 */
	private static final String SEPARATOR = ".";
	private JTextField userField;
	private JPasswordField passwordField;
	private JCheckBox rememberField;
	private JCheckBox embeddedField;
	private JLabel serverLabel;
	private JComboBox serverField;
	private JLabel messageField;

	public CommonLogOn(final String applicationName, final ResourceBundle rb) {
		this.applicationName = applicationName;
		this.rb = rb;
		if (isWindows()) {
			this.frame = new JFrame();
		}
		this.parent = new JDialog(this.frame);
		try {
			this.serverIcons = new ImageIcon[5];
			this.serverIcons[SERVER_ICON_TYPE_NONE] = new ImageIcon(getClass().getResource("images/ServerNone.gif"));
			this.serverIcons[SERVER_ICON_TYPE_OK] = new ImageIcon(getClass().getResource("images/ServerOK.gif"));
			this.serverIcons[SERVER_ICON_TYPE_WARNING] = new ImageIcon(getClass().getResource("images/ServerWarn.gif"));
			this.serverIcons[SERVER_ICON_TYPE_ERROR] = new ImageIcon(getClass().getResource("images/ServerError.gif"));
			this.serverIcons[SERVER_ICON_TYPE_FIND] = new ImageIcon(getClass().getResource("images/ServerFind.gif"));
			this.titleImageIcon = getClass().getResource("images/16SAS9App16.gif");
		} catch (final Exception e) {
			e.printStackTrace();
			this.serverIcons = null;
		}
		this.parent.addWindowListener(new WindowAdapter() {
			public void windowClosing(final WindowEvent e) {
				dispose();
			}
		});
		this.keyListener = new KeyAdapter() {
			public void keyTyped(final KeyEvent e) {
				final char keyChar = e.getKeyChar();
				if (keyChar == 27) {// ESC
					dispose();
				} else if (keyChar == '\n') {
					okButtonPressed();
				}
			}
		};
		this.parent.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		this.userField = new JTextField(30);
		this.passwordField = new JPasswordField(30);
		this.rememberField = new JCheckBox(getResourceString("CommonLogOn.Remember.Label.txt"));
		this.embeddedField = new JCheckBox(getResourceString("CommonLogOn.Embedded.Label.txt"));
		this.serverLabel = Util.makeLabel(getResourceString("CommonLogOn.Server.Label.txt"));
		this.serverField = new JComboBox();
		this.findButton = new JButton();
		this.messageField = new JLabel();
		this.messageField.setHorizontalAlignment(SwingConstants.CENTER);
	}

	public void setExtension(final CommonLogOnExtension extension) {
		this.extension = extension;
	}

	public CommonLogOnExtension getExtension() {
		return this.extension;
	}

	public void setEmbeddedEnabled(final boolean enabled) {
		this.embeddedEnabled = enabled;
	}

	public boolean isEmbeddedSelected() {
		return this.embeddedEnabled && this.embeddedField.isSelected();
	}

	/**
	 * Sets the image to use as an icon.
	 * 
	 * @param imageIcon
	 *            an image.
	 */
	public void setImageIcon(final URL imageIcon) {
		this.imageIcon = imageIcon;
	}

	/**
	 * Sets the image that the dialog uses for the title bar icon.
	 * 
	 * @param titleImageIcon
	 *            an image.
	 */
	public void setTitleImageIcon(final URL titleImageIcon) {
		this.titleImageIcon = titleImageIcon;
	}

	/**
	 * Sets the application's version.
	 * 
	 * @param applicationVersion
	 *            a version string, for example: "4.1".
	 */
	public void setApplicationVersion(final String applicationVersion) {
		this.applicationVersion = applicationVersion;
	}

	/**
	 * Sets whether server discovery is enabled.
	 * 
	 * @param discoveryEnabled
	 *            true to enable discovery, otherwise false.
	 */
	public void setDiscoveryEnabled(final boolean discoveryEnabled) {
		this.discoveryEnabled = discoveryEnabled;
	}

	/**
	 * default the server field
	 * 
	 * @param server
	 */
	public void setDefaultServer(final String server) {
		this.defaultServer = server;
	}

	/**
	 * Sets the event listener of the help button.
	 * 
	 * @param listener
	 *            a help listener.
	 */
	public void setLogOnHelpListener(final ActionListener listener) {
		this.helpListener = listener;
	}

	/**
	 * Adds window listener to the window.
	 * 
	 * @param listener
	 *            a window listener.
	 */
	public void setLogOnWindowListener(final java.awt.event.WindowListener listener) {
		if (listener != null) {
			this.parent.addWindowListener(listener);
		}
	}

	/**
	 * Sets the help listener for the servers window.
	 * 
	 * @param serverHelpListener
	 *            a help listener.
	 */
	public void setServersHelpListener(final ActionListener serverHelpListener) {
		this.serverHelpListener = serverHelpListener;
	}

	/**
	 * Sets the window listener for the servers window.
	 * 
	 * @param serverWindowListener
	 *            a window listener.
	 */
	public void setServersWindowListener(final WindowListener serverWindowListener) {
		this.serverWindowListener = serverWindowListener;
	}

	/**
	 * Adds the specified menu item to the pop-up menu.
	 * 
	 * @param item
	 *            a JCheckBoxMenuItem instance.
	 */
	public void addMenuPopupItem(final JCheckBoxMenuItem item) {
		if (item != null) {
			if (this.popupItems == null) {
				this.popupItems = new ArrayList();
			}
			this.popupItems.add(item);
		}
	}

	/**
	 * Adds custom fields to the logon window: "label" specifies the text for
	 * the label; "component" specifies the component to add; and
	 * "persistenceKey" specifies the name of the key to use for persisting the
	 * component's value in the user's preferences. If persistenceKey is not
	 * specified, the component's value is not persisted.
	 * 
	 * @param label
	 *            the label for the field.
	 * @param component
	 *            the component.
	 * @param persistenceKey
	 *            the key with which the field's value is persisted.
	 */
	public void addCustomField(final String label, final JComponent component, final String persistenceKey) {
		final CustomField field = new CustomField();
		field.label = label;
		field.component = component;
		if (persistenceKey != null) {
			// Validate persistenceKey
			if (persistenceKey.equals(KEY_USER) || persistenceKey.equals(KEY_PASSWORD) || persistenceKey.equals(KEY_SERVER)) {
				throw new IllegalArgumentException(persistenceKey);
			}
			field.persistenceKey = persistenceKey;
		}
		if (this.customFields == null) {
			this.customFields = new ArrayList();
		}
		this.customFields.add(field);
	}

	/**
	 * Sets the visibility of the server field.
	 * 
	 * @param visible
	 *            true to display the server field, otherwise false.
	 */
	public void setServerFieldVisible(final boolean visible) {
		if (this.serverField != null) {
			this.serverField.setVisible(visible);
			this.serverLabel.setVisible(visible);
			if (this.findButton != null) {
				this.findButton.setVisible(visible);
			}
			repack();
		}
	}

	protected void repack() {
		Point p = null;
		if (this.parent.isVisible()) {
			p = this.parent.getLocation();
		}
		this.parent.pack();
		if (p != null) {
			this.parent.setLocation(p);
		}
	}

	/**
	 * Sets the enabled state of the server field.
	 * 
	 * @param enabled
	 *            true to enable the server field, otherwise false.
	 */
	public void setServerFieldEnabled(final boolean enabled) {
		if (this.serverField != null) {
			this.serverField.setEnabled(enabled);
			this.serverLabel.setEnabled(enabled);
			if (this.findButton != null) {
				this.findButton.setEnabled(enabled);
			}
		}
	}

	/**
	 * Sets the logon dialog box's message. If the message is null, the message
	 * box is not visible.
	 * 
	 * @param message
	 *            the message to display.
	 */
	public void setMessage(final String message) {
		setMessage(message, null, null, null);
	}

	/**
	 * Sets the message display field's font and text. If the message is null,
	 * the message box is not visible.
	 * 
	 * @param message
	 *            the message to display.
	 * @param font
	 *            the message font.
	 * @param fg
	 *            the foreground color.
	 * @param bg
	 *            the background color.
	 */
	public void setMessage(final String message, final Font font, final Color fg, final Color bg) {
		if (font != null) {
			this.messageField.setFont(font);
		}
		if (fg != null) {
			this.messageField.setForeground(fg);
		}
		if (bg != null) {
			this.messageField.setBackground(bg);
		}
		if (message == null) {
			this.messageField.setText("");
			this.messageField.setVisible(false);
		} else {
			this.messageField.setText(message);
			this.messageField.setVisible(true);
		}
		repack();
	}

	/**
	 * Sets the user field.
	 * 
	 * @param user
	 *            a user.
	 */
	public void setUserValue(String user) {
		if (user == null) {
			user = "";
		}
		this.userField.setText(user);
	}

	/**
	 * Returns the user field's value.
	 * 
	 * @return a user.
	 */
	public String getUserValue() {
		String value = null;
		if (this.userField != null) {
			value = this.userField.getText();
		}
		return value;
	}

	/**
	 * Returns the password field's value.
	 * 
	 * @return a password.
	 */
	public String getPasswordValue() {
		String value = null;
		if (this.passwordField != null) {
			final String s = new String(this.passwordField.getPassword());
			try {
				value = SasPasswordString.encode("sas001", s);
			} catch (final Exception e) {
				e.printStackTrace();
				value = null;
			}
		}
		return value;
	}

	/**
	 * Returns the server field's value.
	 * 
	 * @return a server.
	 */
	public String getServerValue() {
		String value = null;
		if (this.serverField != null) {
			value = (String) this.serverField.getSelectedItem();
			if (value != null) {
				value = value.trim();
			}
		}
		return value;
	}

	/**
	 * Sets the server discovery timeout, in milliseconds.
	 * 
	 * @param timeout
	 *            the timeout, in milliseconds.
	 */
	public void setDiscoveryTimeout(final int timeout) {
		this.discoveryTimeout = timeout;
	}

	/**
	 * Defines the number of times to attempt server discovery.
	 * 
	 * @param value
	 */
	public void setDiscoveryRepeat(final int value) {
		this.discoveryRepeat = value;
	}

	/**
	 * Defines the number of milliseconds to delay between server discovery
	 * requests
	 * 
	 * @param value
	 */
	public void setDiscoveryRepeatDelay(final int value) {
		this.discoveryRepeatDelay = value;
	}

	/**
	 * Returns the parent dialog box.
	 * 
	 * @return the dialog box.
	 */
	public JDialog getParent() {
		return this.parent;
	}

	/**
	 * Shows the logon dialog box.
	 * 
	 * @return a return code (such as JOptionPane.OK_OPTION).
	 * @exception Exception
	 *                on error.
	 */
	public int show() throws Exception {
		final Container pane = this.parent.getContentPane();
		pane.setLayout(new BorderLayout());
		final JPanel imagePanel = setupImagePanel();
		final ArrayList labels = new ArrayList();
		final ArrayList fields = new ArrayList();
		setupLabelsAndFields(labels, fields);
		final JPanel fieldPanel = setupFieldPanel(labels, fields);
		final JPanel buttonPanel = setupButtonPanel();
		loadPreferences();
		final JPanel content = new JPanel(new BorderLayout(5, 5));
		if (imagePanel != null) {
			content.add(imagePanel, BorderLayout.NORTH);
		}
		content.add(fieldPanel, BorderLayout.CENTER);
		content.add(buttonPanel, BorderLayout.SOUTH);
		content.setBorder(BorderFactory.createEmptyBorder(10, 5, 10, 5));
		pane.add(content, BorderLayout.CENTER);
		this.parent.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		this.parent.setTitle(getResourceString("CommonLogOn.Title.txt"));
		this.parent.pack();
		// Center the dialog on the screen
		final Dimension screenSize = this.parent.getToolkit().getScreenSize();
		final Rectangle bounds = this.parent.getBounds();
		final int x = (screenSize.width - bounds.width) / 2;
		final int y = (screenSize.height - bounds.height) / 2;
		this.parent.setLocation(x, y);
		this.parent.setModal(true);
		this.parent.setResizable(false);
		addKeyListener(pane, this.keyListener);
		if (this.frame != null) {
			this.frame.setTitle(this.parent.getTitle());
			if (this.titleImageIcon != null) {
				final ImageIcon image = new ImageIcon(this.titleImageIcon);
				this.frame.setIconImage(image.getImage());
			}
			final Rectangle bounds2 = this.frame.getBounds();
			// Position off-screen
			this.frame.setLocation(0, -(screenSize.height + bounds2.height));
			this.frame.setVisible(true);
		}
		this.parent.setVisible(true);
		return this.returnCode;
	}

	/**
	 * Invoked when an action occurs.
	 * 
	 * @param e
	 *            the event.
	 */
	public void actionPerformed(final ActionEvent e) {
		final Object o = e.getSource();
		if (o == this.okButton) {
			okButtonPressed();
		} else if (o == this.cancelButton) {
			dispose();
		} else if (o == this.serverField) {
			if (!this.loadingServers) {
				final String server = getServerValue();
				try {
					loadPreferences(server, null, false);
				} catch (final Exception ex) {
					ex.printStackTrace();
				}
			}
		} else if (o == this.findButton) {
			final CommonLogOnServers dialog = new CommonLogOnServers(this.frame, this, true);
			final List serverList = new ArrayList();
			final int count = this.serverField.getItemCount();
			for (int i = 0; i < count; i++) {
				serverList.add(this.serverField.getItemAt(i));
			}
			dialog.setServerNames((String[]) serverList.toArray(new String[serverList.size()]));
			dialog.setCurrentServer(this.serverValue);
			dialog.setVisible(true);
			if (dialog.getReturnCode() == 0) {
				final String[] s = dialog.getServerNames();
				for (int i = 0; i < serverList.size(); i++) {
					final String ex = (String) serverList.get(i);
					boolean remove = true;
					for (int j = 0; j < s.length; j++) {
						if (ex.equals(s[j])) {
							remove = false;
							break;
						}
					}
					if (remove) {
						try {
							removePreferences(ex);
							if (ex.equals(getCurrentServer())) {
								setCurrentServer(null);
							}
						} catch (final Exception e2) {
							e2.printStackTrace();
						}
					}
				}
				this.loadingServers = true;
				this.serverField.removeAllItems();
				for (int i = 0; i < s.length; i++) {
					this.serverField.addItem(s[i]);
				}
				this.loadingServers = false;
				this.serverValue = dialog.getSelectedServer();
				if (this.serverValue != null) {
					this.serverField.setSelectedItem(this.serverValue);
				}
			}
		}
	}

	/**
	 * Called when the OK button is pressed.
	 */
	protected void okButtonPressed() {
		boolean validated = true;
		if (this.extension != null) {
			validated = this.extension.commonLogOnValidation(this);
		}
		if (validated) {
			this.returnCode = JOptionPane.OK_OPTION;
			try {
				setPreferences();
			} catch (final Exception e) {
				e.printStackTrace();
			}
			dispose();
		}
	}

	/**
	 * Disposes of the dialog box and frame.
	 */
	protected void dispose() {
		this.parent.dispose();
		if (this.frame != null) {
			this.frame.dispose();
		}
	}

	/**
	 * Adds the specified key listener to all components in the specified
	 * container.
	 * 
	 * @param container
	 *            the container.
	 * @param keyListener
	 *            the key listener.
	 */
	private void addKeyListener(final Container container, final KeyListener keyListener) {
		final int count = container.getComponentCount();
		Container c = null;
		for (int i = 0; i < count; i++) {
			c = (Container) container.getComponent(i);
			c.addKeyListener(keyListener);
			addKeyListener(c, keyListener);
		}
	}

	/**
	 * Returns the preference node to which the logon screen uses for storing
	 * its values.
	 * 
	 * @return a node.
	 */
	protected Preferences getPreferenceNode() {
		return Preferences.userNodeForPackage(getClass());
	}

	/**
	 * Loads the dialog box's values from the preference node.
	 * 
	 * @exception Exception
	 *                on error.
	 */
	protected void loadPreferences() throws Exception {
		final Preferences prefs = getPreferenceNode();
		final String[] keys = prefs.keys();
		final String suffix = SEPARATOR + KEY_SERVER;
		final Set servers = new TreeSet();
		final Map hash = new HashMap();
		if (keys != null) {
			for (int i = 0; i < keys.length; i++) {
				if (keys[i].endsWith(suffix)) {
					String s = keys[i].substring(0, keys[i].length() - suffix.length()).trim();
					if (s.length() > 0) {
						if (!hash.containsKey(s.toLowerCase())) {
							servers.add(s);
							hash.put(s.toLowerCase(), s);
						}
					}
				}
			}
		}
		if (this.embeddedEnabled) {
			final String value = prefs.get(KEY_EMBEDDED, null);
			if (Boolean.TRUE.toString().equalsIgnoreCase(value)) {
				this.embeddedField.setSelected(true);
			} else {
				this.embeddedField.setSelected(false);
			}
		}
		String server = this.defaultServer;
		if (server != null && this.embeddedEnabled) {
			this.embeddedField.setSelected(false);
		}
		if (server == null) {
			// fall back to the most recently used server
			server = prefs.get(KEY_SERVER, null);
		}
		if (server != null) {
			if (!hash.containsKey(server.toLowerCase())) {
				servers.add(server);
				hash.put(server.toLowerCase(), server);
			} else {
				server = (String) hash.get(server.toLowerCase());
			}
		}
		this.loadingServers = true;
		for (final Iterator iter = servers.iterator(); iter.hasNext();) {
			this.serverField.addItem(iter.next());
		}
		this.loadingServers = false;
		loadPreferences(server, prefs, true);
	}

	/**
	 * Loads the preference data associated with the given server.
	 * 
	 * @param server
	 *            a server name.
	 * @exception Exception
	 *                on error.
	 */
	protected void loadPreferences(String server, Preferences prefs, boolean replace) throws Exception {
		if (prefs == null) {
			prefs = getPreferenceNode();
		}
		if (isEmbeddedSelected()) {
			server = null;
		}
		this.serverValue = server;
		String key = KEY_USER;
		if (server != null) {
			key = server + SEPARATOR + key;
		}
		String value = prefs.get(key, null);
		if (value != null) {
			this.userField.setText(value);
			replace = true;
		} else if (replace) {
			this.userField.setText("");
		}
		key = KEY_PASSWORD;
		if (server != null) {
			key = server + SEPARATOR + key;
		}
		value = prefs.get(key, null);
		if (value != null && value.length() > 0) {
			value = SasPasswordString.decode(value);
			this.passwordField.setText(value);
			this.rememberField.setSelected(true);
		} else if (replace) {
			this.passwordField.setText("");
			this.rememberField.setSelected(false);
		}
		this.serverField.setSelectedItem(server);
		if (this.customFields != null) {
			for (int i = 0; i < this.customFields.size(); i++) {
				final CustomField field = (CustomField) this.customFields.get(i);
				if (field.persistenceKey != null) {
					key = field.persistenceKey;
					if (server != null && !key.startsWith(GLOBAL_SCOPE_PREFIX)) {
						key = server + SEPARATOR + field.persistenceKey;
					}
					field.value = prefs.get(key, null);
					if (field.component instanceof JTextField) {
						if (field.value == null) {
							if (replace) {
								((JTextField) field.component).setText("");
							}
						} else {
							((JTextField) field.component).setText(field.value);
						}
					} else if (field.component instanceof JCheckBox) {
						boolean b = false;
						if (field.value != null) {
							b = (field.value.equalsIgnoreCase(Boolean.TRUE.toString()));
						}
						((JCheckBox) field.component).setSelected(b);
					} else if (field.component instanceof JComboBox) {
						if (field.value != null) ((JComboBox) field.component).setSelectedItem(field.value);
					}
				}
			}
		}
		checkEmbedded();
		if (this.extension != null) {
			this.extension.commonLogOnPostRead(this);
		}
	}

	/**
	 * Saves the dialog box's values in the preference node, under keys for
	 * the selected server (if any).
	 * 
	 * @exception Exception
	 *                on error.
	 */
	protected void setPreferences() throws Exception {
		final Preferences prefs = getPreferenceNode();
		String server = (String) this.serverField.getSelectedItem();
		if (server != null) {
			server = server.trim();
		}
		if (isEmbeddedSelected()) {
			server = null;
		}
		String key = KEY_USER;
		if (server != null) {
			key = server + SEPARATOR + key;
		}
		prefs.put(key, getUserValue());
		key = KEY_PASSWORD;
		if (server != null) {
			key = server + SEPARATOR + key;
		}
		if (this.rememberField.isSelected()) {
			prefs.put(key, getPasswordValue());
		} else {
			prefs.remove(key);
		}
		if (this.embeddedEnabled) {
			if (this.embeddedField.isSelected()) {
				prefs.put(KEY_EMBEDDED, Boolean.TRUE.toString());
			} else {
				prefs.remove(KEY_EMBEDDED);
			}
		}
		if (server != null) {
			prefs.put(server + SEPARATOR + KEY_SERVER, getServerValue());
			prefs.put(KEY_SERVER, getServerValue());
		}
		if (this.customFields != null) {
			for (int i = 0; i < this.customFields.size(); i++) {
				final CustomField field = (CustomField) this.customFields.get(i);
				if (field.persistenceKey != null) {
					String value = null;
					if (field.component instanceof JTextField) {
						value = ((JTextField) field.component).getText();
					} else if (field.component instanceof JCheckBox) {
						value = new Boolean(((JCheckBox) field.component).isSelected()).toString();
					} else if (field.component instanceof JComboBox) {
						final Object selected = ((JComboBox) field.component).getSelectedItem();
						value = selected != null ? selected.toString() : null;
					}
					key = field.persistenceKey;
					if (server != null && !key.startsWith(GLOBAL_SCOPE_PREFIX)) {
						key = server + SEPARATOR + field.persistenceKey;
					}
					if (value != null) {
						prefs.put(key, value);
					} else {
						prefs.remove(key);
					}
				}
			}
		}
	}

	/**
	 * Called to retrieve the currently selected server.
	 * 
	 * @return the selected server.
	 * @exception Exception
	 *                on error.
	 */
	protected String getCurrentServer() throws Exception {
		final Preferences prefs = getPreferenceNode();
		return prefs.get(KEY_SERVER, null);
	}

	/**
	 * Called to set the currently selected server.
	 * 
	 * @param server
	 *            a server name.
	 * @exception Exception
	 *                on error.
	 */
	protected void setCurrentServer(final String server) throws Exception {
		final Preferences prefs = getPreferenceNode();
		this.serverValue = server;
		if (this.serverValue != null) {
			prefs.put(KEY_SERVER, this.serverValue);
		} else {
			prefs.remove(KEY_SERVER);
		}
	}

	/**
	 * Called to remove preferences for a specified server.
	 * 
	 * @param server
	 *            a server name.
	 * @exception Exception
	 *                on error.
	 */
	protected void removePreferences(final String server) throws Exception {
		final Preferences prefs = getPreferenceNode();
		prefs.remove(server + SEPARATOR + KEY_USER);
		prefs.remove(server + SEPARATOR + KEY_PASSWORD);
		prefs.remove(server + SEPARATOR + KEY_SERVER);
		if (this.customFields != null) {
			for (int i = 0; i < this.customFields.size(); i++) {
				final CustomField field = (CustomField) this.customFields.get(i);
				if (field.persistenceKey != null) {
					prefs.remove(server + SEPARATOR + field.persistenceKey);
				}
			}
		}
	}

	/**
	 * Sets up the image panel, which consists of either the dialog's icon or
	 * its message box.
	 * 
	 * @return the image panel.
	 */
	protected JPanel setupImagePanel() {
		final JPanel p = new JPanel();
		if (this.imageIcon != null) {
			final JLabel label = new JLabel();
			label.setIcon(new ImageIcon(this.imageIcon));
			final JPanel pp = new JPanel();
			pp.setLayout(new BorderLayout(0, 10));
			pp.add(label, BorderLayout.CENTER);
			pp.add(this.messageField, BorderLayout.SOUTH);
			p.add(pp);
			if (this.applicationVersion != null) {
				label.setToolTipText(MessageFormat.format(getResourceString("CommonLogOn.ToolTip.fmt.txt"), new String[] { this.applicationVersion }));
			}
			if (this.popupItems != null) {
				this.popup = new JPopupMenu();
				for (int i = 0; i < this.popupItems.size(); i++) {
					this.popup.add((JCheckBoxMenuItem) this.popupItems.get(i));
				}
				label.addMouseListener(new MouseAdapter() {
					public void mousePressed(final MouseEvent e) {
						showPopup(e);
					}

					public void mouseReleased(final MouseEvent e) {
						showPopup(e);
					}

					private void showPopup(final MouseEvent e) {
						if (e.isPopupTrigger()) {
							CommonLogOn.this.popup.show(e.getComponent(), e.getX(), e.getY());
						}
					}
				});
			}
		} else {
			p.add(this.messageField);
		}
		return p;
	}

	protected void setupLabelsAndFields(final List labels, final List fields) {
		JLabel label = null;
		// Create or initialize the fields
		label = Util.makeLabel(getResourceString("CommonLogOn.User.Label.txt"));
		labels.add(label);
		fields.add(this.userField);
		label.setLabelFor(this.userField);
		label = Util.makeLabel(getResourceString("CommonLogOn.Password.Label.txt"));
		labels.add(label);
		fields.add(this.passwordField);
		label.setLabelFor(this.passwordField);
		labels.add(new JLabel());
		fields.add(this.rememberField);
		if (this.embeddedEnabled) {
			label = new JLabel();
			this.embeddedField.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(final java.awt.event.ActionEvent e) {
					checkEmbedded();
					String server = getServerValue();
					if (server == null) {
						if (CommonLogOn.this.serverField.getItemCount() > 0) {
							server = (String) CommonLogOn.this.serverField
									.getItemAt(0);
						}
					}
					try {
						loadPreferences(server, null, false);
					} catch (final Exception ex) {
						ex.printStackTrace();
					}
				}
			});
			labels.add(label);
			fields.add(this.embeddedField);
		}
		if (this.customFields != null) {
			for (int i = 0; i < this.customFields.size(); i++) {
				final CustomField field = (CustomField) this.customFields.get(i);
				label = new JLabel();
				if (field.label != null) {
					Util.setup(label, field.label);
					label.setLabelFor(field.component);
				}
				labels.add(label);
				fields.add(field.component);
			}
		}
		this.serverField.setEditable(true);
		this.serverField.setRenderer(getListCellRenderer());
		this.serverField.addActionListener(this);
		this.serverLabel.setLabelFor(this.serverField);
		labels.add(this.serverLabel);
		fields.add(this.serverField);
		final Border border = BorderFactory.createLineBorder(Color.black);
		for (int i = 0; i < fields.size(); i++) {
			((JComponent) fields.get(i)).setBorder(border);
		}
	}

	protected void checkEmbedded() {
		if (this.embeddedEnabled) {
			setServerFieldVisible(!this.embeddedField.isSelected());
		}
	}

	protected JPanel setupFieldPanel(final List labels, final List fields) {
		final JPanel p = new JPanel();
		for (int i = 0; i < labels.size(); i++) {
			final JLabel label = (JLabel) labels.get(i);
			final JComponent field = (JComponent) fields.get(i);
			addTo(p, label, 0, i, 1, 1, 0.0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 5, 5, 5));
			if (this.discoveryEnabled && field == this.serverField) {
				addTo(p, field, 1, i, 1, 1, -1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(15, 5,
						5, 5));
				final ImageIcon icon = this.serverIcons[CommonLogOn.SERVER_ICON_TYPE_FIND];
				this.findButton.setIcon(icon);
				this.findButton.setMaximumSize(new Dimension(icon.getIconWidth(), icon.getIconHeight()));
				this.findButton.setMargin(new Insets(0, 0, 0, 0));
				this.findButton.setToolTipText(getResourceString("CommonLogOn.FindToolTip.txt"));
				this.findButton.addActionListener(this);
				addTo(p, this.findButton, 2, i, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(15, 0,
						5, 5));
			} else {
				// Normal field
				addTo(p, field, 1, i, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(15, 5, 5,
						5));
			}
		}
		return p;
	}

	protected JPanel setupButtonPanel() {
		final JPanel p = new JPanel();
		Integer b = new Integer(5);
		p.setLayout(new com.ralnoro.swing.visuals.wizard.ButtonLayout());
		this.okButton = Util.makeButton(getResourceString("CommonLogOn.Logon.Label.txt"));
		this.cancelButton = Util.makeButton(getResourceString("CommonLogOn.Cancel.Label.txt"));
		this.okButton.addActionListener(this);
		this.cancelButton.addActionListener(this);
		p.add(this.okButton, b);
		if (this.helpListener != null) {
			this.helpButton = Util.makeButton(getResourceString("CommonLogOn.Help.Label.txt"));
			this.helpButton.addActionListener(this.helpListener);
		} else {
			b = new Integer(0);
		}
		p.add(this.cancelButton, b);
		if (this.helpListener != null) {
			p.add(this.helpButton);
		}
		final JPanel pp = new JPanel(new BorderLayout(5, 5));
		pp.add(new JSeparator(javax.swing.SwingConstants.HORIZONTAL), BorderLayout.NORTH);
		pp.add(p, BorderLayout.SOUTH);
		return pp;
	}

	/**
	 * Adds a component to the specified container using a grid bag layout.
	 * 
	 * @param container
	 *            the container.
	 * @param component
	 *            the component to add.
	 * @param gridx
	 *            the component's grid-x position.
	 * @param gridy
	 *            the component's grid-y position.
	 * @param gridwidth
	 *            the component's grid width.
	 * @param gridheight
	 *            the component's grid height.
	 * @param weightx
	 *            the component's weightx.
	 * @param weighty
	 *            the component's weighty.
	 * @param anchor
	 *            the component's anchor.
	 * @param fill
	 *            the component's fill.
	 * @param insets
	 *            the component's insets.
	 */
	protected void addTo(final Container container, final Component component, final int gridx, final int gridy, final int gridwidth, final int gridheight,
			final double weightx, final double weighty, final int anchor, final int fill, final Insets insets) {
		final GridBagConstraints c = new GridBagConstraints();
		c.gridx = gridx;
		c.gridy = gridy;
		c.gridwidth = gridwidth;
		c.gridheight = gridheight;
		c.anchor = anchor;
		c.fill = fill;
		c.weightx = weightx;
		c.weighty = weighty;
		if (insets != null) {
			c.insets = insets;
		}
		LayoutManager lm = container.getLayout();
		if (!(lm instanceof GridBagLayout)) {
			lm = new GridBagLayout();
			container.setLayout(lm);
		}
		((GridBagLayout) lm).setConstraints(component, c);
		container.add(component);
	}

	/**
	 * Determines whether the current platform is Windows.
	 * 
	 * @return true if the current platform is Windows, otherwise false.
	 * @see java.io.File#separatorChar
	 */
	protected boolean isWindows() {
		return (java.io.File.separatorChar == '\\');
	}

	/**
	 * Holds a custom field's label, component, persistence key and value.
	 */
	static class CustomField {
		public String label;
		public JComponent component;
		public String persistenceKey;
		public String value;
	}

	/**
	 * A cell renderer for the server combo box. The renderer renders the server
	 * name, a popup tooltip with server specific info, and an icon indicating
	 * the server's capabilities
	 */
	class ServerComboBoxRenderer extends JLabel implements javax.swing.ListCellRenderer {
		private static final long serialVersionUID = 4675728737451108595L;

		/**
		 * Creates a new ServerComboBoxRenderer.
		 */
		public ServerComboBoxRenderer() {
			super();
			setOpaque(true);
		}

		/**
		 * the overridden getListCellRendererComponent method.
		 */
		public java.awt.Component getListCellRendererComponent(javax.swing.JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			} else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}
			setText((String) value);
			setToolTipText("");
			ImageIcon icon = CommonLogOn.this.serverIcons[0];
			if (CommonLogOn.this.serverIcons != null && CommonLogOn.this.discoveryInfo != null) {
				DiscoveredServerInfo serverInfo = (DiscoveredServerInfo) CommonLogOn.this.discoveryInfo.get(value);
				if (serverInfo != null) {
					String host = null;
					String v = null;
					if (serverInfo.getServerIP() != null) {
						host = serverInfo.getServerIP().getHostAddress();
						setToolTipText(serverInfo.getServerIP().getHostAddress());
					}
					if (CommonLogOn.this.applicationVersion != null && CommonLogOn.this.extension != null) {
						v = CommonLogOn.this.extension.getServerVersion(serverInfo);
						icon = CommonLogOn.this.applicationVersion.equals(v) ? CommonLogOn.this.serverIcons[CommonLogOn.SERVER_ICON_TYPE_OK] : CommonLogOn.this.serverIcons[CommonLogOn.SERVER_ICON_TYPE_WARNING];
					}
					if (host != null) {
						if (v != null) {
							setToolTipText(MessageFormat.format(getResourceString("CommonLogOn.Server.ToolTip2.fmt.txt"), new String[] { host, v }));
						} else {
							setToolTipText(MessageFormat.format(getResourceString("CommonLogOn.Server.ToolTip1.fmt.txt"), new String[] { host }));
						}
					} else if (v != null) {
						setToolTipText(MessageFormat.format(getResourceString("CommonLogOn.ToolTip.fmt.txt"), new String[] { v }));
					}
				} else {
					icon = CommonLogOn.this.serverIcons[CommonLogOn.SERVER_ICON_TYPE_ERROR];
				}
			}
			setIcon(icon);
			return this;
		}
	}

	/**
	 * Creates a cell renderer for displaying a server's capabilities.
	 * 
	 * @return a cell renderer.
	 */
	public ListCellRenderer getListCellRenderer() {
		return new ServerComboBoxRenderer();
	}

	public String getResourceString(final String key) {
		String value = null;
		if (this.rb != null) {
			try {
				value = this.rb.getString(key);
			} catch (final java.util.MissingResourceException e) {
			}
		}
		if (value == null) {
			value = this.defaultrb.getString(key);
		}
		return value;
	}
}
