/*
 * Builds report parameter definitions from a column-metadata result set, one for each row whose
 * dataset column names the configured data set. Each definition gets the model and the report
 * number. Its key and its single value both come from the Name column. It also gets type, format,
 * length and order, plus a label that may be replaced by localized text. ReportDataProcessor looks
 * up that value as a column name and uses the type and format for its numeric formatting.
 */
package com.ralnoro.analytics.factoryminer.services.processor;

import com.ralnoro.analytics.factoryminer.persistence.entity.ModelEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ReportParameterEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ReportParameterValueEntity;
import com.ralnoro.analytics.factoryminer.rest.controller.BaseController;
import com.ralnoro.analytics.factoryminer.services.RB;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ReportTableMetadataProcessor  extends DataProcessor<ReportParameterEntity>{

	private ModelEntity modelEntity;

	private String dataSetName;

	private Integer reportId;

	public ReportTableMetadataProcessor(ModelEntity modelEntity,
			String dataSetName, Integer reportId) {
		this.modelEntity = modelEntity;
		this.dataSetName = dataSetName;
		this.reportId = reportId;

	}

	@Override
	public int addData(ResultSet resultSet) throws SQLException {
		int rowAdded = 0;

		String dataset = TableCellUtil.getTableCellAsString(resultSet,
				"dataset");

		// The match ignores case; rows for other data sets or with a null dataset cell are skipped
		// and count as zero rows.
		if (dataset != null && dataset.equalsIgnoreCase(dataSetName)) {
			ReportParameterEntity rec = new ReportParameterEntity();

			rec.setModel(modelEntity);
			rec.setReportNumber(reportId);
			rec.setKey(TableCellUtil.getTableCellAsString(resultSet, "Name"));
			
			
			String value = TableCellUtil.getTableCellAsString(resultSet, "Name");
			List<ReportParameterValueEntity> valuesList = new ArrayList<ReportParameterValueEntity>();
			value = value.trim();
			ReportParameterValueEntity reportParameterValueEntity = new ReportParameterValueEntity();
			// The value links back to its parent, so together they form one parameter with one
			// value.
			reportParameterValueEntity.setReportParameter(rec);
			reportParameterValueEntity.setValue(value);
			valuesList.add(reportParameterValueEntity);
			
			rec.setValues(valuesList);
			
			
			rec.setType(TableCellUtil.getTableCellAsString(resultSet, "Type"));
			rec.setFormat(TableCellUtil.getTableCellAsString(resultSet,
					"Format"));
			String label = TableCellUtil.getTableCellAsString(resultSet,
					"Label");
			final String i18nLabel = TableCellUtil.getTableCellAsString(
					resultSet, "I18NLabel");
			final String i18nTxt = RB.getString(i18nLabel,
					BaseController.getClientsLocale());
			// The localized text is used only when I18NLabel is non-empty and RB returns something
			// other than the key itself. For example, key "lbl.score" resolving to "Score" gives
			// the label "Score", while a key that comes back unchanged keeps the Label column.
			label = ((i18nLabel == null) || i18nLabel.isEmpty()
					|| i18nLabel.equals(i18nTxt)) ? label : i18nTxt;
			rec.setLabel(label);
			rec.setOrder(TableCellUtil.getTableCellAsInteger(resultSet,
					"Order"));
			rec.setLength(TableCellUtil.getTableCellAsInteger(resultSet,
					"Length"));
			this.data.add(rec);

			rowAdded = 1;
		}
		// 1 when a parameter was added, 0 when the row was skipped.
		return rowAdded;
	}
}
