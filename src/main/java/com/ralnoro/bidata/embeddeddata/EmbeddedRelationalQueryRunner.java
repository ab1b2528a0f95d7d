/*
 * Looks up the embedded result for a query by asking the report model manager for the result keyed
 * by the query's name and report identifier, then stores it as this composite's single result.
 * When there is no manager, or the manager returns null, a severe DataSourceNotFound error is
 * added to the query's error handler and an InvalidQueryRunner is used instead, so _result is
 * never null.
 */
package com.ralnoro.bidata.embeddeddata;

import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.ErrorLevel;
import com.ralnoro.bidata.error.ErrorType;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.reportModel.ReportModelManagerInterface;
import com.ralnoro.bidata.result.AbstractSingleResultComposite;
import com.ralnoro.bidata.result.InternalResultInterface;
import com.ralnoro.bidata.result.invalid.InvalidQueryRunner;

public class EmbeddedRelationalQueryRunner extends AbstractSingleResultComposite {

	public EmbeddedRelationalQueryRunner(QueryProperties queryProperties) {
		InternalResultInterface workingResult = null;

		ReportModelManagerInterface reportModelManager = queryProperties
				.getReportModelManager();
		if (reportModelManager != null) {
			String dataDefinitionIdentifier = queryProperties.getName();
			workingResult = reportModelManager.getEmbeddedResult(
					dataDefinitionIdentifier,
					queryProperties.getReportIdentifier());
		}

		if (workingResult == null) {
			DataError dataError = new DataError(ErrorLevel.Severe,
					ErrorType.DataSourceNotFound, new Exception(
							"Unable to create embedded result for query"
									+ queryProperties.toString()));
			// getDataErrorHandler must return non-null here, since its result is used without a
			// check.
			queryProperties.getDataErrorHandler().addError(dataError);
			workingResult = new InvalidQueryRunner();
		}

		this._result = workingResult;
	}
}
