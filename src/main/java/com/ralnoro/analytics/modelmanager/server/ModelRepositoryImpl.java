/*
 * Exposes one metadata repository as an RMI remote object. It connects through an IOMI connection,
 * finds the repository whose Name matches repoName, and keeps that repository's id and
 * description. Mining results are listed, fetched, read as text and deleted by building XML
 * request strings and passing them to DoRequest, then parsing the XML that comes back.
 * getRepositoryDetails must have filled repoID, through a constructor or connect, before any
 * query, because every GetMetadataObjects request carries it. Deletion also removes the archive
 * folder through the webDav helper that each constructor with arguments creates.
 */
package com.ralnoro.analytics.modelmanager.server;

import com.ralnoro.analytics.modelmanager.eminer.EMModelGroup;
import com.ralnoro.analytics.modelmanager.eminer.EMModelGroupImpl;
import com.ralnoro.analytics.modelmanager.eminer.MRContentServerException;
import com.ralnoro.analytics.modelmanager.eminer.MRMetaServerException;
import com.ralnoro.analytics.modelmanager.eminer.MRMiningResultsProvider;
import com.ralnoro.analytics.modelmanager.eminer.MiningResults;
import com.ralnoro.analytics.modelmanager.eminer.MiningResultsDeleteException;
import com.ralnoro.analytics.modelmanager.eminer.ModelRepository;
import com.ralnoro.analytics.modelmanager.eminer.PredictiveMiningResults;
import com.ralnoro.apps.session.PersistenceException;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.apps.session.server.Logger;
import com.ralnoro.apps.session.util.XML;
import com.ralnoro.apps.session.util.XMLParseException;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.meta.SASOMI.IOMI;
import com.ralnoro.meta.SASOMI.ISecurity;
import com.ralnoro.meta.SASOMI.ISecurityHelper;
import com.ralnoro.meta.SASOMI.ISecurityPackage.NoCredential;
import com.ralnoro.meta.SASOMI.ISecurityPackage.NotTrustedUser;
import com.ralnoro.metadata.MetadataWorkspace;
import com.ralnoro.net.ssl.SSLRMISocketFactories;
import com.ralnoro.services.logging.LoggerInterface;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.omg.CORBA.StringHolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 
 * The ModelRepositoryImpl provides access to model repositories
 * 
 */

public class ModelRepositoryImpl extends UnicastRemoteObject implements ModelRepository {

	private static final long serialVersionUID = 3257007674347305266L;
	private static LoggerInterface _log = Logger.getLogger(ModelRepositoryImpl.class.getName());
	private Vector m_listeners = new Vector();
	private String omsServer;
	private String omsPort;
	private String modelRootUrl;
	/**
	 * Id of the repository whose Name equalled repoName when getRepositoryDetails last found a
	 * match; it is sent as Reposid in every GetMetadataObjects request.
	 */
	private String repoID;
	private String repoName;
	/**
	 * Taken from the matched repository's Desc attribute, or set directly through setDescription.
	 */
	private String repoDesc;
	private String user;
	private String password;
	@SuppressWarnings("unused")
	private ModelPublisherInterface register;
	/**
	 * Helper for the content side of a mining result: setModelRootUrl is forwarded to it, and
	 * deletes check and remove archive folders through it.
	 */
	private MRWebDav webDav;
	/**
	 * Starts true and is not reassigned anywhere in this class, so hasContentRepository returns
	 * true.
	 */
	private boolean hasContentRepo = true;
	/**
	 * Connection that carries every metadata request; close sets it to null.
	 */
	private IOMI iomi;
	/**
	 * Cached ISecurity view of the connection, built on first use by getISecurity.
	 */
	private ISecurity iSecurity;
	private MetadataWorkspace metadataWorkspace;
	
	/**
	 * Exports this object on an anonymous port (0) with the SSL socket factories registered for
	 * this class. No connection or repository fields are set here, so connect has to run before
	 * any request.
	 */
	public ModelRepositoryImpl() throws RemoteException{
		super(0,
				SSLRMISocketFactories.getInstance().getRMIClientSocketFactoryForClass(ModelRepositoryImpl.class), 
				SSLRMISocketFactories.getInstance().getRMIServerSocketFactoryForClass(ModelRepositoryImpl.class));
	}

