/*
 * Stand-in for the platform query engine's join between two data sources (com.ralnoro.iquery.metadata.business.Join), a type that
 * 020's business model names; its two data sources and its kind.
 */
package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.MetadataException;

public interface Join extends ModelItemWithIdentity {
    DataSource getLeftDataSource();

    void setLeftDataSource(DataSource dataSource) throws MetadataException;

    DataSource getRightDataSource();

    void setRightDataSource(DataSource dataSource) throws MetadataException;

    JoinType getType();

    void setType(JoinType type) throws MetadataException;
}
