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
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignMessageDO;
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
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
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
 * An extracter which takes extract requests, extracts using the
 * Marketing Automation APIs and outputs the results to a file.
 * <P>
 * Extract requests are read from an extract request XML document or file.
 * The extracter utilises com.ralnoro.analytics.crm.auxdataio.extract.MAExtractRequest
 * to process the request parameters.
 */
@SuppressWarnings("unchecked")
public class MAExtracter extends Loggable {

	/**
	 * This flag guards the one-time setup. Each extractDO overload calls setUp only while it is
	 * false.
	 */
	private boolean isSetup = false;
	private String[] _args;
	private Document extractedDoc;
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
	private SID sid;
	APISession apiSession = null;
	/**
	 * Both counts are reset by initialiseSummary at the start of each run and written into the
	 * output summary.
	 */
	private int extractCount = 0;
	private int errorCount = 0;
	private MAConnectionDetails connectionDetails = null;
	XMLHandler xmlHandler = null;

	/**
	 * Constructor.
	 * 
	 * @param user
	 *            The user name.
	 * @param pwd
	 *            The user password.
	 * @param ourDomain
	 *            The authentication domain. If no domain then '<B>null</B>'
	 *            should be passed.
	 * @param ourBusinessContext
	 *            The name of the target business context. A '<B>null</B>' can
	 *            be passed for no context.
	 * @param log
	 *            The log file to write output to.
	 * @throws ApplicationException
	 */
	public MAExtracter(String user, String pwd, String ourDomain, String ourBusinessContext, Log log)
			throws ApplicationException {
		setLog(log);
		// No user is kept here, so setUp always logs in using these connection details.
		userID = user;
		this.connectionDetails = new MAConnectionDetails(user, pwd, ourDomain, ourBusinessContext,/*
																											 * host
																											 */null);
		xmlHandler = new XMLHandler(getLog());
	}

	/**
	 * Constructor for an existing user. The user is reused for the extract if
	 * it already has a session id.
	 * @param thisUser The MAUser to extract as.
	 * @param log
	 *            The log file to write output to.
	 * @throws ApplicationException
	 */
	public MAExtracter(MAUser thisUser, Log log) throws ApplicationException {
		super();
		setLog(log);
		if (thisUser == null) {
			throw new ApplicationException("Must specify a valid user.");
		} else {
			xmlHandler = new XMLHandler(getLog());
			userID = thisUser.getUserId();
			String contextName = MAMetaGatewayConnection.getContextName(thisUser);
			this.connectionDetails = new MAConnectionDetails(thisUser.getUserId(), thisUser.getPassword(), thisUser
					.getAuthDomain(), contextName, /* host */null);

			try {
				// The given user is reused only if it already has a session id. If it has none, or
				// reading the id fails, setUp logs in again with the same credentials.
				SID tempSid = thisUser.getSessionId();
				if (tempSid != null) {
					this.user = thisUser;
				}
			} catch (Exception throwAwayException) {
	            // do nothing.
			}
		}
	}

	/**
	 * Connect to the SAS Metadata server and log on to the MA service.
	 * 
	 * @throws ApplicationException
	 */
	protected void setUp() throws ApplicationException {
		// A login failure is logged and rethrown. The user then stays null and isSetup stays false,
		// and the extractDO methods check for that.
		if (this.user == null) {
			getLog().println("Logging in: " + connectionDetails.getUser() + "/" + connectionDetails.getDomain());
            try {
				MAMetaGatewayFactory gatewayFactory = new MAMetaGatewayFactory();
				MAMetaGatewayConnection connection = gatewayFactory.getConnection(connectionDetails);
				this.user = connection.getUser();
			} catch (Exception e) {
				Log.printStackTrace(this, e, "ERROR: A problem occurred logging in.");
				throw new ApplicationException("Login failed.", e);
            }
		}
		if (this.user != null) {

// If logged in get a SessionId
			sid = this.user.getSessionId();

			try {
				cm = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(this.user);

				cgs = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(this.user);

				fm = FlowManagerFactory.getInstance().getBusinessInterfaceImpl(this.user);

				em = ExportManagerFactory.getInstance().getBusinessInterfaceImpl(this.user);
				config = MAConfigFactory.getInstance().getBusinessInterfaceImpl(this.user);
				ti = TreatmentFactory.getInstance().getBusinessInterfaceImpl(this.user);
				figi = FieldInfoGroupFactory.getInstance().getBusinessInterfaceImpl(this.user);
				fiti = FieldInfoTagFactory.getInstance().getBusinessInterfaceImpl(this.user);
				ia = InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(this.user);

				// This is set only after every business interface has been obtained, so a partial
				// setup never counts as done.
				isSetup = true;
			} catch (RemoteException e) {
				Log.printStackTrace(this, e, "ERROR: A problem occurred initialising MA campaign and flow managers.");
				// The connection is closed before rethrowing so that a failed setup does not leave
				// the login open.
				try {
					logOff();
				} catch (ApplicationException e1) {
					Log.printStackTrace(this, e1);
				}
				throw new ApplicationException("Logging off.", e);
			}
			if (this.user == null) {
				throw new ApplicationException("user not defined so could not start APISession");
			} else
				apiSession = new APISession(this.user, null, getLog());
		}
	}

