/*
 * Holds the modifiers that shape a query's results: data detail and brush detail filters, data
 * steps, two aggregation flags and an error handler that gathers errors copied in from other
 * handlers.
 */
package com.ralnoro.bidata.packager.result;

import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.DataErrorHandler;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.query.datastep.DataSteps;
import com.ralnoro.bidata.query.filter.Filter;

import java.util.List;

/**
 * The set of interactive modifiers that is used to determine the query results. These are
 * filters, brush values and data steps.
 */
public class QueryInteractiveModifiers {

    private boolean _partiallyAggregatedData = false;
    private boolean _aggregatableDetail = false;
    /**
     * Unlike the filters, which start as new empty objects, the data steps stay null until
     * setDataSteps is called.
     */
    private DataSteps _dataSteps;
    private DataErrorHandlerInterface _dataErrorHandler = new DataErrorHandler();


    private Filter _dataDetailFilter = new Filter();
    private Filter _brushDetailFilter = new Filter();

    public void setPartiallyAggregatedData(boolean value) {
        _partiallyAggregatedData = value;
    }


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

    /**
     * setAggregetableDetail and getAggregetableDetail read and write _aggregatableDetail.
     */
    public void setAggregetableDetail(boolean value) {
        _aggregatableDetail = value;
    }

    /**
     * Copies each error of the given handler into this object's handler in list order; the
     * argument and the list it returns must be non-null.
     */
    public void addErrorsFromErrorHandler(DataErrorHandlerInterface dataErrorHandler) {
        List<DataError> dataErrorList = dataErrorHandler.getErrors();
        for (DataError dataError : dataErrorList) {
            this._dataErrorHandler.addError(dataError);
        }
    }

    public DataErrorHandlerInterface getDataErrorHandler() {
        return _dataErrorHandler;
    }

    public boolean getPartiallyAggregatedData() {
        return _partiallyAggregatedData;
    }

    public boolean getAggregetableDetail() {
        return _aggregatableDetail;
    }

    public void setDataSteps(DataSteps dataSteps) {
        _dataSteps = dataSteps;
    }

    public DataSteps  getDataSteps() {
        return _dataSteps;
    }
}
