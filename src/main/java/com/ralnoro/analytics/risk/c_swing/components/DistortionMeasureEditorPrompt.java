/*
 * Provides a dialog for creating or editing a distortion measure: a name, a description, a
 * distortion function with numeric parameters, a distribution type, whether values are reported as
 * loss or profit, and a minimum replication count. createPromptContents builds the form and then
 * loads the current measure into it. A radio group switches a card panel between built-in
 * functions, user-defined functions read from packages the environment lists, and the function
 * already stored on the measure. One shared set of five parameter labels and text fields is
 * relabelled by setParameters whenever the chosen function changes. On OK, buildDistortionMeasure
 * reads the widgets into a new measure, which replaces the edited object only if every value
 * parses and validates.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.ets.common.MessageFormat;
import com.ralnoro.analytics.risk.c_shared.models.DistortionMeasure;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.risk.common.dimensions.types.RiskDimObjectType;
import com.ralnoro.workspace.WsAbstractTableColumn;
import com.ralnoro.workspace.WsAbstractTableModel;
import com.ralnoro.workspace.WsStringTableColumn;
import com.ralnoro.workspace.WsTable;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.BadLocationException;

/**
 * Editor prompt for RISKD_DISTORTION_MEASURE objects; the widget fields below are created lazily
 * or during createPromptContents and are read back in buildDistortionMeasure.
 */
public class DistortionMeasureEditorPrompt extends EditorPrompt {
	/**
	 * Holds the measure being edited: first the tree item's object, then after a successful doOK
	 * the newly built measure, which getRiskObject returns.
	 */
	private DistortionMeasure _distortionRiskMeasure;
	private JComboBox _functionComboBox;
	private JComboBox _distributionTypeComboBox;
	private JRadioButton _systemButton;
	private JRadioButton _userDefButton;
	private JRadioButton _previousButton;

	/**
	 * Maps each built-in function that takes a parameter to the resource text used as its
	 * parameter label; initFunctionDataStructures fills it.
	 */
	private HashMap<DistortionMeasure.SYSTEM_FUNCTIONS, String> _functionParameterLabelMap;
	/**
	 * Maps each built-in function to the resource text shown as the tooltip on its parameter
	 * field, describing the allowed range.
	 */
	private HashMap<DistortionMeasure.SYSTEM_FUNCTIONS, String> _functionConstraintLabelMap;
	/**
	 * Fixed pool of parameter input fields, sized by _maxUserFunctionParameters and shared by
	 * built-in and user-defined functions; index i pairs with the label at index i in
	 * _functionParameterLabelList.
	 */
	private ArrayList<JTextField> _functionParameterTextFieldList;
	private ArrayList<JLabel> _functionParameterLabelList;
	private JRadioButton _reportLossButton;
	private JRadioButton _reportProfitButton;
	private JTextField _minRepField;
	/**
	 * Upper bound on parameter slots; setParameters shows at most this many even if a signature
	 * lists more names.
	 */
	private int _maxUserFunctionParameters = 5;
	
	protected WsTable _userDefinedFunction = null;
	
	/**
	 * Column indexes of the user-defined function table; each matches the position of the value
	 * added for that row in loadUserDefinedFunctions.
	 */
	protected static final int UD_COL_NAME = 0;

	protected static final int UD_COL_LABEL = 1;

	protected static final int UD_COL_GROUP = 2;

	protected static final int UD_COL_SIGNATURE = 3;

	/**
	 * Number of columns in UserDefinedFuncTableModel, used to size its column array.
	 */
	protected static final int COLUMN_COUNT = 4;

	protected JPanel _userDefinedFunctionPanel = null;

	protected JPanel _parameterPanel = null;

	protected JPanel _previousPanel = null;

	protected JComboBox _userDefinedPkgCombo = null;
	
	protected JPanel _functionListingPanel= null;
	
	/**
	 * Created empty on demand by getUserDefCodeArgs.
	 */
	protected List<String> _userDistFuncCodeValues=null;

	/**
	 * Sequence number of the latest package-driven load; a background load applies its table only
	 * if this still equals the number it was given.
	 */
	private int _userFunctionLoadId = 0;


	public DistortionMeasureEditorPrompt(View owner, RiskItem riskItem) {
		super(owner, riskItem);
		// Sets the initial dialog size in pixels.
		setSize(800, 700);
	}

	@Override
	public RiskDimObjectType getRiskObjectType() {
		return RiskDimObjectType.RISKD_DISTORTION_MEASURE;
	}