	/**
	 * Disconnect from the SAS Metadata Server.
	 * 
	 * @throws ApplicationException
	 */
	protected void logOff() throws ApplicationException {
		MAMetaGatewayFactory gatewayFactory = new MAMetaGatewayFactory();
		// The close happens only if a valid connection exists for these details, so calling this
		// when there is no login has no effect.
		if (gatewayFactory.hasValidConnection(connectionDetails)) {
			MAMetaGatewayConnection connection = gatewayFactory.getConnection(connectionDetails);
			try {
				connection.close();
			} catch (Exception e) {
				// Any close failure is rethrown with its class and message only.
				throw new ApplicationException(e.getClass() + ":" + e.getMessage());
			}
		}
	}

	/**
	 * Process an extract request document.
	 * 
	 * <P>
	 * First create an MAExtractRequest Object with the extract request Document,
	 * then extract object using Object extractDO method.
	 * 
	 * @param doc
	 *            The extract request.
	 * @param outputFileName
	 *            The name of the file to write output of extracted data
	 *            objects.
	 * @throws MAExtractException
	 * @throws ApplicationException
	 */
	public void extractDO(Document doc, String outputFileName) throws MAExtractException, ApplicationException {
		MAExtractRequest maExtractRequest = null;
		try {
			if (!isSetup) {
				setUp();
			}
		} catch (ApplicationException e) {
			Log.printStackTrace(this, e, "ERROR: Extract process cannot proceed. No XML will be output.");
		}
		try {
			// setUp must run before this line, because the request takes the APISession, which
			// stays null until setup succeeds. If the request cannot be built it stays null, and
			// the request loop is skipped.
			maExtractRequest = new MAExtractRequest(getLog(), getApiSession());
			maExtractRequest.readDoc(doc);
		} catch (MAExtractRequest.MAExtractRequestException e) {
			Log.printStackTrace(this, e,
					"ERROR: A problem occurred with the extract request, possibly with an invalid element.");
		}
		extractDO(maExtractRequest, outputFileName);
	}

	/**
	 * Process an extract request file.
	 * 
	 * <P>
	 * First create an MAExtractRequest Object with the extract request file then
	 * extract object using Object extractDO method.
	 * 
	 * @param inputFileName
	 *            The extract request file.
	 * @param outputFileName
	 *            The name of the file to write output of extracted data
	 *            objects.
	 * @throws MAExtractException
	 * @throws ApplicationException
	 */
	public void extractDO(String inputFileName, String outputFileName) throws MAExtractException, ApplicationException {
		MAExtractRequest maExtractRequest = null;
		try {
			if (!isSetup) {
				setUp();
			}
		} catch (ApplicationException e) {
			Log.printStackTrace(this, e, "ERROR: Extract process cannot proceed. No XML will be output.");
		}
		try {
			maExtractRequest = new MAExtractRequest(getLog(), getApiSession());
			maExtractRequest.readDocFromFile(inputFileName);
		} catch (MAExtractRequest.MAExtractRequestException e) {
			Log.printStackTrace(this, e,
					"ERROR: A problem occurred with the extract request, possibly with an invalid element.");
		}
		extractDO(maExtractRequest, outputFileName);
	}

