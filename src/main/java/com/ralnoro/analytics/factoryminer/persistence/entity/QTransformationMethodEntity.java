/*
 * Maps the transformation method entity to query paths: its own id plus i18nTag, internalName and
 * version reused from the enumeration base type. QVariableMetadataEntity builds one of these for
 * its transformation path through the metadata constructor.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import com.mysema.query.types.Path;
import com.mysema.query.types.PathMetadata;
import com.mysema.query.types.PathMetadataFactory;
import com.mysema.query.types.path.EntityPathBase;
import com.mysema.query.types.path.NumberPath;
import com.mysema.query.types.path.StringPath;

/**
 * QTransformationMethodEntity is a Querydsl query type for
 * TransformationMethodEntity
 */
public class QTransformationMethodEntity extends
		EntityPathBase<TransformationMethodEntity> {

	private static final long serialVersionUID = -1103321490L;

	public static final QTransformationMethodEntity transformationMethodEntity = new QTransformationMethodEntity(
			"transformationMethodEntity");

	/**
	 * Must stay above the inherited fields, which copy its paths as they are initialized.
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
	 * Root constructor: the variable name becomes the query alias and the type is fixed to
	 * TransformationMethodEntity.
	 */
	public QTransformationMethodEntity(String variable) {
		super(TransformationMethodEntity.class, PathMetadataFactory.forVariable(variable));
	}

	public QTransformationMethodEntity(
			Path<? extends TransformationMethodEntity> path) {
		super(path.getType(), path.getMetadata());
	}

	public QTransformationMethodEntity(PathMetadata<?> metadata) {
		super(TransformationMethodEntity.class, metadata);
	}

}
