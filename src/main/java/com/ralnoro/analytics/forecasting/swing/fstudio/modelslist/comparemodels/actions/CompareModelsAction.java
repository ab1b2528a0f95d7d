/*
 * Opens a modal comparison screen for the currently tracked project and forecastable unit, and
 * keeps those two holders up to date from domain events. Both constructors start the action
 * disabled and register it for the event classes from getReceivableEvents, so processEvent then
 * feeds _projectHolder and _unitHolder, which the setters can also assign directly.
 * actionPerformed passes whatever the holders contain at that moment to a new CompareModelsScreen,
 * along with one plot component reused across openings. It shows the screen through
 * ModalViewAction while the source window shows a wait cursor.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.comparemodels.actions;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.fstudio.DefaultProjectEventHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.HierarchySelectionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.comparemodels.CompareModelsScreen;
import com.ralnoro.analytics.forecasting.swing.fstudio.silkplot.OverlayPlotModelHelper;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;
import com.ralnoro.graphics.silk.base.BaseElementComponent;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * An action for comparing models. Tracks the ForecastingProject and ForecastableUnit
 * from the project tree selection.
 */

public class CompareModelsAction extends AbstractAction implements
		ReceiverAction {

	/**
	 * Holders are read when the screen is built, and either may be null, for example after
	 * processEvent drops the unit holder.
	 */
	protected ForecastableUnitHolder _unitHolder;
	protected ForecastingProjectHolder _projectHolder;

	/**
	 * Created on the first actionPerformed and kept afterwards, so each later opening reuses this
	 * component after a reset instead of building a new one.
	 */
	private BaseElementComponent baseElementComponent;
	private static ResourceBundle _rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.resources");
	
	/**
	 * Constructor with an icon
	 * 
	 * @param icon
	 *            The icon.
	 */
	public CompareModelsAction(Icon icon) {
		super(_rb.getString("CompareModelsAction.title.txt"), icon);
		setEnabled(false);
		SubscriptionTokenFactory.createToken().register(this,
				getReceivableEvents());
	}

	/**
	 * This is another constructor but without the icon parameter
	 */
	public CompareModelsAction() {
		// Unlike the icon constructor, this one passes no name to AbstractAction, so the action
		// gets no title from here.
		setEnabled(false);
		SubscriptionTokenFactory.createToken().register(this,
				getReceivableEvents());
	}
	
	/**
	 * 
	 * @param unitHolder
	 *            -- which is an instance of ForecastableUnitHolder
	 */
	public void setUnitHolder(ForecastableUnitHolder unitHolder) {
		_unitHolder = unitHolder;
	}

	/**
	 * 
	 * @param projectHolder
	 *            -- which is an instance of ForecastingProjectHolder
	 */
	public void setProjectHolder(ForecastingProjectHolder projectHolder) {
		_projectHolder = projectHolder;
	}

	/**
	 * This method creates a Modal view window of type CompareModelScreen.
	 */

	public void actionPerformed(ActionEvent e) {
		String title = "";
		Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);

        // The event source must be a Component or the cast throws ClassCastException; its window
        // ancestor is what shows the wait cursor.
        Component comp = (Component)e.getSource();
        Window win = SwingUtil.getWindowAncestor(comp);
		
		try {
            win.setCursor(waitCursor);
            
            if (this.baseElementComponent == null){
    			this.baseElementComponent = new BaseElementComponent();			
            }
            else{
            	// A component kept from an earlier opening still holds the previous comparison, so
            	// it is reset before the new screen receives it.
            	OverlayPlotModelHelper.resetAll(baseElementComponent);
            }

            CompareModelsScreen compareModelsScreen = new CompareModelsScreen(
                    _projectHolder, _unitHolder, baseElementComponent);

                            
            // The dialog title depends on the screen: the holdout title when it reports a holdout,
            // the fit title otherwise.
            if(compareModelsScreen.isHoldoutSpecified())
                    title = _rb
                                    .getString("CompareModelsAction.dialog.title.holdout.txt");
            else
                    title = _rb
                                    .getString("CompareModelsAction.dialog.title.fit.txt");
            compareModelsScreen.setTitle(title);

            ModalViewAction modalViewAction = new ModalViewAction(compareModelsScreen);
            modalViewAction.actionPerformed(e);
                
            win.setCursor(Cursor.getDefaultCursor());  
        }
        finally {
                    // The finally block restores the default cursor even when building or showing
                    // the screen throws, so an exception does not leave the window with the wait
                    // cursor.
                    win.setCursor(Cursor.getDefaultCursor());
        }        

	}

	/**
	 * Returns the domain event classes this action subscribes to.
	 */
	public Class[] getReceivableEvents() {
		// These classes are what both constructors register with the subscription token, so an
		// event type has to be listed here for processEvent to receive it.
		return new Class[] { ProjectEvent.class,
				HierarchySelectionEvent.class };
	}

	/**
	 * when an event occurs this class is notified by way of the method
	 * processEvent(DomainEvent). Can process Project or ForecastableUnit event
	 * 
	 */

	public void processEvent(DomainEvent event) {
		// Events with ID 0 go through a DefaultProjectEventHandler, and the project holder becomes
		// whatever project that handler last handled. Tags 1 and 7 also drop the unit holder.
		if (event.getID() == 0) {
			DefaultProjectEventHandler eventHandler = new DefaultProjectEventHandler(
					this);
			eventHandler.processEvent(event);
			_projectHolder = eventHandler.getRecentlyHandledProject();
			if ((event.getTag() == 1)
					|| (event.getTag() == 7))
				_unitHolder = null;
		}

		// For ID 2 the domain object is cast to ForecastableUnit and its holder is looked up. If
		// the lookup throws, the stack trace is printed and the previous unit holder is kept.
		if (event.getID() == 2) {
			ForecastableUnit unit = (ForecastableUnit) (event.getDomainObject());
			try {
				_unitHolder = DomainHolderMap.getUnitHolder(unit);
			} catch (ForecastingException e) {
				e.printStackTrace();
			}
		}
	}

}
