package com.ralnoro.analytics.mfg.warranty.core.ei;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.analysis.AnalysisViewParser;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSASCatalogTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.Schema;
import com.ralnoro.analytics.mfg.warranty.core.util.ResourceReader;
import com.ralnoro.analytics.mfg.warranty.core.util.SerializedFileCacheManager;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisResult;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queueapi.client.XMLUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.StringTokenizer;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Base for tasks that load Emerging Issues graphic results from GRAPHICS catalog entries. It
 * carries the alert organizer ID and the clone flag given at construction.
 */
public abstract class BaseEISASCatalogTask extends BaseSASCatalogTask {

	protected static final String ATTRTYPE_PRODUCTION_PERIOD = "ProductionPeriod";
	protected static final String ATTRTYPE_CLAIM_PERIOD = "ClaimPeriod";

	protected ID _alertOrganizerId;
	protected boolean _clone;

	public BaseEISASCatalogTask(SessionInfo si, ID alertOrganizerId, boolean clone) {
		super(si);
		_alertOrganizerId = alertOrganizerId;
		_clone = clone;
	}

	/**
	 * For subclasses, returns true if they should clone graphics
	 * 
	 * @return boolean
	 */
	protected boolean getCloneGraphics() {
		return _clone;
	}

	/**
	 * Get the name of the final JEM output results target memory location of the graphic result objects.
	 * 
	 * @return name of the final JEM output results target memory location of the graphic result objects.
	 */
	@Override
	public String getResultName() {
		return BaseFetchEIGraphicResultsCommand.ITCPARAM_INTERNAL_FINAL_GRAPHIC_RESULTS;
	}

	/**
	 * Get the name of the GRAPHICS catalog entry which contains the analysis result meta data for a given resource definition.
	 * 
	 * @param catAttrs -
	 *            GRAPHICS catalog entry definition.
	 * @return String name of GRAPHICS catalog entry which contains the analysis result meta data for a given resource definition.
	 */
	protected String getCatalogEntryName(EICatalogAttributes catAttrs) {
		String metaFileName = null;

		// Get the meta catalog entry name
		if (catAttrs.getBaseline()) {
			metaFileName = "baseline_" + catAttrs.getUniqueDefinedEntity() + Configuration.ANALYSIS_RESULTS_META_XML_FILE_SUFFIX.getValue();
		} else {
			String attrType = catAttrs.getAttributeType();
			if (attrType.equalsIgnoreCase(ATTRTYPE_PRODUCTION_PERIOD)) {
				metaFileName = "eimatrix_" + catAttrs.getUniqueDefinedEntity() + Configuration.ANALYSIS_RESULTS_META_XML_FILE_SUFFIX.getValue();
			} else if (attrType.equalsIgnoreCase(ATTRTYPE_CLAIM_PERIOD)) {
				metaFileName = "model_a_" + catAttrs.getUniqueDefinedEntity() + Configuration.ANALYSIS_RESULTS_META_XML_FILE_SUFFIX.getValue();
			} else {
				throw new IllegalStateException("Found invalid Emerging Issues attribute type [" + attrType + "]");
			}
		}
		return metaFileName;
	}

	/**
	 * Return an analysis result object.
	 * 
	 * The result objects are stored as GRAPHICS catalog entries. Unless graphics are cloned, the loaded result is cached through the
	 * SerializedFileCacheManager so that later calls with the same keys do not read the catalog again.
	 * 
	 * @param analType -
	 *            Analysis type whose metadata name is part of the cache key.
	 * @param runGroupId -
	 *            ID linking graphic resources to an alert or group of alerts.
	 * @param alertId -
	 *            ID linking graphic resouces to a single alert.
	 * @param catAttrs -
	 *            The definition of the resource to generate.
	 * @return AnalysisResult instance.
	 * @throws WarrantyException
	 */
	protected AnalysisResult getAnalysisResult(EIType analType, ID runGroupId, ID alertId, EICatalogAttributes catAttrs) throws WarrantyException {
		// A null catAttrs gives 4 cache keys, otherwise 5. The fifth key keeps different resources
		// of one alert apart, e.g. type "ClaimPeriod", not baseline, report "42" and entity "E1"
		// give "ClaimPeriod_F_42_E1".
		String keys[] = new String[catAttrs == null ? 4 : 5];
		keys[0] = analType.getMetadataName();
		keys[1] = runGroupId.getInternalRep();
		// The locale is part of the key because the parsed result depends on the session locale.
		keys[2] = getSessionInfo().getLocale().toString();
		keys[3] = alertId.getInternalRep();
		if (catAttrs != null)
			keys[4] = catAttrs.getAttributeType() + "_" + (catAttrs.getBaseline() ? "T" : "F") + "_" + catAttrs.getReportId() + "_" + catAttrs.getUniqueDefinedEntity();

		AnalysisResult result = null;

		// Cloned graphics are always read from the catalog and bypass the cache.
		if (getCloneGraphics()) {
			result = getAnalysisResultFromCatalog(alertId, catAttrs);
		}

		else {
			// Check the cache for the object
			result = (AnalysisResult) SerializedFileCacheManager.instance().readObjectFromCache("AnalysisResult", keys, null);

			// The write happens only after a successful catalog read, so a failed read is never
			// cached and is retried on the next call.
			if (result == null) {
				result = getAnalysisResultFromCatalog(alertId, catAttrs);

				// cache this result for subsequent calls
				SerializedFileCacheManager.instance().writeObjectToCache("AnalysisResult", keys, result, null);
			}

		}
		return result;
	}

