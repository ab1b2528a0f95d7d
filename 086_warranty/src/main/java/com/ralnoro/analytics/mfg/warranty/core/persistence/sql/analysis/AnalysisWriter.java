package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.analysis;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.DomainObjectHandler;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisStatus;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.AnalysisBatchType;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.Locale;

/**
 * Updates the analysis rows (USERDL.ANALYSIS) that {@link AnalysisReader} reads: an analysis's
 * status as it is submitted and run, and its batch type.
 */
public class AnalysisWriter extends DomainObjectHandler {

	public AnalysisWriter(SQLUtil sqlUtil, Connection dbx) {
		super(sqlUtil, dbx);
	}

	/**
	 * Sets the status of an analysis. The submitted date and the locale that the analysis runs in
	 * are written when given; null leaves the stored value.
	 * @param analId	ID of the analysis
	 * @param status	its new status
	 * @param submittedDate	when it was submitted, or null
	 * @param locale	the locale it runs in, or null
	 */
	public void updateAnalysisStatus(ID analId, AnalysisStatus status, Date submittedDate, Locale locale)
			throws WarrantyException {
		if (analId == null || status == null) throw new IllegalArgumentException("null analysis ID or status");
		update("userdl.update.ANALYSIS.status", new Object[] { status }, analId);
		if (submittedDate != null) {
			update("userdl.update.ANALYSIS.submittedDate", new Object[] { submittedDate }, analId);
		}
		if (locale != null) {
			update("userdl.update.ANALYSIS.locale", new Object[] { locale }, analId);
		}
	}

	/**
	 * Sets when an analysis runs (now, later, ...).
	 */
	public void updateAnalysisBatchType(ID analId, AnalysisBatchType batchType) throws WarrantyException {
		if (analId == null || batchType == null) throw new IllegalArgumentException("null analysis ID or batch type");
		update("userdl.update.ANALYSIS.batchType", new Object[] { batchType }, analId);
	}

	private void update(String sqlKey, Object[] values, ID analId) throws WarrantyException {
		Statement stmt = null;
		try {
			stmt = getSQLUtil().executeStatement(getSqlConnection(), sqlKey, values,
					"userdl.where.ID.eq", new Object[] { analId });
		}
		catch (SQLException e) {
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem updating analysis: " + analId, e);
		}
		finally {
			getSQLUtil().closeStatement(stmt);
		}
	}
}
