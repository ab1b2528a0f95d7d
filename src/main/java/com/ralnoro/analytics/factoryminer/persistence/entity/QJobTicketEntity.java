/*
 * Builds Querydsl query paths for JobTicketEntity: audit fields from _super, a jobs list, and a
 * parentProject reference. The reference is built in the last constructor only when PathInits
 * allow it. A root path uses DIRECT2, and any other path uses DEFAULT, which leaves parentProject
 * null.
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

public class QJobTicketEntity extends EntityPathBase<JobTicketEntity> {

    private static final long serialVersionUID = -92321685L;

    /**
     * Static fields initialize in textual order, so this must come before the jobTicketEntity
     * instance that reads it.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QJobTicketEntity jobTicketEntity = new QJobTicketEntity("jobTicketEntity");

    /**
     * Must stay above the inherited fields, which are copied from it.
     */
    public final QAbstractAuditEntity _super = new QAbstractAuditEntity(this);

    public final StringPath canceled = createString("canceled");

    //inherited
    public final StringPath createdBy = _super.createdBy;

    //inherited
    public final DateTimePath<java.util.Date> createdDate = _super.createdDate;

    public final StringPath id = createString("id");

    /**
     * Elements are navigated as QJobEntity, whose jobTicketEntity field points back to this type.
     */
    public final ListPath<JobEntity, QJobEntity> jobs = this.<JobEntity, QJobEntity> createList("jobs",
            JobEntity.class, QJobEntity.class, PathInits.DIRECT2);

    //inherited
    public final StringPath lastModifiedBy = _super.lastModifiedBy;

    //inherited
    public final DateTimePath<java.util.Date> lastModifiedDate = _super.lastModifiedDate;

    public final QProjectEntity parentProject;

    //inherited
    public final NumberPath<Long> version = _super.version;

    public QJobTicketEntity(String variable) {
        this(JobTicketEntity.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    @SuppressWarnings("all")
    public QJobTicketEntity(Path<? extends JobTicketEntity> path) {
        // The raw Class cast lets a path typed to a subclass of JobTicketEntity be wrapped with
        // its own type kept.
        this((Class) path.getType(), (PathMetadata<?>) path.getMetadata(), path.getMetadata().isRoot() ? INITS
                : PathInits.DEFAULT);
    }

    public QJobTicketEntity(PathMetadata<?> metadata) {
        this(metadata, metadata.isRoot() ? INITS : PathInits.DEFAULT);
    }

    public QJobTicketEntity(PathMetadata<?> metadata, PathInits inits) {
        this(JobTicketEntity.class, metadata, inits);
    }

    public QJobTicketEntity(Class<? extends JobTicketEntity> type, PathMetadata<?> metadata, PathInits inits) {
        super(type, metadata, inits);
        // parentProject gets inits.get("parentProject"), which is only called once isInitialized
        // has returned true. From the static root this is DIRECT2 narrowed by one level.
        this.parentProject = inits.isInitialized("parentProject") ? new QProjectEntity(forProperty("parentProject"),
                inits.get("parentProject")) : null;
    }

}
