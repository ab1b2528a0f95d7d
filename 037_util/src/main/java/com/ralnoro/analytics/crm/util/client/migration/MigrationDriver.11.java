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
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.concurrent.Semaphore;

public class MigrationDriver extends Utilities
                             implements MigrationResourceConst
{

	public static enum Status
	{
		OK,
		FAILED,
		ALREADY_MIGRATED
	}

	/**
	 * Tallies per-object migration outcomes. Each handleStatus call adds exactly one to one
	 * counter.
	 */
	public static class StatusCounter
	{
		private int countMigrated = 0;
		private int countPrevious = 0;
		private int countFailed = 0;

		public void handleStatus(Status s)
		{
			switch (s)
			{
			case OK:
				countMigrated++;
				break;
			case ALREADY_MIGRATED:
				countPrevious++;
				break;
			case FAILED:
				countFailed++;
				break;
			default:
				break;
			}
		}

		public void reset()
		{
			countFailed = 0;
			countPrevious = 0;
			countMigrated = 0;
		}

		public int getCountMigrated()
		{
			return countMigrated;
		}

		public int getCountPrevious()
		{
			return countPrevious;
		}

		public int getCountFailed()
		{
			return countFailed;
		}
	}

	private String _metaServer = null;
	private String _metaPort = null;
	private String _metaDomain = "DefaultAuth";
	private boolean _needsAppServerConnection = true;
	private MigrationStatus savedMigrationStatus = new MigrationStatus();
	private String _superUserId = null;
	private String _superUserPassword = null;
	private MigrationService migrationService = null;
	private AsyncCommunicationService asyncCommService = null;
	/**
	 * Static, so the list is shared by every driver instance in the JVM.
	 */
	private static final List<RoleInformation> importedRoleSettings = new ArrayList<>();
	/**
	 * Releases accepted as the previous release. Matching is by prefix, see isPreviousValid.
	 */
	private final static String[] SUPPORTED_PREV_RELEASES =
	{
		"6.3",
		"6.4",
		"6.5"
	};
	private String _previousRelease = "6.5";
	private String _currentRelease = "6.6";
	/**
	 * Each thread gets its own UtilityLog on first use.
	 */
	private ThreadLocal<UtilityLog> _logger = new ThreadLocal<UtilityLog>()
	{
		@Override
		protected UtilityLog initialValue()
		{
			return new UtilityLog(new StringBuilderOutputStream(_logBuffer.get()));
		}
	};
	private Connection _conn = null;
	private SID _sid;
	private ExecutionContext mainContext = null;
	private ExecutionContextManager contextManager;
	private UtilityExecutor superUserExecutor;
	private ExecutionContextManager superUserContextManager;
	private final Timer keepAliveTimer = new Timer(true);


	/**
	 * Creates a folder below the given root folder as the super user.
	 */
	private class CreateDirectoryRunnable extends SuperUserRunnable
	{
		private final String rootName;
		private final String newDirName;

		public CreateDirectoryRunnable(String rootName, String newDirName)
		{
			// The root is normalized, so backslashes and blank segments do not reach the folder
			// path.
			this.rootName = sanitizePath(rootName);
			this.newDirName = newDirName;
		}

		/*
		 * (non-Javadoc)
		 * @see com.ralnoro.analytics.crm.util.client.migration.MigrationDriver.SuperUserRunnable#run(com.ralnoro.analytics.crm.util.
		 * ExecutionContext)
		 */
		@Override
		public void run(ExecutionContext context) throws Exception
		{
			OmrUtil.getFolder(rootName + "/" + newDirName, true);
		}
	}

	private void createDefinitionFolder() throws ApplicationException
	{
		try
		{
			// name of the folder holding the definitions
			String

			definitionFolderName = getResource("Utilities.Migration.Definitions.Folder.txt");
			// Without a super user, the folder is created through the configuration interface as
			// the current user.
			if (null == superUserContextManager)
			{
				MAConfigInterface cfgMgr = MAConfigFactory.getInstance().getBusinessInterfaceImpl(_user);

				cfgMgr.createFolder(_sid, _user.getBusinessContext().getRootDataFolder(), new FolderDO(definitionFolderName));
			}
			else
			{
				CreateDirectoryRunnable r = new CreateDirectoryRunnable(_user.getBusinessContext().getRootDataFolderPath(),
				                                                        definitionFolderName);
				// Failures inside the runnable are logged, not thrown. Returning from awaitRelease
				// therefore does not prove the folder was created.
				superUserExecutor.execute(r);
				r.awaitRelease();
			}
		}
		catch (RemoteException e)
		{
			throw new ApplicationException(e);
		}
	}

	private boolean isDebug()
	{
		return _debug;
	}

	/**
	 * Prefix match, so "6.4" and "6.4.1" both pass. A null release is never valid.
	 */
	private boolean isPreviousValid()
	{
		if (_previousRelease == null)
		{
			return false;
		}
		boolean isValid = false;
		for (int i = 0; i < SUPPORTED_PREV_RELEASES.length; i++)
		{
			if (_previousRelease.startsWith(SUPPORTED_PREV_RELEASES[i]))
			{
				isValid = true;
				break;
			}
		}
		return isValid;
	}

	/**
	 * Doubled backslashes are replaced before single ones, so "a\\b\c" becomes "a/b/c/" +
	 * objectName. A null objectName gives a trailing slash, and a null folder returns objectName
	 * alone.
	 */
	private static String toAbsolutePath(FolderDO folderDO, String objectName)
	{
		if (null == objectName)
		{
			objectName = "";
		}
		if (null == folderDO)
		{
			return objectName;
		}
		else
		{
			return folderDO.getFullPathName()
			               .replaceAll("\\\\\\\\", "/")
			               .replaceAll("\\\\", "/") + "/" + objectName;
		}
	}

	/**
	 * Null input gives null. Serialized content must hold a BusinessContextRecord. Any other
	 * object is copied field by field through reflection.
	 */
	private BusinessContextRecord createFromDavImage(Object bc) throws Exception
	{
		BusinessContextRecord bcr = null;
		if (bc != null)
		{
			if (bc instanceof SerialContent)
			{
				SerialContent sc = (SerialContent) bc;
				if (!BusinessContextRecord.class.getName()
				                                .equals(sc.getJavaClass()))
				{
					throw new Exception("Type '" + sc.getJavaClass() + "' not supported");
				}
				bcr = (BusinessContextRecord) SerialUtil.deserialize(sc);
			}
			else
			{
				bcr = new BusinessContextRecord();
				Map<String, Object> props = ReflectionUtil.asMap(bc);
				for (Map.Entry<String, Object> me : props.entrySet())
				{
					String pname = me.getKey();
					if (pname != null)
					{
						// Entries of the nested _properties map are flattened into the record with
						// one leading underscore stripped. Then name, desc and uid are set from
						// _name, _description and _id.
						if (pname.equals("_properties"))
						{
							Map<String, Object> mapoProps = (Map) me.getValue();
							for (Map.Entry<String, Object> mapome : mapoProps.entrySet())
							{
								String pn = mapome.getKey();
								pn = pn.startsWith("_") ? pn.substring(1) : pn;
								bcr.setProperty(pn, mapome.getValue());
							}
							bcr.setProperty("name", mapoProps.get("_name"));
							bcr.setProperty("desc", mapoProps.get("_description"));
							bcr.setProperty("uid", mapoProps.get("_id"));
						}
						else
						{
							// A top-level field with the same stripped name as a flattened entry
							// overwrites it, or is overwritten, depending on map iteration order.
							pname = pname.startsWith("_") ? pname.substring(1) : pname;
							bcr.setProperty(pname, me.getValue());
						}
					}
				}
				if (bcr.getCreatedBy() == null)
				{
				}
				// Records without a creation date are stamped with the current time.
				if (bcr.getCreatedDate() == null)
				{
					bcr.setCreatedDate(new java.util.Date(System.currentTimeMillis()));
				}
			}
		}
		return bcr;
	}

	private void initializeServices(String username, String password, String domain) throws ApplicationException
	{
		CIServiceFactoryBootstrap bootstrap = ExecutionContext.getCIServiceFactoryBootstrap();
		// Super-user credentials come from the bootstrap environment only when they were not set
		// beforehand.
		if (null == _superUserId)
		{
			_superUserId = bootstrap.getEnvironmentProperty(CIServiceFactoryBootstrap.SU_USERID);
		}
		if (null == _superUserPassword)
		{
			_superUserPassword = bootstrap.getEnvironmentProperty(CIServiceFactoryBootstrap.SU_PASSWORD);
		}
		try
		{
			mainContext = contextManager.getExecutionContext(true, this.getLogger());

			UserContextInterface mainSCI = mainContext.getDirectUserContext();
			// The thread-local user is set before the remote services are looked up on the
			// session.
			ThreadLocalUserContextProvider.setUserContext(mainSCI);

			migrationService = (MigrationService) mainContext.getCIJavaSession()
			                                                 .getRemoteInterface(MigrationService.class);
			asyncCommService = (AsyncCommunicationService) mainContext.getCIJavaSession()
			                                                          .getRemoteInterface(AsyncCommunicationService.class);

			_conn = new Connection(_metaServer, _metaPort, _userid, _password, _metaDomain, _debug);
		}
		catch (ApplicationException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new ApplicationException(e);
		}
	}

	/**
	 * With the current release "6.6" this is "/BC_BACKUP_6.6".
	 */
	private String getDAVBackupFolder()
	{
		return "/BC_BACKUP_" + _currentRelease;
	}

	/**
	 * With the current release "6.6" this is "/Migration_6.6", created under the application
	 * folder if missing.
	 */
	private String getDAVMigrationFolder()
	{
		return "/Migration_" + _currentRelease;
	}

	private void initializeSavedMigrationStatus() throws ApplicationException
	{
		updateSavedMigrationStatus(null, true);
	}

	private void updateSavedMigrationStatus(ExecutionContext context, boolean isInitial) throws ApplicationException
	{
		try
		{
			if (null == _conn)
			{
				throw new CodingException("null connection");
			}
			if (_needsAppServerConnection && null == _user)
			{
				throw new CodingException("null _user but  needs App Server Connection");
			}
			if (null == savedMigrationStatus)
			{
				throw new CodingException("null savedMigrationStatus");
			}
			// Installs a user on this thread if it has none. Sources are tried in order: the
			// existing main context, a new one from the context manager, then a direct connection.
			// Each such call adds another touch task to the keep-alive timer.
			if (!ThreadLocalUserContextProvider.containsUser())
			{
				UserContextInterface uci = null;
				if (mainContext != null)
				{
					uci = mainContext.getDirectUserContext();
					mainContext.restoreCookies();
				}
				else if (contextManager != null)
				{
					if (isDebug())
					{
						getLogger().logMessage("   DEBUG: Save status get user on thread [" + Thread.currentThread()
						                                                                        .getName() + "]");
					}
					mainContext = contextManager.getExecutionContext(true, this.getLogger());
					uci = mainContext.getDirectUserContext();
				}
				else
				{
					uci = _conn.newUser();
					uci.setSessionContext(_conn.newSession(uci));
				}

				ThreadLocalUserContextProvider.setUserContext(uci);

				keepSessionsAlive();
			}
			// check to see if our folder exists
			FolderInterface
			                rootFolder =
			                FolderUtil.getAppFolder();
			String

			migrationFolderName = rootFolder.getName() + getDAVMigrationFolder();
			FolderInterface
			                migrationDav =
			                FolderUtil.getFolder(migrationFolderName);

			// migration folder does not exist so create it
			if (null == migrationDav)
			{
				migrationDav = FolderUtil.createFolder(migrationFolderName);
			}


			MetadataInterface
			                mi;

			// For the initial migration creation, retrieve persistent status and
			// create the DAV content
			if (isInitial)
			{
				// see if the content is already in the folder
				mi = migrationDav.getItem("Saved State");
				if (null == mi)
				{
					// create the content
					FolderUtil.saveToFolder(migrationDav, "Saved State", savedMigrationStatus);
				}
				else
				{
					if (mi instanceof ContentInterface)
					{
						MigrationStatus

						tempStatus;

						tempStatus = (MigrationStatus) SerialUtil.deserialize(((ContentInterface) mi).getContentAsBytes());

						// Stored data in the old format is overwritten with the current in-memory
						// status. Otherwise the stored status replaces the in-memory one.
						if (tempStatus.isOldMigrationData())
						{
							FolderUtil.saveToFolder(migrationDav, "Saved State", savedMigrationStatus);
						}
						else
						{
							savedMigrationStatus = tempStatus;
						}
					}
					else
					{
						// Any other item type under "Saved State" is rejected. The catch below
						// wraps it as an ApplicationException.
						throw new IllegalStateException();
					}
				}

				if (_needsAppServerConnection)
				{
					// pass the ResponseSurrogateKeys of the persistent
					// migration data to the configuration
					MAConfigInterface
					                maConfig =
					                null != context ? context.getConfigMgr()
					                                : MAConfigFactory.getInstance().getBusinessInterfaceImpl(_user);
					SID

					sid = null != context ? context.getSID() : _user.getSessionId();
					maConfig.setMigrationResponseSurrogateKeys(sid, savedMigrationStatus.getResponseSurrogateKeys());
				}
			}
			else
			{
				// Saves only when the status is dirty. The flag is cleared only after a successful
				// save, so a failed save is retried on the next call.
				synchronized (savedMigrationStatus)
				{
					if (savedMigrationStatus.needsToBeSaved())
					{
						FolderUtil.saveToFolder(migrationDav, "Saved State", savedMigrationStatus);
						savedMigrationStatus.clearNeedsToBeSaved();
					}
				}
			}
		}
		catch (ApplicationException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new ApplicationException(e);
		}
	}

	/**
	 * Daemon timer: the first touch comes after 10 s, then one every 60 s, and it does not keep
	 * the JVM alive.
	 */
	private void keepSessionsAlive()
	{
		keepAliveTimer.schedule(new TouchSessions(), 10000, 60000);
	}

	private class TouchSessions extends TimerTask
	{
		@Override
		public void run()
		{
			try
			{
				if (null != _conn && null != _conn.getUserContext() && null != _conn.getUserContext()
				                                                                    .getSessionContext())
				{
					_conn.getUserContext()
					     .getSessionContext()
					     .touch();
				}
			}
			catch (Exception e)
			{
				getLogger().logException(e);
			}
		}
	}


	private static int countTrue(boolean... values)
	{
		int count = 0;
		for (boolean b : values)
		{
			if (b)
			{
				count++;
			}
		}
		return count;
	}

	/**
	 * Returns the given list itself when it is not null. Only null is replaced, with a new empty
	 * list.
	 */
	@NonNull
	private static <T> List<T> nonNullList(List<T> list)
	{
		if (null == list)
		{
			return new ArrayList<T>();
		}
		return list;
	}

	/**
	 * Anything that is not a String, including null, counts as blank, and so does the empty
	 * string. Character.isSpaceChar does not treat tab or newline as space, so "\t" is not blank.
	 */
	private static boolean isStringAllBlank(Object o)
	{
		if (o instanceof String)
		{
			String s = (String) o;

			// Steps by code point so surrogate pairs are tested as one character.
			for (int codePoint, i = 0;
				 i < s.length();
				 i += Character.charCount(codePoint))
			{
				codePoint = s.codePointAt(i);
				if (!Character.isSpaceChar(codePoint))
				{
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Turns backslashes into slashes and drops blank segments. A single segment gets a leading
	 * slash, but several are joined without one. Examples: " /x/ " gives "/x", "\a\ \b" gives
	 * "a/b", "/a/b" gives "a/b". Input that is null, empty or all blank gives null.
	 */
	private static String sanitizePath(String path)
	{
		if (null == path)
		{
			return null;
		}
		path = path.replaceAll("\\\\", "/");
		String[] pieces = path.split("/");
		ArrayList<String> list = new ArrayList<String>(pieces.length);
		for (String s : pieces)
		{
			if (!isStringAllBlank(s))
			{
				list.add(s);
			}
		}
		if (list.size() == 0)
		{
			return null;
		}
		else if (list.size() == 1)
		{
			return "/" + list.get(0);
		}
		else
		{
			StringBuilder sb = new StringBuilder(path.length());

			for (String s : list)
			{
				if (sb.length() > 0)
				{
					sb.append('/');
				}
				sb.append(s);
			}
			return sb.toString();
		}
	}

	private void ensureSASSessionAlive() throws UserInitializationException, RemoteException, ServiceException
	{
	}



	/**
	 * Runnable whose work runs as the super user; pass it to <code>superUserExecutor</code> and wait with
	 * {@link #awaitRelease()}.
	 */
	private abstract class SuperUserRunnable implements Runnable
	{
		/**
		 * Starts with zero permits, so awaitRelease blocks until run() releases exactly one.
		 */
		final Semaphore latch = new Semaphore(0);
		final UtilityLog logger;
		boolean refresh = true;

		/**
		 * Runs on the caller's thread, so this captures the caller's log. run() installs it on the
		 * executor thread and removes it afterwards, so log lines land in the caller's buffer.
		 */
		SuperUserRunnable()
		{
			this.logger = _logger.get();
		}

		/**
		 * Do not exit the method that logged until the latch is released.
		 */
		public void awaitRelease()
		{
			latch.acquireUninterruptibly();
		}

		@Override
		public void run()
		{
			try
			{
				if (null == superUserContextManager)
				{
					// no super user available - nothing to run here
					latch.release();
					return;

				}

				_logger.set(logger);
				ExecutionContext superUserContext = null;

				if (isDebug())
				{
					getLogger().logMessage("   DEBUG: superUser on thread [" + Thread.currentThread()
					                                                         .getName() + "]");
				}

				try
				{
					// do the work with super user in control

					superUserContext = superUserContextManager.getExecutionContext(refresh, getLogger());

					superUserContext.connect();

					// Update thread context to the super user
					UserContextInterface sci = superUserContext.getDirectUserContext();
					ThreadLocalUserContextProvider.setUserContext(sci);

					run(superUserContext);
				}
				catch (Exception e)
				{
					Utilities.logException(e);
				}
				finally
				{
					try
					{
						// do not allow ExecutionContext flow out of the thread
						superUserContextManager.returnExecutionContext(superUserContext);
					}
					finally
					{
						latch.release();
					}
				}
			}
			finally
			{
				_logger.remove();
			}
		}

		public abstract void run(ExecutionContext context) throws Exception;

	}

	/**
	 * Migrates the capabilities of the imported roles as the super user.
	 */
	private class UpdateCapabilitiesRunnable extends SuperUserRunnable
	{
		private final StringBuilder processLog = new StringBuilder();
		private final StatusCounter status;

		UpdateCapabilitiesRunnable(StatusCounter status)
		{
			this.status = status;
		}

		public final String getLog()
		{
			return processLog.toString();
		}

		@Override
		public void run(ExecutionContext context) throws Exception
		{
			// Roles are looked up by display name first, then by name. Roles whose display name is
			// blank are reachable only by name.
			Map<String, RoleInformation>
			                byName =
			                new TreeMap<String, RoleInformation>();
			Map<String, RoleInformation>

			byDisplayName = new TreeMap<String, RoleInformation>();

			for (RoleInformation role : importedRoleSettings)
			{
				byName.put(role.getName(), role);
				if (!isStringAllBlank(role.getDisplayName()))
				{
					byDisplayName.put(role.getDisplayName(), role);
				}
			}

			if (byName.isEmpty())
			{
				return;
			}

			Filter
			                f =
			                new Filter();
			f.setType("IdentityGroup");
			// only select those role groups that contain something having to do with MA.
			f.setExplicitSearchString("",
			                          "<xmlselect search=\"*[AccessControlEntries/AccessControlEntry/Objects/ApplicationAction[@ActionIdentifier=:'MA']]\"/>");
			f.removeProtocol("");
			f.setOMRTemplate("<Templates><IdentityGroup Name=\"\" PublicType=\"\"><AccessControlEntries/></IdentityGroup>"
			                 + "<AccessControlEntry Name=\"\"><Objects/></AccessControlEntry>"
			                 + "<ApplicationAction Name=\"\" ActionIdentifier=\"\"/>"
			                 + "</Templates>");

			f.setOMRFlags(128
			              | 4
			              | 256
			              | 16);

			List<MetadataInterface>
			                existingGroups =
			                nonNullList(OmrUtil.searchAll(f));

			if (!existingGroups.isEmpty())
			{
				for (MetadataInterface rg : existingGroups)
				{
					if (!(rg instanceof OMRRole))
					{
						continue;
					}
					OMRRole

					omrRole = (OMRRole) rg;
					RoleInformation
					                role =
					                byDisplayName.get(omrRole.getDisplayName());

					if (null == role)
					{
						role = byName.get(omrRole.getName());
					}
					if (null != role)
					{
						if (!isStringAllBlank(role.getDisplayName()))
						{
							byDisplayName.remove(role.getDisplayName());
						}
						byName.remove(role.getName());
					}

					migrateCapababilities(omrRole, role);
				}
			}

			// look through all identity groups for the roles not found yet
			if (!byName.isEmpty())
			{
				f = new Filter();
				f.setType("IdentityGroup");
				f.setOMRFlags(256
				              | 4
				              | 16);
				f.setOMRTemplate("<Templates><IdentityGroup Name=\"\" PublicType=\"\"><AccessControlEntries/></IdentityGroup>"
				                 + "<AccessControlEntry Name=\"\"><Objects/></AccessControlEntry>"
				                 + "<ApplicationAction Name=\"\" ActionIdentifier=\"\"/>"
				                 + "</Templates>");

				List<MetadataInterface>
				                remainingGroups =
				                nonNullList(OmrUtil.searchAll(f));

				for (MetadataInterface rg : remainingGroups)
				{
					if (!(rg instanceof OMRRole))
					{
						continue;
					}
					OMRRole

					omrRole = (OMRRole) rg;
					RoleInformation
					                role =
					                byDisplayName.get(omrRole.getDisplayName());

					if (null == role)
					{
						role = byName.get(omrRole.getName());
						if (null == role)
						{
							continue;
						}
					}
					if (!isStringAllBlank(omrRole.getDisplayName()))
					{
						byDisplayName.remove(omrRole.getDisplayName());
					}
					byName.remove(omrRole.getName());
					migrateCapababilities(omrRole, role);
				}
			}

			// byName should now have those that were not found, since when we found one we removed the entry.
			// Report these, and continue.

			if (!byName.isEmpty())
			{
				for (RoleInformation role : byName.values())
				{
					processLog.append("\n")
					          .append(getResource("Utilities.Migration.capabilitiesDidNotExist.fmt.txt",
					                              getDisplayNameString(role)));
					status.handleStatus(Status.FAILED);
				}
			}
		}
	}

}
