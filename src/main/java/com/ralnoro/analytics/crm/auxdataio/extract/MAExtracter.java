/*
 * Extracts marketing automation objects named in an XML extract request and writes them as XML
 * through an MADOWalker, optionally to a file. A constructor stores connection details or reuses
 * an MAUser that already has a session. setUp then logs in if needed, obtains the campaign, flow,
 * export, config, treatment, field info and inbound service interfaces, and opens an APISession
 * that must hold at least one license. Each public extractDO overload runs setUp once if needed
 * and hands off to the MAExtractRequest overload. That overload iterates the request elements,
 * runs an MASearch per element and dispatches each found concise object by class name to a loader
 * and the walker, expanding flows node type by node type through extractFlow and extractFlowNodes.
 * Extract and error counts are fields shared by these methods; each run resets them and writes
 * them into a ResultsSummary element of the resulting document.
 */
package com.ralnoro.analytics.crm.auxdataio.extract;

import com.ralnoro.analytics.crm.auxdataio.MAConnectionDetails;
import com.ralnoro.analytics.crm.auxdataio.MAMetaGatewayFactory;
import com.ralnoro.analytics.crm.auxdataio.extract.error.MAExtractException;
import com.ralnoro.analytics.crm.auxdataio.util.Log;
import com.ralnoro.analytics.crm.auxdataio.util.Loggable;
import com.ralnoro.analytics.crm.auxdataio.util.MAMetaGatewayConnection;
import com.ralnoro.analytics.crm.auxdataio.util.MASearch;
import com.ralnoro.analytics.crm.auxdataio.util.TagValuePair;
import com.ralnoro.analytics.crm.auxdataio.util.XMLHandler;
import com.ralnoro.analytics.crm.auxdataio.util.error.LicenseException;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupFactory;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupInterface;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagFactory;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagInterface;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsFactory;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentFactory;
import com.ralnoro.analytics.crm.cm.client.TreatmentInterface;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.export.client.ExportManagerFactory;
import com.ralnoro.analytics.crm.export.client.ExportManagerInterface;
import com.ralnoro.analytics.crm.export.client.SeedListConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.CustomNodeDefinitionDO;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.FlowManagerFactory;
import com.ralnoro.analytics.crm.flow.client.FlowManagerInterface;
import com.ralnoro.analytics.crm.flow.client.LinkedNodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;
import com.ralnoro.analytics.crm.ma.api.APISession;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Each instance holds one login and its service handles; the counters and extractedDoc describe
 * the most recent extractDO run that got past setup.
 */
public class MAExtracter extends Loggable {
	
	/**
	 * Guards setUp: once true, later extractDO calls reuse the same session and service interfaces
	 * instead of logging in again.
	 */
	private boolean isSetup = false;
	private String [] _args;
	/**
	 * Result of the last run, taken from the walker; null until a run gets through its request
	 * loop.
	 */
	private Document extractedDoc;
	/**
	 * Null means no usable session yet, in which case setUp logs in with connectionDetails.
	 */
	private MAUser user;
	private String userID = null;
	private CampaignManagerInterface cm;
	private CampaignGroupServiceInterface cgs;
	private FlowManagerInterface fm;
	private ExportManagerInterface em;
	private DataPatternManagerInterface dp;
	private MAConfigInterface config;
	private TreatmentInterface ti;
	private FieldInfoGroupInterface figi;
	private FieldInfoTagInterface fiti;
	private InboundAssetsInterface ia;
	private List dataPatterns;
	/**
	 * Session id taken from the user in setUp and passed to every load and release call below.
	 */
	private SID sid;
	APISession apiSession = null;
	/**
	 * Reset by initialiseSummary at the start of each set-up run; errorCount is also raised when
	 * setUp itself fails, and no reset follows in that case.
	 */
	private int extractCount = 0;
	private int errorCount = 0;
    /**
     * Credentials and context used both for the login in setUp and for finding the connection to
     * close in logOff.
     */
    private MAConnectionDetails connectionDetails = null;
	XMLHandler xmlHandler = null;

	/**
	 * Constructor for MAExtracter.
	 * @param user The MA user.
	 * @param password The MA password.
	 * @param domain The authentication domain.
	 * @param context The business context.
	 * @param log The log to write to.
	 * @throws ApplicationException Indicates there is a problem extracting/creating the definition.
	 */
	public MAExtracter(String user, String password, String domain, String context, Log log) throws ApplicationException
	{
		setLog(log);
		this.userID=user;
		// No login happens here; this.user stays null, so the first setUp call logs in with these
		// details.
		connectionDetails = new MAConnectionDetails(user, password, domain, context, (String)null);
		xmlHandler = new XMLHandler(getLog());
	}

	/**
	 * Constructor for MAExtracter; the user is reused if it already has a session, otherwise a login happens on set up.
	 * @param user The MA user.
	 * @param log The log to write to.
	 * @throws ApplicationException Indicates there is a problem extracting/creating the definition.
	 */
	public MAExtracter(MAUser user, Log log) throws ApplicationException
	{
		setLog(log);
		String context=null;
		
		// A null user is rejected before any field derived from it is read.
		if(user==null)
		{
			throw new ApplicationException("Must specify a valid user.");
		}
	    xmlHandler = new XMLHandler(getLog());
	    this.userID=user.getUserId();
	    // The context name is derived from the given user, so a later login with these details
	    // uses the same business context.
	    context=MAMetaGatewayConnection.getContextName(user);
	    connectionDetails = new MAConnectionDetails(user.getUserId(), user.getPassword(), user.getAuthDomain(), context, (String)null);
	    try
	    {
	    	// The user is kept only when it already holds a session id; if getSessionId returns
	    	// null or throws, this.user stays null and setUp logs in afresh with the copied
	    	// credentials.
	    	SID tempSid=user.getSessionId();
	    	if(tempSid!=null)
	    	{
	    		this.user=user;
	    	}
	    }
	    catch(Exception e)
	    {
	    	
	    }
	}
	
