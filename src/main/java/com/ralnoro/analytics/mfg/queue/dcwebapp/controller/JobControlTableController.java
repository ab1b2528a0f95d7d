package com.ralnoro.analytics.mfg.queue.dcwebapp.controller;

import com.ralnoro.analytics.mfg.queueapi.client.QueueManagerProxy;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class JobControlTableController extends BaseNavigationController {
	/**
	 * @see com.ralnoro.analytics.mfg.queue.dcwebapp.controller.BaseNavigationController#getViewTitleKey()
	 */
    @Override
    protected String getViewTitleKey() {
        return "jobStat.jobQueue.title.txt";
    }
    
    /**
     * @see com.ralnoro.analytics.mfg.queue.dcwebapp.controller.BaseNavigationController#initializeModel(Map, HttpServletRequest)
     */ 
    @Override
    protected void initializeModel(Map<String, Object> model, HttpServletRequest request) throws QueuingException {
        try {
            String jctActionType = request.getParameter("JCTActionType");
            // The view type is resolved and saved to the session before the queue manager call, so
            // a failed fetch still keeps the user's choice.
            String jctDisplayType = adjustJobControlTableViewSettings(request);
            model.put("modattrJCTDisplayType", jctDisplayType);
            
            QueueManagerProxy queueMgr = getQM(request);
            // A missing JCTActionType parameter passes through as null.
            List jobs = queueMgr.getJobControlTableSnapshot(jctActionType);
            model.put("modattrJCTEntries", jobs);
        } catch (Exception e) {
            throw new QueuingException("Failed to initialize the model for " + this.getClass().getName(), e);
        }
 	}

 	/**
 	 * Responsible for determining the type of Control Table view by user request or as stored in the session.
 	 * @param request servlet request used to extract passed parameters and the session.
 	 * @return a string identifying what view to build from the model.  (e.g., "ByCategory")
 	 */
 	private String adjustJobControlTableViewSettings(HttpServletRequest request) {
 		// getSession() creates a session if none exists, so the chosen view type is kept across
 		// requests.
 		HttpSession session = request.getSession();
 		
 		// defaulting down to ByOwner
 		String jctViewTypeSessionParam = (String) session.getAttribute("JCTViewType");
 		if (jctViewTypeSessionParam == null) {
 			jctViewTypeSessionParam = "ByOwner";
 		}

 		// override from session if requested via request 
 		String jctViewRequestParam = request.getParameter("JCTViewType");
 		if (jctViewRequestParam != null) {
 			// then, change modified from session only if valid
 			if (jctViewRequestParam.equalsIgnoreCase("ByJobTrain")) {
 				jctViewTypeSessionParam = "ByJobTrain";
 				
 			} else if (jctViewRequestParam.equalsIgnoreCase("ByOwner")) {
 				jctViewTypeSessionParam = "ByOwner";
 				
 			} else if  (jctViewRequestParam.equalsIgnoreCase("ByCategory")) {
 				jctViewTypeSessionParam = "ByCategory";
 			}
 		}

 		// update to the final value
 		session.setAttribute("JCTViewType", jctViewTypeSessionParam);
 		
 		return jctViewTypeSessionParam;
 	}
 }
