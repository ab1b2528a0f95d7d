/*
 * Builds Querydsl query paths for MasterTemplatePropertyEntity. It covers string properties for
 * component, group and property names, audit fields copied from _super, and two references, base
 * and constraintEntity. A root path uses DIRECT2 and builds both references; a path from non-root
 * metadata uses DEFAULT and leaves them null.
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

public class QMasterTemplatePropertyEntity extends EntityPathBase<MasterTemplatePropertyEntity> {

    private static final long serialVersionUID = 1421320853L;

    /**
     * Needed by the static instance's constructor, so it has to be initialized before that
     * instance in textual order.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QMasterTemplatePropertyEntity masterTemplatePropertyEntity = new QMasterTemplatePropertyEntity(
            "masterTemplatePropertyEntity");

    /**
     * Must precede the inherited audit fields, which read their paths from it during instance
     * field initialization.
     */
    public final QAbstractAuditEntity _super = new QAbstractAuditEntity(this);

    public final QBaseFlowPropertyEntity base;

    public final StringPath componentDisplayName = createString("componentDisplayName");

    public final StringPath componentName = createString("componentName");

    public final QConstraintEntity constraintEntity;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    //inherited
    public final DateTimePath<java.util.Date> createdDate = _super.createdDate;

    public final StringPath groupDisplayName = createString("groupDisplayName");

    public final StringPath groupName = createString("groupName");

    public final StringPath id = createString("id");

    //inherited
    public final StringPath lastModifiedBy = _super.lastModifiedBy;

    //inherited
    public final DateTimePath<java.util.Date> lastModifiedDate = _super.lastModifiedDate;

    public final StringPath propertyDescription = createString("propertyDescription");

    public final StringPath propertyDisplayName = createString("propertyDisplayName");

    //inherited
    public final NumberPath<Long> version = _super.version;

    public QMasterTemplatePropertyEntity(String variable) {
        this(MasterTemplatePropertyEntity.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    @SuppressWarnings("all")
    public QMasterTemplatePropertyEntity(Path<? extends MasterTemplatePropertyEntity> path) {
        // A root path gets INITS; any other path gets DEFAULT.
        this((Class) path.getType(), (PathMetadata<?>) path.getMetadata(), path.getMetadata().isRoot() ? INITS
                : PathInits.DEFAULT);
    }

    public QMasterTemplatePropertyEntity(PathMetadata<?> metadata) {
        this(metadata, metadata.isRoot() ? INITS : PathInits.DEFAULT);
    }

    public QMasterTemplatePropertyEntity(PathMetadata<?> metadata, PathInits inits) {
        this(MasterTemplatePropertyEntity.class, metadata, inits);
    }

    public QMasterTemplatePropertyEntity(Class<? extends MasterTemplatePropertyEntity> type, PathMetadata<?> metadata,
            PathInits inits) {
        super(type, metadata, inits);
        // Both references use one-argument constructors, so this path's inits go no deeper. When
        // inits is DEFAULT both fields stay null, and navigating through them then throws a
        // NullPointerException.
        this.base = inits.isInitialized("base") ? new QBaseFlowPropertyEntity(forProperty("base")) : null;
        this.constraintEntity = inits.isInitialized("constraintEntity") ? new QConstraintEntity(
                forProperty("constraintEntity")) : null;
    }

}
