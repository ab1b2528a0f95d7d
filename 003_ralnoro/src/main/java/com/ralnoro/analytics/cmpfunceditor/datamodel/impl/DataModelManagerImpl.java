/*
 * Keeps a cache of function-editor entity summaries (libraries, datasets, packages, function
 * groups and functions) for a workspace session, and hands lookups to a lazily created
 * ETSEntitySummaryFactory. Copy, rename/move, delete and convert first run helper code against the
 * workspace. They then either rebuild the whole index table through refresh or patch single index
 * rows over JDBC, and report the outcome to PropertyChangeListeners under string event names. The
 * index dataset is rebuilt by submitting generated code; its name and last-update time live in
 * shared fields guarded by a lock. A session must be set, through prime or setSession, before
 * calling the workspace-dependent methods, since they dereference _session. Writability answers
 * are cached per library and per dataset in two maps.
 */
package com.ralnoro.analytics.cmpfunceditor.datamodel.impl;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.sasio.IFilerefFile;
import com.ralnoro.analytics.cmp.sasio.IFilerefFileSystem;
import com.ralnoro.analytics.cmp.sasio.ILibrefFile;
import com.ralnoro.analytics.cmp.sasio.SASioUtils;
import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.cmpfunceditor.data.ETSDataSetContainee;
import com.ralnoro.analytics.cmpfunceditor.data.ETSDataSetSummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummaryType;
import com.ralnoro.analytics.cmpfunceditor.data.ETSFunctionGroupSummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSFunctionSummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSLibrarySummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSPackageContainee;
import com.ralnoro.analytics.cmpfunceditor.data.ETSPackageSummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSSasCodeSummary;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.analytics.cmpfunceditor.datamodel.SubmitSasCodeHelper;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityConvertException;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityCopyException;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityDeleteException;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityMoveException;
import com.ralnoro.analytics.cmpfunceditor.utils.FullNameHelper;
import com.ralnoro.analytics.jdbc.ISQLQueryUtil;
import com.ralnoro.analytics.jdbc.JDBCConnectionGetter;
import com.ralnoro.analytics.jdbc.SQLQueryUtil;
import com.ralnoro.analytics.risk.c_shared.models.Session;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.logging.Level;

import javax.swing.SwingUtilities;

/**
 * Implements JDBCConnectionGetter as well as DataModelManager, so getQueryUtil can build its
 * ISQLQueryUtil around this object and draw connections from getJDBCConnection.
 */
public class DataModelManagerImpl implements DataModelManager, JDBCConnectionGetter {
	protected SubmitSasCodeHelper _codeHelper = null;

	protected boolean _loadAllLibrefsFromWorkspace = true;
	protected boolean _loading = false;
	protected boolean _cacheLoaded = false;

	/**
	 * Table the index-row update and delete methods write to; each returns early when this is null
	 * or empty. writeIndexDataset replaces it with the generated name once a rebuild succeeds.
	 */
	protected String _indexDatasetName = "cmpMIdx";
	/**
	 * Millisecond time of the last index write or external update notice;
	 * tickleIndexDatasetUpdated ignores any value that is not greater than this.
	 */
	protected long _lastDSUpdate = 0L;
	/**
	 * Serializes the body of writeIndexDataset so the index name and update time change together
	 * for one rebuild.
	 */
	protected Object _writeIndexLock = new Object();

	/**
	 * MessageFormat template with placeholders for table, library, dataset, an inserted clause,
	 * key and a trailing clause; PKG_REMOVE_FROM_INDEX below has the shape of such an inserted
	 * clause.
	 */
	protected static final String REMOVE_FROM_INDEX = "delete from {0} where Libname=\"{1}\" AND Dataset=\"{2}\" {3} AND Key=\"{4}\" {5}";

	protected static final String PKG_REMOVE_FROM_INDEX = " AND Package=\"{0}\"";

	/**
	 * Library write permission keyed by upper-cased library name; entries stay for the life of
	 * this manager, as nothing here removes them.
	 */
	protected Map<String, Boolean> _libraryPermissions = new HashMap<String, Boolean>();
	/**
	 * Dataset write permission keyed by upper-cased "LIB.DS"; isDatasetWritable checks this map
	 * before the library map.
	 */
	protected Map<String, Boolean> _dsPermissions = new HashMap<String, Boolean>();
	
	protected List _libraryNames = new CaseInsensitiveList();
	protected List _constraintDatasets = new CaseInsensitiveList();
	protected Session _session = null;
	protected SubmitSasCodeHelper _submitSasCode = null;	
	/**
	 * Set through setLoadAllLibraries; prime sets it to true.
	 */
	protected boolean _loadAllLibrariesFromWorkspace = false;
	protected SQLQueryUtil _queryUtil = null;
	/**
	 * Created on demand by getEntityCacheManager; destroyCache clears it, so a later lookup builds
	 * a fresh, empty factory.
	 */
	protected ETSEntitySummaryFactory _entityFactory = null;
	/**
	 * Cleared by destroyCache, after which adding or removing listeners and every null-guarded
	 * event fire does nothing.
	 */
	protected PropertyChangeSupport _propChange = null;
	/**
	 * Once set by destroyCache, refresh only announces CACHE_DESTROYED instead of reloading.
	 */
	protected boolean _iHaveBeenDestroyed = false;
	
	public DataModelManagerImpl() {
		super();
		// Events fired through this support carry this manager as their source.
		_propChange = new PropertyChangeSupport( this );
	}