	/**
	 * The MA API session is set up
	 * @throws ApplicationException
	 */
	protected void setUp() throws ApplicationException {
		// Login to the MA server if the connection is not valid
	    if(this.user == null){
			// Login path: the gateway connection for connectionDetails supplies the MAUser; any
			// failure is logged and rethrown as a login failure, leaving isSetup false.
			getLog().println("Logging in: "
	          + connectionDetails.getUser() + "/" + connectionDetails.getDomain());
	          try
	          {
		          	MAMetaGatewayFactory gatewayFactory = new MAMetaGatewayFactory();
		            MAMetaGatewayConnection connection = gatewayFactory.getConnection(connectionDetails);
		          	this.user = connection.getUser();
	          } 
	          catch(Exception e) 
	          {
				  Log.printStackTrace(this, e, "ERROR: A problem occurred logging in.");
				  throw new ApplicationException("Login failed.", e);
	          }
	    }
	    
	    // Reached with either a user that was passed in with a session or the user obtained by the
	    // login above.
	    if(this.user != null){
	    	sid = this.user.getSessionId();
	    	
			try {
				// Every service interface is bound to the same user; a RemoteException from any of
				// them logs off and aborts setup with isSetup still false, so a later call
				// retries.
				cm = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(this.user);
				cgs = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(this.user);
				fm = FlowManagerFactory.getInstance().getBusinessInterfaceImpl(this.user);
				em = ExportManagerFactory.getInstance().getBusinessInterfaceImpl(this.user);
				config = MAConfigFactory.getInstance().getBusinessInterfaceImpl(this.user);
                ti = TreatmentFactory.getInstance().getBusinessInterfaceImpl(this.user);
                figi = FieldInfoGroupFactory.getInstance().getBusinessInterfaceImpl(this.user);
                fiti = FieldInfoTagFactory.getInstance().getBusinessInterfaceImpl(this.user);
                ia = InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(this.user);
		        // Set only after all nine interfaces have been obtained.
		        isSetup = true;
			} catch (RemoteException e) {
				Log.printStackTrace(this, e, "ERROR: A problem occurred initialising MA campaign and flow managers.");
				try {
					this.logOff();
				} catch (ApplicationException e1) {
					Log.printStackTrace(this, e1);
				}
				throw new ApplicationException("Logging off.", e);
			}	    		    
		    
			if(user==null)
			{
				throw new ApplicationException("user not defined so could not start APISession");
			}
	        
	        // The APISession is used later for license checks, for loading treatment campaign sets
	        // and for the hidden select node test.
	        apiSession = new APISession(this.user, null, getLog());
	        
	        // Setup also requires at least one license; whatever this check throws propagates to
	        // the caller of setUp.
	        apiSession.validateHasAtLeastOneLicense();
	    }

	}
	
	/**
	 * The MA API session is closed down
	 * @throws ApplicationException
	 */
	protected void logOff() throws ApplicationException 
	{
		// The connection is closed only when the gateway factory still reports a valid one for
		// these connection details; otherwise nothing happens.
		MAMetaGatewayFactory gatewayFactory = new MAMetaGatewayFactory();
        if(gatewayFactory.hasValidConnection(connectionDetails))
        {
            MAMetaGatewayConnection connection = gatewayFactory.getConnection(connectionDetails);
            try 
            {
                connection.close();
            }
            catch (Exception e) 
            {
            	// The cause's class and message are folded into the text of the new exception.
            	throw new ApplicationException(e.getClass() + ":" + e.getMessage());
            }
        }
	}	
	/**
	 * Interprets a specified extract request (in XML format) and extracts 1 ore more objects.
	 * @param doc  The XML document (or fragment) containing the extract request(s).
	 * @param outputFileName  The output XML file, if this is undefined then the XML resulting from the extract request will only be returned in the MADOWalker object.
	 * @throws MAExtractException  Indicates there is a problem extracting the definition.
	 */
	public void extractDO(Document doc, String outputFileName) throws MAExtractException, ApplicationException {
		MAExtractRequest maExtractRequest = null;

		try {
			// A setup failure is only logged here; the delegated overload tries setUp again and
			// skips extraction entirely if it still fails.
			if(!isSetup)
				setUp();
		} catch (ApplicationException e) {
			Log.printStackTrace(this, e, "ERROR: Extract process cannot proceed. No XML will be output.");
		}
		try {
			// If setUp failed, getApiSession returns null and that null is what the request
			// receives.
			maExtractRequest = new MAExtractRequest(getLog(), getApiSession());
			maExtractRequest.readDoc(doc);
		} catch (MAExtractRequest.MAExtractRequestException e) {
			Log.printStackTrace(this, e, "ERROR: A problem occurred with the extract request, possibly with an invalid element.");
		}
		    
		extractDO(maExtractRequest, outputFileName);
	}
	
