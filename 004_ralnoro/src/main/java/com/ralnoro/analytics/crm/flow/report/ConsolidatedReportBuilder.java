/*
 * Builds a consolidated report for a flow and stores it either as a report in OMR or as an
 * attachment. Each build copies the user's selected sections and puts a summary section first if
 * none was chosen. It then builds a table of contents and a cover page. Each section's builder
 * adds content through one shared Renderer, and a problems section is appended when builders
 * reported errors. The closed document is a String for HTML and bytes for PDF. An HTML report
 * stored in OMR also gets a second render as PDF, which is stored with it. The error list and
 * subdiagram flag live in fields, so both persist across calls on one builder instance.
 */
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
 * One instance serves one flow. The error list and subdiagram flag are never reset between builds,
 * except that the errors are cleared before the PDF pass, so reusing an instance carries them
 * over.
 */
public class ConsolidatedReportBuilder
{
    /**
     * Created lazily by getLog on first use.
     */
    private Log _log = null;
    private CIFlow _ciFlow;
    /**
     * Errors reported by section builders, in the order the sections ran. A non-empty list makes
     * constructReportObject append a problems section.
     */
    private List<ReportedErrorMessage> _reportedErrorMessages = new ArrayList<ReportedErrorMessage>();
    /**
     * Set to true by createTableOfContents when a subdiagram selection has entries, and never set
     * back to false there. It selects the expanded contents format and is passed to every section
     * builder.
     */
    private boolean _subdiagramsExist;
    
    public ConsolidatedReportBuilder (CIFlow ciFlow)
    {
    	_ciFlow = ciFlow;
    }
    
    protected CIFlow getCIFlow() {
    	return _ciFlow;
    }
    
    public void setSubdiagramsExist (boolean subdiagramsExist) {
    	_subdiagramsExist = subdiagramsExist;
    }
    
    public boolean subdiagramsExist() {
    	return _subdiagramsExist;
    }

    /**
     * The log is keyed by the flow's SID and the runtime class name, so a subclass logs under its
     * own name.
     */
    protected Log getLog()
    {
    	if (_log == null) {
    	    LoggingService ls = LoggingService.getInstance();
    	    String className = getClass().getName();
    	    _log = ls.getLog(getCIFlow().getSID(), className);
    	}
    	return _log;
    }
    
    /**
     * Returns normally for editable flows and always throws for read-only ones. The error code
     * depends on whether the user's role entry has the edit right.
     */
    protected void validatePermissions() throws ApplicationException {
        
        CIFlow ciFlow = getCIFlow();
        if (ciFlow.isReadOnly())
        {
            MAUser maUser = ciFlow.getMAUser();
            List userRoles = ciFlow.getUserRoles();
            // The lookup DO starts with every flag false. findUserRole returns the matching entry
            // from the roles list, and that entry's edit flag picks the error.
            UserAndGroupDO userDO = new UserAndGroupDO(maUser.getUserName(), maUser.getUserDisplayName(), false, false, false, false, "");
            userDO = UsersAndGroupsHelper.findUserRole(userRoles, userDO);            
            getLog().warn("In createConsolidatedReport. User tried to create report in readonly diagram with Id = " + getCIFlow().getId());
            if(userDO.getEdit())
                throw new UserException(ErrorCode.ALREADY_OPEN_FOR_EDIT);
            else
                throw new UserException(ErrorCode.READ_ONLY_VIOLATION);            
        }
        
    }
    
