/*
 * Maps the retrain status entity to query paths: its own id plus i18nTag, internalName and version
 * taken from the enumeration base type through _super. It has no entity-valued paths, so every
 * constructor passes straight to EntityPathBase without PathInits.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import com.mysema.query.types.Path;
import com.mysema.query.types.PathMetadata;
import com.mysema.query.types.PathMetadataFactory;
import com.mysema.query.types.path.EntityPathBase;
import com.mysema.query.types.path.NumberPath;
import com.mysema.query.types.path.StringPath;

/**
 * QRetrainStatusEntity is a Querydsl query type for RetrainStatusEntity
 */
public class QRetrainStatusEntity extends EntityPathBase<RetrainStatusEntity> {

	private static final long serialVersionUID = -1854550711L;

	/**
	 * Shared root instance whose variable name is the alias used in queries that need only one
	 * alias for this entity.
	 */
	public static final QRetrainStatusEntity retrainStatusEntity = new QRetrainStatusEntity(
			"retrainStatusEntity");

	public final QEnumerationEntity _super = new QEnumerationEntity(this);

	// inherited
	public final StringPath i18nTag = _super.i18nTag;

	public final StringPath id = createString("id");

	// inherited
	public final StringPath internalName = _super.internalName;

	// inherited
	public final NumberPath<Long> version = _super.version;

	public QRetrainStatusEntity(String variable) {
		super(RetrainStatusEntity.class, PathMetadataFactory.forVariable(variable));
	}

	public QRetrainStatusEntity(Path<? extends RetrainStatusEntity> path) {
		super(path.getType(), path.getMetadata());
	}

	public QRetrainStatusEntity(PathMetadata<?> metadata) {
		super(RetrainStatusEntity.class, metadata);
	}

}
