package com.ralnoro.analytics.mfg.warranty.webapp.lpage.links.actions;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.message.client.LinkItem;
import com.ralnoro.analytics.mfg.warranty.coreapi.message.client.MessageManagerProxy;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.DefaultDataComparator;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.HyperLinkValue;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.actions.BaseAction;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.user.UserManager;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.util.WebUtil;
import com.ralnoro.swing.models.SortableTableModelAdapter;
import com.ralnoro.util.BaseStringComparator;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.swing.table.DefaultTableModel;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts action that rebuilds the links table on every request and keeps it in the session under
 * "AppLinks".
 */
public class LinksAction extends BaseAction {

    private static final String HTTP_PROTOCOL = "http://";

    private static final String HTTP = "http";

    public LinksAction() {
        super();
    }

    /**
     * Loads the application links into the session and forwards to the
     * standard display, or to the standard error page if they cannot be loaded.
     * 
     * @param mapping The ActionMapping used to select this instance
     * @param actionForm The optional ActionForm bean for this request (if any)
     * @param request The HTTP request we are processing
     * @param response The HTTP response we are creating
     * 
     * @exception Exception if the application business logic throws an exception
     */
    public ActionForward execute(ActionMapping mapping, ActionForm actionForm,
                    HttpServletRequest request, HttpServletResponse response)
        throws Exception {

        // Every failure lands in the catch below, including a missing user manager, which throws
        // NullPointerException on the next lines.
        try {

            // get the warranty analysis aplication from the user manager
            UserManager userManager =
                (UserManager)request
                    .getSession()
                    .getAttribute("com.ralnoro.analytics.mfg.warranty.webapp.warrantyAnalysisUserManager");
            WarrantyAnalysisApplication warrantyAnalysisApplication =
                userManager.getWarrantyAnalysisAplication();

            // The null checks throw with a localized message so the error page has readable text
            // to show.
            if (warrantyAnalysisApplication == null) {
                // error because there is not
                // warrantyAnalysisAplication
                // jump to the error forward
                throw new Exception(
                    WebUtil
                        .getStringResource(
                            "EmergingIssuesList.error.SWAServerDown.txt",
                            request));
            }

            // get the message manager.
            MessageManagerProxy messageManager =
                warrantyAnalysisApplication.getMessageManager();

            if (messageManager == null) {
                // error because we do not have a
                // messageManager.
                // jump to the error forward
                throw new Exception(
                    WebUtil
                        .getStringResource(
                            "MessageManager.error.NoMessageManagerProxy.txt",
                            request));
            }

            // load the links
            loadLinks(request, messageManager);

        } catch (Exception e) {
            // Stored on the request, not the session, so the exception lasts only for the error
            // page of this request.
            setRequest(request, "standardException", e);

            // jump to the error page
            return mapping.findForward("STANDARD_ERROR");
        }

        return mapping.findForward("STANDARD_DISPLAY");
    }

    private void loadLinks(HttpServletRequest request,
                           MessageManagerProxy messageManager) throws RemoteException,
                                                   WarrantyException {

        List links = messageManager.getLinks();
        SortableTableModelAdapter stm =
            this.getLinksTableModel(links, request);

        // Replaces any earlier "AppLinks" value; when getLinks returns null, the stored value is
        // null as well.
        setSession(request, "AppLinks", stm);
    }

    private SortableTableModelAdapter getLinksTableModel(List linksList,
                                                         HttpServletRequest request) {

        SortableTableModelAdapter stm = null;

        // A null list gives a null model, while an empty list gives a model with zero rows and
        // both column headers.
        if (linksList != null) {
            // Determine the locale.
            Locale locale = this.getLocale(request);

            // Get the size needed for the array
            int rowSize = linksList.size();

            // create a temp array as the table's data
            Object[][] tableData = new Object[rowSize][2];

            LinkItem li = null;

            // Built once with the request locale and shared by every row, so all hyperlink values
            // compare their text the same way.
            BaseStringComparator bstrc =
                WebUtil.createBaseStringComparator(locale);

            for (int i = 0; i < rowSize; i++) {

                // Assumes every element is a LinkItem; any other type throws ClassCastException,
                // which execute turns into the error page.
                li = (LinkItem)linksList.get(i);
                String link = li.getLink();
                link = addHTTP(link);
                String text = li.getText();

                // Create an HyperLinkValue value to be used in comparison.
                HyperLinkValue hyperLinkValue =
                    new HyperLinkValue(link, text, li.getTitle(), bstrc);

                // add the item to the temp array
                tableData[i][0] = hyperLinkValue;
                // Column order must match tableColNames below: hyperlink in column 0, expiration
                // date in column 1.
                tableData[i][1] = li.getExpirationDate();

            }

            String text =
                WebUtil
                    .getStringResource(
                        "MessagesAction.Links.Text.columnName.txt",
                        request);
            String expirationDate =
                WebUtil
                    .getStringResource(
                        "MessagesAction.Links.ExpirationDate.columnName.txt",
                        request);

            String[] tableColNames = new String[] {text, expirationDate};

            DefaultTableModel dtm =
                new DefaultTableModel(tableData, tableColNames);
            stm = new SortableTableModelAdapter(dtm);
            DefaultDataComparator defaultDataComparator =
                new DefaultDataComparator(locale);
            // Sorting uses the same locale as the hyperlink comparator, so text columns and link
            // text order alike.
            setColumnComparator(stm, defaultDataComparator);
        }

        return stm;
    }

    // Prefixes the url with "http://" unless it already starts with "http".
    private String addHTTP(String urlStr) {

        String url = urlStr;

        if (url != null
            && !url.startsWith(LinksAction.HTTP)) {
            url = LinksAction.HTTP_PROTOCOL + url;
        }

        return url;
    }
}
