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

/*
 * This utility refreshes the CI public objects from the publicObjects.xml resource.
 */
public class RefreshCIPublicObjects implements MAUtility {

	private static final String fileName = "publicObjects.xml";

	static String server = "";
	static String port = "";
	static String reposName = "Foundation"; // Foundation
	static String userid = "";
	static String password = "";

	static MetadataWorkspace mws;

	/**
	 * @param args {@link RefreshCIPublicObjects#parseArgs(String[])}
	 */
	public static void main(String[] args) {
		RefreshCIPublicObjects purge = new RefreshCIPublicObjects();
		purge.execute(args);
	}

	// TypeName="XXXXX"
	private static final Pattern typePattern = Pattern.compile("TypeName=\"([^\"]+)\"", Pattern.CASE_INSENSITIVE);

	/**
	 * @param args {@link MAUtility#execute(String[])}
	 */
	@Override
	@SuppressWarnings("null")
	public int execute(String[] args) {
		try {
			parseArgs(args);

			IOMI iomi = makeConnection();
			if (iomi == null) {
				// Exits the process with status 1 when userid or password is empty or the
				// connection attempt failed.
				System.exit(1);
			}

			String reposid = getRepositoryID(iomi, reposName);
			// For example "A.B" becomes "B"; an id without a dot is kept whole, since indexOf
			// gives -1 and the start becomes 0.
			String reposid2 = reposid.substring(reposid.indexOf('.')+1); // Required just the part after the dot
			String typesTreeID = getTypesTree(iomi, reposid);

			// Read in the publicObjects.xml file, delete all objects maching the TYPE and
			// then use the file for updating the repository.

			BufferedReader reader = null;
			Set<String> uppercaseTypes = new TreeSet<String>();
			try {
				// The resource is looked up next to this class, and ISO-8859-1 maps each byte to
				// exactly one character.
				reader = new BufferedReader(new InputStreamReader(this.getClass().getResourceAsStream(fileName), "ISO-8859-1"));

				String line = "";
				StringBuffer inXML = new StringBuffer();
				while((line = reader.readLine()) != null) {
					// Only the first %repos% and the first %typesTreeID% on each line are
					// replaced, in this order.
					String parsedLine = replaceTokens(line, reposid2, "repos");
					parsedLine = replaceTokens(parsedLine, typesTreeID, "typesTreeID");
					System.out.println(parsedLine);
					// Only the first TypeName on a line is collected; uppercasing lets
					// deletePublicObjects compare names without regard to case.
					Matcher m = typePattern.matcher(parsedLine);
					if (m.find()) {
						final String publicType = m.group(1);
						uppercaseTypes.add(publicType.toUpperCase());
					}
					// readLine strips the line terminators, so they are put back before the XML is
					// sent.
					inXML.append(parsedLine).append(System.getProperty("line.separator")); // Add new line as they are stripped off
				}

				System.out.println("Found types to update: " + uppercaseTypes);

				// Delete all the public objects that match the types
				deletePublicObjects(iomi, reposid, uppercaseTypes);

				// Update all public objects
				MetadataUtil.DoRequest(inXML.toString());

			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (reader != null) {
					// An IOException from close is not caught by the handler above and ends in the
					// outer catch, returning -1.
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
	 * @param iomi
	 * @param reposid
	 * @param upperCaseTypes
	 * @throws MdException
	 */
	private void deletePublicObjects(IOMI iomi, String reposid, Set<String> upperCaseTypes) throws MdException {

		MdObjectStore store = MdObjectFactory.createObjectStore();

		int flags = 412;

		String strTemplate = "<Templates></Templates>";

		String type = "TypeDefinition";

		// The search only narrows to TypeNames containing CI; the upper-case set then decides what
		// is removed.
		String strOptions = "<XMLSELECT search=\"@TypeName contains 'CI'\" />";

		try {

		List<TypeDefinition> publicObjects = MetadataUtil.<TypeDefinition>getMetadataObjectsSubset(iomi, store,
				reposid, type, flags, strOptions + strTemplate, false);

		for (TypeDefinition t : publicObjects) {
			String typeName = t.getTypeName();
			if (upperCaseTypes.contains(typeName.toUpperCase())) {
				System.out.println(t.getTypeName() + " - " + t.getName());
				// Each type may have a property and note object. Some exceptions though.
				if (!typeName.equals("CIAssociation") && !typeName.equals("CIDocument") && !typeName.equals("CICellNode") && !typeName.equals("CICommunicationNode") ) {
					try {
						AssociationList assocList = t.getProperties();



						// Only the first property and the first note are removed before the type
						// itself.
						if (assocList.size() > 0){

							Property prop = (Property)assocList.get(0);
							prop.delete();
						}

					} catch (MdException me) {
						//ignore, these types don't have associate properties

					}
				}
				// Delete the note object if it exists
				try {
					AssociationList noteList = t.getNotes();

					if (noteList.size() > 0){
						TextStore templ = ((TextStore)noteList.get(0));
						templ.delete();
					}
				} catch (MdException me) {
					// ignore, these types don't have associate notes
				}

				// Now delete the type - hopefully the above have all been deleted properly
				t.delete();
			}
		}

		// updatedMetadataAll runs before the store is disposed.
		store.updatedMetadataAll();
		} finally {
			store.dispose();
		}

	}

	/**
	 * @param iomi
	 * @param reposid
	 * @return type tree ID of the public types tree
	 * @throws MdException
	 */
	private String getTypesTree(IOMI iomi, String reposid) throws MdException {
		MdObjectStore store = MdObjectFactory.createObjectStore();

		int flags = 404;

		String strTemplate = "<Templates></Templates>";

		String type = "Tree";

		String strOptions = "<XMLSELECT search=\"*[@Name='" + "Types" + "'][ParentTree/*[@name='" + "System" + "']]\" />";

		List<Tree> treeObjects = MetadataUtil.<Tree>getMetadataObjectsSubset(iomi, store, reposid, type,
				flags, strOptions + strTemplate, false);

		// The first matching tree is used; an empty result throws and execute returns -1.
		String typesTreeID = treeObjects.get(0).getId();

		store.dispose();

		return typesTreeID;
	}

	/**
	 * @param line
	 * @param replaceValue
	 * @param token
	 * @return the line with the first occurrence of %token% replaced
	 */
	private String replaceTokens(String line, String replaceValue, String token) {
		token = "%" + token + "%";
		int loc = line.indexOf(token);
		if (loc > -1) {
			int locEnd = loc + token.length();
			// For example line "a%repos%b" with value "X" gives "aXb".
			line = line.substring(0,loc) + replaceValue + line.substring(locEnd);
		}

		return line;
	}

	/**
	 * @param omiConnection
	 * @param strReposName
	 * @return ID of the repository (Foundation)
	 */
	private String getRepositoryID(IOMI omiConnection, String strReposName)
	{
		String strID = null;
		int flags = 384;
		String type = new String("REPOSITORYBASE");
		String options = new String("<XMLSELECT search = \"@Name = '" + strReposName + "'\"/>");
		try
		{
			StringHolder outXML = new StringHolder();
			omiConnection.GetMetadataObjects("A0000001.A0000001", type, outXML, "REPOS", flags, options);

			String outXMLString = outXML.value;
			Document mainDoc = MetadataUtil.parseXML(outXMLString);
			if (mainDoc != null)
			{
				Node firstNode = mainDoc.getFirstChild();
				NodeList nodeList = firstNode.getChildNodes();
				for (int i1 = 0; i1 < nodeList.getLength(); i1++)
				{
					Node currentNode = nodeList.item(i1);
					NamedNodeMap nodeMap = currentNode.getAttributes();

					// With several children the Id of the last one is kept.
					strID = nodeMap.getNamedItem("Id").getNodeValue();
				}
			}
		}
		catch (Exception e)
		{
			System.err.println("Exception: " + e.getLocalizedMessage());
		}
		finally
		{
			// Exits the process with status 2 on any failure, so the return below is reached only
			// with a non-empty id.
			if (strID == null || strID.length() == 0)
			{
				// exit with errorCode 2 when the repository was not found
				System.exit(2);
			}
		}
		return strID;
	}


	/**
	 * @return metadata workspace connection
	 */
	private static IOMI makeConnection() {
		// An empty userid or password skips the connection and makes execute exit with status 1.
		if (userid.equals("") || password.equals(""))
			return null;

		try {
			// The workspace is kept in mws so execute can close the connection afterwards.
			mws = MetadataWorkspace.getWorkspace();
			MdObjectFactory.getInstance().setLoggingEnabled(true);
			IOMI iomi = mws.makeOMRConnection(server, port, userid, password);
			return iomi;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Reads the command line arguments and initializes the connection class parameters.
	 * @param args An array of arguments to be processed, including:
	 * -server &lt;server=(127.0.0.1)&gt;, optional.<br>
	 * -port &lt;port=(8563)&gt;, optional.<br>
	 * -userid &lt;userid=(userid)&gt;, required.<br>
	 * -password &lt;password=(password)&gt;, required.<br>
	 * -repository &lt;repository=(Foundation)&gt;, optional.<br>
	 */
	protected void parseArgs(String[] args) {
		for (int i = 0; i < args.length; i++) {
			String arg = args[i];
			// Option names match in any case and take the following argument as their value;
			// unknown arguments are ignored.
			if (arg.toLowerCase().equals("-server")) {
				i++;
				// An option given as the last argument reads past the array, which execute catches
				// and returns -1 for.
				server = args[i];
			}
			if (arg.toLowerCase().equals("-port")) {
				i++;
				port = args[i];
			}
			if (arg.toLowerCase().equals("-repository")) {
				i++;
				reposName = args[i];
			}
			if (arg.toLowerCase().equals("-userid")) {
				i++;
				userid = args[i];
			}
			if (arg.toLowerCase().equals("-password")) {
				i++;
				password = args[i];
			}
		}
	}
}
