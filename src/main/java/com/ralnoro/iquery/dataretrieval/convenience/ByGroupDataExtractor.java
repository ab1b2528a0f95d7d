package com.ralnoro.iquery.dataretrieval.convenience;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.iquery.IQueryServicesException;
import com.ralnoro.iquery.dataretrieval.DataRetrievalException;
import com.ralnoro.iquery.dataservices.IQDataServicesResourceBundle;
import com.ralnoro.iquery.execution2.ExecutionException;
import com.ralnoro.iquery.execution2.ResultSetInterface;
import com.ralnoro.iquery.generation2.GenerationException;
import com.ralnoro.iquery.intelligentquery.IntelligentQueryException;
import com.ralnoro.iquery.intelligentquery.QueryConnectionInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.BusinessQueryProperty;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.SelectedItem;
import com.ralnoro.iquery.strategies.sas.oma.CloneDataSelectionFactory;
import com.ralnoro.iquery.util.impl.MessageFormatter;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.sasmdx.OLAPDataSet;

import java.sql.ResultSet;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * <p>Title: ByGroupDataExtractor</p>
 * <p>Description: This class is responsible to extract "by group" values</p>
 *
 * A typical usage is the following:
 * <pre>
 *  ByGroupDataExtractor bgde = new ByGroupDataExtractor(query, queryConnection);
 *  for(ByGroupRowData row : bgde) {
 *      String[] values = row.getValues();
 *      String[] labels = row.getLabels();
 *      ...
 *  }
 * </pre>
 *
 */
@SASScope
public class ByGroupDataExtractor implements Iterable<ByGroupRowData> {
    private static final String  TXT_SAS_LOG              = "SAS Log:\n";
    private static final String  TXT_STORED_PROCESS_LOG   = "Stored Process Log:\n";
    private static final String  TXT_ERROR                = "ERROR: ";

    private List<DataItem>       _dataItems               = null;
    private ByGroupData          _byGroupData             = null;
    private int                  _columnCount             = 0;

    private final StringBuffer   _log                     = new StringBuffer();
    private String               _query                   = null;

    private static final Logger _logger = Logger.getLogger(ByGroupDataExtractor.class);

    /**
     * This constructor will issue the local query and extract data from it
     * @param businessQuery the SAS Business Query to run
     * @param queryConnector the query connector
     */
    public ByGroupDataExtractor(BusinessQuery businessQuery, QueryConnectionInterface queryConnector) throws DataRetrievalException {

        // The result items are read from the caller's query before cloning; their count fixes the
        // column count of every row.
        List<DataItem> dataItems = businessQuery.getResultItems();
        _dataItems = dataItems;
        _columnCount = dataItems.size();

        // Clone the DataSelection
        DataSelection clonedDataSelection = null;
        try {
	        // Both prepare methods change query properties and format types, so they work on this
	        // clone and the caller's query is left as it was. A failure here throws before the try
	        // below, so no clone removal runs.
	        clonedDataSelection = CloneDataSelectionFactory.createCloneDataSelection((DataSelection) businessQuery);
        } catch (GenerationException e) {
            MessageFormatter formatter = IQDataServicesResourceBundle.getMessageFormatter("ByGroupDataExtractor.ByGroupDataExtractor.Generation.txt");
        	throw new DataRetrievalException(formatter, e);
        }

        // The input structure decides the path. OLAP data comes back as an OLAPDataSet, and
        // everything else as a JDBC ResultSet from a distinct query.
        try {
	        if (businessQuery.getInputStructure().isOLAP()) {
	        	prepareOLAP(clonedDataSelection, dataItems, queryConnector);
	        } else {
	        	prepareSQL(clonedDataSelection, dataItems, queryConnector);
	        }
        } finally {
        	// ensure the clones are deleted
        	CloneDataSelectionFactory.removeOldClonesOfRelational(clonedDataSelection);
        }

    }