    /**
     * Only the create path checks permissions. updateConsolidatedReportInOMR calls the shared
     * method directly.
     */
    public MAReportDO createConsolidatedReportInOMR(ReportOptionsDO reportOptionsDO) throws ApplicationException
    {
        validatePermissions();
        return createOrUpdateConsolidatedReportInOMR(reportOptionsDO, null);
    }
    
    
    /**
     * With originalReport null, a new report is created in OMR. Otherwise the given report object
     * is refilled with the new name, properties and owner, and then updated.
     */
    protected MAReportDO createOrUpdateConsolidatedReportInOMR(ReportOptionsDO reportOptionsDO, MAReportDO originalReport) throws ApplicationException
    {
        getLog().debug("Creating/updating report for " + reportOptionsDO.getName());
        boolean pdfGenerated = false;
        // Element 0 is the report DO. Element 1 is a mutable list of section resources whose last
        // entry is the rendered document.
        Object[] reportAndResources = constructReportObjectAndResources(reportOptionsDO, originalReport);
        MAReportDO report = (MAReportDO)reportAndResources[0];
        List resourcesUmbrella = (List) reportAndResources[1];
        getLog().debug("Done creating/updating report for " + reportOptionsDO.getName());

        // An HTML report is always accompanied by a PDF version of the same content
        if (reportOptionsDO.getReportFormat().equals("html"))
        {
            getLog().debug("Creating/updating PDF report for " + reportOptionsDO.getName());
            // The options object is switched to pdf so the second render yields PDF bytes, then
            // switched back to html.
            reportOptionsDO.setReportFormat("pdf");
            // Without this, the PDF's problems section would list every message from the HTML pass
            // as well as its own, duplicating each one.
            _reportedErrorMessages.clear();
            Object[] reportAndResourcesForPdf = constructReportObjectAndResources(reportOptionsDO, originalReport);
            List resourcesPdf = (List) reportAndResourcesForPdf[1];
            // Only the last resource of the PDF pass is kept, which is the PDF document appended
            // by constructReportObjectAndResources. Section resources from that pass are not
            // added.
            MAReportPDFResource pdfResource = (MAReportPDFResource)resourcesPdf.get(resourcesPdf.size() - 1);
            resourcesUmbrella.add(pdfResource);
            reportOptionsDO.setReportFormat("html");
            pdfGenerated = true;
            getLog().debug("Done creating/updating PDF report for " + reportOptionsDO.getName());
        }
        
        // The same resource list, HTML document plus PDF when generated, goes to either the create
        // or the update call.
        MAReportManagerBean reportMgr = WebAppContext.getMAReportManagerBean();
        MAReportDO result = null;
        if (originalReport == null) {
	        result = reportMgr.createReportInOMR(getCIFlow().getSessionId(), report, resourcesUmbrella, getCIFlow().getUserRoles());
        } else {
            result = reportMgr.updateReport(getCIFlow().getSessionId(), report, resourcesUmbrella, getCIFlow().getUserRoles());
        }
        getLog().debug("createOrUpdateConsolidatedReportInOMR(): Report URL is " + result.getReportUrl());
        if (pdfGenerated) {
            getLog().debug("URL to PDF is " + result.getPdfUrl());
        }
        return result;
    }
    
	
	/**
	 * Returns whatever the renderer's closeDocument gives. Callers cast it to String for html and
	 * to byte[] for pdf. A null resourcesUmbrella, as in the attachment path, discards the section
	 * builders' resources.
	 */
	private Object constructReportObject(ReportOptionsDO reportOptionsDO, MAReportDO report, List resourcesUmbrella) throws ApplicationException
	{
		if (reportOptionsDO == null)
		{
		    throw new ApplicationException("ReportOptionsDO passed to ConsolidatedReportBuilder.createConsolidatedReport(ReportOptionsDO reportDO) is  NULL.");
		}
		
		// The attachment path passes null, so a throwaway report DO is filled in and seen only by
		// the section builders.
		if (report == null) {
			report = new MAReportDO();
		}
		report.setReportName(reportOptionsDO.getName()); 
		report.setReportType("consolidated"); 
		report.setProperties(reportOptionsDO.getReportProperties());
		report.setOwner(getCIFlow().getUserName()); 
		
        // The report target is the campaign when the flow has one; otherwise it is the flow
        // itself.
        CampaignDO campDO = getCIFlow().getCampaignDO();
        CIReferenceDO target;
        if (campDO != null)
            target = new CIReferenceDO(campDO.getId(), campDO.getName());
        else
            target = new CIReferenceDO(getCIFlow().getId(), getCIFlow().getName());
		report.setTarget(target);
		
		// Copying keeps the summary insertion out of the caller's selection list.
		List listOfDOs = new ArrayList();
		listOfDOs.addAll(reportOptionsDO.getUserSelectionDOList());
		// For example, a selection [A, B] becomes [Summary, A, B]. An existing summary keeps its
		// position.
		if (!includesSummary(listOfDOs)) {
			listOfDOs.add(0, new SummaryReportDO(true));
		}
		
		// The contents must exist before the renderer is created, because the factory takes them.
		// This call also sets the subdiagram flag that the section builders receive below.
		List<String> toc = createTableOfContents(listOfDOs, reportOptionsDO.getName());
		
		ReportBuilderFactory reportBuilderFactory = ReportBuilderFactory.getInstance();
		Renderer renderer = reportBuilderFactory.getRenderer(getLog(),
															 reportOptionsDO.getReportFormat(),
															 reportOptionsDO.getName(),
															 toc);
		byte[] docImage = null;
		// Image failures are logged, not thrown, so the report still renders; a null image is then
		// passed to the cover page. If getImageBytesFromCampaign throws, the generic image is not
		// substituted.
		try {
			docImage = getImageBytesFromCampaign();
			if (docImage == null) {
				docImage = ImageResourceRetriever.getGenericCampaignImage();
			}
		} catch (Throwable th) {
			getLog().error("could not retrieve campaign image: " + th, th);
		}
		byte[] sasLogo = null;
		try {
			sasLogo = ImageResourceRetriever.getSASLogo();
		} catch (Throwable th) {
			getLog().error("could not retrieve SAS logo: " + th, th);
		}
		// Cover lines, in order: campaign or flow name, report label, creator, generation time and
		// time zone note.
		List<String> titlePageText = new ArrayList<String>();
		titlePageText.add(campDO != null ? campDO.getName() : getCIFlow().getName());
		titlePageText.add(FlowResources.getResource("TitlePage.campaignReport.txt"));
		String userDisplayName = getCIFlow().getMAUser().getDisplayableUserName();
		String createdBy = FlowResources.getResource("TitlePage.createdBy.fmt", new Object[] {userDisplayName});
		titlePageText.add(createdBy);
		
		String generatedOn = FlowResources.getResource("TitlePage.generatedOn.fmt", new Object[] {TextFormatter.formatDateTime(new Date())});
		titlePageText.add(generatedOn);
		
		// The time zone is that of a default Calendar. The locale comes from the holder and falls
		// back to the JVM default.
		TimeZone tz = Calendar.getInstance().getTimeZone();
		Locale locale = LocaleHolder.getLocale();
		if (locale == null)
			locale = Locale.getDefault();
		// The daylight-style name is used only while daylight saving is in effect.
		String tzString = tz.getDisplayName(tz.inDaylightTime(new Date()), TimeZone.LONG, locale);
		String timeZoneNote = FlowResources.getResource("TitlePage.timezone.fmt", new Object[] {tzString});
		titlePageText.add(timeZoneNote);
		
		// The logo comes first and the campaign image second. Either may be null if retrieval
		// failed.
		List<byte[]> images = new ArrayList<byte[]>();
		images.add(sasLogo);
		images.add(docImage);
		
		renderer.setCoverPage(titlePageText, images);
		
		List<byte[]> imageBasedChars = ImageResourceRetriever.getImageCharsCodeShapeColor();
		renderer.setImageBasedChars(imageBasedChars);

		// Every element must implement ReportInterface and extend BaseDO. Sections are written to
		// the shared renderer in list order, so the summary inserted above comes first.
		Iterator iter = listOfDOs.iterator();
		while(iter.hasNext())
		{
			Object presentDO = iter.next();
			
			FlowReportBuilder flowReportBuilder = reportBuilderFactory.getBuilder(getCIFlow(), ((ReportInterface)presentDO).getReportType(), renderer);
			
			ReportBuilderResult result = flowReportBuilder.addReport(report, (BaseDO)presentDO, subdiagramsExist());
			List resources = result.getResources();
			if (resources != null && resourcesUmbrella != null) {
				resourcesUmbrella.addAll(resources);
			}
			_reportedErrorMessages.addAll(result.getReportedErrorMessages());
		}
		
		// The problems section goes after all regular sections and before the document is closed.
		if (!(_reportedErrorMessages.isEmpty())) {
			addSectionForProblems(renderer);
		}
	
		Object reportContents = renderer.closeDocument();
		
		return reportContents;
	}
	
