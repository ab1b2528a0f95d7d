/*
 * Creates a document (report) for a campaign from an XML description posted in "xmlData", then
 * answers with the campaign's refreshed document list as XML. The steps run in a fixed order:
 * parse, validate the name, find or load the campaign, create the report, then list the documents.
 * Any failing step passes the error to a base-class handler and returns null, so no list is
 * written. A campaign missing from the session's open-campaign map is loaded and put there, so
 * later requests for the same id reuse it.
 */
package com.ralnoro.analytics.crm.web.campaign;

import com.ralnoro.analytics.crm.app.diagram.DiagramHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.CellSizingReportDO;
import com.ralnoro.analytics.crm.flow.client.ImageReportDO;
import com.ralnoro.analytics.crm.flow.client.NodeDetailsReportDO;
import com.ralnoro.analytics.crm.flow.client.ReportOptionsDO;
import com.ralnoro.analytics.crm.flow.client.SummaryReportDO;
import com.ralnoro.analytics.crm.report.client.MAReportDO;
import com.ralnoro.analytics.crm.spring.client.CICoreClientContext;
import com.ralnoro.analytics.crm.util.client.CINameValidator;
import com.ralnoro.analytics.crm.web.CIWebException;
import com.ralnoro.analytics.crm.web.CIWebValidationException;
import com.ralnoro.analytics.crm.web.Log;
import com.ralnoro.analytics.crm.web.WebUtil;
import com.ralnoro.analytics.crm.web.session.SessionManagement;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.core.TreeMarshaller;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CreateCampaignDocumentAction extends CampaignBaseAction {

	private static String CAMP_ID_REQ_PARAM = "id";
	private static String DOC_CREATE_INPUT_DATA_PARAM = "xmlData";
	private static String READONLY_PARAM = "readOnly";	

	/**
	 * Entry point for the generate document function
	 */
	protected ActionForward executeImpl(String theName,
										ActionMapping mapping, 
										ActionForm form, 
										HttpServletRequest request,
										HttpServletResponse response) 
			throws Exception {

		String campId = request.getParameter(CAMP_ID_REQ_PARAM);
		String xmlData = request.getParameter(DOC_CREATE_INPUT_DATA_PARAM);
		// readOnly is true only when the parameter is exactly "true"; any other value gives false.
		boolean readOnly = request.getParameter(READONLY_PARAM).equals("true");
		
		DocumentInputForm docForm = null;
		try {
			// Parse XML
			XStream xstream = WebUtil.getXStream();
			// Aliases must be registered before fromXML, so that element names such as "createDoc"
			// and "nodeDet" bind to DocumentInputForm and its fields.
			setTransformation(xstream);			
			// The permission calls first clear every allowed type, then allow null, primitives and
			// the four listed classes; ArrayList and LinkedList cover the cellIds list. XML that
			// names any other type makes fromXML throw, and the catch below reports it.
			xstream.addPermission(NoTypePermission.NONE);
			xstream.addPermission(NullPermission.NULL);
			xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
			xstream.allowTypes(new Class[] { DocumentInputForm.class, String.class,
					ArrayList.class, LinkedList.class });
			docForm = (DocumentInputForm)xstream.fromXML(xmlData.trim());
		}
		catch (Exception e) {
			Log.getInstance(this.getClass()).error("Failed to parse request param: " + xmlData);
			super.handleException(e, null, request, response);
			return null;
		}
		
		// do some validation
		CIWebValidationException ve = doValidation(docForm);
		
		// A non-null result means the document name failed validation; it is reported as a field
		// error before any campaign is loaded.
		if ( ve != null ) {
			Log.getInstance(this.getClass()).debug("Input data for create doc is invalid");			
			super.handleCIWebException(ve, request, response);
			return null;
		}
		
		CampaignInterface campaign = null;
		
		try {
			boolean newLoad = true;

			CampaignManagerInterface campMgr = getSessionCampaignManager(request,response);
			// The open-campaign map is keyed by the id string; a hit skips loading.
			campaign = SessionManagement.getCampaignOpenMap(request).get(campId);
			
			if (campaign != null) {
				newLoad = false;
			}

			if (newLoad) {
				Log.getInstance(this.getClass()).debug("Loading campaign with id:" + campId);
				try { 		
					campaign = CampaignCommon.retrieveCampaign(campId, false, request, campMgr, true); 
				} 
				catch (ApplicationException ae) {
					// On a load failure the campaign id is passed as the message parameter, so the
					// error can name the campaign.
					String[] params = { campId };
					super.handleAppException(ae, params, request, response);
					return null;
				}
				catch (Exception e) {
					String[] params = { campId };
					super.handleException(e, params, request, response);
					return null;
				}
				
				// Caching the loaded campaign means the next request for this id takes the newLoad
				// == false path.
				SessionManagement.getCampaignOpenMap(request).put(campId, campaign);
			}
			
			MAReportDO newRepDO = null;
			CampaignDO cdoc = null;
			boolean lock = false;
			
			
			try {
				cdoc = campaign.getCampRefData();
				
				// get lock if it's in readonly mode 
				if (readOnly) {	
					// lock records whether the lock was taken; the finally block releases it only
					// in that case, after the report is created or the error is handled.
					lock = campaign.lockThisCampaignForEdit(cdoc);
					if (!lock) {
						CIWebException ce = new CIWebException();
						// If the holder is known (a non-blank lockedBy), the formatted message
						// naming that user is used; otherwise the generic message is used.
						if ( (cdoc.lockedBy() != null) && (cdoc.lockedBy().trim().length() > 0) ) {
							ce.setResourceKey("campaign.lockedBy.fmt.txt");
							ce.setParameters(new String[] {cdoc.lockedBy()});
						}
						else {
							ce.setResourceKey("campaign.lockedBy.txt");
						}
						handleCIWebException(ce,request,response);
						return null;
					}
				}				
				// The report's sections come from the parsed form through getReportOptions; an
				// exception there, including a diagram rendering failure, lands in the generic
				// catch with the campaign id.
				newRepDO = 
					campaign.getFlow().createReport(getReportOptions(docForm,campaign));
			}

			catch (ApplicationException ae) {
				String[] params = { campId };
				super.handleAppException(ae, params, request, response);
				return null;
			}
			catch (CIWebException ce) {
				super.handleCIWebException(ce, request, response);
				return null;
			}
			catch (Exception e) {
				String[] params = { campId };
				super.handleException(e, params, request, response);
				return null;
			}
			finally {
				// This runs on every exit from the try, including the returns inside the catches.
				// An unlock error is only logged, so it cannot replace the response already
				// chosen.
				if(cdoc != null && lock) {
					try {
						campaign.unlockThisCampaignForEdit(cdoc);
					} catch (Exception e) {
						Log.getInstance(this.getClass()).error("unlockThisCampaignForEdit Exception caught: " + e.getMessage());
					}
				}				
			}
			
			// The reference data is read again after the report is created and supplies the
			// modified date and user sent back.
			CampaignDO cdo = campaign.getCampRefData();
			
			// refresh doc list
			List documents = DocumentsHelper.getDocuments(request, cdo);
						
			// set last saved report's new flag to true
			
			Iterator itr = documents.iterator();
			while (itr.hasNext()) {
				DocumentsDO doc = (DocumentsDO)itr.next();
				// Only the first document whose report id matches the new report is flagged.
				// Reports that DocumentsHelper dropped as audit-log-only are not in this list, so
				// they cannot be flagged.
				if (doc.getMAReportDO().getId().equals(newRepDO.getId())) {
					//  set new flag to true. 
					doc.setNew(true);
					break;
				}
			}
			// The response form carries only the document list, the modified date and the last
			// user; its other fields keep their defaults.
			CampaignViewForm cform = new CampaignViewForm();
			cform.setDocuments(documents);
			cform.setDateModified(cdo.getDateModified());
			cform.setLastModifiedBy(cdo.getModifiedUser());
			
			// return a campForm containing only a list of documents and last saved user and timestamp
			toXML(response, cform);
			
			return null;
		}
		catch (RemoteException re) {
			
			// All outer catches, including the separate RemoteException and
			// CircularReferenceException cases, go to handleException without parameters.
			super.handleException(re, null, request, response);
			return null;
		}
		catch (TreeMarshaller.CircularReferenceException x) {
			super.handleException(x, null, request, response);
			return null;
					
		}
		catch (Exception e) {
			super.handleException(e, null, request, response);
			return null;
		}



	}

	/**
	 * Returns null when the CI name validator accepts the name; otherwise returns an exception
	 * bound to the "docName" field with the invalid-name message key.
	 */
	private CIWebValidationException doValidation(DocumentInputForm docForm) {
		CINameValidator validator = 
			CICoreClientContext.getInstance().getCINameValidator();
		boolean rval = validator.isValidCIName(docForm.getName());
		if (rval) {
			return null;
		}
		CIWebValidationException ve = new CIWebValidationException();
		ve.setFieldName("docName");
		ve.setResourceKey("create.document.invalidname.txt");
		return ve;
	}
	
	protected void toXML(final HttpServletResponse response, CampaignViewForm campForm)
		throws IOException
	{
		XStream xstream = WebUtil.getXStream();
		// The output element names come from aliasForTransformation; as in parsing, the aliases
		// must be set before toXML is called.
		aliasForTransformation(xstream);
		String xml = xstream.toXML(campForm);

		String output = "<?xml version=\"1.0\"?>"; 
		output += xml;

		response.setContentType("text/xml");
		sendResponse(response, output);
	}
	
	
	/**
	 * For example, <createDoc><nodeDet>true</nodeDet><cellSizingIds>…</cellSizingIds></createDoc>
	 * fills nodeDetails and cellIds; fields missing from the XML keep their Java defaults.
	 */
	private void setTransformation(XStream xstream)
	{
		xstream.alias("createDoc", DocumentInputForm.class);
		xstream.aliasField("name", DocumentInputForm.class, "name");
		xstream.aliasField("summary", DocumentInputForm.class, "summary");
		xstream.aliasField("diagram", DocumentInputForm.class, "diagram");
		xstream.aliasField("nodeDet", DocumentInputForm.class, "nodeDetails");
		xstream.aliasField("cellSizingDet", DocumentInputForm.class, "cellSizing");
		xstream.aliasField("diagLayout", DocumentInputForm.class, "diagramLayout");
		xstream.aliasField("cellSizingIds", DocumentInputForm.class, "cellIds");
	}
	
	/**
	 * Adds one report selection for each true flag, in the order summary, diagram, node details,
	 * cell sizing. For example, summary and cellSizing both true give a SummaryReportDO followed
	 * by a CellSizingReportDO holding the form's cell ids. With no flags set, the options carry
	 * only the trimmed name.
	 */
	public ReportOptionsDO getReportOptions(DocumentInputForm docForm, CampaignInterface campaign) throws Exception {
		ReportOptionsDO options = new ReportOptionsDO();
		options.setName(docForm.getName().trim() );
		
		if(docForm.isSummary()) {
			SummaryReportDO rdo = new SummaryReportDO();
			options.addUserSelectionDOToListInReportOptionsDO(rdo);
		}
		if(docForm.isDiagram()) {
			ImageReportDO rdo = new ImageReportDO();
			rdo.setLayoutType(docForm.getDiagramLayout());
			try {			
				// The diagram image is rendered from the campaign's current flow using the chosen
				// layout; a failure is printed and then rethrown to the caller.
				DiagramHelper.updateReportImage(rdo, campaign.getFlow());
			}
			catch(Exception e) {
				e.printStackTrace();
				throw e;
			}			
			options.addUserSelectionDOToListInReportOptionsDO(rdo);
		}
		if(docForm.isNodeDetails() ) {
			NodeDetailsReportDO rdo = new NodeDetailsReportDO();
			options.addUserSelectionDOToListInReportOptionsDO(rdo);
		}
		if(docForm.isCellSizing() ) {
			CellSizingReportDO rdo = new CellSizingReportDO();
			rdo.setCellIdList(docForm.getCellIds());
			options.addUserSelectionDOToListInReportOptionsDO(rdo);
		}
		return options;

	}

}
