/*
 * Provides the single shared type object for communication definitions, bound to one Factory just
 * as the other definition types are. It creates its own object factory and dedicated export and
 * import listeners, each built once and cached. For export, getRelatedObjects gathers the objects
 * a communication definition depends on. These are its response, export and seed definitions,
 * looked up by ID through the export item, plus custom detail tag objects derived from its
 * user-defined fields. Remote, application and service failures during that gathering are rethrown
 * as LogicalTypeException.
 */
package com.ralnoro.analytics.crm.persistence.logicalobject.definition.communication;

import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.logicalobject.LOHelper;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionExportItem;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionLogicalObject;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionType;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.ObjectFactory;
import com.ralnoro.metadata.logical.Factory;
import com.ralnoro.metadata.logical.LogicalObjectInterface;
import com.ralnoro.metadata.logical.LogicalTypeException;
import com.ralnoro.metadata.logical.ObjectFactoryInterface;
import com.ralnoro.metadata.logical.TypeInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The definition type configuration.
 */
public class CICommunicationDefinitionType extends CIDefinitionType {

	/**
	 * Single instance for this type, managed only inside the synchronized getInstance.
	 */
	private static CICommunicationDefinitionType _theInstance = null;

	public static synchronized TypeInterface getInstance(Factory factory,
			TypeDescriptorInterface typeDescriptorInterface)
			throws RemoteException, LogicalTypeException {
		if (factory == null) {
			throw new IllegalArgumentException(
					"Logic error: factory should not be null.");
		}
		if (_theInstance == null) {
			_theInstance = new CICommunicationDefinitionType(factory, typeDescriptorInterface);
		} else {
			// Reference comparison: a different factory object fails even when it is equivalent,
			// and the current instance is not refreshed.
			if (factory != _theInstance._factory) {
				throw new IllegalArgumentException(
						"Only one factory instance is supported.");
			}
			// Later calls update the existing instance from the given descriptor instead of
			// creating another.
			_theInstance.refresh(typeDescriptorInterface);
		}
		return _theInstance;
	}

	private CICommunicationDefinitionType(Factory factory, TypeDescriptorInterface tdi)
			throws RemoteException, LogicalTypeException {
		super(factory, tdi);
		// The icon name is applied after the superclass constructor has finished its setup from
		// the factory and descriptor.
		setDefaultIconName("communication");
	}
	
	/**
	 * Overrides the inherited hook so that objects of this type are produced by the definition
	 * package's ObjectFactory, bound to this type.
	 */
	protected ObjectFactoryInterface createObjectFactory() {
		return new ObjectFactory(this);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.metadata.logical.TransportableTypeInterface#getExportListener()
	 */
	public Object getExportListener() {
		// Created lazily and cached in the inherited field, so every caller gets the same
		// communication-specific export listener.
		if (_exportListener == null) {
			_exportListener = new CICommunicationDefinitionExportListener(this);
		}
		return _exportListener;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.metadata.logical.TransportableTypeInterface#getImportListener()
	 */
	public Object getImportListener() {
		// The import listener's constructor sets its own folder location, so nothing extra is
		// configured here.
		if (_importListener == null) {
			_importListener = new CICommunicationDefinitionImportListener(this);
		}
		return _importListener;
	}
	
	/**
	 * Returns the related ResponseDefinitions, the referenced ExportDefinitions,
	 * the SeedDefinitions and the CustomDetailTag lo's for the CommunicationDefinition.
	 * 
	 * @param item the export item that is related
	 * @param relationshipType the relationship type; only zeroth order collects objects
	 */
	public List getRelatedObjects(CIDefinitionExportItem item,
			int relationshipType) throws LogicalTypeException {
		// Starts empty. For any relationshipType other than 0, this empty list is returned
		// unchanged.
		ArrayList<LogicalObjectInterface> relatedObjects = new ArrayList<LogicalObjectInterface>(0);
		// only zeroth order children are collected
		if (relationshipType == 0) {

			// Every checked failure from the lookups below ends the whole gathering, so callers
			// get either the full list or an exception.
			try {
				LogicalObjectInterface slo;
				// All IDs below come from this definition's logical object. Each ID is then
				// resolved to a logical object through the export item.
				CIDefinitionLogicalObject defLO = item.getLogicalObject();

				//Related ResponseDefinitions
				List respDefIDs = defLO.getResponseDefinitionIDsForThisCommunicationDefinition();
				// Each entry is cast to String, so the ID lists must hold only strings.
				for(Iterator itRespDefs = respDefIDs.iterator(); itRespDefs.hasNext();) {
					slo = item.getLogicalObject((String)itRespDefs.next());
					relatedObjects.add(slo);
				}
				
				//Related ExportDefinitions
				List exportDefIDs  = defLO.getExportDefinitionIDsForThisCommunicationDefinition();
				for(Iterator itExportDefs = exportDefIDs.iterator(); itExportDefs.hasNext();) {
					slo = item.getLogicalObject((String)itExportDefs.next());
					relatedObjects.add(slo);
				}
				
				//Related SeedDefinitions
				List seedDefIDs = defLO.getSeedDefinitionIDsForThisCommunicationDefinition();
				for(Iterator itSeedDefs = seedDefIDs.iterator(); itSeedDefs.hasNext();) {
					slo = item.getLogicalObject((String)itSeedDefs.next());
					relatedObjects.add(slo);
				}
				
				//CustomDetailTags
				CommunicationDefinitionDO commDefDO = (CommunicationDefinitionDO)defLO.loadDefinitionDO(defLO.getUUID());
                List<FieldInfoDO> fields = commDefDO.getUserDefinedFields();
                // Both a null list and an empty list of user-defined fields skip the custom detail
                // tag lookup.
                if ( null!=fields && !fields.isEmpty() ) {
                    List<LogicalObjectInterface> rv = LOHelper.getCustomDetailTagLOs(item, fields);
                    relatedObjects.addAll(rv);
                }
				
			} catch (RemoteException e) {
				// The three catch blocks each wrap the original exception as the cause of a
				// LogicalTypeException.
				throw new LogicalTypeException(e);
			} catch (ApplicationException e) {
				throw new LogicalTypeException(e);
			} catch (ServiceException e) {
				throw new LogicalTypeException(e);
			}
		}
			
		// The list order is response definitions, then export definitions, then seed definitions,
		// then custom detail tags.
		return relatedObjects;
	}

}
