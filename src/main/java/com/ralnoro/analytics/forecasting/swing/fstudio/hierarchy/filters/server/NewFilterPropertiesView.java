/*
 * Builds the content of a dialog for creating or editing a server-side filter: a name, a
 * description, an optional hierarchy level, where-clause rows held by a WhereClausePanel, and two
 * check boxes that add _OVERRIDE_ and _NOTE_ elements with the value YES. A caller constructs the
 * view, then calls getViewComponent, which lays out the controls and, for an existing filter,
 * loads that filter's values into them. OK runs doOkButtonAction, which validates input and then
 * has createServerSideFilter build or update the ServerSideFilter and add or rename it through the
 * project's FilterProcessor. On success it fires a HierarchyFilterEvent and closes the window.
 * Cancel runs doCancelOperation, which puts back the where-clause copies taken when an existing
 * filter was taken up. The fields serverSideFilter, oldFilterName and
 * cloned_where_clause_element_list are shared by all of these steps; a non-null oldFilterName
 * marks edit mode.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.server;

import com.ralnoro.analytics.forecasting.client.api.SASName;
import com.ralnoro.analytics.forecasting.client.api.SASNameException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.filter.FilterProcessor;
import com.ralnoro.analytics.forecasting.client.api.filter.FilterVariable;
import com.ralnoro.analytics.forecasting.client.api.filter.ServerSideFilter;
import com.ralnoro.analytics.forecasting.client.api.filter.ServerSideFilterFactory;
import com.ralnoro.analytics.forecasting.client.api.filter.WhereClauseElement;
import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilterException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.framework.views.NotifierView;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.HierarchyFilterEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.MessageUtilities;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class NewFilterPropertiesView implements NotifierView {

	/**
	 * Source of the data specification, level values, element validation, the filter processor and
	 * event creation; when null, the constructor sets no default name and adds no rows.
	 */
	private ForecastingProjectHolder forecastingProjectHolder;

	/**
	 * Filter being edited or built; null for a new filter until OK creates one, or until
	 * isAlreadyExists adopts an existing filter the user chose to overwrite.
	 */
	private ServerSideFilter serverSideFilter;

	/**
	 * Passed unchanged to the WhereClausePanel.
	 */
	private ArrayList time_id_points;

	/**
	 * Holds old filter name, if currently edited filter is renamed.
	 */
	private String oldFilterName;

	// The visual properties
	private JTextField filterName;

	private JTextArea filterDescription;

	private JComboBox hierarchyLevelCombo;

	private WhereClausePanel whereClausePanel;

	private JCheckBox mustOverridesCheck;

	private JCheckBox mustNotesCheck;

	private JButton okButton;

	private JButton cancelButton;

	/**
	 * Scratch list of the numeric suffixes already in use, cleared and refilled by each
	 * getValidFilterName call.
	 */
	private ArrayList countList = new ArrayList();

	/**
	 * Root panel returned by getViewComponent; it is also the component the help key is bound to.
	 */
	private JPanel filterComponent = new JPanel();

	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.server.resources");

	/**
	 * First entry of the level combo, meaning no level restriction: choosing it makes OK remove
	 * any _LEVEL_ element instead of adding one.
	 */
	private static final String level_all = rb.getString("PropertiesNameDescriptionMap.level.all.txt");

	/**
	 * Set from the data specification in the constructor and cleared if reading level values
	 * fails; it controls whether the level combo is filled, whether a _LEVEL_ element is kept, and
	 * whether the level row is laid out.
	 */
	private boolean isHierarchicalProject;
	
	private JButton helpButton;

	/**
	 * Constructor.
	 * 
	 * @param forecastingProjectHolder
	 *            Holds reference for <code>ForecastingProject</code>
	 *            object.
	 */
	public NewFilterPropertiesView(ForecastingProjectHolder forecastingProjectHolder, ArrayList time_id_points) {
		// Both fields must be set before createFilterUI, because that builds the WhereClausePanel
		// from them.
		this.forecastingProjectHolder = forecastingProjectHolder;
		this.time_id_points = time_id_points;
		createFilterUI();
		if (this.forecastingProjectHolder != null) {
			Object[] args = new Object[1];
			// getValidFilterName returns only a number as text, which is then formatted into the
			// same resource pattern it read its prefix from, giving the default name.
			args[0] = getValidFilterName(this.forecastingProjectHolder);
			String message = MessageFormat.format(rb
					.getString("NewFilterPropertiesView.newDefaultFilterName.lcl"), args);
			filterName.setText(message);
			// If either exception occurs the flag keeps its default false, so the view behaves as
			// a non-hierarchical project.
			try {
				this.isHierarchicalProject = this.forecastingProjectHolder.getDataSpecificationHolder()
						.isHierarchyPresent();
			} catch (DataSpecificationException e1) {
				e1.printStackTrace();
			} catch (ForecastingException e1) {
				e1.printStackTrace();
			}
			if (this.isHierarchicalProject) {
				try {
					// Asks for the accepted values of type 1002, the type this class also gives to
					// the _LEVEL_ variable; these become the combo's level choices.
					Set type_set = forecastingProjectHolder.getAcceptableValues(null, 1002);
					DefaultComboBoxModel comboBoxModel = new DefaultComboBoxModel();
					comboBoxModel.addElement(level_all);
					Iterator iterator = type_set.iterator();
					Object obj = null;
					while (iterator.hasNext()) {
						obj = iterator.next();
						// Null entries and the value _TOP are left out of the combo, so the
						// choices are the all-levels entry followed by the remaining level values
						// in set order.
						if (obj != null && "_TOP".compareTo((String) obj) != 0) {
							comboBoxModel.addElement(obj);
						}
					}
					hierarchyLevelCombo.setModel(comboBoxModel);
					// The model always holds at least the all-levels entry, so index 0 is
					// selected, which fires the combo listener and lets the where-clause panel
					// adjust its editors.
					if (comboBoxModel.getSize() > 0) {
						hierarchyLevelCombo.setSelectedIndex(0);
					}
				} catch (HierarchyFilterException e) {
					this.isHierarchicalProject = false;
					e.printStackTrace();
				}
			}
			/* Add one row by default to the filter parameters table */
			whereClausePanel.addFilterElement();
		}
	}

	/**
	 * Constructor.
	 * 
	 * @param forecastingProjectHolder
	 *            Holds reference for <code>ForecastingProject</code>
	 *            object.
	 * @param serverSideFilter
	 *            Existing <code>ServerSideFilter</code> object.
	 */
	public NewFilterPropertiesView(ForecastingProjectHolder forecastingProjectHolder, ServerSideFilter serverSideFilter, ArrayList time_id_points) {
		// The delegated constructor runs while serverSideFilter is still null, so a default name
		// and one empty row are set up first; getViewComponent later overwrites them from the
		// filter.
		this(forecastingProjectHolder, time_id_points);
		this.serverSideFilter = serverSideFilter;

		// Copies of the current elements are kept so doCancelOperation can restore them if a
		// failed OK has changed the live filter.
		ArrayList wc_list = this.serverSideFilter.getWhereClauseElements();
		if (wc_list != null)
			cloned_where_clause_element_list = cloneExistingWhereClauseElementList(wc_list);

		// Setting oldFilterName puts the view in edit mode: OK then renames instead of adding, and
		// the fired event carries both names.
		this.oldFilterName = this.serverSideFilter.getName();
		this.whereClausePanel.updateUI();
	}

	/**
	 * Creates UI of the Filter Properties view.
	 */
	public void createFilterUI() {
		filterName = new JTextField();
		filterDescription = new JTextArea(3, 25);
		filterDescription.setFont(filterName.getFont());
		filterDescription.setLineWrap(true);
		filterDescription.setWrapStyleWord(true);

		hierarchyLevelCombo = new JComboBox();
		// The listener reads whereClausePanel only when an item is selected, which happens after
		// the panel has been created below.
		hierarchyLevelCombo.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == e.SELECTED) {
					whereClausePanel.updateByVariableEditors((String) hierarchyLevelCombo.getSelectedItem());
				}
			}
		});

		whereClausePanel = new WhereClausePanel(forecastingProjectHolder, time_id_points);

		// Shared by both check boxes so that ticking either one can enable OK even when the
		// where-clause rows are empty; see isEmptyWhereClauseElements.
		ItemListener itemListener = new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				okButton.setEnabled(!isEmptyWhereClauseElements());
			}
		};

		mustOverridesCheck = new JCheckBox(rb.getString("NewFilterPropertiesView.mustOverridesCheck.txt"));
		mustOverridesCheck.addItemListener(itemListener);
		mustNotesCheck = new JCheckBox(rb.getString("NewFilterPropertiesView.mustNotesCheck.txt"));
		mustNotesCheck.addItemListener(itemListener);

		okButton = new JButton(rb.getString("NewFilterPropertiesView.ok.txt"));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				doOkButtonAction();
			}
		});
		// OK starts disabled; the panel gets a reference to it and the check boxes toggle it, so
		// it becomes usable only once there is something to filter on.
		okButton.setEnabled(false);
		whereClausePanel.setOkButton(okButton);
		whereClausePanel.setContainerDialog(this);

		cancelButton = new JButton(rb.getString("NewFilterPropertiesView.cancel.txt"));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				BusyStateIndicator.setBusy(true);
				// The window is looked up before the restore and disposed after it, so the filter
				// is back in its earlier state by the time the dialog closes.
				Window window = SwingUtilities.getWindowAncestor(cancelButton);
				doCancelOperation();
				window.dispose();
				BusyStateIndicator.setBusy(false);
			}
		});
		
		// Help on New/Edit Filter Properties
		helpButton = new JButton();
		Util.configureMnemonicForButton(helpButton, rb.getString("NewFilterPropertiesView.help.txt"));
		HelpBroker hb = ForecastStudioHelp.getHelpBroker();
		// Help is only enabled when a help broker exists; the same help id is bound to the button
		// and to the root panel's help key.
		if ( hb != null ) {	
			helpButton.setEnabled(true);				
			hb.enableHelpOnButton(helpButton, "fsapp_filterpropwin", null);
			hb.enableHelpKey(filterComponent, "fsapp_filterpropwin", null);	
		} else {
			helpButton.setEnabled(false);
		}
		
	}

	/**
	 * Undoes changes that a failed OK may have made to an existing filter: clears its elements and
	 * re-adds the copies taken when that filter was taken up by this dialog. Does nothing for a new filter.
	 */
	public void doCancelOperation() {
		// A new filter has no earlier state to restore.
		if (this.serverSideFilter == null) {
			return;
		}

		ArrayList existing_wc_list = this.serverSideFilter.getWhereClauseElements();

		if (existing_wc_list != null && !existing_wc_list.isEmpty()) {
			// Removals are made while walking an array snapshot, so they cannot disturb the
			// iteration even if the returned list is the filter's own list.
			Object[] wces = existing_wc_list.toArray();
			WhereClauseElement element = null;
			for (int i = 0; i < wces.length; i++) {
				element = (WhereClauseElement) wces[i];
				if (element != null)
					this.serverSideFilter.removeWhereClauseElement(element);
			}
		}

		// The copies, not the original element objects, are added back, and null entries are
		// skipped.
		if (cloned_where_clause_element_list != null && !cloned_where_clause_element_list.isEmpty()) {
			Iterator iterator = cloned_where_clause_element_list.iterator();
			WhereClauseElement element = null;
			while (iterator.hasNext()) {
				element = (WhereClauseElement) iterator.next();
				if (element != null)
					this.serverSideFilter.addWhereClauseElement(element);
			}
		}
	}

	// Methods to clone already added WhereClauseElements
	private ArrayList cloned_where_clause_element_list;

	/**
	 * Returns a new list with a copy of each non-null element; a null or empty input gives an
	 * empty list, never null.
	 */
	private ArrayList cloneExistingWhereClauseElementList(ArrayList wce_list) {
		ArrayList cloned_wce_list = new ArrayList();
		if (wce_list != null && !wce_list.isEmpty()) {
			Iterator wce_itr = wce_list.iterator();
			WhereClauseElement whereClauseElement = null;
			while (wce_itr.hasNext()) {
				whereClauseElement = (WhereClauseElement) wce_itr.next();
				if (whereClauseElement != null)
					cloned_wce_list.add(cloneWhereClauseElement(whereClauseElement));
			}
		}
		return cloned_wce_list;
	}

	/**
	 * Makes a new element with the same operator, value and variable name and type; a null input
	 * gives a blank element, and a null variable becomes a blank FilterVariable rather than
	 * staying null.
	 */
	private WhereClauseElement cloneWhereClauseElement(WhereClauseElement clauseElement) {
		WhereClauseElement whereClauseElement = new WhereClauseElement();
		if (clauseElement != null) {
			whereClauseElement.setOperator(clauseElement.getOperator());
			whereClauseElement.setValue(clauseElement.getValue());

			FilterVariable filterVariable = new FilterVariable();
			FilterVariable fv = clauseElement.getVariable();
			if (fv != null) {
				filterVariable.setName(fv.getName());
				filterVariable.setType(fv.getType());
			}
			whereClauseElement.setVariable(filterVariable);
		}
		return whereClauseElement;
	}

	/**
	 * Creates <code>serverSideFilter</code> .
	 */
	private boolean createServerSideFilter() {
		boolean isFilterCreated = false;
		String fname = filterName.getText().trim();
		// isAlreadyExists can also switch the view to edit mode, by adopting an existing filter
		// the user chose to overwrite.
		if (validateFilterName(fname) && !isAlreadyExists(fname)) {
			isFilterCreated = true;
			String selectedLevel = (String) hierarchyLevelCombo.getSelectedItem();

			// A non-hierarchical project never uses a level, so the level is cleared to keep the
			// emptiness check and the level step independent of the combo.
			if (!this.isHierarchicalProject)
				selectedLevel = null;

			ArrayList whereClauseElements = whereClausePanel
					.getWhereClauseElements();
			// The emptiness check gives an error message only when there are no usable rows and
			// neither check box is ticked.
			if (!isEmptyWhereClauseElements(selectedLevel, whereClauseElements)) {
				try {
					if (serverSideFilter == null) {
						serverSideFilter = ServerSideFilterFactory.createInstance();
					}
					ArrayList whereClauseElementList = null;
					// Kept as the list from before this pass's additions; it is used to tell which
					// panel rows are already present.
					whereClauseElementList = serverSideFilter.getWhereClauseElements();
					/* Create WC element for _LEVEL_ */
					if (isHierarchicalProject && selectedLevel.trim().compareTo(level_all) != 0) {
						
						FilterVariable level_filter_variable = null;
						WhereClauseElement level_filter_element = null;

						// Reuses an existing _LEVEL_ element if there is one, so a filter never
						// gains a second level element; otherwise it adds one with operator = and
						// type 1002.
						level_filter_element = getWhereClauseEelement("_LEVEL_");
						if (level_filter_element != null) {
							level_filter_variable = level_filter_element.getVariable();
							if (level_filter_variable == null) {
								level_filter_variable = new FilterVariable();
								level_filter_variable.setType(1002);
								level_filter_variable.setName("_LEVEL_");
								/* Set FilterVariable if it is NULL */
								level_filter_element.setVariable(level_filter_variable);
							}
						} else {
							level_filter_variable = new FilterVariable();
							level_filter_variable.setType(1002);
							level_filter_variable.setName("_LEVEL_");
							level_filter_element = new WhereClauseElement();
							level_filter_element.setVariable(level_filter_variable);
							level_filter_element.setOperator("=");
							serverSideFilter.addWhereClauseElement(level_filter_element);
						}

						// The value is refreshed in every case, so changing the level of an edited
						// filter updates the element already in place.
						level_filter_element.setValue(selectedLevel.trim());

					} else {
						// Choosing the all-levels entry, or having a non-hierarchical project,
						// removes any level restriction left from earlier.
						WhereClauseElement clauseElement = getWhereClauseEelement("_LEVEL_");
						if (clauseElement != null) {
							serverSideFilter.removeWhereClauseElement(clauseElement);
						}
					}
					if (whereClauseElements != null) {
						ArrayList duplicate_wce = new ArrayList();
							
						for (int i = 0; i < whereClauseElements.size(); i++) {
							WhereClauseElement wce = (WhereClauseElement) whereClauseElements.get(i);
							try {
								// Only rows the project accepts as valid are applied; rows that
								// equal an element already in the filter are not added again.
								if (wce != null && forecastingProjectHolder.isValidWhereClauseElement(wce)) {
									if (!isWhereClauseElementExists(wce, whereClauseElementList)) {
										serverSideFilter.addWhereClauseElement(wce);
									} else {
										/* Iterate through existing list */
										Iterator itr = whereClauseElementList.iterator();										
										boolean isExists = false;
										while (itr.hasNext()) {
											WhereClauseElement element = (WhereClauseElement) itr.next();
											if (!isExists && element.equals(wce)) {
												isExists = true;
											} else if (isExists && element.equals(wce)) {
												/* Add to duplicate list */
												duplicate_wce.add(element);
											}
										}
									}
								} else if (whereClauseElements.size() != 1
										|| ((WhereClauseElement) whereClauseElements.get(0)).getVariable().getType() != 0) {
									isFilterCreated = false;
									BusyStateIndicator.setBusy(false);
									MessageUtilities
											.showForecastStudioMessageDialog(
													SwingUtilities
															.getWindowAncestor(okButton),
													rb
															.getString("NewFilterPropertiesView.invalidFilterParam.txt"));
									return isFilterCreated; 
								}
							} catch (HierarchyFilterException e) {
								isFilterCreated = false;
								BusyStateIndicator.setBusy(false);
								e.printStackTrace();
								return isFilterCreated;
							}
						}
						Iterator itr = duplicate_wce.iterator();
						while (itr.hasNext()) {
							serverSideFilter.removeWhereClauseElement(((WhereClauseElement)(itr.next())));
						}
						/* Remove Where Clause elements removed in editing */
						ArrayList wce_list = null;
						wce_list = serverSideFilter.getWhereClauseElements();
						whereClauseElements = whereClausePanel.getWhereClauseElements();
						if (wce_list != null) {
							ArrayList to_be_removed = new ArrayList();
							itr = wce_list.iterator();
							while (itr.hasNext()) {
								WhereClauseElement wce = (WhereClauseElement) itr.next();
								// isWhereClauseElementExists always reports the level, override
								// and note types as present, so those special elements survive
								// this pass and are handled by their own steps.
								if (!isWhereClauseElementExists(wce, whereClauseElements)) {
									/* Mark this for removal */
									to_be_removed.add(wce);
								}
							}
							itr = to_be_removed.iterator();
							while (itr.hasNext()) {
								serverSideFilter.removeWhereClauseElement(((WhereClauseElement)(itr.next())));
							}
						}
					}
					// Same pattern as the level step: reuse or add a single _OVERRIDE_ element of
					// type 1003 with the value YES, or remove it when the box is clear.
					if (mustOverridesCheck.isSelected()) {
						FilterVariable ovrdVar = null;
						WhereClauseElement ovrdElement = null;

						ovrdElement = getWhereClauseEelement("_OVERRIDE_");
						if (ovrdElement != null) {
							ovrdVar = ovrdElement.getVariable();
							if (ovrdVar == null) {
								ovrdVar = new FilterVariable(1003, "_OVERRIDE_");
								ovrdElement.setVariable(ovrdVar);
							}
						} else {
							ovrdVar = new FilterVariable(1003, "_OVERRIDE_");
							ovrdElement = new WhereClauseElement();
							ovrdElement.setVariable(ovrdVar);
							ovrdElement.setOperator("=");
							serverSideFilter.addWhereClauseElement(ovrdElement);
						}
						ovrdElement.setValue("YES");
					} else {
						WhereClauseElement clauseElement = getWhereClauseEelement("_OVERRIDE_");
						if (clauseElement != null) {
							serverSideFilter.removeWhereClauseElement(clauseElement);
						}
					}

					// Same pattern for _NOTE_ with type 1004.
					if (mustNotesCheck.isSelected()) {
						FilterVariable noteVar = null;
						WhereClauseElement noteElement = null;

						noteElement = getWhereClauseEelement("_NOTE_");
						if (noteElement != null) {
							noteVar = noteElement.getVariable();
							if (noteVar == null) {
								noteVar = new FilterVariable(1004, "_NOTE_");
								noteElement.setVariable(noteVar);
							}
						} else {
							noteVar = new FilterVariable(1004, "_NOTE_");
							noteElement = new WhereClauseElement();
							noteElement.setVariable(noteVar);
							noteElement.setOperator("=");
							serverSideFilter.addWhereClauseElement(noteElement);
						}
						noteElement.setValue("YES");
					} else {
						WhereClauseElement clauseElement = getWhereClauseEelement("_NOTE_");
						if (clauseElement != null) {
							serverSideFilter.removeWhereClauseElement(clauseElement);
						}
					}

					serverSideFilter.setDescription(filterDescription.getText().trim());
					FilterProcessor filterProcessor = forecastingProjectHolder.getFilterProcessor();
					if (filterProcessor != null) {
						// A new filter gets its name here and is then added; an edited filter
						// keeps its name unless the new one differs ignoring case.
						if (oldFilterName == null) {
							serverSideFilter.setName(fname);
							filterProcessor.addFilter(serverSideFilter);
						} else {
							// A change only in case, such as Sales to SALES, makes no rename call,
							// so the filter keeps its old spelling.
							if (fname.compareToIgnoreCase(oldFilterName) != 0) {
								try {
									filterProcessor.renameFilter(serverSideFilter, fname);
								} catch (HierarchyFilterException e) {
									// A rename that throws is treated as a name clash: if the user
									// agrees to overwrite, the clashing filter is removed and the
									// rename is tried once more; otherwise OK fails.
									if (shouldOverwriteFilter(fname)) {
										filterProcessor.removeFilter(filterProcessor.getFilter(fname));
										filterProcessor.renameFilter(serverSideFilter, fname);
									} else {
										isFilterCreated = false;
										BusyStateIndicator.setBusy(false);
									}
								}
							}
						}
					}
				} catch (ForecastingException e) {
					isFilterCreated = false;
					BusyStateIndicator.setBusy(false);
					e.printStackTrace();
				}
			} else {
				isFilterCreated = false;
				BusyStateIndicator.setBusy(false);
				MessageUtilities.showForecastStudioMessageDialog(SwingUtilities
						.getWindowAncestor(okButton), MessageFormat.format(rb
						.getString("NewFilterPropertiesView.emptyWhereClause.all.fmt.txt"),
						new String[] { selectedLevel }));
			}
		}
		return isFilterCreated;
	}

	private void doOkButtonAction() {
		// The busy state set here is cleared on every path, either here or inside the called
		// methods before their messages are shown.
		BusyStateIndicator.setBusy(true);
		// A lone row of variable type 0 skips the panel's value validation; in every other case
		// the rows must validate before the filter is built.
		if ((whereClausePanel.getWhereClauseElements().size() == 1
				&& 
				((WhereClauseElement)whereClausePanel.getWhereClauseElements().get(0)).getVariable().getType() == 0) 
			|| whereClausePanel.isValidWhereClauseElementsValue()) {
			if (createServerSideFilter()) {
				HierarchyFilterEvent hfe = null;
				// The event code and names come from the state left by createServerSideFilter, so
				// an overwrite adopted in isAlreadyExists is reported as an edit.
				if (oldFilterName != null) {
					// An edited filter fires an event holding both the new and the old name.
					hfe = forecastingProjectHolder
					.createFilterEvent(1,
							new String[] { serverSideFilter.getName(), oldFilterName });
				} else {
					hfe = forecastingProjectHolder
					.createFilterEvent(0,
							new String[] { serverSideFilter.getName() });
				}
				hfe.fire();

				Window window = SwingUtilities.getWindowAncestor(okButton);
				window.dispose();
				BusyStateIndicator.setBusy(false);
			} else {
				BusyStateIndicator.setBusy(false);
			}
		} else {
			BusyStateIndicator.setBusy(false);
		}
	}

	/**
	 * Returns Where Clause Element related to the <code>FilterVariable</code> whose name is passed as parameter.
	 * 
	 * @param fvName FilterVariable Name
	 * 
	 * @return WhereClauseElement <code>WhereClauseElement</code> if found else <code>null</code> 
	 */
	private WhereClauseElement getWhereClauseEelement(String fvName) {
		ArrayList wc_list = serverSideFilter.getWhereClauseElements();
		if (wc_list != null) {
			Iterator wc_itr = wc_list.iterator();
			WhereClauseElement element = null;
			while (wc_itr.hasNext()) {
				element = (WhereClauseElement) wc_itr.next();
				if (element != null && element.getVariable().getName().compareTo(fvName) == 0) {
					return element;
				}
			}
		}
		return null;
	}

	/**
	 * Returns true if <code>WhereClauseElement</code> exists in where clause element list else returns false.
	 * 
	 * @param clauseElement, the WhereClauseElement object to be tested 
	 * @param clauseElementList, the ArrayList 
	 * 
	 * @return boolean <code>true</code> if already exists else <code>false</code> 
	 */
	private boolean isWhereClauseElementExists(WhereClauseElement clauseElement, ArrayList clauseElementList) {
		// Elements whose variable type is 1002, 1003 or 1004, the types this class uses for
		// _LEVEL_, _OVERRIDE_ and _NOTE_, count as present whatever the list holds. Every other
		// element is looked up with equals.
		FilterVariable variable = clauseElement.getVariable();
		if (variable != null 
				&& (variable.getType() == 1002 
						|| variable.getType() == 1003 
						||variable.getType() == 1004)) {
			return true; 
		}
		
		if (clauseElementList != null) {
			Iterator wc_itr = clauseElementList.iterator();
			WhereClauseElement element = null;
			while (wc_itr.hasNext()) {
				element = (WhereClauseElement) wc_itr.next();
				if (element.equals(clauseElement)) {
					return true;
				}
			} 
		}
		
		return false;
	}

	/**
	 * Returns true when the list is empty or holds one row of variable type 0, and neither check
	 * box is ticked. A null list always gives false.
	 */
	public boolean isEmptyWhereClauseElements(String selected_level, ArrayList whereClauseElements) {
		if (
			(
				(whereClauseElements != null 
							&& whereClauseElements.size() == 0
				) 
				|| 
				(
					(whereClauseElements != null 
							&& whereClauseElements.size() == 1 
							&& ((WhereClauseElement)whereClauseElements.get(0)).getVariable().getType() == 0
					)
				)
			) 
			&& 
			(!mustOverridesCheck.isSelected()) 
			&& 
			(!mustNotesCheck.isSelected())
		) {
			return true;
		}
		return false;
	}

	/**
	 * Reads the current combo and panel state; the check box listener uses this to enable or
	 * disable OK.
	 */
	public boolean isEmptyWhereClauseElements() {
		return isEmptyWhereClauseElements(
				(String) hierarchyLevelCombo.getSelectedItem(), 
				whereClausePanel.getWhereClauseElements());
	}

	/**
	 * Returns true if input filter name is valid.
	 * 
	 * @param name
	 *            Filter Name.
	 * @return boolean true if entered filter name is valid.
	 */
	private boolean validateFilterName(String name) {
		// Both an empty name and one that SASName rejects lead to the same error dialog and false;
		// the constructed SASName is only used for the exception it may throw.
		if (name != null && name.length() > 0) {
			try {
				@SuppressWarnings("unused")
				SASName transName = new SASName(name);
			} catch (SASNameException e) {
				BusyStateIndicator.setBusy(false);
				GenericOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(okButton), rb
						.getString("NewFilterPropertiesView.invalidFilterName.error.message.txt"),
						rb.getString("NewFilterPropertiesView.error.title.txt"),
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
			return true;
		} else {
			BusyStateIndicator.setBusy(false);
			GenericOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(okButton), rb
					.getString("NewFilterPropertiesView.invalidFilterName.error.message.txt"),
					rb.getString("NewFilterPropertiesView.error.title.txt"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	/**
	 * This method checks whether a filter with the specified name is already exists in the
	 * forecasting project hierarchy.
	 * 
	 * @param newFilterName
	 *            The filter name.
	 * @return boolean true if entered filter name already exists.
	 */
	private boolean isAlreadyExists(String newFilterName) {
		boolean isExists = false;
		String[] existingFilters = null;
		try {
			FilterProcessor filterProcessor = this.forecastingProjectHolder.getFilterProcessor();
			if (filterProcessor != null) {
				existingFilters = filterProcessor.getFilterNames();
				if (existingFilters != null) {
					int total_filters = existingFilters.length;
					for (int i = 0; i < total_filters; i++) {
						if (existingFilters[i].compareToIgnoreCase(newFilterName) == 0) {
							BusyStateIndicator.setBusy(false);
							if (serverSideFilter != null && serverSideFilter.getName().compareToIgnoreCase(newFilterName) == 0) {
								// No need to warn user as it is set filter properties operation.
								return isExists; // false
							}
							// A clash while renaming an edited filter is handled by the rename in
							// createServerSideFilter.
							if (oldFilterName != null) {
								return isExists; // false
							}
							if (shouldOverwriteFilter(newFilterName)) {
								// From here on the dialog updates the existing filter object in
								// place instead of creating one, and cancel can restore it from
								// the new copies.
								serverSideFilter = filterProcessor.getFilter(newFilterName);
								cloned_where_clause_element_list = cloneExistingWhereClauseElementList(serverSideFilter.getWhereClauseElements());
								oldFilterName = newFilterName;
								isExists = false;
								return isExists;
							}
							// Reached only when the user declines, or when shouldOverwriteFilter
							// refused a system-level name.
							isExists = true;
							return isExists;
						}
					}
				}
			}
		} catch (ForecastingProjectException e) {
			e.printStackTrace();
		} catch (HierarchyFilterException e) {
			e.printStackTrace();
		}
		return isExists;
	}

	/**
	 * A system-level name is never overwritten: the user only sees a warning and false is
	 * returned. Otherwise an option dialog is shown whose first button means overwrite, so only a
	 * return of 0 gives true and any other value counts as declining.
	 */
	private boolean shouldOverwriteFilter(String newFilterName) throws HierarchyFilterException {
		boolean shouldOverwrite = false;
		Object[] args = new Object[1];
		args[0] = newFilterName;
		if (isSystemLevelFilter(newFilterName)) {
			GenericOptionPane
			.showMessageDialog(SwingUtilities.getWindowAncestor(okButton), MessageFormat
					.format(
							rb.getString("NewFilterPropertiesView.alreadyExistsAsSystemFilter.message.fmt.txt"),
							args), rb.getString("NewFilterPropertiesView.alreadyExists.title.txt"),
							JOptionPane.WARNING_MESSAGE);
		} else {
			int returnValue = GenericOptionPane
			.showOptionDialog(
					SwingUtilities.getWindowAncestor(okButton), MessageFormat
					.format(
							rb.getString("NewFilterPropertiesView.alreadyExists.message.fmt.txt"),
							args), rb
							.getString("NewFilterPropertiesView.alreadyExists.title.txt"),
							JOptionPane.WARNING_MESSAGE,
							JOptionPane.DEFAULT_OPTION, new String[] { rb
									.getString("NewFilterPropertiesView.overwriteButton.label.txt"),
									rb
									.getString("NewFilterPropertiesView.cancelButton.label.txt") },
									null);

			filterName.requestFocus();
			if (returnValue == 0) {
				shouldOverwrite = true;
			}
		}
		return shouldOverwrite;
	}

	/**
	 * A name counts as system-level when it matches, ignoring case, one of the level values of
	 * type 1002 or the ALL_SERIES name.
	 */
	private boolean isSystemLevelFilter(String filterName) throws HierarchyFilterException {
		boolean isSystemLevelFilter = false;
		Set type_set = forecastingProjectHolder.getAcceptableValues(null, 1002);
		Iterator iterator = type_set.iterator();
		String level_name;
		while (iterator.hasNext()) {
			level_name = (String) iterator.next();
			if (level_name != null
					&& (level_name.compareToIgnoreCase(filterName) == 0 || PropertiesNameDescriptionMap.ALL_SERIES
							.compareToIgnoreCase(filterName) == 0)) {
				isSystemLevelFilter = true;
				break;
			}
		}
		return isSystemLevelFilter;
	}

	/**
	 * Picks the smallest number just above a run of used suffixes that starts at 0. The prefix is
	 * the resource pattern's text before its first brace, and existing names that start with that
	 * prefix, ignoring case, and end in a parsable integer add their number to countList. If the
	 * pattern has no brace or starts with one, the result is 0.
	 */
	private String getValidFilterName(ForecastingProjectHolder forecastingProjectHolder) {
		int cnum, snum, j, prefixLen;
		int suffix = 0;
		String prefix = rb.getString("NewFilterPropertiesView.newDefaultFilterName.lcl");
		prefixLen = prefix.indexOf("{");
		if (prefixLen > 0) {
			prefix = prefix.substring(0, prefixLen);
			this.countList.clear();
			this.countList.add(new Integer(suffix));

			String[] existingFilters = null;
			try {
				existingFilters = forecastingProjectHolder.getFilterProcessor().getFilterNames();
			} catch (HierarchyFilterException e) {
				e.printStackTrace();
			} catch (ForecastingProjectException e) {
				e.printStackTrace();
			}
			if (existingFilters != null) {
				int total_filters = existingFilters.length;
				for (int i = 0; i < total_filters; i++) {
					String name = existingFilters[i];
					if (name.length() >= prefixLen) {
						String prefixName = name.substring(0, prefixLen);
						String suffixNum = name.substring(prefixLen);
						if (suffixNum.length() > 0 && prefixName.equalsIgnoreCase(prefix)) {
							try {
								snum = Integer.parseInt(suffixNum);
								this.countList.add(new Integer(snum));
							} catch (NumberFormatException nfe) {
								// ignore
							}
						}
					}
				}
			}

			// Find the first gap in the sorted list of used suffixes
			Object[] countArray = countList.toArray();
			Arrays.sort(countArray);
			cnum = ((Integer) countArray[0]).intValue();
			j = 1;
			while (j < countArray.length && (cnum + 1) >= ((Integer) countArray[j]).intValue()) {
				cnum = ((Integer) countArray[j]).intValue();
				j++;
			}
			suffix = cnum + 1;
		}
		return Integer.toString(suffix);
	}

	/**
	 * Lays out the controls built by createFilterUI and, when editing, fills them from the filter;
	 * it must be called after the constructor. The name field and level combo are set to 7/13 of
	 * the where-clause panel's preferred width, so a 520-pixel panel gives 280-pixel fields.
	 */
	public Component getViewComponent() {
		final int comp_gap = 6, label_gap = 3, comp_group_gap = 12, margin = 9;
		JPanel upperPanel = new JPanel();
		
		int filterTxtWidth = whereClausePanel.getPreferredSize().width * 7 / 13;
		
		JScrollPane scroller = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scroller.getViewport().add(filterDescription);

		GridBag.addTo(upperPanel, new JLabel(rb.getString("NewFilterPropertiesView.filterName.txt")), 0, 0, 1, 1,
				0, 0, GridBagConstraints.NORTHWEST, 0, new Insets(0, 0, comp_gap, label_gap));
		this.filterName.setPreferredSize(new Dimension(filterTxtWidth, this.filterName.getPreferredSize().height));
		GridBag.addTo(upperPanel, filterName, 1, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, 0, new Insets(0, 0, comp_gap, 0));

		GridBag.addTo(upperPanel, new JLabel(rb.getString("NewFilterPropertiesView.filterDescription.txt")), 0, 1, 1, 1,
				0, 0, GridBagConstraints.NORTHWEST, 0, new Insets(0, 0, comp_group_gap, label_gap));
		GridBag.addTo(upperPanel, scroller, 1, 1, 1, 1, 1, 0, new Insets(0, 0, comp_group_gap, 0));
		
		// The level row is only laid out for a hierarchical project; otherwise the combo exists
		// but is never shown.
		if (isHierarchicalProject) {
			GridBag.addTo(upperPanel, new JLabel(rb.getString("NewFilterPropertiesView.heirarchyLevel.txt")), 0, 2, 1, 1,
					0, 0, GridBagConstraints.NORTHWEST, 0, new Insets(0, 0, comp_group_gap, label_gap));
			this.hierarchyLevelCombo.setPreferredSize(new Dimension(filterTxtWidth, this.hierarchyLevelCombo.getPreferredSize().height));
			GridBag.addTo(upperPanel, hierarchyLevelCombo, 1, 2, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, 0, new Insets(0, 0, comp_group_gap, 0));
		}		

		JPanel centerPanel = new JPanel(new BorderLayout(0, comp_group_gap));
		
		Box tableHeading = Box.createHorizontalBox();
		tableHeading.add(new JLabel(rb.getString("NewFilterPropertiesView.whereClauseElementTable.title.txt")));
		tableHeading.add(Box.createHorizontalGlue());
		centerPanel.add(tableHeading, BorderLayout.PAGE_START);
		centerPanel.add(whereClausePanel, BorderLayout.CENTER);

		JPanel checkBoxesPanel = new JPanel();
		GridBag.addTo(checkBoxesPanel, mustOverridesCheck, 0, 0, 1, 1, 1, 0.5, GridBagConstraints.NORTHWEST, 0, new Insets(0, 0, comp_gap, 0));
		GridBag.addTo(checkBoxesPanel, mustNotesCheck, 0, 1, 1, 1, 1, 0.5, GridBagConstraints.NORTHWEST, 0);
		centerPanel.add(checkBoxesPanel, BorderLayout.SOUTH);
		JPanel buttonPanel = new JPanel(new ButtonLayout(3, 0, comp_gap, 0));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		buttonPanel.add(helpButton);
		
		JPanel bottomPanel = new JPanel();
		GridBag.addTo(bottomPanel, new JSeparator(), 0, 0, 1, 1, 1, 0, new Insets(margin, 0, margin, 0));		
		GridBag.addTo(bottomPanel, buttonPanel, 0, 1, 1, 1, 1, 0);

		filterComponent.setLayout(new BorderLayout());
		filterComponent.add(upperPanel, BorderLayout.NORTH);
		filterComponent.add(centerPanel, BorderLayout.CENTER);
		filterComponent.add(bottomPanel, BorderLayout.SOUTH);
		filterComponent.setBorder(BorderFactory.createEmptyBorder(margin, margin, margin, margin));
		filterComponent.setOpaque(true);
		
		// Filling happens after the components exist, so loaded values replace the default name
		// and the default empty row.
		if (this.serverSideFilter != null) {
			try {
				updateFilterUI();
			} catch (HierarchyFilterException e) {
				e.printStackTrace();
			}
		}
		
		return filterComponent;
	}
	
	/**
	 * Copies the filter's name and description into the fields, then routes each element: the
	 * level value to the combo, note and override elements to their check boxes, and every other
	 * element to the where-clause panel, which is cleared first. Elements with a null variable are
	 * skipped.
	 */
	private void updateFilterUI() throws HierarchyFilterException {

		this.filterName.setText(this.serverSideFilter.getName());
		this.filterDescription.setText(this.serverSideFilter.getDescription());
		
		ArrayList whereClauseList = this.serverSideFilter.getWhereClauseElements();
		
		if (whereClauseList != null) {
			// Level, note and override elements go to their own controls, the rest to the where clause panel
			whereClausePanel.removeAllFilterElement();
			Iterator itr = whereClauseList.iterator();
			WhereClauseElement whereClauseElement = null;
			while (itr.hasNext()) {
				whereClauseElement = (WhereClauseElement) itr.next();
				if (whereClauseElement != null) {
					FilterVariable fv = whereClauseElement.getVariable();
					if (fv != null) {
						if (fv.getType() == 1002) {
							// Selecting the level fires the combo's item listener, so the
							// where-clause panel updates its editors for that level.
							hierarchyLevelCombo.setSelectedItem(whereClauseElement.getValue());
						} else if (fv.getType() == 1004) {
							mustNotesCheck.setSelected(true);
						} else if (fv.getType() == 1003) {
							mustOverridesCheck.setSelected(true);
						} else {
							whereClausePanel.updateWhereClauseElement(whereClauseElement);
						}
					}
				}
			}
		}
	}

	/**
	 * The default button, such as Enter in the dialog, runs the same path as OK.
	 */
	public void doDefaultButtonAction(ActionEvent ae) {
		doOkButtonAction();
	}

	public boolean isEditable() {
		return false;
	}

	public void setEditable(boolean b) {
	}

	/**
	 * The view declares interest only in HierarchyFilterEvent.
	 */
	public Class[] getNotifiableEvents() {
		Class[] notifiableEvents = new Class[1];
		notifiableEvents[0] = HierarchyFilterEvent.class;
		return notifiableEvents;
	}
}
