/*
 * Exposes one metadata repository as an RMI remote object. It connects to a metadata server
 * through an IOMI handle and looks up the named repository to learn its id and description. It
 * then answers queries for mining results, stored text and model groups by building XML request
 * strings, sending them with DoRequest and parsing the XML replies. The three constructors that
 * take arguments either open a connection through connect or reuse a given IOMI, and each ends by
 * creating the MRWebDav helper with the stored user and password. Search values pass through
 * toQueryLiteral and then escapeXmlAttribute before they are placed in request XML.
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
import com.ralnoro.analytics.modelmanager.util.ResourceBundleHandler;
import com.ralnoro.analytics.modelmanager.util.XML;
import com.ralnoro.analytics.modelmanager.util.XMLParseException;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.meta.SASOMI.IOMI;
import com.ralnoro.meta.SASOMI.ISecurity;
import com.ralnoro.meta.SASOMI.ISecurityHelper;
import com.ralnoro.meta.SASOMI.ISecurityPackage.NoCredential;
import com.ralnoro.meta.SASOMI.ISecurityPackage.NotTrustedUser;
import com.ralnoro.metadata.MetadataWorkspace;
import com.ralnoro.net.ssl.SSLRMISocketFactories;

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

import org.apache.log4j.Logger;
import org.omg.CORBA.StringHolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 
 * Class implements the base methods implementations.
 * 
 */
public class ModelRepositoryImpl extends UnicastRemoteObject implements ModelRepository
{

    private static final long serialVersionUID = 3257007674347305266L;
    private static final String      className                        = ModelRepositoryImpl.class.getName();
    /**
     * Derived by replacing the simple class name with "Resources", so the bundle is the package
     * name plus ".Resources". It supplies the connect-failure message.
     */
    private static final String 	 resourceBundleName					= className.substring(0, className.lastIndexOf("."))
    																		+ ".Resources";

    /**
     * Static and reassigned by every constructor that takes a Logger, so all instances share
     * whichever logger was passed last.
     */
    private static Logger      logger                           = Logger.getLogger(className);
    private Vector                   m_listeners                      = new Vector<>();

    private String                   omsServer;
    private String                   omsPort;
    private String                   modelRootUrl;
    /**
     * Embedded in every GetMetadataObjects request; it is filled by getRepositoryDetails or
     * setRepoID, and stays null until one of them succeeds.
     */
    private String                   repoID;
    private String                   repoName;
    private String                   repoDesc;
    private String                   user;
    private String                   password;
    private ModelPublisherInterface  register;
    private MRWebDav                 webDav;
    /**
     * Starts true and is not changed in this class; subclasses read it through
     * hasContentRepository.
     */
    private boolean                  hasContentRepo                   = true;
    /**
     * Replaced by connect, set by the IOMI-taking constructors and cleared by close; getISecurity
     * returns null while it is null.
     */
    private IOMI                     iomi;
    private ISecurity                iSecurity;
    private MetadataWorkspace        metadataWorkspace;

