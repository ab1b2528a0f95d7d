/*
 * Edits and displays the test cases of a flow. A table lists each TestCaseDO with its last-run
 * icon and name. Three tabs show the selected case's general fields, its request and reply
 * variables, and per-node run details. Selecting a row first copies the form back into the case
 * shown so far, then loads the new case with _testCaseChanging set, so field listeners ignore
 * those updates. Edits to inputs, expected outputs, type or time zone clear the case's stored
 * results and reload the form. Once a PFDView is attached, diagram nodes are marked from the
 * executed node path of the current case's results.
 */
package com.ralnoro.analytics.crm.app.diagram.inbound;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.commands.CopyTestCaseCommand;
import com.ralnoro.analytics.crm.app.commands.CreateTestCaseCommand;
import com.ralnoro.analytics.crm.app.commands.RunTestCaseCommand;
import com.ralnoro.analytics.crm.app.commands.SelectTestVariablesCommand;
import com.ralnoro.analytics.crm.app.commands.ViewVariableListValuesDialogCommand;
import com.ralnoro.analytics.crm.app.diagram.DiagramNode;
import com.ralnoro.analytics.crm.app.diagram.DiagramPropertySelectable;
import com.ralnoro.analytics.crm.app.props.PropertyViewerPanel;
import com.ralnoro.analytics.crm.app.table.IconCellRenderer;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.analytics.crm.app.table.TableButtonPanel;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.app.udf.LibraryDataProvider;
import com.ralnoro.analytics.crm.app.udf.SelectExternalTableRefDialog;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.app.utils.IconButton;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.app.utils.ResourceComboBoxModel;
import com.ralnoro.analytics.crm.app.utils.SortableIcon;
import com.ralnoro.analytics.crm.app.utils.SwingUtil;
import com.ralnoro.analytics.crm.app.utils.TextAreaPanel;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.cm.client.ExternalTableRefDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseNodeResultsDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseResultsDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.graphics.components.pfd.PFDPrimitive;
import com.ralnoro.graphics.components.pfd.PFDStatus;
import com.ralnoro.graphics.components.pfd.PFDView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.basic.BasicSplitPaneUI;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * Listens to the attached PFDView as an ItemListener, so diagram selection changes refresh the
 * Details tab. The constructor builds every child component at once. setPFDView must still be
 * called before any test case row is selected, because loading a case updates node statuses
 * through _pfdView.
 */
public class TestCasePanel extends JPanel implements ItemListener {

	/**
	 * Returned to commands through getFlow and handed to SelectTestVariablesCommand when reply
	 * variables are added.
	 */
	private FlowInterface _flow;

	/**
	 * Shared with TestCaseTableModel, which reads its rows from this same list, so table model row
	 * indices are indices into _testCases.
	 */
	private List _testCases; // List of TestCaseDO
	private MATable _testCaseTable;
	private TableButtonPanel _buttonPanel;
	private ButtonVariableTablePanel _buttonVariablePanel;
	private JTextField _nameField;
	private TextAreaPanel _descField;
	private JComboBox _typeCombo;
	private JLabel _timeZoneField;
	private IconButton _timeZoneEditButton;
	private JLabel _statusField;
	private JLabel _actualResponseField;
	private JLabel _runDateField;
	private JLabel _runByField;
	/**
	 * The TestCaseDO the form shows and writes back to. It is null when no row is selected, which
	 * disables the General tab controls and the variable Add button.
	 */
	private TestCaseDO _currentTestCase;
	/**
	 * True only while onTestCaseSelectionChanged pushes a case's values into the controls. The
	 * document, combo and property-change listeners check it, so loading a case neither renames
	 * it, nor clears expected values, nor resets its results.
	 */
	private boolean _testCaseChanging = false;
	private TestInputVariableTablePanel _requestVarTable;
	private TestOutputVariableTablePanel _replyVarTable;
	private JLabel _selectedNodeField;
	private VariableTablePanel _nodeVarTable;
	private PropertyViewerPanel _propPanel;
	private PFDView _pfdView;
	/**
	 * Only disables the test-case button panel; the form fields and variable tables do not read
	 * it.
	 */
	private boolean _readOnly;
	/**
	 * When true, createDetailsPanel places the selected and presented treatment lists below the
	 * node variables table.
	 */
	private boolean _isCampaign;
	/**
	 * Switches the labels and visible reply columns of the Test tab and is passed to
	 * SelectTestVariablesCommand.
	 */
	private boolean _decisionTreatmentType;
	/**
	 * Held for callers only; this class stores and returns it but never reads it itself.
	 */
	private List _dataPatterns;
	/**
	 * Both treatment panels stay null unless _isCampaign is true; updateNodeVariablesAndTreatments
	 * checks for null before refreshing them.
	 */
	private ListTestTreatmentsPanel _selectedTreatmentsPanel;
	private ListTestTreatmentsPanel _presentedTreatmentsPanel;

	//----------------------
	// Table column names
	//----------------------
	private static final String [] COL_NAMES = new String [] {
		"TestCasePanel.statusCol.txt",
		"TestCasePanel.nameCol.txt"
	};

	/**
	 * Indices into COL_NAMES and the column numbers getColumnValue switches on; the column model
	 * adds its columns in this same order.
	 */
	private static final int STATUS_COL = 0;
	private static final int NAME_COL = 1;

	/**
	 * Shown in the status column for a last run status of success or failed; any other status
	 * leaves the cell empty.
	 */
	private static final Icon SUCCESS_ICON = new SortableIcon (MAApp.getInstance().getIcon("res/CheckmarkGreen.gif"), 1);
	private static final Icon FAILED_ICON = new SortableIcon (MAApp.getInstance().getIcon("res/MessageError_16.gif"), 0);

	/**
	 * Text for the General tab's status label; getStatusLabel maps only success and failed to
	 * these, anything else to an empty string.
	 */
	private static final String SUCCESS_LABEL = AppResources.getResource("TestCasePanel.statusSuccess.txt");
	private static final String FAILED_LABEL = AppResources.getResource("TestCasePanel.statusFailed.txt");

	private static final Color SUCCESS_COLOR = new Color(39168);
	private static final Color FAILED_COLOR = Color.red;
	private static final Color STANDARD_REPLY_COLOR = Color.blue;

	//--------------
	// Constructor
	//--------------

	public TestCasePanel (FlowInterface flow, List testCases, boolean readOnly, boolean isCampaign, boolean decisionTreatmentType) {
		super ();
		_flow = flow;
		_testCases = testCases;
		_readOnly = readOnly ;
		_isCampaign = isCampaign;
		_decisionTreatmentType = decisionTreatmentType;
		// init reads _readOnly, _isCampaign, _decisionTreatmentType and _testCases, so these
		// fields must be assigned before it runs.
		init ();
	}
	
	/**
	 * Setting the interval fires the table's selection listener, which saves the form and loads
	 * the first selected row, because JTable.getSelectedRow returns the lowest selected index.
	 * With zero rows nothing is selected and nothing fires.
	 */
	public void selectAllTestCases() {
		if (_testCaseTable.getRowCount() > 0)
			_testCaseTable.setRowSelectionInterval(0, _testCaseTable.getRowCount() - 1);
	}

	public FlowInterface getFlow () {
		return _flow;
	}
	
	public List getDataPatternCache () {
		return _dataPatterns;
	}
	
	public void setDataPatternCache (List dataPatterns) {
		_dataPatterns = dataPatterns;
	}

	/**
	 * Commits pending table edits and copies the form fields into the current case before handing
	 * back the list, so callers see the values on screen.
	 */
	public List getUpdatedTestCases () {
		saveCurrentTestCase ();
		return _testCases;
	}
	
	public int getNumTestCases () {
		return _testCases.size();
	}
	
	/**
	 * Each selected view row is converted to a model row before indexing _testCases, so the result
	 * stays correct when the view order differs from the list order. The result follows the order
	 * of the view's selected rows.
	 */
	public List getSelectedTestCases () {
		List rval = new ArrayList();
		
		int [] selRows = _testCaseTable.getSelectedRows();
		int i;
		for (i = 0;  i < selRows.length;  ++i)
		{
			rval.add(_testCases.get(_testCaseTable.convertMARowIndexToMAModel(selRows [i])));
		}
		return rval;
	}
	
