package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.table;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.filter.FilterProcessor;
import com.ralnoro.analytics.forecasting.client.api.filter.FilterVariable;
import com.ralnoro.analytics.forecasting.client.api.filter.ServerSideFilter;
import com.ralnoro.analytics.forecasting.client.api.filter.ServerSideFilterFactory;
import com.ralnoro.analytics.forecasting.client.api.filter.WhereClauseElement;
import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilterException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView;
import com.ralnoro.analytics.forecasting.swing.framework.views.ReceiverView;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.customizer.Customizable;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.server.PropertiesNameDescriptionMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.HtmlButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This view displays the results of the system exception filter, the series
 * whose _STATUS_ is greater than zero.
 * 
 * @see AggregateFilterResultsPanel
 * @see com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.server.PropertiesNameDescriptionMap
 */

public class SystemExceptionTableView extends AbstractView implements ReceiverView, Customizable {

    private AggregateFilterResultsPanel resultsPanel; //resultsPanel contains the results in table.

    private JLabel no_of_series_selected; //label String showing number of units selected

    //we keep a copy of the current project holder so we can use to retrieve the filter results
    private ForecastingProjectHolder projectHolder;

    private String SYSTEM_EXCEPTION_KEY; //the SystemException results Filter

    private String SYSTEM_EXCEPTION_VALUE;

    private HtmlButton refreshButton; //the refresh results button.

    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.table.resources");

