package com.ralnoro.analytics.crm.util.client.migration;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.ExecutionContext;
import com.ralnoro.analytics.crm.util.ExecutionContextManager;
import com.ralnoro.analytics.crm.util.ThreadLocalUserContextProvider;
import com.ralnoro.analytics.crm.util.UtilityExecutor;
import com.ralnoro.analytics.crm.util.client.Connection;
import com.ralnoro.analytics.crm.util.client.Utilities;
import com.ralnoro.analytics.crm.util.client.UtilityLog;
import com.ralnoro.ci.services.common.communication.AsyncCommunicationService;
import com.ralnoro.ci.services.common.migration.MigrationService;
import com.ralnoro.ci.services.common.persistence.entity.BusinessContextRecord;
import com.ralnoro.ci.services.common.persistence.repository.FolderUtil;
import com.ralnoro.ci.services.common.persistence.repository.OmrUtil;
import com.ralnoro.ci.services.common.persistence.serialization.SerialContent;
import com.ralnoro.ci.services.common.persistence.serialization.SerialUtil;
import com.ralnoro.ci.services.common.services.CIServiceFactoryBootstrap;
import com.ralnoro.ci.services.common.session.UniqueClientTypeHolder;
import com.ralnoro.ci.services.common.session.UniqueJavaClientID;
import com.ralnoro.ci.services.common.util.ReflectionUtil;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.OMRRole;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserInitializationException;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.concurrent.Semaphore;

public class MigrationDriver extends Utilities implements MigrationResourceConst {

	private String _metaServer = null;

	private String _metaPort = null;

	private String _metaDomain = "DefaultAuth";

	private boolean _needsAppServerConnection = true;

	private MigrationStatus savedMigrationStatus = new MigrationStatus();

	private String _superUserId = null;

	private String _superUserPassword = null;

	private MigrationService migrationService = null;

	private AsyncCommunicationService asyncCommService = null;

	private static final List<RoleInformation> importedRoleSettings = new ArrayList<>();

	// each thread writes its log into its own buffer
	private ThreadLocal<UtilityLog> _logger = new ThreadLocal<UtilityLog>() {
		@Override
		protected UtilityLog initialValue() {
			return new UtilityLog(new StringBuilderOutputStream(_logBuffer.get()));
		}
	};

	private Connection _conn = null;

	private SID _sid;

	private String _previousRelease = "5.4";

	private CIServiceFactoryBootstrap bootstrap = null;

	private ExecutionContext mainContext = null;

	private ExecutionContextManager contextManager;

	private UtilityExecutor superUserExecutor;

	private ExecutionContextManager superUserContextManager;

	public static enum Status {
		OK, FAILED, ALREADY_MIGRATED
	};

	public static class StatusCounter {
		private int countMigrated = 0;
		private int countPrevious = 0;
		private int countFailed = 0;

		public StatusCounter() {
		}

		/**
		 * Each status increments exactly one counter.
		 */
		public void handleStatus(Status s) {
			switch (s) {
			case OK:
				++countMigrated;
				break;
			case ALREADY_MIGRATED:
				++countPrevious;
				break;
			case FAILED:
				++countFailed;
				break;
			}
		}

		public void reset() {
			countFailed = 0;
			countPrevious = 0;
			countMigrated = 0;
		}

		public int getCountMigrated() {
			return countMigrated;
		}

		public int getCountPrevious() {
			return countPrevious;
		}

		public int getCountFailed() {
			return countFailed;
		}
	}

	private class CreateDirectoryRunnable extends SuperUserRunnable {
		private final String rootName;
		private final String newDirName;

		public CreateDirectoryRunnable(String rootName, String newDirName) {
			this.rootName = sanitizePath(rootName);
			this.newDirName = newDirName;
		}

		@Override
		public void run(ExecutionContext context) throws Exception {
			OmrUtil.getFolder(rootName + "/" + newDirName, true);
		}

	}

