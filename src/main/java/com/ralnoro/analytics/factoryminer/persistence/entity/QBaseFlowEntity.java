/*
 * Gives BaseFlowEntity typed Querydsl paths for its name, display name, description, type and
 * status code, so queries can use these instead of property-name strings. Each path is built under
 * the metadata passed to the constructor. For the shared instance they render as
 * baseFlowEntity.name and so on. For metadata taken from a parent property they render below that
 * parent.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import com.mysema.query.types.Path;
import com.mysema.query.types.PathMetadata;
import com.mysema.query.types.PathMetadataFactory;
import com.mysema.query.types.path.BeanPath;
import com.mysema.query.types.path.NumberPath;
import com.mysema.query.types.path.StringPath;

/**
 * QBaseFlowEntity is a Querydsl query type for BaseFlowEntity
 */
public class QBaseFlowEntity extends BeanPath<BaseFlowEntity>
{

   private static final long serialVersionUID = 1466237571;

   /**
    * This is the shared instance with the variable baseFlowEntity. A query that needs this type
    * twice must build a second instance with another variable name, or both uses render the same
    * alias.
    */
   public static final QBaseFlowEntity baseFlowEntity = new QBaseFlowEntity("baseFlowEntity");

   public final StringPath desc = createString("desc");

   public final StringPath displayName = createString("displayName");

   public final StringPath name = createString("name");

   public final NumberPath<Integer> statusCode = createNumber("statusCode", Integer.class);

   public final StringPath type = createString("type");

   public QBaseFlowEntity(final String variable)
   {
      super(BaseFlowEntity.class, PathMetadataFactory.forVariable(variable));
   }

   /**
    * Takes over the given path's type and metadata, so the result denotes that same expression
    * rather than a new property below it.
    */
   public QBaseFlowEntity(final Path<? extends BaseFlowEntity> path)
   {
      super(path.getType(), path.getMetadata());
   }

   public QBaseFlowEntity(final PathMetadata<?> metadata)
   {
      super(BaseFlowEntity.class, metadata);
   }

}
