/*
 * Opens the hierarchy setup dialog application and builds its view around a forecasting session
 * holder. The holder is either passed in or looked up from a session, and a failed lookup leaves
 * it null. The view is created once, and its user context is refreshed every time it is requested.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.dataspec;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.Capable;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;

public class SetupHierarchyApplication extends SwingDialogApplication {

	private ForecastingSessionHolder sessionHolder;
	private View view;
	public SetupHierarchyApplication(){
        super(2);
        setResizeable(true);
    }
    
    public SetupHierarchyApplication(String title){
        this();
        setTitle(title);
    }
    
    public SetupHierarchyApplication(String title, ForecastingSessionHolder sessionHolder){
        this(title);
        this.sessionHolder = sessionHolder;
    }
    
    /**
     * A ForecastingException from the lookup is absorbed, and the view is then built with a null
     * holder.
     */
    public SetupHierarchyApplication(String title, ForecastingSession session){
        this(title);
        try {
			this.sessionHolder = DomainHolderMap.getSessionHolder(session);
		} catch (ForecastingException e) {
			sessionHolder = null;
		}
    }

    @Override
    protected void init() {}

	/**
	 * The view is created lazily on the first call, and it must implement Capable or the cast
	 * below throws ClassCastException.
	 */
	public View getView() {
		if(view == null) {
			view = new SetupHierarchyView(sessionHolder);
		}
		
		 // Updating the User Context Information for the View;
        ((Capable) view).updateUserContext();
        
		return view;
	}
}