	public TestCaseDO getCurrentTestCase () {
		return _currentTestCase;
	}
	
	/**
	 * After the button panel adds the row, the variable buttons are refreshed because enabling Add
	 * depends on whether a test case is current.
	 */
	public void addTestCase (TestCaseDO testCase) {
		_buttonPanel.addRow(testCase);
		_buttonVariablePanel.updateButtonStates();
	}
	
	/**
	 * Matches by equals, and a case not found in the list is ignored. Only the table is refreshed
	 * here; the form is not reloaded.
	 */
	public void updateTestCase (TestCaseDO testCase) {
		int index = _testCases.indexOf(testCase);
		if (index >= 0) {
			_testCases.set(index, testCase);
			_testCaseTable.refreshTable(true);
		}
	}
	
	/**
	 * Updates both the reply table and the current TestCaseDO, so _currentTestCase must not be
	 * null when this is called.
	 */
	public void setReplyVariables(List<IBVariableDO> vars)
	{
		_replyVarTable.setVariables(vars);
		_currentTestCase.setReplyVars(vars);
	}

	public List<IBVariableDO> getReplyVariables()
	{
		return _replyVarTable.getVariables();
	}

	/**
	 * Registers the view with the property viewer and listens for its selection changes. Loading a
	 * case reads _pfdView, so this must run before any row is selected.
	 */
	public void setPFDView(PFDView pfdView) {
		_pfdView = pfdView;
		_propPanel.addPropertySelectable(new DiagramPropertySelectable(pfdView));
		pfdView.addItemListener(this);
	}

	/**
	 * Listener for PFDView selection changes.
	 */
	public void itemStateChanged(ItemEvent e) {
		// Any item event from the view, whatever its state, refreshes the selected-node label and
		// the node details.
		onNodeSelectionChanged();
	}

	//---------------------
	// GUI initialization
	//---------------------

	private void init () {
		// Row 0 holds the label, spanning three columns. Row 1 holds the test-case table, the
		// button panel and the tab pane, and only the tab pane takes extra width.
		setLayout (new GridBagLayout ());

		GridBagConstraints gc = new GridBagConstraints ();

		JLabel testCaseLabel = new JLabel (AppResources.getResource("TestCasePanel.testCases.control.label"));
		gc.anchor = GridBagConstraints.WEST;
		gc.gridwidth = 3;
		gc.weightx = 1.0;
		gc.insets = new Insets (0, 0, 2, 0);
		add (testCaseLabel, gc);

		// createTable must run before CustomButtonPanel is built, because that panel's constructor
		// passes _testCaseTable to its superclass.
		JScrollPane sp = new JScrollPane (createTable ());
		sp.setPreferredSize (new Dimension (150, 200));
		sp.setMinimumSize (new Dimension (150, 200));
		// gridy stays 1 for the button panel and tab pane added below, which only change gridx.
		gc.gridy = 1;
		gc.gridwidth = 1;
		gc.weightx = 0.0;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.VERTICAL;
		gc.insets = new Insets (0, 0, 0, 3);
		add (sp, gc);

		_buttonPanel = new CustomButtonPanel ();
		_buttonPanel.setEnabled(!_readOnly);
		_buttonPanel.updateButtonStates();
		gc.gridx = 1;
		gc.insets = new Insets (0, 0, 0, 12);
		add (_buttonPanel, gc);

		// createTestPanel creates _replyVarTable and _buttonVariablePanel, which the two calls at
		// the end of init rely on.
		JTabbedPane tabPane = new JTabbedPane ();
		tabPane.addTab (AppResources.getResource("TestCasePanel.general.tab.title"), createGeneralPanel ());
		tabPane.addTab (AppResources.getResource("TestCasePanel.test.tab.title"), createTestPanel ());
		tabPane.addTab (AppResources.getResource("TestCasePanel.details.tab.title"), createDetailsPanel ());
		gc.gridx = 2;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets (0, 0, 0, 0);
		add (tabPane, gc);

		// With no case selected, onTestTypeChanged makes reply columns 3 and 4 editable, because a
		// null type is not error, and its reset does nothing. updateControlStates then disables
		// the editing controls.
		onTestTypeChanged();
		updateControlStates();
	}

	//--------------------------------------
	// Methods for creating panel components
	//--------------------------------------

