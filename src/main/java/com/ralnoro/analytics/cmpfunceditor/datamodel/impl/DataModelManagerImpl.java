package com.ralnoro.analytics.cmpfunceditor.datamodel.impl;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.sasconnect.SASSession;
import com.ralnoro.analytics.cmp.sasio.IFilerefFile;
import com.ralnoro.analytics.cmp.sasio.IFilerefFileSystem;
import com.ralnoro.analytics.cmp.sasio.ILibrefFile;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.cmpfunceditor.FCmpDataModeTypes;
import com.ralnoro.analytics.cmpfunceditor.data.ETSDataSetContainee;
import com.ralnoro.analytics.cmpfunceditor.data.ETSDataSetSummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummaryType;
import com.ralnoro.analytics.cmpfunceditor.data.ETSFunctionGroupSummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSFunctionSummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSLibrarySummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSPackageSummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSSasCodeSummary;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.analytics.cmpfunceditor.datamodel.MapKeys;
import com.ralnoro.analytics.cmpfunceditor.datamodel.NavigationDataModel;
import com.ralnoro.analytics.cmpfunceditor.datamodel.SearchPathContents;
import com.ralnoro.analytics.cmpfunceditor.datamodel.SubmitSasCodeHelper;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityConvertException;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityCopyException;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityDeleteException;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityMoveException;
import com.ralnoro.analytics.cmpfunceditor.sascode.SASCodeHolder;
import com.ralnoro.analytics.cmpfunceditor.utils.FullNameHelper;
import com.ralnoro.analytics.jdbc.IDefaultSASioSQLQueryUtil;
import com.ralnoro.analytics.jdbc.SQLQueryUtil;
import com.ralnoro.analytics.jdbc.SQLQueryUtilException;
import com.ralnoro.nls.collator.SASCollatorFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * The DataModelManagerImpl class is the primary class for retrieving or
 * managing FCMP data.
 *
 */
public class DataModelManagerImpl implements DataModelManager {

	/** The _logger. */
	protected Logger _logger = Logger.getLogger("com.ralnoro.analytics.cmpfuneditor");

	/** The _nav model. */
	protected NavigationDataModel _navModel = null;

	/** The _loader. */
	protected IndexLoader _loader = null;

	/** The _session. */
	protected SASSession _session = null;

	/** The _submit sas code. */
	protected SubmitSasCodeHelper _submitSasCode = null;

	/** The _load all libraries from workspace. */
	protected boolean _loadAllLibrariesFromWorkspace = false;

	/** The _query util. */
	protected SQLQueryUtil _queryUtil = null;

	/** The _search path contents. */
	protected SearchPathContents _searchPathContents;

	/** The _index dataset name. */
	protected String _indexDatasetName = "cmpMIdx";

	/** The _library permissions. */
	protected Map<String, Boolean> _libraryPermissions = new HashMap<String, Boolean>();

	/** The _ds permissions. */
	protected Map<String, Boolean> _dsPermissions = new HashMap<String, Boolean>();

	/** The _proc prefix. */
	protected String _procPrefix = "fcmp";

	/**
	 * Prime.
	 *
	 * @param session the session
	 */
	public void prime(final SASSession session) {
		prime(session, FCmpDataModeTypes.ALL, true);
	}

	/**
	 * Prime.
	 *
	 * @param session                    the session
	 * @param populationType             the population type
	 * @param loadLibrariesFromWorkspace the load libraries from workspace
	 */
	public void prime(final SASSession session, final FCmpDataModeTypes populationType,
			final boolean loadLibrariesFromWorkspace) {
		// Order matters here. The session must be set before loadMacro, because getSasSubmitHelper
		// builds its helper from the session's workspace on first use.
		_logger.info("dmm prime invoked");
		createETSEntitySummaryFactory();
		final IndexLoader loader = createIndexLoader(populationType);

		setLoader(loader);

		setLoadAllLibraries(loadLibrariesFromWorkspace);
		setSession(session);

		// load the macros that support the data model
		final SASCodeHolder code = new SASCodeHolder();
		// Failure to load the macros aborts priming. Checked exceptions are wrapped in
		// RuntimeException, and runtime ones are rethrown as they are.
		try {
			_logger.info("dmm loading macros");
			code.loadMacro(getSasSubmitHelper());
		} catch (final Exception ex) {
			_logger.error("failed to load the macros needed to prime the function index.", ex);

			if (ex instanceof RuntimeException) {
				throw (RuntimeException) ex;
			}
			throw new RuntimeException(ex);
		}

		// now lets check to see if we can use the compile procedure
		try {
			// Probes whether "proc compile" runs. The prefix switches to "compile" only if the
			// submit succeeded with no exception and no errors. Any failure, including a thrown
			// exception, leaves the prefix as it was ("fcmp" by default).
			final SubmitSasCodeHelper.SubmitSasResults ssr = getSasSubmitHelper().submitSasCode("proc compile; run;");
			if (ssr.succeeded()) {
				if (ssr.getException() == null && (ssr.getErrors() == null || ssr.getErrors().length == 0)) {
					this.setProcPrefix("compile");
				}
			}
			_logger.info("dmm compile activated");
		} catch (final Exception e) {
		}

		_logger.info("dmm prime completed");
	}

	/**
	 * Quotes a value as a single-quoted SQL string literal.
	 *
	 * @param value the value
	 * @return the quoted literal
	 */
	private static String toSqlStringLiteral(final String value) {
		// Each single quote is doubled so the value stays inside one literal: it's becomes
		// 'it''s'. A null value throws NullPointerException.
		return "'" + value.replace("'", "''") + "'";
	}

	/**
	 * Sets the proc prefix.
	 *
	 * @param prefix the new proc prefix
	 */
	public void setProcPrefix(final String prefix) {
		_procPrefix = prefix;
	}

	/**
	 * Gets the proc prefix.
	 *
	 * @return the proc prefix
	 */
	public String getProcPrefix() {
		// Holds "fcmp" or "compile" after prime. getProcSignature treats any value other than
		// "compile" as fcmp.
		return _procPrefix;
	}

	/**
	 * Creates the e ts entity summary factory.
	 */
	protected void createETSEntitySummaryFactory() {
	}

	/**
	 * Creates the index loader.
	 *
	 * @param populationType the population type
	 * @return the index loader
	 */
	protected IndexLoader createIndexLoader(final FCmpDataModeTypes populationType) {
		// Called by prime before the session is set, so the loader cannot rely on a session at
		// construction.
		return new IndexLoader(this, populationType);
	}

	/**
	 * Destroy cache.
	 */
	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager#destroyCache()
	 */
	public void destroyCache() {
		// Only an existing model is notified, so no model is built just to be cleared.
		if (isNavModelSet()) {
			((NavigationDataModelImpl) getNavigationModel()).sendCacheCleared();
		}
	}

	/**
	 * Sets the loader.
	 *
	 * @param loader the new loader
	 */
	protected void setLoader(final IndexLoader loader) {
		_loader = loader;
	}

	/**
	 * Gets the session.
	 *
	 * @return the session
	 */
	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager#getSession()
	 */
	public SASSession getSession() {
		return _session;
	}

	/**
	 * setSession.
	 *
	 * @param session the session
	 */
	public void setSession(final SASSession session) {
		_session = session;
		// Keeps an already built navigation model on the same session. A model built later
		// receives it in createNavModel.
		if (_navModel != null) {
			_navModel.setSession(session);
		}
	}

	/**
	 * Gets the navigation model.
	 *
	 * @return the navigation model
	 */
	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager#getNavigationModel
	 * ()
	 */
	public NavigationDataModel getNavigationModel() {
		// Built on first use with the loader and session current at that moment, so prime should
		// run before this.
		if (_navModel == null) {
			_navModel = createNavModel();
		}

		return _navModel;
	}

	/**
	 * Checks if is nav model set.
	 *
	 * @return true, if is nav model set
	 */
	public boolean isNavModelSet() {
		return _navModel != null;
	}

	/**
	 * createNavModel.
	 *
	 * @return the navigation data model
	 */
	public NavigationDataModel createNavModel() {
		final NavigationDataModel ndm = new NavigationDataModelImpl(this, _loader, _session);
		ndm.setSasCodeHelper(getSasSubmitHelper());
		return ndm;
	}

	/**
	 * Gets the sas submit helper.
	 *
	 * @return the sas submit helper
	 */
	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager#getSasSubmitHelper
	 * ()
	 */
	public SubmitSasCodeHelper getSasSubmitHelper() {
		// Created lazily from the session's workspace, so a session must be set first.
		if (_submitSasCode == null) {
			setSasSubmitHelper(new DefaultSubmitSasCodeHelper(_session.getWorkspace()));
		}

		return _submitSasCode;
	}

	/**
	 * Sets the sas submit helper.
	 *
	 * @param helper the new sas submit helper
	 */
	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager#setSasSubmitHelper
	 * (com.ralnoro.analytics.cmpfunceditor.datamodel.SubmitSasCodeHelper)
	 */
	public void setSasSubmitHelper(final SubmitSasCodeHelper helper) {
		_submitSasCode = helper;

		// Keeps an existing navigation model on the same helper.
		if (_navModel != null) {
			_navModel.setSasCodeHelper(helper);
		}
	}

	/**
	 * Convert 9.13 release data.
	 *
	 * @param entity the entity
	 * @return the ETS entity summary
	 * @throws FeEntityConvertException the fe entity convert exception
	 */
	/*
	 * (non-Javadoc)
	 *
	 * @see com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager#
	 * convertReleaseData(com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary)
	 */
	public ETSEntitySummary convertReleaseData(final ETSEntitySummary entity) throws FeEntityConvertException {
		ETSEntitySummary newSummary = null;

		DataReleaseConverter.convert913data(entity, getSasSubmitHelper());

		// The refresh comes before the lookup so that getElement can see the converted entity. The
		// result is null when no matching index row exists.
		getNavigationModel().refresh();

		newSummary = getElement(entity.getType(), entity.getFullName());

		return newSummary;
	}

