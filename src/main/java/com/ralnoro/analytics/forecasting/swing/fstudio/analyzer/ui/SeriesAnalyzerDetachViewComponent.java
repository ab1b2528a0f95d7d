/*
 * Shows one unit's series analyzer in its own top-level window, separate from the main analyzer
 * view. The constructor builds a DefaultSeriesAnalyzerView for the given project and unit holders
 * and subscribes for project and hierarchy-selection events, and the View methods delegate to that
 * inner view. doDetach builds the JFrame on its first call and afterwards only restores and raises
 * it, while close disposes it and unsubscribes. The owning DetachingUnitView is told when the user
 * closes the window, and is asked to close all detached views when certain project events arrive.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventReceiver;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.detach.Detached;
import com.ralnoro.analytics.forecasting.swing.fstudio.detach.DetachingUnitView;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.HierarchySelectionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.IconScaler;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class SeriesAnalyzerDetachViewComponent implements View, Detached, DomainEventReceiver {

	/**
	 * Owning view, used when the window is closed and when project events call for closing all
	 * detached views.
	 */
	private DetachingUnitView _detachingView;

	/**
	 * Inner analyzer whose component fills the frame; built with false as its third argument,
	 * unlike the embedded view in SeriesAnalyzerViewComponent.
	 */
	private DefaultSeriesAnalyzerView saView;

	/**
	 * Null until the first doDetach and again after close, which lets a later doDetach build a
	 * fresh window.
	 */
	private JFrame _frame;

	private ForecastingProjectHolder projectHolder;
	private ForecastableUnitHolder unitHolder;

	private static ResourceBundle rb = ResourceBundle .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui.resources");
	

	public SeriesAnalyzerDetachViewComponent(
			ForecastingProjectHolder projectHolder,
			ForecastableUnitHolder unitHolder, DetachingUnitView detachingView)
			throws UnsupportedEncodingException, ForecastingException, AnalyzerException {

			saView = new DefaultSeriesAnalyzerView( projectHolder,unitHolder, false);
			this.projectHolder = projectHolder;
			this.unitHolder = unitHolder;

			_detachingView = detachingView;

			// The subscription is removed only in close, and only when a frame exists at that
			// point.
			SubscriptionTokenFactory.createToken().register(this,getReceivableEvents());
	}

	@Override
	public Component getViewComponent() {
		return saView.getViewComponent();
	}

	@Override
	public boolean isEditable() {
		return saView.isEditable();
	}

	@Override
	public void setEditable(boolean editable) {
		saView.setEditable(editable);
	}

	public void doDetach(int offset, Rectangle parentRect) {
		if (_frame == null) {

			_frame = new JFrame();

			_frame.setTitle(getFrameTitle());

				JPanel northPanel = new JPanel(new BorderLayout(5, 5));
				northPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 10, 5));


			_frame.setIconImage(((ImageIcon)getIcon()).getImage());

			// When the user closes the window, this unit's holder is handed back to the owning
			// view through removeDetachedUnits.
			_frame.addWindowListener(new WindowAdapter() {

						@Override
						public void windowClosing(WindowEvent e) {
							_detachingView.removeDetachedUnits(unitHolder);
						}
					});

			_frame.getContentPane().setLayout(new BorderLayout());
			_frame.getContentPane().add(getViewComponent(),BorderLayout.CENTER);

			
			// Cascades windows from the caller's growing offset: an offset of 25 places the frame
			// at (35, 35).
			_frame.setLocation(10 + offset, 10 + offset);
			
			// Keeps the parent's width and makes the frame 5% taller with integer math; an 800x600
			// parent gives 800x630.
			_frame.setSize( new Dimension(parentRect.width, parentRect.height * 105 / 100));
			_frame.setVisible(true);

		} else {
			// An existing frame is un-minimized and raised rather than rebuilt, so offset and
			// parentRect have no effect here.
			_frame.setExtendedState(JFrame.NORMAL);
			_frame.toFront();
		}
	}

	private String getFrameTitle() {

		String fullNameForUnit = null;
		
		if(unitHolder.getParent() == null){
			fullNameForUnit = unitHolder.toString();
		}
		else {
			 // Nested units show their path with slashes turned into colons, so a path title "a/b"
			 // becomes "a:b"; top-level units use toString.
			 fullNameForUnit = unitHolder.getPathAsTitle().replace('/',
					':');
		}
		Object [] args = {rb.getString("SeriesAnalyzerViewComponent.title.txt"), fullNameForUnit, unitHolder.getDependentVariableDisplayName()};
		
		// The format pattern receives the view title, the unit name and the dependent variable's
		// display name as arguments 0, 1 and 2.
		String message = MessageFormat.format(rb.getString("SeriesAnalyzerViewComponent.detachedview.title.fmt.txt"), args);
		
		return message;
		}


	@Override
	public void close() {
		if (_frame != null) {
			_frame.dispose();
			unsubsribe();
		}

		// Cleared even when no frame was open, so calling close again only repeats this
		// assignment.
		_frame = null;

	}

	private void unsubsribe() {
		SubscriptionTokenFactory.createToken().unregister(this);
	}

	
	/**
	 * Loads and scales the icon from the classpath on each call; doDetach casts the result to
	 * ImageIcon to set the frame's icon image.
	 */
	public Icon getIcon() {
		ClassLoader cl = this.getClass().getClassLoader();
		return IconScaler.getScaledIcon(new ImageIcon(cl.getResource("images/Forcaststdo16.gif")));
	}


	@Override
	public Class[] getReceivableEvents() {
		return new Class[] { ProjectEvent.class , HierarchySelectionEvent.class};
	}

	@Override
	public void processEvent(DomainEvent event) {
		
		// project event with tag 1 or 3 closes all detached views
		if ((event.getID() == 0) && ((event.getTag() == 1) || (event.getTag() == 3)) ){
			// Delegates to the owning view's closeAllDetachedViews rather than disposing only this
			// frame.
			_detachingView.closeAllDetachedViews();
		}

		// hierarchy item selected
		if (event.getID() == 2) {

			ForecastableUnit unit = (ForecastableUnit)event.getDomainObject();
			try {

				// Resolves the selected unit to its holder so its path title can be compared with
				// this window's unit; a lookup failure is only printed.
				ForecastableUnitHolder unitHolder = DomainHolderMap.getUnitHolder(unit);

				String path = unitHolder.getPathAsTitle();

				if(path.compareTo(this.unitHolder.getPathAsTitle()) == 0){

				}

			} catch (ForecastingException e) {
				e.printStackTrace();
			} 

		}
	}


	@Override
	public void doDefaultButtonAction(ActionEvent ae) {
		
	}

}
