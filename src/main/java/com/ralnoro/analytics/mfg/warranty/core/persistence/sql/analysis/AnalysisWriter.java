package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.analysis;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.core.persistence.IDHelper;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.DomainObjectHandler;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.OptionsTableEntry;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisOption;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisStatus;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.AnalysisBatchType;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Writes the analysis rows (USERDL.ANALYSIS) that {@link AnalysisReader} reads, with each
 * analysis's options in its own child table (one row an option: its ID, its values as stored, and
 * the show flag), and updates their status as they are submitted and run.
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

	/**
	 * Saves a new analysis and its options. An analysis without an ID is given one; its created
	 * date, when not set, and its modified date are now.
	 */
	public void persistAnalysis(Analysis anal) throws WarrantyException {
		if (anal == null) throw new IllegalArgumentException("null analysis");
		if (anal.getAnalysisId() == null) {
			anal.setAnalysisId(IDHelper.newAnalysisId());
		}
		Date now = new Date();
		if (anal.getCreatedDate() == null) {
			anal.setCreatedDate(now);
		}
		anal.setModifiedDate(now);
		ID analId = anal.getAnalysisId();
		PreparedStatement stmt = null;
		try {
			stmt = getSQLUtil().executePreparedStatement(getSqlConnection(), "userdl.insert.ANALYSIS",
					new Object[] { analId,
								   anal.getCreatedDate(),
								   anal.getModifiedDate(),
								   (anal.getAnalysisType() == null) ? null : anal.getAnalysisType().getInternalRepresentation(),
								   (anal.getWarrantyType() == null) ? null : anal.getWarrantyType().getInternalRep(),
								   anal.getExecutionType(),
								   anal.getStatus(),
								   anal.getDataFilterId(),
								   new Double(anal.getSize()),
								   anal.getAutoUpdateType(),
								   new Integer(anal.getAutoUpdateCounter()),
								   anal.getPreviousInstanceId(),
								   anal.getBatchType(),
								   anal.getLocale()
					}, null, null, false);
			getSQLUtil().closeStatement(stmt);
			stmt = null;

			String table = getSQLUtil().createAOChildTableName(analId);
			stmt = getSQLUtil().executePreparedStatement(getSqlConnection(),
					getSQLUtil().getChildTableSQL(table, "userdl.create.Analaysis_options"), null, null, null, true);
			getSQLUtil().closeStatement(stmt);
			stmt = null;

			List options = anal.getInputFields();
			String insertSql = getSQLUtil().getChildTableSQL(table, "userdl.insert.Analaysis_options");
			for (Iterator itr = (options == null) ? null : options.iterator(); itr != null && itr.hasNext();) {
				AnalysisOption option = (AnalysisOption) itr.next();
				List values = OptionsTableEntry.handleStoringInputFieldValues(option.getType(), option.getCurrentValues());
				Object[] args = new Object[] { option.getId(), joinValues(values), AnalysisOptionEntry.SHOW };
				if (stmt == null) {
					stmt = getSQLUtil().executePreparedStatement(getSqlConnection(), insertSql, args, null, null, true);
				} else {
					getSQLUtil().executePreparedStatement(stmt, args, null);
				}
			}
		}
		catch (SQLException e) {
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem saving analysis: " + analId, e);
		}
		finally {
			getSQLUtil().closeStatement(stmt);
		}
	}

	/**
	 * Updates the stored record of an analysis that exists: its modified date, status, data
	 * filter, size, auto update type and counter, previous instance, batch type and locale.
	 */
	public void updateAnalysisRecord(Analysis anal) throws WarrantyException {
		if (anal == null || anal.getAnalysisId() == null) throw new IllegalArgumentException("null analysis or ID: " + anal);
		update("userdl.update.ANALYSIS",
				new Object[] { anal.getModifiedDate(),
							   anal.getStatus(),
							   anal.getDataFilterId(),
							   new Double(anal.getSize()),
							   anal.getAutoUpdateType(),
							   new Integer(anal.getAutoUpdateCounter()),
							   anal.getPreviousInstanceId(),
							   anal.getBatchType(),
							   anal.getLocale() },
				anal.getAnalysisId());
	}

	/**
	 * After its report was copied, the analysis keeps its auto update type and counter and its
	 * locale as the copy set them.
	 */
	public void updateAnalysisAfterCopy(Analysis anal) throws WarrantyException {
		if (anal == null || anal.getAnalysisId() == null) throw new IllegalArgumentException("null analysis or ID: " + anal);
		PreparedStatement stmt = null;
		try {
			stmt = getSQLUtil().executePreparedStatement(getSqlConnection(), "userdl.update.ANALYSISAFTERCOPY",
					new Object[] { anal.getAutoUpdateType(),
								   new Integer(anal.getAutoUpdateCounter()),
								   anal.getLocale(),
								   anal.getAnalysisId() }, null, null, false);
		}
		catch (SQLException e) {
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem updating analysis after copy: " + anal.getAnalysisId(), e);
		}
		finally {
			getSQLUtil().closeStatement(stmt);
		}
	}

	/** The stored form of an option's values: their text, comma separated (as the reader splits them) */
	private static String joinValues(List values) {
		if (values == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		for (Iterator itr = values.iterator(); itr.hasNext();) {
			Object value = itr.next();
			sb.append(value == null ? "" : value.toString());
			if (itr.hasNext()) {
				sb.append(',');
			}
		}
		return sb.toString();
	}
}
