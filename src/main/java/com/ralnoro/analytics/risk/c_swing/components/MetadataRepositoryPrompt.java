/*
 * Shows and applies the settings for the session's metadata repository connection.
 * createPromptContents merges the known "Session.omr." keys with the stored OMR properties and
 * builds one text field per key, plus a check box that switches OMR on or off in the OMRManager
 * immediately. On OK, doOK reads the fields, re-encodes the password, builds and, when enabled,
 * connects a MetadataRepository, reports the outcome and always stores the new properties. On
 * Cancel, doCancel restores the enabled flag read when the prompt was built.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.util.MapOp;
import com.ralnoro.analytics.ets.common.metadata.MetadataRepository;
import com.ralnoro.analytics.risk.c_shared.models.OMRManager;
import com.ralnoro.analytics.risk.c_swing.commands.Command;
import com.ralnoro.analytics.risk.c_swing.commands.CommandDispatcher;
import com.ralnoro.analytics.risk.c_swing.commands.SetServerMetadataCommand;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.CubeRiskItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.util.SasPasswordEncodingException;
import com.ralnoro.util.SasPasswordString;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Provides the prompt to configure the metadata repository connection.
 */
public class MetadataRepositoryPrompt extends PromptBuilder {

	private View _view;
	private CubeRiskItem _item;
	/**
	 * The enabled flag as read when the contents were built; doCancel and doOK's reconnect branch
	 * restore it.
	 */
	private boolean _enabled;
	private boolean _deployed;
	private JCheckBox _checkbox;
	private Properties _properties;
	/**
	 * Maps each property key first to its initial string value and then, after
	 * createPromptContents, to the field that edits it.
	 */
	private Map _options = new HashMap();
	private Map _fields = new HashMap();

	protected static class PasswordString {
		private String _password;

		/**
		 * Input that SasPasswordString cannot decode is kept as is, so an unencoded password still
		 * appears in the field.
		 */
		public PasswordString(String encodedString) {
			try {
				_password = SasPasswordString.decode(encodedString);
			} catch (SasPasswordEncodingException e) {
				_password = encodedString;
			}
		}

		public String toString() {
			return (_password);
		}

		public String toEncodedString() {
			try {
				// Encodes with the "base64" scheme; if encoding fails, the plain text is returned
				// instead.
				return SasPasswordString.encode("base64", toString());
			} catch (SasPasswordEncodingException e) {
				return toString();
			}
		}
	}

	/**
	 * Constructor to create the prompt.
	 */
	public MetadataRepositoryPrompt(View view, RiskItem item) {
		super((Frame) getTopLevelWindow(view.getComponent()));
		_view = view;
		_item = (CubeRiskItem) item;
		setSize(new Dimension(400, 380));
	}

	public RiskItem getRiskItem() {
		return (_item);
	}

	/**
	 * Creates the contents and sets the title according to the deployed state.
	 */
	protected Component createContents() {
		Component c = super.createContents();
		ResourceBundle rb = getRB();
		String rbkey = getRBKEY();

		// isDeployed is read after super.createContents, and _deployed is only assigned in
		// createPromptContents.
		String title = rb.getString(rbkey + (isDeployed() ? "deployed.title" : "title"));
		setTitle(title);

		return (c);
	}