	/**
	 * Builders are obtained with a null renderer only to read titles. For example, take [Summary,
	 * A, subdiagram DO with X and Y]. The main entries are 1 Summary and 2 A in the expanded
	 * format. Then come 3 X Summary, 4 X A, 5 Y Summary and 6 Y A. A subdiagram DO with an empty
	 * list is counted as an ordinary section. If several subdiagram DOs are present, only the last
	 * one seen is expanded.
	 */
	private List<String> createTableOfContents(List listOfDOs, String mainReportName) throws ApplicationException {
		List<String> sectionNames = new ArrayList<String>();
		List<String> tableOfContents = new ArrayList<String>();
		
		SubDiagramReportDO subdiagramDO = null;
		Iterator iter = listOfDOs.iterator();
		while(iter.hasNext())
		{
			Object presentDO = iter.next();
			FlowReportBuilder flowReportBuilder = ReportBuilderFactory.getInstance().getBuilder(getCIFlow(), ((ReportInterface)presentDO).getReportType(), null);
			String sectionTitle = flowReportBuilder.getTitle((BaseDO)presentDO);
			if (presentDO instanceof SubDiagramReportDO) {
				subdiagramDO = (SubDiagramReportDO)presentDO;
				if (subdiagramDO.getSubDiagramsList().size() == 0) {
					sectionNames.add(sectionTitle);
				} else {
					setSubdiagramsExist(true);
				}
			} else {
				sectionNames.add(sectionTitle);
			}
		}
		int counter = 0;
		for (String sectionName : sectionNames) {
			counter++;
			String tocEntry;
			// The flag may also be true from an earlier build on this instance.
			if (subdiagramsExist()) {
				Object[] values = {Integer.toString(counter), mainReportName, sectionName};
				tocEntry = FlowResources.getResource("Report.tableOfContentsEntryExpanded.fmt", values);
			} else {
				Object[] values = {Integer.toString(counter), sectionName};
				tocEntry = FlowResources.getResource("Report.tableOfContentsEntryBasic.fmt", values);
			}
			tableOfContents.add(tocEntry);
		}
		// Each subdiagram repeats all sections of the main report
		if (subdiagramDO != null) {
			for (SubDiagramNodeDataDO dataDO : subdiagramDO.getSubDiagramsList()) {
				for (String sectionName : sectionNames) {
					counter++;
					Object[] values = {Integer.toString(counter), dataDO.getSubdiagramName(), sectionName};
					String tocEntry = FlowResources.getResource("Report.tableOfContentsEntryExpanded.fmt", values);
					tableOfContents.add(tocEntry);
				}
			}
		}
		return tableOfContents;
	}

