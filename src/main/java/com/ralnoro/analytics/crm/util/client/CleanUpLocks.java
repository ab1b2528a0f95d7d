/*
 * Lists lock textstores on a metadata server and deletes the ones chosen by the command-line
 * options. execute parses and checks parameters, connects, and searches the server with MyFilter
 * for textstores named as application or BC locks. It then wraps each result in a LockInfo, prints
 * it, and selects it for deletion by user, orphan status, object name or all. Selected locks are
 * deleted one by one, and the server is flushed once. The private helpers parse BC lock text,
 * fetch business contexts, and print a fixed-width table.
 */
package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextFactory;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.objects.OMRUtil;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.TextStore;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.Metadata;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This utility will delete stale locks.
 * 
 *
 */
public class CleanUpLocks extends Utilities implements MAUtility {

	String _server = null;
	/**
	 * Defaults used when -metaport, -metarepository or -domain are not given.
	 */
	String _port = "8561";
	String _reposName = "Foundation";
	String _domain = "DefaultAuth";

	boolean _omrDebug = false;
	/**
	 * Starts as empty rather than null, so the object-name test in execute needs a length check to
	 * stay off.
	 */
	String _objName = "";
	boolean _deleteAll = false;
	boolean _deleteOrphans = false;
	String _deleteForUser = null;

	public CleanUpLocks(String[] args) {
		execute(args);
	}

	/**
	 * Runs the utility. Returns a non-zero code if a mandatory parameter is missing.
	 *  
	 * @param args
	 */
	@Override
	public int execute(String[] args) {

		parseArgs(args);
		// A non-zero result means usage was already printed, and no connection is made.
		int paramCheck = checkParams();
		if (paramCheck != 0) {
			return paramCheck;
		}

		Connection conn = new Connection(_server, _port, _userid, _password, _domain, _debug);
		try
		{
			conn.setupPlatformServicesLocal();
			UserContextInterface user = conn.newUser();
			setupRepos(user);
			MetadataServerInterface server = getMetadataServer(user);
			MyFilter filter = new MyFilter();
			List<Metadata> textstores = server.search(filter);


			/*
			 * 	List all lock textstores and collect the ones matching the requested delete options.
			 */

			List<LockInfo> locksToGo = new ArrayList<>();

			boolean isOrphan = false;

			System.out.println("");
			logMessage("Locked found on " + _server + ":");
			printInfoHeader();
			// Each search result is printed before any selection, so the listing shows every lock
			// found, not just the ones to delete.
			for (Metadata meta : textstores) {
				LockInfo lockInfo = new LockInfo(meta);
				TextStore lock = (TextStore) meta.getRepositoryEntity();

				printInfo(lockInfo);

				List<Root> objects = lockInfo.getObjects();
				Root obj = null;
				// Reset for every lock; a lock is orphaned when getObjects returns nothing,
				// including when reading its objects failed.
				isOrphan = false;
				if (objects.size() > 0) {
					obj = objects.get(0);
				} else { 
					logMessage("*** Found an orphaned lock textstore.");
					isOrphan = true;
				}

				try
				{
					// add to the list of locks to be deleted, if one of the conditions is true 
					if (_deleteAll) {
						locksToGo.add(lockInfo);
						continue;
					}
					// getLockedBy returns "UNKNOWN" for a missing user, so -deleteforuser UNKNOWN
					// selects locks whose user could not be read.
					if (_deleteForUser != null && _deleteForUser.equals(lockInfo.getLockedBy())) {
						locksToGo.add(lockInfo);
						continue;
					}
					if (_deleteOrphans && isOrphan) {
						locksToGo.add(lockInfo);
						continue;
					}
					// Compares with the name of the first associated object, not with LockInfo's
					// parsed object name.
					if (_objName != null && _objName.length() > 0 && obj != null && _objName.equals(obj.getName())) {
						locksToGo.add(lockInfo);
					}
				} catch (Exception e) {
					logException(e);
				}
			}

			if (locksToGo.size() > 0) {
				System.out.println("");
				logMessage("The following lock(s) will be deleted.");
				printInfoHeader();

				for (LockInfo lockInfo : locksToGo) {
					printInfo(lockInfo);
					Root root = lockInfo.getLock();
					// The lock is null only when LockInfo failed before reading the repository
					// entity; such entries are printed but skipped.
					if (root != null) {
						try {
							root.delete();
						} catch (Exception e) {
							logException(e);
						}
					}
				}
				// Flushed once, after all deletes, and only when at least one lock was selected.
				server.flush();
			}
			logMessage(textstores.size() + " locks found.");
			if (locksToGo.size() > 0) {
				// Counts the locks selected for deletion.
				logMessage(locksToGo.size() + " locks deleted.");
			}
		}
		catch ( Exception e )
		{
			logException(e);
		}
		finally
		{
			// Connection cleanup runs even after a failure; its own errors are logged, and execute
			// still returns 0.
			try {
				if (_user != null) {
					conn.closeAppServerConnection(_user);
				}
				conn.terminatePlatformServices();
			} catch (Exception e) {
				logException(e);
			}
		}
		return 0;
	}