    /**
     * Exports the object on an anonymous port (0) with the SSL client and server socket factories
     * registered for this class. The two constructors that call this() inherit that export.
     */
    public ModelRepositoryImpl() throws java.rmi.RemoteException
    {
        super(0, SSLRMISocketFactories.getInstance().getRMIClientSocketFactoryForClass(ModelRepositoryImpl.class),
            SSLRMISocketFactories.getInstance().getRMIServerSocketFactoryForClass(ModelRepositoryImpl.class));
    }

    
    /**
     * Does not call this(), so the object is exported through UnicastRemoteObject's implicit
     * no-argument constructor instead of the SSL factories. The boolean from getRepositoryDetails
     * is not checked here.
     */
    public ModelRepositoryImpl(IOMI iomi, Logger log) throws RemoteException {
    	this.iomi = iomi;
    	ModelRepositoryImpl.logger = log;
    	getRepositoryDetails();
        webDav = new MRWebDav(this, "", user, password);
    }
    /**
     * 
     * Simple constructor. It initializes member variables and gets user.
     * Constructor calls connect() method.
     * 
     * @param omsServer
     * @param omsPort
     * @param repoName
     * @param userID
     * @param password
     * @param log
     * @throws MRMetaServerException
     * @throws MRContentServerException
     * @throws RemoteException
     */
    public ModelRepositoryImpl(String omsServer, String omsPort, String repoName,
    		String userID, String password, Logger log) throws MRMetaServerException,
        MRContentServerException, RemoteException
    {
        // Export must happen first because a Java constructor can call this() only as its first
        // statement.
        this();
        // The model root URL starts empty; setModelRootUrl can supply it later and pass it on to
        // the WebDav helper.
        init(omsServer, omsPort, repoName, "", userID, password);
        ModelRepositoryImpl.logger = log;
        // A false result means the repository name was not found, which becomes an
        // MRMetaServerException built from the localized format string. A connection error already
        // surfaces as an exception from connect itself.
        if (!connect(omsServer, omsPort, userID, password)) 
                throw new MRMetaServerException(MessageFormat.format(
                		ResourceBundleHandler.getRBString("modelrepo.errors.connectfailed.fmt.txt", resourceBundleName), repoDesc));
        // Created only after a successful connect, so a failed construction never leaves a WebDav
        // helper behind.
        webDav = new MRWebDav(this, "", user, password);
    }


    /**
     * 
     * Constructor that uses an existing connection and the given repository name.
     * @param user
     * @param password
     * @param repoName
     * @param iomi
	 * @param log
     */
    public ModelRepositoryImpl(String user, String password, String repoName, IOMI iomi, Logger log) throws RemoteException {
        // Reuses a caller-supplied connection instead of opening one. The repository lookup result
        // is ignored, so an unknown name leaves repoID and repoDesc null rather than failing.
        this();

        this.user = user;
        this.password = password;
        this.iomi = iomi;
     	this.repoName = repoName;
     	ModelRepositoryImpl.logger = log;
     	getRepositoryDetails();
        webDav = new MRWebDav(this, "", user, password);
    }

    /**
     * Only copies values into fields; no server contact happens here.
     */
    private void init(String omsServer, String omsPort, String repoName,
        String modelRootUrl, String userID, String password)
    {
        this.omsServer = omsServer;
        this.omsPort = omsPort;
        this.modelRootUrl = modelRootUrl;
        this.repoName = repoName;
        this.user = userID;
        this.password = password;
    }

    public void init(java.util.Map parms) throws RemoteException
    {
    }
    
    /**
     * Overwrites the stored host, port and credentials before trying to connect, so they change
     * even if the connection fails. Any exception from makeOMRConnection is printed and rethrown
     * as MRMetaServerException with its localized message. After a good connection, the method
     * returns whether the repository named by repoName exists.
     */
    public boolean connect(String host,
            String port, String user, String password) throws RemoteException, MRMetaServerException, MRContentServerException {

    	this.omsServer = host;
    	this.omsPort = port;
    	this.user = user;
    	this.password = password;
    	
        // Go to metadata to verify credentials
        metadataWorkspace = MetadataWorkspace.getWorkspace();
        try {
            iomi = metadataWorkspace.makeOMRConnection(host, port, user, password);
		} catch (Exception e) {
			e.printStackTrace();
			throw new MRMetaServerException(e.getLocalizedMessage());
		}
		
		if (!getRepositoryDetails()) {
			return false;
		}
        return true;
    }

