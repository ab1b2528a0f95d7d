package com.ralnoro.analytics.factoryminer.services.processor;

import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * processResultSet returns the total count. Implementations here read only the current row in
 * addData and never advance the cursor.
 */
public interface DataProcessorInterface {

    /**
     * Process the result set.
     */
    public int processResultSet(final ResultSet resultSet)
        throws FactoryMinerException;

    /**
     * Add data to the data list.
     */
    public int addData(final ResultSet resultSet)
        throws SQLException,
        FactoryMinerException;
}
