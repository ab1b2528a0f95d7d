package com.ralnoro.analytics.risk.erm.actions.editresults;

import com.ralnoro.analytics.risk.erm.CreditRiskSession;
import com.ralnoro.analytics.risk.erm.MessageStruct;
import com.ralnoro.storage.jdbc.JDBCToTableModelAdapter;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/*
** Session and message helpers for the edit results wizard
*/
public class EditResultsUtilities {
     
     static Logger log = Logger.getLogger(EditResultsUtilities.class);
        
     /**
      * setErrorMessage() stores an error message structure with the given text in the session
      *
      */
     public static void setErrorMessage(HttpServletRequest request, String infoMsg) throws Exception {

        // Any message already stored under "messageStructure" is replaced, so only the latest
        // error is shown.
        CreditRiskSession crSession = CreditRiskSession.getFrom(request);
        String titleMsg = crSession.getRB().getString( "common.title.err.txt" );
        String iconUrl = request.getContextPath() + "/images/risk/MessageError.gif";
        String name = "errorMessageBox";
        MessageStruct ms = new MessageStruct(titleMsg, infoMsg, iconUrl, name, 0L);
        crSession.put("messageStructure", ms);
        return;
     }


    /**
     * reset() is used ensure a clean session and has three core
     * functions
     *
     *   1. Reset state on the form
     *   2. Ensure stale error messages are removed
     *   3. Remove dynamic objects from the session
     *
     * @param request
     */
     public static void reset(HttpServletRequest request) {
         
         // Any exception is only logged, and it stops the steps after it, so a failure part way
         // leaves the later session entries in place.
         try {
        	 //Get the creditRiskSession and the session
             CreditRiskSession crSession = CreditRiskSession.getFrom(request);
             HttpSession session = request.getSession();
             // Unlike cleanupSession, reset keeps the form in the session and only clears its
             // fields.
             EditResultsWizardForm form =    (EditResultsWizardForm) session.getAttribute("EditResultsWizardForm");
             
             // Set message structure to an empty/blank one
           	 crSession.put("messageStructure", new MessageStruct());
           	 
             // The component session manager keeps table state under the table id; that entry is
             // dropped together with the viewer so it does not outlive it.
             final Map sessionInfo = crSession.getComponentSessionManager();
                 
             // Reset form
             if (form != null)
             	   form.reset();
             	
             // Remove those components from the session
             crSession.remove("ERW_factTablePromptValues");
             crSession.remove("ERW_projectPromptValues");
             
             EditResultsTableViewer tv = (EditResultsTableViewer)crSession.get("ERW_analysisTableViewer");
             if (null != tv) {
                 // The key matches the id given to the table in EditResultsTableViewer.write.
                 sessionInfo.remove(tv.getId() + "_table");
                 crSession.remove("ERW_analysisTableViewer");
             }
             crSession.remove("ERW_hierarchyViewer");
             crSession.remove("ERW_analysesPromptPanel"); 
             
             // Close the table and remove them from the session
             JDBCToTableModelAdapter model = (JDBCToTableModelAdapter)request.getSession().getAttribute("tableEditingModel");
             // The model is closed before its attribute is removed, because after removal nothing
             // here still refers to it.
             if (model != null)
            	 model.close();
             request.getSession().removeAttribute("tableEditingModel");
            
         }
         catch (Exception e) {
             log.error((String)null, e);
         }
     }
     
     /**
      * cleanupSession is used to ensure that a canceled session has 
      * all residual state removed from it.
      * 
      * @param request
      */
     public static void cleanupSession(HttpServletRequest request) {
    	 // Unlike reset, this removes the form itself and does not store a blank message.
    	 // Exceptions are only logged, and a failure skips the remaining removals.
    	 try {
    		 // Get the CreditRiskSession and the session map
    		 CreditRiskSession crSession = CreditRiskSession.getFrom(request);
             final Map sessionInfo = crSession.getComponentSessionManager();
             
             crSession.remove("EditResultsWizardForm");
             
             // Remove those components from the session
             crSession.remove("ERW_factTablePromptValues");
             crSession.remove("ERW_projectPromptValues");
             
             EditResultsTableViewer tv = (EditResultsTableViewer)crSession.get("ERW_analysisTableViewer");
             if (null != tv) {
                 sessionInfo.remove(tv.getId() + "_table");
                 crSession.remove("ERW_analysisTableViewer");
             }
             crSession.remove("ERW_hierarchyViewer");
             crSession.remove("ERW_analysesPromptPanel"); 
             
             JDBCToTableModelAdapter model = (JDBCToTableModelAdapter)request.getSession().getAttribute("tableEditingModel");
             if (model != null)
            	 model.close();
             request.getSession().removeAttribute("tableEditingModel");
    	 }
    	 catch (Exception e) {
             log.error((String)null, e);
         }
    	 
     }
}
