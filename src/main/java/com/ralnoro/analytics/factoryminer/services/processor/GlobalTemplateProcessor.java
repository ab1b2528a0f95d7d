/*
 * Turns each row into a GlobalTemplate with name, description, and created and modified
 * timestamps, then appends it to the data list.
 */
package com.ralnoro.analytics.factoryminer.services.processor;

import com.ralnoro.analytics.factoryminer.services.domain.GlobalTemplate;

import java.sql.ResultSet;
import java.sql.SQLException;

public class GlobalTemplateProcessor extends DataProcessor<GlobalTemplate> {

    @Override
    public int addData(final ResultSet resultSet)
        throws SQLException {
        GlobalTemplate rec = new GlobalTemplate();
        // The NAME column serves as the template's name.
        String id = TableCellUtil.getTableCellAsString(resultSet, "NAME");
        rec.setCreatedTimestamp(TableCellUtil.getTableCellAsDate(resultSet, "CRDATE"));
        rec.setDescription(TableCellUtil.getTableCellAsString(resultSet, "Description"));
        rec.setModifiedTimestamp(TableCellUtil.getTableCellAsDate(resultSet, "MODDATE"));
        rec.setName(id);
        data.add(rec);
        return 1;
    }

}