	@Override
	protected Component createPromptContents() {
		// Get the risk dimension object from the tree
		RiskItem item = getRiskItem();
		// Must be set before getFunctionPanel runs, because getPreviousFunctionPanel reads it to
		// build its labels.
		this._distortionRiskMeasure = (DistortionMeasure) item.getObject();
		JPanel panel = new JPanel();
		GridBagLayout layout = new GridBagLayout();
		panel.setLayout(layout);
		int row = 0;
		// Put the name and description on the panel
		Insets ins = getTopInsets();
		GridBag.addTo(panel, new JLabel(getNameLabelString()), 0, row, 1, 1,
				0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, ins);
		GridBag.addTo(panel, getNamePanel(), 1, row, 3, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				ins);
		++row;
		GridBag.addTo(panel, new JLabel(getDescriptionLabelString()), 0, row,
				1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, ins);
		GridBag.addTo(panel, getDescriptionField(), 1, row, 3, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				ins);
		++row;

		// The function panel takes four grid rows and all spare space, so the lookup table and
		// parameter fields grow with the dialog.
		GridBag.addTo(panel, getFunctionPanel(), 0, row, 4, 4, 1.0, 1.0, 
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, ins);
		row += 4;

		// Everything below the function panel starts one row lower, leaving an empty row between
		// the two areas.
		JLabel label = new JLabel(getRB().getString(getRBKEY() + "Distribution.label.txt"));
		row++;
		GridBag.addTo(panel, label, 0, row, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, ins);
		GridBag.addTo(panel, getDistributionTypeComboBox(), 2, row, 2, 1, 1.0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, ins);
		row++;
		label = new JLabel(getRB().getString(getRBKEY() + "ReportValueAs.label.txt"));
		GridBag.addTo(panel, label, 0, row, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, ins);
		// Grouping these two buttons makes loss and profit exclusive; setDistortionMeasure selects
		// one of them from the stored flag.
		_reportLossButton = new JRadioButton(getRB().getString(getRBKEY() + "Loss.radiobutton.txt"));
		_reportProfitButton = new JRadioButton(getRB().getString(getRBKEY() + "Profit.radiobutton.txt"));
		ButtonGroup reportGroup = new ButtonGroup();
		reportGroup.add(_reportLossButton);
		reportGroup.add(_reportProfitButton);
		GridBag.addTo(panel, _reportLossButton, 2, row, 1, 1,
				0, 0, GridBagConstraints.NORTHWEST,	GridBagConstraints.NONE, ins);
		GridBag.addTo(panel, _reportProfitButton, 3, row, 1, 1,
				1, 0, GridBagConstraints.NORTHWEST,	GridBagConstraints.NONE, ins);
		row++;		
		label = new JLabel(getRB().getString(getRBKEY() + "MinReps.label.txt"));
		GridBag.addTo(panel, label, 0, row, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, ins);
		_minRepField = new JTextField();
		GridBag.addTo(panel, _minRepField, 2, row, 4, 1, 1.0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, ins);
		
		// Runs last because it fills the loss/profit buttons, the minimum-replications field, the
		// distribution combo and the previous-function button, all of which are created above.
		setDistortionMeasure(_distortionRiskMeasure);
		return panel;
	}
	