	/**
	 * Process an extract request object.
	 * 
	 * @param maExtractRequest
	 *            The extract request object.
	 * @param outputXML
	 *            The name of the file to write output of extracted data
	 *            objects.
	 * @throws MAExtractException
	 * @throws ApplicationException
	 */
	public void extractDO(MAExtractRequest maExtractRequest, String outputXML) throws MAExtractException,
			ApplicationException {
		MADOWalker maWalker = null;
		String reqType = null;
		Node nextRequestNode = null;
		MAExtractRequest singleExReq = null;
		String detailLevel = null;
		String currentDODescription = "";				
		try {
			if (!isSetup) {
				setUp();
			}
		} catch (ApplicationException e) {
			errorCount++;
			Log.printStackTrace(this, e, "ERROR: Extract process cannot proceed. No XML will be output.");
		}
		// isSetup stays false if login failed or any business interface could not be obtained.
		// Then nothing is extracted, no file is written and the counts are not reset, so the error
		// count still includes the failed setup.
		if (isSetup) {
			// The counts are reset at the start of every run, so the getters report only the most
			// recent extractDO call.
			initialiseSummary();
			try {
				maWalker = new MADOWalker(outputXML, getApiSession());
				maWalker.setLog(getLog());
				if (isSetup && ((maWalker != null) && (maExtractRequest != null))) {
					BusinessContextDO context = (BusinessContextDO) user.getBusinessContext();
					maWalker.setBusinessContextDO(context);
					
					// Check for valid business context
					boolean noContext = MAMetaGatewayFactory.isNoContext(context);
					
					while (maExtractRequest.hasNext()) {
						// This is reset on every request so that a failed search leaves it null,
						// instead of re-extracting the previous request's results.
						List dataDOList = null;
						try {							
							reqType = maExtractRequest.next();
							// check for Flow node and fail if so
							xmlHandler.assertNotFlowDO(reqType);
							// test for business context.
							// if BC defined do test against each reqested type
							if (noContext && xmlHandler.isAContextBasedDoNode(reqType)) {
								// throw exception
								StringBuffer buf = new StringBuffer();
								buf.append("No business context is defined.");
								
									throw new UserException(buf.toString());
							}
							// nodeList contains a list of Request elements with child contents
							nextRequestNode = maExtractRequest.getCurrentNode();
							// Create a new request object to house child contents of the current request
							singleExReq = new MAExtractRequest(nextRequestNode, getLog(), getApiSession());
							// Types that do not depend on a context default to the products root
							// folder. All others default to the current business context.
							if (xmlHandler.isNotAContextBaseDONode(reqType)) {
								// set default folder path
								singleExReq.setDefaultParentFolder(xmlHandler.getProductsCIRootFolderPath());	
						    }else{
						    	singleExReq.setDefaultParentFolder(context);
						    }							
							detailLevel = singleExReq.getDetailLevelAsString();
							MASearch maSearch = new MASearch(user, context, sid, cm, cgs, fm, em,
															 config, ti, figi, fiti, ia, singleExReq);
							maSearch.setLog(getLog());
							dataDOList = maSearch.execute();
						} catch (MAExtractRequest.MAExtractRequestException e) {
							errorCount++;
							Log.printStackTrace(this, e,
									"ERROR: A problem occurred with the extract request, possibly with an invalid element.");
							maWalker.reportError("Request error");
						} catch (MASearch.MASearchException e) {
							errorCount++;
							Log.printStackTrace(this, e,
									"ERROR: A problem occurred with the search criteria in the extract request.");
							maWalker.reportError("Search error");
						} catch (UserException e) {
							errorCount++;
							Log.printStackTrace(this, e, "ERROR: A problem occurred with the extract request.");
							maWalker.reportError("Request error");
						} catch (CodingException e) {
							errorCount++;
							Log.printStackTrace(this, e, "ERROR: A problem occurred with the extraction process.");
						}
						// A null list means the request or the search failed. An empty list
						// extracts nothing.
						if (dataDOList != null) {
							for (Iterator iter = dataDOList.iterator(); iter.hasNext();) {
								BaseDO conciseDO = (BaseDO) iter.next();
								// Dispatch is by the suffix of the runtime class name ("class
								// ...Name"), not by instanceof. A subclass with a different simple
								// name falls through to the final else. A new type whose name ends
								// with a suffix already listed is taken by the first matching
								// branch, so new branches must not share a suffix with an earlier
								// one.
								String dataDOClass = conciseDO.getClass().toString();
								try {
									if (dataDOClass
											.endsWith("CampaignConciseInfoDO")) {
										// Only the "ALL" detail level groups the campaign and its
										// flow into one logical unit. The matching endLogicalUnit
										// below is guarded by the same test and must stay paired
										// with this one.
										if (detailLevel.equals("ALL"))
												maWalker.beginLogicalUnit();
										currentDODescription = "[" + ((CampaignConciseInfoDO) conciseDO).getOwner() + "] "
												+ ((CampaignConciseInfoDO) conciseDO).getFolderFullPathName() + "\\"
												+ ((CampaignConciseInfoDO) conciseDO).getName() + " ("
												+ ((CampaignConciseInfoDO) conciseDO).getId() + ")" ;												
										getLog().println("Extracting: " + currentDODescription);
										CampaignConciseInfoDO campaignConciseInfoDO = ((CampaignConciseInfoDO) conciseDO);

										FolderDO folderDO = campaignConciseInfoDO.getFolderDO();
										String id = campaignConciseInfoDO.getId();

// Load up the campaign from the cm API:
										CampaignInterface ci = null;
										try {
										ci = cm.loadCampaign(sid, id, folderDO,
												true);
										BaseDO dataDO = ci.getCampRefData();

										// Inject Exception
										boolean injectExceptions = false;
										if (injectExceptions) {
											if (dataDO instanceof CampaignDO) {
												CampaignDO campaignDO = (CampaignDO) dataDO;
												List<CampaignMessageDO> messages = campaignDO.getCampaignMessages();
												if (messages != null && messages.size() > 0) {
													CampaignMessageDO message = messages.get(0);
													ProblemReport pr = message.getPr();
													if (pr != null) {
														List<MAProblem> problemList = pr.getProblemList();
														if (problemList != null && problemList.size() > 0) {
															MAProblem problem = problemList.get(0);
															try {
																int i = 0;
																int j = 1;
																int k = j / i;
															} catch (Throwable e) {
																problem.setEnclosedException(e);
															}
														}
													}
												}
											}
										}
										// walk the dataDO
										maWalker.walkDO(dataDO, null, null, nextRequestNode, null, null, 1, true);

//										 extract the flow if ALL specified.
										if (detailLevel.equals("ALL")) {
// Get Flow
											FlowInterface fi = ci.getFlow();
											extractFlow(fi, maWalker, nextRequestNode);

										}
										} finally {
										// A failure to close is only logged. It does not add to
										// errorCount, and the campaign is still counted as
										// extracted.
										if (ci != null) {
										try {
											ci.closeCampaign();
										} catch (ApplicationException e) {
											getLog().log(6, "Error " + e.getLocalizedMessage() + " closing campaign");
										} catch (RemoteException e) {
											getLog().log(6, "Error " + e.getLocalizedMessage() + " closing campaign");
										}
										}
										if (detailLevel.equals("ALL"))
											maWalker.endLogicalUnit();
										}
										extractCount++;
									} else if (dataDOClass
											.endsWith("CampaignDefinitionConciseInfoDO")) {
										currentDODescription = xmlHandler.getDefinitionSummary(conciseDO);
										getLog().println("Extracting: " + currentDODescription);
										BaseDO dataDO = config.loadCampaignDefinition(sid,
												((CampaignDefinitionConciseInfoDO) conciseDO).getId(),
												 false);
										try {
										maWalker.walkDO(dataDO, null, null, nextRequestNode, null, null, 1, true);
										} finally {
// Release the definition
										config.releaseCampaignDefinition(sid, ((CampaignDefinitionConciseInfoDO) conciseDO).getId());
										}
										extractCount++;
									} else if (dataDOClass
											.endsWith("CommunicationConciseInfoDO")) {
										currentDODescription = ((CommunicationConciseInfoDO) conciseDO).getName()
												+ " (" + ((CommunicationConciseInfoDO) conciseDO).getId() + ")";

										getLog().println("Extracting: " + currentDODescription);

										BaseDO dataDO = cm.loadCommunicationData(sid,
												((CommunicationConciseInfoDO) conciseDO).getCampaignId(), null,
												((CommunicationConciseInfoDO) conciseDO).getId());
										maWalker.walkDO(dataDO, null, null, nextRequestNode, null, null, 1, true);
										extractCount++;
									} else if (dataDOClass
											.endsWith("CommunicationDefinitionConciseInfoDO")) {
										currentDODescription = xmlHandler.getDefinitionSummary(conciseDO);
										getLog().println("Extracting: " + currentDODescription);
										BaseDO dataDO = (BaseDO) config.loadCommunicationDefinition(sid,
												((CommunicationDefinitionConciseInfoDO) conciseDO).getId(),
												 true);
										maWalker.walkDO(dataDO, null, null, nextRequestNode, null, null, 1, true);
										extractCount++;
									} else if (dataDOClass
											.endsWith("ExportDefinitionConciseInfoDO")) {
										currentDODescription = xmlHandler.getDefinitionSummary(conciseDO);
										getLog().println("Extracting: " + currentDODescription);
										BaseDO dataDO = em.getExportDefinition(sid,
												((ExportDefinitionConciseInfoDO) conciseDO).getId(),
												 true);
										maWalker.walkDO(dataDO, null, null, nextRequestNode, null, null, 1, true);
// Release the definition
										em.releaseExportDefinition(sid, ((ExportDefinitionConciseInfoDO) conciseDO).getId());
										extractCount++;
									} else if (dataDOClass
											.endsWith("SeedListConciseInfoDO")) {
										currentDODescription = xmlHandler.getDefinitionSummary(conciseDO);
										getLog().println("Extracting: " + currentDODescription);
										BaseDO dataDO = (BaseDO) em.loadSeedList(sid,
												((SeedListConciseInfoDO) conciseDO).getId(),
												true);
										maWalker.walkDO(dataDO, null, null, nextRequestNode, null, null, 1, true);
										extractCount++;
									} else if (dataDOClass
											.endsWith("ReplyDefinitionConciseInfoDO")) {
										currentDODescription = xmlHandler.getDefinitionSummary(conciseDO);
										getLog().println("Extracting: " + currentDODescription);
										BaseDO dataDO = (BaseDO) config.loadReplyDefinition(sid,
												((ReplyDefinitionConciseInfoDO) conciseDO).getId(),
												 true);
										maWalker.walkDO(dataDO, null, null, nextRequestNode, null, null, 1, true);
										extractCount++;
									} else if (dataDOClass
											.endsWith("ResponseListItemDO")) {
										currentDODescription = xmlHandler.getDefinitionSummary(conciseDO);
										ResponseListItemDO responseListItemDO = (ResponseListItemDO) conciseDO;

										getLog().println("Extracting: " + currentDODescription);
										// Response list items are already complete DOs, so they
										// are walked as returned by the search without a further
										// load.
										BaseDO dataDO = (BaseDO) (responseListItemDO);
										maWalker.walkDO(dataDO, null, null, nextRequestNode, null, null, 1, true);
										extractCount++;
									} else if (dataDOClass
											.endsWith("CustomNodeDefinitionDO")) {
										CustomNodeDefinitionDO customNodeDefDO = (CustomNodeDefinitionDO) conciseDO;
										currentDODescription = xmlHandler.getDefinitionSummary(conciseDO);
										getLog().println("Extracting: " + currentDODescription);
										// Custom node definitions are walked as returned by the
										// search without a further load.
										BaseDO dataDO = (BaseDO) customNodeDefDO;
										maWalker.walkDO(dataDO, null, null, nextRequestNode, null, null, 1, true);
										extractCount++;
									} else if (dataDOClass
											.endsWith("FlowConciseInfoDO")) {
										currentDODescription = xmlHandler.getDefinitionSummary(conciseDO);
										FlowConciseInfoDO flowConciseInfoDO = (FlowConciseInfoDO) conciseDO;

// Get the flow id and folder from the FlowConciseInfoDO
										String id = flowConciseInfoDO.getId();
										FolderDO folder = flowConciseInfoDO.getFolderDO();

// Load up the flow from the API:
										getLog().println("Extracting: " + currentDODescription);
										FlowInterface fi = fm.loadFlow(sid, id, folder, true);
										maWalker.beginLogicalUnit();
// extract the Flow
										boolean checkInclusion = "EXPLICIT".equals(detailLevel);
										extractFlow(fi, maWalker, nextRequestNode, checkInclusion);
										maWalker.endLogicalUnit();
// Release the flow
										fi.closeFlow();
										extractCount++;
									} else if (dataDOClass
											.endsWith("NodeConciseInfoDO")) {
										currentDODescription = ((NodeConciseInfoDO) conciseDO).getName() + " ("
												+ ((NodeConciseInfoDO) conciseDO).getId() + ")";
										getLog().println("Extracting: " + currentDODescription);
// retrieve NodeDO from flow interface
										FlowInterface fi = fm.loadFlow(sid,
												(String) ((NodeConciseInfoDO) conciseDO).getFlowId(),
												null, true);
										try {
										BaseDO dataDO = fi.getNode(((NodeConciseInfoDO) conciseDO).getId());
// walkDO
										maWalker.walkDO(dataDO, null, null, null, null, null, 1, false);
										} finally {
// Release the flow
										fi.closeFlow();
										}
										extractCount++;
									} else if (dataDOClass
											.endsWith("TreatmentConciseInfoDO")) {
										TreatmentConciseInfoDO conciseTreatment = (TreatmentConciseInfoDO) conciseDO;
										currentDODescription = xmlHandler.getDefinitionSummary(conciseDO);
										getLog().println("Extracting: " + currentDODescription);
// Get the treatment
										BaseDO dataDO = (BaseDO) ti.loadTreatment(sid, conciseTreatment.getId(),
												 true);
										maWalker.walkDO(dataDO, null, null, nextRequestNode, null, null, 1, true);
										extractCount++;
									} else if (dataDOClass
											.endsWith("TreatmentCampaignSetConciseInfoDO")) {
										TreatmentCampaignSetConciseInfoDO conciseSet = (TreatmentCampaignSetConciseInfoDO) conciseDO;
										currentDODescription = xmlHandler.getDefinitionSummary(conciseDO);
										getLog().println("Extracting: " + currentDODescription);
// Get the treatment campaign set
										BaseDO dataDO = getApiSession().getTreatmentCampaignSet(conciseSet);
										maWalker.walkDO(dataDO, null, null, nextRequestNode, null, null, 1, true);
										extractCount++;
									} else if (dataDOClass
											.endsWith("FieldInfoGroupConciseInfoDO")) {
										FieldInfoGroupConciseInfoDO conciseGroup = (FieldInfoGroupConciseInfoDO) conciseDO;
										currentDODescription = xmlHandler.getDefinitionSummary(conciseDO);
										getLog().println("Extracting: " + currentDODescription);
										BaseDO dataDO = (BaseDO) figi.loadFieldInfo(sid,
												conciseGroup.getId(),
												true);
										maWalker.walkDO(dataDO, null, null, nextRequestNode, null, null, 1, true);
										extractCount++;
									} else if (dataDOClass
											.endsWith("FieldInfoTagDO")) {
										currentDODescription = xmlHandler.getDefinitionSummary(conciseDO);
										FieldInfoTagDO fieldInfoTagDO = (FieldInfoTagDO) conciseDO;

										getLog().println("Extracting: " + currentDODescription);
										// Field info tags are walked as returned by the search
										// without a further load.
										BaseDO dataDO = (BaseDO) (fieldInfoTagDO);
										maWalker.walkDO(dataDO, null, null, nextRequestNode, null, null, 1, true);
										extractCount++;
									} else if (dataDOClass
											.endsWith("EventConciseDO")) {
										EventConciseDO conciseEvent = (EventConciseDO) conciseDO;
										currentDODescription = xmlHandler.getDefinitionSummary(conciseDO);
										getLog().println("Extracting: " + currentDODescription);
// Get the event
										String physicalName = conciseEvent.getPhysicalName();
										BaseDO dataDO = ((BaseDO) ia.loadEvent(sid, physicalName));
										maWalker.walkDO(dataDO, null, null, nextRequestNode, null, null, 1, true);
										extractCount++;
									} else if (dataDOClass
											.endsWith("ProcessConciseDO")) {
										currentDODescription = xmlHandler.getDefinitionSummary(conciseDO);
										getLog().println("Extracting: " + currentDODescription);
										ProcessConciseDO conciseProcess = (ProcessConciseDO) conciseDO;
										String id = conciseProcess.getId();
// Get the process
										BaseDO dataDO = (BaseDO) ia.loadProcess(sid, id,
												true);
										maWalker.walkDO(dataDO, null, null, nextRequestNode, null, null, 1, true);
										extractCount++;
									} else if (dataDOClass
											.endsWith("CampaignGroupDefinitionConciseInfoDO")) {
										currentDODescription = xmlHandler.getDefinitionSummary(conciseDO);
										getLog().println("Extracting: " + currentDODescription);
										CampaignGroupDefinitionConciseInfoDO conciseCampaignGroupDef = (CampaignGroupDefinitionConciseInfoDO) conciseDO;
										String id = conciseCampaignGroupDef.getId();
// Get the campaignGroupDefinition
										BaseDO dataDO = (BaseDO) cgs.loadCampaignGroupDefinition(sid, id,
												true);
										maWalker.walkDO(dataDO, null, null, nextRequestNode, null, null, 1, true);
										extractCount++;
									}
									else if (dataDOClass
											.endsWith("IdentifierDO")) {
										currentDODescription = xmlHandler.getDefinitionSummary(conciseDO);
										getLog().println("Extracting: " + currentDODescription);
										// Identifier DOs are walked as returned by the search
										// without a further load.
										BaseDO dataDO = conciseDO;
										maWalker.walkDO(dataDO, null, null, nextRequestNode, null, null, 1, true);
										extractCount++;
									}
									
									else {
										errorCount++;
										// Any DO whose class name matches none of the suffixes
										// above is counted as an error and rejected with an
										// MAExtractException.
										throw new MAExtractException("Invalid extract type: " + dataDOClass);
									}
								} catch (MADOWalker.MADOWalkerException e) {
									errorCount++;
									Log
											.printStackTrace(
													this,
													e,
													"ERROR: An unexpected item was encountered while extracting the data - "
															+ currentDODescription);
									maWalker.reportError(currentDODescription + " MADOWalkerException");
								} catch (ApplicationException e) {
									errorCount++;
									Log.printStackTrace(this, e, "ERROR: A problem has occurred extracting - "
											+ currentDODescription);
									maWalker.reportError(currentDODescription + " ApplicationException");
								} catch (RemoteException e) {
									errorCount++;
									Log.printStackTrace(this, e, "ERROR: A problem has occurred extracting - "
											+ currentDODescription);
									maWalker.reportError(currentDODescription + " RemoteException");
								}
							}
						}
					} // while maExtractionRequest.hasNext()
					// The document must be taken before the summary is added, because
					// outputSummaryToXML inserts into this document. The summary is then added
					// before the file is written, so the file includes it.
					extractedDoc = maWalker.getDocument();
               // The log level is raised just long enough for the completion line to be printed,
               // then the caller's level is restored.
               int originalLevel = getLog().setLevelIfLoggingOn(5);
					getLog().println("Extract completed. " + extractCount + " object(s) were extracted. " + errorCount
							+ " error(s) were reported.");
					getLog().setLevel(originalLevel);
					outputSummaryToXML();
					if (maWalker.isOutputFileDefined())
						maWalker.outputDocumentToFile();
				} // maWalker not null
			} catch (MADOWalker.MADOWalkerException e) {
				Log
						.printStackTrace(this, e,
								"ERROR: A problem has occurred reading the XML request.");
			} catch (ApplicationException e) {
				Log.printStackTrace(this, e, "ERROR: A problem has occurred reading the XML request.");
			}
		} // isSetup

	}

