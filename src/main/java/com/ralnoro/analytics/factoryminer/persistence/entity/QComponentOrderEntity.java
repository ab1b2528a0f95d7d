/*
 * Gives ComponentOrderEntity typed Querydsl paths for its order number and its composite id. The
 * id is a nested QComponentOrderingId path created during construction. It exists only when the
 * PathInits setting lists it, which the root-variable constructors arrange through DIRECT2. The
 * shorter constructors all delegate to the last one, which is the only place the id path is
 * assigned.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import com.mysema.query.types.Path;
import com.mysema.query.types.PathMetadata;
import com.mysema.query.types.PathMetadataFactory;
import com.mysema.query.types.path.EntityPathBase;
import com.mysema.query.types.path.NumberPath;
import com.mysema.query.types.path.PathInits;

/**
 * QComponentOrderEntity is a Querydsl query type for ComponentOrderEntity
 */
public class QComponentOrderEntity extends EntityPathBase<ComponentOrderEntity>
{

   private static final long serialVersionUID = 2132196597;

   /**
    * Init setting applied to root variables, so componentOrderEntity.id is never null.
    */
   private static final PathInits INITS = PathInits.DIRECT2;

   public static final QComponentOrderEntity componentOrderEntity = new QComponentOrderEntity(
         "componentOrderEntity");

   /**
    * This is null for instances built from nested metadata with DEFAULT. Callers going through
    * such an instance must not dereference id.
    */
   public final QComponentOrderingId id;

   public final NumberPath<Integer> orderNumber = createNumber("orderNumber", Integer.class);

   public QComponentOrderEntity(final String variable)
   {
      this(ComponentOrderEntity.class, PathMetadataFactory.forVariable(variable), INITS);
   }

   public QComponentOrderEntity(final Path<? extends ComponentOrderEntity> path)
   {
      this(path.getType(), path.getMetadata(), path.getMetadata().isRoot()
            ? INITS
            : PathInits.DEFAULT);
   }

   /**
    * The root check picks the init setting. A variable such as componentOrderEntity gets DIRECT2,
    * while a property under another path gets DEFAULT.
    */
   public QComponentOrderEntity(final PathMetadata<?> metadata)
   {
      this(metadata, metadata.isRoot()
            ? INITS
            : PathInits.DEFAULT);
   }

   public QComponentOrderEntity(final PathMetadata<?> metadata, final PathInits inits)
   {
      this(ComponentOrderEntity.class, metadata, inits);
   }

   public QComponentOrderEntity(final Class<? extends ComponentOrderEntity> type,
         final PathMetadata<?> metadata, final PathInits inits)
   {
      super(type, metadata, inits);
      // Builds the id through QComponentOrderingId's PathMetadata constructor. For example,
      // componentOrderEntity.id.groupName renders as componentOrderEntity.id.groupName.
      this.id = inits.isInitialized("id")
         ? new QComponentOrderingId(forProperty("id"))
         : null;
   }

}
