/*
 * Generates a reporting project name that the given owner does not already use. It loads that
 * owner's projects whose names start with the same first five characters as the current name, then
 * applies an AutoNameGenerator repeatedly until the result is not among those names. The caller
 * sets the current name, the owner and a mode before running, then reads the unique name. Mode 2
 * (restore) and mode 3 (reassign) differ only in the suffix label given to the generator.
 */
package com.ralnoro.analytics.mfg.pam.services.command;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.i18n.I18NUtil;
import com.ralnoro.analytics.mfg.pam.common.util.AutoNameGenerator;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.ReportingProjectDefinitionDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.ReportingProjectDefinition;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ReportingProjectDefinitionUniqueNameGeneratorCommand extends CommandBase {
    private String currentReportingProjectName = null;
    /**
     * Only projects owned by this user are checked for clashes, so another owner's project with
     * the same name does not force a new suffix.
     */
    private String reportingProjectDefinitionOwnerToCheckAgainst = null;
    /**
     * Output of runCommand; any value set through its setter is overwritten on the next run.
     */
    private String uniqueReportingProjectDefinitionName = null;
    /**
     * 2 means restore and 3 means reassign; any other value skips the lookup, leaving the name set
     * empty, so one generator pass gives the result.
     */
    private int uniqueNameRequiredFor;
    
    /**
     *Generates a reporting project name not yet used by the owner
     * @throws PAMException if it fails to perform the operation
     */
    @Override
    protected void runCommand() throws PAMException {
    try {

        String reportingProjectNameSearchCriteria = "";
        List<ReportingProjectDefinition> reportingProjectDefinitionList = new ArrayList<ReportingProjectDefinition>();
        Set<String> rpNameSet = new HashSet<String>(); 
        
        AutoNameGenerator gen = new AutoNameGenerator();

        ReportingProjectDefinitionDAO reportingProjectDefinitionDAO =  PAMSpringBeanLocator.getReportingProjectDefinitionDAO();      
        
        // Builds a prefix LIKE pattern: "Assembly Review" becomes "Assem%", while a short name
        // such as "Pump" becomes "Pump%". A null current name fails here and is wrapped as a
        // PAMException.
        if (this.currentReportingProjectName.length() > 5) {
            reportingProjectNameSearchCriteria = this.currentReportingProjectName.substring(0,5) + "%";
        } else {
            reportingProjectNameSearchCriteria = this.currentReportingProjectName.substring(0,this.currentReportingProjectName.length()) + "%";
        }

        if (this.getUniqueNameRequiredFor() == 2) {//restore
            reportingProjectDefinitionList =
                reportingProjectDefinitionDAO.findAllReportingProjectsByNameAndOwner(reportingProjectNameSearchCriteria, 
                    this.reportingProjectDefinitionOwnerToCheckAgainst);
          
            gen.setSufix(I18NUtil.getRestoredSuffixLabel());
        } else if (this.getUniqueNameRequiredFor() == 3) {//reassign
            reportingProjectDefinitionList = reportingProjectDefinitionDAO.findAllReportingProjectsByNameAndOwner(reportingProjectNameSearchCriteria, 
                                                                                                                  this.reportingProjectDefinitionOwnerToCheckAgainst);                                                                                                      
           gen.setSufix(I18NUtil.getReassignedSuffixLabel());            
     
        } 
        // A set gives quick membership checks for each candidate produced in the loop below.
        for (ReportingProjectDefinition r : reportingProjectDefinitionList) {
            rpNameSet.add(r.getProjectDefinitionName());
        }

        //check the set to see do we have a name match. If so keep applying suffixes until no match
        this.uniqueReportingProjectDefinitionName =
                this.currentReportingProjectName;
        // The do-while runs the generator at least once, so the result is always a generated name,
        // never the current name returned unchanged, even when no stored project matches.
        do {
            this.uniqueReportingProjectDefinitionName =
                    gen.generateUniqueNameUsingRegularExpression(this.uniqueReportingProjectDefinitionName);
        } while (rpNameSet.contains(this.uniqueReportingProjectDefinitionName));        
    } catch (Exception e) {
        // Every failure, whether from the DAO, the suffix labels or the generator, surfaces as
        // this single PAMException with the cause kept.
        throw new PAMException("Failed to generate unique name for Reporting Project", e);
            
        }
      
    }

    public void setCurrentReportingProjectName(String currentReportingProjectName) {
        this.currentReportingProjectName = currentReportingProjectName;
    }

    public String getCurrentReportingProjectName() {
        return currentReportingProjectName;
    }

    public void setReportingProjectDefinitionOwnerToCheckAgainst(String reportingProjectDefinitionOwnerToCheckAgainst) {
        this.reportingProjectDefinitionOwnerToCheckAgainst = reportingProjectDefinitionOwnerToCheckAgainst;
    }

    public String getReportingProjectDefinitionOwnerToCheckAgainst() {
        return reportingProjectDefinitionOwnerToCheckAgainst;
    }

    public void setUniqueReportingProjectDefinitionName(String uniqueReportingProjectDefinitionName) {
        this.uniqueReportingProjectDefinitionName = uniqueReportingProjectDefinitionName;
    }

    public String getUniqueReportingProjectDefinitionName() {
        return uniqueReportingProjectDefinitionName;
    }

    public void setUniqueNameRequiredFor(int uniqueNameRequiredFor) {
        this.uniqueNameRequiredFor = uniqueNameRequiredFor;
    }

    public int getUniqueNameRequiredFor() {
        return uniqueNameRequiredFor;
    }
}
