/*
 * Builds query paths for ImputationEntity: an id plus i18nTag, internalName and version copied
 * from the QEnumerationEntity _super path. It has no entity references, so it keeps no PathInits,
 * and each constructor passes the type and metadata straight to EntityPathBase.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import com.mysema.query.types.Path;
import com.mysema.query.types.PathMetadata;
import com.mysema.query.types.PathMetadataFactory;
import com.mysema.query.types.path.EntityPathBase;
import com.mysema.query.types.path.NumberPath;
import com.mysema.query.types.path.StringPath;

public class QImputationEntity extends EntityPathBase<ImputationEntity> {

    private static final long serialVersionUID = 383291598L;

    public static final QImputationEntity imputationEntity = new QImputationEntity("imputationEntity");

    /**
     * Must precede the inherited fields, which read their paths from it while instance fields
     * initialize in order.
     */
    public final QEnumerationEntity _super = new QEnumerationEntity(this);

    //inherited
    public final StringPath i18nTag = _super.i18nTag;

    public final StringPath id = createString("id");

    //inherited
    public final StringPath internalName = _super.internalName;

    //inherited
    public final NumberPath<Long> version = _super.version;

    public QImputationEntity(String variable) {
        super(ImputationEntity.class, PathMetadataFactory.forVariable(variable));
    }

    @SuppressWarnings("all")
    public QImputationEntity(Path<? extends ImputationEntity> path) {
        super((Class) path.getType(), (PathMetadata<?>) path.getMetadata());
    }

    public QImputationEntity(PathMetadata<?> metadata) {
        super(ImputationEntity.class, metadata);
    }

}
