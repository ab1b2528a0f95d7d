/*
 * Collects one audit event for a request. The constructor fills the record's object fields and a
 * details map with the object, correlation key, start time and session data, and callers may add
 * further details. Commit stamps the end time, user and outcome, turns each detail into an audit
 * entry and posts the record to an AuditManager. A context is finished once, by commit or by
 * cancel, after which another commit throws.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.audit;

import com.ralnoro.analytics.forecasting.client.api.Version;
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

import org.apache.log4j.Logger;

public class AuditContext {
    private final static Logger logger = Logger.getLogger(com.ralnoro.analytics.forecasting.midtier.impl.audit.AuditContext.class);
    
    private final static String AUDIT_KEY_PREFIX = "AUDIT";
    private final static IdentifierGenerator KEY_GENERATOR = new IdentifierGenerator(true, '-');
    /**
     * One executor description is shared by every record; its fields are set once in the static
     * block below.
     */
    private final static ActionExecutor EXECUTER = new ActionExecutor();
    
    static {
        EXECUTER.setExecutorName("SAS Forecast Server");
        EXECUTER.setExecutorVersion(Version.getReleaseVersion());
        EXECUTER.setExecutorType("SAS Application");
    }
    
    private final MidtierRequestContext request;
    private final Audit record;
    private boolean committed = false;

    /**
     * Stored as the correlationID detail and read by other contexts in commit, which use the
     * request's latest event key as their record's correlation id.
     */
    public final String key;
    /**
     * Public and mutable so callers can add entries before commit; ModifiedValue values become
     * old/new entries, and any other value is stored as its string form.
     */
    public final Map<String, Object> details;
    
    public AuditContext(MidtierRequestContext request, AuditEntity objectType, String objectID, AuditAction actionType) {
        this.request = request;
        
        this.key = KEY_GENERATOR.next(AUDIT_KEY_PREFIX);
        
        record = new Audit();
        record.setActionExecutor(EXECUTER); 
        
        details = new HashMap<String, Object>();
        
        details.put("objectID", objectID);
        details.put("correlationID", this.key);
        details.put("startTime", new Date());
        
        if (request.session != null) {
            details.put("sessionKey", request.session.key);
            
            if (request.session.environment != null) {
                details.put("workingEnvironment", request.session.environment.name);
                details.put("workingEnvironmentPath", request.session.environment.path);
            }
        }
         
        // nameUUIDFromBytes yields a name-based UUID, so the same objectID always gives the same
        // object id, e.g. two audits of one project share it.
        record.setObjectId(UUID.nameUUIDFromBytes(("forecastsrvr::" + objectID).getBytes()).toString());
        record.setObjectType(objectType.key);
        record.setActionType(actionType.key);
    }

    public boolean committed() {
        return committed;
    }
    
    public void commit(boolean succeeded) {
        commit(succeeded, null, null);
    }
    
    public void cancel() {
        committed = true;
    }
    
    /**
     * Null arguments fall back to the session's security context and audit manager; with no
     * session and no manager given it throws IllegalStateException before changing any state.
     */
    public void commit(boolean succeeded, SecurityContext securityContext, AuditManager auditManager) {
        if (committed) {
            throw new IllegalStateException("Audit context already committed");
        }
        
        if (securityContext == null && request.session != null) {
            securityContext = request.session.securityContext;
        }
            
        if (auditManager == null && request.session != null) {
            auditManager = request.session.auditManager;
        }
            
        if (auditManager == null) {
            throw new IllegalStateException("Unable to locate an audit manager instance");
        }
        
        // Set before posting, so if post throws, the context still counts as committed and cannot
        // be committed again.
        committed = true;
        
        if (logger.isDebugEnabled()) {
            logger.debug("Audit record committed: " + record);
        }
        
        // The event is ended before the parent lookup below, so getLatestAuditEvent is read after
        // this context has been ended on the request.
        request.endCurrentAuditEvent(this);
          
        Date endTime = new Date();
            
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
            
        for (String key : details.keySet()) {
            Object value = details.get(key);
                
            // A null plain value becomes the text "null" through string concatenation; because
            // details is a HashMap, entries come out in no set order.
            if (value != null && value instanceof ModifiedValue) {
                list.add(new AuditEntry(key, "" + ((ModifiedValue)value).oldValue, "" + ((ModifiedValue)value).newValue));
            } else {
                list.add(new AuditEntry(key, "" + value));
            }
        }
            
        record.setAuditEntries(list);
         
        record.setActionSucceeded(succeeded);
            
        AuditContext parent = request.getLatestAuditEvent();
            
        if (parent != null) {
            record.setCorrelationId(parent.key);
        }
            
        auditManager.post(record);
    }
    
    /**
     * Joins parts with ':' via ConversionUtility.join over indices 0 to parts.length - 1.
     */
    public static String formatEntityName(String... parts) {
        return ConversionUtility.join(parts, 0, parts.length - 1, ":");
    }
    
    public static class ModifiedValue {
        public final Object oldValue;
        public final Object newValue;

        public ModifiedValue(Object oldValue, Object newValue) {
            this.oldValue = oldValue;
            this.newValue = newValue;
        }
    }
}
