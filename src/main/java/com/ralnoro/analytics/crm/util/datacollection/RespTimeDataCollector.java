package com.ralnoro.analytics.crm.util.datacollection;

import java.util.List;

/**
 * A DataCollector to collect the response time of code.
 */
public class RespTimeDataCollector extends DataCollector {

    //  ------------------------------------------------------------------------------------------------------------------------------
    // Constructor
    //  ------------------------------------------------------------------------------------------------------------------------------
    /**
     * Constructor.
     * @param title  The title for the statistics that are collected (e.g. response times, counters, etc).
     * @param isEnabled  Whether this DataCollector is enabled.
     */
    public RespTimeDataCollector(String title, boolean isEnabled) {
        super(title, isEnabled);
    }

    //  ------------------------------------------------------------------------------------------------------------------------------
    // Methods for timing
    //  ------------------------------------------------------------------------------------------------------------------------------
    /**
     * Starts response time collection for the given data Id.
     * @param dataId  the name of the data item - this corresponds to a method, variable or other element of the code that calls this
     * method.
     */
    public void start(String dataId) {
        // When disabled, nothing is recorded and the level is untouched, so a start/stop pair
        // costs only this check.
        if (!isEnabled()) {
            return;
        }

        // The level is raised before the item takes it. An outermost item gets level 1 and its
        // first nested item gets level 2.
        incrementCurrentLevel();

        RespTimeItem timeItem = new RespTimeItem(dataId);
        timeItem.start();
        timeItem.setLevel(getCurrentLevel());
        addDataItem(timeItem);

    }

    /**
     * Stops data collection for the latest collection item that has been started but has not been stopped yet. Reduces the nesting
     * level for collection. For example it may stop timing for the 'submitProcess' process if nested internally to that we want to time
     * the same method as 'precheck'<br/>
     * <br/>
     * 'precheck' is started.<br/>
     * <blockquote> 'submitProcess' is started</blockquote> <blockquote> 'allocateList' is started</blockquote> <blockquote>
     * 'allocateList' is stopped</blockquote> <blockquote> 'submitProcess' is stopped</blockquote> 'precheck' is stopped<br/>
     * The stop call stops 'submitProcess'.
     */
    public void stop() {
        if (!isEnabled()) {
            return;
        }

        // The latest item that is still being timed (hasn't been stopped yet).
        RespTimeItem rtItem = findLastNonStoppedItem(this._dataList);
        // Matching is by list order, not by id. The newest item still running is the one stopped,
        // which for properly nested calls is the innermost open one.
        if (rtItem != null) {
            rtItem.stop();
            decrementCurrentLevel();
        } else {
            // With nothing running, only a collector-wide error is recorded and the level stays as
            // it is. outputIndentedData prints it after the title.
            setCollectorErrorMsg("There is a start/stop mismatch. Attempting to stop collection when all items have already been stopped.");
        }

    }

    /**
     * Stops data collection for the named data item. Reduces the nesting level for collection. Data collection items started after
     * this named data item that are still running are moved up by one indentation level. For example it may stop timing for the
     * 'precheck' process <br/>
     * <br/>
     * 'precheck' is started.<br/>
     * <blockquote> 'submitProcess' is started</blockquote> <blockquote> 'allocateList' is started</blockquote> <blockquote>
     * 'allocateList' is stopped</blockquote> <blockquote> 'submitProcess' is stopped</blockquote> 'precheck' is stopped<br/>
     * The stop call stops 'precheck'.
     * 
     * @param dataId
     *            the name of the data item - this corresponds to a method, variable or other element of the code that calls this method.
     */
    public void stop(String dataId) {
        if (!isEnabled()) {
            return;
        }

        // The latest item with the given id
        int indexDataItemToStop = findIndexOfDataItem(dataId, this._dataList);
        // The latest item with this id is taken whether or not it has already stopped. A second
        // stop on it records an error on that item.
        if (indexDataItemToStop != -1) {  // We found the start of the item to stop.
            RespTimeItem itemToStop = (RespTimeItem) this._dataList.get(indexDataItemToStop);
            boolean alreadyStopped = itemToStop.hasStopped();
            itemToStop.stop();
            if (alreadyStopped) {
                return;
            }
            decrementCurrentLevel();

            // Reduce the nesting level for items that are currently running - they need to shift down a level.
            boolean foundOverlap = false;
            // Items after the stopped one were indented under it. From the first still-running
            // item onward, every later item moves up one level, stopped or not.
            for (int i = indexDataItemToStop + 1; i < this._dataList.size(); i++) {
                RespTimeItem rtItem = (RespTimeItem) this._dataList.get(i);
                if (!rtItem.hasStopped() || foundOverlap) {
                    rtItem.setLevel(rtItem.getLevel() - 1);
                    foundOverlap = true;
                }
            }
        } else {
            // An unknown id changes no level. Each later mismatch replaces the previous collector
            // message.
            setCollectorErrorMsg("The stop(" + dataId + ") has no corresponding start()");
        }

    }

    //  ------------------------------------------------------------------------------------------------------------------------------
    // Utility methods
    //  ------------------------------------------------------------------------------------------------------------------------------
    /**
     * Finds the latest response time item that is still being timed i.e. the most recent call to start(...).
     * @param dataList  A list of response time items collected.
     * @return the latest response time item to have been started for timing and not yet stopped.
     */
    private static RespTimeItem findLastNonStoppedItem(List<DataCollectionItem> dataList) {
        RespTimeItem rtItem;
        RespTimeItem lastItem = null;
        // Scans from the end, so the most recently started running item wins. Returns null when
        // every item has stopped or the list is empty.
        for (int i = dataList.size() - 1; i >= 0; i--) {
            // Every entry must be a RespTimeItem. Any other DataCollectionItem added through
            // addDataItem fails this cast.
            rtItem = (RespTimeItem) dataList.get(i);
            if (!rtItem.hasStopped()) {
                lastItem = rtItem;
                break;
            }
        }

        return lastItem;
    }

    /**
     * Finds the index of the named response time item to stop.
     * @param dataId  the id of the latest response time item to stop for timing.
     * @param dataList  A list of response time items collected.
     * @return the index of the latest response time item with the given id, or -1 if there is none.
     */
    private static int findIndexOfDataItem(String dataId, List<DataCollectionItem> dataList) {
        RespTimeItem rtItem;
        int index = -1;
        // Newest first, so with ids a, b, a the match for a is index 2. Returns -1 for an empty
        // list or no match.
        for (int i = dataList.size() - 1; i >= 0; i--) {
            rtItem = (RespTimeItem) dataList.get(i);
            // dataId must not be null, because equals is called on it.
            if (dataId.equals(rtItem.getDataId())) {
                index = i;
                break;
            }
        }

        return index;
    }

}
