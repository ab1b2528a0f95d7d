/*
 * Gives typed Querydsl paths for querying ReportScoreInputsDataEntity: string paths for name and
 * role, an integer rank, a Double relativeImportance, audit paths from a QAbstractAuditEntity
 * view, and a nested QModelEntity path for the owning model. Constructors funnel into the
 * three-argument one, which creates parentModel only when the PathInits name it. The static
 * instance serves as the default root alias.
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
 * QReportScoreInputsDataEntity is a Querydsl query type for ReportScoreInputsDataEntity
 */
public class QReportScoreInputsDataEntity extends EntityPathBase<ReportScoreInputsDataEntity> {

    private static final long serialVersionUID = 738602067L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QReportScoreInputsDataEntity reportScoreInputsDataEntity = new QReportScoreInputsDataEntity("reportScoreInputsDataEntity");

    /**
     * Shares this path, so the copied audit fields belong to this alias. It must stay above those
     * copies, because initializers run in textual order.
     */
    public final QAbstractAuditEntity _super = new QAbstractAuditEntity(this);

    public final StringPath createdBy = _super.createdBy;

    //inherited
    public final DateTimePath<java.util.Date> createdDate = _super.createdDate;

    public final StringPath id = createString("id");

    public final StringPath lastModifiedBy = _super.lastModifiedBy;

    //inherited
    public final DateTimePath<java.util.Date> lastModifiedDate = _super.lastModifiedDate;

    public final StringPath name = createString("name");

    public final QModelEntity parentModel;

    /**
     * Integer-typed, so range filters and ordering work numerically, for example rank.loe(10)
     * selects rank values up to and including 10.
     */
    public final NumberPath<Integer> rank = createNumber("rank", Integer.class);

    /**
     * A Double path, suited to numeric comparisons, ordering and aggregates such as max.
     */
    public final NumberPath<Double> relativeImportance = createNumber("relativeImportance", Double.class);

    public final StringPath role = createString("role");

    //inherited
    public final NumberPath<Long> version = _super.version;

    public QReportScoreInputsDataEntity(String variable) {
        this(ReportScoreInputsDataEntity.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    @SuppressWarnings({"all", "serial"})
    public QReportScoreInputsDataEntity(Path<? extends ReportScoreInputsDataEntity> path) {
        // Only a root path gets DIRECT2. A nested path gets DEFAULT, which leaves parentModel
        // null.
        this((Class) path.getType(), path.getMetadata(), path.getMetadata().isRoot() ? INITS : PathInits.DEFAULT);
    }

    public QReportScoreInputsDataEntity(PathMetadata<?> metadata) {
        this(metadata, metadata.isRoot() ? INITS : PathInits.DEFAULT);
    }

    public QReportScoreInputsDataEntity(PathMetadata<?> metadata, PathInits inits) {
        this(ReportScoreInputsDataEntity.class, metadata, inits);
    }

    public QReportScoreInputsDataEntity(Class<? extends ReportScoreInputsDataEntity> type, PathMetadata<?> metadata, PathInits inits) {
        super(type, metadata, inits);
        // Built from the nested inits for parentModel, and null when the inits do not name it.
        // Code that reaches the model through a wrapped path must therefore join it explicitly.
        this.parentModel = inits.isInitialized("parentModel") ? new QModelEntity(forProperty("parentModel"), inits.get("parentModel")) : null;
    }

}
