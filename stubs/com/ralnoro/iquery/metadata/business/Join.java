/*
 * Stand-in for the platform query engine's join between two data sources (com.ralnoro.iquery.metadata.business.Join), a type that
 * 020's business model names; its two data sources and its kind.
 */
package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.MetadataException;

public interface Join extends ModelItemWithIdentity, BusinessRule {
    /** The table on the join's left (its callers read tables). */
    DataSourceTable getLeftDataSource();

    void setLeftDataSource(DataSource dataSource) throws MetadataException;

    DataSourceTable getRightDataSource();

    void setRightDataSource(DataSource dataSource) throws MetadataException;

    JoinType getType();

    void setType(JoinType type) throws MetadataException;

    // ---- members used by the cycle's callers
    /** The business model that holds the join. */
    BusinessModel getBusinessModel();

    void setIntraModelID(String id) throws com.ralnoro.iquery.metadata.MetadataException;

    void setIsHidden(boolean isHidden) throws com.ralnoro.iquery.metadata.MetadataException;

    /** The join types that the join allows. */
    void setAllowedTypes(JoinTypeList types) throws com.ralnoro.iquery.metadata.MetadataException;

    /** Whether the query may, must or must not use the join. */
    void setRelationshipType(JoinRelationshipType type) throws com.ralnoro.iquery.metadata.MetadataException;

    com.ralnoro.iquery.metadata.Cardinality getCardinality();

    void setCardinality(com.ralnoro.iquery.metadata.Cardinality cardinality) throws com.ralnoro.iquery.metadata.MetadataException;

    /** The join's cost when the query chooses among joins (lower is preferred). */
    void setCost(int cost) throws com.ralnoro.iquery.metadata.MetadataException;

    /** Points the join's references to the old data item at the new one. */
    void replaceResource(DataItem oldItem, DataItem newItem, BusinessModel model) throws com.ralnoro.iquery.metadata.MetadataException;

    /** Points the join's references to the old column at the new one. */
    void replaceResource(QualifiedColumn oldColumn, QualifiedColumn newColumn, BusinessModel model) throws com.ralnoro.iquery.metadata.MetadataException;

    // ---- members used by the cycle's callers
    /** The condition that relates the rows of the joined data sources. */
    com.ralnoro.iquery.metadata.expr.ConditionalExpression getJoinCondition();

    void setJoinCondition(com.ralnoro.iquery.metadata.expr.ConditionalExpression joinCondition) throws MetadataException;
}
