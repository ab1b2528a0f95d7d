package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.ei;

import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.DomainObjectHandler;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.MetadataCache;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.MetadataReader;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisType;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Reads emerging issue analyses and their types.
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
}
