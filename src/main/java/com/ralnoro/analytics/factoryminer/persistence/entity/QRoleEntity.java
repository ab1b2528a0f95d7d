/*
 * Maps the role entity to query paths: its own id plus i18nTag, internalName and version reused
 * from the enumeration base type. It has no entity-valued paths, so the constructors need no
 * PathInits.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import com.mysema.query.types.Path;
import com.mysema.query.types.PathMetadata;
import com.mysema.query.types.PathMetadataFactory;
import com.mysema.query.types.path.EntityPathBase;
import com.mysema.query.types.path.NumberPath;
import com.mysema.query.types.path.StringPath;

/**
 * QRoleEntity is a Querydsl query type for RoleEntity
 */
public class QRoleEntity extends EntityPathBase<RoleEntity> {

	private static final long serialVersionUID = -587869542L;

	public static final QRoleEntity roleEntity = new QRoleEntity("roleEntity");

	/**
	 * Must stay above the inherited fields, which read its paths during field initialization.
	 */
	public final QEnumerationEntity _super = new QEnumerationEntity(this);

	// inherited
	public final StringPath i18nTag = _super.i18nTag;

	public final StringPath id = createString("id");

	// inherited
	public final StringPath internalName = _super.internalName;

	// inherited
	public final NumberPath<Long> version = _super.version;

	public QRoleEntity(String variable) {
		super(RoleEntity.class, PathMetadataFactory.forVariable(variable));
	}

	public QRoleEntity(Path<? extends RoleEntity> path) {
		super(path.getType(), path.getMetadata());
	}

	public QRoleEntity(PathMetadata<?> metadata) {
		super(RoleEntity.class, metadata);
	}

}
