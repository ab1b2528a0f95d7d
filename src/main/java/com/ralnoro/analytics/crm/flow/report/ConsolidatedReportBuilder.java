package com.ralnoro.analytics.crm.flow.report;

import com.ralnoro.analytics.crm.attachment.AttachmentDelegate;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.CIReferenceDO;
import com.ralnoro.analytics.crm.client.ImageDO;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.ReportInterface;
import com.ralnoro.analytics.crm.flow.client.ReportOptionsDO;
import com.ralnoro.analytics.crm.flow.client.SummaryReportDO;
import com.ralnoro.analytics.crm.flow.inbound.client.SubDiagramNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.SubDiagramReportDO;
import com.ralnoro.analytics.crm.flow.report.graphics.ImageResourceRetriever;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.UsersAndGroupsHelper;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.persistence.MAReportHTMLResource;
import com.ralnoro.analytics.crm.persistence.MAReportPDFResource;
import com.ralnoro.analytics.crm.persistence.MAReportResource;
import com.ralnoro.analytics.crm.report.client.MAReportDO;
import com.ralnoro.analytics.crm.report.ejb.MAReportManagerBean;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.ci.services.common.report.render.FontProperties;
import com.ralnoro.ci.services.common.report.render.Renderer;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.svcs.attachments.client.Attachment;
import com.ralnoro.svcs.dav.client.ContentDTO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Creates consolidated report, reports that combine multiple reports into one using a table of contents.
 * 
 * 
 */

public class ConsolidatedReportBuilder {
	private Log _log = null;
	private CIFlow _ciFlow;
	private List<ReportedErrorMessage> _reportedErrorMessages = new ArrayList<ReportedErrorMessage>();
	 private boolean _subdiagramsExist;
	 
	public ConsolidatedReportBuilder(CIFlow ciFlow) {
		_ciFlow = ciFlow;
	}

	protected CIFlow getCIFlow() {
		return _ciFlow;
	}
    
	public void setSubdiagramsExist(boolean exist) {
		_subdiagramsExist = exist;
		
	}
	
	public boolean subdiagramsExist() {
		return _subdiagramsExist;
	}
	
	protected Log getLog() {
		if (_log == null) {
			LoggingService ls = LoggingService.getInstance();
			String className = this.getClass().getName();
			_log = ls.getLog(getCIFlow().getSID(), className);
		}
		return _log;
	}

	/***************************************************************************
	 * Check the read only status of this diagram. If this diagram is already
	 * open for edit by the user, we can throw a UserException with that message
	 * code. If it is open for edit by another user, we throw a UserException
	 * with another message code.
	 * 
	 * @throws UserException
	 */
	protected void validatePermissions() throws ApplicationException {
		// Only a read-only diagram is rejected, and then always with a UserException. An edit role
		// maps to ALREADY_OPEN_FOR_EDIT, and any other role maps to READ_ONLY_VIOLATION. The
		// warning is logged first in both cases.
		CIFlow ciFlow = this.getCIFlow();
		if (ciFlow.isReadOnly()) {
			MAUser maUser = ciFlow.getMAUser();
			List userRoles = ciFlow.getUserRoles();
			UserAndGroupDO userDO = new UserAndGroupDO(maUser.getUserName(),
					maUser.getUserDisplayName(), false, false, false, false, "");
			userDO = UsersAndGroupsHelper.findUserRole(userRoles, userDO);
			this.getLog().warn(
					"In createConsolidatedReport. User tried to create report"
							+ " in readonly diagram with Id = "
							+ this.getCIFlow().getId());
			if (userDO.getEdit()) 
				throw new UserException(ErrorCode.ALREADY_OPEN_FOR_EDIT);
			throw new UserException(ErrorCode.READ_ONLY_VIOLATION);
		}
	}

	/**
	 * Rejects read-only diagrams before anything is built, so a refused request renders nothing
	 * and stores nothing.
	 */
	public MAReportDO createConsolidatedReportInOMR(ReportOptionsDO reportOptionsDO)
			throws ApplicationException {
		// check read only status of diagram and throw UserException if
		// diagram/report is open for edit or for edit by another user
		this.validatePermissions();
		MAReportDO report = this.createOrUpdateConsolidatedReportInOMR(
				reportOptionsDO, null);
		return report;
	}

