package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.CIReferenceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.ReportHeaderDO;
import com.ralnoro.analytics.crm.flow.client.ReportInterface;
import com.ralnoro.analytics.crm.flow.client.ReportOptionsDO;
import com.ralnoro.analytics.crm.flow.client.SummaryReportDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.UsersAndGroupsHelper;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.persistence.MAReportHTMLResource;
import com.ralnoro.analytics.crm.persistence.MAReportResource;
import com.ralnoro.analytics.crm.report.client.MAReportDO;
import com.ralnoro.analytics.crm.report.ejb.MAReportManagerLocal;
import com.ralnoro.analytics.crm.report.ejb.ReportBuilder;
import com.ralnoro.analytics.crm.report.ejb.ReportManagerLocalFactory;
import com.ralnoro.analytics.crm.security.client.MAUser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class holds the operations for creating a consolidated report
 */

public class ConsolidatedReportBuilder extends FlowReportBuilder {

	private Log _log = null;

	public ConsolidatedReportBuilder(CIFlow ciFlow) {
		super(ciFlow);
	}

	protected Log getLog() {
		if (_log == null) {
			LoggingService ls = LoggingService.getInstance();
			String className = this.getClass().getName();
			_log = ls.getLog(getCIFlow().getSID(), className);
		}

		return _log;
	}

	/**
	 * This method creates a consolidated report based on the <code>reportOptionsDO
	 * </code> passed to it.
	 * 
	 * @param reportOptionsDO
	 *            - <code>ReportOptionsDO</code> DO which holds various details
	 *            about the report which is to be created
	 * @return MAReportDO - The report which is created.
	 */
	public MAReportDO createConsolidatedReport(ReportOptionsDO reportOptionsDO)
			throws ApplicationException {

		CIFlow ciFlow = getCIFlow();
		// In a read-only flow nothing is built. A user whose role allows editing gets
		// ALREADY_OPEN_FOR_EDIT; every other user gets READ_ONLY_VIOLATION.
		if (ciFlow.isReadOnly()) {
			MAUser maUser = ciFlow.getMAUser();
			List userRoles = ciFlow.getUserRoles();
			UserAndGroupDO userDO = new UserAndGroupDO(maUser.getUserName(),
					false, false, false, false, "");
			userDO = UsersAndGroupsHelper.findUserRole(userRoles, userDO);

			getLog()
					.warn(
							"In createConsolidatedReport. User tried to create report in readonly diagram with Id = "
									+ getCIFlow().getId());
			if (userDO.getEdit())
				throw new UserException(ErrorCode.ALREADY_OPEN_FOR_EDIT);

			throw new UserException(ErrorCode.READ_ONLY_VIOLATION);
		}

		// A null report makes the shared builder create a new MAReportDO.
		Object[] reportAndResources = constructReportObjectAndResources(
				reportOptionsDO, null);

		// The array layout is fixed by constructReportObjectAndResources: index 0 holds the report
		// and index 1 holds the list of resources.
		MAReportDO report = (MAReportDO) reportAndResources[0];
		List resourcesUmbrella = (List) reportAndResources[1];

		MAReportManagerLocal reportMgr = ReportManagerLocalFactory
				.getMAReportManager();

		return reportMgr.createReport(ciFlow.getSessionId(), report,
				resourcesUmbrella, ciFlow.getUserRoles());
	}

