/*
 * Gives DatasourceEntity typed Querydsl paths for its id, name, source, encoding, libname and
 * memname. It also covers its observation and column counts and its list of variable metadata.
 * Audit and version paths come from an audited-supertype view that shares this metadata.
 * QDatasourceVariableMetadataEntity builds an instance of this type under its parentDatasource
 * property, and this type lists those entities in variables.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import com.mysema.query.types.Path;
import com.mysema.query.types.PathMetadata;
import com.mysema.query.types.PathMetadataFactory;
import com.mysema.query.types.path.DateTimePath;
import com.mysema.query.types.path.EntityPathBase;
import com.mysema.query.types.path.ListPath;
import com.mysema.query.types.path.NumberPath;
import com.mysema.query.types.path.PathInits;
import com.mysema.query.types.path.StringPath;

/**
 * QDatasourceEntity is a Querydsl query type for DatasourceEntity
 */
public class QDatasourceEntity extends EntityPathBase<DatasourceEntity>
{

   private static final long serialVersionUID = -355717527;

   public static final QDatasourceEntity datasourceEntity = new QDatasourceEntity("datasourceEntity");

   /**
    * Declared before createdBy and the other inherited fields because they copy from it during
    * initialization, in text order.
    */
   public final QAbstractAuditEntity _super = new QAbstractAuditEntity(this);

   /**
    * columnCnt is an Integer path while obsCnt is a Long path, so numeric comparisons against
    * literals must use the matching boxed type.
    */
   public final NumberPath<Integer> columnCnt = createNumber("columnCnt", Integer.class);

   // inherited
   public final StringPath createdBy = _super.createdBy;

   // inherited
   public final DateTimePath<java.util.Date> createdDate = _super.createdDate;

   public final StringPath encoding = createString("encoding");

   public final StringPath id = createString("id");

   // inherited
   public final StringPath lastModifiedBy = _super.lastModifiedBy;

   // inherited
   public final DateTimePath<java.util.Date> lastModifiedDate = _super.lastModifiedDate;

   public final StringPath libname = createString("libname");

   public final StringPath memname = createString("memname");

   public final StringPath name = createString("name");

   public final NumberPath<Long> obsCnt = createNumber("obsCnt", Long.class);

   public final StringPath source = createString("source");

   /**
    * Collection path whose elements are typed as QDatasourceVariableMetadataEntity. DIRECT2 is
    * passed as the element init setting.
    */
   public final ListPath<DatasourceVariableMetadataEntity, QDatasourceVariableMetadataEntity> variables = this
      .<DatasourceVariableMetadataEntity, QDatasourceVariableMetadataEntity> createList("variables",
            DatasourceVariableMetadataEntity.class, QDatasourceVariableMetadataEntity.class, PathInits.DIRECT2);

   // inherited
   public final NumberPath<Long> version = _super.version;

   public QDatasourceEntity(final String variable)
   {
      super(DatasourceEntity.class, PathMetadataFactory.forVariable(variable));
   }

   public QDatasourceEntity(final Path<? extends DatasourceEntity> path)
   {
      super(path.getType(), path.getMetadata());
   }

   /**
    * Used when QDatasourceVariableMetadataEntity builds its parentDatasource path. This type's
    * fields then render as datasourceVariableMetadataEntity.parentDatasource.field.
    */
   public QDatasourceEntity(final PathMetadata<?> metadata)
   {
      super(DatasourceEntity.class, metadata);
   }

}