	protected MAReportDO createOrUpdateConsolidatedReportInOMR(
			ReportOptionsDO reportOptionsDO, MAReportDO originalReport)
			throws ApplicationException {
		getLog().debug("Creating/updating report for "
				+ reportOptionsDO.getName());

		/* Create the "umbrella" report that contains one or two resources */
		MAReportDO report;
		boolean pdfGenerated = false;
		List resourcesUmbrella;
		// create (if originalReport == null)
		// or update (otherwise) the report, constructing the
		// appropriate report resource(s) as per the already-selected format
		// accordingly
		Object[] reportAndResources = this.constructReportObjectAndResources(
				reportOptionsDO, originalReport);
		report = (MAReportDO) reportAndResources[0];
		resourcesUmbrella = (List) reportAndResources[1];
		getLog().debug("Done creating/updating report for "
				+ reportOptionsDO.getName());
		// if 'html' is the selected format, then, regardless, also create
		// an additional PDF file
		if (reportOptionsDO.getReportFormat().equals("html")) {
			getLog().debug("Creating/updating PDF report for "
					+ reportOptionsDO.getName());
			// The HTML pass has finished by this point. The same options object is switched to
			// "pdf" for a second full build and switched back at the end of this block.
			reportOptionsDO.setReportFormat("pdf");
			this._reportedErrorMessages.clear(); // don't want to double count error messages; we found them in HTML, they aren't different
			Object[] reportAndResourcesForPdf = this
					.constructReportObjectAndResources(reportOptionsDO,
							originalReport);
			List resourcesPdf = (List) reportAndResourcesForPdf[1];
			MAReportPDFResource pdfResource = (MAReportPDFResource) resourcesPdf
					.get(resourcesPdf.size() - 1);
			resourcesUmbrella.add(pdfResource);
			reportOptionsDO.setReportFormat("html"); // go back to being 'html'
			pdfGenerated = true;
			getLog().debug("Done creating/updating PDF report for "
					+ reportOptionsDO.getName());
		}

		// create the report
		MAReportManagerBean reportMgr = WebAppContext
				.getMAReportManagerBean();
		MAReportDO result = null;

		// A null original report means create, otherwise update. Both calls take the main resource
		// plus every child resource gathered by the build.
		if (originalReport == null) {
			result = reportMgr.createReport(getCIFlow().getSessionId(), report,
					resourcesUmbrella,
					getCIFlow().getUserRoles());
		} else { // update
			result = reportMgr.updateReport(getCIFlow().getSessionId(), report,
					resourcesUmbrella,
					getCIFlow().getUserRoles()); 
		}
		getLog().debug("Report URL is " + result.getReportUrl());
		if (pdfGenerated)
			getLog().debug("URL to PDF is " + result.getReportUrl());
		
		return result;
	}

