/*
 * Gives EnvironmentEntity typed Querydsl paths for its id, name and its list of variable metadata.
 * It also exposes the audit and version paths of the audited supertype. Those inherited paths are
 * copied from a supertype view built over this same metadata, so environmentEntity.createdDate and
 * environmentEntity._super.createdDate render alike.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import com.mysema.query.types.Path;
import com.mysema.query.types.PathMetadata;
import com.mysema.query.types.PathMetadataFactory;
import com.mysema.query.types.path.DateTimePath;
import com.mysema.query.types.path.EntityPathBase;
import com.mysema.query.types.path.ListPath;
import com.mysema.query.types.path.NumberPath;
import com.mysema.query.types.path.PathInits;
import com.mysema.query.types.path.StringPath;

/**
 * QEnvironmentEntity is a Querydsl query type for EnvironmentEntity
 */
public class QEnvironmentEntity extends EntityPathBase<EnvironmentEntity>
{

   private static final long serialVersionUID = 1873784341;

   public static final QEnvironmentEntity environmentEntity = new QEnvironmentEntity("environmentEntity");

   /**
    * Must be initialized before the inherited fields, which read from it, since Java runs field
    * initializers in text order.
    */
   public final QAbstractAuditEntity _super = new QAbstractAuditEntity(this);

   // inherited
   public final StringPath createdBy = _super.createdBy;

   // inherited
   public final DateTimePath<java.util.Date> createdDate = _super.createdDate;

   public final StringPath id = createString("id");

   // inherited
   public final StringPath lastModifiedBy = _super.lastModifiedBy;

   // inherited
   public final DateTimePath<java.util.Date> lastModifiedDate = _super.lastModifiedDate;

   public final StringPath name = createString("name");

   /**
    * Collection path whose elements are typed as QVariableMetadataEntity. DIRECT2 is handed on as
    * the init setting for element paths, so predicates can reach their properties through any() or
    * a join alias.
    */
   public final ListPath<VariableMetadataEntity, QVariableMetadataEntity> variables = this.<VariableMetadataEntity, QVariableMetadataEntity> createList(
         "variables", VariableMetadataEntity.class, QVariableMetadataEntity.class, PathInits.DIRECT2);

   // inherited
   public final NumberPath<Long> version = _super.version;

   public QEnvironmentEntity(final String variable)
   {
      super(EnvironmentEntity.class, PathMetadataFactory.forVariable(variable));
   }

   public QEnvironmentEntity(final Path<? extends EnvironmentEntity> path)
   {
      super(path.getType(), path.getMetadata());
   }

   /**
    * Used when a parent path builds this type for one of its properties. Fields then render under
    * that parent property.
    */
   public QEnvironmentEntity(final PathMetadata<?> metadata)
   {
      super(EnvironmentEntity.class, metadata);
   }

}