    /**
     * @param businessQuery the data selection
     * @param dataItems the list of items
     * @param queryConnector the connection
     * @throws DataRetrievalException
     */
    private void prepareOLAP(BusinessQuery businessQuery, List<DataItem> dataItems, QueryConnectionInterface queryConnector) throws DataRetrievalException {

        ResultSetInterface resultSetInterface;
        OLAPDataSet olapDataSet;

        try {
            // exclude empty data from the result
            businessQuery.setQueryProperty(BusinessQueryProperty.EXCLUDE_EMPTY_DATA, true);
            resultSetInterface = null;
            olapDataSet = null;

        } catch (MetadataException e) {
            MessageFormatter formatter = IQDataServicesResourceBundle.getMessageFormatter("ByGroupDataExtractor.prepareOLAP.QueryProperty.txt");
        	throw new DataRetrievalException(formatter, e);
        }

        try {
            Map<String, ResultSetInterface> resultMap;
            try {
                // Only one query is submitted, so the map is expected to hold a single entry keyed
                // by its ID.
                resultMap = queryConnector.retrieveQueryResultMap(Collections.singletonList(businessQuery));
            } catch (IntelligentQueryException e) {
                extractLog(e);
                MessageFormatter formatter = IQDataServicesResourceBundle.getMessageFormatter("ByGroupDataExtractor.prepareOLAP.Intelligent.txt");
            	throw new DataRetrievalException(formatter, e);
            }

            resultSetInterface = resultMap.get(businessQuery.getID());

            try {
                extactQueryAndLogs(resultSetInterface);
                // The logs are collected before the data set is taken, so they are kept even if
                // the cast or a later step fails.
                olapDataSet = (OLAPDataSet) resultSetInterface.getResultSet();

            } catch (ExecutionException e) {
                extractLog(e);
                MessageFormatter formatter = IQDataServicesResourceBundle.getMessageFormatter("ByGroupDataExtractor.prepareOLAP.Execution.txt");
            	throw new DataRetrievalException(formatter, e);
            }

            // The data set is closed as soon as this returns, so any rows needed later must be
            // read here.
            _byGroupData = new ByGroupData(dataItems, olapDataSet);


        } finally {
            // close the data set if it was obtained, otherwise the result set interface
            try {
                // Closing the data set is preferred. The result set interface is closed only when
                // no data set was obtained.
                if (olapDataSet != null) {
                    olapDataSet.close();
                } else if (resultSetInterface != null) {
                    resultSetInterface.close();
                }
            } catch (ExecutionException e) {
                extractLog(e);
                if (_logger.isEnabledFor(Level.ERROR)) {
                    MessageFormatter formatter = IQDataServicesResourceBundle.getMessageFormatter("ByGroupDataExtractor.prepareSQL.close.txt");
                    _logger.error(formatter);
                }
            } catch (OLAPException e) {
                if (_logger.isEnabledFor(Level.ERROR)) {
                    MessageFormatter formatter = IQDataServicesResourceBundle.getMessageFormatter("ByGroupDataExtractor.prepareSQL.close.txt");
                    _logger.error(formatter);
                }
            }
        }
    }

