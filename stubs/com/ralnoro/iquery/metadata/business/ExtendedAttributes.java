/*
 * Stand-in for the platform query engine's object carrying extended attributes (com.ralnoro.iquery.metadata.business.ExtendedAttributes), a type that
 * 020's business model names; no member of it is called yet.
 */
package com.ralnoro.iquery.metadata.business;

public interface ExtendedAttributes {
}