	/**
	 * Renders the whole document and returns the renderer's output. Per
	 * createResourceAsPerTheSpecifiedFormat, that output is a String for "html" and a byte[] for
	 * "pdf". Child resources go into resourcesUmbrella when it is non-null; the attachment path
	 * passes null, and there they are dropped.
	 */
	private Object constructReportObject(
			ReportOptionsDO reportOptionsDO, MAReportDO report, List resourcesUmbrella)
			throws ApplicationException {

		/* Check for null parameters */
		if (reportOptionsDO == null) {
			throw new ApplicationException(
					"ReportOptionsDO passed to "
							+ "ConsolidatedReportBuilder.createConsolidatedReport(ReportOptionsDO "
							+ "reportDO) is  NULL.");
		}
		/* Set flow-level report attributes and construct a CIReferenceDO object */
		if (report == null)
			report = new MAReportDO();
		report.setReportName(reportOptionsDO.getName());
		report.setReportType("consolidated"); // key type, report type's
												// displaystring
		report.setProperties(reportOptionsDO.getReportProperties());
		report.setOwner(getCIFlow().getUserName());
		CampaignDO campDO = getCIFlow().getCampaignDO();
		CIReferenceDO target;
		if (campDO != null) {
			target = new CIReferenceDO(campDO.getId(), "campaign", campDO.getName());
		} else {
			target = new CIReferenceDO(getCIFlow().getId(), "flow",
					getCIFlow().getName());
		}
		report.setTarget(target);

		/*
		 * Determine Table of Contents and construct a ReportBuilder appropriate
		 * for the selected format. The ReportBuilder will construct a
		 * representation in memory.
		 */
		List listOfDOs = reportOptionsDO.getUserSelectionDOList();

		// includesSummary only adds a summary when none is present, so calling this again on a
		// list that already has one does not add a second.
		if (!includesSummary(listOfDOs)) // consolidated must include summary
			listOfDOs.add(0, new SummaryReportDO(true)); // must be first entry
															// in list
		List<String> toc = createTableOfContents(listOfDOs, reportOptionsDO.getName());
		
		ReportBuilderFactory reportBuilderFactory = ReportBuilderFactory
				.getInstance();
		
		Renderer renderer = reportBuilderFactory.getRenderer(getLog(),
				reportOptionsDO.getReportFormat(), reportOptionsDO.getName(), toc);
		
		// put in cover page
		byte[] docImage = null;
		// Any Throwable here is logged and leaves docImage null, and the cover page is still
		// rendered. The generic image replaces only a null return from the campaign lookup, not a
		// failed one.
		try {
			// get bytes for campaign image, if any
			docImage = getImageBytesFromCampaign(); 
			// get the generic campaign image if the campaign image is not available
			if (docImage == null) {
				docImage = ImageResourceRetriever.getGenericCampaignImage();
			}
		} catch (Throwable th) {
			String errorText = "could not retrieve campaign image: " + th;
			getLog().error(errorText, th);
		}
		byte[] sasLogo = null;
		try {
			// get SAS logo bytes
		   sasLogo = ImageResourceRetriever.getSASLogo();
		} catch (Throwable th) {
			String errorText = "could not retrieve SAS logo: " + th;
			getLog().error(errorText, th);
		}
		
		List<String> titlePageText = new ArrayList<String>();
		// Same choice as the report target above: the campaign name when there is a campaign,
		// otherwise the flow name.
		titlePageText.add(campDO != null ? campDO.getName() : getCIFlow().getName());
		titlePageText.add(FlowResources.getResource("TitlePage.campaignReport.txt"));
		String userDisplayName = getCIFlow().getMAUser().getDisplayableUserName();
		String createdBy = FlowResources.getResource("TitlePage.createdBy.fmt", new Object[] {userDisplayName});
		titlePageText.add(createdBy);
		String generatedOn = FlowResources.getResource("TitlePage.generatedOn.fmt",
				new Object[] {TextFormatter.formatDateTime(new Date())});
		titlePageText.add(generatedOn);
		
		// This is the JVM default time zone, named in the request locale or else the default
		// locale. The long name follows whether daylight time is in effect at the current date.
		TimeZone tz = Calendar.getInstance().getTimeZone();
		Locale locale = LocaleHolder.getLocale();
		if (locale == null)
		    locale = Locale.getDefault();
		String tzString = tz.getDisplayName(tz.inDaylightTime(new Date()), TimeZone.LONG, locale);
		
		String timeZoneNote = FlowResources.getResource("TitlePage.timezone.fmt", new Object[] {tzString});
		titlePageText.add(timeZoneNote);
		
		// The order is logo first, then document image; either entry may be null after a failed
		// retrieval.
		List<byte[]> images = new ArrayList<byte[]>();
		images.add(sasLogo);
		images.add(docImage);
		renderer.setCoverPage(titlePageText, images);
		
		/* Process each report in the user-selected list */
		Iterator iter = listOfDOs.iterator();
		while (iter.hasNext()) {
			Object presentDO = iter.next();
			FlowReportBuilder flowReportBuilder = reportBuilderFactory.getBuilder(getCIFlow(), 
					((ReportInterface) presentDO).getReportType(), renderer);
			ReportBuilderResult result = flowReportBuilder.addReport(report, (BaseDO) presentDO, this.subdiagramsExist());
			         List resources = result.getResources();
					 // Errors accumulate in the instance field across all sections. They are
					 // cleared only before the PDF pass, so they also carry over into later calls
					 // on the same builder.
					 if (resources != null && resourcesUmbrella != null)
						 resourcesUmbrella.addAll(resources);
					 this._reportedErrorMessages.addAll(result.getReportedErrorMessages());
		}
		// If document-level errors accumulate, add a section showing them. 
		if (!_reportedErrorMessages.isEmpty()) {
			addSectionForProblems(renderer);
		}
		Object reportContents = renderer.closeDocument();
		return reportContents;
	}

	
	/**
	 * Numbering runs on through the subdiagram rows. With sections A and B and subdiagrams X and
	 * Y, the entries are 1 main/A, 2 main/B, 3 X/A, 4 X/B, 5 Y/A, 6 Y/B. The builders here get a
	 * null renderer because they are used only for titles.
	 */
	private List<String> createTableOfContents(List listOfDOs, String mainReportName) throws ApplicationException {
		List<String> sectionNames = new ArrayList<String>(); 
		List<String> tableOfContents = new ArrayList<String>(); 
		
		// build the section names
		SubDiagramReportDO subdiagramDO = null;
		for (Object presentDO : listOfDOs) {
			FlowReportBuilder flowReportBuilder = ReportBuilderFactory.getInstance().getBuilder(getCIFlow(), 
					((ReportInterface) presentDO).getReportType(), null);
			String sectionTitle = flowReportBuilder.getTitle((BaseDO) presentDO); // some reports will want to add the object name, e.g. subdiagram
			if (presentDO instanceof SubDiagramReportDO) {
				subdiagramDO = (SubDiagramReportDO) presentDO;
				// With an empty subdiagram list, the entry is treated as an ordinary section and
				// listed once.
				if (subdiagramDO.getSubDiagramsList().size() == 0) {
					sectionNames.add(sectionTitle); // the subdiagram choice was not enabled, we just add it one time. 
				} else {
					// subdiagrams will have their own table of contents rows
					setSubdiagramsExist(true);
				}
				
			} else
			    sectionNames.add(sectionTitle);
		}
		int counter = 0;
		for (String sectionName : sectionNames) {
			counter++;
			String tocEntry;
			if (subdiagramsExist()) {
				Object[] values = new Object[]{Integer.toString(counter), mainReportName, sectionName};
				tocEntry = FlowResources.getResource("Report.tableOfContentsEntryExpanded.fmt", values);
			} else{
				Object[] values = new Object[]{Integer.toString(counter), sectionName};
				tocEntry = FlowResources.getResource("Report.tableOfContentsEntryBasic.fmt", values);
			}
			tableOfContents.add(tocEntry);
		}
		// Only the last SubDiagramReportDO in the list is expanded. Each of its subdiagrams
		// repeats every ordinary section name.
		if (subdiagramDO != null) {
			for (SubDiagramNodeDataDO dataDO : subdiagramDO.getSubDiagramsList()) {								
				for (String sectionName : sectionNames) {
					counter++;
					Object[] values = new Object[] {Integer.toString(counter), dataDO.getSubdiagramName(), sectionName};
					String tocEntry = FlowResources.getResource("Report.tableOfContentsEntryExpanded.fmt", values);
					tableOfContents.add(tocEntry);
				}
				
			}
		}
		return tableOfContents;
		
	}
	/**
	 * Messages are grouped only when the same section appears in adjacent messages. A section that
	 * reappears after another one gets a second heading. The fonts are bold size 4 black for
	 * headings, plain size 3 black for the intro and bold size 3 red for the messages.
	 */
	private void addSectionForProblems(Renderer renderer) {
		FontProperties sectionFont = new FontProperties(true, FontProperties.FontFace.SANSSERIF, 4, "000000");
		FontProperties introFont = new FontProperties(false, FontProperties.FontFace.SANSSERIF, 3, "000000");
		FontProperties errorFont = new FontProperties(true, FontProperties.FontFace.SANSSERIF, 3, "FF0000");
		
		String problems = FlowResources.getResource("report.problems.txt");
		renderer.addSection(problems);
		renderer.addBreaks(1);
		String intro = FlowResources.getResource("report.problems.intro.txt");
		renderer.addParagraph(intro, introFont);
		renderer.addBreaks(1);
		// Starting from an empty string makes the first message with a named section always print
		// a heading.
		String currentSection = "";
		/**
		 * Errors should be listed first by section where the error occurred (each section is a report),
		 * then in the order in which the error was discovered within that section (i.e. report).
		 */
		for (ReportedErrorMessage reportErrorMessage : _reportedErrorMessages) {
			if (!currentSection.equals(reportErrorMessage.getSection())) {
				currentSection = reportErrorMessage.getSection();
				renderer.addBreaks(1);
				String problemsInSection = FlowResources.getResource("report.problems.problemsInSection.fmt", new Object[] {currentSection});
				renderer.addParagraph(problemsInSection, sectionFont);
			}
			// now, the actual error message
			renderer.addBreaks(1);
			renderer.addParagraph(reportErrorMessage.getMessage(), errorFont);
		}
	}

