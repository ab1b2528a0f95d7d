/*
 * Stand-in for the platform query engine's drill-through to detail rule (com.ralnoro.iquery.metadata.business.DrillThroughToDetail), a type that
 * 020's business model names; no member of it is called yet.
 */
package com.ralnoro.iquery.metadata.business;

public interface DrillThroughToDetail {
}
