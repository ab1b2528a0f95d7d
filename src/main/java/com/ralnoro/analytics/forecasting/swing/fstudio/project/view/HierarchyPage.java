/*
 * Lets the user move data-set variables from an unassigned list into an ordered BY-variable
 * chooser, mark those BY variables as a hierarchy, and set reconciliation options through a
 * ReconcileHierarchyPanel. Each time the page is shown, init takes the holders from the wizard,
 * rebuilds the adapter cache when the data specification has changed, and merges the unassigned
 * list with the specification. A list-data listener on the chooser keeps the hierarchy checkbox,
 * the reconciliation panel and the preview button in step with the number of BY variables. Moving
 * next or back writes roles into the data specification holder: unassigned variables lose their
 * role and BY variables are recreated in chooser order. After that come the hierarchy flag and the
 * reconciliation settings. The shouldGoToRoleAssigningStep flag is set by updateHierarchySettings
 * and read and reset by next.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.view;

import com.ralnoro.analytics.forecasting.client.api.IntervalDetectionException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DependentVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TimeID;
import com.ralnoro.analytics.forecasting.client.api.dataspec.VariableMetaData;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.CustomSortedListModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.wizard.WizardDefaultAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.wizard.WizardPage;
import com.ralnoro.analytics.forecasting.swing.fstudio.dataspec.DataVariableAdapter;
import com.ralnoro.analytics.forecasting.swing.fstudio.dataspec.ListChooser;
import com.ralnoro.analytics.forecasting.swing.fstudio.dataspec.ReconcileHierarchyPanel;
import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.preview.HierarchyPreviewAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.BYVariableChooser;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.FSUIKeys;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.MessageUtilities;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.MultiIcon;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.TimerLog;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * All visual components listed in this wizard page should initialized in the
 * initComponents(); All static text configuration, e.g., text, mnemonic, icon,
 * etc, should be set in the layoutComponents() If anything configurations need
 * to be set during the page navigation, should put into the init() method. If
 * anything information need to be used it later, should be kept in the class
 * level.
 * 
 */

public class HierarchyPage extends WizardPage {

	// Private variables------------------------------------------------------//

	private JCheckBox isHierarchicalCheckBox;

	/**
	 * This panel is built in initComponents while the holder fields are still unset, so
	 * initProperties passes the current holders in later through its setters.
	 */
	private ReconcileHierarchyPanel reconcileHierarchyPanel;

	/**
	 * Enabled only while the hierarchy checkbox is selected, through
	 * enableHierarchicalSettingComponents.
	 */
	private JButton previewButton;

	/**
	 * Holds the chosen BY variables; the order of its list model becomes the order stored on each
	 * ByVariable and is the order getByVariableOrder compares against.
	 */
	private ListChooser byVarChooser;

	/**
	 * Shows the unassigned variables; its model keeps entries sorted by adapter position through
	 * DataVariableComparator.
	 */
	private JList dataVariableList;

	private CustomSortedListModel dataVariableModel;

	/**
	 * Stays true for the no-argument constructor; the editing constructors clear it, and
	 * updateProperties then skips rewriting roles, though back still writes them.
	 */
	private boolean isNewProject = true;

	/**
	 * The three icons mark time ID candidates, dependent-variable candidates and all other
	 * variables, both in the list renderer and in the combined icon on the BY label.
	 */
	private ImageIcon calIcon;

	private ImageIcon blueIcon;

	private ImageIcon redIcon;

	/**
	 * May be null after construction; initProperties fills it from the wizard only when it is
	 * still null, so a session holder given to a constructor is kept.
	 */
	private ForecastingSessionHolder forecastingSessionHolder;

	private DataSpecificationHolder dataSpecHolder;

	/**
	 * Replaced on every initProperties call with the wizard's current project holder.
	 */
	private ForecastingProjectHolder projectHolder;

	/**
	 * Last array built by refreshUnAssingedVariable from the specification's unassigned metadata.
	 */
	private DataVariableAdapter[] unassignedAdapters;

	private ClassLoader classLoader;

	/**
	 * Static, so every constructor call reloads the bundle into the one shared field.
	 */
	private static ResourceBundle rb;

	private static Logger logger = Logger.getLogger(HierarchyPage.class
			.getName());

	// Constructor------------------------------------------------------------//

	/**
	 * Default constructor
	 * 
	 */
	public HierarchyPage() {

		rb = ResourceBundle
				.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.resources");
		/* get the class loader */
		classLoader = this.getClass().getClassLoader();
		/* load image */
		calIcon = new ImageIcon(classLoader
				.getResource("images/datapreparation/SASDate.gif"));
		blueIcon = new ImageIcon(classLoader
				.getResource("images/datapreparation/NumericDataSphere.gif"));
		redIcon = new ImageIcon(classLoader
				.getResource("images/datapreparation/CharacterDataPyramid.gif"));
		// Runs after the icons are loaded because the cell renderer and the BY label's combined
		// icon both use them.
		initComponents();

	}

