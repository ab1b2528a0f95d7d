/*
 * Modal dialog that edits one web service resource. It fills the name, display name, description,
 * WSDL URI and proxy fields from the given WebServiceResourceDO. The OK button is enabled only
 * when the dialog is editable and a URI is present. validateData gates new entries, and
 * getUpdatedWebService copies field values back into the same object it was given. The nested
 * ProxyPanel owns the proxy toggle, host and port fields and reports their values. The services
 * list is used only to reject duplicate physical names.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.decision;

import com.ralnoro.analytics.crm.app.utils.TextAreaPanel;
import com.ralnoro.analytics.crm.flow.inbound.client.WebServiceResourceDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.MinimumFrameSize;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.TextFieldChangeListener;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class WebServiceDialog extends BaseDialog {
	/**
	 * Edited in place: getUpdatedWebService writes into this same instance and returns it.
	 */
	private WebServiceResourceDO _ws;
	/**
	 * When true, OK stays disabled both when the dialog is shown and while the URL is typed.
	 */
	private boolean _readOnly;
	/**
	 * Only new services get an editable name field and run validateData's checks.
	 */
	private boolean _isNew;

	private JTextField _nameField;
	private JTextField _displayNameField;
	private TextAreaPanel _descriptionField;
	private JTextField _urlField;
	private ProxyPanel _proxyPanel;

	/**
	 * Other services checked for physical-name clashes; a null list is replaced by an empty one,
	 * so the duplicate loop runs zero times.
	 */
	private List _services;

	protected void layoutWidgets() {
		super.layoutWidgets();
		getContentPane().add(createMainPanel());
	}

	/** Constructor */
	public WebServiceDialog(Dialog owner, WebServiceResourceDO ws, List services, boolean readOnly, boolean isNew) {
		super(owner);
		_readOnly = readOnly;
		_isNew = isNew;
		_ws = ws;
		_services = services;
		if (_services == null) {
			_services = new ArrayList();
		}

		setResizable(true);
		setModal(true);

		setMainPanel(createMainPanel());

		setHelpProduct("masmcpi"); //$NON-NLS-1$
		setHelpTopic("smc_webservice"); //$NON-NLS-1$

		if (_readOnly)
			setTitle(SMCResources.getString("WebServiceDialog.readOnly.window.title")); //$NON-NLS-1$
		else
			setTitle(SMCResources.getString("WebServiceDialog.window.title")); //$NON-NLS-1$

		addComponentListener(new MinimumFrameSize());
		ConsoleLog.logDebug(getClass().getName());
	}

	private WAPanel createMainPanel() {
		GridBagConstraints gc = new GridBagConstraints();

		WAPanel panel = new WAPanel();
		panel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		panel.setLayout(new GridBagLayout());

		gc.gridy = 0;
		gc.gridx = 0;
		gc.weighty = 0.0;
		gc.weightx = 0.0;
		gc.gridwidth = 1;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.insets = new Insets(6, 0, 0, 6);

		// row for Name
		panel.add(new JLabel(SMCResources.getString("WebServiceDialog.name.control.label")), gc); //$NON-NLS-1$
		gc.gridx++;
		gc.weightx = 1.0;
		gc.gridwidth = 2;
		gc.fill = GridBagConstraints.HORIZONTAL;
		// Null values on the resource show as empty text, here and in the fields below.
		String name = _ws.getPhysicalName() == null ? "" : _ws.getPhysicalName();
		_nameField = new JTextField(name);
		// The text field is built even for existing services so getUpdatedWebService can read it;
		// shown only as a label, it still holds the original name, which is written back trimmed.
		if (_isNew) {
			panel.add(_nameField, gc);
		} else {//make it read only
			panel.add(new JLabel(name), gc);
		}

		gc.gridx = 0;
		gc.gridy++;
		gc.weightx = 0.0;
		gc.gridwidth = 1;
		gc.fill = GridBagConstraints.NONE;
		panel.add(new JLabel(SMCResources.getString("WebServiceDialog.displayName.control.label")), gc); //$NON-NLS-1$
		gc.gridx++;
		gc.weightx = 1.0;
		gc.gridwidth = 2;
		gc.fill = GridBagConstraints.HORIZONTAL;
		// REMAINDER replaces the width of 2 set just above, so the field spans to the end of the
		// row.
		gc.gridwidth = GridBagConstraints.REMAINDER;
		String dName = _ws.getName() == null ? "" : _ws.getName(); 
		_displayNameField = new JTextField(dName);
		panel.add(_displayNameField, gc);

		gc.gridx = 0;
		gc.gridy++;
		gc.weightx = 0.0;
		gc.gridwidth = 1;
		gc.fill = GridBagConstraints.NONE;
		panel.add(new JLabel(SMCResources.getString("WebServiceDialog.description.control.label")), gc); //$NON-NLS-1$
		gc.gridx++;
		gc.weightx = 1.0;
		gc.gridwidth = 2;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.gridwidth = GridBagConstraints.REMAINDER;
		String  desc = _ws.getDescription() == null ? "" : _ws.getDescription();
		_descriptionField = new TextAreaPanel(desc);
		panel.add(_descriptionField, gc);

		gc.gridx = 0;
		gc.gridy++;
		gc.weightx = 0.0;
		gc.gridwidth = 1;
		gc.fill = GridBagConstraints.NONE;
		gc.gridwidth = 1;
		panel.add(new JLabel(SMCResources.getString("WebServiceDialog.url.control.label")), gc); //$NON-NLS-1$
		gc.gridx++;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.gridwidth = 2;
		String uri = _ws.getWsdlUri() == null ? "" : _ws.getWsdlUri();
		_urlField = new JTextField(uri);
		// Typing in the URL toggles OK live: it is enabled only when not read-only and the field
		// has text, e.g. clearing it to length 0 disables OK. Whitespace-only text counts as
		// non-empty here, unlike the trimmed check in setOKButton.
		_urlField.getDocument().addDocumentListener(new TextFieldChangeListener() {
			public void fieldChanged(int textLength) {
				boolean enable = !_readOnly && textLength > 0 && _urlField.getText().length() > 0;
				// m_btnOk comes from BaseDialog; the null check keeps the listener from failing
				// when no OK button is set.
				if (m_btnOk != null)
					m_btnOk.setEnabled(enable);
			}
		});
		panel.add(_urlField, gc);

		gc.gridx = 0;
		gc.weighty = 1.0;
		gc.weightx = 1.0;
		gc.gridy++;
		gc.fill = GridBagConstraints.BOTH;
		gc.gridwidth = 3;
		// The proxy panel takes all three columns and the remaining height, and with weighty 1.0
		// it absorbs extra vertical space on resize.
		gc.gridheight = GridBagConstraints.REMAINDER;
		_proxyPanel = new ProxyPanel(_ws.isUseProxy(), _ws.getProxyHost(), _ws.getProxyPort());
		panel.add(_proxyPanel, gc);

		return panel;
	}

	/**
	 * Groups the proxy toggle with host and port fields, which are enabled only while the toggle
	 * is selected. The radio is not in a ButtonGroup, so a click flips it on and off like a
	 * checkbox.
	 */
	private class ProxyPanel extends JPanel {
		private JRadioButton _useProxyRadio;
		private JTextField _hostTextField;
		private JFormattedTextField _portTextField;

		ProxyPanel(boolean useProxy, String host, int port) {
			// The int port goes through text to portPanel, which turns it back into an Integer,
			// e.g. 8080 becomes "8080" and then Integer 8080.
			init(useProxy, host, Integer.toString(port));
			// Needed after init because the radio listener reacts only to clicks; this sets the
			// starting enabled state of host and port from useProxy.
			setHostPropertiesState();
		}

		private void init(boolean useProxy, String host, String port) {

			setBorder(BorderFactory.createTitledBorder(SMCResources.getString("WebServiceDialog.proxypanel.border.txt")));
			setLayout(new GridBagLayout());

			GridBagConstraints gc = new GridBagConstraints();
			gc.gridy = 0;
			gc.gridx = 0;
			gc.anchor = GridBagConstraints.NORTHWEST;
			gc.weighty = 0.0;
			gc.weightx = 0.0;
			gc.fill = GridBagConstraints.NONE;
			gc.gridwidth = 1;
			gc.insets = new Insets(4, 10, 4, 30);

			_useProxyRadio = new JRadioButton();
			_useProxyRadio.setSelected(useProxy);
			_useProxyRadio.setText(SMCResources.getString("WebServiceDialog.useAProxy.radio.txt"));
			_useProxyRadio.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setHostPropertiesState();
				}

			});
			this.add(_useProxyRadio, gc);

			gc.gridy++;
			gc.gridx = 0;
			gc.gridwidth = 1;
			gc.weightx = 1.0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			this.add(hostPanel(host), gc);
			// Narrower right inset for the port cell, set after the host cell was added so only
			// the port uses it.
			gc.insets = new Insets(4, 10, 4, 10);
			gc.gridx++;
			this.add(portPanel(port), gc);
		}

		private JPanel hostPanel(String host) {
			JPanel p = new JPanel();
			p.setLayout(new GridBagLayout());

			GridBagConstraints gc = new GridBagConstraints();
			gc.insets = new Insets(0, 0, 0, 4);
			gc.anchor = GridBagConstraints.WEST;
			gc.fill = GridBagConstraints.NONE;
			gc.gridy = 0;
			gc.gridx = 0;
			gc.weightx = 0.0;
			p.add(new JLabel(SMCResources.getString("WebServiceDialog.host.label.txt")), gc);
			_hostTextField = new JTextField(host);
			gc.gridx++;
			gc.weightx = 1.0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			p.add(_hostTextField, gc);

			return p;
		}

		private JPanel portPanel(String port) {
			JPanel p = new JPanel();
			p.setLayout(new GridBagLayout());
			GridBagConstraints gc = new GridBagConstraints();
			gc.insets = new Insets(0, 0, 0, 4);
			gc.anchor = GridBagConstraints.WEST;
			gc.fill = GridBagConstraints.NONE;
			gc.gridy = 0;
			gc.gridx = 0;
			gc.weightx = 0.0;
			p.add(new JLabel(SMCResources.getString("WebServiceDialog.port.label.txt")), gc);

			// Grouping is off so a port like 8080 shows without a separator, and integer-only
			// parsing stops at a decimal point.
			NumberFormat format1 = NumberFormat.getInstance();
			format1.setGroupingUsed(false);
			format1.setParseIntegerOnly(true);
			_portTextField = new JFormattedTextField(format1);
			_portTextField.setValue(new Integer(port));
			_portTextField.setColumns(10);
			_portTextField.setHorizontalAlignment(JFormattedTextField.RIGHT);
			gc.gridx++;
			gc.weightx = 1.0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			p.add(_portTextField, gc);

			return p;
		}

		private void setHostPropertiesState() {
			boolean enabled = _useProxyRadio.isSelected();
			_hostTextField.setEnabled(enabled);
			_portTextField.setEnabled(enabled);
		}

		public String getHost() {
			return _hostTextField.getText();
		}

		/**
		 * The initial value is an Integer, while a value committed from typed text comes back from
		 * the NumberFormat parser as a Long, so both are accepted. Anything else returns -1, and a
		 * Long beyond int range is truncated by intValue.
		 */
		public int getPort() {
			Object val = _portTextField.getValue();
			if (val instanceof Long)
				return ((Long) val).intValue();
			if (val instanceof Integer)
				return ((Integer) val).intValue();
			else
				return -1;
		}

		public boolean getUseProxy() {
			return _useProxyRadio.isSelected();
		}
	}

	/**
	 * Sets OK's starting state each time the dialog is shown; after that, the URL listener keeps
	 * it current.
	 */
	protected void onShow() {
		super.onShow();
		setOKButton();
	}

	/**
	 * Uses the URI stored on the resource, not the field text, trimmed so a blank URI such as "  "
	 * leaves OK disabled.
	 */
	private void setOKButton() {
		boolean enable = !_readOnly && this._ws.getWsdlUri() != null && !_ws.getWsdlUri().trim().equals(""); 
		if (m_btnOk != null) {
			m_btnOk.setEnabled(enable);
		}
	}

	/**
	 * Refresh the widgets
	 */
	protected void refresh() {
	}

	protected boolean onOK() {

		return super.onOK();
	}

	/**
	 * Mutates and returns the dialog's own resource object. Name and display name are trimmed;
	 * description and URL are stored as typed. Proxy host and port are saved even when the proxy
	 * toggle is off.
	 */
	public WebServiceResourceDO getUpdatedWebService() {

		_ws.setPhysicalName(_nameField.getText().trim());
		_ws.setName(_displayNameField.getText().trim());
		_ws.setDescription(_descriptionField.getText());
		
		_ws.setWsdlUri(_urlField.getText());
		_ws.setProxyHost(_proxyPanel.getHost());
		_ws.setProxyPort(_proxyPanel.getPort());
		_ws.setUseProxy(_proxyPanel.getUseProxy());

		return _ws;
	}

	
	/**
	 * Runs only for new services; edits of existing ones always pass. Checks stop at the first
	 * failure, so only one warning shows, in this order: empty display name, empty name, a name
	 * rejected by SMCUtil.isValidCiAndRdmName, then a duplicate.
	 */
	protected boolean validateData() {
		boolean rval = true;
		WebServiceResourceDO serv;
		if (_isNew && _nameField != null) {
			String name = _nameField.getText().trim();
	
			if (rval && _displayNameField.getText().trim().equals("")) { 
				MessageUtil.displayMessage(SMCResources.getString("WebServiceDialog.noDisplayNameMsg.txt"), JOptionPane.WARNING_MESSAGE); //$NON-NLS-1$
				rval = false;
			}

			if (rval && _nameField.getText().trim().equals("")) { 
				MessageUtil.displayMessage(SMCResources.getString("WebServiceDialog.noNameMsg.txt"), JOptionPane.WARNING_MESSAGE); //$NON-NLS-1$
				rval = false;
			}

			if (rval && !SMCUtil.isValidCiAndRdmName(name))
			{
				MessageUtil
						.displayMessage(SMCResources.getString("Common.invalidNameMessage.txt")); //$NON-NLS-1$
				rval = false;
			}
			if (rval) {
				// An exact, case-sensitive match on physical name, skipping the entry whose id
				// equals this resource's id so a service does not clash with itself. Example: an
				// entry named orders with id 7 blocks a new orders whose id is 9, but not Orders.
				for (Iterator iter = _services.iterator(); iter.hasNext();) {
					serv = (WebServiceResourceDO) iter.next();
					if (name.equals(serv.getPhysicalName()) && !(serv.getId().equals(_ws.getId()))) {
						MessageUtil.displayMessage(SMCResources.getString("WebServiceDialog.dupNameMsg.txt"), JOptionPane.WARNING_MESSAGE); //$NON-NLS-1$
						rval = false;
						break;
					}

				}
			}
		}

		return rval;
	}
}
