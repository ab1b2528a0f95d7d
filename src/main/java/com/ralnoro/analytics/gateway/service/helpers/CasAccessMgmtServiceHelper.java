/*
 * Declares reading and replacing the access controls on a CAS library, and switching a CAS session
 * to the super-user role on a server.
 */
package com.ralnoro.analytics.gateway.service.helpers;

import com.ralnoro.casacl.representations.CasAccessControl;

import java.util.List;

public interface CasAccessMgmtServiceHelper {
    List<CasAccessControl> getAccessControls(String serverId, String casLibId);
    void setAccessControls(String serverId, String casLibId, List<CasAccessControl> desiredControls);
    void assumeSuperUserRole(String serverId, String casSessionId);
}