	/**
	 * Returns {report, resources}; a null report is replaced by a new MAReportDO. The format
	 * resource is appended last, after any child resources collected during rendering.
	 */
	private Object[] constructReportObjectAndResources(
			ReportOptionsDO reportOptionsDO, MAReportDO report)
			throws ApplicationException {
		List resourcesUmbrella = new ArrayList();

		if (report == null)
			report = new MAReportDO();

		Object reportContents = this.constructReportObject(reportOptionsDO,
				report, resourcesUmbrella);
		String reportFormat = reportOptionsDO.getReportFormat();
		// create the appropriate MAReport resource per the selected report
		// format, and then construct the corresponding report resources item
		// using the resource
		MAReportResource maReportResource = createResourceAsPerTheSpecifiedFormat(
				reportFormat, reportContents);
		resourcesUmbrella.add(maReportResource); // added after the "child"
													// resources
		Object retObjArray[] = new Object[2];
		retObjArray[0] = report;
		retObjArray[1] = resourcesUmbrella;
		return retObjArray;
	}

	/**
	 * Renders the ordinary sections into a caller-supplied renderer and skips SubDiagramReportDO
	 * entries. Errors are returned to the caller instead of being added to this builder's list.
	 * resourcesUmbrella must be non-null whenever a section returns resources.
	 */
	public List<ReportedErrorMessage> constructSubDiagramReportObjectAndResources(ReportOptionsDO reportOptionsDO,
			MAReportDO report, Renderer renderer, List resourcesUmbrella)
	throws ApplicationException {
		List<ReportedErrorMessage> errorMessages = new ArrayList<ReportedErrorMessage>();
		ReportBuilderFactory reportBuilderFactory = ReportBuilderFactory
				.getInstance();
	
		List listOfDOs = reportOptionsDO.getUserSelectionDOList();

		/* Process each report in the user-selected list, through the renderer */
		Iterator iter = listOfDOs.iterator();
		while (iter.hasNext()) {
			Object presentDO = iter.next();
			if (!(presentDO instanceof SubDiagramReportDO)) {
                FlowReportBuilder flowReportBuilder = reportBuilderFactory.getBuilder(getCIFlow(), 
				((ReportInterface) presentDO).getReportType(), renderer);
		        ReportBuilderResult result = flowReportBuilder.addReport(report, (BaseDO) presentDO, this.subdiagramsExist());
		        List<ReportedErrorMessage> resultMessages = result.getReportedErrorMessages();
		        if (resultMessages != null) {
		        	errorMessages.addAll(resultMessages);
		        }
		        List resources = result.getResources();
		        if (resources != null) {
					 resourcesUmbrella.addAll(resources);
				 }
			}
		}
		return errorMessages;
	}

