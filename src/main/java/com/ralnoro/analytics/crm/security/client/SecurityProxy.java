package com.ralnoro.analytics.crm.security.client;

import com.ralnoro.ci.services.common.admin.LockedObjectVO;
import com.ralnoro.ci.services.common.error.CIException;
import java.util.List;

/**
 * The service the clients call for their sessions and users (implemented on the server by SecurityProxyImpl).
 */
public interface SecurityProxy
{

    public List<LockedObjectVO> getLockedObjects() throws CIException;

    public void releaseLockedObjects(List<LockedObjectVO> locks) throws CIException;

}