	/**
	 * This method creates a MAReportDo and a list of MAReportResouce (Report
	 * resouces) by doing all the jobs of report realted operations like
	 * creation of new report or updation of existing report
	 * 
	 * @param reportOptionsDO
	 *            - <code>ReportOptionsDO</code> object which holds various
	 *            details about the report which is to be created
	 * @param report
	 *            - <code>MAReportDO</code> - null in case of creation, not null
	 *            in case of updates.
	 * @return Object[] - an array holding a <code>MAReportDO</code> and a
	 *         list of <code>MAReportResource</code>.
	 */
	private Object[] constructReportObjectAndResources(
			ReportOptionsDO reportOptionsDO, MAReportDO report)
			throws ApplicationException {
		// The update path reaches this point without the check in createConsolidatedReport, so
		// this is its only read-only guard. Here the error is always READ_ONLY_VIOLATION.
		if (getCIFlow().isReadOnly()) {
			getLog()
					.warn(
							"In constructReportObjectAndResources. User tried to create cell sizing report in readonly diagram with Id = "
									+ getCIFlow().getId());
			throw new UserException(ErrorCode.READ_ONLY_VIOLATION);
		}

		if (reportOptionsDO == null) {
			throw new ApplicationException(
					"ReportOptionsDO passed to ConsolidatedReportBuilder.createConsolidatedReport(ReportOptionsDO reportDO) is  NULL.");
		}

		// On update, the caller's report is overwritten in place. Name, type, properties, owner
		// and target are all replaced.
		if (report == null) {
			report = new MAReportDO();
		}
		// construct the MAReportDo from the reportOptionsDO passed
		report.setReportName(reportOptionsDO.getName());
		report.setReportType("consolidated");
		report.setProperties(reportOptionsDO.getReportProperties());
		report.setOwner(getCIFlow().getUserName());

		CAMPAIGN: // if on a campaign, report target is the campaign, otherwise
		// it is the flow object
		{
			// A campaign takes precedence: when the flow belongs to a campaign, the report target
			// is the campaign and not the flow.
			CampaignDO campDO = getCIFlow().getCampaignDO();

			CIReferenceDO target = null;
			if (campDO != null) {
				target = new CIReferenceDO(campDO.getId(),
						"campaign", campDO.getName());
			} else {
				target = new CIReferenceDO(getCIFlow().getId(),
						"flow", getCIFlow().getName());
			}
			report.setTarget(target);

		} // end CAMPAIGN:

		List listOfDOs = reportOptionsDO.getUserSelectionDOList();
		String reportFormat = reportOptionsDO.getReportFormat();

		// Below list is the list which holds all the new created resources of
		// the report including the Data resource and the resources from
		// sub-Reports
		List resourcesUmbrella = new ArrayList();

		Object reportDataBuffer = null;

		// make sure that the report header is added as the first DO
		listOfDOs.add(0, new ReportHeaderDO());

		// make sure that the summary is included
		if (!includesSummary(listOfDOs)) {
			// The summary sits at index 1, directly after the header. It is inserted only when no
			// SummaryReportDO appears anywhere in the selection.
			listOfDOs.add(1, new SummaryReportDO(true));
		}

		ReportBuilderFactory reportBuilderFactory = ReportBuilderFactory
				.getInstance();

		// get the flow report builder corresponding to each DO, and ask is to
		// fetch the sub reports
		for (Iterator iter = listOfDOs.iterator(); iter.hasNext();) {
			// Every element must be both a ReportInterface and a BaseDO, or the casts below throw
			// ClassCastException.
			Object presentDO = iter.next();
			ReportBuilder flowReportBuilder = reportBuilderFactory.getBuilder(
					getCIFlow(), (ReportInterface) presentDO, reportFormat);
			List resources = flowReportBuilder.fetchResources(report,
					(BaseDO) presentDO);
			// first in the list would be the data resource
			Object subReportData = resources.remove(0);
			// Only "html" is accepted. Any other format throws on the first element, because the
			// header guarantees the loop runs at least once.
			reportDataBuffer = appendDetails(reportDataBuffer, subReportData,
					reportFormat);

			// remaining entries in the list are the remaining resources
			resourcesUmbrella.addAll(resources);
		}
		MAReportResource maReportResource = createResourceAsPerTheSpecifiedFormat(
				reportFormat, reportDataBuffer, report);
		// The combined data resource is added after all sub-report resources.
		resourcesUmbrella.add(maReportResource);

		Object[] retObjArray = new Object[2];
		retObjArray[0] = report;
		retObjArray[1] = resourcesUmbrella;
		return retObjArray;
	}

	/**
	 * This method updates the <code>report</code> with detalis as sent in by
	 * the <code>reportOptionsDO</code>. This method also updates the resource
	 * associated with the <code>report</code> also based on the details sent
	 * in by the <code>reportOptionsDO</code>.
	 * 
	 * @param reportOptionsDO
	 *            - <code>ReportOptionsDO</code> which holds various details
	 *            about the report which is to be updated
	 * @param report
	 *            - <code>MAReportDO</code> - the report which is to be updated
	 * @return <code>MAReportDO</code> - the modified report.
	 */
	public MAReportDO updateConsolidatedReport(ReportOptionsDO reportOptionsDO,
			MAReportDO report) throws ApplicationException {

		Object[] reportAndResources = constructReportObjectAndResources(
				reportOptionsDO, report);

		report = (MAReportDO) reportAndResources[0];
		List resourcesUmbrella = (List) reportAndResources[1];

		MAReportManagerLocal reportMgr = ReportManagerLocalFactory
				.getMAReportManager();

		return reportMgr.updateReport(getCIFlow().getSessionId(), report,
				resourcesUmbrella, getCIFlow().getUserRoles());

	}

	/**
	 * Subclasses of SummaryReportDO also count as a summary.
	 */
	private boolean includesSummary(List reportDOList) {
		for (Iterator iter = reportDOList.iterator(); iter.hasNext();) {
			if (iter.next() instanceof SummaryReportDO)
				return true;
		}
		return false;
	}

	private MAReportResource createResourceAsPerTheSpecifiedFormat(
			String format, Object data, MAReportDO report) {
		MAReportResource retObj = null;
		// A format other than html yields null. appendDetails has already rejected such formats
		// before this is reached.
		if ("html".equals(format)) {
			StringBuffer strDataBuf = (StringBuffer) data;
			String reportData = createHtmlWithTitle(strDataBuf.toString(),
					report.getName());
			retObj = new MAReportHTMLResource(reportData);
		}
		return retObj;
	}

	private Object appendDetails(Object existingDetails, Object newDetails,
			String format) throws ApplicationException {
		if ("html".equals(format)) {
			// The buffer is created on the first fragment. Each later fragment must be a String
			// and is appended in order.
			if (existingDetails == null) {
				existingDetails = new StringBuffer();
			}
			StringBuffer strBuffExisting = (StringBuffer) existingDetails;
			String strNew = (String) newDetails;
			existingDetails = strBuffExisting.append(strNew);
			return existingDetails;
		} else
			throw new ApplicationException("The report format requested is '"
					+ format + "'. This is not supported presently");

	}

	/**
	 * A consolidated report contributes no resources of its own; only its sub-reports do.
	 */
	@Override
	public List fetchResources(MAReportDO report, BaseDO reportDO)
			throws ApplicationException {
		// Nothing to be done for a consolidated report
		return new ArrayList();
	}

}
