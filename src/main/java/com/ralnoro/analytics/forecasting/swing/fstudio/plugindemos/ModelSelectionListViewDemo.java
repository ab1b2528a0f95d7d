/*
 * Shows the hierarchy component next to a model selection list view, but builds the list view only
 * when a session opens, because the view needs the session's user description. The constructor
 * registers a SessionEvent subscriber. The subscriber calls createViews, which builds the list
 * view and its receiver view and then calls doLayout to add the split pane to the workbench panel.
 * Until that happens, the workbench panel stays empty.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.plugindemos;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventSubscriber;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;
import com.ralnoro.analytics.forecasting.swing.framework.views.DefaultReceiverView;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationLauncher;
import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.HierarchyComponent;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.ModelSelectionListView;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;

import javax.swing.JDialog;
import javax.swing.JSplitPane;

public class ModelSelectionListViewDemo {
	
	private ForecastStudioWorkbench workbench = new ForecastStudioWorkbench("Model Selection List & Hierarchy Views");
	
	private ModelSelectionListView modelSelectionListView;
	
	private HierarchyComponent hierarchyComponent = new HierarchyComponent();

	private DefaultReceiverView _defReceiverView;

	
	
	private JDialog _baseDialog;
	
	public ModelSelectionListViewDemo() {
		// The model selection list is built on the user's rights, which come with the session that
		// launch opens; the session event reaches this before the workbench is shown.
		SubscriptionTokenFactory.createToken().register(new DomainEventSubscriber() {
			public void processEvent(DomainEvent e) {
				// The null check limits creation to the first session-opened event; later ones
				// leave the existing views in place.
				if (e.getTag() == SessionEvent.SESSION_OPENED_TAG && modelSelectionListView == null) {
					createViews(((ForecastingSession) e.getDomainObject()).getUserDescription());
				}
			}
		}, SessionEvent.class);
	}

	private void createViews(UserContext userContext) {
		// The list view is built from the user context and made editable before any layout
		// happens.
		this.modelSelectionListView  = new ModelSelectionListView(userContext);
		this.modelSelectionListView.setEditable(true);
		// Passes the list view as both arguments of the receiver view; the result is kept only in
		// this field.
		this._defReceiverView = new DefaultReceiverView(this.modelSelectionListView, this.modelSelectionListView);
		
		doLayout();
	}
	
	private void doLayout() {
		
		// The component is requested once here, before event processing is turned on, and again
		// below when it is placed in the split pane.
		this.modelSelectionListView.getViewComponent();
		this.modelSelectionListView.setDoProcessEvents(true);
		
		JSplitPane spiltPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		
		spiltPane.setLeftComponent(this.hierarchyComponent.getViewComponent());
		spiltPane.setRightComponent(this.modelSelectionListView.getViewComponent());
		
		spiltPane.setDividerLocation(200);
		// The split pane is added from the event handler through createViews, not from the
		// constructor.
		this.workbench.getWorkbenchPanel().add(spiltPane);
		this.workbench.getWorkbenchPanel().setPreferredSize(ScreenSettings.getScreenSize());
	}
	
	public void launch() {
		new ApplicationLauncher(workbench).launch(); 
	}
	
	public static void main(String[] args) {
		new ModelSelectionListViewDemo().launch();
	}

}