	/**
	 * Convert 9.13 release data of a dataset containee entity.
	 *
	 * @param entity the entity
	 * @return the ETS entity summary
	 * @throws FeEntityConvertException the fe entity convert exception
	 */
	/*
	 * (non-Javadoc)
	 *
	 * @see com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager#
	 * convertReleaseDataToWork(com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary
	 * )
	 */
	public ETSEntitySummary convertReleaseDataToWork(final ETSEntitySummary entity) throws FeEntityConvertException {
		ETSEntitySummary newSummary = null;

		if (entity instanceof ETSDataSetContainee) {
			((ETSDataSetContainee) entity).check913to92Convert();
		}

		getNavigationModel().refresh();

		newSummary = getElement(entity.getType(), entity.getFullName());
		return newSummary;
	}

	/**
	 * setLoadAllLibraries.
	 *
	 * @param loadAll the load all
	 */
	public void setLoadAllLibraries(final boolean loadAll) {
		_loadAllLibrariesFromWorkspace = loadAll;
	}

	/**
	 * Delete entity.
	 *
	 * @param summary the summary
	 * @throws FeEntityDeleteException the fe entity delete exception
	 */
	/*
	 * (non-Javadoc)
	 *
	 * @see com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager#deleteEntity(
	 * com.ralnoro .analytics.cmpfunceditor.data.ETSEntitySummary)
	 */
	public void deleteEntity(final ETSEntitySummary summary) throws FeEntityDeleteException {
		deleteEntity(summary, true);
	}

	/**
	 * Delete entity.
	 *
	 * @param summary   the summary
	 * @param sendEvent the send event
	 * @throws FeEntityDeleteException the fe entity delete exception
	 */
	/*
	 * (non-Javadoc)
	 *
	 * @see com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager#deleteEntity(
	 * com.ralnoro .analytics.cmpfunceditor.data.ETSEntitySummary, boolean)
	 */
	public void deleteEntity(final ETSEntitySummary summary, final boolean sendEvent) throws FeEntityDeleteException {
		// The server delete runs before the cache removal, so the cache is unchanged if the delete
		// throws. Pass sendEvent false when a refresh follows.
		DataDeleteHelper.deleteEntity(summary, getSasSubmitHelper());
		getNavigationModel().removeEntity(summary, sendEvent);
	}

	/**
	 * Copy entity.
	 *
	 * @param entity           the entity
	 * @param libraryName      the library name
	 * @param datasetName      the dataset name
	 * @param packageName      the package name
	 * @param groupServerName  the group server name
	 * @param functionDestName the function dest name
	 * @return the ETS entity summary
	 * @throws FeEntityCopyException the fe entity copy exception
	 */
	/*
	 * (non-Javadoc)
	 *
	 * @see com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager#copyEntity(
	 * com.ralnoro .analytics.cmpfunceditor.data.ETSEntitySummary, java.lang.String,
	 * java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	public ETSEntitySummary copyEntity(final ETSEntitySummary entity, final String libraryName, final String datasetName,
			final String packageName, final String groupServerName, String functionDestName)
			throws FeEntityCopyException {
		// Only SAS code and package summaries are copied. Any other type returns null and nothing
		// is done.
		if (entity instanceof ETSSasCodeSummary || entity instanceof ETSPackageSummary) {
			String newFullName = null;

			// A package is named by packageName, so that becomes the destination name.
			if (ETSEntitySummaryType.FCMP_PACKAGE.equals(entity.getType())) {
				functionDestName = packageName;
			}

			newFullName = FullNameHelper.constructFullName(entity, libraryName, datasetName, packageName,
					functionDestName);

			try {
				return dupMoveEntity(entity, libraryName, datasetName, packageName, groupServerName, functionDestName,
						newFullName, false);
			} catch (final FeEntityMoveException ex) {
				throw new FeEntityCopyException(entity, ex.getDestEntity(), newFullName, ex);
			}
		}
		return null;
	}

	/**
	 * Rename entity.
	 *
	 * @param entity           the entity
	 * @param libraryName      the library name
	 * @param datasetName      the dataset name
	 * @param packageName      the package name
	 * @param groupServerName  the group server name
	 * @param functionDestName the function dest name
	 * @return the ETS entity summary
	 * @throws FeEntityMoveException the fe entity move exception
	 */
	/*
	 * (non-Javadoc)
	 *
	 * @see com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager#renameEntity(
	 * com.ralnoro .analytics.cmpfunceditor.data.ETSEntitySummary, java.lang.String,
	 * java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	public ETSEntitySummary renameEntity(final ETSEntitySummary entity, final String libraryName,
			final String datasetName, final String packageName, final String groupServerName,
			final String functionDestName) throws FeEntityMoveException {
		// A blank destination name fails before anything is read or changed.
		if (functionDestName == null || functionDestName.trim().length() == 0) {
			throw new FeEntityMoveException(entity, null, null, null);
		}

		final String oldFullName = entity.getFullName();
		final String newFullName = FullNameHelper.constructFullName(entity, libraryName, datasetName, packageName,
				functionDestName);

		// Only SAS code summaries can be renamed; other types return null. A failure while loading
		// details is reported as FeEntityMoveException.
		if (entity instanceof ETSSasCodeSummary) {
			try {
				((ETSSasCodeSummary) entity).loadDetailsFromDataset();
			} catch (final Exception ex) {
				throw new FeEntityMoveException(entity, null, newFullName, ex);
			}
		} else {
			return null;
		}

		// Names that are equal ignoring case mean only the group changes. The entity is
		// resubmitted in place, the cached group is updated without a refresh, and the same
		// instance is returned.
		if (oldFullName.equalsIgnoreCase(newFullName)) {
			((ETSSasCodeSummary) entity).setGroup(groupServerName);
			try {
				((ETSSasCodeSummary) entity).submit(null, false);
			} catch (final Exception ex) {
				throw new FeEntityMoveException(entity, null, newFullName, ex);
			}

			((NavigationDataModelImpl) this.getNavigationModel()).changeEntityGroupInCache(entity, groupServerName);
			return entity;
		}

		try {
			return dupMoveEntity(entity, libraryName, datasetName, packageName, groupServerName, functionDestName,
					newFullName, true);
		} catch (final FeEntityCopyException ex) {
			throw new FeEntityMoveException(entity, ex.getDestEntity(), newFullName, ex);
		}
	}

	/**
	 * Dup move entity.
	 *
	 * @param entity           the entity
	 * @param libraryName      the library name
	 * @param datasetName      the dataset name
	 * @param packageName      the package name
	 * @param groupServerName  the group server name
	 * @param functionDestName the function dest name
	 * @param newFullName      the new full name
	 * @param removeOld        the remove old
	 * @return the ETS entity summary
	 * @throws FeEntityMoveException the fe entity move exception
	 * @throws FeEntityCopyException the fe entity copy exception
	 */
	private ETSEntitySummary dupMoveEntity(final ETSEntitySummary entity, final String libraryName,
			final String datasetName, final String packageName, final String groupServerName,
			final String functionDestName, final String newFullName, final boolean removeOld)
			throws FeEntityMoveException, FeEntityCopyException {

		// The exception type follows removeOld: a move raises FeEntityMoveException and a copy
		// raises FeEntityCopyException.
		if (functionDestName == null || functionDestName.trim().length() == 0) {
			if (removeOld) {
				throw new FeEntityMoveException(entity, null, newFullName, null);
			} else {
				throw new FeEntityCopyException(entity, null, newFullName, null);
			}
		}

		// The copy comes first, so a failed copy leaves the source untouched.
		try {
			DataCopyHelper.copyEntity(entity, getSasSubmitHelper(), libraryName, datasetName, packageName,
					functionDestName);
		} catch (final FeEntityCopyException ce) {
			if (removeOld) {
				throw new FeEntityMoveException(entity, null, newFullName, ce);
			} else {
				throw ce;
			}
		}

		// The source is deleted only after a successful copy, and without an event, because the
		// refresh below rebuilds the tree. If the delete fails, the copy already exists.
		if (removeOld) {
			try {
				this.deleteEntity(entity, false);
			} catch (final FeEntityDeleteException ce) {
				throw new FeEntityMoveException(entity, null, newFullName, ce);
			}
		}

		// The new entity is looked up only after the refresh. If it is not found, newsum is null
		// and is passed to makeVisible as it is.
		this.getNavigationModel().refresh();

		final ETSEntitySummary newsum = this.getElement(entity.getType(), newFullName);
		this.getNavigationModel().makeVisible(newsum);
		return newsum;
	}

	/**
	 * Gets the server output location.
	 *
	 * @return the server output location
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public File getServerOutputLocation() throws IOException {
		// Returns the canonical file of a directory entry "foo" under the SAS work directory. A
		// session must be set.
		final IFilerefFileSystem fs = IFilerefFileSystem.getInstance(_session.getWorkspace());
		final IFilerefFile saswork = (IFilerefFile) fs.getWorkDirectory();
		final IFilerefFile serverLocation = new IFilerefFile(saswork, "foo");
		serverLocation.setDirectory(true);
		return serverLocation.getCanonicalFile();
	}

	/**
	 * Does library exist in ws.
	 *
	 * @param libraryName the library name
	 * @return true, if successful
	 */
	/*
	 * (non-Javadoc)
	 *
	 * @see com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager#
	 * doesLibraryExistInWS(java.lang.String)
	 */
	public boolean doesLibraryExistInWS(final String libraryName) {
		final String[] lib = getLibraryPaths(libraryName);

		if (lib == null || lib.length == 0) {
			return false;
		}
		return true;
	}

