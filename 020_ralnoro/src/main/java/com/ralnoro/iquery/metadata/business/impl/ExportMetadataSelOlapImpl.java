package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.DataSource;
import com.ralnoro.iquery.metadata.business.DataSourceCube;
import com.ralnoro.iquery.metadata.business.ExportColumn;
import com.ralnoro.iquery.metadata.business.ExportDataSource;
import com.ralnoro.iquery.metadata.business.ExportDimension;
import com.ralnoro.iquery.metadata.business.ExportFilter;
import com.ralnoro.iquery.metadata.business.ExportHierarchy;
import com.ralnoro.iquery.metadata.business.ExportLevel;
import com.ralnoro.iquery.metadata.business.ExportMember;
import com.ralnoro.iquery.metadata.business.ExportObject;
import com.ralnoro.iquery.metadata.business.ExportObjectFactoryInterface;
import com.ralnoro.iquery.metadata.business.ExportOlapMetadata;
import com.ralnoro.iquery.metadata.physical.Dimension;
import com.ralnoro.iquery.metadata.physical.Hierarchy;
import com.ralnoro.iquery.metadata.physical.Level;
import com.ralnoro.iquery.metadata.physical.Member;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Internal exported form of the metadata required to query underlying OLAP data.
 * 
 * <p>
 * Each data source is represented by an <code>ExportDataSource</code> object, each filter by an <code>ExportFilter</code> object and each
 * column by an <code>ExportColumn</code> object. Dimensions, hierarchies, levels and members are represented by
 * <code>ExportDimension</code>, <code>ExportHierarchy</code>, <code>ExportLevel</code> and <code>ExportMember</code> objects.
 * </p>
 */
