/*
 * Gives CampaignEntity typed Querydsl entity paths for its id, name, display name and its list of
 * projects. It also exposes the audit and version paths inherited from the audited supertype.
 * Those inherited fields are copied from a supertype view that shares this path's metadata. As a
 * result, campaignEntity.createdBy and campaignEntity._super.createdBy render the same expression.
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
 * QCampaignEntity is a Querydsl query type for CampaignEntity
 */
public class QCampaignEntity extends EntityPathBase<CampaignEntity>
{

   private static final long serialVersionUID = 1555873588;

   public static final QCampaignEntity campaignEntity = new QCampaignEntity("campaignEntity");

   /**
    * Views this same path as the audited supertype. It must stay above the inherited fields,
    * because Java runs field initializers in text order and those fields read from _super. Moved
    * below them, they would read null.
    */
   public final QAbstractAuditEntity _super = new QAbstractAuditEntity(this);

   // inherited
   public final StringPath createdBy = _super.createdBy;

   // inherited
   public final DateTimePath<java.util.Date> createdDate = _super.createdDate;

   public final StringPath displayName = createString("displayName");

   public final StringPath id = createString("id");

   // inherited
   public final StringPath lastModifiedBy = _super.lastModifiedBy;

   // inherited
   public final DateTimePath<java.util.Date> lastModifiedDate = _super.lastModifiedDate;

   public final StringPath name = createString("name");

   /**
    * Collection path for projects, whose elements are typed as QProjectEntity. DIRECT2 is handed
    * to the list as the init setting for element paths, so queries can reach into a project
    * through any() or a join alias.
    */
   public final ListPath<ProjectEntity, QProjectEntity> projects = this.<ProjectEntity, QProjectEntity> createList(
         "projects", ProjectEntity.class, QProjectEntity.class, PathInits.DIRECT2);

   // inherited
   public final NumberPath<Long> version = _super.version;

   public QCampaignEntity(final String variable)
   {
      super(CampaignEntity.class, PathMetadataFactory.forVariable(variable));
   }

   public QCampaignEntity(final Path<? extends CampaignEntity> path)
   {
      super(path.getType(), path.getMetadata());
   }

   public QCampaignEntity(final PathMetadata<?> metadata)
   {
      super(CampaignEntity.class, metadata);
   }

}
