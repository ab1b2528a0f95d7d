/*
 * Describes ModelFlowEntity as a tree of Querydsl paths, so queries can name its columns, its
 * three single-valued references and its property list in type-checked expressions. Every
 * constructor passes into the three-argument one. That constructor hands the chosen PathInits to
 * EntityPathBase, then creates base, modelEntity and parentMiningAlgorithm only where those inits
 * mark them initialized, leaving the rest null. The audit columns and version are copied from the
 * shared _super path rather than created here, so they resolve against this path's own metadata.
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
 * QModelFlowEntity is a Querydsl query type for ModelFlowEntity
 */
public class QModelFlowEntity extends EntityPathBase<ModelFlowEntity> {

    private static final long serialVersionUID = -1140672327;

    /**
     * Root instances use the two-level setting, so references such as modelFlowEntity.modelEntity
     * exist and carry inits one level shallower for their own references.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root instance whose variable name is the query alias; a query that needs this entity
     * twice must build a second instance with a different variable name.
     */
    public static final QModelFlowEntity modelFlowEntity = new QModelFlowEntity("modelFlowEntity");

    /**
     * Must stay above the inherited fields: Java runs field initializers in declaration order, and
     * a _super still null when they read it would throw NullPointerException.
     */
    public final QAbstractAuditEntity _super = new QAbstractAuditEntity(this);

    /**
     * Null unless the constructor's inits mark base as initialized; code navigating through it
     * must use a path built with enough depth.
     */
    public final QBaseFlowEntity base;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    //inherited
    public final DateTimePath<java.util.Date> createdDate = _super.createdDate;

    public final StringPath id = createString("id");

    //inherited
    public final StringPath lastModifiedBy = _super.lastModifiedBy;

    //inherited
    public final DateTimePath<java.util.Date> lastModifiedDate = _super.lastModifiedDate;

    public final QModelEntity modelEntity;

    public final QMiningAlgorithmEntity parentMiningAlgorithm;

    /**
     * Element paths are built when the list is navigated, for example through any() or get(index),
     * using QModelFlowPropertyEntity and the two-level inits.
     */
    public final ListPath<ModelFlowPropertyEntity, QModelFlowPropertyEntity> properties = this.<ModelFlowPropertyEntity, QModelFlowPropertyEntity>createList("properties", ModelFlowPropertyEntity.class, QModelFlowPropertyEntity.class, PathInits.DIRECT2);

    //inherited
    public final NumberPath<Long> version = _super.version;

    public QModelFlowEntity(String variable) {
        this(ModelFlowEntity.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QModelFlowEntity(Path<? extends ModelFlowEntity> path) {
        // Keeping path.getType() preserves a subclass type, and only a root path gets the
        // two-level inits; a path below another gets DEFAULT, which initializes no references.
        this(path.getType(), path.getMetadata(), path.getMetadata().isRoot() ? INITS : PathInits.DEFAULT);
    }

    public QModelFlowEntity(PathMetadata<?> metadata) {
        this(metadata, metadata.isRoot() ? INITS : PathInits.DEFAULT);
    }

    public QModelFlowEntity(PathMetadata<?> metadata, PathInits inits) {
        this(ModelFlowEntity.class, metadata, inits);
    }

    public QModelFlowEntity(Class<? extends ModelFlowEntity> type, PathMetadata<?> metadata, PathInits inits) {
        super(type, metadata, inits);
        this.base = inits.isInitialized("base") ? new QBaseFlowEntity(forProperty("base")) : null;
        // Only modelEntity receives inits.get("modelEntity"), so it can initialize its own
        // references one level further; base and parentMiningAlgorithm are built from the property
        // metadata alone.
        this.modelEntity = inits.isInitialized("modelEntity") ? new QModelEntity(forProperty("modelEntity"), inits.get("modelEntity")) : null;
        this.parentMiningAlgorithm = inits.isInitialized("parentMiningAlgorithm") ? new QMiningAlgorithmEntity(forProperty("parentMiningAlgorithm")) : null;
    }

}
