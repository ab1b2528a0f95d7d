/*
 * Builds a Swing settings panel with three stacked groups: the default project location and its
 * enforce checkbox, the server options, and the default SAS folder location and its own enforce
 * checkbox. The constructor creates and lays out every control once, so the getters and setters
 * work as soon as the panel exists. Callers load stored values through the setters and read edits
 * back through the getters, which pass field text and checkbox state straight through. Only the
 * CPU value is converted, between a decimal string and a ProcessorOption item in the combo.
 */
package com.ralnoro.analytics.eminer.plugins.emsmcpi;

import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.MnemonicModel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Server settings panel: project and SAS folder locations with their enforce flags, maximum CPUs,
 * init code path, MP CONNECT command and WebDAV URL.
 */
public class ServerCustomTab extends JPanel {

    /**
     * All layout happens here, so every field except txtURL is null until initComponents has run.
     */
    public ServerCustomTab() {
        initComponents();
    }

    /**
     * Creates the controls first, then fills three inner panels and stacks them in mainPanel. Each
     * label gets its text and mnemonic from a keyed string as soon as it is created.
     */
    private void initComponents() {

        mainPanel = new JPanel();
        jPanel1 = new JPanel();
        jPanel3 = new JPanel();
        lblDefaultLocation = new JLabel();
		MnemonicModel.setLabelTextAndMnemonic(
				lblDefaultLocation, RB.getString("server.customtab.labels.defprjloc.txt"));
        txtDefaultLocation = new JTextField();
        jPanel4 = new JPanel();
        cbEnforceLocation = new JCheckBox();
        MnemonicModel.setButtonTextAndMnemonic(
                                   cbEnforceLocation, RB.getString("server.customtab.labels.enforceloc.txt"));
        jPanel5 = new JPanel();
        lblMaxCPU = new JLabel();
        MnemonicModel.setLabelTextAndMnemonic(
                  lblMaxCPU, RB.getString("server.customtab.labels.maxcpu.txt"));

        // The combo items come from ProcessorOption.OPTION_LIST. getMaxCPU casts the selection to
        // ProcessorOption, so the list must hold only that type.
        cmbMaxCPU = new JComboBox(ProcessorOption.OPTION_LIST);
        lblInitCode = new JLabel();
        MnemonicModel.setLabelTextAndMnemonic(
                  lblInitCode, RB.getString("server.customtab.lblInitCode.txt"));
        txtInitCode = new JTextField();
        lblMPCmd = new JLabel();
        MnemonicModel.setLabelTextAndMnemonic(
                  lblMPCmd, RB.getString("server.customtab.lblMPCmd.txt"));
        jPanel6 = new JPanel();
        jPanel7 = new JPanel();
        jPanel8 = new JPanel();
        lblDefaultSASFolderLocation = new JLabel();
        MnemonicModel.setLabelTextAndMnemonic(
                lblDefaultSASFolderLocation, RB.getString("server.customtab.labels.defsasfolderloc.txt"));
        txtDefaultSASFolderLocation = new JTextField();
        cbEnforceSASFolderLocation = new JCheckBox();
        // Both enforce checkboxes use the same text key. They read alike and are told apart only
        // by the titled group around each one.
        MnemonicModel.setButtonTextAndMnemonic(
                                   cbEnforceSASFolderLocation, RB.getString("server.customtab.labels.enforceloc.txt"));

        mainPanel.setLayout(new GridBagLayout());

        GridBagConstraints gridBagConstraints;

		gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(40, 0, 20, 20);
		gridBagConstraints.anchor = GridBagConstraints.WEST;
                gridBagConstraints.weightx = 1.0;
                // txtMPCmd is created here so that it exists before lblMPCmd.setLabelFor and
                // jPanel5.add use it further down.
                txtMPCmd = new JTextField();


        // mainPanel is placed NORTH so it keeps its preferred height instead of stretching with
        // the panel.
        setLayout(new BorderLayout());

		
        // Two rows: the location field first, the enforce checkbox below it.
        jPanel1.setLayout(new GridLayout(2, 0));
        // The titled etched border is what marks this pair of rows as the project location group.
        jPanel1.setBorder(new TitledBorder(new EtchedBorder(), RB.getString("server.customtab.labels.border.txt")));

        jPanel3.setLayout(new GridBagLayout());

        // setLabelFor ties the label's mnemonic to the text field, so the key moves focus into the
        // field.
        lblDefaultLocation.setLabelFor(txtDefaultLocation);
        gridBagConstraints = new GridBagConstraints();
        // The label has no weightx, so it keeps its preferred width. The field beside it has
        // weightx 1.0 and takes all the extra width.
        gridBagConstraints.insets = new Insets(0, 20, 10, 10);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel3.add(lblDefaultLocation, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 10, 10, 20);
        gridBagConstraints.weightx = 1.0;
        jPanel3.add(txtDefaultLocation, gridBagConstraints);

        jPanel1.add(jPanel3);

        jPanel4.setLayout(new GridBagLayout());

        gridBagConstraints = new GridBagConstraints();
        // jPanel4 holds only this checkbox. weightx 1.0 makes its cell span the whole row, and
        // WEST keeps the box on the left edge, in line with the label above at a 20-pixel inset.
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 20, 10, 0);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        jPanel4.add(cbEnforceLocation, gridBagConstraints);