	public MAReportDO updateConsolidatedReportInOMR(
			ReportOptionsDO reportOptionsDO, MAReportDO report)
			throws ApplicationException {
		MAReportDO reportId = this.createOrUpdateConsolidatedReportInOMR(
				reportOptionsDO, report);
		return reportId;
	}
	
	
	/**
	 * @param reportDOList the report DOs selected by the user
	 * @return true if the list contains a SummaryReportDO
	 */
	private boolean includesSummary(List reportDOList) {
		Iterator iter = reportDOList.iterator();
		while (iter.hasNext()) {
			if (iter.next() instanceof SummaryReportDO)
				return true;
		}
		return false;
	}
	
	private MAReportResource createResourceAsPerTheSpecifiedFormat(
			String format, Object combinedReport) {
		// The match is exact and case-sensitive. The contents must be a String for "html" and a
		// byte[] for "pdf". Any other format throws a RuntimeException with no message.
		if ("html".equals(format)) {
			return new MAReportHTMLResource((String) combinedReport);
		} else if ("pdf".equals(format)) {
			return new MAReportPDFResource((byte[]) combinedReport);
		} else
			throw new RuntimeException();
	}

	public String createConsolidatedReportAsAttachment(
			ReportOptionsDO reportOptionsDO, boolean attachToCampaign) throws ApplicationException {
		MAReportDO report = new MAReportDO();
		String attachmentId = this.constructReportObjectAndResourcesAsAttachment(reportOptionsDO, report, attachToCampaign);
		return attachmentId;
	}

	private String constructReportObjectAndResourcesAsAttachment(
			ReportOptionsDO reportOptionsDO, MAReportDO report2, boolean attachToCampaign)
			throws ApplicationException{
		// A null report and null resource list are passed, so a fresh MAReportDO is built and any
		// child resources are discarded. Only the rendered document is stored.
		Object reportContents = this.constructReportObject(reportOptionsDO,
				null, null);
		String attachmentId = this.createAttachment(reportOptionsDO.getName(), 
				reportOptionsDO.getReportFormat(), reportContents, attachToCampaign);
		return attachmentId;
		
	}

