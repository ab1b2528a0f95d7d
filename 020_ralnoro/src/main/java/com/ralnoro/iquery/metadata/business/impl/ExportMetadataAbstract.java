/*
 * Keeps, for one data selection, a cache of export objects keyed by unique export name, plus an
 * ordered list of unique names for each collection name. getCollection reads the stored list and
 * hands it to extract. When no list exists, extract has the factory discover underlying objects.
 * Otherwise it resolves each name from the cache and asks the factory's find for names that are
 * not cached. getCollection then caches any new objects, rejects a different object under a name
 * already cached, and stores the name list only on the first resolution, so that first call fixes
 * which names the collection holds.
 */
package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.metadata.IQMetadataResourceBundle;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.StructureOfData;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.DataSource;
import com.ralnoro.iquery.metadata.business.DataSourceCube;
import com.ralnoro.iquery.metadata.business.ExportDiscoveryType;
import com.ralnoro.iquery.metadata.business.ExportGeneralMetadata;
import com.ralnoro.iquery.metadata.business.ExportObject;
import com.ralnoro.iquery.metadata.business.ExportObjectFactoryInterface;
import com.ralnoro.iquery.metadata.physical.OlapSchema;
import com.ralnoro.iquery.util.impl.ArrayMessageFormatter;
import com.ralnoro.iquery.util.impl.MessageFormatter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

abstract class ExportMetadataAbstract implements ExportGeneralMetadata {

	private final DataSelection _dataSelection;
	/**
	 * Maps a collection name to the unique export names it resolved to, in discovery order; an
	 * entry is written by getCollection only when none existed before.
	 */
	private final Map<String, List<String>> _collectedfUniqueExportNames = new LinkedHashMap<String, List<String>>();
	/**
	 * Shared by every collection, so a unique export name must be unique across collections;
	 * duplicates are detected by reference identity, not equals.
	 */
	private final Map<String, ExportObject<?, ?>> _uniqueExportObjectCache = new LinkedHashMap<String, ExportObject<?, ?>>();

	public ExportMetadataAbstract(DataSelection dataSelection)
			throws MetadataException {
		_dataSelection = dataSelection;
	}

	@Override
	public DataSelection getDataSelection() {
		return _dataSelection;
	}

	/**
	 * Returns the same selection as getDataSelection.
	 */
	@Override
	public DataSelection getUnderlyingObject() {
		return _dataSelection;
	}

	@Override
	public StructureOfData getStructureOfData() {
		return _dataSelection.getInputStructure();
	}

	@Override
	public String getID() {
		return _dataSelection.getID();
	}

	public boolean containsUniqueExportObject(String uniqueExportName) {
		return _uniqueExportObjectCache.containsKey(uniqueExportName);
	}

	@Override
	public ExportObject<?, ?> getUniqueExportObject(String uniqueExportName)
			throws MetadataException {
		ExportObject<?, ?> exportObject = _uniqueExportObjectCache
				.get(uniqueExportName);
		return exportObject;
	}

	/**
	 * Overwrites any object already stored under the name and returns the previous one, or null;
	 * getCollection calls it only after finding no entry.
	 */
	public <U, X> ExportObject<?, ?> putUniqueExportObject(
			String uniqueExportName, ExportObject<U, X> exportObject) {
		ExportObject<?, ?> object = _uniqueExportObjectCache.put(
				uniqueExportName, exportObject);
		return object;
	}

	/**
	 * Returns the list previously stored for the name, or null if there was none.
	 */
	protected List<String> putCollection(String collectionName,
			List<String> newUniqueExportNamesList) {
		return _collectedfUniqueExportNames.put(collectionName,
				newUniqueExportNamesList);
	}

	protected List<String> getCollection(String collectionName) {
		return _collectedfUniqueExportNames.get(collectionName);
	}