	public static class StringBuilderOutputStream extends OutputStream {
		final StringBuilder builder;

		StringBuilderOutputStream(StringBuilder builder) {
			this.builder = builder;
		}

		@Override
		public void write(int b) throws IOException {
			// Each call appends exactly one char taken from the int, so the bytes are not decoded
			// as a multi-byte charset.
			builder.append((char) b);
		}

		@Override
		public String toString() {
			return builder.toString();
		}
	}

	private static boolean isAnyEnabled(Collection<? extends BaseMigrationHandler> handlers) {
		if (null == handlers) {
			return false;
		}

		for (BaseMigrationHandler h : handlers) {
			if (h.isEnabled()) {
				return true;
			}
		}

		return false;
	}

	private void createDefinitionFolder() throws ApplicationException {
		try {
			String definitionFolderName = getResource("Utilities.Migration.Definitions.Folder.txt");
			// Without a super user the folder is created through the MA config as the current
			// user. Otherwise the super user creates it and this thread blocks until that
			// finishes.
			if (null == superUserContextManager) {
				MAConfigInterface cfgMgr = MAConfigFactory.getInstance().getBusinessInterfaceImpl(_user);
				cfgMgr.createFolder(_sid, _user.getBusinessContext().getRootDataFolder(), new FolderDO(definitionFolderName));
			} else {
				CreateDirectoryRunnable r = new CreateDirectoryRunnable(_user.getBusinessContext().getRootDataFolderPath(), definitionFolderName);
				superUserExecutor.execute(r);
				r.awaitRelease();
			}
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		}
	}

	private boolean isDebug() {
		return _debug;
	}

	private boolean isPrevious5X() {
		// A null release makes both this and isPrevious6X false. The default "5.4" makes this
		// true.
		return _previousRelease != null && _previousRelease.startsWith("5.");
	}

	private boolean isPrevious6X() {
		return _previousRelease != null && _previousRelease.startsWith("6.");
	}

	private static String toAbsolutePath(FolderDO folderDO, String objectName) {
		if (null == objectName) {
			objectName = "";
		}

		if (null == folderDO) {
			return objectName;
		}

		// The doubled-backslash pattern must run first, or each backslash of a pair would become
		// its own slash. For example "Root\\\\Sub" and "Root\\Sub" both become "Root/Sub", and
		// with a null objectName the result is "Root/Sub/".
		return folderDO.getFullPathName().replaceAll("\\\\\\\\", "/").replaceAll("\\\\", "/") + "/" + objectName;
	}

	private BusinessContextRecord createFromDavImage(Object bc) throws Exception {
		BusinessContextRecord bcr = null;

		// A null input returns null. Serialized content is accepted only for
		// BusinessContextRecord; any other object is read field by field.
		if (bc != null) {
			if (bc instanceof SerialContent) {
				SerialContent sc = (SerialContent) bc;

				if (!BusinessContextRecord.class.getName().equals(sc.getJavaClass())) {
					throw new Exception("Type '" + sc.getJavaClass() + "' not supported");
				}

				bcr = (BusinessContextRecord) SerialUtil.deserialize(sc);
			} else {
				// special handling of dav objects
				bcr = new BusinessContextRecord();
				Map<String, Object> props = ReflectionUtil.asMap(bc);

				for (Map.Entry<String, Object> me : props.entrySet()) {
					String pname = me.getKey();

					if (pname != null) {
						if (pname.equals("_properties")) {
							@SuppressWarnings("unchecked")
							Map<String, Object> mapoProps = (Map<String, Object>) me.getValue();

							for (Map.Entry<String, Object> mapome : mapoProps.entrySet()) {
								String pn = mapome.getKey();
								// One leading underscore is stripped, so "_name" is stored as
								// "name".
								pn = pn.startsWith("_") ? pn.substring(1) : pn;

								bcr.setProperty(pn, mapome.getValue());
							}

							// These are set after the loop, so "desc" and "uid" are filled from
							// the underscored keys in addition to the stripped copies.
							bcr.setProperty("name", mapoProps.get("_name"));
							bcr.setProperty("desc", mapoProps.get("_description"));
							bcr.setProperty("uid", mapoProps.get("_id"));
						} else {
							pname = pname.startsWith("_") ? pname.substring(1) : pname;
							bcr.setProperty(pname, me.getValue());
						}
					}
				}

				if (bcr.getCreatedBy() == null) {
				}

				// A record without a created date gets the current time.
				if (bcr.getCreatedDate() == null) {
					bcr.setCreatedDate(new Date(System.currentTimeMillis()));
				}
			}
		}

		return bcr;
	}

