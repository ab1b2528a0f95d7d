/*
 * Tracks one request: a generated key with the REQUEST prefix, a daemon flag, the owning session
 * and a stack of audit events. startAuditEvent pushes onto the front of the breadcrumb and
 * endCurrentAuditEvent pops from it, so events must end in the reverse order of starting. destroy
 * detaches from the session once and logs an error if events remain open.
 */
package com.ralnoro.analytics.ets.tsx.midtier;

import com.ralnoro.analytics.ets.tsx.midtier.audit.AuditAction;
import com.ralnoro.analytics.ets.tsx.midtier.audit.AuditContext;
import com.ralnoro.analytics.ets.tsx.midtier.audit.AuditEntity;
import com.ralnoro.analytics.timeseries.commons.IdentifierGenerator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class MidtierRequestContext {
    private static final Logger logger = Logger.getLogger(MidtierRequestContext.class);

    private static final String REQUEST_KEY_PREFIX = "REQUEST";

    private static final IdentifierGenerator KEY_GENERATOR = new IdentifierGenerator(true, '-');

    public MidtierSessionContext session = null;
    public Long startTime = null;

    public final String key;
    public final boolean daemon;

    public String entryPoint = null;
    public String entryPointSimple = null;

    private boolean destroyed = false;

    private List<AuditContext> auditBreadcrumb;

    public MidtierRequestContext(boolean daemon) {
        key = KEY_GENERATOR.next(REQUEST_KEY_PREFIX);
        this.daemon = daemon;

        destroyed = false;

        auditBreadcrumb = new ArrayList<AuditContext>();
    }

    public void destroy() {
        if (destroyed) {
            return;
        }

        if (session != null) {
            session.disassociate(this);
        }

        if (!auditBreadcrumb.isEmpty()) {
            logger.error("Pending audit events exist in destroyed request");
        }

        destroyed = true;
    }

    public AuditContext startAuditEvent(AuditEntity objectType, String objectID, AuditAction actionType) {
        AuditContext audit = new AuditContext(this, objectType, objectID, actionType);

        auditBreadcrumb.add(0, audit);

        return audit;
    }

    /**
     * Pops the newest event and throws if it is not the one passed in, though the mismatched event
     * has already been removed. An empty breadcrumb makes remove throw IndexOutOfBoundsException.
     */
    public void endCurrentAuditEvent(AuditContext match) {
        AuditContext audit = auditBreadcrumb.remove(0);

        if (match != audit) {
            throw new IllegalStateException("Unexpected audit event found in breadcrumb; call usage violated");
        }
    }

    /**
     * Returns the most recently started open event, or null when none is open.
     */
    public AuditContext getLatestAuditEvent() {
        Iterator<AuditContext> iter = auditBreadcrumb.iterator();
        return (iter.hasNext() ? iter.next() : null);
    }

}
