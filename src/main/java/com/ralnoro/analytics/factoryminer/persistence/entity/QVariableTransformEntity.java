/*
 * Maps the variable transform entity to query paths: plain strings for the variable name,
 * transform name and transform code, plus the audit paths shared through _super. It has no
 * entity-valued paths, so the constructors pass straight to EntityPathBase and there is no
 * PathInits field.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import com.mysema.query.types.Path;
import com.mysema.query.types.PathMetadata;
import com.mysema.query.types.PathMetadataFactory;
import com.mysema.query.types.path.DateTimePath;
import com.mysema.query.types.path.EntityPathBase;
import com.mysema.query.types.path.NumberPath;
import com.mysema.query.types.path.StringPath;

/**
 * QVariableTransformEntity is a Querydsl query type for
 * VariableTransformEntity
 */
public class QVariableTransformEntity extends
		EntityPathBase<VariableTransformEntity> {

	private static final long serialVersionUID = 1731982162L;

	public static final QVariableTransformEntity variableTransformEntity = new QVariableTransformEntity(
			"variableTransformEntity");

	/**
	 * Field initializers run in declaration order, so this must precede the inherited fields that
	 * copy its createdBy, createdDate, lastModifiedBy, lastModifiedDate and version paths.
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

	/**
	 * Plain string path; queries compare the stored code as text.
	 */
	public final StringPath transformCode = createString("transformCode");

	public final StringPath transformName = createString("transformName");

	public final StringPath variableName = createString("variableName");

	// inherited
	public final NumberPath<Long> version = _super.version;

	/**
	 * Root constructor: the variable name becomes the alias used in query expressions.
	 */
	public QVariableTransformEntity(String variable) {
		super(VariableTransformEntity.class, PathMetadataFactory.forVariable(variable));
	}

	public QVariableTransformEntity(Path<? extends VariableTransformEntity> path) {
		super(path.getType(), path.getMetadata());
	}

	public QVariableTransformEntity(PathMetadata<?> metadata) {
		super(VariableTransformEntity.class, metadata);
	}

}
