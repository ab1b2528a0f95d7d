/*
 * Gives EnumerationEntity typed Querydsl paths for its internal name and i18n tag, plus the
 * version path from its own supertype view. QChampionVariableEntity and QFlowStatusEntity each
 * build an instance of this type over their own path through the Path constructor, and copy
 * i18nTag, internalName and version from it. That way those subtypes render these columns under
 * their own variable.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import com.mysema.query.types.Path;
import com.mysema.query.types.PathMetadata;
import com.mysema.query.types.PathMetadataFactory;
import com.mysema.query.types.path.EntityPathBase;
import com.mysema.query.types.path.NumberPath;
import com.mysema.query.types.path.StringPath;

/**
 * QEnumerationEntity is a Querydsl query type for EnumerationEntity
 */
public class QEnumerationEntity extends EntityPathBase<EnumerationEntity>
{

   private static final long serialVersionUID = 833326921;

   public static final QEnumerationEntity enumerationEntity = new QEnumerationEntity("enumerationEntity");

   /**
    * Declared before version below, which copies from it during field initialization in text
    * order.
    */
   public final QAbstractEntity _super = new QAbstractEntity(this);

   public final StringPath i18nTag = createString("i18nTag");

   public final StringPath internalName = createString("internalName");

   // inherited
   public final NumberPath<Long> version = _super.version;

   public QEnumerationEntity(final String variable)
   {
      super(EnumerationEntity.class, PathMetadataFactory.forVariable(variable));
   }

   /**
    * Reuses the given path's type and metadata. When a subtype passes itself here, these fields
    * render under that subtype's variable, for example flowStatusEntity.internalName.
    */
   public QEnumerationEntity(final Path<? extends EnumerationEntity> path)
   {
      super(path.getType(), path.getMetadata());
   }

   public QEnumerationEntity(final PathMetadata<?> metadata)
   {
      super(EnumerationEntity.class, metadata);
   }

}
