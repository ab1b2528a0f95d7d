/*
 * Builds query paths for LevelEntity: an id plus i18nTag, internalName and version taken from the
 * QEnumerationEntity _super path. With no entity references it needs no PathInits, and each
 * constructor hands type and metadata to EntityPathBase.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import com.mysema.query.types.Path;
import com.mysema.query.types.PathMetadata;
import com.mysema.query.types.PathMetadataFactory;
import com.mysema.query.types.path.EntityPathBase;
import com.mysema.query.types.path.NumberPath;
import com.mysema.query.types.path.StringPath;

public class QLevelEntity extends EntityPathBase<LevelEntity> {

    private static final long serialVersionUID = 1292032518L;

    public static final QLevelEntity levelEntity = new QLevelEntity("levelEntity");

    /**
     * The inherited fields below copy their paths from this, so it must be declared first.
     */
    public final QEnumerationEntity _super = new QEnumerationEntity(this);

    //inherited
    public final StringPath i18nTag = _super.i18nTag;

    public final StringPath id = createString("id");

    //inherited
    public final StringPath internalName = _super.internalName;

    //inherited
    public final NumberPath<Long> version = _super.version;

    public QLevelEntity(String variable) {
        super(LevelEntity.class, PathMetadataFactory.forVariable(variable));
    }

    @SuppressWarnings("all")
    public QLevelEntity(Path<? extends LevelEntity> path) {
        super((Class) path.getType(), (PathMetadata<?>) path.getMetadata());
    }

    public QLevelEntity(PathMetadata<?> metadata) {
        super(LevelEntity.class, metadata);
    }

}