	/**
	 * Interprets a specified structured extract request (in XML format) and extracts 1 ore more objects.
	 * @param inputFileName  The XML file containing the extract request(s).
	 * @param outputFileName  The output XML file, if this is undefined then the XML resulting from the extract request will only be returned in the MADOWalker object.
	 * @throws MAExtractException  Indicates there is a problem extracting the definition.
	 */
	public void extractDO(String inputFileName, String outputFileName) throws MAExtractException, ApplicationException {
		MAExtractRequest maExtractRequest = null;

		try {
			if(!isSetup)
				setUp();
		} catch (ApplicationException e) {
			Log.printStackTrace(this, e, "ERROR: Extract process cannot proceed. No XML will be output.");
		}
		try {
			maExtractRequest = new MAExtractRequest(getLog(), getApiSession());
			// Same path as the Document overload, except the request is parsed from the given file
			// path.
			maExtractRequest.readDocFromFile(inputFileName);
		} catch (MAExtractRequest.MAExtractRequestException e) {
			Log.printStackTrace(this, e, "ERROR: A problem occurred with the extract request, possibly with an invalid element.");
		}
		    
		extractDO(maExtractRequest, outputFileName);
	}
	
	
	/**
	 * Interprets a specified extract request and initiates an extract of the specified item.
	 * @param maExtractRequest  The extract request.
	 * @param outputXML  The outputXML, if this is undefined then the XML resulting from the extract request will only be returned in the MADOWalker object.
	 * @throws MAExtractException  Indicates there is a problem extracting the item.
	 */
	public void extractDO(MAExtractRequest maExtractRequest, String outputXML) throws MAExtractException, ApplicationException{
		MADOWalker maWalker = null;
		String reqType = null;
		Node nextRequestNode = null;
		MAExtractRequest singleExReq = null;
		String detailLevel = null;
		String currentDODescription = "";

		// A setup failure is counted in errorCount, and because isSetup stays false the whole run
		// is skipped without producing a document.
		try {
			if(!isSetup)
				setUp();
		} catch (ApplicationException e) {
			errorCount++;
			Log.printStackTrace(this, e, "ERROR: Extract process cannot proceed. No XML will be output.");
		}

		if(isSetup) {
			// Counters are reset only here, so values from a previous run are cleared before any
			// request element is processed.
			initialiseSummary();
			try {
				// The walker is given outputXML as its output target; whether a file is written is
				// decided later through isOutputFileDefined.
				maWalker = new MADOWalker(outputXML, getApiSession());
	            maWalker.setLog(getLog());
				if((isSetup) && (maWalker!=null) && (maExtractRequest!=null))
				{
	                // The user's business context is both handed to the walker and used as the
	                // default parent folder for context-based request elements.
	                BusinessContextDO context = user.getBusinessContext();
	                maWalker.setBusinessContextDO(context);
	              	// noContext is evaluated once for the whole request and blocks only the
	              	// element types that xmlHandler classifies as context based.
	              	boolean noContext = MAMetaGatewayFactory.isNoContext(context);
					while(maExtractRequest.hasNext()) {
						// Reset for each element, so a failed request or search leaves it null and
						// that element contributes no objects.
						List dataDOList = null;
						try
						{
							reqType = maExtractRequest.next();
							xmlHandler.assertNotFlowDO(reqType);
		      				
							//context has not been set and this is trying to extract a dataDO that cannot be extracted 
		      				//	outside of a context
		      				if (noContext && xmlHandler.isAContextBasedDoNode(reqType) ){          				
		      					String buf = "No business context is defined.";
		      					throw new UserException(buf.toString());
		      				}			
								
							// getCurrentNode refers to the element just returned by next, so these
							// two calls must stay in this order.
							nextRequestNode = maExtractRequest.getCurrentNode();
							// Each element gets its own single-element request, so its detail
							// level, search criteria and default folder are independent of the
							// other elements.
							singleExReq = new MAExtractRequest(nextRequestNode, getLog(), getApiSession());
							
							// Non-context types default to the products root folder path; all
							// other types default to the business context.
							if (xmlHandler.isNotAContextBaseDONode(reqType)) {
								singleExReq.setDefaultParentFolder(xmlHandler.getProductsCIRootFolderPath());
							}else {
								singleExReq.setDefaultParentFolder(context);
							}
							
							// detailLevel drives the dispatch below: ALL pulls a campaign's flow
							// into the same logical unit, and EXPLICIT limits a diagram to
							// explicitly listed nodes.
							detailLevel = singleExReq.getDetailLevelAsString();
	                        MASearch maSearch = new MASearch(user, context, sid, cm, cgs, fm, em, config, ti, figi, fiti, ia, singleExReq);
	                        // The license check is made before execute, so a failing check stops
	                        // this element before the search runs.
	                        getApiSession().checkLicenseForSearch(maSearch);
	                        maSearch.setLog(getLog()); 
							dataDOList = maSearch.execute();
						} catch (MAExtractRequest.MAExtractRequestException e) {
							errorCount++;
							Log.printStackTrace(this, e, "ERROR: A problem occurred with the extract request, possibly with an invalid element.");
							maWalker.reportError("Request error");
						} catch (MASearch.MASearchException e) {
							errorCount++;
							Log.printStackTrace(this, e, "ERROR: A problem occurred with the search criteria in the extract request.");
							maWalker.reportError("Search error");
						}
						catch (UserException e) {
							errorCount++;
							Log.printStackTrace(this, e, "ERROR: A problem occurred with the extract request.");
							maWalker.reportError("Request error");
						}
						catch (CodingException e) {
							errorCount++;
							Log.printStackTrace(this, e, "ERROR: A problem occurred with the extraction process.");
						}

						if(dataDOList!=null) {
	                        for(Iterator iter = dataDOList.iterator(); iter.hasNext();) {
								BaseDO conciseDO = (BaseDO)iter.next();
								// Dispatch tests the suffix of the class string (the word class
								// followed by the qualified name), and the first matching branch
								// wins; for example CampaignGroupDefinitionConciseInfoDO fails the
								// CampaignConciseInfoDO and CampaignDefinitionConciseInfoDO tests
								// and reaches its own branch near the end.
								String dataDOClass = ((Object)conciseDO).getClass().toString();
								BaseDO dataDO = null;
								try
								{
								    
									// Check for all CampaignConciseInfoDO entries [Campaigns]
									if(dataDOClass.endsWith("CampaignConciseInfoDO")) {										
										// With ALL, the campaign, its flow and everything walked
										// in between form one logical unit, which the finally
										// block below closes.
										if (detailLevel.equals("ALL")) {
											maWalker.beginLogicalUnit();
										}
										
										// The description has the form [owner] folder path\name
										// (id), for example [admin] Campaigns\Spring (42), and is
										// reused in any error message for this object.
										currentDODescription = "[" + ((CampaignConciseInfoDO)(Object)conciseDO).getOwner() + "] "
										    + ((CampaignConciseInfoDO)(Object)conciseDO).getFolderFullPathName() + "\\"
                                         + ((CampaignConciseInfoDO)(Object)conciseDO).getName() + " (" + ((CampaignConciseInfoDO)(Object)conciseDO).getId() + ")";
										getLog().println("Extracting: " + currentDODescription);
										CampaignConciseInfoDO campaignConciseInfoDO = (CampaignConciseInfoDO)(Object)conciseDO;
										FolderDO folderDO = campaignConciseInfoDO.getFolderDO();
										String id = campaignConciseInfoDO.getId();
										// The loaded campaign must be closed; the finally block
										// below closes it even when the walk or the flow
										// extraction fails.
										CampaignInterface ci = cm.loadCampaign(sid, id, folderDO, true);
										try {
									    dataDO = ci.getCampRefData();		
	                                    getApiSession().checkLicenseForObject(null, dataDO);
										maWalker.walkDO(dataDO, null, null, nextRequestNode, null, null, 1, true);
										if(detailLevel.equals("ALL")){
											// extractFlow logs and swallows its own failures, so
											// the campaign is still counted as extracted when its
											// flow fails.
											FlowInterface fi = ci.getFlow();
											this.extractFlow(fi, maWalker, nextRequestNode);
										}
										} finally {
										// close campaign but don't throw exception if can't - instead log a message
										try {
										    // Close failures are only logged at level 5, so they
										    // do not replace an exception from the walk.
										    ci.closeCampaign();
										} catch (ApplicationException e) {
										    getLog().log(5, "Error " + e.getLocalizedMessage() + " closing campaign");
										} catch (RemoteException e) {
										    getLog().log(5, "Error " + e.getLocalizedMessage() + " closing campaign");
										}
										// Ends the unit opened above under the same condition, so
										// begin and end stay paired.
										if(detailLevel.equals("ALL")){
											maWalker.endLogicalUnit();
										}
										}
										// Reached only when the block above completes; any failure
										// skips this increment.
										extractCount++;
									}
									
									// Check for all CampaignDefinitionConciseInfoDO entries [Definitions/Campaigns]
									else if(dataDOClass.endsWith("CampaignDefinitionConciseInfoDO")) {
										currentDODescription = xmlHandler.getDefinitionSummary(conciseDO);
										getLog().println("Extracting: " + currentDODescription);
										// The definition loaded here is released in the finally
										// block by the same id, whether or not the walk succeeds.
										dataDO = config.loadCampaignDefinition(sid, ((CampaignDefinitionConciseInfoDO)(Object)conciseDO).getId(), false); 
										try {
                                        getApiSession().checkLicenseForObject(null, dataDO);
										maWalker.walkDO(dataDO, null, null, nextRequestNode, null, null, 1, true);
										} finally {
										// The definition is released after the walk, also when
										// the walk fails.
										config.releaseCampaignDefinition(sid, ((CampaignDefinitionConciseInfoDO)(Object)conciseDO).getId());
										}
										extractCount++;
									}
									
	                                // Check for all CommunicationConciseInfoDO entries [Communications]
	                                else if(dataDOClass.endsWith("CommunicationConciseInfoDO")) {                                      
                                        currentDODescription = ((CommunicationConciseInfoDO)(Object)conciseDO).getName() + " (" + ((CommunicationConciseInfoDO)(Object)conciseDO).getId() + ")";
                                        getLog().println("Extracting: " + currentDODescription);
                                        // Communications are loaded by their owning campaign id
                                        // plus their own id, with no folder given.
                                        dataDO = cm.loadCommunicationData(sid, ((CommunicationConciseInfoDO)(Object)conciseDO).getCampaignId(), null, ((CommunicationConciseInfoDO)(Object)conciseDO).getId());
                                        getApiSession().checkLicenseForObject(null, dataDO);                                      
                                        maWalker.walkDO(dataDO, null, null, nextRequestNode, null, null, 1, true);
                                        extractCount++;
                                    }
	                                
                                    // Check for all CommunicationDefinitionConciseInfoDO entries [Definitions/Communications]
                                    else if(dataDOClass.endsWith("CommunicationDefinitionConciseInfoDO")) {
                                        currentDODescription = xmlHandler.getDefinitionSummary(conciseDO);
                                        getLog().println("Extracting: " + currentDODescription);
                                        dataDO = config.loadCommunicationDefinition(sid, ((CommunicationDefinitionConciseInfoDO)(Object)conciseDO).getId(), true); 
                                        getApiSession().checkLicenseForObject(null, dataDO);                                      
                                        maWalker.walkDO(dataDO, null, null, nextRequestNode, null, null, 1, true);
                                        extractCount++;
                                    }
	                               
									// Check for all ExportDefinitionConciseInfoDO entries [Definitions/Export]
									else if(dataDOClass.endsWith("ExportDefinitionConciseInfoDO")) {
										currentDODescription = xmlHandler.getDefinitionSummary(conciseDO);
										getLog().println("Extracting: " + currentDODescription);
										dataDO = em.getExportDefinition(sid, ((ExportDefinitionConciseInfoDO)(Object)conciseDO).getId(), true); 
                                        getApiSession().checkLicenseForObject(null, dataDO);
										maWalker.walkDO(dataDO, null, null, nextRequestNode, null, null, 1, true);
										// The export definition is released right after a
										// successful walk.
										em.releaseExportDefinition(sid, ((ExportDefinitionConciseInfoDO)(Object)conciseDO).getId());
										extractCount++;
									}
									
									// Check for all SeedListConciseInfoDO entries [Definitions/Seed]
									else if(dataDOClass.endsWith("SeedListConciseInfoDO")) {
										currentDODescription = xmlHandler.getDefinitionSummary(conciseDO);
										getLog().println("Extracting: " + currentDODescription);
										dataDO = em.loadSeedList(sid, ((SeedListConciseInfoDO)conciseDO).getId(), true); 
                                        getApiSession().checkLicenseForObject(null, dataDO);
										maWalker.walkDO(dataDO, null, null, nextRequestNode, null, null, 1, true);
										extractCount++;
									}
									
									// Check for all ReplyDefinitionConciseInfoDO entries [Definitions/Reply]
									else if(dataDOClass.endsWith("ReplyDefinitionConciseInfoDO")) {
										currentDODescription = xmlHandler.getDefinitionSummary(conciseDO);
										getLog().println("Extracting: " + currentDODescription);
										dataDO = config.loadReplyDefinition(sid, ((ReplyDefinitionConciseInfoDO)(Object)conciseDO).getId(), true); 
                                        getApiSession().checkLicenseForObject(null, dataDO);
										maWalker.walkDO(dataDO, null, null, nextRequestNode, null, null, 1, true);
										extractCount++;
									}
									
									// Check for all ResponseListItemDO entries [Definitions/Response]
									else if(dataDOClass.endsWith("ResponseListItemDO")) {
										currentDODescription = xmlHandler.getDefinitionSummary(conciseDO);
										// Response list items come from the search as they are, so
										// the object itself is license-checked and walked without
										// a server load.
										dataDO = (ResponseListItemDO)conciseDO;
                                        getApiSession().checkLicenseForObject(null, dataDO);
										getLog().println("Extracting: " + currentDODescription);
										maWalker.walkDO(dataDO, null, null, nextRequestNode, null, null, 1, true);
										extractCount++;
									}
									
									// Check for all Custom entries [Definitions/Custom]
									else if(dataDOClass.endsWith("CustomNodeDefinitionDO")) {
										// Custom node definitions are likewise walked directly
										// from the search result, without a further load.
										dataDO = (CustomNodeDefinitionDO)conciseDO;
										currentDODescription = xmlHandler.getDefinitionSummary(conciseDO);
										getLog().println("Extracting: " + currentDODescription);
                                        getApiSession().checkLicenseForObject(null, dataDO);
										maWalker.walkDO(dataDO, null, null, nextRequestNode, null, null, 1, true);
										extractCount++;
									}
									
									// Check for all FlowConciseInfoDO entries [Diagrams]
									else if(dataDOClass.endsWith("FlowConciseInfoDO")) {
										currentDODescription = xmlHandler.getDefinitionSummary(conciseDO);
										FlowConciseInfoDO flowConciseInfoDO = (FlowConciseInfoDO)(Object)conciseDO;
										String id = flowConciseInfoDO.getId();
										FolderDO folder = flowConciseInfoDO.getFolderDO();
										getLog().println("Extracting: " + currentDODescription);
										FlowInterface fi = fm.loadFlow(sid, id, folder, true);
										maWalker.beginLogicalUnit();
										// checkInclusion is true only for EXPLICIT detail, which
										// limits the walk to requested nodes and skips the
										// per-type node sweep in extractFlow.
										boolean checkInclusion = "EXPLICIT".equals(detailLevel);
										this.extractFlow(fi, maWalker, nextRequestNode, checkInclusion);
										maWalker.endLogicalUnit();
										fi.closeFlow();
										extractCount++;
									}

									
									// Check for all Flow Node entries 
									else if(dataDOClass.endsWith("NodeConciseInfoDO")) {
										currentDODescription = ((NodeConciseInfoDO)(Object)conciseDO).getName() + " (" + ((NodeConciseInfoDO)(Object)conciseDO).getId() + ")";
										getLog().println("Extracting: " + currentDODescription);
										// The node's flow is loaded by flow id with a null folder;
										// the node is then walked without the request node and
										// with inclusion checking off.
										FlowInterface fi = fm.loadFlow(sid, ((NodeConciseInfoDO)(Object)conciseDO).getFlowId(), null, true);
										try {
											dataDO = fi.getNode(((NodeConciseInfoDO)(Object)conciseDO).getId());
											maWalker.walkDO(dataDO, null, null, null, null, null, 1, false);
										} finally {
											// Closes the flow even when getNode or the walk
											// throws.
											fi.closeFlow();
										}
										extractCount++;
									}
									
									
									// Check for all TreatmentConciseInfoDO entries [Inbound/Treatments]
									else if(dataDOClass.endsWith("TreatmentConciseInfoDO")) {
										TreatmentConciseInfoDO conciseTreatment = (TreatmentConciseInfoDO)(Object)conciseDO;
										currentDODescription = xmlHandler.getDefinitionSummary(conciseDO);
										getLog().println("Extracting: " + currentDODescription);
										dataDO = ti.loadTreatment(sid, conciseTreatment.getId(), true); 
                                        getApiSession().checkLicenseForObject(null, dataDO);
										maWalker.walkDO(dataDO, null, null, nextRequestNode, null, null, 1, true);
										extractCount++;
									}
									
									// Check for all TreatmentCampaignSetConciseInfoDO entries [Inbound/Treatment Campaign Sets]
									else if(dataDOClass.endsWith("TreatmentCampaignSetConciseInfoDO")) {
										TreatmentCampaignSetConciseInfoDO conciseSet = (TreatmentCampaignSetConciseInfoDO)conciseDO;
										currentDODescription = xmlHandler.getDefinitionSummary(conciseDO);
										getLog().println("Extracting: " + currentDODescription);
										// Treatment campaign sets are resolved through the
										// APISession rather than through one of the service
										// interfaces.
										dataDO = this.getApiSession().getTreatmentCampaignSet(conciseSet); 
										getApiSession().checkLicenseForObject(null, dataDO);
										maWalker.walkDO(dataDO, null, null, nextRequestNode, null, null, 1, true);
										extractCount++;
									}
									
									// Check for all FieldInfoGroupConciseInfoDO entries [Inbound/Field Information Groups]
									else if(dataDOClass.endsWith("FieldInfoGroupConciseInfoDO")) {
										FieldInfoGroupConciseInfoDO conciseGroup = (FieldInfoGroupConciseInfoDO)(Object)conciseDO;
										currentDODescription = xmlHandler.getDefinitionSummary(conciseDO);
										getLog().println("Extracting: " + currentDODescription);
										dataDO = figi.loadFieldInfo(sid, conciseGroup.getId(), true); 
										getApiSession().checkLicenseForObject(null, dataDO);
										maWalker.walkDO(dataDO, null, null, nextRequestNode, null, null, 1, true);
										extractCount++;
									}
									
									// Check for all FieldInfoTagDO entries [Inbound/Field Information Tags]
									else if(dataDOClass.endsWith("FieldInfoTagDO")) {
										currentDODescription = xmlHandler.getDefinitionSummary(conciseDO);
										// Field information tags are walked directly from the
										// search result, as response items are.
										dataDO = (FieldInfoTagDO)conciseDO;
                                        getApiSession().checkLicenseForObject(null, dataDO);
										getLog().println("Extracting: " + currentDODescription);
										maWalker.walkDO(dataDO, null, null, nextRequestNode, null, null, 1, true);
										extractCount++;
									}
									
									// Check for all EventConciseDO entries [Inbound/Events]
									else if(dataDOClass.endsWith("EventConciseDO")) {
										EventConciseDO conciseEvent = (EventConciseDO)(Object)conciseDO;
										currentDODescription = xmlHandler.getDefinitionSummary(conciseDO);
										getLog().println("Extracting: " + currentDODescription);
										String physicalName = conciseEvent.getPhysicalName();
										// Events are looked up by physical name rather than by id.
										dataDO = ia.loadEvent(sid, physicalName); 
										getApiSession().checkLicenseForObject(null, dataDO);
										maWalker.walkDO(dataDO, null, null, nextRequestNode, null, null, 1, true);
										extractCount++;
									}
									
									// Check for all ProcessConciseDO entries [Inbound/Processes]
									else if(dataDOClass.endsWith("ProcessConciseDO")) {
										currentDODescription = xmlHandler.getDefinitionSummary(conciseDO);
										getLog().println("Extracting: " + currentDODescription);
										ProcessConciseDO conciseProcess = (ProcessConciseDO)(Object)conciseDO;
										String id = conciseProcess.getId();
										dataDO = ia.loadProcess(sid, id, true); 
										getApiSession().checkLicenseForObject(null, dataDO);
										maWalker.walkDO(dataDO, null, null, nextRequestNode, null, null, 1, true);
										extractCount++;
									}
									
									//Check for all CampaignGroupDefinitionConciseInfoDO entries [Definitions/Campaign Groups]
									else if (dataDOClass.endsWith("CampaignGroupDefinitionConciseInfoDO")) {
										currentDODescription = xmlHandler.getDefinitionSummary(conciseDO);
										getLog().println("Extracting: " + currentDODescription);
										CampaignGroupDefinitionConciseInfoDO conciseCampaignGroupDef = (CampaignGroupDefinitionConciseInfoDO)(Object)conciseDO;
										String id = conciseCampaignGroupDef.getId();
										dataDO = cgs.loadCampaignGroupDefinition(sid, id, true);
										getApiSession().checkLicenseForObject(null, dataDO);
										maWalker.walkDO(dataDO, null, null, nextRequestNode, null, null, 1, true);
										extractCount++;
									}
									
							        // Check for all IdentifierDO entries
				                    else if(dataDOClass.endsWith("IdentifierDO")) {
				                        currentDODescription = xmlHandler.getDefinitionSummary(conciseDO);
				                        getLog().println("Extracting: " + currentDODescription);
				                        // Identifier results are license-checked and walked
				                        // exactly as the search returned them.
				                        dataDO = conciseDO; 
				                        getApiSession().checkLicenseForObject(null, dataDO);
				                        maWalker.walkDO(dataDO, null, null, nextRequestNode, null, null, 1, true);
				                        extractCount++;
				                    }
				                    
									// Detect an invalid extract type and throw an exception...
									else {
										// errorCount is raised before the throw, so an unknown
										// type is counted in this run's ErrorCount.
										errorCount++;
										throw new MAExtractException("Invalid extract type: " + dataDOClass);
									}

								} catch (MADOWalker.MADOWalkerException e) {
									// Per-object failures are counted and reported in the walker
									// output, and the loop continues with the next object.
									errorCount++;
									Log.printStackTrace(this, e, "ERROR: An unexpected item was encountered while extracting the data - " + currentDODescription);
									maWalker.reportError(currentDODescription + " MADOWalkerException");
								}
	                            catch (LicenseException e) {
	                                // License refusals are only logged at level 6: neither counter
	                                // changes and no error entry is written, so an unlicensed
	                                // object is left out of the output without a trace in the XML.
	                                getLog().log(6,e);                  
	                            } catch (ApplicationException e) {
	                                errorCount++;
									Log.printStackTrace(this, e, "ERROR: A problem has occurred extracting - " + currentDODescription);
									maWalker.reportError(currentDODescription + " ApplicationException");
								} catch (RemoteException e) {
									errorCount++;
									Log.printStackTrace(this, e, "ERROR: A problem has occurred extracting - " + currentDODescription);
									maWalker.reportError(currentDODescription + " RemoteException");
								}
							}
						}
					}
					// Taken after all elements are processed, so the summary below is added to the
					// finished document.
					extractedDoc = maWalker.getDocument();

					// Level 4 is forced only for the completion message, and the previous level is
					// restored right after it.
					int originalLevel = getLog().setLevelIfLoggingOn(4);
					getLog().println("Extract completed. " + extractCount + " object(s) were extracted. " + errorCount + " error(s) were reported.");				

					getLog().setLevel(originalLevel);
					
					// Must follow the extractedDoc assignment, since outputSummaryToXML does
					// nothing while extractedDoc is null.
					outputSummaryToXML();

					// The file is written last, so it includes the ResultsSummary.
					if (maWalker.isOutputFileDefined()){
						maWalker.outputDocumentToFile();
					}
				}
			} catch (MADOWalker.MADOWalkerException e) {
                // Walker creation and other top-level failures are only logged; extractedDoc then
                // keeps whatever value it had before this run.
                Log.printStackTrace(this, e, "ERROR: A problem has occurred reading the XML request.");
			} catch (ApplicationException e) {
                Log.printStackTrace(this, e, "ERROR: A problem has occurred reading the XML request.");
            }
		}
	}