	private void initializeServices(String username, String password, String domain) throws ApplicationException {
		// The bootstrap must be registered before any execution context is requested below. The
		// super user credentials come from the environment only when none were supplied.
		bootstrap = CIServiceFactoryBootstrap.bootstrap(username, password, domain);
		ExecutionContext.setCIServiceFactoryBootstrap(bootstrap);
		UniqueClientTypeHolder.set(UniqueJavaClientID.CI_MIGRATION_DRIVER);

		if (null == _superUserId) {
			_superUserId = bootstrap.getEnvironmentProperty(CIServiceFactoryBootstrap.SU_USERID);
		}
		if (null == _superUserPassword) {
			_superUserPassword = bootstrap.getEnvironmentProperty(CIServiceFactoryBootstrap.SU_PASSWORD);
		}

		try {
			mainContext = contextManager.getExecutionContext(true, getLogger());
			UserContextInterface mainSCI = mainContext.getDirectUserContext();
			ThreadLocalUserContextProvider.setUserContext(mainSCI);

			migrationService = (MigrationService) mainContext.getCIJavaSession().getRemoteInterface(MigrationService.class);
			asyncCommService = (AsyncCommunicationService) mainContext.getCIJavaSession().getRemoteInterface(AsyncCommunicationService.class);
			_conn = new Connection(_metaServer, _metaPort, _userid, _password, _metaDomain, _debug);
		} catch (ApplicationException e) {
			// ApplicationException is rethrown as it is, so it is not wrapped twice.
			throw e;
		} catch (Exception e) {
			throw new ApplicationException(e);
		}
	}

	public static void closeQuietly(Closeable... closeables) {
		// Null entries are skipped. Every closeable is tried even if an earlier one throws, and
		// any Throwable, including Errors, is swallowed.
		for (Closeable c : closeables) {
			if (c != null) {
				try {
					c.close();
				} catch (Throwable t) {
					// ignore exception
				}
			}
		}
	}

	private void initializeSavedMigrationStatus() throws ApplicationException {
		updateSavedMigrationStatus(null, true);
	}

