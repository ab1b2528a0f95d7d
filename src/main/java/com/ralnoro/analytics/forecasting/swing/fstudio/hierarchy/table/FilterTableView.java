/*
 * Shows a combo of server-side filters above a results table for the loaded forecasting project,
 * and keeps both in step with domain events delivered to processEvent. On a project load it makes
 * sure the project's filter processor holds an all-series filter and one filter per hierarchy
 * level. It then fills the combo from the holder's valid filters and selects the last served
 * filter or a default. Choosing an entry, pressing refresh or selecting a filter from code all end
 * in resultsPanel.setFilter, with the all-series display text mapped back to ALL_KEY. The refresh
 * type passed along is held by the inner panel and is overridden only for the span of one
 * programmatic selection.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.table;

import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.filter.FilterProcessor;
import com.ralnoro.analytics.forecasting.client.api.filter.FilterVariable;
import com.ralnoro.analytics.forecasting.client.api.filter.ServerSideFilter;
import com.ralnoro.analytics.forecasting.client.api.filter.ServerSideFilterFactory;
import com.ralnoro.analytics.forecasting.client.api.filter.WhereClauseElement;
import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilterException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView;
import com.ralnoro.analytics.forecasting.swing.framework.views.ReceiverView;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.customizer.Customizable;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.DataSpecificationEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ForecastableUnitEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.HierarchyFilterEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.MSLEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ModelRepositoryEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.PreferencesEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectOptionsEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.server.PropertiesNameDescriptionMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.FSUIKeys;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.HtmlButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * View that receives the event classes listed in getReceivableEvents and also takes part in
 * customization, though its customization hooks return null or do nothing.
 */
