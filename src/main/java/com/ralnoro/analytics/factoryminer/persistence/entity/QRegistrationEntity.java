/*
 * Describes RegistrationEntity as typed Querydsl paths: scalar fields for key, description,
 * counters and registration version, audit fields shared through a QAbstractAuditEntity on the
 * same path, and one entity-valued field, registrationStatus. That field is created only when the
 * PathInits given to the constructor cover it, which decides whether a chain such as
 * project.registration.registrationStatus can be used.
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
 * QRegistrationEntity is a Querydsl query type for RegistrationEntity
 */
public class QRegistrationEntity extends EntityPathBase<RegistrationEntity> {

	private static final long serialVersionUID = -1194357859L;

	private static final PathInits INITS = PathInits.DIRECT2;

	/**
	 * Default alias; as a root it uses INITS, so registrationStatus is set.
	 */
	public static final QRegistrationEntity registrationEntity = new QRegistrationEntity(
			"registrationEntity");

	/**
	 * Must precede the inherited fields, which copy from it during field initialization.
	 */
	public final QAbstractAuditEntity _super = new QAbstractAuditEntity(this);

	public final NumberPath<Integer> completed = createNumber("completed", Integer.class);

	// inherited
	public final StringPath createdBy = _super.createdBy;

	// inherited
	public final DateTimePath<java.util.Date> createdDate = _super.createdDate;

	public final StringPath description = createString("description");

	public final StringPath id = createString("id");

	public final StringPath key = createString("key");

	// inherited
	public final StringPath lastModifiedBy = _super.lastModifiedBy;

	// inherited
	public final DateTimePath<java.util.Date> lastModifiedDate = _super.lastModifiedDate;

	public final QRegistrationStatusEntity registrationStatus;

	/**
	 * Separate property from the inherited version field below, which comes from the audit base; a
	 * filter on one does not touch the other.
	 */
	public final NumberPath<Integer> registrationVersion = createNumber("registrationVersion",
			Integer.class);

	public final NumberPath<Integer> scheduled = createNumber("scheduled", Integer.class);

	// inherited
	public final NumberPath<Long> version = _super.version;

	public QRegistrationEntity(String variable) {
		this(RegistrationEntity.class, PathMetadataFactory.forVariable(variable), INITS);
	}

	/**
	 * Root paths get INITS, nested ones PathInits.DEFAULT, under which registrationStatus is left
	 * null.
	 */
	public QRegistrationEntity(Path<? extends RegistrationEntity> path) {
		this(path.getType(), path.getMetadata(), path.getMetadata().isRoot() ? INITS
				: PathInits.DEFAULT);
	}

	public QRegistrationEntity(PathMetadata<?> metadata) {
		this(metadata, metadata.isRoot() ? INITS : PathInits.DEFAULT);
	}

	public QRegistrationEntity(PathMetadata<?> metadata, PathInits inits) {
		this(RegistrationEntity.class, metadata, inits);
	}

	/**
	 * registrationStatus gets a path only when inits cover it; QRegistrationStatusEntity takes no
	 * inits, since it has no entity-valued fields of its own.
	 */
	public QRegistrationEntity(Class<? extends RegistrationEntity> type, PathMetadata<?> metadata,
			PathInits inits) {
		super(type, metadata, inits);
		this.registrationStatus = inits.isInitialized("registrationStatus") ? new QRegistrationStatusEntity(
				forProperty("registrationStatus")) : null;
	}

}
