package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.ei;

import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.DomainObjectHandler;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.MetadataCache;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.MetadataReader;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisType;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.analysis.AnalysisReader;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAnalysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Reads emerging issue analyses (their records in the EI workspace, USERDL.EI_WORKSPACE, and the
 * analyses they run, USERDL.ANALYSIS) and their types.
 */
public class EIAnalysisReader extends DomainObjectHandler {

	public EIAnalysisReader(SQLUtil sqlUtil, Connection dbx) {
		super(sqlUtil, dbx);
	}

	/**
	 * The emerging issue types that the site has configured: those whose analysis type (by its
	 * metadata name) is among the configured analysis types, in the order of
	 * {@link EIType#getAllEITypes()}.
	 */
	public List readEITypes() throws WarrantyException {
		List analysisTypes = MetadataCache.isCachingActive()
				? MetadataCache.instance().getAnalysisTypes(getSQLUtil(), getSqlConnection(), null)
				: new MetadataReader(getSQLUtil(), getSqlConnection()).getAnalysisTypes(null);
		Set metaNames = new HashSet();
		for (Iterator itr = analysisTypes.iterator(); itr.hasNext();) {
			metaNames.add(((AnalysisType) itr.next()).getInternalRepresentation().toUpperCase());
		}
		List eiTypes = new ArrayList();
		for (Iterator itr = EIType.getAllEITypes().iterator(); itr.hasNext();) {
			EIType eiType = (EIType) itr.next();
			if (metaNames.contains(eiType.getMetadataName().toUpperCase())) {
				eiTypes.add(eiType);
			}
		}
		return eiTypes;
	}

	/**
	 * Reads an emerging issue analysis: its record in the EI workspace and the record of the
	 * analysis it runs now (type, warranty type, status, data filter ...; its options are read with
	 * {@link #readAnalysis(ID)}). An automated analysis is read the same way.
	 * @param eiId	the ID of the EI analysis (that of its first analysis)
	 * @return the EI analysis, or null if there is none of this ID
	 */
	public EIAnalysis readEIAnalysis(ID eiId, boolean isEIAutomated) throws WarrantyException {
		if (eiId == null) throw new IllegalArgumentException("null EI analysis ID");
		List analyses = readEIAnalyses("userdl.where.EI_WORKSPACE.ID.eq", new Object[] { eiId });
		return analyses.isEmpty() ? null : (EIAnalysis) analyses.get(0);
	}

	/** The emerging issue analyses of a type (those whose analysis is of the type's analysis type) */
	public List readEIAnalyses(EIType eiType) throws WarrantyException {
		if (eiType == null) throw new IllegalArgumentException("null EI type");
		return readEIAnalyses("userdl.where.EI_WORKSPACE.analysisType.eq", new Object[] { eiType.getMetadataName() });
	}

	/**
	 * The emerging issue analysis that an alert's key (the first analysis of the EI analysis's chain
	 * of analyses) names.
	 * @return the EI analysis, or null if there is none
	 */
	public EIAnalysis getEIAnalysisByAlertKeyId(ID analId, EIType eiType) throws WarrantyException {
		return readEIAnalysis(analId, false);
	}

	/** An analysis of the chain of an EI analysis, with its options */
	public Analysis readAnalysis(ID analId) throws WarrantyException {
		return new AnalysisReader(getSQLUtil(), getSqlConnection()).readAnalysis(analId);
	}

	private List readEIAnalyses(String whereKey, Object[] whereArgs) throws WarrantyException {
		List analyses = new ArrayList();
		Statement stmt = null;
		try {
			stmt = getSQLUtil().executeStatement(getSqlConnection(), "userdl.select.EI_WORKSPACE", null, whereKey, whereArgs);
			ResultSet rs = stmt.getResultSet();
			SQLUtil sql = getSQLUtil();
			while (rs.next()) {
				EIAnalysis anal = new EIAnalysis();
				anal.setAnalysisId(sql.getIdColumnValue(rs, 1));
				anal.setName(sql.getStringColumnValue(rs, 2));
				anal.setDescription(sql.getStringColumnValue(rs, 3));
				anal.setOwner(sql.getUserIdentityColumnValue(rs, 4));
				anal.setValidated(sql.getBooleanColumnValue(rs, 5));
				anal.setRunDate(sql.getDateColumnValue(rs, 6));
				anal.setEIStatus(sql.getEIStatusColumnValue(rs, 7));
				anal.setCurrentAnalysisTableId(sql.getIdColumnValue(rs, 8));
				analyses.add(anal);
			}
		}
		catch (SQLException e) {
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem reading EI analyses: " + Arrays.asList(whereArgs), e);
		}
		finally {
			getSQLUtil().closeStatement(stmt);
		}
		// each takes the record of its current analysis (its options are read with readAnalysis)
		AnalysisReader analReader = new AnalysisReader(getSQLUtil(), getSqlConnection());
		for (Iterator itr = analyses.iterator(); itr.hasNext();) {
			EIAnalysis anal = (EIAnalysis) itr.next();
			Analysis current = (anal.getCurrentAnalysisTableId() == null) ? null
					: analReader.readAnalysisRecord(anal.getCurrentAnalysisTableId(), MetadataCache.isCachingActive());
			if (current != null) {
				anal.setAnalysisType(current.getAnalysisType());
				anal.setWarrantyType(current.getWarrantyType());
				anal.setExecutionType(current.getExecutionType());
				anal.setDataFilterId(current.getDataFilterId());
				anal.setStatus(current.getStatus());
				anal.setBatchType(current.getBatchType());
				anal.setCreatedDate(current.getCreatedDate());
				anal.setModifiedDate(current.getModifiedDate());
				anal.setSize(current.getSize());
				anal.setAutoUpdateType(current.getAutoUpdateType());
				anal.setAutoUpdateCounter(current.getAutoUpdateCounter());
				anal.setPreviousInstanceId(current.getPreviousInstanceId());
				anal.setLocale(current.getLocale());
			}
		}
		return analyses;
	}
}
