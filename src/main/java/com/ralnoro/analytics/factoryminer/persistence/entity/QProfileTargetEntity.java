/*
 * Exposes ProfileTargetEntity as Querydsl paths: target-level statistics as Double, Long and
 * Integer paths, descriptive strings, lists of models and retrain data, and two single references
 * to the champion model and the parent profile. The three-argument constructor creates each
 * reference only when the PathInits marks it and passes the depth down one level, so a root target
 * reaches parentProfile.parentProject but no further along that chain. The non-root constructors
 * select DEFAULT, which leaves both references null unless inits are given explicitly.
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
 * QProfileTargetEntity is a Querydsl query type for ProfileTargetEntity
 */
public class QProfileTargetEntity extends EntityPathBase<ProfileTargetEntity> {

    private static final long serialVersionUID = 1076751260;

    /**
     * Two-level setting for root instances, so both references and their direct references exist.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QProfileTargetEntity profileTargetEntity = new QProfileTargetEntity("profileTargetEntity");

    /**
     * Supplies version and must stay above the field that reads it.
     */
    public final QAbstractEntity _super = new QAbstractEntity(this);

    /**
     * Null unless the constructor's inits mark championModel; it is separate from the models list.
     */
    public final QModelEntity championModel;

    /**
     * championOverridden and excluded are string paths, so filters compare text.
     */
    public final StringPath championOverridden = createString("championOverridden");

    public final StringPath championStatisticName = createString("championStatisticName");

    public final NumberPath<Double> championStatisticValue = createNumber("championStatisticValue", Double.class);

    public final StringPath excluded = createString("excluded");

    public final StringPath id = createString("id");

    /**
     * Both list paths create element paths on navigation with two-level inits for each element.
     */
    public final ListPath<ModelEntity, QModelEntity> models = this.<ModelEntity, QModelEntity>createList("models", ModelEntity.class, QModelEntity.class, PathInits.DIRECT2);

    public final StringPath name = createString("name");

    /**
     * A Long path, while statusCode is an Integer path and the means and event rates are Double
     * paths.
     */
    public final NumberPath<Long> numberOfLevels = createNumber("numberOfLevels", Long.class);

    /**
     * Points to the owning profile; from a root instance it is built with one-level inits.
     */
    public final QProfileEntity parentProfile;

    public final ListPath<RetrainDataEntity, QRetrainDataEntity> retrainData = this.<RetrainDataEntity, QRetrainDataEntity>createList("retrainData", RetrainDataEntity.class, QRetrainDataEntity.class, PathInits.DIRECT2);

    public final NumberPath<Integer> statusCode = createNumber("statusCode", Integer.class);

    public final NumberPath<Double> trainingEventRate = createNumber("trainingEventRate", Double.class);

    public final NumberPath<Double> trainingMean = createNumber("trainingMean", Double.class);

    public final StringPath type = createString("type");

    public final NumberPath<Double> validationEventRate = createNumber("validationEventRate", Double.class);

    public final NumberPath<Double> validationMean = createNumber("validationMean", Double.class);

    //inherited
    public final NumberPath<Long> version = _super.version;

    public QProfileTargetEntity(String variable) {
        this(ProfileTargetEntity.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QProfileTargetEntity(Path<? extends ProfileTargetEntity> path) {
        this(path.getType(), path.getMetadata(), path.getMetadata().isRoot() ? INITS : PathInits.DEFAULT);
    }

    public QProfileTargetEntity(PathMetadata<?> metadata) {
        // Root metadata gets two levels and any other metadata gets DEFAULT.
        this(metadata, metadata.isRoot() ? INITS : PathInits.DEFAULT);
    }

    public QProfileTargetEntity(PathMetadata<?> metadata, PathInits inits) {
        this(ProfileTargetEntity.class, metadata, inits);
    }

    public QProfileTargetEntity(Class<? extends ProfileTargetEntity> type, PathMetadata<?> metadata, PathInits inits) {
        super(type, metadata, inits);
        this.championModel = inits.isInitialized("championModel") ? new QModelEntity(forProperty("championModel"), inits.get("championModel")) : null;
        // Trace from profileTargetEntity: DIRECT2 becomes DIRECT for parentProfile, which creates
        // parentProject with DEFAULT, so parentProfile.parentProject exists but its own references
        // are not initialized.
        this.parentProfile = inits.isInitialized("parentProfile") ? new QProfileEntity(forProperty("parentProfile"), inits.get("parentProfile")) : null;
    }

}
