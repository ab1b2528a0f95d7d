/*
 * Stand-in for the platform query engine's object that can be usable or not (com.ralnoro.iquery.metadata.business.UsabilityInterface), a type that
 * 020's business model names: whether it can be used in a query, and why not.
 */
package com.ralnoro.iquery.metadata.business;

import java.util.List;

public interface UsabilityInterface {

    /** Whether the object can be used in a query. */
    boolean isUsableInQuery();

    /** Why the object cannot be used in a query (empty where it can). */
    List<Reason> getReasonsUnusable();
}
