/*
 * Deletes selection campaigns, campaign groups or other asset types that belong to one named
 * business context in the metadata server, or lists them when run without the delete switch.
 * parseArgs fills the option fields and may end the process, and then execute logs in and finds
 * the repository holding the business context. It turns the context's folder path into a filter,
 * queries every object of the wanted types and keeps those that pass. It then deletes them type by
 * type through the smart object interface. getFullPathName builds the folder paths, caches them by
 * tree id and shares one builder, so it is synchronized.
 */
package com.ralnoro.analytics.crm.util.client;

import com.google.common.base.Function;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;
import com.ralnoro.analytics.crm.util.GetOpt;
import com.ralnoro.ci.services.common.util.CodeUtil;
import com.ralnoro.ci.services.common.util.CollectionUtil;
import com.ralnoro.ci.services.common.util.StringUtil;
import com.ralnoro.meta.SASOMI.IOMI;
import com.ralnoro.metadata.CMetadata;
import com.ralnoro.metadata.MdException;
import com.ralnoro.metadata.MdObjectFactory;
import com.ralnoro.metadata.MdObjectStore;
import com.ralnoro.metadata.MetadataUtil;
import com.ralnoro.metadata.PrimaryType;
import com.ralnoro.metadata.Root;
import com.ralnoro.metadata.Tree;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.util.XMLUtil;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Command-line utility; execute is the entry point and must run after nothing else, because it
 * calls parseArgs itself and relies on the fields that parseArgs sets.
 */
public class DeleteAssetsQuickly implements MAUtility {

	/**
	 * Created on first use by getHelper; holds the help texts for the shared options.
	 */
	private UtilResources _helper = null;

	//  parameter values
	private String userid = null;
	private String password = null;
	private String domain = "DefaultAuth";
	private String bcName;
	private String bcLocation;
	private String metaserver;
	private String metaport = "8561";
	/**
	 * False means a dry run: matching objects are only logged as "Would delete"; the DELETE switch
	 * flips it.
	 */
	private boolean doDelete = false;
	private boolean doTables = false;
	
	private Executor executor = null;
	private UserContextInterface user = null;
	private MdObjectStore store = null;
	private IOMI connection = null;
	private RepositoryInterface _davRepos = null;
	private RepositoryInterface _omrRepos = null;
	private boolean verbose = false;
	/**
	 * Filled by parseArgs from the -file* options: public type to paths relative to the business
	 * context root; when it is empty, -bclocation or the whole context selects the objects
	 * instead.
	 */
	private Map<String, List<String>> publicTypeToFullPath = new ConcurrentHashMap<String, List<String>>();

	// order of processing; types not listed here are appended after these
	private final List<String> orderToProcess = new ArrayList<String>(Arrays.asList("CICampaignGroup", "CICampaign_Selection"));


	enum Args {
		USERACTION,
		USERID, PASSWORD,
		DOMAIN, 
		METASERVER, METAPORT, NUMTHREADS,
		BCNAME, BCLOCATION,
		DELETE,
		DOTABLES,
		FILECAMPAIGNS, FILEGROUPS, FILETYPE,		
		HELP, VERBOSE;
	}


	enum DocState {
		OK, FAILURE, EXISTS,
	}

	/**
	 * Number of dots on the current console line; 0 means nothing has been printed yet.
	 */
	private final AtomicInteger dotCount = new AtomicInteger(0);
	/**
	 * A null message prints one progress dot, wrapping after 60 dots per line; a non-null message
	 * first ends any dot line, then prints the message.
	 */
	private void printDot(String message) {
		if (null == message) {
			if (dotCount.incrementAndGet() >= 61) {
				System.out.println();
				dotCount.set(1);
			}
			System.out.print(".");
			System.out.flush();
		} else {
			if (dotCount.get() > 0) {
				System.out.println();
			}
			System.out.println(message);
			dotCount.set(1);
		}
	}

