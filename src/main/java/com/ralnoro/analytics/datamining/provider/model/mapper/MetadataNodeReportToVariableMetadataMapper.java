/*
 * Builds one MetadataComponentVariableMetadata per metadata row, keeping input order, and attaches
 * user overrides taken from a second list of rows matched by variable name. Null lists count as
 * empty. Override rows are first indexed by their "name" value, read with an exact-case key. Each
 * metadata row is then mapped into a fresh object by DataRowToVariableMetadataMapper, its mapped
 * name is looked up in that index, and a matching override row has selected fields copied into the
 * object's "new" fields.
 */
package com.ralnoro.analytics.datamining.provider.model.mapper;

import com.ralnoro.analytics.commons.representations.results.DataRow;
import com.ralnoro.analytics.datamining.commons.representations.MetadataComponentVariableMetadata;
import com.ralnoro.analytics.datamining.commons.representations.VariableMetadata;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MetadataNodeReportToVariableMetadataMapper implements BiFunction<List<DataRow>,List<DataRow>,List<MetadataComponentVariableMetadata>>  {

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    @Autowired
    private DataRowToVariableMetadataMapper dataRowToVariableMetadataMapper;

    @Override
    public List<MetadataComponentVariableMetadata> apply(List<DataRow> metadataRows, List<DataRow> userOverrideRows) {
    	
    	if ( metadataRows == null ) {
    		logger.debug("Metadata rows is null -- setting to empty list");
    		metadataRows = Collections.emptyList();
    	}
    	
    	if ( userOverrideRows == null ) {
    		logger.debug("User override rows is null -- setting to empty list");
    		userOverrideRows = Collections.emptyList();
    	}

    	// Rows without a "name" entry are dropped. Two override rows with the same name make
    	// Collectors.toMap throw IllegalStateException, so override names must be unique.
    	Map<String, DataRow> userOverrideMap = 
    			userOverrideRows.stream()
    				.filter(dataRow -> getStringValue(dataRow.getDataMap().get("name")) != null)
    				.collect(Collectors.toMap(dataRow ->  
    						getStringValue(dataRow.getDataMap().get("name")), 
    						Function.identity()));
    	    	
        return metadataRows.stream()
	            .map(dataRow -> {
	                    // A fresh object per row, so the shared mapper never mutates a caller's
	                    // instance here.
	                    MetadataComponentVariableMetadata metadataComponentVariableMetadata = new MetadataComponentVariableMetadata();
	                    dataRowToVariableMetadataMapper.apply(metadataComponentVariableMetadata, dataRow);
	                    // Names must match exactly; no case folding is applied between the
	                    // metadata name and the override key.
	                    DataRow overrideRow = userOverrideMap.get(metadataComponentVariableMetadata.getName());
	                    if (overrideRow != null)
	                        addUserOverrides(metadataComponentVariableMetadata, overrideRow);
	                    return metadataComponentVariableMetadata;
	            })
	            .collect(Collectors.toList());

    }

    /**
     * Maps the override row into a throwaway VariableMetadata and copies seven of its fields. A
     * value absent from the override row is still copied, as null.
     */
    private void addUserOverrides(MetadataComponentVariableMetadata metadataComponentVariableMetadata, DataRow dataRow) {
        VariableMetadata overrides = dataRowToVariableMetadataMapper.apply(null,  dataRow);
        metadataComponentVariableMetadata.setNewImpute(overrides.getImputationMethod());
        metadataComponentVariableMetadata.setNewLevel(overrides.getLevel());
        metadataComponentVariableMetadata.setNewLowerLimit(overrides.getLowerLimit());
        metadataComponentVariableMetadata.setNewOrder(overrides.getOrder());
        metadataComponentVariableMetadata.setNewRole(overrides.getRole());
        metadataComponentVariableMetadata.setNewTransform(overrides.getTransformationMethod());
        metadataComponentVariableMetadata.setNewUpperLimit(overrides.getUpperLimit());
    }
    
    private String getStringValue(Object value) {
		return value == null ? null : value.toString();
	}

}
