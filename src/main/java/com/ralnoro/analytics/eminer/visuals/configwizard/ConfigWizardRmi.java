/*
 * Collects the RMI registry and platform ports, the HTTP port, a configuration level and a
 * deployment name on one wizard page. These values are stored in the owning ConfigurationWizard's
 * shared properties map. showPage fills the controls from that map and from the static
 * ConfigurationWizard.softwareComponents list. hidePage checks the entries and writes them back
 * under the same keys, so values survive moving between pages. The constructors must call
 * initComponents before any field is used, because the controls are created there.
 */
package com.ralnoro.analytics.eminer.visuals.configwizard;

import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.swing.visuals.wizard2.BaseWizardPage;
import com.ralnoro.swing.visuals.wizard2.Wizard;
import com.ralnoro.text.Message;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Second Configuration Wizard Page
 */
final class ConfigWizardRmi extends BaseWizardPage {

	private static final long serialVersionUID = 1L;

	ConfigWizardRmi(Wizard wiz) {
		super(wiz);
		initialize();
	}

	/**
	 * Same setup as the one-argument constructor, with the tab name passed on to the base page.
	 */
	ConfigWizardRmi(Wizard wiz, String tabName) {
		super(wiz, tabName);
		initialize();
	}

	public String getStatusImage() {
		return "com/ralnoro/analytics/eminer/visuals/configwizard/images/config.gif";
	}

	private void initialize() {
		initComponents();
		// Must run after initComponents, because lblPort is null until that method creates it; the
		// HTTP port label gets its mnemonic here rather than where it is built.
		Util.configureMnemonicForLabel(lblPort,
				RB.getString("labels.common.port.txt"));
	}

	/**
	 * pageLocation is read as bit flags: bit value 1 rebuilds the deployment list, and bit value 4
	 * rebuilds it and also reloads every text field. A value of 5 runs both blocks, so the list is
	 * rebuilt twice with the same result, and a value of 2 changes nothing.
	 */
	public void showPage(int pageLocation) {
		Map props = ((ConfigurationWizard) wizard).getProperties();
		int currentPage = pageLocation;

		if ((currentPage & 1) > 0) {
			// The combo is cleared even when softwareComponents is null, so it is then left with
			// at most the stored selection set below.
			cmbDeployments.removeAllItems();
			// When the list is present, it is rebuilt and the stored software_component is then
			// reselected.
			if (ConfigurationWizard.softwareComponents != null) {
				// Items are added in list order, so the first component in the list is the first
				// choice in the dropdown.
				for (int count = 0; count < ConfigurationWizard.softwareComponents
						.size(); count++) {
					cmbDeployments
							.addItem(ConfigurationWizard.softwareComponents
									.get(count));
				}
			}
			// An editable combo accepts a selection that is not among its items, so a previously
			// typed deployment name reappears even if the list lacks it.
			if (props.containsKey("software_component")) {
				cmbDeployments.setSelectedItem(props.get("software_component"));
			}
		}

		// Unlike the bit-1 block, the combo is cleared only when softwareComponents is non-null,
		// so a null list keeps the items already present.
		if ((currentPage & 4) > 0) {
			if (ConfigurationWizard.softwareComponents != null) {
				cmbDeployments.removeAllItems();
				for (int count = 0; count < ConfigurationWizard.softwareComponents
						.size(); count++) {
					cmbDeployments
							.addItem(ConfigurationWizard.softwareComponents
									.get(count));
				}
			}
			if (props.containsKey("software_component")) {
				cmbDeployments.setSelectedItem(props.get("software_component"));
			}

			// A missing key yields null, and JTextField.setText(null) simply empties the field.
			txtRegistryPort.setText((String) props.get("rmi_port"));
			txtPlatformPort.setText((String) props
					.get("com.ralnoro.net.rmi.platformPort"));

			txtPort.setText((String) props.get("http_port"));
			txtLevel.setText((String) props.get("config.level.num"));

		}
	}