	/**
	 * Adds a PropertyChangeListener to be notified of events.
	 * 
	 * @see com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager#addPropertyChangeListener(java.beans.PropertyChangeListener)
	 */
	@Override
	public void addPropertyChangeListener( PropertyChangeListener pcl ) {
		if( _propChange != null )
			_propChange.addPropertyChangeListener( pcl );
	}
	
	/**
	 * Escapes single quotes for use inside a quoted SQL string literal.
	 */
	private static String escapeSqlLiteral( String value ) {
		// Doubles each single quote so the value can sit inside a quoted literal, e.g. O'Neil
		// becomes O''Neil; null passes through unchanged.
		return value == null ? null : value.replace( "'", "''" );
	}
	
	/**
	 * Given data about an entity, update the corresponding dataset index
	 * with an updated group value.
	 */
	protected void changeEntitysGroupInDatasetIndex( String libraryName, String datasetName,
			String packageName, String entityName, String dbKey, String newGroupName ) {
		// With no index table yet there is nothing to patch, so the group change reaches only the
		// workspace until the next rebuild.
		String currentIndexName = getIndexDatasetName();
		if( StringUtility.isNullOrEmpty( currentIndexName ) )
			return;
		// Rebuilds the row's full name from its parts, e.g. MYLIB, FUNCS, package P and entity F
		// give MYLIB.FUNCS.P.F, or MYLIB.FUNCS.F when there is no package.
		String fullNameKey = libraryName + "." + datasetName + "." + 
				(packageName != null ? packageName + "." : "") + 
				entityName;
		// Both sides of the FULLNAME match are upper-cased, so a difference in case does not miss
		// the row. dbKey must not be null: it is upper-cased before the try, so a null escapes as
		// an exception instead of being logged.
		String updateSQL = "update " + currentIndexName + " " + 
							"set Group='" + escapeSqlLiteral( newGroupName ) + "' where " +
							"Key='" + escapeSqlLiteral( dbKey.toUpperCase() ) + "' and " +
							"UPCASE(FULLNAME)='" + escapeSqlLiteral( fullNameKey.toUpperCase() ) + "'";
		
		Connection connection = null;
		Statement stmt = null;
		try
		{
			connection = this.getSession().getJDBCConnection();
			stmt = connection.createStatement();
			stmt.executeUpdate( updateSQL );
		}
		catch( Exception err )
		{
			// non-fatal error, it'll get cleared up the next time the thing rewrites
			System.err.println( "This entity did not successfully update with the new group in " +
								" the cmp index table.  It will be cleared on the next table " +
								" refresh. " + dbKey + " " + fullNameKey + "\n" +
								err.getMessage() + " " );
			// Failure is logged and swallowed, so renameEntity goes on to fire its events even if
			// the index row kept the old group.
			err.printStackTrace();
		}
		finally {
			if( stmt != null ) try { stmt.close(); } catch( Exception e ) { }
		}
	}
	
	/**
	 * @see com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager#convertReleaseData(com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary)
	 */
	@Override
	public ETSEntitySummary convertReleaseData( ETSEntitySummary entity ) throws FeEntityConvertException {
		return convertReleaseData( entity, false );
	}
		
	public ETSEntitySummary convertReleaseData( ETSEntitySummary entity, boolean toWork ) throws FeEntityConvertException{
		ETSEntitySummary newSummary = null;
		String libraryName = entity.getLibraryName();
		// The dataset comes from the entity when it lives in a dataset, from the entity's own name
		// when it is a dataset, and otherwise from the default dataset for its type.
		String datasetName = entity instanceof ETSDataSetContainee ? 
				((ETSDataSetContainee)entity).getDatasetName() : 
					(entity instanceof ETSDataSetSummary ?
					entity.getName() : getDefaultDatasetName( entity.getType() ));
		// The package is chosen the same way; when neither case applies, the literal "Package" is
		// used.
		String packageName = entity instanceof ETSPackageContainee ? 
				((ETSPackageContainee)entity).getPackageName() : 
					(entity instanceof ETSPackageSummary ?
					entity.getName() : "Package");

		String entityName = entity.getName();
		
		// toWork only runs the entity's own check, and only for dataset containees; any other path
		// converts the entity in the workspace through DataReleaseConverter.
		if( toWork ){
			if( entity instanceof ETSDataSetContainee ){
				((ETSDataSetContainee)entity).check913to92Convert();
			}
		} else {
			// 913 data release converter
			 DataReleaseConverter.convert913data( entity, this.getSasSubmitHelper());
		}
		
		// force refresh to get changes
		refresh( "CAUSE_CONVERT" );
		newSummary = getElement( entity.getType(), libraryName, datasetName, packageName, entityName ); 
		return newSummary;
	}
	
	/**
	 * @see com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager#convertReleaseDataToWork(com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary)
	 */
	@Override
	public ETSEntitySummary convertReleaseDataToWork( ETSEntitySummary entity ) throws FeEntityConvertException{
		return convertReleaseData(entity, true);
	}
	