	/**
	 * Writes a heading, an intro, then each message in bold red. A section heading is written
	 * whenever a message's section differs from the previous message's. For example, sections [S1,
	 * S1, S2] give heading S1 with two messages, then heading S2 with one. Messages from one
	 * section that are not adjacent get repeated headings.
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
		String currentSection = "";
		for (ReportedErrorMessage reportErrorMessage : _reportedErrorMessages) {
			if (!(currentSection.equals(reportErrorMessage.getSection()))) {
				currentSection = reportErrorMessage.getSection();
				renderer.addBreaks(1);
				String problemsInSection = FlowResources.getResource("report.problems.problemsInSection.fmt", new Object[] {currentSection});
				renderer.addParagraph(problemsInSection, sectionFont);
			}
			renderer.addBreaks(1);
			renderer.addParagraph(reportErrorMessage.getMessage(), errorFont);
		}
	}
	
    /**
     * A null report is replaced, so element 0 is never null. The document resource is appended
     * after the section resources, and createOrUpdateConsolidatedReportInOMR relies on it being
     * last.
     */
    private Object[] constructReportObjectAndResources(ReportOptionsDO reportOptionsDO, MAReportDO report) throws ApplicationException
    {
    	List resourcesUmbrella = new ArrayList();
		
		if (report == null) {
			report = new MAReportDO();
		}
		Object reportContents = constructReportObject(reportOptionsDO, report, resourcesUmbrella);
		
		String reportFormat = reportOptionsDO.getReportFormat();
		MAReportResource maReportResource = createResourceAsPerTheSpecifiedFormat(reportFormat,reportContents);
		resourcesUmbrella.add(maReportResource);
		Object[] retObjArray = new Object[2];
		retObjArray[0] = report;
		retObjArray[1] = resourcesUmbrella;
		return retObjArray;
    }

