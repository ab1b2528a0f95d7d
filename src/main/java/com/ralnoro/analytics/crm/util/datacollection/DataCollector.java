package com.ralnoro.analytics.crm.util.datacollection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects data to allow trace analysis for performance or code flow debugging. May be enabled or disabled, if disabled there should be virtually no performance
 * impact. Performance may be an issue as this method may add items to a list for later detailed analysis. Ensure this is only used for debugging or performance 
 * tuning, not for normal production processing.
 */

public class DataCollector implements Serializable {
    
    //  ------------------------------------------------------------------------------------------------------------------------------
    // Constants
    //  ------------------------------------------------------------------------------------------------------------------------------
    private static final long serialVersionUID = 1L;

    //  ------------------------------------------------------------------------------------------------------------------------------
    // Instance variables
    //  ------------------------------------------------------------------------------------------------------------------------------
    boolean _enabled = false;
    private String _title;
    /**
     * Package-private so RespTimeDataCollector scans it directly. Its helpers cast every entry to
     * RespTimeItem.
     */
    List<DataCollectionItem> _dataList = new ArrayList<DataCollectionItem>();
    /**
     * Raised by each start and lowered by each matched stop. A started item takes the value after
     * the raise.
     */
    private int _currentLevel = 0;  // Used to indent nested collection items.
    private String _collectorErrorMsg;  // Set to an error message if something goes wrong with the collector.

    //  ------------------------------------------------------------------------------------------------------------------------------
    // Constructor
    //  ------------------------------------------------------------------------------------------------------------------------------
    /**
     * Constructor.
     * @param title  The title for the statistics that are collected (e.g. response times, counters, etc).
     * @param isEnabled  Whether this DataCollector is enabled.
     */
    public DataCollector(String title, boolean isEnabled) {
        this._title = title;
        this._enabled = isEnabled;
    }

    //  ------------------------------------------------------------------------------------------------------------------------------
    // Getters and setters
    //  ------------------------------------------------------------------------------------------------------------------------------
    List<DataCollectionItem> getDataList() {
        // Returns the live list, not a copy. clearDataItems swaps in a new list, so a reference
        // taken earlier keeps the old items.
        return this._dataList;
    }

    public String getTitle() {
        return this._title;
    }

    void setTitle(String p_title) {
        this._title = p_title;
    }

    public boolean isEnabled() {
        return this._enabled;
    }

    public void setEnabled(boolean p_isEnabled) {
        this._enabled = p_isEnabled;
    }

    public void addDataItem(DataCollectionItem dataItem) {
        this._dataList.add(dataItem);
    }

    public void clearDataItems() {
        // Replaces the list rather than emptying it. The current level and the collector error
        // message are left as they are.
        this._dataList = new ArrayList<DataCollectionItem>();
    }

    public String getCollectorErrorMsg() {
        return this._collectorErrorMsg;
    }

    public void setCollectorErrorMsg(String errMsg) {
        this._collectorErrorMsg = errMsg;
    }

    //  ------------------------------------------------------------------------------------------------------------------------------
    // Operations associated with the level (used for e.g. indenting results when outputting)
    //  ------------------------------------------------------------------------------------------------------------------------------
    public void incrementCurrentLevel() {
        setCurrentLevel(getCurrentLevel() + 1);
    }

    public void decrementCurrentLevel() {
        setCurrentLevel(getCurrentLevel() - 1);
    }

    public int getCurrentLevel() {
        return this._currentLevel;
    }

    public void setCurrentLevel(int p_level) {
        this._currentLevel = p_level;
    }

    //  ------------------------------------------------------------------------------------------------------------------------------
    // Methods for collecting data
    //  ------------------------------------------------------------------------------------------------------------------------------
    /**
     * Gets the collected data returned as a formatted and indented String. Indents display to show nested results.
     * @return  the data represented as a String.
     */
    public String outputIndentedData() {
        // A disabled collector returns only this message, even if items were added before it was
        // disabled.
        if (!isEnabled()) {
            return "Data collection is disabled for " + this._title;
        }

        StringBuffer strBuf = new StringBuffer();
        strBuf.append("\n" + this._title);
        // The collector error is appended directly after the title, with no separator.
        if (this._collectorErrorMsg != null) {
            strBuf.append("**ERROR - " + this._collectorErrorMsg);
        }

        // Append details of the collected data
        for (DataCollectionItem dataItem : this._dataList) {
            // Each item goes on its own line: optional error, then value, two spaces, and id.
            strBuf.append("\n");

            // Indent the data collection
            for (int i = 1; i < dataItem.getLevel(); i++) {
                strBuf.append("   ");
            }

            // Add any data collection error message
            if (dataItem.getErrorMsg() != null) {
                strBuf.append("**ERROR - " + dataItem.getErrorMsg());
            }

            // Add the data value & Id
            strBuf.append(dataItem.getDataValue() + "  " + dataItem.getDataId());

        }

        return strBuf.toString();
    }

}