	@Override
	public int execute( String[] args ) {
		// May call System.exit on bad or missing options or on -help, so nothing below runs in
		// those cases.
		parseArgs(args);

		StopWatch sw = new StopWatch();
		sw.start();
		try {
			try {
				// login 
				Connection c = new Connection(metaserver, metaport, userid, password, domain, false);
				// The OMR connection and store set up here are the ones passed to every later
				// metadata query.
				connection = c.makeOMRConnection();
				c.setupPlatformServicesLocal();
				user = c.newUser();
				store = MdObjectFactory.createObjectStore();

				logMessage("Setup complete: " + sw.splitAndCreateString());

				// figure out which repo the context is in
				List<CMetadata> repoObjects = MetadataUtil.getRepositories();


				// One buffer is reused for each query; setLength(0) clears it before each new
				// select string.
				StringBuilder xmlSelect = new StringBuilder(1024);
				List<RepoData> repositories = new ArrayList<RepoData>(repoObjects.size());
				for (CMetadata metaRepo : repoObjects) {
					repositories.add(new RepoData(metaRepo));
				}

				RepoData targetRepo = null;
				String bcRootPath = null;
				
				// Repositories are searched in the order the server lists them; the first one that
				// holds a matching record is used.
				for (RepoData repo : repositories) {
					logMessage("Searching the " + repo.getName() + " repository...");
					xmlSelect.setLength(0);
					xmlSelect.append("<xmlselect search=\"*[@PublicType='CIBusinessContextRecord' and @name='")
					.append(bcName)
					.append("']\"/>")
					.append("<templates><root name=\"\" publictype=\"\"><parenttree><tree/></parenttree></root></templates>");
					// Asks for Root objects together with their parent tree chain, which
					// getFullPathName needs to build the folder path.
					List<CMetadata> targetObjects = MetadataUtil.getMetadataObjectsSubset(connection, store, repo.getFQID(), "Root", 404, xmlSelect.toString(), false);
					targetObjects = CollectionUtil.nonNullList(targetObjects);

					for (CMetadata o : targetObjects) {
						Root r = (Root)CodeUtil.coerce(o);
						// Without the object name this gives the folder holding the record, ending
						// in '/', e.g. "Biz/Ctx/".
						String path = getFullPathName(r, false);

						// we really should only find one, though, so
						bcRootPath = path;
						targetRepo = repo;                               
					}
					// Stops at the first repository with a match; if one repository holds several,
					// the last one read wins.
					if (null != targetRepo) {
						break;
					}

					logMessage("Completed search in " + sw.splitAndCreateString());
				}

				logMessage("Business context  is at path: " + (null == bcRootPath ? "Not Found" : bcRootPath)
						+ ", "+sw.splitAndCreateString());
				// -1 tells the caller that no business context with that name was found in any
				// repository.
				if (null == bcRootPath) {
					return -1;
				}

				// now, given the path, find all selection campaigns and campaign groups that start with the path
				// note:  the path may be massaged if -file* parameters were passed

				// compute what path form we need for a match
				final Function<String, Boolean> retainThisItem;
				// With -file* options, an object is kept only when its exact type and full path
				// were listed; otherwise it is kept when its path starts with the context folder
				// or the -bclocation under it.
				if (!publicTypeToFullPath.isEmpty()) {
					// update the paths to absolute paths, including the BC path
					final Set<String> typesAndPaths = new HashSet<String>();
					for (Map.Entry<String, List<String>> e : publicTypeToFullPath.entrySet()) {
						ListIterator<String> liter = e.getValue().listIterator();
						while (liter.hasNext()) {
							String value = liter.next();
							// File paths have their leading slashes stripped, so "/Fall/Offer"
							// becomes "Fall/Offer" and joins to "Biz/Ctx/Fall/Offer", stored as
							// "CICampaign_Selection,Biz/Ctx/Fall/Offer".
							String newValue = bcRootPath + value;
							if (verbose) {
								logMessage("Converted " + e.getKey() + " path \"" + value + "\" to \"" + newValue+"\"");
							}
							typesAndPaths.add(e.getKey()+","+newValue);
						} 
					} 

					retainThisItem = new Function<String, Boolean>() {
						@Override
						public Boolean apply(String typedFullPath) {
							return typesAndPaths.contains(typedFullPath);
						}
					};
					logMessage("Massaged the public type to entries to have the full path, " + sw.splitAndCreateString());
				} else {
					// bcLocation has had its leading slashes removed in parseArgs, so "Fall" gives
					// the prefix "Biz/Ctx/Fall".
					final String bcTargetPath = (null == bcLocation ? bcRootPath :
						bcRootPath + bcLocation  );

					retainThisItem = new Function<String, Boolean>() {
						@Override
						public Boolean apply(String fullPath) {
							if (null != fullPath) {
								return fullPath.startsWith(bcTargetPath);
							} else {
								return false;
							}
						}
					};
				} // end of "how to know if the object matches

				// then we query the objects of the wanted types in the repository and filter them on the path

				logMessage("Finding Target Objects in " + bcRootPath);
				Map<String, List<Root>> filteredItemsByType = new HashMap<String, List<Root>>();

				// By default only selection campaigns and campaign groups are queried; with -file*
				// options, every type that was given a file is queried.
				List<String> types = (publicTypeToFullPath.isEmpty() ? Arrays.asList("CICampaign_Selection", "CICampaignGroup") :
					new ArrayList<String>(publicTypeToFullPath.keySet()));
				
				// Builds one select with the types joined by "or", e.g.
				// *[@PublicType='CICampaign_Selection' or @PublicType='CICampaignGroup'].
				xmlSelect.setLength(0);
				xmlSelect.append("<xmlselect search=\"*[@PublicType='");
				boolean first = true;
				for (String t : types ){
					if (first) {
						first =false;
					} else {
						xmlSelect.append("' or @PublicType='");
					}
					xmlSelect.append(t);
				}
				xmlSelect.append("']\"/>")
				.append("<templates><root name=\"\" publictype=\"\"><parenttree><tree/></parenttree></root></templates>");
				// targetRepo is set here, because the method has already returned when bcRootPath
				// was still null.
				List<CMetadata> targetObjects = MetadataUtil.getMetadataObjectsSubset(connection, store, targetRepo.getFQID(),
						"Root", 404, xmlSelect.toString(), false);
				targetObjects = CollectionUtil.nonNullList(targetObjects);
				if (0 == targetObjects.size()) {
					logMessage("No objects found, exiting.  " + sw.splitAndCreateString());
					return 0;
				}
				logMessage("Found " + targetObjects.size() + " objects.  Timing is " + sw.splitAndCreateString() + ".  Filtering by paths...");
				// The key built below must have the same form as the keys in typesAndPaths or in
				// the prefix test chosen above, or nothing will match.
				boolean keyNeedsType = !publicTypeToFullPath.isEmpty(); // if we have a type and path, we put both in the key, else, just the path
				long tossedBadPath = 0L;
				long toProcessObjects = 0L;
				// this will convert the metadata to a list of Root objects organized by type for deletion
				for (CMetadata to : targetObjects) {
					
					if (verbose) {
						printDot(null);
					}

					Root r = (Root)CodeUtil.coerce(to);
					PrimaryType pt = (PrimaryType)CodeUtil.coerce(r);

					// The object's name is included here, so an entry in a path file names the
					// asset itself, not just its folder.
					String fullPath = getFullPathName(r, true);
					String key = (keyNeedsType ? (pt.getPublicType() + "," + fullPath) : fullPath);
					if (retainThisItem.apply(key)) {
						List<Root> items = filteredItemsByType.get(pt.getPublicType());
						if (null == items) {
							items = new LinkedList<Root>();
							filteredItemsByType.put(pt.getPublicType(), items);
						}
						items.add(r);
						++toProcessObjects;
					} else {
						++tossedBadPath;
					}
				}

				if (verbose) {
					printDot("");
				}
				logMessage("Will process " + toProcessObjects + " items.  Filtered " + tossedBadPath + " items because of their path.  Timing: " + sw.splitAndCreateString());

				// print out how many of each type we have
				if (verbose) {
					List<String> sortedKeys = sortedKeys(filteredItemsByType);
					for (String key : sortedKeys) {
						logMessage("   "+key+": "+filteredItemsByType.get(key).size());
					}
					sw.split();
				}
				logMessage("");

				// this code, given the needed ordering, will process and delete items in the order we want
				// and catch any items that are leftover
				Set<String> testSet = new HashSet<String>(orderToProcess);
				// Types found but not listed in orderToProcess are appended after the fixed ones,
				// in the map's iteration order.
				for (String key : filteredItemsByType.keySet()) {
					if (!testSet.contains(key)) {
						orderToProcess.add(key);
					}
				}

				for (String type : orderToProcess) {
					List<Root> items = filteredItemsByType.get(type);
					// A listed type with no matching objects is skipped.
					if (null == items) { continue; }
					StopWatch itemSpecific = new StopWatch();
					itemSpecific.start();

					if (doDelete) {
						for (Root r : items) {
							String fullPathName = getFullPathName(r, true);
							try {
								// Each failure is caught and logged with its stack trace, so one
								// failed delete does not stop the rest.
								deleteIOObject(user, targetRepo, r);
								logMessage("Deleted "+type+","+fullPathName +" - " + sw.splitAndCreateString());

							} catch (Throwable t) {
								StringWriter tsw = new StringWriter();
								PrintWriter pw = new PrintWriter(tsw);
								t.printStackTrace(pw);

								logMessage("Failed to delete "+type+","+fullPathName +" due to an exception:\n" + tsw.toString());
							}
						}
					} else {
						for (Root r : items) {
							String fullPathName = getFullPathName(r, true);
							logMessage("Would delete "+type+","+fullPathName);
							// Only advances the stopwatch so the next split measures from this
							// point.
							sw.split();
						}
					}
					logMessage("Processed all entries of type " + type + " in " + itemSpecific.toString() + "\n");
				}
				logMessage("Finished, cleaning up.");
				return 0;
			} finally {
				// Runs on every return path after login, including the early returns, so the user
				// context is always released.
				if (null != user) {
					user.destroy();
				}
			}
		} catch (Exception e ) {
			// Any failure outside the per-object delete loop ends the run with return code 1.
			System.out.println("Exception:");
			e.printStackTrace();
			return 1;
		}
	}