	/**
	 * Output Extraction counts to the XML document 
	 */
	private void outputSummaryToXML() 
	{
		if(extractedDoc!=null)
		{
			// Builds ResultsSummary with ExtractCount and ErrorCount children; with 3 objects
			// extracted and 1 error their texts are 3 and 1.
			Element eleResultsSummary = extractedDoc.createElement("ResultsSummary");
			Element eleCount = extractedDoc.createElement("ExtractCount");
			eleCount.appendChild(extractedDoc.createTextNode(Integer.toString(this.extractCount)));
			eleResultsSummary.appendChild(eleCount);
			eleCount = extractedDoc.createElement("ErrorCount");
			eleCount.appendChild(extractedDoc.createTextNode(Integer.toString(this.errorCount)));
			eleResultsSummary.appendChild(eleCount);
			// Only the first Batch element in document order receives the summary.
			NodeList nodeList = extractedDoc.getElementsByTagName("Batch");
			Node batchNode = null;
			if (nodeList != null) {
				batchNode = nodeList.item(0);
			}
			if (batchNode != null) {
				Node firstChild = batchNode.getFirstChild();
				if(firstChild == null) {
					batchNode.appendChild(eleResultsSummary);
				}else {
					// Inserted before the existing first child, so the summary leads the batch
					// content.
					batchNode.insertBefore(eleResultsSummary, firstChild);
				}
			}else {
				// Without a Batch element, the summary is appended to the document node itself.
				extractedDoc.appendChild(eleResultsSummary);
				
			}
			
		}
	}

