package com.ralnoro.analytics.forecasting.midtier.impl.audit;

import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.timeseries.commons.ConversionUtility;
import com.ralnoro.analytics.timeseries.commons.IdentifierGenerator;
import com.ralnoro.svcs.audit.client.ActionExecutor;
import com.ralnoro.svcs.audit.client.Audit;
import com.ralnoro.svcs.audit.client.AuditEntry;
import com.ralnoro.svcs.authentication.client.SecurityContext;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Class definition that wraps Audit instances and ensures that a given audit record 
 * is committed to the audit queue. This class also takes care of all nuances in fetching 
 * and formatting information required to generate a complete audit record. 
 * Basic Usage:
 * <pre>
 *	AuditContext ctx = request.startAuditEvent(...);
 *	try {
 *		...perform required action...
 *	} finally {
 *		if( !ctx.committed() ) {
 *			ctx.commit(false);
 *		}
 *	}
 * </pre>
 */
public class AuditContext {

	private static final String	AUDIT_KEY_PREFIX	= "AUDIT";

	private static final IdentifierGenerator KEY_GENERATOR = new IdentifierGenerator(true,'-');
	/**
	 * One executor description is shared by every record posted from this class.
	 */
	private static final ActionExecutor EXECUTER = new ActionExecutor();
	static {
		EXECUTER.setExecutorName("SAS Forecast Server");  
		EXECUTER.setExecutorVersion("4.1"); 
		EXECUTER.setExecutorType("SAS Application");
	}

	private final MidtierRequestContext	request;

	private final Audit					record;

	private boolean						committed	= false;

	public final String					key;

	/**
	 * Entries that callers add before commit are posted with the record. Entries added after
	 * commit are not.
	 */
	public final Map<String, Object>	details;

	/**
	 *	Class defining oldValue and newValue variables.
	 */
	public static class ModifiedValue {
		public final Object	oldValue;

		public final Object	newValue;

		public ModifiedValue(Object oldValue, Object newValue) {
			this.oldValue = oldValue;
			this.newValue = newValue;
		}

	}

	public AuditContext(MidtierRequestContext request, AuditEntity objectType, String objectID, AuditAction actionType) {
		this.request = request;
		key = KEY_GENERATOR.next(AUDIT_KEY_PREFIX);
		record = new Audit();
		record.setActionExecutor(EXECUTER);
		details = new HashMap<String, Object>();

		details.put("objectID", objectID);
		details.put("correlationID", key);
		details.put("startTime", new Date());

		if (request.session != null) {
			details.put("sessionKey", request.session.key);
			if (request.session.environment != null) {
				details.put("workingEnvironment", request.session.environment.name);
				details.put("workingEnvironmentPath", request.session.environment.path);
			}
		}

		// A name-based UUID, so the same objectID always maps to the same object ID across events.
		// A null objectID is hashed as "forecastsrvr::null".
		record.setObjectId(UUID.nameUUIDFromBytes(("forecastsrvr::" + objectID).getBytes()).toString());	
		record.setObjectType(objectType.key);
		record.setActionType(actionType.key);
	}

	/**
	 * Method used to query whether this event was already committed or cancelled.
	 * @return				true if committed or cancelled
	 */
	public boolean committed() {
		return committed;
	}

	/**
	 * Commits the Audit record for posting. This is the same as commit(succeeded,null,null).
	 * This method must be called to guarantee that audit records are properly posted when
	 * request is committed. 
	 * @param succeeded
	 */
	public void commit(boolean succeeded) {
		commit(succeeded, null, null);
	}

	/**
	 * Method cancels event; the event is marked as committed without posting a record.
	 */
	public void cancel() {
		// No record is posted, and unlike commit this does not call endCurrentAuditEvent on the
		// request.
		committed = true;
	}

	/**
	 * Commits an audit record for posting.
	 * @param succeeded					true if action succeeded, false if otherwise
	 * @param securityContext			optional override for security context (may be null)
	 * @param auditManager				optional override for audit manager (may be null)
	 */
	public void commit(boolean succeeded, SecurityContext securityContext, AuditManager auditManager) {
		if (committed)
			throw new IllegalStateException("Audit context already committed");

		/* Locate session and audit manager */
		if (securityContext == null && request.session != null) {
			securityContext = request.session.securityContext;
		}
		// Without an explicit audit manager, the request must carry a session.
		if (auditManager == null && request.session != null)
			auditManager = request.session.auditManager;
		if (auditManager == null)
			throw new IllegalStateException("Unable to locate an audit manager instance");

		// This is set before anything below can throw. If a later step fails, the caller's finally
		// block sees the context as committed and does not commit again and hit the exception
		// above.
		committed = true;

		// Removing this event from the request before the parent lookup below means
		// getLatestAuditEvent returns an enclosing open event rather than this one.
		request.endCurrentAuditEvent(this);

		/* Process details and add attributes */
		Date endTime = new Date();
		// The same end time is used for the record timestamp and the endTime detail.
		record.setTimestamp(endTime);
		details.put("endTime", endTime);

		if (securityContext == null) {
			record.setUserId("Unknown");
			record.setSessionId("Unknown");
		} else {
			record.setUserId(securityContext.getId());
			record.setSessionId(securityContext.getKey());
		}

		List<AuditEntry> list = new ArrayList<AuditEntry>();
		// Every detail becomes one entry with its value turned into text, so a null value is
		// posted as "null". HashMap iteration leaves the entry order unspecified.
		for (String key : details.keySet()) {
			Object value = details.get(key);
			// A ModifiedValue is posted as an old/new pair, each side turned into text.
			if (null != value && value instanceof ModifiedValue) {
				list.add(new AuditEntry(key, ((ModifiedValue) value).oldValue + "",
						((ModifiedValue) value).newValue + ""));
			} else {
				list.add(new AuditEntry(key, value + ""));
			}
		}
		record.setAuditEntries(list);

		record.setActionSucceeded(succeeded);
		/* correlate with the latest audit event still open on the request */
		AuditContext parent = request.getLatestAuditEvent();
		// A correlation ID is set here only while another event is still open. This event's own
		// key is always posted as the correlationID detail.
		if (parent != null)
			record.setCorrelationId(parent.key);

		/* Post record */
		auditManager.post(record);
	}

	/**
	 * Convenience method formats entity names by imploding names
	 * with colon delimiters.
	 * @param names					names to implode
	 * @return						colon delimited string
	 */
	public static String formatEntityName(String... names) {
		return ConversionUtility.join(names, 0, names.length - 1, ":");
	}

}
