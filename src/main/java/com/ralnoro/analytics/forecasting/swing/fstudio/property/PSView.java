/*
 * Builds a Swing editor for forecasting project settings: PSModel supplies groups of ProjectOption
 * objects, and each option becomes a check box, spinner, combo box, radio buttons, button or label
 * chosen by its numeric type. Composite views pair a JList of group names with a CardLayout whose
 * cards are built in the same order, and the builders share a row cursor and a parent flag that
 * each panel creator resets first. Two maps link widgets and options both ways, so listeners send
 * most changes through doSetProjectOption, which asks the model, reverts refused widgets and
 * refreshes dependents. OK runs saveSettings, which saves options, reconciliation and
 * combined-model settings, then resynchronises existing projects.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.property;

import com.ralnoro.analytics.forecasting.client.api.CustomIntervalsCollection;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.timeseries.interval.IntervalDetectionException;
import com.ralnoro.analytics.timeseries.interval.impl.PredefinedTimeInterval;
import com.ralnoro.analytics.timeseries.interval.TimeInterval;
import com.ralnoro.analytics.timeseries.interval.impl.TimeIntervalUtility;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TimeID;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView;
import com.ralnoro.analytics.forecasting.swing.framework.views.Capable;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.combobox.SeparatorComboBox;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.IntervalPeriodUtil;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.LibraryListDrillDown;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.LibraryDrillDownChooser;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.LibraryModelHelper;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.LibraryTreeNode;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.dataspec.ReconcileHierarchyPanel;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.AccumulationDialog;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.MessageUtilities;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SpringUtilities;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatterFactory;

/**
 * This view creates a JList of all the groups and property panels representing those
 * groups. A listener is added to the JList which switches the CardLayout depending on
 * which group the user selects. Each property panel creates the appropriate components
 * for each setting and maps the ProjectSetting to the component and vice versa.
 * Therefore, when a component is changed we get the associated ProjectSetting and update
 * its setting.
 * 
 */
public class PSView extends AbstractView implements Capable {

	/**
	 * Negative codes name the composite views, so they cannot clash with the non-negative
	 * single-group codes 0 to 9 that createPropertyPanels also accepts.
	 */
	public static final int FORECASTING_SETTINGS = -1;
	public static final int PROJECT_STRUCTURE = -2;
	public static final int NEW_PROJECT_WIZARD = -3;
	public static final int PROJECT_OPTIONS = -4;

	/**
	 * Smallest accepted group code; the first constructor maps anything below it, for example -7,
	 * to FORECASTING_SETTINGS.
	 */
	private static final int LOWER_LIMIT = -4;