	/**
	 * Resolves a collection into export objects in the order extract yields them, registers new
	 * ones in the shared cache, and records the collection's name list on first use.
	 */
	public <U, X extends ExportObject<U, X>> List<X> getCollection(
			@Nonnull String collectionName,
			@Nonnull ExportObjectFactoryInterface<U, X> factory,
			@Nonnull ExportDiscoveryType discoveryType,
			@Nonnull ExportGeneralMetadata exportMetadata,
			@Nullable Object... options) throws MetadataException {

		List<String> list = getCollection(collectionName);

		Collection<X> discovered = extract(collectionName, factory,
				discoveryType, exportMetadata, list, options);

		List<X> exportObjects = new ArrayList<X>(discovered.size());

		// A non-null list here marks the first resolution of this collection name; later calls
		// reuse the stored list and leave it unchanged.
		List<String> newUniqueExportNamesList = list == null ? new ArrayList<String>(
				discovered.size()) : null;
				
		for (X exportObject : discovered) {
			String uniqueExportName = exportObject.getUniqueExportName();
			// Objects that extract took from the cache are the same reference as the cached entry,
			// so they pass this check and are not stored again.
			ExportObject<?, ?> existingObject = getUniqueExportObject(uniqueExportName);
			if (existingObject == null) {
				putUniqueExportObject(uniqueExportName, exportObject);
			} else if (existingObject != exportObject){
				// a different object is already cached under this name
				throw new MetadataException(
						getDuplicateUniqueExportNameMessage(uniqueExportName,
								exportObject, existingObject));
			}
			if (newUniqueExportNamesList != null) {
				// this is the first time generating the list of unique export
				// names for objects of the same collection name
				newUniqueExportNamesList.add(uniqueExportName);
			}

			// always return the full list of export objects even if they
			// already existed
			// i.e. if they were found in the cache
			exportObjects.add(exportObject);
		}
		// Stored only after the loop completes, so a duplicate-name exception leaves no list
		// recorded; objects cached before the exception stay cached.
		if (newUniqueExportNamesList != null) {
			putCollection(collectionName, newUniqueExportNamesList);
		}
		return exportObjects;
	}

	/**
	 * Resolves the export objects of a collection, either by discovering the
	 * underlying objects (when no name list is known yet) or by looking up the
	 * given unique export names in the cache and asking the factory for the
	 * missing ones.
	 */
	@SuppressWarnings("unchecked")
	protected <X extends ExportObject<U, X>, U> Collection<X> extract(
			String collectionName, ExportObjectFactoryInterface<U, X> factory,
			ExportDiscoveryType discoveryType,
			ExportGeneralMetadata exportMetadata, List<String> list,
			Object... options) throws MetadataException {

		// Keyed by unique name so the result keeps the order of discovery or of the stored list; a
		// null value reserves the slot of a name that is not cached yet.
		Map<String, X> found = new LinkedHashMap<String, X>();
		List<String> needInstances = new ArrayList<String>();
		if (list == null) {
			List<U> underlyingObjects = factory.discoverUnderlyingObjects(
					discoveryType, exportMetadata, options);

			for (U objectToExport : underlyingObjects) {
				String uniqueExportName = factory.makeUniqueExportName(
						objectToExport, exportMetadata, options);
				X alreadyCached = (X) getUniqueExportObject(uniqueExportName);
				if (alreadyCached != null) {

					// Compares underlying objects by identity, so two distinct underlying objects
					// that map to the same unique name fail here.
					if (alreadyCached.getUnderlyingObject() != objectToExport) {
						throw new MetadataException(
								getDuplicateUniqueExportNameMessage(
										uniqueExportName, objectToExport,
										alreadyCached));
					}

					found.put(uniqueExportName, alreadyCached);
					continue;
				}

				// Objects created here are not cached by extract itself; getCollection adds them
				// to the cache afterwards.
				X exportObject = factory.createObject(uniqueExportName,
						objectToExport, exportMetadata, options);
				found.put(uniqueExportName, exportObject);
			}
		} else {
			for (String uniqueExportName : list) {
				X alreadyCached = (X) getUniqueExportObject(uniqueExportName);
				if (alreadyCached != null) {
					found.put(uniqueExportName, alreadyCached);
					continue;
				}
				needInstances.add(uniqueExportName);
				// Placeholder that keeps this name's position; find is expected to replace it.
				found.put(uniqueExportName, null);
			}
		}

		if (needInstances.size() > 0) {
			List<X> newInstances = factory.find(needInstances, exportMetadata,
					options);
			for (X x : newInstances) {
				// Entries are keyed by the name each returned object reports, so a name outside
				// the requested list is appended after the existing slots instead of filling one.
				found.put(x.getUniqueExportName(), x);
			}

		}
		Collection<X> discovered = found.values();
		// A null left in any slot means find returned nothing for that name, so the whole
		// collection fails rather than coming back short.
		if (discovered.contains((X) null)) {
			// then we couldn't find one of the instances
			throw new MetadataException(getErrorDiscoveringObjectsMessage(
					collectionName, factory, discoveryType));
		}

		return discovered;
	}

