/*
 * Models ProfileSegmentDataEntity as Querydsl paths: id, column number, a text value, a numeric
 * value, a numeric marker held as text, inherited version, and a reference to the owning segment.
 * QProfileSegmentEntity uses this type for two of its lists. The single reference is created only
 * when the constructor's PathInits marks it, and it receives one level less depth than this path.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import com.mysema.query.types.Path;
import com.mysema.query.types.PathMetadata;
import com.mysema.query.types.PathMetadataFactory;
import com.mysema.query.types.path.EntityPathBase;
import com.mysema.query.types.path.NumberPath;
import com.mysema.query.types.path.PathInits;
import com.mysema.query.types.path.StringPath;

/**
 * QProfileSegmentDataEntity is a Querydsl query type for ProfileSegmentDataEntity
 */
public class QProfileSegmentDataEntity extends EntityPathBase<ProfileSegmentDataEntity> {

    private static final long serialVersionUID = -818621960;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QProfileSegmentDataEntity profileSegmentDataEntity = new QProfileSegmentDataEntity("profileSegmentDataEntity");

    /**
     * Supplies version and must be declared before the field that copies it.
     */
    public final QAbstractEntity _super = new QAbstractEntity(this);

    /**
     * charVal is a string path while numVal is a Double path, so a filter has to pick the path
     * whose type matches the comparison.
     */
    public final StringPath charVal = createString("charVal");

    public final NumberPath<Integer> columnNumber = createNumber("columnNumber", Integer.class);

    public final StringPath id = createString("id");

    /**
     * Despite the name this is a string path, so comparisons on it are textual.
     */
    public final StringPath numeric = createString("numeric");

    public final NumberPath<Double> numVal = createNumber("numVal", Double.class);

    /**
     * From the root instance this is built with one-level inits, so its championModel and
     * parentProfile exist but parentProfile.parentProject is null.
     */
    public final QProfileSegmentEntity parentProfileSegment;

    //inherited
    public final NumberPath<Long> version = _super.version;

    public QProfileSegmentDataEntity(String variable) {
        this(ProfileSegmentDataEntity.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QProfileSegmentDataEntity(Path<? extends ProfileSegmentDataEntity> path) {
        this(path.getType(), path.getMetadata(), path.getMetadata().isRoot() ? INITS : PathInits.DEFAULT);
    }

    public QProfileSegmentDataEntity(PathMetadata<?> metadata) {
        // Root metadata selects two-level inits and any other metadata selects DEFAULT.
        this(metadata, metadata.isRoot() ? INITS : PathInits.DEFAULT);
    }

    public QProfileSegmentDataEntity(PathMetadata<?> metadata, PathInits inits) {
        this(ProfileSegmentDataEntity.class, metadata, inits);
    }

    public QProfileSegmentDataEntity(Class<? extends ProfileSegmentDataEntity> type, PathMetadata<?> metadata, PathInits inits) {
        super(type, metadata, inits);
        // Trace from profileSegmentDataEntity: root DIRECT2 becomes DIRECT for the segment, which
        // builds parentProfile with DEFAULT, and QProfileEntity then leaves parentProject null.
        this.parentProfileSegment = inits.isInitialized("parentProfileSegment") ? new QProfileSegmentEntity(forProperty("parentProfileSegment"), inits.get("parentProfileSegment")) : null;
    }

}