	/**
	 * Shared by all instances; most label and message keys are built as rbPrefix + name +
	 * rbSuffix, for example PSView.Weekend.txt.
	 */
	private static ResourceBundle rb;
	static {
		// language resources
		rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting."
				+ "swing.fstudio.property.resources");
	}

	// panel indexes
	private static final int TIME_ID_PANEL = 0;
	private static final int DATA_PREPARATION_PANEL = 1;
	private static final int DIAGNOSTICS_PANEL = 2;
	private static final int MODEL_GENERATION_PANEL = 3;
	private static final int MODEL_SELECTION_PANEL = 4;
	private static final int FORECAST_PANEL = 5;
	private static final int RECONCILIATION_PANEL = 7;
	private static final int COMBINED_MODEL_PANEL = 6;

	/**
	 * The Parent fragment names the enabling check box of an optional setting, and the
	 * AccessibleDescription suffix names the unplaced label used when a spinner has no visible
	 * label.
	 */
	private static final String rbPrefix = "PSView.";
	private static final String rbSuffix = ".txt";
	private static final String rbAccessibleSuffix = ".AccessibleDescription.txt";
	private static final String parentSuffix = "Parent";
	private static final String rbFixed = "Fixed";
	private static final String rbData = "Data";
	private static final String rbLabel = "Label";

	/**
	 * Left border in pixels that shifts dependent labels and the Identify radio buttons under
	 * their parent check box.
	 */
	private static final int LEFT_INDENT = 17;

	private JPanel mainPanel;
	private JPanel mainPropertyPanel;
	private ReconcileHierarchyPanel reconcileHierarchyPanel;
	private CombinedModelPanel combinedModelPanel;
	private CardLayout cardLayout;
	private ForecastingProjectHolder project;
	private DataSpecificationHolder dataSpec;
	private ForecastingSessionHolder session;
	private PSModel model;
	private JList groupList;
	/**
	 * Several widgets can map to one option here, for example an optional integer's check box and
	 * its spinner; listeners find the option by event source.
	 */
	private Map componentToPS; // maps GUI components to the associated setting
	/**
	 * One entry per option, the widget that shows its value; for date-time options the entry is a
	 * DatetimeFixedListener rather than a component, and a later put for the same option replaces
	 * the earlier one.
	 */
	private Map psToComponent; // maps Project settings to the corresponding
								// component
	private JButton okButton;
	private JButton cancelButton;
	private JButton helpButton;

	// Radio buttons for the time ID wizard and the Identify option
	private JRadioButton anotherVariable;
	/**
	 * Created only by the Identify string option and the wizard time ID panel;
	 * manageNumberOfModels reads identifyBoth, so the Identify option must be built before the
	 * ARIMAX check box is clicked.
	 */
	private JRadioButton identifyBoth;
	private JRadioButton identifyReg;
	private JRadioButton identifyArima;
	private JRadioButton manual;
	/**
	 * Last catalog text field built; validExternalModel checks it before a save.
	 */
	private JTextField tfModelList;

	/**
	 * GridBag row cursor shared by all component builders; each panel creator resets it to 0
	 * before calling createSettingPanels, and each builder advances it after filling its row.
	 */
	private int rowCount = 0;
	/**
	 * Group number of the panel being built, read by createComponentsForInformationText to pick
	 * the heading text.
	 */
	private int groupName;
	private boolean isNewProject;
	/**
	 * When true, createTimeIDPanel adds the could-not-detect message and two radio buttons; both
	 * constructors leave it false.
	 */
	private boolean projectWizardTimeID;
	/**
	 * Set while updateGroupValues pushes model values into widgets, so ComboListener ignores the
	 * resulting item events.
	 */
	private boolean updatingGroupValues = false;
	private JButton editButton = null;
	private ClassLoader classLoader;
	/**
	 * Interval name remembered at construction and restored by cancelTimeIdSettings; null means
	 * nothing is restored.
	 */
	private String current_time_interval = null;
	/**
	 * True after a check box whose option has dependents was placed without advancing the row, so
	 * the next integer or float setting shares that row and omits its own label; string and
	 * boolean builders instead move to the next row first.
	 */
	private boolean booleanParentSet = false;
	/**
	 * Cleared for TIME_ID_PANEL views so createSettingPanels skips the heading.
	 */
	private boolean shouldShowInformationHeading = true;
	/**
	 * Mirrors the accepted state of the DoNotAllowNegativeForecast check box;
	 * updateComponentFromOption uses it to drop or restore the LOG transform entry.
	 */
	private boolean allowNegativeForecast = false;
	/**
	 * Its updateSetting result is passed to saveOptions when a time ID view is saved; while null,
	 * false is passed.
	 */
	private AccumulationDialog accDialog;
	/**
	 * Set by the first constructor; stays -1 when the data specification constructor is used.
	 */
	private int group = -1;
	/**
	 * Running count of selected model families, ESM, UCM and one or two for ARIMAX depending on
	 * Identify, which decides whether the combine option is offered; enableDisableCombineOption
	 * clamps it at 0.
	 */
	private int numberOfModels;
	/**
	 * True while a catalog text field has focus; doDefaultButtonAction then does nothing, so Enter
	 * is handled by the field's own CatalogListener.
	 */
	private boolean editingTextField = false;
	/**
	 * Insets for column-0 labels and column-1 controls: a 9 px left gap, 6 px below, and 3 px to
	 * the right of labels.
	 */
	private Insets label_insets = new Insets(0, 9, 6, 3);
	private Insets comp_insets = new Insets(0, 9, 6, 0);

	/**
	 * Built only in the first constructor when a data specification exists, and given that
	 * specification's format only when it is a SASDateTimeFormat; every start and end date field
	 * shares it.
	 */
	private DateFormatter dateFormat;

	/**
	 * Creates a new instance of PSView. This is the view that is used when there is a
	 * reference to the ForecastingProjectHolder. When the reference is available, along
	 * with the group defined by the enum, some of the components are initialized using
	 * the references.
	 * 
	 * @param group
	 *            one of the enum groups representing a group of properties
	 * @param project
	 *            the holder for the current project
	 */
	public PSView(int group, ForecastingProjectHolder project, ForecastingSessionHolder session, boolean isNewProject) {
		// Codes below LOWER_LIMIT fall back to the full settings view; codes from LOWER_LIMIT
		// upward are kept as given.
		if (group < LOWER_LIMIT)
			group = FORECASTING_SETTINGS;
		numberOfModels = 0;
		try {
			this.project = project;
			this.isNewProject = isNewProject;
			// The data specification may be null; then no interval is remembered and dateFormat
			// stays null.
			this.dataSpec = project.getDataSpecificationHolder();
			if (this.dataSpec != null) {

				SASFormat format = dataSpec.getDateTimeFormat();

				TimeID tid = dataSpec.getTimeID();
				// updating the current time interval for the TimeID tab
				if (tid != null) {
					TimeInterval interval = tid.getTimeInterval();
					if (interval != null) {
						// Remembered so cancelTimeIdSettings can put the interval back; an interval
						// whose name cannot be built leaves nothing to put back.
						try {
							current_time_interval = interval.getName();
						} catch (TimeIntervalException e) {
							current_time_interval = null;
						}
					}
				}
				// When the format is not a SASDateTimeFormat the formatter keeps DateFormatter's
				// default date format.
				if (dateFormat == null) {
					dateFormat = new DateFormatter();
					if (format != null && format instanceof SASDateTimeFormat)
						dateFormat.setFormat(format);
				}
			}
			this.group = group;
			// A time ID view shows no information heading; other groups, including the composite
			// ones, show it for existing projects.
			shouldShowInformationHeading = group != TIME_ID_PANEL;
			this.session = session;
			// creating the PSModel instance
			if (group == TIME_ID_PANEL || group == NEW_PROJECT_WIZARD) {
				model = new PSModel(isNewProject, this.project, group);
			} else {
				model = new PSModel(isNewProject, this.project);
			}
			componentToPS = new HashMap();
			psToComponent = new HashMap();
			projectWizardTimeID = false;
			// The class loader must be set before createMainPanel, which loads the warning and
			// information icons through it.
			classLoader = this.getClass().getClassLoader();
			createMainPanel(group);
			// mainPanel exists only after createMainPanel, so the model's default action source is
			// set afterwards.
			model.setActionSource(mainPanel);
			// we only need to register listeners if there will be a JList of
			// groups on the left side since this is used to listen to which
			// group is selected
			if (groupList != null) {
				registerListeners();
			}
			// OK and Cancel exist only when createMainPanel added the button panel;
			// registerButtonListeners skips missing buttons.
			registerButtonListeners();
		} catch (ForecastingException ex) {
			model.popupMesssageDialog(ex);
		}
	}

	public PSView(int group, ForecastingProjectHolder project, ForecastingSessionHolder session) {
		// Defaults isNewProject to false, that is, editing an existing project.
		this(group, project, session, false);
	}

	/**
	 * Creates a new instance of PSView from a data specification holder.
	 * 
	 * @param group
	 * @param dataSpecHolder
	 * @param isNewProject
	 */
	public PSView(int group, DataSpecificationHolder dataSpecHolder, boolean isNewProject) {
		if (group == RECONCILIATION_PANEL) {
			projectWizardTimeID = false;
		}
		numberOfModels = 0;
		// project and session stay null in this form, so getCustomIntervalsCollection reaches
		// custom intervals through the data specification's forecasting session, and group keeps
		// its default of -1.
		this.dataSpec = dataSpecHolder;
		this.model = new PSModel(isNewProject, dataSpecHolder);
		this.isNewProject = isNewProject;
		componentToPS = new HashMap();
		psToComponent = new HashMap();
		classLoader = this.getClass().getClassLoader();
		createMainPanel(group);
		model.setActionSource(mainPanel);
		// Strips the etched border and outer margin that createMainPanel applied, so the panels
		// sit flush in the container that hosts them.
		mainPropertyPanel.setBorder(null);
		mainPanel.setBorder(null);
		// registerListeners is not called here, so no group-list card switching is wired in this
		// form.
		registerButtonListeners();
	}

	/**
	 * This method will create the main view for this class. If the group is Data
	 * Preparation only the property panel will be created. If the group is Forecasting
	 * Settings, Project Structure, the New Project Wizard or Project Options, a JList
	 * inside a JScrollPane is placed on the left side of the property panel. The JList
	 * contains a list of all the property groups that are available in the property
	 * panel. If the group is Project Structure a JLabel will be created that displays a
	 * warning message.
	 * 
	 * @param group
	 */
	private void createMainPanel(int group) {
		// A time ID view is just the single built panel, with no group list, card layout or
		// buttons; mainPropertyPanel stays null in that case.
		if (group == TIME_ID_PANEL) {
			Object[] propertyPanels = createPropertyPanels(group);
			mainPanel = (JPanel) propertyPanels[0];
			return;
		}

		mainPanel = new JPanel(new BorderLayout(10, 10));
		int margin = 9;
		mainPanel.setBorder(new EmptyBorder(margin, margin, margin, margin));
		JScrollPane scrollPane = null;

		// Project Structure adds a warning banner above the list and the cards.
		if (group == PROJECT_STRUCTURE) {
			JPanel warningPanel = new JPanel(new BorderLayout());
			JLabel warningLabel = new JLabel(rb.getString(rbPrefix
					+ "WarningMessage" + rbSuffix));
			Icon warningIcon = new ImageIcon(classLoader
					.getResource("images/MessageWarning_16.gif"));
			warningLabel.setIcon(warningIcon);
			warningLabel.setIconTextGap(10);
			warningLabel.setHorizontalTextPosition(SwingConstants.TRAILING);
			warningPanel.add(warningLabel, BorderLayout.WEST);
			mainPanel.add(warningPanel, BorderLayout.NORTH);
		}
		if (group == FORECASTING_SETTINGS || group == PROJECT_STRUCTURE
				|| group == NEW_PROJECT_WIZARD || group == PROJECT_OPTIONS) {

			// Raw group names come from the model; getLocalisedGroupNames picks and translates a
			// subset in display order, and ListManager receives both arrays to render each row.
			String[] names = model.getGroupNames();
			String[] retNames = getLocalisedGroupNames(names, group);
			groupList = new JList(retNames);
			groupList
					.setCellRenderer(new ListManager(names, group,
							retNames.length));
			// Vertical scrolling is never offered; a horizontal bar appears only when a name is
			// too wide.
			scrollPane = new JScrollPane(groupList,
					JScrollPane.VERTICAL_SCROLLBAR_NEVER,
					JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

			mainPanel.add(scrollPane, BorderLayout.WEST);
			// set the default selected value
			if (groupList.getSelectedIndex() == -1
					&& groupList.getModel().getSize() > 0) {
				// Selecting index 0 here fires nothing yet because the selection listener is
				// registered later, in the constructor; CardLayout shows its first card by default
				// anyway.
				groupList.setSelectedIndex(0);
			}
		}
		Object[] propertyPanels = createPropertyPanels(group);
		cardLayout = new CardLayout();
		mainPropertyPanel = new JPanel(cardLayout);
		mainPropertyPanel.setBorder(BorderFactory
				.createEtchedBorder(EtchedBorder.LOWERED));

		// used by the local JList to show the appropriate panel depending on
		// what the user clicks on
		for (int i = 0; i < propertyPanels.length; i++) {
			// Cards are named by position, 0, 1, 2 and so on, so list index i shows card i; list
			// labels and createPropertyPanels must use the same order.
			mainPropertyPanel.add((JPanel) propertyPanels[i],
					Integer.toString(i));
		}
		if (group == RECONCILIATION_PANEL && !isNewProject) {
		}

		mainPanel.add(mainPropertyPanel, BorderLayout.CENTER);

		// Add buttons
		if (!isNewProject || group == NEW_PROJECT_WIZARD) {
			// Buttons appear when editing an existing project or in the new project wizard.
			JPanel buttonPanel = createButtonPanel();
			mainPanel.add(buttonPanel, BorderLayout.SOUTH);
		}

		if (group == RECONCILIATION_PANEL && !isNewProject) {
		}
	}

	private String[] getLocalisedGroupNames(String[] names, int group) {
		String[] retNames = null;

		// Labels are picked from the model's names by fixed index; for Project Structure, names 5
		// to 8 are the same numbers that the dataset, hierarchy, time ID and dependent variable
		// panel creators pass to getPSGroup, built in that order.
		if (group == PROJECT_STRUCTURE) {
			retNames = new String[4];
			retNames[0] = Util.getLabelWithoutMnemonic(rb.getString(rbPrefix
					+ names[5] + rbSuffix));
			retNames[1] = Util.getLabelWithoutMnemonic(rb.getString(rbPrefix
					+ names[6] + rbSuffix));
			retNames[2] = Util.getLabelWithoutMnemonic(rb.getString(rbPrefix
					+ names[7] + rbSuffix));
			retNames[3] = Util.getLabelWithoutMnemonic(rb.getString(rbPrefix
					+ names[8] + rbSuffix));
		} else if (group == FORECASTING_SETTINGS
				|| group == NEW_PROJECT_WIZARD) {
			// The eighth label, from names[4], exists only when the data specification has a
			// hierarchy, matching the optional reconciliation card; a lookup failure is printed
			// and treated as no hierarchy.
			retNames = null;
			try {
				if (dataSpec.isHierarchyPresent()) {
					retNames = new String[8];
					retNames[7] = Util
							.getLabelWithoutMnemonic(rb.getString(rbPrefix
									+ names[4] + rbSuffix));
				} else
					retNames = new String[7];
			} catch (DataSpecificationException e) {
				e.printStackTrace();
				retNames = new String[7];
			}
			// Display order uses names 7, 0, 1, 2, 9, 3 and 10, the same numbers that the time ID,
			// data preparation, diagnostics, model generation, model selection, forecast and
			// combined model creators pass to getPSGroup.
			retNames[0] = Util.getLabelWithoutMnemonic(rb.getString(rbPrefix
					+ names[7] + rbSuffix));
			retNames[1] = Util.getLabelWithoutMnemonic(rb.getString(rbPrefix
					+ names[0] + rbSuffix));
			retNames[2] = Util.getLabelWithoutMnemonic(rb.getString(rbPrefix
					+ names[1] + rbSuffix));
			retNames[3] = Util.getLabelWithoutMnemonic(rb.getString(rbPrefix
					+ names[2] + rbSuffix));
			retNames[4] = Util.getLabelWithoutMnemonic(rb.getString(rbPrefix
					+ names[9] + rbSuffix));
			retNames[5] = Util.getLabelWithoutMnemonic(rb.getString(rbPrefix
					+ names[3] + rbSuffix));
			retNames[6] = Util.getLabelWithoutMnemonic(rb.getString(rbPrefix
					+ names[10] + rbSuffix));
		} else if (group == PROJECT_OPTIONS) {
			// Project Options shows four labels, taken from names 7, 1, 2 and 9.
			retNames = new String[4];
			retNames[0] = Util.getLabelWithoutMnemonic(rb.getString(rbPrefix
					+ names[7] + rbSuffix));
			retNames[1] = Util.getLabelWithoutMnemonic(rb.getString(rbPrefix
					+ names[1] + rbSuffix));
			retNames[2] = Util.getLabelWithoutMnemonic(rb.getString(rbPrefix
					+ names[2] + rbSuffix));
			retNames[3] = Util.getLabelWithoutMnemonic(rb.getString(rbPrefix
					+ names[9] + rbSuffix));
		}
		// Other codes give null; createMainPanel calls this only for the four composite codes.
		return retNames;
	}

	private JPanel createButtonPanel() {
		// Layout: a separator on top, a 12 px strut, then OK, Cancel and Help in a horizontal
		// ButtonLayout with 6 px gaps.
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(new JSeparator(), BorderLayout.NORTH);

		// Add a panel for the buttons
		ButtonLayout buttonLayout = new ButtonLayout();
		buttonLayout.setOrientation(SwingConstants.HORIZONTAL);
		buttonLayout.setAnchor(3);
		buttonLayout.setHgap(6);
		JPanel buttonPanel = new JPanel(buttonLayout);
		okButton = new JButton(rb.getString(rbPrefix + "OKButtonText" + rbSuffix));
		okButton.setEnabled(true);
		buttonPanel.add(okButton);

		cancelButton = new JButton(rb.getString(rbPrefix
				+ "CancelButtonText" + rbSuffix));
		cancelButton.setEnabled(true);
		buttonPanel.add(cancelButton);

		helpButton = new JButton();
		String help = rb.getString(rbPrefix + "HelpButtonText" + rbSuffix);
		helpButton.setText(Util.getLabelWithoutMnemonic(help));
		helpButton.setMnemonic(Util.getDisplayedMnemonic(help));
		// Without a help broker the Help button stays visible but disabled; with one, the button
		// and the panel's help key start on the time ID topic, and the list selection listener
		// retargets both per card.
		HelpBroker hb = ForecastStudioHelp.getHelpBroker();
		if (hb != null) {
			helpButton.setEnabled(true);
			hb.enableHelpOnButton(helpButton, "fsapp_projoptionstimeid", null);
			hb.enableHelpKey(mainPanel, "fsapp_projoptionstimeid", null);
		} else {
			helpButton.setEnabled(false);
		}
		buttonPanel.add(helpButton);

		panel.add(Box.createVerticalStrut(12), BorderLayout.CENTER);
		panel.add(buttonPanel, BorderLayout.SOUTH);
		return panel;
	}

	private void registerButtonListeners() {
		if (okButton != null) {
			// An OK press while deleteOverridesMessageShown is set only clears the flag, so a
			// second press is needed to save. The dialog is disposed before saveSettings runs, and
			// the cast requires the view to sit inside a JDialog.
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					// deleteOverridesMessageShown is true while the delete
					// overrides warning message is shown
					boolean validExternalModel = validExternalModel();
					if (validExternalModel && !deleteOverridesMessageShown) {
						final JDialog dialog = (JDialog) SwingUtilities
								.getWindowAncestor((Component) ae.getSource());
						dialog.dispose();
						saveSettings();
					} else {
						deleteOverridesMessageShown = false;
					}
				}
			});
		}

		if (cancelButton != null) {
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					// Only the Interval option is rolled back, before the dialog closes.
					cancelTimeIdSettings();
					final JDialog dialog = (JDialog) SwingUtilities
							.getWindowAncestor((Component) ae.getSource());
					dialog.dispose();
				}
			});
		}
	}

	public TimeID getTimeID() {
		return model.getTimeID();
	}

	public boolean saveProcedureSettings() {
		return model.saveProcedureSettings();
	}

	private boolean validExternalModel() {
		// An enabled model-list field must not be empty; a disabled field, as when its catalog
		// check box is unticked, passes this test.
		if (tfModelList != null && tfModelList.isEnabled()
				&& tfModelList.getText().equals("")) {
			final JDialog dialog = (JDialog) SwingUtilities
					.getWindowAncestor(getViewComponent());

			GenericOptionPane.showMessageDialog(dialog, rb
					.getString(rbPrefix + "EmptyModelSelectionListMessage"
							+ rbSuffix), rb.getString(rbPrefix
							+ "ApplicationTitle" + rbSuffix),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if (tfModelList != null) {

			// to run for invalid contents.
			CatalogListener mylistener = (CatalogListener) tfModelList
					.getActionListeners()[0]; // manual firing.
			// The field's only ActionListener is the CatalogListener added when it was built, so
			// index 0 reaches it; doCheck validates the three-part name and may untick the option.
			if (mylistener.doCheck() == false) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Tells whether the time interval is to be set by hand: on the time ID panel
	 * of a data specification, unless the user chose to select another variable.
	 */
	public boolean timeIntervalManuallySet() {
		// True when no wizard radio buttons were built, and otherwise only when the manual button
		// is selected.
		return manual == null || manual.isSelected();
	}

	public boolean saveSettings() {
		// A failed start-date check on the time ID view blocks exactly one save and clears the
		// flag: after an invalid date loses focus, the first OK returns false and the second goes
		// on to saveSettings(true).
		if (group == TIME_ID_PANEL) {
			if (!isStartDateValid) {
				isStartDateValid = true;
				return false;
			}
		}
		return saveSettings(true);
	}

	/*
	 * Saves the settings of this view, including the reconciliation and combined model
	 * settings.
	 */
	public boolean saveSettings(boolean shouldValidate) {
		boolean ret = false;
		// validate model name.
		boolean validExternalModel = validExternalModel();
		// The model-list check runs first and can stop the save before anything is written or the
		// busy indicator is shown.
		if (validExternalModel == false) {
			return false;
		}

		BusyStateIndicator.setBusy(true);
		try {
			// Composite and single-group views save through saveTimeIDOptionsCompulsorily; the
			// time ID view saves through saveOptions, passing the accumulation dialog's
			// updateSetting result when that dialog exists.
			if (group != TIME_ID_PANEL) {
				ret = model.saveTimeIDOptionsCompulsorily(shouldValidate);
			} else {
				if (accDialog != null) {
					ret = model.saveOptions(accDialog.updateSetting());
				} else {
					ret = model.saveOptions(false);
				}
			}
		} catch (IntervalDetectionException ide) {
			// Interval detection errors and other forecasting errors set the result to false;
			// dialogs appear only when shouldValidate is true, so saveSettings(false) fails
			// silently.
			ret = false;
			if (shouldValidate == true) {
				GenericOptionPane.showErrorDialog(ide.getLocalizedMessage(), rb
						.getString("Property.errorDialog.title.txt"), null);
			}

		} catch (ForecastingException e) {
			ret = false;
			if (shouldValidate == true)
				model.popupMesssageDialog(e);
		}
		try {
			// Reconciliation settings are saved even when the option save failed, but only with a
			// hierarchy present, outside the time ID view, and when the panel reports a change.
			if (reconcileHierarchyPanel != null
					&& dataSpec.isHierarchyPresent() && group != TIME_ID_PANEL) {
				if (reconcileHierarchyPanel.isReconciliationSettingsUpdated()) {
					reconcileHierarchyPanel.saveSettings();
				}
			}
		} catch (ForecastingProjectException e) {
			BusyStateIndicator.setBusy(false);
			model.popupMesssageDialog(e);
		} catch (DataSpecificationException e) {
			BusyStateIndicator.setBusy(false);
			model.popupMesssageDialog(e);
		}

		try {
			// Combined-model settings follow the same pattern, independent of the option save
			// result.
			if (combinedModelPanel != null
					&& combinedModelPanel.isCombinedModelSettingUpdated()) {
				combinedModelPanel.saveSettings();
			}
		} catch (ForecastingProjectException e) {
			BusyStateIndicator.setBusy(false);
			if (!ApplicationErrorHandler.handleException(e))
				GenericOptionPane.showErrorDialog(e.getLocalizedMessage(), rb
						.getString("Property.errorDialog.title.txt"), e);
		}

		// resyncing when the project is an existing project that has already
		// been created
		if (ret) {
			// Resynchronisation and the project event happen only after a successful save of an
			// existing project outside the wizard.
			if (!isNewProject && group != NEW_PROJECT_WIZARD) {
				try {

					// Task code 125 skips the progress message and the event; any other code shows
					// the progress bar, resynchronises when the model asks for it, and fires an
					// event.
					int taskToRun = model.getTaskToRun();
					if (taskToRun != 125) {
						BusyStateIndicator.setBusy(false);
						BusyStateIndicator
								.setBusy(
										true,
										rb
												.getString("PSView.progressBar.message.txt"),
										rb.getString("PSView.progressBar.title"));
					}
					if (model.shouldResynch()) {
						model.resynch();
					}
					if (taskToRun != 125) {
						ProjectEvent event;
						// Event number by task: 100, 110 or 102 give createDomainEvent(3), 121
						// gives 9, anything else gives 2; for example task 110 fires event 3.
						if ((taskToRun == 100)
								|| (taskToRun == 110)
								|| (taskToRun == 102)) {
							event = project
									.createDomainEvent(3);
						} else if (taskToRun == 121) {
							event = project
									.createDomainEvent(9);
						} else {
							event = project
									.createDomainEvent(2);
						}
						event.fire();
						BusyStateIndicator.setBusy(false);
					}
				} catch (ForecastingException e) {
					BusyStateIndicator.setBusy(false);
					model.popupMesssageDialog(e);
				} finally {
					// The finally block and the last call both clear the busy indicator, so the
					// method always returns with it off once setBusy(true) has run.
					BusyStateIndicator.setBusy(false);
				}
			}
		}

		BusyStateIndicator.setBusy(false);
		return ret;
	}

	/**
	 * Registers listeners for particular components in this view.
	 */
	private void registerListeners() {
		// Card switching relies on cards being named by list index; the help topic is retargeted
		// for indexes 0 to 7, and any other index keeps the previous topic.
		groupList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent arg0) {
				cardLayout.show(mainPropertyPanel, Integer
						.toString(groupList.getSelectedIndex()));

				int i = groupList.getSelectedIndex();
				HelpBroker hb = ForecastStudioHelp.getHelpBroker();
				if (hb != null) {
					helpButton.setEnabled(true);

					switch (i) {
					case 0:
						hb.enableHelpOnButton(helpButton,
								"fsapp_projoptionstimeid", null);
						hb
								.enableHelpKey(mainPanel,
										"fsapp_projoptionstimeid", null);
						break;
					case 1:
						hb.enableHelpOnButton(helpButton,
								"fsapp_projoptionsdataprep", null);
						hb.enableHelpKey(mainPanel,
								"fsapp_projoptionsdataprep", null);
						break;
					case 2:
						hb.enableHelpOnButton(helpButton,
								"fsapp_projoptionsdiagnose", null);
						hb.enableHelpKey(mainPanel, "fsapp_projoptionsdiagnose",
								null);
						break;

					case 3:
						hb.enableHelpOnButton(helpButton,
								"fsapp_projoptionsmodelsgen", null);
						hb.enableHelpKey(mainPanel,
								"fsapp_projoptionsmodelsgen", null);
						break;
					case 4:
						hb.enableHelpOnButton(helpButton,
								"fsapp_projoptionsselect", null);
						hb.enableHelpKey(mainPanel, "fsapp_projoptionsselect",
								null);
						break;
					case 5:
						hb.enableHelpOnButton(helpButton,
								"fsapp_projoptionsforecast", null);
						hb.enableHelpKey(mainPanel,
								"fsapp_projoptionsforecast", null);
						break;
					case 6:
						hb.enableHelpOnButton(helpButton,
								"fsapp_projoptionscombine", null);
						hb.enableHelpKey(mainPanel, "fsapp_projoptionscombine",
								null);
						break;
					case 7:
						hb.enableHelpOnButton(helpButton,
								"fsapp_projoptionsreconcile", null);
						hb.enableHelpKey(mainPanel,
								"fsapp_projoptionsreconcile", null);
						break;
					}

				} else
					helpButton.setEnabled(false);

				// Index 6 is the combined model card in the full settings order; arriving there
				// re-applies the combine option's state from numberOfModels, on only with two or
				// more models.
				if (i == 6) {
					if (numberOfModels <= 1) {
						if (combinedModelPanel != null)
							combinedModelPanel.enableUseCombineOption(false);
					} else if (numberOfModels > 1) {
						if (combinedModelPanel != null)
							combinedModelPanel.enableUseCombineOption(true);
					}
				}

			}
		});
		// Alt shortcuts select a card by fixed index; Alt+R selects index 7 only when a hierarchy
		// exists, because only then is there a reconciliation card, and lookup errors are printed
		// and ignored.
		groupList.addKeyListener(new KeyAdapter() {

			@Override
			public void keyPressed(KeyEvent e) {
				if (e.isAltDown()) {
					switch (e.getKeyCode()) {
					case (KeyEvent.VK_D):
						groupList.setSelectedIndex(2);
						break;
					case (KeyEvent.VK_F):
						groupList.setSelectedIndex(5);
						break;
					case (KeyEvent.VK_M):
						groupList.setSelectedIndex(3);
						break;
					case (KeyEvent.VK_P):
						groupList.setSelectedIndex(1);
						break;
					case (KeyEvent.VK_R):
						try {
							if (dataSpec.isHierarchyPresent()) {
								groupList.setSelectedIndex(7);
							}
						} catch (DataSpecificationException e1) {
							e1.printStackTrace();
						}
						break;
					case (KeyEvent.VK_S):
						groupList.setSelectedIndex(4);
						break;
					case (KeyEvent.VK_T):
						groupList.setSelectedIndex(0);
						break;

					}
				}
			}

		});

	}

	@Override
	public Component getViewComponent() {
		// For existing projects each call re-applies the permission: enable, false until
		// updateUserContext sets it, decides whether the cards are usable. ComboListener and
		// doPostUpdateAction call this to find the window, so the state is refreshed often.
		if (!isNewProject) {
			if (enable) {
				DisabledPanel.enable(mainPropertyPanel);
				if (reconcileHierarchyPanel != null) {
					try {
						// When enabled, the reconciliation panel also receives the
						// RECONCILE_FORECASTS permission; a session error leaves it unchanged.
						UserContext userContext = session.getUserDescription();
						reconcileHierarchyPanel.updateUserContext(userContext.actions
								.get(UserAction.RECONCILE_FORECASTS));
					} catch (ForecastingSessionException e) {

					}
				}
			} else {
				DisabledPanel.disable(mainPropertyPanel);

			}
		}
		return mainPanel;
	}

	@Override
	protected void doCustomSetEditable() {
	}

	/**
	 * Creates a list of JPanels to be used as the horizontal card for a CardLayout. The
	 * group that determines which JPanels are created and added to the array. Depending
	 * on the group, one, more than one, or all of the JPanels are added.
	 * 
	 * @param group
	 *            used to determine which of the property panels will be added to the
	 *            Object array that is returned by the method.
	 * 
	 */
	private Object[] createPropertyPanels(int group) {
		// The order here defines card names and must match getLocalisedGroupNames and the help and
		// shortcut indexes in registerListeners. Any code without a case yields an empty array.
		List panels = new ArrayList();
		switch (group) {
		case PROJECT_OPTIONS:
			panels.add(createDiagnosticsPanel());
			panels.add(createModelsPanel());
			panels.add(createModelSelectionPanel());
			panels.add(createForecastsPanel());
			break;
		// New Project Wizard and Project Settings need to have the same
		// functionality and therefore have been grouped together
		case NEW_PROJECT_WIZARD:
		case FORECASTING_SETTINGS:
			panels.add(createTimeIDPanel());
			panels.add(createDataPreparationPanel());
			panels.add(createDiagnosticsPanel());
			panels.add(createModelsPanel());
			panels.add(createModelSelectionPanel());
			panels.add(createForecastsPanel());
			panels.add(createCombinedModelPanel());
			// The reconciliation card is appended last and only with a hierarchy, so index 7
			// exists only then; a lookup error is printed and the card omitted.
			try {
				if (dataSpec.isHierarchyPresent()) {
					panels.add(createReconciliationPanel());
				}
			} catch (DataSpecificationException e) {
				e.printStackTrace();
			}
			break;

		case PROJECT_STRUCTURE:
			panels.add(createDatasetPanel());
			panels.add(createHierarchyPanel());
			panels.add(createTimeIDPanel());
			panels.add(createDependentVariablePanel());
			break;
		// Each single-group code equals the getPSGroup number of the panel it builds, for example
		// 3 builds the forecasts panel from getPSGroup(3).
		case 0:
			panels.add(createDataPreparationPanel());
			break;

		case 1:
			panels.add(createDiagnosticsPanel());
			break;

		case 2:
			panels.add(createModelsPanel());
			break;

		case 3:
			panels.add(createForecastsPanel());
			break;

		case 4:
			panels.add(createReconciliationPanel());
			break;

		case 5:
			panels.add(createDatasetPanel());
			break;
		case 6:
			panels.add(createHierarchyPanel());
			break;
		case 7:
			panels.add(createTimeIDPanel());
			break;
		case 8:
			panels.add(createDependentVariablePanel());
			break;
		case 9:
			panels.add(createModelSelectionPanel());
			break;
		}

		return panels.toArray();
	}

	/**
	 * Creates a JPanel with all the components associated to the Data Preparation group.
	 * 
	 * @return A JPanel containing the Data Preparation components
	 */
	private JPanel createDataPreparationPanel() {
		// Panel creators set groupName and reset rowCount and booleanParentSet before building,
		// because these shared fields carry layout state from one builder call to the next;
		// without the reset a panel would continue the previous panel's rows.
		JPanel panel = new JPanel(new BorderLayout());
		JPanel settingsMainPanel = new JPanel();
		groupName = 0;
		List settings = model.getPSGroup(0);
		rowCount = 0;
		booleanParentSet = false;
		createSettingPanels(settingsMainPanel, settings);
		// BorderLayout.NORTH keeps the settings at preferred height at the top of the card instead
		// of stretching them.
		panel.add(settingsMainPanel, BorderLayout.NORTH);
		return panel;
	}

	/**
	 * Creates a JPanel with all the components associated to the Time ID group.
	 * 
	 * @return A JPanel containing the Time ID components
	 */
	private JPanel createTimeIDPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		JPanel projectWizardPanel = null;
		JPanel iconPanel = null;
		JPanel settingsMainPanel = new JPanel();

		// Wizard variant: an error icon and message above two radio buttons; selecting another
		// variable disables the settings below and manual entry enables them, through
		// ComponentEnabler.
		if (projectWizardTimeID) {
			projectWizardPanel = new JPanel(new BorderLayout(12, 12));
			iconPanel = new JPanel(new BorderLayout());

			// Add message programmatically
			JPanel variablePanel = new JPanel(new BorderLayout());
			ImageIcon imageIcon = new ImageIcon(classLoader
					.getResource("images/listicons/MessageError_24.gif"));
			JLabel projWizardMessage = new JLabel(rb
					.getString(rbPrefix + "CouldNotDetectTimeIterval"
							+ rbSuffix), imageIcon, SwingConstants.LEADING);
			iconPanel.add(projWizardMessage, BorderLayout.NORTH);

			// Add Radio buttons
			anotherVariable = new JRadioButton(rb.getString(rbPrefix
					+ "SelectAnotherVariable" + rbSuffix));
			anotherVariable
					.addActionListener(new ComponentEnabler(false, settingsMainPanel));

			manual = new JRadioButton(rb.getString(rbPrefix
					+ "ManuallySetTimeID" + rbSuffix));
			manual.addActionListener(new ComponentEnabler(true,
					settingsMainPanel));
			// This local ButtonGroup shadows the group field inside the block.
			ButtonGroup group = new ButtonGroup();
			group.add(anotherVariable);
			group.add(manual);
			variablePanel.add(anotherVariable, BorderLayout.CENTER);
			variablePanel.add(manual, BorderLayout.SOUTH);
			projectWizardPanel.add(variablePanel, BorderLayout.CENTER);
			iconPanel.add(projectWizardPanel, BorderLayout.CENTER);
		}

		groupName = 7;
		List settings = model.getPSGroup(7);
		rowCount = 0;
		booleanParentSet = false;
		createSettingPanels(settingsMainPanel, settings);
		if (projectWizardTimeID) {
			projectWizardPanel.add(settingsMainPanel, BorderLayout.SOUTH);
			panel.add(iconPanel, BorderLayout.NORTH);
			// The click must come after createSettingPanels so ComponentEnabler has settings to
			// disable; the panel starts in the select-another-variable state.
			anotherVariable.doClick();
		} else {
			panel.add(settingsMainPanel, BorderLayout.NORTH);
		}
		return panel;
	}

	/**
	 * Creates a JPanel with all the components associated to the Diagnostics group.
	 * 
	 * @return A JPanel containing the Diagnostics components.
	 */
	private JPanel createDiagnosticsPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		JPanel settingsMainPanel = new JPanel();
		rowCount = 0;
		booleanParentSet = false;
		groupName = 1;
		List settings = model.getPSGroup(1);
		Iterator iter = settings.iterator();
		createSettingPanels(settingsMainPanel, settings);
		panel.add(settingsMainPanel, BorderLayout.NORTH);
		return panel;
	}

	private JPanel createModelSelectionPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		JPanel settingsMainPanel = new JPanel();
		rowCount = 0;
		booleanParentSet = false;

		groupName = 9;
		List settings = model.getPSGroup(9);
		createSettingPanels(settingsMainPanel, settings);
		panel.add(settingsMainPanel, BorderLayout.NORTH);
		return panel;
	}

	/**
	 * Creates a JPanel with all the components associated to the Forecasts group
	 * 
	 * @return A JPanel containing all the Forecasts components
	 */
	private JPanel createForecastsPanel() {
		// Forecasts, reconciliation and combined-model cards use a left-aligned FlowLayout with no
		// gaps, so their content keeps its preferred size in both directions.
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		panel.setBorder(BorderFactory.createEmptyBorder());
		JPanel settingsMainPanel = new JPanel();
		rowCount = 0;
		booleanParentSet = false;
		groupName = 3;
		List settings = model.getPSGroup(3);
		createSettingPanels(settingsMainPanel, settings);
		panel.add(settingsMainPanel);
		return panel;
	}

	/**
	 * Creates a JPanel with all the components associated to the Model Generation group.
	 * 
	 * @return A JPanel containing the Model Generation components.
	 */
	private JPanel createModelsPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		JPanel settingsMainPanel = new JPanel();
		rowCount = 0;
		booleanParentSet = false;
		groupName = 2;
		List settings = model.getPSGroup(2);
		createSettingPanels(settingsMainPanel, settings);
		panel.add(settingsMainPanel, BorderLayout.NORTH);
		return panel;
	}

	/**
	 * Creates a JPanel with all the components associated to the Reconciliation group.
	 * 
	 * @return A JPanel containing the Reconciliation components.
	 */
	private JPanel createReconciliationPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		panel.setBorder(BorderFactory.createEmptyBorder());
		JPanel settingsMainPanel = new JPanel();
		rowCount = 0;
		booleanParentSet = false;
		groupName = 4;
		List settings = model.getPSGroup(4);
		createSettingPanels(settingsMainPanel, settings);
		panel.add(settingsMainPanel);
		return panel;
	}

	private JPanel createCombinedModelPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		panel.setBorder(BorderFactory.createEmptyBorder());
		JPanel settingsMainPanel = new JPanel();
		rowCount = 0;
		booleanParentSet = false;
		groupName = 10;
		List settings = model.getPSGroup(10);
		createSettingPanels(settingsMainPanel, settings);
		panel.add(settingsMainPanel);
		return panel;
	}

	/**
	 * Creates a JPanel with all the components associated to the data set group.
	 * 
	 * @return A JPanel containing the data set components.
	 */
	private JPanel createDatasetPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		JPanel settingsMainPanel = new JPanel();
		rowCount = 0;
		booleanParentSet = false;
		List settings = model.getPSGroup(5);
		createSettingPanels(settingsMainPanel, settings);
		panel.add(settingsMainPanel, BorderLayout.NORTH);
		return panel;
	}

	/**
	 * Creates a JPanel with all the components associated to the Hierarchy group.
	 * 
	 * @return A JPanel containing the Hierarchy components.
	 */
	private JPanel createHierarchyPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		JPanel settingsMainPanel = new JPanel();
		rowCount = 0;
		booleanParentSet = false;
		List settings = model.getPSGroup(6);
		createSettingPanels(settingsMainPanel, settings);
		panel.add(settingsMainPanel, BorderLayout.NORTH);
		return panel;
	}

	/**
	 * Creates a JPanel with all the components associated to the Dependent Variable
	 * group.
	 * 
	 * @return A JPanel containing the Dependent Variable components.
	 */
	private JPanel createDependentVariablePanel() {
		JPanel panel = new JPanel(new BorderLayout());
		JPanel settingsMainPanel = new JPanel();
		rowCount = 0;
		booleanParentSet = false;
		List settings = model
				.getPSGroup(8);
		createSettingPanels(settingsMainPanel, settings);
		panel.add(settingsMainPanel, BorderLayout.NORTH);
		return panel;
	}

	/**
	 * This is a helper method that Iterates through all of the settings given and
	 * creates panels associated to each setting and adds it to the specified JPanel.
	 * This method is called by all the panels created in the createPropertyPanels
	 * method.
	 * 
	 * @param panel
	 *            JPanel that will contain all other panels associated to each
	 *            ProjectSetting of this group
	 * @param settings
	 *            a List that will contain all the ProjectOptions to be displayed as
	 *            components.
	 */
	private void createSettingPanels(JPanel panel, List settings) {
		// 9 px margins on top, bottom and right; the left gap comes from the insets each builder
		// uses.
		panel.setBorder(BorderFactory.createEmptyBorder(9, 0, 9, 9));
		// The heading is added only when editing an existing project outside a time ID view; it
		// takes the first rows and advances rowCount.
		if (!isNewProject && shouldShowInformationHeading)
			createComponentsForInformationText(panel);

		// The type codes in this switch must stay in step with doSetComponentValue,
		// doSetProjectOption and updateComponentFromOption, which cast the widget by the same
		// code; types without a case produce no widgets.
		Iterator iter = settings.iterator();
		while (iter.hasNext()) {
			ProjectOption option = (ProjectOption) iter.next();
			// dispatch on the setting type
			switch (option.getType()) {
			case 1:
			case 13:
			case 14:
				createComponentsForBooleanSetting(panel, option);
				break;
			case 4:
				createComponentsForIntegerSetting(panel, option);
				break;
			case 3:
				createComponentsForFloatSetting(panel, option);
				break;
			case 5:
				createComponentsForStringSetting(panel, option);
				break;
			case 9:
				createComponentsForWeekendSetting(panel, option);
				break;
			case 11:
				createComponentsForLabelSetting(panel, option);
				break;
			case 12:
				createComponentsForLabelValueSetting(panel, option);
				break;
			case 15:
				createComponentsForAccumulationSetting(panel, option);
				break;
			case 17:
				createComponentsForSeparatorSetting(panel, option);
				break;
			case 16:
				createComponentsForFormatSetting(panel, option);
				break;
			case 6:
				createComponentsForCatalogSetting(panel, option);
				break;
			case 8:
				createComponentsForDatetimeFixedSetting(panel, option);
				break;
			case 21:
				createComponentsForReconciliationSetting(panel, option);
				break;
			case 22:
				createComponentsForESMOnly(panel, option);
				break;
			case 23:
				createComponentsForCombinedModel(panel, option);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Creates components for information headings for the each of the panel.
	 * 
	 * @param panel
	 */
	private void createComponentsForInformationText(JPanel panel) {
		String labelTxt = null;
		JPanel infoPanel = new JPanel();
		JLabel label = null;
		int noOfRows = 0;
		// Groups 5, 6 and 8 have no case, so labelTxt stays null and the heading text is empty.
		switch (groupName) {
		case 0:
			labelTxt = rb.getString(rbPrefix + "DataPreparation.Information"
					+ rbSuffix);
			break;
		case 1:
			labelTxt = rb
					.getString(rbPrefix + "Diagnostics.Information" + rbSuffix);
			break;
		case 2:
			labelTxt = rb.getString(rbPrefix + "ModelGeneration.Information"
					+ rbSuffix);
			break;
		case 3:
			labelTxt = rb.getString(rbPrefix + "Forecast.Information"
					+ rbSuffix);
			break;
		case 4:
			labelTxt = rb.getString(rbPrefix + "Reconcilation.Information"
					+ rbSuffix);
			break;
		case 7:
			labelTxt = rb.getString(rbPrefix + "TimeId.Information" + rbSuffix);
			break;
		case 9:
			labelTxt = rb.getString(rbPrefix + "ModelSelection.Information"
					+ rbSuffix);
			break;
		case 10:
			labelTxt = rb.getString(rbPrefix + "CombinedModel.Information"
					+ rbSuffix);
			break;
		}

		Icon infoIcon = new ImageIcon(classLoader
				.getResource("images/datapreparation/MessageInform_16.gif"));
		label = new JLabel(" ");
		label.setIcon(infoIcon);
		label.setIconTextGap(5);
		// Inside the heading: icon in column 0, text in column 1 spanning two columns, separator
		// across four columns on the row below; the heading itself spans four columns of the
		// settings grid.
		GridBag
				.addTo(infoPanel, label, 0, 0, 1, 1, 0, 0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 0));
		GridBag.addTo(infoPanel, new JLabel(labelTxt), 1, 0, 2, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0));
		JSeparator separator = new JSeparator();
		GridBag.addTo(infoPanel, separator, 0, 1, 4, 1, 1, 0,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(6, 0, 0, 0));
		GridBag.addTo(panel, infoPanel, 0, rowCount, 4, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(0, 9, 3, 0));
		rowCount++;
		// Existing-project time ID panels get an extra caption row under the heading.
		if (groupName == 7 && !isNewProject) {
			GridBag.addTo(panel, new JLabel(rb.getString(rbPrefix
					+ "TimeID_LABEL" + rbSuffix)), 0, rowCount, 4, 1, 0, 0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
					label_insets);
			rowCount++;
		}
	}

	/**
	 * This method will create the components and corresponding labels. The comboBox is
	 * populated based on the ProjectSetting for the Interval setting. If the interval
	 * setting was not initially null, the current interval name will be selected. All
	 * other settings are populated from the constraints Map. The initial value of the
	 * JComboBox is kept by its ComboListener in order to use it later to verify if the
	 * value that the user changed was actually changed.
	 * 
	 * @param panel
	 * @param option
	 */
	private void createComponentsForStringSetting(JPanel panel,
			ProjectOption option) {
		JComboBox values;
		// The Identify option becomes three radio buttons whose action commands, BOTH, REG and
		// ARIMA, are the values doSetProjectOption sends to the model.
		if (option.getName().equals("Identify")) {
			String value = option.getValue().toString();
			// A preceding parent check box left its row open, so the radio buttons start on a
			// fresh row.
			if (booleanParentSet) {
				rowCount++;
				booleanParentSet = false;
			}
			boolean enable = option.isEnabled();
			identifyBoth = new JRadioButton(rb.getString(rbPrefix
					+ "Identify.BOTH" + rbSuffix), (value.equals("BOTH")));
			identifyBoth.setActionCommand("BOTH");
			identifyBoth.setEnabled(enable);
			identifyBoth.setBorder(new EmptyBorder(0, LEFT_INDENT, 0, 0));

			identifyReg = new JRadioButton(rb.getString(rbPrefix
					+ "Identify.REG" + rbSuffix), value.equals("REG"));
			identifyReg.setActionCommand("REG");
			identifyReg.setEnabled(enable);
			identifyReg.setBorder(new EmptyBorder(0, LEFT_INDENT, 0, 0));

			identifyArima = new JRadioButton(rb.getString(rbPrefix
					+ "Identify.ARIMA" + rbSuffix), (value.equals("ARIMA")));
			identifyArima.setActionCommand("ARIMA");
			identifyArima.setEnabled(enable);
			identifyArima.setBorder(new EmptyBorder(0, LEFT_INDENT, 0, 0));

			// Initial model count: an enabled BOTH adds 2, any other enabled value adds 1, a
			// disabled option adds nothing; for example an enabled REG adds 1.
			if (enable && value.equals("BOTH")) {
				numberOfModels += 2;
			} else if (enable) {
				numberOfModels++;
			}

			ButtonGroup group = new ButtonGroup();
			group.add(identifyBoth);
			group.add(identifyReg);
			group.add(identifyArima);

			componentToPS.put(identifyBoth, option);
			componentToPS.put(identifyReg, option);
			componentToPS.put(identifyArima, option);
			// Only a select event writes the option, but select and deselect both adjust
			// numberOfModels: switching from REG to BOTH gives -1 for REG and +2 for BOTH, a net
			// +1.
			identifyBoth.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					ProjectOption option = (ProjectOption) componentToPS.get(e
							.getSource());
					if (option != null) {
						if (e.getStateChange() == ItemEvent.SELECTED) {
							doSetProjectOption(option, e.getSource());
							numberOfModels = numberOfModels + 2;
						} else {
							numberOfModels = numberOfModels - 2;
						}
						enableDisableCombineOption();
					}
				}
			});
			identifyReg.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					ProjectOption option = (ProjectOption) componentToPS.get(e
							.getSource());
					if (option != null) {
						if (e.getStateChange() == ItemEvent.SELECTED) {
							doSetProjectOption(option, e.getSource());
							numberOfModels = numberOfModels + 1;
						} else {
							numberOfModels = numberOfModels - 1;
						}
						enableDisableCombineOption();
					}
				}
			});
			identifyArima.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					ProjectOption option = (ProjectOption) componentToPS.get(e
							.getSource());
					if (option != null) {
						if (e.getStateChange() == ItemEvent.SELECTED) {
							doSetProjectOption(option, e.getSource());
							numberOfModels = numberOfModels + 1;
						} else {
							numberOfModels = numberOfModels - 1;
						}
						enableDisableCombineOption();
					}
				}
			});

			GridBag.addTo(panel, identifyBoth, 0, rowCount++, 2, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(0, 5, 6, 0));
			GridBag.addTo(panel, identifyReg, 0, rowCount++, 2, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(0, 5, 6, 0));
			GridBag.addTo(panel, identifyArima, 0, rowCount++, 2, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(0, 5, 6, 0));
			return;
		}

		// Other string options get a label, or for TESTINPUTOption an enabling check box, in
		// column 0 and a combo box in column 1.
		JLabel label = new JLabel();
		Util.configureMnemonicForLabel(label, rb.getString(rbPrefix
				+ option.getName() + rbSuffix));
		JCheckBox checkBox = null;
		if (option.getName().equals("TESTINPUTOption")) {
			checkBox = new JCheckBox(rb.getString(rbPrefix + option.getName()
					+ parentSuffix + rbSuffix), option.isEnabled());
			componentToPS.put(checkBox, option);
			GridBag.addTo(panel, checkBox, 0, rowCount, 1, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(0, 5, 6, 0));
		} else {
			GridBag.addTo(panel, label, 0, rowCount, 1, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					label_insets);
		}
		boolean negativeForecast = false;
		Map constraintMap = null;
		Object[] stringValues = null;
		values = null;
		Object setValue = option.getValue();

		// Interval choices are the localized predefined names followed by the custom interval
		// names; stringValues holds them without the separator marker, and that list is what the
		// combo box receives.
		if (option != null && option.getName().compareTo("Interval") == 0) {
			List<String> interval_list = new ArrayList<String>();
			List<String> interval_list2 = new ArrayList<String>();
			String[] baseIntervals = PredefinedTimeInterval
					.getLocalizedPredefinedIntervalNames();
			for (String bi : baseIntervals) {
				interval_list.add(bi);
				interval_list2.add(bi);
			}

			interval_list.add(SeparatorComboBox.SEPARATOR);
			String[] customIntervals = getCustomIntervalsCollection()
					.getLocalizedCustomIntervalNames();
			for (String ci : customIntervals) {
				interval_list.add(ci);
				interval_list2.add(ci);
			}

			stringValues = interval_list2.toArray();
			values = new SeparatorComboBox(interval_list.toArray());
		} else {
			// With a constraint cross-reference the combo shows its keys, while the mapped values
			// are codes compared against LOG and NONE elsewhere.
			constraintMap = option.getConstraintXref();
			if (constraintMap != null) {
				stringValues = constraintMap.keySet().toArray();

				// When the project's DoNotAllowNegativeForecast procedure setting exists and is
				// disabled, keys mapped to LOG are dropped and a current LOG value is replaced by
				// the key mapped to NONE; a preferences error is printed and leaves the list
				// whole.
				if (option.getName().equals("TransformTypeOption")) {
					ProcedureSettings settings = null;
					// deal with allow -ve forecast
					try {
						settings = project.openProjectPreferences()
								.getProcedureSettings();
					} catch (ForecastingProjectException e) {
						e.printStackTrace();
					}
					if (settings != null) {
						ProcedureSetting s = settings
								.getProcedureSetting("DoNotAllowNegativeForecast");
						if (s != null) {
							if (s.isEnabled() == false) {
								negativeForecast = true;
							}
						}
					}

					if (negativeForecast == true) {
						ArrayList<String> transformOptions = new ArrayList<String>();
						for (Object o : stringValues) {
							if (o != null
									&& ((String) constraintMap.get(o))
											.equalsIgnoreCase("LOG") == false) {
								transformOptions.add((String) o);
							}
						}
						stringValues = transformOptions.toArray();
						if (((String) constraintMap.get(setValue))
								.equalsIgnoreCase("LOG") == true) {
							setValue = getKeyForValue(constraintMap, "NONE");
						}
					}
				}
			} else {
				StringOptionConstraint constraint = (StringOptionConstraint) option
						.getConstraint();
				stringValues = constraint.getValues().toArray();
			}
		}
		// setValue is matched by its toString; if no listed key equals it, the combo keeps its
		// first item selected.
		values = new JComboBox(stringValues);

		if (setValue != null) {
			values.setSelectedItem(setValue.toString());
		}

		// A disabled option disables the combo; an existing project's Variable is locked along
		// with its label; TrimMissOption is locked when the project is hierarchical and
		// reconciled.
		if (!option.isEnabled()) {
			values.setEnabled(false);
		} else if (option.getName().equals("Variable") && !isNewProject) {
			label.setEnabled(false);
			values.setEnabled(false);
		} else if (option.getName().equals("TrimMissOption")) {
			updateTrimMissOption(values, option);
		}
		label.setLabelFor(values);
		componentToPS.put(values, option);
		psToComponent.put(option, values);
		// The ComboListener records the initial selection so a refused change can be reverted to
		// it.
		values.addItemListener(new ComboListener(values.getSelectedItem()));

		label.setLabelFor(values);

		// Preferred width plus 100 px, for example 120 becomes 220, is used as preferred, minimum
		// and maximum size, so GridBag neither shrinks nor stretches the combo.
		Dimension size = new Dimension(values.getPreferredSize().width + 100,
				values.getPreferredSize().height);
		values.setPreferredSize(size);
		values.setMinimumSize(size);
		values.setMaximumSize(size);
		if (checkBox != null) {
			checkBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					ProjectOption option = (ProjectOption) componentToPS.get(ae
							.getSource());
					if (option != null) {
						doSetProjectOption(option, ae.getSource());
					}
				}
			});

		}

		GridBag.addTo(panel, values, 1, rowCount, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				comp_insets);
		// Glue in columns 2 and 3 with weight 1 takes the spare width, keeping the controls
		// left-aligned.
		GridBag
				.addTo(panel, Box.createHorizontalGlue(), 2, rowCount, 2, 1, 1,
						0);
		rowCount++;
	}

	// the trim option cannot be toggled when the project is hierarchical and
	// reconciled.
	private void updateTrimMissOption(JComboBox values, ProjectOption option) {
		// A lookup failure leaves the project treated as non-hierarchical, so the combo stays
		// usable; the option's enabled flag is written too, keeping the model in step with the
		// widget.
		boolean isHierarchicalProject = false;

		try {
			isHierarchicalProject = dataSpec.isHierarchyPresent()
					&& project.getReconciliationState();
		} catch (DataSpecificationException e) {
		} catch (ForecastingProjectException e) {
		}

		values.setEnabled(!isHierarchicalProject);
		option.setEnabled(!(isHierarchicalProject));
	}

	private Object getKeyForValue(Map map, Object value) {
		// Returns the first key whose mapped value equals NONE, or null when no entry does; the
		// callers all pass NONE.
		Set<Map.Entry<String, String>> eset = map.entrySet();
		Iterator<Map.Entry<String, String>> itr = eset.iterator();

		Map.Entry<String, String> me = null;
		while (itr.hasNext()) {
			me = itr.next();
			if (me.getValue().equals("NONE")) {
				return me.getKey();
			}
		}
		return null;
	}

	/**
	 * Creates a JCheckBox containing the name of the ProjectSetting and sets the checked
	 * status based on the setting's current value.
	 * 
	 * @param panel
	 * @param option
	 */
	private void createComponentsForBooleanSetting(JPanel panel,
			ProjectOption option) {
		// The tick reflects option.isEnabled; a ticked UseESMOption or UseUCMOption adds one to
		// numberOfModels.
		JCheckBox checkBox = new JCheckBox();
		Util.configureMnemonicForButton(checkBox, rb.getString(rbPrefix
				+ option.getName() + rbSuffix));
		if (option.isEnabled()) {
			checkBox.setSelected(true);

			if (option.getName().equals("UseESMOption")
					|| option.getName().equals("UseUCMOption")) {
				numberOfModels++;
			}
		}

		// A previous parent with dependents left its row open; move past it before placing this
		// check box.
		if (booleanParentSet) {
			rowCount++;
			booleanParentSet = false;
		}

		componentToPS.put(checkBox, option);
		psToComponent.put(option, checkBox);

		// manageNumberOfModels runs before the model is asked; if the model refuses,
		// doSetProjectOption unticks the box and calls it again, so a refused ESM tick takes the
		// count from 2 to 3 and back to 2.
		checkBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				ProjectOption option = (ProjectOption) componentToPS.get(ae
						.getSource());
				if (option != null) {
					manageNumberOfModels(option, ((JCheckBox) ae.getSource())
							.isSelected());
					doSetProjectOption(option, ae.getSource());

				}

			}
		});

		// CreateOutcomponentDataSet can be changed only for a new project.
		if (option.getName().equals("CreateOutcomponentDataSet")) {
			checkBox.setEnabled(isNewProject);
		}

		// A dependent option's extra setting value, when Boolean, decides whether its check box
		// can be used.
		if (option.isDependent()) {
			Object value = option.getExtraSettingValue();
			if (value != null && value instanceof Boolean) {
				boolean enabled = ((Boolean) value).booleanValue();
				checkBox.setEnabled(enabled);
			}
		}

		GridBag.addTo(panel, checkBox, 0, rowCount, 4, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 6, 0));

		// An option with dependents leaves rowCount unchanged and sets booleanParentSet, so the
		// next integer or float setting places its spinner on the same row without its own label.
		if (option.getDependents().size() == 0)
			rowCount++;
		else
			booleanParentSet = true;
	}

	/**
	 * This method will create the components (checkbox, label and spinner) according to
	 * the setting's constraint. If the setting does not have the isRequired or
	 * isDependent flags set to true, then the setting is optional. In that case, a
	 * JCheckBox will be created along with the JSpinner. The flag booleanParentSet is
	 * checked to see if the last ProjectOption was set as a parent. If so, no label is
	 * created for the setting.
	 * 
	 * @param panel
	 * @param option
	 */
	private void createComponentsForIntegerSetting(JPanel panel,
			ProjectOption option) {
		boolean indent = false;
		JCheckBox checkBox = null;
		JCheckBox backOptionBox = null;
		JLabel label = null;

		// Required or dependent settings get a label; other settings are optional and get an
		// enabling check box named with the Parent suffix, ticked from option.isEnabled. A
		// dependent setting is indented only when it starts its own row.
		if (option.isRequired() || option.isDependent()) {
			if (option.isDependent() && !booleanParentSet) {
				indent = true;
			}
		} else {
			indent = true;
			checkBox = new JCheckBox(rb.getString(rbPrefix + option.getName()
					+ parentSuffix + rbSuffix), option.isEnabled());
			componentToPS.put(checkBox, option);

			checkBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					ProjectOption option = (ProjectOption) componentToPS.get(ae
							.getSource());
					if (option != null) {
						doSetProjectOption(option, ae.getSource());
					}
				}
			});

			GridBag.addTo(panel, checkBox, 0, rowCount, 1, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(0, 5, 6, 0));
		}

		// No label is made when this spinner shares its parent check box's row.
		if (!booleanParentSet) {
			if (option.isRequired() || option.isDependent()) {
				label = new JLabel(Util.getLabelWithoutMnemonic(rb
						.getString(rbPrefix + option.getName() + rbSuffix)));

				if (indent)
					label.setBorder(new EmptyBorder(0, LEFT_INDENT, 0, 0));

				SpringUtilities.setPreferredHeight(label, label.getMinimumSize().height);
				
				label.setDisplayedMnemonic(Util.getDisplayedMnemonic(rb
						.getString(rbPrefix + option.getName() + rbSuffix)));

				GridBag.addTo(panel, label, 0, rowCount, 1, 1, 0, 0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 9, 6, 3));
			}
		}

		IntegerOptionConstraint constraint = (IntegerOptionConstraint) option
				.getConstraint();
		int value = 0;
		Object settingValue = option.getValue();

		if (settingValue != null && settingValue instanceof Integer) {
			value = ((Integer) settingValue).intValue();
		}

		// SpinnerNumberModel throws IllegalArgumentException unless min <= value <= max, so the
		// option's value, or 0 when it is not an Integer, must lie within the constraint; for
		// example min 1 with a missing value fails.
		SpinnerNumberModel model = new SpinnerNumberModel(new Integer(value),
				new Integer(constraint.getMin()), new Integer(constraint
						.getMax()), new Integer(constraint.getIncrement()));
		JSpinner spinner = new JSpinner(model);	
		
		if(label != null)
			label.setLabelFor(spinner);
		componentToPS.put(spinner, option);
		psToComponent.put(option, spinner);
		if (!option.isEnabled())
			spinner.setEnabled(false);

		if (backOptionBox != null) {
			backOptionBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					ProjectOption option = (ProjectOption) componentToPS.get(ae
							.getSource());
					if (option != null) {
						doSetProjectOption(option, ae.getSource());
					}
				}
			});
		}

		// The SpinnerReseter keeps the last accepted value and the optional check box;
		// doSetProjectOption receives it, not the spinner, as the component.
		spinner.addChangeListener(new SpinnerReseter(model, checkBox));
		// A JSpinner with a SpinnerNumberModel uses the default number editor, so getTextField
		// finds its field here.
		JTextField txt = getTextField(spinner);
		txt.setColumns(3);
		// Maximum size is pinned to the minimum, keeping the 3-column field compact.
		Dimension size = spinner.getMaximumSize();
		size.setSize(spinner.getMinimumSize().getWidth(), spinner
				.getMinimumSize().getHeight());
		spinner.setMaximumSize(size);

		SpringUtilities.setPreferredHeight(spinner, spinner.getMinimumSize().height);
		SpringUtilities.setPreferredWidth(spinner, spinner.getMinimumSize().width);
		
		GridBag.addTo(panel, spinner, 1, rowCount, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 9, 6, 0));
		// Without a visible label, an unplaced label read from the AccessibleDescription key is
		// linked to the field.
		if (label != null){
			label.setLabelFor(txt);
		}
		else{
			JLabel accLabel = new JLabel(rb
					.getString(rbPrefix+ option.getName() + rbAccessibleSuffix));
			accLabel.setLabelFor(txt);
		}
		// The shared row is used up; the next setting starts fresh.
		if (booleanParentSet)
			booleanParentSet = false;
		GridBag.addTo(panel, Box.createHorizontalGlue(), 2, rowCount, 2, 1, 0,
				0);

		rowCount++;

	}

	public JFormattedTextField getTextField(JSpinner spinner) {
		JComponent editor = spinner.getEditor();
		if (editor instanceof JSpinner.DefaultEditor) {
			return ((JSpinner.DefaultEditor) editor).getTextField();
		} else {
			return null;
		}
	}

	/**
	 * This method will create the components (checkbox, label and spinner) according to
	 * the setting's constraint. If the setting does not have the isRequired or
	 * isDependent flags set to true, then the setting is optional. In that case, a
	 * JCheckBox will be created along with the JSpinner. The flag booleanParentSet is
	 * checked to see if the last ProjectOption was set as a parent. If so, no label is
	 * created for the setting.
	 * 
	 * @param panel
	 * @param option
	 */
	private void createComponentsForFloatSetting(JPanel panel,
			ProjectOption option) {
		// Same layout rules as the integer builder; the spinner starts from the option's Float
		// value, or 0 when it is not a Float, within the constraint's bounds.
		boolean indent = false;
		JCheckBox checkBox = null;
		JLabel label = null;

		if (option.isRequired() || option.isDependent()) {
			if (option.isDependent() && booleanParentSet == false) {
				indent = true;
			}
		} else {
			indent = true;
			checkBox = new JCheckBox(rb.getString(rbPrefix + option.getName()
					+ parentSuffix + rbSuffix), option.isEnabled());
			componentToPS.put(checkBox, option);

			checkBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					ProjectOption option = (ProjectOption) componentToPS.get(ae
							.getSource());
					if (option != null) {
						doSetProjectOption(option, ae.getSource());
					}
				}
			});

			GridBag.addTo(panel, checkBox, 0, rowCount, 1, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(0, 5, 6, 0));
		}

		if (!booleanParentSet) {
			if (option.isRequired() || option.isDependent()) {
				label = new JLabel(rb.getString(rbPrefix + option.getName()
						+ rbSuffix));

				if (indent) {
					label.setBorder(new EmptyBorder(0, LEFT_INDENT, 0, 0));
				}

				SpringUtilities
						.setPreferredHeight(label, label.getMinimumSize().height);
				GridBag.addTo(panel, label, 0, rowCount, 1, 1, 0, 0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						label_insets);
			}
		}

		FloatOptionConstraint constraint = (FloatOptionConstraint) option
				.getConstraint();
		float value = 0;
		Object settingValue = option.getValue();
		if (settingValue != null && settingValue instanceof Float) {
			value = ((Float) settingValue).floatValue();
		}

		SpinnerNumberModel model = new SpinnerNumberModel(value, constraint
				.getMin(), constraint.getMax(), constraint.getIncrement());
		JSpinner spinner = new JSpinner(model);

		componentToPS.put(spinner, option);
		psToComponent.put(option, spinner);
		if (!option.isEnabled())
			spinner.setEnabled(option.isEnabled());

		spinner.addChangeListener(new SpinnerReseter(model, checkBox));
		JTextField txt = getTextField(spinner);
		txt.setColumns(3);
		Dimension size = spinner.getMaximumSize();
		size.setSize(spinner.getMinimumSize().getWidth(), spinner
				.getMinimumSize().getHeight());
		spinner.setMaximumSize(size);

		SpringUtilities.setPreferredHeight(spinner, spinner.getMinimumSize().height);
		SpringUtilities.setPreferredWidth(spinner, spinner.getMinimumSize().width);
		
		GridBag.addTo(panel, spinner, 1, rowCount, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				comp_insets);
		if (label != null){
			label.setLabelFor(txt);
		}
		else{
			JLabel accLabel = new JLabel(rb
					.getString(rbPrefix+ option.getName() + rbAccessibleSuffix));
		accLabel.setLabelFor(txt);
		}
		if (booleanParentSet)
			booleanParentSet = false;

		GridBag.addTo(panel, Box.createHorizontalGlue(), 2, rowCount, 1, 1);
		GridBag.addTo(panel, Box.createHorizontalGlue(), 3, rowCount, 1, 1);
		rowCount++;
	}

	/**
	 * Creates a JButton containing the name of the ProjectSetting that will bring up a
	 * WeekendPopup Window which details advanced settings for the Weekend parameter
	 * 
	 * @param panel
	 * @param option
	 * @see WeekendPopup
	 */
	private void createComponentsForWeekendSetting(JPanel panel,
			ProjectOption option) {
		final JButton weekend = new JButton(Util.getLabelWithoutMnemonic(rb
				.getString(rbPrefix + "Weekend" + rbSuffix)));
		weekend.setMnemonic(Util.getDisplayedMnemonic(rb.getString(rbPrefix
				+ "Weekend" + rbSuffix)));
		componentToPS.put(weekend, option);
		psToComponent.put(option, weekend);
		// The popup's result, not the button, is passed to doSetProjectOption, whose type 9 case
		// stores it as the value; a null result leaves the option unchanged.
		weekend.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				ProjectOption option = (ProjectOption) componentToPS.get(ae
						.getSource());
				WeekendPopup popup = new WeekendPopup((Dialog) SwingUtil
						.getWindowAncestor((Component) ae.getSource()));
				Object retValue = popup.select(ae, rb.getString(rbPrefix
						+ "WeekendPopupTitle" + rbSuffix), option.getValue());
				if (retValue != null) {
					doSetProjectOption(option, retValue);
				}
			}
		});// end of action listener
		weekend.setEnabled(option.isEnabled());
		// The button goes in column 2 of the previous row, beside the control placed just before
		// it, and rowCount is not advanced.
		int y = rowCount - 1;
		GridBag.addTo(panel, weekend, 2, y, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 3, 6, 0));

		GridBag
				.addTo(panel, Box.createHorizontalGlue(), 3, rowCount, 1, 1, 1,
						0);

	}

	private void createComponentsForLabelSetting(JPanel panel,
			ProjectOption option) {
		// The DATA_PREPARATION_LABEL caption is omitted for new projects; other captions span all
		// four columns.
		if (option.getName().equalsIgnoreCase("DATA_PREPARATION_LABEL")
				&& isNewProject)
			return;
		JLabel label = new JLabel(rb.getString(rbPrefix + option.getName()
				+ rbSuffix));
		GridBag.addTo(panel, label, 0, rowCount, 4, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				label_insets);
		rowCount++;
	}

	private void createComponentsForSeparatorSetting(JPanel panel,
			ProjectOption option) {
		JSeparator separator = new JSeparator();
		GridBag.addTo(panel, separator, 0, rowCount, 3, 1, 0, 0,
				comp_insets);
		GridBag
				.addTo(panel, Box.createHorizontalGlue(), 3, rowCount, 1, 1, 1,
						0);
		rowCount++;
	}

	private void createComponentsForLabelValueSetting(JPanel panel,
			ProjectOption option) {
		JLabel label = new JLabel(rb.getString(rbPrefix + option.getName()
				+ rbSuffix));
		GridBag.addTo(panel, label, 0, rowCount, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				label_insets);
		JLabel value = new JLabel(option.getValue().toString());
		GridBag.addTo(panel, value, 1, rowCount, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				comp_insets);
		// Only psToComponent gets the value label, so updateComponentFromOption's type 12 case can
		// refresh its text; it is read-only and needs no listener.
		psToComponent.put(option, value);
		GridBag.addTo(panel, Box.createHorizontalGlue(), 2, rowCount, 1, 1);
		GridBag.addTo(panel, Box.createHorizontalGlue(), 3, rowCount, 1, 1);
		rowCount++;
	}

	/**
	 * Creates a JCheckBox, JTextField and JButton which allows the user to select a
	 * model selection list using a LibraryDrillDownChooser. The selected value is then
	 * shown in the text field and saved to the ProjectSetting
	 * 
	 * @param panel
	 * @param option
	 * @see LibraryDrillDownChooser
	 */
	private void createComponentsForCatalogSetting(JPanel panel,
			ProjectOption option) {
		// Check box, text field and Browse button sit in a nested panel spanning three columns,
		// and one CatalogListener serves all three plus the field's focus events.
		final JCheckBox checkBox = new JCheckBox(rb.getString(rbPrefix
				+ option.getName() + rbSuffix));
		SpringUtilities.setPreferredHeight(checkBox, (int) checkBox
				.getMinimumSize().getHeight());
		componentToPS.put(checkBox, option);
		psToComponent.put(option, checkBox);
		checkBox.setSelected(option.isEnabled());

		JPanel model_panel = new JPanel();

		GridBag.addTo(model_panel, checkBox, 0, rowCount, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 6, 3));
		// The field shows the option's current value, a dotted three-part name that
		// CatalogListener.doCheck validates; it is usable only while the option is enabled.
		final JTextField textArea = new JTextField(option.getValue().toString());

		textArea.setEnabled(false);
		textArea.setFont(checkBox.getFont());
		textArea.setColumns(25);
		Dimension size = textArea.getMaximumSize();
		size.setSize(size.getWidth(), textArea.getMinimumSize().getHeight());
		SpringUtilities.setPreferredHeight(textArea,
				new Double(size.getHeight()).intValue());
		textArea.setMaximumSize(size);
		textArea.setMinimumSize(size);
		textArea.setEnabled(option.isEnabled());
		componentToPS.put(textArea, option);

		GridBag.addTo(model_panel, textArea, 1, rowCount, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 6, 3));
		final JButton button = new JButton(Util.getLabelWithoutMnemonic(rb
				.getString(rbPrefix + "BrowseButtonText" + rbSuffix)));
		button.setMnemonic(Util.getDisplayedMnemonic(rb.getString(rbPrefix
				+ "BrowseButtonText" + rbSuffix)));
		button.setEnabled(option.isEnabled());

		ButtonLayout buttonLayout = new ButtonLayout();
		buttonLayout.setOrientation(SwingConstants.VERTICAL);
		buttonLayout.setAnchor(1);
		JPanel buttonPanel = new JPanel(buttonLayout);
		buttonPanel.add(button);

		int minHeight = new Double(button.getMinimumSize().getHeight())
				.intValue();
		SpringUtilities.setPreferredHeight(buttonPanel, minHeight);
		buttonPanel.setMaximumSize(new Dimension((int) buttonPanel
				.getMaximumSize().getWidth(), (int) button.getMinimumSize()
				.getHeight()));

		componentToPS.put(button, option);
		final CatalogListener listener = new CatalogListener(button, textArea,
				checkBox);
		checkBox.addActionListener(listener);
		button.addActionListener(listener);
		textArea.addActionListener(listener);
		textArea.addFocusListener(listener);

		GridBag.addTo(model_panel, buttonPanel, 2, rowCount, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				comp_insets);
		GridBag
				.addTo(panel, model_panel, 0, rowCount, 3, 1, 0, 0,
						GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(0, 0, 0, 0));
		GridBag.addTo(panel, Box.createHorizontalGlue(), 3, rowCount, 1, 1, 1,
				0);
		// validExternalModel checks this field; with several catalog settings only the last one
		// built is checked.
		tfModelList = textArea;
		rowCount++;
	}

	/**
	 * Creates a JCheckBox, a JFormattedTextField and a JButton that opens the
	 * StartEndDatePopup which is used by the user to choose a date time that is
	 * associated to the ProjectSetting. The JFormattedTextField displays the date time
	 * chosen by the user.
	 * 
	 * @param panel
	 * @param option
	 * @see StartEndDatePopup
	 */
	private void createComponentsForDatetimeFixedSetting(JPanel panel,
			ProjectOption option) {
		// Check box in column 0, formatted date field in column 1, calendar button in column 2;
		// field and button follow the check box's state.
		JCheckBox checkBox = new JCheckBox();
		Util.configureMnemonicForButton(checkBox, rb.getString(rbPrefix
				+ option.getName() + rbSuffix));
		componentToPS.put(checkBox, option);
		checkBox.setSelected(option.isEnabled());
		GridBag.addTo(panel, checkBox, 0, rowCount, 1, 1, 0, 0, new Insets(0,
				5, 6, 3));

		final JFormattedTextField textField = new JFormattedTextField();
		textField.setFormatterFactory(new DefaultFormatterFactory(dateFormat));
		textField.setHorizontalAlignment(SwingConstants.TRAILING);
		// PERSIST keeps invalid text on focus loss instead of reverting it, so validateStartDate
		// can report it and restore the last committed value itself.
		textField.setFocusLostBehavior(JFormattedTextField.PERSIST);
		textField.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				validateStartDate(textField);
			}
		});
		textField.setValue(option.getValue());
		componentToPS.put(textField, option);

		Dimension size = textField.getMaximumSize();
		size.setSize(size.getWidth(), textField.getMinimumSize().getHeight());
		textField.setMaximumSize(size);

		GridBag.addTo(panel, textField, 1, rowCount, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				comp_insets);

		JButton changeButton = new JButton(new ImageIcon(classLoader
				.getResource("images/Date.gif")));
		changeButton.setToolTipText(rb.getString(rbPrefix + "startDate"
				+ ".tooltip" + rbSuffix));
		// The bounding date comes from the option's extra setting value and isStartDate is true
		// only for StartOption; the listener reads the current time interval again when clicked.
		changeButton.addActionListener(new DateTimeListener(model
				.getTimeInterval(), textField,
				(Date) option.getExtraSettingValue(), option.getName()
						.equals("StartOption")));

		GridBag.addTo(panel, changeButton, 2, rowCount, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 6, 0));

		changeButton.setHorizontalTextPosition(SwingConstants.RIGHT);
		changeButton.setHorizontalAlignment(SwingConstants.LEADING);
		changeButton.setContentAreaFilled(false);

		textField.setEnabled(checkBox.isSelected());
		changeButton.setEnabled(checkBox.isSelected());

		GridBag
				.addTo(panel, Box.createHorizontalGlue(), 3, rowCount, 1, 1, 1,
						0);
		rowCount++;

		// psToComponent maps this option to the listener, not a component, which is why the type 8
		// cases elsewhere cast to DatetimeFixedListener.
		DatetimeFixedListener listener = new DatetimeFixedListener(checkBox,
				textField, changeButton, option.getValue());
		psToComponent.put(option, listener);
		checkBox.addActionListener(listener);
	}

	/**
	 * Cleared by validateStartDate on an unparsable or refused start date; saveSettings() consumes
	 * it once on time ID views.
	 */
	private boolean isStartDateValid = true;

	private void validateStartDate(final JFormattedTextField textField) {
		// Three outcomes: unparsable text warns with the format name and today's date as an
		// example, then reverts; a parsable date the model refuses warns and reverts; an accepted
		// date is committed and written to the option. setValue(getValue()) restores the last
		// committed value, since typing does not change getValue.
		try {
			if (textField.isEditValid() == false) {
				isStartDateValid = false;
				Toolkit.getDefaultToolkit().beep();
				java.text.Format format = dateFormat.getFormat();
				// The format name comes from SASFormat.getName or SimpleDateFormat.toPattern; any
				// other format leaves it empty.
				String formatName = "";
				if (format instanceof SASFormat)
					formatName = ((SASFormat) format).getName();
				else if (format instanceof java.text.SimpleDateFormat)
					formatName = ((java.text.SimpleDateFormat) format).toPattern();
				String message = MessageFormat.format(rb.getString(rbPrefix
						+ "invaliddateForemat" + ".fmt" + rbSuffix), formatName,
						format.format(new Date()));
				MessageUtilities.showForecastStudioMessageDialog(SwingUtilities
						.getWindowAncestor(textField), message);
				textField.setValue(textField.getValue());
				textField.postActionEvent();
			} else {
				if (!model.isStartDateValid((Date) textField.getFormatter()
						.stringToValue(textField.getText()))) {
					isStartDateValid = false;
					MessageUtilities
							.showForecastStudioMessageDialog(SwingUtilities
									.getWindowAncestor(textField), rb
									.getString(rbPrefix
											+ "startdateAfterEnddate"
											+ rbSuffix));
					textField.setValue(textField.getValue());
					textField.postActionEvent();
				} else {
					isStartDateValid = true;
					textField.commitEdit();
					textField.postActionEvent();
					textField.setValue(textField.getValue());
					doSetProjectOption((ProjectOption) componentToPS
							.get(textField), textField);
				}
			}

			// A leading space left in the document is removed after the check; a ParseException
			// from stringToValue skips both this and any message.
			try {
				final String val = textField.getDocument().getText(0, 1);
				if (val.equals(" "))
					textField.getDocument().remove(0, 1);
			} catch (BadLocationException e) {
				e.printStackTrace();
			}
		} catch (ParseException e) {
		}
	}

	/**
	 * Creates a component that displays the current format string associated to the
	 * ProjectSetting. Included in this set of components is a button that can be used by
	 * the user to bring up the TimeIDFormatPopup. The chosen format string is then saved
	 * as the value of the ProjectSetting. The JLabel containing the format string is not
	 * enabled unless the ProjectSetting is enabled.
	 * 
	 * @param panel
	 * @param option
	 */
	private void createComponentsForFormatSetting(JPanel panel,
			ProjectOption option) {
		// Label, read-only format text and Edit button on one row; Edit opens TimeIDFormatPopup
		// seeded with the option's extra setting value as a string.
		JLabel label = new JLabel(Util.getLabelWithoutMnemonic(rb
				.getString(rbPrefix + option.getName() + rbSuffix)));
		label.setDisplayedMnemonic(Util.getDisplayedMnemonic(rb
				.getString(rbPrefix + option.getName() + rbSuffix)));
		GridBag.addTo(panel, label, 0, rowCount, 1, 1, 0, 0,
				label_insets);

		final JLabel formatValue = new JLabel(createFormatString(option
				.getValue()));
		label.setLabelFor(formatValue);
		formatValue.setEnabled(option.isEnabled());
		Dimension size = formatValue.getMaximumSize();
		size
				.setSize(size.getWidth(), formatValue.getMinimumSize()
						.getHeight());
		SpringUtilities.setPreferredHeight(formatValue, new Double(size
				.getHeight()).intValue());
		formatValue.setMaximumSize(size);
		psToComponent.put(option, formatValue);

		// editButton is a field, so with several format settings updateComponentFromOption's type
		// 16 case reaches only the last button built.
		editButton = new JButton(Util.getLabelWithoutMnemonic(rb
				.getString(rbPrefix + "EditButtonText" + rbSuffix)));
		editButton.setMnemonic(Util.getDisplayedMnemonic(rb
				.getString(rbPrefix + "EditButtonText" + rbSuffix)));
		editButton.setEnabled(option.isEnabled());
		componentToPS.put(editButton, option);

		editButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				TimeIDFormatPopup popup = new TimeIDFormatPopup(
						(Dialog) SwingUtil.getWindowAncestor(editButton), option
								.getExtraSettingValue().toString());
				Object retValue = popup.select(e, rb.getString(rbPrefix
						+ "FormatPopupTitle" + rbSuffix), option.getValue());
				// The label changes only when the model accepts the new format.
				if (retValue != null && doSetProjectOption(option, retValue)) {
					formatValue.setText(createFormatString(retValue));
				}
			}
		});

		formatValue.setMaximumSize(formatValue.getPreferredSize());

		GridBag.addTo(panel, formatValue, 1, rowCount, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				comp_insets);

		GridBag.addTo(panel, editButton, 2, rowCount, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 3, 6, 0));

		GridBag
				.addTo(panel, Box.createHorizontalGlue(), 3, rowCount, 1, 1, 1,
						0);
		rowCount++;
	}

	private void createComponentsForReconciliationSetting(JPanel panel,
			ProjectOption option) {
		// The panel receives the data specification's BY variables as a list.
		reconcileHierarchyPanel = new ReconcileHierarchyPanel(project, dataSpec,
				isNewProject, 1001);
		ByVariable[] byVariable = dataSpec.getByVariables();

		ArrayList list = new ArrayList();
		list.addAll(Arrays.asList(byVariable));

		reconcileHierarchyPanel.updateReconciliationOptions(list);
		// Ticking the panel's check box on a hierarchical project disables TrimMissOption and
		// selects its NONE key; unticking enables it again. Only the first TrimMissOption found is
		// handled, and the event source must be a JCheckBox.
		reconcileHierarchyPanel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				boolean isHierarchicalProject = false;
				try {
					isHierarchicalProject = dataSpec.isHierarchyPresent()
							&& ((JCheckBox) ae.getSource()).isSelected();
				} catch (DataSpecificationException e) {
				}
				Iterator itr = componentToPS.keySet().iterator();
				while (itr.hasNext()) {
					Object comp = itr.next();
					ProjectOption ps = (ProjectOption) componentToPS.get(comp);
					if (ps == null || ps.getName().equals("TrimMissOption") == false)
						continue;
					ps.setEnabled(isHierarchicalProject == false);
					Object obj = psToComponent.get(ps);
					if (obj != null) {
						Map constraintMap = ps.getConstraintXref();
						if (constraintMap != null) {
							((JComboBox) obj)
									.setSelectedItem(getKeyForValue(
											constraintMap, "NONE"));
						}
						((JComboBox) obj)
								.setEnabled(isHierarchicalProject == false);
					}
					break;
				}
			}
		});

		GridBag.addTo(panel, reconcileHierarchyPanel, 0, rowCount, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 6, 0));
		rowCount++;

	}

	private void createComponentsForCombinedModel(JPanel panel,
			ProjectOption option) {
		// saveSettings later asks this panel whether it changed, and enableDisableCombineOption
		// turns its combine option on or off.
		combinedModelPanel = new CombinedModelPanel(project, isNewProject);
		JCheckBox chkBox = new JCheckBox(rb
				.getString(rbPrefix + "UseCOMBINEOption" + rbSuffix));
		if (option.isEnabled())
			chkBox.setSelected(true);
		GridBag.addTo(panel, combinedModelPanel, 0, rowCount, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 6, 0));
		rowCount++;

	}

	/**
	 * This method creates a JButton that when pressed shows the AccumulationDialog held
	 * in the accDialog member variable. The accumulation settings are saved when the
	 * saveSettings method is called.
	 * 
	 * @param panel
	 * @param option
	 */
	private void createComponentsForAccumulationSetting(JPanel panel,
			ProjectOption option) {
		JButton accumulationButton = new JButton(rb.getString(rbPrefix
				+ "AccumulationButtonText" + rbSuffix));
		accumulationButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (accDialog == null) {
					JDialog parent = (JDialog) SwingUtilities
							.getWindowAncestor((Component) e.getSource());
				}
				accDialog.show();
			}
		});
		psToComponent.put(option, accumulationButton);
		componentToPS.put(accumulationButton, option);

		JPanel buttonPanel = new JPanel(new BorderLayout());
		JPanel innerPanel = new JPanel(new BorderLayout());
		buttonPanel.add(innerPanel, BorderLayout.NORTH);
		innerPanel.add(accumulationButton, BorderLayout.WEST);
		GridBag.addTo(panel, buttonPanel, 0, rowCount, 4, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 6, 0));
		rowCount++;
	}

	/**
	 * Creates a JCheckBox for the ESM-only setting together with a JComboBox holding the
	 * number of levels. The combo box is enabled only while the check box is selected.
	 * 
	 * @param panel
	 * @param option
	 */
	private void createComponentsForESMOnly(JPanel panel, ProjectOption option) {
		// The tick comes from the extra setting value, which must be a non-null Boolean; the level
		// combo lists the constraint's keys and is usable only while the box is enabled and
		// ticked.
		JCheckBox checkBox = new JCheckBox(rb.getString(rbPrefix
				+ option.getName() + rbSuffix));
		checkBox.setEnabled(option.isEnabled());
		checkBox.setSelected(((Boolean) option.getExtraSettingValue())
				.booleanValue());
		GridBag.addTo(panel, checkBox, 0, rowCount, 4, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(0, 5, 6, 0));
		rowCount++;
		componentToPS.put(checkBox, option);

		JLabel label = new JLabel(rb.getString(rbPrefix + "NumberOfLevels"
				+ rbSuffix));
		label.setBorder(new EmptyBorder(0, 27, 0, 0));
		GridBag.addTo(panel, label, 0, rowCount, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 6, 0));

		JComboBox values = new JComboBox(option.getConstraintXref().keySet()
				.toArray());
		values.setSelectedItem(option.getValue());
		values.setEnabled(checkBox.isEnabled() && checkBox.isSelected());
		values.setPreferredSize(new Dimension(values.getPreferredSize().width
				+ 20, values.getPreferredSize().height));

		GridBag.addTo(panel, values, 1, rowCount, 3, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 6, 0));
		rowCount++;

		componentToPS.put(values, option);
		psToComponent.put(option, values);

		// Both widgets map to the same option: the check box sends a Boolean and the combo its
		// selected key; after a check box change, the combo found through psToComponent follows
		// its tick.
		checkBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				doSetProjectOption((ProjectOption) componentToPS.get(e
						.getSource()), e.getSource());
				((JComboBox) psToComponent.get(componentToPS.get(e.getSource())))
						.setEnabled(((JCheckBox) e.getSource()).isSelected());
			}
		});
		values.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				doSetProjectOption((ProjectOption) componentToPS.get(e
						.getSource()), e.getSource());

			}
		});
	}

	/**
	 * This method creates the format string to be used by the user to define how the time
	 * ID should be formatted. For a date time format that can be applied, an example of
	 * the current date in that format is appended.
	 * 
	 * @param obj
	 * @return the text to display for the format, or an empty string if there is none
	 */
	private String createFormatString(Object obj) {
		// Null or blank gives an empty string. Otherwise the format is applied to today's date; if
		// that throws IllegalArgumentException or the format is not date-time, the raw format text
		// is returned, else a localized message holding the format and the example, trimmed.
		String format = null;
		if (obj != null) {
			format = obj.toString();
		}

		if (format == null || format.trim().length() == 0)
			return "";

		SASFormat systemFormat = SASFormat.getInstance(format);
		String formattedString;

		try {
			formattedString = systemFormat.format(new Date());
		} catch (IllegalArgumentException e) {
			formattedString = null;
		}

		if (formattedString != null
				&& systemFormat instanceof com.ralnoro.text.SASDateTimeFormat) {

			return MessageFormat.format(rb.getString(rbPrefix
					+ "SystemFormatExample" + ".fmt"), format, formattedString)
					.trim();
		} else {
			return format;
		}
	}

	/**
	 * This method will set the value of the GUI component according to the value saved
	 * in the ProjectSetting. The JCheckBox will only have its isSelected status
	 * modified. The JSpinner will be set with the value currently stored in the
	 * ProjectSetting.
	 * 
	 * @param option
	 * @param component
	 */
	private void doSetComponentValue(ProjectOption option, Object component) {
		// Spinner listeners are muted around setValue so the change is not sent back to the model;
		// the combo listener is disarmed before its selection changes, and its next item event
		// only re-arms it.
		switch (option.getType()) {
		case 1:
		case 13:
		case 14:
			JCheckBox checkBox = (JCheckBox) component;
			checkBox.setSelected(option.isEnabled());
			break;
		case 3:
			JSpinner spinner = (JSpinner) component;
			setSpinnerResetersEnabled(spinner, false);
			spinner.setValue(((Float) option.getValue()));
			if (spinner.isEnabled() != option.isEnabled())
				spinner.setEnabled(option.isEnabled());
			setSpinnerResetersEnabled(spinner, true);
			// Also syncs an optional spinner's enabling check box with option.isEnabled.
			setOptionalSpinnersEnabled(spinner, option.isEnabled());
			break;
		case 4:
			JSpinner spin = (JSpinner) component;
			setSpinnerResetersEnabled(spin, false);
			spin.setValue(((Integer) option.getValue()));
			if (spin.isEnabled() != option.isEnabled())
				spin.setEnabled(option.isEnabled());
			setSpinnerResetersEnabled(spin, true);
			setOptionalSpinnersEnabled(spin, option.isEnabled());

			break;
		case 5:
			JComboBox comboBox = (JComboBox) component;
			setComboListenerEnabled(comboBox, false);
			comboBox.getModel().setSelectedItem(option.getValue());
			if (comboBox.isEnabled() != option.isEnabled())
				comboBox.setEnabled(option.isEnabled());

			break;
		case 6:
			JCheckBox catCheckBox = (JCheckBox) component;
			catCheckBox.setSelected(option.isEnabled());
			// The CatalogListener is the only ActionListener on the catalog check box, so index 0
			// reaches it.
			CatalogListener listener = (CatalogListener) catCheckBox
					.getActionListeners()[0];
			listener.updateComponentValues(option);
			break;
		case 8:
			DatetimeFixedListener datetimeFixedListener = (DatetimeFixedListener) component;
			datetimeFixedListener.setValue(option.isEnabled(), option
					.getValue());
			break;
		case 9:
			((JButton) component).setEnabled(option.isEnabled());
			break;
		default:
			break;
		}

		// Dependents are refreshed after every push, even for types with no case above.
		updateDependents(option);
	}

	/**
	 * ESM and UCM count one each; ARIMAX counts two when the BOTH radio button is selected, else
	 * one, so identifyBoth must exist. For example, ESM plus ARIMAX under BOTH gives 3, and
	 * unticking ARIMAX drops it to 1, which disables combining.
	 */
	private void manageNumberOfModels(ProjectOption option, boolean isSelected) {
		// keep track of how many models are selected
		if (option.getName().equals("UseESMOption")
				|| option.getName().equals("UseUCMOption")) {
			if (isSelected) {
				numberOfModels++;
			} else {
				numberOfModels--;
			}

		} else if (option.getName().equals("UseARIMAXOption")) {
			if (isSelected) {
				if (identifyBoth.isSelected()) {
					numberOfModels = numberOfModels + 2;
				} else {
					numberOfModels = numberOfModels + 1;
				}
			} else {
				if (identifyBoth.isSelected()) {
					numberOfModels = numberOfModels - 2;
				} else {
					numberOfModels = numberOfModels - 1;
				}
			}
		}

		enableDisableCombineOption();
	}

	private void enableDisableCombineOption() {
		// A negative count is clamped to 0; combining is offered only with at least two models.
		if (numberOfModels < 0)
			numberOfModels = 0;
		if (numberOfModels <= 1) {
			if (combinedModelPanel != null)
				combinedModelPanel.enableUseCombineOption(false);
		} else if (numberOfModels > 1) {
			if (combinedModelPanel != null)
				combinedModelPanel.enableUseCombineOption(true);
		}
	}

	/**
	 * This method will set the option value and enabled property of the JCheckBox and
	 * JSpinner according to the state of the ProjectSetting.
	 * 
	 * @param option
	 * @param component
	 */
	private boolean doSetProjectOption(ProjectOption option, Object component) {
		// Returns whether the model accepted the change. What component holds depends on the type:
		// a check box, radio button, combo box, SpinnerReseter or text field, or for types 9 and
		// 16 the popup's result value.
		boolean result = false;

		// The model is told which component acted before any change; with a null component nothing
		// is set, but the post-update step still runs.
		if (component != null) {

			// preprocess
			model.setActionSource(component);
			// end processing

			switch (option.getType()) {
			case 1:
			case 13:
			case 14:
				JCheckBox checkBox = (JCheckBox) component;
				// DoNotAllowNegativeForecast also hands over the reconciliation panel's allocation
				// order, when that panel exists, before the option is set.
				if (reconcileHierarchyPanel != null
						&& option.getName().equals("DoNotAllowNegativeForecast")) {
					model.setAllocationOrder(reconcileHierarchyPanel
							.getAllocationOrder());
				}
				result = model.setProjectOptionEnabled(option, checkBox
						.isSelected());
				// if the option could not be set, undo the checkBox state.
				if ((option.getName().equals("UseARIMAXOption")
						|| option.getName().equals("UseESMOption") || option
						.getName().equals("UseUCMOption"))
						&& result == false) {
					// A refused model option also reverses the count that manageNumberOfModels
					// already applied.
					checkBox.setSelected(!checkBox.isSelected());
					manageNumberOfModels(option, checkBox.isSelected());
				} else if (result == false) {
					checkBox.setSelected(!checkBox.isSelected());
				} else {
					// allowNegativeForecast stores the accepted tick; updateComponentFromOption
					// reads it when TransformTypeOption is refreshed as a dependent.
					if (option.getName().equals("DoNotAllowNegativeForecast")) {
						allowNegativeForecast = checkBox.isSelected();
					}
				}

				break;
			case 3:
			case 4:
				// For optional numbers, the check box toggles the option and its spinner; a
				// SpinnerReseter carries a new value that is accepted or rolled back to the last
				// accepted one.
				if (component instanceof JCheckBox) {
					JCheckBox box = (JCheckBox) component;
					result = model.setProjectOptionEnabled(option, box
							.isSelected());
					if (result) {
						JSpinner child = (JSpinner) psToComponent.get(option);
						child.setEnabled(box.isSelected());
					} else {
						box.setSelected(!box.isSelected());
					}
				} else {
					SpinnerReseter spinner = (SpinnerReseter) component;
					result = model.setProjectOptionValue(option, spinner
							.getValue());
					if (result) {
						spinner.acceptValue();
					} else {
						spinner.resetValue();
					}
				}
				break;
			case 5:
				if (component instanceof JCheckBox) {
					JCheckBox optionCheckBox = (JCheckBox) component;
					result = model.setProjectOptionEnabled(option, optionCheckBox
							.isSelected());
					if (result) {
						JComboBox child = (JComboBox) psToComponent.get(option);
						child.setEnabled(optionCheckBox.isSelected());
					} else {
						optionCheckBox.setSelected(!optionCheckBox.isSelected());
					}
				} else if (component instanceof JRadioButton) {
					// Radio buttons send their action command, BOTH, REG or ARIMA, as the value.
					JRadioButton radio = (JRadioButton) component;
					result = model.setProjectOptionValue(option, radio
							.getActionCommand());
				} else {
					JComboBox comboBox = (JComboBox) component;
					result = model.setProjectOptionValue(option, comboBox
							.getSelectedItem());

					// A refused combo choice disarms the ComboListener and restores the model's
					// value.
					if (!result) {
						setComboListenerEnabled(comboBox, false);
						comboBox.getModel().setSelectedItem(option.getValue());
					}
				}
				break;
			case 8:
				if (component instanceof JCheckBox) {
					result = model.setProjectOptionEnabled(option,
							((JCheckBox) component).isSelected());
				} else {
					JFormattedTextField textField = (JFormattedTextField) component;
					result = model.setProjectOptionValue(option, textField
							.getValue());
				}
				break;
			case 9:
				result = model.setProjectOptionValue(option, component);
				break;
			case 16:
				String format = component.toString();
				result = model.setProjectOptionValue(option, format);
				break;
			case 22:
				if (component instanceof JCheckBox) {
					Boolean isSelected = new Boolean(((JCheckBox) component)
							.isSelected());
					result = model.setProjectOptionValue(option, isSelected);
				} else {
					result = model
							.setProjectOptionValue(option, ((JComboBox) component)
									.getSelectedItem());
				}
				break;
			default:
				break;
			}
		}

		// Dependents are refreshed only on success, but a pending post-update action, such as the
		// negative-overrides question, is handled either way.
		if (result) {
			updateDependents(option);
		}

		if (model.getPostUpdateAction() != 0) {
			doPostUpdateAction(model.getPostUpdateAction());
		}
		return result;
	}

	private void updateDependents(ProjectOption option) {
		List dependents = option.getDependents();
		Iterator iter = dependents.iterator();
		while (iter.hasNext()) {
			ProjectOption child = (ProjectOption) iter.next();
			updateComponentFromOption(child);
		}
	}

	/**
	 * Like doSetComponentValue but for dependents: it also applies a dependent check box's extra
	 * enabled flag, rebuilds the TransformTypeOption list, toggles the Identify radio buttons and
	 * refreshes value and format labels.
	 */
	private void updateComponentFromOption(ProjectOption option) {
		Object component = psToComponent.get(option);
		switch (option.getType()) {
		case 1:
		case 13:
		case 14:
			JCheckBox box = (JCheckBox) component;
			box.setSelected(option.isEnabled());
			if (option.isDependent()) {
				Object value = option.getExtraSettingValue();
				if (value != null && value instanceof Boolean) {
					boolean enabled = ((Boolean) value).booleanValue();
					box.setEnabled(enabled);
				}
			}
			break;
		case 3:
		case 4:
			JSpinner spinner = (JSpinner) component;
			setSpinnerResetersEnabled(spinner, false);
			spinner.setValue(((Number) option.getValue()));
			spinner.setEnabled(option.isEnabled());
			setSpinnerResetersEnabled(spinner, true);
			break;
		case 5:
			if (!option.getName().equals("Identify")) {
				JComboBox comboBox = (JComboBox) component;
				setComboListenerEnabled(comboBox, false);
				Map constraintMap = option.getConstraintXref();
				// When the current value is not LOG, the first LOG item is removed and the value
				// reselected; when it is LOG, the user is warned, that item removed and the NONE
				// key selected instead.
				if (allowNegativeForecast
						&& option.getName().equals("TransformTypeOption")) {
					// if not set to the log value, remove the log entry
					if (constraintMap == null
							|| ((String) constraintMap.get(option.getValue()))
									.equalsIgnoreCase("LOG") == false) {

						for (int i = 0; i < comboBox.getItemCount(); i++) {
							String value = (String) comboBox.getItemAt(i);
							if (constraintMap != null
									&& ((String) constraintMap.get(value))
											.equalsIgnoreCase("LOG")) {
								comboBox.removeItemAt(i);
								break;
							}
						}
						comboBox.getModel().setSelectedItem(option.getValue());
					} else {
						GenericOptionPane
								.showMessageDialog(
										mainPanel,
										rb
												.getString("PSView.negativeSeries.logTransform.message.txt"),
										rb
												.getString("Property.errorDialog.title.txt"),
										JOptionPane.WARNING_MESSAGE);
						comboBox.removeItem(comboBox.getSelectedItem());
						comboBox.getModel()
								.setSelectedItem(
										getKeyForValue(constraintMap, "NONE"));
					}
				} else if (allowNegativeForecast == false
						&& option.getName().equals("TransformTypeOption")) {
					// Otherwise the full list, LOG included, is rebuilt from the constraint,
					// restoring what an earlier refresh removed.
					Object[] stringValues = null;
					if (constraintMap != null) {
						stringValues = constraintMap.keySet().toArray();
					} else {
						StringOptionConstraint constraint = (StringOptionConstraint) option
								.getConstraint();
						stringValues = constraint.getValues().toArray();
					}

					comboBox.setModel(new DefaultComboBoxModel(stringValues));
					comboBox.getModel().setSelectedItem(option.getValue());
				} else {
					comboBox.getModel().setSelectedItem(option.getValue());
				}
				comboBox.setEnabled(option.isEnabled());
			} else {
				if (option.getName().equals("Identify")) {
					identifyArima.setEnabled(option.isEnabled());
					identifyBoth.setEnabled(option.isEnabled());
					identifyReg.setEnabled(option.isEnabled());
				}
			}
			break;
		case 8:
			DatetimeFixedListener datetimeFixedListener = (DatetimeFixedListener) component;
			datetimeFixedListener.setValue(option.isEnabled(), option
					.getValue());
			break;
		case 9:
			((JButton) component).setEnabled(option.isEnabled());
			break;
		case 12:
			JLabel label = (JLabel) component;
			label.setText(option.getValue().toString());
			break;
		case 16:
			JLabel formatLabel = (JLabel) component;
			formatLabel.setText(createFormatString(option.getValue()));
			formatLabel.setEnabled(option.isEnabled());
			// editButton refers to the last format setting built.
			editButton.setEnabled(option.isEnabled());
			break;
		}
	}

	/**
	 * This method is called by the CatalogListener actionPerformed method when the user
	 * selects a model list using the LibraryDrillDownChooser. The name of the selected
	 * model list is then saved to the ProjectSetting associated to the view. If the
	 * project setting could not be set, the GUI is kept the same as before and setting is
	 * unchanged.
	 * 
	 * @param option
	 * @param value
	 * @param textbox
	 */
	private void doSetCatalogOptionValue(ProjectOption option, Object value,
			JTextField textbox) {
		boolean result = model.setProjectOptionValue(option, value);
		if (result) {
			textbox.setText(value.toString());
		}
	}

	/**
	 * updatingGroupValues makes ComboListener ignore item events while widgets are reloaded; a
	 * null group list leaves everything unchanged.
	 */
	private void updateGroupValues(int group) {
		List projectOptions = model.getPSGroup(group);
		if (projectOptions == null)
			return;
		updatingGroupValues = true;
		Iterator iter = projectOptions.iterator();
		while (iter.hasNext()) {
			ProjectOption option = (ProjectOption) iter.next();
			Object component = psToComponent.get(option);
			doSetComponentValue(option, component);
		}
		updatingGroupValues = false;
	}

	/**
	 * Helper method that displays (for example) the Allow Negative Overrides dialog
	 * window that prompts the user for an answer to the question. Depending on the
	 * answer, the Allow Negative Overrides option is enabled or disabled.
	 * 
	 * @param action
	 *            Defines which type of dialog must be created. NO ACTION means that no
	 *            message is requested and therefore no dialog is created.
	 */
	private void doPostUpdateAction(int action) {
		// Action 2 asks about negative overrides and action 3 warns about an invalid interval;
		// other codes show nothing. The action is reset on the model afterwards so it is not
		// handled twice.
		final JDialog dialog = (JDialog) SwingUtilities
				.getWindowAncestor(getViewComponent());
		int result = 0;
		switch (action) {
		case 2:
			String message = rb.getString(rbPrefix
					+ "NegativeOverridesWarning" + rbSuffix);
			result = GenericOptionPane.showConfirmDialog(dialog, message, rb
					.getString(rbPrefix + "ApplicationTitle" + rbSuffix),
					JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
			// allowNegative is true only when the dialog returns 2; the model returns the affected
			// option, whose check box is then synced.
			boolean allowNegative = (result == 2);
			ProjectOption negOverridesOption = model
					.setAllowNegativeOverrides(allowNegative);
			if (negOverridesOption != null) {
				JCheckBox negOverridesCheckbox = (JCheckBox) psToComponent
						.get(negOverridesOption);
				negOverridesCheckbox.setSelected(allowNegative);
			}
			break;
		case 3:
			JOptionPane
					.showMessageDialog(
							dialog,
							rb
									.getString(rbPrefix
											+ "InvalidIntervalMessage"
											+ rbSuffix),
							rb.getString(rbPrefix + "ApplicationTitle"
									+ rbSuffix), JOptionPane.WARNING_MESSAGE);
		}
		model.resetPostUpdateAction();
	}

	private Dimension getMainPropertyPanelSize() {
		// Half the screen width by a third of its height, truncated; for example 1920 x 1080 gives
		// 960 x 360.
		Dimension size = ScreenSettings.getScreenSize();
		int height = ((size.height) * 1) / 3;
		int width = ((size.width) * 1) / 2;
		return new Dimension(width, height);
	}

	private Dimension getGroupListSize() {
		Dimension size = ScreenSettings.getScreenSize();
		// A sixth of the width by a third of the height plus 25; for example 1920 x 1080 gives 320
		// x 385.
		int height = ((size.height) * 1) / 3 + 25;
		int width = ((size.width) * 1) / 6;
		return new Dimension(width, height);
	}

	private Dimension getMainPanelSize() {
		Dimension size = ScreenSettings.getScreenSize();
		// Two thirds of the width by half the height; for example 1920 x 1080 gives 1280 x 540.
		int height = ((size.height) * 1) / 2;
		int width = ((size.width) * 2) / 3;
		return new Dimension(width, height);
	}

	private Dimension getFormatTableSize() {
		Dimension size = ScreenSettings.getScreenSize();
		// An eighth of the width by a sixth of the height; for example 1920 x 1080 gives 240 x
		// 180.
		int height = ((size.height) * 1) / 6;
		int width = ((size.width) * 1) / 8;
		return new Dimension(width, height);
	}

	public void cancelTimeIdSettings() {
		// Finds the first Interval option among the mapped widgets; if the remembered interval
		// differs from the current value, ignoring case, it is written back through the
		// three-argument setter, and unless the project reports task 125 that task runs under a
		// wait cursor on the OK button's window. Project errors are ignored.
		Iterator itr = componentToPS.keySet().iterator();
		while (itr.hasNext()) {
			Object comp = itr.next();
			ProjectOption ps = (ProjectOption) componentToPS.get(comp);
			if (ps == null || ps.getName().equals("Interval") == false)
				continue;
			if (current_time_interval != null
					&& (current_time_interval.equalsIgnoreCase((String) ps
							.getValue())) == false) {
				model.setProjectOptionValue(ps, current_time_interval, true);
				try {
					int task = project.getTaskToRunAtCurrentStage(false);
					if (task != 125) {
						final Window w = SwingUtilities
								.getWindowAncestor(okButton);
						if (w != null) {
							w.setCursor(Cursor
									.getPredefinedCursor(Cursor.WAIT_CURSOR));
							project.run(project.getTaskToRunAtCurrentStage(
									false));
							w.setCursor(Cursor.getDefaultCursor());
						}
					}
				} catch (ForecastingProjectException e) {

				}
			}
			break;
		}
	}

	// Enables or disables the ComboListeners of the combo box
	private static void setComboListenerEnabled(JComboBox comboBox,
			boolean enabled) {
		// Arms or disarms each ComboListener on the combo; other item listeners are left alone.
		ComboListener listener = null;
		EventListener[] listeners = comboBox
				.getListeners(ItemListener.class);
		for (int i = 0; i < listeners.length; i++) {
			if (listeners[i] instanceof ComboListener) {
				listener = (ComboListener) listeners[i];
				listener.setEnabled(enabled);
			}
		}
	}

	private static void setSpinnerResetersEnabled(JSpinner spinner,
			boolean enabled) {
		SpinnerReseter reseter = null;
		EventListener[] listeners = spinner
				.getListeners(ChangeListener.class);
		for (int i = 0; i < listeners.length; i++) {
			if (listeners[i] instanceof SpinnerReseter) {
				reseter = (SpinnerReseter) listeners[i];
				reseter.setEnabled(enabled);
			}
		}
	}

	private static void setOptionalSpinnersEnabled(JSpinner spinner,
			boolean enabled) {
		// Sets each SpinnerReseter's optional check box to match the option's enabled state.
		SpinnerReseter reseter = null;
		EventListener[] listeners = spinner
				.getListeners(ChangeListener.class);
		for (int i = 0; i < listeners.length; i++) {
			if (listeners[i] instanceof SpinnerReseter) {
				reseter = (SpinnerReseter) listeners[i];
				reseter.setCheckBoxSelected(enabled);
			}
		}
	}

	@Override
	public void doDefaultButtonAction(ActionEvent ae) {
		// Enter in a catalog text field is handled by CatalogListener, which validates and saves
		// itself, so the default button does nothing then.
		if (editingTextField) {
			return;
		}
		saveSettings();
	}

	/**
	 * The listener interface for receiving property settings events. The class which
	 * processes the event can either be a class or an inner class of another class. When
	 * a GUI component (checkbox, spinner, etc) is associated with a ProjectSetting, a
	 * listener is added to it. This listener will perform all the necessary checks and
	 * modifications on both the GUI component and the ProjectSetting object.
	 * 
	 * 
	 */
	private class CatalogListener implements ActionListener, FocusListener {
		/**
		 * oldText is the last value that passed doCheck and is restored when a new one fails.
		 */
		private JTextField textField;
		private String oldText;
		private JButton browseButton;
		private JCheckBox checkBox;
		private boolean textReset = false;

		public CatalogListener(JButton browseButton, JTextField textField,
				JCheckBox checkBox) {
			this.textField = textField;
			this.oldText = textField.getText();
			this.browseButton = browseButton;
			this.checkBox = checkBox;
		}

		public void actionPerformed(ActionEvent ae) {
			Object source = ae.getSource();
			if (source instanceof JButton) {
				try {
					// The chooser opens only when the field is empty or its current text
					// validates, and starts from the session's current logical server name.
					String selectionPath = session.getCurrentLogicalServerName();

					if (this.textField.getText().equals("") || doCheck()) {
						LibraryDrillDownChooser chooser = new LibraryDrillDownChooser(
								LibraryListDrillDown.SELECT_MODEL_LISTS,
								selectionPath, session);
						chooser
								.setDrillDownLevel(LibraryTreeNode.NODE_TYPE_MODEL_LIST);
						Object value = chooser
								.select(
										ae,
										rb
												.getString(rbPrefix
														+ "SelectModelSelectionList"
														+ rbSuffix), null);
						if (value != null) {
							doSetCatalogOptionValue((ProjectOption) componentToPS
									.get(source), value.toString(), textField);
							// Showing the previous card and then the current one, later on the
							// event thread, makes CardLayout display the current card again; at
							// index 0 the first name is -1, which matches no card.
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									cardLayout.show(mainPropertyPanel,
											Integer
													.toString(groupList
															.getSelectedIndex() - 1));
									cardLayout.show(mainPropertyPanel,
											Integer
													.toString(groupList
															.getSelectedIndex()));
								}
							});
						}
					}
				} catch (ForecastingSessionException e) {
					model.popupMesssageDialog(e);
				}
			} else if (source instanceof JCheckBox) {
				// Ticking or unticking toggles the option; on success the field and button follow
				// and focus moves to Browse, on refusal the tick is reversed.
				ProjectOption option = (ProjectOption) componentToPS.get(ae
						.getSource());
				if (option != null) {
					JCheckBox catalogCheck = (JCheckBox) source;
					boolean result = model.setProjectOptionEnabled(option,
							catalogCheck.isSelected());
					if (result) {
						browseButton.setEnabled(catalogCheck.isSelected());
						textField.setEnabled(catalogCheck.isSelected());
						browseButton.requestFocusInWindow();
					} else {
						catalogCheck.setSelected(!catalogCheck.isSelected());
					}
				}
			} else if (source instanceof JTextField) {
				// Enter in the field validates and, if valid, saves the whole view; textReset
				// marks that this is happening.
				this.textReset = true;
				if (doCheck())
					saveSettings();
				this.textReset = false;
			}
		}

		public boolean doCheck() {
			// Only a ticked, enabled check box triggers validation; otherwise the text is
			// accepted. The text must split on dots into exactly three parts, looked up in reverse
			// order, for example A.B.C as (C, B, A); any other count gives -1.
			if (this.checkBox.isEnabled() && this.checkBox.isSelected()) {
				BusyStateIndicator.setCursorBusy(true);
				// LibraryModelHelper needs a session holder; this view's session is installed when
				// none is set.
				if (LibraryModelHelper.getSessionHolder() == null) {
					LibraryModelHelper
							.setSessionHolder(PSView.this.session);
				}
				String[] values = this.textField.getText().split("[.]");
				int index = -1;
				if (values.length == 3) {
					index = LibraryModelHelper.getIndexOfModelList(values[2],
							values[1], values[0]);
				}

				BusyStateIndicator.setCursorBusy(false);

				// An unknown list restores the last valid text, shows an error and clicks the
				// check box, which unticks it and runs the check box branch to disable the field;
				// valid text becomes the new oldText and is written to the option.
				if (index == -1) {
					this.textField.setText(oldText);
					final JDialog dialog = (JDialog) SwingUtilities
							.getWindowAncestor(this.textField);
					GenericOptionPane.showMessageDialog(dialog, rb
							.getString(rbPrefix
									+ "InvalidModelSelectionListMessage"
									+ rbSuffix), rb.getString(rbPrefix
							+ "ApplicationTitle" + rbSuffix),
							JOptionPane.ERROR_MESSAGE);
					this.checkBox.doClick();
					return false;
				} else {
					this.oldText = this.textField.getText();
					model.setProjectOptionValue((ProjectOption) componentToPS
							.get(this.textField), this.textField.getText());
					return true;
				}
			}
			return true;
		}

		public void updateComponentValues(ProjectOption option) {
			browseButton.setEnabled(option.isEnabled());
			textField.setEnabled(option.isEnabled());
			textField.setText(option.getValue().toString());
		}

		public void focusGained(FocusEvent e) {
			editingTextField = true;
		}

		public void focusLost(FocusEvent e) {
			editingTextField = false;
			if (this.textReset) {
				return;
			}
		}
	}

	private class DateTimeListener implements ActionListener {
		private TimeInterval timeInterval;
		private JFormattedTextField textField;
		private Date boundingDate;
		private boolean isStartDate;

		public DateTimeListener(TimeInterval timeInterval,
				JFormattedTextField textField, Date boundingDate,
				boolean isStartDate) {
			this.timeInterval = timeInterval;
			this.textField = textField;
			this.boundingDate = boundingDate;
			this.isStartDate = isStartDate;
		}

		public void actionPerformed(final ActionEvent ae) {
			// The popup is built from the data specification's current time ID interval, its base
			// name, multiplier and shift, plus the bounding date and whether this is a start date.
			TimeInterval timeInterval = dataSpec.getTimeID().getTimeInterval();

			StartEndDatePopup popup = new StartEndDatePopup(boundingDate,
					IntervalPeriodUtil.getInstance(dataSpec), dataSpec
							.getDateTimeFormat(), timeInterval
							.getBaseInterval().getName(), timeInterval
							.getMultiplier(), timeInterval.getShift(),
					isStartDate);
			Object value = popup.select(ae, rb.getString(rbPrefix
					+ "DateTimeChooser" + rbSuffix), textField.getValue());
			// A chosen date is shown and sent to the model; a refused one restores the previous
			// value.
			if (value != null) {
				Object oldValue = textField.getValue();
				textField.setValue(value);
				if (!doSetProjectOption((ProjectOption) componentToPS
						.get(textField), textField))
					textField.setValue(oldValue);
			}

			try {
				final String val = textField.getDocument().getText(0, 1);
				if (val.equals(" "))
					textField.getDocument().remove(0, 1);
			} catch (BadLocationException e1) {
				e1.printStackTrace();
			}

		}
	}

	/**
	 * Shared by SpinnerReseter and the OK button: set while the delete-overrides warning is
	 * handled and checked when OK is pressed.
	 */
	private boolean deleteOverridesMessageShown = false;

	/**
	 * This class is needed because the spinners will potentially throw a warning dialog
	 * when the user changes the value with an invalid value. If the value is not valid,
	 * then the spinner should return to its previous value.
	 * 
	 * 
	 */
	private class SpinnerReseter implements ChangeListener {
		/**
		 * This model shadows PSView.model, so PSView.this.model is used to reach the PSModel.
		 */
		private SpinnerModel model;
		private Object oldValue;
		private boolean enabled;
		private JCheckBox checkBox;
		/**
		 * Once the user confirms deleting overrides for Multiplier or Shift, later changes to that
		 * spinner skip the warning.
		 */
		private boolean isMultiplierMessagePoppedUp = false; // for multiplier
		private boolean isShiftMessagePoppedUp = false; // for shift

		public SpinnerReseter(SpinnerModel model, JCheckBox checkBox) {
			this.model = model;
			oldValue = model.getValue();
			enabled = true;
			this.checkBox = checkBox;
		}

		public void stateChanged(ChangeEvent ae) {
			Object source = ae.getSource();
			final ProjectOption option = (ProjectOption) componentToPS
					.get(source);

			// A muted reseter ignores changes, which keeps programmatic setValue calls from
			// reaching the model.
			if (option == null || isEnabled() == false)
				return;
			// New projects and the wizard skip the override check.
			if (isNewProject || group == NEW_PROJECT_WIZARD) {
				doSetProjectOption(option, this);
				return;
			}

			// For Multiplier and Shift on existing projects, changes go through
			// updateMaultiplierShift until the user has confirmed once.
			if (option.getName().equals("Multiplier")) {
				if (isMultiplierMessagePoppedUp == false) {
					isMultiplierMessagePoppedUp = updateMaultiplierShift(
							option, source);
					return;
				}
			} else if (option.getName().equals("Shift")) {
				if (isShiftMessagePoppedUp == false) {
					isShiftMessagePoppedUp = updateMaultiplierShift(option,
							source);
					return;
				}
			}
			doSetProjectOption(option, this);
		}

		private boolean updateMaultiplierShift(ProjectOption option,
				Object source) {
			// If the model says the new value would delete overrides, a confirmation appears:
			// proceeding sets the value, cancelling mutes the listener, restores the last accepted
			// value and unmutes. Returns true only after a confirmed deletion; otherwise the value
			// is set, false returned, and the check repeats next time.
			if (PSView.this.model.shouldDeleteOverride((((JSpinner) source).getValue()))) {
				deleteOverridesMessageShown = true;
				int confirm = showDeleteOverridesWarningMessage(SwingUtilities
						.getWindowAncestor((JComponent) source));
				if (confirm == JOptionPane.YES_OPTION) {
					PSView.this.model.setActionSource(source);
					doSetProjectOption(option, this);
					deleteOverridesMessageShown = false;
				} else {
					setEnabled(false);
					((JSpinner) source).setValue(oldValue);
					setEnabled(true);
					deleteOverridesMessageShown = false;
					return false;
				}
				return true;
			}
			doSetProjectOption(option, this);
			return false;
		}

		public Object getValue() {
			return model.getValue();
		}

		public void acceptValue() {
			oldValue = model.getValue();
		}

		public void resetValue() {
			model.setValue(oldValue);
		}

		public boolean isEnabled() {
			return enabled;
		}

		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}

		public void setCheckBoxSelected(boolean selected) {
			if (checkBox != null)
				checkBox.setSelected(selected);
		}

	}

	/**
	 * The listener interface for receiving datetimeFixedListener events. The class which
	 * processes the event can either be a class or an inner class of another class. When
	 * a GUI component (checkbox, JFormattedTextField, etc) is associated with a
	 * ProjectSetting, a listener is added to it. This listener will perform all the
	 * necessary checks and modifications on both the GUI component and the ProjectSetting
	 * object.
	 * 
	 * 
	 */
	private class DatetimeFixedListener implements ActionListener {
		private JCheckBox checkBox;
		private JFormattedTextField textField;
		private JButton button;
		private Object oldValue;

		public DatetimeFixedListener(JCheckBox checkBox,
				JFormattedTextField textField, JButton button,
				Object initialValue) {
			this.checkBox = checkBox;
			this.textField = textField;
			this.button = button;
			this.oldValue = initialValue;
		}

		/**
		 * The field and calendar button follow the tick; on ticking, a leading space in the field
		 * is removed; the enabled flag is then sent to the model.
		 */
		public void actionPerformed(ActionEvent e) {
			JCheckBox checkBox = (JCheckBox) e.getSource();
			textField.setEnabled(checkBox.isSelected());
			button.setEnabled(checkBox.isSelected());

			if (checkBox.isSelected()) {
				try {
					final String val = textField.getDocument().getText(0, 1);
					if (val.equals(" "))
						textField.getDocument().remove(0, 1);
				} catch (BadLocationException ee) {
					ee.printStackTrace();
				}
			}
			doSetProjectOption((ProjectOption) componentToPS.get(checkBox),
					checkBox);
		}

		/**
		 * Pushes model state into the widgets without sending anything back.
		 */
		public void setValue(boolean enabled, Object value) {
			checkBox.setSelected(enabled);
			textField.setValue(value);
			textField.setEnabled(enabled);
			button.setEnabled(enabled);
		}
	}

	/**
	 * The listener interface for receiving formatListener events. The class which
	 * processes the event can either be a class or an inner class of another class. When
	 * a GUI component (checkbox, JFormattedTextField, etc) is associated with a
	 * ProjectSetting, a listener is added to it. This listener will perform all the
	 * necessary checks and modifications on both the GUI component and the ProjectSetting
	 * object. For this project setting, this listener is added to the jButton that will
	 * open the TimeIDFormatPopup if it is clicked.
	 * 
	 * 
	 */
	private class FormatListener implements ActionListener {
		private JLabel formatValue;
		private ProjectOption timeIDProjectOption;

		public FormatListener(JLabel formatValue) {
			this.formatValue = formatValue;
		}

		public FormatListener(ProjectOption timeIDProjectOption,
				JLabel formatValue) {
			this(formatValue);
			this.timeIDProjectOption = timeIDProjectOption;
		}

		public void actionPerformed(ActionEvent ae) {
			// Opens TimeIDFormatPopup with the option's extra setting value and current value as
			// strings; the label changes only when the model accepts the result.
			// timeIDProjectOption is set only by the two-argument constructor.
			TimeIDFormatPopup popup = new TimeIDFormatPopup(
					(Dialog) SwingUtil
							.getWindowAncestor((Component) ae.getSource()),
					timeIDProjectOption.getExtraSettingValue().toString());
			Object retValue = popup.select(ae, rb.getString(rbPrefix
					+ "FormatPopupTitle" + rbSuffix), timeIDProjectOption
					.getValue().toString());

			if (retValue != null
					&& doSetProjectOption(timeIDProjectOption, retValue)) {
				formatValue.setText(createFormatString(retValue));
			}

		}
	}

	/**
	 * Enables or disables a component and all of its children when an action occurs.
	 * It is used by the two JRadioButtons shown on the TimeID panel of the project
	 * wizard.
	 * 
	 * 
	 */
	private class ComponentEnabler implements ActionListener {
		private boolean enable;
		private JComponent comp;

		public ComponentEnabler(boolean enable, JComponent comp) {
			this.enable = enable;
			this.comp = comp;
		}

		public void actionPerformed(ActionEvent arg0) {
			// Enables or disables the container and, through SwingUtil, its children.
			comp.setEnabled(this.enable);
			SwingUtil.setChildrenEnabled(comp, this.enable);
		}

	}

	/**
	 * The listener interface for receiving comboListeners events. The class which
	 * processes the event can either be a class or an inner class of another class. When
	 * a GUI component (checkbox, JFormattedTextField, etc) is associated with a
	 * ProjectSetting, a listener is added to it. This listener will perform all the
	 * necessary checks and modifications on both the GUI component and the ProjectSetting
	 * object. This class will save the old value stored in the ComboBoxModel so that if
	 * the value in the model should be rejected it will be used to revert back to the
	 * previous value.
	 * 
	 * 
	 */
	private class ComboListener implements ItemListener {
		/**
		 * enabled is a one-shot mute: while false, the next item event only sets it back to true
		 * instead of being handled.
		 */
		private boolean enabled = true;
		private Object oldValue;

		public ComboListener(Object oldValue) {
			this.oldValue = oldValue;
		}

		public void itemStateChanged(final ItemEvent ae) {
			// getViewComponent is called for its window, which also re-applies the permission
			// state; the wait cursor covers the handling.
			final Window w = SwingUtilities
					.getWindowAncestor(getViewComponent());
			if (w != null) {
				w.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			}
			if (enabled) {

				// Bulk reloads from updateGroupValues are ignored.
				if (!updatingGroupValues) {

					final ProjectOption ps = (ProjectOption) componentToPS.get(ae
							.getSource());
					if (ps != null) {

						if (ps.getName().equals("Interval")) {
							// Selected and current interval names are mapped to interval codes
							// through the constraint cross-reference, and TimeIntervalUtility
							// compares the codes.
							Map map = ps.getConstraintXref();
							String baseIntervalName = ((JComboBox) ae.getSource())
									.getSelectedItem().toString();
							String baseinterval = (String) map.get(baseIntervalName);
							String detectedIntervalName = (String) ps.getValue();
							String detectedIntvl = null;
							if (detectedIntervalName != null) {
								detectedIntvl = (String) map.get(detectedIntervalName);
							}

							// Choosing an interval that TimeIntervalUtility rates less than the
							// detected one, other than NONE, asks for confirmation first.
							if ((detectedIntvl != null) && (baseinterval) != null && TimeIntervalUtility.isLessThan(
											baseinterval, detectedIntvl)
									&& !baseIntervalName
											.equalsIgnoreCase(PredefinedTimeInterval.NONE
													.getLocalizedName())) {
								Window parent = SwingUtilities
										.getWindowAncestor(getViewComponent());

								Object[] args = { baseIntervalName,
										detectedIntervalName };
								String[] buttonString = {
										rb.getString(rbPrefix + "proceed"
												+ ".button.txt"),
										rb.getString(rbPrefix + "cancel"
												+ ".button.txt") };

								int option = GenericOptionPane
										.showOptionDialog(
												parent,
												MessageFormat
														.format(
																rb
																		.getString(rbPrefix
																				+ "detectedTimeInterval.fmt"
																				+ ".txt"),
																args),
												rb
														.getString("Property.errorDialog.title.txt"),
												JOptionPane.DEFAULT_OPTION,
												JOptionPane.WARNING_MESSAGE, null,
												buttonString, buttonString[0]);
								// On cancel, each programmatic change is preceded by
								// setEnabled(false) so the listener absorbs its own events, then
								// the previous value is reselected.
								if (option != JOptionPane.YES_OPTION) {
									setEnabled(false);
									((JComboBox) ae.getSource()).setSelectedIndex(-1);
									setEnabled(false);
									((JComboBox) ae.getSource())
											.setSelectedItem(oldValue);
									setEnabled(false);
									return;
								} else {
									model.setActionSource(ae.getSource());
									setEnabled(false);
								}
							}

							// For existing projects, any interval other than NONE also triggers
							// the delete-overrides warning, with the same revert on cancel.
							if (!isNewProject && group != NEW_PROJECT_WIZARD
									&& !baseinterval
											.equalsIgnoreCase(PredefinedTimeInterval.NONE
													.interval().getLocalizedName())) {
								int option = showDeleteOverridesWarningMessage(SwingUtil
										.getWindowAncestor((Component) ae.getSource()));
								if (option != JOptionPane.YES_OPTION) {
									setEnabled(false);
									((JComboBox) ae.getSource()).setSelectedIndex(-1);
									setEnabled(false);
									((JComboBox) ae.getSource())
											.setSelectedItem(oldValue);
									setEnabled(false);
									return;
								} else {
									model.setActionSource(ae.getSource());
									setEnabled(false);
								}
							}

						}

						// After the checks the choice is sent to the model; success updates
						// oldValue, failure restores it with the listener muted.
						boolean result = doSetProjectOption(ps, ae.getSource());

						if (result) {
							// remember the accepted value so that a rejected
							// change can be reverted to it
							oldValue = ((JComboBox) ae.getSource()).getSelectedItem();
							// The wizard's Next button, when set, is disabled while the selection
							// is a single space.
							if (nextButton != null)
								nextButton.setEnabled(((String) oldValue).compareTo(
										" ") == 0 ? false : true);
						} else {
							setEnabled(false);
							((JComboBox) ae.getSource()).setSelectedIndex(-1);
							setEnabled(false);
							((JComboBox) ae.getSource()).setSelectedItem(oldValue);
							setEnabled(false);
							if (nextButton != null)
								nextButton.setEnabled(((String) oldValue).compareTo(
										" ") == 0 ? false : true);
						}
					}
				}
			} else {
				enabled = true;
			}
			
			if (w != null) {
				w.setCursor(Cursor.getDefaultCursor());
			}
		}

		public void actionPerformed(ActionEvent e) {

		}

		private void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}
	}

	int showDeleteOverridesWarningMessage(Window parent) {
		// Two buttons, proceed and cancel, with proceed as default; callers treat
		// JOptionPane.YES_OPTION, 0, as the first button, proceed.
		String[] buttonString = {
				rb.getString(rbPrefix + "proceed" + ".button.txt"),
				rb.getString(rbPrefix + "cancel" + ".button.txt") };
		return GenericOptionPane
				.showOptionDialog(
						parent,
						rb
								.getString(rbPrefix
										+ "removeAllOverrides.warning.txt"),
						rb
								.getString(rbPrefix
										+ "removeAllOverrides.warning.title.txt"),
						JOptionPane.DEFAULT_OPTION,
						JOptionPane.WARNING_MESSAGE, null, buttonString,
						buttonString[0]);
	}

	private JButton nextButton;
	/**
	 * False until updateUserContext reads MANAGE_PROJECT_SETTINGS; getViewComponent uses it to
	 * enable or disable the cards of an existing project.
	 */
	private boolean enable;

	public void setNextButton(JButton nextButton) {
		this.nextButton = nextButton;
	}

	public TimeID getSelectedTimeID() {
		return model.getTimeID();
	}

	public void updateUserContext() {
		// Without a session nothing changes; otherwise the permission also enables or disables OK,
		// which must exist; session errors are printed.
		if (session != null) {
			UserContext context;
			try {
				context = session.getUserDescription();
				enable = context.actions
						.get(UserAction.MANAGE_PROJECT_SETTINGS);
				okButton.setEnabled(enable);
			} catch (ForecastingSessionException e) {
				e.printStackTrace();
			}
		}
	}

	private CustomIntervalsCollection getCustomIntervalsCollection() {
		// Uses the session holder when the first constructor supplied one, else the data
		// specification's forecasting session.
		if (session != null)
			return session.getCustomIntervalsCollection();

		return dataSpec.getForecastingSession().getCustomIntervalsCollection();
	}
}