    /**
     * Renders the selected sections into a renderer supplied by the caller, skipping
     * SubDiagramReportDO entries. It adds no summary, cover, contents or problems section, and
     * does not close the document. Errors are returned rather than added to the field.
     * resourcesUmbrella must be non-null whenever a builder returns resources.
     */
    public List<ReportedErrorMessage> constructSubDiagramReportObjectAndResources(ReportOptionsDO reportOptionsDO, MAReportDO report, Renderer renderer, List resourcesUmbrella) throws ApplicationException
    {
        List<ReportedErrorMessage> errorMessages = new ArrayList<ReportedErrorMessage>();
        ReportBuilderFactory reportBuilderFactory = ReportBuilderFactory.getInstance();
        List listOfDOs = reportOptionsDO.getUserSelectionDOList();
        Iterator iter = listOfDOs.iterator();
        while(iter.hasNext())
        {
            Object presentDO = iter.next();
            if (!(presentDO instanceof SubDiagramReportDO)) {
	            FlowReportBuilder flowReportBuilder = reportBuilderFactory.getBuilder(getCIFlow(), ((ReportInterface)presentDO).getReportType(), renderer);
	            ReportBuilderResult result = flowReportBuilder.addReport(report,(BaseDO)presentDO, subdiagramsExist());
	            errorMessages.addAll(result.getReportedErrorMessages());
	            List resources = result.getResources();
	            if (resources != null) {
	                resourcesUmbrella.addAll(resources);
	            }
            }
        }
        return  errorMessages;
    }

    public MAReportDO updateConsolidatedReportInOMR(ReportOptionsDO reportOptionsDO, MAReportDO report) throws ApplicationException
    {
    	return createOrUpdateConsolidatedReportInOMR(reportOptionsDO, report);
    } 
    
    /**
     * True as soon as any element is a SummaryReportDO. An empty list gives false.
     */
    private boolean includesSummary(List reportDOList) {
    	Iterator iter = reportDOList.iterator();
    	while(iter.hasNext()) {
    		Object o = iter.next();
    		if (o instanceof SummaryReportDO) {
    			return true;
    		}
    	}
    	return false;
    }

    /**
     * Matching is case-sensitive. Any value other than exactly html or pdf throws an unchecked
     * exception.
     */
    private MAReportResource createResourceAsPerTheSpecifiedFormat(String format, Object combinedReport){
        if("html".equals(format)){
            return new MAReportHTMLResource((String)combinedReport);
        }else if ("pdf".equals(format)){
            return new MAReportPDFResource((byte[])combinedReport);
        }
        throw new RuntimeException();
    }

	/**
	 * Returns the new attachment's numeric id as a decimal string.
	 */
	public String createConsolidatedReportAsAttachment(ReportOptionsDO reportOptionsDO, boolean attachToCampaign)
		throws ApplicationException
	{
		
		MAReportDO report = new MAReportDO();
		return constructReportObjectAndResourcesAsAttachment(reportOptionsDO, report, attachToCampaign);
	}
	
    private String constructReportObjectAndResourcesAsAttachment(ReportOptionsDO reportOptionsDO, MAReportDO report, boolean attachToCampaign) throws ApplicationException
    {
		// A null report and resource list are passed, so only the rendered document is stored and
		// section resources are not.
		Object reportContents = constructReportObject(reportOptionsDO, null, null);
		
	    String attachmentId = createAttachment(reportOptionsDO.getName(), reportOptionsDO.getReportFormat(), reportContents, attachToCampaign);
	    return attachmentId;
    }
    