	/**
	 * Attempt to find an ma smart object io implementation and deletes it.
	 */
	private void deleteIOObject(UserContextInterface user, RepoData targetRepo, Root r) throws ServiceException, RemoteException, MdException {
        // Looks the object up again through the user's repository service by its FQID and metadata
        // type, then deletes the first result found.
        RepositoryInterface repoIntf = user.getRepository(targetRepo.getName());
		// Searches the id field for the object's FQID; this matches the object that was found by
		// the metadata query.
		FilterInterface filter = new Filter("id", 0, r.getFQID());
        filter.setType(r.getCMetadataType());
        List<Object> objs = CollectionUtil.nonNullList( repoIntf.search(filter) );
        if (objs.isEmpty()) {
			throw new IllegalStateException("Could not find the target object!");
        } else {
        	// Only the first search result is used; any other results are ignored.
        	if (objs.get(0) instanceof MASmartObjectIOInterface) {
        		MASmartObjectIOInterface smartObject = (MASmartObjectIOInterface)CodeUtil.coerce(objs.get(0));
        		smartObject.delete();
        	} else {
    			throw new IllegalStateException("Target objectt was not an MASmartObjectIOInterface!");
        	}
        }
	}

	private void logMessage(String message) {
		System.out.println(message);
	}                                                