    /**
     * The view starts disabled, and it becomes usable only once a project event supplies a filter
     * processor.
     */
    public SystemExceptionTableView() {

        SubscriptionTokenFactory.createToken().register(this, getReceivableEvents());

        this.resultsPanel = new SystemExceptionFilterResultPanel();
        resultsPanel.setParentView(this);

        resultsPanel.setSystemExceptionTableView(this);

        this.no_of_series_selected = new JLabel();

        SYSTEM_EXCEPTION_KEY = "SystemException";
        // The key is the filter name used with the filter processor. The value is only its
        // looked-up display text.
        SYSTEM_EXCEPTION_VALUE = (String) PropertiesNameDescriptionMap.getValue(SYSTEM_EXCEPTION_KEY);

        //the button to refresh the results
        this.refreshButton = new HtmlButton(rb.getString("FilterTableView.refresh.txt"));

        // Refresh reruns the filter under the fixed key, with the busy indicator on for the
        // duration of the call.
        refreshButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                BusyStateIndicator.setBusy(true);
                resultsPanel.setFilter(SYSTEM_EXCEPTION_KEY, 102);

                BusyStateIndicator.setBusy(false);

            }
        });

        //until a project is loaded, we are not enabled.
        setEnabled(false);

    }

    @Override
    public Component getViewComponent() {
        // A new panel is built on each call, but the label, button and results panel are shared.
        // Since a Swing component has one parent, calling again moves them into the new panel.
        JPanel viewComponent = new JPanel(new BorderLayout(6, 6));

        JPanel refreshBox = new JPanel(); //top panel containing the number of selected units and the refresh button.

        //add components to the box, number of units selected and the refresh button.
        GridBag.addTo(refreshBox, no_of_series_selected, 0, 0, 1, 1, .5, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE);
        GridBag.addTo(refreshBox, refreshButton, 1, 0, 1, 1, .5, 0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE);

        //add the box to the view
        viewComponent.add(refreshBox, BorderLayout.NORTH);
        //add the results panel 
        viewComponent.add(resultsPanel, BorderLayout.CENTER);

        // A one-pixel top line in the background colour, inside 3-pixel insets on top, left and
        // bottom.
        viewComponent.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, viewComponent.getBackground()), BorderFactory.createEmptyBorder(3, 3, 3, 0)));
        return viewComponent;
    }

    /** method for the AggregateFilterResultsPanel to update this label number of selected units
    */
    public void updateNoOfFilteredUnitsLabel(double totalNoOfSeries, int noOfFilteredUnits) {
        // The total is passed as a Double. The resource pattern decides how it and the filtered
        // count are shown.
        no_of_series_selected.setText(MessageFormat.format(rb.getString("AggregateFilterResultsPanel.filtered.series.fmt.txt"), new Object[] { new Integer(noOfFilteredUnits), new Double(totalNoOfSeries) }));
        //must relayout
        no_of_series_selected.revalidate();
        no_of_series_selected.repaint();

    }

    public Class[] getReceivableEvents() {
        return new Class[] { ProjectEvent.class, SessionEvent.class };
    }

    /** when a project is loaded, the table view will be refreshed to get the system exception result and display the result
    */
    public void processEvent(DomainEvent event) {
        // Only event id 0 is handled. Tags 5, 3 and 0 bind the view to the event's project, tag 1
        // unbinds it, and other tags are ignored.
        int eventId = event.getID();
        int eventTag = event.getTag();
        if (eventId == 0) {
            if (eventTag == 5 || eventTag == 3 || eventTag == 0) {
                ForecastingProject project = (ForecastingProject) event.getDomainObject();
                try {
                    this.projectHolder = DomainHolderMap.getProjectHolder(project);

                    // With no holder for the project nothing changes, and the view keeps its
                    // previous enabled state.
                    if (projectHolder != null) {
                        resultsPanel.setForecastingProjectHolder(projectHolder);
                        //get the EXCEPTION filter and set the selected filter

                        // set the filter processor
                        FilterProcessor filterProcessor = projectHolder.getFilterProcessor();

                        if (filterProcessor != null) {
                            ServerSideFilter systemExceptionFilter = null;
                            try {
                                // A failed lookup is treated like a missing filter, so a new one
                                // is created below.
                                systemExceptionFilter = filterProcessor.getFilter(SYSTEM_EXCEPTION_KEY);
                            } catch (HierarchyFilterException hfex) {
                            }
                            //if there is no SystemException filter then create one and add it to the filter processor.
                            if (systemExceptionFilter == null) {
                                // The created filter selects series whose _STATUS_ is greater than
                                // 0. It is registered under SYSTEM_EXCEPTION_KEY, so later lookups
                                // by that name find it and it is created only once per filter
                                // processor.
                                WhereClauseElement exceptionElement = new WhereClauseElement();
                                exceptionElement.setVariable(new FilterVariable(1012, "_STATUS_"));
                                exceptionElement.setOperator(">");
                                exceptionElement.setValue(new Double(0));

                                systemExceptionFilter = ServerSideFilterFactory.createInstance();
                                systemExceptionFilter.setName(SYSTEM_EXCEPTION_KEY);

                                systemExceptionFilter.addWhereClauseElement(exceptionElement);

                                //set  addDefaultSOFAndDisplayColumnsToResults to be false
                                systemExceptionFilter.setAddDefaultSOFAndDisplayColumnsToResults(false);
                                //also add the filter to the filter processor.
                                filterProcessor.addFilter(systemExceptionFilter);
                            }

                            //refresh the view by setting the new filter.
                            resultsPanel.setFilter(SYSTEM_EXCEPTION_KEY, 102);
                            // The view is enabled only after the filter has been run. Without a
                            // filter processor it stays disabled.
                            setEnabled(true);

                        }
                    }
                } catch (ForecastingException fe) {
                    // Any ForecastingException from the holder lookup, filter creation or filter
                    // run ends here. The user gets an error dialog and the enabled state is left
                    // unchanged.
                    GenericOptionPane.showErrorDialog(rb.getString("FilterTableView.errorDetail.txt"), rb.getString("FilterTableView.errorTitle.txt"), fe);
                }
            } else if (eventTag == 1) {
                // On tag 1 the table is emptied, the refresh button is hidden and the holder is
                // dropped, so nothing refers to the closed project.
                this.resultsPanel.clearFilteredTableModel();
                //disable the view
                setEnabled(false);
                //clear the projectHolder as we dont have a project open anymore
                this.projectHolder = null;
            }
        }
    }

    public void refreshFilterTableView(boolean isSelected) {
        resultsPanel.fireHierarchySelectionEvent(isSelected);
    }

    /**
     *  Enables the results panel and the refresh button reference.
     */
    private void setEnabled(boolean isEnable) {
        // Disabling hides the refresh button rather than greying it out.
        refreshButton.setVisible(isEnable);
        resultsPanel.setEnableResultView(isEnable);
    }

    @Override
    protected void doCustomSetEditable() {
    }

    public String getTabTitle() {
        return null;
    }

    public String getHelpId() {
        return null;
    }

    public Component getCustomComponent() {
        return null;
    }

    public void saveCustomPrefernces() {
    }

    public void resetToDefaultPrefernces() {
    }

    public String getSystemExceptionTableViewTitle() {
        return rb.getString("SystemExceptionTableView.title.txt");
    }

}
