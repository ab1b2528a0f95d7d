/*
 * Builds Querydsl query paths for JobEntity, with audit fields copied from _super and a static
 * root instance named jobEntity. Its three references, to a job ticket, a model and a project, are
 * built in the last constructor. Each gets the narrowed inits for its name, which bounds how deep
 * the nested paths go.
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

public class QJobEntity extends EntityPathBase<JobEntity> {

    private static final long serialVersionUID = 946757439L;

    /**
     * Must be declared above the static instance, which reads it during static initialization.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QJobEntity jobEntity = new QJobEntity("jobEntity");

    /**
     * Kept above the inherited fields, which copy their paths from it during field initialization.
     */
    public final QAbstractAuditEntity _super = new QAbstractAuditEntity(this);

    public final NumberPath<Integer> cleanupAttempts = createNumber("cleanupAttempts", Integer.class);

    //inherited
    public final StringPath createdBy = _super.createdBy;

    //inherited
    public final DateTimePath<java.util.Date> createdDate = _super.createdDate;

    /**
     * Held as a string path, so query conditions compare it with string values.
     */
    public final StringPath hasEverBeenRun = createString("hasEverBeenRun");

    public final StringPath id = createString("id");

    public final StringPath jesJobId = createString("jesJobId");

    public final QJobTicketEntity jobTicketEntity;

    //inherited
    public final StringPath lastModifiedBy = _super.lastModifiedBy;

    //inherited
    public final DateTimePath<java.util.Date> lastModifiedDate = _super.lastModifiedDate;

    public final QModelEntity modelEntity;

    public final QProjectEntity parentProject;

    public final StringPath sessionKey = createString("sessionKey");

    public final NumberPath<Integer> statusCode = createNumber("statusCode", Integer.class);

    //inherited
    public final NumberPath<Long> version = _super.version;

    public QJobEntity(String variable) {
        this(JobEntity.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    @SuppressWarnings("all")
    public QJobEntity(Path<? extends JobEntity> path) {
        // Keeps the given path's type and metadata. The references are built only when that
        // metadata is a root.
        this((Class) path.getType(), (PathMetadata<?>) path.getMetadata(), path.getMetadata().isRoot() ? INITS
                : PathInits.DEFAULT);
    }

    public QJobEntity(PathMetadata<?> metadata) {
        this(metadata, metadata.isRoot() ? INITS : PathInits.DEFAULT);
    }

    public QJobEntity(PathMetadata<?> metadata, PathInits inits) {
        this(JobEntity.class, metadata, inits);
    }

    public QJobEntity(Class<? extends JobEntity> type, PathMetadata<?> metadata, PathInits inits) {
        super(type, metadata, inits);
        // Each reference receives inits.get for its own name, so DIRECT2 shrinks by one level per
        // hop. QModelEntity also points back here, and without that narrowing the two constructors
        // would call each other until the stack overflowed.
        this.jobTicketEntity = inits.isInitialized("jobTicketEntity") ? new QJobTicketEntity(
                forProperty("jobTicketEntity"), inits.get("jobTicketEntity")) : null;
        this.modelEntity = inits.isInitialized("modelEntity") ? new QModelEntity(forProperty("modelEntity"), inits
                .get("modelEntity")) : null;
        this.parentProject = inits.isInitialized("parentProject") ? new QProjectEntity(forProperty("parentProject"),
                inits.get("parentProject")) : null;
    }

}