	/*
	 * -deleteorphans to delete orphan, no objects with a lock
	 * -deleteAll to delete all locks
	 * -deleteforuser with a user DISPLAY NAME
	 */
	@Override
	public void parseArgs(String[] args) {
		super.parseArgs(args);
		// Counts occurrences of the four selection options; repeating the same option also counts
		// again.
		int checkParms = 0;

		for (int i = 0; i < args.length; i++) {
			String arg = args[i];
			if (arg.toLowerCase().equals("-deleteall")) {
				_deleteAll = true;
				checkParms++;
			}
			if (arg.toLowerCase().equals("-deleteorphans")) {
				_deleteOrphans = true;
				checkParms++;
			}
			if (arg.toLowerCase().equals("-deleteforuser")) {
				// Without a following value the user is set to null, which turns the user test in
				// execute off.
				_deleteForUser = i + 1 < args.length ? args[++i] : null;
				checkParms++;
			}
			if (arg.toLowerCase().equals("-objectname")) {
				_objName = args[++i];
				checkParms++;
			}
			if (arg.toLowerCase().equals("-metaserver")) {
				_server = args[++i];
			}
			if (arg.toLowerCase().equals("-metaport")) {
				_port = args[++i];
			}
			if (arg.toLowerCase().equals("-metarepository")) {
				_reposName = args[++i];
			}
			if (arg.toLowerCase().equals("-debug")) {
				_omrDebug = true;
			}
			if (arg.toLowerCase().equals("-domain")) {
				_domain = args[++i];
			}
		}
		// Any two selection options exit the JVM with status 1; for example, "-deleteorphans
		// -deleteforuser X" gives a count of 2.
		if (checkParms > 1) {
			logMessage("Parameter Error: -DeleteAll and -ObjectName are mutually exclusive. Only specify one.");
			System.exit(1);
		}
	}

	/**
	 * Selects the application and BC lock textstores.
	 */
	private class MyFilter extends Filter {
		private static final long serialVersionUID = 1L;

		public int getOMRFlags()
		{
			// Fixed flag value passed with the search; it is not derived from any option.
			int flags = 8581;
			return flags;					
		}			

		/**
		 * @see com.ralnoro.services.information.Filter#getXMLSelectString()
		 */
		@Override
		public String getXMLSelectString() 
		{
			// Builds <XMLSelect search="@Name='CI Application Lock' or @Name='BC Lock'"/>, so
			// matching is by name only, wherever the textstore lives.
			StringBuffer stringbuf = new StringBuffer();
			boolean getAll = false;


			// Select textstores by lock name, regardless of the location...
			stringbuf.append("<XMLSelect search=\"");

			stringbuf.append("@Name='CI Application Lock'");

			stringbuf.append(" or ");

			stringbuf.append("@Name='BC Lock'");

			stringbuf.append("\"");

			stringbuf.append("/>");
			return stringbuf.toString();
		}

		public String getType() 
		{
			return "TextStore";
		}

		public String getOMRTemplate() 
		{
			// Requests the MetadataUpdated and StoredText attributes that LockInfo reads for the
			// date and the lock text.
			return "<Templates><TextStore MetadataUpdated='' StoredText=''/></Templates>";
		}
	}

	private BusinessContextInterface _bcMgr = null;

	/**
	 * Created lazily from _user and cached; a failed lookup is not cached, so the next call tries
	 * again.
	 */
	private BusinessContextInterface getBCManager() throws ApplicationException
	{
		if (_bcMgr == null)
		{
			try
			{
				_bcMgr = BusinessContextFactory.getInstance().getBusinessInterfaceImpl(_user);
			}
			catch (Exception e)
			{
				throw new ApplicationException("Exception attempting to get BusinessContextManager: ", e);
			}
		}
		return _bcMgr;
	}


	/**
	 * Returns all business contexts.
	 * @return
	 * @throws ApplicationException
	 */
	private List<BusinessContextConciseInfoDO> getBusinessContextList() throws ApplicationException
	{
		// A null list from the manager yields an empty result; the instanceof check also drops
		// null entries.
		List<BusinessContextConciseInfoDO> bcList = new ArrayList<>();
		try
		{
			List<BusinessContextConciseInfoDO> list = getBCManager().getAllConcise(_user.getSessionId());
			if (list != null) 
			{
				for (BusinessContextConciseInfoDO bc : list)
				{
					if (bc instanceof BusinessContextConciseInfoDO)
					{
						bcList.add(bc);
					}
				}
			}
		}
		catch (Exception e)
		{
			throw new ApplicationException("Exception getting list of BCs: ", e);
		}
		return bcList;
	}


