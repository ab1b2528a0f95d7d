/*
 * Holds one sorting preference object per table shown in the scenario panels. Each is created
 * once, given a starting sorting index in the constructor, and then handed out by its getter. Only
 * the sorting index is set here; every other setting is left as TableViewerSortingPreference
 * creates it. The class keeps no other state and has no logic beyond construction.
 */
package com.ralnoro.analytics.mo.scenario.editor;

/**
 * Packages together all of the Scenario Panel TableViewer sorting preferences.
 * 
 */
public class ScenarioPanelsTableSortingPreferences {

    /**
     * Created at its declaration while the others are created in the constructor; either way every
     * field is non-null once construction finishes.
     */
    private TableViewerSortingPreference inputDataMeasuresTableSortingPreferences = new TableViewerSortingPreference();

    private TableViewerSortingPreference calculatedMeasuresTableSortingPreferences;

    private TableViewerSortingPreference communicationIndicatorMeasuresTableSortingPreferences;

    private TableViewerSortingPreference customerIndicatorMeasuresTableSortingPreferences;

    private TableViewerSortingPreference suppressionRulesTableSortingPreferences;

    private TableViewerSortingPreference constraintsTableSortingPreferences;

    private TableViewerSortingPreference contactPoliciesTableSortingPreferences;

    private TableViewerSortingPreference blockingContactPoliciesTableSortingPreferences;

    /**
     * Assigns the starting sorting index of each table: 1 for the four measures tables, 2 for
     * suppression rules, 3 for both contact policy tables and 4 for constraints.
     */
    public ScenarioPanelsTableSortingPreferences() {
        inputDataMeasuresTableSortingPreferences.setSortingIndex(1);

        calculatedMeasuresTableSortingPreferences = new TableViewerSortingPreference();
        calculatedMeasuresTableSortingPreferences.setSortingIndex(1);

        communicationIndicatorMeasuresTableSortingPreferences = new TableViewerSortingPreference();
        communicationIndicatorMeasuresTableSortingPreferences.setSortingIndex(1);

        customerIndicatorMeasuresTableSortingPreferences = new TableViewerSortingPreference();
        customerIndicatorMeasuresTableSortingPreferences.setSortingIndex(1);

        suppressionRulesTableSortingPreferences = new TableViewerSortingPreference();
        suppressionRulesTableSortingPreferences.setSortingIndex(2);

        constraintsTableSortingPreferences = new TableViewerSortingPreference();
        constraintsTableSortingPreferences.setSortingIndex(4);

        contactPoliciesTableSortingPreferences = new TableViewerSortingPreference();
        contactPoliciesTableSortingPreferences.setSortingIndex(3);

        blockingContactPoliciesTableSortingPreferences = new TableViewerSortingPreference();
        blockingContactPoliciesTableSortingPreferences.setSortingIndex(3);
    }

    /**
     * Each getter returns the stored instance itself rather than a copy, so a change made through
     * it, such as a new sorting index, stays in this object and is seen by later callers of the
     * same getter.
     */
    public TableViewerSortingPreference getBlockingContactPoliciesTableSortingPreferences() {
        return blockingContactPoliciesTableSortingPreferences;
    }

    public TableViewerSortingPreference getCalculatedMeasuresTableSortingPreferences() {
        return calculatedMeasuresTableSortingPreferences;
    }

    public TableViewerSortingPreference getCommunicationIndicatorMeasuresTableSortingPreferences() {
        return communicationIndicatorMeasuresTableSortingPreferences;
    }

    public TableViewerSortingPreference getConstraintsTableSortingPreferences() {
        return constraintsTableSortingPreferences;
    }

    public TableViewerSortingPreference getContactPoliciesTableSortingPreferences() {
        return contactPoliciesTableSortingPreferences;
    }

    public TableViewerSortingPreference getCustomerIndicatorMeasuresTableSortingPreferences() {
        return customerIndicatorMeasuresTableSortingPreferences;
    }

    public TableViewerSortingPreference getInputDataMeasuresTableSortingPreferences() {
        return inputDataMeasuresTableSortingPreferences;
    }

    public TableViewerSortingPreference getSuppressionRulesTableSortingPreferences() {
        return suppressionRulesTableSortingPreferences;
    }

}
