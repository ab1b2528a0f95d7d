/*
 * Querydsl path type for PreferenceEntity. It has string paths for id, key, userId and value,
 * audit and version paths borrowed from _super, and an optional nested QProjectEntity for
 * parentProject. Every constructor funnels into the last one, which picks INITS (DIRECT2) for a
 * root path and PathInits.DEFAULT otherwise.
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
 * QPreferenceEntity is a Querydsl query type for PreferenceEntity
 */
public class QPreferenceEntity extends EntityPathBase<PreferenceEntity> {

    private static final long serialVersionUID = 1L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QPreferenceEntity preferenceEntity = new QPreferenceEntity("preferenceEntity");

    /**
     * Declared before the fields that read from it, because field initializers run in textual
     * order and createdBy through version would otherwise see a null _super.
     */
    public final QAbstractAuditEntity _super = new QAbstractAuditEntity(this);

    /**
     * Taken from _super rather than created again, so preferenceEntity.createdBy and
     * preferenceEntity._super.createdBy are the same path object.
     */
    public final StringPath createdBy = _super.createdBy;

    public final DateTimePath<java.util.Date> createdDate = _super.createdDate;

    public final StringPath id = createString("id");

    public final StringPath key = createString("key");

    public final StringPath lastModifiedBy = _super.lastModifiedBy;

    public final DateTimePath<java.util.Date> lastModifiedDate = _super.lastModifiedDate;

    public final QProjectEntity parentProject;

    public final StringPath userId = createString("userId");

    public final StringPath value = createString("value");

    public final NumberPath<Long> version = _super.version;

    public QPreferenceEntity(String variable) {
        this(PreferenceEntity.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    @SuppressWarnings("all")
    public QPreferenceEntity(Path<? extends PreferenceEntity> path) {
        this((Class) path.getType(), path.getMetadata(), path.getMetadata().isRoot() ? INITS : PathInits.DEFAULT);
    }

    public QPreferenceEntity(PathMetadata<?> metadata) {
        this(metadata, metadata.isRoot() ? INITS : PathInits.DEFAULT);
    }

    public QPreferenceEntity(PathMetadata<?> metadata, PathInits inits) {
        this(PreferenceEntity.class, metadata, inits);
    }

    public QPreferenceEntity(Class<? extends PreferenceEntity> type, PathMetadata<?> metadata, PathInits inits) {
        super(type, metadata, inits);
        // Runs after the field initializers. When the inits do not name parentProject the field
        // stays null: DEFAULT names nothing, so a nested path built with it has no parentProject.
        // The DIRECT2 root does get one, built with inits.get("parentProject").
        this.parentProject = inits.isInitialized("parentProject") ? new QProjectEntity(forProperty("parentProject"), inits.get("parentProject")) : null;
    }

}
