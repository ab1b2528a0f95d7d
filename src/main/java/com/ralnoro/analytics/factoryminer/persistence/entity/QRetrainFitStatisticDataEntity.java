/*
 * Maps the retrain fit statistic entity to typed query paths: strings for id, stat and target,
 * doubles for the train, validate and test values, audit paths shared through _super, and an
 * entity path to the parent retrain. Every constructor ends in the three-argument one, and its
 * PathInits decide whether the parentRetrain path is built.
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
 * QRetrainFitStatisticDataEntity is a Querydsl query type for
 * RetrainFitStatisticDataEntity
 */
public class QRetrainFitStatisticDataEntity extends
		EntityPathBase<RetrainFitStatisticDataEntity> {

	private static final long serialVersionUID = 174896032L;

	/**
	 * Root instances use two levels of direct initialization, so parentRetrain is built and is
	 * handed the next level for its own paths.
	 */
	private static final PathInits INITS = PathInits.DIRECT2;

	public static final QRetrainFitStatisticDataEntity retrainFitStatisticDataEntity = new QRetrainFitStatisticDataEntity(
			"retrainFitStatisticDataEntity");

	/**
	 * Declared ahead of the inherited fields so that it is initialized first; the inherited fields
	 * below copy its paths and would be null if it moved after them.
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

	public final QRetrainDataEntity parentRetrain;

	public final StringPath stat = createString("stat");

	public final StringPath target = createString("target");

	public final NumberPath<Double> test = createNumber("test", Double.class);

	public final NumberPath<Double> train = createNumber("train", Double.class);

	public final NumberPath<Double> validate = createNumber("validate",
			Double.class);

	// inherited
	public final NumberPath<Long> version = _super.version;

	public QRetrainFitStatisticDataEntity(String variable) {
		this(RetrainFitStatisticDataEntity.class, PathMetadataFactory.forVariable(variable), INITS);
	}

	public QRetrainFitStatisticDataEntity(
			Path<? extends RetrainFitStatisticDataEntity> path) {
		// Only a root path gets INITS; a path nested under another entity gets DEFAULT, which
		// marks no property, so parentRetrain stays null.
		this(path.getType(), path.getMetadata(), path.getMetadata().isRoot() ? INITS
				: PathInits.DEFAULT);
	}

	public QRetrainFitStatisticDataEntity(PathMetadata<?> metadata) {
		this(metadata, metadata.isRoot() ? INITS : PathInits.DEFAULT);
	}

	public QRetrainFitStatisticDataEntity(PathMetadata<?> metadata,
			PathInits inits) {
		this(RetrainFitStatisticDataEntity.class, metadata, inits);
	}

	public QRetrainFitStatisticDataEntity(
			Class<? extends RetrainFitStatisticDataEntity> type,
			PathMetadata<?> metadata, PathInits inits) {
		super(type, metadata, inits);
		// The path is set after super because it depends on this instance's metadata; it is null
		// when the inits do not mark it.
		this.parentRetrain = inits.isInitialized("parentRetrain") ? new QRetrainDataEntity(
				forProperty("parentRetrain"), inits.get("parentRetrain"))
				: null;
	}

}
