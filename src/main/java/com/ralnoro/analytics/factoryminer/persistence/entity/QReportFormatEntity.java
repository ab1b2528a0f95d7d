/*
 * Gives typed Querydsl paths for querying ReportFormatEntity, an enumeration-style entity:
 * i18nTag, internalName and version come from a QEnumerationEntity view of the same path, and
 * mediaType is its own string path. It has no entity-valued references, so it keeps no PathInits
 * and each constructor passes straight to EntityPathBase.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import com.mysema.query.types.Path;
import com.mysema.query.types.PathMetadata;
import com.mysema.query.types.PathMetadataFactory;
import com.mysema.query.types.path.EntityPathBase;
import com.mysema.query.types.path.NumberPath;
import com.mysema.query.types.path.StringPath;

/**
 * QReportFormatEntity is a Querydsl query type for ReportFormatEntity
 */
public class QReportFormatEntity extends EntityPathBase<ReportFormatEntity> {

    private static final long serialVersionUID = -1446760529L;

    public static final QReportFormatEntity reportFormatEntity = new QReportFormatEntity("reportFormatEntity");

    /**
     * Created on this path so the copied i18nTag, internalName and version resolve against this
     * alias. Its declaration must come before those copies, because initializers run in order.
     */
    public final QEnumerationEntity _super = new QEnumerationEntity(this);

    //inherited
    public final StringPath i18nTag = _super.i18nTag;

    public final StringPath id = createString("id");

    //inherited
    public final StringPath internalName = _super.internalName;

    public final StringPath mediaType = createString("mediaType");

    //inherited
    public final NumberPath<Long> version = _super.version;

    public QReportFormatEntity(String variable) {
        super(ReportFormatEntity.class, PathMetadataFactory.forVariable(variable));
    }

    @SuppressWarnings("all")
    public QReportFormatEntity(Path<? extends ReportFormatEntity> path) {
        // Takes both type and metadata from the given path, so the result names the same alias or
        // property as its argument.
        super((Class) path.getType(), path.getMetadata());
    }

    public QReportFormatEntity(PathMetadata<?> metadata) {
        super(ReportFormatEntity.class, metadata);
    }

}