	/**
	 * This constructor will only be called if we are editing a preexisting
	 * project properties
	 * 
	 * @param dataSpecHolder
	 * @param projectHolder
	 * @param sessionHolder
	 */
	public HierarchyPage(DataSpecificationHolder dataSpecHolder,
			ForecastingProjectHolder projectHolder,
			ForecastingSessionHolder sessionHolder) {
		// The no-argument constructor builds and lays out all components first; the holder fields
		// below are assigned only after that.
		this();
		isNewProject = false;
		this.dataSpecHolder = dataSpecHolder;
		this.projectHolder = projectHolder;
		this.forecastingSessionHolder = sessionHolder;
		enableAcceptButton();
		// Fills both lists from the given data specification; the BY chooser is then disabled, so
		// when editing a project its BY variables are shown but cannot be changed.
		populateVariableRoleUIWithValue();
		setBYVariableEnabled(false);
	}

	/**
	 * This constructor will only be called if we are editing a preexisting
	 * project properties
	 * 
	 * @param dataSpecHolder
	 * @param projectHolder
	 */
	public HierarchyPage(DataSpecificationHolder dataSpecHolder,
			ForecastingProjectHolder projectHolder) {
		// With no session holder, initProperties later takes the wizard's session holder.
		this(dataSpecHolder, projectHolder, null);
	}

	/**
	 * All visual components should initialized here
	 */
	private void initComponents() {
		// The comparator orders adapters by position, so entries come back in the order positions
		// were handed out, whatever order they are added in.
		dataVariableModel = new CustomSortedListModel(new DataVariableComparator());
		dataVariableList = new JList(dataVariableModel);
		dataVariableList.setName(FSUIKeys.STEP3_WIZARD_DATAVARS_LIST);
		dataVariableList.setValueIsAdjusting(true);
		// Picks the icon from the variable metadata, and the time ID test comes first: a variable
		// that is both a time ID candidate and a dependent candidate gets the calendar icon. A
		// variable that is neither gets the third icon.
		dataVariableList.setCellRenderer(new DefaultListCellRenderer() {
			/**
			 * @see javax.swing.DefaultListCellRenderer#getListCellRendererComponent(javax.swing.JList,
			 *      java.lang.Object, int, boolean, boolean)
			 */
			@Override
			public Component getListCellRendererComponent(JList list,
					Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				// The superclass call supplies the label with the value's toString text and the
				// selection colours; only the icon, text position and tooltip are changed here.
				JLabel label = (JLabel) super.getListCellRendererComponent(
						list, value, index, isSelected, cellHasFocus);
				label.setHorizontalTextPosition(SwingConstants.TRAILING);
				if (value != null) {
					VariableMetaData dataVar = ((DataVariableAdapter) value)
							.getVariableMetaData();
					if (dataVar.isTimeIdCandidate()) {
						label.setIcon(calIcon);
					} else if (dataVar.isDependentVariableCandidate()) {
						label.setIcon(blueIcon);
					} else {
						label.setIcon(redIcon);
					}
				}
				// The tooltip shows the variable's descriptive label, while the cell text shows
				// the adapter's string form.
				if (value != null) {
					label
							.setToolTipText(((DataVariableAdapter) value)
									.getVariableMetaData().getLabel());
				}
				return label;
			}
		});

		JLabel byVarLabel = new JLabel(Util
				.getLabelWithoutMnemonic(rb
						.getString("DataVariableCard.byVarChooser.label.txt")));
		byVarLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(rb
				.getString("DataVariableCard.byVarChooser.label.txt")));
		byVarLabel.setHorizontalTextPosition(SwingConstants.TRAILING);
		// Combines all three variable icons, so the BY label shows that any kind of variable may
		// be chosen.
		MultiIcon byVariableIcon = new MultiIcon(1);
		byVariableIcon.addIcon(calIcon);
		byVariableIcon.addIcon(redIcon);
		byVariableIcon.addIcon(blueIcon);
		byVarLabel.setIcon(byVariableIcon);
		// The chooser is tied to the unassigned list and the label, so variables move between
		// dataVariableList and the chooser's own list.
		byVarChooser = new BYVariableChooser(dataVariableList, byVarLabel, true,
				rb.getString("DataVariableCard.byVarChooser.message.txt"), rb
						.getString("DataVariableCard.byVarChooser.role.txt"));
		// Reads isHierarchicalCheckBox and reconcileHierarchyPanel, which are assigned only
		// further down this method, so the chooser must raise no list events before initComponents
		// finishes. Every event passes the current BY values and checkbox state to the
		// reconciliation panel.
		byVarChooser.addListDataListener(new ListDataListener() {

			public void contentsChanged(ListDataEvent e) {
				if (byVarChooser.getValues().length == 0) {
					isHierarchicalCheckBox.setSelected(false);
					isHierarchicalCheckBox.setEnabled(false);
				}
				reconcileHierarchyPanel.updateReconciliationOptions(
						byVarChooser.getValues(), isHierarchicalCheckBox
								.isSelected());

			}

			public void intervalAdded(ListDataEvent e) {
				isHierarchicalCheckBox.setEnabled(true);
				// Example: when the chooser goes from zero to one variable, the checkbox is
				// enabled and selected automatically. Adding a second variable keeps whatever
				// state the user has set.
				if (byVarChooser.getValues().length == 1)
					isHierarchicalCheckBox.setSelected(true);
				reconcileHierarchyPanel.updateReconciliationOptions(
						byVarChooser.getValues(), isHierarchicalCheckBox
								.isSelected());
			}

			public void intervalRemoved(ListDataEvent e) {
				// Removing the last BY variable clears and disables the checkbox; clearing it
				// fires the item listener, which also disables the panel and the preview button.
				if (byVarChooser.getValues().length == 0){
					isHierarchicalCheckBox.setSelected(false);
					isHierarchicalCheckBox.setEnabled(false);
				}
				reconcileHierarchyPanel.updateReconciliationOptions(
						byVarChooser.getValues(), isHierarchicalCheckBox
								.isSelected());
			}

		});
		isHierarchicalCheckBox = new JCheckBox();
		Util.configureMnemonicForButton(isHierarchicalCheckBox, rb
				.getString("HierarchyPage.isHierarchicalProject.radio.txt"));
		// Keeps the reconciliation panel and the preview button enabled exactly while the checkbox
		// is selected.
		isHierarchicalCheckBox.addItemListener(new ItemListener(){

			public void itemStateChanged(ItemEvent e) {
				enableHierarchicalSettingComponents(isHierarchicalCheckBox.isSelected());
			}
			
		});
		reconcileHierarchyPanel = new ReconcileHierarchyPanel(projectHolder,
				dataSpecHolder, true,
				1001);
		reconcileHierarchyPanel.enableReconciliationSettingComponents(false);
		previewButton = new JButton(Util.getLabelWithoutMnemonic(rb
				.getString("SetupHierarchyCard.preview.txt")));
		previewButton.setMnemonic(Util.getDisplayedMnemonic(rb
				.getString("SetupHierarchyCard.preview.txt")));
		previewButton.setEnabled(false);
		previewButton.addActionListener(new ActionListener() {
			/**
			 * @param ae
			 */
			public void actionPerformed(ActionEvent ae) {
				// Falls back to the bundle text when there is no project holder; otherwise the
				// project's system name is used.
				String projectName = rb
						.getString("SetupHierarchyCard.all.txt");
				if (projectHolder != null) {
					projectName = projectHolder.getSystemName();
				}
				// Collects the BY variable names in chooser order from each adapter's toString,
				// skipping null entries, and passes the same event on to the preview action.
				Object[] byVars = byVarChooser.getValues();
				ArrayList byVarNames = new ArrayList();
				if (byVars != null) {
					for (int i = 0; i < byVars.length; i++) {
						DataVariableAdapter dva = (DataVariableAdapter) byVars[i];
						if (dva != null) {
							byVarNames.add(dva.toString());
						}
					}
				}
				new HierarchyPreviewAction(byVarNames, projectName)
						.actionPerformed(ae);
			}

		});

