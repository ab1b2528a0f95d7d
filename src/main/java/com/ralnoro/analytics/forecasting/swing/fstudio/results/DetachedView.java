/*
 * Shows a results view for one forecastable unit in its own top-level JFrame, on behalf of a
 * DetachingUnitView that keeps track of such windows. The constructor wires the customizer and
 * user context into the inherited details and summary views and registers for five domain event
 * classes. doDetach creates the frame on its first call and afterwards only restores and raises
 * it. Closing the window tells the detaching view to drop this unit, and close disposes the frame
 * and unregisters from events. processEvent closes all detached views for certain ID 0 events and
 * reloads this view when its own unit changes.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.framework.views.ReceiverView;
import com.ralnoro.analytics.forecasting.swing.fstudio.detach.Detached;
import com.ralnoro.analytics.forecasting.swing.fstudio.detach.DetachingUnitView;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.EventRepositoryEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ForecastableUnitEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.MSLEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ModelRepositoryEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class DetachedView extends CompositeView implements Detached, ReceiverView {

	private DetachingUnitView _detachingView;

	private JFrame _frame;

	/**
	 * Constructor accepts a <code>DetachingUnitView</code> to serve as the
	 * container and controller for the detach view. The forecasting view is
	 * detached into a separate window. Upon closing of this window, the
	 * <code>DetachingUnitView</code> will update its list of currently open
	 * detached views.
	 * 
	 * @param detachingView
	 *            the invoking view object that is handling the detachment
	 */
	public DetachedView(DetachingUnitView detachingView, ForecastingViewCustomizer customizer, UserContext userContext) {
		super();

		this._detachingView = detachingView;
		this.userContext = userContext;

		// The details table receives the customizer and user context before the summary view is
		// linked to it.
		detailsTableView.setCustomizer(customizer);
		detailsTableView.updateUserContext(userContext);

		summaryView.setCustomizer(customizer);
		summaryView.setDetailsTableView(detailsTableView);

		// Both return values are ignored; the calls are made here, before the view registers for
		// events.
		getViewComponent();
		getContextMenu();

		// Registers for the classes returned by getReceivableEvents; close undoes the registration
		// through unsubsribe.
		SubscriptionTokenFactory.createToken().register(this, getReceivableEvents());
	}

	@Override
	public boolean isEditable() {
		return false;
	}

	public void doDetach(String title, int offset) {
		// The frame is built only once, so title and offset matter only on that first call.
		if (_frame == null) {
			_frame = new JFrame();
			_frame.setTitle(title);

			JPanel northPanel = new JPanel(new BorderLayout(5, 5));
			northPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 10, 5));

			_frame.setIconImage(((ImageIcon) getIcon()).getImage());

			_frame.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent e) {
					_detachingView.removeDetachedUnits(_unitHolder);
				}
			});

			_frame.getContentPane().setLayout(new BorderLayout());
			_frame.getContentPane().add(getViewComponent(), BorderLayout.CENTER);
			// Each new window is shifted by the caller's offset; an offset of 25 places it at (35,
			// 35).
			_frame.setLocation(10 + offset, 10 + offset);
			// Sizing comes after the frame exists because getDetachFrameSize reads the frame's
			// graphics configuration.
			_frame.setSize(getDetachFrameSize());
			_frame.setVisible(true);
		} else {
			_frame.setExtendedState(Frame.NORMAL); // if it's iconic take that
			// state away
			_frame.toFront();
		}
	}

	private Dimension getDetachFrameSize() {
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Insets screenInsets = toolkit.getScreenInsets(_frame.getGraphicsConfiguration());
		Dimension dimen = toolkit.getScreenSize();
		// On a 1920x1080 screen with a 40-pixel taskbar at the bottom, the usable area is
		// 1920x1040, giving a frame of 1344x936.
		int screenHeight = dimen.height - screenInsets.bottom - screenInsets.top;
		int screenWidth = dimen.width - screenInsets.left - screenInsets.right;
		return new Dimension((screenWidth * 7) / 10, (screenHeight * 9) / 10);
	}

	public Icon getIcon() {
		ClassLoader cl = getClass().getClassLoader();
		// The icon is loaded from the class path on each call; doDetach casts the result to
		// ImageIcon to get its image.
		return new ImageIcon(cl.getResource("images/Forcaststdo16.gif"));
	}

	public void close() {
		if (_frame != null) {
			_frame.dispose();
			unsubsribe();
		}
		// Clearing the reference means a later doDetach builds a fresh frame.
		_frame = null;

	}

	private void unsubsribe() {
		SubscriptionTokenFactory.createToken().unregister(this);
	}

	@SuppressWarnings("unchecked")
	public Class[] getReceivableEvents() {
		Class[] events = new Class[5];
		events[0] = ForecastableUnitEvent.class; // need to know when a unit
		// changes
		events[1] = ProjectEvent.class;
		events[2] = ModelRepositoryEvent.class;
		events[3] = EventRepositoryEvent.class;
		events[4] = MSLEvent.class;
		return events;
	}

	/**
	 * Handles the processing of events ...
	 */
	@Override
	public void processEvent(DomainEvent event) {
		// For ID 0, tags 1, 7 and 3 close all detached views, including this one; every other ID 0
		// tag goes to the superclass.
		if (event.getID() == 0) {
			if ((event.getTag() == 1) || (event.getTag() == 7) || (event.getTag() == 3)) {
				_detachingView.closeAllDetachedViews();
			} else {
				super.processEvent(event);
			}
		} else if (event.getID() == 9 || event.getID() == 1) {
			// IDs 9 and 1 are ignored while event processing is off. Otherwise the event's unit is
			// mapped to its holder, and the view reloads only if that holder equals the one it
			// shows.
			if (isProcessingEvents) {
				ForecastableUnit unit = (ForecastableUnit) event.getDomainObject();
				try {
					ForecastableUnitHolder unitHolder = DomainHolderMap.getUnitHolder(unit);
					if (unitHolder.equals(_unitHolder)) {
						setUnit(unitHolder);
					}
				} catch (ForecastingException e) {
					// A failed holder lookup is printed, and the view keeps its current unit.
					e.printStackTrace();
				}
			}
		} else {
			super.processEvent(event);
		}
	}
}
