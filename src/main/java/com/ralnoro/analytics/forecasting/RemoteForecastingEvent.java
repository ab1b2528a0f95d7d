package com.ralnoro.analytics.forecasting;

import com.ralnoro.apps.session.ApplicationEvent;
import com.ralnoro.apps.session.RemoteApplication;
import com.ralnoro.apps.session.SessionInfo;

/**
 * Status event produced be objects that are part of the forecasting client.  As such, 
 * it is specific to forecasting.  The methods of the class are consequently specific
 * to this context.  An event is characterized by an ID that is formulated within
 * the specific context of forecasting. It may include an object, the type of which will 
 * depend on the value of the ID, and the context in which the event is generated.
 */
public class RemoteForecastingEvent extends ApplicationEvent
{

	/**
	 * This payload's runtime type depends on the event id. It may be null, and listeners must cast
	 * it according to the id.
	 */
	protected Object object;
	
    public RemoteForecastingEvent(RemoteApplication app, SessionInfo sessionInfo, int id, Object object)
    {
        super(app, sessionInfo, id);
        this.object = object;
    }
    
    public Object getObject() {
    	return object;
    }

}