	/**
	 * Called at the start of each set-up run, so counts do not accumulate across runs.
	 */
	private void initialiseSummary() {
		this.extractCount = 0;
		this.errorCount = 0;
	}

	/**
	 * extractFlow method
	 * Default will call with checkInclusion set to false
	 * 
	 * @param fi
	 * @param maWalker
	 * @param requestNode
	 */
    private void extractFlow(FlowInterface fi, MADOWalker maWalker, Node requestNode) {
    	// Full-flow form: checkInclusion is false, so every node type is swept.
    	this.extractFlow(fi, maWalker, requestNode, false);
    }

	/**
	 * extractFlow method
	 * 
	 * @param fi
	 * @param maWalker
	 * @param requestNode
	 * @param checkInclusion set to true if loading an explicit list of Nodes from campaign or diagram container
	 */
	private void extractFlow(FlowInterface fi, MADOWalker maWalker, Node requestNode, boolean checkInclusion)
	{
		try {
			// getFlowDO must return a FlowDO for the casts below.
			BaseDO flowDO = fi.getFlowDO();
			
			// These are needed for the walk.
			if (xmlHandler.isInbound(fi)) {
				List testCases = fi.getTestCases();
				StandardReplyDO standardReply = fi.getStandardReply();
				((FlowDO)flowDO).setTestCases(testCases);
				((FlowDO)flowDO).setStandardReply(standardReply);
			}
			
			// Node groups and notes are attached for every flow, inbound or not.
			List groups = fi.getNodeGroups();  // groups for entire diagram.
			((FlowDO)flowDO).setNodeGroupList(groups); 
			
			List notes = fi.getAllNotes();  //all notes for entire diagram
			((FlowDO)flowDO).setNoteList(notes);

			
			// The flow DO is walked before any nodes, so its output precedes the node output.
			maWalker.walkDO(flowDO, null, null, requestNode, null, null, 1, checkInclusion);

			// root node and flow linkages only extracted if required
			if (this.getRootNodeAndLinkages()) { 
				LinkedNodeDO rootNode = fi.getRootNode();
				// The root node is walked with inclusion checking off.
				maWalker.walkDO(rootNode, null, null, requestNode, null, null, 1, false);
			}
			
            // individual nodes are walked by type unless an explicit list of nodes is being extracted; type 99 is skipped
            if(!checkInclusion)
            {
			    // Sweeps types 1 through 301 except 99, which makes 300 extractFlowNodes calls per
			    // flow, each fetching that type's node list.
			    for(int nodeType = 1; nodeType <= 301; nodeType++) 
			    {
				    if(nodeType != 99) 
				    {
	                    this.extractFlowNodes(fi, maWalker, nodeType);
				    }
			    }
            }
            
		    // Runs in both modes, after the nodes, and adds items only for outbound flows.
		    extractGlobalCalculatedDataItems(fi, maWalker);
		} catch (RemoteException e) {
			String msg = "An error occurred extracting the diagram nodes.";
			Log.printStackTrace(this, e, msg);
		} catch (ApplicationException e) {
			String msg = "An error occurred extracting the diagram nodes.";
			Log.printStackTrace(this, e, msg);
		} catch (MADOWalker.MADOWalkerException e) {
			String msg = "An error occurred extracting the diagram nodes.";
			Log.printStackTrace(this, e, msg);
		}
	}

