/*
 * Builds an audit record after an intercepted method returns successfully, filling in the user,
 * the action and a description of the affected object. The entity class is resolved once per
 * instance from the subclass's generic declaration, and is used to pick entities out of the method
 * arguments or return value by exact class match. createAuditRecord tries a single entity first,
 * then a non-empty collection of entities, then the overridable non-entity getters. It finally
 * hands everything to PAMAuditingUtil.populateAuditData. Subclasses supply the per-entity id,
 * name, type, metadata id, extra info and action.
 */
package com.ralnoro.analytics.mfg.pam.common.audit;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.svcs.audit.aop.AbstractAuditAfterReturningAdvice;
import com.ralnoro.svcs.audit.client.Audit;

import java.lang.reflect.ParameterizedType;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

@SuppressWarnings("unchecked")
public abstract class AbstractSuccesfulCRUDOperationAuditAdvice<E, ID> extends AbstractAuditAfterReturningAdvice {

	/**
	 * Entity class taken from the first type argument; it is compared by exact class, so
	 * subclasses of E are not recognised as entities.
	 */
	private Class<E> klass = null;
	private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());

	{
		// do a bit of Generics trickery to determine the concrete entity class
		Class<? extends AbstractSuccesfulCRUDOperationAuditAdvice> tempKlass = this.getClass();
		// Walks up from the runtime class until it reaches a class whose superclass is declared
		// with type arguments, so an intermediate non-generic subclass still resolves; for class A
		// extends AbstractSuccesfulCRUDOperationAuditAdvice<Doc, Long>, klass becomes Doc.
		while (!(tempKlass.getGenericSuperclass() instanceof ParameterizedType)) {
			tempKlass = (Class<? extends AbstractSuccesfulCRUDOperationAuditAdvice>) tempKlass.getSuperclass();
		}
		this.klass = (Class<E>) ((ParameterizedType) tempKlass.getGenericSuperclass()).getActualTypeArguments()[0];
	}

	/**
	 * Never throws: any exception is logged, and the audit built so far is returned, which is null
	 * if initAudit itself failed.
	 */
	@Override
	public final Audit createAuditRecord(Object target, Object[] methodArguments, Object methodReturnValue) {
		Audit audit = null;
		try {
			audit = initAudit();
			try {
				// A RemoteException here only leaves the user id unset; auditing carries on with
				// the action and object data.
				audit.setUserId(PAMSpringBeanLocator.getPlatformServicesBean().getLoggedInUserContext().getName());
			} catch (RemoteException e) {
				logger.error(e.getLocalizedMessage());
			}

			audit.setActionType(getActionType(target, methodArguments, methodReturnValue).getAction());

			String objectId = null;
			PAMAuditableType objectType = null;
			String objectMetadatId = null;
			String objectName = null;
			Map<PAMAuditEntryKey, String> additionalInfo = Collections.emptyMap();

			E entity = tryInterpretingEntity(methodArguments, methodReturnValue);
			if (entity != null) {
				// Single entity-based interpretation
				objectId = String.valueOf(getObjectIdFromEntity(entity));
				objectType = getObjectTypeFromEntity(entity);
				objectName = getObjectNameFromEntity(entity);
				objectMetadatId = getObjectMetadataIdFromEntity(entity);
			} else {
				Collection<E> entityCollection = tryInterpretingEntityCollection(methodArguments, methodReturnValue);
				// An empty collection counts as no match and falls through to the non-entity
				// branch, because the collection search accepts empty collections.
				if (entityCollection != null && entityCollection.size() > 0) {
					// Multiple entity-based interpretation
					Collection<ID> objectIds = new ArrayList<ID>(entityCollection.size());
					Collection<String> objectNames = new ArrayList<String>(entityCollection.size());
					Collection<PAMAuditableType> objectTypes = new ArrayList<PAMAuditableType>(entityCollection.size());
					Collection<String> metadataIds = new ArrayList<String>(entityCollection.size());

					for (E e : entityCollection) {
						objectIds.add(getObjectIdFromEntity(e));
						objectNames.add(getObjectNameFromEntity(e));
						objectTypes.add(getObjectTypeFromEntity(e));
						metadataIds.add(getObjectMetadataIdFromEntity(e));
					}

					// Lists are flattened with toString, so ids 7 and 9 give the object id "[7,
					// 9]"; the type comes from the first entity only.
					objectId = objectIds.toString();
					objectName = objectNames.toString();
					objectType = objectTypes.iterator().next();
					objectMetadatId = metadataIds.toString();

				} else {
					// Non-entity interpretation
					ID id = getObjectId(target, methodArguments, methodReturnValue);
					// The default getters search only the arguments with the same entity lookup
					// that just failed, so here they return null unless a subclass overrides them.
					objectId = id != null ? String.valueOf(id) : null;
					objectType = getObjectType(target, methodArguments, methodReturnValue);
					objectName = getObjectName(target, methodArguments, methodReturnValue);
					objectMetadatId = getObjectMetadataId(target, methodArguments, methodReturnValue);
				}
			}
			// Additional info is requested in every branch and by default is null when no entity
			// is among the arguments; populateAuditData then starts an empty map.
			additionalInfo = getAdditionalInfo(target, methodArguments, methodReturnValue);
			audit = PAMAuditingUtil
					.populateAuditData(audit, objectId, objectType, objectName, objectMetadatId, additionalInfo);
		} catch (Exception e) {
			logger.error(e);
		}
		return audit;
	}

	/**
	 * Searches the arguments and then the return value, or the reverse, depending on
	 * preferArgumentsOverReturnValueForTypeBasedInterpretation; the return value is wrapped in a
	 * one-element array so the same array search serves both.
	 */
	private E tryInterpretingEntity(Object[] methodArguments, Object methodReturn) {
		E e = null;
		if (preferArgumentsOverReturnValueForTypeBasedInterpretation()) {
			e = getEntityFromObjectArray(methodArguments);
			if (e == null) {
				e = getEntityFromObjectArray(new Object[] { methodReturn });
			}
		} else {
			e = getEntityFromObjectArray(new Object[] { methodReturn });
			if (e == null) {
				e = getEntityFromObjectArray(methodArguments);
			}
		}
		return e;
	}

	/**
	 * Same search order as tryInterpretingEntity, but for a collection whose non-null elements are
	 * all of the entity class.
	 */
	private Collection<E> tryInterpretingEntityCollection(Object[] methodArguments, Object methodReturn) {
		Collection<E> collection = null;
		if (preferArgumentsOverReturnValueForTypeBasedInterpretation()) {
			collection = getEntityCollectionFromObjectArray(methodArguments);
			if (collection == null) {
				collection = getEntityCollectionFromObjectArray(new Object[] { methodReturn });
			}
		} else {
			collection = getEntityCollectionFromObjectArray(new Object[] { methodReturn });
			if (collection == null) {
				collection = getEntityCollectionFromObjectArray(methodArguments);
			}
		}
		return collection;
	}

	/**
	 * Default false, so the return value is checked before the arguments: a method returning the
	 * saved entity is described by that entity.
	 */
	protected boolean preferArgumentsOverReturnValueForTypeBasedInterpretation() {
		return false;
	}

	/**
	 * Returning false makes both array searches return null, so object values come only from
	 * overridden non-entity getters.
	 */
	protected boolean interpretEntityBasedOnType() {
		return true;
	}

	protected E getEntityFromObjectArray(Object[] arr) {
		if (interpretEntityBasedOnType()) {
			return PAMAuditingUtil.getEntityFromObjectArray(arr, klass);
		} else {
			return null;
		}
	}

	protected Collection<E> getEntityCollectionFromObjectArray(Object[] arr) {
		if (interpretEntityBasedOnType()) {
			return PAMAuditingUtil.getEntityCollectionFromObjectArray(arr, klass);
		} else {
			return null;
		}
	}

	protected abstract ID getObjectIdFromEntity(E entity);

	/**
	 * Default non-entity getters such as this one look only at the method arguments, never at the
	 * return value.
	 */
	protected ID getObjectId(Object target, Object[] methodArguments, Object methodReturnValue) {
		E entity = getEntityFromObjectArray(methodArguments);
		if (entity != null) {
			return getObjectIdFromEntity(entity);
		} else {
			return null;
		}
	}

	protected abstract String getObjectNameFromEntity(E entity);

	protected String getObjectName(Object target, Object[] methodArguments, Object methodReturnValue) {
		E entity = getEntityFromObjectArray(methodArguments);
		if (entity != null) {
			return getObjectNameFromEntity(entity);
		} else {
			return null;
		}
	}

	protected abstract Map<PAMAuditEntryKey, String> getAdditionalInfoFromEntity(E entity);

	protected Map<PAMAuditEntryKey, String> getAdditionalInfo(Object target, Object[] methodArguments,
			Object methodReturnValue) {
		E entity = getEntityFromObjectArray(methodArguments);
		if (entity != null) {
			return getAdditionalInfoFromEntity(entity);
		} else {
			return null;
		}
	}

	protected PAMAuditableType getObjectType(Object target, Object[] methodArguments, Object methodReturnValue) {
		E entity = getEntityFromObjectArray(methodArguments);
		if (entity != null) {
			return getObjectTypeFromEntity(entity);
		} else {
			return null;
		}
	}

	protected abstract PAMAuditableType getObjectTypeFromEntity(E entity);

	protected String getObjectMetadataId(Object target, Object[] methodArguments, Object methodReturnValue) {
		E entity = getEntityFromObjectArray(methodArguments);
		if (entity != null) {
			return getObjectMetadataIdFromEntity(entity);
		} else {
			return null;
		}
	}

	protected abstract String getObjectMetadataIdFromEntity(E entity);

	/**
	 * Called once per record, before any entity lookup, whichever interpretation branch is taken
	 * later.
	 */
	protected abstract PAMAuditableAction getActionType(Object target, Object[] methodArguments,
			Object methodReturnValue);
}
