package com.ralnoro.ci.services.common.cireport;

import com.ralnoro.bicommon.shared.repository.ReportReposHelper;
import com.ralnoro.bicommon.shared.repository.SASReportContent;
import com.ralnoro.bicommon.shared.repository.SASReportContentAsSASReport;
import com.ralnoro.bicommon.shared.repository.SASReportFlags;
import com.ralnoro.bicommon.shared.repository.SASReportMetadata;
import com.ralnoro.bicommon.shared.repository.SASReportUtils;
import com.ralnoro.bicommon.shared.repository.location.ISASReportLocation;
import com.ralnoro.bicommon.shared.repository.location.SASLocationFactory;
import com.ralnoro.bireport.models.SASReport;
import com.ralnoro.ci.services.common.ServiceContext;
import com.ralnoro.ci.services.common.bctx.BcUtil;
import com.ralnoro.ci.services.common.bctx.BusinessContextVO;
import com.ralnoro.ci.services.common.config.ConfigurationService;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.error.ServicesException;
import com.ralnoro.ci.services.common.persistence.IdGenerator;
import com.ralnoro.ci.services.common.persistence.UidGenerator;
import com.ralnoro.ci.services.common.persistence.repository.OmrQuery;
import com.ralnoro.ci.services.common.session.SessionAware;
import com.ralnoro.ci.services.common.session.SessionSequence;
import com.ralnoro.ci.services.common.util.Messages;
import com.ralnoro.ci.services.common.util.PathTrie;
import com.ralnoro.ci.services.common.util.PathUtil;
import com.ralnoro.ci.services.common.util.StringUtil;
import com.ralnoro.ci.services.common.util.VAUtil;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.metadata.remote.Extension;
import com.ralnoro.metadata.remote.PrimaryType;
import com.ralnoro.report.repository.EntryInterface;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.metadata.ExtensionInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.session.SessionContextInterface;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class CIReportProxyImpl implements CIReportProxy, SessionAware {

	private static final Logger logger = Logger.getLogger( CIReportProxyImpl.class );
	private static final IdGenerator idGenerator = new UidGenerator();

	private static final String REPORT_METADATA_TYPE = "Transformation";
	private static final String TEMPLATE_EXT = "ci.template";
	private static final String REPORT_EXT = "ci.report";
	private static final String EXTERNAL_EXT = "ci.external";
	private static final String BC_NAME_EXT = "ci.bc.name";
	private static final String BC_SOURCE_TEMPLATE_NAME_EXT = "ci.source.template.name";
	private static final String BC_SOURCE_TEMPLATE_PATH_EXT = "ci.source.template.path";

    /**
     * Templates and reports are told apart only by which marker extension they carry. Both queries
     * match objects of public type Report.BI.
     */
    private static final String SELECT_ALL_TEMPLATES = "<xmlselect search=\"*[@PublicType = 'Report.BI']" +
			   						           "[Extensions/Extension[@Name='" + CIReportProxyImpl.TEMPLATE_EXT + "']]\"/>";

    private static final String SELECT_ALL_REPORTS = "<xmlselect search=\"*[@PublicType = 'Report.BI']" +
			   						           "[Extensions/Extension[@Name='" + CIReportProxyImpl.REPORT_EXT + "']]\"/>";

	private static final String REPORT_SEQ_TYPE = "CIReport";


    /**
     *  Gets all Report Builder reports in the current BC with extension 'ci.report'
     *
     *@return        A List representing all reports in the hierarchy
     */
	@Override
	public List<?> getReportHierarchy() throws CIException {
    	try {
	    	OmrQuery<MetadataInterface> query = new OmrQuery<>(SELECT_ALL_REPORTS);
	    	List<MetadataInterface> reports = query.findAll();
	    	if (reports != null && reports.size() > 0) {
	    		List<CIReportConciseVO> reportList = new ArrayList<>();
	    		for (MetadataInterface mi : reports) {
	    			if (checkBusinessContext(mi, true)) {
		    			CIReportConciseVO report = new CIReportConciseVO();
		    			updateReportConcise(report, mi);
		    			reportList.add(report);
	    			}
	    		}
	    		PathTrie root = new PathTrie(null);
	    		for (CIReportConciseVO vo : reportList) {
	    			// Reports are grouped by their short display folder path, not the full path.
	    			root.add(vo.folderPath, vo);
	    		}
	    		// If reports were found but none belongs to the session business context, this
	    		// still returns a folder model built from an empty trie. The empty ArrayList below
	    		// is returned only when the query yields nothing.
	    		return root.getFolderModel(LocaleHolder.get());
	    	}
    	}
    	catch (Throwable t) {
    		throw exceptionHandler(t);
    	}
    	return new ArrayList<>();
	}

	/**
	 * Loads a report into Report Builder and returns the XML
	 *
	 * @param reportId the report id of the Report Builder report
	 * @return the CIReport VO
	 */
	@Override
	public CIReportVO loadReport(String reportId, boolean readOnly) throws CIException {
		CIReportVO rval = null;
		try {
			ISASReportLocation loc = SASLocationFactory.newSASReportLocationAsReportReposKey(reportId);
			SessionContextInterface sc = ServiceContext.get().getSessionContext();
			MetadataInterface mi = SASReportUtils.findExistingReportMetadataInterface(loc, sc);
			if (mi == null) {
	    		logger.warn("Failed to find metadata for report: " + reportId);
				throw new CIException(Messages.getMessage("CIReport.reportNotFound.txt"));
			}
			rval = new CIReportVO();
			updateReportConcise(rval, mi);
			rval.saved = true;
			rval.guid = mi.getGUID();
			rval.external = isExternalReport(mi);
			// Throws when no viewer URL is configured, so the load fails before any report content
			// is read.
			rval.redirectURL = getVAViewerURL();
			ReportReposHelper helper = new ReportReposHelper(sc);
			SASReport report = SASReportUtils.getSasReport(helper.getEntry(mi));
			// External reports are returned as stored. Others are adapted to the session business
			// context; loadReport passes false as the last argument, while createReport passes
			// true.
			if (! rval.external) {
			      // adapt the report to the current business context
			      CIReportUtils.updateReportforCurrentBC(report, BcUtil.getSessionBcVo(), false);
			}
			SASReportContent reportContent = new SASReportContentAsSASReport(report);
			rval.data = reportContent.generateReportXml();
		}
		catch (Throwable t) {
			throw exceptionHandler(t);
		}
		return rval;
	}

	/**
	 * Release a report in Report Builder
	 *
	 * @param reportId the report id of the Report Builder report
	 */
	@Override
	public void releaseReport(String reportId) throws CIException {
	}

	/**
	 * Delete a report from Report Builder
	 *
	 * @param reportId the report id of the Report Builder report
	 */
	@Override
	public void deleteReport(String reportId) throws CIException {
		try {
			checkCapabilities(Operations.DELETE);
			SessionContextInterface sc = ServiceContext.get().getSessionContext();
			ISASReportLocation loc = SASLocationFactory.newSASReportLocationAsReportReposKey(reportId);
			MetadataInterface mi = SASReportUtils.findExistingReportMetadataInterface(loc, sc);
			// A report id with no metadata is ignored, so deleting an already removed report
			// completes without error.
			if (mi != null) {
				ReportReposHelper helper = new ReportReposHelper(sc);
				EntryInterface reportEntry = helper.getEntry(mi);
				// Deleting needs both the admin capability checked above and write permission on
				// the report entry.
				if (SASReportUtils.canWrite(reportEntry) == false) {
					throw new CIException(Messages.getMessage("CIReport.deleteNoPermission.txt"));
				}
				mi.delete();
				mi = null;
				reportEntry = null;
			}
		}
		catch (Throwable t) {
			throw exceptionHandler(t);
		}

	}

	/**
	 * Creates a new Report in Report Builder based on the specified Template
	 *
	 * @param template the CIReport Template VO to base new report on
	 * @return the CIReport VO
	 */
	@Override
	public CIReportVO createReport(CIReportTemplateVO template) throws CIException {
		try {
			checkCapabilities(Operations.CREATE);
			// Runs before the template lookup, so a business context without a LASR libref cannot
			// start a new report, even from a valid template.
			validateLASRConfig();
			ISASReportLocation loc = SASLocationFactory.newSASReportLocationAsReportReposKey(template.id);
			SessionContextInterface sc = ServiceContext.get().getSessionContext();
			MetadataInterface mi = SASReportUtils.findExistingReportMetadataInterface(loc, sc);
			if (mi == null) {
	    		logger.warn("Failed to find metadata for template: " + template.id);
				throw new CIException(Messages.getMessage("CIReport.templateNotFound.txt"));
			}
			CIReportVO rval = new CIReportVO();
			// we will not create a report in the repository (yet)
			// so don't try to update the concise info since it's not yet
			// saved in the repository. We'll just set some basic info
			// and fix up the actual report location on save (saveAs)
			rval.id = idGenerator.createId();
			// Each call takes the next value of the CIReport session sequence, so blank reports
			// created in one session get distinct default names.
			rval.name = createDefaultReportName();
			rval.type = "biReport";
			rval.templateName = template.name;
			rval.templateFolderPath = template.folderPath;
			rval.external = isExternalReport(mi);
			rval.dateModified = new Date(System.currentTimeMillis());
			rval.whoModified = getUserName();
			rval.redirectURL = getVAViewerURL();
			ReportReposHelper helper = new ReportReposHelper(sc);
			SASReport report = SASReportUtils.getSasReport(helper.getEntry(mi));
			if (! rval.external) {
			      // adapt the report to the current business context
			      CIReportUtils.updateReportforCurrentBC(report, BcUtil.getSessionBcVo(), true);
			}
			SASReportContent reportContent = new SASReportContentAsSASReport(report);
			rval.data  = reportContent.generateReportXml();
			return rval;
		}
		catch (Throwable t) {
			throw exceptionHandler(t);
		}
	}

	/**
	 * Saves a report from Report Builder
	 *
	 * @param report the CIReport VO of the report being saved
	 * @return the updated CIReport VO of the saved report
	 */
	@Override
	public CIReportVO saveReport(CIReportVO report) throws CIException {
		try {
			checkCapabilities(Operations.SAVE);
			SessionContextInterface sc = ServiceContext.get().getSessionContext();
			ISASReportLocation loc = SASLocationFactory.newSASReportLocationAsReportReposKey(report.id);
			MetadataInterface mi = SASReportUtils.findExistingReportMetadataInterface(loc, sc);
			if (mi != null) {
				ReportReposHelper helper = new ReportReposHelper(sc);
				EntryInterface reportEntry = helper.getEntry(mi);
				SASReportContent reportContent = SASReportContent.newSASReportContentAsXml((String)report.data);
				SASReportMetadata reportMetadata = SASReportMetadata.buildSASReportMetadataWithNameAuthorDescription(report.name, getUserName(),
						report.description);
				reportContent.updateContentAndMetadata(reportEntry, reportMetadata);
				// setting the extensions has the side effect of saving the new
				// report metadata
		        setReportExtensions(report, mi);
		        // The id is replaced with the repository key, so later saves find the existing
		        // metadata and take the update path above.
		        report.id = mi.getReposKey();
		        report.saved = true;
				return report;
			}
			// we are saving a report that hasn't been saved before
			return saveAsReport(report, report.name, report.fullFolderPath);
		}
		catch (Throwable t) {
			throw exceptionHandler(t);
		}
	}

	/**
	 * Saves a new Report into the Metadata Repository
	 *
	 * @param report the CIReport VO of the report being saved
	 * @param newName the new name for the report
	 * @param folder the folder in which to save
	 * @return the updated CIReport VO of the saved report
	 */
	@Override
	public CIReportVO saveAsReport(CIReportVO report, String newName, String folder) throws CIException {
		try {
			checkCapabilities(Operations.SAVEAS);
			SessionContextInterface sc = ServiceContext.get().getSessionContext();
			SASReportMetadata reportMetadata = SASReportMetadata.buildSASReportMetadataWithNameAuthorDescription(newName,	getUserName(),
						report.description);
			String location = PathUtil.pathToUrl(folder);
			EntryInterface entry = SASReportUtils.saveReportXml((String)report.data, reportMetadata, location, SASReportFlags.defaultFlags(), sc);
			MetadataInterface mi = (MetadataInterface)entry.getMetadataObject();
			setReportExtensions(report, mi);
			updateReportConcise(report, mi);
			report.saved = true;
			report.guid = mi.getGUID();
			return report;
		}
		catch (Throwable t) {
			throw exceptionHandler(t);
		}
	}

	/**
	 * Gets a list of report templates for Report Builder
	 *
	 * @return the CIReport template VO
	 */
	@Override
	public List<CIReportTemplateVO> getReportTemplates() throws CIException {
		List<CIReportTemplateVO> results = new ArrayList<>();
    	try {
	    	OmrQuery<MetadataInterface> query = new OmrQuery<>(SELECT_ALL_TEMPLATES);
	    	List<MetadataInterface> templates = query.findAll();
	    	if (templates != null && templates.size() > 0) {
	    		for (MetadataInterface mi : templates) {
	    			if (checkBusinessContext(mi, false)) {
	    				CIReportTemplateVO template = new CIReportTemplateVO();
	    				template.id = mi.getReposKey();
	    				template.name = mi.getName();
	    				template.type = "biReport";
	    				template.description = mi.getDescription();
	    				template.dateModified = mi.getModifyDate();
	    				template.whoModified = mi.getModifiedBy();
	    				FolderInterface folder = mi.getParent();
	    				if (folder != null) {
				   			// Templates keep the full folder path, unlike reports. createReport
				   			// copies it into templateFolderPath, which is later saved as the
				   			// ci.source.template.path extension.
				   			template.folderPath = folder.getPath();
	    				}
	    				results.add(template);
	    			}
	    		}
	    	}
	    	return results;
    	}
		catch (Throwable t) {
			throw exceptionHandler(t);
		}
	}

    /**
     * Set the needed CI report extensions for a new or saved report
     * This labels a Report Builder report as a CI report
     * @param report the current report vo
     * @param mi the current report metadata interface
     */
    private void setReportExtensions(CIReportVO report, MetadataInterface mi) throws Exception {
    	// Marker extensions are stored with a null value. Only their presence is tested, as in
    	// isExternalReport and the search strings above.
    	setExtension(mi, REPORT_EXT, null);
    	setExtension(mi, BC_NAME_EXT, BcUtil.getSessionBcName());
    	setExtension(mi, BC_SOURCE_TEMPLATE_NAME_EXT, report.templateName);
    	setExtension(mi, BC_SOURCE_TEMPLATE_PATH_EXT, report.templateFolderPath);
    	// The external marker is only ever added here and never removed, so a report saved once as
    	// external stays external on later saves.
    	if (report.external) {
        	setExtension(mi, EXTERNAL_EXT, null);
    	}
    	// extensions are saved on Update()
        mi.update();
        // Both saveReport and saveAsReport read the repository key and the stored extensions from
        // mi right after this call. The refresh makes mi reflect what the update just saved.
        mi.refresh();
    }

    /**
     * Create a new report name for a blank report
     * @return a default name built from the session report sequence
     */
    private String createDefaultReportName() {
    	return Messages.getMessage("CIReport.defaultName.fmt.txt", LocaleHolder.get(), new Object[]{SessionSequence.next(REPORT_SEQ_TYPE)});
    }

    /**
     * Populate the CIReportConciseVO for a CI Report
     * @param report the CIReport Concise VO
     * @param mi the report metadata interface
     */
    private void updateReportConcise(CIReportConciseVO report, MetadataInterface mi) throws Exception {
    	report.id = mi.getReposKey();
    	report.name = mi.getName();
    	report.type = "biReport";
    	report.description = mi.getDescription();
    	report.dateModified = mi.getModifyDate();
    	report.whoModified = mi.getModifiedBy();
    	ExtensionInterface ext = getExtension(mi, BC_SOURCE_TEMPLATE_NAME_EXT);
    	if (ext != null) {
    		report.templateName = ext.getValue();
    	}
    	ext = getExtension(mi, BC_SOURCE_TEMPLATE_PATH_EXT);
    	if (ext != null) {
    		report.templateFolderPath = ext.getValue();
    	}
    	FolderInterface folder = mi.getParent();
    	if (folder != null) {
   			report.folderPath = PathUtil.toShortDisplayFormat(folder.getPath());
    		// Example: a parent folder path "Shared Data/Reports" gives fullFolderPath "/Shared
    		// Data/Reports". saveReport passes this form to saveAsReport, which hands it to
    		// PathUtil.pathToUrl. Without a parent folder, both paths keep their previous values
    		// on the VO.
    		report.fullFolderPath = '/' + folder.getPath();
    	}
    }

    /**
     * Return true if the CIReport is an external report
     *
     * @param mi the meta for the report
     * @return true if external report
     */
    private boolean isExternalReport(MetadataInterface mi) throws Exception {
		return (getExtension(mi, EXTERNAL_EXT) != null);
    }

    /**
     * Gets the requested extension
     * @param mi the report meta data interface
     * @param name the name of the extension to retrieve
     * @return the extension interface or null if not found
     */
    private ExtensionInterface getExtension(MetadataInterface mi, String name) throws Exception {
        // Linear scan by exact name. If several extensions share a name, the first one wins.
        for (Object obj : mi.getExtensions()) {
        	ExtensionInterface ext = (ExtensionInterface)obj;
        	if (ext.getName().equals(name))
        		return ext;
        }
        return null;
    }

    /**
     * Sets the value of the extension
     * @param mi the MetadataInterface for the report
     * @param name the name of the extension
     * @param value the value of the extension
     */
    private void setExtension(MetadataInterface mi, String name, String value) throws Exception {
    	ExtensionInterface ext = getExtension(mi, name);
    	// A new extension is attached to the repository entity. Like an updated one, it is
    	// persisted only by the later update() in setReportExtensions.
    	if (ext == null) {
    		// create a new extension
			OMIRepositoryInterface repo = (OMIRepositoryInterface)mi.getRepository();
    		Extension re = (Extension)repo.createMetadata(name, "Extension");
    		re.setValue(value);
	        PrimaryType entity = (PrimaryType)mi.getRepositoryEntity();
		    entity.getExtensions().add(re);
    	}
    	else {
    		// update the extension
    		ext.setValue(value);
    	}
    }

    /**
     * Check to see if the report belongs to the BusinessContext
     * @param mi the report metadata interface
     * @param required the business context is required for report
     * @return true if the report's business context matches the session one,
     *         or if none is specified and none is required
     */
    private boolean checkBusinessContext(MetadataInterface mi, boolean required) throws Exception {
    	String bcName = null;
        ExtensionInterface ext = getExtension(mi, CIReportProxyImpl.BC_NAME_EXT);
        if (ext != null) {
        	bcName = ext.getValue();
        }
        // With no ci.bc.name extension, or an empty value, the item is accepted only when required
        // is false. Reports pass true and templates pass false, so untagged templates appear in
        // every business context while untagged reports are hidden.
        if (bcName == null || bcName.length() == 0) {
        	return ! required;
        }
        // The match is exact and case sensitive against the session business context name.
        return (bcName.equals(BcUtil.getSessionBcName()));
    }

    /**
     * @return the name of the user to persist as the owner of a report
     */
    private String getUserName() throws Exception {
    	String who = ServiceContext.get().getUserDisplayName(); // could be null
    	// Falls back to the user context name when no display name is set. The result is stored as
    	// the report author.
    	if (who == null) {
    		who = ServiceContext.get().getUserContext().getName();
    	}
    	return who;
    }

    /**
     * Convert the calling exception to a CIException if necessary
     * @param e the exception to handle
     * @return the CIException to re-throw
     */
    private CIException exceptionHandler(Throwable e) throws CIException {
    	// Returns rather than throws, so each catch block can write "throw exceptionHandler(t)"
    	// and the compiler sees the path as ending there. Every throwable is logged at error
    	// level, including CIExceptions raised on purpose by the checks in this class.
    	CIException re = null;
    	logger.error(e.getMessage(), e);
		if (e instanceof ServicesException) {
			ServicesException pe = (ServicesException)e;
			re = new CIException(pe.getLocalizedMessage());
		}
		else if (e instanceof CIException) {
			// CIExceptions pass through unchanged, so the localized message chosen where they were
			// raised reaches the caller without a second wrapper.
			return (CIException)e;
		}
		else {
			String msg = e.getLocalizedMessage();
			if (StringUtil.isEmpty(msg))
				msg = e.getMessage();
			re = new CIException(msg);
		}
		return re;
    }

    /**
     * Operations that can be performed by the Report Proxy
     */
    private enum Operations { CREATE, DELETE, RENAME, SAVE, SAVEAS }

    /**
     * Throw a CIException if user does not have permission to perform the
     * requested operation.
     *
     * @param operation the operation being requested
     */
	private void checkCapabilities(Operations operation) throws CIException {
		if (! allowOperation(operation)) {
			logger.warn("User does not have permission to perform operation: " + operation);
			throw new CIException(Messages.getMessage("CIReport.noPermission.txt"));
		}
	}

    /**
     *
     * @param operation the operation being requested
     * @return true if user has permission to perform the requested operation
     * Currently we only check for admin or non-admin
     */
	private Boolean allowOperation(Operations operation) {
		ConfigurationService config = new ConfigurationService();
		List<String> capabilities = config.getCapabilities("Cust Intel Report Mid-Tier 6.3");
		Boolean adminRequired;
		// Every constant of Operations is in the admin group, so all guarded calls need
		// CIManageReports. The default branch, which asks only for CIViewReports, applies only to
		// constants added later.
		switch (operation) {
		   case CREATE:
		   case DELETE:
		   case RENAME:
		   case SAVE:
		   case SAVEAS:
			   adminRequired = true;
			   break;
		   default:
			   adminRequired = false;
			   break;
		}
		return adminRequired ? capabilities.contains("CIManageReports") : capabilities.contains("CIViewReports");
	}

	/**
	 * Make sure the LASR libref has been assigned to the current BC
	 */
	private void validateLASRConfig() throws CIException {
		BusinessContextVO bcvo = BcUtil.getSessionBcVo();
		String libref = (String)bcvo.getProperty("cisLASRLibref");
		// A null and an empty libref both count as unassigned.
		if (libref == null || libref.length() == 0) {
			logger.warn("No LASR libref assigned for BC: " + bcvo.getName());
			throw new CIException(Messages.getMessage("CIReport.noLASRLibref.txt"));
		}
	}

	private String getVAViewerURL() throws CIException {
		String url = VAUtil.getVAViewerURL();
		if (url == null) {
			throw new CIException(Messages.getMessage("CIReport.noVAViewerURL.txt"));
		}
		return url;
	}

}
