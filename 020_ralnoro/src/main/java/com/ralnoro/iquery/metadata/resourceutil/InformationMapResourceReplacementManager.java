/*
 * Prepares the replacement of an information map's external physical resources. Construction reads
 * or takes the map, filters its replaceable resources, settles whether the data is relational or
 * OLAP, and builds a MediatedResourceManager over the filtered list. Callers then validate the
 * data-source replacements through a DataSourceReplacementMediator and process them, or read a
 * source-to-target map of the chosen replacements. Processing needs a validation that succeeded;
 * replaceMapExternalDependencies runs one itself when needed. dispose clears the resource list and
 * manager, and pulseCheck rebuilds both on the next guarded public call.
 */
package com.ralnoro.iquery.metadata.resourceutil;

import com.ralnoro.iquery.metadata.IQMetadataResourceBundle;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BriefInformationMap;
import com.ralnoro.iquery.metadata.business.BusinessModelResource;
import com.ralnoro.iquery.metadata.business.DataSource;
import com.ralnoro.iquery.metadata.business.DataSourceTable;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.InformationMapFactory;
import com.ralnoro.iquery.metadata.business.QualifiedColumn;
import com.ralnoro.iquery.metadata.business.Reason;
import com.ralnoro.iquery.metadata.business.impl.InformationMapImpl;
import com.ralnoro.iquery.metadata.physical.PhysicalResource;
import com.ralnoro.iquery.metadata.physical.SASOlapServer;
import com.ralnoro.iquery.metadata.physical.SASWorkspaceServer;
import com.ralnoro.iquery.metadata.physical.SoftwareServer;
import com.ralnoro.iquery.metadata.physical.inmemory.InMemoryTable;
import com.ralnoro.iquery.metadata.physical.oma.OMATable;
import com.ralnoro.iquery.metadata.resourceutil.physical.BasicResourceReplacementMediator;
import com.ralnoro.iquery.metadata.resourceutil.physical.DataSourceReplacementMediator;
import com.ralnoro.iquery.metadata.resourceutil.physical.ExternalResourceType;
import com.ralnoro.iquery.util.LocaleUtilities;
import com.ralnoro.iquery.util.impl.MessageFormatter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.session.SessionContextInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;

public class InformationMapResourceReplacementManager {
	private static final Logger _clsLogger = Logger.getLogger(InformationMapResourceReplacementManager.class);
	private BriefInformationMap _briefMap = null;
	private IntelligentQueryMetadataServiceInterface _iqService = null;
	private InformationMap _map = null;
	private SessionContextInterface _session = null;
	/**
	 * Filtered result of getReplaceableObjects. A null value marks the manager as disposed or
	 * uninitialized, and pulseCheck tests for it.
	 */
	private List _mapExternalResources = null;
	private boolean _useGlobalReplacement = false;
	private boolean _relationalDataStructure = false;
	private MediatedResourceManager _resourceManager = null;
	/**
	 * When true, the data-source list is not built during initialization;
	 * validateReplacementSelections builds it on demand.
	 */
	private boolean _lightMapRead = false;
	private boolean _doResolveExternalResources = true;
	private List _dataSourceResources;
	private Logger _logger = null;
	/**
	 * Set only after a validation that found no reasons; it decides whether
	 * replaceMapExternalDependencies must validate first.
	 */
	private boolean _validatedSelections = false;
	private DataSourceReplacementMediator _dataSourceMediator = null;

	public InformationMapResourceReplacementManager(BriefInformationMap map, SessionContextInterface session, IntelligentQueryMetadataServiceInterface service, Logger logger, boolean useGlobalReplacement, boolean doResolveExternalResources) throws MetadataException {
		// Delegates with externalResourcesOnly set to false.
		this(map, session, service, logger, useGlobalReplacement, doResolveExternalResources, false);
	}