    /**
     * Asks the server for its repository list, parses the reply, and scans the root element's
     * direct child elements for one whose Name attribute equals repoName. The matching element's
     * Id and Desc are copied into fields. For example, with repoName "Models" and a child
     * Name="Models" Id="R1" Desc="Main", repoID becomes "R1". It returns false on a request error,
     * a parse error or no match. If several children match, the last one's values remain.
     */
    private boolean getRepositoryDetails() {
    	boolean repoExist = false;
    	StringHolder strHolder = new StringHolder();
    	int flags = 259;
    	
    	try {
			iomi.GetRepositories(strHolder, flags, " ");
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		Document doc = null;
		try {
			doc = XML.parse(strHolder.value);
		} catch (XMLParseException e1) {
			e1.printStackTrace();
			return false;
		}
		
		Element e = doc.getDocumentElement();
		NodeList reposList = e.getChildNodes();
		for (int i = 0; i < reposList.getLength(); i++) {
			Node n = reposList.item(i);
			
			// Skips text and whitespace nodes between repository elements.
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				NamedNodeMap attrs = n.getAttributes();
				String id = XML.getAttribute(attrs, "Name");

				// limit to current repository
				if (id.equals(repoName)) {
					repoExist = true;
					repoID = XML.getAttribute(attrs, "Id");
					repoDesc = XML.getAttribute(attrs, "Desc");
					XML.getAttribute(attrs, "DefaultNS");
				}
			}
		}
		
		if (! repoExist) 
			return false;
		else
			return true;
    }

    
    public String getServer() throws RemoteException
    {
        return omsServer;
    }

    public String getPort() throws RemoteException
    {
        return omsPort;
    }

    public String getModelRootUrl() throws RemoteException
    {
        return modelRootUrl;
    }

    public String getDescription() throws RemoteException
    {
        return repoDesc;
    }

    public String getRepoID() throws RemoteException
    {
        return repoID;
    }
    
    public IOMI getIOMI() throws RemoteException {
        return iomi;
    }

    public String getUserName() throws RemoteException
    {
        return user;
    }

    public String getName() throws RemoteException
    {
        return repoName;
    }

    public void setRepoID(String repoID) throws RemoteException {
        this.repoID = repoID;
    }
    
    public void setName(String name) throws RemoteException
    {
        this.repoName = name;
    }

    public void setServer(String server) throws RemoteException
    {
        this.omsServer = server;
    }

    public void setDescription(String desc) throws RemoteException
    {
        this.repoDesc = desc;
    }

    /**
     * Keeps the WebDav helper's root URL in step with this field. Before the helper exists, only
     * the field changes.
     */
    public void setModelRootUrl(String url) throws RemoteException
    {
        this.modelRootUrl = url;
        if (webDav != null) {
        	webDav.setModelRootUrl(url);
        }
    }
    
    /**
     * Delegates with an empty user id, so credentials are looked up for "".
     */
    public MiningResults[] getMiningResults(String search, String method) throws RemoteException {
    	return getMiningResults(search, method,"");
    }

