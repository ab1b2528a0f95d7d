/*
 * Maps ProfileStatusEntity to Querydsl paths that are all simple columns: id on its own, and
 * i18nTag, internalName and version copied from the QEnumerationEntity parent path. Having no
 * reference paths, it needs no PathInits, and each constructor passes only type and metadata to
 * EntityPathBase. Queries normally use the static profileStatusEntity instance, or a new one with
 * a different variable name when the entity appears twice.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import com.mysema.query.types.Path;
import com.mysema.query.types.PathMetadata;
import com.mysema.query.types.PathMetadataFactory;
import com.mysema.query.types.path.EntityPathBase;
import com.mysema.query.types.path.NumberPath;
import com.mysema.query.types.path.StringPath;

/**
 * QProfileStatusEntity is a Querydsl query type for ProfileStatusEntity
 */
public class QProfileStatusEntity extends EntityPathBase<ProfileStatusEntity> {

    private static final long serialVersionUID = -583320259;

    public static final QProfileStatusEntity profileStatusEntity = new QProfileStatusEntity("profileStatusEntity");

    /**
     * Declared before the inherited fields so their initializers see it non-null.
     */
    public final QEnumerationEntity _super = new QEnumerationEntity(this);

    //inherited
    public final StringPath i18nTag = _super.i18nTag;

    public final StringPath id = createString("id");

    //inherited
    public final StringPath internalName = _super.internalName;

    //inherited
    public final NumberPath<Long> version = _super.version;

    public QProfileStatusEntity(String variable) {
        super(ProfileStatusEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QProfileStatusEntity(Path<? extends ProfileStatusEntity> path) {
        // Passing path.getType() keeps the subclass type of the given path.
        super(path.getType(), path.getMetadata());
    }

    public QProfileStatusEntity(PathMetadata<?> metadata) {
        super(ProfileStatusEntity.class, metadata);
    }

}