    /**
     * An ApplicationException from the attachment lookup or creation is rethrown wrapped in a
     * RuntimeException, so this method declares no checked exception.
     */
    public String createAttachment(String reportName, String reportFormat, Object reportContents, boolean attachToCampaign)
    {
		try
		{
			// The object type and object ID together name the storage folder built in
			// createAttachmentForReport.
			long objectType;
			String objectID;
			if (attachToCampaign)
			{
				// attached to the campaign itself
				objectType = 170000L;
				objectID = getCIFlow().getCampaignID();
			}
			else
			{
				// attached to the campaign's temporary attachment holder
				objectType = 170011L;
				objectID = getCIFlow().getCampaign().getTemporaryAttachmentId();
			}
			
			Attachment myAttachment = createAttachmentForReport(getLog(), 
																getCIFlow().getSID(), 
																getCIFlow().getMAUser().getDisplayableUserName(), 
																reportName, 
																reportFormat, 
																null, 
																reportContents, 
																objectID,
																objectType);
			return Long.toString(myAttachment.getId());
		}
		catch(ApplicationException e)
		{
			throw new RuntimeException(e);
		}
    }
    
    /**
     * For example, report "Q1", format "pdf", type 170000 and id "42" give file "Q1.pdf", path
     * "Collaboration/170000_42" and URL "Collaboration/170000_42/Q1.pdf". The returned attachment
     * is the one returned by AttachmentDelegate, whose id is logged.
     */
    public static Attachment createAttachmentForReport(Log log, 
    		SID sid, 
    		String userName, 
    		String reportName, 
    		String reportFormat, 
    		Date creationDate, 
    		Object reportContents,
			String objectID,
			long objectType)
    {
	
		String fileName = reportName + "." + reportFormat;
		String pathPrefix = "Collaboration/" +objectType+"_"+ objectID;
		String url = pathPrefix + "/" + fileName;
		Attachment myAttachment = new Attachment(fileName, objectID, objectType, url);
		// PDF, matched in any case, gets its MIME type. Any other format gets an extension-style
		// type such as ".html".
		if (reportFormat.equalsIgnoreCase("pdf"))
		{
			myAttachment.setDocType("application/pdf");
		}
		else
		{
		    myAttachment.setDocType("." + reportFormat);
		}
		// The creation date may be null; the attachment path in this class passes null.
		myAttachment.setCreatedOn(creationDate);
		myAttachment.setCreator(userName);
		
		ContentDTO contentDTO = new ContentDTO();
		contentDTO.setPath(pathPrefix);
		// Only exactly "html" stores the contents as a string. Every other format is cast to
		// byte[].
		if(reportFormat.equals("html"))
		{
		    contentDTO.setContentsAsString((String)reportContents);
		}
		else
		{
		    contentDTO.setContents((byte[])reportContents);
		}
		contentDTO.setDocType(myAttachment.getDocType());
		contentDTO.setFileName(myAttachment.getName());
		contentDTO.setType(myAttachment.getType());
		
		myAttachment.setContentItem(contentDTO);
		
		myAttachment = new AttachmentDelegate().createAttachment(myAttachment);
		log.debug("added attachment " + myAttachment.getName() + " with ID " + myAttachment.getId() + " at URL " + url);
		
		return myAttachment;
    }
    
    /**
     * Prefers an image stored as an attachment, otherwise loads it from the image URL; both paths
     * convert to PNG. Returns null when the flow has no campaign or the campaign has no image.
     */
    protected byte[] getImageBytesFromCampaign() {
		if (_ciFlow.getCampaignDO() == null) {
			return null;
		}
		ImageDO imageDO = _ciFlow.getCampaignDO().getImage();
		if (imageDO == null) {
			return null;
		}
		// An attachment image is fetched by its stored id, and its content bytes are converted to
		// PNG.
		if (imageDO.getImageType().equals("ATTACHMENT")) {
			Attachment fullAttachment = new AttachmentDelegate().getAttachmentById(imageDO.getAttachmentId());
			byte[] bytes = fullAttachment.getContentItem().getContents();
			return ImageUtils.getPngBytesFromByteArray(bytes);
		}
		return ImageUtils.getPngBytesFromUrl(imageDO.getUrl());
    }

}