    /**
     * Builds one GetMetadataObjects request for MiningResult objects in repoID and filters them
     * with the XMLSelect search. The Templates block asks the server to return each result's
     * extensions, report archive files and target table columns. Each returned MiningResult
     * becomes a MiningResults object. A null search returns an empty array without contacting the
     * server, and request or parse failures also return an empty array instead of throwing.
     */
    public MiningResults[] getMiningResults(String search, String method, String userId) 
            throws RemoteException
    {
        if (search == null)
            return new MiningResults[0];
        
    	StringBuffer xmlIn = new StringBuffer();
    	StringHolder outXMLHolder = new StringHolder();

    	// build XML input template
    	xmlIn.append("<GetMetadataObjects>\n");
    	xmlIn.append("  <Reposid>" + repoID + "</Reposid>\n");
    	xmlIn.append("  <Type>MiningResult</Type>\n");
    	xmlIn.append("  <Objects/>\n");
    	xmlIn.append("  <Ns>SAS</Ns>\n");
    	xmlIn.append("  <Flags>388</Flags>\n");
    	xmlIn.append("  <Options>\n");
    	xmlIn.append("<XMLSelect search =");
    	if(search == null) {search="";}
    	// The search is placed inside a double-quoted attribute, so quotes and markup in it are
    	// entity-encoded; the XML parser on the receiving side decodes them back.
    	xmlIn.append("\""+escapeXmlAttribute(search)+"\"/>\n");    
    	xmlIn.append("<Templates>");    	
    	
    	xmlIn.append("<MiningResult Id=\"\" Name=\"\" Desc=\"\" MiningFunction=\"\" MiningAlgorithm=\"\" MiningTool=\"\" WorkSpaceName=\"\"  UserId=\"\" Subject=\"\" Rating=\"\" >\n");
    	xmlIn.append("<Extensions/>\n");
    	xmlIn.append("<MiningReports/>\n");
    	xmlIn.append("<TargetTable/>\n");
    	xmlIn.append("</MiningResult>\n");    	

    	xmlIn.append("<Extensions>\n");
    	xmlIn.append("<Extension/>\n");    	
    	xmlIn.append("</Extensions>\n");
    	xmlIn.append("<Extension Name=\"\" Value=\"\"   />\n");    	

    	xmlIn.append("<MiningReports>\n");    	
    	xmlIn.append("<ArchiveFile/>\n");
    	xmlIn.append("</MiningReports>\n");    	
    	xmlIn.append("<ArchiveFile  Name=\"\" FileName=\"\"/>\n");    	
    	
    	xmlIn.append("<TargetTable>\n");
    	xmlIn.append("<RelationalTable/>\n");
    	xmlIn.append("</TargetTable>\n");

    	xmlIn.append("<RelationalTable>\n");
    	xmlIn.append("<Columns/>\n");
    	xmlIn.append("</RelationalTable>\n");    	    	
    	
    	xmlIn.append("<Columns>\n");
    	xmlIn.append("<Column/>\n");
    	xmlIn.append("</Columns>\n");    	

    	xmlIn.append("<Column Name=\"\" SASColumnType=\"\" SASFormat=\"\" >\n");
    	xmlIn.append("<AnalyticColumns />\n");
    	xmlIn.append("</Column>\n");    	    	    	  	
    	xmlIn.append("<AnalyticColumns>\n");
    	xmlIn.append("<AnalyticColumn />\n");
    	xmlIn.append("</AnalyticColumns>\n");    	
    	xmlIn.append("<AnalyticColumn Level=\"\" Order=\"\" />\n");
    	xmlIn.append("</Templates>\n");
    	// When a credential comes back for the user, a DOAS element carrying it is added to the
    	// options. A null credential leaves the request without it.
    	String userCredential = getCredentials(userId);
    	if (userCredential != null) {
    		xmlIn.append("<DOAS Credential=\"");
    		xmlIn.append(userCredential);
    		xmlIn.append("\"/>");
    	}
     	xmlIn.append("  </Options>\n");
    	xmlIn.append("</GetMetadataObjects>\n");

    	String inXML = xmlIn.toString();
    	
    	try {
			iomi.DoRequest(inXML, outXMLHolder);
		} catch (Exception e) {
			e.printStackTrace();
			return new MiningResults[0];
		}
		
		String outXML = outXMLHolder.value;
		Document doc = null;
		try {
			doc = XML.parse(outXML);
		} catch (XMLParseException e1) {
			e1.printStackTrace();
			return new MiningResults[0];
		}

		// Only the first Objects element is searched, and getElementsByTagName returns every
		// MiningResult below it in document order.
		NodeList object = doc.getElementsByTagName("Objects");
		NodeList nodeList = ((Element) object.item(0)).getElementsByTagName("MiningResult");
		int length = nodeList.getLength();
		if (length == 0)
		    return new MiningResults[0];

		MiningResults[] results = new MiningResults[length];
		for (int i = 0; i < length; i++) {
		    // Each result gets its own provider bound to this repository and the stored user and
		    // password.
		    MRMiningResultsProvider provider = new MRMiningResultsProvider(this, user, password);
			Node nameNode = nodeList.item(i);
			NamedNodeMap attrs = nameNode.getAttributes();
			String type = XML.getAttribute(attrs, "MiningFunction");
			MiningResults miningResult = null;
			// A MiningFunction of "Prediction" produces the PredictiveMiningResults subclass; any
			// other value produces the plain MiningResults. Both receive toString() as a label.
			if (type.equals("Prediction")) {
				miningResult = new PredictiveMiningResults(nameNode, this.toString());
			} else {
				miningResult = new MiningResults(nameNode, this.toString());
			}
			miningResult.setProvider(provider);
			results[i] =  miningResult;
		}
		
		return results;
    }
    
