package com.ralnoro.analytics.mfg.queue.dcwebapp.controller;

import com.ralnoro.analytics.mfg.queue.dcwebapp.view.BaseEmbeddedHtmlView;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Logout the user
 * 
 */
public class LogoutController extends BaseNavigationController {

    @Override
    protected String getViewTitleKey() {
        return "";
    }

    @Override
    protected void initializeModel(Map<String, Object> model, HttpServletRequest request)
            throws QueuingException {
    }

    @Override
    protected String handleRequestCommon(Map<String, Object> model, HttpServletRequest request, HttpServletResponse response) {

        // clean up the session to cause logout by calling logoff
        try {
            environIfc.closeSession(request, response);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // get the session id and session request values
        String sessionId = request.getParameter("saspfs_sessionid");
        String sessionRequest = request.getParameter("saspfs_sessionrequest");
        if (sessionId == null || sessionRequest == null) {
            String message = "Need values for both saspfs_sessionid and saspfs_sessionrequest";
            throw new IllegalArgumentException(message);
        }

        // put the session params
        model.put("saspfs_sessionid", sessionId);
        model.put("saspfs_sessionrequest", sessionRequest);

        // build the logoff redirect request with the session parameters
        StringBuffer logoffURL = new StringBuffer("redirect:./Logoff");
        BaseEmbeddedHtmlView.writeSessionParams(logoffURL, model);
        return logoffURL.toString();
    }

}
