/*
 * Runs one timed metadata search from the command line and prints each result. execute parses
 * arguments over the field defaults, then opens a Connection. It creates a user context and sets
 * up the repository before reading its server. It searches with FolderFilter for entries named
 * "Retail" whose parent tree is named "Business Context Root Folders". Each result is printed by
 * type, followed by its attribute map. Platform services are terminated in a finally block.
 * FolderFilter supplies the select expression, type and template for the search.
 */
package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.persistence.metadata.MALWDefinitionIO;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.Group;
import com.ralnoro.metadata.remote.TextStore;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.information.metadata.Folder;
import com.ralnoro.services.information.metadata.Metadata;
import com.ralnoro.services.user.UserContextInterface;

import java.util.List;
import java.util.Map;

/**
 * This class runs a sample metadata search against the repository
 * for testing purposes.
 *
 */
public class TryOMRQuery extends Utilities implements MAUtility {
	/**
	 * Defaults used unless -metaserver, -metaport, -metarepository or -domain override them.
	 */
	String _server = "omr-server.example";
	String _port = "8561";
	String _reposName = "Foundation";
	String _domain = "DefaultAuth";
	boolean _omrDebug = false;

	/**
	 * Default constructor for cases where you would like to initialize it
	 * without running the execute() method.
	 */
	public TryOMRQuery() {
	}

	/**
	 * Constructor that invokes execute to run the process.
	 *
	 * @param args
	 */
	public TryOMRQuery(String[] args) {
		// This constructor runs the whole search, and the int result of execute is discarded.
		execute(args);
	}

	/**
	 * Main routine.
	 *
	 */
	@Override
	public int execute(String[] parms) {

		parseArgs(parms);

		// The Connection receives the inherited _debug value, not _omrDebug set by -debug.
		Connection conn = new Connection(_server, _port, _userid, _password, _domain, _debug);

		try
		{
			// Platform services, then a user context, then setupRepos run in this order before
			// _omrRepos is read for the server.
			conn.setupPlatformServicesLocal();
			UserContextInterface user = conn.newUser();
			setupRepos(user);

			MetadataServerInterface server = (MetadataServerInterface) _omrRepos.getServer();

			long start = System.currentTimeMillis();

			List<Metadata> results = server.search(new FolderFilter("Retail", "Business Context Root Folders"));
			
			long finish = System.currentTimeMillis();
			
			// The elapsed time is printed in whole seconds by timer.
			System.out.println("Searched returned " + results.size() + " items in " + timer(finish,start));
			
			for (Metadata meta : results) {
				final String metaType = meta.getType();

				// TextStore and Group results are unwrapped with getRepositoryEntity. The
				// CICampaignDefinition and Folder branches cast the Metadata object itself.
				if (metaType.equals("TextStore")) {
					TextStore textStore = (TextStore) meta.getRepositoryEntity();
					
					String name       = textStore.getName();
					String storedText = textStore.getStoredText();
					
					System.out.println("TextStore named " + name + " has the stored text " + storedText);
				} else if (metaType.equals("Group")) {
					Group group = (Group) meta.getRepositoryEntity();
					
					String name = group.getName();
					
					AssociationList notes   = group.getNotes();
					// Only the first note is read. With no notes the stored text is null and
					// prints as "null".
					TextStore       textStore = notes.isEmpty() ? null : (TextStore) notes.get(0);
					String          storedText = textStore == null ? null : textStore.getStoredText();
					
					System.out.println("Group named " + name + " has a note with the stored text " + storedText);

				}
				else if (metaType.equals("CICampaignDefinition")) {
					MALWDefinitionIO campDef = (MALWDefinitionIO) (Object) meta;
					
					List<BusinessContextConciseInfoDO> bcList = campDef.getAssociatedBCs();
					String name = campDef.getName();
					
					System.out.println("Campaign definition named " + name + " is associated with " + bcList.size() + " business contexts.");
				}
				else if (metaType.equals("Folder")) {
					Folder folder = (Folder) (Object) meta;
					
					String name = folder.getName();
					String path = folder.getPath();
					
					System.out.println("Folder named " + name + " in " + path + ".");
							
				}
				else {
					System.out.println("Searched returned a " + metaType + " (" + meta.getClass().getName() + ")");
				}

				// Printed after the type-specific line for every result, and skipped when the map
				// is null.
				Map attrs = meta.getAttributes();
				
				if (attrs != null) {
					System.out.println(attrs);
				}
			}
		}
		catch (Exception exception) {
			logException(exception);
			System.exit(1);
		}
		finally
		{
			try {
				conn.terminatePlatformServices();
			} catch (Exception exception) {
				logException(exception);
			}
		}

		return 0;
	}

	
	/**
	 * Integer division truncates. For example, finish - start = 2750 ms gives 2, so searches under
	 * one second print "0".
	 */
	private String timer(long finish, long start) {
		long elapsed = (finish - start) / 1000;
		
		return Long.toString(elapsed);
	}

	/**
	 * Parameter handler - Override to handle additional parms.
	 *
	 * @param args String array
	 */
	@Override
	public void parseArgs(String[] args) {
		super.parseArgs(args);
		int checkParms = 0;
		// Each argument is tested against all five flags and matched case-insensitively. Value
		// flags consume the next element, so one given last throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < args.length; i++) {
			String arg = args[i];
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
		if (checkParms > 1) {
			logMessage("Parameter Error: -DeleteAll and -ObjectName are mutually exclusive. Only specify one.");
			System.exit(1);
		}
	}
	
	private class FolderFilter extends Filter {
		private static final long serialVersionUID = 1L;
		
		private String parentName = null;
		private String folderName = null;

		FolderFilter(String folderName, String parentFolderName) {
			super();

			this.folderName = folderName;
			
			// The filter matches only the immediate parent tree name, not deeper ancestors.
			parentName = parentFolderName;  // One level of parent tree
		}

		/**
		 * Returns logical OR of the fields to include on the search results.
		 * @return integer flag value
		 */
		public int getOMRFlags() {
			int flags = 8581;
			return flags;
		}

		/**
		 * Returns the OMR search filter expression (and extended search operands).
		 * @return XML string
		 */
		@Override
		public String getXMLSelectString() {

			StringBuffer buff = new StringBuffer();

			// For folderName "Retail" and parent "Business Context Root Folders" this builds
			// <XMLSelect search="*[@Name='Retail'][ParentTree/Tree[@Name='Business Context Root
			// Folders']]"/>. The names are inserted as given.
			buff.append("<XMLSelect search=\"*[@Name=\'");
			buff.append(this.folderName);
			buff.append("\'][ParentTree/Tree[@Name=\'");
			buff.append(this.parentName);
			buff.append("\']]");
			buff.append("\"/>");
			
			// Each call also echoes the select expression to the console.
			System.out.println(buff);
			
			return buff.toString();
		}

		/**
		 * Returns the OMR type for search.
		 * @return OMR type
		 */
		public String getType() {
			return "Tree";
		}

		/**
		 * Returns OMR template for search.
		 * @return OMR template string
		 */
		public String getOMRTemplate() {
			// Built from getType, so the template's element name changes together with the search
			// type. With "Tree" it yields <Templates><Tree
			// Name=''><ParentTree/></Tree></Templates>.
			return "<Templates><" + getType() + " Name=\'\'><ParentTree/></" + getType() + "></Templates>";
		}
	}
}