	/**
	 * Casts to DataSourceCube, so any other DataSource raises ClassCastException, and loads every
	 * logical server of the cube's owning schema before returning the cube.
	 */
	protected DataSourceCube getDataSouceCube(DataSource underlyingObject)
			throws MetadataException {
		DataSourceCube dataSourceCube = (DataSourceCube) underlyingObject;
		OlapSchema owningOlapSchema = dataSourceCube.getCube()
				.getOwningOlapSchema();
		ExportCubeProcessor.ensureAllLogicalServersLoaded(owningOlapSchema);
		return dataSourceCube;
	}

	/**
	 * The list is wrapped in an ArrayMessageFormatter; the factory appears both as itself and by
	 * its class name, followed by the collection name.
	 */
	protected MessageFormatter getCannotFindByUniqueObjectNamesMessage(
			String collectionName, Object factory, List<String> list) {
		return IQMetadataResourceBundle
				.getMessageFormatter(
						"ExportMetadataAbstract.CannotFindByUniqueObjectNamesInCollection.fmt.txt",
						new ArrayMessageFormatter(list.toArray()), factory,
						factory.getClass().getName(), collectionName);
	}

	protected MessageFormatter getCannotFindByUniqueObjectNamesMessage(
			Object factory, List<String> list) {
		return IQMetadataResourceBundle.getMessageFormatter(
				"ExportMetadataAbstract.CannotFindByUniqueObjectNames.fmt.txt",
				new ArrayMessageFormatter(list.toArray()), factory, factory
						.getClass().getName());
	}

	/**
	 * Arguments are the factory, its class name, the discovery type and the collection name, in
	 * that order.
	 */
	protected MessageFormatter getErrorDiscoveringObjectsMessage(
			String collectionName, Object factory,
			ExportDiscoveryType discoveryType) {
		return IQMetadataResourceBundle.getMessageFormatter(
				"ExportMetadataAbstract.ErrorDiscoveringObjects.fmt.txt",
				factory, factory.getClass().getName(), discoveryType,
				collectionName);
	}

	/**
	 * The cached object and its class name come before the new object and its class name; both
	 * objects must be non-null because getClass is called on them.
	 */
	protected MessageFormatter getDuplicateUniqueExportNameMessage(
			String uniqueExportName, Object underlyingObject,
			Object alreadyCachedUnderlyingObject) {
		return IQMetadataResourceBundle
				.getMessageFormatter(
						"ExportMetadataAbstract.DuplicateUniqueExportName.fmt.txt",
						uniqueExportName, alreadyCachedUnderlyingObject,
						alreadyCachedUnderlyingObject.getClass().getName(),
						underlyingObject, underlyingObject.getClass().getName());
	}

	/**
	 * Reports the name, the object already cached under it with its class name, and the name of
	 * the expected type.
	 */
	protected MessageFormatter getUniqueNameAlreadyInUse(
			String uniqueExportName, Class<?> expectedType,
			Object alreadyCachedUnderlyingObject) {
		return IQMetadataResourceBundle
				.getMessageFormatter(
						"ExportMetadataAbstract.getUniqueNameAlreadyInUse.fmt.txt",
						uniqueExportName, alreadyCachedUnderlyingObject,
						alreadyCachedUnderlyingObject.getClass().getName(),
						expectedType.getName());
	}

}
