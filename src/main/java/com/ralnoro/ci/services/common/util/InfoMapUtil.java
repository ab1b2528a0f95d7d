/*
 * Loads an information map for the current user's session through a metadata query service.
 * getInformationMap takes the session from the service context's user context and builds a path
 * from the URL. It then asks the map factory to create the map using the query service that
 * getQsvc creates on first use and keeps for all later calls. Any failure is logged and surfaces
 * as a persistence error.
 */
package com.ralnoro.ci.services.common.util;

import com.ralnoro.ci.services.common.ServiceContext;
import com.ralnoro.ci.services.common.persistence.Errors;
import com.ralnoro.ci.services.common.persistence.PersistenceException;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceFactory;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.InformationMapFactory;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;

import org.apache.log4j.Logger;

public class InfoMapUtil {

	static private Logger logger = Logger.getLogger(InfoMapUtil.class);
	static private IntelligentQueryMetadataServiceInterface qsvc;

	/**
	 * Retrieve an information map from the users metadata server. Uses the
	 * current users session to read the metadata. Caches no data. Expected
	 * format of infoMapUrl is:
	 * "omsobj:InformationMap\?Repository\?Folder\?InfoMapName"
	 * 
	 * @throws PersistenceException
	 */
	public static InformationMap getInformationMap(String infoMapUrl) {
		try {
			UserContextInterface uci = ServiceContext.get().getUserContext();
			if (uci != null) {
				SessionContextInterface sessCtx = uci.getSessionContext();
				InformationMapFactory f = InformationMapFactory.getInstance();
				PathUrl path = new PathUrl(infoMapUrl);
				IntelligentQueryMetadataServiceInterface iqSvc = getQsvc();
				InformationMap infoMap = f.newInformationMap(sessCtx, iqSvc, path);
				return infoMap;
			}
			else {
				// With no user context there is no session to read metadata with, so the call
				// fails with a no-security-context error.
				PersistenceException.logAndThrow(Errors.noSecurityContext());
			}
		}
		catch (Exception e) {
			logger.error(e.getMessage(), e);
			// Keeps a persistence error that was already raised, such as no security context or
			// service unavailable, instead of replacing it with not-found.
			if (e instanceof PersistenceException) {
				throw ((PersistenceException) e);
			}
			PersistenceException.throwNew(Errors.notFound(infoMapUrl));
		}
		return null;
	}

	/**
	 * Synchronized, so concurrent first calls create only one service; a failed creation leaves
	 * qsvc null, and the next call tries again.
	 */
	static private synchronized IntelligentQueryMetadataServiceInterface getQsvc() throws PersistenceException {
		try {
			if (qsvc == null) {
				qsvc = IntelligentQueryMetadataServiceFactory.newService();
			}
		}
		catch (Exception e) {
			logger.error(e.getMessage(), e);
			PersistenceException.logAndThrow(Errors.serviceNotAvailable("IntelligentQueryMetadataService"));
		}
		return qsvc;
	}

}
