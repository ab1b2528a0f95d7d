/*
 * Gives DatasourceVariableMetadataEntity typed Querydsl paths for its id, name and label, its
 * owning datasource and its variable type. It also exposes the audited supertype's paths. The two
 * nested paths are created during construction only when the PathInits setting lists them. The
 * shorter constructors all end in the last constructor, which picks DIRECT2 for a root variable
 * and DEFAULT for nested metadata. With DEFAULT, both parentDatasource and type stay null.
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
 * QDatasourceVariableMetadataEntity is a Querydsl query type for DatasourceVariableMetadataEntity
 */
public class QDatasourceVariableMetadataEntity extends EntityPathBase<DatasourceVariableMetadataEntity>
{

   private static final long serialVersionUID = -710082540;

   /**
    * Init setting for root variables. It makes both parentDatasource and type available on the
    * shared instance.
    */
   private static final PathInits INITS = PathInits.DIRECT2;

   public static final QDatasourceVariableMetadataEntity datasourceVariableMetadataEntity = new QDatasourceVariableMetadataEntity(
         "datasourceVariableMetadataEntity");

   /**
    * Must precede the inherited fields below, which read from it during text-order field
    * initialization.
    */
   public final QAbstractAuditEntity _super = new QAbstractAuditEntity(this);

   // inherited
   public final StringPath createdBy = _super.createdBy;

   // inherited
   public final DateTimePath<java.util.Date> createdDate = _super.createdDate;

   public final StringPath id = createString("id");

   public final StringPath label = createString("label");

   // inherited
   public final StringPath lastModifiedBy = _super.lastModifiedBy;

   // inherited
   public final DateTimePath<java.util.Date> lastModifiedDate = _super.lastModifiedDate;

   public final StringPath name = createString("name");

   /**
    * This is null unless the inits listed parentDatasource. Code holding an instance built from
    * nested metadata must check before dereferencing it.
    */
   public final QDatasourceEntity parentDatasource;

   public final QVariableTypeEntity type;

   // inherited
   public final NumberPath<Long> version = _super.version;

   public QDatasourceVariableMetadataEntity(final String variable)
   {
      this(DatasourceVariableMetadataEntity.class, PathMetadataFactory.forVariable(variable), INITS);
   }

   public QDatasourceVariableMetadataEntity(final Path<? extends DatasourceVariableMetadataEntity> path)
   {
      // Picks the init setting by the root test, as in the other nesting constructors. Only a path
      // that starts a query gets its nested paths built.
      this(path.getType(), path.getMetadata(), path.getMetadata().isRoot()
                  ? INITS
                  : PathInits.DEFAULT);
   }

   public QDatasourceVariableMetadataEntity(final PathMetadata<?> metadata)
   {
      this(metadata, metadata.isRoot()
                  ? INITS
                  : PathInits.DEFAULT);
   }

   public QDatasourceVariableMetadataEntity(final PathMetadata<?> metadata, final PathInits inits)
   {
      this(DatasourceVariableMetadataEntity.class, metadata, inits);
   }

   public QDatasourceVariableMetadataEntity(
         final Class<? extends DatasourceVariableMetadataEntity> type, final PathMetadata<?> metadata,
         final PathInits inits)
   {
      super(type, metadata, inits);
      // Built through QDatasourceEntity's PathMetadata constructor. For example,
      // datasourceVariableMetadataEntity.parentDatasource.name renders under this root.
      this.parentDatasource = inits.isInitialized("parentDatasource")
                  ? new QDatasourceEntity(forProperty("parentDatasource"))
                  : null;
      // The this qualifier is required here. The constructor parameter is also called type, and
      // assigning to the bare name would target that final parameter instead of the field.
      this.type = inits.isInitialized("type")
                  ? new QVariableTypeEntity(forProperty("type"))
                  : null;
   }

}
