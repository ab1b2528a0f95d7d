/*
 * Builds a panel of logon fields for three ways of reaching a server: object spawner, direct
 * program launch and OMR. Each way has its own radio button, and all three buttons share one
 * ButtonGroup. The constructor stores which sections to show, then init creates the labeled fields
 * and lays out only those sections in a GridBagLayout. Selecting a radio button enables its
 * section's fields and disables the others. The browse buttons open a file chooser that fills the
 * program or config field. Subclasses fill the fields through the protected setters and read them
 * back through the getters, which trim text or parse port numbers.
 */
package com.ralnoro.analytics.cmp.ui.logon;

import com.ralnoro.analytics.cmp.accessibility.LabeledControl;
import com.ralnoro.analytics.cmp.accessibility.UIControlFactory;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.ui.Properties_CMP;
import com.ralnoro.analytics.cmp.ui.components.TextDocument;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.cmp.utilities.UIUtilities_CMP;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * The panel contains all the general logon fields
 */
public class BasicConnectionComponentsPanel extends JPanel implements
		ItemListener, ActionListener 
{

	static {
		// Loads the LogonKeys resources once, when the class loads, ahead of the
		// ResourceManager.getString lookups made in init and browseSystem.
		ResourceManager.loadBundle(LogonKeys.class);
	}

	/**
	 * These three buttons share one ButtonGroup, so selecting one deselects the others, and
	 * itemStateChanged then switches which section's fields are enabled.
	 */
	protected JRadioButton _sasServerTypeSpawner;
	protected JRadioButton _sasServerTypeDirect;
	protected JRadioButton _sasServerTypeOMR;

	protected JTextField _hostMachine;
	protected JTextField _objSpawnPort;
	protected JTextField _sasPort;

	private JTextField _sasProgram;
	protected JTextField _sasParameters;
	protected JTextField _sasConfigFile;
	/**
	 * Both buttons are replaced in init by ellipsis buttons before anything is laid out, so these
	 * first instances are never shown.
	 */
	protected JButton _btnBrowseProgram = new JButton();
	protected JButton _btnBrowseConfigFile = new JButton();

	protected JLabel _hostMachineLabel;
	protected JLabel _objSpawnPortLabel;
	protected JLabel _sasPortLabel;
	protected JLabel _sasProgramLabel;
	protected JLabel _sasParametersLabel;
	protected JLabel _sasConfigFileLabel;

	protected JLabel _omrHostLabel;
	protected JTextField _omrHost;
	protected JLabel _omrPortLabel;
	protected JTextField _omrPort;

	protected JLabel _omrDomainLabel;
	protected JTextField _omrDomain;
	protected JLabel _omrRepositoryLabel;
	protected JTextField _omrRepository;

	/**
	 * Directory of the last approved file choice, shared by both browse buttons and used as the
	 * next chooser's start directory; it stays null until a file is first approved.
	 */
	private File _lastPath = null;

	/**
	 * Field id accepted by setFocusToTextField; any other value falls back to the same program
	 * field.
	 */
	public static final int FIELD_PROGRAM = 0;

	/**
	 * Insets for the section heading, which addSasTypeItems adds only when more than one section
	 * is shown.
	 */
	private Insets _sectionHeadTopMost = new Insets(10, 10, 0, 5);

	/**
	 * These flags are overwritten by the constructor before init reads them, so their initializers
	 * only matter to code that runs earlier.
	 */
	private boolean _showObjectSpawner = true;
	private boolean _showMetadataServer = false;
	private boolean _showDirectConnection = false;

	private boolean _showSASServerHeading = false;

	/**
	 * Creates a new connection components panel.
	 */
	public BasicConnectionComponentsPanel() {
		// Through the chain, showObjectSpawner is true, showMetadataServer false and
		// showDirectConnection true: spawner and direct sections, no OMR section.
		this(true, true, true, true, true);
	}

	public BasicConnectionComponentsPanel(boolean showObjectSpawner) {
		this(true, true, true, true, showObjectSpawner);
	}

	public BasicConnectionComponentsPanel(boolean showServer, boolean showDB,
			boolean showMisc, boolean showSaveButton) {
		this(showServer, showDB, showMisc, showSaveButton, true);
	}

	public BasicConnectionComponentsPanel(boolean showServer, boolean showDB,
			boolean showMisc, boolean showSaveButton, boolean showObjectSpawner) {
		this(showServer, showDB, showMisc, showSaveButton, showObjectSpawner,
				false, true);
	}

	/**
	 * The flags must be stored before init, because addSasTypeItems reads them to decide which
	 * rows to create.
	 */
	public BasicConnectionComponentsPanel(boolean showServer, boolean showDB,
			boolean showMisc, boolean showSaveButton, boolean showObjectSpawner, boolean showMetadataServer,
			boolean showDirectConnection) {
		// remember the options
		_showObjectSpawner = showObjectSpawner;
		_showMetadataServer = showMetadataServer;
		_showDirectConnection = showDirectConnection;

		init();
	}

	private void init() {

		setLayout(new GridBagLayout());

		// One LabeledControl is reused for each field, so its label and text field are copied into
		// fields at once, before the next factory call replaces it.
		LabeledControl lc = null;

		// initialize all the components
		lc = UIControlFactory.getLabeledTextField(this,
				"Logon.Str.Host.txt", "Logon.Str.Host.txt");
		_hostMachine = lc.getTextField();
		_hostMachineLabel = lc.getLabel();

		lc = UIControlFactory.getLabeledTextField(this,
				"Logon.Str.Port.txt", "Logon.Str.Port.txt");
		_objSpawnPort = lc.getTextField();
		_objSpawnPortLabel = lc.getLabel();

		lc = UIControlFactory.getLabeledTextField(this,
				"Logon.Str.Port.txt", "Logon.Str.Port.txt");
		_sasPort = lc.getTextField();
		_sasPortLabel = lc.getLabel();

		lc = UIControlFactory.getLabeledTextField(this,
				"Logon.Str.LabelProgram.txt",
				"Logon.Str.LabelProgram.txt");
		_sasProgram = lc.getTextField();
		_sasProgramLabel = lc.getLabel();

		lc = UIControlFactory.getLabeledTextField(this,
				"Logon.Str.LabelParameters.txt",
				"Logon.Str.LabelParameters.txt");
		_sasParameters = lc.getTextField();
		_sasParametersLabel = lc.getLabel();

		lc = UIControlFactory.getLabeledTextField(this,
				"Logon.Str.ConfigFile.txt",
				"Logon.Str.ConfigFile.txt");
		_sasConfigFile = lc.getTextField();
		_sasConfigFileLabel = lc.getLabel();

		lc = UIControlFactory.getLabeledTextField(this,
				"Logon.Str.Host.txt", "Logon.Str.Host.txt");
		_omrHost = lc.getTextField();
		_omrHostLabel = lc.getLabel();

		lc = UIControlFactory.getLabeledTextField(this,
				"Logon.Str.Port.txt", "Logon.Str.Port.txt");
		_omrPort = lc.getTextField();
		_omrPortLabel = lc.getLabel();

		lc = UIControlFactory.getLabeledTextField(this,
				"Logon.Str.OMR.Domain.txt",
				"Logon.Str.OMR.Domain.txt");
		_omrDomain = lc.getTextField();
		_omrDomainLabel = lc.getLabel();

		lc = UIControlFactory.getLabeledTextField(this,
				"Logon.Str.OMR.Foundation.txt",
				"Logon.Str.OMR.Foundation.txt");
		_omrRepository = lc.getTextField();
		_omrRepositoryLabel = lc.getLabel();

		_btnBrowseProgram = UIUtilities_CMP.createEllipsisButton("2"); // use
																		// mnemonic
																		// 2 for
																		// program
																		// field
		_btnBrowseProgram.setToolTipText(ResourceManager
				.getString("Logon.TT.BrowseProgram.tip"));
		_btnBrowseProgram.addActionListener(this);

		_btnBrowseConfigFile = UIUtilities_CMP.createEllipsisButton("3"); // use
																			// mnemonic
																			// 3
																			// for
																			// config
																			// file
		_btnBrowseConfigFile.setToolTipText(ResourceManager
				.getString("Logon.TT.BrowseConfigFile.tip"));
		_btnBrowseConfigFile.addActionListener(this);

		_sasServerTypeSpawner = new JRadioButton(ResourceManager
				.getString("Logon.Str.ObjectSpawner.txt"));
		_sasServerTypeDirect = new JRadioButton(ResourceManager
				.getString("Logon.Str.DirectConnect.txt"));
		_sasServerTypeOMR = new JRadioButton(ResourceManager
				.getString("Logon.Str.OMR.Connect.txt"));

		// group the radio buttons
		ButtonGroup serverType = new ButtonGroup();
		serverType.add(_sasServerTypeSpawner);
		serverType.add(_sasServerTypeDirect);
		serverType.add(_sasServerTypeOMR);

		// set the listeners
		_sasServerTypeSpawner.addItemListener(this);
		_sasServerTypeDirect.addItemListener(this);
		_sasServerTypeOMR.addItemListener(this);

		// Each port field gets its own TextDocument built with the same arguments, so the three
		// port fields accept input the same way.
		_objSpawnPort.setDocument(new TextDocument(6, true, false, false, false));
		_sasPort.setDocument(new TextDocument(6, true, false, false, false));
		_omrPort.setDocument(new TextDocument(6, true, false, false, false));

		// Widens the host field's natural width by 30 pixels and gives that size to both host
		// fields and all three port fields, so they line up; a natural width of 100 gives 130 for
		// all five.
		Dimension pref = _hostMachine.getPreferredSize();
		pref.width = pref.width + 30;
		_hostMachine.setPreferredSize(pref);
		_omrHost.setPreferredSize(pref);

		_objSpawnPort.setPreferredSize(pref);
		_sasPort.setPreferredSize(pref);
		_omrPort.setPreferredSize(pref);

		GridBagConstraints cons = new GridBagConstraints();
		int gridY = 0;

		gridY = addSasTypeItems(this, cons, gridY);

		// Vertical glue in the row after the last section takes up extra height below the fields.
		UIUtilities_CMP.setCons(cons, 0, gridY++, 0, 1, 1, 1,
				GridBagConstraints.NORTHEAST, GridBagConstraints.VERTICAL,
				new Insets(0, 0, 0, 0));
		add(Box.createVerticalGlue(), cons);

		// Adds 5 pixels of empty space below the panel.
		setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
	}

	/**
	 * Heading label underlined by a 1-pixel bottom border in the section color.
	 */
	static JLabel createSectionLabel(String text) {
		JLabel label = new JLabel(text);
		label.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0,
				Properties_CMP.COLOR_SECTION_BORDER));
		return label;
	}

	/**
	 * Adds the heading and the chosen sections from row gridY onward and returns the next free
	 * row. Each section adds one radio-button row plus one row per field. With spawner and direct
	 * shown and gridY 0: heading 0, spawner radio 1, host 2, port 3, direct radio 4, program 5,
	 * config 6, parameters 7, port 8, returning 9.
	 */
	protected int addSasTypeItems(JPanel panel, GridBagConstraints cons,
			int gridY) {
		// Counts the shown sections; the heading appears only for two or three, since a single
		// section needs no choice label above it.
		int trueCount = (_showObjectSpawner ? 1 : 0)
				+ (_showDirectConnection ? 1 : 0)
				+ (_showMetadataServer ? 1 : 0);
		if (trueCount > 1) {
			UIUtilities_CMP.setCons(cons, 0, gridY++, 0, 1, 0, 0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE, _sectionHeadTopMost);
					panel.add(createSectionLabel(ResourceManager
							.getString("Logon.Str.SectionTitleSasServer.txt")), cons);
		}

		if (_showObjectSpawner) {
			UIUtilities_CMP.setCons(cons, 0, gridY++, 0, 1, 1, 0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(0, 20, 0, 0));
			panel.add(_sasServerTypeSpawner, cons);
			// The gridY++ passes the current row and then moves past it; addTripOneLine never
			// advances the row itself.
			addTripOneLine(panel, cons, _hostMachineLabel, _hostMachine, null,
					45, gridY++);
			addTripOneLine(panel, cons, _objSpawnPortLabel, _objSpawnPort, null,
					45, gridY++);
		}

		if (_showDirectConnection) {
			UIUtilities_CMP.setCons(cons, 0, gridY++, 0, 1, 1, 0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(0, 20, 0, 0));
			panel.add(_sasServerTypeDirect, cons);
			addTripOneLine(panel, cons, _sasProgramLabel, _sasProgram,
					_btnBrowseProgram, 45, gridY++);
			addTripOneLine(panel, cons, _sasConfigFileLabel, _sasConfigFile,
					_btnBrowseConfigFile, 45, gridY++);
			// An empty JPanel fills the third column so this field's right inset is 0, like the
			// rows with browse buttons. A null here, as in the spawner rows, gives the field a
			// 6-pixel right inset instead.
			addTripOneLine(panel, cons, _sasParametersLabel, _sasParameters,
					new JPanel(), 45, gridY++);
			addTripOneLine(panel, cons, _sasPortLabel, _sasPort, new JPanel(),
					45, gridY++);
		}

		if (_showMetadataServer) {
			UIUtilities_CMP.setCons(cons, 0, gridY++, 0, 1, 1, 0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(0, 20, 0, 0));
			panel.add(_sasServerTypeOMR, cons);
			addTripOneLine(panel, cons, _omrHostLabel, _omrHost, new JPanel(),
					45, gridY++);
			addTripOneLine(panel, cons, _omrPortLabel, _omrPort, new JPanel(),
					45, gridY++);
			addTripOneLine(panel, cons, _omrDomainLabel, _omrDomain,
					new JPanel(), 45, gridY++);
			addTripOneLine(panel, cons, _omrRepositoryLabel, _omrRepository,
					new JPanel(), 45, gridY++);
		}

		return gridY;
	}

	// utility method for laying out a label/datafield/browse button line
	private static void addTripOneLine(JPanel panel, GridBagConstraints cons,
			JComponent item1, JComponent item2, JComponent item3,
			int indentPixels, int gridY) {
		// Label goes in column 0, indented by indentPixels. The field goes in column 1 and takes
		// all extra width. item3, if not null, goes in column 2 at the line end. Every cell gets 5
		// pixels of bottom spacing.
		UIUtilities_CMP.setCons(cons, 0, gridY, 1, 1, 0, 0, GridBagConstraints.LINE_START,
				GridBagConstraints.NONE, new Insets(0, indentPixels, 5, 0));
		panel.add(item1, cons);
		// The right inset is 6 when there is no third item, so the field keeps the same margin
		// that item3 would otherwise add.
		UIUtilities_CMP.setCons(cons, 1, gridY, 1, 1, 1, 0, GridBagConstraints.LINE_START,
				GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5,
						item3 != null ? 0 : 6));
		panel.add(item2, cons);
		if (item3 != null) {
			UIUtilities_CMP.setCons(cons, 2, gridY, 1, 1, 0, 0, GridBagConstraints.LINE_END,
					GridBagConstraints.NONE, new Insets(0, 5, 5, 6));
			panel.add(item3, cons);
		}
	}

	public String getSasConfigFile() {
		return _sasConfigFile.getText().trim();
	}

	/**
	 * Reads the same field as getObjSpawnHostMachine.
	 */
	public String getSasMachine() {
		return _hostMachine.getText().trim();
	}

	public String getSasParameters() {
		return _sasParameters.getText().trim();
	}

	/**
	 * Returns the spawner port as trimmed text, while getObjSpawnPort parses the same field to an
	 * int.
	 */
	public String getSasRemotePort() {
		return _objSpawnPort.getText().trim();
	}

	public String getSasDirectPort() {
		return _sasPort.getText().trim();
	}

	public String getSasProgram() {
		return _sasProgram.getText().trim();
	}

	/**
	 * Sets the focus to the given text field and selects its text
	 */
	protected void setFocusToTextField(int fieldToFocus) {
		// Every fieldToFocus value, FIELD_PROGRAM or not, resolves to the program field.
		JTextField item;

		switch (fieldToFocus) {
		case FIELD_PROGRAM:
			item = _sasProgram;
			break;
		default:
			item = _sasProgram;
			break;
		}

		item.setSelectionStart(0);
		// The selection ends at the trimmed length, so trailing spaces stay unselected: for "abc
		// " the selection runs from 0 to 3.
		item.setSelectionEnd(item.getText().trim().length());
		item.requestFocusInWindow();
	}

	protected void setObjSpawnHostMachine(String host) {
		_hostMachine.setText(host);
	}

	protected void setOMRHostMachine(String host) {
		_omrHost.setText(host);
	}
	
	/**
	 * The int is written as plain decimal text through the field's TextDocument.
	 */
	protected void setObjSpawnPort(int remotePort) {
		_objSpawnPort.setText("" + remotePort);
	}
	protected void setDirectPort(int remotePort) {
		_sasPort.setText("" + remotePort);
	}

	protected void setOMRPort(int omrPort) {
		_omrPort.setText("" + omrPort);
	}
	/**
	 * Removes at most one leading and one trailing double quote. Parameters are written as given,
	 * with no stripping.
	 */
	protected void setDirectProgram(String program) {
		_sasProgram.setText(stripDoubleQuotes(program));
	}
	protected void setDirectConfig(String config) {
		_sasConfigFile.setText(stripDoubleQuotes(config));
	}
	protected void setDirectParameters(String parameters) {
		_sasParameters.setText(parameters);
	}
	/**
	 * Selecting a button this way fires itemStateChanged, which applies that section's enabled
	 * state.
	 */
	protected void setServerTypeDirect(boolean selected) {
		_sasServerTypeDirect.setSelected(selected);
	}
	protected void setServerTypeObjSpawn(boolean selected) {
		_sasServerTypeSpawner.setSelected(selected);
	}
	protected void setServerTypeOMR(boolean selected) {
		_sasServerTypeOMR.setSelected(selected);
	}
	protected void setOMRDomain(String domain) {
		_omrDomain.setText(domain);
	}
	protected void setOMRRepository(String repository) {
		_omrRepository.setText(repository);
	}
	

	public String getObjSpawnHostMachine() {
		return _hostMachine.getText().trim();
	}

	public String getOMRHostMachine() {
		return _omrHost.getText().trim();
	}

	/**
	 * Parses the untrimmed field text as a localized whole number and narrows the returned Long to
	 * int.
	 */
	public int getObjSpawnPort() {
		return (StringUtility.getLongFromLocalized(_objSpawnPort.getText())).intValue();
	}
	
	public int getDirectPort() {
		return (StringUtility.getLongFromLocalized(_sasPort.getText())).intValue();
	}

	public int getOMRPort() {
		return (StringUtility.getLongFromLocalized(_omrPort.getText())).intValue();
	}
	
	public String getDirectProgram()
	{
		return _sasProgram.getText().trim();
	}
	
	public String getDirectConfig()
	{
		return _sasConfigFile.getText().trim();
	}
	
	public String getDirectParameters()
	{
		return _sasParameters.getText().trim();
	}
	
	public String getOMRDomain()
	{
		return _omrDomain.getText().trim();
	}
	
	public String getOMRRepository()
	{
		return _omrRepository.getText().trim();
	}
	
	public boolean isServerTypeDirect() 
	{
		return _sasServerTypeDirect.isSelected();
	}

	public boolean isServerTypeObjSpawn()
	{
		return _sasServerTypeSpawner.isSelected();
	}

	public boolean isServerTypeOMR()
	{
		return _sasServerTypeOMR.isSelected();
	}


	

	/**
	 * Null passes through unchanged. "\"a b\"" becomes "a b", and a lone "\"" becomes "" after the
	 * first strip, so the empty check skips the second.
	 */
	private String stripDoubleQuotes(String value) {
		// Strip leading double-quote character (if present)
		if (value != null && value.length() > 0 && value.charAt(0) == '"')
			value = value.substring(1);
		// Strip trailing double-quote character (if present)
		if (value != null && value.length() > 0
				&& value.charAt(value.length() - 1) == '"')
			value = value.substring(0, value.length() - 1);
		return value;
	}

	/**
	 * Handler for radio buttons
	 */
	public void itemStateChanged(ItemEvent e) {
		// A switch between grouped buttons fires a DESELECTED event for the old one and a SELECTED
		// event for the new one; ignoring DESELECTED recomputes the states only from the selection
		// event.
		if (e.getStateChange() == ItemEvent.DESELECTED) {
			return;
		}
		if ((e.getSource() == _sasServerTypeDirect) || (e.getSource() == _sasServerTypeSpawner) || (e.getSource() == _sasServerTypeOMR)) {
			// All three sections are set from the current selections together, so the selected
			// section ends up enabled and the other two disabled.
			setDirectEnabled(_sasServerTypeDirect.isSelected());
			setOMREnabled(_sasServerTypeOMR.isSelected());
			setObjSpawnEnabled(_sasServerTypeSpawner.isSelected());
		}

	}

	/**
	 * Fields are made both disabled and non-editable, labels are dimmed, and both browse buttons
	 * follow the same flag.
	 */
	private void setDirectEnabled(boolean enable) {
		_sasPort.setEnabled(enable);
		_sasPort.setEditable(enable);
		_sasPortLabel.setEnabled(enable);

		_sasProgram.setEnabled(enable);
		_sasProgram.setEditable(enable);
		_sasProgramLabel.setEnabled(enable);

		_sasConfigFile.setEnabled(enable);
		_sasConfigFile.setEditable(enable);
		_sasConfigFileLabel.setEnabled(enable);

		_sasParametersLabel.setEnabled(enable);
		_sasParameters.setEnabled(enable);
		_sasParameters.setEditable(enable);
		
		_btnBrowseConfigFile.setEnabled(enable);
		_btnBrowseProgram.setEnabled(enable);
	}

	private void setObjSpawnEnabled(boolean enable) {
		_hostMachine.setEnabled(enable);
		_hostMachineLabel.setEnabled(enable);
		_hostMachine.setEditable(enable);

		_objSpawnPort.setEnabled(enable);
		_objSpawnPortLabel.setEnabled(enable);
		_objSpawnPort.setEditable(enable);
	}

	private void setOMREnabled(boolean enable) {
		_omrDomain.setEnabled(enable);
		_omrDomain.setEditable(enable);
		_omrDomainLabel.setEnabled(enable);
		
		_omrHost.setEnabled(enable);
		_omrHost.setEditable(enable);
		_omrHostLabel.setEnabled(enable);

		_omrPort.setEnabled(enable);
		_omrPort.setEditable(enable);
		_omrPortLabel.setEnabled(enable);

		_omrRepository.setEnabled(enable);
		_omrRepository.setEditable(enable);
		_omrRepositoryLabel.setEnabled(enable);
	}


	/**
	 * Opens a file chooser for the program or config file browse button.
	 * 
	 * @param evt
	 *            The event object.
	 */
	public void actionPerformed(ActionEvent evt) {
		// The codes 2 and 3 match the mnemonics given to the two buttons in init; browseSystem
		// treats 2 as the program and any other value as the config file.
		if (evt.getSource() == _btnBrowseProgram)
			browseSystem(2);
		else if (evt.getSource() == _btnBrowseConfigFile)
			browseSystem(3);
	}

	// type 2 selects the program, any other type the config file
	protected void browseSystem(int type) {
		// A new chooser is created for each browse, so only _lastPath carries over between calls.
		JFileChooser choose = new JFileChooser();
		if (type == 2)
			choose.setDialogTitle(ResourceManager
					.getString("Logon.DialogTitleSelectSasProgram.txt"));
		else
			choose.setDialogTitle(ResourceManager
					.getString("Logon.DialogTitleSelectSasConfig.txt"));
		if (_lastPath != null)
			choose.setCurrentDirectory(_lastPath);
		// Cancelling or closing the dialog leaves both fields and _lastPath unchanged.
		if (choose.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			if (type == 2)
				_sasProgram.setText(choose.getSelectedFile().getAbsolutePath());
			else
				_sasConfigFile.setText(choose.getSelectedFile()
						.getAbsolutePath());
			// Remembers the directory the chooser ended in, not the file, so either button opens
			// there next time.
			_lastPath = choose.getCurrentDirectory();
		}
	}
	
	
	
}
