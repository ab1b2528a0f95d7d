/*
 * Carries the interaction state for one ROM data definition: boolean request flags, the data steps
 * to apply, a data detail filter and a brush detail filter, plus its own error handler. Every flag
 * starts false and the filters and data steps start as new empty objects, so their getters return
 * null only after a setter was given null.
 */
package com.ralnoro.bidata.packager.result;

import com.ralnoro.bidata.error.DataErrorHandler;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.query.datastep.DataStepOperation;
import com.ralnoro.bidata.query.datastep.DataSteps;
import com.ralnoro.bidata.query.filter.Filter;
import com.ralnoro.bireport.models.rom.data.live.RomDataDefinition;

/**
 * The PackageInteractiveInfo is a representation of specific data about the intended
 * interaction state, including data steps, data detail and brush detail filters.
 */
public class PackageInteractiveInfo {

    /**
     * The flags are independent; no setter here changes another flag, so any combination, such as
     * turning interactive off while requesting offline data, is accepted.
     */
    private boolean _turnOffInteractive = false;
    private boolean _resetToDefaultState = false;
    private boolean _requestInteractiveOffline = false;
    private boolean _requestAggregatableDetail = false;
    private boolean _gatherInteractiveOfflineData = false;
    private boolean _isDefaultState = false;
    private boolean _partiallyAggregatedData = false;
    private boolean _isCustomState = false;
    /**
     * addDataStep appends to whichever DataSteps this field holds, so steps added before
     * setDataSteps stay with the replaced object.
     */
    private DataSteps _dataSteps = new DataSteps();

    private Filter _dataDetailFilter  = new Filter();
    private Filter _brushDetailFilter = new Filter();

    /**
     * Set only by the constructor; the class offers no setter for it.
     */
    private RomDataDefinition  _romDataDefinition;
    /**
     * Created per instance with no setter, so it can only be reached through getDataErrorHandler.
     */
    private DataErrorHandlerInterface _dataErrorHandler = new DataErrorHandler();

    public PackageInteractiveInfo(RomDataDefinition romDataDefinition) {
        _romDataDefinition = romDataDefinition;
    }

    /**
     * The getters hand out the held Filter objects themselves, so changes made through them alter
     * this info's filters.
     */
    public Filter getDataDetailFilter() {
        return _dataDetailFilter;
    }

    public Filter getBrushDetailFilter() {
        return _brushDetailFilter;
    }

    public void setDataDetailFilter(Filter filter) {
        _dataDetailFilter = filter;
    }

    public void setBrushDetailFilter(Filter filter) {
        _brushDetailFilter = filter;
    }

    public DataErrorHandlerInterface getDataErrorHandler() {
        return _dataErrorHandler;
    }

    public void setPartiallyAggregatedData(boolean value) {
        _partiallyAggregatedData = value;
    }

    public void addDataStep(DataStepOperation dataStepOperation) {
        _dataSteps.addDataStep(dataStepOperation);
    }

    public DataSteps getDataSteps() {
        return _dataSteps;
    }

    public void setDataSteps(DataSteps dataSteps) {
        _dataSteps = dataSteps;
    }

    public void setIsCustomState(boolean value) {
        _isCustomState = value;
    }

    public boolean getIsCustomState() {
        return _isCustomState;
    }

    public boolean getIsDefaultState() {
        return _isDefaultState;
    }

    public boolean getPartiallyAggregatedData() {
        return _partiallyAggregatedData;
    }

    public RomDataDefinition getRomDataDefinition() {
        return _romDataDefinition;
    }

    /**
     * This setter and getDoRequestAggregatableDetail read and write _requestAggregatableDetail.
     */
    public void setDoRequestAggregatableDetail(boolean value) {
        _requestAggregatableDetail = value;
    }

    public boolean getDoRequestAggregatableDetail() {
        return _requestAggregatableDetail;

    }

    public void setRequestInteractiveOffline(boolean value) {
        _requestInteractiveOffline = value;

    }

    public boolean getRequestInteractiveOffline() {
        return _requestInteractiveOffline;
    }

    public void setResetToDefaultState(boolean value) {
        _resetToDefaultState = value;
    }

    public boolean getResetToDefaultState() {
        return _resetToDefaultState;
    }

    /**
     * Only this setter changes _isDefaultState; setResetToDefaultState sets a separate flag and
     * leaves this one as it is.
     */
    public void setIsDefaultState(boolean value) {
        _isDefaultState = value;
    }

    public void setGatherInteractiveOfflineData(boolean value) {
        _gatherInteractiveOfflineData = value;
    }

    public boolean getGatherInteractiveOfflineData() {
        return _gatherInteractiveOfflineData;
    }

    public void setTurnOffInteractive(boolean value) {
        _turnOffInteractive = value;

    }

    public boolean getTurnOffInteractive() {
        return _turnOffInteractive;
    }
}
