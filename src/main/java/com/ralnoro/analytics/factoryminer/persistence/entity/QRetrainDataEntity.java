/*
 * Gives typed Querydsl paths for querying RetrainDataEntity: a modelsLastRunDate date-time path,
 * an ordered list of retrain fit statistics, audit paths from a QAbstractAuditEntity view, and
 * four entity-valued references: datasource, model, parentProfileSegment and parentProfileTarget.
 * Constructors chain to the three-argument one, which builds each reference only when the
 * PathInits name it. A root variable uses DIRECT2, so all four reference paths are created there,
 * and a nested path gets DEFAULT, which leaves all four null.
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
 * QRetrainDataEntity is a Querydsl query type for RetrainDataEntity
 */
public class QRetrainDataEntity extends EntityPathBase<RetrainDataEntity> {

    private static final long serialVersionUID = -473765887L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QRetrainDataEntity retrainDataEntity = new QRetrainDataEntity("retrainDataEntity");

    /**
     * Bound to this path so the audit copies belong to this alias. It must be declared before
     * those copies.
     */
    public final QAbstractAuditEntity _super = new QAbstractAuditEntity(this);

    public final StringPath createdBy = _super.createdBy;

    //inherited
    public final DateTimePath<java.util.Date> createdDate = _super.createdDate;

    public final QDatasourceEntity datasource;

    public final StringPath id = createString("id");

    public final StringPath lastModifiedBy = _super.lastModifiedBy;

    //inherited
    public final DateTimePath<java.util.Date> lastModifiedDate = _super.lastModifiedDate;

    public final QModelEntity model;

    /**
     * A date-time path, so comparisons such as before and after work on the stored timestamp.
     */
    public final DateTimePath<java.util.Date> modelsLastRunDate = createDateTime("modelsLastRunDate", java.util.Date.class);

    public final QProfileSegmentEntity parentProfileSegment;

    public final QProfileTargetEntity parentProfileTarget;

    /**
     * An ordered list path; its element query types get DIRECT2, and indexed access such as
     * stats.get(0) is available.
     */
    public final ListPath<RetrainFitStatisticDataEntity, QRetrainFitStatisticDataEntity> stats = this.<RetrainFitStatisticDataEntity, QRetrainFitStatisticDataEntity>createList("stats", RetrainFitStatisticDataEntity.class, QRetrainFitStatisticDataEntity.class, PathInits.DIRECT2);

    //inherited
    public final NumberPath<Long> version = _super.version;

    public QRetrainDataEntity(String variable) {
        this(RetrainDataEntity.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    @SuppressWarnings({"all", "serial"})
    public QRetrainDataEntity(Path<? extends RetrainDataEntity> path) {
        // Root metadata gets DIRECT2 and non-root gets DEFAULT, which decides whether any of the
        // four reference paths below are built.
        this((Class) path.getType(), path.getMetadata(), path.getMetadata().isRoot() ? INITS : PathInits.DEFAULT);
    }

    public QRetrainDataEntity(PathMetadata<?> metadata) {
        this(metadata, metadata.isRoot() ? INITS : PathInits.DEFAULT);
    }

    public QRetrainDataEntity(PathMetadata<?> metadata, PathInits inits) {
        this(RetrainDataEntity.class, metadata, inits);
    }

    public QRetrainDataEntity(Class<? extends RetrainDataEntity> type, PathMetadata<?> metadata, PathInits inits) {
        super(type, metadata, inits);
        // Unlike the other three references, this path is built from forProperty alone and no
        // nested inits are passed, so how far it expands is left to QDatasourceEntity's
        // single-argument constructor.
        this.datasource = inits.isInitialized("datasource") ? new QDatasourceEntity(forProperty("datasource")) : null;
        // Gets only the nested inits for model, so each further level of the model path is
        // shallower.
        this.model = inits.isInitialized("model") ? new QModelEntity(forProperty("model"), inits.get("model")) : null;
        // Built only when the inits name this property; otherwise it is null, and a segment filter
        // then needs an explicit join alias.
        this.parentProfileSegment = inits.isInitialized("parentProfileSegment") ? new QProfileSegmentEntity(forProperty("parentProfileSegment"), inits.get("parentProfileSegment")) : null;
        // Same rule as the segment reference: built from the nested inits when they are named, and
        // null under DEFAULT.
        this.parentProfileTarget = inits.isInitialized("parentProfileTarget") ? new QProfileTargetEntity(forProperty("parentProfileTarget"), inits.get("parentProfileTarget")) : null;
    }

}