	/**
	 * 
	 * @param context - optionally can specify the context being used, or leave at
	 *                null and the connection will be used
	 * @throws ApplicationException
	 */
	private void updateSavedMigrationStatus(ExecutionContext context, boolean isInitial) throws ApplicationException {
		// If needed, save off the migration status in the app folder.
		try {
			if (null == _conn) {
				throw new CodingException("null connection");
			}

			// the surrogate keys need the App Server
			if (_needsAppServerConnection && null == _user) {
				throw new CodingException("null _user but  needs App Server Connection");
			}

			if (null == savedMigrationStatus) {
				throw new CodingException("null savedMigrationStatus");
			}

			// ensure the users are using the correct session
			if (!ThreadLocalUserContextProvider.containsUser()) {
				UserContextInterface uci = null;
				if (mainContext != null) {
					uci = mainContext.getDirectUserContext();
					mainContext.restoreCookies();
				} else if (contextManager != null) {
					mainContext = contextManager.getExecutionContext(true, getLogger());
					uci = mainContext.getDirectUserContext();
				} else {
					uci = _conn.newUser();
					uci.setSessionContext(_conn.newSession(uci));
				}
				ThreadLocalUserContextProvider.setUserContext(uci);
				keepSessionsAlive();
			}

			// now save the state
			FolderInterface rootFolder = FolderUtil.getAppFolder();
			String migrationFolderName = rootFolder.getName() + "/Migration";
			FolderInterface migrationDav = FolderUtil.getFolder(migrationFolderName);

			if (null == migrationDav) {
				// create the migration folder
				migrationDav = FolderUtil.createFolder(migrationFolderName);
			}

			if (isInitial) {
				// With no saved state the current status is written. Old-format data is
				// overwritten. Otherwise the stored status replaces the in-memory one, so a rerun
				// continues from it.
				MetadataInterface mi = migrationDav.getItem("Saved State");
				if (null == mi) {
					// save the status
					FolderUtil.saveToFolder(migrationDav, "Saved State", savedMigrationStatus);
				} else {
					// Any other item under this name ends in IllegalStateException, which is
					// wrapped in an ApplicationException below.
					if (!(mi instanceof ContentInterface)) {
						throw new IllegalStateException();
					}
					MigrationStatus tempStatus = (MigrationStatus) SerialUtil.deserialize(((ContentInterface) mi).getContentAsBytes());
					if (tempStatus.isOldMigrationData()) {
						// since the old Migration data is old data, overwrite it
						FolderUtil.saveToFolder(migrationDav, "Saved State", savedMigrationStatus);
					} else {
						savedMigrationStatus = tempStatus;
					}
				}

				if (_needsAppServerConnection) {
					// A supplied context gives both the config interface and the SID; otherwise
					// both come from _user.
					MAConfigInterface maConfig = null != context ? context.getConfigMgr() : MAConfigFactory.getInstance().getBusinessInterfaceImpl(_user);
					SID sid = null != context ? context.getSID() : _user.getSessionId();

					// an empty list also clears the surrogates on the app server
					maConfig.setMigrationResponseSurrogateKeys(sid, savedMigrationStatus.getResponseSurrogateKeys());
				}
			} else {
				// Saving and clearing the dirty flag happen under one lock, so a concurrent caller
				// cannot save the same state twice or clear a flag set by a newer change.
				synchronized (savedMigrationStatus) {
					if (savedMigrationStatus.needsToBeSaved()) {
						// save the status
						FolderUtil.saveToFolder(migrationDav, "Saved State", savedMigrationStatus);
						savedMigrationStatus.clearNeedsToBeSaved();
					}
				}
			}
		} catch (ApplicationException e) {
			throw e;
		} catch (Exception e) {
			throw new ApplicationException(e);
		}
	}

	private void keepSessionsAlive() {
		// touch the session periodically to keep the SAS session alive
		keepAliveTimer.schedule(new TouchSessions(), 10000, 60000);
	}

	private class TouchSessions extends TimerTask {

		@Override
		public void run() {
			// Exceptions are logged instead of thrown, because a TimerTask that throws ends the
			// Timer thread and cancels every scheduled touch.
			try {
				if( null != _conn && null!= _conn.getUserContext() && null != _conn.getUserContext().getSessionContext()) {
					_conn.getUserContext().getSessionContext().touch();
				}
			} catch (Exception e) {
				getLogger().logException(e);
			}
		}

	}

	private final Timer keepAliveTimer = new Timer(true);

	private static int countTrue(boolean... values) {
		int count = 0;

		for (boolean b : values) {
			if (b) {
				++count;
			}
		}

		return count;
	}

	// Either returns the list that was passed in, or an empty list if it was null
	@NonNull
	private static <T> List<T> nonNullList(List<T> list) {
		if (null == list) {
			return new ArrayList<>();
		}

		return list;
	}

