package com.ralnoro.analytics.mfg.pam.services;

import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.model.dto.ReportDescriptor;
import com.ralnoro.analytics.mfg.pam.model.dto.ReportMetaItem;
import com.ralnoro.analytics.mfg.pam.model.dto.ReportPerformanceIndicatorItem;

import java.util.Date;
import java.util.List;

/**
 * This interface facilitates interaction with reports that are created from PAI
 *
 *
 */
public interface ReportingService {

    /**
     * Gets default report label which are usually "Report Placeholder" to show that there are reports.
     *
     *
     * @return List<ReportMetaItem>
     */
    public List<ReportMetaItem> getReportLabels() throws PAMException;

    /**
     * This method returns list of filter members
     *
     *
     * @return List<ReportMetaItem>
     */
    public List<ReportMetaItem> getReportFilterMembers() throws PAMException;

    /**
     * This method returns list of columns members
     *
     *
     * @return List<ReportMetaItem>
     */
    public List<ReportMetaItem> getReportColumnMembers() throws PAMException;

    /**
     * This method returns list of row members
     *
     *
     * @return List<ReportMetaItem>
     */
    public List<ReportMetaItem> getReportRowMembers() throws PAMException;


    /**
     * This method returns list of PIs associated with a report with reportId as the key
     *
     *
     * @return List<ReportPerformanceIndicatorItem>
     */
    public List<ReportPerformanceIndicatorItem> getReportPerformanceIndicatorItems(String reportId) throws PAMException;

    /**
     * This method returns a list of ReportDescriptors based on the
     * given filter (contrianed in list), column (contained in list),
     * row (contained in list) and date parameter
     *
     * @param filterMemberPaths values
     * @param columnMemberPaths values
     * @param rowMemberPaths values
     * @param date
     * @return List<ReportDescriptor>
     */
    public List<ReportDescriptor> getReportDescriptors(List<String> filterMemberPaths, List<String> columnMemberPaths, List<String> rowMemberPaths, Date date) throws PAMException;
}
