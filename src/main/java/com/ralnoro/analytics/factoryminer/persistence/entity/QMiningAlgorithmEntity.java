/*
 * Builds query paths for MiningAlgorithmEntity. i18nTag, internalName and id are created on this
 * path itself; only version is copied from the QAbstractEntity _super path. With no entity
 * references it keeps no PathInits. QGlobalFlowEntity and QModelEntity reach it through the
 * PathMetadata constructor.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import com.mysema.query.types.Path;
import com.mysema.query.types.PathMetadata;
import com.mysema.query.types.PathMetadataFactory;
import com.mysema.query.types.path.EntityPathBase;
import com.mysema.query.types.path.NumberPath;
import com.mysema.query.types.path.StringPath;

public class QMiningAlgorithmEntity extends EntityPathBase<MiningAlgorithmEntity> {

    private static final long serialVersionUID = 1027955073L;

    public static final QMiningAlgorithmEntity miningAlgorithmEntity = new QMiningAlgorithmEntity("miningAlgorithmEntity");

    /**
     * Declared before version, which copies its path from _super during instance field
     * initialization.
     */
    public final QAbstractEntity _super = new QAbstractEntity(this);

    public final StringPath i18nTag = createString("i18nTag");

    public final StringPath id = createString("id");

    public final StringPath internalName = createString("internalName");

    //inherited
    public final NumberPath<Long> version = _super.version;

    public QMiningAlgorithmEntity(String variable) {
        super(MiningAlgorithmEntity.class, PathMetadataFactory.forVariable(variable));
    }

    @SuppressWarnings("all")
    public QMiningAlgorithmEntity(Path<? extends MiningAlgorithmEntity> path) {
        super((Class) path.getType(), (PathMetadata<?>) path.getMetadata());
    }

    public QMiningAlgorithmEntity(PathMetadata<?> metadata) {
        super(MiningAlgorithmEntity.class, metadata);
    }

}