	/**
	 * Reads a fresh map from the brief map. The light-read flag copies useGlobalReplacement.
	 * Remote and service failures from the structure lookup are rethrown as MetadataException with
	 * the original cause attached.
	 */
	public InformationMapResourceReplacementManager(BriefInformationMap map, SessionContextInterface session, IntelligentQueryMetadataServiceInterface service, Logger logger, boolean useGlobalReplacement, boolean doResolveExternalResources, boolean externalResourcesOnly) throws MetadataException {
		_useGlobalReplacement = useGlobalReplacement;
		_logger = logger;
		_briefMap = map;
		_iqService = service;
		_session = session;
		_lightMapRead = useGlobalReplacement;
		_doResolveExternalResources  = doResolveExternalResources;
		try {
			_relationalDataStructure = map.getStructure().isRelational();
		} catch (RemoteException re) {
			MetadataException me = new MetadataException(re);
			me.initCause(re);
			throw me;
		} catch (ServiceException e) {
			MetadataException me = new MetadataException(e);
			me.initCause(e);
			throw me;
		}

		InformationMapFactory.Results results = InformationMapImpl.readInNewMap(map, service, session, externalResourcesOnly, doResolveExternalResources);
		_map = results.getMap();

		initialize();
	}

	/**
	 * Uses an already loaded map, so no read takes place. The relational flag comes straight from
	 * the map's structure, and doResolveExternalResources keeps its default of true.
	 */
	public InformationMapResourceReplacementManager(InformationMap map, SessionContextInterface session, IntelligentQueryMetadataServiceInterface service, Logger logger, boolean useGlobalReplacement) throws MetadataException {
		_useGlobalReplacement = useGlobalReplacement;
		_logger = logger;
		_briefMap = map.getBriefMap();
		_iqService = service;
		_session = session;
		_lightMapRead = useGlobalReplacement;
		_relationalDataStructure = map.getStructure().isRelational();
		_map = map;
		initialize();
	}

	/**
	 * determineMapType must run first because it fills _mapExternalResources, which the new
	 * manager receives.
	 */
	private void initialize() throws MetadataException {
		determineMapType();
		_resourceManager = new MediatedResourceManager(_session, _iqService, _map.getRepository(), _mapExternalResources, _useGlobalReplacement, _logger);
		_resourceManager.setRelationalData(_relationalDataStructure);
	}

	private void determineMapType() throws MetadataException {
		try {
			populateReplaceableResources();
			if (!_lightMapRead)
				populateDataSourceList();
			// assume relational
			if (!_relationalDataStructure) {
				if (_briefMap != null && _briefMap.getStructure().isOLAP()) {
					_relationalDataStructure = false;
				} else {
					boolean bfoundStructure = false;
					Iterator iter = _mapExternalResources.iterator();
					while (iter.hasNext() && !bfoundStructure) {
						PhysicalResource res = (PhysicalResource) iter.next();
						if (res instanceof SoftwareServer) {
							if (res instanceof SASWorkspaceServer) {
								_relationalDataStructure = true;
								bfoundStructure = true;
							} else if (res instanceof SASOlapServer) {
								_relationalDataStructure = false;
								bfoundStructure = true;
							}
						}
					}
					if (!bfoundStructure) {
						if (_logger != null)
							_logger.debug("InformationMapResourceReplacement: Assuming Relational Structure for map");
						_relationalDataStructure = true;
					}
				}
			}
		} catch (RemoteException re) {
			MetadataException me = new MetadataException(re);
			me.initCause(re);
			throw me;
		} catch (ServiceException e) {
			MetadataException me = new MetadataException(e);
			me.initCause(e);
			throw me;
		}
	}

	/**
	 * This constructor never reads the map structure, so _relationalDataStructure starts false and
	 * determineMapType derives it. The session is taken from the map itself.
	 */
	public InformationMapResourceReplacementManager(InformationMap infoMap, IntelligentQueryMetadataServiceInterface service, Logger logger, boolean useGlobalReplacement, boolean lightMapRead, boolean doResolveExternalResources) throws MetadataException {
		_logger = logger;
		_map = infoMap;
		_useGlobalReplacement = useGlobalReplacement;
		_briefMap = infoMap.getBriefMap();
		_iqService = service;
		_session = infoMap.getSession();
		_lightMapRead = lightMapRead;
		_doResolveExternalResources = doResolveExternalResources;
		initialize();
	}

	/**
	 * Drops the types that belong to the other replacement mode. Global replacement removes
	 * DataSourceTable and QualifiedColumn entries, while non-global removes OMATable and
	 * InMemoryTable entries. Removal goes through the ListIterator, so the returned list itself is
	 * changed.
	 */
	private void populateReplaceableResources() throws MetadataException {
		_mapExternalResources = ((InformationMapImpl) _map).getReplaceableObjects();
		ListIterator it = _mapExternalResources.listIterator();
		while (it.hasNext()) {
			Object obj = it.next();
			final boolean remove = _useGlobalReplacement
					? obj instanceof DataSourceTable || obj instanceof QualifiedColumn
							: obj instanceof OMATable || obj instanceof InMemoryTable;
					if (remove)
						it.remove();
		}
	}

