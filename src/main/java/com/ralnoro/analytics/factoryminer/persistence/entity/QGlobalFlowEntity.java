/*
 * Builds Querydsl query paths for GlobalFlowEntity. Each public field stands for one property, and
 * the static instance serves as the default root variable. The audit properties are copied from
 * the _super path. The base and parentMiningAlgorithm references are built in the last constructor
 * only when the PathInits allow it, so they may be null.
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

public class QGlobalFlowEntity extends EntityPathBase<GlobalFlowEntity> {

    private static final long serialVersionUID = -342254443L;

    /**
     * Must stay above the static instance. Static fields initialize in textual order, and the
     * instance's constructor reads INITS. DIRECT2 lets a root path build its reference paths and
     * one level of theirs.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QGlobalFlowEntity globalFlowEntity = new QGlobalFlowEntity("globalFlowEntity");

    /**
     * Must precede the inherited fields, because instance fields initialize in textual order and
     * those fields read their paths from _super.
     */
    public final QAbstractAuditEntity _super = new QAbstractAuditEntity(this);

    public final QBaseFlowEntity base;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    //inherited
    public final DateTimePath<java.util.Date> createdDate = _super.createdDate;

    public final StringPath favorite = createString("favorite");

    public final StringPath hidden = createString("hidden");

    public final StringPath id = createString("id");

    //inherited
    public final StringPath lastModifiedBy = _super.lastModifiedBy;

    //inherited
    public final DateTimePath<java.util.Date> lastModifiedDate = _super.lastModifiedDate;

    public final QMiningAlgorithmEntity parentMiningAlgorithm;

    /**
     * Each element is navigated as a QGlobalFlowPropertyEntity, whose parentGlobalFlow field
     * points back to this type.
     */
    public final ListPath<GlobalFlowPropertyEntity, QGlobalFlowPropertyEntity> properties = this
            .<GlobalFlowPropertyEntity, QGlobalFlowPropertyEntity> createList("properties",
                    GlobalFlowPropertyEntity.class, QGlobalFlowPropertyEntity.class, PathInits.DIRECT2);

    public final StringPath sasOnly = createString("sasOnly");

    //inherited
    public final NumberPath<Long> version = _super.version;

    public QGlobalFlowEntity(String variable) {
        this(GlobalFlowEntity.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    @SuppressWarnings("all")
    public QGlobalFlowEntity(Path<? extends GlobalFlowEntity> path) {
        // Reuses the given path's type and metadata, so the result addresses the same expression.
        // A root path gets INITS; any other path gets DEFAULT, which leaves base and
        // parentMiningAlgorithm null.
        this((Class) path.getType(), (PathMetadata<?>) path.getMetadata(), path.getMetadata().isRoot() ? INITS
                : PathInits.DEFAULT);
    }

    public QGlobalFlowEntity(PathMetadata<?> metadata) {
        this(metadata, metadata.isRoot() ? INITS : PathInits.DEFAULT);
    }

    public QGlobalFlowEntity(PathMetadata<?> metadata, PathInits inits) {
        this(GlobalFlowEntity.class, metadata, inits);
    }

    public QGlobalFlowEntity(Class<? extends GlobalFlowEntity> type, PathMetadata<?> metadata, PathInits inits) {
        super(type, metadata, inits);
        // Every other constructor ends here. Both references use one-argument constructors, so
        // this path's inits are not passed into them.
        this.base = inits.isInitialized("base") ? new QBaseFlowEntity(forProperty("base")) : null;
        this.parentMiningAlgorithm = inits.isInitialized("parentMiningAlgorithm") ? new QMiningAlgorithmEntity(
                forProperty("parentMiningAlgorithm")) : null;
    }

}
