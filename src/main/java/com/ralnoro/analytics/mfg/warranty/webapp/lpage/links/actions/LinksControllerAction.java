/*
 * Supplies "LinksTableViewComp" as the table view composite id to DefaultControllerAction and
 * otherwise adds no behaviour of its own.
 */
package com.ralnoro.analytics.mfg.warranty.webapp.lpage.links.actions;

import com.ralnoro.analytics.mfg.warranty.webapp.lpage.actions.DefaultControllerAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class LinksControllerAction extends DefaultControllerAction {

    protected String getTableViewCompositeId() {
        return "LinksTableViewComp";
    }

    public ActionForward execute(ActionMapping mapping, ActionForm actionForm,
                    HttpServletRequest request, HttpServletResponse response) {
        // Passes all four arguments through unchanged, so the forward returned and any handling of
        // the request come entirely from DefaultControllerAction.
        return super.execute(mapping, actionForm, request,
                response);
    }

}