	@SuppressWarnings("unchecked")
	private void populateDataSourceList() throws MetadataException {
		// must retrieve both datasources and qualified columns
		List dsResources = _map.getResources(DataSource.class, 65535);
		List qcResources = _map.getResources(QualifiedColumn.class, 65535);
		_dataSourceResources = new ArrayList(dsResources.size() + qcResources.size());
		_dataSourceResources.addAll(dsResources);
		_dataSourceResources.addAll(qcResources);
	}

	/**
	 * Clears the validated flag first, so a validation that throws leaves processing blocked until
	 * the next successful one.
	 */
	public void validateReplacementSelections() throws MetadataException {
		pulseCheck();
		_validatedSelections = false;
		// Hydrate the information map only if it was read light and is missing
		if (_lightMapRead && _map == null) {
			// !_lightMapRead is false inside this branch, so externalResourcesOnly is false for
			// this reload.
			InformationMapFactory.Results results = InformationMapImpl.readInNewMap(_briefMap, _iqService, _session, !_lightMapRead,
					_doResolveExternalResources);
			_map = results.getMap();
			populateDataSourceList();
			if (_logger != null) {
				_logger.warn(
						IQMetadataResourceBundle.getStringResource("InformationMapResourceReplacementManager.reloadingmap.txt"));
			}
		}
		if (_dataSourceResources == null)
			populateDataSourceList();
		// Each call builds a new mediator, replacing any earlier one that processReplacements
		// would otherwise use.
		_dataSourceMediator = new DataSourceReplacementMediator(_map, _dataSourceResources, _logger, _resourceManager);
		_dataSourceMediator.validateDataSources();
		final List<Reason> reasons = _dataSourceMediator.getReasonsUnableToProcess();
		// When any reason is reported, each one is logged at debug level in the viewer locale. The
		// exception message is then formatted from the first reason and carries the whole list.
		if (!reasons.isEmpty()) {
			if (_logger != null && _logger.isDebugEnabled()) {
				final Locale viewerLocale = LocaleUtilities.getDefaultViewerLocale(_map);
				for (Reason reason : reasons) {
					_logger.debug(reason.getReasonString(viewerLocale));
				}
			}
			final MessageFormatter baseMessage = IQMetadataResourceBundle.getMessageFormatter("InformationMapResourceReplacementManager.unableToProcessReasons.fmt.txt", reasons.get(0));
			final MessageFormatter reasonListFormatter = Reason.getMessageFormatter(baseMessage, reasons, true);
			final MetadataException me = new MetadataException(reasonListFormatter, reasons);
			throw me;
		}
		_validatedSelections = true;
	}

	@SuppressWarnings("unchecked")
	public List replaceMapExternalDependencies() throws MetadataException {
		// Validates lazily. A validation failure propagates, so no replacements are processed.
		if (!_validatedSelections) {
			validateReplacementSelections();
		}
		return _dataSourceMediator.processReplacements();
	}

	public Map getMapOfReplacments() throws MetadataException {
		pulseCheck();

		Map replacements = new HashMap();

		// In global mode each mediator's mapping value is a pair of source and target, and an
		// entry is stored only when both are non-null. The lists come in increasing importance, so
		// a later put replaces an earlier one. For example, source S paired with T1 in an early
		// list and with T2 in a later list ends up mapped to T2.
		if (_useGlobalReplacement) {
			// get increasing mediated resource objects
			List resources = _resourceManager.getIncreasingImportanceMediatedResourceList();
			Iterator iter = resources.iterator();
			while (iter.hasNext()) {
				List objects = (List) iter.next();
				Iterator oIter = objects.iterator();
				while (oIter.hasNext()) {
					BasicResourceReplacementMediator med = (BasicResourceReplacementMediator) oIter.next();
					PhysicalResource[] values = med.getMappingValue();
					PhysicalResource source = values[0];
					if (source != null) {
						PhysicalResource target = values[1];
						if (target != null)
							replacements.put(source, target);
					}
				}
			}
		} else {
			// foreach type replacements....
			Enumeration e = ExternalResourceType.enumeration();
			while (e.hasMoreElements()) {
				ExternalResourceType type = (ExternalResourceType) e.nextElement();
				// get lowest importance mediated resource objects
				List typeList = _resourceManager.getListOfReplacementHierarchyByLowestType(type);
				Iterator iter = typeList.iterator();
				while (iter.hasNext()) {
					List items = (List) iter.next();
					// An empty hierarchy list gives lastIndex -1 and is skipped.
					int lastIndex = items.size() - 1;
					if (lastIndex >= 0) {
						BasicResourceReplacementMediator brrm = (BasicResourceReplacementMediator) items.get(lastIndex);
						PhysicalResource source = brrm.getPhysicalSourceObject();
						if (source != null) {
							// The replacement is kept only when the source, the replacement object
							// and its physical resource are all non-null.
							BasicResource targetResource = brrm.getReplacementObject();
							if (targetResource != null) {
								PhysicalResource target = targetResource.getPhysicalResource();
								if (target != null)
									replacements.put(source, target);
							}
						}
					}
				}
			}
		}
		return replacements;
	}

