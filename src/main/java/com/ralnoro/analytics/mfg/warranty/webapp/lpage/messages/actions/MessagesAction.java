/*
 * Builds two sortable tables for the message pages, one of news items and one of warehouse refresh
 * items, and stores them in the session under "AppMessages" and "AppWarehouseRefreshMessages".
 * execute reaches the message manager through the user manager kept in the session, then loads
 * news before refresh items. Any exception along the way, including the explicit checks for a
 * missing application or manager, is put on the request as "standardException" and routes to the
 * STANDARD_ERROR forward. Each table wraps a DefaultTableModel in a SortableTableModelAdapter and
 * attaches a locale-aware DefaultDataComparator.
 */
package com.ralnoro.analytics.mfg.warranty.webapp.lpage.messages.actions;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.message.client.MessageManagerProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.message.client.NewsItem;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.DefaultDataComparator;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.actions.BaseAction;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.user.UserManager;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.util.WebUtil;
import com.ralnoro.swing.models.SortableTableModelAdapter;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.swing.table.DefaultTableModel;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MessagesAction extends BaseAction {

    public MessagesAction() {
        super();
    }

    /**
     * Loads the news and warehouse refresh messages into the session and
     * forwards to the standard display, or to the standard error page if they
     * cannot be loaded.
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

        // Every step that can fail sits inside this one try, so a lookup or remote failure in any
        // of them becomes the error forward rather than an exception thrown out of execute.
        try {

            // get the warranty analysis aplication from the user manager
            UserManager userManager =
                (UserManager)request
                    .getSession()
                    .getAttribute("com.ralnoro.analytics.mfg.warranty.webapp.warrantyAnalysisUserManager");
            // If nothing is stored under that session key, the cast yields null and this call
            // throws, which also ends in the catch below.
            WarrantyAnalysisApplication warrantyAnalysisApplication =
                userManager.getWarrantyAnalysisAplication();

            // These checks throw plain exceptions whose message is resolved from the request's
            // string resources, so the error page receives localized text.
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

            // load the messages
            loadMessages(request, messageManager);
            // Runs after the news load, so a failure in getNews skips this step entirely, while a
            // failure here still leaves "AppMessages" already set in the session.
            loadWareHouseRefreshMessages(request, messageManager);
        } catch (Exception e) {

            // The caught exception reaches the error page only through this request attribute.
            setRequest(request, "standardException", e);

            // jump to the error page
            return mapping.findForward("STANDARD_ERROR");
        }

        return mapping.findForward("STANDARD_DISPLAY");
    }

    private void loadWareHouseRefreshMessages(HttpServletRequest request,
                                MessageManagerProxy messageManagerProxy)
        throws RemoteException,
               WarrantyException {

        // Either proxy call may throw RemoteException or WarrantyException; neither is caught
        // here, so both propagate to the catch in execute.
        List dataWarehouseRefreshItems = messageManagerProxy.getWarehouseRefreshItems();
        SortableTableModelAdapter dataWarehouseRefreshItemsModel =
            this.getWarehouseRefreshNewsTableModel(dataWarehouseRefreshItems, request);

        // The model passed here is null whenever the proxy returned a null list.
        setSession(request, "AppWarehouseRefreshMessages",
            dataWarehouseRefreshItemsModel);
    }

    /**
     * Builds the warehouse refresh table model, comparing columns with the
     * locale taken from the "user.locale" request attribute.
     */
    private SortableTableModelAdapter getWarehouseRefreshNewsTableModel(List dataWarehouseRefreshItems,
                                                                        HttpServletRequest request) {

        SortableTableModelAdapter stm = null;
        // Unlike the news table, which calls getLocale, this table takes its locale straight from
        // the "user.locale" request attribute, which is null if nothing set it.
        Locale locale = (Locale)request.getAttribute("user.locale");
        if (dataWarehouseRefreshItems != null) {

            int rowSize = dataWarehouseRefreshItems.size();

            // One row per refresh item with three columns, id, creation date and expiration date;
            // for example two items give a 2 by 3 array, and an empty list gives a model with
            // headers but no rows.
            Object[][] tableData = new Object[rowSize][3];

            NewsItem ni = null;

            for (int i = 0; i < rowSize; i++) {

                ni = (NewsItem)dataWarehouseRefreshItems.get(i);
                tableData[i][0] = ni.getId();
                tableData[i][1] = ni.getCreationDate();
                tableData[i][2] = ni.getExpirationDate();
            }

            String dataSourceID =
                WebUtil
                    .getStringResource(
                        "MessagesAction.Messages.dataSourceID.txt",
                        request);
            String warehouseRefresh =
                WebUtil
                    .getStringResource(
                        "MessagesAction.Messages.warehouseRefresh.txt",
                        request);
            String etlRefresh =
                WebUtil
                    .getStringResource(
                        "MessagesAction.Messages.MessagesView.etlRefresh.txt",
                        request);
            // The header order has to match the column order filled in the loop above, or each
            // header would label the wrong data.
            String[] tableColNames =
                new String[] {
                              dataSourceID, warehouseRefresh, etlRefresh};

            DefaultTableModel dtm =
                new DefaultTableModel(tableData, tableColNames);
            stm = new SortableTableModelAdapter(dtm);
            DefaultDataComparator defaultDataComparator =
                new DefaultDataComparator(locale);
            setColumnComparator(stm,
                defaultDataComparator);
        }

        // Stays null only when the input list is null.
        return stm;
    }

    private void loadMessages(HttpServletRequest request,
                              MessageManagerProxy messageManager) throws RemoteException,
                                                      WarrantyException {

        List news = messageManager.getNews();
        SortableTableModelAdapter stm =
            this.getNewsTableModel(news, request);

        setSession(request, "AppMessages", stm);
    }

    private SortableTableModelAdapter getNewsTableModel(List items,
                                                        HttpServletRequest request) {

        SortableTableModelAdapter stm = null;

        if (items != null) {

            int rowSize = items.size();

            // create a temp array as the table's data
            Object[][] tableData = new Object[rowSize][2];

            NewsItem ni = null;

            // Each news item fills two cells, its text and its expiration date, matching the
            // header pair built below.
            for (int i = 0; i < rowSize; i++) {

                ni = (NewsItem)items.get(i);
                tableData[i][0] = ni.getText();
                tableData[i][1] = ni.getExpirationDate();
            }

            String text =
                WebUtil
                    .getStringResource(
                        "MessagesAction.Messages.Text.columnName.txt",
                        request);
            String expirationDate =
                WebUtil
                    .getStringResource(
                        "MessagesAction.Messages.ExpirationDate.columnName.txt",
                        request);

            String[] tableColNames = new String[] {text, expirationDate};

            DefaultTableModel dtm =
                new DefaultTableModel(tableData, tableColNames);
            stm = new SortableTableModelAdapter(dtm);

            // The locale is read after the model is built because it only feeds the comparator,
            // not the cell values.
            Locale locale = this.getLocale(request);
            DefaultDataComparator defaultDataComparator =
                new DefaultDataComparator(locale);
            setColumnComparator(stm,
                defaultDataComparator);
        }

        return stm;
    }
}