	/**
	 * Takes a connection that is already open and looks up repository details on it, then creates
	 * the webDav helper with whatever user and password are held at that point.
	 */
	public ModelRepositoryImpl(IOMI iomi, LoggerInterface logger) throws RemoteException {
		super();
		this.iomi = iomi;

		// _log is static, so assigning it here replaces the logger for every instance, not just
		// this one.
		_log = logger;
		
		getRepositoryDetails();
		this.webDav = new MRWebDav(this, "", this.user, this.password);
	}	
	
	
	
	/**
	 * Stores the settings, then opens a connection and resolves the repository. If connect returns
	 * false, an MRMetaServerException is thrown with a localized message that includes repoDesc.
	 */
	public ModelRepositoryImpl(String omsServer, String omsPort, String repoName,
								String user, String password, LoggerInterface logger)
			throws MRMetaServerException, MRContentServerException, RemoteException {
		super();
		// init has to run before connect, because connect's lookup compares each repository's Name
		// against repoName. The model root URL starts empty here.
		init(omsServer, omsPort, repoName, "", user, password);
		_log = logger;

		if (!connect(omsServer, omsPort, user, password)) {
		String msg = java.text.MessageFormat.format(RB.getStringResource("modelrepo.errors.connectfailed.fmt.txt"),
				 new Object[] { this.repoDesc });
		throw new MRMetaServerException(msg);
		}
		this.webDav = new MRWebDav(this, "", this.user, password);
	}
	
	
	/**
	 * Reuses an open connection for the named repository; repoName is assigned before
	 * getRepositoryDetails so that the lookup has a name to match.
	 */
	public ModelRepositoryImpl(String user, String pw, String repoName, IOMI iomi, LoggerInterface logger)
	throws RemoteException {
		super();
		this.iomi = iomi;
		this.repoName = repoName;
		this.user = user;
		this.password = pw;
		_log = logger;
		
		// Create the repoID and Description
		getRepositoryDetails();

		this.webDav = new MRWebDav(this, "", user, pw);
	}
	
	private void init(String omsServer, String omsPort, String repoName, String modelRootUrl,
			String user, String password) {
		this.omsServer = omsServer;
		this.omsPort = omsPort;
		this.modelRootUrl = modelRootUrl;
		this.repoName = repoName;
		this.user = user;
		this.password = password;
	}

	public void init(Map parms) throws RemoteException {
	}

	/**
	 * Stores the server, port and credentials, then opens a connection through the shared
	 * MetadataWorkspace. Any failure while connecting is rethrown as MRMetaServerException with
	 * the original localized message. Returns false when the repository name is not found.
	 */
	public boolean connect(String oms, String port, String user, String pw)
	throws RemoteException, MRMetaServerException,MRContentServerException {
		this.omsServer = oms;
		this.omsPort = port;
		this.user = user;
		this.password = pw;

		metadataWorkspace = MetadataWorkspace.getWorkspace();

		try {
			this.iomi = metadataWorkspace.makeOMRConnection(omsServer, omsPort, user, pw);
		} catch (Exception e1) {
			e1.printStackTrace();
			throw new MRMetaServerException(e1.getLocalizedMessage());
		}

		// Create the repoID and Description
		if(!getRepositoryDetails())
			return false;

		return true;
	}