	/**
	 * Output the extract request summary. Output as first node under the
	 * first Batch node, or under the document if there is no Batch node.
	 */
	private void outputSummaryToXML() {
		// Example: with 3 extracted and 1 error, the first child of the first Batch becomes
		// <ResultsSummary><ExtractCount>3</ExtractCount><ErrorCount>1</ErrorCount></ResultsSummary>.
		if (extractedDoc != null) {
			Element eleResultsSummary = extractedDoc.createElement("ResultsSummary");
			Element eleCount = extractedDoc.createElement("ExtractCount");
			eleCount.appendChild(extractedDoc.createTextNode(Integer.toString(extractCount)));
			eleResultsSummary.appendChild(eleCount);
			eleCount = extractedDoc.createElement("ErrorCount");
			eleCount.appendChild(extractedDoc.createTextNode(Integer.toString(errorCount)));
			eleResultsSummary.appendChild(eleCount);
			// Attach the results summary as first node under the first Batch node
			@SuppressWarnings("unused")
			NodeList nodeList = null;
			nodeList = extractedDoc.getElementsByTagName("Batch");
			Node batchNode = null;
			// getElementsByTagName returns an empty list rather than null when there is no Batch,
			// and item(0) then yields null.
			if (nodeList != null)
				batchNode = nodeList.item(0);
			if (batchNode != null) {
				Node firstChild = batchNode.getFirstChild();
				// insertBefore is used so that the summary comes before any extracted content
				// already under Batch.
				if (firstChild == null)
					batchNode.appendChild(eleResultsSummary);
				else
					batchNode.insertBefore(eleResultsSummary, firstChild);
			} else
				extractedDoc.appendChild(eleResultsSummary);
		}
	}

