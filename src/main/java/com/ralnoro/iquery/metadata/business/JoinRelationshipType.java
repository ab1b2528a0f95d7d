package com.ralnoro.iquery.metadata.business;

/**
 * Whether a join between two data sources may be used by a query: ALLOWED joins are chosen when the
 * query needs both sources, REQUIRED ones are always added, NOT_ALLOWED ones never.
 */
public enum JoinRelationshipType {
    ALLOWED,
    REQUIRED,
    NOT_ALLOWED
}