	/**
	 * Creates the repository property fields and the enabled check box of the prompt.
	 *
	 * @return a component.
	 */
	protected Component createPromptContents() {
		String rbkey = getRBKEY();
		ResourceBundle rb = getRB();
		JPanel panel = new JPanel();
		panel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));

		OMRManager omr = MainView.getView().getSession().getOMRManager();
		Properties p = omr.getOmrProperties();

		String[] keys = MetadataRepository.Properties.keys();
		for (int i = 0; i < keys.length; i++) {
			// Every "Session.omr." key gets an empty default, and putAll then overlays the stored
			// values, so a key with no stored value still gets an empty field.
			if (keys[i].startsWith("Session.omr.")) {
				_options.put(keys[i], "");
			}
		}
		_options.putAll(p);

		int row = 0;
		JLabel label;
		JTextField field;

		Iterator iterator = _options.keySet().iterator();
		Insets insets = new Insets(7, 7, 7, 7);

		while (iterator.hasNext()) {
			String key = (String) iterator.next();
			String value = (String) _options.get(key);

			// Rows follow HashMap iteration order, and each label comes from rbkey + key + ".txt".
			label = new JLabel(rb.getString(rbkey + key + ".txt"));

			// The stored password is decoded before display, and doOK encodes it again.
			if (key.equals("password")) {
				PasswordString string = new PasswordString(value);
				field = new JPasswordField(string.toString());
			} else {
				field = new JTextField(value);
			}
			_fields.put(key, field);
			GridBag.addTo(panel, label, 0, row, 1, 1, 0.0, 0.0, insets);
			GridBag.addTo(panel, field, 1, row++, 1, 1, 1.0, 0.0, insets);
			// Replacing the value of an existing key does not change the map's structure, so the
			// key iteration continues while each string becomes its field.
			_options.put(key, field);
		}

		// Indicate when OMR is enabled.
		OMRManager omrManager = MainView.getView().getSession().getOMRManager();
		_enabled = omrManager.isOmrEnabled();
		_deployed = omrManager.isOmrDeployed();
		_properties = omrManager.getOmrProperties();
		_checkbox = new JCheckBox(rb.getString(rbkey + "omr_enabled.txt"), _enabled);
		// Toggling the box changes the manager's enabled flag at once, not only on OK.
		_checkbox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				setOmrEnabled(e.getStateChange() == ItemEvent.SELECTED);
			}
		});
		GridBag.addTo(panel, _checkbox, 0, row++, 2, 1, 1.0, 0.0, insets);

		// Fields are read-only when the repository is both deployed and enabled.
		setEditable(isEditable());

		return (panel);
	}

	/**
	 * Sets the OMR enabled flag.
	 * 
	 * @param enabled
	 *            the boolean value.
	 */
	protected void setOmrEnabled(boolean enabled) {
		OMRManager omrManager = MainView.getView().getSession().getOMRManager();
		omrManager.setOmrEnabled(enabled);
	}

	/**
	 * Gets the properties given in the prompt fields.
	 * 
	 * @return the mapping of name to properties.
	 */
	protected Map getProperties() {
		Map map = new HashMap();
		Iterator iterator = _options.keySet().iterator();
		while (iterator.hasNext()) {
			String key = (String) iterator.next();
			// JPasswordField is a JTextField, so the cast holds for every field; the password is
			// read through getPassword.
			JTextField field = (JTextField) _options.get(key);

			String value;
			if (field instanceof JPasswordField) {
				value = new String(((JPasswordField) field).getPassword());
			} else {
				value = field.getText();
			}
			map.put(key, value);
		}
		return (map);
	}

	public Properties getOmrProperties() {
		return (_properties);
	}

	/**
	 * Gets the deployed OMR flag.
	 * 
	 * @return true when the OMR is deployed.
	 */
	protected boolean isDeployed() {
		return (_deployed);
	}

	/**
	 * Tests if the OMR is editable
	 * 
	 * @return true when editable.
	 */
	protected boolean isEditable() {
		return (!isDeployed() || !MainView.getView().getSession().getOMRManager().isOmrEnabled());
	}

	/**
	 * Sets the OMR properties to be editable.
	 * 
	 * @param editable
	 *            the boolean value.
	 */
	protected void setEditable(boolean editable) {
		Iterator iterator = _fields.values().iterator();
		while (iterator.hasNext()) {
			((JTextField) iterator.next()).setEditable(editable);
		}
	}

	/**
	 * Called when the OK button is pressed
	 */
	public void doOK() {
		Map m = getProperties();
		ResourceBundle rb = getRB();
		String rbkey = getRBKEY();

		String password = (String) m.get("password");
		PasswordString pstring = new PasswordString(password);
		// The decode-then-encode round trip stores the password in encoded form whether the user
		// typed plain or encoded text.
		password = pstring.toEncodedString();

		m.put("password", password);

		Properties p = new Properties();
		p.putAll(m);
		// The change check compares against the properties captured when the prompt was built.
		boolean changed = !MapOp.equals(m, getOmrProperties());

		MetadataRepository repository = MetadataRepository.getInstance(AbstractSystemManager.getInstance(), p);
		if (repository.getRepositoryDef().getProtocol() == null) {
			repository.getRepositoryDef().setProtocol("omi");
		}
		MetadataRepository.Properties properties = repository.getProperties();
		// Copying everything from p keeps keys that MetadataRepository.Properties.keys() does not
		// list.
		properties.getProperties().putAll(p); // include properties not in Properties.keys()

		final OMRManager omr = MainView.getView().getSession().getOMRManager();
		try {
			// The connection attempt is skipped unless OMR is enabled when the runnable actually
			// runs.
			Runnable r = new Runnable() {
				public void run() {
					try {
						if (omr.isOmrEnabled()) {
							if (repository.getRepositoryDef().getProtocol() == null) {
								repository.getRepositoryDef().setProtocol("omi");
							}
							repository.connect();
							omr.setOmr(repository);
						}
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			};
			String message = null;
			boolean connected = false;
			// If OMR is disabled but deployed and the settings changed, a reconnect message is
			// shown and the enabled flag read at build time is put back.
			if (!omr.isOmrEnabled()) {
				if (omr.isOmrDeployed()) {
					if (changed) {
						message = rb.getString(rbkey + "reconnect.txt");
						omr.setOmrEnabled(_enabled);
					}
				}
			} else if (!omr.isOmrDeployed() || !repository.isConnected()) {
				MessageFormat format = new MessageFormat(rb.getString(rbkey + "connect.txt"));
				message = format.format(new Object[] { repository.getProperties().getHostName() });
				JThread blocker = new JThread(getWindow(), message, r);
				blocker.start();
				connected = repository.isConnected();
				format = (connected ? new MessageFormat(rb.getString(rbkey + "connect.success.txt")) : new MessageFormat(rb.getString(rbkey
						+ "connect.failure.txt")));
				message = format.format(new String[] { repository.getProperties().getHostName() });
				Exception e = blocker.getException();
				// The loop walks to the innermost cause, so for a RuntimeException wrapping A,
				// which wraps B, the text of B is appended.
				while (e != null && e.getCause() != null) {
					e = (Exception) e.getCause();
				}
				if (e != null) {
					message += "\n" + e;
				}
			}

			if (message != null) {
				UIUtilities.showMessageDialog(MainView.getView().getComponent(), message);
			}
			// The server metadata command is only dispatched after a successful connection, with p
			// as its argument.
			if (connected) {
				Command cmd = new SetServerMetadataCommand();
				CommandDispatcher.dispatchCommand(cmd, null, p);
			}
		} catch (Exception e) {
			UIUtilities.showMessageDialog(_view.getComponent(), new JRiskException(e));
		} finally {
			// The properties are stored even if connecting or reporting threw.
			omr.setOmrProperties(p);
		}

		super.doOK();
	}

	/**
	 * When doCancel is called we reset the OMR enabled flag using the original state.
	 */
	public void doCancel() {
		// Undoes any check box toggles, since those change the manager's flag as they happen.
		MainView.getView().getSession().getOMRManager().setOmrEnabled(_enabled);
		super.doCancel();
	}

}
