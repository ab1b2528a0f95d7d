package com.ralnoro.iquery.metadata.business;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * Keeps the queries that can be cancelled while they run. A query registers itself when it starts one of
 * its runs (where its cancel is enabled) and unregisters when the run ends, when its cancel is turned off
 * and when it is disposed. Whether a new query starts with its cancel enabled is read from the system
 * property {@value #ENABLED_BY_DEFAULT_PROPERTY} (off where it is not set).
 */
public final class CancelQuerySupport {

    /** A query whose runs can be cancelled. */
    public interface CancellableQuery {

        boolean isCancelEnabled();

        void setCancelEnabled(boolean enable);
    }

    /** The system property that says whether a new query starts with its cancel enabled. */
    public static final String ENABLED_BY_DEFAULT_PROPERTY = "com.ralnoro.iquery.cancelQuery.enabledByDefault";

    private static final Set<CancellableQuery> REGISTERED =
        Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<CancellableQuery, Boolean>()));

    private CancelQuerySupport() {
    }

    /** Whether a new query starts with its cancel enabled. */
    public static boolean isCancelQueryEnabledByDefault() {
        return Boolean.getBoolean(ENABLED_BY_DEFAULT_PROPERTY);
    }

    /** Registers the query while it runs (a query whose cancel is off is not registered). */
    public static void registerQuery(CancellableQuery query) {
        if (query != null && query.isCancelEnabled()) {
            REGISTERED.add(query);
        }
    }

    /** Forgets the query (nothing happens where it is not registered). */
    public static void unRegisterQuery(CancellableQuery query) {
        if (query != null) {
            REGISTERED.remove(query);
        }
    }
}
