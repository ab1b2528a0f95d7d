/*
 * Exposes the session's ChangeManager to requests, forwarding fetch, post and buffering changes
 * unchanged; each call needs a request that has a session.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.change;

import com.ralnoro.analytics.forecasting.client.api.ProjectStatus;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierService;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;

public class ChangeService extends MidtierService {
        
    public ChangeService(MidtierContext midtier) {
        super(midtier);
    }
    
    /**
     * Returns ChangeManager's result as is: null once it is destroyed or interrupted, and an empty
     * array when the wait times out.
     */
    public ProjectStatus[] fetch(MidtierRequestContext request) {
        return request.session.changeManager.fetch();
    }
    
    public void post(MidtierRequestContext request, ProjectStatus update) {
        request.session.changeManager.post(update);
    }
    
    public void setEnableBuffering(MidtierRequestContext request, boolean enabled) {
        request.session.changeManager.setEnableBuffering(enabled);
    }
}
