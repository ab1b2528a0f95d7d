/*
 * Describes the properties of ProjectEntity as typed Querydsl paths, so queries can filter, sort
 * and join on them without using string property names. A static root instance is the default
 * query variable, and every field is a path rooted at this instance's metadata. Audit properties
 * come from a QAbstractAuditEntity bound to the same path, so they address the same alias.
 * Entity-valued fields are built in the constructor only when the PathInits passed in cover them,
 * and are null otherwise, which limits how deep a chain such as
 * projectEntity.registration.registrationStatus can reach.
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
 * QProjectEntity is a Querydsl query type for ProjectEntity
 */
public class QProjectEntity extends EntityPathBase<ProjectEntity> {

	private static final long serialVersionUID = -185572837L;

	/**
	 * Root instances ask for entity-valued fields two levels deep: this object's own, and one
	 * level inside each of those; anything below that is left null.
	 */
	private static final PathInits INITS = PathInits.DIRECT2;

	/**
	 * Default alias named projectEntity; two paths built with the same variable name stand for the
	 * same alias, so a self-join needs a second instance with a different name.
	 */
	public static final QProjectEntity projectEntity = new QProjectEntity("projectEntity");

	/**
	 * Shares this path's metadata, so the inherited audit fields below address the ProjectEntity
	 * alias itself; it is declared first because field initializers run in textual order and those
	 * fields read from it.
	 */
	public final QAbstractAuditEntity _super = new QAbstractAuditEntity(this);

	public final StringPath buildProfileAvailable = createString("buildProfileAvailable");

	/**
	 * Entity-valued fields like this one are final but may be null: each is assigned once in the
	 * full constructor, depending on the PathInits it was given.
	 */
	public final QChampionVariableEntity classChampionVariable;

	// inherited
	public final StringPath createdBy = _super.createdBy;

	// inherited
	public final DateTimePath<java.util.Date> createdDate = _super.createdDate;

	public final QDatasourceEntity datasource;

	public final StringPath depth = createString("depth");

	public final StringPath description = createString("description");

	public final StringPath displayName = createString("displayName");

	/**
	 * Elements reached through this list, for example with any() or get(index), are typed as
	 * QProjectFlowEntity and built with DIRECT2, whatever inits this instance itself received.
	 */
	public final ListPath<com.ralnoro.analytics.factoryminer.persistence.entity.ProjectFlowEntity, com.ralnoro.analytics.factoryminer.persistence.entity.QProjectFlowEntity> flows = this
			.<com.ralnoro.analytics.factoryminer.persistence.entity.ProjectFlowEntity, com.ralnoro.analytics.factoryminer.persistence.entity.QProjectFlowEntity> createList(
					"flows",
					com.ralnoro.analytics.factoryminer.persistence.entity.ProjectFlowEntity.class,
					com.ralnoro.analytics.factoryminer.persistence.entity.QProjectFlowEntity.class,
					PathInits.DIRECT2);

	public final StringPath hasSegments = createString("hasSegments");

	public final StringPath id = createString("id");

	public final QChampionVariableEntity intervalChampionVariable;

	public final QJobTicketEntity jobTicket;

	// inherited
	public final StringPath lastModifiedBy = _super.lastModifiedBy;

	// inherited
	public final DateTimePath<java.util.Date> lastModifiedDate = _super.lastModifiedDate;

	public final StringPath lockedInSession = createString("lockedInSession");

	public final NumberPath<Integer> maxVariables = createNumber("maxVariables", Integer.class);

	public final StringPath metadataId = createString("metadataId");

	public final StringPath metadataPath = createString("metadataPath");

	public final NumberPath<Double> minEventRate = createNumber("minEventRate", Double.class);

	public final NumberPath<Double> minObservations = createNumber("minObservations", Double.class);

	public final StringPath name = createString("name");

	public final QCampaignEntity parentCampaign;

	public final ListPath<com.ralnoro.analytics.factoryminer.persistence.entity.PreferenceEntity, com.ralnoro.analytics.factoryminer.persistence.entity.QPreferenceEntity> preferences = this
			.<com.ralnoro.analytics.factoryminer.persistence.entity.PreferenceEntity, com.ralnoro.analytics.factoryminer.persistence.entity.QPreferenceEntity> createList(
					"preferences",
					com.ralnoro.analytics.factoryminer.persistence.entity.PreferenceEntity.class,
					com.ralnoro.analytics.factoryminer.persistence.entity.QPreferenceEntity.class,
					PathInits.DIRECT2);

	public final QProfileEntity profile;

	public final QProfileStatusEntity profileStatus;

	public final StringPath readOnly = createString("readOnly");

	public final StringPath registerOnlyChampions = createString("registerOnlyChampions");

	public final QRegistrationEntity registration;

