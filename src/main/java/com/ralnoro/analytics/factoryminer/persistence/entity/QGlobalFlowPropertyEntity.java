/*
 * Builds Querydsl query paths for GlobalFlowPropertyEntity, with a static root instance and audit
 * fields copied from the _super path. The base and parentGlobalFlow references are built in the
 * last constructor when the PathInits allow. The rest of the constructors only choose the type,
 * the metadata and those inits.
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

public class QGlobalFlowPropertyEntity extends EntityPathBase<GlobalFlowPropertyEntity> {

    private static final long serialVersionUID = -853598006L;

    /**
     * Declared before the static instance so that it is already set when that instance's
     * constructor reads it.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QGlobalFlowPropertyEntity globalFlowPropertyEntity = new QGlobalFlowPropertyEntity(
            "globalFlowPropertyEntity");

    /**
     * Must stay above the inherited fields, which copy their paths out of _super during field
     * initialization.
     */
    public final QAbstractAuditEntity _super = new QAbstractAuditEntity(this);

    public final QBaseFlowPropertyEntity base;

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
     * Links back to QGlobalFlowEntity, whose properties list leads here, so the depth set by
     * PathInits is what keeps the two from nesting without end.
     */
    public final QGlobalFlowEntity parentGlobalFlow;

    //inherited
    public final NumberPath<Long> version = _super.version;

    public QGlobalFlowPropertyEntity(String variable) {
        this(GlobalFlowPropertyEntity.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    @SuppressWarnings("all")
    public QGlobalFlowPropertyEntity(Path<? extends GlobalFlowPropertyEntity> path) {
        // A path with root metadata gets DIRECT2; any other path gets DEFAULT, and both references
        // stay null.
        this((Class) path.getType(), (PathMetadata<?>) path.getMetadata(), path.getMetadata().isRoot() ? INITS
                : PathInits.DEFAULT);
    }

    public QGlobalFlowPropertyEntity(PathMetadata<?> metadata) {
        this(metadata, metadata.isRoot() ? INITS : PathInits.DEFAULT);
    }

    public QGlobalFlowPropertyEntity(PathMetadata<?> metadata, PathInits inits) {
        this(GlobalFlowPropertyEntity.class, metadata, inits);
    }

    public QGlobalFlowPropertyEntity(Class<? extends GlobalFlowPropertyEntity> type, PathMetadata<?> metadata,
            PathInits inits) {
        super(type, metadata, inits);
        this.base = inits.isInitialized("base") ? new QBaseFlowPropertyEntity(forProperty("base")) : null;
        // Calls QGlobalFlowEntity's two-argument constructor with inits.get, so a root path's
        // DIRECT2 reaches one level into that entity's references. inits.get is reached only after
        // isInitialized has returned true.
        this.parentGlobalFlow = inits.isInitialized("parentGlobalFlow") ? new QGlobalFlowEntity(
                forProperty("parentGlobalFlow"), inits.get("parentGlobalFlow")) : null;
    }

}