	/**
	 * Checks if is dataset writable.
	 *
	 * @param libraryName the library name
	 * @param dsName      the ds name
	 * @return true, if is dataset writable
	 */
	public boolean isDatasetWritable(String libraryName, final String dsName) {
		// libraryName must be non-null. It is upper-cased and trimmed before every comparison and
		// cache key.
		libraryName = libraryName.toUpperCase().trim();

		// SASHELP is always read-only, and WORK and OLD_WORK are always writable, with no server
		// lookup and no caching.
		if (libraryName.equals("SASHELP")) {
			return false;
		}

		if (libraryName.equals("WORK")) {
			return true;
		}

		if (libraryName.equals("OLD_WORK")) {
			return true;
		}

		// Keys are upper case: library "mylib" with dataset "Funcs" caches under "MYLIB.FUNCS" and
		// "MYLIB".
		final String dsKey = (libraryName + "." + dsName).toUpperCase();
		final String libKey = libraryName.toUpperCase();

		Boolean b = _dsPermissions.get(dsKey);

		if (b != null) {
			return b.booleanValue();
		}

		// A cached false for the library answers at once. A cached true still goes on to the
		// dataset check.
		final Boolean libperms = _libraryPermissions.get(libKey);
		if (libperms != null && !libperms) {
			return false;
		}
		try {
			final ILibrefFile libF = new ILibrefFile(getSession().getWorkspace(), libraryName);

			// quick and easy check and method to cache
			if (libperms == null) {
				// The library result is cached on first check, and a false result returns before
				// any dataset entry is cached.
				b = libF.canWrite();
				_libraryPermissions.put(libKey, b);
				if (b == false) {
					return false; // shortcut so we don't cache dataset access
				}
			}

			// here we have to do the work.
			File dsfile = null;

			try {
				dsfile = libF.getFile(dsName);
			} catch (final FileNotFoundException fe) {
				// NOOP
			}

			if (dsfile == null) {
				return true;
			} // doesnt exist (new dataset)

			// set failure, change is we can touch...
			b = Boolean.FALSE;

			if (dsfile.exists()) {
				b = dsfile.canWrite();
			} else {
				b = dsfile.createNewFile();
			}

			_dsPermissions.put(dsKey, b);
			return b.booleanValue();
		} catch (final Exception e) {
			// Any exception gives false and caches nothing for the dataset, so the next call tries
			// again.
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Checks if is library writable.
	 *
	 * @param libname the libname
	 * @return true, if is library writable
	 */
	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager#isLibraryWritable
	 * (java.lang.String)
	 */
	public boolean isLibraryWritable(final String libname) {
		// Cached under the upper-cased name. A failure yields false but is not cached, because put
		// comes after canWrite, so the next call asks again.
		Boolean b = _libraryPermissions.get(libname.toUpperCase());
		if (b == null) {
			try {
				final ILibrefFile file = new ILibrefFile(getSession().getWorkspace(), libname);
				b = file.canWrite();
				_libraryPermissions.put(libname.toUpperCase(), b);
			} catch (final Exception e) {
				e.printStackTrace();
				b = Boolean.FALSE;
			}
		}
		return b.booleanValue();
	}

	/**
	 * Gets the library paths.
	 *
	 * @param name the name
	 * @return the library paths
	 */
	public String[] getLibraryPaths(final String name) {
		// Never returns null. Null or empty names and query failures give an empty array, or the
		// paths read before the failure.
		if (name == null || name.length() == 0) {
			return new String[] {}; // empty array
		}

		java.sql.ResultSet rs = null;
		final List<String> paths = new ArrayList<String>();
		java.sql.Statement statement = null;
		try {
			statement = getJDBCConnection().createStatement(java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,
					java.sql.ResultSet.CONCUR_READ_ONLY);

			statement.setFetchSize(10);
			// The name is trimmed and upper-cased before matching. Rows come in descending level
			// order, and each path is trimmed.
			rs = statement.executeQuery(
					"select path from dictionary.libnames where libname=" + toSqlStringLiteral(name.toUpperCase().trim())
							+ " order by level desc");
			while (rs.next()) {
				final String path = rs.getString("path");
				paths.add(path.trim());
			}
		} catch (final Exception w) {
			w.printStackTrace();
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (final Exception w) {
					// NOOP
				}
			}

			if (statement != null) {
				try {
					statement.close();
				} catch (final Exception w) {
					// NOOP
				}
			}
		}

		String[] pathArray = new String[paths.size()];

		pathArray = paths.toArray(pathArray);
		return pathArray;
	}

	/**
	 * Gets the library names.
	 *
	 * @return the library names
	 */
	/*
	 * (non-Javadoc)
	 *
	 * @see com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager#
	 * getLibraryNames()
	 */
	public List<String> getLibraryNames() {
		java.sql.ResultSet rs = null;
		final List<String> names = new ArrayList<String>();
		java.sql.Statement statement = null;
		try {
			statement = getJDBCConnection().createStatement();
			// getIgnoreLibs is pasted into the NOT IN list. Query failures are swallowed and give
			// an empty or partial list.
			rs = statement.executeQuery("select libname from sashelp.vlibnam where libname not in (" + getIgnoreLibs() + ") ");
			while (rs.next()) {
				final String libname = rs.getString("libname").trim();
				names.add(libname);
			}
		} catch (final Exception w) {
			// NOOP
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (final Exception w) {
					// NOOP
				}
			}
			if (statement != null) {
				try {
					statement.close();
				} catch (final Exception w) {
					// NOOP
				}
			}
		}
		// libraries are returned sorted, ignoring case
		Collections.sort(names, SASCollatorFactory.createComparatorIgnoreCase());

		return names;
	}

	/**
	 * Gets the jDBC connection.
	 *
	 * @return the jDBC connection
	 */
	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager#getJDBCConnection
	 * ()
	 */
	public Connection getJDBCConnection() {
		return getSession().getJDBCConnection();
	}

	/**
	 * getQueryUtil.
	 *
	 * @return the query util
	 */
	public SQLQueryUtil getQueryUtil() {
		// Built once and reused. Each of its statements comes from the session's current
		// connection.
		if (_queryUtil == null) {
			_queryUtil = new IDefaultSASioSQLQueryUtil() {
				/**
				 * {@inheritDoc}
				 */
				@Override
				protected Statement createStatement() throws SQLQueryUtilException {
					final Connection connection = getJDBCConnection();
					return createStatement(connection, false);
				}

				@Override
				public boolean resultSetExists(String datasetName) throws SQLQueryUtilException {
					if (datasetName == null) {
						return false;
					}

					// The name is split at the first dot: "WORK.FUNCS" gives LIBNAME 'WORK' and
					// MEMNAME 'FUNCS'. A name without a dot searches with both empty, and a null
					// name returns false.
					datasetName = datasetName.toUpperCase();
					final int offset = datasetName.indexOf(".");
					final String libname = offset != -1 ? datasetName.substring(0, offset) : "";
					final String memname = offset != -1 ? datasetName.substring(offset + 1) : "";

					final String sql = "SELECT count(*) as numcnt FROM DICTIONARY.TABLES " + "WHERE LIBNAME="
							+ DataModelManagerImpl.toSqlStringLiteral(libname) + " AND MEMNAME="
							+ DataModelManagerImpl.toSqlStringLiteral(memname);
					boolean status = false;
					Statement statement = null;
					try {
						statement = createStatement();
						final ResultSet resultset = statement.executeQuery(sql);
						status = resultset.next();
						if (status) {
							status = resultset.getDouble("NUMCNT") != 0;
						}
					} catch (final SQLException se) {
						throw new SQLQueryUtilException(se);
					} finally {
						if (statement != null) {
							try {
								statement.close();
							} catch (final Exception e) {
								// NOOP
							}
						}
					}
					return status;
				}
			};
		}
		return _queryUtil;
	}

	/**
	 * Gets the ignore libs.
	 *
	 * @return the ignore libs
	 */
	/*
	 * (non-Javadoc)
	 *
	 * @see com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager#getIgnoreLibs
	 * ()
	 */
	public String getIgnoreLibs() {
		// This text is inserted verbatim inside "not in (...)" by getLibraryNames and
		// getListingAsMap, so overrides must keep it a comma-separated list of double-quoted
		// names.
		return "\"_CMPWORK\",\"_RISKTMP\",\"_RISKJTMP\",\"MAPS\",\"_RISKCUR\",\"MAPSGFK\",\"MAPSSAS\",\"_RISKCWD\"";
	}