	/**
	 * Asks the server for its repository list, parses the reply, and scans the element children of
	 * the root for one whose Name equals repoName. A match fills repoID and repoDesc. If several
	 * elements match, the last one wins, because the loop keeps going after a hit. Returns false
	 * on a request failure, a parse failure, or no match.
	 */
	private boolean getRepositoryDetails() {
		int flags  = 259;
		StringHolder meta = new StringHolder();
		Document doc = null;
		boolean areRepositoriesFound = false;
		try {
			this.iomi.GetRepositories(meta, flags, " ");
			doc = null;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		try {
			doc = XML.parse(meta.value);
		} catch (XMLParseException e1) {
			e1.printStackTrace();
			return false;
		}

		NodeList nodes = doc.getDocumentElement().getChildNodes();

		for(int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if(node.getNodeType() == Node.ELEMENT_NODE) {
				NamedNodeMap map = node.getAttributes();
				String name = XML.getAttribute(map, "Name");
				if (name.equals(this.repoName)){	
					areRepositoriesFound = true;
					this.repoID = XML.getAttribute(map, "Id");
					this.repoDesc = XML.getAttribute(map, "Desc");
					XML.getAttribute(map, "DefaultNS");
				}
			}
		}
		if (!areRepositoriesFound){
			return false;
		}
		return true;
	}

	public String getServer() throws RemoteException {

		return this.omsServer;
	}

	public String getPort() throws RemoteException {

		return this.omsPort;
	}

	public String getModelRootUrl() throws RemoteException {

		return this.modelRootUrl;
	}


	public String getDescription() throws RemoteException {

		return this.repoDesc;

	}

	public String getRepoID() throws RemoteException {

		return this.repoID;
	}

	public IOMI getIOMI() throws RemoteException {
		return this.iomi;
	}

	public String getUserName() throws RemoteException {
		return this.user;
	}

	public String getName() throws RemoteException {
		return this.repoName;
	}

	public void setRepoID(String repoID) throws RemoteException {
		this.repoID = repoID;
	}

	public void setName(String repoName) throws RemoteException {
		this.repoName = repoName;
	}

	public void setServer(String server) throws RemoteException {
		this.omsServer = server;
	}

	public void setDescription(String desc) throws RemoteException {
		this.repoDesc = desc;
	}

	/**
	 * Keeps this object and the webDav helper on the same root URL. The null check covers the
	 * no-argument constructor, which never creates the helper.
	 */
	public void setModelRootUrl(String modelRootUrl) throws RemoteException{
		this.modelRootUrl = modelRootUrl;
		if (this.webDav != null)
			this.webDav.setModelRootUrl(modelRootUrl);
	}

	
	/**
	 * Same query with an empty credential domain.
	 */
	public MiningResults[] getMiningResults(String keyName, String templateKind) throws RemoteException {

		return getMiningResults(keyName, templateKind, "");
	}

	/**
	 * Sends keyName as the XMLSelect search expression, and the Templates section tells the server
	 * which attributes and associations to return for each MiningResult. Request or parse failures
	 * give an empty array rather than an exception.
	 */
	public MiningResults[] getMiningResults(String keyName, String templateKind, String domain) throws RemoteException {

		// A null key returns an empty array before any request is built.
		if (keyName == null) return new MiningResults[0];

		StringBuffer sb = new StringBuffer();
		StringHolder meta = new StringHolder();
		sb.append("<GetMetadataObjects>\n");
		sb.append("  <Reposid>" + this.repoID + "</Reposid>\n");
		sb.append("  <Type>MiningResult</Type>\n");
		sb.append("  <Objects/>\n");
		sb.append("  <Ns>SAS</Ns>\n");
		sb.append("  <Flags>388</Flags>\n");
		sb.append("  <Options>\n");
		sb.append("<XMLSelect search =");

		if(keyName == null) keyName = "";
		// The search text is escaped because it sits inside a double-quoted attribute. For
		// example, @Id='A5' is sent as @Id=&apos;A5&apos;, and the server reads the plain quotes
		// back after it parses the request.
		sb.append("\"" + escapeXml(keyName) +"\"/>\n");

		sb.append("<Templates>");	
		
		sb.append("<MiningResult Id=\"\" Name=\"\" Desc=\"\" MiningFunction=\"\" MiningAlgorithm=\"\" WorkSpaceName=\"\"  UserId=\"\" Subject=\"\" Rating=\"\" >\n");	
		sb.append("<Extensions/>\n");
		sb.append("<MiningReports/>\n");
		sb.append("<TargetTable/>\n");
		sb.append("</MiningResult>\n");	
		sb.append("<Extensions>\n");
		sb.append("<Extension/>\n");
		sb.append("</Extensions>\n");
		sb.append("<Extension Name=\"\" Value=\"\"   />\n");	
		sb.append("<MiningReports>\n");
		sb.append("<ArchiveFile/>\n");
		sb.append("</MiningReports>\n");
		sb.append("<ArchiveFile  Name=\"\" FileName=\"\"/>\n");
		sb.append("<TargetTable>\n");
		sb.append("<RelationalTable/>\n");
		sb.append("</TargetTable>\n");
		sb.append("<RelationalTable>\n");
		sb.append("<Columns/>\n");
		sb.append("</RelationalTable>\n");
		sb.append("<Columns>\n");
		sb.append("<Column/>\n");
		sb.append("</Columns>\n");
		sb.append("<Column Name=\"\" SASColumnType=\"\" SASFormat=\"\" >\n");
		sb.append("<AnalyticColumns />\n");
		sb.append("</Column>\n");
		sb.append("<AnalyticColumns>\n");
		sb.append("<AnalyticColumn />\n");
		sb.append("</AnalyticColumns>\n");
		sb.append("<AnalyticColumn Level=\"\" Order=\"\" />\n");
		sb.append("</Templates>\n");

		// A DOAS element is added only when getCredentials returns a credential for the domain;
		// otherwise the request goes out without one.
		String cred = getCredentials(domain);
		if(cred != null) {
			sb.append("<DOAS Credential=\"");
			sb.append(cred);
			sb.append("\"/>");
		}
		sb.append("  </Options>\n");
		sb.append("</GetMetadataObjects>\n");

		String free =sb.toString();

		try {
			this.iomi.DoRequest(free, meta);
		} catch (Exception e2) {
			e2.printStackTrace();
			return new MiningResults[0];
		}
		String mds = meta.value;

		Document doc = null;

		try {
			doc = XML.parse(mds);
		} catch (XMLParseException e) {
			e.printStackTrace();
			return new MiningResults[0];
		}

		// Only MiningResult elements under the first Objects element are turned into results.
		Element objEl = (Element)doc.getElementsByTagName("Objects").item(0);
		NodeList mrNodes = objEl.getElementsByTagName("MiningResult");
		int size = mrNodes.getLength();
		if (size == 0) return new MiningResults[0];

		MiningResults[] mrs = new MiningResults[size];
		for(int i = 0; i < size; i++) {
			// Each result gets its own provider, which holds this repository and the current user
			// and password.
			MRMiningResultsProvider mrp = new MRMiningResultsProvider(this, this.user, this.password);
			Node mrNode = mrNodes.item(i);

			// Determine object  prediction or non prediction,
			//  if prediction, we are to use PredictiveMiningResults(mrNode);
			// else use MiningResults(mrNode);
			String miningFunction = XML.getAttribute(mrNode.getAttributes(), "MiningFunction");
			MiningResults mr = null;
			// Only the exact MiningFunction value "Prediction" produces a PredictiveMiningResults;
			// any other value, including an empty one, produces a plain MiningResults.
			if (miningFunction.equals("Prediction")) {
				// toString supplies the "server: name" label recorded with each result.
				mr = new PredictiveMiningResults(mrNode,this.toString());
			}else {
				mr = new MiningResults(mrNode,this.toString());
			}

			mr.setProvider(mrp);
			mrs[i] = mr;
		}

		return mrs;
	}

	public MiningResults getMiningResultsByID(String miningResultsID) throws RemoteException {
		String idLiteral = xpathLiteral(miningResultsID);
		if (idLiteral == null) return null;
		String searchString = "@Id=" + idLiteral;
		MiningResults[] mr = getMiningResults(searchString, "KEY_TEMPLATE");

		if (mr != null && mr.length > 0) return mr[0];
		else return null;
	}

	/**
	 * No name or session is known here; deleteMiningResults then logs the id in place of the name.
	 */
	public void deleteMiningResultsByID(String id, String target, String domain) throws RemoteException, MiningResultsDeleteException{

		deleteMiningResults(id, "", null, target, domain);
	}

	/**
	 * Reads the key, name and session from the given results object and passes them on.
	 */
	public void deleteMiningResults(MiningResults miningResults, String target, String domain) throws 
	RemoteException,MiningResultsDeleteException {

		deleteMiningResults(miningResults.getRepositoryKey(), miningResults.getName(), miningResults.getRemoteSession(), target, domain );
	}

	/**
	 * Synchronized on this instance, so concurrent deletes run one after another. First it reads
	 * the archive file name for the id, then it builds one DeleteMetadata request for the
	 * MiningResult and the related objects the server returned. If there is an archive folder, it
	 * checks that the folder can be deleted, deletes the metadata and then deletes the folder.
	 * Every failure is rethrown as MiningResultsDeleteException.
	 */
	private synchronized void deleteMiningResults(String id, String name, RemoteSession session,String target, String domain) throws 
	RemoteException,MiningResultsDeleteException {

		String infoFmt = RB.getStringResource("modelrepo.info.miningresult.delete.fmt.txt");
		
		String useTarget = target;
		// A missing or empty name falls back to the id, so the log messages always name something.
		if(name == null || name.equals("")) name = id;

		if(_log != null) {
			_log.info(java.text.MessageFormat.format(infoFmt, new Object[] { name, this.toString(), useTarget }));
		}

		StringHolder meta = new StringHolder();


		/*  get archive name  */
		StringBuffer sb = new StringBuffer("<GetMetadata> <Metadata><MiningResult Id=\"");
		sb.append(escapeXml(id));
		sb.append("\" /></Metadata><Ns>SAS</Ns> <Flags>2053</Flags>");
		sb.append(" <Options><Templates> <ArchiveFile FileName=\"\" /></Templates></Options> </GetMetadata>");

		String def = sb.toString();
		try {
			this.iomi.DoRequest(def, meta);
		} catch (Exception e) {
			e.printStackTrace();
			throw new MiningResultsDeleteException(e.getLocalizedMessage());
		}

		sb.delete(0, sb.length());

		// Determine archive file name from the request
		String mds = meta.value;

		Document doc = null;
		try {
			doc = XML.parse(mds);
		} catch (XMLParseException e) {
			e.printStackTrace();
			throw new MiningResultsDeleteException(e.getLocalizedMessage());
		}
		NamedNodeMap amap = null;
		// Only the first ArchiveFile in the response decides the folder that gets deleted.
		Node archiveNode = (doc.getElementsByTagName("ArchiveFile")).item(0);
		if(archiveNode != null)
			amap = archiveNode.getAttributes();

		String fullFileSpec = "";

		if(amap != null)
			fullFileSpec = XML.getAttribute(amap, "FileName");

		// Determine base URL from fullFileSpec
		int last = fullFileSpec.lastIndexOf("/");
		String baseURL = "";
		if(last != -1)
			baseURL = fullFileSpec.substring(0, last+1);
		else
			baseURL = fullFileSpec;

		// Build the delete request using the map and delete them
		sb = new StringBuffer();
		sb.append("<DeleteMetadata><Metadata><MiningResult");
		sb.append(" Id=\"");
		sb.append(escapeXml(id));
		sb.append("\"/>");
		// object to delete
		if(doc != null) {
			// Each call adds self-closing elements for every object of that tag in the GetMetadata
			// response that has a non-empty Id, so those related objects are deleted in the same
			// request.
			sb.append(elementIds(doc, "RelationalTable"));
			sb.append(elementIds(doc, "PhysicalTable"));
			sb.append(elementIds(doc, "ArchiveFile"));
			sb.append(elementIds(doc, "File"));
			sb.append(elementIds(doc, "TextStore"));
		}
		sb.append("</Metadata><Flags>268436512</Flags><Ns>SAS</Ns>");
		sb.append("</DeleteMetadata>");

		String delete = sb.toString();

		// An empty base URL means there was no ArchiveFile element or no FileName attribute, so
		// there is no folder to remove.
		if(baseURL == null || baseURL.equals("")) { /* no archive, just delete the metadata */
			try {
				this.iomi.DoRequest(delete, meta);
				if(_log != null) _log.debug("The return xml from OMS is: " + meta.value);
			} catch (Exception e) {
				e.printStackTrace();
				throw new MiningResultsDeleteException(e.getLocalizedMessage());
			}
		} else {
			//	verify it is not locked for deletion
			if(!webDav.canDelete(baseURL)){
				String errFmt = RB.getStringResource("modelrepo.errors.webdav.delete.fmt.txt");
				String msg =  java.text.MessageFormat.format(errFmt, 
						 new Object[] { baseURL, webDav.getUserID() });
				throw new MiningResultsDeleteException(msg);
			}
			try {
				// The metadata is deleted before the folder. A failure in either step is rethrown
				// with its localized message.
				this.iomi.DoRequest(delete, meta);
				if(_log != null) _log.debug("The return xml from OMS is: " + meta.value);
				webDav.deleteResource(baseURL);
			} catch (Exception e) {
				e.printStackTrace();
				throw new MiningResultsDeleteException(e.getLocalizedMessage());
			}   
		}
		
		// The success message is logged only after every step has finished without an exception.
		infoFmt = RB.getStringResource("modelrepo.info.miningresult.delete.success.fmt.txt");

		if(_log != null) _log.info(java.text.MessageFormat.format(infoFmt, new Object[] { name, this.toString(), useTarget }));

	}

	/**
	 * Walks every element with the given tag anywhere in the document. For each one with a
	 * non-empty Id it appends a self-closing element carrying that escaped Id. For example, two
	 * RelationalTable elements with Ids T1 and "" give <RelationalTable Id="T1"/>. The count goes
	 * up in both branches, so the loop stops at getLength.
	 */
	private String elementIds(Document doc, String aName) {

		NodeList nodes = doc.getElementsByTagName(aName);
		int count = 0;
		StringBuffer sb = new StringBuffer();

		while(nodes != null) {

			/*get attributes*/
			if(count >= nodes.getLength())
				break;
			Node nd = nodes.item(count);
			String rval = XML.getAttribute(nd.getAttributes(), "Id");
			if(rval != null && !rval.equals("")) {
				sb.append("<");
				sb.append(aName);
				sb.append(" Id=\"");
				sb.append(escapeXml(rval));
				sb.append("\"/>");
				count++;
			} else 
				count++;
		}

		return sb.toString();
	}

	/**
	 * Escapes the five XML special characters so a value can sit inside a double-quoted attribute
	 * or element text of a request. For example, a"b<c becomes a&quot;b&lt;c. Null passes through
	 * as null.
	 */
	private static String escapeXml(String value) {
		if (value == null) return null;
		StringBuffer out = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&apos;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * Wraps a value as an XPath string literal, which has no escape for its own quote character.
	 * O'Neil becomes "O'Neil" in double quotes, A5 becomes 'A5', and a value that holds both quote
	 * kinds returns null. String.valueOf turns null into the text "null".
	 */
	private static String xpathLiteral(String value) {
		String v = String.valueOf(value);
		if (v.indexOf('\'') < 0) return "'" + v + "'";
		if (v.indexOf('"') < 0) return "\"" + v + "\"";
		return null;
	}

	public void finalize() throws RemoteException {
	}

	/**
	 * Clears the connection reference; after this, getISecurity returns null, because it checks
	 * the connection before its cache.
	 */
	public void close() throws RemoteException {

		try {
			if(this.metadataWorkspace != null) {
			}
		} catch(Throwable e1) {
			// Nothing to do here
		}
		this.iomi = null;

	}

	/**
	 * Builds the "server: name" label, for example "host1: Models". It appears in log messages and
	 * is handed to every MiningResults this class creates.
	 */
	public String toString() {

		StringBuffer sb = new StringBuffer();
		sb.append(this.omsServer);
		sb.append(": ");
		sb.append(this.repoName);

		return sb.toString();
	}

	protected boolean hasContentRepository() {

		return this.hasContentRepo;
	}

	protected MRWebDav getWebDav() {

		return this.webDav;
	}

	/**
	 * The first call narrows a duplicate of the connection reference to ISecurity and caches it.
	 * With no connection it returns null.
	 */
	public ISecurity getISecurity() {

		if(this.iomi == null) return null;

		if(this.iSecurity == null) this.iSecurity = ISecurityHelper.narrow(this.iomi._duplicate());

		return this.iSecurity;
	}

	/**
	 * Returns the credential string the server holds for the domain. It returns null when the
	 * server reports no credential, an untrusted user, or a generic error, and callers then leave
	 * out the DOAS element.
	 */
	protected String getCredentials(String domain) {

		StringHolder sh = new StringHolder();

		if(this.iSecurity == null) getISecurity();

		try {
			this.iSecurity.GetCredentials(domain, sh);
		} catch (NoCredential e) {
			return null;
		} catch (NotTrustedUser e) {
			return null;
		} catch (GenericError e) {
			return null;
		}

		return sh.value;
	}

	/**
	 * Asks the server to release the domain's credentials; a GenericError is printed and ignored.
	 */
	private void freeCredentials(String domain) {

		try {
			iSecurity.FreeCredentials(domain);
		} catch (GenericError e) {
			e.printStackTrace();
		}
	}


	/**
	 * Reads the stored configuration map for repoID. The map's "groups" entry is expected to be an
	 * ArrayList of maps with "ID" and "name" keys, and each entry becomes a group with an empty
	 * description. A missing entry gives an empty array, and a PersistenceException is rethrown as
	 * RemoteException with the original cause kept.
	 */
	public EMModelGroup[] getModelGroups() throws RemoteException {
		EMModelGroup mmgs[];
		// Get config store object with connection object

		EMConfigurationStore store = new EMConfigurationStore(this.iomi);
		Map parms = null;
		try {
			parms = store.read(this.repoID);
		} catch (PersistenceException e) {
			throw new RemoteException(e.getLocalizedMessage(), e);
		}
		ArrayList grplist = (ArrayList)parms.get("groups");

		if (grplist == null) {
			// No model groups yet
			return new EMModelGroup[0];
		}
		Iterator grpIterator = grplist.iterator();
		mmgs = new EMModelGroup[grplist.size()];
		int i=0;
		while (grpIterator.hasNext()) {
			Map map = (Map)grpIterator.next();
			mmgs[i] = new EMModelGroupImpl((String) map.get("ID"),
					(String) map.get("name"), "");
			i++;
		}
		return mmgs;
	}

	/**
	 * Get textual string of the given type
	 * Possible types are:  SASCODE, BATCHCODE, EMCLASSIFICATION, EMRANK, MININGRESULT
	 * @param id MiningResult id
	 * @param type text type
	 * @return the stored text, or an empty string
	 */
	public String getText(String id, String type) throws RemoteException{
		
		// MININGRESULT skips the XPath search and returns the summary that getTableXml builds by
		// transforming XML.
		if(type != null && type.equals("MININGRESULT")) 
			return getTableXml(id, type);
		
		StringBuffer sb = new StringBuffer();
		if(type == null || type.length() == 0) return "";
		String idLiteral = xpathLiteral(id);
		// An id that cannot be quoted as an XPath literal gives an empty string and no request.
		if(idLiteral == null) return "";
		// The first type finds the TextStore linked to the result through
		// AssociatedTransformation. The other three pick a TextStore by a fixed Name that lists
		// the result under Objects. For example, BATCHCODE with id A5 gives TextStore[@Name='Batch
		// Code'][Objects/MiningResult[@Id='A5']]. An unknown type returns an empty string.
		if(type.equals("SASCODE")) {
			sb.append("TextStore[AssociatedTransformation/MiningResult[@Id=");
			sb.append(idLiteral);
			sb.append("]]");
		} else if(type.equals("BATCHCODE")) {
			sb.append("TextStore[@Name='Batch Code']");
			sb.append("[Objects/MiningResult[@Id=");
			sb.append(idLiteral);
			sb.append("]]");
		} else if(type.equals("EMCLASSIFICATION")) {
			sb.append("TextStore[@Name='EM Classification Data']");
			sb.append("[Objects/MiningResult[@Id=");
			sb.append(idLiteral);
			sb.append("]]");
		} else if(type.equals("EMRANK")) {
			sb.append("TextStore[@Name='EM Deciles Data']");
			sb.append("[Objects/MiningResult[@Id=");
			sb.append(idLiteral);
			sb.append("]]");
		} else {	
			return "";
		}
	
		StringBuffer sbs = new StringBuffer();
		StringHolder meta = new StringHolder();
		sbs.append("<GetMetadataObjects>\n");
		sbs.append("  <Reposid>" + this.repoID + "</Reposid>\n");
		sbs.append("  <Type>TextStore</Type>\n");
		sbs.append("  <Objects/>\n");
		sbs.append("  <Ns>SAS</Ns>\n");
		sbs.append("  <Flags>388</Flags>\n");
		sbs.append("  <Options>\n");
		sbs.append("<XMLSelect search =");

		if(sb.length() < 1) return "";
		// The XPath is escaped once more because it is placed inside the search="..." attribute.
		// For an id A5, [@Id='A5'] is sent as [@Id=&apos;A5&apos;], and the server sees the plain
		// quotes again after parsing.
		sbs.append("\"" + escapeXml(sb.toString()) +"\"/>\n");

		sbs.append("<Templates>");
		sbs.append("<TextStore StoredText=\"\"/>\n");
		sbs.append("</Templates>\n");	
		sbs.append("  </Options>\n");
		sbs.append("</GetMetadataObjects>\n");

		String free =sbs.toString();

		try {
			this.iomi.DoRequest(free, meta);
		} catch (Exception e2) {
			e2.printStackTrace();
			return "";
		}
		String mds = meta.value;
		
		Document doc = null;

		try {
			doc = XML.parse(mds);
		} catch (XMLParseException e) {
			e.printStackTrace();
			return "";
		}
		NodeList nodes = doc.getElementsByTagName("TextStore");
		if(nodes == null || nodes.getLength() == 0) return "";
		
		// When several TextStore elements come back, only the first one's StoredText is returned.
		return XML.getAttribute(nodes.item(0).getAttributes(), "StoredText"); 
	}

	
	/**
	 * Loads a request template and a stylesheet from resources next to this class. The template's
	 * lines become the Options of a GetMetadata request for the result, and the server's reply is
	 * run through the stylesheet. Returns the transformed text, or an empty string on a request
	 * failure, a transform failure or an empty reply. Each return path after the resources are
	 * opened closes the stylesheet stream.
	 */
	private String getTableXml(String mrId, String type) {

		// use hard-coded table definition
		StringBuffer sb = null;
		InputStream in = null;
		InputStream xslIn = null;
		if(type != null && type.equals("MININGRESULT")) {
			in = this.getClass().getResourceAsStream("miningResultTemplate.xml");
			xslIn = this.getClass().getResourceAsStream("miningResultSummary.xsl");
		} else {
			return "";
		}
		sb = new StringBuffer();
		
		StringHolder meta = new StringHolder();
		sb.append("<GetMetadata> <Metadata>\n");
		sb.append("<MiningResult Id=\"");
		sb.append(escapeXml(mrId));
		sb.append("\" /></Metadata>");
		sb.append("  <Ns>SAS</Ns>\n");
		sb.append("  <Flags>4</Flags>\n");
		sb.append("  <Options>\n");
		
		try {
			// InputStreamReader with no charset reads the template in the platform default
			// encoding.
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			String line = "";
			while((line = reader.readLine()) != null) {
				sb.append(line);
				sb.append("\n");
			}
			
		} catch (IOException e1) {
			// should never happen with defined input stream;
		} finally {
			// The template stream is closed in finally, so it is released even if reading stops
			// partway.
			closeQuietly(in);
		}
		sb.append("  </Options>\n");
		sb.append("</GetMetadata>\n");

		String free =sb.toString();

		try {
			this.iomi.DoRequest(free, meta);
		} catch (Exception e2) {
			e2.printStackTrace();
			closeQuietly(xslIn);
			return "";
		}
		
		String rsx = meta.value;
		ByteArrayOutputStream myOut = new ByteArrayOutputStream();

		if(rsx != null) {
			StreamSource source = new StreamSource(new StringReader(rsx));
			StreamResult result = new StreamResult(myOut);

			// the factory pattern supports different XSLT processors
			try {
				TransformerFactory tFactory = null;
				tFactory = TransformerFactory.newInstance();
				// The stylesheet is compiled from the resource stream for this one transform, and
				// the output goes into the in-memory buffer.
				Transformer transformer = tFactory.newTransformer(new StreamSource(xslIn));
				transformer.transform(source, result);
			} catch (TransformerException e) {
				closeQuietly(xslIn);
				e.printStackTrace();
				return "";

				// should never happen since input stream pre-defined 
			}
			
			closeQuietly(xslIn);
			String returnString = "";
			try {
				// The transformed bytes are decoded as UTF-8; if that encoding were unsupported,
				// the empty string set above would be returned.
				returnString = myOut.toString("UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return returnString;

		} else {
			closeQuietly(xslIn);
			return "";
		}
	}

	/**
	 * Ignores a null stream and swallows the IOException from close, because each caller is
	 * already on its way to returning.
	 */
	private static void closeQuietly(InputStream stream) {
		if (stream == null) return;
		try {
			stream.close();
		} catch (IOException e) {
			// nothing more can be done
		}
	}
/**
	 * Finds the first mining result with an extension whose value matches the given key.
	 * @param id key value
	 * @return the matching mining result, or null
	 */
		public MiningResults getMiningResultsByKey(String id) throws RemoteException {

			if (id == null) return null;

			StringBuffer sb = new StringBuffer();

			String idLiteral = xpathLiteral(id);
			if (idLiteral == null) return null;

			sb.append("MiningResult");
			sb.append("[Extensions/*[@Value=" + idLiteral +"]] ");

			MiningResults[] mr = getMiningResults(sb.toString(), "KEY_TEMPLATE");

			if(mr != null && mr.length > 0) {

				return mr[0];
			}
			else return null;
		}

}
