/*
 * Holds display settings for three tree views, each a TreeViewDisplayOptions built with one of the
 * view name constants, plus public FormatData fields for node statistics. The constructor creates
 * the three view objects and then resets their defaults. loadPreferences and savePreferences hand
 * the same "DisplayOptions" child of the given preferences node to each of the three views, in the
 * same order.
 */
package com.ralnoro.analytics.dtree.model;

import java.util.prefs.Preferences;

public class DisplayOptions {

    public static final String LOCAL_TREE = "localTree";
    public static final String TREE_VIEW = "treeView";
    public static final String TREE_MAP = "treeMap";
	
    /**
     * Bar codes are numbered 1 through 7, so the value 0 matches none of them.
     */
    public static final int BAR_EVENT_PERCENTAGE = 1;
    public static final int BAR_CUMULATIVE_GAIN = 2;
    public static final int BAR_CUMULATIVE_LIFT = 3;
    public static final int BAR_PRECENTAGE_CORRECT = 4;
    public static final int BAR_N_CASES_IN_LEAF = 5;
    public static final int BAR_AVERAGE_PROFIT_LOSS = 6;
    public static final int BAR_TARGET = 7;
    
    private TreeViewDisplayOptions treeViewDisplayOptions;
    private TreeViewDisplayOptions localTreeViewDisplayOptions;
    private TreeViewDisplayOptions treeMapViewDisplayOptions;

    /**
     * None of these nine format fields is assigned in this class, so each is null until a caller
     * sets it. NodeStatistics.getFormattedStat needs a non-null FormatData.
     */
    public FormatData nInNodeFormat;
    public FormatData nodeIDFormat;
    public FormatData averageFormat;
    public FormatData standardDeviationFormat;
    public FormatData percentageCorrectFormat;
    public FormatData predictedValueFormat;
    public FormatData percentTargetEqualsValueFormat;
    public FormatData countPerClassFormat;
    public FormatData averageProfitLossFormat;

    public DisplayOptions() {
        treeViewDisplayOptions = new TreeViewDisplayOptions(TREE_VIEW);
        localTreeViewDisplayOptions = new TreeViewDisplayOptions(LOCAL_TREE);
        treeMapViewDisplayOptions = new TreeViewDisplayOptions(TREE_MAP);
        resetDisplayOptionDefaults();
        // This call must follow the three assignments above, because it calls setDefaults on each
        // view object.
        resetNodeStatisticDefaults();
    }

    public void resetDisplayOptionDefaults() {
    }

    public void resetNodeStatisticDefaults() {
        treeViewDisplayOptions.setDefaults();
        localTreeViewDisplayOptions.setDefaults();
        treeMapViewDisplayOptions.setDefaults();
    }

    public void loadPreferences(Preferences preferences) {
        // Load and save both use this child node name, so values that savePreferences writes under
        // a parent are found by loadPreferences when it is given the same parent.
        Preferences prefs = preferences.node("DisplayOptions"); 

        treeViewDisplayOptions.loadPreferences(prefs);
        localTreeViewDisplayOptions.loadPreferences(prefs);
        treeMapViewDisplayOptions.loadPreferences(prefs);
    }

    public void savePreferences(Preferences preferences) {
        Preferences prefs = preferences.node("DisplayOptions");

        treeViewDisplayOptions.savePreferences(prefs);
        localTreeViewDisplayOptions.savePreferences(prefs);
        treeMapViewDisplayOptions.savePreferences(prefs);
    }

    /**
     * These getters return the held view objects themselves, so changes made through them are what
     * savePreferences writes.
     */
    public TreeViewDisplayOptions getTreeViewDisplayOptions() {
        return treeViewDisplayOptions;
    }

    public TreeViewDisplayOptions getLocalTreeViewDisplayOptions() {
        return localTreeViewDisplayOptions;
    }

    public TreeViewDisplayOptions getTreeMapViewDisplayOptions() {
        return treeMapViewDisplayOptions;
    }

}
