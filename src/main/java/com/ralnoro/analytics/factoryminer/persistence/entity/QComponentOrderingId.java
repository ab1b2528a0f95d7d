/*
 * Gives ComponentOrderingId typed Querydsl paths for its component, group and property names, the
 * three parts of the ordering key. QComponentOrderEntity builds an instance of it under its own id
 * property.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import com.mysema.query.types.Path;
import com.mysema.query.types.PathMetadata;
import com.mysema.query.types.PathMetadataFactory;
import com.mysema.query.types.path.BeanPath;
import com.mysema.query.types.path.StringPath;

/**
 * QComponentOrderingId is a Querydsl query type for ComponentOrderingId
 */
public class QComponentOrderingId extends BeanPath<ComponentOrderingId>
{

   private static final long serialVersionUID = 656203115;

   public static final QComponentOrderingId componentOrderingId = new QComponentOrderingId(
         "componentOrderingId");

   public final StringPath componentName = createString("componentName");

   public final StringPath groupName = createString("groupName");

   public final StringPath propertyName = createString("propertyName");

   /**
    * Builds a standalone root named by variable. Nested use goes through the PathMetadata
    * constructor instead.
    */
   public QComponentOrderingId(final String variable)
   {
      super(ComponentOrderingId.class, PathMetadataFactory.forVariable(variable));
   }

   public QComponentOrderingId(final Path<? extends ComponentOrderingId> path)
   {
      super(path.getType(), path.getMetadata());
   }

   /**
    * Receives metadata already bound to a parent's id property, so componentName renders as
    * parent.id.componentName.
    */
   public QComponentOrderingId(final PathMetadata<?> metadata)
   {
      super(ComponentOrderingId.class, metadata);
   }

}
