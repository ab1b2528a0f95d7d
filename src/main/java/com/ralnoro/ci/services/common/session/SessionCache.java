/*
 * Keeps named values per session by serializing them into session records through a SessionDao,
 * keyed by the current ServiceContext shared key and the name. put, get and remove need an
 * available ServiceContext; without one, put and remove do nothing and get returns null. Failures
 * in these calls go to a single handler that reports the session service as unavailable.
 */
package com.ralnoro.ci.services.common.session;

import com.ralnoro.ci.services.common.ServiceContext;
import com.ralnoro.ci.services.common.datasource.dao.session.SessionDao;
import com.ralnoro.ci.services.common.datasource.dao.session.SessionRecord;
import com.ralnoro.ci.services.common.error.ServicesException;
import com.ralnoro.ci.services.common.persistence.Errors;
import com.ralnoro.ci.services.common.persistence.serialization.SerialContent;
import com.ralnoro.ci.services.common.util.CollectionUtil;

import java.io.Serializable;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Session-scoped cache of serializable objects. Values are serialized and stored as session records
 * through SessionDao, keyed by the shared key of the current ServiceContext and the object name.
 */
public class SessionCache implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Attribute name under which one SessionDao is kept per ServiceContext and reused by later
	 * calls.
	 */
	private static String SVC_CTX_DAO_KEY = "ci-session-cache-dao";
	
	/**
	 * The two cleanup steps are guarded separately, so a failed record delete still lets the local
	 * cache entry for the key be cleared.
	 */
	public static void terminate(String sharedKey) {
		try {
			SessionDao sessDao = new SessionDao();
			sessDao.deleteSessionRecords(sharedKey);
		} catch (Throwable t) {
			Logger.getLogger(SessionCache.class).error(t.getMessage(), t);
		}
		try {
			SessionCacheAdmin.updateLocalSessionCache(sharedKey, null);
		} catch (Throwable t) {
			Logger.getLogger(SessionCache.class).error(t.getMessage(), t);
		}
	}

	public static void put(String name, Serializable value) {
		try {
			// Null values are never stored, so put with null leaves any earlier value in place.
			if (ServiceContext.isAvailable() && (value != null)) {
				SessionDao dao = getSessionDao();
				// replace any previously saved record
				if (get(name) != null) {
					remove(name);
				}
				SessionRecord rec = new SessionRecord();
				rec.setSessionId(ServiceContext.get().getSharedKey());
				rec.setObjectName(name);
				byte[] bytes = SerialContent.createSerialContentBytestream(value);
				rec.setSerializedObject(bytes);
				dao.create(rec);
			}
		} catch (Throwable t) {
			exceptionHandler(t);
		}
	}

	public static Serializable get(String name) {
		try {
			if (!ServiceContext.isAvailable()) {
				return null;
			}
			SessionDao dao = getSessionDao();
			List<SessionRecord> recs = dao.getSessionRecordsByName(ServiceContext.get().getSharedKey(), name);
			// When several records share the name, only the first one is restored.
			SessionRecord rec = (SessionRecord) CollectionUtil.getFirst(recs);
			if (rec == null) {
				return null;
			}
			byte[] bytes = rec.getSerializedObject();
			return SerialContent.restoreFromSerialContentBytestream(bytes);
		} catch (Throwable t) {
			exceptionHandler(t);
			return null;
		}
	}

	public static void remove(String name) {
		try {
			if (ServiceContext.isAvailable()) {
				SessionDao dao = getSessionDao();
				dao.deleteSessionRecordByName(ServiceContext.get().getSharedKey(), name);
			}
		} catch (Throwable t) {
			exceptionHandler(t);
		}
	}

	static SessionDao getSessionDao() throws Exception {
		SessionDao dao = (SessionDao) ServiceContext.get().getAttribute(SVC_CTX_DAO_KEY);
		if (dao == null) {
			dao = new SessionDao();
			ServiceContext.get().setAttribute(SVC_CTX_DAO_KEY, dao);
		}
		return dao;
	}

	private static void exceptionHandler(Throwable t) {

		// A ServicesException passes through unchanged; anything else is printed and replaced by a
		// service-not-available error for Session.
		if (t instanceof ServicesException) {
			throw (ServicesException) t;
		}
		t.printStackTrace();
		ServicesException.logAndThrow(Errors.serviceNotAvailable("Session"));
	}

}
