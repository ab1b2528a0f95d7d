package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.ei;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.DomainObjectHandler;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.analysis.AnalysisWriter;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAnalysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIStatus;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterSubset;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.WorkspaceFlag;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Writes emerging issue analyses, as {@link EIAnalysisReader} reads them: the record of each in the
 * EI workspace (USERDL.EI_WORKSPACE, keyed by the ID of its first analysis) and the analysis it
 * runs (USERDL.ANALYSIS).
 */
public class EIAnalysisWriter extends DomainObjectHandler {

	public EIAnalysisWriter(SQLUtil sqlUtil, Connection dbx) {
		super(sqlUtil, dbx);
	}

	/**
	 * Saves a new EI analysis under its ID: its analysis and its record, which runs that analysis;
	 * its owner, when not set, is the session user.
	 */
	public void persistAnalysis(EIAnalysis anal) throws WarrantyException {
		if (anal == null || anal.getAnalysisId() == null) throw new IllegalArgumentException("null analysis or id: " + anal);
		new AnalysisWriter(getSQLUtil(), getSqlConnection()).persistAnalysis(anal);
		anal.setCurrentAnalysisTableId(anal.getAnalysisId());
		if (anal.getOwner() == null && getSessionInfo() != null) {
			anal.setOwner(getSessionInfo().getUserIdentity());
		}
		execute("userdl.insert.EI_WORKSPACE", new Object[] { anal.getAnalysisId(), anal.getName(), anal.getDescription(),
				anal.getOwner(), Boolean.valueOf(anal.isValidated()), anal.getRunDate(), anal.getEIStatus(),
				anal.getCurrentAnalysisTableId() }, null, anal.getAnalysisId());
	}

	/**
	 * Saves an EI analysis that exists: its record and the record of the analysis it runs. Given a
	 * data selection, the analysis runs on a copy of it in the EI workspace, and its former data
	 * filter is deleted.
	 * @return true if the former data filter had a filter subset of a version (which is left orphaned)
	 */
	public boolean updateAnalysis(EIAnalysis anal, ID dataSelectionId) throws WarrantyException {
		if (anal == null || anal.getAnalysisId() == null) throw new IllegalArgumentException("null analysis or id: " + anal);
		boolean filterSubsetOrphaned = false;
		ID formerFilterId = null;
		if (dataSelectionId != null) {
			DataFilter source = getDataFilterReader().readDataFilter(dataSelectionId);
			formerFilterId = anal.getDataFilterId();
			anal.setDataFilterId(getDataFilterWriter().copyDataFilter(source, WorkspaceFlag.EI_WORKSPACE, false,
					new ArrayList(0), false));
		}
		ID currentId = (anal.getCurrentAnalysisTableId() != null) ? anal.getCurrentAnalysisTableId() : anal.getAnalysisId();
		Analysis current = (Analysis) anal.clone();
		current.setAnalysisId(currentId);
		new AnalysisWriter(getSQLUtil(), getSqlConnection()).updateAnalysisRecord(current);
		execute("userdl.update.EI_WORKSPACE", new Object[] { anal.getName(), anal.getDescription(),
				Boolean.valueOf(anal.isValidated()), anal.getRunDate(), anal.getEIStatus(), currentId },
				"userdl.where.ID.eq", anal.getAnalysisId());
		if (formerFilterId != null && !formerFilterId.equals(anal.getDataFilterId())) {
			FilterSubset fs = getDataFilterReader().readFilterSubset(formerFilterId);
			filterSubsetOrphaned = fs != null && fs.getId() != null && !getSQLUtil().isNullOrEmpty(fs.getVersion());
			getDataFilterDestructor().deleteDataFilter(formerFilterId, new HashSet());
		}
		return filterSubsetOrphaned;
	}

	/**
	 * Sets an automated EI analysis's state after it was saved: validated and ready when the save
	 * logged no errors, else to be updated and run again.
	 * @param results	the errors that the save logged
	 */
	public void updateAutomatedStatus(EIAnalysis anal, List results) throws WarrantyException {
		if (anal == null || anal.getAnalysisId() == null) throw new IllegalArgumentException("null analysis or id: " + anal);
		boolean validated = (results == null || results.isEmpty());
		anal.setValidated(validated);
		anal.setEIStatus(validated ? EIStatus.READY : EIStatus.OUTDATED_DEF);
		execute("userdl.update.EI_WORKSPACE.status", new Object[] { Boolean.valueOf(validated), anal.getEIStatus() },
				"userdl.where.ID.eq", anal.getAnalysisId());
	}

	/** Saves the copy of an EI analysis's analysis, which the EI analysis runs from now on */
	public void updateForCopiedAnalysis(ID eiId, Analysis analysisCopy) throws WarrantyException {
		if (eiId == null || analysisCopy == null) throw new IllegalArgumentException("null EI analysis ID or analysis copy");
		new AnalysisWriter(getSQLUtil(), getSqlConnection()).persistAnalysis(analysisCopy);
		execute("userdl.update.EI_WORKSPACE.currentAnalysis", new Object[] { analysisCopy.getAnalysisId() },
				"userdl.where.ID.eq", eiId);
	}

	private void execute(String sqlKey, Object[] values, String whereKey, ID eiId) throws WarrantyException {
		Statement stmt = null;
		try {
			stmt = getSQLUtil().executePreparedStatement(getSqlConnection(), sqlKey, values, whereKey,
					(whereKey == null) ? null : new Object[] { eiId }, false);
		}
		catch (SQLException e) {
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem writing EI analysis: " + eiId, e);
		}
		finally {
			getSQLUtil().closeStatement(stmt);
		}
	}
}
