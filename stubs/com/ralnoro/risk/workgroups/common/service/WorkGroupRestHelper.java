package com.ralnoro.risk.workgroups.common.service;

import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.risk.common.web.RiskSessionHolder;
import com.ralnoro.risk.workgroups.api.UserDetails;
import com.ralnoro.risk.workgroups.api.UserDetailsWorkGroup;
import com.ralnoro.risk.workgroups.api.UserSolutionDetails;
import com.ralnoro.risk.workgroups.api.base.LocationAccess;
import com.ralnoro.risk.workgroups.api.base.LocationDefinition;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the platform's client of the risk work-group service (outside code). No such
 * service runs here: every user is in the public work group, whose one solution (the risk
 * server's, "hprisksvrc") keeps its data in the folder that the setting riskhp.workgroup.location
 * names (by default the folder riskhp-cubes under the temporary folder); the access to that folder
 * is read from the file system.
 */
public class WorkGroupRestHelper {

    public static final String PUBLIC_WORK_GROUP = "Public";
    public static final String SOLUTION = "hprisksvrc";

    private final ServiceTemplateWrapper wrapper;

    public WorkGroupRestHelper(ServiceTemplateWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public UserDetails getUserDetails(String query) throws Exception {
        RiskSession session = RiskSessionHolder.getSession();
        String user = session == null ? System.getProperty("user.name") : session.getUser().getName();
        File location = new File(System.getProperty("riskhp.workgroup.location", new File(System.getProperty("java.io.tmpdir"), "riskhp-cubes").getPath()));
        UserSolutionDetails solution = new UserSolutionDetails(SOLUTION, "Risk server", new LocationDefinition(location.getPath()),
                new LocationAccess(location.isDirectory(), location.canRead()), new HashMap<String, String>());
        UserDetailsWorkGroup group = new UserDetailsWorkGroup(PUBLIC_WORK_GROUP, PUBLIC_WORK_GROUP, true, Collections.singletonList(solution));
        return new UserDetails(user, Collections.singletonList(group));
    }

    public String getPublicWorkGroupName() {
        return PUBLIC_WORK_GROUP;
    }

    protected Map getRWGCache() {
        return wrapper == null ? new HashMap() : wrapper.getRWGCache();
    }
}
