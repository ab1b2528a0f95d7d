/*
 * A toggle-view action that exposes one ModelSelectionListComponent as both its view and its
 * toggle view. The component is built once in the constructor from the given user context. The
 * action subscribes to project events, but its handler leaves them unused, so the component keeps
 * its construction-time context. It also passes through the component's full-screen model analyzer
 * view.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.actions;

import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.swing.framework.actions.AbstractToggleViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.views.ToggleView;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.ModelAnalyzerFullScreenViewComponent;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.ModelSelectionListComponent;

import java.util.ResourceBundle;

public class ModelSelectionListAction extends AbstractToggleViewAction implements ReceiverAction {

	private ModelSelectionListComponent modelSelectionListComponent;
    protected static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.resources");

	public ModelSelectionListAction (UserContext userContext) {
        // The title comes from the shared bundle; unlike the other actions in this package, this
        // one is enabled as soon as it is built.
        super(rb.getString("ModelSelectionListAction.title.txt"));
       
        modelSelectionListComponent = new ModelSelectionListComponent(userContext);
		setEnabled(true);
	}

	@Override
	public View getView() {
		// Returns the same instance that getToggleView returns.
		return modelSelectionListComponent;
	}

	public ToggleView getToggleView() {
		return modelSelectionListComponent;
	}
	
	/*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction#getReceivableEvents
     * ()
     */
    public Class[] getReceivableEvents() {
        // Project events are delivered, but processEvent below leaves them unused.
        return new Class[] {
            ProjectEvent.class
        };
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction#processEvent
     * (com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent)
     */
    public void processEvent(DomainEvent event) {
    }
    
    public ModelAnalyzerFullScreenViewComponent getModelAnalyzerFullScreenViewComponent () {
    	// Delegates to the component built in the constructor.
    	return modelSelectionListComponent.getModelAnalyzerFullScreenViewComponent();
	}

}