	private void extractFlowNodes(FlowInterface fi, MADOWalker maWalker, int nodeType) 
	{
		
		List nodeList;

		try {
			// Any exception caught at the end of this method abandons only the remaining nodes of
			// this type; the sweep in extractFlow goes on with the next type.
			nodeList = fi.getNodeList(nodeType);
			nodeList.size();

			for(Iterator iter = nodeList.iterator(); iter.hasNext();) 
			{
				BaseDO baseDO = (BaseDO)iter.next();
			    // Null entries in the node list are skipped.
			    if(baseDO != null)
			    
			    {
                    if (baseDO instanceof SplitNodeDataDO) 
                    {
	                    boolean doIt = false;
	                    if ( doIt ) 
                        {
                            SplitNodeDataDO splitNodeData = (SplitNodeDataDO)baseDO;
                         
                            String splitType = splitNodeData.getSplitType();
                            
                            if ( splitType != null && splitType.equals("dataItem") ) 
                            {
                                String splitOnNodeID = splitNodeData.getSplitOnNodeID();
                                NodeDataDO hidden = fi.getNodeData( splitOnNodeID );
                                
                                splitNodeData.setSplitOnNodeDataDO( hidden );
                            }
                        }
                    }
                    
				    // Collects one OutputNodeName pair per output node, handed to the walker along
				    // with the node.
				    List additionalValues = new ArrayList();
				    NodeDataDO nodeDataDO = (NodeDataDO)baseDO;		
				    String nodeID = nodeDataDO.getNodeId();              
	                // The linked node supplies the node's input and output nodes.
	                LinkedNodeDO linkedNodeDO = fi.getLinkedNode(nodeID);
	                List outputNodes = linkedNodeDO.getOutputNodes();
	                boolean doExtract = true;
                    // Select nodes are extracted only when they have at least one input node and
                    // the APISession does not classify them as hidden; a select node with an empty
                    // or null input list is skipped without reaching the hidden check.
                    if (baseDO instanceof SelectNodeDataDO)
                    {
                        
                        List inputNodes = linkedNodeDO.getInputNodes();
                        int numberInputNodes = 0;
                        if(inputNodes!=null)
                        {
                            numberInputNodes = inputNodes.size();		            
                        }                
                        
                        doExtract =  (numberInputNodes>0) ? true : false;
                        
                        if(doExtract)
                        {
                            doExtract = !getApiSession().isAHiddenSelectNode(fi,(SelectNodeDataDO)baseDO);
                        }
                    }
                    
                    if(doExtract)
                    {
    	                // For a node whose outputs are named A and B, additionalValues becomes
    	                // (OutputNodeName, A), (OutputNodeName, B), in the order returned by
    	                // getOutputNodes.
    	                for(int i = 0; i < outputNodes.size(); i++) 
                        {
                            NodeDO nodeDO = (NodeDO)outputNodes.get(i);
    	                    String nodeName = nodeDO.getNodeName();
    	                    TagValuePair tagPair = new TagValuePair("OutputNodeName", nodeName);
    	                    additionalValues.add(tagPair);
    	                }
    	                // Nodes are walked with no request node and with inclusion checking off.
    	                maWalker.walkDO(baseDO, additionalValues, null, null, null, null, 1, false);
                    }
			    }
			}
		} catch (RemoteException e) {
		    Log.printStackTrace(this, e);
		} catch (ApplicationException e) {
		    Log.printStackTrace(this, e);
		} catch (MADOWalker.MADOWalkerException e) {
		    Log.printStackTrace(this, e);
		}
	}