    public MiningResults getMiningResultsByID(String ID) throws RemoteException
    {
        String idLiteral = toQueryLiteral(ID);
        if (idLiteral == null)
            return null;
        MiningResults[] results = getMiningResults("@Id=" + idLiteral, "KEY_TEMPLATE");
        if (results != null && results.length > 0)
            return results[0];
        else
            return null;
    }

    public void deleteMiningResultsByID(String ID, String user, String password)
        throws RemoteException, MiningResultsDeleteException
    {
    }

    public void deleteMiningResults(MiningResults result, String user, String password)
        throws RemoteException, MiningResultsDeleteException
    {
    }

    protected void finalize() throws RemoteException
    {
    }

    /**
     * Clears only the iomi reference. The cached iSecurity field is kept, but getISecurity returns
     * null from now on because it checks iomi first.
     */
    public void close() throws RemoteException {
       	try {
       		if (metadataWorkspace != null) {
       		}
		} catch (Throwable t) {
			//don't care
		}
		iomi = null;
    }


    /**
     * Produces labels such as "host1: Models"; getMiningResults passes this text to every result
     * it builds.
     */
    public String toString() {
        return omsServer + ": " + repoName;
    }
    
    protected boolean hasContentRepository() {
        return hasContentRepo;
    }
    
    /**
     * Null on an instance built with the no-argument constructor alone.
     */
    protected MRWebDav getWebDav() {
        return webDav;
    }
    
	/**
	 * Lazily narrows a duplicate of the IOMI object reference to ISecurity and caches it, so later
	 * calls reuse the same interface.
	 */
	public ISecurity getISecurity() {

		// no connection? Return null!
		//
		if (iomi == null)
			return null;

		if (iSecurity == null) {

			// Insure the iSecurity interface
			//
			org.omg.CORBA.Object obj = iomi._duplicate();
			iSecurity = ISecurityHelper.narrow(obj);
		}
		return iSecurity;
	}

	/**
	 * getCredentials - get the user's encoded credentials
	 * 
	 * @return the user's credentials, or null if none are available
	 */
	protected String getCredentials(String user) {

		StringHolder strholder = new StringHolder();

		// Get the ISecurity object
		if (iSecurity == null)
			this.getISecurity();

		try {

			iSecurity.GetCredentials(user, strholder);

		} catch (NoCredential e) {
			return null;
		} catch (NotTrustedUser e) {
			return null;
		} catch (GenericError e) {
			return null;
		}

		return strholder.value;
	}

	/**
	 * Reads the configuration map stored for repoID. Its "groups" entry is treated as a list of
	 * maps with "ID" and "name" keys, and each map becomes one group with an empty description.
	 * For example, [{ID:"g1", name:"Churn"}] gives one EMModelGroupImpl("g1", "Churn", ""). A
	 * PersistenceException or a missing "groups" entry gives an empty array.
	 */
	public EMModelGroup[] getModelGroups() throws RemoteException {
		EMConfigurationStore store = new EMConfigurationStore(iomi);
		Map config = null;
		try {
			config = store.read(this.repoID);
		} catch (PersistenceException e) {
			// Will not throw the exception for the time being.
			return new EMModelGroup[0];
		}
		ArrayList groups = (ArrayList) config.get("groups");
		if (groups == null)
			return new EMModelGroup[0];
		Iterator iterator = groups.iterator();
		EMModelGroup[] modelGroup = new EMModelGroup[groups.size()];
		int i = 0;
		while (iterator.hasNext()) {
			Map group = (Map) iterator.next();
			EMModelGroup temp = new EMModelGroupImpl((String)group.get("ID"),
					(String)group.get("name"), "");
			modelGroup[i] = temp;
			i = i + 1;
		}
		return modelGroup;
	}
	