	/**
	 * Finds a business context, given its id.
	 * @param id
	 * @return
	 * @throws ApplicationException
	 */
	BusinessContextConciseInfoDO findBusinessContextConcise(String id) throws ApplicationException
	{
		// A null id returns null without fetching; otherwise the full list is fetched on every
		// call and the first entry with an equal id wins.
		BusinessContextConciseInfoDO found = null;
		if (id != null)
		{
			List<BusinessContextConciseInfoDO> bcList = getBusinessContextList();
			
			for (BusinessContextConciseInfoDO bc : bcList)
			{
				if (bc != null)
				{
					if (id.equals(bc.getId()))
					{
						found = bc;
						break;
					}
				}
			}
		}
		return found;
	}

	/* Returns a Map of the key=value properties stored in the text of a BC Lock.
	 * The text is split on markers of the form " <char><digits>:".
	 */

	private Map<String,String> getBCPropMap(String storedText) {
		Map<String,String> propsMap = new HashMap<>();

		if (storedText != null) {
			// For "a1:userDisplayName=u1 b2:displayName=X", the prepended space lets the first
			// marker match, and the split gives "", "userDisplayName=u1" and "displayName=X"; the
			// empty piece has no '=' and is skipped.
			String regex = " \\S\\d+:";
			storedText = " " + storedText;		// prepending a space to prepare for split
			String[] strings = storedText.split(regex);
			for (String string : strings) {
				if (string != null) {
					int indexOfEquals = string.indexOf("=");
					// Pieces with no '=' or a leading '=' are skipped; the value keeps everything
					// after the first '=', and a repeated key keeps the last value.
					if (indexOfEquals > 0) {
						String key = string.substring(0, indexOfEquals);
						String value = string.substring(indexOfEquals + 1);
						propsMap.put(key, value);
					}
				}
			}
		}
		return propsMap;
	}

	/**
	 * Lock Info is distilled to these bits of information common to application and BC locks.
	 *
	 */
	private class LockInfo {

		TextStore _lock = null;
		String _lockDate = null;
		String _lockedBy = null;
		String _objectName = null;
		String _objectType = null;
		String _tag = null;


		/**
		 * Every getter except getLock goes through this, so missing values print and compare as
		 * "UNKNOWN".
		 */
		private String notNull(String string) {
			if (string == null) {
				return "UNKNOWN";
			}
			return string;
		}

		public String getLockDate() {
			return notNull(_lockDate);
		}

		public String getLockedBy() {
			return notNull(_lockedBy);
		}

		public String getObjectName() {
			return notNull(_objectName);
		}

		public String getObjectType() {
			return notNull(_objectType);
		}

		public String getTag() {
			return notNull(_tag);
		}

		public TextStore getLock() {
			return _lock;
		}

		/**
		 * Returns list of objects associated with the lock.
		 * @return
		 */
		public List<Root> getObjects() {
			// Returns an empty list when reading fails or the result is not a List, and keeps only
			// Root elements.
			List<Root> objects = new ArrayList<>();
			try {
				Object object = _lock.getObjects();
				if (object instanceof List) {
					List list = (List) object;
					for (Object obj : list) {
						if (obj instanceof Root) {
							Root o = (Root) obj;
							objects.add(o);
						}
					}
				}
			} catch (Exception e2) {
				// eat it
			}
			return objects;
		}


		public LockInfo(Metadata meta) {
			if (meta != null) {
				try { 
					TextStore lock = (TextStore) meta.getRepositoryEntity();
					// Assigned right after the cast, so if a later step throws, the lock can still
					// be deleted, although its other fields stay null.
					_lock = lock;
					String lockType = lock.getName();
					_lockDate = lock.getMetadataUpdated();
					if ("BC Lock".equals(lockType)) {
						_objectType = "CIBusinessContext";
						String storedText = lock.getStoredText();

						Map<String,String>bcPropMap = getBCPropMap(storedText);

						String lockedByTest = bcPropMap.get("userDisplayName");
						// Blank or absent values leave the field null, so the getter shows
						// "UNKNOWN".
						if (lockedByTest != null && lockedByTest.trim().length() > 0) {
							_lockedBy = lockedByTest;
						}
						String objectNameTest = bcPropMap.get("displayName");
						if (objectNameTest != null && objectNameTest.trim().length() > 0) {
							_objectName = objectNameTest;
						}
						String id = lock.getId();			// for OMR tag
						_tag = "<TextStore Id=\"" + id + "\">";
					} else {
						// presumed to be a CI lock with a text store
						String storedText = lock.getStoredText();
						Map<String,String>metadataMap = OMRUtil.getMetadataWithValuesMapFromString(storedText);	// using helper method
						_lockedBy = metadataMap.get("userName");
						_objectName = metadataMap.get("objectName");
						_objectType = metadataMap.get("objectType");
						_tag = "<TextStore Id=\"" + lock.getId() + "\">";	// for OMR tag						
					}

				} catch (Exception e) {
					// blah, don't care
				}
			}
		}
	}

