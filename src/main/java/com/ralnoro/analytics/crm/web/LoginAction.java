/*
 * Answers a login check by returning the session user as XML inside a ciweb element, along with
 * the isMOInstalled flag and the core version. XStream aliases and field omissions shape the user
 * element before serialization. Failures while reading the user or the flag are turned into XML
 * error responses here. Failures during version lookup fall through to BaseAction.execute's
 * handlers.
 */
package com.ralnoro.analytics.crm.web;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.CIVersionDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.thoughtworks.xstream.XStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class LoginAction extends BaseAction {

    @Override
    protected ActionForward executeImpl(String action, ActionMapping mapping,
            ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {

        // Sets the request encoding before any parameters are read, since it has no effect on
        // parameters that were already decoded.
        request.setCharacterEncoding("UTF-8");
        response.setContentType("text/xml; charset=UTF-8");

        Log.getInstance(this.getClass()).debug(" httpsession id: " + request.getSession().getId());


        MAUser user = null;
        boolean isMOInstalled = false;

        try {
        	// The user is read first, so if isMOInstalled fails, the user name is already
        	// available for the error parameters.
        	user = WebUtil.getMAUser(request.getSession());
            isMOInstalled = isMOInstalled(request);
        } catch (ApplicationException ae) {
            // Null params are passed when the user lookup itself failed.
            String[] params = user != null ? new String[] { user.getUserName() } : null;
            super.handleAppException(ae, params, request, response);
            return null;
        } catch (Exception ae) {
            String[] params = user != null ? new String[] { user.getUserName() } : null;
            super.handleException(ae, params, request, response);
            return null;
        }

        String xml = "<ciweb>";

        XStream xstream = WebUtil.getXStream();

        // The aliases must be registered before toXML. The root element becomes "authenticated",
        // and the _userName and _userLoginId fields are written as userName and loginId.
        xstream.alias("authenticated", MAUser.class);
        xstream.aliasField("userName", MAUser.class, "_userName");
        xstream.aliasField("loginId", MAUser.class, "_userLoginId");


        // Keeps the password, context, session id, client type, version and auth domain fields out
        // of the XML sent to the client.
        WebUtil.omitFieldsFromClass(xstream,
                              MAUser.class,
                              new String[] {
                              "_password",
                              "_bctx",
                              "_sessionId",
                              "_clientType",
                              "_version",
                              "_authDomain"
                              });

        xml = xml.concat(xstream.toXML(user));

        xml += "<isMOInstalled>"+ isMOInstalled +"</isMOInstalled>";

        // Exceptions from this version lookup are not caught here and reach BaseAction.execute.
        CIVersionDO coreCIVersionDO = getMAConfig(request).getVersion(getSID(request));
        xml += "<coreVersionNumber>"+ coreCIVersionDO.toString() +"</coreVersionNumber>";

        xml = xml.concat("</ciweb>");
        // The response
        sendResponse(response, xml);

        // Null tells Struts not to forward, because sendResponse has already written the body.
        return null;
    }
}