	/**
	 * Gets the listing as map.
	 *
	 * @return the listing as map
	 */
	/*
	 * (non-Javadoc)
	 *
	 * @see com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager#
	 * getListingAsMap()
	 */
	public Map<String, Object> getListingAsMap() {
		// Builds a tree of maps: LIBRARY, then DATASET, PACKAGE, GROUP and FUNCTION. Each node
		// holds NAME, TYPE, FULLNAME, FULLNAME_PARENT and a CHILDREN map keyed by the upper-cased
		// child name; function nodes hold no CHILDREN. Errors are swallowed, so a partial tree can
		// be returned.
		final String ignorelibs = getIgnoreLibs();

		final HashMap<String, Object> libraryMap = new HashMap<String, Object>();

		java.sql.ResultSet rs1 = null;

		java.sql.Statement statement1 = null;

		// get all libraries and their paths
		try {
			// Libraries are read first from vlibnam so that libraries without functions still
			// appear; only these nodes carry PATH.
			statement1 = getJDBCConnection().createStatement();
			rs1 = statement1.executeQuery(
					"select libname, path from sashelp.vlibnam where libname not in (" + ignorelibs + ")");

			while (rs1.next()) {

				final String path = rs1.getString("path").trim();
				final String libname = rs1.getString("libname").trim();

				final Map<String, Object> lm = new HashMap<String, Object>();
				lm.put("NAME", libname);
				lm.put("TYPE", MapKeys.FCMP_TYPES.LIBRARY);
				lm.put("PATH", path);
				lm.put("CHILDREN", new HashMap<String, Object>());
				lm.put("FULLNAME", libname.toUpperCase());
				lm.put("FULLNAME_PARENT", "");
				libraryMap.put(libname.toUpperCase(), lm);
			}
		} catch (final Exception w) {
			// NOOP
		} finally {
			if (rs1 != null) {
				try {
					rs1.close();
				} catch (final Exception w) {
					// NOOP
				}
			}

			if (statement1 != null) {
				try {
					statement1.close();
				} catch (final Exception w) {
					// NOOP
				}
			}
		}

		// now that we have all of the libraries we can finish out
		// the map
		final String cmpindex = this.getIndexDatasetName();

		java.sql.ResultSet rs = null;
		java.sql.Statement statement = null;
		String previousFullName = "";

		try {

			statement = getJDBCConnection().createStatement(java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,
					java.sql.ResultSet.CONCUR_UPDATABLE);

			final String sql = "select * from " + cmpindex + " " + "order by FullName";
			rs = statement.executeQuery(sql);

			while (rs.next()) {

				final String type = rs.getString("SUBTYPE").trim();

				final String libname = rs.getString("libname").trim();

				final String dataset = rs.getString("dataset").trim();

				String packageN = rs.getString("package").trim();

				final String name = rs.getString("name").trim();

				String label = rs.getString("label").trim();

				final double timeStamp = rs.getDouble("timestamp");

				String group = rs.getString("Group").trim();

				// IS_CATALOG is true only when the Type column reads CATALOG, in any case.
				final Boolean catalog = rs.getString("Type").trim().toUpperCase().equals("CATALOG") ? true : false;

				// For a Package row the row's name is the package itself. Such rows set the
				// package LABEL and MODDATE and add no group or function.
				if (type.equals("Package")) {
					packageN = name;
				}

				// LIB
				Map<String, Object> thisLibrary = (Map<String, Object>) libraryMap.get(libname.toUpperCase());

				// A library found in the index but not listed above is added without PATH.
				if (thisLibrary == null) {

					thisLibrary = new HashMap<String, Object>();
					thisLibrary.put("NAME", libname);
					thisLibrary.put("TYPE", MapKeys.FCMP_TYPES.LIBRARY);
					thisLibrary.put("FULLNAME", libname.toUpperCase());
					thisLibrary.put("FULLNAME_PARENT", "");
					thisLibrary.put("CHILDREN", new HashMap<String, Object>());
					libraryMap.put(libname.toUpperCase(), thisLibrary);
				}

				// DATASET
				Map<String, Object> lchd = (Map<String, Object>) thisLibrary.get("CHILDREN");
				Map<String, Object> thisds = (Map<String, Object>) lchd.get(dataset.toUpperCase());

				if (thisds == null) {

					thisds = new HashMap<String, Object>();
					thisds.put("NAME", dataset);
					thisds.put("TYPE", MapKeys.FCMP_TYPES.DATASET);
					thisds.put("FULLNAME", (libname + "." + dataset).toUpperCase());
					thisds.put("FULLNAME_PARENT", libname.toUpperCase());
					thisds.put("CHILDREN", new HashMap<String, Object>());
					lchd.put(dataset.toUpperCase(), thisds);
				}

				// PACKAGE
				Map<String, Object> dchd = (Map<String, Object>) thisds.get("CHILDREN");
				Map<String, Object> thispkg = (Map<String, Object>) dchd.get(packageN.toUpperCase());

				if (thispkg == null) {

					thispkg = new HashMap<String, Object>();
					thispkg.put("NAME", packageN);
					thispkg.put("TYPE", MapKeys.FCMP_TYPES.PACKAGE);
					thispkg.put("FULLNAME", (libname + "." + dataset + "." + packageN).toUpperCase());
					thispkg.put("FULLNAME_PARENT", (libname + "." + dataset).toUpperCase());
					thispkg.put("CHILDREN", new HashMap<String, Object>());
					dchd.put(packageN.toUpperCase(), thispkg);
				}

				if (type.equals("Package")) {

					if (label == null) {
						label = "";
					}
					thispkg.put("LABEL", label);
					thispkg.put("MODDATE", timeStamp);

				} else {

					// GROUP
					if (group == null) {
						group = "";
					}
					group = group.trim();

					Map<String, Object> pchd = (Map<String, Object>) thispkg.get("CHILDREN");
					Map<String, Object> thisgrp = (Map<String, Object>) pchd.get(group.toUpperCase());

					if (thisgrp == null) {

						thisgrp = new HashMap<String, Object>();
						thisgrp.put("NAME", group);
						thisgrp.put("TYPE", MapKeys.FCMP_TYPES.GROUP);
						// Group full names use " _GROUP_ " instead of a dot: library WORK, dataset
						// FUNCS, package P and group G give "WORK.FUNCS.P _GROUP_ G". Function
						// full names skip the group, so function F gives "WORK.FUNCS.P.F".
						thisgrp.put("FULLNAME",
								(libname + "." + dataset + "." + packageN + " _GROUP_ " + group).toUpperCase());
						thisgrp.put("FULLNAME_PARENT", (libname + "." + dataset + "." + packageN).toUpperCase());
						thisgrp.put("CHILDREN", new HashMap<String, Object>());
						pchd.put(group.toUpperCase(), thisgrp);
					}

					// FUNCTION
					final Map<String, Object> gchd = (Map<String, Object>) thisgrp.get("CHILDREN");

					final Map<String, Object> thisfunction = new HashMap<String, Object>();
					thisfunction.put("NAME", name);
					thisfunction.put("TYPE", MapKeys.FCMP_TYPES.FUNCTION);
					thisfunction.put("FULLNAME_PARENT",
							(libname + "." + dataset + "." + packageN + " _GROUP_ " + group).toUpperCase());
					thisfunction.put("FULLNAME", (libname + "." + dataset + "." + packageN + "." + name).toUpperCase());
					thisfunction.put("LABEL", label);
					thisfunction.put("MODDATE", timeStamp);
					thisfunction.put("IS_CATALOG", catalog);

					// Names that differ only in case share a node, and the first spelling is kept
					// for NAME. A later function row with the same key replaces the earlier one.
					gchd.put(name.toUpperCase(), thisfunction);
				}
			}
		} catch (final Exception w) {
			w.printStackTrace();
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (final Exception w) {
					// NOOP
				}
			}

			if (statement != null) {
				try {
					statement.close();
				} catch (final Exception w) {
					// NOOP
				}
			}
		}