		// setSelected(false) on a checkbox that is already unselected fires no item event, so the
		// panel and the preview button are disabled by the explicit call below.
		isHierarchicalCheckBox.setSelected(false);
		isHierarchicalCheckBox.setEnabled(false);
		enableHierarchicalSettingComponents(isHierarchicalCheckBox.isSelected());

		// Layout runs last because it places every component created above.
		layoutComponents();
	}

	public CustomSortedListModel getDataVariableModel() {
		return dataVariableModel;
	}

	/**
	 * All static UI text configuration should happen in this method. All
	 * layout for visual components should happen layoutComponents();
	 */
	private void layoutComponents() {
		// The unassigned list and the BY chooser sit side by side at the top with equal weight,
		// and the hierarchy settings fill the centre below them.
		JPanel variablesPanel = new JPanel(new BorderLayout(3, 1));
		JLabel assignVarsLabel = new JLabel(Util.getLabelWithoutMnemonic(rb
				.getString("DataVariableCard.variableAssign.label.txt")));
		assignVarsLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(rb
				.getString("DataVariableCard.variableAssign.label.txt")));
		variablesPanel.add(assignVarsLabel, BorderLayout.PAGE_START);

		JScrollPane scrollpane = new JScrollPane();
		scrollpane.getViewport().add(dataVariableList);
		// Both lists get the same preferred size from getSuttleSize, so the two columns match.
		scrollpane.setPreferredSize(getSuttleSize());
		assignVarsLabel.setLabelFor(scrollpane);
		byVarChooser.setSelectedListPreferredSize(getSuttleSize());
		variablesPanel.add(scrollpane, BorderLayout.CENTER);

		JPanel suttlePanel = new JPanel();
		GridBag.addTo(suttlePanel, variablesPanel, 0, 0, 1, 1, 0.5, 1.0);
		GridBag.addTo(suttlePanel, byVarChooser, 1, 0, 1, 1, 0.5, 1.0);
		
		setLayout(new BorderLayout(6, 6));
		add(suttlePanel, BorderLayout.NORTH);
		JPanel hierarchySettingsPanel = new JPanel();
		// Setting the left margin to zero lines the checkbox text up with the panel edge; the
		// panel and preview row below are indented 17 pixels so they read as belonging to the
		// checkbox.
		Insets checkbox_insets = isHierarchicalCheckBox.getMargin();
		Insets fs_checkbox_insets = new Insets(checkbox_insets.top, 0, checkbox_insets.bottom, checkbox_insets.right);
		isHierarchicalCheckBox.setMargin(fs_checkbox_insets);
		isHierarchicalCheckBox.setAlignmentX(JCheckBox.LEFT_ALIGNMENT);
		Box preview_box = Box.createHorizontalBox();
		preview_box.add(previewButton);
		preview_box.add(Box.createHorizontalGlue());
		
		GridBag.addTo(hierarchySettingsPanel, isHierarchicalCheckBox, 0, 0, 1,
				1, 1.0, 0.0,new Insets(0, 0, 6, 0));
		
		Insets hier_insets = new Insets(0,17,6,0);
		GridBag.addTo(hierarchySettingsPanel, reconcileHierarchyPanel, 0, 1, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, hier_insets);
		GridBag.addTo(hierarchySettingsPanel, preview_box, 0, 2, 1, 1,
				1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0,17,0,0));
		add(hierarchySettingsPanel, BorderLayout.CENTER);
	}

	/**
	 * This method is for after the wizard already constructed, and the page is
	 * about to be navigated.
	 */
	public void init(WizardDefaultAction wizard) {
		// Called each time the page is about to be shown: it sets the title, then refreshes
		// holders and lists from the wizard before handing control back to the wizard.
		setTitle(3, 8);
		initProperties(wizard);
		wizard.init(7);
	}

	/**
	 * Set the UI variable into BY & unassigned variable list box.
	 * 
	 */

	private void populateVariableRoleUIWithValue() {
		// Does nothing without a data specification holder; the no-argument path reaches the lists
		// only through initProperties.
		if (dataSpecHolder != null) {
			try {
				// get the current variable role assining status and set it
				// into UI
				DataVariableAdapter[] byVariableAdapters = getAdapterForByVariable(dataSpecHolder
						.getByVariables());
				// The unassigned list is rebuilt before the BY list; the BY list is then replaced
				// as a whole, not merged.
				refreshUnAssingedVariable();
				if (byVariableAdapters != null) {
					byVarChooser.removeAllElements();
					byVarChooser.addAllElement(byVariableAdapters);
					byVarChooser.clearSelection();
					byVarChooser.setEnabledAcceptButton(true);
				}
				// Refreshes the reconciliation panel with the checkbox's current state.
				reconcileHierarchyPanel.updatReconcileHierarchyPanel(isHierarchicalCheckBox.isSelected(),null);
			} catch (ForecastingException e) {
				// A dialog shows the exception only when the application error handler does not
				// take it.
				if (!ApplicationErrorHandler.handleException(e))
					showMessageDialog(e);
			}
		}
	}

	/**
	 * Positions run from 0 in metadata order and the first row is selected. If the specification
	 * returns no metadata array, the list is left as it was.
	 */
	private void refreshUnAssingedVariable() throws DataSpecificationException {
		unassignedAdapters = getAdapterForUnassignedVariables(dataSpecHolder
				.getUnassignedVariablesMetadata());

		if (unassignedAdapters != null) {
			dataVariableModel.clear();
			dataVariableModel.addAll(unassignedAdapters);
			dataVariableList.setSelectedIndex(0);
		}
	}

	/**
	 * Validate the unassigned variable list and variable not present in both
	 * the list.
	 * 
	 * @throws DataSpecificationException
	 */
	private void validateUnAssingedVariable()
			throws DataSpecificationException {
		// Merges in two passes. First it keeps the list entries whose names have no role in the
		// specification. Then it adds the specification's unassigned variables that are in neither
		// the list nor the BY chooser. Example: list {A,B}, A now has a role, specification
		// unassigned {B,C}, chooser {D}: the result is {B,C}.
		ArrayList unassined_list = new ArrayList();
		DataVariableAdapter adapter = null;

		// First get the variable present in UI list and add on the new list
		// even the variable not present in dataspec holder
		Object objects[] = dataVariableModel.getValues();
		if (objects != null) {
			for (int i = 0; i < objects.length; i++) {
				adapter = (DataVariableAdapter) objects[i];
				if (adapter != null) {
					if (dataSpecHolder.getDataVariable(adapter
							.getVariableMetaData().getName()) == null)
						unassined_list.add(adapter);
				}

			}
		}

		// Second check the dataspec holder variable available in the new list
		// and add it.
		VariableMetaData[] variableMetaDatas = dataSpecHolder
				.getUnassignedVariablesMetadata();
		VariableMetaData metaData = null;
		boolean isAvailableInList = false;
		if (variableMetaDatas != null) {
			for (int i = 0; i < variableMetaDatas.length; i++) {
				metaData = variableMetaDatas[i];
				if (metaData != null) {
					isAvailableInList = false;
					for (int j = 0; j < unassined_list.size(); j++) {
						adapter = (DataVariableAdapter) unassined_list.get(j);
						if (adapter != null) {
							// Names must match exactly, case included, for compareTo to return 0.
							if (adapter.getVariableMetaData().getName()
									.compareTo(metaData.getName()) == 0) {
								isAvailableInList = true;
								break;
							}
						}
					}

					if (!isAvailableInList) {
						if (!isAvailableInBYVariableList(metaData.getName())) {
							// The adapter comes from the cache built by
							// updateDataVariableAdapters, so its position follows the order of
							// that cache.
							unassined_list.add(getDataVariableAdapter(metaData
									.getName()));
						}

					}
				}

			}

		}

		// The model re-sorts the merged entries by position, so the order of the two passes does
		// not matter.
		dataVariableModel.clear();
		dataVariableModel.addAll(unassined_list.toArray());
	}

	/**
	 * Linear scan of the chooser's values with an exact, case-sensitive name match.
	 */
	private boolean isAvailableInBYVariableList(String name) {
		boolean isAvailable = false;
		Object[] objects = byVarChooser.getValues();
		DataVariableAdapter adapter = null;
		if (objects != null) {
			for (int i = 0; i < objects.length; i++) {
				adapter = (DataVariableAdapter) objects[i];
				if (adapter != null)
					if (adapter.getVariableMetaData().getName().compareTo(name) == 0) {
						isAvailable = true;
						break;
					}
			}
		}
		return isAvailable;
	}

	/**
	 * The adapter is set back to null after each miss, so the loop ends with the matching cached
	 * adapter or null when no cached name matches.
	 */
	private DataVariableAdapter getDataVariableAdapter(String name) {
		DataVariableAdapter adapter = null;
		Iterator iterator = datavariable_adapters_list.iterator();
		while (iterator.hasNext()) {
			adapter = (DataVariableAdapter) iterator.next();
			if (adapter.getVariableMetaData().getName().compareTo(name) == 0) {
				break;
			}
			adapter = null;
		}
		return adapter;
	}

	/**
	 * Enables the accept button of the BY variable chooser.
	 */
	private void enableAcceptButton() {
		byVarChooser.enableAcceptButton();
	}

	/**
	 * The project holder is replaced on every visit, while a session holder given at construction
	 * is kept.
	 */
	private void initProperties(WizardDefaultAction wizard) {
		wizard.setHelpContent("fsapp_projwizby", null);
		if (forecastingSessionHolder == null) {
			forecastingSessionHolder = wizard.getForecastingSessionHolder();
		}
		projectHolder = wizard.getForecastingProjectHolder();
		reconcileHierarchyPanel.setProjectHolder(projectHolder);
		DataSpecificationHolder newDataSpecHolder = wizard
				.getDataSpecificationHolder();
		if (newDataSpecHolder != null) {

			try {
				enableAcceptButton();
				// Adapters are rebuilt only when the specification changed; otherwise the user's
				// list and chooser contents survive moving back and forth.
				if (isDataSpecificationsNotEquals(dataSpecHolder,newDataSpecHolder)){
					dataSpecHolder = newDataSpecHolder;
					reconcileHierarchyPanel.setDataSpecHolder(dataSpecHolder);
					updateDataVariableAdapters();
				}
				// Called again so the panel also gets the holder when it has not changed,
				// including the holder given to an editing constructor.
				reconcileHierarchyPanel.setDataSpecHolder(dataSpecHolder);
				// Merges the on-screen lists with the specification, then refreshes the panel with
				// the current checkbox state.
				validateUnAssingedVariable();
				reconcileHierarchyPanel.updatReconcileHierarchyPanel(isHierarchicalCheckBox.isSelected(), null);
				
			} catch (ForecastingException e) {
				if (!ApplicationErrorHandler.handleException(e))
					showMessageDialog(e);
			}
		}
	}

	/**
	 * If updateProperties fails, the page stays put. On success the wizard gets 4 when
	 * updateHierarchySettings raised the flag and -1 otherwise, and the flag is cleared once used.
	 * The wait cursor and the timer log wrap the whole step.
	 */
	public void next(WizardDefaultAction wizard) {
		TimerLog tlog = TimerLog.getTimerLog(logger);
		tlog.startTimer();

		setCursorBusy(true);
		if (updateProperties()){
			if(shouldGoToRoleAssigningStep){
				wizard.next(4);
				shouldGoToRoleAssigningStep=false;
			}
			else{
				wizard.next(-1);
			}
		}
		setCursorBusy(false);

		tlog.stopTimer(rb.getString("SetupHierarchyCard.activity.txt"));
	}
    /**
     * True when the first holder is null, when the holders are not equal, or when the library or
     * data set names differ. Example: on the first visit dataSpecHolder is null, so the adapter
     * cache is built. The second holder is taken as non-null, and the caller checks that.
     */
    private boolean isDataSpecificationsNotEquals(DataSpecificationHolder dataSpecificationHolder1,DataSpecificationHolder dataSpecificationHolder2){
    	boolean isNotEquals = false;
    	if (dataSpecificationHolder1 == null)
    		isNotEquals = true;
    	else if (!dataSpecificationHolder1.equals(dataSpecificationHolder2))
    		isNotEquals = true;
    	else if (dataSpecificationHolder1.getLibraryName().compareTo(dataSpecificationHolder2.getLibraryName()) != 0||
    			dataSpecificationHolder1.getDataSetName().compareTo(dataSpecificationHolder2.getDataSetName()) != 0 )  
    		isNotEquals = true;
    	return isNotEquals;
    }
	/**
	 * First removes every existing BY role, then recreates BY variables in chooser order.
	 */
	private void setBYVariable() throws DataSpecificationException {
		Object[] values = byVarChooser.getValues();
		{ // remove all by variables

			ByVariable[] existByVars = dataSpecHolder.getByVariables();
			if (existByVars != null) {
				int bvlen = existByVars.length;
				for (int i = 0; i < bvlen; i++) {
					DataVariable byVar = existByVars[i];
					if (byVar != null)
						try {
							dataSpecHolder.deAssignVariable(byVar
									.getVariableMetaData().getName().trim());
						} catch (DataSpecificationException e) {
							throw e;
						}

				}
			}
		}
		int i = 0, j = 0;

		if (values != null) {
			int length = values.length;

			for (i = 0; i < length; i++) {
				Object object = values[i];
				if (object != null) {
					DataVariableAdapter adapter = (DataVariableAdapter) object;

					VariableMetaData metadata = adapter.getVariableMetaData();

					try {
						ByVariable byVar = dataSpecHolder.createByVariable(metadata.getName());
						// j counts only the variables created, so null chooser entries leave no
						// gap: chooser [REGION, null, STORE] stores orders 0 and 1.
						byVar.setOrder(j);
						j++;
					} catch (DataSpecificationException e1) {
						// the variable already has another role: de-assign it and retry
						if (e1.getMessageKey() == 135) {
							try {
								dataSpecHolder.deAssignVariable(metadata
										.getName());
								ByVariable byVar = dataSpecHolder.createByVariable(metadata.getName());
								byVar.setOrder(j);
								j++;
							} catch (DataSpecificationException e) {
								throw e;
							}

						}else{
							// Any other specification error, and any failure on the retry, goes to
							// the caller with the earlier BY variables already written.
							throw e1;
						}
					}

				}
			}
		}
	}
	/**
	 * The panel and the preview button are always switched together.
	 */
	private void enableHierarchicalSettingComponents(boolean enable){
		reconcileHierarchyPanel.enableReconciliationSettingComponents(enable);
		previewButton.setEnabled(enable);
	}
	
	/**
	 * Removes the role of each variable left in the unassigned list, so a variable moved back out
	 * of the chooser loses its BY role. A variable whose current role is TimeID keeps it.
	 */
	private void setUnAssignedVariable() throws DataSpecificationException {

		Object[] values = dataVariableModel.getValues();

		if (values != null && values.length > 0) {
			for (int i = 0; i < values.length; i++) {
				Object object = values[i];
				if (object != null) {
					VariableMetaData variable = ((DataVariableAdapter) object)
							.getVariableMetaData();

					try {
						if (dataSpecHolder.getDataVariable(variable.getName()) instanceof TimeID)
							continue;
						dataSpecHolder.deAssignVariable(variable.getName());
					} catch (DataSpecificationException e1) {
						throw e1;
					}
				}

			}

		}
	}

	/**
	 * Roles are written only for a new project; hierarchy settings are saved in both cases. The
	 * result is false without a data specification holder or after any ForecastingException.
	 */
	public boolean updateProperties() {

		boolean flag = false;
		if (dataSpecHolder != null) {

			try {

				if (isNewProject) {
					setUnAssignedVariable();
					setBYVariable();
				}
				flag = updateHierarchySettings();
			} catch (ForecastingException e) {
				flag = false;
				if (!ApplicationErrorHandler.handleException(e))
					showMessageDialog(e);
			}
		}
		return flag;

	}

	/**
	 * Writes roles whatever isNewProject is, and a specification error here does not stop the move
	 * back.
	 */
	public void back(WizardDefaultAction wizard) {
		setCursorBusy(true);
		try {
			setUnAssignedVariable();
			setBYVariable();
		} catch (DataSpecificationException e) {
		}
		wizard.back(-1);
		setCursorBusy(false);
	}

	public String getStepIdentitiy() {
		return rb.getString("HierarchyPage.isHierarchicalProject.title.txt");
	}

	public void setBYVariableEnabled(boolean isEnabled) {
		byVarChooser.setEnabled(isEnabled);
	}

	/**
	 * Works only when a session holder is known. The finally block means the data specification is
	 * still deleted when deleting the project throws. Any failure is shown in a dialog, and the
	 * wizard is cancelled in every case.
	 */
	public void cancel(WizardDefaultAction wizard) {
		setCursorBusy(true);
		if (forecastingSessionHolder != null) {
			ForecastingProjectHolder projectHolder = wizard
					.getForecastingProjectHolder();
			DataSpecificationHolder currentDataSpecHolder = wizard
					.getDataSpecificationHolder();
			try {
				try {
					if (projectHolder != null) {
						forecastingSessionHolder.deleteProject(projectHolder
								.getSystemName(), false);
					}
				}
				finally {
					if (currentDataSpecHolder != null) {
						forecastingSessionHolder
								.deleteDataSpecification(currentDataSpecHolder
										.getSystemName());
					}
				}
			} catch (ForecastingException e) {
				e.printStackTrace();
				setCursorBusy(false);
				showMessageDialog(e);
			}
		}
		setCursorBusy(false);
		wizard.cancel();
	}

	/**
	 * The result has one slot per input variable. Slots whose metadata is null or a time ID
	 * candidate stay null, and every other variable gets a new adapter without a position.
	 */
	private DataVariableAdapter[] getAdapterForByVariable(DataVariable[] dataVars) {
		int length = dataVars.length;
		DataVariableAdapter adapters[] = new DataVariableAdapter[length];
		for (int i = 0; i < length; i++) {
			VariableMetaData metadata = dataVars[i].getVariableMetaData();
			if (metadata != null) {
				if (!metadata.isDependentVariableCandidate()
						&& !metadata.isTimeIdCandidate()) {
					DataVariableAdapter adapter = new DataVariableAdapter(
							metadata);
					adapters[i] = adapter;
				}
				if (metadata.isDependentVariableCandidate()
						&& !metadata.isTimeIdCandidate()) {
					DataVariableAdapter adapter = new DataVariableAdapter(
							metadata);
					adapters[i] = adapter;
				}
			}
		}
		return adapters;
	}

	/**
	 * Prefers the enclosing window so the whole dialog shows the wait cursor, and falls back to
	 * this panel before it is placed in a window.
	 */
	private void setCursorBusy(boolean busy) {
		Window parent = SwingUtilities.getWindowAncestor(this);
		if (busy) {
			if (parent != null)
				parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			else
				this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		} else {
			if (parent != null)
				parent.setCursor(Cursor.getDefaultCursor());
			else
				this.setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * Cache of adapters for every variable of the current specification;
	 * updateDataVariableAdapters fills it and getDataVariableAdapter reads it.
	 */
	private ArrayList datavariable_adapters_list = new ArrayList();

	/**
	 * Clears the cache, the unassigned list and the chooser, then numbers the adapters in one run:
	 * unassigned variables first, then variables that already have roles. Example: three
	 * unassigned and two assigned give positions 0 to 2, then 3 and 4.
	 */
	private void updateDataVariableAdapters() throws DataSpecificationException {
		if (dataSpecHolder != null) {
			datavariable_adapters_list.clear();
			dataVariableModel.clear();
			byVarChooser.removeAllElements();
			int order = -1;
			VariableMetaData[] metaDatas = dataSpecHolder
					.getUnassignedVariablesMetadata();
			VariableMetaData metaData = null;
			DataVariableAdapter adapter = null;
			if (metaDatas != null) {
				for (int i = 0; i < metaDatas.length; i++) {
					metaData = metaDatas[i];
					if (metaData != null) {
						adapter = new DataVariableAdapter(metaData, ++order);
						datavariable_adapters_list.add(adapter);
					}
				}
			}
			DataVariable[] dataVariables = dataSpecHolder.getDataVariables();
			DataVariable dataVariable = null;
			if (dataVariables != null) {
				for (int i = 0; i < dataVariables.length; i++) {
					dataVariable = dataVariables[i];
					if (dataVariable != null) {
						adapter = new DataVariableAdapter(dataVariable
								.getVariableMetaData(), ++order);
						datavariable_adapters_list.add(adapter);
					}
				}
			}
		}
	}

	/**
	 * Returns null for a null array. Null entries are skipped and positions count only the
	 * adapters created, so [A, null, B] gives A position 0 and B position 1.
	 */
	public DataVariableAdapter[] getAdapterForUnassignedVariables(
			VariableMetaData[] metadatas) {
		if (metadatas != null) {
			int metadataLength = metadatas.length;

			ArrayList adapter_list = new ArrayList();
			int j = 0;
			for (int i = 0; i < metadataLength; i++) {
				VariableMetaData metadata = metadatas[i];
				if (metadata != null) {
					DataVariableAdapter adapter = new DataVariableAdapter(
							metadata, j++);
					adapter_list.add(adapter);
				}
			}
			DataVariableAdapter adapters[] = new DataVariableAdapter[adapter_list
					.size()];
			for (int k = 0; k < adapters.length; k++) {
				adapters[k] = ((DataVariableAdapter) adapter_list.get(k));
			}
			return adapters;
		}
		return null;
	}

	/**
	 * Returns the index of the name in the chooser's model, comparing trimmed names, or -1 when
	 * the name is absent.
	 */
	private int getByVariableOrder(String name) {
		int order = -1;
		DefaultListModel listModel = byVarChooser.getListModel();
		int size = listModel.getSize();
		DataVariableAdapter dvAdapt = null;
		for (int i = 0; i < size; i++) {
			dvAdapt = (DataVariableAdapter) listModel.get(i);
			if (dvAdapt != null) {
				if (dvAdapt.getVariableMetaData().getName().trim().compareTo(
						name.trim()) == 0) {
					order = i;
					break;
				}
			}
		}
		return order;
	}

	/**
	 * True when the number of BY variables in the specification differs from the chooser's count,
	 * or when any stored order differs from that variable's chooser index. Example: the
	 * specification has STORE at 0 and REGION at 1, the chooser shows REGION then STORE, and the
	 * result is true. dataSpecHolder must be set.
	 */
	public boolean isByVariableOrderUpdated() {
		boolean isUpdated = false;
		ByVariable[] byVars = dataSpecHolder.getByVariables();
		ByVariable byVar = null;
		if (byVars != null) {
			int by_len = byVars.length;
			if (by_len != byVarChooser.getValues().length) {
				isUpdated = true;
				return isUpdated;
			}

			for (int i = 0; i < by_len; i++) {
				byVar = byVars[i];
				if (byVar != null) {
					String name = byVar.getVariableMetaData().getName();
					int order = byVar.getOrder();
					if (order != getByVariableOrder(byVar
							.getVariableMetaData().getName())) {
						isUpdated = true;
						return isUpdated;
					}
				}
			}
		}
		return isUpdated;
	}

	/**
	 * Sorts ascending by adapter position, which CustomSortedListModel uses to order the
	 * unassigned list.
	 */
	class DataVariableComparator implements Comparator {
		/**
		 * Compare the position field of two DataVariableAdapters.
		 */
		public int compare(Object o1, Object o2) {
			DataVariableAdapter f1 = (DataVariableAdapter) o1;
			DataVariableAdapter f2 = (DataVariableAdapter) o2;
			int c1 = f1.getPosition();
			int c2 = f2.getPosition();
			return (c1 < c2 ? -1 : (c1 == c2 ? 0 : 1));
		}
	}

	/**
	 * Builds the bundle key as "DataVariableCard." plus the exception's message for the code plus
	 * ".txt", then looks that key up in the bundle.
	 */
	private String getIntervalMessage(int errorCode) {
		String msg = "DataVariableCard."
				+ IntervalDetectionException.getMessage(errorCode) + ".txt";
		String ideMessage = rb.getString(msg);
		return ideMessage;
	}

	/**
	 * Each list gets a quarter of the screen height plus 25 and two ninths of the width plus 50.
	 * Example: a 1920 by 1080 screen gives 476 by 295, with integer division dropping the
	 * fraction.
	 */
	private Dimension getSuttleSize() {
		Dimension size = ScreenSettings.getScreenSize();
		int height = (size.height) * 1 / 4 + 25;
		int width = (size.width) * 2 / 9 + 50;
		return new Dimension(width, height);

	}
	
	/**
	 * Set by updateHierarchySettings, then read and reset by next.
	 */
	private boolean shouldGoToRoleAssigningStep = false;
	
	/**
	 * With the hierarchy selected and more than one dependent variable, an error dialog shows and
	 * the flag is raised. The flag still comes back true and the hierarchy option is still set, so
	 * next moves on but passes 4. Reconciliation settings are saved either way. The result is
	 * false without a specification holder or after a ForecastingException.
	 */
	public boolean updateHierarchySettings() throws ForecastingProjectException{
		boolean flag = false;
		shouldGoToRoleAssigningStep = false;
		if (dataSpecHolder != null){
			flag = true;
			try{
				if (isHierarchicalCheckBox.isSelected()){
					DependentVariable[] dependentVariables = dataSpecHolder.getDependentVariables();
					if (dependentVariables != null && dependentVariables.length > 1){
						MessageUtilities.showForecastStudioMessageDialog(SwingUtilities.getWindowAncestor(this), 
									rb.getString("VariablesRolesPage.invalidDependentVariable.txt"),JOptionPane.ERROR_MESSAGE);				
						shouldGoToRoleAssigningStep = true;				
					}
					dataSpecHolder.getDataSpecificationHierarchyOptions().setUseDataAsHierarchy(true);
				}else{
					dataSpecHolder.getDataSpecificationHierarchyOptions().setUseDataAsHierarchy(false);
				}
				reconcileHierarchyPanel.saveSettings();
			}catch(ForecastingException e){
				if (!ApplicationErrorHandler.handleException(e))
					showMessageDialog(e);
				flag = false;
			}
		}
		return flag;
	}
	
	/**
	 * Shows the page alone in a frame with no holders, so the lists start empty.
	 */
	public static void main(String[] args) {
		HierarchyPage dataVariableCard1 = new HierarchyPage();
		JFrame frame = new JFrame();
		frame.getContentPane().add(dataVariableCard1);
		frame.pack();
		frame.show();

	}
}
