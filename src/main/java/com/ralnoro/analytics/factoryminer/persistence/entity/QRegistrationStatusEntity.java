/*
 * Describes RegistrationStatusEntity as typed Querydsl paths; it exposes only string and number
 * properties, so it needs no PathInits and every constructor passes straight to the base path. The
 * inherited i18nTag, internalName and version fields come from a QEnumerationEntity bound to this
 * same path.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import com.mysema.query.types.Path;
import com.mysema.query.types.PathMetadata;
import com.mysema.query.types.PathMetadataFactory;
import com.mysema.query.types.path.EntityPathBase;
import com.mysema.query.types.path.NumberPath;
import com.mysema.query.types.path.StringPath;

/**
 * QRegistrationStatusEntity is a Querydsl query type for RegistrationStatusEntity
 */
public class QRegistrationStatusEntity extends EntityPathBase<RegistrationStatusEntity> {

	private static final long serialVersionUID = -503523665L;

	public static final QRegistrationStatusEntity registrationStatusEntity = new QRegistrationStatusEntity(
			"registrationStatusEntity");

	/**
	 * Declared before the inherited fields, which read from it while fields initialize in textual
	 * order.
	 */
	public final QEnumerationEntity _super = new QEnumerationEntity(this);

	// inherited
	public final StringPath i18nTag = _super.i18nTag;

	public final StringPath id = createString("id");

	// inherited
	public final StringPath internalName = _super.internalName;

	// inherited
	public final NumberPath<Long> version = _super.version;

	/**
	 * Each constructor yields a complete path, because no field depends on an init setting.
	 */
	public QRegistrationStatusEntity(String variable) {
		super(RegistrationStatusEntity.class, PathMetadataFactory.forVariable(variable));
	}

	public QRegistrationStatusEntity(Path<? extends RegistrationStatusEntity> path) {
		super(path.getType(), path.getMetadata());
	}

	public QRegistrationStatusEntity(PathMetadata<?> metadata) {
		super(RegistrationStatusEntity.class, metadata);
	}

}