public class FilterTableView extends AbstractView implements ReceiverView,
		Customizable {

	private AggregateFilterResultsPanel resultsPanel;
	private FiltersPanel filtersPanel;
	/**
	 * Selection criteria cached at project load; a tag 2 project event compares against it to
	 * decide whether the current filter must be re-run.
	 */
	private String project_level_sof = null;
	private ForecastingProjectHolder projectHolder;
	/**
	 * Filter name of the all-series filter as stored in the filter processor; the combo never
	 * shows it, only ALL_DESCRIPTION in its place.
	 */
	private String ALL_KEY;
	private String ALL_DESCRIPTION;
	/**
	 * Results row remembered by a tag 8 project event and restored after the next tag 3 load, -1
	 * until then.
	 */
	private int selected_row = -1;
	/**
	 * Cleared at the start of every processEvent call and set only when the combo gains focus, so
	 * the busy indicator appears for user choices but not for selections made while handling an
	 * event.
	 */
	private boolean isBusyEnable = false;

	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.table.resources");

	private JPanel filterTableViewComp;

	/**
	 * Wires the results panel to this view and to the filters panel, resolves the all-series key
	 * and its display text, starts with the filters panel hidden, and registers for the event
	 * classes before any event can arrive.
	 */
	public FilterTableView() {
		resultsPanel = new AggregateFilterResultsPanel();
		resultsPanel.setParentView(this);
		filtersPanel = new FiltersPanel();
		resultsPanel.setFiltersPanel(filtersPanel);
		ALL_KEY = PropertiesNameDescriptionMap.ALL_SERIES;
		ALL_DESCRIPTION = (String) PropertiesNameDescriptionMap
				.getValue(ALL_KEY);
		setEnabled(false);
		SubscriptionTokenFactory.createToken().register(this,
				getReceivableEvents());
	}

	protected void doCustomSetEditable() {
		// nothing to implement
	}

	/**
	 * Builds the panel once and returns the same instance on later calls; the filters sit on top
	 * and the results fill the rest, under a one-pixel top rule drawn in the panel's own
	 * background color.
	 */
	public Component getViewComponent() {
		if (filterTableViewComp == null) {
			filterTableViewComp = new JPanel(new BorderLayout(5, 0));
			filterTableViewComp.add(resultsPanel, BorderLayout.CENTER);
			filterTableViewComp.add(filtersPanel, BorderLayout.NORTH);
			filterTableViewComp
					.setBorder(BorderFactory
							.createCompoundBorder(
									BorderFactory.createMatteBorder(1, 0, 0, 0,
											filterTableViewComp.getBackground()),
									BorderFactory.createEmptyBorder(3, 3, 3, 0)));
		}
		return filterTableViewComp;
	}

	/**
	 * Package-level entry that lets another class point the results panel at a named filter of a
	 * given project.
	 */
	void setFilter(ForecastingProjectHolder projectHolder, String filterName) {
		resultsPanel.setFilter(projectHolder, filterName);
	}

	@Override
	public Class[] getReceivableEvents() {
		Class[] events = new Class[] { ForecastableUnitEvent.class, ProjectEvent.class, HierarchyFilterEvent.class,
				DataSpecificationEvent.class, ProjectOptionsEvent.class, PreferencesEvent.class, MSLEvent.class,
				SessionEvent.class, ModelRepositoryEvent.class};
		return events;
	}

	/**
	 * Dispatches on event id and then tag. Id 0 covers project load, refresh, close and related
	 * project changes; id 3 arrives with filter names; ids 1, 9 and 4 only trigger results
	 * refreshes. The branches for tags 4, 2, 6, 9 and for id 3 use projectHolder, so they rely on
	 * a project having been loaded by a tag 0, 3 or 5 event first.
	 */
	@Override
	public void processEvent(DomainEvent event) {

		int id = event.getID();
		int tag = event.getTag();
		isBusyEnable = false;
		// Tags 5, 3 and 0 load or reload the project: the holder is looked up, the filter set is
		// completed, the combo is refilled and a filter is selected.
		if (id == 0) {
			if (tag == 5
					|| tag == 3
					|| tag == 0) {
				ForecastingProject project = (ForecastingProject) event
						.getDomainObject();
				try {
					projectHolder = DomainHolderMap.getProjectHolder(project);
					if (projectHolder != null) {
						// Cached here so a later tag 2 event can detect a changed selection
						// criteria string.
						project_level_sof = projectHolder.getSelectionCriteria();
						Integer back = projectHolder.getBackEqualsTo();
						// A non-zero back value selects the out-of-sample heading and zero the
						// in-sample one; a null value leaves the label as it was.
						if (back != null) {
							if (back.intValue() != 0) {
								filtersPanel.updateSOFTypeLabel(rb.getString("FilterTableView.outOfSample.txt"));
							}
							else {
								filtersPanel.updateSOFTypeLabel(rb.getString("FilterTableView.inSampleLabel.txt"));
							}
						}
						resultsPanel.setForecastingProjectHolder(projectHolder);
						FilterProcessor filterProcessor = projectHolder.getFilterProcessor();
						if (filterProcessor != null) {
							// below code for defaulting the ALL SERIES filter if it does not exists
							ServerSideFilter allseriesFilter = null;
							// first running through the filter list and assigning the ALL_SERIES filter.
							String[] fnames = filterProcessor.getFilterNames();
							for (int i=0; i< fnames.length; i++) {
								// a filter with an empty where clause is taken as the ALL_SERIES filter
								ServerSideFilter filter = filterProcessor.getFilter(fnames[i]);
								ArrayList flist = filter.getWhereClauseElements();
								// A null list does not count, only an empty one; the first match
								// wins and later empty-clause filters are left alone.
								if (flist != null && flist.isEmpty()) {
									allseriesFilter = filter;
									break;
								}
							}
							// A lookup or rename that throws is ignored: a failed lookup leaves
							// allseriesFilter null so it is created below, and a failed rename
							// keeps the found filter under its old name.
							try {
								if (allseriesFilter == null) {
									allseriesFilter =  filterProcessor.getFilter(ALL_KEY);
								}
								else { // the found ALL_SERIES filter is renamed to ALL_KEY if it has another name
									if (allseriesFilter.getName().trim()
											.compareTo(ALL_KEY.trim()) != 0) {
										filterProcessor.renameFilter(allseriesFilter, ALL_KEY);
									}
								}
							} catch (HierarchyFilterException e1) {
							}
							if (allseriesFilter == null) {
								// ALL_SERIES filter not found, so it is created here.
								allseriesFilter = ServerSideFilterFactory.createInstance();
								allseriesFilter.setEmptyWhereClause();
								allseriesFilter.setName(ALL_KEY);
								allseriesFilter.setDescription(rb.getString("FilterTableView.filterPanel.allSeries.descriptiontxt"));
								filterProcessor.addFilter(allseriesFilter);
							}
							// creates a _LEVEL_=<level_name> filter for each level except _TOP, if missing.
							if (projectHolder.getDataSpecificationHolder().isHierarchyPresent()) {
								// The holder returns the level names; each non-null name other
								// than _TOP gets a filter named after it unless one already
								// exists, and a lookup that throws counts as missing.
								Set type_set = projectHolder.getAcceptableValues(null, 1002);
								Iterator iterator = type_set.iterator();
								ServerSideFilter level_filter = null;
								FilterVariable filterVariable = null;
								WhereClauseElement clauseElement = null;
								while(iterator.hasNext()) {
									level_filter = null;
									String level_name = (String)iterator.next();
									if (level_name != null && "_TOP".compareTo(level_name) != 0) {
										try {
											level_filter = filterProcessor.getFilter(level_name);
										} catch (HierarchyFilterException e) {
										}
										if (level_filter == null) {
											level_filter = ServerSideFilterFactory.createInstance();
											filterVariable = new FilterVariable();
											filterVariable.setType(1002);
											filterVariable.setName("_LEVEL_");
											clauseElement = new WhereClauseElement();
											clauseElement.setVariable(filterVariable);
											clauseElement.setOperator("=");
											clauseElement.setValue(level_name);
											// Each created level filter has a single where-clause
											// element, _LEVEL_ = level_name, so a level named
											// STORE yields the filter STORE with clause _LEVEL_ =
											// STORE.
											level_filter.addWhereClauseElement(clauseElement);
											level_filter.setName(level_name);
											level_filter.setDescription(MessageFormat.format(rb.getString("FilterTableView.level.filter.description.fmt.txt"),
													new String[] {level_name}));
											filterProcessor.addFilter(level_filter);
										}
									}
								}
							}
							// The combo is rebuilt from the holder's valid filters, which now
							// include the filters added above.
							Object[] filterNames = projectHolder.getValidFilters();
							if (filterNames != null) {
								// updating the list of filters for the specified project.
								filtersPanel.addFilters(filterNames);
							}     
							String preference_filter_name = filterProcessor.getLastServedFilterName();
							// The last served filter wins; the combo gets ALL_DESCRIPTION when
							// that name is ALL_KEY, while pressSortedColumn always receives the
							// stored name.
							if (preference_filter_name != null && preference_filter_name.length() > 0){
								// applying the selected filter to the current project.							
								filtersPanel.setCurrentSelectedFilter(ALL_KEY.equals(preference_filter_name) ? ALL_DESCRIPTION : preference_filter_name, getRefreshType(tag));
								resultsPanel.pressSortedColumn(preference_filter_name);
							}
							else {
								ByVariable[] byvars = projectHolder.getDataSpecificationHolder().getByVariables();
								// Default choice: with a hierarchy and at least one by-variable,
								// the first by-variable's system name, trimmed and upper-cased, so
								// " region " becomes "REGION"; otherwise the all-series filter.
								// The same rule is repeated for an invalid current filter and for
								// a deleted current filter.
								if (projectHolder.getDataSpecificationHolder().isHierarchyPresent() && byvars != null && byvars.length > 0) {
									String default_filter = byvars[0].getSystemName().trim().toUpperCase();
									filtersPanel.setCurrentSelectedFilter(default_filter, getRefreshType(tag));
									resultsPanel.pressSortedColumn(default_filter);
								}
								else {
									filtersPanel.setCurrentSelectedFilter(ALL_DESCRIPTION, getRefreshType(tag));
									resultsPanel.pressSortedColumn(ALL_KEY);
								}
							}
							// Only a tag 3 reload restores the row saved by the last tag 8 event.
							if (tag == 3) {
								resultsPanel.setSelectedRow(selected_row);
							}
							// Shows the filters panel only after a filter processor was found and
							// the combo was filled.
							setEnabled(true);
						}
					}
				}
				catch (ForecastingException e) {
					GenericOptionPane.showErrorDialog(
							rb.getString("FilterTableView.errorDetail.txt"),
							rb.getString("FilterTableView.errorTitle.txt"), e);
				}
			} else if (tag == 4 || tag == 2 || tag == 6 || tag == 9) {
				try {
					// Tags 4, 2, 6 and 9 first refresh the sample heading with the same null, zero
					// and non-zero rule used on load.
					Integer back = projectHolder.getBackEqualsTo();
					if (back != null) {
						if (back.intValue() != 0) {
							filtersPanel.updateSOFTypeLabel(rb.getString("FilterTableView.outOfSample.txt"));
						}
						else {
							filtersPanel.updateSOFTypeLabel(rb.getString("FilterTableView.inSampleLabel.txt"));
						}
					}
				} catch (ForecastingProjectException e1) {
					e1.printStackTrace();
				}
				if (tag == 2) {
					String updatedProjectLevelSOF = null;
					try {
						updatedProjectLevelSOF = projectHolder.getSelectionCriteria();
					} catch (ForecastingProjectException e) {
						e.printStackTrace();
					}
					// the selection criteria changed: re-apply the current filter
					if (updatedProjectLevelSOF != null && (project_level_sof == null || project_level_sof.compareTo(updatedProjectLevelSOF) != 0)) {
						filtersPanel.applyFilter(filtersPanel.getCurrentSelectedFilter());
						project_level_sof = updatedProjectLevelSOF;
						return;
					}
				}
				if (tag == 9) {
					try {
						// When the current filter is no longer valid the user is told, the combo
						// is rebuilt and the default filter is selected with the same rule as on
						// load.
						if (!projectHolder.isCurrentFilterValid()) {
							GenericOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(filterTableViewComp),
									rb.getString("FilterTableView.filter.invalid.msg.txt"),
									rb.getString("FilterTableView.errorTitle.txt"), JOptionPane.ERROR_MESSAGE);
							filtersPanel.addFilters(projectHolder.getValidFilters());
							ByVariable[] byvars = projectHolder.getDataSpecificationHolder().getByVariables();
							if (projectHolder.getDataSpecificationHolder().isHierarchyPresent() && byvars != null && byvars.length > 0) {
								String default_filter = byvars[0].getSystemName().trim().toUpperCase();
								filtersPanel.setCurrentSelectedFilter(default_filter, getRefreshType(tag));
								resultsPanel.pressSortedColumn(default_filter);
							}
							else {
								filtersPanel.setCurrentSelectedFilter(ALL_DESCRIPTION, getRefreshType(tag));
								resultsPanel.pressSortedColumn(ALL_KEY);
							}
						}
						else {
							// Otherwise filters reported invalid are dropped from the combo one by
							// one before a table refresh; with no such list, the combo is rebuilt
							// only when its size plus one differs from the number of valid
							// filters, so 4 entries against 5 valid names count as in step.
							ArrayList invalidFlterList = projectHolder.getInvalidFilterList();
							if (projectHolder.getInvalidFilterList() != null) {
								Iterator iterator = invalidFlterList.iterator();
								while (iterator.hasNext()) {
									Object obj = iterator.next();
									if (obj != null) {
										filtersPanel.removeFilter(obj);
									}
								}
								resultsPanel.refreshTable();
							}
							else if (filtersPanel.getCurrentFilterCount() + 1 != projectHolder.getValidFilters().length) {
								filtersPanel.addFilter();
							}
							else {
								resultsPanel.refreshTable();
							}
						}
					} catch (ForecastingException e) {
						GenericOptionPane.showErrorDialog(
								rb.getString("FilterTableView.errorDetail.txt"),
								rb.getString("FilterTableView.errorTitle.txt"), e);
					}
				}
				else {
					resultsPanel.refreshTable();
				}
			} else if (tag == 8 && resultsPanel != null) {
				resultsPanel.setEnableResultView(false);
				selected_row = resultsPanel.getSelectedRow();
				filtersPanel.clearFilterPanel();
			} else if (tag == 1) {
				// Tag 1 empties the table and combo state, hides the filters panel and drops the
				// holder.
				resultsPanel.clearFilteredTableModel();
				filtersPanel.clearFilterPanel();
				setEnabled(false);
				projectHolder = null;
			}
		}
		else if (id == 3) {
			// hierarchy filter events
			String[] filters = ((HierarchyFilterEvent)event).getFilterNames();
			// Tag 0 rebuilds the combo from the holder's valid filters, keeping the current
			// selection.
			if (tag == 0) {
				filtersPanel.addFilter();
			} else if (tag == 1) {
				// Tag 1 passes the new name first and the old name second, renaming the combo
				// entry in place.
				filtersPanel.setFilter(filters[0], filters[1]);
			} else if (tag == 2) {
				// Tag 2 deletes filters; whether the filter last served to the table is among them
				// is checked first, since the removal below changes the combo.
				boolean isCurrentFilterDeleted = false;
				try {
					String lastServedFilterName = projectHolder
							.getFilterProcessor().getLastServedFilterName();
					// Names are compared trimmed and ignoring case; with no last served filter,
					// equalsIgnoreCase(null) is false, so no deletion counts as the current one.
					if (lastServedFilterName != null) {
						lastServedFilterName = lastServedFilterName.trim();
					}
					for (int i = 0; i < filters.length; i++) {
						String filter = filters[i];
						if (filter != null
								&& filter.trim().equalsIgnoreCase(
										lastServedFilterName)) {
							isCurrentFilterDeleted = true;
							break;
						}
					}
					// removeFilters also resyncs old_selected_filter, so the default below is
					// applied through the item listener only when it differs from what the rebuilt
					// combo already shows.
					filtersPanel.removeFilters(filters);
					if (isCurrentFilterDeleted) {
						ByVariable[] byvars = projectHolder
								.getDataSpecificationHolder().getByVariables();
						if (projectHolder.getDataSpecificationHolder()
								.isHierarchyPresent() && byvars != null
								&& byvars.length > 0) {
							String default_filter = byvars[0].getSystemName()
									.trim().toUpperCase();
							filtersPanel.setCurrentSelectedFilter(
									default_filter, getRefreshType(tag));
							resultsPanel.pressSortedColumn(default_filter);
						} else {
							filtersPanel.setCurrentSelectedFilter(
									ALL_DESCRIPTION, getRefreshType(tag));
							resultsPanel.pressSortedColumn(ALL_KEY);
						}
					}
				} catch (ForecastingException e) {
					GenericOptionPane.showErrorDialog(
							rb.getString("FilterTableView.errorDetail.txt"),
							rb.getString("FilterTableView.errorTitle.txt"), e);
				}
			} else if (tag == 3) {
				// Tag 3 follows a column customization and either resets sort variables or
				// re-applies the filter for the new columns.
				filtersPanel.applyCustomizableColumns();
			}
			// Layout is redone after every id 3 event, whatever its tag.
			filtersPanel.revalidate();
			filtersPanel.repaint();
		}
		else if (id == 1) {
			// Tags 2 and 3 refresh only when the table shows a variable of type 1004 or 1003
			// respectively, while tags 0 and 1 always refresh; every case keeps the selected row.
			if (tag == 2 && resultsPanel.isTypePartOfFilterDisplay(1004)) {
				resultsPanel.refreshTableWithSelectedRow();
			}
			else if (tag == 3 && resultsPanel.isTypePartOfFilterDisplay(1003)) {
				resultsPanel.refreshTableWithSelectedRow();
			}
			else if (tag == 0 || tag == 1) {
				resultsPanel.refreshTableWithSelectedRow();
			}
		}
		else if (id == 9) {
			// Tag 3 keeps the selected row; every other tag takes the MSL refresh path.
			if (tag == 3) {
				resultsPanel.refreshTableWithSelectedRow();
			}
			else {
				resultsPanel.refreshTableForMSL();
			}
		}
		else if (id == 4) {
			// model repository events
			String[] model_names = ((ModelRepositoryEvent)event).getModelNames();
			// A null list of model names leaves the table untouched.
			if (model_names != null) {
				resultsPanel.refreshTableForModelRepository(model_names);
			}
		}
	} 

	/**
	 * Maps an event tag to the refresh type handed to resultsPanel.setFilter: tag 0 gives 101,
	 * every other tag gives 102, the panel's own default.
	 */
	private int getRefreshType(int tag) {
		if (tag == 0) {
			return 101;
		} else {
			return 102;
		}
	}

	// sorting while displaying the filters
	private Object[] sort(Object[] objs) {
		TreeSet treeSet = new TreeSet(comparator);
		for (int i = 0; i < objs.length; i++) {
			treeSet.add(objs[i]);
		}
		return treeSet.toArray();
	}

	private static Comparator comparator = new Comparator() {
		public int compare(Object o1, Object o2) {
			String f1 = (String) o1;
			String f2 = (String) o2;
			return f1.compareTo(f2);
		}
	};

	/**
	 * enabling or disabling the components
	 */
	private void setEnabled(boolean isEnable) {
		// Disabling hides the filters panel entirely rather than greying it out.
		resultsPanel.setEnableResultView(isEnable);
		filtersPanel.setVisible(isEnable);
	}

	/**
	 * Holds the sample-type heading, the filter combo, the filtered-series count and the refresh
	 * button. old_selected_filter records the last filter applied through the combo so the same
	 * filter is not re-run for a repeated selection.
	 */
	class FiltersPanel extends JPanel{

		private JLabel no_of_series_selected;
		private JLabel sof_type;	   
		private JComboBox filtersCombo;
		private FiltersComboBoxModel filtersComboModel;
		private HtmlButton refreshFilterButton;
		private String old_selected_filter;

		public FiltersPanel() {
			initialize();  
		}

		private void initialize() {            
			no_of_series_selected = new JLabel();
			sof_type = new JLabel();
			filtersComboModel = new FiltersComboBoxModel();
			filtersCombo = new JComboBox(filtersComboModel);
			filtersCombo.setName(FSUIKeys.FILTER_SELECTION_COMBO);
			// Only focus gain matters: it marks the following selections as user-driven until the
			// next processEvent call clears the flag.
			filtersCombo.addFocusListener(new FocusListener() {
				public void focusGained(FocusEvent e) {
					isBusyEnable = true;
				}
				public void focusLost(FocusEvent e) {
				}
			});
			filtersCombo.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					// Reacts only to SELECTED events and only when the item differs from the last
					// applied one; the display text of the all-series filter is mapped back to
					// ALL_KEY before the results are filtered with the current refresh type.
					if (e.getStateChange() == ItemEvent.SELECTED) {
						String current_selected_filter = (String)filtersCombo.getSelectedItem();
						if (current_selected_filter != null && (old_selected_filter == null || !old_selected_filter.equals(current_selected_filter))) {
							if (isBusyEnable) {
								BusyStateIndicator.setBusy(true,rb.getString("FilterTableView.busyStatemsg1.txt"),
										rb.getString("FilterTableView.busyStatetitle1.txt"));
							}
							old_selected_filter = current_selected_filter;
							if (old_selected_filter.compareTo(ALL_DESCRIPTION) == 0) {
								resultsPanel.setFilter(ALL_KEY, refreshType);
							}
							else {
								resultsPanel.setFilter(current_selected_filter, refreshType);
							}
							if (isBusyEnable) {
								BusyStateIndicator.setBusy(false);
							}
						}
					}
				}
			});
			// Refresh re-applies whatever the combo shows, even when it equals
			// old_selected_filter, bypassing the listener's same-item check.
			refreshFilterButton = new HtmlButton(rb.getString("FilterTableView.refresh.txt"));
			refreshFilterButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					applyFilter((String)filtersCombo.getSelectedItem());
				}
			});


			GridBag.addTo(this, sof_type, 0, 0, 3, 1, 0, 0); 
			GridBag.addTo(this, new JLabel(rb.getString("FilterTableView.filter.txt")), 0, 1, 1, 1, 0, 0, new Insets(6, 0, 0, 3));
			GridBag.addTo(this, filtersCombo, 1, 1, 2, 1, 1, 0, new Insets(6, 0, 0, 0));
			GridBag.addTo(this, no_of_series_selected, 1, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 0, 0, 3));
			GridBag.addTo(this, refreshFilterButton, 2, 2, 1, 1, 0, 0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(6, 0, 0, 0));
		}

		/**
		 * updating "filtered series" in the filters panel
		 */	
		public void updateNoOfFilteredUnitsLabel(double totalNoOfSeries, int noOfFilteredUnits) {	
			// The count is formatted as an Integer and the total as a Double into the bundle's
			// message pattern.
			no_of_series_selected.setText(MessageFormat.format(rb.getString("AggregateFilterResultsPanel.filtered.series.fmt.txt"), new Object[] {new Integer(noOfFilteredUnits), new Double(totalNoOfSeries)}));
			revalidate();
			repaint();
		}

		/**
		 * applying the selected filter to the filtered table model
		 */

		private void applyFilter(String filter) {	
			String current_selected_filter = filter;
			if (current_selected_filter != null && current_selected_filter.length() > 0) {
				if (current_selected_filter.compareTo(ALL_DESCRIPTION) == 0) {
					current_selected_filter = ALL_KEY;
				}
				resultsPanel.setFilter(current_selected_filter, refreshType);
			}	
		}

		/**
		 * clearing the filter panel when the existing project is closed
		 */
		public void clearFilterPanel() {
			// Only the remembered selection is reset; the combo entries stay until the next
			// addFilters or addFilter call.
			old_selected_filter = null;
		}


		/**
		 * updating the so for type label in the filter panel 
		 */
		public void updateSOFTypeLabel(String type) {
			// The given text fills the single placeholder of the heading pattern from the bundle.
			sof_type.setText(MessageFormat.format(rb.getString("FilterTableView.filterPanel.sofType.heading.fmt.txt"), new String[] {type}));
		}

		/**
		 * Does nothing without a combo selection. When the results panel reports its sort variable
		 * removed, the last served filter, or ALL_KEY when none was served, has its user sort
		 * variables replaced by an empty map and is re-run with refresh type 101; otherwise the
		 * results panel re-applies the filter for the changed columns.
		 */
		public void applyCustomizableColumns() {     	
			String current_selected_filter = (String)filtersCombo.getSelectedItem();
			if (current_selected_filter != null && current_selected_filter.length() > 0) {
				if (resultsPanel.isSortVariableRemoved()) {
					FilterProcessor filterProcessor = null;
					try {
						filterProcessor = projectHolder.getFilterProcessor();
						String last_served_filter = filterProcessor.getLastServedFilterName();
						if (last_served_filter == null) {
							last_served_filter = ALL_KEY;
						}	
						ServerSideFilter serverSideFilter = filterProcessor.getFilter(last_served_filter);
						if (serverSideFilter != null) {
							serverSideFilter.setUserSortVariables(new HashMap<>());
							resultsPanel.setFilter(last_served_filter, 101);
						}
					} catch (ForecastingProjectException e1) {
						e1.printStackTrace();
					} catch (HierarchyFilterException e) {
						e.printStackTrace();
					}
				}
				else {
					resultsPanel.applyFilterForCustomizedColumns();
				}
			}	     	
		}

		/**
		 * Removes one entry from the current model only; the filter processor is not touched.
		 */
		public void removeFilter(Object obj) {
			filtersComboModel.removeElement(obj);
		}

		public int getCurrentFilterCount() {
			return filtersComboModel.getSize();
		}

		/**
		 * Replaces the model with one built from the given names. The selection is cleared on the
		 * old model before the swap, and a null or empty array leaves the combo empty.
		 */
		public void addFilters(Object[] filterNames) {	       
			filtersComboModel = new FiltersComboBoxModel();
			if (filterNames != null && filterNames.length > 0) {
				filtersComboModel.addAllElements(filterNames);
			}
			filtersCombo.setSelectedIndex(-1);
			filtersCombo.setModel(filtersComboModel);
		}

		/**
		 * Rebuilds the model from the holder's current valid filters and reselects the previous
		 * item; if getValidFilters returns null or throws, the old model stays in place.
		 */
		public void addFilter() {
			FiltersComboBoxModel newModel = new FiltersComboBoxModel();
			String selectedItem = (String)filtersCombo.getSelectedItem();
			try {
				Object[] filters = projectHolder.getValidFilters();
				if (filters != null) {
					newModel.addAllElements(filters);
					filtersComboModel = newModel;
					filtersCombo.setModel(filtersComboModel);
					filtersCombo.setSelectedItem(selectedItem);
				}
			} catch (HierarchyFilterException e) {
				e.printStackTrace();
			} catch (ForecastingProjectException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Each named filter is removed from the filter processor, walking the array from its end;
		 * a name that cannot be looked up or removed is logged and skipped. The combo is then
		 * rebuilt and old_selected_filter is set to what it now shows.
		 */
		public void removeFilters(String[] filterNames) {
			String selectedItem1 = (String)filtersCombo.getSelectedItem();      		
			for (int i=(filterNames.length-1); i>=0; i--) {
				try {
					FilterProcessor filterProcessor = projectHolder.getFilterProcessor();
					if (filterProcessor != null) {
						ServerSideFilter serverSideFilter  = filterProcessor.getFilter(filterNames[i]);
						if (serverSideFilter != null) {
							filterProcessor.removeFilter(serverSideFilter);
						}	
					}
				} catch (ForecastingProjectException e1) {
					e1.printStackTrace();
				} catch (HierarchyFilterException hfe)
				{
					hfe.printStackTrace();
				}
			}  

			addFilter();
			String selectedItem2 = (String)filtersCombo.getSelectedItem();
			old_selected_filter = selectedItem2;
		}

		/**
		 * Renames an entry while keeping its position: with the old name at index 2, the new name
		 * is inserted at 2, the old one moves to 3 and is then removed. Equal names or an old name
		 * missing from the model change nothing, and newName must not be null.
		 */
		public void setFilter(String newName, String oldName) {
			if (newName.compareTo(oldName) != 0) {
				String oldItem = ALL_KEY.equals(oldName) ? ALL_DESCRIPTION : oldName;
				String newItem = ALL_KEY.equals(newName) ? ALL_DESCRIPTION : newName;
				int index = filtersComboModel.getIndexOf(oldItem);
				if (index >= 0) {
					filtersComboModel.insertElementAt(newItem, index);
					filtersComboModel.removeElement(oldItem);
				}
			}			       	      	
		}

		/**
		 * Refresh type used by applyFilter and the item listener; it stays 102 except during a
		 * call to the two-argument setCurrentSelectedFilter.
		 */
		private int refreshType = 102;

		/**
		 * Sets the refresh type only around the selection so that any filter applied because of it
		 * uses the given value, then restores 102 for later user choices.
		 */
		public void setCurrentSelectedFilter(String filter, int refreshType) {
			this.refreshType = refreshType;
			setCurrentSelectedFilter(filter);
			this.refreshType = 102;
		}

		/**
		 * Selecting a different item fires the item listener, which applies the filter. If no
		 * filter has been applied since the panel was cleared and the listener did not run, for
		 * example because the item was already selected, the filter is applied here directly.
		 */
		public void setCurrentSelectedFilter(String filter) {
			filtersCombo.setSelectedItem(filter);
			if (old_selected_filter == null) {			  
				old_selected_filter= filter; 
				applyFilter(filter);
			}
		}

		public String getCurrentSelectedFilter() {
			return  (String) filtersCombo.getSelectedItem();
		}
	}

	/**
	 * Combo model whose bulk add skips duplicates and shows the all-series filter by its display
	 * text.
	 */
	class FiltersComboBoxModel extends DefaultComboBoxModel {

		public void addAllElements(Object[] names) {
			if (names != null && names.length > 0) {
				for (int i = 0; i < names.length; i++) {
					// Entries must be Strings; an entry whose trimmed text is "SystemException" is
					// never added, and ALL_KEY is added as ALL_DESCRIPTION.
					if (!contains(names[i]) && ((String)names[i]).trim().compareTo("SystemException") != 0) {
						if (((String)names[i]).compareTo(ALL_KEY) == 0) {
							addElement(ALL_DESCRIPTION);
						}
						else {
							addElement(names[i]);
						}
					}
				}
			}
		}

		/**
		 * Names not in the model are skipped, so removing the same set twice is harmless.
		 */
		public void removeElements(Object[] names) {
			if (names != null && names.length > 0) {
				for (int i = 0; i < names.length; i++) {
					if (contains(names[i])) {
						removeElement(names[i]);
					}
				}
			}	  
		}

		/**
		 * Linear scan with equals, so a lookup costs one pass over the model and a null name
		 * always returns false.
		 */
		public boolean contains(Object name) {
			int size = getSize();
			for (int i = 0; i < size; i++) {
				Object obj = getElementAt(i);
				if (obj != null && obj.equals(name))
					return true;
			}
			return false;
		}
	}
	
	/**
	 * fires a hierarchy selection event on the results panel.
	 * @param isSelected
	 */
	public void refreshFilterTableView(boolean isSelected)
	{
		resultsPanel.fireHierarchySelectionEvent(isSelected);
	}

	@Override
	public Component getCustomComponent() {
		return null;
	}

	@Override
	public String getHelpId() {
		return null;
	}

	@Override
	public String getTabTitle() {
		return null;
	}

	@Override
	public void resetToDefaultPrefernces() {
	
	}

	@Override
	public void saveCustomPrefernces() {
		
	}

	/**
	 * Title text comes from the same resource bundle as every other label in this view.
	 */
	public String getHierarchyTableViewTitle() {
		return rb.getString("FilterTableView.hierarchy.txt");
	}

}
