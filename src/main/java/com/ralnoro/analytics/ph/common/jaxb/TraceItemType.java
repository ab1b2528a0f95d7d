/*
 * Declares one trace item kind, SUBFLOW, held by TraceItem's type.
 */
package com.ralnoro.analytics.ph.common.jaxb;
public enum TraceItemType { SUBFLOW }
