/*
 * Maps OrderEntity to Querydsl paths that are all simple columns: id directly, and i18nTag,
 * internalName and version through the QEnumerationEntity parent path. With no reference paths
 * there is nothing to initialize, so the constructors pass only type and metadata to
 * EntityPathBase and take no PathInits.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import com.mysema.query.types.Path;
import com.mysema.query.types.PathMetadata;
import com.mysema.query.types.PathMetadataFactory;
import com.mysema.query.types.path.EntityPathBase;
import com.mysema.query.types.path.NumberPath;
import com.mysema.query.types.path.StringPath;

/**
 * QOrderEntity is a Querydsl query type for OrderEntity
 */
public class QOrderEntity extends EntityPathBase<OrderEntity> {

    private static final long serialVersionUID = 1140934224;

    public static final QOrderEntity orderEntity = new QOrderEntity("orderEntity");

    /**
     * Must precede the fields that copy from it, since field initializers run in declaration
     * order.
     */
    public final QEnumerationEntity _super = new QEnumerationEntity(this);

    //inherited
    public final StringPath i18nTag = _super.i18nTag;

    public final StringPath id = createString("id");

    //inherited
    public final StringPath internalName = _super.internalName;

    //inherited
    public final NumberPath<Long> version = _super.version;

    public QOrderEntity(String variable) {
        super(OrderEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QOrderEntity(Path<? extends OrderEntity> path) {
        // Uses path.getType() so a path typed to a subclass keeps that type.
        super(path.getType(), path.getMetadata());
    }

    public QOrderEntity(PathMetadata<?> metadata) {
        super(OrderEntity.class, metadata);
    }

}
