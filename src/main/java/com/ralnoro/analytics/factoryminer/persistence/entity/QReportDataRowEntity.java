/*
 * Gives typed Querydsl paths for querying ReportDataRowEntity: its id and integer rowId, audit
 * paths shared through a QAbstractAuditEntity view, a set path over its element entities, and a
 * nested path for the owning QReportDataCollectionEntity. All constructors delegate to the
 * three-argument one, which builds the parent collection path only when the PathInits ask for it.
 * The static instance gives a ready-made root alias, and new instances with their own variable
 * names let the same entity appear twice in one query.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import com.mysema.query.types.Path;
import com.mysema.query.types.PathMetadata;
import com.mysema.query.types.PathMetadataFactory;
import com.mysema.query.types.path.DateTimePath;
import com.mysema.query.types.path.EntityPathBase;
import com.mysema.query.types.path.NumberPath;
import com.mysema.query.types.path.PathInits;
import com.mysema.query.types.path.SetPath;
import com.mysema.query.types.path.StringPath;

/**
 * QReportDataRowEntity is a Querydsl query type for ReportDataRowEntity
 */
public class QReportDataRowEntity extends EntityPathBase<ReportDataRowEntity> {

    private static final long serialVersionUID = 1403359102L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QReportDataRowEntity reportDataRowEntity = new QReportDataRowEntity("reportDataRowEntity");

    /**
     * Shares this path's metadata, so createdBy and the other copied audit fields name properties
     * of this row alias. It has to be declared before those copies, because initializers run in
     * order.
     */
    public final QAbstractAuditEntity _super = new QAbstractAuditEntity(this);

    public final StringPath createdBy = _super.createdBy;

    //inherited
    public final DateTimePath<java.util.Date> createdDate = _super.createdDate;

    public final StringPath id = createString("id");

    public final StringPath lastModifiedBy = _super.lastModifiedBy;

    //inherited
    public final DateTimePath<java.util.Date> lastModifiedDate = _super.lastModifiedDate;

    public final QReportDataCollectionEntity parentReportDataCollection;

    /**
     * The element query types this set hands out, for example through any(), receive DIRECT2. Each
     * element therefore has its parentReportDataRow path built, and that row has its collection
     * path built one level further down.
     */
    public final SetPath<ReportDataElementEntity, QReportDataElementEntity> reportDataElementEntities = this.<ReportDataElementEntity, QReportDataElementEntity>createSet("reportDataElementEntities", ReportDataElementEntity.class, QReportDataElementEntity.class, PathInits.DIRECT2);

    /**
     * Integer-typed, so comparisons and ordering such as rowId.asc() come out numeric rather than
     * textual.
     */
    public final NumberPath<Integer> rowId = createNumber("rowId", Integer.class);

    //inherited
    public final NumberPath<Long> version = _super.version;

    public QReportDataRowEntity(String variable) {
        this(ReportDataRowEntity.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    @SuppressWarnings({"all", "serial"})
    public QReportDataRowEntity(Path<? extends ReportDataRowEntity> path) {
        // A root path gets DIRECT2 and a nested path gets DEFAULT. Wrapping a property of another
        // query type therefore leaves parentReportDataCollection null instead of expanding the
        // chain again.
        this((Class) path.getType(), path.getMetadata(), path.getMetadata().isRoot() ? INITS : PathInits.DEFAULT);
    }

    public QReportDataRowEntity(PathMetadata<?> metadata) {
        this(metadata, metadata.isRoot() ? INITS : PathInits.DEFAULT);
    }

    public QReportDataRowEntity(PathMetadata<?> metadata, PathInits inits) {
        this(ReportDataRowEntity.class, metadata, inits);
    }

    public QReportDataRowEntity(Class<? extends ReportDataRowEntity> type, PathMetadata<?> metadata, PathInits inits) {
        super(type, metadata, inits);
        // Built only when the inits name this property, and it receives only the sub-inits for
        // that property. Depth therefore shrinks at each level, and the row/collection references
        // cannot recurse without end.
        this.parentReportDataCollection = inits.isInitialized("parentReportDataCollection") ? new QReportDataCollectionEntity(forProperty("parentReportDataCollection"), inits.get("parentReportDataCollection")) : null;
    }

}
