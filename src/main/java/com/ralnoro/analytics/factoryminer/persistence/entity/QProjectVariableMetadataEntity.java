/*
 * Describes ProjectVariableMetadataEntity as typed Querydsl paths, covering a variable's name,
 * label and numeric summaries plus links to its project and to entities such as role, type, level,
 * order, imputation and transformation. Numeric fields are NumberPaths, so comparisons and
 * aggregates are typed by Double or Integer. Entity-valued fields are created in the constructor
 * only when the given PathInits cover them, and only parentProject passes nested inits along.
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
 * QProjectVariableMetadataEntity is a Querydsl query type for ProjectVariableMetadataEntity
 */
public class QProjectVariableMetadataEntity extends
		EntityPathBase<ProjectVariableMetadataEntity> {

	private static final long serialVersionUID = 86478790L;

	private static final PathInits INITS = PathInits.DIRECT2;

	/**
	 * Default alias; as a root it uses INITS, so all seven entity-valued fields are set.
	 */
	public static final QProjectVariableMetadataEntity projectVariableMetadataEntity = new QProjectVariableMetadataEntity(
			"projectVariableMetadataEntity");

	/**
	 * Shares this path's metadata and must precede the inherited fields that copy from it.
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

	/**
	 * Double-valued path; compare and aggregate it with NumberPath methods such as gt, between,
	 * avg or max.
	 */
	public final NumberPath<Double> max = createNumber("max", Double.class);

	public final NumberPath<Double> mean = createNumber("mean", Double.class);

	public final NumberPath<Double> min = createNumber("min", Double.class);

	public final StringPath name = createString("name");

	/**
	 * Integer-valued, unlike the Double summary paths around it.
	 */
	public final NumberPath<Integer> numLevels = createNumber("numLevels", Integer.class);

	public final QOrderEntity order;

	public final QProjectEntity parentProject;

	public final NumberPath<Double> pctMissing = createNumber("pctMissing", Double.class);

	public final QRoleEntity role;

	public final QTransformationMethodEntity transformation;

	public final QVariableTypeEntity type;

	// inherited
	public final NumberPath<Long> version = _super.version;

	public QProjectVariableMetadataEntity(String variable) {
		this(ProjectVariableMetadataEntity.class, PathMetadataFactory.forVariable(variable), INITS);
	}

	/**
	 * A nested path, such as a variable reached from a project, gets PathInits.DEFAULT, so
	 * imputation, level, order, parentProject, role, transformation and type are all null.
	 */
	public QProjectVariableMetadataEntity(Path<? extends ProjectVariableMetadataEntity> path) {
		this(path.getType(), path.getMetadata(), path.getMetadata().isRoot() ? INITS
				: PathInits.DEFAULT);
	}

	public QProjectVariableMetadataEntity(PathMetadata<?> metadata) {
		this(metadata, metadata.isRoot() ? INITS : PathInits.DEFAULT);
	}

	public QProjectVariableMetadataEntity(PathMetadata<?> metadata, PathInits inits) {
		this(ProjectVariableMetadataEntity.class, metadata, inits);
	}

	/**
	 * The six fields other than parentProject receive only their property path; parentProject also
	 * gets inits.get, asked only after isInitialized is true for that name.
	 */
	public QProjectVariableMetadataEntity(Class<? extends ProjectVariableMetadataEntity> type,
			PathMetadata<?> metadata, PathInits inits) {
		super(type, metadata, inits);
		this.imputation = inits.isInitialized("imputation") ? new QImputationEntity(
				forProperty("imputation")) : null;
		this.level = inits.isInitialized("level") ? new QLevelEntity(forProperty("level")) : null;
		this.order = inits.isInitialized("order") ? new QOrderEntity(forProperty("order")) : null;
		// Trace from the root instance: parentProject receives one level, so
		// projectVariableMetadataEntity.parentProject.registration is set but its
		// registrationStatus is null.
		this.parentProject = inits.isInitialized("parentProject") ? new QProjectEntity(
				forProperty("parentProject"), inits.get("parentProject")) : null;
		this.role = inits.isInitialized("role") ? new QRoleEntity(forProperty("role")) : null;
		this.transformation = inits.isInitialized("transformation") ? new QTransformationMethodEntity(
				forProperty("transformation")) : null;
		this.type = inits.isInitialized("type") ? new QVariableTypeEntity(forProperty("type"))
				: null;
	}

}