		return libraryMap;
	}

	/**
	 * Gets the proc signature.
	 *
	 * @param libname     the libname
	 * @param datasetname the datasetname
	 * @param packagename the packagename
	 * @return the proc signature
	 */
	/*
	 * (non-Javadoc)
	 *
	 * @see com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager#
	 * getProcSignature(java.lang.String, java.lang.String, java.lang.String)
	 */
	public String getProcSignature(final String libname, final String datasetname, final String packagename) {
		final String prefix = getProcPrefix();
		String command = "";

		// With "WORK", "FUNCS" and "P", compile gives "proc compile  outlib=WORK.FUNCS  package=P
		// ". Under compile each part is optional, and a dataset without a library gives
		// "outlib=FUNCS".
		if (("compile").equalsIgnoreCase(prefix)) {
			command = "proc compile ";
			String dslib = datasetname;

			if (!StringUtility.isNullOrEmpty(datasetname)) {
				if (!StringUtility.isNullOrEmpty(libname)) {
					dslib = libname + "." + dslib;
				}
				command = command + " outlib=" + dslib + " ";
			}
			if (!StringUtility.isNullOrEmpty(packagename)) {
				command = command + " package=" + packagename + " ";
			}
		} else {
			// Under fcmp, outlib is added only when all three parts are given, as in "proc fcmp
			// outlib=WORK.FUNCS.P "; otherwise the result is just "proc fcmp ".
			command = "proc fcmp ";
			if (!StringUtility.isNullOrEmpty(libname) && !StringUtility.isNullOrEmpty(datasetname)
					&& !StringUtility.isNullOrEmpty(packagename)) {
				command = command + " outlib=" + libname + "." + datasetname + "." + packagename + " ";
			}
		}

		return command;
	}

	/**
	 * getElement.
	 *
	 * @param type     the type
	 * @param fullName the full name
	 * @return the element
	 */
	public ETSEntitySummary getElement(final ETSEntitySummaryType type, final String fullName) {

		final String token = ".";
		String lib = null;
		String dataset = null;
		String pkg = null;
		String name = null;

		// we have to guess now...
		final StringTokenizer st = new StringTokenizer(fullName, token);

		if (st.countTokens() == 1) {
			// lib
			lib = st.nextToken();
			name = lib;
		} else if (st.countTokens() == 2) {
			// lib.dataset
			lib = st.nextToken();
			dataset = st.nextToken();
			name = dataset;
		} else if (st.countTokens() == 3) {
			// lib.dataset.name
			lib = st.nextToken();
			dataset = st.nextToken();
			name = st.nextToken();

			// Three parts name a package only for FCMP_PACKAGE. For any other type the package
			// stays null, so a function cannot be found from three parts.
			if (type.equals(ETSEntitySummaryType.FCMP_PACKAGE)) {
				pkg = name;
			}
		} else if (st.countTokens() == 4) {
			// lib.dataset.pkg.name
			lib = st.nextToken();
			dataset = st.nextToken();
			pkg = st.nextToken();
			name = st.nextToken();
		}

		return getElement(type, lib, dataset, pkg, name);
	}

	/**
	 * getElement.
	 *
	 * @param type       the type
	 * @param libName    the lib name
	 * @param dsName     the ds name
	 * @param pkgName    the pkg name
	 * @param entityName the entity name
	 * @return the element
	 */
	public ETSEntitySummary getElement(ETSEntitySummaryType type, final String libName, final String dsName,
			final String pkgName, final String entityName) {
		// A missing type defaults to function only when a package is given. A null type without a
		// package fails at type.equals.
		if (type == null && pkgName != null) {
			type = ETSEntitySummaryType.FCMP_FUNCTION;
		}

		if (type.equals(ETSEntitySummaryType.LIBRARY)) {
			return getETSLibrarySummary(libName);
		} else if (type.equals(ETSEntitySummaryType.DATASET)) {
			return getETSDatasetSummary(libName, dsName);
		} else if (type.equals(ETSEntitySummaryType.FCMP_PACKAGE) && pkgName != null) {
			return getETSPackageSummary(libName, dsName, pkgName);
		} else if (ETSEntitySummaryType.FCMP_FUNCTION.equals(type)) {
			if (pkgName != null) {
				return getETSFunctionSummary(libName, dsName, pkgName, entityName);
			}
		} else if (ETSEntitySummaryType.FUNCTION_GROUP.equals(type)) {
			return getETSGroupSummary(libName, dsName, pkgName, entityName);
		}

		return null;
	}

	/**
	 * getETSLibrarySummary.
	 *
	 * @param libname the libname
	 * @return the ETS library summary
	 */
	public ETSLibrarySummary getETSLibrarySummary(final String libname) {
		// Returns null when populate finds no library paths.
		final ETSLibrarySummary summary = new ETSLibrarySummary(this, libname);
		summary.setNew(false);

		final boolean exists = populate(summary);

		return exists ? summary : null;
	}

	/**
	 * getETSDatasetSummary.
	 *
	 * @param libname the libname
	 * @param dsname  the dsname
	 * @return the ETS dataset summary
	 */
	public ETSDataSetSummary getETSDatasetSummary(final String libname, final String dsname) {
		final ETSDataSetSummary summary = new ETSDataSetSummary(this, libname, dsname);
		summary.setNew(false);

		final boolean exists = populate(summary);

		return exists ? summary : null;
	}

	/**
	 * getETSPackageSummary.
	 *
	 * @param libname the libname
	 * @param dsname  the dsname
	 * @param pkgName the pkg name
	 * @return the ETS package summary
	 */
	public ETSPackageSummary getETSPackageSummary(final String libname, final String dsname, final String pkgName) {
		final ETSPackageSummary summary = new ETSPackageSummary(this, libname, dsname, pkgName);
		summary.setNew(false);

		final boolean exists = populate(summary);

		return exists ? summary : null;
	}

	/**
	 * getETSGroupSummary.
	 *
	 * @param libname   the libname
	 * @param dsname    the dsname
	 * @param pkgName   the pkg name
	 * @param groupName the group name
	 * @return the ETS group summary
	 */
	public ETSFunctionGroupSummary getETSGroupSummary(final String libname, final String dsname, final String pkgName,
			final String groupName) {
		// Existence is checked by finding any function in that group, not by populate, so the
		// summary gets no label or time.
		if (!doesFunctionGroupExist(libname, dsname, pkgName, groupName)) {
			return null;
		}

		final ETSFunctionGroupSummary summary = new ETSFunctionGroupSummary(this, libname, dsname, pkgName, groupName);
		summary.setNew(false);

		return summary;
	}

	/**
	 * getETSFunctionSummary.
	 *
	 * @param libname   the libname
	 * @param dsname    the dsname
	 * @param pkgname   the pkgname
	 * @param function  the function
	 * @return the ETS function summary
	 */
	public ETSFunctionSummary getETSFunctionSummary(final String libname, final String dsname, final String pkgname,
			final String function) {
		final ETSFunctionSummary summary = new ETSFunctionSummary(this, libname, dsname, pkgname, function);
		summary.setNew(false);

		final boolean exists = populate(summary);

		return exists ? summary : null;
	}

	/**
	 * Gets the data set names.
	 *
	 * @param libname the libname
	 * @return the data set names
	 */
	/*
	 * (non-Javadoc)
	 *
	 * @see com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager#
	 * getDataSetNames(java.lang.String)
	 */
	public List<String> getDataSetNames(final String libname) {
		// Library and dataset are matched as upper-cased values, while package and group are
		// passed through upcase() on both sides.
		return getNames("where libname=" + toSqlStringLiteral(libname.toUpperCase()), "dataset");
	}

	/**
	 * Gets the package names.
	 *
	 * @param libname the libname
	 * @param dataset the dataset
	 * @return the package names
	 */
	/*
	 * (non-Javadoc)
	 *
	 * @see com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager#
	 * getPackageNames(java.lang.String, java.lang.String)
	 */
	public List<String> getPackageNames(final String libname, final String dataset) {
		return getNames("where libname=" + toSqlStringLiteral(libname.toUpperCase()) + " and " + " dataset="
				+ toSqlStringLiteral(dataset.toUpperCase()), "package");
	}

	/**
	 * Gets the group names.
	 *
	 * @param libname     the libname
	 * @param dataset     the dataset
	 * @param packageName the package name
	 * @return the group names
	 */
	/*
	 * (non-Javadoc)
	 *
	 * @see com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager#
	 * getGroupNames(java.lang.String, java.lang.String, java.lang.String)
	 */
	public List<String> getGroupNames(final String libname, final String dataset, final String packageName) {
		return getNames("where libname=" + toSqlStringLiteral(libname.toUpperCase()) + " and " + " dataset="
				+ toSqlStringLiteral(dataset.toUpperCase()) + " and " + " upcase(package)="
				+ toSqlStringLiteral(packageName.toUpperCase()), "group");
	}

	/**
	 * Gets the function names.
	 *
	 * @param libname     the libname
	 * @param dataset     the dataset
	 * @param packageName the package name
	 * @return the function names
	 */
	/*
	 * (non-Javadoc)
	 *
	 * @see com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager#
	 * getFunctionNames(java.lang.String, java.lang.String, java.lang.String)
	 */
	public List<String> getFunctionNames(final String libname, final String dataset, final String packageName) {
		return getNames("where libname=" + toSqlStringLiteral(libname.toUpperCase()) + " and " + " dataset="
				+ toSqlStringLiteral(dataset.toUpperCase()) + " and " + " upcase(package)="
				+ toSqlStringLiteral(packageName.toUpperCase()), "name");
	}

	/**
	 * Gets the function names in group.
	 *
	 * @param libname     the libname
	 * @param dataset     the dataset
	 * @param packageName the package name
	 * @param group       the group
	 * @return the function names in group
	 */
	/*
	 * (non-Javadoc)
	 *
	 * @see com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager#
	 * getFunctionNamesInGroup(java.lang.String, java.lang.String, java.lang.String,
	 * java.lang.String)
	 */
	public List<String> getFunctionNamesInGroup(final String libname, final String dataset, final String packageName,
			final String group) {
		return getNames("where libname=" + toSqlStringLiteral(libname.toUpperCase()) + " and " + " dataset="
				+ toSqlStringLiteral(dataset.toUpperCase()) + " and " + " upcase(package)="
				+ toSqlStringLiteral(packageName.toUpperCase()) + " and " + " upcase(group)="
				+ toSqlStringLiteral(group.toUpperCase()) + " ", "name");
	}

	/**
	 * Counts the index entries under the given library, dataset, package and group; a null or empty
	 * name matches all. Returns -1 when the count query fails.
	 */
	public int getChildCount(final String libname, final String dataset, final String packageName,
			final String group) {
		final String[] columns = { "libname", "dataset", "upcase(package)", "upcase(group)" };
		final String[] values = { libname, dataset, packageName, group };
		final StringBuilder sql = new StringBuilder("select count(*) from " + this.getIndexDatasetName());
		final java.util.List<String> params = new ArrayList<String>();
		for (int i = 0; i < columns.length; i++) {
			if (values[i] != null && values[i].trim().length() > 0) {
				sql.append(params.isEmpty() ? " where " : " and ").append(columns[i]).append("=?");
				params.add(values[i].trim().toUpperCase());
			}
		}
		java.sql.PreparedStatement statement = null;
		java.sql.ResultSet rs = null;
		try {
			statement = getJDBCConnection().prepareStatement(sql.toString());
			for (int i = 0; i < params.size(); i++) {
				statement.setString(i + 1, params.get(i));
			}
			rs = statement.executeQuery();
			return rs.next() ? rs.getInt(1) : 0;
		} catch (final Exception w) {
			AbstractSystemManager.getInstance().getLogger().log(Level.SEVERE, "Counting index entries. SQL Exception " + sql, w);
			return -1;
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (statement != null) {
					statement.close();
				}
			} catch (final Exception w) {
				// NOOP
			}
		}
	}

	/**
	 * Gets the names.
	 *
	 * @param sql     the sql
	 * @param namecol the namecol
	 * @return the names
	 */
	protected List<String> getNames(String sql, final String namecol) {
		// sql is the WHERE clause appended after "select distinct <namecol> from <index>". Names
		// are deduplicated ignoring case, keeping the first spelling returned, and are then sorted
		// with a case-insensitive collator. Failures are logged with the full SQL and give an
		// empty or partial list.
		final ArrayList<String> listUp = new ArrayList<String>();
		final ArrayList<String> list = new ArrayList<String>();

		final String cmpindex = this.getIndexDatasetName();

		java.sql.ResultSet rs = null;
		java.sql.Statement statement = null;
		try {

			statement = getJDBCConnection().createStatement(java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,
					java.sql.ResultSet.CONCUR_UPDATABLE);

			sql = "select distinct " + namecol + " from " + cmpindex + " " + sql;
			rs = statement.executeQuery(sql);

			while (rs.next()) {

				final String name = rs.getString(namecol).trim();
				if (!listUp.contains(name.toUpperCase())) {
					list.add(name);
					listUp.add(name.toUpperCase().trim());
				}
			}
		} catch (final Exception w) {
			try {
				AbstractSystemManager.getInstance().getLogger().log(Level.SEVERE,
						"Retrieving name lists. SQL Exception " + sql, w);
			} catch (final Exception t) {
				// NOOP
			}
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (final Exception w) {
					// NOOP
				}
			}

			if (statement != null) {
				try {
					statement.close();
				} catch (final Exception w) {
					// NOOP
				}
			}
		}

		Collections.sort(list, SASCollatorFactory.createComparatorIgnoreCase());
		return list;
	}

	/**
	 * Gets the default package name.
	 *
	 * @return the default package name
	 */
	public String getDefaultPackageName() {
		return "Package";
	}

	/**
	 * Gets the default dataset name.
	 *
	 * @return the default dataset name
	 */
	public String getDefaultDatasetName() {
		return "Functions";
	}

	/**
	 * Gets the default group name.
	 *
	 * @return the default group name
	 */
	public String getDefaultGroupName() {
		// The empty string stands for no group, and getListingAsMap files ungrouped functions
		// under the "" key.
		return "";
	}

	/**
	 * Gets the default library name.
	 *
	 * @return the default library name
	 */
	public String getDefaultLibraryName() {
		return "WORK";
	}

	/**
	 * does dataset exist.
	 *
	 * @param libname     the libname
	 * @param datasetName the dataset name
	 * @return true, if successful
	 */
	public boolean doesDatasetExist(final String libname, final String datasetName) {
		java.sql.Statement stmt = null;
		java.sql.ResultSet rs = null;
		boolean exists = false;

		// Any error gives false, and the closes in finally tolerate null.
		try {
			stmt = getJDBCConnection().createStatement();
			rs = stmt.executeQuery(
					"select libname from sashelp.vtable where libname=" + toSqlStringLiteral(libname.toUpperCase())
							+ " and " + " memname=" + toSqlStringLiteral(datasetName.toUpperCase()) + " ");
			exists = rs.next();

		} catch (final Exception e) {
			// NOOP
		} finally {
			try {
				rs.close();
			} catch (final Exception w) {
				// NOOP
			}
			try {
				stmt.close();
			} catch (final Exception w) {
				// NOOP
			}
		}
		return exists;
	}

	/**
	 * does function group exist.
	 *
	 * @param libname     the libname
	 * @param datasetName the dataset name
	 * @param packageName the package name
	 * @param groupName   the group name
	 * @return true, if successful
	 */
	public boolean doesFunctionGroupExist(final String libname, final String datasetName, final String packageName,
			final String groupName) {
		java.sql.Statement stmt = null;
		java.sql.ResultSet rs = null;
		boolean exists = false;

		try {
			final String table = getIndexDatasetName();

			// Matches any row whose upper-cased full name starts with "LIB.DS.PKG." and whose
			// group equals groupName ignoring case. "work", "funcs" and "p" give the pattern
			// 'WORK.FUNCS.P.%'. Errors give false.
			final String upfullname = (libname + "." + datasetName + "." + packageName + ".").toUpperCase();

			final String sql = "select name from " + table + " where upfullname like "
					+ toSqlStringLiteral(upfullname + "%") + " and upcase(group)="
					+ toSqlStringLiteral(groupName.toUpperCase());

			stmt = getJDBCConnection().createStatement();
			rs = stmt.executeQuery(sql);
			exists = rs.next();

		} catch (final Exception e) {
			// NOOP
		} finally {
			try {
				rs.close();
			} catch (final Exception w) {
				// NOOP
			}
			try {
				stmt.close();
			} catch (final Exception w) {
				// NOOP
			}
		}
		return exists;
	}

	/**
	 * does function exist.
	 *
	 * @param libname      the libname
	 * @param datasetName  the dataset name
	 * @param packageName  the package name
	 * @param functionName the function name
	 * @return true, if successful
	 */
	public boolean doesFunctionExist(final String libname, final String datasetName, final String packageName,
			final String functionName) {
		java.sql.Statement stmt = null;
		java.sql.ResultSet rs = null;
		boolean exists = false;

		try {
			final String table = getIndexDatasetName();

			final String upfullname = (libname + "." + datasetName + "." + packageName + "." + functionName)
					.toUpperCase();

			final String sql = "select name from " + table + " where upfullname=" + toSqlStringLiteral(upfullname)
					+ " ";

			stmt = getJDBCConnection().createStatement();
			rs = stmt.executeQuery(sql);
			exists = rs.next();

		} catch (final Exception e) {
			// NOOP
		} finally {
			try {
				rs.close();
			} catch (final Exception w) {
				// NOOP
			}
			try {
				stmt.close();
			} catch (final Exception w) {
				// NOOP
			}
		}
		return exists;
	}

	/**
	 * does package exist.
	 *
	 * @param libname     the libname
	 * @param datasetName the dataset name
	 * @param packageName the package name
	 * @return true, if successful
	 */
	public boolean doesPackageExist(final String libname, final String datasetName, final String packageName) {
		java.sql.Statement stmt = null;
		java.sql.ResultSet rs = null;
		boolean exists = false;
		try {
			final String table = getIndexDatasetName();

			final String upfullname = (libname + "." + datasetName + "." + packageName).toUpperCase();

			final String sql = "select name from " + table + " where upfullname=" + toSqlStringLiteral(upfullname)
					+ " ";
			stmt = getJDBCConnection().createStatement();
			rs = stmt.executeQuery(sql);
			exists = rs.next();

		} catch (final Exception e) {
			// NOOP
		} finally {
			try {
				rs.close();
			} catch (final Exception w) {
				// NOOP
			}
			try {
				stmt.close();
			} catch (final Exception w) {
				// NOOP
			}
		}
		return exists;
	}

	/**
	 * Gets the index dataset name.
	 *
	 * @return the index dataset name
	 */
	public String getIndexDatasetName() {
		return getIndexDatasetName(false);
	}

	/**
	 * Gets the index dataset name.
	 *
	 * @param regen the regen
	 * @return the index dataset name
	 */
	public String getIndexDatasetName(final boolean regen) {
		if (regen) {
			// Uses the last six digits of the millisecond clock, so a reading ending in 987654
			// yields "Work.CmpMIdx_987654". The suffix repeats every 1,000,000 ms, and until a
			// regen the name stays "cmpMIdx".
			String timestamp = System.currentTimeMillis() + "";
			timestamp = timestamp.substring((timestamp.length() - 6));
			_indexDatasetName = "Work.CmpMIdx_" + timestamp;
		}

		return _indexDatasetName;
	}

	/**
	 * createETSFunctionSummary.
	 *
	 * @param libraryName  the library name
	 * @param datasetName  the dataset name
	 * @param packageName  the package name
	 * @param group        the group
	 * @param name         the name
	 * @param label        the label
	 * @return the ETS function summary
	 */
	public ETSFunctionSummary createETSFunctionSummary(final String libraryName, final String datasetName,
			final String packageName, String group, final String name, final String label) {
		final ETSFunctionSummary summary = new ETSFunctionSummary(this, libraryName, datasetName, packageName, name);

		// A null group becomes the default group name.
		if (group == null) {
			group = getDefaultGroupName();
		}

		summary.setGroup(group);
		summary.setNew(true);

		// The result of populate is ignored. A new summary is returned either way, filled from the
		// index if a matching row already exists.
		populate(summary);
		return summary;
	}

	/**
	 * createETSPackageSummary.
	 *
	 * @param libname     the libname
	 * @param dataset     the dataset
	 * @param packageName the package name
	 * @param label       the label
	 * @return the ETS package summary
	 */
	public ETSPackageSummary createETSPackageSummary(final String libname, final String dataset,
			final String packageName, final String label) {
		final ETSPackageSummary summary = new ETSPackageSummary(this, libname, dataset, packageName);
		summary.setNew(true);

		populate(summary);
		return summary;
	}

	/**
	 * createETSGroupSummary.
	 *
	 * @param libname     the libname
	 * @param dataset     the dataset
	 * @param packageName the package name
	 * @param group       the group
	 * @param label       the label
	 * @return the ETS group summary
	 */
	public ETSFunctionGroupSummary createETSGroupSummary(final String libname, final String dataset,
			final String packageName, final String group, final String label) {
		final ETSFunctionGroupSummary summary = new ETSFunctionGroupSummary(this, libname, dataset, packageName, group);
		summary.setNew(true);

		populate(summary);
		return summary;
	}

	/**
	 * createETSDatasetSummary.
	 *
	 * @param libname the libname
	 * @param dataset the dataset
	 * @return the ETS dataset summary
	 */
	public ETSDataSetSummary createETSDatasetSummary(final String libname, final String dataset) {

		final ETSDataSetSummary summary = new ETSDataSetSummary(this, libname, dataset);
		summary.setNew(true);

		populate(summary);
		return summary;
	}

	/**
	 * createETSLibrarySummary.
	 *
	 * @param libname the libname
	 * @return the ETS library summary
	 */
	public ETSLibrarySummary createETSLibrarySummary(final String libname) {
		final ETSLibrarySummary summary = new ETSLibrarySummary(this, libname);
		summary.setNew(true);

		populate(summary);
		return summary;
	}

	/**
	 * populate.
	 *
	 * @param summary the summary
	 * @return true, if successful
	 */
	protected boolean populate(final ETSEntitySummary summary) {
		boolean exists = false;

		final String upfullname = summary.getFullName().toUpperCase();

		// A full name without a dot is a library, and it exists when the workspace reports at
		// least one path for it. Any other name must match an index row by exact upper-cased full
		// name. Errors give false.
		if (upfullname.indexOf(".") == -1) {
			final String[] path = getLibraryPaths(summary.getName());

			if (path == null || path.length == 0) {
				exists = false;
			} else {
				exists = true;
			}

		} else {

			java.sql.Statement stmt = null;
			java.sql.ResultSet rs = null;

			try {
				final String table = getIndexDatasetName();

				final String sql = "select * from " + table + " where upfullname=" + toSqlStringLiteral(upfullname)
						+ " ";
				stmt = getJDBCConnection().createStatement();
				rs = stmt.executeQuery(sql);

				if (rs.next()) {
					summary.setLabel(rs.getString("Label").trim());
					summary.setModificationTime(rs.getInt("Timestamp"));
					rs.getString("Key").trim();
					summary.setOriginalName(rs.getString("Key").trim());
					exists = true;
				}

			} catch (final Exception e) {
				// NOOP
			} finally {
				try {
					rs.close();
				} catch (final Exception w) {
					// NOOP
				}
				try {
					stmt.close();
				} catch (final Exception w) {
					// NOOP
				}
			}
		}
		return exists;
	}

	/**
	 * Gets the fullCode.
	 *
	 * @param libraryName  the library name
	 * @param datasetName  the dataset name
	 * @param packageName  the package name
	 * @param functionName the function name
	 * @return the fullCode
	 */
	/*
	 * (non-Javadoc)
	 *
	 * @see com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager#getFullCode(
	 * java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	public String getFullCode(final String libraryName, final String datasetName, final String packageName,
			final String functionName) {
		final List<String> codelines = getCodeLines(libraryName, datasetName, packageName, functionName, false);

		final StringBuffer sb = new StringBuffer();

		// Every line ends with "\n", the last one included, and an empty list gives "".
		for (int i = 0; i < codelines.size(); i++) {
			sb.append(codelines.get(i) + "\n");
		}

		return sb.toString();
	}

	/**
	 * Gets the codeBody.
	 *
	 * @param libraryName  the library name
	 * @param datasetName  the dataset name
	 * @param packageName  the package name
	 * @param functionName the function name
	 * @return the codeBody
	 */
	/*
	 * (non-Javadoc)
	 *
	 * @see com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager#
	 * getCodeBody(java.lang.String, java.lang.String, java.lang.String,
	 * java.lang.String)
	 */
	public String getCodeBody(final String libraryName, final String datasetName, final String packageName,
			final String functionName) {

		final List<String> codelines = getCodeLines(libraryName, datasetName, packageName, functionName, true);

		final StringBuffer sb = new StringBuffer();

		for (int i = 0; i < codelines.size(); i++) {
			sb.append(codelines.get(i) + "\n");
		}

		return sb.toString();

	}

	/**
	 * Gets the codeLines.
	 *
	 * @param libraryName  the library name
	 * @param datasetName  the dataset name
	 * @param packageName  the package name
	 * @param functionName the function name
	 * @param justbody     the justbody
	 * @return the codeLines
	 */
	/*
	 * (non-Javadoc)
	 *
	 * @see com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager#
	 * getCodeLines(java.lang.String, java.lang.String, java.lang.String,
	 * java.lang.String, boolean)
	 */
	public List<String> getCodeLines(final String libraryName, final String datasetName, final String packageName,
			final String functionName, final boolean justbody) {
		final String tableName = libraryName + "." + datasetName;

		// Detail rows are keyed as "F.<package>.<function>" in upper case, so package "Util" and
		// function "addOne" give "F.UTIL.ADDONE".
		final String key = ("F." + packageName + "." + functionName).toUpperCase();

		// An encrypted function yields a single localized message line instead of code. A failure
		// during the check yields that same line, or an empty list if the message lookup also
		// fails, and no code is read.
		try {
			if (isEncrypted(tableName, key)) {
				_logger.error("The function is encrypted and the contents will not be displayed.");
				final List<String> list = new ArrayList<String>();
				list.add(ResourceManager.getString("FCmp.ETSEntitySummary.error.encryptedItem.label.txt"));
				return list;
			}
		} catch (final Exception e1) {
			_logger.error(
					"An error occured determine if the function is encrypted.  No retrieval will occur." + tableName
							+ " " + key,
					e1);
			final List<String> list = new ArrayList<String>();
			try {
				list.add(ResourceManager.getString("FCmp.ETSEntitySummary.error.encryptedItem.label.txt"));
			} catch (final Exception w) {
				// NOOP
			}
			return list;
		}

		// Each stored value is prefixed with "_" in SQL, so the trim below removes only trailing
		// blanks and the leading indentation survives; the prefix is cut off afterwards. A stored
		// value "   x = 1;" comes back as "_   x = 1;" and is kept as "   x = 1;". An empty or
		// all-blank value leaves just "_", which becomes "".
		String sql = "select *, \"_\" || value as tvalue from " + tableName + " where upcase(_Key_) = "
				+ toSqlStringLiteral(key.toUpperCase()) + " " + " and type in (\"Statement\",\"Statement Source\") ";

		sql = sql + " order by sequence ";

		List<String> codelines = new ArrayList<String>();
		final List<String> codetype = new ArrayList<String>();

		java.sql.Statement stmt = null;
		java.sql.ResultSet rs = null;

		String line = "";
		boolean pre94 = false;
		boolean inmacro = false;

		try {

			stmt = getJDBCConnection().createStatement();
			rs = stmt.executeQuery(sql);
			// codelines and codetype are always appended together, so entry i of one describes
			// entry i of the other; workaroundCMPMacroFormatBug relies on that pairing.
			while (rs.next()) {
				final String type = rs.getString("Type").trim();

				final String codetypeS = rs.getString("Name").trim().toUpperCase();

				// A single "Statement" row marks the whole function as the pre-9.4 layout. That
				// changes how continuation pieces are cut and which cleanup runs after the loop.
				if (type.toUpperCase().equals("STATEMENT")) {
					pre94 = true;
				}

				final int cont = rs.getInt("Continue");
				String value = rs.getString("tvalue").trim();

				if (value.length() > 1) {
					value = value.substring(1);
				} else {
					value = "";
				}

				// Continue = 0 is a complete line in one row and replaces any pending text.
				if (cont == 0) {
					line = value;
				}

				// Continue = 2 ends a line: its piece is appended and the line is emitted below.
				// In the pre-9.4 layout each piece loses its last character before it is joined.
				if (cont == 2) {
					if (pre94 && value.length() > 1) {
						value = value.substring(0, value.length() - 1);
					}

					line = line + value;
				}

				if (cont == 0 || cont == 2) {
					// One FUNCTION or SUBROUTI line whose first non-blank is at column 80 or
					// beyond is enough to switch on the reformatting after the loop.
					if (codetypeS.equals("FUNCTION") || codetypeS.equals("SUBROUTI")) {
						final Matcher m = Pattern.compile("\\S").matcher(line);
						if (m.find()) {
							if (m.start() >= 80) {
								inmacro = true;
							}
						}
					}

					// With justbody the FUNCTION, SUBROUTI and ENDSUB lines are dropped before
					// either list is touched, so the pairing still holds.
					if (justbody
							&& (codetypeS.equals("FUNCTION") || codetypeS.equals("SUBROUTI") || codetypeS.equals("ENDSUB"))) {

						line = "";
						continue;
					}
					codelines.add(line);
					codetype.add(codetypeS);
					line = "";
				}

				// Continue = 1 is a middle piece. It is appended and the line stays pending until
				// a row with 2 ends it; a row with 0 discards it.
				if (cont == 1) {
					if (pre94 && value.length() > 1) {
						value = value.substring(0, value.length() - 1);
					}
					line = line + value;
				}
			}
		} catch (final Exception e) {
			// NOOP
		} finally {
			try {
				rs.close();
			} catch (final Exception w) {
				// NOOP
			}
			try {
				stmt.close();
			} catch (final Exception w) {
				// NOOP
			}
		}

		// Reformatting runs only for the 9.4 layout, and the pre-9.4 layout has its markup
		// stripped instead. Both then go through correctCMPIndenting. Query errors are swallowed,
		// so a failed read returns only the lines collected before the failure.
		if (!pre94 && inmacro) {
			codelines = workaroundCMPMacroFormatBug(codelines, codetype);
		} else if (pre94) {
			codelines = stripCMP92noise(codelines);
		}

		return correctCMPIndenting(codelines);
	}

	/**
	 * Sets the cmplib.
	 *
	 * @param newlib the newlib
	 * @param method the method
	 * @return the cmplib
	 */
	public SubmitSasCodeHelper.SubmitSasResults setCMPLib(String newlib, final int method) {
		String code = "";
		// A value without a leading "(" is wrapped, so "work.funcs" becomes "(work.funcs)". Method
		// 0 appends ("options append=(cmplib=(work.funcs));"), 1 inserts ahead of the existing
		// entries, and any other value replaces the option.
		if (!newlib.trim().startsWith("(")) {
			newlib = "(" + newlib + ")";
		}

		// append
		if (method == 0) {
			code = "options append=(cmplib=" + newlib + ");";
		} else if (method == 1) { // prepend
			code = "options insert=(cmplib=" + newlib + ");";
		} else { // replace
			code = "options cmplib=" + newlib + ";";
		}

		// Uses the helper field directly, so prime or getSasSubmitHelper must have created it
		// first.
		return _submitSasCode.submitSasCode(code);
	}

	/**
	 * Gets the cmplib.
	 *
	 * @return the cmplib
	 */
	/*
	 * (non-Javadoc)
	 *
	 * @see com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager#getCMPLib()
	 */
	public String getCMPLib() {

		// The option is copied into a WORK dataset named with the clock's last six digits and then
		// read back over JDBC. The helper must exist. A SQL failure becomes RuntimeException, and
		// no row gives null.
		String tmpds = System.currentTimeMillis() + "";
		tmpds = tmpds.substring((tmpds.length() - 6));
		tmpds = "work._fcmp_" + tmpds;

		final String sascode = "data " + tmpds + "; cmpop=getoption('cmplib'); run;";

		_submitSasCode.submitSasCode(sascode);

		String cmplib = null;

		java.sql.Statement stmt = null;
		java.sql.ResultSet rs = null;

		try {
			stmt = getJDBCConnection().createStatement();

			rs = stmt.executeQuery("select cmpop from " + tmpds);

			if (rs.next()) {
				cmplib = rs.getString("cmpop");
			}

		} catch (final SQLException e) {
			throw new RuntimeException(e);
		} finally {
			try {
				rs.close();
			} catch (final Exception w) {
				// NOOP
			}
			try {
				stmt.close();
			} catch (final Exception w) {
				// NOOP
			}
		}

		return cmplib;
	}

	/**
	 * Checks if is encrypted.
	 *
	 * @param fullNameDSDetails the full name dsdetails
	 * @param detailKey         the detail key
	 * @return true, if is encrypted
	 * @throws Exception the exception
	 */
	public boolean isEncrypted(final String fullNameDSDetails, final String detailKey) throws Exception {
		java.sql.Statement stmt = null;
		java.sql.ResultSet rs = null;

		boolean encrypted = false;

		try {

			String sql = "  select  VALUE from " + fullNameDSDetails + " ";

			sql += " WHERE TYPE='Header' AND ";
			sql += "      _KEY_=" + toSqlStringLiteral(detailKey) + " ";

			sql += " AND VALUE contains '<N n=\"Obfuscate\">1</N>'  ";

			stmt = getJDBCConnection().createStatement();

			rs = stmt.executeQuery(sql);
			rs.setFetchSize(1);
			if (rs.next()) {
				encrypted = true;
			}

		} finally {
			try {
				rs.close();
			} catch (final Exception w) {
				// NOOP
			}
			try {
				stmt.close();
			} catch (final Exception w) {
				// NOOP
			}
		}

		return encrypted;

	}

	/**
	 * Strip cmp92 noise: removes the markup around pre-9.4 code lines and
	 * restores their indenting.
	 *
	 * @param codelines the codelines
	 * @return the list
	 */
	protected List<String> stripCMP92noise(final List<String> codelines) {
		// a long string of blanks used for indenting
		String[] blanksA = new String[2000];
		// Arrays.toString of 2000 single blanks gives "[ ,  , ... ]". Dropping the brackets and
		// turning commas into blanks leaves 5998 blanks, so any indent below 2000 can be cut from
		// this string.
		Arrays.fill(blanksA, " ");
		String blanks = Arrays.toString(blanksA);
		blanks = blanks.substring(1, blanks.length() - 1);
		blanks = blanks.replaceAll(",", " ");

		final List<String> newcodelines = new ArrayList<String>();
		final List<Integer> indents = new ArrayList<Integer>();

		for (int i = 0; i < codelines.size(); i++) {
			final String codeline = codelines.get(i);
			String truecode = codeline;

			String indentS = "";

			// Carriage returns and form feeds become newlines.
			truecode = truecode.replace('\r', '\n');
			truecode = truecode.replace('\f', '\n');

			// Only the CDATA content is kept: everything up to "![CDATA[" and everything from
			// "]]></S>" onward is removed. Lines without the marker pass through unchanged.
			final int indexOf = truecode.indexOf("![CDATA[");
			if (indexOf != -1) {
				truecode = truecode.substring(indexOf + "![CDATA[".length());
				truecode = truecode.replaceFirst("\\]\\]><\\/S>.*$", "");
			}

			// Lines that start with a comment are not re-indented.
			if (!(truecode.toUpperCase().trim().startsWith("/*"))) {

				// The indent is the number between the last 'Indent">' and the first "</N></L>".
				// For '...Indent">4</N></L>...' it is 4, and four blanks are prepended. If the
				// markers are missing the whole line remains, parseInt fails and no indent is
				// added. Values of 2000 or more are ignored.
				indentS = codeline;
				indentS = codeline.replaceFirst("^.*Indent\\\">", "");
				indentS = indentS.replaceFirst("</N></L>.*$", "");
				indentS = indentS.trim();

				if (indentS != null && indentS.length() > 0 && !indentS.equals("0")) {
					int indentSize = 0;
					try {
						indentSize = Integer.parseInt(indentS);
						if (indentSize < 2000) {
							truecode = blanks.substring(0, indentSize) + truecode;
						}

					} catch (final Exception e) {
						// NOOP
					}
					indents.add(0);
				} else {
					indents.add(0);
				}

			}

			// Each input line yields exactly one output line, in the same order.
			newcodelines.add(truecode);
		}

		return newcodelines;
	}

	/**
	 * Correct cmp indenting.
	 *
	 * @param codelines the codelines
	 * @return the list
	 */
	protected List<String> correctCMPIndenting(List<String> codelines) {

		// Rejoins an IF statement that was split across lines. The previous line must start with
		// "IF " and lack a closing ";", and the current line's first non-blank must lie beyond the
		// previous line's length. When both hold, the current text is appended to the previous
		// line. For example, previous "  if x > 1" (length 10) and a current line whose text
		// starts at column 12 become "  if x > 1 then y = 2;".
		final String[] cl = new String[codelines.size()];
		codelines.toArray(cl);

		List<String> codelines3 = new ArrayList<String>();

		try {

			String lastline = "";

			for (int i = 0; i < cl.length; i++) {
				String myline = cl[i];

				if (i > 0) {
					final String lastlineUp = lastline.toUpperCase().trim();
					if (lastlineUp.startsWith("IF ") && !lastlineUp.endsWith(";")) {
						final Matcher m = Pattern.compile("[^ ]").matcher(myline);

						int spacelocation = -1;

						if (m.find()) {
							spacelocation = m.start();
						}

						// A blank line gives -1 and is never joined. The joined line becomes
						// lastline, so further continuation lines can be appended to it as well.
						if (spacelocation > lastline.length()) {
							myline = myline.substring(spacelocation);
							lastline = lastline + " " + myline;
							final int size = codelines3.size();
							codelines3.remove(size - 1);
							codelines3.add(lastline);
							continue;
						}
					}

				}

				lastline = myline;
				codelines3.add(myline);
			}
		} catch (final Exception e) {
			// Any runtime failure returns the input list unchanged rather than a partial result.
			codelines3 = codelines;
		}

		return codelines3;
	}

	/**
	 * Workaround cmp macro format bug.
	 *
	 * @param codelines the codelines
	 * @param codetype  the codetype
	 * @return the list
	 */
	public List<String> workaroundCMPMacroFormatBug(final List<String> codelines, final List<String> codetype) {

		// Rebuilds indentation from the statement types in codetype, which needs at least as many
		// entries as codelines. The indent starts at five blanks and moves in steps of three,
		// never below zero.
		List<String> newcodelines = new ArrayList<String>();

		try {

			String indent = "     ";
			String prevtype = "";

			for (int i = 0; i < codelines.size(); i++) {
				String codeline = codelines.get(i).trim();
				final String linetype = codetype.get(i).trim().toUpperCase();

				boolean indentcheck = true;

				// END steps back one level before it is printed and opens no new level.
				if (linetype.equals("END")) {
					int indentlen = indent.length() - 3;
					if (indentlen < 0) {
						indentlen = 0;
					}
					indent = indent.substring(0, indentlen);
					indentcheck = false;
				} else if (linetype.equals("DO") && (prevtype.equals("ELSE") || prevtype.equals("IF"))) {
					// A DO right after IF or ELSE is appended to that previous line, so "if x
					// then" and "do;" become "if x then do;". The indent the IF already opened is
					// kept for the DO body.
					final int s = newcodelines.size();
					String prevline = newcodelines.get(s - 1);

					prevline = prevline + " " + codeline;
					newcodelines.set(s - 1, prevline);
					prevtype = linetype;
					continue;
				} else if (linetype.equals("WHEN") && !prevtype.equals("SELECT") || linetype.startsWith("OTHERWIS")) {
					// A WHEN that follows another WHEN's body steps back one level. OTHERWIS
					// always steps back one level, even right after SELECT, because && binds
					// before ||.
					int indentlen = indent.length() - 3;
					if (indentlen < 0) {
						indentlen = 0;
					}
					indent = indent.substring(0, indentlen);
				}

				codeline = indent + codeline;

				if (indentcheck) {
					// The single statement after an IF or ELSE without DO is printed one level
					// deeper, and then the indent returns to the IF's level. Every other type
					// opens a level, except ASSIGN, SUBR*, RUN*, RETURN*, END and SELECT.
					if ((prevtype.equals("IF") || prevtype.equals("ELSE")) && !linetype.equals("DO")) {
						int indentlen = indent.length() - 3;
						if (indentlen < 0) {
							indentlen = 0;
						}
						indent = indent.substring(0, indentlen);
					} else if (!linetype.equals("ASSIGN") && !linetype.startsWith("SUBR") && !linetype.startsWith("RUN")
							&& !linetype.startsWith("RETURN") && !(linetype.equals("END")) && !linetype.equals("SELECT")) {
						indent = indent + "   ";
					}
				}

				newcodelines.add(codeline);
				prevtype = linetype;
			}

		} catch (final Exception e) {
			// On any runtime failure, such as a codetype list shorter than codelines, the original
			// lines are returned.
			newcodelines = codelines;
		}

		return newcodelines;
	}

}
