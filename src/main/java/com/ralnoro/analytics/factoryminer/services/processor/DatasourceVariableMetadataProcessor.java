/*
 * Builds one variable metadata record per row with name, label and a variable type. The type is
 * resolved through the EnumerationService given to the constructor, and each record is appended to
 * the data list.
 */
package com.ralnoro.analytics.factoryminer.services.processor;

import com.ralnoro.analytics.factoryminer.services.EnumerationService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.DatasourceVariableMetadata;

import java.sql.ResultSet;
import java.sql.SQLException;

public class DatasourceVariableMetadataProcessor
extends DataProcessor<DatasourceVariableMetadata> {

    /**
     * Kept for the life of the processor and used on every row to turn the type keyword into its
     * domain value.
     */
    private EnumerationService enumerationService;

    public DatasourceVariableMetadataProcessor(final EnumerationService service) {
        enumerationService = service;
    }

    @Override
    public int addData(final ResultSet resultSet)
        throws SQLException,
        FactoryMinerException {
        DatasourceVariableMetadata metadata = new DatasourceVariableMetadata();
        metadata.setName(TableCellUtil.getTableCellAsString(resultSet, "NAME"));
        String type = TableCellUtil.getTableCellAsString(resultSet, "TYPE");
        // Only the code N, compared without case, maps to NUMERIC. Any other string, including C
        // or an unknown code, becomes CHARACTER.
        type = type.equalsIgnoreCase("N") ?
            "NUMERIC" :
            "CHARACTER";
        metadata.setType(enumerationService.toVariableType(type));
        metadata.setLabel(TableCellUtil.getTableCellAsString(resultSet, "LABEL"));

        data.add(metadata);
        return 1;
    }

}
