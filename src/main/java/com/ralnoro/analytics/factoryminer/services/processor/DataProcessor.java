/*
 * Base for processors that turn rows of a JDBC result set into a list of domain objects.
 * processResultSet moves the cursor forward once over all rows and calls the subclass's addData on
 * each row, which appends to the shared public data list. An SQL failure is logged and rethrown
 * wrapped in FactoryMinerException.
 */
package com.ralnoro.analytics.factoryminer.services.processor;

import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * A default abstract implementation of {@link DataProcessorInterface}.
 *
 */
public abstract class DataProcessor<T>
implements DataProcessorInterface {

    private final static Logger logger =
    Logger.getLogger(DataProcessor.class);

    /**
     * The list of data.
     */
    public List<T> data = new ArrayList<>();

    /**
     * Process the result set.
     *
     * @throws  FactoryMinerException
     */
    @Override
    public int processResultSet(final ResultSet resultSet) throws FactoryMinerException{
        // The returned count is the sum of the addData results, not the row count, so a subclass
        // that returns 0 leaves its rows uncounted.
        int obs = 0;
        try {
            while (resultSet.next()) {
                obs += addData(resultSet);
            }
        } catch (SQLException e) {
            logger.fatal(e.getLocalizedMessage(), e);
            throw new FactoryMinerException(e);
        }
        return obs;
    }

    /**
     * Add data to the data list.
     */
    @Override
    public abstract int addData(final ResultSet resultSet)
        throws SQLException,
        FactoryMinerException;

}