	// Check if a string is all blank.
	// Will also treat non strings as blank
	private static boolean isStringAllBlank(Object o) {
		// Null, non-string values and the empty string all count as blank. The walk goes by code
		// point so supplementary characters are tested whole. isSpaceChar is false for tab and
		// newline, so "\t" is not blank.
		if (o instanceof String) {
			String s = (String) o;
			for (int i = 0; i < s.length();) {
				int codePoint = s.codePointAt(i);
				if (!Character.isSpaceChar(codePoint)) {
					return false;
				}

				i += Character.charCount(codePoint);
			}
		}

		return true;
	}

	private static String sanitizePath(String path) {
		if (null == path) {
			return null;
		}

		// just replace all backslashes with forward slashes
		path = path.replaceAll("\\\\", "/");

		// drop any blank pieces, such as those at the beginning or end
		String[] pieces = path.split("/");
		ArrayList<String> list = new ArrayList<>(pieces.length);

		for (String s : pieces) {
			if (!isStringAllBlank(s)) {
				list.add(s);
			}
		}

		if (list.size() == 0) {
			// just  had all blanks
			return null;
		}
		if (list.size() == 1) {
			// just one piece
			return "/" + list.get(0);
		}

		StringBuilder sb = new StringBuilder(path.length());

		for (String s : list) {
			if (sb.length() > 0) {
				sb.append('/');
			}
			sb.append(s);
		}

		return sb.toString();
	}

	private void ensureSASSessionAlive() throws UserInitializationException, RemoteException, ServiceException {
	}

	private abstract class SuperUserRunnable implements Runnable {
		final Semaphore latch = new Semaphore(0);

		final UtilityLog logger;

		SuperUserRunnable() {
			// The logger is captured on the thread that creates the runnable and installed on the
			// worker thread, so super user output lands in the creator's log buffer. It is removed
			// again in the outer finally so a reused worker thread does not keep it.
			logger = _logger.get();
		}

		public void awaitRelease() {
			// The semaphore starts with zero permits, so this blocks until run releases one.
			// Interrupts do not end the wait.
			latch.acquireUninterruptibly();
		}

		@Override
		public void run() {
			try {
				if (null == superUserContextManager) {
					// no super user, just release and return
					latch.release();
					return;
				}
				_logger.set(logger);

				boolean doDebug = isDebug();
				if (doDebug) {
					getLogger().logMessage("   DEBUG: superUser on thread [" + Thread.currentThread().getName() + "]");
				}

				ExecutionContext context = null;
				try {
					context = superUserContextManager.getExecutionContext(true, getLogger());
					context.connect();

					// also be sure to associate the user context with the current thread
					UserContextInterface uci = context.getDirectUserContext();
					ThreadLocalUserContextProvider.setUserContext(uci);

					// now run the code with this context
					run(context);
				} catch (Exception e) {
					logException(e);
				} finally {
					// ensure we return the context no matter what
					try {
						// This also runs when getExecutionContext threw, in which case context is
						// still null.
						superUserContextManager.returnExecutionContext(context);
					} finally {
						latch.release();
					}
				}
			} finally {
				_logger.remove();
			}
		}

		public abstract void run(ExecutionContext context) throws Exception;
	}

	private class UpdateCapabilitiesRunnable extends SuperUserRunnable {
		private final StringBuilder processLog = new StringBuilder();
		private final MigrationDriver.StatusCounter status;

		UpdateCapabilitiesRunnable(MigrationDriver.StatusCounter status) {
			this.status = status;
		}

		public final String getLog() {
			return processLog.toString();
		}