    /**
     * Returns the StoredText of the first TextStore that matches the requested kind for the mining
     * result. "MININGRESULT" is instead rendered by getTableXml. A null, empty or unrecognised
     * name returns "", and so do request and parse failures.
     */
    public String getText(String resultId, String name) 
    		throws RemoteException {
        
    	// mining result summary is built separately
        if (name != null && name.equals("MININGRESULT")) 
        	{
        	return getTableXml(resultId, name);
        	}
    	
    	StringBuffer search = new StringBuffer();
        if (name!= null && name.length() > 0) {
	        // Each recognised name selects a different XMLSelect path. For name "SASCODE" and id
	        // "A1", the finished search is
	        // TextStore[AssociatedTransformation/MiningResult[@Id='A1']].
	        if  (name.equals("SASCODE")) 
	        	search.append("TextStore[AssociatedTransformation/MiningResult[@Id=");
	        	else 
	            if (name.equals("BATCHCODE")) 
	            	search.append("TextStore[@Name=\'Batch Code\'][Objects/MiningResult[@Id=");
	            else
	            	if (name.equals("EMCLASSIFICATION")) 
		            	search.append("TextStore[@Name=\'EM Classification Data\'][Objects/MiningResult[@Id=");
	            	else
	            		if (name.equals("EMRANK")) 
			            	search.append("TextStore[@Name=\'EM Deciles Data\'][Objects/MiningResult[@Id=");
	            		else return "" ;
	    	
	        // An id that holds both quote kinds cannot become one literal, so no request is sent.
	        String idLiteral = toQueryLiteral(resultId);
	        if (idLiteral == null) return "";
	        search.append(idLiteral);
	        search.append("]]");
	    	
	    	
	    	StringBuffer xmlIn = new StringBuffer();
	    	StringHolder outXMLHolder = new StringHolder();
	
	    	// build XML input template
	    	xmlIn.append("<GetMetadataObjects>\n");
	    	xmlIn.append("  <Reposid>" + repoID + "</Reposid>\n");
	    	xmlIn.append("  <Type>TextStore</Type>\n");
	    	xmlIn.append("  <Objects/>\n");
	    	xmlIn.append("  <Ns>SAS</Ns>\n");
	    	xmlIn.append("  <Flags>388</Flags>\n");
	    	xmlIn.append("  <Options>\n");
	    	xmlIn.append("<XMLSelect search =");
	    	if(search.length() < 1) {return "";}
	    	xmlIn.append("\""+escapeXmlAttribute(search.toString())+"\"/>\n");    
	    	xmlIn.append("<Templates>");    	
	    	
	    	// Only the StoredText attribute is requested for each TextStore.
	    	xmlIn.append("<TextStore StoredText=\"\"/>\n");    
	
	    	xmlIn.append("</Templates>\n");
	     	xmlIn.append("  </Options>\n");
	    	xmlIn.append("</GetMetadataObjects>\n");
	
	    	String inXML = xmlIn.toString();
	    	
  	try {
		iomi.DoRequest(inXML, outXMLHolder);
	} catch (Exception e) {
		e.printStackTrace();
		return "";
	}
		
	String outXML = outXMLHolder.value;
	Document doc = null;
	try {
		doc = XML.parse(outXML);
	} catch (XMLParseException e1) {
		e1.printStackTrace();
		return "";
	}

	NodeList textStore = doc.getElementsByTagName("TextStore");  
	// No matching TextStore in the reply means there is no stored text of that kind, which is
	// reported as "".
	if (textStore==null || textStore.getLength() == 0){return "";}
	NamedNodeMap attrs =  (textStore.item(0)).getAttributes();
	String storedText = XML.getAttribute(attrs, "StoredText");
	
return storedText;    	
        }
        return "";
    	}
    
