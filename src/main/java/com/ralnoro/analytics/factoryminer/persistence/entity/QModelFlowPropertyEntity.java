/*
 * Exposes ModelFlowPropertyEntity as Querydsl paths: id, the audit fields and version as simple
 * paths, plus base and parentModelFlow as reference paths that exist only when the constructor's
 * PathInits marks them. Root instances use the two-level setting, so a query can step from a
 * property to its parent flow and on to that flow's direct references. A non-root instance gets
 * whatever inits its creator supplies, or DEFAULT through the single-argument constructors, which
 * leaves both references null.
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

/**
 * QModelFlowPropertyEntity is a Querydsl query type for ModelFlowPropertyEntity
 */
public class QModelFlowPropertyEntity extends EntityPathBase<ModelFlowPropertyEntity> {

    /**
     * Identifies this class's serialized form; changing it stops previously serialized instances
     * of this path from deserializing.
     */
    private static final long serialVersionUID = 2051791086;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QModelFlowPropertyEntity modelFlowPropertyEntity = new QModelFlowPropertyEntity("modelFlowPropertyEntity");

    /**
     * Declared before the inherited fields because their initializers read it in declaration
     * order.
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
     * With root inits this path receives inits.get("parentModelFlow"), one level shallower, so the
     * flow's base, modelEntity and parentMiningAlgorithm are created but nothing below them is
     * initialized by this chain.
     */
    public final QModelFlowEntity parentModelFlow;

    //inherited
    public final NumberPath<Long> version = _super.version;

    public QModelFlowPropertyEntity(String variable) {
        this(ModelFlowPropertyEntity.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QModelFlowPropertyEntity(Path<? extends ModelFlowPropertyEntity> path) {
        // A path from elsewhere counts as a root only when its metadata says so; otherwise DEFAULT
        // applies and base and parentModelFlow stay null.
        this(path.getType(), path.getMetadata(), path.getMetadata().isRoot() ? INITS : PathInits.DEFAULT);
    }

    public QModelFlowPropertyEntity(PathMetadata<?> metadata) {
        this(metadata, metadata.isRoot() ? INITS : PathInits.DEFAULT);
    }

    public QModelFlowPropertyEntity(PathMetadata<?> metadata, PathInits inits) {
        this(ModelFlowPropertyEntity.class, metadata, inits);
    }

    public QModelFlowPropertyEntity(Class<? extends ModelFlowPropertyEntity> type, PathMetadata<?> metadata, PathInits inits) {
        super(type, metadata, inits);
        this.base = inits.isInitialized("base") ? new QBaseFlowPropertyEntity(forProperty("base")) : null;
        this.parentModelFlow = inits.isInitialized("parentModelFlow") ? new QModelFlowEntity(forProperty("parentModelFlow"), inits.get("parentModelFlow")) : null;
    }

}
