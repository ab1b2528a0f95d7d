/*
 * Querydsl path type for AbstractEntity that exposes one property, version, as a NumberPath<Long>.
 * The constructors root the path at a variable name, at ready metadata, or at another path whose
 * type and metadata it reuses. abstractEntity is a shared root on the variable "abstractEntity".
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import com.mysema.query.types.Path;
import com.mysema.query.types.PathMetadata;
import com.mysema.query.types.PathMetadataFactory;
import com.mysema.query.types.path.EntityPathBase;
import com.mysema.query.types.path.NumberPath;

/**
 * QAbstractEntity is a Querydsl query type for AbstractEntity
 */
public class QAbstractEntity extends EntityPathBase<AbstractEntity>
{

   private static final long serialVersionUID = 833326920;

   public static final QAbstractEntity abstractEntity = new QAbstractEntity("abstractEntity");

   public final NumberPath<Long> version = createNumber("version", Long.class);

   public QAbstractEntity(final String variable)
   {
      super(AbstractEntity.class, PathMetadataFactory.forVariable(variable));
   }

   public QAbstractEntity(final Path<? extends AbstractEntity> path)
   {
      // Takes getType() from the given path, so the result may carry a subclass type.
      super(path.getType(), path.getMetadata());
   }

   public QAbstractEntity(final PathMetadata<?> metadata)
   {
      super(AbstractEntity.class, metadata);
   }

}
