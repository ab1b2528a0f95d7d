/*
 * Describes ReportDataCollectionEntity as typed Querydsl paths, linking a set of report rows to
 * its parent model. Rows are exposed as a SetPath, so queries reach them through any(), contains
 * or size rather than by index. Audit fields are shared through a QAbstractAuditEntity on the same
 * path, and parentModel is created only when the PathInits given to the constructor cover it.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import com.mysema.query.types.Path;
import com.mysema.query.types.PathMetadata;
import com.mysema.query.types.PathMetadataFactory;
import com.mysema.query.types.path.DateTimePath;
import com.mysema.query.types.path.EntityPathBase;
import com.mysema.query.types.path.NumberPath;
import com.mysema.query.types.path.PathInits;
import com.mysema.query.types.path.SetPath;
import com.mysema.query.types.path.StringPath;

/**
 * QReportDataCollectionEntity is a Querydsl query type for ReportDataCollectionEntity
 */
public class QReportDataCollectionEntity extends EntityPathBase<ReportDataCollectionEntity> {

	private static final long serialVersionUID = -1418795040L;

	/**
	 * Two-level initialization for root instances; nested ones use PathInits.DEFAULT instead.
	 */
	private static final PathInits INITS = PathInits.DIRECT2;

	/**
	 * Default alias; as a root it uses INITS, so parentModel is set.
	 */
	public static final QReportDataCollectionEntity reportDataCollectionEntity = new QReportDataCollectionEntity(
			"reportDataCollectionEntity");

	/**
	 * Must precede the inherited fields, which copy from it during field initialization.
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

	public final QModelEntity parentModel;

	/**
	 * Unlike a ListPath, a SetPath has no get(index); each element path from any() is a
	 * QReportDataRowEntity built with DIRECT2.
	 */
	public final SetPath<com.ralnoro.analytics.factoryminer.persistence.entity.ReportDataRowEntity, com.ralnoro.analytics.factoryminer.persistence.entity.QReportDataRowEntity> reportDataRowEntities = this
			.<com.ralnoro.analytics.factoryminer.persistence.entity.ReportDataRowEntity, com.ralnoro.analytics.factoryminer.persistence.entity.QReportDataRowEntity> createSet(
					"reportDataRowEntities",
					com.ralnoro.analytics.factoryminer.persistence.entity.ReportDataRowEntity.class,
					com.ralnoro.analytics.factoryminer.persistence.entity.QReportDataRowEntity.class,
					PathInits.DIRECT2);

	/**
	 * Integer path, distinct from the string id above.
	 */
	public final NumberPath<Integer> reportId = createNumber("reportId", Integer.class);

	// inherited
	public final NumberPath<Long> version = _super.version;

	public QReportDataCollectionEntity(String variable) {
		this(ReportDataCollectionEntity.class, PathMetadataFactory.forVariable(variable), INITS);
	}

	/**
	 * A nested path, such as one reached from a model, gets PathInits.DEFAULT and leaves
	 * parentModel null.
	 */
	public QReportDataCollectionEntity(Path<? extends ReportDataCollectionEntity> path) {
		this(path.getType(), path.getMetadata(), path.getMetadata().isRoot() ? INITS
				: PathInits.DEFAULT);
	}

	public QReportDataCollectionEntity(PathMetadata<?> metadata) {
		this(metadata, metadata.isRoot() ? INITS : PathInits.DEFAULT);
	}

	public QReportDataCollectionEntity(PathMetadata<?> metadata, PathInits inits) {
		this(ReportDataCollectionEntity.class, metadata, inits);
	}

	/**
	 * parentModel receives inits.get for its name, asked only after isInitialized is true, so from
	 * the root instance it is built with one level left for its own entity fields.
	 */
	public QReportDataCollectionEntity(Class<? extends ReportDataCollectionEntity> type,
			PathMetadata<?> metadata, PathInits inits) {
		super(type, metadata, inits);
		this.parentModel = inits.isInitialized("parentModel") ? new QModelEntity(
				forProperty("parentModel"), inits.get("parentModel")) : null;
	}

}
