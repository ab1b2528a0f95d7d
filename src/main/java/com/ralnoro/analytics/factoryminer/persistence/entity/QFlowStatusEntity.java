/*
 * Gives FlowStatusEntity typed Querydsl paths for its id, plus the internal name, i18n tag and
 * version it shares with other enumeration types. Those shared paths are copied from a
 * QEnumerationEntity view built over this path. That view's Path constructor reuses this type and
 * metadata, so flowStatusEntity.internalName renders under the flowStatusEntity variable.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import com.mysema.query.types.Path;
import com.mysema.query.types.PathMetadata;
import com.mysema.query.types.PathMetadataFactory;
import com.mysema.query.types.path.EntityPathBase;
import com.mysema.query.types.path.NumberPath;
import com.mysema.query.types.path.StringPath;

/**
 * QFlowStatusEntity is a Querydsl query type for FlowStatusEntity
 */
public class QFlowStatusEntity extends EntityPathBase<FlowStatusEntity>
{

   private static final long serialVersionUID = -674867036;

   public static final QFlowStatusEntity flowStatusEntity = new QFlowStatusEntity("flowStatusEntity");

   /**
    * Declared before i18nTag, internalName and version, which copy from it during text-order field
    * initialization. Moved below them, those fields would read null.
    */
   public final QEnumerationEntity _super = new QEnumerationEntity(this);

   // inherited
   public final StringPath i18nTag = _super.i18nTag;

   public final StringPath id = createString("id");

   // inherited
   public final StringPath internalName = _super.internalName;

   // inherited
   public final NumberPath<Long> version = _super.version;

   /**
    * Builds a root under the given variable name. A second variable is needed when one query uses
    * this type twice.
    */
   public QFlowStatusEntity(final String variable)
   {
      super(FlowStatusEntity.class, PathMetadataFactory.forVariable(variable));
   }

   public QFlowStatusEntity(final Path<? extends FlowStatusEntity> path)
   {
      super(path.getType(), path.getMetadata());
   }

   public QFlowStatusEntity(final PathMetadata<?> metadata)
   {
      super(FlowStatusEntity.class, metadata);
   }

}