	public MediatedResourceManager getResourceManager() throws MetadataException {
		pulseCheck();
		return _resourceManager;
	}

	/**
	 * Returns the flag as settled during construction and does not call pulseCheck.
	 */
	public boolean isRelationalDataStructure() throws MetadataException {
		return _relationalDataStructure;
	}

	public boolean isOLAPDataStructure() throws MetadataException {
		return !isRelationalDataStructure();
	}

	/**
	 * Returns null when no map is held. Otherwise it returns the brief map produced by saving with
	 * the given description.
	 */
	public BriefInformationMap save(String description) throws MetadataException {
		BriefInformationMap briefMap = null;
		if (_map != null) {
			briefMap = _map.save(description);
		}
		return briefMap;
	}

	public List getMapExternalResources(boolean doRefreshExternalResources) throws MetadataException {
		pulseCheck();
		// A refresh re-reads and re-filters the replaceable objects, reassigning the field that is
		// returned.
		if (doRefreshExternalResources)
			populateReplaceableResources();

		return _mapExternalResources;
	}

	public List<PhysicalResource> getMapUnresolvedPhysicalResources(boolean doRefreshExternalResources) throws MetadataException {
		pulseCheck();
		ArrayList<PhysicalResource> urRes = new ArrayList<PhysicalResource>();
		List<PhysicalResource> physicalResources = null;
		// A refresh scans every physical resource of the map and keeps those whose isUnresolved is
		// true. Without a refresh, the map's own unresolved list is filtered down to its
		// PhysicalResource entries.
		if (doRefreshExternalResources) {
			physicalResources = _map.getResources(PhysicalResource.class, 65535);
			for (PhysicalResource physicalResource : physicalResources) {
				if (physicalResource.isUnresolved()) {
					urRes.add(physicalResource);
				}
			}
		} else {
			List<BusinessModelResource> businessModelResources = _map.getUnresolvedResources();
			for (BusinessModelResource businessModelResource : businessModelResources) {
				if (businessModelResource instanceof PhysicalResource) {
					PhysicalResource p = (PhysicalResource)businessModelResource;
					urRes.add(p);
				}
			}
		}
		return urRes;
	}

	/**
	 * Same as the non-refresh branch of the overload above.
	 */
	public List<PhysicalResource> getMapUnresolvedPhysicalResources() throws MetadataException {
		pulseCheck();
		ArrayList<PhysicalResource> urRes = new ArrayList<PhysicalResource>();
		List<BusinessModelResource> businessModelResources = _map.getUnresolvedResources();
		for (BusinessModelResource businessModelResource : businessModelResources) {
			if (businessModelResource instanceof PhysicalResource) {
				PhysicalResource p = (PhysicalResource) businessModelResource;
				urRes.add(p);
			}
		}
		return urRes;
	}

	/**
	 * Only the resource list and manager are cleared, and the map stays held. Any later call
	 * guarded by pulseCheck therefore reinitializes from that map.
	 */
	public void dispose() throws MetadataException {
		if (_logger != null) {
			_logger.debug("dispose has been called on " + toString());
		} else {
			_clsLogger.debug("dispose has been called on " + toString());
		}
		_mapExternalResources = null;
		_resourceManager = null;
	}

	/**
	 * Rebuilds state after dispose, using the null resource list as the marker.
	 */
	private void pulseCheck() throws MetadataException {
		if (_mapExternalResources == null)
			initialize();
	}
}