	/**
	 * When attached to the campaign, the owner is the campaign ID; otherwise it is the campaign's
	 * temporary attachment ID. A checked ApplicationException is rethrown unchecked, so this
	 * method declares no exceptions.
	 */
	public String createAttachment(String reportName, String reportFormat, Object reportContents, boolean attachToCampaign) {
		try {
			long objectType;
			String objectID;			
			if (attachToCampaign) {
	            objectType = 170000L;
			    objectID = this.getCIFlow().getCampaignID();
			    
		    } else {
		    	 objectType = 170011L;
		    	 objectID = this.getCIFlow().getCampaign().getTemporaryAttachmentId();
		    }	
			Attachment myAttachment = createAttachmentForReport(getLog(), getCIFlow().getSID(),
	    			getCIFlow().getMAUser().getDisplayableUserName(), reportName, reportFormat, null, reportContents,
	    			objectID, objectType);
			return Long.toString(myAttachment.getId());
		} catch (ApplicationException e){
			throw new RuntimeException(e);
		}
	} 

	/**
	 * Creates and stores an attachment for a report.
	 * @param log
	 * @param sid
	 * @param userName
	 * @param reportName
	 * @param reportFormat
	 * @param creationDate
	 * @param reportContents
	 * @param objectID
	 * @param objectType
	 * @return the stored attachment
	 */
	public static Attachment createAttachmentForReport(Log log, SID sid, String userName, 
			String reportName, String reportFormat, Date creationDate, Object reportContents, 
			String objectID, long objectType) {
        
		// For example, name "Q1", format "pdf", type 170000 and object "abc" give the path
		// "Collaboration/170000_abc/Q1.pdf".
		String fileName = reportName + "." + reportFormat;
		String pathPrefix = "Collaboration/" + objectType + "_" + objectID;
		String url = pathPrefix + "/" + fileName;
		Attachment myAttachment = new Attachment(fileName, objectID, objectType, url);
		// Only "pdf" gets a MIME type, matched case-insensitively; any other format is stored as
		// "." plus the format, such as ".html".
		if (reportFormat.equalsIgnoreCase("pdf")) {			
			myAttachment.setDocType("application/pdf");	
		} else {
			myAttachment.setDocType("." + reportFormat);
		}
		// creationDate may be null, and createAttachment always passes null.
		myAttachment.setCreatedOn(creationDate);
		myAttachment.setCreator(userName);
		ContentDTO contentDTO = new ContentDTO();
		contentDTO.setPath(pathPrefix);
			
		// Only exact lowercase "html" is stored as a string; every other format must come with
		// byte[] contents.
		if (reportFormat.equals("html")) {			
			contentDTO.setContentsAsString((String) reportContents);
		} else {		
			contentDTO.setContents((byte[]) reportContents);
		}
	
	   contentDTO.setDocType(myAttachment.getDocType());
	   contentDTO.setFileName(myAttachment.getName());
	   contentDTO.setType(myAttachment.getType());
	   myAttachment.setContentItem(contentDTO);
	   // The returned attachment replaces the local one, so the ID logged and returned is the
	   // stored attachment's ID.
	   myAttachment = new AttachmentDelegate().createAttachment(myAttachment);
		
	   log.debug("added attachment " + myAttachment.getName() + " with ID " + myAttachment.getId()
				+ " at URL " + url);
		return myAttachment;
	}
	
	/**
	 * returns the bytes of the campaign image as PNG. An attachment image is read
	 * through the AttachmentDelegate, any other image is read from its URL.
	 * 
	 * @return the campaign image. A null value is returned if the campaign does not have an image
	 */
	protected byte[] getImageBytesFromCampaign() {
		// get the ImageDO from the campaign
		if (_ciFlow.getCampaignDO() == null) return null;
		ImageDO imageDO = _ciFlow.getCampaignDO().getImage();
		if (imageDO == null) return null;
		
		// Attachment images are read through the AttachmentDelegate, other images from their URL;
		// both are converted to PNG.
		if (imageDO.getImageType().equals("ATTACHMENT")) {			
			Attachment fullAttachment = new AttachmentDelegate().getAttachmentById(imageDO.getAttachmentId());
            byte[] bytes = fullAttachment.getContentItem().getContents();
	        return ImageUtils.getPngBytesFromByteArray(bytes);
		} else {
			return ImageUtils.getPngBytesFromUrl(imageDO.getUrl());
		}
	}
}
