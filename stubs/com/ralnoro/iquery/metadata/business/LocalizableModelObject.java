/*
 * Stand-in for the platform query engine's model object with localizable texts (com.ralnoro.iquery.metadata.business.LocalizableModelObject), a type that
 * 020's business model names; no member of it is called yet.
 */
package com.ralnoro.iquery.metadata.business;

public interface LocalizableModelObject {
}