	private void initialiseSummary() {
		extractCount = 0;
		errorCount = 0;
	}

	private void extractFlow(FlowInterface fi, MADOWalker maWalker, Node requestNode) {
		extractFlow(fi, maWalker, requestNode, false);
	}

	/**
	 * Walks the flow DO together with its inbound extras, node groups and notes. Optionally it
	 * also walks the root node, every node type and the global calculated items. Errors are logged
	 * here and are not added to errorCount.
	 */
	private void extractFlow(FlowInterface fi, MADOWalker maWalker, Node requestNode, boolean checkInclusion) {
		try {
			BaseDO flowDO = fi.getFlowDO();
			// If this is an inbound flow then get testcases and standard reply
			if (xmlHandler.isInbound(fi)) {
				List testCases = fi.getTestCases();				// get test case list
				StandardReplyDO standardReply = fi.getStandardReply();// get the single reply
				((FlowDO) flowDO).setTestCases(testCases);
				((FlowDO) flowDO).setStandardReply(standardReply);
			}
			// get Flow node groups
			List groups = fi.getNodeGroups();
			((FlowDO) flowDO).setNodeGroupList(groups);
			// get Flow notes
			List notes = fi.getAllNotes();
			((FlowDO) flowDO).setNoteList(notes);			
			// walkDO
			maWalker.walkDO(flowDO, null, null, requestNode, null, null, 1, checkInclusion);			
			// The properties file is read again on every flow, so a change takes effect without
			// restarting.
			if (getRootNodeAndLinkages()) {
				// walkDO root node and linkages
				LinkedNodeDO rootNode = fi.getRootNode();
				maWalker.walkDO(rootNode, null, null, requestNode, null, null, 1, false);
			}
			 
			// Under inclusion checking only the request-selected content is walked. Otherwise each
			// node type from 1 to 301 inclusive is queried separately, which makes 300 queries per
			// flow because type 99 is skipped.
			if (!checkInclusion){
				for (int nodeType = 1; nodeType <= 301; nodeType++) {									
					// extract nodes of differing BC node type
					if (nodeType==99) continue;// skip node type 99
					extractFlowNodes(fi, maWalker, nodeType);						
				}
			}

			// Add Global Calculated Items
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

	@SuppressWarnings("unused")
	private void extractFlowNodes(FlowInterface fi, MADOWalker maWalker, int nodeType) {
		try {			
			List nodeList = fi.getNodeList(nodeType);
			int numberOfNodes = nodeList.size();
			if (numberOfNodes > 0) {
				for (Iterator iter = nodeList.iterator(); iter.hasNext();) {										
					BaseDO baseDO = (BaseDO) iter.next();
					if (baseDO != null) {						
// add SplitOnNodeData for RCS Split Nodes
						if (baseDO instanceof SplitNodeDataDO) {
							boolean doIt = false; //don't output NodeData as part of RCS/TCS Nodes
							if (doIt){
								// get reference node DO.getNodeData (Not NodeDataDO)
								SplitNodeDataDO splitNodeData = (SplitNodeDataDO) baseDO;
								String splitType = splitNodeData.getSplitType();
								if (splitType != null && splitType.equals("dataItem")) {
									String splitOnNodeID = ((SplitNodeDataDO) baseDO).getSplitOnNodeID();
									NodeDataDO hidden = fi.getNodeData(splitOnNodeID);
									((SplitNodeDataDO) baseDO).setSplitOnNodeDataDO(hidden);
								}
							}
						}
						// get linked node for outputNodes
						List additionalValues = new ArrayList();
						// Every node returned for a type is treated as NodeDataDO and is expected
						// to have a linked node.
						String nodeID = ((NodeDataDO) baseDO).getNodeId();
						LinkedNodeDO linkedNodeDO = fi.getLinkedNode(nodeID);
						List outputNodes = linkedNodeDO.getOutputNodes();
						// Filter out Hidden SelectNodes
						boolean doExtract = true; // assume we are extracting NodeData											
						if (baseDO instanceof SelectNodeDataDO) {
							// a select node without input nodes or a hidden select node is skipped
							List inputNodes = linkedNodeDO.getInputNodes();
							int numberInputNodes = 0;
							if (inputNodes != null)
								numberInputNodes = inputNodes.size();
							// Zero input nodes, or a null input list, means the select node is
							// skipped. The hidden check is made only when inputs exist.
							doExtract = (numberInputNodes > 0);
							if (doExtract) {
								doExtract = (!getApiSession().isAHiddenSelectNode(fi, (SelectNodeDataDO)baseDO));
							}
						}

						if (doExtract) {
							// add output node names
							for (int i = 0; i < outputNodes.size(); i++) {
								NodeDO nodeDO = ((NodeDO) outputNodes.get(i));
								String nodeName = nodeDO.getNodeName();
								// add 'value' entry to AdditionalValue
								TagValuePair tagPair = new TagValuePair(
										"OutputNodeName", nodeName);
								additionalValues.add(tagPair);																
							}

							// walkDO
							maWalker.walkDO(baseDO, additionalValues, null, null, null, null, 1, false);
						}
					}					
				} // next
			}
		} catch (RemoteException e) {
			Log.printStackTrace(this, e);
		} catch (ApplicationException e) {
			Log.printStackTrace(this, e);
		} catch (MADOWalker.MADOWalkerException e) {
			Log.printStackTrace(this, e);
		}
	}	

	public Document getExtractedDoc() {
		return extractedDoc;
	}

	public int getErrorCount() {
		return errorCount;
	}

	public int getExtractCount() {
		return extractCount;
	}

	/** 
	 * Method to determine whether to process a flow's root node and 
	 * linkages.
	 * The property extract.rootnode.linkages in the file Auxdataio.properties
	 * controls this behaviour: true means process the root node and linkages
	 * while false skips processing of the root node and linkages. Default is
	 * to skip the root node and linkages.
	 *  
	 * @return whether to process the root node and linkages
	 */
	private static synchronized boolean getRootNodeAndLinkages() {
		// The file is opened relative to the working directory. A missing or unreadable file
		// leaves the properties empty, which means the default of false.
		Properties pFile = new Properties();
		try (FileInputStream in = new FileInputStream("Auxdataio.properties")) {
			pFile.load(in);
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
		// Only the text "true", in any letter case, enables the root node and linkages. Any other
		// value gives false.
		Boolean getRootNode = new Boolean(
				pFile.getProperty("extract.rootnode.linkages", "false"));
		return getRootNode.booleanValue();
	}
	
	/**
	 * If the given flow interface represents an outbound flow then retrieve
	 * all calculated data items referenced by the flow and add them to the
	 * walker as a logical unit of 'GlobalCalculatedItems'.
	 * 
	 * @param fi
	 * 		the flow interface - may be null
	 *  @param maWalker
	 *  	the DO walker - may be null
	 *  @throws ApplicationException 
	 */
	private void extractGlobalCalculatedDataItems(FlowInterface fi,
			MADOWalker maWalker) throws ApplicationException {
		
		// Ensure the flow-interface and the walker are non-null
		// and that the flow is 'outbound'
		if (fi != null
				&& maWalker != null
				&& xmlHandler.isOutbound(fi)) {

			// The items are copied into a new list, so a null result from the flow still produces
			// an empty GlobalCalculatedItems unit.
			List<CalculatedItemDO> allReferencedCalcItems =
				new ArrayList<CalculatedItemDO>();

			try {
				// retrieve the calculated items referenced by the flow
				List<CalculatedItemDO> recoveredItems = fi.getAllReferencedBCCalculatedItems();
				if (recoveredItems != null) {
					Iterator it = recoveredItems.iterator();
					while (it.hasNext()) {
						allReferencedCalcItems.add((CalculatedItemDO) it.next());
					}
				}
			} catch (RemoteException re) {
				// The RemoteException is wrapped so that it reaches extractFlow's
				// ApplicationException handler, where it is logged.
				throw new ApplicationException(re);
			}
			

			// Add the items to the output as a logical unit
			maWalker.addListOfDosToLogicalUnit(
					"GlobalCalculatedItems",
					allReferencedCalcItems);
		}

		return;
	}
	
	private APISession getApiSession() {
		return apiSession;
	}
}
