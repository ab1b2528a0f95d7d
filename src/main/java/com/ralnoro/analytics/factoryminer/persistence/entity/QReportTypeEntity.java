/*
 * Gives typed Querydsl paths for querying ReportTypeEntity, an enumeration-style entity whose
 * i18nTag, internalName and version come from a QEnumerationEntity view of the same path, with id
 * as its own path. It holds no entity references, so it needs no PathInits and its three
 * constructors call EntityPathBase directly.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import com.mysema.query.types.Path;
import com.mysema.query.types.PathMetadata;
import com.mysema.query.types.PathMetadataFactory;
import com.mysema.query.types.path.EntityPathBase;
import com.mysema.query.types.path.NumberPath;
import com.mysema.query.types.path.StringPath;

/**
 * QReportTypeEntity is a Querydsl query type for ReportTypeEntity
 */
public class QReportTypeEntity extends EntityPathBase<ReportTypeEntity> {

    private static final long serialVersionUID = -477904398L;

    public static final QReportTypeEntity reportTypeEntity = new QReportTypeEntity("reportTypeEntity");

    /**
     * Uses this path's metadata so the copied paths name this alias. It must be declared before
     * the fields read from it.
     */
    public final QEnumerationEntity _super = new QEnumerationEntity(this);

    //inherited
    public final StringPath i18nTag = _super.i18nTag;

    public final StringPath id = createString("id");

    //inherited
    public final StringPath internalName = _super.internalName;

    //inherited
    public final NumberPath<Long> version = _super.version;

    public QReportTypeEntity(String variable) {
        super(ReportTypeEntity.class, PathMetadataFactory.forVariable(variable));
    }

    @SuppressWarnings("all")
    public QReportTypeEntity(Path<? extends ReportTypeEntity> path) {
        super((Class) path.getType(), path.getMetadata());
    }

    public QReportTypeEntity(PathMetadata<?> metadata) {
        // Builds directly on the given metadata. Because there are no references to expand, root
        // and nested metadata are handled the same way.
        super(ReportTypeEntity.class, metadata);
    }

}