        jPanel1.add(jPanel4);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // The 15-pixel top inset and 25-pixel side insets frame the bordered group. HORIZONTAL
        // fill with weightx 1.0 stretches it to the width of mainPanel.
        gridBagConstraints.insets = new Insets(15, 25, 10, 25);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        // The three groups stack in mainPanel by gridy: locations at 1, server options at 2, SAS
        // folder at 3.
        mainPanel.add(jPanel1, gridBagConstraints);
						
        jPanel5.setLayout(new GridBagLayout());
		// For MaxCPU
        lblMaxCPU.setLabelFor(cmbMaxCPU);
        // gridx and gridy stay RELATIVE here, so GridBagLayout puts the label at column 0, row 0.
        // The combo, added next with RELATIVE values, lands at column 1 of the same row.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(0, 20, 10, 0);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel5.add(lblMaxCPU, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // The large right inset keeps the CPU combo narrower than the text fields below it.
        gridBagConstraints.insets = new Insets(0, 10, 10, 80);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        jPanel5.add(cmbMaxCPU, gridBagConstraints);

		// For InitCode
		lblInitCode.setLabelFor(txtInitCode);
		// jPanel5 rows run 0 to 3: max CPU, init code, MP CONNECT command, WebDAV URL.
		gridBagConstraints = new GridBagConstraints();
		// With gridy fixed and gridx left RELATIVE, the label goes to the first free column of row
		// 1, which is column 0. Its field then follows at column 1, which matches the explicit
		// gridx values used for the URL row.
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 20, 10, 0);
		jPanel5.add(lblInitCode, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		// A right inset of 0 lets this field stretch to the panel edge. The combo above stops 80
		// pixels short of it.
		gridBagConstraints.insets = new Insets(0, 10, 10, 0);
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		jPanel5.add(txtInitCode, gridBagConstraints);


		// For MP Connect
		lblMPCmd.setLabelFor(txtMPCmd);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 2;
		gridBagConstraints.insets = new Insets(0, 20, 10, 0);
		jPanel5.add(lblMPCmd, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 10, 10, 0);
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		jPanel5.add(txtMPCmd, gridBagConstraints);
		
		// For WebDAV URL
		JLabel lblURL = new JLabel();
		// txtURL already exists here because field initializers run before the constructor calls
		// initComponents.
		lblURL.setLabelFor(txtURL);
		MnemonicModel.setLabelTextAndMnemonic(
				lblURL, RB.getString("modelsgroup.properties.labels.webdav.txt"));

		// This row sets gridx explicitly to 0 and 1, which gives the same columns the RELATIVE
		// rows above end up in.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.insets = new Insets(0, 20, 10, 0);
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		jPanel5.add(lblURL, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 10, 10, 0);
		gridBagConstraints.weightx = 1.0;
		jPanel5.add(txtURL, gridBagConstraints);

        // jPanel5 has no border. Its 20-pixel side insets differ from the 25 pixels used for the
        // two bordered groups around it.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 20, 10, 20);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        mainPanel.add(jPanel5, gridBagConstraints);

                 // code for jPanel6, where the boarder is for sas folder starts here
        jPanel6.setLayout(new GridLayout(2, 0));

        jPanel6.setBorder(new TitledBorder(new EtchedBorder(), RB.getString("server.customtab.labels.border.sasfolder.txt")));

        jPanel7.setLayout(new GridBagLayout());

        lblDefaultSASFolderLocation.setLabelFor(txtDefaultSASFolderLocation);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(0, 20, 10, 10);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel7.add(lblDefaultSASFolderLocation, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 10, 10, 20);
        gridBagConstraints.weightx = 1.0;
        jPanel7.add(txtDefaultSASFolderLocation, gridBagConstraints);

        jPanel6.add(jPanel7);

        jPanel8.setLayout(new GridBagLayout());

        gridBagConstraints = new GridBagConstraints();
        // As in jPanel4, the checkbox is the only component in jPanel8. weightx 1.0 with WEST pins
        // it to the left.
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 20, 10, 0);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        jPanel8.add(cbEnforceSASFolderLocation, gridBagConstraints);

        jPanel6.add(jPanel8);

        gridBagConstraints = new GridBagConstraints();
        // gridy 3 puts the SAS folder group below jPanel5, at the bottom of the stack.
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(15, 25, 10, 25);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        mainPanel.add(jPanel6, gridBagConstraints);

                // end code for jPanel6, the sas folder boarder panel

		// Place the container in the UI
		this.add(mainPanel,BorderLayout.NORTH);

    }

    /**
     * Returns the field text exactly as typed, with no trimming. An untouched field gives whatever
     * setDefaultProjectLocation last stored, or an empty string if it was never called.
     */
    public String getProjectRoot() {
        return this.txtDefaultLocation.getText();
    }

    public boolean isProjectRootEnforced() {
        return this.cbEnforceLocation.isSelected();
    }

    /**
     * The selected item must be a ProcessorOption. Its number is returned as a decimal string, so
     * 4 gives "4".
     */
    public String getMaxCPU() {
        // A null selection would make mcpu null, and the cast fails if any item other than a
        // ProcessorOption is selected.
        ProcessorOption mcpu = (ProcessorOption) this.cmbMaxCPU.getSelectedItem();
        return Integer.toString(mcpu.getInt());
    }

    public String getMPConnectCommand() {
        return this.txtMPCmd.getText();
    }

    public void setDefaultProjectLocation(String location) {
        this.txtDefaultLocation.setText(location);
    }

    public void setProjectLocationEnforced(boolean enforced) {
        this.cbEnforceLocation.setSelected(enforced);
    }

    /**
     * A null or non-numeric value is logged and -1 is passed to ProcessorOption instead. For
     * example, "abc" selects the option built from -1.
     */
    public void setMaxCPU(String maxCPU) {
        int i = -1;
        try {
            // Integer.parseInt throws NumberFormatException for both null and non-numeric text, so
            // both go to the catch.
            i = Integer.parseInt(maxCPU);
        } catch (Throwable t) {
            // Only the exception message is logged. Execution continues with i still at -1.
            Workspace.getDefaultLogger().error(t.getLocalizedMessage());
        }
        ProcessorOption option = new ProcessorOption(i);
        // For a non-editable JComboBox, setSelectedItem looks for a list item that equals the new
        // option. If none matches, the current selection stays as it was.
        this.cmbMaxCPU.setSelectedItem(option);
    }

    public void setMPCONNECTCommand(String command) {
        this.txtMPCmd.setText(command);
    }

    /**
     * Returns the init code path text unchanged. Nothing here checks that the path exists.
     */
    public String getServerInitCodePath() {
        return this.txtInitCode.getText();
    }
	
    public void setServerInitCodePath(String path) {
        this.txtInitCode.setText(path);
    }
	
    /**
     * The WebDAV URL is stored as plain text and is not validated.
     */
    public void setWebDavURL(String url) {
        this.txtURL.setText(url);
    }
	
    public String getWebDavURL() {
        return this.txtURL.getText();
    }

    /**
     * Mirrors getProjectRoot for the SAS folder group and also returns the raw field text.
     */
    public String getSASFolderRoot() {
        return this.txtDefaultSASFolderLocation.getText();
    }

    public boolean isSASFolderRootEnforced() {
        return this.cbEnforceSASFolderLocation.isSelected();
    }

    public void setDefaultSASFolderLocation(String location) {
        this.txtDefaultSASFolderLocation.setText(location);
    }

    public void setSASFolderLocationEnforced(boolean enforced) {
        this.cbEnforceSASFolderLocation.setSelected(enforced);
    }

	/**
	 * Covers the project location, CPU, init code, MP CONNECT, WebDAV and SAS folder location controls.
	 */
	public void setAllDisabled() {
		// Only the input controls are disabled. Labels and group borders stay as they are.
		this.txtURL.setEnabled(false);
		this.txtInitCode.setEnabled(false);
		this.txtMPCmd.setEnabled(false);
		this.cmbMaxCPU.setEnabled(false);
		this.cbEnforceLocation.setEnabled(false);
		this.txtDefaultLocation.setEnabled(false);
		this.cbEnforceSASFolderLocation.setEnabled(false);
		this.txtDefaultSASFolderLocation.setEnabled(false);
	}
    /**
     * Layout containers that exist only to hold the controls; none of them carries state that the
     * getters read.
     */
    private JPanel jPanel1;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel mainPanel;
    private JLabel lblDefaultLocation;
    private JTextField txtDefaultLocation;
    private JCheckBox cbEnforceLocation;
    /**
     * Raw JComboBox whose items are ProcessorOption objects, as built from OPTION_LIST.
     */
    private JComboBox cmbMaxCPU;
    private JLabel lblMaxCPU;
    private JLabel lblInitCode;
    private JTextField txtInitCode;
    private JTextField txtMPCmd;
    private JLabel lblMPCmd;
    private JLabel lblIcon;
	/**
	 * txtURL is the only component created by a field initializer. That is why initComponents can
	 * pass it to setLabelFor and add it to jPanel5 without creating it first.
	 */
	private JTextField txtURL = new JTextField();
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JLabel lblDefaultSASFolderLocation;
    private JTextField txtDefaultSASFolderLocation;
    private JCheckBox cbEnforceSASFolderLocation;
}
