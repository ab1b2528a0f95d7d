/*
 * Gives BaseFlowPropertyEntity typed Querydsl paths for its property name, value, value type code,
 * position and order number. Queries can then filter or sort property rows through compiled
 * fields. Every field is a child of the metadata given to the constructor, so all of them share
 * one root variable or one parent property.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import com.mysema.query.types.Path;
import com.mysema.query.types.PathMetadata;
import com.mysema.query.types.PathMetadataFactory;
import com.mysema.query.types.path.BeanPath;
import com.mysema.query.types.path.NumberPath;
import com.mysema.query.types.path.StringPath;

/**
 * QBaseFlowPropertyEntity is a Querydsl query type for BaseFlowPropertyEntity
 */
public class QBaseFlowPropertyEntity extends BeanPath<BaseFlowPropertyEntity>
{

   private static final long serialVersionUID = 357873848;

   /**
    * Shared root instance, rendered as baseFlowPropertyEntity. Self-joins need a second instance
    * with a distinct variable name.
    */
   public static final QBaseFlowPropertyEntity baseFlowPropertyEntity = new QBaseFlowPropertyEntity(
         "baseFlowPropertyEntity");

   public final NumberPath<Integer> orderNumber = createNumber("orderNumber", Integer.class);

   public final NumberPath<Integer> position = createNumber("position", Integer.class);

   public final StringPath propertyName = createString("propertyName");

   public final StringPath propertyValue = createString("propertyValue");

   /**
    * The value type is held as an integer code next to the string value, so a filter on the kind
    * of value compares numbers, not text.
    */
   public final NumberPath<Integer> propertyValueTypeCode = createNumber("propertyValueTypeCode", Integer.class);

   public QBaseFlowPropertyEntity(final String variable)
   {
      super(BaseFlowPropertyEntity.class, PathMetadataFactory.forVariable(variable));
   }

   public QBaseFlowPropertyEntity(final Path<? extends BaseFlowPropertyEntity> path)
   {
      super(path.getType(), path.getMetadata());
   }

   /**
    * This is the constructor to use when a parent builds the path for one of its properties. The
    * metadata already names that parent and property, so the fields render as
    * parent.property.field.
    */
   public QBaseFlowPropertyEntity(final PathMetadata<?> metadata)
   {
      super(BaseFlowPropertyEntity.class, metadata);
   }

}
