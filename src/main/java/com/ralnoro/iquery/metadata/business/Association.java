package com.ralnoro.iquery.metadata.business;

/**
 * An association of an association matrix: how its source item relates to its target item.
 */
public interface Association extends ModelItem, BusinessModelResourceReferencer {

    AssociationItem getSourceItem();

    AssociationItem getTargetItem();

    AssociationType getAssociationType();
}
