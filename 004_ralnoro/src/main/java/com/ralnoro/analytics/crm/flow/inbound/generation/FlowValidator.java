/*
 * Validates one runtime flow against the design-time service and remembers success, so later calls
 * on the same validator skip the service. At debug level it logs the flow's XML before validating
 * and each problem message afterwards.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.rdm.RDMDesignTime;
import com.ralnoro.analytics.crm.rdm.RDMDesignTimeFactory;
import com.ralnoro.analytics.crm.rdm.RDMDesignTimeHelper;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.rtdm.designserver.jaxb.FlowDefinition;

import java.util.List;

public class FlowValidator 
{
    private final FlowDefinition flow;
    private final SID sid;
    private static final String NULL_FLOW = "<null/>";
    /**
     * This becomes true once a validation reports no problems and is never reset. While it is
     * false, each validate call asks the service again.
     */
    private boolean isFlowValid = false;
    
    public FlowValidator(FlowDefinition flow, SID sid)
    {
        this.flow = flow;
        this.sid = sid;
    }
    
    public ProblemReport validate() throws ApplicationException
    {
        if (getLog().isDebugEnabled())
        {
            getLog().debug("Attempting to validate the following flow.");
            // A null flow is logged as the placeholder text instead of XML.
            String xml = flow != null ? 
                RDMDesignTimeHelper.generateXMLFromJAXBObject(flow) : NULL_FLOW;
                getLog().debug(xml);      
        }
        
        ProblemReport problems;
        
        if (!isFlowValid)
        {
            RDMDesignTime designTime = RDMDesignTimeFactory.getInstance();
            
            // The service's report is returned as is, whether or not it holds problems.
            problems = designTime.validate(sid, flow);
            
            isFlowValid = ProblemReport.noProblems(problems);
        }
        else
        {
            // Already validated: return an empty report instead of null
            problems = new ProblemReport();
        }
 
        // Problems are numbered from 0 in one log line: "Error message 0: ... . Error message 1:
        // ... . ".
        if (ProblemReport.hasProblems(problems) && getLog().isDebugEnabled())
        {
            List<MAProblem> problemList = problems.getProblemList();
            StringBuilder msg = new StringBuilder();
            
            for (int i = 0; i < problemList.size(); i++)
            {
                MAProblem maProblem = problemList.get(i);
                
                msg.append("Error message " + Integer.toString(i) + ": " + maProblem.getMessage() + ". ");
            }
            
            getLog().debug(msg.toString());
        }
        
        return problems;
    }
    
    private Log _log = null;
    
    /**
     * The log is created on first use for this validator's sid and class name, then reused.
     */
    private Log getLog()
    {
        if (_log == null)
        {
            LoggingService loggingService = LoggingService.getInstance();
            String className = this.getClass().getName();
            _log = loggingService.getLog(this.sid, className);
        }
        
        return _log;
    }
}
