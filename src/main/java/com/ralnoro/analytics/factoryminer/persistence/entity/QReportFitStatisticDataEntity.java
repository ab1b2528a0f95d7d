/*
 * Gives typed Querydsl paths for querying ReportFitStatisticDataEntity: string paths for label,
 * stat and target, Double paths named test, train and validate, audit paths from a
 * QAbstractAuditEntity view, and a nested QModelEntity path for the owning model. Constructors
 * chain to the three-argument form, which builds the parentModel path from the PathInits it is
 * given. A root variable uses DIRECT2, and a path nested under another entity gets DEFAULT, which
 * leaves parentModel null.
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
 * QReportFitStatisticDataEntity is a Querydsl query type for ReportFitStatisticDataEntity
 */
public class QReportFitStatisticDataEntity extends EntityPathBase<ReportFitStatisticDataEntity> {

    private static final long serialVersionUID = -717991807L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * A shared root instance whose variable name serves as the query alias. Joining this entity to
     * itself needs a second instance made with a different variable.
     */
    public static final QReportFitStatisticDataEntity reportFitStatisticDataEntity = new QReportFitStatisticDataEntity("reportFitStatisticDataEntity");

    /**
     * Bound to this path, so the audit property paths copied below belong to the same alias. Its
     * declaration must come before those copies.
     */
    public final QAbstractAuditEntity _super = new QAbstractAuditEntity(this);

    public final StringPath createdBy = _super.createdBy;

    //inherited
    public final DateTimePath<java.util.Date> createdDate = _super.createdDate;

    public final StringPath id = createString("id");

    public final StringPath label = createString("label");

    public final StringPath lastModifiedBy = _super.lastModifiedBy;

    //inherited
    public final DateTimePath<java.util.Date> lastModifiedDate = _super.lastModifiedDate;

    public final QModelEntity parentModel;

    public final StringPath stat = createString("stat");

    public final StringPath target = createString("target");

    /**
     * This and the train and validate paths are Double-typed, so they support numeric predicates
     * and aggregates such as avg or max. The three are independent columns and nothing here
     * relates them.
     */
    public final NumberPath<Double> test = createNumber("test", Double.class);

    public final NumberPath<Double> train = createNumber("train", Double.class);

    public final NumberPath<Double> validate = createNumber("validate", Double.class);

    //inherited
    public final NumberPath<Long> version = _super.version;

    public QReportFitStatisticDataEntity(String variable) {
        this(ReportFitStatisticDataEntity.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    @SuppressWarnings({"all", "serial"})
    public QReportFitStatisticDataEntity(Path<? extends ReportFitStatisticDataEntity> path) {
        this((Class) path.getType(), path.getMetadata(), path.getMetadata().isRoot() ? INITS : PathInits.DEFAULT);
    }

    public QReportFitStatisticDataEntity(PathMetadata<?> metadata) {
        // Metadata with no parent is treated as a root and gets DIRECT2. Anything else gets
        // DEFAULT.
        this(metadata, metadata.isRoot() ? INITS : PathInits.DEFAULT);
    }

    public QReportFitStatisticDataEntity(PathMetadata<?> metadata, PathInits inits) {
        this(ReportFitStatisticDataEntity.class, metadata, inits);
    }

    public QReportFitStatisticDataEntity(Class<? extends ReportFitStatisticDataEntity> type, PathMetadata<?> metadata, PathInits inits) {
        super(type, metadata, inits);
        // Created only when the inits name parentModel, using the nested inits for it. Under
        // DEFAULT this stays null, so a filter on the model through a wrapped path needs an
        // explicit join alias instead.
        this.parentModel = inits.isInitialized("parentModel") ? new QModelEntity(forProperty("parentModel"), inits.get("parentModel")) : null;
    }

}