	private JComponent createTable () {
		// The model reads rows from _testCases. Multiple intervals can be selected, so run and
		// reset apply to several cases at once.
		_testCaseTable = new MATable (new TestCaseTableModel (), new TestCaseTableColumnModel ());
		_testCaseTable.setRowSelectionAllowed (true);
		_testCaseTable.getSelectionModel ().setSelectionMode (ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		_testCaseTable.getSelectionModel ().addListSelectionListener (new ListSelectionListener () {
			public void valueChanged (ListSelectionEvent e) {
				// Every selection change saves the form into the previously shown case before
				// loading the new one. This includes changes caused by selectAllTestCases or by
				// removing rows.
				onTestCaseSelectionChanged (true);
			}
		});
		return _testCaseTable;
	}

	private JComponent createGeneralPanel () {
		JPanel panel = new JPanel (new GridBagLayout ());
		panel.setBorder (BorderFactory.createEmptyBorder (10, 10, 10, 10));

		GridBagConstraints gc = new GridBagConstraints ();

		JLabel nameLabel = new JLabel (AppResources.getResource("TestCasePanel.name.control.label"));
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new Insets (0, 0, 6, 5);
		panel.add (nameLabel, gc);

		_nameField = new JTextField ();
		// All three document events write the trimmed text straight into the current case and
		// refresh its table cell, so the list shows a rename while it is typed.
		_nameField.getDocument().addDocumentListener (new DocumentListener () {
			public void changedUpdate (DocumentEvent e) {  onNameChanged ();  }
			public void insertUpdate (DocumentEvent e) {  onNameChanged ();  }
			public void removeUpdate (DocumentEvent e) {  onNameChanged ();  }
		});
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets (0, 0, 6, 0);
		panel.add (_nameField, gc);

		JLabel descLabel = new JLabel (AppResources.getResource("TestCasePanel.description.control.label"));
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.gridwidth = 1;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets (0, 0, 6, 5);
		panel.add (descLabel, gc);

		_descField = new TextAreaPanel ();
		gc.anchor = GridBagConstraints.WEST;
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets (0, 0, 6, 0);
		panel.add (_descField, gc);
		
		// The label text depends on _decisionTreatmentType. The field beside it always shows the
		// case's time zone ID.
		JLabel timezoneLabel = new JLabel (AppResources.getResource("TestCasePanel.eventTimezone.control.label"));
		if (_decisionTreatmentType)
			timezoneLabel = new JLabel (AppResources.getResource("TestCasePanel.timezone.control.label"));
		gc.gridwidth = 1;
		gc.weightx = 0.0;
		gc.weighty = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 0, 6, 5);
		panel.add (timezoneLabel, gc);

		_timeZoneField = new JLabel ();
		gc.insets = new Insets (0, 0, 6, 6);
		panel.add (_timeZoneField, gc);

		_timeZoneEditButton = new IconButton(MAApp.getInstance().getIcon("res/edit.gif"));
		_timeZoneEditButton.setToolTipText(AppResources.getResource("TestCasePanel.timezone.tip"));
		// The handler acts only when the event source is an enabled JLabel. updateControlStates
		// disables this button while no test case is selected.
		_timeZoneEditButton.addActionListener (new ActionListener() {
			public void actionPerformed (ActionEvent evt) {
				Object src = evt.getSource ();
				if (src != null && src instanceof JLabel) {
					if (((JLabel)src).isEnabled ()) {
						editTimeZone ();
					}
				}
			}
		});
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.weightx = 1.0;
		gc.insets = new Insets (0, 0, 6, 0);
		panel.add (_timeZoneEditButton, gc);

		JLabel typeLabel = new JLabel(AppResources.getResource("TestCasePanel.type.control.label"));
		gc.gridwidth = 1;
		gc.weightx = 0.0;
		gc.insets = new Insets (0, 0, 0, 5);
		panel.add (typeLabel, gc);

		// Every action event from the combo, including those raised while a case loads, goes to
		// onTestTypeChanged, which checks _testCaseChanging itself.
		_typeCombo = new JComboBox(buildTypeComboBoxModel ());
		_typeCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				onTestTypeChanged();
			}
		});
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.weightx = 1.0;
		gc.insets = new Insets (0, 0, 0, 0);
		panel.add (_typeCombo, gc);

		gc.insets = new Insets (12, 0, 0, 0);
		gc.fill = GridBagConstraints.HORIZONTAL;
		panel.add (createLastRunPanel (), gc);

		// The whole General tab scrolls, moving 15 pixels per unit step.
		JScrollPane sp = new JScrollPane (panel);
		sp.getVerticalScrollBar().setUnitIncrement(15);
		sp.setBorder (BorderFactory.createCompoundBorder (BorderFactory.createEmptyBorder (5, 5, 5, 5), BorderFactory.createLineBorder (Color.gray)));
		return sp;
	}

	/**
	 * Holds only read-only labels filled from the current case's last run. Each row pairs two
	 * label and value couples, and the second value ends its row with REMAINDER.
	 */
	private JPanel createLastRunPanel () {
		JPanel panel = new JPanel (new GridBagLayout ());
		panel.setBorder (BorderFactory.createCompoundBorder (BorderFactory.createTitledBorder (AppResources.getResource("TestCasePanel.lastRun.groupbox.title")), BorderFactory.createEmptyBorder (11, 11, 11, 11)));
		GridBagConstraints gc = new GridBagConstraints ();

		JLabel actualResponseLabel = new JLabel (AppResources.getResource("TestCasePanel.actualResponse.control.label"));
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new Insets (0, 0, 12, 5);
		panel.add (actualResponseLabel, gc);

		_actualResponseField = new JLabel ();
		gc.weightx = 1.0;
		gc.insets = new Insets (0, 0, 12, 20);
		panel.add (_actualResponseField, gc);

		JLabel statusLabel = new JLabel (AppResources.getResource("TestCasePanel.status.control.label"));
		gc.weightx = 0.0;
		gc.insets = new Insets (0, 0, 12, 5);
		panel.add (statusLabel, gc);

		_statusField = new JLabel ();
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.weightx = 1.0;
		gc.insets = new Insets (0, 0, 12, 0);
		panel.add (_statusField, gc);

		JLabel runDateLabel = new JLabel (AppResources.getResource("TestCasePanel.runDate.control.label"));
		gc.gridwidth = 1;
		gc.weightx = 0.0;
		gc.insets = new Insets (0, 0, 0, 5);
		panel.add (runDateLabel, gc);

		_runDateField = new JLabel ();
		gc.weightx = 1.0;
		gc.insets = new Insets (0, 0, 0, 20);
		panel.add (_runDateField, gc);

		JLabel runByLabel = new JLabel (AppResources.getResource("TestCasePanel.runBy.control.label"));
		gc.weightx = 0.0;
		gc.insets = new Insets (0, 0, 0, 5);
		panel.add (runByLabel, gc);

		_runByField = new JLabel ();
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.weightx = 1.0;
		gc.insets = new Insets (0, 0, 0, 0);
		panel.add (_runByField, gc);

		return panel;
	}

	private JPanel createTestPanel () {
		// Two equal rows: request variables on top, and reply variables with their add and remove
		// buttons below.
		JPanel panel = new JPanel (new GridLayout (2, 1, 0, 10));
		panel.setBorder (BorderFactory.createEmptyBorder (10, 10, 10, 10));

		_requestVarTable = new TestInputVariableTablePanel ();
		
		if (!_decisionTreatmentType) 
			_requestVarTable.setTableLabel(AppResources.getResource("TestCasePanel.requestVars.control.label"));
		else 
			_requestVarTable.setTableLabel(AppResources.getResource("TestCasePanel.inputVars.control.label"));
		// Column 7 is hidden. Column 4 is relabelled as the test value and gets
		// TestInputValueCellEditor, which sends variables of type 10 to an external table dialog
		// instead of inline editing.
		_requestVarTable.setColumnVisible (7, false);
		_requestVarTable.setColumnHeaderLabel (4, AppResources.getResource("TestCasePanel.testValueCol.txt"));
		_requestVarTable.setColumnCellEditor (4, new TestInputValueCellEditor (_requestVarTable, 4));
		_requestVarTable.setAllowNullListValues (true);
		// A changed request value makes the stored results stale. The form fields are copied into
		// the case, then its results are cleared and the form reloads without another save. An
		// unchanged value, or an event raised while a case loads, is ignored.
		_requestVarTable.addPropertyChangeListener ("varValue", new PropertyChangeListener () {
			public void propertyChange (PropertyChangeEvent evt) {
				if (!AppUtil.areEqual (evt.getOldValue(), evt.getNewValue ()) && !_testCaseChanging) {
					saveCurrentTestCaseCommon ();
					resetCurrentTestCase (false);
				}
			}
		});
		panel.add (_requestVarTable);

		_replyVarTable = new TestOutputVariableTablePanel ();
		// Reply variables keep their order.
		_replyVarTable.getTable().setAllowSort(false);
		_replyVarTable.getTable().setRowSelectionAllowed(true);
		
		// initialize the cell editor here to set the allow delete property
		ActualValueCellEditor actualEditor = new ActualValueCellEditor(_replyVarTable, 4);
		// Column 4 of the reply table shows the actual value from the last run. Its editor never
		// allows inline editing, and its action only opens the variable's list values; the
		// renderer paints the cell as non-editable.
		actualEditor.setAllowDelete(false);
		_replyVarTable.setColumnCellEditor(4, actualEditor);
		
		// Set the cell renderer for the actual value to set a background color and make it readonly
		TextCellRenderer renderer = new TextCellRenderer(true);
		renderer.setCellBackgroundColor(Const.NON_EDITABLE_CELL_BACKGROUND);
		_replyVarTable.setColumnCellRenderer (4, renderer);
		
		// Both branches keep column 3 visible and hide column 7. The decision treatment type also
		// hides columns 5 and 6, while the other type instead allows null list values and shows
		// tooltips for columns 5 and 4.
		if (!_decisionTreatmentType) {
			_replyVarTable.setTableLabel (AppResources.getResource("TestCasePanel.replyVars.control.label"));
			_replyVarTable.setColumnHeaderLabel (4, AppResources.getResource("TestCasePanel.outputValueCol.txt"));
			_replyVarTable.getTable().setToolTipColumns (new int [] { 5, 4 });
			_replyVarTable.setColumnVisible (3, true);
			_replyVarTable.setColumnVisible (7, false);
			_replyVarTable.setAllowNullListValues (true);
		}
		else {
			_replyVarTable.setTableLabel (AppResources.getResource("TestCasePanel.treatmentVars.control.label"));
			_replyVarTable.setColumnVisible (3, true);
			_replyVarTable.setColumnVisible (7, false);
			_replyVarTable.setColumnVisible (5, false);
			_replyVarTable.setColumnVisible (6, false);
			_replyVarTable.setColumnHeaderLabel (4, AppResources.getResource("TestCasePanel.outputValueCol.txt"));
		}
		
		_replyVarTable.setUseDefaultValue (false);
		// A changed value in the varExpectedValue property is handled like a changed request
		// value: save the form fields, then clear the results and reload.
		_replyVarTable.addPropertyChangeListener ("varExpectedValue", new PropertyChangeListener () {
			public void propertyChange (PropertyChangeEvent evt) {
				if (!AppUtil.areEqual (evt.getOldValue (), evt.getNewValue ()) && !_testCaseChanging) {
					saveCurrentTestCaseCommon ();
					resetCurrentTestCase (false);
				}
			}
		});
		// Column 3 uses the plain value editor, while column 4 keeps the read-only
		// ActualValueCellEditor set above.
		_replyVarTable.setColumnCellEditor(3,
				new ValueCellEditor (_replyVarTable, 3));

		JPanel replyVariablesPanel = new JPanel(new BorderLayout());
		replyVariablesPanel.add (_replyVarTable, BorderLayout.CENTER);
		
		JPanel btnPanel = new JPanel (new BorderLayout(0, 2));
		// A blank label above the buttons pushes them down by one label height.
		btnPanel.add (new JLabel(" "), BorderLayout.NORTH);
		// These add and remove buttons act on the reply table only.
		_buttonVariablePanel = new ButtonVariableTablePanel (_replyVarTable.getTable());
		btnPanel.add (_buttonVariablePanel, BorderLayout.CENTER);
		replyVariablesPanel.add (btnPanel, BorderLayout.EAST);
				
		panel.add (replyVariablesPanel);
		return panel;
	}

	private JPanel createDetailsPanel () {
		JPanel panel = new JPanel (new GridBagLayout ());
		panel.setBorder (BorderFactory.createEmptyBorder (10, 10, 10, 10));
		GridBagConstraints gc = new GridBagConstraints ();

		JLabel nodeLabel = new JLabel (AppResources.getResource("TestCasePanel.selNode.control.label"));
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new Insets (0, 0, 10, 5);
		panel.add (nodeLabel, gc);

		_selectedNodeField = new JLabel ();
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.weightx = 1.0;
		gc.insets = new Insets (0, 0, 10, 0);
		panel.add (_selectedNodeField, gc);

		// No column of the node variables table is editable. It is filled by
		// updateNodeVariablesAndTreatments from the current case's last run.
		_nodeVarTable = new VariableTablePanel ();
		_nodeVarTable.setMinimumSize (new Dimension (100, 100));
		_nodeVarTable.setTableLabel (AppResources.getResource("TestCasePanel.selNodeVariables.control.label"));
		_nodeVarTable.setColumnVisible (7, false);
		_nodeVarTable.setEditableColumns(new int[0]);
		
		Component comp = _nodeVarTable;
		// For campaigns, the table shares the left side of the split with the treatment lists.
		if (_isCampaign) {
			comp = createTreatmentDetailsPanel(_nodeVarTable);
		}

		_propPanel = new PropertyViewerPanel ();
		_propPanel.setSelectionLabelVisible (false);
		_propPanel.setMinimumSize (new Dimension (100, 100));

		// A resize weight of 0.8 gives the left side 80 percent of any extra width and the
		// property viewer the rest.
		JSplitPane sp = new JSplitPane (JSplitPane.HORIZONTAL_SPLIT, true, comp, _propPanel);
		sp.setResizeWeight (0.8);
		sp.setBorder (null);
		((BasicSplitPaneUI)sp.getUI()).getDivider ().setBorder (null);
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets (0, 0, 0, 0);
		panel.add (sp, gc);
		return panel;
	}
	
	/*
	 * Campaign layout: shows the selected and presented treatments below the variables table.
	 */
	private JPanel createTreatmentDetailsPanel (VariableTablePanel _varPanel) {
		JPanel panel = new JPanel (new GridLayout(2,1,0,6));
		panel.add(_varPanel);
		JPanel trmtPanel = createTreatmentSelectedPresentedPanel();
		panel.add(trmtPanel);
		return panel;
	}
	
	private JPanel createTreatmentSelectedPresentedPanel () {
		// The selected and presented treatment lists sit side by side with a 6 pixel gap. Only the
		// presented list also receives the node's maximum treatment count when refreshed.
		JPanel panel = new JPanel();
		panel.setLayout (new BoxLayout(panel, BoxLayout.LINE_AXIS)); 
		
		// Selected panel
		JPanel selectedPanel = new JPanel(new BorderLayout(0, 2));
		_selectedTreatmentsPanel = new ListTestTreatmentsPanel (false);
		selectedPanel.add(new JLabel(AppResources.getResource("TestCasePanel.selected.control.label")), BorderLayout.NORTH);
		selectedPanel.add (_selectedTreatmentsPanel, BorderLayout.CENTER);
		panel.add (selectedPanel);
		
		// Add separation between the panels
		panel.add(Box.createRigidArea(new Dimension(6,1)));
		
		// Presented panel
		JPanel presentedPanel = new JPanel(new BorderLayout(0, 2));
		_presentedTreatmentsPanel = new ListTestTreatmentsPanel (true);
		presentedPanel.add(new JLabel(AppResources.getResource("TestCasePanel.presented.control.label")), BorderLayout.NORTH);		
		presentedPanel.add (_presentedTreatmentsPanel, BorderLayout.CENTER);
		panel.add (presentedPanel);
		
		return panel;
	}

	private ComboBoxModel buildTypeComboBoxModel () {
		// Items are the raw type values stored on TestCaseDO; display text comes from the key
		// pattern. The pattern has the same form as the key getResponseTypeLabel builds, such as
		// TestCasePanel.type.reply.txt.
		ResourceComboBoxModel model = new ResourceComboBoxModel("TestCasePanel.type.{0}.txt");
		model.addElement("reply");
		model.addElement("standardReply");
		model.addElement("errorReply");
		model.addElement("error");
		// Starts with no selection, so the type reads as null until a case is loaded.
		model.setSelectedItem (null);
		return model;
	}

	//--------------------
	// Model/View sync
	//--------------------

	private void onNameChanged () {
		// Ignored while a case loads or when none is current. Names are trimmed before comparing,
		// so adding only surrounding spaces changes nothing.
		if (!_testCaseChanging) {
			if (_currentTestCase != null) {
				String newName = _nameField.getText().trim();
				// The cell is refreshed at the model index of the selected row, where the renamed
				// case sits in _testCases.
				if (!newName.equals(_currentTestCase.getName())) {
					_currentTestCase.setName(newName);
					_testCaseTable.refreshCell (_testCaseTable.convertMARowIndexToMAModel (_testCaseTable.getSelectedRow ()), NAME_COL);
				}
			}
		}
	}

	private void onTestTypeChanged () {
		// This is the raw type value, such as error, not the displayed text.
		String type = (String)((ResourceComboBoxModel)_typeCombo.getModel ()).getSelectedValue ();
		
		// For the error type, no reply column can be edited. Every other type, and no type at all,
		// allows columns 3 and 4.
		if ("error".equals(type)) {
			_replyVarTable.setEditableColumns(new int[0]);
		}
		else {
			_replyVarTable.setEditableColumns(new int[]{ 3, 4 });
		}
		
		// A type picked by the user clears the expected value of every reply variable. While a
		// case is loading, the stored values are kept.
		if (!_testCaseChanging) {
			Iterator iter = _replyVarTable.getVariables().iterator();
			while (iter.hasNext())
			{
				IBVariableDO var = (IBVariableDO)iter.next();
				var.setExpectedValue (null);
			}
		}
		
		// Saves the form, which stores the new type, then clears the current case's results and
		// reloads. It does nothing while loading or with no case.
		resetCurrentTestCase (true);
	}

	/**
	 * With saveNeeded true, the tables' pending edits are checked and the form fields copied into
	 * _currentTestCase. At that point it still holds the previously shown case.
	 */
	private void onTestCaseSelectionChanged (boolean saveNeeded) {
		if (saveNeeded)
		{
			saveCurrentTestCaseCommitCheck ();
		}
			
		TestCaseDO selTestCase = null;
		// With several rows selected, getSelectedRow gives the lowest selected view row, so that
		// case is the one shown.
		int selRow = _testCaseTable.getSelectedRow ();
		if (selRow >= 0)
		{
			selTestCase = (TestCaseDO)_testCases.get(_testCaseTable.convertMARowIndexToMAModel (selRow));
		}

		// The guard stays set for the whole load, so setting the name, type and variables triggers
		// no renames, expected-value clearing or result resets.
		_testCaseChanging = true;
		if (selTestCase != null)
		{
			_nameField.setText (selTestCase.getName ());
			_descField.setText (selTestCase.getDescription ());
			((ResourceComboBoxModel)_typeCombo.getModel ()).setSelectedValue (selTestCase.getType());
			_timeZoneField.setText (selTestCase.getTimeZoneId ());
			_statusField.setText (getStatusLabel (selTestCase.getLastRunStatus ()));
			_actualResponseField.setText (getResponseTypeLabel (selTestCase));
			_runDateField.setText (TextFormatter.formatDateTime (selTestCase.getLastRunDate ()));
			_runByField.setText (selTestCase.getLastRunBy ());
			// The time zone is read back from the label just filled, so both variable tables
			// display dates in the case's zone.
			TimeZone tz = getSelectedTimeZone ();
			_requestVarTable.setTimeZone (tz);
			_requestVarTable.setVariables (selTestCase.getRequestVars ());
			_replyVarTable.setTimeZone (tz);
			_replyVarTable.setVariables (selTestCase.getReplyVars());
			_currentTestCase = selTestCase;
		}
		else
		{
			// With no selection, every field and both variable tables are cleared and the current
			// case is dropped.
			_nameField.setText ("");
			_descField.setText ("");
			_typeCombo.setSelectedItem (null);
			_timeZoneField.setText ("");
			_statusField.setText ("");
			_actualResponseField.setText ("");
			_runDateField.setText ("");
			_runByField.setText ("");
			_requestVarTable.setVariables (new ArrayList ());
			_replyVarTable.setVariables (new ArrayList ());
			_currentTestCase = null;
		}
		_testCaseChanging = false;

		// These run after the guard is cleared, so the diagram, node details and control states
		// follow the newly current case.
		updateNodePath ();
		updateNodeVariablesAndTreatments ();
		updateControlStates ();
	}

	/**
	 * Updates the node path that the test case took.
	 */
	private void updateNodePath () {

		// Create a map of node names to node status info.
		Map statusMap = new HashMap ();

		// When a node name appears more than once in the executed path, the later entry overwrites
		// the earlier one, so the node shows its last status.
		TestCaseDO testCase = getCurrentTestCase ();
		if (testCase != null) {
			TestCaseResultsDO results = testCase.getResults ();
			if (results != null) {
				List path = results.getExecutedNodePath ();
				if (!AppUtil.isEmpty (path)) {
					Iterator iter = path.iterator ();
					while (iter.hasNext ()) {
						TestCaseNodeResultsDO nrdo = (TestCaseNodeResultsDO)iter.next ();
						statusMap.put (nrdo.getNodeName (), nrdo.getNodeStatus ());
					}
				}
			}
		}

		// Update all diagram nodes according to the statuses in the map.
		Iterator iter = _pfdView.getModel().getAllNodes().iterator();
		// Every DiagramNode is updated, not only those on the path. Nodes missing from the map get
		// a null status, which clears markings left by a previous case or run.
		while (iter.hasNext()) {
			Object obj = iter.next();
			if (obj instanceof DiagramNode) {
				DiagramNode node = (DiagramNode)obj;
				node.setCustomStatus (getNodeStatus (node, statusMap));
			}
		}

		// Repainting makes the new node statuses visible at once.
		_pfdView.repaint();
	}

	/**
	 * Returns the PFD status object for the given diagram node and test case status.
	 * @param node The diagram node
	 * @param statusMap A map of node names to node status strings.
	 * @return The PFD status object or <code>null</code> if the node was not executed.
	 */
	private PFDStatus getNodeStatus (DiagramNode node, Map statusMap) {
		// Example: a map entry of failed for the node's name yields a FailedStatus. An unmapped
		// name, or any status other than success, failed and standardReply, yields null. Each call
		// creates a new status object.
		PFDStatus rval = null;
		String status = (String)statusMap.get(node.getNodeName());
		if ("success".equals (status)) {
			rval = new SuccessStatus ();
		}
		else if ("failed".equals (status)) {
			rval = new FailedStatus ();
		}
		else if ("standardReply".equals (status)) {
			rval = new StandardReplyStatus();
		}
		return rval;
	}

	/**
	 * Called when the selected objects in the PFDView have changed.
	 */
	private void onNodeSelectionChanged () {
		// Only the primitive returned by getLastPrimitive is considered. Anything that is not a
		// DiagramNode clears the label.
		PFDPrimitive p = _pfdView.getSelectionList().getLastPrimitive();
		if (p instanceof DiagramNode) {
			_selectedNodeField.setText(((DiagramNode)p).getNodeName());
		}
		else {
			// The selection is not a diagram node.
			_selectedNodeField.setText("");
		}
		updateNodeVariablesAndTreatments ();
	}

	private void updateNodeVariablesAndTreatments () {
		// These defaults mean no variables, empty treatment lists and a maximum of -1. They are
		// used when no node or case is selected, when the case has no results, or when the node
		// was not executed.
		List vars = new ArrayList ();
		List<TreatmentDO> associatedTreatments = null;
		List<TreatmentDO> arbitratedTreatments = null;
		int maximumTreatments = -1; // Not set value
		
		DiagramNode node = null;
		
		PFDPrimitive p = _pfdView.getSelectionList ().getLastPrimitive ();
		if (p instanceof DiagramNode) {
			node = (DiagramNode)p;
		}
		
		TestCaseDO tc = getCurrentTestCase ();
		if (node != null && tc != null) {
			TestCaseResultsDO results = tc.getResults ();
			if (results != null) {				
				List path = results.getExecutedNodePath ();
				if (!AppUtil.isEmpty (path)) {
					Iterator iter = path.iterator ();
					// The loop does not stop at the first match, so a node executed twice shows
					// the data of its later visit. Example: for a path A, B, A with A selected,
					// the variables come from the third entry.
					while (iter.hasNext ()) {
						// Take the data of the selected node from the last run
						TestCaseNodeResultsDO nrdo = (TestCaseNodeResultsDO)iter.next ();
						if (node.getNodeName ().equals (nrdo.getNodeName ())) {
							vars = nrdo.getVariables ();
							associatedTreatments = nrdo.getAssociatedTreatments ();
							arbitratedTreatments = nrdo.getArbitratedTreatments ();
							maximumTreatments = nrdo.getMaximumTreatments ();
						}
					}
				}
			}
		}		
		
		// The time zone is reapplied on each refresh because editTimeZone may have changed it
		// since the last one.
		_nodeVarTable.setTimeZone (getSelectedTimeZone ());
		_nodeVarTable.setVariables (vars);
		
		// The treatment panels exist only for campaigns.
		// Update panels with data from the selected node.
		if (_selectedTreatmentsPanel != null && _presentedTreatmentsPanel != null) {
			// Null treatment lists from the results are replaced with empty ones before they reach
			// the panels.
			if (associatedTreatments == null) {
				associatedTreatments = new ArrayList<TreatmentDO>();
			}
			if (arbitratedTreatments == null) {
				arbitratedTreatments = new ArrayList<TreatmentDO>();
			}
			_selectedTreatmentsPanel.refreshData(associatedTreatments);
			_presentedTreatmentsPanel.refreshData(arbitratedTreatments, maximumTreatments);		
		}
	}

	private String getStatusLabel (String status) {
		// Null, or any value other than success and failed, gives an empty label.
		String rval="";
		
		if (status!=null) {
			if (status.equals("success"))
				rval = SUCCESS_LABEL;
			else if (status.equals("failed"))
				rval = FAILED_LABEL;
		}
		
		return rval;
	}

	private String getResponseTypeLabel (TestCaseDO testCase) {
		String status = testCase.getLastRunStatus ();
		// There is no label when the status is empty or unknown. Otherwise the returned type picks
		// the resource key, so a returned type of errorReply reads
		// TestCasePanel.type.errorReply.txt.
		if (AppUtil.isEmpty (status) || status.equals ("unknown")) {
			return "";
		}
		return AppResources.getResource("TestCasePanel.type." + testCase.getReturnedType() + ".txt");
	}
	
	/**
	 * Copies only the General tab fields. Name and description are trimmed, the type is the raw
	 * combo value (null if none), and the time zone ID is the label text that editTimeZone
	 * updates.
	 */
	private void saveCurrentTestCaseCommon()
	{
		if (_currentTestCase != null)
		{
			_currentTestCase.setName (_nameField.getText().trim());
			_currentTestCase.setDescription (_descField.getText().trim());
			_currentTestCase.setType ((String)((ResourceComboBoxModel)_typeCombo.getModel()).getSelectedValue());
			_currentTestCase.setTimeZoneId (_timeZoneField.getText ());
		}
	}
	
	/**
	 * Commits the tables' pending edits before copying the fields. It runs before
	 * getUpdatedTestCases returns and before copy, run, reset and move.
	 */
	private void saveCurrentTestCase () {
		_requestVarTable.commitChanges ();
		_replyVarTable.commitChanges ();
		saveCurrentTestCaseCommon();
	}

	/**
	 * Used on selection change. Here the tables run checkBeforeCommitChanges instead of
	 * commitChanges before the fields are copied.
	 */
	private void saveCurrentTestCaseCommitCheck () {
		_requestVarTable.checkBeforeCommitChanges ();
		_replyVarTable.checkBeforeCommitChanges ();
		saveCurrentTestCaseCommon();
	}

	/*
	 *  Test case names must be unique within the model.
	 */
	public boolean duplicateNamesExist () {
		// Each case's name is checked against the whole list, so n cases take n times n
		// comparisons. The message appears once, at the first duplicate found. Example: names A,
		// B, A fail on the first A, whose count is 2.
		Iterator it = _testCases.iterator();
		while (it.hasNext()) {
			TestCaseDO item = (TestCaseDO)it.next();
			if (!noDupName(item.getName())) {
				Message.showMessage("TestCasePanel.duplicateTestcaseName.txt");
				return true;
			}	
		}
		
		return false;
	}
	
	/**
	 * The count includes the case itself, so a single occurrence passes. String.equals is
	 * case-sensitive, so names that differ only in case count as distinct.
	 */
	private boolean noDupName(String name) {
		int count = 0;
		Iterator it = _testCases.iterator();
		while (it.hasNext()) {
			TestCaseDO item = (TestCaseDO)it.next();
			if (item.getName().equals(name))
				count++;
		}
		return count <= 1;
	}
	
	/**
	 * With statusOnly false, this also clears the last run date and run-by, and sets each reply
	 * variable's value to null. Afterwards the form reloads without saving; onReset saves before
	 * calling this.
	 */
	public void resetSelectedTestCases (boolean statusOnly) {
		Iterator iter = getSelectedTestCases ().iterator ();
		while (iter.hasNext ()) {
			TestCaseDO tc = (TestCaseDO)iter.next ();
			resetTestCase (tc, statusOnly);
		}

		_testCaseTable.repaint();
		onTestCaseSelectionChanged (false);
	}

	/**
	 * Always a status-only reset. It does nothing during a load or with no current case.
	 */
	private void resetCurrentTestCase (boolean saveNeeded) {
		if (_currentTestCase != null && !_testCaseChanging) {
			resetTestCase (_currentTestCase, true);
			_testCaseTable.repaint();
			onTestCaseSelectionChanged (saveNeeded);
		}
	}

	/**
	 * Results are always replaced by a new empty TestCaseResultsDO, so the next reload shows no
	 * node statuses or node details. Expected reply values are left untouched even in a full
	 * reset.
	 */
	private void resetTestCase (TestCaseDO testCase, boolean statusOnly) {
		testCase.setResults (new TestCaseResultsDO ());

		if (!statusOnly) {
			testCase.setLastRunDate (null);
			testCase.setLastRunBy ("");
			Iterator iter = testCase.getReplyVars ().iterator ();
			while (iter.hasNext ()) {
				IBVariableDO var = (IBVariableDO)iter.next ();
				var.setValue (null);
			}
		}
	}

	private void updateControlStates () {
		// The General tab's editing controls are enabled only while a case is current, and the
		// variable buttons are refreshed on the same basis.
		boolean testCaseSelected = (getCurrentTestCase () != null);

		_nameField.setEnabled (testCaseSelected);
		_descField.setEnabled (testCaseSelected);
		_typeCombo.setEnabled (testCaseSelected);
		_timeZoneEditButton.setEnabled (testCaseSelected);
		_buttonVariablePanel.updateButtonStates();
	}

	//--------------
	// Timezone UI
	//--------------

	private void editTimeZone () {
		// The top-level ancestor must be a Dialog; the cast fails when the panel sits in another
		// kind of window.
		SelectTimeZoneDialog dialog = new SelectTimeZoneDialog ((Dialog)getTopLevelAncestor ());
		dialog.setSelectedTimeZone (_timeZoneField.getText ());
		if (AppHelper.showDialog (dialog)) {
			// The old zone must be read before the label is overwritten, because
			// getSelectedTimeZone reads the label.
			TimeZone oldTimeZone = getSelectedTimeZone ();
			TimeZone newTimeZone = dialog.getSelectedTimeZone ();

			// Update the timezone field.
			_timeZoneField.setText (newTimeZone.getID ());

			// Update the timestamps in the variable tables to reflect the
			// timezone change.  This logic will change the timezone of each
			// value without modifying the date fields themselves.
			convertDatesToNewTimeZone (_requestVarTable.getVariables (), oldTimeZone, newTimeZone);
			_requestVarTable.setTimeZone (newTimeZone);
			convertDatesToNewTimeZone (_replyVarTable.getVariables (), oldTimeZone, newTimeZone);
			_replyVarTable.setTimeZone (newTimeZone);
			_requestVarTable.getTable ().refreshTable ();
			_replyVarTable.getTable ().refreshTable ();
			// Saves the form, which stores the new zone ID in the case, then clears its results
			// and reloads.
			resetCurrentTestCase (true);
		}
	}

	/**
	 * Both the value and the expected value of each variable get the new zone; null values are
	 * skipped in convertValueToNewTimeZone.
	 */
	private void convertDatesToNewTimeZone (List vars, TimeZone oldTimeZone, TimeZone newTimeZone) {
		Iterator iter = vars.iterator ();
		while (iter.hasNext ()) {
			IBVariableDO var = (IBVariableDO)iter.next ();
			convertValueToNewTimeZone (var.getValue(), oldTimeZone, newTimeZone);
			convertValueToNewTimeZone (var.getExpectedValue(), oldTimeZone, newTimeZone);
		}
	}

	private void convertValueToNewTimeZone (IBVariableValueDO value, TimeZone oldTimeZone, TimeZone newTimeZone) {
		if (value != null) {
			value.setTimeZone (newTimeZone);
		}
	}

	/**
	 * TimeZone.getTimeZone returns GMT for an ID it does not recognise, so this never returns
	 * null.
	 */
	private TimeZone getSelectedTimeZone () {
		return TimeZone.getTimeZone (_timeZoneField.getText ());
	}

	//----------------
	// Nested classes
	//----------------

	private class TestCaseTableModel extends MutableTableModel {

		//--------------
		// Constructor
		//--------------

		public TestCaseTableModel () {
			// The outer _testCases list is passed directly, which is why model row indices double
			// as list indices.
			super (COL_NAMES, _testCases);
		}

		//---------------------
		// MutableTableModel
		//---------------------

		public Object getColumnValue (Object rowObject, int col) {
			// A status other than success or failed returns null, leaving the status cell blank. A
			// column outside the two known indices also returns null.
			Object rval = null;
			TestCaseDO testCase = (TestCaseDO)rowObject;
			switch (col) {
				case STATUS_COL: {
					String status = testCase.getLastRunStatus ();
					if ("success".equals (status)) {
						rval = SUCCESS_ICON;
					}
					else if ("failed".equals (status)){
						rval = FAILED_ICON;
					}
					break;
				}

				case NAME_COL: {
					rval = testCase.getName ();
					break;
				}
			}
			return rval;
		}
		
	}

	private class TestCaseTableColumnModel extends DefaultTableColumnModel {

		public TestCaseTableColumnModel () {
			// Columns are added in STATUS_COL then NAME_COL order. The status column is at most 25
			// pixels wide and, unlike the name column, gets no header text.
			TableColumn statusCol = new TableColumn (STATUS_COL);
			IconCellRenderer icr = new IconCellRenderer ();
			icr.setEditableCellsMarked (true);
			statusCol.setCellRenderer (icr);
			statusCol.setIdentifier (COL_NAMES [STATUS_COL]);
			statusCol.setMaxWidth (25);
			statusCol.setResizable (false);
			addColumn (statusCol);

			TableColumn nameCol = new TableColumn (NAME_COL);
			TextCellRenderer tcr = new TextCellRenderer ();
			tcr.setEditableCellsMarked (true);
			nameCol.setCellRenderer (tcr);
			nameCol.setIdentifier (COL_NAMES [NAME_COL]);
			nameCol.setHeaderValue (AppResources.getResource(COL_NAMES [NAME_COL]));
			nameCol.setPreferredWidth (100);
			nameCol.setResizable (false);
			addColumn (nameCol);
		}

	}

	private class CustomButtonPanel extends TableButtonPanel {

		private JButton _runButton;
		private JButton _resetButton;

		//--------------
		// Constructor
		//--------------

		public CustomButtonPanel () {
			super (_testCaseTable, 115);
			setAddToolTip (AppResources.getResource("TestCasePanel.addButton.tip"));
			setRemoveToolTip (AppResources.getResource("TestCasePanel.deleteButton.tip"));
			setCopyToolTip(AppResources.getResource("TestCasePanel.copyButton.tip"));

			addButtonStrut (BUTTON_GROUP_GAP);

			// Reset and Run are separated from the inherited buttons by group gaps.
			_resetButton = newButton (MAApp.getInstance().getIcon("res/Reset.gif"), "TestCasePanel.resetButton.tip");
			_resetButton.addActionListener (new ActionListener () {
				public void actionPerformed (ActionEvent e) {
					onReset ();
				}
			});
			add (_resetButton);

			addButtonStrut (BUTTON_GROUP_GAP);

			_runButton = newButton (MAApp.getInstance().getIcon("res/RunningPerson.gif"), "TestCasePanel.runButton.tip");
			_runButton.addActionListener (new ActionListener () {
				public void actionPerformed (ActionEvent e) {
					onRun ();
				}
			});
			add (_runButton);
		}

		//---------------------------
		// TableButtonPanel methods
		//---------------------------

		protected void onAdd () {
			CreateTestCaseCommand cmd = new CreateTestCaseCommand ();
			cmd.execute (TestCasePanel.this);
		}

		protected void onCopy() {
			// Saves first, so the copy includes edits still on screen.
			saveCurrentTestCase ();
			CopyTestCaseCommand cmd = new CopyTestCaseCommand ();
			cmd.execute (TestCasePanel.this);
		}

		private void onRun () {
			// Running is refused while two cases share a name; duplicateNamesExist shows the
			// message itself.
			saveCurrentTestCase();
			if(!duplicateNamesExist()){
				RunTestCaseCommand cmd = new RunTestCaseCommand ();
				cmd.execute (TestCasePanel.this);
			}
		}

		protected void onMoveDown ()
		{
			// Saves first, so the case keeps the form's edits when its row moves.
			saveCurrentTestCase ();
			super.onMoveDown ();
		}

		protected void onMoveUp ()
		{
			saveCurrentTestCase ();
			super.onMoveUp ();
		}

		private void onReset () {
			// Saves first, then fully resets every selected case and reloads the form.
			saveCurrentTestCase ();
			resetSelectedTestCases (false);
		}

		/**
		 * Test cases are removed only after the user confirms.
		 */
		protected boolean removePrompt () {
			return Message.confirm ("TestCasePanel.deleteConfirm.txt");
		}

		public void updateButtonStates () {
			super.updateButtonStates ();

			// Run and Reset need at least one selected row. Reading the selection model also
			// covers multi-row selections.
			boolean rowsSelected = !TestCasePanel.this._testCaseTable.getSelectionModel().isSelectionEmpty();
			_runButton.setEnabled (rowsSelected);
			_resetButton.setEnabled (rowsSelected);
		}

	}

	private class SuccessStatus extends PFDStatus {

		/**
		 * These keys are read by the diagram once a node's custom status is set. The three status
		 * classes differ only in colour, icon and tooltip, and all use line thickness 2.
		 */
		public SuccessStatus () {
			putValue ("LineColor", SUCCESS_COLOR);
			putValue ("LineThickness", new Integer (2));
			putValue ("LargeIcon", MAApp.getInstance().getIcon("GIF_16/Complete.gif"));
			putValue ("Tooltip", AppResources.getResource("TestCasePanel.nodeStatus.success.tip"));
		}
	}

	private class StandardReplyStatus extends PFDStatus {

		public StandardReplyStatus () {
			putValue ("LineColor", STANDARD_REPLY_COLOR);
			putValue ("LineThickness", new Integer (2));
			putValue ("LargeIcon", MAApp.getInstance().getIcon("res/ResponseStandard.gif"));
			putValue ("Tooltip", AppResources.getResource("TestCasePanel.nodeStatus.standardReply.tip"));
		}
	}

	private class FailedStatus extends PFDStatus {

		public FailedStatus () {
			putValue ("LineColor", FAILED_COLOR);
			putValue ("LineThickness", new Integer (2));
			putValue ("LargeIcon", MAApp.getInstance().getIcon("GIF_16/Error.gif"));
			putValue ("Tooltip", AppResources.getResource("TestCasePanel.nodeStatus.failed.tip"));
		}
	}

	/**
	 * Manages the buttons used in adding and removing variable table rows.
	 */
	private class ButtonVariableTablePanel extends JPanel {

		private Icon ADD_ICON = AppHelper.getIcon ("res/add.gif");
		private Icon REMOVE_ICON = AppHelper.getIcon ("res/remove.gif");

		private MATable _table;
		private JButton _addButton;
		private JButton _removeButton;
		/**
		 * Set by removeSelectedRows, so the events raised by each single removal do not refresh
		 * the buttons one by one.
		 */
		private boolean _ignoreEvents = false;
		
		//---------------
		// Constructors
		//---------------

		/**
		 * Creates a new table button panel for the given table.
		 * @param table The table being managed.
		 */
		public ButtonVariableTablePanel (MATable table) {
			_table = table;
			init();
			updateButtonStates ();
		}

		//---------------
		// GUI building
		//---------------

		private void init () {
			setBorder (BorderFactory.createEmptyBorder(0, 3, 0, 0));
			setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
			createButtons();
			// Selection changes and model changes can both change whether Remove applies, so
			// either one refreshes the buttons unless events are ignored.
			_table.getSelectionModel ().addListSelectionListener (new ListSelectionListener () {
				public void valueChanged (ListSelectionEvent e) {
					if (!_ignoreEvents)
						updateButtonStates ();
				}
			});
			_table.getModel ().addTableModelListener (new TableModelListener () {
				public void tableChanged (TableModelEvent e) {
					if (!_ignoreEvents)
						updateButtonStates ();
				}
			});
			// One key listener serves the table and both buttons, so Insert and Delete work
			// wherever the focus is among them.
			TableKeyListener kl = new TableKeyListener ();
			_table.addKeyListener (kl);
			_addButton.addKeyListener (kl);
			_removeButton.addKeyListener (kl);
		}

		//---------------------
		// Table button logic
		//---------------------

		/**
		 * Updates the enabled/disabled states of the buttons.
		 */
		public void updateButtonStates () {
			// Add depends on a current test case and Remove on a selected reply row.
			if (_addButton != null) {
				_addButton.setEnabled (shouldEnableAdd ());
			}
			if (_removeButton != null) {
				_removeButton.setEnabled (shouldEnableRemove ());
			}
		}

		/**
		 * @return True if a test case is current, so the add button should be enabled.
		 */
		private boolean shouldEnableAdd () {
			return _currentTestCase != null;
		}

		/**
		 * @return True if a row is selected, so the remove button should be enabled.
		 */
		private boolean shouldEnableRemove () {
			return _table.getSelectedRow () >= 0;
		}

		/**
		 * Does nothing; variables are added through the Add button command.
		 */
		public void addRow (final Object newObj) {
			return;
		}

		/**
		 * Can be overridden if the Add button uses a new item object.
		 * @return A new table item object.
		 */
		protected Object newRowObject () {
			return null;
		}

		/**
		 * Can be overridden by subclasses to indicate that the user needs to be prompted to remove rows.
		 * @return True if removal should be allowed.
		 */
		protected boolean removePrompt () {
			// Removing variables asks for no confirmation.
			return true;
		}

		private boolean stopEditing () {
			// Returns false when an active cell edit cannot be stopped, which makes onAdd and
			// onRemove do nothing.
			return SwingUtil.stopEditing (_table);
		}

		protected void setIgnoreEvents (boolean ignore)
		{
			_ignoreEvents = ignore;
		}

		//-----------------------
		// Creation helper logic
		//-----------------------

		private JButton newButton (Icon icon, String tipKey) {
			// Buttons are fixed at 25 by 25 pixels, so the vertical BoxLayout does not stretch
			// them.
			JButton btn = new JButton (icon);
			btn.setToolTipText (AppResources.getResource(tipKey));
			btn.setPreferredSize(new Dimension (25, 25));
			btn.setMaximumSize(new Dimension (25, 25));
			btn.setMinimumSize(new Dimension (25, 25));
			return btn;
		}

		protected void addButtonStrut (int size) {
			add (Box.createVerticalStrut (size));
		}

		//------
		// Add
		//------

		protected void onAdd () {
			// Stop any active edit; do nothing if it could not be stopped.
			if (!stopEditing ()) {
				return;
			}
			// The command receives the decision-treatment flag, the flow and the current case, and
			// runs against this panel.
			SelectTestVariablesCommand cmd = new SelectTestVariablesCommand(_decisionTreatmentType, _flow, _currentTestCase);
			cmd.execute(TestCasePanel.this);
		}

		//---------
		// Remove
		//---------

		protected void onRemove () {
			// Stop any active edit; do nothing if it could not be stopped.
			if (!stopEditing ()) {
				return;
			}
			if (!removePrompt ()) {
				return;
			}
			removeSelectedRows();
		}

		public void removeSelectedRows() {
			// Button updates are suppressed for the whole removal and done once at the end.
			setIgnoreEvents(true);
			int lastRow = -1;
			int [] selRows = _table.getSelectedRows ();
			int i;
			// Sorting is off for the reply table, so these view indices match the variable order.
			// Rows are removed from the highest index down, so each removal leaves the lower
			// selected indices valid. Example: with rows 0 to 4 and rows 1 and 3 selected, row 3
			// goes first, then row 1, leaving lastRow at 1.
			for (i = selRows.length - 1;  i >= 0; --i) {
				TestCasePanel.this._replyVarTable.removeRow (selRows [i]);
				lastRow = selRows [i];
			}
			if (lastRow >= 0 && _table.getRowCount () > 0) {
				// lastRow ends as the lowest removed index, clamped to the last remaining row.
				// Example: with rows 0 to 2 and row 2 removed, two rows remain, so row 1 is
				// selected.
				int newRow = lastRow < _table.getRowCount () ? lastRow : _table.getRowCount () - 1;
				_table.setRowSelectionInterval (newRow, newRow);
			}
			setIgnoreEvents(false);
			updateButtonStates();
		}
		
		//-------------
		// Key events
		//-------------

		private class TableKeyListener extends KeyAdapter {
			public void keyPressed (KeyEvent e) {
				// Insert and Delete act like the Add and Remove buttons, and the event is consumed
				// once handled.
				if (e.getKeyCode() == KeyEvent.VK_INSERT) {
					if (_addButton != null) {
						onAdd();
						e.consume();
					}
				}
				else if (e.getKeyCode() == KeyEvent.VK_DELETE) {
					if (_removeButton != null) {
						onRemove();
						e.consume();
					}
				}
			}
		}

		/**
		 * Builds all buttons.
		 */
		private void createButtons () {
			boolean editAdded = false;

			_addButton = newButton(ADD_ICON, "TestCasePanel.addVariableButton.tip");
			_addButton.addActionListener(new ActionListener() {
				public void actionPerformed (ActionEvent evt) {
					onAdd();
				}
			});
			add(_addButton);
			addButtonStrut(Const.REL_BUTTON_GAP);

			_removeButton = newButton (REMOVE_ICON, "TestCasePanel.removeVariableButton.tip");
			_removeButton.addActionListener (new ActionListener () {
				public void actionPerformed (ActionEvent evt) {
					onRemove ();
				}
			});
			add (_removeButton);
		}
	}

	/**
	 * Implements the LibraryDataProvider interface so that it can support external data selection.
	 */
	private class TestInputVariableTablePanel extends VariableTablePanel implements LibraryDataProvider
	{
		/**
		 * Returned through LibraryDataProvider and null until setLibraryMap is called.
		 * _requestVarTable is passed to SelectExternalTableRefDialog.
		 */
		private Map _libraryProvider = null;
		
		/**
		 * LibraryDataProvider interface method
		 */
		public Map getLibraryMap() {
			return _libraryProvider;
		}
		
		/**
		 * Sets the library provider map
		 */
		public void setLibraryMap(Map libraryProvider) {
			_libraryProvider = libraryProvider;
		}
	}
	
	private class TestInputValueCellEditor extends ValueCellEditor
	{
		public TestInputValueCellEditor (VariableTablePanel varTable, int col)
		{
			super(varTable, col);
		}
		
		protected boolean isEditable (javax.swing.JTable table, Object value, boolean isSelected, int row, int column)
		{
			// Variables of type 10 cannot be typed into; their value is chosen through the action
			// below. The row is converted to a model index before indexing the variable list.
			IBVariableDO var = (IBVariableDO)_varTable.getVariables().get(_varTable.getTable().convertMARowIndexToMAModel(row));
			if (var != null && var.getType() == 10)
				return false;
			else
				return super.isEditable(table, value, isSelected, row, column);
		}

		public void actionPerformed (ActionEvent e)
		{
			// Acts on the selected row; with no selected row the action does nothing.
			int selRow = _varTable.getTable().getSelectedRow();
			if (selRow >= 0)
			{
				IBVariableDO var = (IBVariableDO)_varTable.getVariables().get(_varTable.getTable().convertMARowIndexToMAModel(selRow));
				if (var.getType() == 10)
				{
					IBVariableValueDO curCellValue = (IBVariableValueDO)getCellEditorValue();
					ExternalTableRefDO rval = new ExternalTableRefDO();
					MAUser user = MAApp.getInstance().getMAUser();
					BusinessContextDO currentContext = user.getBusinessContext();					
					// The dialog needs the library reference of the user's business context. When
					// it is null or empty, a message is shown and the edit is cancelled without
					// opening the dialog.
					String dataGridLib = currentContext.getRdmTestInterfaceLibRef();
					if (dataGridLib == null || dataGridLib.length() == 0) {
						Message.showMessage("TestCasePanel.datagridLibraryNotSet.txt");
						cancelCellEditing();
						return;
					}
					// The dialog starts from the cell's current table reference, or none when the
					// cell is empty. Confirming stores the chosen reference and ends the edit;
					// cancelling discards the edit.
					SelectExternalTableRefDialog dialog = 
						new SelectExternalTableRefDialog((Frame)MAApp.getInstance().getAppHost().getAWTHost(), 
								curCellValue == null ? null : (ExternalTableRefDO)curCellValue.getValue(), 
								 _requestVarTable, 
								 false, 
								 dataGridLib);
					if (AppHelper.showDialog(dialog))
					{
						rval = dialog.getExternalTable();
						setCellEditorValue(rval);
						stopCellEditing();
					}
					else
					{
						cancelCellEditing();
					}
				}
				else
				{
					// Variables of any other type use the standard value editor action.
					super.actionPerformed(e);
				}
			}
		}
	}
	

	/**
	 *  Read-only editor for the actual value; its action shows the variable's list values.
	 */
	private class ActualValueCellEditor extends ValueCellEditor {
		public ActualValueCellEditor(VariableTablePanel varTable, int col) {
			super (varTable, col);
			setCellBackgroundColor(Const.NON_EDITABLE_CELL_BACKGROUND);
		}
		
		protected boolean isEditable (javax.swing.JTable table, Object value, boolean isSelected, int row, int column)
		{
			// Never editable inline; the cell action still runs and opens the variable's list
			// values.
			return false;
		}
		
		public void actionPerformed (ActionEvent e)
		{
			// Unlike the input editor, a missing selected row here is an error and raises
			// IllegalStateException.
			int selRow = _varTable.getTable().getSelectedRow();
			if (selRow >= 0)
			{
				IBVariableDO var = (IBVariableDO)_varTable.getVariables().get(_varTable.getTable().convertMARowIndexToMAModel(selRow));
				ViewVariableListValuesDialogCommand cmd = new ViewVariableListValuesDialogCommand (_varTable, var);
				cmd.execute (null);
			}
			else
				throw new IllegalStateException("No row selected while editing value.");
		}
		
	}


	private class TestOutputVariableTablePanel extends VariableTablePanel
	{
		public TestOutputVariableTablePanel () {
		}

		// Actual value cells are editable only for array variables.
		protected boolean isCellRowEditable (int row, int col) {
		    // For column 4 the row's array flag decides. Null variables and all other columns
		    // return true here.
		    if (col == 4) {
		    	IBVariableDO var = (IBVariableDO)getVariables ().get (getTable ().convertMARowIndexToMAModel (row));
		    	if (var != null) {
		    		return var.isArray ();
		    	}
		    }
		    return true;
	    }
	}
	
}