class ExportMetadataSelOlapImpl extends ExportMetadataSelectedAbstract
implements ExportOlapMetadata {

  private final ExportDimensionFactory exportDimensions;
  private final ExportHierarchyFactory exportHierarchies;
  private final ExportLevelFactory exportLevels;
  private final ExportMemberFactory exportMembers;

  /**
   * Constructor.
   * 
   * @param dataSelection
   *        The underlying data selection object.
   * @throws MetadataException
   *         Thrown if error occurs
   */
  ExportMetadataSelOlapImpl(final DataSelection dataSelection) throws MetadataException {
    super(dataSelection);
    this.exportDimensions = ExportDimensionFactory.getSingleton();
    this.exportHierarchies = ExportHierarchyFactory.getSingleton();
    this.exportLevels = ExportLevelFactory.getSingleton();
    this.exportMembers = ExportMemberFactory.getSingleton();
  }

  /**
   * Get the complete list of available dimensions provided by <b>the data source(s) that are actually used in this query</b>.
   * 
   * @return list of exported dimensions
   * @throws MetadataException
   *         Thrown if error occurs
   */
  @Override
  public List<ExportDimension> getExportDimensionsAvailable() throws MetadataException {
    final List<ExportDimension> collection = 
        getCollection(
            "AvailableDimensions",
            exportDimensions,
            ExportDimensionFactory.DiscoverDimensions.AvailableDimensions,
            this);
    return collection;
  }

  /**
   * Get the complete list of available hierarchies.
   * 
   * @return list of exported hierarchies
   * @throws MetadataException
   *         Thrown if error occurs
   */
  @Override
  public List<ExportHierarchy> getExportHierarchiesAvailable() throws MetadataException {
    final List<ExportHierarchy> collection = 
        getCollection(
            "AvailableHierarchies", 
            exportHierarchies, 
            ExportHierarchyFactory.DiscoverHierarchies.AvailableHierarchies, 
            this);
    return collection;
  }

  /**
   * Get the complete list of available levels.
   * 
   * @return list of exported levels
   * @throws MetadataException
   *         Thrown if error occurs
   */
  @Override
  public List<ExportLevel> getExportLevelsAvailable() throws MetadataException {
    final List<ExportLevel> collection = 
        getCollection(
            "AvailableLevels",
            exportLevels,
            ExportLevelFactory.DiscoverLevels.AvailableLevels,
            this);
    return collection;
  }

  /**
   * Get the complete list of available members
   * 
   * @return list of exported members
   * @throws MetadataException
   *         Thrown if error occurs
   */
  @Override
  public List<ExportMember> getExportMembersAvailable() throws MetadataException {
    final List<ExportMember> collection = 
        getCollection(
            "AvailableMembers",
            exportMembers,
            ExportMemberFactory.DiscoverMembers.AvailableMembers,
            this);
    return collection;
  }

  /**
   * Get the export dimension given a metadata dimension. THIS METHOD LOOKS UP THE CACHE TO CHECK WHETHER An ExportDimension object already
   * exists with respect to supplied metadata.
   * 
   * @param dimension
   *        The actual metadata dimension.
   * @param createOptions
   *        Additional options to be passed (e.g. for uniqueness). NB: ignored if the dimension already exists.
   * @return export dimension
   * @throws MetadataException
   *         Thrown if error occurs
   */
  @Override
  public ExportDimension getExportDimension(final Dimension dimension, final Object... createOptions) throws MetadataException {
    // The name depends on createOptions, so the same dimension passed with different options can
    // get a different name. The options only shape a new object on a cache miss; a hit returns the
    // cached object unchanged.
    final String uniqueExportName = exportDimensions.makeUniqueExportName(dimension, this, createOptions);
    ExportDimension result;
    final ExportObject<?, ?> alreadyCached = getUniqueExportObject(uniqueExportName);
    if (alreadyCached != null) {
      // have a cache 'hit', but make sure it's the same underlying object!
      final Object underlyingObject = alreadyCached.getUnderlyingObject();
      // Compared by reference, not equals(). An equal but distinct dimension that maps to a name
      // already cached is rejected rather than silently sharing the wrapper.
      if (underlyingObject != dimension) {
        throw new MetadataException(getDuplicateUniqueExportNameMessage(
            uniqueExportName, 
            dimension, 
            underlyingObject));
      }
      // No exception, so we can return wrapped, cached object
      result = (ExportDimension) alreadyCached;
    } else {
      // no cache 'hit' -> create object, save in cache, and return.
      result = exportDimensions.createObject(uniqueExportName, dimension, this, createOptions);
      // Cached under the same name it was created with, so the next call with the same dimension
      // and options returns this exact object.
      putUniqueExportObject(uniqueExportName, result); // caches result
    }
    return result;
  }


  /**
   * Get the export hierarchies given metadata hierarchies. THIS METHOD LOOKS UP THE CACHE TO CHECK WHETHER An ExportHierarchy object
   * already exists with respect to supplied metadata.
   * 
   * @param hierarchies
   *        The actual metadata hierarchies.
   * @param createOptions
   *        Additional options to be passed (e.g. for uniqueness). NB: ignored if the hierarchy already exists.
   * @return List of export hierarchies
   * @throws MetadataException
   *         Thrown if error occurs
   */
  @Override
  public List<ExportHierarchy> getExportHierarchies(
      final List<Hierarchy> hierarchies,
      final Object... createOptions) throws MetadataException {
    return exportOlapItems(hierarchies, exportHierarchies, createOptions);
  }

  /**
   * Get the export levels given metadata levels. THIS METHOD LOOKS UP THE CACHE TO CHECK WHETHER An ExportLevel object already exists
   * with respect to supplied metadata.
   * 
   * @param levels
   *        The actual metadata levels.
   * @param createOptions
   *        Additional options to be passed (e.g. for uniqueness). NB: ignored if the level already exists.
   * @return exported levels
   * @throws MetadataException
   *         Thrown if error occurs
   */
  @Override
  public List<ExportLevel> getExportLevels(final List<Level> levels, final Object... createOptions) throws MetadataException {

    return exportOlapItems(levels, exportLevels, createOptions);
  }

  /**
   * Get the export members given metadata members. THIS METHOD LOOKS UP THE CACHE TO CHECK WHETHER An ExportMember object already exists
   * with respect to supplied metadata.
   * 
   * @param members
   *        The actual metadata members.
   * @param createOptions
   *        Additional options to be passed (e.g. for uniqueness). NB: ignored if the member already exists.
   * @return exported members
   * @throws MetadataException
   *         Thrown if error occurs
   */
  @Override
  public List<ExportMember> getExportMembers(final List<Member> members, final Object... createOptions) throws MetadataException {
    return exportOlapItems(members, exportMembers, createOptions);
  }

  /**
   * Shared by the hierarchy, level and member lookups. The first pass checks every name against
   * the cache before anything is created. A clash with an already cached object therefore throws
   * before any new object is cached, so there is no half-built list.
   */
  protected <U, X extends ExportObject<U, X>>
  List<X> exportOlapItems(final List<U> metadataObjects,
      final ExportObjectFactoryInterface<U, X> exportObjectFactory,
      final Object... createOptions) throws MetadataException {
    /* Loop through checking the uniqueness first */
    final Map<String, U> namesInList = new HashMap<String, U>();
    for (final U metadataObject : metadataObjects) {
      // The name is computed again in the second pass, so makeUniqueExportName must give the same
      // result for the same object, context and options.
      final String uniqueExportName = exportObjectFactory.makeUniqueExportName(metadataObject, this, createOptions);
      final U earlierInList = namesInList.put(uniqueExportName, metadataObject);
      if (earlierInList != null && earlierInList != metadataObject) {
        throw new MetadataException(getDuplicateUniqueExportNameMessage(uniqueExportName, metadataObject, earlierInList));
      }
      final ExportObject<?, ?> alreadyCached = getUniqueExportObject(uniqueExportName);
      if (alreadyCached != null) {
        // have a cache 'hit', but make sure it's the same underlying object!
        final Object underlyingObject = alreadyCached.getUnderlyingObject();
        // Reference identity, as in getExportDimension: a different object that yields a cached
        // name is an error, even if it is equal().
        if (underlyingObject != metadataObject) {
          throw new MetadataException(getDuplicateUniqueExportNameMessage(uniqueExportName, metadataObject, underlyingObject));
        }
      }
    }
    // The result keeps the input order, one entry per input element. A metadata object listed
    // twice gives the same export object twice, because the second lookup hits the entry cached by
    // the first.
    final List<X> exportObjects = new ArrayList<X>();
    for (final U metadataObject : metadataObjects) {
      final X exportObject;
      final String uniqueExportName = exportObjectFactory.makeUniqueExportName(metadataObject, this, createOptions);
      // On a hit, createOptions are not used; the cached object is returned as it was first built.
      if (this.containsUniqueExportObject(uniqueExportName)) {
        // The cache holds ExportObject<?, ?>, so it is cast to this factory's type. Objects cached
        // under this name must have come from the same factory.
        exportObject = bindObject(getUniqueExportObject(uniqueExportName));
      } else {
        exportObject = exportObjectFactory.createObject(uniqueExportName, metadataObject, this, createOptions);
        // Cached at once, so a later element in the same list that yields this name reuses this
        // object instead of creating another.
        putUniqueExportObject(uniqueExportName, exportObject);
      }
      exportObjects.add(exportObject);
    }
    return exportObjects;
  }

  /**
   * Cast an export object and rethrow errors as metadata exception
   * 
   * @param unboundExportObject
   *        export object partially derived
   * @return export object fully derived
   * @throws MetadataException
   *         Thrown if error occurs
   */
  @SuppressWarnings("unchecked")
  private <X extends ExportObject<?, ?>> X bindObject(ExportObject<?, ?> unboundExportObject) throws MetadataException {
    final X result;
    try {
      // Unchecked cast; the caller decides X from the factory it passed in.
      result = (X) unboundExportObject;
    } catch (final ClassCastException e) {
      throw new MetadataException(e);
    }
    return result;
  }

  /**
   * Get complete set of available dimensions from underlying OLAP metadata
   * 
   * @param filterIds
   *        list of export object names to filter (use 'null' or empty-list to return all, i.e. no filter).
   * @param qualifiers
   *        Additional options to be passed (e.g. for uniqueness).
   * @return List of available dimensions
   * @throws MetadataException
   *         Thrown if an error occurs
   */
  @Override
  public List<Dimension> getAvailableDimensions(final List<String> filterIds, final Object... qualifiers) throws MetadataException {
    // A null or empty filterIds means no filtering: every dimension of every cube data source is
    // returned.
    final boolean applyIdFilter = ((filterIds != null) && (filterIds.size() > 0));
    // A LinkedHashSet drops a dimension reached through more than one data source and keeps
    // first-seen order. That order is data source order, then the cube's dimension order.
    final LinkedHashSet<Dimension> items = new LinkedHashSet<Dimension>();
    final List<ExportDataSource> exportDataSources = getExportDataSourcesUsed();
    for (final ExportDataSource exportDataSource : exportDataSources) {
      final DataSource dataSource = exportDataSource.getUnderlyingObject();
      // Only cube data sources contribute. A selection with no cube source yields an empty list,
      // not an error.
      if (dataSource instanceof DataSourceCube) {
        final DataSourceCube cubeDataSource = getDataSouceCube(dataSource);
        final List<Dimension> dimensions = cubeDataSource.getDimensions();
        if (applyIdFilter) {
          for (final Dimension dimension : dimensions) {
            // Matching is on the export name built with the given qualifiers. Callers must pass
            // the same qualifiers that produced the ids in filterIds, or nothing matches.
            final String uniqueExportName = exportDimensions.makeUniqueExportName(dimension, this, qualifiers);
            if (filterIds != null && filterIds.contains(uniqueExportName)) {
              items.add(dimension);
            }
          }
        } else {
          items.addAll(dimensions);
        }
      }
    }
    // A new list is returned, so callers may change it without touching the set or the cube.
    return new ArrayList<Dimension>(items);
  }

  /**
   * Get complete set of available hierarchies from underlying OLAP metadata
   * 
   * @param filterIds
   *        list of export object names to filter (use 'null' or empty-list to return all, i.e. no filter).
   * @param qualifiers
   *        Additional options to be passed (e.g. for uniqueness).
   * @return List of available hierarchies
   * @throws MetadataException
   *         Thrown if an error occurs
   */
  @Override
  public List<Hierarchy> getAvailableHierarchies(final List<String> filterIds, final Object... qualifiers) throws MetadataException {
    final boolean applyIdFilter = ((filterIds != null) && (filterIds.size() > 0));
    // As for dimensions: duplicates reached through several sources or dimensions are dropped, and
    // first-seen order is kept.
    final LinkedHashSet<Hierarchy> items = new LinkedHashSet<Hierarchy>();
    final List<ExportDataSource> exportDataSources = getExportDataSourcesUsed();
    for (final ExportDataSource exportDataSource : exportDataSources) {
      final DataSource dataSource = exportDataSource.getUnderlyingObject();
      if (dataSource instanceof DataSourceCube) {
        final DataSourceCube cubeDataSource = getDataSouceCube(dataSource);
        final List<Dimension> dimensions = cubeDataSource.getDimensions();
        for (final Dimension dimension : dimensions) {
          final List<Hierarchy> hierarchies = dimension.getHierarchies();
          if (applyIdFilter) {
            for (final Hierarchy hierarchy : hierarchies) {
              // The ids must have been built with the same qualifiers; a name from another factory
              // will not match a hierarchy.
              final String uniqueExportName = exportHierarchies.makeUniqueExportName(hierarchy, this, qualifiers);
              if (filterIds != null && filterIds.contains(uniqueExportName)) {
                items.add(hierarchy);
              }
            }
          } else {
            items.addAll(hierarchies);
          }
        }
      }
    }
    return new ArrayList<Hierarchy>(items);
  }

  /**
   * Get complete set of available levels from underlying OLAP metadata
   * 
   * @param filterIds
   *        list of export object names to filter (use 'null' or empty-list to return all, i.e. no filter).
   * @param qualifiers
   *        Additional options to be passed (e.g. for uniqueness).
   * @return List of available levels
   * @throws MetadataException
   *         Thrown if an error occurs
   */
  @Override
  public List<Level> getAvailableLevels(final List<String> filterIds, final Object... qualifiers) throws MetadataException {
    final boolean applyIdFilter = ((filterIds != null) && (filterIds.size() > 0));
    // Levels are collected from every hierarchy of every dimension of every cube data source,
    // deduplicated in first-seen order.
    final LinkedHashSet<Level> items = new LinkedHashSet<Level>();
    final List<ExportDataSource> exportDataSources = getExportDataSourcesUsed();
    for (final ExportDataSource exportDataSource : exportDataSources) {
      final DataSource dataSource = exportDataSource.getUnderlyingObject();
      if (dataSource instanceof DataSourceCube) {
        final DataSourceCube cubeDataSource = getDataSouceCube(dataSource);
        final List<Dimension> dimensions = cubeDataSource.getDimensions();
        for (final Dimension dimension : dimensions) {
          final List<Hierarchy> hierarchies = dimension.getHierarchies();
          for (final Hierarchy hierarchy : hierarchies) {
            final List<Level> levels = hierarchy.getLevels();
            if (applyIdFilter) {
              for (final Level level : levels) {
                // Only level names built by the level factory with these qualifiers can match.
                final String uniqueExportName = exportLevels.makeUniqueExportName(level, this, qualifiers);
                if (filterIds != null && filterIds.contains(uniqueExportName)) {
                  items.add(level);
                }
              }
            } else {
              items.addAll(levels);
            }
          }
        }
      }
    }
    return new ArrayList<Level>(items);
  }

  /**
   * Get complete set of available members from underlying OLAP metadata
   * 
   * @param filterIds
   *        list of export object names to filter (use 'null' or empty-list to return all, i.e. no filter).
   * @param qualifiers
   *        Additional options to be passed (e.g. for uniqueness).
   * @return List of available members
   * @throws MetadataException
   *         Thrown if an error occurs
   */
  @Override
  public List<Member> getAvailableMembers(final List<String> filterIds, final Object... qualifiers) throws MetadataException {
    final boolean applyIdFilter = ((filterIds != null) && (filterIds.size() > 0));
    // Walks every member of every level of every cube in use. With a filter, the export name is
    // computed for each member, so cost grows with the whole member tree.
    final LinkedHashSet<Member> items = new LinkedHashSet<Member>();
    final List<ExportDataSource> exportDataSources = getExportDataSourcesUsed();
    for (final ExportDataSource exportDataSource : exportDataSources) {
      final DataSource dataSource = exportDataSource.getUnderlyingObject();
      if (dataSource instanceof DataSourceCube) {
        final DataSourceCube cubeDataSource = getDataSouceCube(dataSource);
        final List<Dimension> dimensions = cubeDataSource.getDimensions();
        for (final Dimension dimension : dimensions) {
          final List<Hierarchy> hierarchies = dimension.getHierarchies();
          for (final Hierarchy hierarchy : hierarchies) {
            final List<Level> levels = hierarchy.getLevels();
            for (final Level level : levels) {
              final List<Member> members = level.getMembers();
              if (applyIdFilter) {
                for (final Member member : members) {
                  // Members match by their export name under these qualifiers; ids of other kinds
                  // are ignored.
                  final String uniqueExportName = exportMembers.makeUniqueExportName(member, this, qualifiers);
                  if (filterIds != null && filterIds.contains(uniqueExportName)) {
                    items.add(member);
                  }
                }
              } else {
                items.addAll(members);
              }
            }
          }
        }
      }
    }
    return new ArrayList<Member>(items);
  }

  /**
   * Set items to use. This implementation does nothing.
   * 
   * @param useDataSources
   *        export data sources to use
   * @param useColumns
   *        export columns to use
   * @param useFilterItems
   *        export filters to use
   * @throws MetadataException
   *         Thrown if error occurs
   */
  @Override
  public void setExportItemsToUse(

      final List<ExportDataSource> useDataSources,
      final List<ExportColumn> useColumns,
      final List<ExportFilter> useFilterItems) throws MetadataException {

  }
}
