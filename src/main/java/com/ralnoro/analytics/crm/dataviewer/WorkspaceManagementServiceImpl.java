package com.ralnoro.analytics.crm.dataviewer;

import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerFactory;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.ci.dataviewer.execution.sasworkspace.server.SasWorkspaceManagementServiceImpl;
import com.ralnoro.ci.services.common.ServiceContext;

/**
*
* Resolves the workspace server name as the logical server name provided by the
* data pattern manager of the user that owns the current session.
*
*/
public class WorkspaceManagementServiceImpl extends SasWorkspaceManagementServiceImpl  {

    /**
     * Holds the first instance constructed; instances built later never replace it.
     */
    private static WorkspaceManagementServiceImpl instance = null;

    /**
     * Default constructor. Sets the static instance reference to the first constructed instance.
     */
    public WorkspaceManagementServiceImpl() {
        super();
        // Only the first construction sets the reference. getInstance returns null until then.
        if (instance == null) {
            instance = this;
        }
    }

    /**
     * Static accessor for the first constructed instance of this WorkspaceManagementServiceImpl.
     *
     * @return the first constructed instance, or null if none have been constructed yet
     */
    public static WorkspaceManagementServiceImpl getInstance() {
        return instance;
    }

    /**
	 * Resolves the workspace server name for the current session.
	 * @param serverName the requested server name; not used.
	 * @return - returns the qualified workspace server name.
	 */
    @Override
    protected String getQualifiedWorkspaceServerName(final String serverName) throws Exception {

        //get user that pertains to the session id.
        MAUser user = MASessionHelper.getMAUser(new SID(ServiceContext.get().getSessionId()));
        //create an instance of the data pattern bean.
        DataPatternManagerBean dpm = (DataPatternManagerBean) DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(user);
        //get the logical name.
        String logicalName = dpm.getLogicalServerName(user.getSessionId());

        //return the logical name, which is the server name.
        return logicalName;
    }
}
