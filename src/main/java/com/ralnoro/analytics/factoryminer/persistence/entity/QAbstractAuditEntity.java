/*
 * Provides a Querydsl path type for AbstractAuditEntity, so queries can refer to its audit columns
 * type-safely. It exposes a shared default instance and string and date-time paths for who created
 * and last changed a row and when. The inherited fields are reached through _super, and version is
 * taken from there rather than created again. The three constructors build the type from a
 * variable name, from an existing path, or from path metadata.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import com.mysema.query.types.Path;
import com.mysema.query.types.PathMetadata;
import com.mysema.query.types.PathMetadataFactory;
import com.mysema.query.types.path.DateTimePath;
import com.mysema.query.types.path.EntityPathBase;
import com.mysema.query.types.path.NumberPath;
import com.mysema.query.types.path.StringPath;

import java.util.Date;

/**
 * QAbstractAuditEntity is a Querydsl query type for AbstractAuditEntity
 */
public class QAbstractAuditEntity extends EntityPathBase<AbstractAuditEntity> {

    private static final long serialVersionUID = 856734875L;

    /**
     * This default instance uses the variable name abstractAuditEntity, which becomes the alias in
     * generated queries.
     */
    public static final QAbstractAuditEntity abstractAuditEntity = new QAbstractAuditEntity("abstractAuditEntity");

    /**
     * Wraps this path as a QAbstractEntity so that fields declared on the superclass resolve
     * against the same root.
     */
    public final QAbstractEntity _super = new QAbstractEntity(this);

    public final StringPath createdBy = createString("createdBy");

    public final DateTimePath<Date> createdDate = createDateTime("createdDate", Date.class);

    public final StringPath lastModifiedBy = createString("lastModifiedBy");

    public final DateTimePath<Date> lastModifiedDate = createDateTime("lastModifiedDate", Date.class);

    /**
     * Reuses the parent's path object instead of creating a new one, so both names refer to one
     * column expression.
     */
    public final NumberPath<Long> version = _super.version;

    public QAbstractAuditEntity(String variable) {
        super(AbstractAuditEntity.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Keeps the type and metadata of the given path, which lets a subclass's query type be used as
     * this one.
     */
    public QAbstractAuditEntity(Path<? extends AbstractAuditEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QAbstractAuditEntity(PathMetadata<?> metadata) {
        super(AbstractAuditEntity.class, metadata);
    }

}
