/*
 * Gives typed Querydsl paths for querying ReportDataElementEntity: string paths for its key and
 * value, audit paths taken from a QAbstractAuditEntity view of the same path, and a nested
 * QReportDataRowEntity path for the owning row. Every constructor ends in the three-argument one,
 * and that constructor uses a PathInits to decide whether the parent row path is built or left
 * null. Root variables use DIRECT2, so references expand only to a fixed depth.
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
 * QReportDataElementEntity is a Querydsl query type for ReportDataElementEntity
 */
public class QReportDataElementEntity extends EntityPathBase<ReportDataElementEntity> {

    private static final long serialVersionUID = -1367631200L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QReportDataElementEntity reportDataElementEntity = new QReportDataElementEntity("reportDataElementEntity");

    /**
     * Built on this same path, so inherited audit properties resolve against this alias. It must
     * stay declared above the fields that copy from it, because field initializers run in textual
     * order and a copy made before it would read null.
     */
    public final QAbstractAuditEntity _super = new QAbstractAuditEntity(this);

    public final StringPath createdBy = _super.createdBy;

    //inherited
    public final DateTimePath<java.util.Date> createdDate = _super.createdDate;

    public final StringPath id = createString("id");

    public final StringPath key = createString("key");

    public final StringPath lastModifiedBy = _super.lastModifiedBy;

    //inherited
    public final DateTimePath<java.util.Date> lastModifiedDate = _super.lastModifiedDate;

    public final QReportDataRowEntity parentReportDataRow;

    public final StringPath value = createString("value");

    //inherited
    public final NumberPath<Long> version = _super.version;

    public QReportDataElementEntity(String variable) {
        this(ReportDataElementEntity.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    @SuppressWarnings({"all", "serial"})
    public QReportDataElementEntity(Path<? extends ReportDataElementEntity> path) {
        // Non-root metadata, such as a path taken from another query type's property, gets
        // DEFAULT, so no references are expanded under it and parentReportDataRow stays null.
        this((Class) path.getType(), path.getMetadata(), path.getMetadata().isRoot() ? INITS : PathInits.DEFAULT);
    }

    public QReportDataElementEntity(PathMetadata<?> metadata) {
        this(metadata, metadata.isRoot() ? INITS : PathInits.DEFAULT);
    }

    public QReportDataElementEntity(PathMetadata<?> metadata, PathInits inits) {
        this(ReportDataElementEntity.class, metadata, inits);
    }

    public QReportDataElementEntity(Class<? extends ReportDataElementEntity> type, PathMetadata<?> metadata, PathInits inits) {
        super(type, metadata, inits);
        // Set only when the inits name this property. For a root variable, DIRECT2 builds the row
        // path and passes it one level less, so the row's parentReportDataCollection is still
        // built and expansion stops there. Under DEFAULT the field is null, and dereferencing it
        // throws NullPointerException.
        this.parentReportDataRow = inits.isInitialized("parentReportDataRow") ? new QReportDataRowEntity(forProperty("parentReportDataRow"), inits.get("parentReportDataRow")) : null;
    }

}