	/**
	 * Holds the last run's document including its ResultsSummary, or null if no run finished its
	 * request loop.
	 */
	public Document getExtractedDoc()
	{
		return extractedDoc;
	}
	
	/**
	 * Both counters reflect the most recent extractDO run; errorCount also includes a failed
	 * setUp.
	 */
	public int getErrorCount()
	{
		return this.errorCount;
	}

	public int getExtractCount()
	{
		return this.extractCount;
	}
	
	//external boolean setting to determine if the rootnode and flow linkages are extracted
	// get from property file
    private static synchronized boolean getRootNodeAndLinkages() 
    {
        // Reads Auxdataio.properties relative to the working directory on each call; a missing or
        // unreadable file leaves the Properties empty, so the default applies.
        Properties pFile = new Properties();
        try (FileInputStream in = new FileInputStream("Auxdataio.properties")) {            
            pFile.load(in);
            }
            catch (FileNotFoundException e){
              //just use default
            }            
            catch (IOException e) {
            	//just use default
            }
        	
            // Boolean(String) is true only for the text true in any letter case, so TRUE gives
            // true while yes, 1 or an absent key give false.
            Boolean getRootNode = new Boolean(pFile.getProperty("extract.rootnode.linkages", "false"));
        return(getRootNode.booleanValue());
    }

