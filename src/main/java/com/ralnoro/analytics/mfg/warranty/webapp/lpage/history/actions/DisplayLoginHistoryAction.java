package com.ralnoro.analytics.mfg.warranty.webapp.lpage.history.actions;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.user.client.AuditLogon;
import com.ralnoro.analytics.mfg.warranty.coreapi.user.client.UserProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.TextFormatter;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.DefaultDataComparator;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.actions.BaseAction;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.user.UserManager;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.util.WebUtil;
import com.ralnoro.swing.models.SortableTableModelAdapter;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.swing.table.DefaultTableModel;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/** This <code>Action</code> implementation displays the User Login History
 *  to the user.
 *  
 */
public class DisplayLoginHistoryAction extends BaseAction {
	
	private static final int LOGON_COL = 0;
	private static final int LOGOUT_COL = 1;
	private static final int DURATION_COL = 2;
	private static final int EXIT_METHOD_COL = 3;
	
	public DisplayLoginHistoryAction() {}
	
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		
        try {
    		// Pull the warranty analysis application to load the login history
        	UserManager userManager = (UserManager)request.getSession().getAttribute("com.ralnoro.analytics.mfg.warranty.webapp.warrantyAnalysisUserManager");
        	WarrantyAnalysisApplication warrantyAnalysisApplication = userManager.getWarrantyAnalysisAplication();
        	if (warrantyAnalysisApplication == null) {
        		throw new Exception(WebUtil.getStringResource("EmergingIssuesList.error.SWAServerDown.txt", request));
        	}
        		
    		// Load the login history
	        UserProxy userProxy = warrantyAnalysisApplication.getUserProxy();
	        if (userProxy == null)
	        	throw new Exception(WebUtil.getStringResource("LoginHistoryManager.error.NoLoginHistoryManagerProxy.txt", request));
    		loadLoginHistory(request, userProxy);
        }
        catch(Exception e) {
            setRequest(request, "standardException", e);
            return mapping.findForward("STANDARD_ERROR");
        }
		
		return mapping.findForward("STANDARD_DISPLAY");
	}
	
	/** Loads the login history table model and stores it as an attribute
	 *  in the HTTP session. The table is sortable.
	 * @param request Http Request
	 * @param proxy The user proxy on the server
	 * @throws WarrantyException 
	 * @throws RemoteException 
	 */
	private void loadLoginHistory(HttpServletRequest request, UserProxy proxy) throws RemoteException, WarrantyException {
		// Generate the table model
		DefaultTableModel loginHistoryTable = getLoginHistoryTable(proxy, request);
		// Wrap the table model in a sortable adapter
		SortableTableModelAdapter sortableLoginHistoryTable = new SortableTableModelAdapter(loginHistoryTable); 
		// Get the user's locale
		Locale locale = getLocale(request);
		// Get a DefaultDataComparator for comparing column values
		DefaultDataComparator comparator = new DefaultDataComparator(locale);
		// Set the DefaultDataComparator on the sortable table
		setColumnComparator(sortableLoginHistoryTable, comparator);
		// Make the sortable table model available as a session attribute
		request.getSession().setAttribute("LoginHistoryTableModel", sortableLoginHistoryTable);
	}
	
	/** Generate the login history table model.
	 * @param proxy Proxy to the server
	 * @param request HTTP Request
	 * @return DefaultTableModel Table model containing the login history
	 * @throws RemoteException
	 * @throws WarrantyException
	 */
	private DefaultTableModel getLoginHistoryTable(UserProxy proxy, HttpServletRequest request) throws RemoteException, WarrantyException {
		// Retrieve the locale
		Locale locale = (Locale) request.getAttribute("user.locale");
		// Generate the table model column names
		String[] columnNames = getLoginHistoryTableColumnNames(proxy, request);
		// Generate the table model data values
		Object[][] tableData = getLoginHistoryTableData(proxy, columnNames.length, locale);
		DefaultTableModel table = new DefaultTableModel(tableData, columnNames);
		return table; 
	}
	
	/** Generate the login history table model values.
	 * @param proxy Proxy to the server
	 * @param noOfColumns Number of columns in the table
	 * @param locale User's locale
	 * @return Object[][] Table model data
	 * @throws RemoteException
	 * @throws WarrantyException
	 */
	private Object[][] getLoginHistoryTableData(UserProxy proxy, int noOfColumns, Locale locale) throws RemoteException, WarrantyException {
		List logOnHistory = proxy.getLoginHistory();
		int noOfRows = getNoOfRows(logOnHistory);
		int rowIndex = 0;
		Object[][] tableData = new Object[noOfRows][noOfColumns];
		Iterator it = logOnHistory.iterator();
		while (it.hasNext()) {
			AuditLogon auditLogon = (AuditLogon) it.next();
			for (int colIndex = 0; colIndex < noOfColumns; colIndex++) {
				tableData[rowIndex][colIndex] = getColumnValue(auditLogon, colIndex, locale);
			}
			rowIndex++;
		}
		return tableData;
	}
	
	/** Retrieve the value for a given column in the given AuditLogon.
	 * @param auditLogon Instance of AuditLogon
	 * @param colIndex Column value in the table model
	 * @param locale User's locale
	 * @return Object Column value
	 */
	private Object getColumnValue(AuditLogon auditLogon, int colIndex, Locale locale) {
		Object value = null;
		switch (colIndex) {
			case LOGON_COL:
				if (auditLogon.getLogonTime() != null)
					value = auditLogon.getLogonTime();
				break;
			case LOGOUT_COL:
				if (auditLogon.getLogoutTime() != null)
					value = auditLogon.getLogoutTime();
				break;
			case DURATION_COL:
				if (auditLogon.getDuration() != null)
					value = TextFormatter.formatNumber(auditLogon.getDuration(), 2, 2, locale);
				break; 
			case EXIT_METHOD_COL:
				if (auditLogon.getExitMethod() != null)
					value = WebUtil.getStringResource(auditLogon.getExitMethod(), locale);
				break;
		}
		return value;
	}
	
	/** Retrieve the number of rows.
	 * @param logOnHistory List containing instances of AuditLogon
	 * @return int # logOnHistory
	 */
	private int getNoOfRows(List logOnHistory) {
		return logOnHistory.size();
	}
	
	/** Generate the table column names.
	 * @param proxy Proxy to the server
	 * @param request Http Request
	 * @return String[] Column names
	 */
	private String[] getLoginHistoryTableColumnNames(UserProxy proxy, HttpServletRequest request) {
		String[] columnNames = 
				{
					WebUtil.getStringResource("LoginHistory.Table.LogonColumn.label.txt", request),
					WebUtil.getStringResource("LoginHistory.Table.LogoutColumn.label.txt", request),
					WebUtil.getStringResource("LoginHistory.Table.DurationColumn.label.txt", request),
					WebUtil.getStringResource("LoginHistory.Table.ExitMethodColumn.label.txt", request)
				};
		return columnNames;
	}
	
}
