/*
 * Gives typed Querydsl paths for querying ReportParameterEntity: string paths for format, key,
 * label and type, integer paths for length, order and reportNumber, an ordered list path over its
 * parameter values, and a nested QModelEntity path for the owning model. Only version is taken
 * from the QAbstractEntity view, so this type has no audit paths. Constructors chain to the
 * three-argument one, which builds parentModel only when the PathInits request it.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import com.mysema.query.types.Path;
import com.mysema.query.types.PathMetadata;
import com.mysema.query.types.PathMetadataFactory;
import com.mysema.query.types.path.EntityPathBase;
import com.mysema.query.types.path.ListPath;
import com.mysema.query.types.path.NumberPath;
import com.mysema.query.types.path.PathInits;
import com.mysema.query.types.path.StringPath;

/**
 * QReportParameterEntity is a Querydsl query type for ReportParameterEntity
 */
public class QReportParameterEntity extends EntityPathBase<ReportParameterEntity> {

    private static final long serialVersionUID = 1174848471L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QReportParameterEntity reportParameterEntity = new QReportParameterEntity("reportParameterEntity");

    /**
     * The same-path view of the base entity; only its version path is copied below, and it has to
     * be declared before that copy.
     */
    public final QAbstractEntity _super = new QAbstractEntity(this);

    public final StringPath format = createString("format");

    public final StringPath id = createString("id");

    public final StringPath key = createString("key");

    public final StringPath label = createString("label");

    public final NumberPath<Integer> length = createNumber("length", Integer.class);

    /**
     * Integer paths such as this one sort numerically, for example orderBy(order.asc()).
     */
    public final NumberPath<Integer> order = createNumber("order", Integer.class);

    public final QModelEntity parentModel;

    public final NumberPath<Integer> reportNumber = createNumber("reportNumber", Integer.class);

    public final StringPath type = createString("type");

    /**
     * A list path, so besides any() it supports indexed access such as values.get(0). Elements get
     * DIRECT2, which means values.any().parentReportParameter is built, and so is that parameter's
     * parentModel, one level deeper.
     */
    public final ListPath<ReportParameterValueEntity, QReportParameterValueEntity> values = this.<ReportParameterValueEntity, QReportParameterValueEntity>createList("values", ReportParameterValueEntity.class, QReportParameterValueEntity.class, PathInits.DIRECT2);

    //inherited
    public final NumberPath<Long> version = _super.version;

    public QReportParameterEntity(String variable) {
        this(ReportParameterEntity.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    @SuppressWarnings({"all", "serial"})
    public QReportParameterEntity(Path<? extends ReportParameterEntity> path) {
        // Root metadata gets DIRECT2 and non-root gets DEFAULT. A wrapped property path therefore
        // has a null parentModel.
        this((Class) path.getType(), path.getMetadata(), path.getMetadata().isRoot() ? INITS : PathInits.DEFAULT);
    }

    public QReportParameterEntity(PathMetadata<?> metadata) {
        this(metadata, metadata.isRoot() ? INITS : PathInits.DEFAULT);
    }

    public QReportParameterEntity(PathMetadata<?> metadata, PathInits inits) {
        this(ReportParameterEntity.class, metadata, inits);
    }

    public QReportParameterEntity(Class<? extends ReportParameterEntity> type, PathMetadata<?> metadata, PathInits inits) {
        super(type, metadata, inits);
        // Receives only the sub-inits for parentModel, so each nesting step lowers the remaining
        // depth. The values list above is created no matter what the inits say.
        this.parentModel = inits.isInitialized("parentModel") ? new QModelEntity(forProperty("parentModel"), inits.get("parentModel")) : null;
    }

}