	/**
	 * Only pageDirection 2 checks and saves the entries; any other direction returns true at once,
	 * so edits stay in the fields but are not written to the map. Returning false reports the page
	 * as not ready, after a dialog has told the user why.
	 */
	public boolean hidePage(int pageDirection) {
		if (pageDirection == 2) {
			// Every value is trimmed before it is compared or saved, so " 5000" and "5000" count
			// as the same port.
			String rmiPort = txtRegistryPort.getText().trim();
			String svcPlatformPort = txtPlatformPort.getText().trim();
			String svcPlatformSSLPort = txtPlatformSSLPort.getText().trim();
			// For an editable combo this can be text the user typed, so the name need not be one
			// of the listed components.
			String deploymentName = (String) cmbDeployments.getSelectedItem();
			String configLevel = txtLevel.getText().trim();

			Map props = ((ConfigurationWizard) wizard).getProperties();
			String httpPort = txtPort.getText().trim();

			// Ports are compared as trimmed text, not as numbers, so "05000" and "5000" count as
			// different. Any two equal entries, including two empty ones, reject the page. For
			// example, registry 5000 and platform 5000 show the unique-port message and return
			// false.
			if (rmiPort.equals(svcPlatformPort)
					|| rmiPort.equals(svcPlatformSSLPort)
					|| svcPlatformPort.equals(svcPlatformSSLPort)) {
				JOptionPane.showMessageDialog(this, RB
						.getString("exceptions.configuration.specifyUniquePort.txt"));
				return false;
			}

			// Null covers an empty combo with nothing typed, and whitespace-only names are
			// rejected too; any other name is stored exactly as returned, without trimming.
			if ((deploymentName == null) || deploymentName.trim().length() < 1) {
				JOptionPane
						.showMessageDialog(
								this,
								Message
										.format(
												RB
														.getString("exceptions.configuration.blankvalue.fmt.txt"),
												new Object[] { RB
														.getString("configuration.deployment.txt") }));
				return false;
			}

			// Values are saved only after both checks pass, so a rejected page leaves the map
			// unchanged.
			props.put("rmi_port", rmiPort);
			props.put("com.ralnoro.net.rmi.platformPort", svcPlatformPort);

			// The HTTP port and configuration level are stored as typed, with no numeric or range
			// check.
			props.put("http_port", httpPort);
			props.put("software_component", deploymentName);
			props.put("config.level.num", configLevel);
		}

		return true;
	}