	/**
	 * Creates the distribution type combo once from every DISTRIBUTION_TYPE value and returns the
	 * same instance afterwards, so layout and buildDistortionMeasure share it.
	 */
	private JComboBox getDistributionTypeComboBox() {
		if (_distributionTypeComboBox == null) {
			DefaultComboBoxModel mdl = new DefaultComboBoxModel(DistortionMeasure.DISTRIBUTION_TYPE.values());
			_distributionTypeComboBox = new JComboBox(mdl);
			
			// The renderer hands the list the enum's toString text rather than the enum object.
			_distributionTypeComboBox.setRenderer(new DefaultListCellRenderer() {
				private static final long serialVersionUID = -1329845132325095576L;

				@Override
				public Component getListCellRendererComponent(JList	list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
					if (value instanceof DistortionMeasure.DISTRIBUTION_TYPE) {
						value = value.toString();
					}
					return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				}
			});
		}

		return _distributionTypeComboBox;
	}

	
	/**
	 * Builds the function area: a source radio row, a card panel with one card per source, and the
	 * shared parameter panel below them.
	 */
	private JPanel getFunctionPanel() {
		JPanel functionPanel = new JPanel(new GridBagLayout());
		Insets parmInsets = new Insets(2,7,2,7);
		functionPanel.setBorder(BorderFactory.createTitledBorder(getRB().getString(getRBKEY() + "FunctionPanel.title.txt")));

		_systemButton = new JRadioButton(getRB().getString(getRBKEY() + "System.radiobutton.txt"));
		// Built-in functions are the default source; setDistortionMeasure later switches to the
		// stored function when a measure is present.
		_systemButton.setSelected(true);
		_userDefButton = new JRadioButton(getRB().getString(getRBKEY() + "UserDef.radiobutton.txt"));
		_previousButton = new JRadioButton(getRB().getString(getRBKEY() + "Previous.radiobutton.txt"));
		// Hidden until setDistortionMeasure finds a measure to show, so new measures only offer
		// built-in or user-defined sources.
		_previousButton.setVisible(false);

		ButtonGroup sourceGroup = new ButtonGroup();
		sourceGroup.add(_systemButton);
		sourceGroup.add(_userDefButton);
		sourceGroup.add(_previousButton);

		// All three buttons run the same handler, which reads the selected button and shows the
		// matching card.
		_systemButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				flipFunctionPanel();
			}
		});

		_userDefButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				flipFunctionPanel();
			}
		});

		_previousButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				flipFunctionPanel();
			}
		});

		int row = 0;

		JLabel label = new JLabel(getRB().getString(getRBKEY() + "Source.label.txt"));
		GridBag.addTo(functionPanel, label, 0, row, 1, 1,
				0, 0, GridBagConstraints.NORTHWEST,	GridBagConstraints.BOTH, commonInsets());
		GridBag.addTo(functionPanel, _systemButton, 1, row, 1, 1,
				0, 0, GridBagConstraints.NORTHWEST,	GridBagConstraints.HORIZONTAL,parmInsets);	
		GridBag.addTo(functionPanel, _userDefButton, 2, row, 1, 1,
				0, 0, GridBagConstraints.NORTHWEST,	GridBagConstraints.HORIZONTAL,parmInsets);
		GridBag.addTo(functionPanel, _previousButton, 3, row, 1, 1,
				0, 0, GridBagConstraints.NORTHWEST,	GridBagConstraints.HORIZONTAL,parmInsets);
		++row;
		
		JPanel systemDefinedPanel = getSystemFunctionsPanel();
		JPanel userDefinedPanel = getUserDefinedPanel();
		JPanel previousPanel = getPreviousFunctionPanel();

		// The card names SYSTEM, USER and PREVIOUS must match the strings flipFunctionPanel passes
		// to CardLayout.show.
		_functionListingPanel = new JPanel(new CardLayout());
		_functionListingPanel.setBorder(BorderFactory.createEmptyBorder());
		_functionListingPanel.add(systemDefinedPanel, "SYSTEM");
		_functionListingPanel.add(userDefinedPanel, "USER");
		_functionListingPanel.add(previousPanel, "PREVIOUS");

		((CardLayout)_functionListingPanel.getLayout()).show(_functionListingPanel, "SYSTEM");
		GridBag.addTo(functionPanel, _functionListingPanel, 0, row, 4, 1, 1, 1,GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH);

		row+=2;
		// Has to run before getParameterPanel, which reads the field and label lists and both
		// label maps that this call creates.
		initFunctionDataStructures();
		GridBag.addTo(functionPanel, getParameterPanel(), 0, row, 4, 1, 1, .01,GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH,parmInsets);

		return functionPanel;
	}
	
	/**
	 * Creates the built-in function combo once from every SYSTEM_FUNCTIONS value; selecting an
	 * item relabels the parameter slots through setParameters.
	 */
	private JComboBox getSystemDistRiskMeasFunctionComboBox() {
		if (_functionComboBox == null) {
			DefaultComboBoxModel mdl = new DefaultComboBoxModel(DistortionMeasure.SYSTEM_FUNCTIONS.values());
			_functionComboBox = new JComboBox(mdl);
			// Added after the model is built, so choosing the model's initial item fires no event;
			// the parameter lists are not created yet at that point.
			_functionComboBox.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent ae) {
					Object o = ((JComboBox) ae.getSource()).getSelectedItem();
					setParameters(o);
				}
			});
			
			_functionComboBox.setRenderer(new DefaultListCellRenderer() {
				private static final long serialVersionUID = -1329845132325095576L;

				@Override
				public Component getListCellRendererComponent(JList	list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
					if (value instanceof DistortionMeasure.SYSTEM_FUNCTIONS) {
						value = value.toString();
					}
					return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				}
			});
		}

		return _functionComboBox;
	}
	
	
	/**
	 * Builds the parameter panel once: all slots are added to the grid hidden, then slot 0 is
	 * shown with the VAR label and constraint tooltip to match the built-in source.
	 */
	private JPanel getParameterPanel() {
		if (_parameterPanel != null)
			return _parameterPanel;
		_parameterPanel = new JPanel();
		_parameterPanel.setLayout(new GridBagLayout());
		_parameterPanel.setBorder(BorderFactory.createTitledBorder(getRB().getString(getRBKEY() + "Parameters.title.txt")));
		// Each slot sits on its own grid row, label in column 0 and field in column 1; hidden
		// slots take no space, so only visible ones appear.
		for (int i=0;i<_maxUserFunctionParameters;i++) {
			_functionParameterLabelList.get(i).setVisible(false);
			GridBag.addTo(_parameterPanel, _functionParameterLabelList.get(i), 0, i, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,7,2,7));
			_functionParameterTextFieldList.get(i).setVisible(false);
			GridBag.addTo(_parameterPanel, _functionParameterTextFieldList.get(i), 1, i, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,7,2,7));
		}
		_functionParameterLabelList.get(0).setVisible(true);
		_functionParameterLabelList.get(0).setText(_functionParameterLabelMap.get(DistortionMeasure.SYSTEM_FUNCTIONS.VAR));
		_functionParameterTextFieldList.get(0).setVisible(true);
		_functionParameterTextFieldList.get(0).setToolTipText(_functionConstraintLabelMap.get(DistortionMeasure.SYSTEM_FUNCTIONS.VAR));

		return _parameterPanel;
	}
	
	/**
	 * Places the built-in function combo on its card; the empty label beneath takes the spare
	 * space so the combo stays at the top.
	 */
	protected JPanel getSystemFunctionsPanel() {
		JPanel systemPanel = new JPanel(new GridBagLayout());

		JLabel label =
			new JLabel(getRB().getString(getRBKEY() + "FunctionName.label.txt"));

		int row = 0;

		GridBag.addTo(systemPanel, label, 0, row, 1, 1,
					0, 0, GridBagConstraints.NORTHWEST,	GridBagConstraints.BOTH, commonInsets());
		GridBag.addTo(systemPanel, getSystemDistRiskMeasFunctionComboBox(), 1, row, 1, 1,
					1.0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, commonInsets());
		
		GridBag.addTo(systemPanel, new JLabel(""), 0, ++row, 2, 2, 1, 1,GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH);

		return systemPanel;
	}
	
	/**
	 * Returns how many parameter values buildDistortionMeasure should read in its user-defined
	 * branch.
	 */
	private int getNumberOfParameters() {
		if (_systemButton.isSelected()) {
			DistortionMeasure.SYSTEM_FUNCTIONS val = (DistortionMeasure.SYSTEM_FUNCTIONS)getSystemDistRiskMeasFunctionComboBox().getSelectedItem();
			if (val == DistortionMeasure.SYSTEM_FUNCTIONS.CVAR95  || val == DistortionMeasure.SYSTEM_FUNCTIONS.VAR95)
				return 1;
			return 0;
		}
		// For user-defined functions the count is the number of fields actually on screen; after
		// setParameters showed names a and b this is 2, but it is 0 if the dialog is not
		// displayed.
		if (_userDefButton.isSelected())  {
			int shown = 0;
			for (JTextField f : _functionParameterTextFieldList) {
				if (f.isShowing())
					shown++;
			}
			return shown;
		}
		return 0;
	}

	
	/**
	 * Builds the user-defined card once: a package combo, an explanatory label, and a read-only
	 * single-selection table of the chosen package's functions.
	 */
	protected JPanel getUserDefinedPanel()  {
		if (_userDefinedFunctionPanel != null) {
			return _userDefinedFunctionPanel;
		}

		JLabel selectPackageLabel = new JLabel(getRB().getString(getRBKEY() + "userdefinedfunctions.packagecombo.txt"));
		JLabel selectFunctionLabel = new JLabel(getRB().getString(getRBKEY() + "userdefinedfunctions.functionlist.txt"));

		_userDefinedPkgCombo = new JComboBox(new DefaultComboBoxModel());
		// Acts only while the card is visible, so model changes made while another card is shown
		// start no function load.
		_userDefinedPkgCombo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				if (_userDefinedFunctionPanel != null && _userDefinedFunctionPanel.isVisible()) {
					processUserDefinedComboSelect();
				}
			}
		});

		// Starts with an empty model that has only the column headers, because no package is
		// chosen yet.
		_userDefinedFunction = new WsTable(loadUserDefinedFunctions(null, null, null));

		_userDefinedFunction.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		_userDefinedFunction.setEditable(false);
		_userDefinedFunction.setVisibleRowCount(6);
		_userDefinedFunction.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_userDefinedFunction.setRowSelectionAllowed(true);
		_userDefinedFunction.setColumnSelectionAllowed(false);
		// Each selection change reads the selected function's signature and relabels the parameter
		// slots to its argument names.
		_userDefinedFunction.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				userDefinedFunctionSelected();
			}
		});

		_userDefinedFunctionPanel = new JPanel(new GridBagLayout());

		Insets insets = commonInsets();
		int row = 0;
		GridBag.addTo( _userDefinedFunctionPanel, selectPackageLabel, 0, row, 1, 1, 0.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, insets);

		GridBag.addTo( _userDefinedFunctionPanel, _userDefinedPkgCombo, 1, row, 3, 1, 1.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, insets);
		
		
		row++;
		String strLabel =  getRB().getString(getRBKEY() + "functionListNotConcrete.label.txt");
		// Wrapping the text in HTML and turning newlines into br tags lets the JLabel show the
		// resource text on several lines.
		strLabel = "<html><body><p>" + strLabel.replace("\n", "<br>") + "</p><body><html>";
		JLabel label = new JLabel(strLabel);
		GridBag.addTo(_userDefinedFunctionPanel, label, 0, row, 4, 3,
				1.0, 0.001, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, 
				new Insets(7, 14, 7, 14));
		
		row += 3;

		GridBag.addTo(_userDefinedFunctionPanel, selectFunctionLabel, 0, row, 1, 1, 0.0,
				0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				insets);

		row++;
		GridBag.addTo(_userDefinedFunctionPanel, new JScrollPane(_userDefinedFunction), 0, row, 4, 9,
				1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				insets);

		// load the package list later on the event thread
		SwingUtilities.invokeLater(AbstractSystemManager.getNewRunnable(new Runnable() {
			@Override
			public void run() {
				try {
					// The panel is marked busy while the environment lists packages and cleared in
					// finally, even when the lookup throws.
					UIUtilities.setBusy(_userDefinedFunctionPanel, true, getRB().getString(getRBKEY()+ "loadingFCMPFunctionDefinitions.label.txt"));
					_userDefinedPkgCombo.setModel(
							getUserDefinedPackagesCBModel());
				}
				catch (RiskException exc) {
					// Rethrown unchecked because Runnable.run cannot throw the checked
					// RiskException.
					throw new RuntimeException(exc);
				}
				finally {
					UIUtilities.setBusy(_userDefinedFunctionPanel, false);
				}
			}
		}));

		return _userDefinedFunctionPanel;
	}
	
	
	/**
	 * Builds the read-only card for the function already stored on the measure; with no measure it
	 * stays an empty bordered panel.
	 */
	protected JPanel getPreviousFunctionPanel() {
		if (_previousPanel != null)
			return _previousPanel;
		
		_previousPanel = new JPanel(new GridBagLayout());
		_previousPanel.setBorder(BorderFactory.createTitledBorder(getRB().getString(getRBKEY() + "previousBorder.label.txt")));
		if (_distortionRiskMeasure == null)
			return _previousPanel;
		
		int row = 0;
		GridBag.addTo(_previousPanel, new JLabel(getRB().getString(getRBKEY() + "distortionFunctionName.label.txt")), 0, row, 1, 1,
				0, 0, GridBagConstraints.NORTHWEST,	GridBagConstraints.BOTH, commonInsets());
		JLabel functionName = new JLabel(_distortionRiskMeasure.getDistortionFunctionName());
		functionName.setEnabled(false);
		GridBag.addTo(_previousPanel, functionName, 1, row, 1, 1,
				1.0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, commonInsets());
		++row;
		
		// One label pair is added per stored value, numbered from 1 by passing i+1 to the
		// formatter; the values are shown disabled since this card cannot change them.
		double[] params =_distortionRiskMeasure.getDistortionFunctionParameters();
		String paramFormatter = getRB().getString(getRBKEY() + "functionParameter.label.txt");
		MessageFormat formatter = new MessageFormat(paramFormatter);
		for (int i=0;i<params.length;i++) {
			GridBag.addTo(_previousPanel, new JLabel(formatter.format(new Object[]{i+1})), 0, row, 1, 1,
				0, 0, GridBagConstraints.NORTHWEST,	GridBagConstraints.BOTH, commonInsets());
			JLabel parameter = new JLabel(StringUtility.format(params[i]));
			parameter.setEnabled(false);
			GridBag.addTo(_previousPanel, parameter, 1, row, 1, 1, 1.0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, commonInsets());
			row++;
		}
		// this filler label keeps the labels and fields at the top of the previous panel
		GridBag.addTo(_previousPanel, new JLabel(), 0, row, 2, 1,
				1.0, 1.0, GridBagConstraints.NORTHWEST,	GridBagConstraints.BOTH);
		return _previousPanel;
	}

	protected java.util.List<String> getUserDefinedFunctionArgs(
			String function_signature) {
		return null;
	}

	/**
	 * Turns each row from getFunctionFCmp_FullPackageNames into a PackageNameHolder using its
	 * first three entries, so every row needs at least three; an empty list gives an empty combo
	 * model.
	 */
	protected DefaultComboBoxModel getUserDefinedPackagesCBModel() throws RiskException {
		Vector<PackageNameHolder> holders = new Vector<PackageNameHolder>();
		
		java.util.List<String[]> lists = this.getEnvironment().getFunctionFCmp_FullPackageNames();
		Iterator<String[]> packages = lists.iterator();
		while(packages.hasNext()){
			String[] packageName = packages.next();
			PackageNameHolder elem = new PackageNameHolder(packageName[0], packageName[1], packageName[2]);
			holders.add(elem);
		}
		
		DefaultComboBoxModel model = null;
		
		model = new DefaultComboBoxModel(holders);
		
		return model;
	}
	
	/**
	 * Returns an array of the list's contents, creating the list first so the result is an empty
	 * array rather than null.
	 */
	public String[] getUserDefCodeArgs(){
		if(_userDistFuncCodeValues==null){
			_userDistFuncCodeValues = new ArrayList<String>();
		}
		return _userDistFuncCodeValues.toArray(new String[0]);
	}

	/**
	 * Reads the signature of the selected function and passes the names of its settable arguments
	 * to setParameters.
	 */
	protected void userDefinedFunctionSelected() {
		int row = _userDefinedFunction.getSelectedRow();
		// When getSelectedRow reports no row, the first cell from getSelectedCells is used
		// instead.
		if (row == -1) {
			int[][] rowcol = _userDefinedFunction.getSelectedCells();
			if ((rowcol != null) && (rowcol.length > 0)) {
				row = rowcol[0][0];
			}
		}
		// The selected view row is converted to a model row because the model is read directly
		// below.
		Integer actualIndex = new Integer(_userDefinedFunction.convertRowIndexToModel(row));
		if (actualIndex.intValue() == -1) {
			return;
		}
		WsAbstractTableModel tm = (WsAbstractTableModel) _userDefinedFunction.getModel();
		// Column 3 is UD_COL_SIGNATURE, the full function signature text.
		Object signature = tm.getValueAt(actualIndex, 3);
		if (signature == null)
			return;
		String signatureText = String.valueOf(signature);
		String[] params = getUserSettableParameters(signatureText);
		setParameters(params);
	}

	/**
	 * Extracts argument names after the first from a signature; for " f(x, a, b)" the comment-free
	 * text becomes "x, a, b", splits into x, a and b, and a and b are returned.
	 */
	protected String[] getUserSettableParameters(String signature) {
		// split on the line following the argument list
		String[] parts = signature.split("(?<=\\))[\\s\\S](?:group|kind|label)[\\s\\S]=[\\s\\S].*$");
		if(parts.length==0){
			return new String[0];
		}
		// Pieces are rejoined with a leading space each; the text is trimmed after the prefix up
		// to the opening parenthesis is removed.
		String text = "";
		for (int i=0;i<parts.length;i++) {
			text+= " " + parts[i];
		}
		
		//Remove any C style comments that could be found included in the parenthesis that surround the array of parameters
		// delete comments of the form /*...*/
		text=text.replaceAll("(?i)/\\*[\\s\\S]*?(?i)\\*/", "");
		
		//Remove everything before and including the opening parenthesis
		text = text.replaceFirst("^.*\\(", "");
		text = text.trim();
		// Drops the last closing parenthesis and anything after it, leaving only the argument
		// text.
		int lastidx = text.lastIndexOf(")");
		if(lastidx!=-1){
			text = text.substring(0, lastidx);
		}
		// split always returns at least one element, so length-1 is never negative; a single
		// argument such as "f(x)" yields an empty array.
		String[] paramNames = text.split(",");
		
		// the first argument is not settable by the user
		int length = paramNames.length;
		String[] userSettableParameters = new String[length-1];
		for(int i=0; i< userSettableParameters.length; i++){
			userSettableParameters[i] = paramNames[i+1].trim();
		}
		
		return userSettableParameters;
	}
	
	/**
	 * Loads the selected package's functions on a separate thread and swaps the table model in on
	 * the event thread, marking the whole prompt busy meanwhile.
	 */
	protected void processUserDefinedComboSelect() {
		UIUtilities.setBusy(getContents(), true, getRB().getString(getRBKEY()+"loadingUserDefinedFunctions.label.txt"));
		// Tags this load; if the user picks package A (id 1) and then B (id 2), A's result arrives
		// with loadId 1, no longer matches 2, and is dropped.
		final int loadId = ++_userFunctionLoadId;
		Thread t = AbstractSystemManager.getNewThread(new Runnable() {
			@Override
			public void run() {
				try {
					if (_userDefinedFunction == null)
						return;

					if (_userDefinedPkgCombo == null)
						return;

					if (!_userDefinedPkgCombo.isVisible())
						return;
					WsAbstractTableModel tm = null;
					Object selected = _userDefinedPkgCombo.getSelectedItem();
					// A non-holder or null selection loads with null library and dataset, which
					// loadUserDefinedFunctions answers with an empty table.
					if (selected != null && selected instanceof PackageNameHolder) {
						PackageNameHolder pnh = (PackageNameHolder) selected;
						
						tm = loadUserDefinedFunctions(pnh._library, pnh._dataset, pnh._package);
					} else {
						tm = loadUserDefinedFunctions(null, null, null);
					}
					final WsAbstractTableModel ftm = tm;
					SwingUtilities.invokeLater(AbstractSystemManager
							.getNewRunnable(new Runnable() {
								public void run() {
									// a newer package selection supersedes this result
									if (loadId != _userFunctionLoadId)
										return;
									// show the loaded functions and select the first one
									_userDefinedFunction.setModel(ftm);
									// Selecting row 0 and calling userDefinedFunctionSelected
									// relabels the parameter slots for that first function; an
									// empty result leaves the slots as they were.
									if (ftm.getRowCount() > 0) {
										_userDefinedFunction
												.setRowSelectionInterval(0, 0);
										userDefinedFunctionSelected();
										_userDefinedFunction.repaint();
									}
								}
							}));
				} finally {
					// The busy mark is cleared when the background work ends, which can happen
					// before the queued table update runs.
					UIUtilities.setBusy(getContents(), false);
				}
			}
		});
		t.start();
	}
	
	/**
	 * Read-only four-column model for the user-defined function table; the columns are set up here
	 * and rows come from loadUserDefinedFunctions.
	 */
	protected class UserDefinedFuncTableModel extends WsAbstractTableModel {
		private static final long serialVersionUID = 6755923510167879679L;

		@SuppressWarnings({ "unchecked", "rawtypes" })
		public UserDefinedFuncTableModel() {

			// Column positions follow the UD_COL constants, and the signature column gets the
			// widest start width, 180.
			m_aColumns = new WsAbstractTableColumn[COLUMN_COUNT];
			ResourceBundle rb = DistortionMeasureEditorPrompt.this.getRB();
			((Object[])m_aColumns)[UD_COL_NAME] = new WsStringTableColumn(
							UD_COL_NAME,
							rb.getString(getRBKEY() + "userdefinedfunctions.table.name.txt"),
							60);

			m_aColumns[UD_COL_NAME].getTableColumn().setMinWidth(50);

			((Object[])m_aColumns)[UD_COL_LABEL] = new WsStringTableColumn(
							UD_COL_LABEL,
							rb.getString(getRBKEY() + "userdefinedfunctions.table.desc.txt"),
							60);
			// Label, group and signature columns use a multi-line renderer so long text can wrap.
			m_aColumns[UD_COL_LABEL].setCellRenderer(new MultiLineCellRenderer());
			((Object[])m_aColumns)[UD_COL_GROUP] = new WsStringTableColumn(
							UD_COL_GROUP,
							rb.getString(getRBKEY() + "userdefinedfunctions.table.group.txt"),
							60);
			m_aColumns[UD_COL_GROUP].setCellRenderer(new MultiLineCellRenderer());

			((Object[])m_aColumns)[UD_COL_SIGNATURE] = new WsStringTableColumn(
							UD_COL_SIGNATURE,
							rb.getString(getRBKEY() + "userdefinedfunctions.table.signature.txt"),
							180);
			m_aColumns[UD_COL_SIGNATURE].setCellRenderer(new MultiLineCellRenderer());

		}

		/**
		 * The model is only filled through insertRow in loadUserDefinedFunctions, so these store
		 * hooks have nothing to do.
		 */
		public void populateStore() throws MdException, RemoteException {
			// not needed for read only table
		}

		public void moveDataToModel() throws MdException, RemoteException {
			// not needed for read only table
		}

		public void moveDataToStore() throws MdException, RemoteException {
			// not needed for read only table
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	}

	/**
	 * Builds a fresh table model for one package; a null library or dataset returns it empty
	 * without asking the environment, while a null package name is passed on.
	 */
	protected WsAbstractTableModel loadUserDefinedFunctions(String libname, String datasetname, String packagename) {
		System.out.println("Loading functions for " + libname + " " + datasetname + " " + packagename);
		UserDefinedFuncTableModel tableModel = new UserDefinedFuncTableModel();
		if (libname == null || datasetname == null) {
			return tableModel;
		}
		java.util.List<String[]> rs = getEnvironment().getFunctionFCmp_FunctionProtos(libname, datasetname, packagename);
		// Each result row's first four entries become name, label, group and signature, so every
		// row needs at least four entries.
		for (int i = 0; i < rs.size(); i++) {
			String[] row = rs.get(i);
			List<String> values = new ArrayList<String>();
			values.add(row[0]);
			values.add(row[1]);
			values.add(row[2]);
			values.add(row[3]);
            tableModel.insertRow(-1, values);
		}
		return tableModel;
	}
	
	/**
	 * Combo item for one package; toString gives the text shown in the combo, and
	 * buildDistortionMeasure reads _package to qualify the function name.
	 */
	protected class PackageNameHolder {
		String _library = "WORK";
		String _dataset = "";
		String _package = "";

		public PackageNameHolder(String lib, String ds, String pkg) {
			// Only the library name is trimmed; the dataset and package names are kept as given.
			_library = lib.trim();
			_dataset = ds;
			_package = pkg;
		}

		@Override
		public String toString() {
			return _library + " " + _dataset + " " + _package;
		}
	}
	
	
	/**
	 * Shows the card for the selected source and refreshes the parameter slots; the
	 * stored-function card hides the parameter panel because its values come from the stored
	 * measure.
	 */
	protected void flipFunctionPanel() {
		CardLayout cl = (CardLayout) _functionListingPanel.getLayout();
		if (_systemButton.isSelected()) {
			cl.show(_functionListingPanel, "SYSTEM");
			// Re-applying the combo's current function resets every field's text, so values typed
			// under another source are not carried over.
			setParameters(getSystemDistRiskMeasFunctionComboBox().getSelectedItem());
			this.getParameterPanel().setVisible(true);
		} else if (_userDefButton.isSelected()){
			cl.show(_functionListingPanel, "USER");
			userDefinedFunctionSelected();
			this.getParameterPanel().setVisible(true);
		} else if (_previousButton.isSelected()) {
			cl.show(_functionListingPanel, "PREVIOUS");
			this.getParameterPanel().setVisible(false);
		}
		_functionListingPanel.invalidate();
	}
	
	/**
	 * Creates the five slot labels and fields and fills the label and tooltip maps; neither CVAR95
	 * nor VAR95 has an entry, and setParameters returns before using the maps for them.
	 */
	private void initFunctionDataStructures() {
		_functionParameterTextFieldList = new ArrayList<JTextField>();
		_functionParameterLabelList = new ArrayList<JLabel>();
		for (int i=0;i<_maxUserFunctionParameters;i++) {
			_functionParameterTextFieldList.add(new JTextField());
			_functionParameterLabelList.add(new JLabel());
		}

		_functionParameterLabelMap = new HashMap<DistortionMeasure.SYSTEM_FUNCTIONS, String>();
		_functionParameterLabelMap.put(DistortionMeasure.SYSTEM_FUNCTIONS.VAR, getRB().getString(getRBKEY() + "functionParameter.alpha.txt"));
		_functionParameterLabelMap.put(DistortionMeasure.SYSTEM_FUNCTIONS.CVAR, getRB().getString(getRBKEY() + "functionParameter.alpha.txt"));
		_functionParameterLabelMap.put(DistortionMeasure.SYSTEM_FUNCTIONS.BLOCK_MAXIMA, getRB().getString(getRBKEY() + "functionParameter.n.txt"));
		_functionParameterLabelMap.put(DistortionMeasure.SYSTEM_FUNCTIONS.DUAL_BLOCK_MINIMA, getRB().getString(getRBKEY() + "functionParameter.n.txt"));
		_functionParameterLabelMap.put(DistortionMeasure.SYSTEM_FUNCTIONS.WANG_TRANSFORM_P, getRB().getString(getRBKEY() + "functionParameter.p.txt"));
		_functionParameterLabelMap.put(DistortionMeasure.SYSTEM_FUNCTIONS.WANG_TRANSFORM_Q, getRB().getString(getRBKEY() + "functionParameter.q.txt"));
		
		_functionConstraintLabelMap = new HashMap<DistortionMeasure.SYSTEM_FUNCTIONS, String>();
		_functionConstraintLabelMap.put(DistortionMeasure.SYSTEM_FUNCTIONS.VAR, getRB().getString(getRBKEY() + "constraint.VaR.txt"));
		_functionConstraintLabelMap.put(DistortionMeasure.SYSTEM_FUNCTIONS.CVAR, getRB().getString(getRBKEY() + "constraint.CVaR.txt"));
		_functionConstraintLabelMap.put(DistortionMeasure.SYSTEM_FUNCTIONS.BLOCK_MAXIMA, getRB().getString(getRBKEY() + "constraint.BlockMaxmima.txt"));
		_functionConstraintLabelMap.put(DistortionMeasure.SYSTEM_FUNCTIONS.DUAL_BLOCK_MINIMA, getRB().getString(getRBKEY() + "constraint.DualBlockMinima.txt"));
		_functionConstraintLabelMap.put(DistortionMeasure.SYSTEM_FUNCTIONS.WANG_TRANSFORM_P, getRB().getString(getRBKEY() + "constraint.WangTransformP.txt"));
		_functionConstraintLabelMap.put(DistortionMeasure.SYSTEM_FUNCTIONS.WANG_TRANSFORM_Q, getRB().getString(getRBKEY() + "constraint.WangTransformQ.txt"));		
	}

	
	/**
	 * Resets all slots, then relabels them from either a built-in function or an array of argument
	 * names; a null argument leaves only the disabled no-parameters label.
	 */
	protected void setParameters(Object name) {	
		for (int i=0;i<_maxUserFunctionParameters;i++) {
			_functionParameterLabelList.get(i).setVisible(false);
			_functionParameterTextFieldList.get(i).setVisible(false);
			// Setting null text empties each field, so nothing typed for the previous function
			// remains.
			_functionParameterTextFieldList.get(i).setText(null);
		}
		_functionParameterLabelList.get(0).setVisible(true);
		_functionParameterLabelList.get(0).setText(getRB().getString(getRBKEY() + "noParameters.txt"));
		_functionParameterLabelList.get(0).setEnabled(false);

		if (name == null)
			return;
		// Update the parameters from the system function
		if (name instanceof DistortionMeasure.SYSTEM_FUNCTIONS) {
			// These two functions take no parameter, so the no-parameters label from above is left
			// showing.
			if (name == DistortionMeasure.SYSTEM_FUNCTIONS.CVAR95 || name == DistortionMeasure.SYSTEM_FUNCTIONS.VAR95) 
				return;
			
			_functionParameterLabelList.get(0).setVisible(true);
			_functionParameterLabelList.get(0).setText(_functionParameterLabelMap.get(name));
			_functionParameterLabelList.get(0).setEnabled(true);
			_functionParameterTextFieldList.get(0).setVisible(true);
			_functionParameterTextFieldList.get(0).setToolTipText(_functionConstraintLabelMap.get(name));
		
		} else if (name instanceof String[]){
			// User defined case: parameter names from the function signature
			String[] strArray =(String[])name;
			// Caps shown slots at the pool size; a signature with 7 settable names shows only the
			// first 5.
			int numParam = Math.min(strArray.length, _maxUserFunctionParameters);
				
			if (numParam < 1)
				return;

			_functionParameterLabelList.get(0).setEnabled(true);
			for (int i=0;numParam>=1 && i<numParam; i++) {
				_functionParameterLabelList.get(i).setVisible(true);
				String paramName = strArray[i];
				_functionParameterLabelList.get(i).setText(paramName);
				_functionParameterTextFieldList.get(i).setVisible(true);
				_functionParameterTextFieldList.get(i).setToolTipText(null);
			}
		}
	}

	/**
	 * Copies a stored measure into the widgets; with null all widgets keep their defaults and the
	 * previous-function button stays hidden.
	 */
	private void setDistortionMeasure(DistortionMeasure distMeas) {
		if (distMeas != null) {
			if (distMeas.getReportValuesAsLoss()) {
				_reportLossButton.setSelected(true);
			} else {
				_reportProfitButton.setSelected(true);
			}
			try {
				// The field was just created and is empty, so inserting at offset 0 makes the
				// replication count its whole text.
				_minRepField.getDocument().insertString(0,Integer.toString(distMeas.getMinimumNumReplications()), null);
			} catch (BadLocationException e) {
				UnhandledExceptionPrompt.handleUnhandledException(null, e);
			}
			this.getDistributionTypeComboBox().setSelectedItem(distMeas.getDistributionType());
			_previousButton.setVisible(true);
			// doClick selects the button and fires its listener, so flipFunctionPanel switches to
			// the stored-function card and hides the parameter panel.
			_previousButton.doClick();
		}
	}
			
	/**
	 * Reads every widget into a new measure from the environment; bad input is reported as
	 * NumberFormatException or IllegalArgumentException with a resource-bundle message.
	 */
	private DistortionMeasure buildDistortionMeasure() throws NumberFormatException, IllegalArgumentException {
		DistortionMeasure distortionMeasure = null;
		try {
			distortionMeasure = getEnvironment().createDistortionMeasure();
		} catch (RiskException e) {
			// Wrapped so doOK reports an environment failure through the same handler as invalid
			// input.
			throw new IllegalArgumentException(e.getMessage(), e);
		}
		distortionMeasure.setName(getNamePanel().getSelectedName());
		distortionMeasure.setDescription(getDescriptionField().getText());
		distortionMeasure.setDistributionType((DistortionMeasure.DISTRIBUTION_TYPE) getDistributionTypeComboBox().getSelectedItem());
		// An empty field leaves the replication count as createDistortionMeasure set it; any other
		// text must parse as an int.
		if (!StringUtility.isNullOrEmpty(_minRepField.getText())) {
			try {
				distortionMeasure.setMinimumNumReplications(Integer.parseInt(_minRepField.getText()));
			} catch (NumberFormatException e) {
				throw new NumberFormatException(getRB().getString(getRBKEY() + "minRepNotAnInteger.error.txt"));
			}
		}
		distortionMeasure.setReportValuesAsLoss(_reportLossButton.isSelected());
		
		if (_systemButton.isSelected()) {
			//FUNCTION: SYSTEM

			DistortionMeasure.SYSTEM_FUNCTIONS func = (DistortionMeasure.SYSTEM_FUNCTIONS)getSystemDistRiskMeasFunctionComboBox().getSelectedItem();
			// The measure stores getSASCodeTranslation of the chosen enum as its function name.
			distortionMeasure.setDistortionFunctionName(func.getSASCodeTranslation());
			
			//The 0.95 functions take no parameter
			if (func == DistortionMeasure.SYSTEM_FUNCTIONS.CVAR95 || func == DistortionMeasure.SYSTEM_FUNCTIONS.VAR95) 
				return distortionMeasure;
			
			//PARAMETER - validate parameter for system function
			try {
				// Exactly one value is read from the first field, range-checked, and stored as a
				// one-element array.
				double paramVal = Double.parseDouble(_functionParameterTextFieldList.get(0).getText());
				validateSysFuncParameter(func, paramVal);
				distortionMeasure.setDistortionFunctionParameters(new double[]{paramVal});
			} catch (NumberFormatException e) {
				throw new NumberFormatException(getRB().getString(getRBKEY() + "systemFunctionParamterNotADouble.error.txt"));
			} catch (IllegalArgumentException e) {
				throw e;
			}

		} 
		else if (_userDefButton.isSelected()) {
			//FUNCTION: USER-DEFINED

				int row = _userDefinedFunction.getSelectedRow();
				if (row == -1) {
					int[][] rowcol = _userDefinedFunction.getSelectedCells();
					if ((rowcol != null) && (rowcol.length > 0)) {
						row = rowcol[0][0];
					}
				}
				
				// The same fallback as userDefinedFunctionSelected resolves a row; with none the
				// build fails so a function must be chosen.
				if (row == -1)
					throw new IllegalArgumentException(getRB().getString(getRBKEY() + "userFunctionNotSelected.error.txt"));
								
				String funcName = (String)_userDefinedFunction.getValueAt(row, UD_COL_NAME);
				PackageNameHolder packageNameHolder = (PackageNameHolder)_userDefinedPkgCombo.getSelectedItem();
				String packageName = packageNameHolder._package;
				// The stored name is package-qualified: package "pk" and function "f" give "pk.f".
				distortionMeasure.setDistortionFunctionName(packageName+"."+funcName);
				
				// The index lives outside the loop so the error names the failing slot; if the
				// second field holds "abc", i is 1 and slot 1's label text goes into the message.
				int i = 0;
				int numParams = getNumberOfParameters();
				double[] functionParameterValues =  new double[numParams];
				try {
					for (; i<numParams; i++) {
						functionParameterValues[i] = Double.parseDouble(_functionParameterTextFieldList.get(i).getText());
					}
				} catch (NumberFormatException e) {
					throw new NumberFormatException(MessageFormat.format
							(getRB().getString(getRBKEY() + "functionParamterNotADouble.error.txt"), new Object[] {_functionParameterLabelList.get(i).getText()}));
				}
				distortionMeasure.setDistortionFunctionParameters(functionParameterValues);

		} 
		else if (_previousButton.isSelected()) {
			//FUNCTION: If user had previously defined function
			distortionMeasure.setDistortionFunctionName(_distortionRiskMeasure.getDistortionFunctionName());
			distortionMeasure.setDistortionFunctionParameters(_distortionRiskMeasure.getDistortionFunctionParameters());
		}
		
		
		return distortionMeasure;
	}

	/**
	 * Returns when the value is in range for the function and throws otherwise: VAR, CVAR and
	 * DUAL_BLOCK_MINIMA need 0 < p < 1, BLOCK_MAXIMA needs p > 1, WANG_TRANSFORM_Q needs p > 0,
	 * WANG_TRANSFORM_P needs 0.5 < p < 1.
	 */
	private void validateSysFuncParameter(DistortionMeasure.SYSTEM_FUNCTIONS functionName, double paramVal) throws IllegalArgumentException{
		switch (functionName) {
			case CVAR:
				if (paramVal > 0 && paramVal < 1)
					return;
				break;			
			case VAR:
				if (paramVal > 0 && paramVal < 1)
					return;
				break;			
			case DUAL_BLOCK_MINIMA:					
				if (paramVal > 0 && paramVal < 1)
					return;
				break;			
			case BLOCK_MAXIMA:
				if (paramVal > 1)
					return;
				break;				
			case WANG_TRANSFORM_Q:
				if (paramVal > 0)
					return;
				break;			
			case WANG_TRANSFORM_P:
				if (paramVal > 0.5 && paramVal < 1)
					return;
				break;
			// Any other function reaching this method falls through to the exception; CVAR95 and
			// VAR95 are returned from buildDistortionMeasure before it is called.
			default:
				break;
		}			
		throw new IllegalArgumentException(getRB().getString(getRBKEY() + "systemFunctionParamterNotInBounds.error.txt"));

	}


	@Override
	protected RiskObject getRiskObject() {
		return this._distortionRiskMeasure;
	}

	@Override
	public boolean saveBeforeClose() {
		return true;
	}

	@Override
	public void doOK() {
		try {
			_distortionRiskMeasure = buildDistortionMeasure();
			super.doOK();
		} catch (NumberFormatException e) {
			UnhandledExceptionPrompt.handleUnhandledException(null, e);
		} catch (IllegalArgumentException e) {
			UnhandledExceptionPrompt.handleUnhandledException(null, e);
		}
	}

}
