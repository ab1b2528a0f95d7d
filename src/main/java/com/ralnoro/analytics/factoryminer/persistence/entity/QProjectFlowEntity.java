/*
 * Describes ProjectFlowEntity as typed Querydsl paths, for queries on flows, their models and
 * properties, and the project and mining algorithm they point to. A static root alias uses
 * two-level INITS, audit fields are taken from a QAbstractAuditEntity bound to the same path, and
 * entity-valued fields are created in the constructor only when the given PathInits cover them.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import com.mysema.query.types.Path;
import com.mysema.query.types.PathMetadata;
import com.mysema.query.types.PathMetadataFactory;
import com.mysema.query.types.path.DateTimePath;
import com.mysema.query.types.path.EntityPathBase;
import com.mysema.query.types.path.ListPath;
import com.mysema.query.types.path.NumberPath;
import com.mysema.query.types.path.PathInits;
import com.mysema.query.types.path.StringPath;

/**
 * QProjectFlowEntity is a Querydsl query type for ProjectFlowEntity
 */
public class QProjectFlowEntity extends EntityPathBase<ProjectFlowEntity> {

	private static final long serialVersionUID = -1144694551L;

	private static final PathInits INITS = PathInits.DIRECT2;

	/**
	 * Default alias; as a root it uses INITS, so base, parentMiningAlgorithm and parentProject are
	 * all available as fields.
	 */
	public static final QProjectFlowEntity projectFlowEntity = new QProjectFlowEntity(
			"projectFlowEntity");

	/**
	 * Declared before the inherited fields so they can copy from it during field initialization;
	 * it shares this path, so they name the same flow alias.
	 */
	public final QAbstractAuditEntity _super = new QAbstractAuditEntity(this);

	public final QBaseFlowEntity base;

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
	 * Elements reached through models are QModelEntity paths built with DIRECT2, independent of
	 * this instance's inits.
	 */
	public final ListPath<com.ralnoro.analytics.factoryminer.persistence.entity.ModelEntity, com.ralnoro.analytics.factoryminer.persistence.entity.QModelEntity> models = this
			.<com.ralnoro.analytics.factoryminer.persistence.entity.ModelEntity, com.ralnoro.analytics.factoryminer.persistence.entity.QModelEntity> createList(
					"models",
					com.ralnoro.analytics.factoryminer.persistence.entity.ModelEntity.class,
					com.ralnoro.analytics.factoryminer.persistence.entity.QModelEntity.class,
					PathInits.DIRECT2);

	public final QMiningAlgorithmEntity parentMiningAlgorithm;

	public final QProjectEntity parentProject;

	public final ListPath<com.ralnoro.analytics.factoryminer.persistence.entity.ProjectFlowPropertyEntity, com.ralnoro.analytics.factoryminer.persistence.entity.QProjectFlowPropertyEntity> properties = this
			.<com.ralnoro.analytics.factoryminer.persistence.entity.ProjectFlowPropertyEntity, com.ralnoro.analytics.factoryminer.persistence.entity.QProjectFlowPropertyEntity> createList(
					"properties",
					com.ralnoro.analytics.factoryminer.persistence.entity.ProjectFlowPropertyEntity.class,
					com.ralnoro.analytics.factoryminer.persistence.entity.QProjectFlowPropertyEntity.class,
					PathInits.DIRECT2);

	// inherited
	public final NumberPath<Long> version = _super.version;

	public QProjectFlowEntity(String variable) {
		this(ProjectFlowEntity.class, PathMetadataFactory.forVariable(variable), INITS);
	}

	/**
	 * A nested path, such as a flow reached from a project, takes PathInits.DEFAULT and so leaves
	 * base, parentMiningAlgorithm and parentProject null.
	 */
	public QProjectFlowEntity(Path<? extends ProjectFlowEntity> path) {
		this(path.getType(), path.getMetadata(), path.getMetadata().isRoot() ? INITS
				: PathInits.DEFAULT);
	}

	public QProjectFlowEntity(PathMetadata<?> metadata) {
		this(metadata, metadata.isRoot() ? INITS : PathInits.DEFAULT);
	}

	public QProjectFlowEntity(PathMetadata<?> metadata, PathInits inits) {
		this(ProjectFlowEntity.class, metadata, inits);
	}

	/**
	 * Each entity-valued field is assigned only if inits cover its name; otherwise it is null and
	 * must be reached another way, for example by a join with its own alias.
	 */
	public QProjectFlowEntity(Class<? extends ProjectFlowEntity> type, PathMetadata<?> metadata,
			PathInits inits) {
		super(type, metadata, inits);
		this.base = inits.isInitialized("base") ? new QBaseFlowEntity(forProperty("base")) : null;
		this.parentMiningAlgorithm = inits.isInitialized("parentMiningAlgorithm") ? new QMiningAlgorithmEntity(
				forProperty("parentMiningAlgorithm")) : null;
		// Passes the remaining depth on: from the root instance the project path gets one level,
		// so projectFlowEntity.parentProject.registration is set while
		// projectFlowEntity.parentProject.registration.registrationStatus is null.
		this.parentProject = inits.isInitialized("parentProject") ? new QProjectEntity(
				forProperty("parentProject"), inits.get("parentProject")) : null;
	}

}
