/*
 * Turns ProfileEntity into Querydsl paths: simple paths for id, profileType and the audit columns,
 * one reference to the parent project, and three lists of child metadata, segments and targets.
 * The constructors decide through PathInits how deep references are created. A root variable gets
 * two levels, and anything reached below another path gets DEFAULT unless inits are passed
 * explicitly. QProfileSegmentEntity, QProfileMetadataEntity and QProfileTargetEntity each build
 * this class for their parentProfile with one level fewer, so the depth shrinks as navigation goes
 * up the hierarchy.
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
 * QProfileEntity is a Querydsl query type for ProfileEntity
 */
public class QProfileEntity extends EntityPathBase<ProfileEntity> {

    private static final long serialVersionUID = 38368427;

    /**
     * Two-level initialization, so profileEntity.parentProject exists and gets one-level inits for
     * its own references.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QProfileEntity profileEntity = new QProfileEntity("profileEntity");

    /**
     * Supplies the audit columns and version; it must be declared before the fields that read it.
     */
    public final QAbstractAuditEntity _super = new QAbstractAuditEntity(this);

    //inherited
    public final StringPath createdBy = _super.createdBy;

    //inherited
    public final DateTimePath<java.util.Date> createdDate = _super.createdDate;

    public final StringPath id = createString("id");

    //inherited
    public final StringPath lastModifiedBy = _super.lastModifiedBy;

    //inherited
    public final DateTimePath<java.util.Date> lastModifiedDate = _super.lastModifiedDate;

    /**
     * Null when built with DEFAULT inits, as happens for segment.parentProfile when the segment
     * path was itself built with one-level inits.
     */
    public final QProjectEntity parentProject;

    /**
     * Each of the three list paths builds element paths only on navigation, with two-level inits
     * for each element, so queries like profileSegments.any() can reach a segment's references.
     */
    public final ListPath<ProfileMetadataEntity, QProfileMetadataEntity> profileMetadata = this.<ProfileMetadataEntity, QProfileMetadataEntity>createList("profileMetadata", ProfileMetadataEntity.class, QProfileMetadataEntity.class, PathInits.DIRECT2);

    public final ListPath<ProfileSegmentEntity, QProfileSegmentEntity> profileSegments = this.<ProfileSegmentEntity, QProfileSegmentEntity>createList("profileSegments", ProfileSegmentEntity.class, QProfileSegmentEntity.class, PathInits.DIRECT2);

    public final ListPath<ProfileTargetEntity, QProfileTargetEntity> profileTargets = this.<ProfileTargetEntity, QProfileTargetEntity>createList("profileTargets", ProfileTargetEntity.class, QProfileTargetEntity.class, PathInits.DIRECT2);

    /**
     * A string path, so filters on it compare text rather than an enumerated type.
     */
    public final StringPath profileType = createString("profileType");

    //inherited
    public final NumberPath<Long> version = _super.version;

    public QProfileEntity(String variable) {
        this(ProfileEntity.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QProfileEntity(Path<? extends ProfileEntity> path) {
        this(path.getType(), path.getMetadata(), path.getMetadata().isRoot() ? INITS : PathInits.DEFAULT);
    }

    public QProfileEntity(PathMetadata<?> metadata) {
        // Example: metadata from PathMetadataFactory.forVariable("p") is a root and gets two-level
        // inits, while metadata from forProperty on another path is not and gets DEFAULT.
        this(metadata, metadata.isRoot() ? INITS : PathInits.DEFAULT);
    }

    public QProfileEntity(PathMetadata<?> metadata, PathInits inits) {
        this(ProfileEntity.class, metadata, inits);
    }

    public QProfileEntity(Class<? extends ProfileEntity> type, PathMetadata<?> metadata, PathInits inits) {
        super(type, metadata, inits);
        // inits.get("parentProject") yields the inits one level below this path's own, or none
        // when this path was built with DEFAULT.
        this.parentProject = inits.isInitialized("parentProject") ? new QProjectEntity(forProperty("parentProject"), inits.get("parentProject")) : null;
    }

}