	/**
	 * Registers the options, reads them into the fields and validates them, then either returns or
	 * ends the process with exit code 1 on errors or 0 after printing help.
	 */
	public void parseArgs( String[] args ) {
		GetOpt opts = new GetOpt("Delete Assets Quickly", false);

		// the user action switch
		opts.buildOption(Args.USERACTION).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL);

		opts.buildOption(Args.BCLOCATION).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL)
		.setHelp("A Path within the Business Context.  Can be a campaign or folder.");
		opts.buildOption(Args.BCNAME).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL)
		.setHelp(getHelper().getResource("Utilities.help.bcname.txt"));
		opts.buildOption(Args.DELETE )
		.setHelp("Toggle whether to actually perform the deletes (default: "+ doDelete +")");
		opts.buildOption(Args.DOMAIN).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL)
		.setHelp(getHelper().getResource("Utilities.help.metadomain.txt"));
		opts.buildOption(Args.FILECAMPAIGNS).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL)
		.setHelp("File (UTF8) containing a list of selection campaign paths within the BC.");
		opts.buildOption(Args.FILEGROUPS).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL)
		.setHelp("File (UTF8) containing a list of selection campaign group paths within the BC.");
		opts.buildOption(Args.FILETYPE).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL)
		.setHelp("File (UTF8) containing a list of paths within the BC for the given type.  PublicType,FilePath");
		opts.buildOption(Args.HELP).setHelp("Print this usage documentation.");
		opts.buildOption(Args.METAPORT).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL)
		.setHelp(getHelper().getResource("Utilities.help.metadataport.fmt.txt", metaport));
		opts.buildOption(Args.METASERVER).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL)
		.setHelp(getHelper().getResource("Utilities.help.metadataserver.txt"));
		opts.buildOption(Args.PASSWORD).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL)
		.setHelp("The password for the user used to login to the Metadata Server");
		opts.buildOption(Args.USERID).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL)
		.setHelp("The userid to login to the Metadata Server");
		opts.buildOption(Args.VERBOSE ).setHelp("Toggle more information.");

		// Ends the process when the command line itself cannot be parsed.
		opts.parseArgsExitOnFail(args);

		int numThreads = 5;

		// One file per public type; a later option for the same type replaces the earlier file.
		Map<String,String> typeToFile = new HashMap<String,String>();


		int errors = 0;
		boolean printHelp = false;
		// get args
		while(opts.hasMoreOptions()) {
			GetOpt.EnumArgument arg = (GetOpt.EnumArgument)CodeUtil.coerce(opts.getNextOption());
			Args e = (Args)arg.getCastEnumeration();
			switch(e) {

			case USERID : {
				userid = arg.getParameter();
				break;
			}
			case PASSWORD : {
				password = arg.getParameter();
				break;
			}
			case BCLOCATION : {
				bcLocation = arg.getParameter();
				break;
			}
			case BCNAME : {
				bcName = arg.getParameter();
				break;
			}
			case DOMAIN : {
				domain = arg.getParameter();
				break;
			}
			case NUMTHREADS : {
				numThreads = Integer.parseInt(arg.getParameter());
				break;
			}
			case DELETE : {
				// A toggle, not a setter: passing -delete twice leaves it off again; VERBOSE and
				// DOTABLES behave the same way.
				doDelete = (!doDelete);
				break;
			}
			case METAPORT : {
				metaport = arg.getParameter();
				// Parsed only to reject a port that is not a number; the NumberFormatException
				// propagates out of parseArgs.
				Integer.parseInt(metaport);
				break;
				
			}
			case DOTABLES : {
				doTables = (!doTables);
				break;
			}
			case METASERVER : {
				metaserver = arg.getParameter();
				break;
			}
			case HELP : {
				printHelp = true;
				break;
			}
			
			// record the files to read per type
			case FILECAMPAIGNS : {
				typeToFile.put("CICampaign_Selection", arg.getParameter());
				break;
			}
			case FILEGROUPS : {
				typeToFile.put("CICampaignGroup", arg.getParameter());
				break;
			}
			case FILETYPE : {
				String s = arg.getParameter();
				int idx = s.indexOf(',');
				// A value without a comma is reported and skipped, but it is not counted as an
				// error.
				if (idx < 0) {
					System.out.println(Args.FILETYPE.name() + " parameter format is PublicType,/Path/To/File.  This is not satisfied by: " + s );
					break;
				}
				String publicType = s.substring(0, idx);
				String fileName = s.substring(idx+1);
				typeToFile.put(publicType, fileName);
				break;
			}
			case VERBOSE : {
				verbose = (!verbose);
				break;
			}

			default :  {
				break;
			}

			} // end switch
		} // while


		// validate required args
		if (null == userid || null == password) {
			// Login, business context name and server are required; each missing group adds one
			// error, and the errors are reported together below.
			System.out.println("You must pass -userid and -password.");
			errors++;
		}
		if (null == bcName) {
			System.out.println("You must pass -bcname.");
			errors++;
		}
		if (null == metaserver) {
			System.out.println("You must pass -metaserver.");
			errors++;
		}
		// Leading slashes are stripped so the location joins onto the context path, which already
		// ends in '/'; a value of only slashes means no location.
		if (null != bcLocation) {
			// remove leading path separators
			while (bcLocation.startsWith("/")) {
				bcLocation = bcLocation.substring(1);
			}
			if (StringUtil.isEmpty(bcLocation)) {
				bcLocation = null;
			}
		}
		// Files are read in sorted type order so that the console output is stable; a file that
		// fails to read counts as an error.
		List<String> sortedTypes = sortedKeys(typeToFile);
		for (String typeKey : sortedTypes) {
			String fileName = typeToFile.get(typeKey);
			System.out.println("For type " + typeKey + " processing " + fileName);
			try {
				Set<String> bcFilePaths = fileToBCAbsolutePathNames(fileName);
				publicTypeToFullPath.put(typeKey, new ArrayList<String>(bcFilePaths));
			} catch (Throwable t) {
				errors++;
				System.out.println("Problem processing " + fileName);
				t.printStackTrace(System.out);
			}
		}

		// The two ways of choosing objects are exclusive, because execute uses only the path lists
		// when any are present.
		if (!publicTypeToFullPath.isEmpty() && null != bcLocation) {
			errors++;
			System.out.println("Please pass either the -bclocation or -file* parameters, but not both.");
		}

		// Errors take precedence over -help: both print the usage, but errors exit with 1.
		if ( errors > 0 ) {
			System.out.println();
			opts.printHelp(null);
			System.exit(1);
		} else if (printHelp) {
			System.out.println();
			opts.printHelp(null);
			System.exit(0);
		}

		executor = Executors.newFixedThreadPool(numThreads);
	}

	/**
	 * Returns a new sorted list of the map's keys; the map itself is not changed.
	 */
	private static <T extends Comparable<T>> List<T> sortedKeys(Map<T,?> map) {
		List<T> sortedKeys = new ArrayList<T>();
		sortedKeys.addAll(map.keySet());
		Collections.sort(sortedKeys);
		return sortedKeys;
	}

	private UtilResources getHelper() {
		if (null == _helper) {
			_helper = new UtilResources();
		}
		return _helper;
	}

	/**
	 * Reads the file as UTF-8, one path per line, and returns the paths as a sorted set, so
	 * duplicate lines collapse into one.
	 */
	private Set<String> fileToBCAbsolutePathNames(String fileName) throws IOException {
		Set<String> rv = new TreeSet<String>();

		FileInputStream fileStream = new FileInputStream(fileName);
		try {
			InputStreamReader utfReader = new InputStreamReader(fileStream, "UTF-8");
			try {
				BufferedReader bufReader = new BufferedReader(utfReader);
				try {
					for (String line = bufReader.readLine(); null != line; line = bufReader.readLine()) {
						// Backslashes become forward slashes, so "\Fall\Offer" and "/Fall/Offer"
						// both end up as "Fall/Offer".
						line = line.replaceAll("\\\\", "/");
						while (line.startsWith("/")) {
							line = line.substring(1);       // remove the leading paths - the processing code wants a relative path from the BC root
						}
						rv.add(line);
						if (verbose) {
							System.out.println("   Added normalized target: " + line);
						}
					}
				} finally {
					bufReader.close();
				}
			} finally {
				utfReader.close();
			}
		} finally {
			fileStream.close();
		}

		return rv;
	}

	/**
	 * Returns the first server in the user's list that is a metadata server, or null when there is
	 * none or when listing the servers fails.
	 */
	public MetadataServerInterface getMetadataServer ( final UserContextInterface user ) throws ApplicationException, RemoteException {
		MetadataServerInterface mdServer = null;

		try {
			List<Object> servers = user.getServers();
			Iterator<Object> i = servers.iterator();         
			while ( i.hasNext() ) {
				ServerInterface server = (ServerInterface)i.next();
				if ( server instanceof MetadataServerInterface ) {
					mdServer = (MetadataServerInterface)server;
					break;
				}
			}
			// no Metadata Server found; the exception is caught below and null is returned
			if ( mdServer == null ) { throw new ApplicationException("No Metadata Server Found"); }
		} catch ( Exception e ) {
			// Every exception, including the one thrown above for no server, becomes a null
			// return.
			return null;
		}


		return mdServer;
	}

	/**
	 * Search filter that matches software components by name and asks for their trees, properties
	 * and stored configuration.
	 */
	private class ServiceFilter extends Filter implements FilterInterface {

		private static final long serialVersionUID = 1L;

		private static final int BUFFER_INIT = 128;
		private String _serviceName;


		public ServiceFilter ( String serviceName ) {
			_serviceName = serviceName;
		}

		/**
		 * The template lists the associations to return with each SoftwareComponent.
		 */
		public String getOMRTemplate() {
			StringBuffer gtemplate = new StringBuffer(BUFFER_INIT);
			gtemplate.append("<TEMPLATES>");
			gtemplate.append("<SoftwareComponent><SoftwareTrees/></SoftwareComponent><Tree><Members/></Tree><ServiceComponent><Properties/></ServiceComponent><Property><StoredConfiguration/></Property><TextStore StoredText=\"\"/>");
			gtemplate.append("</TEMPLATES>");
			return gtemplate.toString();
		}

		public String getOMRType() { return "SoftwareComponent"; }

		/**
		 * Returns no service-level type, leaving the OMR type to identify the objects.
		 */
		public String getType() { return null; }

		@Override
		public String getXMLSelectString()
		{
			// The base select is only checked for length; when it is empty and there is no service
			// name, the result is an empty string.
			String baseSelect = component2Select(_component);
			StringBuffer buffer = new StringBuffer(BUFFER_INIT);

			String _id = _serviceName;
			// With a name "Foo" the result is <XMLSelect Search="*[@Name='Foo'] "/>, with the name
			// passed through XMLUtil.normalize.
			if (_id != null || baseSelect.length() > 0)
			{
				buffer.append( "<XMLSelect Search=\"*" );

				if (_id != null)
				{
					buffer.append("[@Name='");
					buffer.append(XMLUtil.normalize(_id));
					buffer.append('\'');
					buffer.append(']');
				}

				buffer.append(" \"/>\n");
			}

			return buffer.toString();
		}


	} // end class ServiceFilter


	/**
	 * Cache from tree id to the full folder path of that tree, so shared parent folders are walked
	 * only once across all objects.
	 */
	private final Map<String, String> pathsByID = new ConcurrentHashMap<String,String>();
	/**
	 * Shared by every call to getFullPathName, which is why that method is synchronized.
	 */
	private final StringBuilder pathBuilder = new StringBuilder(1024);

	/**
	 * Builds the folder path of the object, optionally ending with the object's name.
	 */
	public synchronized String getFullPathName ( Root ta, boolean withObjectName ) throws MdException {
		// Only the first parent tree is used; an object with no tree gets the path "/" or "/name".
		List<Tree> parentFolders = ta.getTrees();

		pathBuilder.setLength(0);
		// get's the full path to the item using the navigation
		if (null != parentFolders && !parentFolders.isEmpty()) {
			Tree parent = parentFolders.get(0);
			getPathInto(pathBuilder,parent);
		}
		// The path always ends in '/' before the name, e.g. "Biz/Ctx/Fall/" plus "Offer".
		pathBuilder.append('/');
		if (withObjectName) {
			pathBuilder.append(ta.getName());
		}
		return pathBuilder.toString();
	}

	/**
	 * Appends the tree's full path, parents first and separated by '/', to a builder that must be
	 * empty when the call starts.
	 */
	private void getPathInto(StringBuilder builder, Tree tree) throws MdException {
		if (null == tree) {
			return;
		}
		// A cached path is appended whole, so the recursion stops at the first cached ancestor.
		String path = pathsByID.get(tree.getId());
		if (null == path) {
			Tree parent = tree.getParentTree();
			if (null != parent) {
				getPathInto(builder,parent);
				builder.append('/');
			}
			builder.append(tree.getName());
			// The builder holds exactly this tree's full path at this point, because it was empty
			// when the top call started.
			pathsByID.put(tree.getId(), builder.toString());
		} else {
			builder.append(path);
		}
	}

	/**
	 * Holds a repository's name and FQID, copied once from its metadata object when the repository
	 * is listed.
	 */
	class RepoData {
		private final String _name;
		private final String _fqid;
		
		RepoData(CMetadata repo) {
			_name = repo.getName();
			_fqid = repo.getFQID();
		}

		public String getName() {
			return _name;
		}

		public String getFQID() {
			return _fqid;
		}

	} // end class RepoData


}
