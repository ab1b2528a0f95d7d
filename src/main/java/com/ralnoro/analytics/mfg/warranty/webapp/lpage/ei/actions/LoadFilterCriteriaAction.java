/*
 * Prepares the filter screen for an emerging-issue alert table by reading the selected category,
 * run group and alert filter from the request. With a run group descriptor it fetches the alert
 * table proxy. It turns each visible column that has search options into a TableColumnSearchOption
 * under "searchColumnOptions". It stores the group's header information and alert count in the
 * session as "ei_processing_group" and "no_of_run_group_alerts". Without a descriptor it stores an
 * empty option list and clears those session values, so a previous group's header is not reused.
 * Any exception is put in the "standardException" request attribute and sent to the STANDARD_ERROR
 * forward; otherwise STANDARD_DISPLAY is returned.
 */
package com.ralnoro.analytics.mfg.warranty.webapp.lpage.ei.actions;

import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertOrganizer;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIHeaderInformation;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIWorkspaceProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.NewModelProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableColumnMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableProxy;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.ei.model.TableColumnSearchOption;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.util.WebUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * LoadFilterCriteriaAction The search options for the selected EI alerts are loaded in this Action. The visible columns of the
 * alert table that have search options are populated as search options, and the EI header information is stored in the session.
 */
public class LoadFilterCriteriaAction extends BaseEIAction
{

    public LoadFilterCriteriaAction()
    {
        super();
    }

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception
    {
        try
        {

            String eiCategoryValue = getSelectedCategoryId(request);
            String runGroupId = getSelectedRunGroupId(request);
            String eiAlertFilter = getSelectedAlertFilter(request);

            // The run group id is not required here; a missing descriptor is handled below by
            // clearing the session state.
            if ((eiCategoryValue == null) || (eiAlertFilter == null))
            {
                throw new Exception(WebUtil.getStringResource(
                        "BaseEIAction.exception.noCategoryOrRunGroup.txt", request));
            }

            int categoryId = this.getInt(eiCategoryValue, -1);
            EIType eiType = getCategory(categoryId, request);
            EIAlertOrganizer descriptor = getRunGroupDescriptor(request, eiType, runGroupId);
            EIAlertFilter alertFilter = getEIAlertFilter(request, eiAlertFilter,
                    EIAlertFilter.ALL_ALERTS);

            // The category and alert filter are checked again after resolution, because a present
            // request value may still resolve to nothing.
            if ((eiType == null) || (alertFilter == null))
            {
                throw new Exception(WebUtil.getStringResource(
                        "BaseEIAction.exception.noCategoryOrRunGroup.txt", request));
            }

            // Must follow the null check above, since setIsEIThreshold calls eiType.equals.
            setIsEIThreshold(request, eiType);

            if (descriptor != null)
            {
                EIWorkspaceProxy eiWorkspaceProxy = getEIWorkspaceProxy(request);
                TableProxy alertTableProxy = getTableProxy(eiWorkspaceProxy, request, eiType,
                        descriptor, alertFilter);
                // The same table proxy feeds both steps; the header step can take its alert count
                // from the proxy's row count.
                loadFilterCriteria(request, alertTableProxy);
                loadEIHeaderInformation(request, alertTableProxy, eiType, descriptor, alertFilter);
            }
            else
            {
                // The shared immutable empty list is enough because the options are only read for
                // display.
                List searchOptions = Collections.EMPTY_LIST;
                setRequest(request, "searchColumnOptions", searchOptions);
                setSession(request, "ei_processing_group", null);
                setSession(request, "no_of_run_group_alerts", null);
            }

        }
        catch (Exception e)
        {
            // This also catches the two exceptions thrown above, whose messages come from the
            // resource bundle.
            request.setAttribute("standardException", e);
            return mapping.findForward("STANDARD_ERROR");
        }

        return mapping.findForward("STANDARD_DISPLAY");
    }

    /**
     * setIsEIThreshold Stores in the request whether the selected EI category is Thresholds.
     * 
     * @param request HttpServletRequest
     * @param eiType EIType
     */
    private void setIsEIThreshold(HttpServletRequest request, EIType eiType)
    {
        Boolean isThreshold = Boolean.FALSE;
        if (eiType.equals(EIType.THRESHOLD))
        {
            isThreshold = Boolean.TRUE;
        }
        setRequest(request, "is_ei_threshold_selected", isThreshold);
    }

    /**
     * loadEIHeaderInformation
     * 
     * @param request HttpServletRequest
     * @param alertsTableProxy TableProxy
     * @param eiType EIType
     * @param descriptor EIAlertOrganizer
     * @param alertFilter EIAlertFilter
     * @throws Exception
     */
    private void loadEIHeaderInformation(HttpServletRequest request, TableProxy alertsTableProxy,
            EIType eiType, EIAlertOrganizer descriptor, EIAlertFilter alertFilter) throws Exception
    {
        EIHeaderInformation headerInfo = null;
        headerInfo = getProcessingGroup(request, alertsTableProxy, eiType, descriptor,
                alertFilter);
        setSession(request, "ei_processing_group", headerInfo);
        // getProcessingGroup either throws or returns a newly built header, so headerInfo is
        // non-null here.
        setSession(request, "no_of_run_group_alerts", new Integer(headerInfo
                .getRunGroupAlerts()));
    }

