/*
 * Gives typed Querydsl paths for querying ReportParameterValueEntity: id, a string value, version
 * from a QAbstractEntity view, and a back-reference path to the owning QReportParameterEntity.
 * Constructors chain to the three-argument form, which builds that reference when the PathInits
 * name it. A root variable uses DIRECT2, and a nested path gets DEFAULT.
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
 * QReportParameterValueEntity is a Querydsl query type for ReportParameterValueEntity
 */
public class QReportParameterValueEntity extends EntityPathBase<ReportParameterValueEntity> {

    private static final long serialVersionUID = 159891776L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QReportParameterValueEntity reportParameterValueEntity = new QReportParameterValueEntity("reportParameterValueEntity");

    /**
     * A base-entity view on this same path; version is copied from it, so it must be declared
     * first.
     */
    public final QAbstractEntity _super = new QAbstractEntity(this);

    public final StringPath id = createString("id");

    /**
     * With a root DIRECT2 variable, this parameter path is built with DIRECT. Its parentModel then
     * gets DEFAULT, so the chain stops at the model, while the parameter's own values list path
     * always exists.
     */
    public final QReportParameterEntity parentReportParameter;

    public final StringPath value = createString("value");

    //inherited
    public final NumberPath<Long> version = _super.version;

    public QReportParameterValueEntity(String variable) {
        this(ReportParameterValueEntity.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    @SuppressWarnings({"all", "serial"})
    public QReportParameterValueEntity(Path<? extends ReportParameterValueEntity> path) {
        // The new object reuses the argument's type and metadata. Whether references expand
        // depends only on whether that metadata is a root.
        this((Class) path.getType(), path.getMetadata(), path.getMetadata().isRoot() ? INITS : PathInits.DEFAULT);
    }

    public QReportParameterValueEntity(PathMetadata<?> metadata) {
        this(metadata, metadata.isRoot() ? INITS : PathInits.DEFAULT);
    }

    public QReportParameterValueEntity(PathMetadata<?> metadata, PathInits inits) {
        this(ReportParameterValueEntity.class, metadata, inits);
    }

    public QReportParameterValueEntity(Class<? extends ReportParameterValueEntity> type, PathMetadata<?> metadata, PathInits inits) {
        super(type, metadata, inits);
        this.parentReportParameter = inits.isInitialized("parentReportParameter") ? new QReportParameterEntity(forProperty("parentReportParameter"), inits.get("parentReportParameter")) : null;
    }

}
