/*
 * Gives ConstraintEntity typed Querydsl paths for its id, type, flags, min and max bounds and its
 * list of choices. It also exposes the audit and version paths of the audited supertype. Those
 * inherited paths are copied from a supertype view over this same metadata, so they render under
 * the constraintEntity variable. QChoiceEntity points back here through its parentConstraint path,
 * which it builds with this type's PathMetadata constructor.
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
 * QConstraintEntity is a Querydsl query type for ConstraintEntity
 */
public class QConstraintEntity extends EntityPathBase<ConstraintEntity>
{

   private static final long serialVersionUID = 2007187969;

   public static final QConstraintEntity constraintEntity = new QConstraintEntity("constraintEntity");

   /**
    * Must be declared before the inherited fields that read from it, since Java runs field
    * initializers in text order.
    */
   public final QAbstractAuditEntity _super = new QAbstractAuditEntity(this);

   /**
    * Collection path whose elements are QChoiceEntity. DIRECT2 is passed as the element init
    * setting.
    */
   public final ListPath<ChoiceEntity, QChoiceEntity> choices = this.<ChoiceEntity, QChoiceEntity> createList(
         "choices", ChoiceEntity.class, QChoiceEntity.class, PathInits.DIRECT2);

   // inherited
   public final StringPath createdBy = _super.createdBy;

   // inherited
   public final DateTimePath<java.util.Date> createdDate = _super.createdDate;

   /**
    * flags is an Integer path, so bit tests have to be written as numeric expressions on it.
    */
   public final NumberPath<Integer> flags = createNumber("flags", Integer.class);

   public final StringPath id = createString("id");

   // inherited
   public final StringPath lastModifiedBy = _super.lastModifiedBy;

   // inherited
   public final DateTimePath<java.util.Date> lastModifiedDate = _super.lastModifiedDate;

   /**
    * min and max are string paths, so lt or gt on them compare text; for example, "10" sorts
    * before "9".
    */
   public final StringPath max = createString("max");

   public final StringPath min = createString("min");

   public final StringPath type = createString("type");

   // inherited
   public final NumberPath<Long> version = _super.version;

   public QConstraintEntity(final String variable)
   {
      super(ConstraintEntity.class, PathMetadataFactory.forVariable(variable));
   }

   public QConstraintEntity(final Path<? extends ConstraintEntity> path)
   {
      super(path.getType(), path.getMetadata());
   }

   /**
    * Used when QChoiceEntity builds its parentConstraint. Fields then render as
    * choiceEntity.parentConstraint.field.
    */
   public QConstraintEntity(final PathMetadata<?> metadata)
   {
      super(ConstraintEntity.class, metadata);
   }

}
