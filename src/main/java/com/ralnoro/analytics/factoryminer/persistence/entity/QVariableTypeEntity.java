/*
 * Maps the variable type entity to query paths: its own id plus i18nTag, internalName and version
 * taken from the enumeration base type. QVariableMetadataEntity builds one of these for its type
 * path through the metadata constructor.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import com.mysema.query.types.Path;
import com.mysema.query.types.PathMetadata;
import com.mysema.query.types.PathMetadataFactory;
import com.mysema.query.types.path.EntityPathBase;
import com.mysema.query.types.path.NumberPath;
import com.mysema.query.types.path.StringPath;

/**
 * QVariableTypeEntity is a Querydsl query type for VariableTypeEntity
 */
public class QVariableTypeEntity extends EntityPathBase<VariableTypeEntity> {

	private static final long serialVersionUID = -13610758L;

	public static final QVariableTypeEntity variableTypeEntity = new QVariableTypeEntity(
			"variableTypeEntity");

	/**
	 * Must precede the inherited fields, which read its paths while being initialized.
	 */
	public final QEnumerationEntity _super = new QEnumerationEntity(this);

	// inherited
	public final StringPath i18nTag = _super.i18nTag;

	public final StringPath id = createString("id");

	// inherited
	public final StringPath internalName = _super.internalName;

	// inherited
	public final NumberPath<Long> version = _super.version;

	public QVariableTypeEntity(String variable) {
		super(VariableTypeEntity.class, PathMetadataFactory.forVariable(variable));
	}

	public QVariableTypeEntity(Path<? extends VariableTypeEntity> path) {
		super(path.getType(), path.getMetadata());
	}

	public QVariableTypeEntity(PathMetadata<?> metadata) {
		super(VariableTypeEntity.class, metadata);
	}

}
