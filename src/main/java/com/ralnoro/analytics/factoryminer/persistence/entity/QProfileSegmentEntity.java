/*
 * Lays out ProfileSegmentEntity for Querydsl: many numeric and string columns for per-segment
 * statistics, two single references (the champion model and the parent profile), and four lists of
 * models, retrain data and two separate sets of segment data. Every constructor passes into the
 * three-argument one, which creates championModel and parentProfile only where the PathInits
 * allows and passes each one level fewer depth. The default root instance has two levels, so
 * profileSegmentEntity.parentProfile.parentProject exists, while a segment reached through another
 * path gets whatever inits its creator supplies.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import com.mysema.query.types.Path;
import com.mysema.query.types.PathMetadata;
import com.mysema.query.types.PathMetadataFactory;
import com.mysema.query.types.path.EntityPathBase;
import com.mysema.query.types.path.ListPath;
import com.mysema.query.types.path.NumberPath;
import com.mysema.query.types.path.PathInits;
import com.mysema.query.types.path.StringPath;

/**
 * QProfileSegmentEntity is a Querydsl query type for ProfileSegmentEntity
 */
public class QProfileSegmentEntity extends EntityPathBase<ProfileSegmentEntity> {

    private static final long serialVersionUID = 1248820014;

    /**
     * Two levels from a root: the two references are created, and each gets one-level inits for
     * its own references.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared default root whose variable name is the alias; self-joins or subqueries on segments
     * need a second instance with another variable name.
     */
    public static final QProfileSegmentEntity profileSegmentEntity = new QProfileSegmentEntity("profileSegmentEntity");

    /**
     * Supplies version; it must come before the inherited field that reads it.
     */
    public final QAbstractEntity _super = new QAbstractEntity(this);

    /**
     * This list and segmentData hold the same element type but map different properties, so a
     * query must name the list it means; both create element paths only when navigated.
     */
    public final ListPath<ProfileSegmentDataEntity, QProfileSegmentDataEntity> championHistoryFitStatistics = this.<ProfileSegmentDataEntity, QProfileSegmentDataEntity>createList("championHistoryFitStatistics", ProfileSegmentDataEntity.class, QProfileSegmentDataEntity.class, PathInits.DIRECT2);

    /**
     * A single reference distinct from the models list; it is null whenever the constructor's
     * inits do not mark it.
     */
    public final QModelEntity championModel;

    /**
     * championOverridden and excluded are string paths, so conditions on them compare text, not
     * booleans.
     */
    public final StringPath championOverridden = createString("championOverridden");

    public final NumberPath<Double> championStatisticValue = createNumber("championStatisticValue", Double.class);

    public final StringPath excluded = createString("excluded");

    public final StringPath id = createString("id");

    /**
     * Element paths for the models and retrainData lists are created on navigation with two-level
     * inits each.
     */
    public final ListPath<ModelEntity, QModelEntity> models = this.<ModelEntity, QModelEntity>createList("models", ModelEntity.class, QModelEntity.class, PathInits.DIRECT2);

    public final QProfileEntity parentProfile;

    public final ListPath<RetrainDataEntity, QRetrainDataEntity> retrainData = this.<RetrainDataEntity, QRetrainDataEntity>createList("retrainData", RetrainDataEntity.class, QRetrainDataEntity.class, PathInits.DIRECT2);

    public final ListPath<ProfileSegmentDataEntity, QProfileSegmentDataEntity> segmentData = this.<ProfileSegmentDataEntity, QProfileSegmentDataEntity>createList("segmentData", ProfileSegmentDataEntity.class, QProfileSegmentDataEntity.class, PathInits.DIRECT2);

    /**
     * segmentId and statusCode are Integer paths, while the observation and missing counts below
     * are Long paths and the means and event rates are Double paths.
     */
    public final NumberPath<Integer> segmentId = createNumber("segmentId", Integer.class);

    public final NumberPath<Integer> statusCode = createNumber("statusCode", Integer.class);

    public final StringPath targetName = createString("targetName");

    /**
     * The train, test and validate groups each pair Double paths for mean and event rate with Long
     * paths for observations and missing counts.
     */
    public final NumberPath<Double> testEventRate = createNumber("testEventRate", Double.class);

    public final NumberPath<Double> testMean = createNumber("testMean", Double.class);

    public final NumberPath<Long> testMissing = createNumber("testMissing", Long.class);

    public final NumberPath<Long> testObs = createNumber("testObs", Long.class);

    public final NumberPath<Long> totalMissing = createNumber("totalMissing", Long.class);

    public final NumberPath<Double> trainEventRate = createNumber("trainEventRate", Double.class);

    public final NumberPath<Double> trainMean = createNumber("trainMean", Double.class);

    public final NumberPath<Long> trainMissing = createNumber("trainMissing", Long.class);

    public final NumberPath<Long> trainObs = createNumber("trainObs", Long.class);

    public final NumberPath<Double> validateEventRate = createNumber("validateEventRate", Double.class);

    public final NumberPath<Double> validateMean = createNumber("validateMean", Double.class);

    public final NumberPath<Long> validateMissing = createNumber("validateMissing", Long.class);

    public final NumberPath<Long> validateObs = createNumber("validateObs", Long.class);

    //inherited
    public final NumberPath<Long> version = _super.version;

    public QProfileSegmentEntity(String variable) {
        this(ProfileSegmentEntity.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QProfileSegmentEntity(Path<? extends ProfileSegmentEntity> path) {
        // A root path gets two-level inits and any other path gets DEFAULT, which leaves both
        // references null.
        this(path.getType(), path.getMetadata(), path.getMetadata().isRoot() ? INITS : PathInits.DEFAULT);
    }

    public QProfileSegmentEntity(PathMetadata<?> metadata) {
        this(metadata, metadata.isRoot() ? INITS : PathInits.DEFAULT);
    }

    public QProfileSegmentEntity(PathMetadata<?> metadata, PathInits inits) {
        this(ProfileSegmentEntity.class, metadata, inits);
    }

    public QProfileSegmentEntity(Class<? extends ProfileSegmentEntity> type, PathMetadata<?> metadata, PathInits inits) {
        // Field initializers, including every list and column path, run after this super call and
        // before the two assignments below.
        super(type, metadata, inits);
        this.championModel = inits.isInitialized("championModel") ? new QModelEntity(forProperty("championModel"), inits.get("championModel")) : null;
        // With root inits parentProfile gets one level, so its parentProject is created with
        // DEFAULT; through a one-level chain parentProject itself is null.
        this.parentProfile = inits.isInitialized("parentProfile") ? new QProfileEntity(forProperty("parentProfile"), inits.get("parentProfile")) : null;
    }

}
