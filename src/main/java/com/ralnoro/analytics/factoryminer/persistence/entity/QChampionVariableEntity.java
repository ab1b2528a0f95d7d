/*
 * Gives ChampionVariableEntity typed Querydsl paths for its id, its train, validation and test
 * names and their i18n tags, and two option fields. The i18nTag, internalName and version paths
 * come from an enumeration-typed view of this same path. That view is built by
 * QEnumerationEntity's Path constructor, which reuses this path's type and metadata. So
 * championVariableEntity.i18nTag renders exactly like championVariableEntity._super.i18nTag.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import com.mysema.query.types.Path;
import com.mysema.query.types.PathMetadata;
import com.mysema.query.types.PathMetadataFactory;
import com.mysema.query.types.path.EntityPathBase;
import com.mysema.query.types.path.NumberPath;
import com.mysema.query.types.path.StringPath;

/**
 * QChampionVariableEntity is a Querydsl query type for ChampionVariableEntity
 */
public class QChampionVariableEntity extends EntityPathBase<ChampionVariableEntity>
{

   private static final long serialVersionUID = 1075217257;

   public static final QChampionVariableEntity championVariableEntity = new QChampionVariableEntity(
         "championVariableEntity");

   /**
    * Must be initialized before i18nTag, internalName and version below, since those fields copy
    * from it in text order.
    */
   public final QEnumerationEntity _super = new QEnumerationEntity(this);

   // inherited
   public final StringPath i18nTag = _super.i18nTag;

   public final StringPath i18nTagTest = createString("i18nTagTest");

   public final StringPath i18nTagTrain = createString("i18nTagTrain");

   public final StringPath i18nTagValid = createString("i18nTagValid");

   public final StringPath id = createString("id");

   // inherited
   public final StringPath internalName = _super.internalName;

   /**
    * supportsDepth and useLessThanTest are string paths, so predicates on them compare text, not
    * booleans.
    */
   public final StringPath supportsDepth = createString("supportsDepth");

   public final StringPath testName = createString("testName");

   public final StringPath trainName = createString("trainName");

   public final StringPath useLessThanTest = createString("useLessThanTest");

   public final StringPath validName = createString("validName");

   // inherited
   public final NumberPath<Long> version = _super.version;

   public QChampionVariableEntity(final String variable)
   {
      super(ChampionVariableEntity.class, PathMetadataFactory.forVariable(variable));
   }

   public QChampionVariableEntity(final Path<? extends ChampionVariableEntity> path)
   {
      super(path.getType(), path.getMetadata());
   }

   public QChampionVariableEntity(final PathMetadata<?> metadata)
   {
      super(ChampionVariableEntity.class, metadata);
   }

}
