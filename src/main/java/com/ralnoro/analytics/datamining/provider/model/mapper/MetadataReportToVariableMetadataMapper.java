/*
 * Maps each metadata row into a new VariableMetadata through DataRowToVariableMetadataMapper,
 * keeping input order.
 */
package com.ralnoro.analytics.datamining.provider.model.mapper;

import com.ralnoro.analytics.commons.representations.results.DataRow;
import com.ralnoro.analytics.datamining.commons.representations.VariableMetadata;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MetadataReportToVariableMetadataMapper implements Function<List<DataRow>,List<VariableMetadata>>  {

    @Autowired
    private DataRowToVariableMetadataMapper dataRowToVariableMetadataMapper;

    @Override
    public List<VariableMetadata> apply(List<DataRow> metadataRecords) {
        // Passing null as the target makes the row mapper create a new object for each row, so no
        // instance is shared between rows.
        return metadataRecords.stream()
                .map(dataRow -> dataRowToVariableMetadataMapper.apply(null, dataRow))
                .collect(Collectors.toList());
    }

}
