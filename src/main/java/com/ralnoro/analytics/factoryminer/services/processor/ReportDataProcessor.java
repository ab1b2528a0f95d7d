/*
 * Turns each result-set row into one ReportDataCollection of key/value elements and appends it to
 * the inherited data list. The constructor keeps only the report parameters that name data
 * columns. For every value of those parameters, addData then reads the column whose name is that
 * value, and formats numeric preformatted columns with the client's locale. Row ids come from a
 * counter that starts at the constructor's row number and advances once per addData call.
 */
package com.ralnoro.analytics.factoryminer.services.processor;

import com.ralnoro.analytics.factoryminer.persistence.entity.ReportParameterEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ReportParameterValueEntity;
import com.ralnoro.analytics.factoryminer.rest.controller.BaseController;
import com.ralnoro.analytics.factoryminer.services.domain.ReportDataCollection;
import com.ralnoro.analytics.factoryminer.services.domain.ReportDataElement;
import com.ralnoro.text.SASFormat;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReportDataProcessor  extends DataProcessor<ReportDataCollection> {

	private ArrayList<ReportParameterEntity> reportDataList;

	private String modelId;

	private Integer reportId;

	/**
	 * Parameter keys that describe the report rather than a column; the constructor drops
	 * parameters with these keys.
	 */
	private static List<String> processorKeywords = new ArrayList<String>(
			Arrays.asList(new String[] { "reportType", "description",
					"nodeArrangement", "reportKey" }));

	private Matcher dataSetMatcher;

	/**
	 * Matched against the whole key, so a key such as "inputDataSet" is dropped while
	 * "scoreDataSetName" is kept.
	 */
	private static Pattern dataSetPattern = Pattern.compile("\\w*[d|D]ataSet");

	private int rowId;

	public ReportDataProcessor(List<ReportParameterEntity> reportDataList,
			String modelId, Integer reportId, int rowNumber) {
		this.modelId = modelId;
		this.reportId = reportId;
		this.rowId = rowNumber;
		this.reportDataList = new ArrayList<ReportParameterEntity>();
		// Copies the caller's list into a new one, skipping keyword keys and data-set keys; the
		// remaining entries keep their order.
		for (ReportParameterEntity element : reportDataList) {
			if (!processorKeywords.contains(element.getKey())) {
				dataSetMatcher = dataSetPattern.matcher(element.getKey());
				if (!dataSetMatcher.matches()) {
					this.reportDataList.add(element);
				}
			}
		}
	}

	@Override
	public int addData(ResultSet resultSet) throws SQLException {
		ReportDataCollection rec = new ReportDataCollection();

		// Post-increment: the first row gets the constructor's rowNumber, and getRowNumber
		// afterwards reports the id the next row would get.
		rec.setRowId(rowId++);

		for (ReportParameterEntity obj : reportDataList) {
			List<ReportParameterValueEntity> values = obj.getValues();
			for (ReportParameterValueEntity value : values) {
				try {
					// findColumn throws when the result set has no column with this name; the
					// catch then skips just this value, so no element is added for it.
					int colIndex = resultSet.findColumn(value.getValue());
					// The "." default is returned only if reading the cell fails; a SQL NULL
					// yields null, which skips formatting and is stored as a null value.
					String colValue = TableCellUtil.getTableCellAsString(
							resultSet, colIndex, ".", true);
					if (colValue != null) {
						final String type = obj.getType();
						final String format = obj.getFormat();
						// Only "num" parameters (in any case) that are preformatted are
						// reformatted: the trimmed text is parsed as a Double and rendered with
						// the parameter's SAS format in the client's locale.
						if (type != null && type.equalsIgnoreCase("num")) {
							if (obj.isPreformatted()) {
								SASFormat sasFormatter = null;
								sasFormatter = SASFormat.getInstance(format,
										BaseController.getClientsLocale());

								colValue = sasFormatter.format(new Double(
										colValue));
							}
						}
					}
					final ReportDataElement rde = new ReportDataElement();
					rde.setKey(value.getValue());
					rde.setValue(colValue);
					rec.getData().add(rde);
				} catch (SQLException ex) {
					continue;
				}

			}
		}

		rec.setModelId(this.modelId);

		rec.setReportId(reportId);

		this.data.add(rec);

		// Each call adds exactly one record, so it always reports one row.
		return 1;
	}

	/**
	 * Method to get the current RowId.
	 * 
	 * @return ROWID
	 */
	public int getRowNumber() {
		return rowId;
	}

}