    /**
     * Adds the business context calculated items referenced by an outbound flow
     * to the current logical unit of the MADOWalker.
     * 
     * @param fi the flow to get the referenced calculated items from
     * @param maWalker the DOWalker
     * @throws ApplicationException when APis fail
     */
    private void extractGlobalCalculatedDataItems(FlowInterface fi,
            MADOWalker maWalker) throws ApplicationException {
		// Only outbound flows, as judged by xmlHandler, with a non-null walker contribute; in
		// every other case nothing is added.
		if(fi!=null && maWalker!=null && xmlHandler.isOutbound(fi))
        {
            // Get the calculated items referenced in the outbound flow that are defined within the global 
        	//	(business) context. 
            
            List<CalculatedItemDO> allReferencedCalcItems = new ArrayList<CalculatedItemDO>();
            try  {
                // A null result is treated as no items; the items are copied into a new list, so
                // the walker always receives a non-null list.
                List<CalculatedItemDO> recoveredItems = fi.getAllReferencedBCCalculatedItems();
                if(recoveredItems!=null) {
                    for(final Iterator<CalculatedItemDO> it = recoveredItems.iterator(); it.hasNext();) {
                        allReferencedCalcItems.add(it.next());
                    }
                }
            }
            catch (RemoteException re) {
                // The RemoteException is wrapped so callers see only ApplicationException, which
                // extractFlow then logs.
                throw new ApplicationException(re);
            }
            
            //add this to the MADOWalker as part of the XML
            maWalker.addListOfDosToLogicalUnit( "GlobalCalculatedItems", allReferencedCalcItems );
        }
    }
    
	/**
	 * Null until setUp reaches the APISession construction.
	 */
	private APISession getApiSession() {
		return apiSession;
	}
}