    /**
     * Builds a GetMetadata request for one mining result and copies the packaged
     * miningResultTemplate.xml, line by line, into its Options. It then runs the reply through the
     * packaged miningResultSummary.xsl stylesheet and returns the transformed output as a UTF-8
     * string. Any name other than "MININGRESULT", a request failure, a null reply or a transform
     * failure returns "".
     */
    private String getTableXml(String resultId, String name) {
    	
    	InputStream xmlTemplate = null;
    	InputStream xsl = null;
    	
    	if (name!= null) {
	    	if (name.equals("MININGRESULT")) {
	    		xmlTemplate = getClass().getResourceAsStream("miningResultTemplate.xml");
    	
	    	StringBuffer xmlIn = new StringBuffer();
        	StringHolder outXMLHolder = new StringHolder();

        	// build XML input template
        	xmlIn.append("<GetMetadata> <Metadata>\n");
        	xmlIn.append("<MiningResult Id=\"");
        	xmlIn.append(escapeXmlAttribute(resultId));
        	xmlIn.append("\" /></Metadata>");
        	xmlIn.append("  <Ns>SAS</Ns>\n");
        	xmlIn.append("  <Flags>4</Flags>\n");
        	xmlIn.append("  <Options>\n");

        	  // An IOException while reading the template is swallowed, so the request goes out
        	  // with whatever lines were read before it.
        	  try (BufferedReader reader = new BufferedReader(new InputStreamReader(xmlTemplate))) {
        		  String temp = "";
					while( (temp = reader.readLine()) != null) {
					xmlIn.append(temp);
					xmlIn.append("\n");
				}
				}
        	  catch (IOException e) {
			}

        	xmlIn.append("  </Options>\n");
        	xmlIn.append("</GetMetadata>\n");

        	String inXML = xmlIn.toString();
        	
        	try {
    			iomi.DoRequest(inXML, outXMLHolder);
    		} catch (Exception e) {
    			e.printStackTrace();
    			return "";
    		}
    		
    		String outXML = outXMLHolder.value;
	    	
    		// The transform writes into memory, and the bytes are decoded once after the transform
    		// finishes.
    		ByteArrayOutputStream out = new ByteArrayOutputStream();
    		if (outXML != null) {
    			StreamSource source = new StreamSource(new StringReader(outXML));
    			StreamResult result = new StreamResult(out);
    			try {
    			xsl = getClass().getResourceAsStream("miningResultSummary.xsl");
    			Transformer transformer = null;
				transformer = TransformerFactory.newInstance()
					.newTransformer(new StreamSource(xsl));
				transformer.transform(source, result);
				} catch (TransformerException e) {
					e.printStackTrace();
					return "";
				} finally {
					// Runs on success and on failure, so the stylesheet stream is always released;
					// closeQuietly tolerates a null stream.
					closeQuietly(xsl);
				} 
				String temp = "";
				try {
					// If UTF-8 decoding is refused, temp stays "" and an empty string is returned.
					temp = out.toString("UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
    			return temp;
    		}
    		return "";
	    	}
    	}
    	return "";
    }
    
    /**
	 * Sends a request to OMS and returns a MiningResults that has the specified
	 * key.
	 * 
	 * @throws RemoteException 
	 */
	public MiningResults getMiningResultsByKey(String key) 
		throws RemoteException {
		
			if (key == null)
				return null;
			
			StringBuffer buf = new StringBuffer();
			buf.append("MiningResult");
			String keyLiteral = toQueryLiteral(key);
			if (keyLiteral == null)
				return null;
			buf.append("[Extensions/*[@Value="
						+ keyLiteral + "]] ");

			MiningResults[] results = getMiningResults(buf.toString(), "KEY_TEMPLATE");

			if (results != null && results.length > 0)
				return results[0];
			return null;
	}

	/**
	 * Returns the value as a quoted string literal for an XMLSelect search,
	 * or null if the value cannot be expressed as a single literal.
	 */
	private static String toQueryLiteral(String value) {
		String v = String.valueOf(value);
		if (v.indexOf('\'') < 0)
			return "'" + v + "'";
		if (v.indexOf('"') < 0)
			return "\"" + v + "\"";
		return null;
	}

	/**
	 * Encodes a value for use inside a double-quoted XML attribute.
	 */
	private static String escapeXmlAttribute(String value) {
		String v = String.valueOf(value);
		StringBuilder sb = new StringBuilder(v.length());
		for (int i = 0; i < v.length(); i++) {
			char c = v.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Accepts null and ignores any IOException from close.
	 */
	private static void closeQuietly(InputStream in) {
		if (in == null)
			return;
		try {
			in.close();
		} catch (IOException e) {
			// ignore
		}
	}
}
