/*
 * Stand-in for the platform query engine's the information on the models that a model references (com.ralnoro.iquery.metadata.business.BusinessModelReferenceInfo), a type that
 * 020's business model names; no member of it is called yet.
 */
package com.ralnoro.iquery.metadata.business;

public interface BusinessModelReferenceInfo {
}
