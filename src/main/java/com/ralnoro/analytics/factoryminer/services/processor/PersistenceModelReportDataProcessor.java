/*
 * Builds persistable report parameter entities from rows, each tied to the model given at
 * construction. A row's value column holds a comma-separated list. That list is split into one
 * value entity per item, and each value points back to its parent parameter so both sides of the
 * relationship agree.
 */
package com.ralnoro.analytics.factoryminer.services.processor;

import com.ralnoro.analytics.factoryminer.persistence.entity.ModelEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ReportParameterEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ReportParameterValueEntity;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class PersistenceModelReportDataProcessor extends
		DataProcessor<ReportParameterEntity> {
	/**
	 * The same model is attached to every parameter this instance creates.
	 */
	private ModelEntity modelEntity = null;

	public PersistenceModelReportDataProcessor(ModelEntity modelEntity) {
		super();
		this.modelEntity = modelEntity;
	}

	@Override
	public int addData(final ResultSet resultSet) throws SQLException, FactoryMinerException  {
		ReportParameterEntity rec = new ReportParameterEntity();
		rec.setModel(modelEntity);
		rec.setKey(TableCellUtil.getTableCellAsString(resultSet, "name"));
        rec.setReportNumber(TableCellUtil.getTableCellAsInteger(resultSet, "reportId"));
        String valueString = TableCellUtil.getTableCellAsString(resultSet, "value");
        List<ReportParameterValueEntity> valuesList = new ArrayList<ReportParameterValueEntity>();
        // Example: "a, b ,c" yields three values a, b and c after trimming. An empty string yields
        // one empty value, because split returns a single element.
        String values[] = valueString.split(",");
        for (String value : values) {
        	value = value.trim();
        	ReportParameterValueEntity reportParameterValueEntity = new ReportParameterValueEntity();
        	// The back-reference is set here, so every value already knows its parameter when the
        	// list is attached.
        	reportParameterValueEntity.setReportParameter(rec);
        	reportParameterValueEntity.setValue(value);
        	valuesList.add(reportParameterValueEntity);
        }
        rec.setValues(valuesList);
        data.add(rec);	    
		return 1;
	}

}