	private void printInfoHeader() {
		try {
			// Columns are right-aligned to widths 35, 25, 20 and 20, and the newline is passed as
			// the last %s argument; print errors are ignored so the listing never stops the run.
			System.out.printf("%35s %25s %20s %20s %s %s", "Name", "Type", "Locked By", "When", "OMR Tag", "\n");		// Plain old fashioned 'fill out with spaces to look good'
			System.out.printf("%35s %25s %20s %20s %s %s", "------------------------------", "--------------------", "---------------", "--------------------", "------------------------------", "\n");
		} catch (Exception e) {
			// whatever
		}
	}

	private void printInfo(LockInfo lockInfo) {
		try {
			if (lockInfo != null) {
				System.out.printf("%35s %25s %20s %20s %s %s", lockInfo.getObjectName(), lockInfo.getObjectType(),
						lockInfo.getLockedBy(), lockInfo.getLockDate(), lockInfo.getTag(), "\n");		// Plain old fashioned 'fill out with spaces to look good'
			}
		} catch (Exception e) {
			// whatever
		}
	}

	/**
	 * Make sure required params exist. If not, show the usage.
	 * Return 0 if no params are missing.
	 * 
	 * @return
	 */
	private int checkParams() {
		int ok = 0;
		List<String> missingParams = new ArrayList<>();

		if (_server == null) {
			missingParams.add("-metaserver");
		}
		if (_userid == null) {
			missingParams.add("-userid");
		}
		if (_password == null) {
			missingParams.add("-password");
		}

		// Returns -1 after printing usage; for example, missing server and password print "
		// -metaserver, -password".
		if (missingParams.size() > 0) {
			showUsage(missingParams);
			ok = -1;
		}
		return ok;
	}

	private void showUsage(List<String> missingParams) {
		List<String> msgs = new ArrayList<>();
		msgs.add("");
		if (missingParams != null && missingParams.size() > 0) {
			msgs.add("The following mandatory parameters were not supplied:");
			msgs.add("====================================================");
			String msg = "";
			int count = 1;
			for (String missingParam : missingParams) {
				// The post-increment puts ", " before every item after the first.
				if (count++ > 1) {
					msg += ", ";
				}
				msg += missingParam;
			}
			msg = "   " + msg;
			msgs.add(msg);
			msgs.add("");
		}
		msgs.add("The clean up locks utility is launched using the parameter -cleanuplocks");
		msgs.add("It has 4 functions.");
		msgs.add(" - List all current locks and indicates orphaned locks (always)");
		msgs.add(" - Delete named locks (parameter -objectname)");
		msgs.add(" - Delete locks for a user by user display name (parameter -deleteforuser)");
		msgs.add(" - Deleteorphaned locks (parameter -deleteorphans)");
		msgs.add("");
		msgs.add("The parameter list is shown with optional parameters, one per line in [square brackets].");
		msgs.add("-cleanuplocks -metaserver <server name> -userid <user id> -password <password>");
		msgs.add("     [-deleteall]");
		msgs.add("     [-deleteorphans]");
		msgs.add("     [-deleteforuser <user display name>]");
		msgs.add("     [-objectname <name object to delete>]");
		msgs.add("     [-metaport <metadata server port>]");
		msgs.add("     [-metarepository <repository name>]");
		msgs.add("");
		msgs.add("The following example deletes locks belonging to Jane Doe");
		msgs.add("-cleanuplocks  -metaserver <metadata server> -userid <user id> -password <password> -deleteForUser <Jane Doe>");

		for (String msg : msgs) {
			System.out.println(msg);
		}
	}

	@Override
	public MetadataServerInterface getMetadataServer(UserContextInterface user) throws ApplicationException, RemoteException {
		MetadataServerInterface server = null;

		try {
			List servers = user.getServers();
			// Takes the first server that implements MetadataServerInterface; when there is none,
			// the resulting exception is caught below and wrapped again.
			for (Iterator i = servers.iterator(); i.hasNext();) {
				ServerInterface obj = (ServerInterface) i.next();
				if (obj instanceof MetadataServerInterface) {
					server = (MetadataServerInterface ) obj;
					break;
				}
			}
			if (server == null) {
				throw new ApplicationException("No Metadata Server Found");
			}
		} catch (Exception e) {
			throw new ApplicationException("Exception getting Metadata Server: ", e);
		}
		return server;
	}
}
