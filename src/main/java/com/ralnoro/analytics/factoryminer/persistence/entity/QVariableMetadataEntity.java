/*
 * Maps the variable metadata entity to query paths: name and label strings, the audit paths shared
 * through _super, and entity paths to its imputation, level, order, parent environment, role,
 * transformation method and variable type. All constructors end in the three-argument one, which
 * builds each entity path only when the PathInits mark that property. Root instances get two
 * levels of direct initialization; nested ones get DEFAULT and so hold null entity paths.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import com.mysema.query.types.Path;
import com.mysema.query.types.PathMetadata;
import com.mysema.query.types.PathMetadataFactory;
import com.mysema.query.types.path.DateTimePath;
import com.mysema.query.types.path.EntityPathBase;
import com.mysema.query.types.path.NumberPath;
import com.mysema.query.types.path.PathInits;
import com.mysema.query.types.path.StringPath;

/**
 * QVariableMetadataEntity is a Querydsl query type for
 * VariableMetadataEntity
 */
public class QVariableMetadataEntity extends
		EntityPathBase<VariableMetadataEntity> {

	private static final long serialVersionUID = 1842530991L;

	/**
	 * Two levels of direct initialization for root instances, so each related entity path below is
	 * created.
	 */
	private static final PathInits INITS = PathInits.DIRECT2;

	public static final QVariableMetadataEntity variableMetadataEntity = new QVariableMetadataEntity(
			"variableMetadataEntity");

	/**
	 * Declared before the inherited fields, whose initializers read its paths; moving it below
	 * them would leave them null.
	 */
	public final QAbstractAuditEntity _super = new QAbstractAuditEntity(this);

	// inherited
	public final StringPath createdBy = _super.createdBy;

	// inherited
	public final DateTimePath<java.util.Date> createdDate = _super.createdDate;

	public final StringPath id = createString("id");

	public final QImputationEntity imputation;

	public final StringPath label = createString("label");

	// inherited
	public final StringPath lastModifiedBy = _super.lastModifiedBy;

	// inherited
	public final DateTimePath<java.util.Date> lastModifiedDate = _super.lastModifiedDate;

	public final QLevelEntity level;

	public final StringPath name = createString("name");

	public final QOrderEntity order;

	public final QEnvironmentEntity parentEnvironment;

	public final QRoleEntity role;

	public final QTransformationMethodEntity transformation;

	public final QVariableTypeEntity type;

	// inherited
	public final NumberPath<Long> version = _super.version;

	public QVariableMetadataEntity(String variable) {
		this(VariableMetadataEntity.class, PathMetadataFactory.forVariable(variable), INITS);
	}

	public QVariableMetadataEntity(Path<? extends VariableMetadataEntity> path) {
		// A root path uses INITS; a nested path uses DEFAULT, under which every entity path in
		// this class is null.
		this(path.getType(), path.getMetadata(),
				path.getMetadata().isRoot() ? INITS : PathInits.DEFAULT);
	}

	public QVariableMetadataEntity(PathMetadata<?> metadata) {
		this(metadata, metadata.isRoot() ? INITS : PathInits.DEFAULT);
	}

	public QVariableMetadataEntity(PathMetadata<?> metadata, PathInits inits) {
		this(VariableMetadataEntity.class, metadata, inits);
	}

	public QVariableMetadataEntity(
			Class<? extends VariableMetadataEntity> type,
			PathMetadata<?> metadata, PathInits inits) {
		super(type, metadata, inits);
		// Each related path is created with the metadata constructor alone, so these nested paths
		// are not given any further PathInits from here.
		this.imputation = inits.isInitialized("imputation") ? new QImputationEntity(
				forProperty("imputation")) : null;
		this.level = inits.isInitialized("level") ? new QLevelEntity(
				forProperty("level")) : null;
		this.order = inits.isInitialized("order") ? new QOrderEntity(
				forProperty("order")) : null;
		this.parentEnvironment = inits.isInitialized("parentEnvironment") ? new QEnvironmentEntity(
				forProperty("parentEnvironment")) : null;
		this.role = inits.isInitialized("role") ? new QRoleEntity(
				forProperty("role")) : null;
		this.transformation = inits.isInitialized("transformation") ? new QTransformationMethodEntity(
				forProperty("transformation")) : null;
		// The field is named type, so inside this class it is separate from the Class parameter of
		// the same name; the parameter is only used in the super call.
		this.type = inits.isInitialized("type") ? new QVariableTypeEntity(
				forProperty("type")) : null;
	}

}
