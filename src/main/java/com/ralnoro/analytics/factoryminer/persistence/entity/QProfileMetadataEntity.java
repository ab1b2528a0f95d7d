/*
 * Describes ProfileMetadataEntity for Querydsl: simple paths for its column-description fields and
 * id, version inherited through QAbstractEntity, and a single reference back to the owning
 * profile. The reference exists only when the constructor's PathInits marks it; for the default
 * root instance it does, and it carries one-level inits so that profile's parentProject is also
 * created.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import com.mysema.query.types.Path;
import com.mysema.query.types.PathMetadata;
import com.mysema.query.types.PathMetadataFactory;
import com.mysema.query.types.path.EntityPathBase;
import com.mysema.query.types.path.NumberPath;
import com.mysema.query.types.path.PathInits;
import com.mysema.query.types.path.StringPath;

/**
 * QProfileMetadataEntity is a Querydsl query type for ProfileMetadataEntity
 */
public class QProfileMetadataEntity extends EntityPathBase<ProfileMetadataEntity> {

    private static final long serialVersionUID = 683619514;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QProfileMetadataEntity profileMetadataEntity = new QProfileMetadataEntity("profileMetadataEntity");

    /**
     * Supplies only version here; this entity's parent path carries no audit columns.
     */
    public final QAbstractEntity _super = new QAbstractEntity(this);

    /**
     * Integer paths, so columnNumber and length support numeric comparisons and ordering in
     * queries.
     */
    public final NumberPath<Integer> columnNumber = createNumber("columnNumber", Integer.class);

    public final StringPath format = createString("format");

    public final StringPath id = createString("id");

    public final StringPath label = createString("label");

    public final NumberPath<Integer> length = createNumber("length", Integer.class);

    public final StringPath name = createString("name");

    /**
     * Null when this path was built with DEFAULT inits, for example through the single-argument
     * constructors on non-root metadata.
     */
    public final QProfileEntity parentProfile;

    public final StringPath type = createString("type");

    //inherited
    public final NumberPath<Long> version = _super.version;

    public QProfileMetadataEntity(String variable) {
        this(ProfileMetadataEntity.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QProfileMetadataEntity(Path<? extends ProfileMetadataEntity> path) {
        // A non-root path gets DEFAULT, leaving parentProfile null.
        this(path.getType(), path.getMetadata(), path.getMetadata().isRoot() ? INITS : PathInits.DEFAULT);
    }

    public QProfileMetadataEntity(PathMetadata<?> metadata) {
        this(metadata, metadata.isRoot() ? INITS : PathInits.DEFAULT);
    }

    public QProfileMetadataEntity(PathMetadata<?> metadata, PathInits inits) {
        this(ProfileMetadataEntity.class, metadata, inits);
    }

    public QProfileMetadataEntity(Class<? extends ProfileMetadataEntity> type, PathMetadata<?> metadata, PathInits inits) {
        super(type, metadata, inits);
        // Passing inits.get("parentProfile") lowers the depth by one: from a root, the profile's
        // parentProject is built, but the next level down is not.
        this.parentProfile = inits.isInitialized("parentProfile") ? new QProfileEntity(forProperty("parentProfile"), inits.get("parentProfile")) : null;
    }

}
