package com.ralnoro.ci.services.common.bctx;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextFactory;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.ci.services.common.bctx.adapter.BusinessContextDOConverter;
import com.ralnoro.framework.commons.holders.SessionHolder;

/**
 * The business context of the current session: the session (its id from SessionHolder, or the
 * current thread where no session id is held) is bound to a business context by setSessionBc.
 */
public class BcUtil {

	private static final Map<String, String> _bcUidBySession = new ConcurrentHashMap<String, String>();
	private static final ThreadLocal<String> _bcUidOfThread = new InheritableThreadLocal<String>();

	/** Binds the session (the current one when sid is null) to the business context bcUid. */
	public static void setSessionBc(String bcUid, String sid) {
		String key = (sid != null) ? sid : SessionHolder.get();
		if (key == null) {
			_bcUidOfThread.set(bcUid);
		} else if (bcUid == null) {
			_bcUidBySession.remove(key);
		} else {
			_bcUidBySession.put(key, bcUid);
		}
	}

	/** The id of the current session's business context, or null if none is bound. */
	public static String getSessionBcUid() {
		String sid = SessionHolder.get();
		String bcUid = (sid == null) ? null : _bcUidBySession.get(sid);
		return (bcUid != null) ? bcUid : _bcUidOfThread.get();
	}

	/** The current session's business context, or null if none is bound. */
	public static BusinessContextVO getSessionBcVo() {
		String bcUid = getSessionBcUid();
		if (bcUid == null) {
			return null;
		}
		try {
			BusinessContextDO bcdo = BusinessContextFactory.getInstance().getBusinessContextImpl(null)
					.getBusinessContext(new SID(SessionHolder.get()), bcUid);
			return (bcdo == null) ? null : BusinessContextDOConverter.create(bcdo, BusinessContextVO.class);
		} catch (Exception e) {
			throw new IllegalStateException("Cannot load the business context " + bcUid, e);
		}
	}

	/** The name of the current session's business context, or null if none is bound. */
	public static String getSessionBcName() {
		BusinessContextVO bcvo = getSessionBcVo();
		return (bcvo == null) ? null : bcvo.getName();
	}

	/** The metadata object of the business context's record, or null where there is none. */
	public static com.ralnoro.services.information.metadata.MetadataInterface getBcMetadata(String bcUid) {
		java.util.List<com.ralnoro.services.information.metadata.MetadataInterface> found =
				new com.ralnoro.ci.services.common.persistence.search.IdSearch("Group", "CIBusinessContextRecord", bcUid).execute(true);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The label of the business context as a type of object, in the current locale. */
	public static String getBcLabel() {
		return com.ralnoro.ci.services.common.util.Messages.getMessage("Admin.businessContext.txt");
	}
}
