/*
 * Builds and runs the body of a Swing dialog that creates a new server-side filter or edits an
 * existing one. The dialog holds a name, a description, an optional hierarchy level, a
 * where-clause table and two checkboxes. The two constructors choose the mode, and the edit
 * constructor keeps copies of the filter's where-clause elements so Cancel can put them back.
 * getViewComponent lays out the widgets and, for an existing filter, fills them through
 * updateFilterUI. OK runs doOkButtonAction, which validates the name and merges the table rows and
 * synthetic _LEVEL_, _OVERRIDE_ and _NOTE_ elements into the filter. It then adds or renames the
 * filter with the project's FilterProcessor, fires a HierarchyFilterEvent and closes the window,
 * while isEditFilter, serverSideFilter and oldFilterName are shared state that isAlreadyExists can
 * switch during a save.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.server;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.SASName;
import com.ralnoro.analytics.forecasting.SASNameException;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.filter.FilterProcessor;
import com.ralnoro.analytics.forecasting.client.api.filter.FilterVariable;
import com.ralnoro.analytics.forecasting.filter.ServerSideFilter;
import com.ralnoro.analytics.forecasting.filter.ServerSideFilterFactory;
import com.ralnoro.analytics.forecasting.filter.WhereClauseElement;
import com.ralnoro.analytics.forecasting.hierarchy.filter.HierarchyFilterException;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;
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
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

public class NewFilterPropertiesView implements NotifierView {
	private ForecastingProjectHolder forecastingProjectHolder;
	/**
	 * The filter being edited. In new mode it stays null until the save creates one, and
	 * isAlreadyExists can replace it with an existing filter the user chose to overwrite.
	 */
	private ServerSideFilter serverSideFilter;
	/**
	 * Handed unchanged to the WhereClausePanel when it is built.
	 */
	private ArrayList time_id_points;
	/**
	 * Name the filter had when editing began. The save compares it with the typed name to decide
	 * on a rename, and it travels with the edit event.
	 */
	private String oldFilterName;
	private JTextField filterName;
	private JTextArea filterDescription;
	private JComboBox hierarchyLevelCombo;
	private WhereClausePanel whereClausePanel;
	private JCheckBox mustOverridesCheck;
	private JCheckBox mustNotesCheck;
	/**
	 * Set once in the constructor. It stays false when the project has no hierarchy or the lookup
	 * throws; then the level combo is not laid out and no _LEVEL_ element is kept.
	 */
	private boolean isHierarchicalProject;
	private JButton okButton;
	private JButton cancelButton;
	private JButton helpButton;
	/**
	 * Set by the edit constructor, or by isAlreadyExists once the user agrees to overwrite an
	 * existing filter of the same name.
	 */
	private boolean isEditFilter = false;
	/**
	 * Scratch list of numeric suffixes that getValidFilterName collects; it is cleared at the
	 * start of each run.
	 */
	private ArrayList countList = new ArrayList();
	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.server.resources");
	/**
	 * Localized first entry of the level combo. Choosing it means no level restriction, so the
	 * save removes any _LEVEL_ element.
	 */
	private static final String level_all = rb
			.getString("PropertiesNameDescriptionMap.level.all.txt");
	/**
	 * Copies of the filter's elements taken when editing starts. The save changes the live filter
	 * in place, so Cancel uses these copies to restore its elements.
	 */
	private ArrayList cloned_where_clause_element_list;

	/**
	 * Creates every widget and wires its listeners. The constructor calls it before loading
	 * project data, and it needs forecastingProjectHolder and time_id_points set first because the
	 * WhereClausePanel is built from them.
	 */
	public void createFilterUI() {
		filterName = new JTextField();
		filterDescription = new JTextArea(3, 25);
		filterDescription.setFont(filterName.getFont());
		filterDescription.setLineWrap(true);
		filterDescription.setWrapStyleWord(true);
		hierarchyLevelCombo = new JComboBox();
		// Changing the level makes the panel switch to the variable editors for that level. Only
		// SELECTED events are handled, so the DESELECTED half of a switch does nothing.
		hierarchyLevelCombo.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					whereClausePanel
							.updateByVariableEditors((String) hierarchyLevelCombo
									.getSelectedItem());
				}
			}

		});
		whereClausePanel = new WhereClausePanel(forecastingProjectHolder,
				time_id_points);
		// Shared by both checkboxes. OK stays disabled while isEmptyWhereClauseElements reports
		// nothing to filter on, so ticking either box alone enables it.
		ItemListener itemListener = new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				okButton.setEnabled(!isEmptyWhereClauseElements());
			}
		};

		mustOverridesCheck = new JCheckBox(rb
				.getString("NewFilterPropertiesView.mustOverridesCheck.txt"));
		mustOverridesCheck.addItemListener(itemListener);
		mustNotesCheck = new JCheckBox(rb
				.getString("NewFilterPropertiesView.mustNotesCheck.txt"));
		mustNotesCheck.addItemListener(itemListener);
		okButton = new JButton(rb
				.getString("NewFilterPropertiesView.ok.txt"));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				doOkButtonAction();
			}
		});
		// OK starts disabled. The panel gets the button so it can enable it as rows change, and
		// the checkbox listener toggles it too.
		okButton.setEnabled(false);
		whereClausePanel.setOkButton(okButton);
		whereClausePanel.setContainerDialog(this);
		cancelButton = new JButton(rb
				.getString("NewFilterPropertiesView.cancel.txt"));
		// In edit mode Cancel undoes the save's in-place changes: it strips every current element
		// from the filter and then adds back the copies taken when editing began. In new mode
		// nothing was registered, so the window is simply closed.
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				BusyStateIndicator.setBusy(true);
				Window window = SwingUtilities
						.getWindowAncestor(cancelButton);

				if (isEditFilter) {
					ArrayList existing_wc_list = serverSideFilter
							.getWhereClauseElements();

					if (existing_wc_list != null
							&& !existing_wc_list.isEmpty()) {
						// The loop walks an array copy instead of the list, so removals made
						// during the loop do not disturb it.
						Object[] wces = existing_wc_list.toArray();
						WhereClauseElement element = null;

						for (int i = 0; i < wces.length; i++) {
							element = (WhereClauseElement) wces[i];

							if (element != null) {
								serverSideFilter
										.removeWhereClauseElement(element);
							}
						}
					}

					if (cloned_where_clause_element_list != null
							&& !cloned_where_clause_element_list.isEmpty()) {
						Iterator iterator = cloned_where_clause_element_list
								.iterator();
						WhereClauseElement element = null;

						while (iterator.hasNext()) {
							element = (WhereClauseElement) iterator.next();

							if (element != null) {
								serverSideFilter
										.addWhereClauseElement(element);
							}
						}
					}
				}

				window.dispose();
				BusyStateIndicator.setBusy(false);
			}
		});
		// Help works only when a help broker exists; otherwise the button is shown disabled. The
		// button and the help key on the where-clause panel open the same topic.
		helpButton = new JButton();
		Util.configureMnemonicForButton(helpButton, rb
				.getString("NewFilterPropertiesView.help.txt"));
		HelpBroker hb = ForecastStudioHelp.getHelpBroker();

		if (hb != null) {
			helpButton.setEnabled(true);
			hb.enableHelpOnButton(helpButton, "fsapp_filterpropwin", null);
			hb.enableHelpKey(whereClausePanel, "fsapp_filterpropwin", null);
		} else {
			helpButton.setEnabled(false);
		}
	}

	/**
	 * New-filter constructor. It builds the widgets, proposes a default name from the localized
	 * pattern filled with the next free numeric suffix, detects a hierarchy, loads the level combo
	 * and adds one starting row to the panel. With a null holder only the bare widgets exist.
	 */
	public NewFilterPropertiesView(
			ForecastingProjectHolder forecastingProjectHolder,
			ArrayList tidPoints) {
		this.forecastingProjectHolder = forecastingProjectHolder;
		time_id_points = tidPoints;
		createFilterUI();

		if (this.forecastingProjectHolder != null) {
			// Example: if the pattern were Filter{0} and Filter1 and Filter2 existed,
			// getValidFilterName returns "3" and the field shows Filter3.
			Object[] args = { getValidFilterName(this.forecastingProjectHolder) };
			String message = MessageFormat
					.format(
							rb
									.getString("NewFilterPropertiesView.newDefaultFilterName.lcl"),
							args);
			filterName.setText(message);

			// A failed lookup is only printed. isHierarchicalProject stays false, so the dialog
			// then behaves as for a project without a hierarchy.
			try {
				isHierarchicalProject = this.forecastingProjectHolder
						.getDataSpecificationHolder().isHierarchyPresent();
			} catch (DataSpecificationException e1) {
				e1.printStackTrace();
			} catch (ForecastingException e1) {
				e1.printStackTrace();
			}

			if (isHierarchicalProject) {
				try {
					// Level names are the acceptable values for type 1002, the same type the code
					// gives the _LEVEL_ variable. Nulls and "_TOP" are skipped and level_all goes
					// first, so index 0 selects "no level".
					Set type_set = forecastingProjectHolder
							.getAcceptableValues(null, 1002);
					DefaultComboBoxModel comboBoxModel = new DefaultComboBoxModel();
					comboBoxModel.addElement(level_all);
					Iterator iterator = type_set.iterator();

					while (iterator.hasNext()) {
						Object obj = iterator.next();

						if (obj != null
								&& "_TOP".compareTo((String) obj) != 0) {
							comboBoxModel.addElement(obj);
						}
					}

					hierarchyLevelCombo.setModel(comboBoxModel);

					if (comboBoxModel.getSize() > 0) {
						hierarchyLevelCombo.setSelectedIndex(0);
					}

				} catch (HierarchyFilterException e) {
					e.printStackTrace();
				}
			}

			// Gives the panel its first row. For an existing filter, updateFilterUI later clears
			// the rows and rebuilds them from the filter.
			whereClausePanel.addFilterElement();
		}
	}

	/**
	 * Edit constructor. It runs the new-filter constructor first, so the name field briefly holds
	 * a default name until updateFilterUI overwrites it. It then switches to edit mode and takes
	 * the copies Cancel restores from.
	 */
	public NewFilterPropertiesView(
			ForecastingProjectHolder forecastingProjectHolder,
			ServerSideFilter serverSideFilter, ArrayList tidPoints) {
		this(forecastingProjectHolder, tidPoints);
		isEditFilter = true;
		this.serverSideFilter = serverSideFilter;
		ArrayList wc_list = serverSideFilter.getWhereClauseElements();

		if (wc_list != null) {
			cloned_where_clause_element_list = cloneExistingWhereClauseElementList(wc_list);
		}

		oldFilterName = this.serverSideFilter.getName();
		whereClausePanel.updateUI();
	}

	/**
	 * Copies each non-null element with cloneWhereClauseElement. Null or empty input gives an
	 * empty list, so the result is never null.
	 */
	private ArrayList cloneExistingWhereClauseElementList(ArrayList wce_list) {
		ArrayList cloned_wce_list = new ArrayList();

		if (wce_list != null && !wce_list.isEmpty()) {
			Iterator wce_itr = wce_list.iterator();
			WhereClauseElement whereClauseElement = null;

			while (wce_itr.hasNext()) {
				whereClauseElement = (WhereClauseElement) wce_itr.next();

				if (whereClauseElement != null) {
					cloned_wce_list
							.add(cloneWhereClauseElement(whereClauseElement));
				}
			}
		}

		return cloned_wce_list;
	}

	/**
	 * Returns a new element with the same operator and value and a new FilterVariable carrying
	 * only the source's name and type. Later changes to the source's variable object therefore do
	 * not reach the copy. A null source or a null variable still gives an element, with an empty
	 * FilterVariable.
	 */
	private WhereClauseElement cloneWhereClauseElement(
			WhereClauseElement clauseElement) {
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
	 * Performs the whole save. In order, it checks the name and its uniqueness, rejects an empty
	 * clause, then creates or reuses the filter, sets the level element and merges the panel rows.
	 * Next it drops duplicates and rows the user deleted, sets the override and note elements and
	 * the description, and finally adds or renames the filter. Most failures show a message, clear
	 * the busy state and return false, which keeps the dialog open.
	 */
	private boolean createServerSideFilter() {
		boolean isFilterCreated = false;
		String fname = filterName.getText().trim();

		// isAlreadyExists always runs first and may ask to overwrite, then turn this view into an
		// edit of the existing filter. In edit mode a name clash never blocks here; a rename clash
		// is handled later, when renameFilter throws.
		if (validateFilterName(fname) && (!isAlreadyExists(fname) || isEditFilter)) {
			isFilterCreated = true;
			String selectedLevel = (String) hierarchyLevelCombo
					.getSelectedItem();

			// Without a hierarchy the combo's item is ignored, so no level element is written.
			if (!isHierarchicalProject) {
				selectedLevel = null;
			}

			ArrayList whereClauseElements = whereClausePanel
					.getWhereClauseElements();

			if (!isEmptyWhereClauseElements(selectedLevel,
					whereClauseElements)) {
				try {
					if (!isEditFilter) {
						serverSideFilter = ServerSideFilterFactory
								.createInstance();
					}

					ArrayList whereClauseElementList = serverSideFilter
							.getWhereClauseElements();

					// The no-hierarchy test comes first, so a null selectedLevel from a flat
					// project is never trimmed.
					if (!isHierarchicalProject
							|| selectedLevel.trim().compareTo(level_all) == 0) {
						WhereClauseElement clauseElement = getWhereClauseEelement("_LEVEL_");

						if (clauseElement != null) {
							serverSideFilter
									.removeWhereClauseElement(clauseElement);
						}

					} else {
						// In edit mode an existing _LEVEL_ element is reused and given a variable
						// if it lacks one. Otherwise a new "=" element on a type-1002 _LEVEL_
						// variable is added. In both cases its value becomes the trimmed level.
						FilterVariable level_filter_variable = null;
						WhereClauseElement level_filter_element = null;

						if (isEditFilter) {
							level_filter_element = getWhereClauseEelement("_LEVEL_");

							if (level_filter_element != null) {
								level_filter_variable = level_filter_element
										.getVariable();

								if (level_filter_variable == null) {
									level_filter_variable = new FilterVariable();
									level_filter_variable
											.setType(1002);
									level_filter_variable.setName("_LEVEL_");
									level_filter_element
											.setVariable(level_filter_variable);
								}
							} else {
								level_filter_variable = new FilterVariable();
								level_filter_variable
										.setType(1002);
								level_filter_variable.setName("_LEVEL_");
								level_filter_element = new WhereClauseElement();
								level_filter_element
										.setVariable(level_filter_variable);
								level_filter_element.setOperator("=");
								serverSideFilter
										.addWhereClauseElement(level_filter_element);
							}
						} else {
							level_filter_variable = new FilterVariable();
							level_filter_variable
									.setType(1002);
							level_filter_variable.setName("_LEVEL_");
							level_filter_element = new WhereClauseElement();
							level_filter_element
									.setVariable(level_filter_variable);
							level_filter_element.setOperator("=");
							serverSideFilter
									.addWhereClauseElement(level_filter_element);
						}

						level_filter_element.setValue(selectedLevel.trim());
					}

					// Copies the panel's rows into the filter. A row that fails the project's
					// validity check stops the save with a message; the one exception is the lone
					// type-0 placeholder row, which passes when a checkbox makes the filter
					// non-empty.
					if (whereClauseElements != null) {
						ArrayList duplicate_wce = new ArrayList();

						for (int i = 0; i < whereClauseElements.size(); i++) {
							WhereClauseElement wce = (WhereClauseElement) whereClauseElements
									.get(i);

							try {
                                if (wce != null && forecastingProjectHolder.isValidWhereClauseElement(wce))
                                {
                                    // A row equal to an element already in the filter is not added
                                    // again. Instead, the filter's list is scanned and every equal
                                    // element after the first is queued, so one copy survives.
                                    // Example: filter holds A, A and the panel has A, so the
                                    // second A is removed after the loop.
                                    if(!isWhereClauseElementExists(wce, whereClauseElementList))
                                    {                                   
                                        serverSideFilter.addWhereClauseElement(wce);
                                    }
                                    else
                                    {
                                        Iterator itr = whereClauseElementList.iterator();
                                        boolean isExists= false;
                                        while(itr.hasNext())
                                        {
                                            WhereClauseElement element= (WhereClauseElement)itr.next();
                                                
                                            if(isExists==false && element.equals(wce))
                                            {
                                                isExists = true;
                                            }
                                            else if(isExists==true && element.equals(wce))
                                            {
                                                duplicate_wce.add(element);
                                            }                                                
                                        }
                                    }
                               } 
								else {
                                
									// in case of empty where clause only one
									// dummy where clause element will be exists
                                
                                

									if (whereClauseElements.size() == 1
											&& ((WhereClauseElement) whereClauseElements
													.get(0)).getVariable()
													.getType() == 0) {
										//for empty where clause do nothing.
									} else {
										isFilterCreated = false;
										BusyStateIndicator.setBusy(false);
										MessageUtilities
												.showForecastStudioMessageDialog(
														SwingUtilities
																.getWindowAncestor(okButton),
														rb
																.getString("NewFilterPropertiesView.invalidFilterParam.txt"));
										return false;
									}
								}
                                
							} catch (HierarchyFilterException e) {
								// The save stops here; the false result keeps the dialog open.
								isFilterCreated = false;
								BusyStateIndicator.setBusy(false);
								e.printStackTrace();
								return false;
							}
						}
                        // Queued duplicates are removed only after every row has been processed.
                        Iterator itr = duplicate_wce.iterator();
                        while(itr.hasNext())
                        {
                            serverSideFilter.removeWhereClauseElement((WhereClauseElement)itr.next());
                        }
						// In edit mode, elements the user deleted from the panel are dropped: any
						// filter element with no equal panel row goes. Types 1002, 1003 and 1004
						// always count as present, so the level, override and note elements
						// survive this pass and are handled by their own blocks.
						if (isEditFilter) {
							ArrayList wce_list = serverSideFilter
									.getWhereClauseElements();
							whereClauseElements = whereClausePanel
									.getWhereClauseElements();

							if (wce_list != null) {
								// Removals are collected first and applied afterwards, so the
								// filter's list is not changed while it is being iterated.
								ArrayList to_be_removed = new ArrayList();
								itr = wce_list.iterator();
								while (itr.hasNext()) {
									WhereClauseElement wce = (WhereClauseElement) itr
											.next();
									if (!isWhereClauseElementExists(wce,
											whereClauseElements)) {
										to_be_removed.add(wce);
									}
								}
								
								itr = to_be_removed.iterator();
                                
								while (itr.hasNext()) {
                                
									serverSideFilter
											.removeWhereClauseElement((WhereClauseElement) itr
													.next());
								}
							}
						}
					}

					// A ticked box ensures one _OVERRIDE_ element of type 1003 with operator "="
					// and value "YES", reusing an existing one in edit mode. An unticked box
					// removes it if present.
					if (mustOverridesCheck.isSelected()) {
						FilterVariable ovrdVar = null;
						WhereClauseElement ovrdElement = null;

						if (isEditFilter) {
							ovrdElement = getWhereClauseEelement("_OVERRIDE_");

							if (ovrdElement != null) {
								ovrdVar = ovrdElement.getVariable();

								if (ovrdVar == null) {
									ovrdVar = new FilterVariable(
											1003,
											"_OVERRIDE_");
									ovrdElement.setVariable(ovrdVar);
								}
							} else {
								ovrdVar = new FilterVariable(
										1003,
										"_OVERRIDE_");
								ovrdElement = new WhereClauseElement();
								ovrdElement.setVariable(ovrdVar);
								ovrdElement.setOperator("=");
								serverSideFilter
										.addWhereClauseElement(ovrdElement);
							}
						} else {
							ovrdVar = new FilterVariable(
									1003,
									"_OVERRIDE_");
							ovrdElement = new WhereClauseElement();
							ovrdElement.setVariable(ovrdVar);
							ovrdElement.setOperator("=");
							serverSideFilter
									.addWhereClauseElement(ovrdElement);
						}

						ovrdElement.setValue("YES");
					} else {
						WhereClauseElement clauseElement = getWhereClauseEelement("_OVERRIDE_");

						if (clauseElement != null) {
							serverSideFilter
									.removeWhereClauseElement(clauseElement);
						}
					}

					// Same pattern as the override block, for a _NOTE_ element of type 1004.
					if (mustNotesCheck.isSelected()) {
						FilterVariable noteVar = null;
						WhereClauseElement noteElement = null;

						if (isEditFilter) {
							noteElement = getWhereClauseEelement("_NOTE_");

							if (noteElement != null) {
								noteVar = noteElement.getVariable();

								if (noteVar == null) {
									noteVar = new FilterVariable(
											1004,
											"_NOTE_");
									noteElement.setVariable(noteVar);
								}
							} else {
								noteVar = new FilterVariable(
										1004,
										"_NOTE_");
								noteElement = new WhereClauseElement();
								noteElement.setVariable(noteVar);
								noteElement.setOperator("=");
								serverSideFilter
										.addWhereClauseElement(noteElement);
							}
						} else {
							noteVar = new FilterVariable(
									1004, "_NOTE_");
							noteElement = new WhereClauseElement();
							noteElement.setVariable(noteVar);
							noteElement.setOperator("=");
							serverSideFilter
									.addWhereClauseElement(noteElement);
						}

						noteElement.setValue("YES");
					} else {
						WhereClauseElement clauseElement = getWhereClauseEelement("_NOTE_");

						if (clauseElement != null) {
							serverSideFilter
									.removeWhereClauseElement(clauseElement);
						}
					}

					serverSideFilter
							.setDescription(filterDescription.getText().trim());

					// New filters get their name and are added to the processor. An edited filter
					// is renamed only when the trimmed name differs from oldFilterName.
					FilterProcessor filterProcessor = forecastingProjectHolder
							.getFilterProcessor();

					if (filterProcessor != null) {
						if (!isEditFilter) {
							serverSideFilter.setName(fname);
							filterProcessor.addFilter(serverSideFilter);
						} else if (fname.compareTo(oldFilterName) != 0) {
							try {
								filterProcessor.renameFilter(serverSideFilter, fname);
							} catch (HierarchyFilterException e) {
								if (shouldOverwriteFilter(fname)) {
									filterProcessor.removeFilter(filterProcessor
											.getFilter(fname));
									filterProcessor.renameFilter(serverSideFilter, fname);
								} else {
									isFilterCreated = false;
									BusyStateIndicator.setBusy(false);
								}
							}
						}
					}
				} catch (ForecastingException e) {
					// Any ForecastingException from the steps above is printed and makes the
					// result false, leaving the dialog open.
					isFilterCreated = false;
					BusyStateIndicator.setBusy(false);
					e.printStackTrace();
				}
			} else {
				// Reached when the clause is empty and neither box is ticked. The message is
				// formatted with the selected level.
				isFilterCreated = false;
				BusyStateIndicator.setBusy(false);
				MessageUtilities
						.showForecastStudioMessageDialog(
								SwingUtilities
										.getWindowAncestor(okButton),
								MessageFormat
										.format(
												rb
														.getString("NewFilterPropertiesView.emptyWhereClause.all.fmt.txt"),
												new String[] { selectedLevel }));
			}
		}

		return isFilterCreated;
	}

	/**
	 * Saves only when the panel holds just the placeholder row or its values validate, and
	 * createServerSideFilter succeeds. The placeholder test skips value validation, so a filter
	 * defined only by checkboxes needs no values. On success it fires a HierarchyFilterEvent and
	 * closes the window; the busy state is cleared on both outcomes.
	 */
	private void doOkButtonAction() {
		BusyStateIndicator.setBusy(true);

		if (((whereClausePanel.getWhereClauseElements().size() == 1 && ((WhereClauseElement) whereClausePanel
				.getWhereClauseElements().get(0)).getVariable().getType() == 0)
				|| whereClausePanel.isValidWhereClauseElementsValue())
				&& createServerSideFilter()) {
			HierarchyFilterEvent hfe = null;

			// Code 1 carries the new and old names, code 0 only the new name. After an overwrite
			// chosen in isAlreadyExists, the edit form is used and oldFilterName is the same typed
			// name.
			if (isEditFilter) {
				hfe = forecastingProjectHolder
						.createFilterEvent(
								1,
								new String[] { serverSideFilter.getName(),
										oldFilterName });
			} else {
				hfe = forecastingProjectHolder
						.createFilterEvent(
								0,
								new String[] { serverSideFilter.getName() });
			}

			hfe.fire();
			Window window = SwingUtilities
					.getWindowAncestor(okButton);
			window.dispose();
			BusyStateIndicator.setBusy(false);
		} else {
			BusyStateIndicator.setBusy(false);
		}
	}

	/**
	 * Returns the first element of the current filter whose variable name equals fvName exactly,
	 * comparing case-sensitively, or null when none matches or the list is null.
	 */
	private WhereClauseElement getWhereClauseEelement(String fvName) {
		ArrayList wc_list = serverSideFilter.getWhereClauseElements();

		if (wc_list != null) {
			Iterator wc_itr = wc_list.iterator();

			while (wc_itr.hasNext()) {
				WhereClauseElement element = (WhereClauseElement) wc_itr.next();

				if (element != null
						&& element.getVariable().getName().compareTo(fvName) == 0) {
					return element;
				}
			}
		}

		return null;
	}

	/**
	 * Elements of type 1002, 1003 or 1004, the types the code gives _LEVEL_, _OVERRIDE_ and
	 * _NOTE_, count as existing whatever the list holds. Any other element exists when some list
	 * entry equals() it, and a null list means no match.
	 */
	private boolean isWhereClauseElementExists(
			WhereClauseElement clauseElement, ArrayList clauseElementList) {
		FilterVariable variable = clauseElement.getVariable();
		
		if (variable != null
				&& (variable.getType() == 1002
						|| variable.getType() == 1003 
						|| variable.getType() == 1004)) {
			return true;
		}
		if (clauseElementList != null) {
			Iterator wc_itr = clauseElementList.iterator();

			while (wc_itr.hasNext()) {
				WhereClauseElement element = (WhereClauseElement) wc_itr.next();
				if (element.equals(clauseElement)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * True when the list is non-null and either empty or just the single type-0 placeholder row,
	 * and neither checkbox is ticked. Example: one placeholder row with Overrides ticked gives
	 * false, enabling OK. A null list gives false.
	 */
	public boolean isEmptyWhereClauseElements(String selected_level,
			ArrayList whereClauseElements) {
		if (((whereClauseElements != null
				&& (whereClauseElements.size() == 0) || (whereClauseElements != null
				&& whereClauseElements.size() == 1 && ((WhereClauseElement) whereClauseElements
				.get(0)).getVariable().getType() == 0))
				&& !mustOverridesCheck.isSelected() && !mustNotesCheck
				.isSelected())) {
			return true;
		}

		return false;
	}

	/**
	 * Uses the combo's current item and the panel's current rows. The checkbox listener calls it
	 * to toggle OK.
	 */
	public boolean isEmptyWhereClauseElements() {
		return isEmptyWhereClauseElements((String) hierarchyLevelCombo
				.getSelectedItem(), whereClausePanel.getWhereClauseElements());
	}

	/**
	 * A name passes only if it is non-empty and the SASName constructor accepts it. Both failures
	 * show the same error dialog, clear the busy state and return false; the caller trims first,
	 * so blank input takes the empty branch.
	 */
	private boolean validateFilterName(String name) {

		if (name != null && name.length() > 0) {
			try {
				new SASName(name);
			} catch (SASNameException e) {
				BusyStateIndicator.setBusy(false);
				GenericOptionPane
						.showMessageDialog(
								SwingUtilities
										.getWindowAncestor(okButton),
								rb
										.getString("NewFilterPropertiesView.invalidFilterName.error.message.txt"),
								rb
										.getString("NewFilterPropertiesView.error.title.txt"),
								JOptionPane.ERROR_MESSAGE);
				return false;
			}
		} else {
			BusyStateIndicator.setBusy(false);
			GenericOptionPane
					.showMessageDialog(
							SwingUtilities
									.getWindowAncestor(okButton),
							rb
									.getString("NewFilterPropertiesView.invalidFilterName.error.message.txt"),
							rb
									.getString("NewFilterPropertiesView.error.title.txt"),
							JOptionPane.ERROR_MESSAGE);
			return false;
		}

		return true;
	}

	/**
	 * Looks for an exact, case-sensitive match among the processor's filter names, and only in new
	 * mode. On a match the user may overwrite: the view adopts the existing filter, copies its
	 * elements for Cancel, records its name and enters edit mode, then returns false so the save
	 * continues as an edit. Declining returns true, and lookup errors are printed and count as no
	 * clash.
	 */
	private boolean isAlreadyExists(String newFilterName) {
		boolean isExists = false;
		String[] existingFilters = null;

		try {
			FilterProcessor filterProcessor = forecastingProjectHolder
					.getFilterProcessor();

			if (filterProcessor != null) {
				existingFilters = filterProcessor.getFilterNames();

				if (existingFilters != null) {
					int total_filters = existingFilters.length;

					for (int i = 0; i < total_filters; i++) {
						if (existingFilters[i].compareTo(newFilterName) == 0
								&& !isEditFilter) {
							BusyStateIndicator.setBusy(false);
							if (shouldOverwriteFilter(newFilterName)) {
								serverSideFilter = filterProcessor
										.getFilter(newFilterName);
								cloned_where_clause_element_list = cloneExistingWhereClauseElementList(serverSideFilter
										.getWhereClauseElements());
								oldFilterName = newFilterName;
								isEditFilter = true;
								isExists = false;
							} else {
								isExists = true;
							}
							break;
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
	 * A name matching a hierarchy level or ALL_SERIES gets only a warning, and the answer is
	 * false. Otherwise an Overwrite/Cancel dialog appears; only the first button, result 0, means
	 * overwrite. Focus returns to the name field after that dialog.
	 */
	private boolean shouldOverwriteFilter(String newFilterName)
			throws HierarchyFilterException {
		boolean shouldOverwrite = false;
		String[] args = { newFilterName };

		if (isSystemLevelFilter(newFilterName)) {
			GenericOptionPane
					.showMessageDialog(
							SwingUtilities.getWindowAncestor(okButton),
							MessageFormat
									.format(
											rb
													.getString("NewFilterPropertiesView.alreadyExistsAsSystemFilter.message.fmt.txt"),
											args),
							rb
									.getString("NewFilterPropertiesView.alreadyExists.title.txt"),
							JOptionPane.WARNING_MESSAGE);
		} else {
			int returnValue = GenericOptionPane
					.showOptionDialog(
							SwingUtilities.getWindowAncestor(okButton),
							MessageFormat
									.format(
											rb
													.getString("NewFilterPropertiesView.alreadyExists.message.fmt.txt"),
											args),
							rb
									.getString("NewFilterPropertiesView.alreadyExists.title.txt"),
							JOptionPane.OK_CANCEL_OPTION,
							JOptionPane.PLAIN_MESSAGE,
							new String[] {
									rb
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
	 * True when filterName equals a non-null level name from the type-1002 value set, or equals
	 * PropertiesNameDescriptionMap.ALL_SERIES, checked while walking those level names.
	 */
	private boolean isSystemLevelFilter(String filterName)
			throws HierarchyFilterException {
		boolean isSystemLevelFilter = false;
		Set type_set = forecastingProjectHolder.getAcceptableValues(null,
				1002);
		Iterator iterator = type_set.iterator();

		while (iterator.hasNext()) {
			String level_name = (String) iterator.next();

			if (level_name != null
					&& (level_name.compareTo(filterName) == 0 || PropertiesNameDescriptionMap.ALL_SERIES
							.compareTo(filterName) == 0)) {
				isSystemLevelFilter = true;
				break;
			}
		}

		return isSystemLevelFilter;
	}

	/**
	 * Takes the text before "{" in the localized pattern as the prefix and collects 0 plus every
	 * integer suffix after that prefix (case-insensitive) in existing names. It sorts them,
	 * follows the run while each value is at most one above the last, and returns the last value
	 * plus one. Example: Filter1, Filter2, Filter5 give [0,1,2,5], so the run stops at 2 and the
	 * result is "3". Without a "{" after position 0 it returns "0".
	 */
	private String getValidFilterName(
			ForecastingProjectHolder forecastingProjectHolder) {
		int suffix = 0;
		String prefix = rb
				.getString("NewFilterPropertiesView.newDefaultFilterName.lcl");
		int prefixLen = prefix.indexOf("{");

		if (prefixLen > 0) {
			prefix = prefix.substring(0, prefixLen);
			countList.clear();
			countList.add(new Integer(suffix));

			String[] existingFilters = null;

			// A failed lookup leaves existingFilters null, so only the 0 entry remains and the
			// suggestion becomes 1.
			try {
				existingFilters = forecastingProjectHolder.getFilterProcessor()
						.getFilterNames();
			} catch (HierarchyFilterException e) {
				e.printStackTrace();
			} catch (ForecastingProjectException e) {
				e.printStackTrace();
			}

			if (existingFilters != null) {
				int total_filters = existingFilters.length;

				for (int i = 0; i < total_filters; i++) {
					String name = existingFilters[i];

					// Names shorter than the prefix, or equal to it with an empty suffix, are
					// skipped. A non-numeric suffix fails parseInt and is ignored. Repeated
					// numbers such as Filter2 and filter2 do not break the run.
					if (name.length() >= prefixLen) {
						String prefixName = name.substring(0, prefixLen);
						String suffixNum = name.substring(prefixLen);

						if (suffixNum.length() > 0
								&& prefixName.equalsIgnoreCase(prefix)) {
							try {
								int snum = Integer.parseInt(suffixNum);
								countList.add(new Integer(snum));
							} catch (NumberFormatException nfe) {
							}
						}
					}
				}
			}

			Object[] countArray = countList.toArray();
			Arrays.sort(countArray);

			int cnum = ((Integer) countArray[0]).intValue();
			int j = 1;

			for (; (j < countArray.length)
					&& (cnum + 1 >= ((Integer) countArray[j]).intValue()); j++) {
				cnum = ((Integer) countArray[j]).intValue();
			}

			suffix = cnum + 1;
		}

		return Integer.toString(suffix);
	}

	/**
	 * Lays out three regions. The top has name, description and, for hierarchies only, the level;
	 * the middle has the table heading, the where-clause panel and the checkboxes; the bottom has
	 * a separator and OK, Cancel and Help. Name and combo widths are 7/13 of the panel's preferred
	 * width, so a 520-pixel panel gives 280.
	 */
	public Component getViewComponent() {
		int comp_gap = 6;
		int label_gap = 3;
		int comp_group_gap = 12;
		int margin = 9;
		int filterTxtWidth = whereClausePanel.getPreferredSize().width * 7 / 13;
		JPanel filterComponent = new JPanel();
		JPanel upperPanel = new JPanel();
		JScrollPane scroller = new JScrollPane(
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scroller.getViewport().add(filterDescription);
		GridBag
				.addTo(
						upperPanel,
						new JLabel(
								rb
										.getString("NewFilterPropertiesView.filterName.txt")),
						0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.NONE, new Insets(0, 0, comp_gap,
								label_gap));
		filterName.setPreferredSize(new Dimension(filterTxtWidth, filterName
				.getPreferredSize().height));
		GridBag.addTo(upperPanel, filterName, 1, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,
						0, comp_gap, 0));
		GridBag.addTo(upperPanel, new JLabel(rb
				.getString("NewFilterPropertiesView.filterDescription.txt")),
				0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 0, comp_group_gap,
						label_gap));
		GridBag.addTo(upperPanel, scroller, 1, 1, 1, 1, 1.0, 0.0, new Insets(
				0, 0, comp_group_gap, 0));

		if (isHierarchicalProject) {
			GridBag.addTo(upperPanel, new JLabel(rb
					.getString("NewFilterPropertiesView.heirarchyLevel.txt")),
					0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE, new Insets(0, 0, comp_group_gap,
							label_gap));
			hierarchyLevelCombo.setPreferredSize(new Dimension(filterTxtWidth,
					hierarchyLevelCombo.getPreferredSize().height));
			GridBag.addTo(upperPanel, hierarchyLevelCombo, 1, 2, 1, 1, 1.0,
					0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
					new Insets(0, 0, comp_group_gap, 0));
		}

		JPanel centerPanel = new JPanel(new BorderLayout(0, comp_group_gap));
		Box tableHeading = Box.createHorizontalBox();
		tableHeading
				.add(new JLabel(
						rb
								.getString("NewFilterPropertiesView.whereClauseElementTable.title.txt")));
		tableHeading.add(Box.createHorizontalGlue());
		centerPanel.add(tableHeading, BorderLayout.PAGE_START);
		centerPanel.add(whereClausePanel, BorderLayout.CENTER);

		JPanel checkBoxesPanel = new JPanel();
		GridBag.addTo(checkBoxesPanel, mustOverridesCheck, 0, 0, 1, 1, 1.0,
				0.5, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(0, 0, comp_gap, 0));
		GridBag.addTo(checkBoxesPanel, mustNotesCheck, 0, 1, 1, 1, 1.0, 0.5,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE);
		centerPanel.add(checkBoxesPanel, BorderLayout.SOUTH);

		JPanel buttonPanel = new JPanel(new ButtonLayout(3, 0,
				6, 0));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		buttonPanel.add(helpButton);

		JPanel bottomPanel = new JPanel();
		GridBag.addTo(bottomPanel, new JSeparator(), 0, 0, 1, 1, 1.0, 0.0,
				new Insets(margin, 0, margin, 0));
		GridBag.addTo(bottomPanel, buttonPanel, 0, 1, 1, 1, 1.0, 0.0);
		filterComponent.setLayout(new BorderLayout());
		filterComponent.add(upperPanel, BorderLayout.NORTH);
		filterComponent.add(centerPanel, BorderLayout.CENTER);
		filterComponent.add(bottomPanel, BorderLayout.SOUTH);
		filterComponent.setBorder(BorderFactory.createEmptyBorder(margin,
				margin, margin, margin));
		filterComponent.setOpaque(true);

		// serverSideFilter is set here only in edit mode, so only an existing filter is loaded. A
		// load failure is only printed, leaving the widgets as the constructor set them.
		if (serverSideFilter != null) {
			try {
				updateFilterUI();
			} catch (HierarchyFilterException e) {
				e.printStackTrace();
			}
		}

		return filterComponent;
	}

	/**
	 * Copies the name and description, then rebuilds the panel rows. A type-1002 element selects
	 * its level in the combo, type 1004 ticks Notes, type 1003 ticks Overrides, and every other
	 * element becomes a row. Boxes are only ever ticked here, never cleared, and ticking one fires
	 * the listener that re-evaluates OK.
	 */
	private void updateFilterUI() throws HierarchyFilterException {
		filterName.setText(serverSideFilter.getName());
		filterDescription.setText(serverSideFilter.getDescription());

		ArrayList whereClauseList = serverSideFilter.getWhereClauseElements();

		if (whereClauseList != null) {
			whereClausePanel.removeAllFilterElement();

			Iterator itr = whereClauseList.iterator();

			while (itr.hasNext()) {
				WhereClauseElement whereClauseElement = (WhereClauseElement) itr
						.next();

				if (whereClauseElement != null) {
					FilterVariable fv = whereClauseElement.getVariable();

					if (fv != null) {
						if (fv.getType() == 1002) {
							hierarchyLevelCombo
									.setSelectedItem(whereClauseElement
											.getValue());
						} else if (fv.getType() == 1004) {
							mustNotesCheck.setSelected(true);
						} else if (fv.getType() == 1003) {
							mustOverridesCheck.setSelected(true);
						} else {
							whereClausePanel
									.updateWhereClauseElement(whereClauseElement);
						}
					}
				}
			}
		}
	}

	/**
	 * Runs the same path as pressing OK.
	 */
	public void doDefaultButtonAction(ActionEvent ae) {
		doOkButtonAction();
	}

	public boolean isEditable() {
		return false;
	}

	public void setEditable(boolean editable) {
	}

	/**
	 * Subscribes only to HierarchyFilterEvent, the same event type this view fires after a
	 * successful save.
	 */
	public Class[] getNotifiableEvents() {
		Class[] notifiableEvents = new Class[1];
		notifiableEvents[0] = HierarchyFilterEvent.class;

		return notifiableEvents;
	}
}