	/**
	 * Reads the meta catalog entry and constructs the analysis result of a graphic resource.
	 * 
	 * @param alertId -
	 *            ID linking graphic resouces for a single alert.
	 * @param catAttrs -
	 *            The definition of the resource to generate.
	 * @return AnalysisResult instance.
	 * @throws WarrantyException
	 */
	protected AnalysisResult getAnalysisResultFromCatalog(ID alertId, EICatalogAttributes catAttrs) throws WarrantyException {
		AnalysisResult result = null;
		try {
			String reportIdStr = catAttrs.getReportId();
			ID reportId = new ID(reportIdStr);
			// Create a catalog reader for the report's LIBNAME+CATALOG
			EICatalogReader catalogReader = new EICatalogReader(catAttrs.getEIType(), reportId);

			// Get the meta catalog entry name
			String metaFileName = getCatalogEntryName(catAttrs);

			String xml = (String) catalogReader.read(metaFileName);
			// A missing entry becomes EI_GRAPHIC_RESULT_NOT_FOUND, naming the entry and the alert.
			if (xml == null) {
				throw new WarrantyException(ErrorCode.EI_GRAPHIC_RESULT_NOT_FOUND, new String[] { metaFileName, alertId.getInternalRep() });
			}

			try {
				Document analysisViewDoc = XMLUtil.parse(xml, false);
				// The same reader is handed to the parser, so any further resources it reads
				// resolve to this report's library and catalog.
				result = AnalysisViewParser.parse(analysisViewDoc, getSessionInfo().getLocale(), catalogReader, getCloneGraphics());
				return result;
			} catch (SAXException e) {
				throw new WarrantyException(ErrorCode.ANAL_RESULT_CATALOG_READ_ERROR, e);
			} catch (IOException e) {
				throw new WarrantyException(ErrorCode.ANAL_RESULT_CATALOG_READ_ERROR, e);
			}

		} catch (WarrantyException we) {
			throw we;
		} catch (Exception e) {
			throw new WarrantyException("Failed to get analysis result from alert: " + alertId.getInternalRep(), e);
		}

	}

	/**
	 * Returns a token of a "|"-delimited compound key.
	 * 
	 * @param compoundKey - sequence of values separated by "|"
	 * @param itemToSelect -
	 *            1-based index number of the token to be returned; if it exceeds the number of tokens the last token is returned
	 * @return String token, or null if there are no tokens or itemToSelect is less than 1.
	 */
	protected String getNthCompoundIdValue(String compoundKey, int itemToSelect) {
		// StringTokenizer skips empty tokens, so "a||b" has two tokens. Examples for "a|b|c": item
		// 2 gives "b", item 5 gives "c", and item 0 gives null.
		String nthValue = null;
		StringTokenizer tokens = new StringTokenizer(compoundKey, "|");
		int count = tokens.countTokens();
		for (int i = 0; (i < count && i < itemToSelect); i++) {
			nthValue = tokens.nextToken();
		}
		return nthValue;
	}

	/**
	 * Resolves resource names to entries of the report's catalog in the USERRL schema of the
	 * session.
	 */
	protected class EICatalogReader implements ResourceReader {

		private EIType _eiType = null;
		private ID _reportId = null;
		private String _schemaName;

		public EICatalogReader(EIType eiType, ID reportId) {
			if (reportId == null) {
				throw new IllegalStateException("Null report ID");
			}
			if (eiType == null) {
				throw new IllegalStateException("Null EIType");
			}
			_eiType = eiType;
			_reportId = reportId;
			// The schema name is resolved once, when the reader is built.
			_schemaName = Schema.USERRL.getName(getSessionInfo());
		}

		@Override
		public Object read(String resourceName) throws WarrantyException {
			String catalogName = null;
			// AUTOMATED catalogs carry the "ei_" prefix, while ANALYTICAL and THRESHOLD use the
			// bare report ID. Any other type fails here, before any read.
			if (_eiType.equals(EIType.AUTOMATED)) {
				catalogName = "ei_" + _reportId.getInternalRep();
			} else if (_eiType.equals(EIType.ANALYTICAL)) {
				catalogName = _reportId.getInternalRep();
			} else if (_eiType.equals(EIType.THRESHOLD)) {
				catalogName = _reportId.getInternalRep();
			}
			else {
				throw new IllegalArgumentException("Unknown EIType [" + _eiType + "]");
			}
			try {
				BaseEISASCatalogTask.this._logger.info("CatalogReader.read: [lib=" + _schemaName + ", catalog=" + catalogName + ", file=" + resourceName + "]");
				String xml = BaseEISASCatalogTask.this.readCatalogEntry(_schemaName, catalogName, resourceName);
				return xml;

			} catch (FileNotFoundException e) {
				BaseEISASCatalogTask.this._logger.error("EICatalogReader.read, Not found: [lib=" + _schemaName + ", catalog=" + catalogName + ", file=" + resourceName
						+ "]", e);
				throw new WarrantyException(ErrorCode.EI_GRAPHIC_CATALOG_FILE_NOT_FOUND, new String[] { catalogName, _schemaName, resourceName, e.getLocalizedMessage() });
			} catch (IOException e) {
				BaseEISASCatalogTask.this._logger.error("EICatalogReader.read, IOException: [lib=" + _schemaName + ", catalog=" + catalogName + ", file=" + resourceName
						+ "]", e);
				throw new WarrantyException(ErrorCode.EI_GRAPHIC_CATALOG_FAILED_ACCESS, new String[] { catalogName, _schemaName, resourceName });

			} catch (QueuingException e) {
				BaseEISASCatalogTask.this._logger
						.error("EICatalogReader.read, Unknown error: [lib=" + _schemaName + ", catalog=" + catalogName + ", file=" + resourceName + "]", e);
				throw new WarrantyException(ErrorCode.EI_GRAPHIC_CATALOG_FAILED_ACCESS, new String[] { catalogName, _schemaName, resourceName });
			}
		}

	}

}
