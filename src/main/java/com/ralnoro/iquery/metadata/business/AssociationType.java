package com.ralnoro.iquery.metadata.business;

/**
 * How two items of an association matrix relate: a DEPENDENT item is computed with the other (the
 * default), an INDEPENDENT one apart from it, NONE says the two are not associated. The persisted text
 * is the constant's name ({@link #valueOf(String)} reads it back).
 */
public enum AssociationType {
    DEPENDENT,
    INDEPENDENT,
    NONE
}