	/**
	 * @see com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager#copyEntity(com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public ETSEntitySummary copyEntity(ETSEntitySummary entity,
			String libraryName, String datasetName, String packageName,
			String groupServerName, String entityName)
			throws FeEntityCopyException {
		// Copies through this overload always ask for a full index refresh.
		return copyEntity( 	entity, 
							libraryName, 
							datasetName, 
							packageName, 
							groupServerName, 
							entityName,
							true );
	}
	
	@Override
	public ETSEntitySummary copyEntity(ETSEntitySummary entity,
			String libraryName, String datasetName, String packageName,
			String groupServerName, String entityName, boolean rewriteIndex )
			throws FeEntityCopyException {

		// Only code summaries and package summaries can be copied; any other entity gives null
		// with no exception.
		if ( ! (entity instanceof ETSSasCodeSummary) &&
				! (entity instanceof ETSPackageSummary) ) {
			return null;
		}
		// For a package the target entity name becomes the package name, so the copy carries the
		// package and its contents together.
		if ( ETSEntitySummaryType.FCMP_PACKAGE.equals(entity.getType()) ) {
			/*
			 *  If we're a package, explicitly move the package contents as well, by
			 *  setting the entityName to the package name.
			 */
			entityName = packageName;
		}

		// Computed before the copy so the new entity can be looked up afterwards and so failures
		// can report the intended destination.
		String newFullName = FullNameHelper.constructFullName( entity, 
				libraryName, datasetName, packageName, entityName );
		try {
			return dupMoveEntity( entity, libraryName, datasetName, packageName, 
						groupServerName, entityName, newFullName, false, rewriteIndex );

		} catch( FeEntityMoveException e ){
			// A move failure is rethrown as a copy failure, keeping the destination entity and
			// full name from the original exception.
			throw new FeEntityCopyException( entity, e.getDestEntity(), newFullName, e);
		}
	}

	/**
	 * Overridable factory method for create summaries.
	 */
	public ETSEntitySummary createETSEntitySummary(
			ETSEntitySummaryType type, String libraryName, String datasetName, String packageName,
			String groupName, String entityName, String dbKey, 
			String description, String path, double timestamp, boolean isPre92) {
		// Only the type and the name parts reach the factory; the key, description, path,
		// timestamp and isPre92 arguments are unused here but remain available to overrides.
		return getEntityCacheManager().createEntity(
				type, libraryName, datasetName, packageName, groupName, 
				entityName );
	}

	/**
	 * Overridable factory method for create summaries.
	 */
	@Override
	public ETSEntitySummary createETSEntitySummary(
			ETSEntitySummaryType type, String libraryName, String datasetName, String packageName,
			String groupName, String entityName, String dbKey, 
			Object description, Object path, long timestamp, boolean isPre92) {
		// Same delegation as the double-timestamp overload; the extra arguments are likewise left
		// for overrides.
		return getEntityCacheManager().createEntity(
				type, libraryName, datasetName, packageName, groupName, 
				entityName );
	}

	
	/**
	 * The factory is given this manager so it can call back into it.
	 */
	protected ETSEntitySummaryFactory createETSEntitySummaryFactory() {
		return new ETSEntitySummaryFactory( this );
	}
	
	/**
	 * @see com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager#deleteEntity(com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary)
	 */
	@Override
	public void deleteEntity(ETSEntitySummary summary)
			throws FeEntityDeleteException {
		// Public deletes always notify listeners; dupMoveEntity calls the two-argument form to
		// suppress the removal event during a move.
		deleteEntity( summary, true );
	}

	/**
	 * @see com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager#deleteEntity(com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary, boolean)
	 */
	@Override
	public void deleteEntity( ETSEntitySummary summary, boolean sendEvent )
			throws FeEntityDeleteException {
		List<ETSEntitySummary> deletedItems = new ArrayList<ETSEntitySummary>();
		// Workspace removal and index-row removal apply only to code summaries; any other summary
		// just produces the removal event.
		if ( summary instanceof ETSSasCodeSummary ) {
			DataDeleteHelper.deleteElementFromWorkspace( summary, this.getSasSubmitHelper() );
		}
		if ( summary instanceof ETSSasCodeSummary )
			deleteEntityFromDatasetIndex( (ETSSasCodeSummary)summary );
		
		String packageName = null;
		if ( summary instanceof ETSSasCodeSummary ){
			ETSSasCodeSummary codeSummary = (ETSSasCodeSummary)summary;
			packageName = (codeSummary instanceof ETSPackageContainee) ? ((ETSPackageContainee)codeSummary).getPackageName() : null;
			// When the package's cached child count has dropped to zero, the package's own index
			// row is removed too. Its key is the upper-cased package name and it has no package
			// part, e.g. MYLIB.FUNCS.P with key P.
			if ( !StringUtility.isNullOrEmpty( packageName ) ){
				int pkgCount = this.getEntityCacheManager().getChildCount( 
				codeSummary.getLibraryName(), codeSummary.getDatasetName(), packageName, null);
				if ( pkgCount == 0 )
					deleteEntityFromDatasetIndex( 
							codeSummary.getLibraryName(), codeSummary.getDatasetName(), 
							null, packageName, packageName.toUpperCase() );
			}
		}
		// The old value is the list of removed items.
		deletedItems.add( summary );
		if( sendEvent && _propChange != null ) 
			_propChange.firePropertyChange( "LIST_ITEM_REMOVED", deletedItems, null );
	}
	
	protected void deleteEntityFromDatasetIndex( ETSDataSetContainee summary ) {
		// Only package containees contribute a package part to the full name; others pass null so
		// the name has three parts.
		deleteEntityFromDatasetIndex( 
		summary.getLibraryName(),
		summary.getDatasetName(),
		summary instanceof ETSPackageContainee ? ((ETSPackageContainee)summary).getPackageName() : null, 
		summary.getName(),
		summary.getDBKey());
	}
	
	protected void deleteEntityFromDatasetIndex( String libraryName, String datasetName,
			String packageName, String entityName, String dbKey ) {
		// Skips silently when no index table has been written yet.
		String currentIndexName = getIndexDatasetName();
		if( StringUtility.isNullOrEmpty( currentIndexName ) )
			return;
		// Full name built the same way as in changeEntitysGroupInDatasetIndex, e.g.
		// MYLIB.FUNCS.P.F.
		String fullNameKey = libraryName + "." + datasetName + "." + 
				(packageName != null ? packageName + "." : "") + 
				entityName;
		// Matching on both the upper-cased key and the upper-cased full name limits the delete to
		// this one entity's row.
		String deleteSQL = "delete from " + currentIndexName + " where " +
							"Key='" + escapeSqlLiteral( dbKey.toUpperCase() ) + "' and " +
							"UPCASE(FULLNAME)='" + escapeSqlLiteral( fullNameKey.toUpperCase() ) + "'";
		
		Connection connection = null;
		Statement stmt = null;
		try
		{
			connection = this.getSession().getJDBCConnection();
			stmt = connection.createStatement();
			stmt.executeUpdate( deleteSQL );
		}
		catch( Exception err )
		{
			// non-fatal error, it'll get cleared up the next time the thing rewrites
			System.err.println( "This entity did not successfully delete from " +
								" the cmp index table.  It will be cleared on the next table " +
								" refresh. " + dbKey + " " + fullNameKey + "\n" +
								err.getMessage() + " " );
			// Logged and swallowed; the delete in the workspace already happened, so the caller
			// still treats the entity as deleted.
			err.printStackTrace();
		}
		finally {
			if( stmt != null ) try { stmt.close(); } catch( Exception e ) { }
		}
	}
	
	/**
	 * @see com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager#destroyCache()
	 */
	@Override
	public void destroyCache() {
		// Set first so that any refresh from here on signals destruction instead of reloading.
		_iHaveBeenDestroyed = true;
		ETSEntitySummaryFactory c = getEntityCacheManager();
		if( c != null ) {
			// Clearing the field under the factory's monitor makes it wait for any thread holding
			// that monitor.
			synchronized( c ) {
				_entityFactory = null;
			}
			if( _propChange != null ) {
				// The field is cleared before firing, so listeners reacting to CACHE_DESTROYED
				// find no support to re-register with or fire through.
				PropertyChangeSupport pcs = _propChange;
				_propChange = null;
				if( pcs != null )
					pcs.firePropertyChange( "CACHE_DESTROYED", null, null );
			}
		}
	}
		
	
	@Override
	public boolean doesLibraryExistInWS( String libraryName ){
		try {
			// Existence is tested by constructing the libref; a FileNotFoundException means the
			// library is absent.
			new ILibrefFile( this.getSession().getWorkspace(), libraryName );
			return true;
		} catch (FileNotFoundException e) {
			return false;
		}
	}
	
	/**
	 * Copies the entity to the new location, optionally removing the original.
	 */
	private ETSEntitySummary dupMoveEntity( ETSEntitySummary entity, String libraryName, String datasetName, String packageName,
			String groupServerName, String entityName, String newFullName, boolean removeOld, boolean rewriteIndex ) throws FeEntityMoveException, FeEntityCopyException {
		ETSEntitySummary newsum = null;
		// A blank target name is rejected before any workspace work; the exception type follows
		// removeOld, so moves get a move exception and copies a copy exception.
		if ((entityName == null) || (entityName.trim().length() == 0))
		{
			if( removeOld )
				throw new FeEntityMoveException( entity, null,
						newFullName, null );
			throw new FeEntityCopyException( entity, null,
					newFullName, null );
		}

		try {
			// Copying happens before deleting the original, so a failed copy leaves the source
			// untouched.
			DataCopyHelper.copyEntityInWorkspace( entity, this.getSasSubmitHelper(),
													  libraryName, datasetName, packageName, entityName );
		} catch( FeEntityCopyException ce ){
			if( removeOld ) 
				throw new FeEntityMoveException( entity, null, newFullName, ce );
			throw ce;
		}
		if( removeOld ){
			try {
				// The original is deleted without its own event, so listeners do not see a bare
				// removal in the middle of a move.
				this.deleteEntity( entity, false ); }
			catch (FeEntityDeleteException ce) {
				throw new FeEntityMoveException( entity, null, newFullName, ce ); }
		}
		// With rewriteIndex the whole index is rebuilt and listeners get LIST_CHANGED later;
		// without it the only update is the LIST_ITEM_ADDED below.
		if( rewriteIndex )
			refresh( (removeOld ? "CAUSE_MOVED" : "CAUSE_ADDED") );
		// If the new entity cannot be found, no add or visibility event is fired and null is
		// returned.
		newsum = this.getElement( entity.getType(), newFullName ); 
		if( ! rewriteIndex && _propChange != null && newsum != null )
			_propChange.firePropertyChange("LIST_ITEM_ADDED", null, newsum);

		if( _propChange != null && newsum != null )
			_propChange.firePropertyChange("MAKE_VISIBLE", null, newsum);
		
		return newsum;
	}
	


	/**
	 * @see com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager#getDefaultDatasetName(com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummaryType)
	 */
	@Override
	public String getDefaultDatasetName(ETSEntitySummaryType type) {
		return getEntityCacheManager().getDefaultDatasetName( type );
	}

	/**
	 * @see com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager#getElement(com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummaryType, java.lang.String)
	 */
	@Override
	public ETSEntitySummary getElement( ETSEntitySummaryType type, String fullName) {
		// Splits the full name on dots: "A" gives library A and name A, "A.B" gives dataset B
		// named B, "A.B.C" names entity C (and package C for a package type), and "A.B.P.C" fills
		// all four. Any other count leaves everything null. StringTokenizer skips empty tokens, so
		// "A..B" counts as two parts.
		String token = ".";
		String lib = null, dataset = null, pkg = null, name = null;
		StringTokenizer st = new StringTokenizer(fullName, token);
		if ( st.countTokens() == 1) {
			lib = st.nextToken();
			name = lib;
		} else if ( st.countTokens() == 2) {
			lib = st.nextToken(); 
			dataset = st.nextToken();
			name = dataset;
		} else if ( st.countTokens() == 3) {
			lib = st.nextToken(); 
			dataset = st.nextToken();
			name = st.nextToken();
			if ( type.equals( ETSEntitySummaryType.FCMP_PACKAGE ) )
				pkg = name;
		} else if ( st.countTokens() == 4) {
			lib = st.nextToken(); 
			dataset = st.nextToken();
			pkg = st.nextToken();
			name = st.nextToken();			
		}
				
		return getElement( type, lib, dataset, pkg, name );
	}

	/**
	 * @see com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager#getElement(com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummaryType, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public ETSEntitySummary getElement(ETSEntitySummaryType type,
			String libraryName, String datasetName, String pkgName,
			String entityName) {
		return getEntityCacheManager().getElement(type, libraryName, datasetName, pkgName, entityName);
	}
	
	@Override
	public List<ETSEntitySummary> getElements( ETSEntitySummaryType[] types ) {
		return getEntityCacheManager().getElements(types);
	}
	
	protected ETSEntitySummaryFactory getEntityCacheManager() {
		// Lazy and unsynchronized; after destroyCache the next caller builds a new factory.
		if( _entityFactory == null ) {
			_entityFactory = createETSEntitySummaryFactory();
		}
		return _entityFactory;
	}

	@Override
	public int getChildCount(String libraryName, String datasetName, String packageName, String groupName ) {
		return getEntityCacheManager().getChildCount(libraryName, datasetName, packageName, groupName);
	}

	protected ETSEntitySummaryType[] getEntityTypes()
	{
		// A new array is built on every call, so callers may change it freely.
		ETSEntitySummaryType[] _cachedTypes = new ETSEntitySummaryType[] {
			ETSEntitySummaryType.FUNCTION_GROUP, 
			ETSEntitySummaryType.FCMP_PACKAGE,
			ETSEntitySummaryType.FCMP_FUNCTION };
		return _cachedTypes;
	}
	
	public List<ETSDataSetSummary> getETSDataSetSummaries(String libraryName) {
		return getEntityCacheManager().getETSDataSetSummaries(libraryName);
	}

	public List<ETSFunctionGroupSummary> getETSFunctionGroupSummaries(String libraryName, String datasetName,
			String packageName) {
		return getEntityCacheManager().getETSFunctionGroupSummaries(libraryName, datasetName, packageName);
	}

	public List<ETSFunctionSummary> getETSFunctionSummaries(String libraryName, String datasetName, String packageName) {
		return getEntityCacheManager().getETSFunctionSummaries(libraryName, datasetName, packageName);
	}

	public List<ETSLibrarySummary> getETSLibrarySummaries() {
		return getEntityCacheManager().getETSLibrarySummaries();		
	}

	
	public List<ETSPackageSummary> getETSPackageSummaries(String libraryName, String datasetName) {
		return getEntityCacheManager().getETSPackageSummaries(libraryName, datasetName);
	}


	
	

	/**
	 * Get a java.io.File reference for the named fileref on the
	 * workspace server.
	 */
	@Override
	public File getFileReference( String name ) throws FileNotFoundException, IOException {
		// The fileref is marked as a file, not a directory, before its canonical form is resolved.
		IFilerefFile file = new IFilerefFile( this._session.getWorkspace(), name );
		file.setDirectory( false );
		return file.getCanonicalFile();
	}
	
	public Connection getJDBCConnection() {
		try {
			// Returns null when the workspace cannot supply a connection, after printing the
			// error; callers must handle null.
			return SASioUtils.getJDBCConnection( this.getSession().getWorkspace() );
		}
		catch( SQLException se ) {
			se.printStackTrace();
			return null; 
		}
	}
	
	
	protected List<String> getLibrariesToIgnoreAtLoad(){
		// A fresh list of five library names is returned each call, so callers may change it.
		ArrayList<String> libraries = new ArrayList<String>();
		libraries.add("TMPFIT");
		libraries.add("MAPS");
		libraries.add("GISMAPS");
		libraries.add("MAPSGFK");
		libraries.add("MAPSSAS");
		return libraries;
	}
	
	@Override
	public List<String> getNamesOfLibraries() {
		try {
			// Checked exceptions from the session are rethrown unchecked, so this method declares
			// none.
			return getSession().getLibraryNames();
		} catch (Exception e) {
			throw new RuntimeException( e );
		}
	}

	/**
	 * By default, this case set the libraries that can be constrained
	 * to be the same set of "library names"
	 */
	public List<String> getNamesOfLibrariesInWorkspace() {
		// Simply returns the full library list.
		return getNamesOfLibraries();
	}

	@Override
	public String getPath(String libraryName, String datasetName) {
		try {
			// The session is asked for the path of "LIB.DS", e.g. MYLIB.FUNCS.
			return getSession().getDatasetPath( libraryName + "." + datasetName );
		} catch (Exception e) {
			throw new RuntimeException( e );
		}
	}
	
	@Override
	public SQLQueryUtil getQueryUtil() {
		if( _queryUtil == null ) {
			// Built once with this manager as its connection getter.
			_queryUtil = new ISQLQueryUtil( this );
		}
		return _queryUtil;
	}

	@Override
	public SubmitSasCodeHelper getSasSubmitHelper() {
		if( _submitSasCode == null ) {
			// The default helper is bound to the current session's workspace and installed through
			// the setter, so overrides of setSasSubmitHelper also see it.
			setSasSubmitHelper( new DefaultSubmitSasCodeHelper( _session.getWorkspace() ) );
		}
		return _submitSasCode;
	}
	
	/**
	 * Uses a location inside the SAS WORK directory as the server output
	 * location.
	 */
	@Override
	public File getServerOutputLocation() throws IOException {
		// A child of the workspace's work directory is used and marked as a directory before its
		// canonical form is returned.
		IFilerefFileSystem fs = IFilerefFileSystem.getInstance( _session.getWorkspace() );
		IFilerefFile saswork = (IFilerefFile)fs.getWorkDirectory();
		IFilerefFile serverLocation = new IFilerefFile( saswork, "foo" );
		serverLocation.setDirectory( true );
		return serverLocation.getCanonicalFile();
	}

	@Override
	public Session getSession() {
		return _session;
	}
	
	@Override
	public boolean isCacheLoaded() {
		return _cacheLoaded;
	}
	@Override
	public boolean isLoading() {
		return _loading;
	}
	
	public void loadLibraries( String cause ) {
		// The flag stays raised until writeIndexDataset finishes; it always generates a new index
		// name and runs synchronously on the calling thread.
		_loading = true;
		writeIndexDataset( true ); 

		// The LIST_CHANGED event is deferred to the Swing event thread, with the cause as its new
		// value. _propChange is read again there, so nothing is fired if the cache was destroyed
		// in between.
		SwingUtilities.invokeLater(new Runnable(){
			@Override
			public void run() {
				if( _propChange != null )
					_propChange.firePropertyChange("LIST_CHANGED", null, cause );
			}
		});
	}
	
	/**
	 * Initializes this manager with the given session.
	 */
	public void prime( Session session ) {
		createETSEntitySummaryFactory();
		// Only sets flags and the session; the cache is filled later by primeCache.
		setLoadAllLibraries( true );
		setSession( session );
		AbstractSystemManager.getInstance().getDebugLogger().log( Level.INFO, "new DataModelManagerImpl" );
	}
	
	/**
	 * @see com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager#primeCache()
	 */
	@Override
	public void primeCache() {
		// Builds the index with a fresh name and then announces LIST_CHANGED with cause
		// CAUSE_PRIME.
		loadLibraries( "CAUSE_PRIME" );
	}

	/**
	 * @see com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager#refresh(String)
	 */
	@Override
	public void refresh(String cause) {
		// After destruction, listeners are told again that the cache is gone instead of seeing a
		// reload.
		if( this._iHaveBeenDestroyed ) {
			if( this._propChange != null )
				this._propChange.firePropertyChange( "CACHE_DESTROYED", null, null );
		} else	
			loadLibraries( cause );
	}
	
	/**
	 * Removes a PropertyChangeListener from event notification.
	 * 
	 * @see com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager#removePropertyChangeListener(java.beans.PropertyChangeListener)
	 */
	@Override
	public void removePropertyChangeListener( PropertyChangeListener pcl ) {
		if( _propChange != null )
			_propChange.removePropertyChangeListener( pcl );
	}
	
	@Override
	public ETSEntitySummary renameEntity(ETSEntitySummary entity,
			String libraryName, String datasetName, String packageName,
			String groupServerName, String entityName)
			throws FeEntityMoveException {
		return renameEntity( entity, libraryName, datasetName, packageName, groupServerName, entityName, true );
	}

	@Override
	public ETSEntitySummary renameEntity( ETSEntitySummary entity,
			String libraryName, String datasetName, String packageName,
			String groupServerName, String entityName, boolean rewriteIndex )
			throws FeEntityMoveException {
		// A blank name is refused before the type check or any full-name construction, so this
		// exception carries no destination.
		if ((entityName == null) || (entityName.trim().length() == 0))
			throw new FeEntityMoveException( entity, null, null, null );
		
		String oldFullName = entity.getFullName();
		String newFullName = FullNameHelper.constructFullName( entity, 
				libraryName, datasetName, packageName, entityName );
		// Entities that are not code summaries cannot be renamed and give null.
		if ( ! (entity instanceof ETSSasCodeSummary) ) 
			return null;

		
		ETSSasCodeSummary codeSummary = (ETSSasCodeSummary) entity;
		try {
			// Details are loaded before either path, since both the group-only update and the move
			// need the entity's full contents.
			codeSummary.loadDetailsFromDataset();
		} catch (Exception e) {
			throw new FeEntityMoveException( entity, null, newFullName, e );
		}
		// The same full name, ignoring case, means only the group changes, e.g. MYLIB.FUNCS.F to
		// mylib.funcs.f with a new group. The cached copy and the given entity both take the new
		// group, the entity is resubmitted, and the index row's Group column is patched without a
		// rebuild.
		if (oldFullName.equalsIgnoreCase( newFullName )) {
			ETSSasCodeSummary cached = 
				(ETSSasCodeSummary)this.getEntityCacheManager().getElement( 
						codeSummary.getType(), libraryName, datasetName, packageName, entityName );

			cached.setGroupServerSideName(groupServerName);
			codeSummary.setGroupServerSideName(groupServerName);
			try {
				codeSummary.submit(null,false);
			} catch (Exception e) {
				throw new FeEntityMoveException( entity, null, newFullName, e );
			}
			
			changeEntitysGroupInDatasetIndex( libraryName, datasetName, packageName, entityName, codeSummary.getDBKey(), groupServerName );
			
			// The removal and then the addition let listeners move the entity's node under its new
			// group.
			if( _propChange != null ){
				// The removed item is passed as the old value, and the added item as the new
				// value, as in dupMoveEntity.
				this._propChange.firePropertyChange( "LIST_ITEM_REMOVED", entity, null );
				this._propChange.firePropertyChange( "LIST_ITEM_ADDED", null, cached );
				this._propChange.firePropertyChange( "MAKE_VISIBLE", null, cached );
			}
			return cached;
		}
		
		try {
			// Any other name change is a copy followed by deletion of the original.
			return dupMoveEntity( entity, libraryName, datasetName, packageName, groupServerName, entityName, newFullName, true, rewriteIndex ); 

		} catch( FeEntityCopyException e ){
			throw new FeEntityMoveException( entity, e.getDestEntity(), newFullName, e );
		}
	}

	public void setLoadAllLibraries( boolean loadAll ) {
		_loadAllLibrariesFromWorkspace = loadAll;
	}
	

	@Override
	public void setSasSubmitHelper(SubmitSasCodeHelper helper) {
		_submitSasCode = helper;
	}

	@Override
	public void setSession( Session session ) {
		_session = session;
	}

	
	/**
	 * Returns null after destroyCache.
	 */
	protected PropertyChangeSupport getPCS() {
		return _propChange;
	}
	
	// Implement cmpIndex Ds management methods:
	
	/**
	 * Gets the name of the data set used to drive the data on the main panel tree view.
	 */
	@Override
	public String getIndexDatasetName() {
		return _indexDatasetName;
	}
	
	/**
	 * Sets the name of the data set used to drive the data on the main panel tree view.
	 */
	@Override
	public void setIndexDatasetName(String name) {
		String oldname = _indexDatasetName;
		_indexDatasetName = name;
		// PropertyChangeSupport sends nothing when the old and new names are equal and not null.
		getPCS().firePropertyChange("EVENT_DSNAME_CHANGED", oldname, name );
	}
	
	/**
	 * Notify this class that the cmpIndex data set was updated by something
	 * else.
	 */
	@Override
	public void tickleIndexDatasetUpdated(long updatedTime) {
		long old = _lastDSUpdate;
		// Stale or repeated notices are ignored, e.g. with a last update of 1000 a notice of 900
		// is dropped, while 1200 is stored and fires EVENT_DSREG with 1000 and 1200.
		if( updatedTime <= _lastDSUpdate ) {
			return;
		}
		_lastDSUpdate = updatedTime;
		getPCS().firePropertyChange( "EVENT_DSREG", old, _lastDSUpdate );
	}

	/**
	 * By default, the work library is used.
	 */
	protected String getIndexLibrary() {
		// Generated index names are placed in this library.
		return "WORK";
	}	
	
	/** 
	 * Build the SAS Code to build and populate a data set with the
	 * current cmpIndex from the given data set.
	 */
	public String getWriteIndexSasCode( String tableName ) {
		// MessageFormat treats single quotes as quoting, so ''_empty_'' comes out as '_empty_'.
		// {1} is the table name, and its intermediate dataset adds "a", e.g.
		// WORK._FCmpIndicies_4567890123a. The compiled index is combined with sashelp._cmpidx_ and
		// given an upper-cased SubType column; rows named _empty_ are dropped, and the rest are
		// sorted with the reverse option by FullName, Type and subtype.
		String template = 
			"proc compile; cmpindex file={1}a {0}  ;\n run;\n" + 
			"data {1}; set {1}a sashelp._cmpidx_; SubTypeUP=upcase(SubType); run;\n" + 
			"proc sort data={1}(where=(Name ne ''_empty_''))" + 
			"    out={1} reverse; by FullName Type subtype; run;\n";
		// {0} is filled with an empty string, so nothing is inserted after the intermediate
		// dataset name.
		String code = MessageFormat.format( template, "", tableName );
		return code;
	}

	@Override
	public void writeIndexDataset(String thisName, boolean reloadCache) {
		// Raised outside the lock and cleared inside it on both success and failure.
		_loading = true;
		long old = _lastDSUpdate;
		synchronized( _writeIndexLock ) {
			// A null name falls back to the current index name, or to a generated one when there
			// is none.
			if( thisName == null ) {
				if( _indexDatasetName == null || _indexDatasetName.length() == 0 )
					thisName = newGeneratedIndexDatasetName();
				else 
					thisName = _indexDatasetName;
			}
			
			// If building or submitting the code fails, the current name and timestamp are kept
			// and loading is cleared.
			try {
				String code = getWriteIndexSasCode( thisName );
				submitWriteIndexCode( code );
			} catch( Exception e ) {
				// presumably, this is an error from SAS; keep the current index
				_loading = false;
				// On failure the name and time stay as they were and no EVENT_DSREG is fired.
				// submitWriteIndexCode can also return without throwing, which is treated as
				// success.
				return;
			}
			// The time and name are recorded only after the code was submitted; the event is fired
			// outside the lock.
			_lastDSUpdate = System.currentTimeMillis();
			_indexDatasetName = thisName;
			_loading = false;
		}
		getPCS().firePropertyChange( "EVENT_DSREG", old, _lastDSUpdate );
	}
	
	@Override
	public void writeIndexDataset(boolean regenName) {
		String curDS = getIndexDatasetName();
		// With regenName every call writes a new dataset; loadLibraries always passes true.
		if( curDS == null || curDS.length() == 0 || regenName )
			curDS = newGeneratedIndexDatasetName();
		writeIndexDataset( curDS, true  );
	}

	protected String newGeneratedIndexDatasetName() {
		/*
		 * Generate a name for the data set to be written from the last ten
		 * digits of the current time in milliseconds.
		 */
		long millis = System.currentTimeMillis();
		// Uses the last ten digits of the millisecond clock, e.g. 1234567890123 gives
		// WORK._FCmpIndicies_4567890123. Two calls in the same millisecond produce the same name.
		String millisText = String.valueOf(millis);
		return getIndexLibrary() + "." + "_FCmpIndicies_" + millisText.substring( millisText.length() - 10 );
	}
	
	/**
	 * Submit the code that creates the index in the SAS workspace
	 */
	protected void submitWriteIndexCode( String code ) {
		SubmitSasCodeHelper helper = getSasSubmitHelper();
		// submit the code to the workspace
		try {
			SubmitSasCodeHelper.SubmitSasResults results = helper.submitSasCode(code);
			// An exception carried in the result is rethrown so it takes the same handling path as
			// a thrown one.
			if( results.getException() != null )
				throw results.getException();
		} catch( Exception e ) {
			// Failures of code containing rdui_cmpindex, in any case, are swallowed and the method
			// returns normally.
			if( code.toLowerCase().contains("rdui_cmpindex") )  {
				return;
			}
			Throwable cause = e;
			/*
			 * Ignore multiple levels of runtime exception wrappers.
			 */
			while( cause != null && cause instanceof RuntimeException ) {
				cause = cause.getCause();
			}
			if( cause == null ) {
				e.printStackTrace();
			}
			else {
				e.printStackTrace();
			}
			throw new RuntimeException( e );
		}
	}
	
	/**
	 * @see com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager#isDatasetWritable(java.lang.String, java.lang.String)
	 */
	@Override
	public boolean isDatasetWritable( String libraryName, String dsName ) {
		// libraryName must not be null; it is upper-cased and trimmed before any lookup.
		libraryName = libraryName.toUpperCase().trim();
		if( libraryName.equals("SASHELP") ) {
			// special case.  sashelp is read only
			return false;
		}
		if( libraryName.equals("WORK") ) {
			// special case.  work is read/write
			return true;
		}
		// OLD_WORK is answered like WORK, without any workspace query or caching.
		if( libraryName.equals("OLD_WORK") ) {
			// treated as writable, like work
			return true;
		}

		// Keys are upper-cased, e.g. " mylib " and funcs become library key MYLIB and dataset key
		// MYLIB.FUNCS.
		String dsKey = (libraryName + "." + dsName).toUpperCase();
		String libKey = libraryName.toUpperCase();
		
		// A cached dataset answer takes priority over the library's permission.
		Boolean b = _dsPermissions.get( dsKey );
		if( b != null )
			return b.booleanValue();
		
		Boolean libperms = _libraryPermissions.get( libKey );
		// A library cached as read-only answers false for every dataset in it without asking the
		// workspace.
		if( libperms != null && libperms == false ) {
			// this library is read-only, so the data set must be.
			return false;
		}
		
		try {
			ILibrefFile libFile = new ILibrefFile( this.getSession().getWorkspace(), libraryName );

			File dsfile = null;
			try {
				// A dataset that getFile reports as not found is handled like a null file.
				dsfile = libFile.getFile( dsName );
			}
			catch( FileNotFoundException notFound ) {
				// just fall through
			}
			
			// With no dataset file, the library's permission decides. It is queried and cached the
			// first time; a library already cached as writable answers true directly.
			if( dsfile == null ) {
				// the data set doesn't exist.  Instead, check for write permissions
				// to the library:
				
				if( libperms == null ) {
					// we didn't previously cache the value.  Do so now.
					libperms = libFile.canWrite();
					_libraryPermissions.put( libKey, libperms );
					if( ! libperms ) {
						// if the user can't write here, they can't write to this data set
						return false;
					}
				}
				
				// otherwise
				return true;
			}

			// it's likely that there is enough information on the library
			// to make the file writable.  But, if the file exists, there
			// is a possibility that the user has read but not write permissions
			// to that exact file.
			
			Boolean filePerm = Boolean.FALSE;
			// An existing file reports its own write permission. Otherwise the file is created, so
			// this check can leave a new empty file behind, and the result of the creation is the
			// answer.
			if( dsfile.exists() ) {
				filePerm = dsfile.canWrite();
			}
			else {
				// the file doesn't exist.  We actually have to attempt to create
				// it and dump into it...ugly.
				filePerm = dsfile.createNewFile();
			}
			// Only answers reached through a file check are cached per dataset; exceptions give
			// false without caching.
			_dsPermissions.put( dsKey, filePerm );		
			return filePerm;
		} catch( Exception e ) {
			// if we can't discover it, we'll squash the exception
			// and assume it isn't.
			return false;
		}		
	}
	
	@Override
	public boolean isLibraryWritable( String libname ) {
		// Uses the same upper-cased key as isDatasetWritable's library cache, but without
		// trimming.
		Boolean writable = _libraryPermissions.get( libname.toUpperCase() );
		
		if( writable == null ) {
			try {
				ILibrefFile file = new ILibrefFile( getSession().getWorkspace(), libname );
				writable = file.canWrite();
				_libraryPermissions.put( libname.toUpperCase(), writable );
			} catch( Exception e ) {
				e.printStackTrace();
				// Failures are not cached, so the next call asks the workspace again.
				writable = Boolean.FALSE; // otherwise, presume we can't
			}
		}
		return writable;
	}

	@Override
	public List<String> getNamesOfFunctionDatasets(String libraryName) {
		// Delegates to the current factory, creating one if destroyCache cleared it.
		return getEntityCacheManager().getNamesOfFunctionDatasets(libraryName);
	}

	@Override
	public List<String> getNamesOfFunctionGroups(String libraryName, String datasetName, String packageName) {
		return getEntityCacheManager().getNamesOfFunctionGroups(libraryName, datasetName, packageName);
	}

	@Override
	public List<String> getNamesOfPackages(String libraryName, String datasetName) {
		return getEntityCacheManager().getNamesOfPackages(libraryName, datasetName);
	}
}
