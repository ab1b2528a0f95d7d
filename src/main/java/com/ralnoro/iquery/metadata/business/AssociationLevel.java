package com.ralnoro.iquery.metadata.business;

/**
 * Which associations of an association matrix are asked for: DEFAULT stands for the matrix's default
 * types only (no association of its own), EXPLICIT for the associations added to the matrix.
 */
public enum AssociationLevel {
    DEFAULT,
    EXPLICIT
}
