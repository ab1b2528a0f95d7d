/*
 * Stand-in for the platform query engine's object that can be usable or not (com.ralnoro.iquery.metadata.business.UsabilityInterface), a type that
 * 020's business model names; no member of it is called yet.
 */
package com.ralnoro.iquery.metadata.business;

public interface UsabilityInterface {
}