	/**
	 * Builds the controls and lays them out. The deployment label and the editable combo go at the
	 * top, then the web server panel at grid row 2, the level panel at row 5 and the RMI panel at
	 * row 6. The RMI ports therefore appear last, even though their panel is assembled first.
	 */
	private void initComponents() {
		lblDeployments = new JLabel();
		cmbDeployments = new JComboBox();
		rmiPanel = new JPanel();
		lblRegistryPort = new JLabel();
		lblPlatformPort = new JLabel();
		lblPlatformSSLPort = new JLabel();
		txtRegistryPort = new JTextField();
		txtPlatformPort = new JTextField();
		txtPlatformSSLPort = new JTextField();
		cbAllowDiscovery = new JCheckBox();
		webServerPanel = new JPanel();
		cbHttp = new JCheckBox();
		jPanel7 = new JPanel();
		lblPort = new JLabel();
		txtPort = new JTextField();
		levelPanel = new JPanel();
		lblLevel = new JLabel();
		txtLevel = new JTextField();
		GridBagConstraints gridBagConstraints;

		setLayout(new GridBagLayout());

		// label for choosing application platform service plat form
		lblDeployments.setFont(new Font("Dialog", Font.PLAIN, 12));
		// Linking the label to the combo lets the label's mnemonic move focus to the combo.
		lblDeployments.setLabelFor(cmbDeployments);
		Util.configureMnemonicForLabel(lblDeployments,
				RB.getString("labels.configwiz.apfoundationservice.txt"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		add(lblDeployments, gridBagConstraints);

		// dropdown for choosing the platforms
		cmbDeployments.setEditable(true);
		cmbDeployments.setToolTipText(RB.getString("configwiz.svcdeployment.tip")); //$NON-NLS-1$
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 1;
		// The combo spans two columns and stretches horizontally with weight 0.5, so it widens
		// with the page while its label keeps its own size.
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 0.5;
		gridBagConstraints.insets = new Insets(0, 5, 5, 5);
		add(cmbDeployments, gridBagConstraints);

		// Panel corresponding to RMI ports
		rmiPanel.setLayout(new GridBagLayout());
		rmiPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(), RB
				.getString("labels.configwiz.rmiports.txt"), TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.PLAIN, 12)));
		lblRegistryPort.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblRegistryPort.setLabelFor(txtRegistryPort);
		Util.configureMnemonicForLabel(lblRegistryPort,
				RB.getString("labels.configwiz.rmiregport.txt"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 5, 5);
		rmiPanel.add(lblRegistryPort, gridBagConstraints);

		lblPlatformPort.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblPlatformPort.setLabelFor(txtPlatformPort);
		Util.configureMnemonicForLabel(lblPlatformPort,
				RB.getString("labels.configwiz.rmiplatformport.txt"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 5, 5);
		rmiPanel.add(lblPlatformPort, gridBagConstraints);

		txtRegistryPort.setColumns(6);
		txtRegistryPort.setToolTipText(RB.getString("configwiz.portRMIRegistry.tip")); //$NON-NLS-1$
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		// weightx 0.8 gives this column most of the spare width inside rmiPanel; with anchor WEST
		// and no fill, the field keeps its preferred width and stays on the left.
		gridBagConstraints.weightx = 0.8;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		rmiPanel.add(txtRegistryPort, gridBagConstraints);

		txtPlatformPort.setColumns(6);
		txtPlatformPort.setToolTipText(RB.getString("configwiz.portPlatform.tip")); //$NON-NLS-1$
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 0.8;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		rmiPanel.add(txtPlatformPort, gridBagConstraints);

		// Panel corresponding to the web server port
		gridBagConstraints = new GridBagConstraints();
		// These constraints are prepared first and used only when webServerPanel is added at the
		// end of this block.
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);

		// GridLayout(1, 0) places every child in a single row; jPanel7 is the only child, so it
		// takes the whole panel.
		webServerPanel.setLayout(new GridLayout(1, 0));
		webServerPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(), RB.getString("borders.webserver.txt")));

		// the postion of components
		jPanel7.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5,
				5));

		// the port for HTTP
		lblPort.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblPort.setLabelFor(txtPort);
		jPanel7.add(lblPort);

		// the text box to accept the values of the port for HTTP server
		txtPort.setColumns(6);
		txtPort.setToolTipText(RB.getString("configwiz.portHTTP.tip")); //$NON-NLS-1$
		jPanel7.add(txtPort);
		webServerPanel.add(jPanel7);
		add(webServerPanel, gridBagConstraints);

		// the stuff that would enable the config level
		gridBagConstraints = new GridBagConstraints();
		// Rows 3 and 4 hold nothing, and GridBagLayout gives empty rows no height, so the level
		// panel sits directly under the web server panel.
		gridBagConstraints.gridy = 5;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);

		// GridLayout ignores the GridBagConstraints passed with its children; with the row count
		// fixed at one, the label and field sit side by side in two equal-width cells.
		levelPanel.setLayout(new GridLayout(1, 1, 0, 10));
		levelPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(), RB.getString("labels.common.configlev.txt"),
				TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font(
						"Dialog", Font.PLAIN, 12)));
		add(levelPanel, gridBagConstraints);

		// the configuration level

		lblLevel.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblLevel.setLabelFor(txtLevel);
		Util.configureMnemonicForLabel(lblLevel,
				RB.getString("labels.configwiz.configLevel.txt"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 5, 5);
		levelPanel.add(lblLevel, gridBagConstraints);
		// the text box to accept the configuration level

		txtLevel.setColumns(6);
		txtLevel.setToolTipText(RB.getString("configwiz.configLevel.tip")); //$NON-NLS-1$
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 0.8;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		levelPanel.add(txtLevel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		// Row 6 puts rmiPanel below the level panel; the panel was filled earlier but is only
		// added to the page here.
		gridBagConstraints.gridy = 6;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 5, 5, 5);
		add(rmiPanel, gridBagConstraints);
	}

	private void cbHttpActionPerformed(ActionEvent evt) {
		boolean v = cbHttp.isSelected();
		txtPort.setEnabled(v);
		lblPort.setEnabled(v);
		repaint();
	}

	private JPanel levelPanel;
	private JLabel lblLevel;
	private JTextField txtLevel;
	private JCheckBox cbAllowDiscovery;
	private JCheckBox cbHttp;
	/**
	 * Editable, so the value saved as software_component may be a name typed by the user rather
	 * than an entry from softwareComponents.
	 */
	private JComboBox cmbDeployments;
	private JLabel lblDeployments;
	private JPanel jPanel7;
	private JTextField txtPlatformPort;
	private JTextField txtPlatformSSLPort;
	private JLabel lblPort;
	private JLabel lblPlatformPort;
	private JLabel lblPlatformSSLPort;
	private JTextField txtRegistryPort;
	private JTextField txtPort;
	private JLabel lblRegistryPort;
	private JPanel rmiPanel;
	private JPanel webServerPanel;

	private JPanel discoveryPanel;
}
