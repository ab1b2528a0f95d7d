/*
 * Describes ProjectFlowPropertyEntity as typed Querydsl paths, used to query single property rows
 * and navigate to their base definition and owning flow. Audit fields come from a
 * QAbstractAuditEntity sharing this path, and the two entity-valued fields are created only when
 * the PathInits passed to the constructor cover them.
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
 * QProjectFlowPropertyEntity is a Querydsl query type for ProjectFlowPropertyEntity
 */
public class QProjectFlowPropertyEntity extends EntityPathBase<ProjectFlowPropertyEntity> {

	private static final long serialVersionUID = 709052702L;

	private static final PathInits INITS = PathInits.DIRECT2;

	/**
	 * Default alias; as a root it uses INITS, so base and parentProjectFlow are both set.
	 */
	public static final QProjectFlowPropertyEntity projectFlowPropertyEntity = new QProjectFlowPropertyEntity(
			"projectFlowPropertyEntity");

	/**
	 * Must precede the inherited fields, which copy from it while fields initialize in textual
	 * order.
	 */
	public final QAbstractAuditEntity _super = new QAbstractAuditEntity(this);

	public final QBaseFlowPropertyEntity base;

	// inherited
	public final StringPath createdBy = _super.createdBy;

	// inherited
	public final DateTimePath<java.util.Date> createdDate = _super.createdDate;

	public final StringPath id = createString("id");

	// inherited
	public final StringPath lastModifiedBy = _super.lastModifiedBy;

	// inherited
	public final DateTimePath<java.util.Date> lastModifiedDate = _super.lastModifiedDate;

	public final QProjectFlowEntity parentProjectFlow;

	// inherited
	public final NumberPath<Long> version = _super.version;

	public QProjectFlowPropertyEntity(String variable) {
		this(ProjectFlowPropertyEntity.class, PathMetadataFactory.forVariable(variable), INITS);
	}

	/**
	 * Nested paths get PathInits.DEFAULT, leaving base and parentProjectFlow null.
	 */
	public QProjectFlowPropertyEntity(Path<? extends ProjectFlowPropertyEntity> path) {
		this(path.getType(), path.getMetadata(), path.getMetadata().isRoot() ? INITS
				: PathInits.DEFAULT);
	}

	public QProjectFlowPropertyEntity(PathMetadata<?> metadata) {
		this(metadata, metadata.isRoot() ? INITS : PathInits.DEFAULT);
	}

	public QProjectFlowPropertyEntity(PathMetadata<?> metadata, PathInits inits) {
		this(ProjectFlowPropertyEntity.class, metadata, inits);
	}

	/**
	 * base receives only its property path; parentProjectFlow also receives the remaining inits,
	 * fetched only once isInitialized has confirmed it.
	 */
	public QProjectFlowPropertyEntity(Class<? extends ProjectFlowPropertyEntity> type,
			PathMetadata<?> metadata, PathInits inits) {
		super(type, metadata, inits);
		this.base = inits.isInitialized("base") ? new QBaseFlowPropertyEntity(forProperty("base"))
				: null;
		// Trace from the root instance: parentProjectFlow gets one level, so
		// parentProjectFlow.parentProject exists, but that project is built with DEFAULT and its
		// registration is null.
		this.parentProjectFlow = inits.isInitialized("parentProjectFlow") ? new QProjectFlowEntity(
				forProperty("parentProjectFlow"), inits.get("parentProjectFlow")) : null;
	}

}
