/*
 * Shows a DefaultSeriesAnalyzerView for one unit and can move it into its own top-level JFrame.
 * The constructor builds the view with its flag set to false and registers for ProjectEvent and
 * HierarchySelectionEvent. doDetach creates the frame on its first call and only restores and
 * raises it on later calls. Closing the window asks the shared DetachingUnitView to remove this
 * unit's detached views, while close() disposes the frame and unregisters from events.
 * processEvent can close all detached views through that same DetachingUnitView.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui;

import com.ralnoro.analytics.forecasting.ForecastableUnit;
import com.ralnoro.analytics.forecasting.ForecastingException;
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
import java.awt.Frame;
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

/*
 * A detachable view component that shows series diagnostics of a Forecastable Unit in its own frame.
 */
public class SeriesAnalyzerDetachViewComponent implements View, Detached, DomainEventReceiver
{
	private DetachingUnitView _detachingView;
    private DefaultSeriesAnalyzerView saView;
	private JFrame _frame;
    private ForecastingProjectHolder projectHolder;
	private ForecastableUnitHolder unitHolder;
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui.resources");

    /**
     * Create a new view component showing series diagnostics for the given unit in the given project
     * and subscribe it to project and hierarchy selection events.
     */
	public SeriesAnalyzerDetachViewComponent(ForecastingProjectHolder projectHolder, ForecastableUnitHolder unitHolder, DetachingUnitView detachingView) throws UnsupportedEncodingException, ForecastingException, AnalyzerException
	{
    	// The view is built before the fields are assigned and before registration, so every field
    	// is already set by the time events can arrive.
    	saView = new DefaultSeriesAnalyzerView(projectHolder,unitHolder, false);
        this.projectHolder = projectHolder;
        this.unitHolder = unitHolder;
        _detachingView = detachingView;
        // Registers for the classes returned by getReceivableEvents, so changing that list changes
        // which events reach processEvent.
        SubscriptionTokenFactory.createToken().register(this, getReceivableEvents());
	}

    @Override
    public Component getViewComponent() {
        return saView.getViewComponent();
    }

    @Override
	public boolean isEditable() {
        return  saView.isEditable();
	}

	@Override
	public void setEditable(boolean editable) {
            saView.setEditable(editable);
	}
    
	/*
	 * Perform the detachment of this unit by creating a 
	 * new JFrame and adding the series analyzer component to it.
	 */
        @Override
	public void doDetach(int offset, Rectangle parentRect) {
		// Once a frame exists, later calls ignore offset and parentRect and only un-minimize the
		// frame and bring it to the front.
		if (_frame == null) {
			_frame = new JFrame();
			_frame.setTitle(getFrameTitle());

			JPanel northPanel = new JPanel(new BorderLayout(5, 5));
			northPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 10, 5));

			// The cast requires getIcon to return an ImageIcon.
			_frame.setIconImage(((ImageIcon) getIcon()).getImage());

			_frame.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent e) {
					// Removal is left to the detaching view, keyed by this unit holder; _frame is
					// not cleared here.
					_detachingView.removeDetachedUnits(unitHolder);
				}
			});

			_frame.getContentPane().setLayout(new BorderLayout());
			_frame.getContentPane().add(getViewComponent(), BorderLayout.CENTER);

			// The frame is shifted diagonally from (10,10) by offset, so an offset of 20 places it
			// at (30,30); the width is copied from the parent and the height uses integer
			// arithmetic, so a 601-pixel parent gives 631.
			_frame.setLocation(10 + offset, 10 + offset);
			// Resize window 5 percent taller than its parent
			_frame.setSize(new Dimension(parentRect.width, parentRect.height * 105 / 100));
			_frame.setVisible(true);
		} else {
			_frame.setExtendedState(Frame.NORMAL);
			_frame.toFront();
		}
	}
	
    private String getFrameTitle() {
            String fullNameForUnit = null;
            // A unit with no parent is titled by its toString; other units use their path title
            // with '/' replaced by ':', so "a/b" becomes "a:b".
            if(unitHolder.getParent() == null) {
               fullNameForUnit =  unitHolder.toString();
            } else {
               fullNameForUnit = unitHolder.getPathAsTitle().replace('/',':');
            }
    
            // The format pattern receives three arguments, {0} to {2}: the localized title text,
            // the unit name and the dependent variable's display name.
            Object[] args = {rb.getString("SeriesAnalyzerViewComponent.title.txt"), 
                            fullNameForUnit, unitHolder.getDependentVariableDisplayName()};

            String message = MessageFormat.format(rb.getString("SeriesAnalyzerViewComponent.detachedview.title.fmt.txt"), args);
            return message;
    }

	/**
	 * Unregistering happens only when a frame exists, and _frame is reset to null, so a later
	 * doDetach builds a fresh frame.
	 */
	public void close() {
		if (_frame != null) {
			_frame.dispose();
                        unsubsribe();
		}
		_frame = null;
	}
	
        private void unsubsribe() {
            SubscriptionTokenFactory.createToken().unregister(this);
        }

    @Override
	public Icon getIcon() {
		// The icon is looked up through this class's loader and scaled again on every call.
		ClassLoader cl = this.getClass().getClassLoader();
		return IconScaler.getScaledIcon(
				   new ImageIcon(cl.getResource("images/Forcaststdo16.gif"))  );
							}

    @Override
    public void doDefaultButtonAction(ActionEvent ae) {
    }
    
    @Override
    public Class[] getReceivableEvents() {
        return new Class[] {ProjectEvent.class,HierarchySelectionEvent.class};
    }
    
    @Override
    public void processEvent(DomainEvent event) {      
        // Event ID 0 with tag 1 or 3 closes every detached view through the shared
        // DetachingUnitView, not only this one.
        if ( event.getID() == 0  ) {
            if ( event.getTag() == 1 || event.getTag() == 3) {
                this._detachingView.closeAllDetachedViews();
            }
        }
        if ( event.getID() == 2  ) {
            // For ID 2 the domain object is cast to ForecastableUnit, and its holder's path title
            // is compared with this view's unit path; lookup failures are printed and not
            // rethrown.
            ForecastableUnit unit = (ForecastableUnit)event.getDomainObject();

            try {
                ForecastableUnitHolder unitHolder = DomainHolderMap.getUnitHolder(unit);
                String path = unitHolder.getPathAsTitle();
                if ( path.compareTo(this.unitHolder.getPathAsTitle()) == 0 ) {
                    
                }
            } catch (ForecastingException ex) {
                ex.printStackTrace();
            }
        }
        
        
    }
    
}
