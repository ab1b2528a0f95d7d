/*
 * Turns each row into a Datasource with name, engine, observation count, column count and
 * encoding, then appends it to the data list, counting 1 per row.
 */
package com.ralnoro.analytics.factoryminer.services.processor;

import com.ralnoro.analytics.factoryminer.services.domain.Datasource;

import java.sql.ResultSet;
import java.sql.SQLException;

public class DatasourceProcessor extends DataProcessor<Datasource> {

    @Override
    public int addData(final ResultSet resultSet)
        throws SQLException {
        Datasource datasource = new Datasource();
        datasource.setName(TableCellUtil.getTableCellAsString(resultSet, "NAME"));
        // The member name is read from the same NAME column as the name, so both start out equal.
        datasource.setMemberName(TableCellUtil.getTableCellAsString(resultSet, "NAME"));
        datasource.setEngine(TableCellUtil.getTableCellAsString(resultSet, "SOURCE"));
        datasource.setObservationCount(TableCellUtil.getTableCellAsInteger(resultSet, "NOBS"));
        datasource.setColumnCount(TableCellUtil.getTableCellAsInteger(resultSet, "NCOLS"));
        datasource.setEncoding(TableCellUtil.getTableCellAsString(resultSet, "ENCODING"));
        data.add(datasource);
        return 1;
    }
}
