/*
 * Reads nothing from each row: addData adds no TemplateProperty and returns 0, so processResultSet
 * reports a count of zero.
 */
package com.ralnoro.analytics.factoryminer.services.processor;

import com.ralnoro.analytics.factoryminer.services.domain.TemplateProperty;

import java.sql.ResultSet;
import java.sql.SQLException;

public class GlobalTemplatePropertyProcessor extends DataProcessor<TemplateProperty> {

    @Override
    public int addData(final ResultSet resultSet)
        throws SQLException {
        return 0;
    }

}