    /**
     * Contact the java connection to execute the SQL queries
     * @param businessQuery the data selection
     * @param dataItems the list of items
     * @param queryConnector the connection
     * @throws DataRetrievalException
     */
    private void prepareSQL(BusinessQuery businessQuery, List<DataItem> dataItems, QueryConnectionInterface queryConnector) throws DataRetrievalException {

        Map<String, ResultSetInterface> resultMap = null;
        ResultSet resultSet = null;

        try {
            // we want to ensure only distinct values are returned
            businessQuery.setQueryProperty(BusinessQueryProperty.RETURN_DISTINCT_VALUES, true);

            // we ensure that all selected items use format type 1
            for (SelectedItem si : businessQuery.getSelectedItems()) {
                // Only items that differ are rewritten. All items end up with format type 1 on the
                // clone.
                if (si.getFormatType() != 1) {
                    si.setFormatType(1);
                }
            }

            resultMap = queryConnector.retrieveQueryResultMap(Collections.singletonList(businessQuery));

        } catch (IntelligentQueryException e) {
            extractLog(e);
            MessageFormatter formatter = IQDataServicesResourceBundle.getMessageFormatter("ByGroupDataExtractor.prepareSQL.Intelligent.txt");
        	throw new DataRetrievalException(formatter, e);
        } catch (MetadataException e) {
            extractLog(e);
            MessageFormatter formatter = IQDataServicesResourceBundle.getMessageFormatter("ByGroupDataExtractor.prepareSQL.Metadata.txt");
        	throw new DataRetrievalException(formatter, e);
        }

        ResultSetInterface resultSetInterface = resultMap.get(businessQuery.getID());

        try {
            extactQueryAndLogs(resultSetInterface);
            // As in the OLAP path, the result set is consumed here before the interface is closed
            // in the finally block.
            resultSet = (ResultSet) resultSetInterface.getResultSet();
            _byGroupData = new ByGroupData(dataItems, resultSet);

        } catch (ExecutionException e) {
            extractLog(e);
            MessageFormatter formatter = IQDataServicesResourceBundle.getMessageFormatter("ByGroupDataExtractor.prepareSQL.Execution.txt");
        	throw new DataRetrievalException(formatter, e);

        } finally {
            try {
                resultSetInterface.close();
           } catch (ExecutionException e) {
                // maybe something in the services failed to close the resource(s) cleanly
                extractLog(e);
                MessageFormatter formatter = IQDataServicesResourceBundle.getMessageFormatter("ByGroupDataExtractor.prepareSQL.close.txt");
                if (_logger.isEnabledFor(Level.ERROR)) {
                    _logger.error(formatter);
                }
                if (_byGroupData != null) {
                	throw new DataRetrievalException(formatter, e);
                }
            }
        }
    }

    /**
     * An entry is added only when the exception carries a non-blank SAS log. It takes the form
     * "ERROR: " plus the exception text, a newline, then the log.
     */
    private void extractLog(IQueryServicesException e) {
        String sasLog = e.getSASLog(true, true);
        if (sasLog != null && sasLog.trim().length() > 0) {
            _log.append(TXT_ERROR).append(e.toString()).append('\n').append(sasLog);
        }
    }


    /**
     * The stored process log is appended before the SAS log, and blank or null logs are skipped.
     * The query text is overwritten on each call, so only the last one is kept.
     */
    private void extactQueryAndLogs(ResultSetInterface resultSetInterface) throws ExecutionException {
        // extract the stored process log
        String splog = resultSetInterface.getStoredProcessLog();
        if (splog != null && splog.trim().length() > 0) {
            _log.append(TXT_STORED_PROCESS_LOG).append(splog);
        }

        // extract the SAS log
        String saslog = resultSetInterface.getSASLog();
        if (saslog != null && saslog.trim().length() > 0) {
            _log.append(TXT_SAS_LOG).append(saslog);
        }

        // extract the Java version of the query
        _query = resultSetInterface.getQuery();
    }

    @Override
    public Iterator<ByGroupRowData> iterator() {
        // Each call returns the same iterator object, not a fresh one.
        return _byGroupData;
    }

    /**
     * Get the number of columns
     * @return the number of columns
     */
    public int getColumnCount() {
        // This is the number of result items seen when the extractor was built.
        return _columnCount;
    }

    /**
     * Return the DataItems used by this query
     * @return a list of data items
     */
    public List<DataItem> getDataItems() {
        return _dataItems;
    }

    /**
     * Get the Java version (SQL like) of the query
     * @return a SQL like version of the query
     */
    public String getQuery() {
        return _query;
    }

    /**
     * Get the log (either from the local java code or remotely)
     * @return a log
     */
    public String getLog() {
        // This holds everything gathered from the stored process log, the SAS log and failed
        // calls, in the order they were met.
        return _log.toString();
    }

}
