/*
 * Maps the run status entity to query paths: its own id plus i18nTag, internalName and version
 * taken from the enumeration base type through _super. With no entity-valued paths, each
 * constructor just passes the type and metadata to EntityPathBase.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import com.mysema.query.types.Path;
import com.mysema.query.types.PathMetadata;
import com.mysema.query.types.PathMetadataFactory;
import com.mysema.query.types.path.EntityPathBase;
import com.mysema.query.types.path.NumberPath;
import com.mysema.query.types.path.StringPath;

/**
 * QRunStatusEntity is a Querydsl query type for RunStatusEntity
 */
public class QRunStatusEntity extends EntityPathBase<RunStatusEntity> {

	private static final long serialVersionUID = 936723103L;

	/**
	 * Shared root instance; its variable name becomes the alias in query expressions.
	 */
	public static final QRunStatusEntity runStatusEntity = new QRunStatusEntity(
			"runStatusEntity");

	public final QEnumerationEntity _super = new QEnumerationEntity(this);

	// inherited
	public final StringPath i18nTag = _super.i18nTag;

	public final StringPath id = createString("id");

	// inherited
	public final StringPath internalName = _super.internalName;

	// inherited
	public final NumberPath<Long> version = _super.version;

	public QRunStatusEntity(String variable) {
		super(RunStatusEntity.class, PathMetadataFactory.forVariable(variable));
	}

	public QRunStatusEntity(Path<? extends RunStatusEntity> path) {
		super(path.getType(), path.getMetadata());
	}

	public QRunStatusEntity(PathMetadata<?> metadata) {
		super(RunStatusEntity.class, metadata);
	}

}