	public final StringPath retrainHistoryAvailable = createString("retrainHistoryAvailable");

	public final QRetrainStatusEntity retrainStatus;

	public final StringPath sampleMethod = createString("sampleMethod");

	public final NumberPath<Double> sampleSize = createNumber("sampleSize", Double.class);

	public final StringPath sizeType = createString("sizeType");

	public final NumberPath<Long> testPart = createNumber("testPart", Long.class);

	public final NumberPath<Long> trainPart = createNumber("trainPart", Long.class);

	public final StringPath type = createString("type");

	public final StringPath usePartition = createString("usePartition");

	public final StringPath useSample = createString("useSample");

	public final NumberPath<Long> validationPart = createNumber("validationPart", Long.class);

	public final ListPath<com.ralnoro.analytics.factoryminer.persistence.entity.ProjectVariableMetadataEntity, com.ralnoro.analytics.factoryminer.persistence.entity.QProjectVariableMetadataEntity> variables = this
			.<com.ralnoro.analytics.factoryminer.persistence.entity.ProjectVariableMetadataEntity, com.ralnoro.analytics.factoryminer.persistence.entity.QProjectVariableMetadataEntity> createList(
					"variables",
					com.ralnoro.analytics.factoryminer.persistence.entity.ProjectVariableMetadataEntity.class,
					com.ralnoro.analytics.factoryminer.persistence.entity.QProjectVariableMetadataEntity.class,
					PathInits.DIRECT2);

	// inherited
	public final NumberPath<Long> version = _super.version;

	/**
	 * Builds a root path with the given alias and the two-level INITS.
	 */
	public QProjectEntity(String variable) {
		this(ProjectEntity.class, PathMetadataFactory.forVariable(variable), INITS);
	}

	/**
	 * Wraps an existing path: a root path gets INITS, while a nested one gets PathInits.DEFAULT,
	 * which initializes no entity-valued fields, so profile, registration and the others stay null
	 * on the result.
	 */
	public QProjectEntity(Path<? extends ProjectEntity> path) {
		this(path.getType(), path.getMetadata(), path.getMetadata().isRoot() ? INITS
				: PathInits.DEFAULT);
	}

	/**
	 * Same root-or-nested rule as the Path constructor, with the type fixed to ProjectEntity.
	 */
	public QProjectEntity(PathMetadata<?> metadata) {
		this(metadata, metadata.isRoot() ? INITS : PathInits.DEFAULT);
	}

	public QProjectEntity(PathMetadata<?> metadata, PathInits inits) {
		this(ProjectEntity.class, metadata, inits);
	}

	/**
	 * Every other constructor ends here. After the base constructor records type and metadata,
	 * each entity-valued property is checked against inits, and only covered ones get a child path
	 * from forProperty; an uncovered one stays null instead of building further paths.
	 */
	public QProjectEntity(Class<? extends ProjectEntity> type, PathMetadata<?> metadata,
			PathInits inits) {
		super(type, metadata, inits);
		this.classChampionVariable = inits.isInitialized("classChampionVariable") ? new QChampionVariableEntity(
				forProperty("classChampionVariable")) : null;
		this.datasource = inits.isInitialized("datasource") ? new QDatasourceEntity(
				forProperty("datasource")) : null;
		this.intervalChampionVariable = inits.isInitialized("intervalChampionVariable") ? new QChampionVariableEntity(
				forProperty("intervalChampionVariable")) : null;
		// jobTicket, profile and registration also receive inits.get for their own name, so their
		// entity fields follow the remaining depth; the other child paths get only the property
		// path. get is asked only after isInitialized has returned true for the same name.
		this.jobTicket = inits.isInitialized("jobTicket") ? new QJobTicketEntity(
				forProperty("jobTicket"), inits.get("jobTicket")) : null;
		this.parentCampaign = inits.isInitialized("parentCampaign") ? new QCampaignEntity(
				forProperty("parentCampaign")) : null;
		this.profile = inits.isInitialized("profile") ? new QProfileEntity(forProperty("profile"),
				inits.get("profile")) : null;
		this.profileStatus = inits.isInitialized("profileStatus") ? new QProfileStatusEntity(
				forProperty("profileStatus")) : null;
		// Trace from a root flow: projectFlowEntity uses DIRECT2, so its parentProject receives
		// the one-level remainder; here registration is created with inits.get, which is then
		// DEFAULT, so parentProject.registration exists but
		// parentProject.registration.registrationStatus is null.
		this.registration = inits.isInitialized("registration") ? new QRegistrationEntity(
				forProperty("registration"), inits.get("registration")) : null;
		this.retrainStatus = inits.isInitialized("retrainStatus") ? new QRetrainStatusEntity(
				forProperty("retrainStatus")) : null;
	}

}
