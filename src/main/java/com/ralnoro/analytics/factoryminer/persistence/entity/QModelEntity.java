/*
 * Builds Querydsl query paths for ModelEntity: audit fields from _super, a string-keyed map, two
 * lists, a set, and seven single references. The references are built in the last constructor when
 * PathInits allow. Five of them get narrowed inits, so depth from the static root is bounded even
 * though QJobEntity points back here. The other constructors only pick the type, the metadata and
 * the inits.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import com.mysema.query.types.Path;
import com.mysema.query.types.PathMetadata;
import com.mysema.query.types.PathMetadataFactory;
import com.mysema.query.types.path.DateTimePath;
import com.mysema.query.types.path.EntityPathBase;
import com.mysema.query.types.path.ListPath;
import com.mysema.query.types.path.MapPath;
import com.mysema.query.types.path.NumberPath;
import com.mysema.query.types.path.PathInits;
import com.mysema.query.types.path.SetPath;
import com.mysema.query.types.path.StringPath;

public class QModelEntity extends EntityPathBase<ModelEntity> {

    private static final long serialVersionUID = -644629L;

    /**
     * The static modelEntity instance below reads this in its constructor, so it must be declared
     * first.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QModelEntity modelEntity = new QModelEntity("modelEntity");

    /**
     * Must precede the inherited audit fields, which copy their paths from it.
     */
    public final QAbstractAuditEntity _super = new QAbstractAuditEntity(this);

    //inherited
    public final StringPath createdBy = _super.createdBy;

    //inherited
    public final DateTimePath<java.util.Date> createdDate = _super.createdDate;

    /**
     * Map keyed by String. Looking up a key yields a QReportFitStatisticDataEntity path for that
     * entry, and no PathInits is passed for the values.
     */
    public final MapPath<String, ReportFitStatisticDataEntity, QReportFitStatisticDataEntity> fitStatisticData =
            this.<String, ReportFitStatisticDataEntity, QReportFitStatisticDataEntity> createMap("fitStatisticData",
                    String.class, ReportFitStatisticDataEntity.class, QReportFitStatisticDataEntity.class);

    public final StringPath id = createString("id");

    public final QJobEntity jobEntity;

    //inherited
    public final StringPath lastModifiedBy = _super.lastModifiedBy;

    //inherited
    public final DateTimePath<java.util.Date> lastModifiedDate = _super.lastModifiedDate;

    public final QModelFlowEntity modelFlowEntity;

    /**
     * modelReportParameters and scoreInputsData are list paths and resultsDataCollection is a set
     * path; all three pass DIRECT2 for their element paths.
     */
    public final ListPath<ReportParameterEntity, QReportParameterEntity> modelReportParameters =
            this.<ReportParameterEntity, QReportParameterEntity> createList("modelReportParameters",
                    ReportParameterEntity.class, QReportParameterEntity.class, PathInits.DIRECT2);

    public final StringPath name = createString("name");

    public final QMiningAlgorithmEntity parentMiningAlgorithm;

    public final QProfileSegmentEntity parentProfileSegment;

    public final QProfileTargetEntity parentProfileTarget;

    public final QProjectEntity parentProject;

    public final QProjectFlowEntity parentProjectFlow;

    public final SetPath<ReportDataCollectionEntity, QReportDataCollectionEntity> resultsDataCollection = this
            .<ReportDataCollectionEntity, QReportDataCollectionEntity> createSet("resultsDataCollection",
                    ReportDataCollectionEntity.class, QReportDataCollectionEntity.class, PathInits.DIRECT2);

    public final ListPath<ReportScoreInputsDataEntity, QReportScoreInputsDataEntity> scoreInputsData =
            this.<ReportScoreInputsDataEntity, QReportScoreInputsDataEntity> createList("scoreInputsData",
                    ReportScoreInputsDataEntity.class, QReportScoreInputsDataEntity.class, PathInits.DIRECT2);

    public final QRunStatusEntity status;

    //inherited
    public final NumberPath<Long> version = _super.version;

    public QModelEntity(String variable) {
        this(ModelEntity.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    @SuppressWarnings("all")
    public QModelEntity(Path<? extends ModelEntity> path) {
        // Keeps the given path's type and metadata. Only root metadata gets DIRECT2; otherwise
        // every reference field stays null.
        this((Class) path.getType(), (PathMetadata<?>) path.getMetadata(), path.getMetadata().isRoot() ? INITS
                : PathInits.DEFAULT);
    }

    public QModelEntity(PathMetadata<?> metadata) {
        this(metadata, metadata.isRoot() ? INITS : PathInits.DEFAULT);
    }

    public QModelEntity(PathMetadata<?> metadata, PathInits inits) {
        this(ModelEntity.class, metadata, inits);
    }

    /**
     * Each reference is guarded by isInitialized, and inits.get runs only after that check.
     * Example from the static root: DIRECT2 passes a one-level inits to jobEntity, that QJobEntity
     * builds its modelEntity with DEFAULT, and in that innermost QModelEntity all seven references
     * are null.
     */
    public QModelEntity(Class<? extends ModelEntity> type, PathMetadata<?> metadata, PathInits inits) {
        super(type, metadata, inits);
        // jobEntity, modelFlowEntity, the two profile references, parentProject and
        // parentProjectFlow each receive inits.get for their name, which shrinks the depth per
        // hop.
        this.jobEntity = inits.isInitialized("jobEntity") ? new QJobEntity(forProperty("jobEntity"), inits
                .get("jobEntity")) : null;
        this.modelFlowEntity = inits.isInitialized("modelFlowEntity") ? new QModelFlowEntity(
                forProperty("modelFlowEntity"), inits.get("modelFlowEntity")) : null;
        // parentMiningAlgorithm and status use one-argument constructors, so no inits pass into
        // them.
        this.parentMiningAlgorithm = inits.isInitialized("parentMiningAlgorithm") ? new QMiningAlgorithmEntity(
                forProperty("parentMiningAlgorithm")) : null;
        this.parentProfileSegment = inits.isInitialized("parentProfileSegment") ? new QProfileSegmentEntity(
                forProperty("parentProfileSegment"), inits.get("parentProfileSegment")) : null;
        this.parentProfileTarget = inits.isInitialized("parentProfileTarget") ? new QProfileTargetEntity(
                forProperty("parentProfileTarget"), inits.get("parentProfileTarget")) : null;
        this.parentProject = inits.isInitialized("parentProject") ? new QProjectEntity(forProperty("parentProject"),
                inits.get("parentProject")) : null;
        this.parentProjectFlow = inits.isInitialized("parentProjectFlow") ? new QProjectFlowEntity(
                forProperty("parentProjectFlow"), inits.get("parentProjectFlow")) : null;
        this.status = inits.isInitialized("status") ? new QRunStatusEntity(forProperty("status")) : null;
    }

}