		@Override
		public void run(ExecutionContext context) throws Exception {
			Map<String, RoleInformation> byName = new TreeMap<>();
			Map<String, RoleInformation> byDisplayName = new TreeMap<>();
			for (RoleInformation role : importedRoleSettings) {
				byName.put(role.getName(), role);
				if (!isStringAllBlank(role.getDisplayName())) {
					byDisplayName.put(role.getDisplayName(), role);
				}
			}

			// With no imported roles, neither search is run.
			if (byName.isEmpty()) {
				// no roles to update
				return;
			}

			Filter f = new Filter();
			f.setType("IdentityGroup");
			// search for identity groups that have an application action for the application
			f.setExplicitSearchString("", "<xmlselect search=\"*["+"AccessControlEntries/AccessControlEntry/Objects/ApplicationAction"
					+ "[@ActionIdentifier=:'MA']]\"/>");
			f.removeProtocol("");
			f.setOMRTemplate("<Templates><IdentityGroup Name=\"\" PublicType=\"\"><AccessControlEntries/></IdentityGroup>"
					+ "<AccessControlEntry Name=\"\"><Objects/></AccessControlEntry>"
					+ "<ApplicationAction Name=\"\" ActionIdentifier=\"\"/></Templates>");
			f.setOMRFlags(404);

			List<MetadataInterface> existingGroups = nonNullList(com.ralnoro.ci.services.common.persistence.repository.OmrUtil.searchAll(f));
			if (!existingGroups.isEmpty()) {
				for (MetadataInterface rg : existingGroups) {
					// ensure this is a role
					if (!(rg instanceof OMRRole)) {
						continue;
					}

					OMRRole omrRole = (OMRRole) rg;
					// Lookup prefers the display name and falls back to the name. Both maps are
					// TreeMaps, so a later role with the same key replaces an earlier one.
					RoleInformation role = byDisplayName.get(omrRole.getDisplayName());
					if (null == role) {
						role = byName.get(omrRole.getName());
					}

					// if found, remove it from the maps as it is now handled
					if (null != role) {
						if (!isStringAllBlank(role.getDisplayName())) {
							byDisplayName.remove(role.getDisplayName());
						}
						byName.remove(role.getName());
					}

					// In this first pass role can still be null, for a group that has the
					// application action but matches no imported role.
					migrateCapababilities(omrRole, role);
				}
			}

			// search again for the roles that the first search did not find
			if (!byName.isEmpty()) {
				Filter f2 = new Filter();
				f2.setType("IdentityGroup");
				f2.setOMRFlags(276);
				f2.setOMRTemplate("<Templates><IdentityGroup Name=\"\" PublicType=\"\"><AccessControlEntries/></IdentityGroup>"
						+ "<AccessControlEntry Name=\"\"><Objects/></AccessControlEntry>"
						+ "<ApplicationAction Name=\"\" ActionIdentifier=\"\"/></Templates>");

				List<MetadataInterface> remainingGroups = nonNullList(com.ralnoro.ci.services.common.persistence.repository.OmrUtil.searchAll(f2));
				for (MetadataInterface rg : remainingGroups) {
					// ensure this is a role
					if (!(rg instanceof OMRRole)) {
						continue;
					}

					OMRRole omrRole = (OMRRole) rg;
					RoleInformation role = byDisplayName.get(omrRole.getDisplayName());
					if (null == role) {
						role = byName.get(omrRole.getName());
						if (null == role) {
							// just move onto the next one. Do not need to process something that does
							// not exist
							continue;
						}
					}

					if (!isStringAllBlank(omrRole.getDisplayName())) {
						byDisplayName.remove(omrRole.getDisplayName());
					}
					byName.remove(omrRole.getName());

					migrateCapababilities(omrRole, role);
				}
			}

			// Whatever is still in byName matched no group at all. Each such role is logged and
			// counted as failed.
			if (!byName.isEmpty()) {
				// there were roles with no matching identity group
				for (RoleInformation role : byName.values()) {
					processLog.append("\n").append(getResource("Utilities.Migration.capabilitiesDidNotExist.fmt.txt", getDisplayNameString(role)));
					status.handleStatus(Status.FAILED);
				}
			}
		}
	}
}