    /**
     * loadFilterCriteria
     * 
     * @param request HttpServletRequest
     * @param tableProxy TableProxy
     * @throws Exception
     */
    private void loadFilterCriteria(HttpServletRequest request, TableProxy tableProxy)
            throws Exception
    {
        List visibleColumns = null;
        // A null proxy yields an empty, mutable option list rather than an error.
        if (tableProxy != null)
        {
            visibleColumns = getColumnMetadata(tableProxy, request);
        }
        else
        {
            visibleColumns = new ArrayList();
        }

        loadSearchOptions(request, visibleColumns);
    }

    /**
     * loadSearchOptions
     * 
     * @param request HttpServletRequest
     * @param visibleColumns List
     */
    private void loadSearchOptions(HttpServletRequest request, List visibleColumns)
    {

        // May be null when the attribute is absent; it is passed to each option as is.
        Locale userLocale = (Locale) request.getAttribute("user.locale");
        int noOfColumns = visibleColumns.size();
        // One option per column, in the same order as the filtered column metadata.
        List searchOptions = new ArrayList(noOfColumns);
        TableColumnMetadata column = null;
        for (int index = 0; index < noOfColumns; index++)
        {
            column = (TableColumnMetadata) visibleColumns.get(index);
            searchOptions.add(new TableColumnSearchOption(column, userLocale));
        }

        setRequest(request, "searchColumnOptions", searchOptions);
    }

    /**
     * getColumnMetadata
     * 
     * @param tableProxy TableProxy
     * @param request HttpServletRequest
     * @return List
     * @throws RemoteException
     * @throws WarrantyException
     */
    private List getColumnMetadata(TableProxy tableProxy, HttpServletRequest request)
            throws RemoteException, WarrantyException
    {
        TableMetadata metadata = tableProxy.getTableMetadata();
        List columnMetadataList = metadata.getColumnMetadata();
        TableColumnMetadata columnMetadata = null;

        List visibleColumns = new ArrayList();
        for (int index = 0; index < columnMetadataList.size(); index++)
        {
            columnMetadata = (TableColumnMetadata) columnMetadataList.get(index);
            // Null metadata entries are skipped; for the rest, getSearchOptions() is used without
            // a null check, so it must return a list.
            if (columnMetadata != null)
            {
                // only visible columns that have search options are kept
                int searchOptions = columnMetadata.getSearchOptions().size();
                if (columnMetadata.isVisible() && (searchOptions > 0))
                {
                    visibleColumns.add(columnMetadata);
                }
            }
        }
        return visibleColumns;
    }

    /**
     * getProcessingGroup
     * 
     * @param request HttpServletRequest
     * @param alertTableProxy TableProxy
     * @param category EIType
     * @param alertOrganizer EIAlertOrganizer
     * @param alertFilter EIAlertFilter
     * @return EIHeaderInformation
     * @throws Exception
     */
    private EIHeaderInformation getProcessingGroup(HttpServletRequest request,
            TableProxy alertTableProxy, EIType category, EIAlertOrganizer alertOrganizer,
            EIAlertFilter alertFilter) throws Exception
    {

        EIWorkspaceProxy proxy = getEIWorkspaceProxy(request);
        EIHeaderInformation eiProcessingGroup = null;

        // NEWMODEL groups are read through the NewModelProxy; every other category goes through
        // the workspace proxy.
        if (EIType.NEWMODEL.equals(category))
        {
            // Call the separate method if the category is 'NEWMODEL'
            NewModelProxy newModelProxy = getNewModelProxy(request);
            eiProcessingGroup = newModelProxy.getRunGroupHeaderInformation(alertOrganizer.getId());
        }
        else
        {
            // Get the EI Processing Group as per usual
            eiProcessingGroup = proxy.readEIProcessingGroup(category, alertOrganizer.getId());
        }

        int noOfAlerts = eiProcessingGroup.getRunGroupAlerts();

        // for my subscribed alerts, the number of alerts is taken from the filtered alert table
        if (alertFilter.equals(EIAlertFilter.MY_SUBSCRIBED_ALERTS)
                && (category.equals(EIType.ANALYTICAL) || category.equals(EIType.AUTOMATED) || category.equals(EIType.THRESHOLD))
                && alertTableProxy != null)
        {
            noOfAlerts = alertTableProxy.getRowCount();
        }

        // Builds a new header that copies the id, run date and status, with the possibly replaced
        // count, instead of changing the object the proxy returned.
        EIHeaderInformation newHeaderInformation = new EIHeaderInformation(eiProcessingGroup
                .getId(), eiProcessingGroup.getRunDate(), eiProcessingGroup.getStatus(),
                noOfAlerts);

        return newHeaderInformation;
    }
}
