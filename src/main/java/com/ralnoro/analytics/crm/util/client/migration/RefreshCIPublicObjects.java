/*
 * Command-line tool that replaces the CI type definitions in a metadata repository with those in
 * the publicObjects.xml resource. execute parses the arguments into static fields, connects, and
 * resolves the repository ID and the ID of the Types tree under System. It then reads the resource
 * line by line, filling in the %repos% and %typesTreeID% tokens and collecting each TypeName.
 * Existing TypeDefinitions with those names, compared case-insensitively, are deleted, and then
 * the whole substituted XML is sent as one request. makeConnection sets the static workspace, and
 * the end of execute closes it.
 */
package com.ralnoro.analytics.crm.util.client.migration;

import com.ralnoro.analytics.crm.util.client.MAUtility;
import com.ralnoro.meta.SASOMI.IOMI;
import com.ralnoro.metadata.AssociationList;
import com.ralnoro.metadata.MdException;
import com.ralnoro.metadata.MdObjectFactory;
import com.ralnoro.metadata.MdObjectStore;
import com.ralnoro.metadata.MetadataUtil;
import com.ralnoro.metadata.MetadataWorkspace;
import com.ralnoro.metadata.Property;
import com.ralnoro.metadata.TextStore;
import com.ralnoro.metadata.Tree;
import com.ralnoro.metadata.TypeDefinition;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.omg.CORBA.StringHolder;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RefreshCIPublicObjects implements MAUtility {

	/**
	 * Loaded through getResourceAsStream, relative to this class's package.
	 */
	private static final String fileName = "publicObjects.xml";
	/**
	 * parseArgs sets these fields, and makeConnection will not connect while userid or password is
	 * empty.
	 */
	static String server = "";
	static String port = "";
	static String reposName = "Foundation";
	static String userid = "";
	static String password = "";
	/**
	 * Set in makeConnection; the finally block of execute closes and clears it.
	 */
	static MetadataWorkspace mws;

	/**
	 * Refreshes the CI public object type definitions in the repository
	 * from the bundled publicObjects.xml.
	 */
	public static void main(String[] args) {
		RefreshCIPublicObjects purge = new RefreshCIPublicObjects();
		purge.execute(args);
	}
	
	/**
	 * Captures the value of the first TypeName attribute on a line, matching the attribute name in
	 * any case, so each line yields at most one type.
	 */
	private static final Pattern typePattern = Pattern.compile("TypeName=\"([^\"]+)\"", Pattern.CASE_INSENSITIVE);

	@Override
	public int execute(String[] args) {
		try {
			parseArgs(args);
			
			IOMI iomi = makeConnection();
			// Exits with status 1 when credentials are missing or the connection fails.
			if (iomi == null)
				System.exit(1);

			String reposid = getRepositoryID(iomi, reposName);
			// Keeps the text after the first dot, so "X.Y" gives "Y". With no dot, indexOf returns
			// -1 and the whole ID is kept.
			String reposIdSuffix = reposid.substring(reposid.indexOf('.') + 1);
			String typesTreeID = getTypesTree(iomi, reposid);
			BufferedReader reader = null;
			// Type names are upper-cased so that the later match against existing types ignores
			// case; the TreeSet also prints them in sorted order.
			Set<String> uppercaseTypes = new TreeSet<String>();
			try {
				// If the resource is absent, getResourceAsStream returns null, the reader
				// constructor throws NullPointerException, and the outer catch returns -1.
				reader = new BufferedReader(new InputStreamReader(this.getClass().getResourceAsStream(fileName),
						"ISO-8859-1"));

				String line = "";
				StringBuffer inXML = new StringBuffer();

				while ((line = reader.readLine()) != null) {
					// The repos token is filled in before the typesTreeID token, and each replaces
					// only its first occurrence on the line.
					String parsedLine = replaceTokens(line, reposIdSuffix, "repos");
					parsedLine = replaceTokens(parsedLine, typesTreeID, "typesTreeID");
					
					System.out.println(parsedLine);

					Matcher m = typePattern.matcher(parsedLine);
					if (m.find()) {
						String publicType = m.group(1);
						uppercaseTypes.add(publicType.toUpperCase());
					}
					inXML.append(parsedLine).append(System.getProperty("line.separator"));
				}
				
				System.out.println("Found types to update: " + uppercaseTypes);
				// Existing definitions with the collected type names are removed before the new
				// XML is submitted.
				deletePublicObjects(iomi, reposid, uppercaseTypes);

				MetadataUtil.DoRequest(inXML.toString());
				
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (reader != null) {
					// An IOException from close escapes to the outer catch, which returns -1.
					reader.close();
				}
			}

		} catch (Exception me) {
			me.printStackTrace();
			return -1;
		} finally {
			if (mws != null) {
				try {
					mws.closeOMRConnection();
				} catch (Exception ce) {
					ce.printStackTrace();
				}
				mws = null;
			}
		}
		return 0;
	}

	/**
	 * The search keeps TypeDefinitions whose TypeName contains "CI" anywhere. For each name in the
	 * set, it deletes the first property (except for the four types listed), then the first note,
	 * then the type itself. An MdException while deleting the property or the note is ignored, so
	 * the type is still deleted. The changes are flushed by updatedMetadataAll, and the store is
	 * disposed in finally.
	 */
	private void deletePublicObjects(IOMI iomi, String reposid, Set<String> upperCaseTypes) throws MdException {
		MdObjectStore store = MdObjectFactory.createObjectStore();
		int flags = 412;
		String strTemplate = "<Templates></Templates>";
		String type = "TypeDefinition";
		String strOptions = "<XMLSELECT search=\"@TypeName contains 'CI'\" />";
		try {
		List<TypeDefinition> publicObjects = MetadataUtil.getMetadataObjectsSubset(iomi, store, reposid, type, flags,
				strOptions + strTemplate, false);
		for (TypeDefinition t : publicObjects) {
			String typeName = t.getTypeName();
			if (upperCaseTypes.contains(typeName.toUpperCase())) {
				System.out.println(t.getTypeName() + " - " + t.getName());
				// The property of these types is kept; only their notes
				// and the type itself are deleted.
				if (!typeName.equals("CIAssociation") && !typeName.equals("CIDocument")
						&& !typeName.equals("CICellNode") && !typeName.equals("CICommunicationNode")) {
					try {
						AssociationList assocList = t.getProperties();
						if (assocList.size() > 0) { 
							Property prop = (Property) assocList.get(0);
							prop.delete();
						}
					} catch (MdException n) {
					}
				}
				try {
					AssociationList noteList = t.getNotes();
					if (noteList.size() > 0) {
						TextStore templ = (TextStore) noteList.get(0);
						templ.delete();
					}
				} catch (MdException e) {
				}
				t.delete();
			}
		}
		store.updatedMetadataAll();
		} finally {
			store.dispose();
		}
	}

	/**
	 * Returns the ID of the first Tree named Types whose parent is named System. If no tree
	 * matches, get(0) throws IndexOutOfBoundsException.
	 */
	private String getTypesTree(IOMI iomi, String reposid) throws MdException {

		MdObjectStore store = MdObjectFactory.createObjectStore();
		int flags = 404;
		String strTemplate = "<Templates></Templates>";
		String type = "Tree";
		String strOptions = "<XMLSELECT search=\"*[@Name='Types'][ParentTree/*[@name='System']]\" />";
		List<Tree> treeObjects = MetadataUtil.getMetadataObjectsSubset(iomi, store, reposid, type, flags,
				strOptions + strTemplate, false);
		String typesTreeID = treeObjects.get(0).getId();
		store.dispose();
		return typesTreeID;
	}

	/**
	 * Only the first "%token%" is replaced: with token "repos" and value "R1", "a%repos%b%repos%"
	 * becomes "aR1b%repos%".
	 */
	private String replaceTokens(final String line, final String replaceValue, String token) {	
		token = "%" + token + "%";		
		int loc = line.indexOf(token);
		if (loc > -1) {
			int locEnd = loc + token.length();
			return line.substring(0, loc) + replaceValue + line.substring(locEnd);
		} else {
			return line;
		}
	}

	/**
	 * Returns a repository Id string given a repository name.
	 * 
	 * @param strReposName
	 *            the name of the repos.
	 */
	private String getRepositoryID(IOMI omiConnection, String strReposName) {

		// Looks up a REPOSITORYBASE object by name and reads the Id attribute of the result's
		// child elements.
		String strID = null;
		int flags = 384;
		String type = new String("REPOSITORYBASE");
		String options = new String("<XMLSELECT search = \"@Name = \'" + strReposName + "\'\"" + "/>");

		try {

			StringHolder outXML = new StringHolder();
			omiConnection.GetMetadataObjects("A0000001.A0000001", type, outXML, "REPOS", flags, options);
			String outXMLString = outXML.value;

			Document mainDoc = MetadataUtil.parseXML(outXMLString);
			if (mainDoc != null) {
				Node firstNode = mainDoc.getFirstChild();
				NodeList nodeList = firstNode.getChildNodes();
				// Each child overwrites strID, so the last child's Id wins.
				for (int i = 0; i < nodeList.getLength(); i++) {
					Node currentNode = nodeList.item(i);
					NamedNodeMap nodeMap = currentNode.getAttributes();
					strID = nodeMap.getNamedItem("Id").getNodeValue();
				}
			}

		} catch (Exception e) {
			System.err.println("Exception: " + e.getLocalizedMessage());
		} finally {
			// This runs in finally, so a caught exception or an empty result ends the process with
			// status 2 instead of returning.
			if (strID == null || strID.length() == 0)
				System.exit(2); // quit with error if no repository ID
		}

		return strID;
	}

	private static IOMI makeConnection() {

		// Returns null without trying to connect when either credential is empty.
		if (userid.equals("") || password.equals("")) {
			return null;
		}
		try {
			mws = MetadataWorkspace.getWorkspace();
			MdObjectFactory.getInstance().setLoggingEnabled(true);
			return mws.makeOMRConnection(server, port, userid, password);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Flags match in any case, and each takes the next argument as its value. Unknown arguments
	 * are ignored, and a repeated flag overrides the earlier one. A flag given last has no value,
	 * and the resulting ArrayIndexOutOfBoundsException makes execute return -1.
	 */
	protected void parseArgs(String[] args) {
		for (int i = 0; i < args.length; i++) {
			String arg = args[i];
			if (arg.toLowerCase().equals("-server")) { //$NON-NLS-1$
				server = args[++i];
			}
			if (arg.toLowerCase().equals("-port")) { //$NON-NLS-1$
				port = args[++i];
			}
			if (arg.toLowerCase().equals("-repository")) { //$NON-NLS-1$
				reposName = args[++i];
			}
			if (arg.toLowerCase().equals("-userid")) { //$NON-NLS-1$
				userid = args[++i];
			}
			if (arg.toLowerCase().equals("-password")) { //$NON-NLS-1$
				password = args[++i];
			}
		}
	}
}
