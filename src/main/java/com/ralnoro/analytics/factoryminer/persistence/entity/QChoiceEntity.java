/*
 * Gives ChoiceEntity typed Querydsl paths for its id, name, display name, order number and its
 * parent constraint. Unlike the plain path types, it decides at construction whether the
 * parentConstraint path exists, based on a PathInits setting. The short constructors all funnel
 * into the five-argument one. A root variable gets DIRECT2. Any metadata built below another path
 * gets DEFAULT, which leaves parentConstraint null.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import com.mysema.query.types.Path;
import com.mysema.query.types.PathMetadata;
import com.mysema.query.types.PathMetadataFactory;
import com.mysema.query.types.path.EntityPathBase;
import com.mysema.query.types.path.NumberPath;
import com.mysema.query.types.path.PathInits;
import com.mysema.query.types.path.StringPath;

/**
 * QChoiceEntity is a Querydsl query type for ChoiceEntity
 */
public class QChoiceEntity extends EntityPathBase<ChoiceEntity>
{

   private static final long serialVersionUID = 527286085;

   /**
    * Init setting used for root variables. It makes parentConstraint available on choiceEntity and
    * on any instance made from a plain variable name.
    */
   private static final PathInits INITS = PathInits.DIRECT2;

   public static final QChoiceEntity choiceEntity = new QChoiceEntity("choiceEntity");

   public final QAbstractEntity _super = new QAbstractEntity(this);

   public final StringPath displayName = createString("displayName");

   public final StringPath id = createString("id");

   public final StringPath name = createString("name");

   public final NumberPath<Integer> orderNumber = createNumber("orderNumber", Integer.class);

   /**
    * This is null when the inits did not ask for it. For example, an instance made from a non-root
    * metadata with DEFAULT throws NullPointerException on parentConstraint.id; join to an alias
    * instead.
    */
   public final QConstraintEntity parentConstraint;

   // inherited
   public final NumberPath<Long> version = _super.version;

   public QChoiceEntity(final String variable)
   {
      this(ChoiceEntity.class, PathMetadataFactory.forVariable(variable), INITS);
   }

   public QChoiceEntity(final Path<? extends ChoiceEntity> path)
   {
      // A root path, such as a variable, gets INITS, while a property path nested under a parent
      // gets DEFAULT. This keeps nested paths from building further nested paths on their own.
      this(path.getType(), path.getMetadata(), path.getMetadata().isRoot()
            ? INITS
            : PathInits.DEFAULT);
   }

   public QChoiceEntity(final PathMetadata<?> metadata)
   {
      this(metadata, metadata.isRoot()
            ? INITS
            : PathInits.DEFAULT);
   }

   public QChoiceEntity(final PathMetadata<?> metadata, final PathInits inits)
   {
      this(ChoiceEntity.class, metadata, inits);
   }

   public QChoiceEntity(final Class<? extends ChoiceEntity> type, final PathMetadata<?> metadata,
         final PathInits inits)
   {
      super(type, metadata, inits);
      // The nested path is built by QConstraintEntity's PathMetadata constructor, so its fields
      // render as choiceEntity.parentConstraint.id and so on.
      this.parentConstraint = inits.isInitialized("parentConstraint")
         ? new QConstraintEntity(forProperty("parentConstraint"))
         : null;
   }

}
