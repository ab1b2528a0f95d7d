/*
 * Shows forecasting results as a composite of a details table and a summary view that share one
 * ForecastingViewCustomizer, kept in step with the session, preferences and project through domain
 * events. The constructor subscribes to the events listed by getReceivableEvents and restores the
 * split-pane divider from the "FORECASTING_VIEW" preferences, which savePreferences writes back
 * under the same "RIGHTPANELOCATION" key. processEvent caches the session holder from session
 * events, pushes new preferences into the customizer and reloads both views. On project events it
 * also toggles enablement, refreshes the customizer through setCustomizerDetails and rebuilds the
 * views. Every event except a project event with tag 1 is also passed on to CompositeView.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ForecastingSession;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.framework.views.ReceiverView;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.customizer.Customizable;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ForecastableUnitEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.HierarchySelectionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.MSLEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ModelRepositoryEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.PreferencesEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.PreferencesHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.preference.PreferenceListener;
import com.ralnoro.analytics.forecasting.swing.fstudio.preference.PreferenceManager;

import java.awt.Component;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
 * <code>CompositeView</code> with specification of the actual views to use.
 */
public class ResultView extends CompositeView implements ReceiverView, PreferenceListener
{

    /**
     * Single customizer shared by detailsTableView and summaryView, so a preference or plot-mode
     * change made through it reaches both views; getCustomizer and getCustomizable hand out this
     * same instance.
     */
    ForecastingViewCustomizer _customizer;

    /**
     * Set only from a session event with tag 0 and left null if the holder lookup fails; the
     * preferences branch and the customizer refresh for project events run only while it is
     * non-null.
     */
    private ForecastingSessionHolder sessionHolder = null;
    private PreferencesHolder preferencesHolder = null;
    /**
     * Parent component for dialogs; starts as the composite's own component and is replaced by the
     * summary view's component once setCustomizerDetails shows a dialog, so later error dialogs in
     * processEvent use that parent too.
     */
    Component myView;

    private static ResourceBundle rb = ResourceBundle.getBundle(
                                               "com.ralnoro.analytics.forecasting.swing.fstudio.results.resources");

    /**
     * Preference table read in the constructor; when it is null the saved divider location is
     * ignored.
     */
    Hashtable m_preference = null;

    public ResultView()
    {

        SubscriptionTokenFactory.createToken().register(this, getReceivableEvents());
        m_preference = PreferenceManager.getInstance().getPreferences(this, "FORECASTING_VIEW");

        // The stored location is applied only when a table exists, the client is not a new
        // instance and the key is present; for example a stored "250" becomes divider location
        // 250. A value that is not an integer string makes new Integer throw NumberFormatException
        // out of the constructor.
        if (m_preference != null && !PreferenceManager.getInstance().isNewClientInstance() &&
                m_preference.containsKey("RIGHTPANELOCATION"))
        {
            String tempString = (String)m_preference.get("RIGHTPANELOCATION");

            if (tempString != null)
            {
                setM_splitPaneDividerLocation(new Integer(tempString));
            }
        }

        myView = getViewComponent();

        _customizer = new ForecastingViewCustomizer();
        detailsTableView.setCustomizer(_customizer);
        summaryView.setCustomizer(_customizer);
        // Stays disabled until a project event with tag 2, 3, 4 or 9 enables it.
        setEnabled(false);
    }

    public void processEvent(DomainEvent event)
    {
        // session event, tag 0
        if (event.getID() == 11)
        {
            if (event.getTag() == 0)
            {
                ForecastingSession session = ((ForecastingSession)event.getDomainObject());

                if (session != null)
                {
                    try
                    {
                        sessionHolder = DomainHolderMap.getSessionHolder(session);
                    }
                    catch (ForecastingException fe)
                    {
                        sessionHolder = null;
                    }
                }
            }
        }

        // preferences event
        if (event.getID() == 8 &&
                sessionHolder != null)
        {
            // If the preferences holder cannot be obtained, the customizer keeps its old
            // preferences, neither view is reloaded and the error is shown.
            try
            {
                // The holder is fetched again on every preferences event rather than cached, so
                // the customizer gets the session's current one.
                preferencesHolder = sessionHolder.getPreferencesHolder();
                _customizer.setUserPreferences(preferencesHolder);

                // reload both views with the new preferences
                detailsTableView.reloadView();
                summaryView.reloadView();
            }
            catch (ForecastingException fe)
            {
                GenericOptionPane.showMessageDialog(myView, fe.getLocalizedMessage(),
                        rb.getString("Results.errorDialog.title.txt"), JOptionPane.ERROR_MESSAGE);
            }
        }

        // project event
        if (event.getID() == 0)
        {
            // Tag 1 disables the view and clears its unit; this is the only project event not
            // forwarded to the superclass.
            if (event.getTag() == 1)
            {
                setEnabled(false);
                setUnit((ForecastableUnitHolder)null);
            }
            else if ((event.getTag() == 0) ||
                     (event.getTag() == 5))
            {
                ForecastingProject project = (ForecastingProject)event.getDomainObject();

                if (sessionHolder != null && project != null)
                {
                    // Passing false refreshes the hierarchy and reconciliation flags without
                    // asking about the plot mode.
                    setCustomizerDetails(false);
                    detailsTableView.rebuildModel();
                    summaryView.resetGraph();
                }

                super.processEvent(event);
            }
            else if ((event.getTag() == 2) ||
                     (event.getTag() == 3) ||
                     (event.getTag() == 4) ||
                     (event.getTag() == 9))
            {
                ForecastingProject project = (ForecastingProject)event.getDomainObject();

                if (sessionHolder != null && project != null)
                {
                    setCustomizerDetails(true);
                }

                // When the view was disabled, enabling it is all that happens here; the model and
                // graph are rebuilt only when it was already enabled.
                if (!this.isEnabled())
                {
                    setEnabled(true);
                }
                else
                {
                    detailsTableView.rebuildModel();
                    summaryView.resetGraph();
                }

                super.processEvent(event);
            }
            else
            {
                super.processEvent(event);
            }
        }
        else
        {
            super.processEvent(event);
        }
    }

    /**
     * Refreshes the customizer's preferences and its hierarchy and reconciliation flags from the
     * current project of sessionHolder, which callers check for null first. With
     * askForOptionChange true it also aligns the plot mode: a reconciled hierarchical project
     * plotting statistical values prompts a yes/no switch to reconciled, and a hierarchical
     * project without reconciliation plotting reconciled values is forced back to statistical
     * after a warning. A ForecastingException ends the method with no message and keeps the steps
     * already done.
     */
    void setCustomizerDetails(boolean askForOptionChange)
    {
        try
        {
            preferencesHolder = sessionHolder.getPreferencesHolder();
            _customizer.setUserPreferences(preferencesHolder);

            ForecastingProjectHolder project = (ForecastingProjectHolder)sessionHolder.getCurrentProject();

            boolean hierarchyPresent = project.getDataSpecificationHolder().isHierarchyPresent();

            _customizer.setShowHierarchy(hierarchyPresent);

            boolean showRecon = project.getReconciliationState();

            _customizer.setShowReconciliation(showRecon);

			if(askForOptionChange)
			{
                if (showRecon && hierarchyPresent && _customizer.isPlotShowingStatistical())
                {
                    int input = 0;
                    BusyStateIndicator.setBusy(false);
                    myView = summaryView.getViewComponent();

                    input = GenericOptionPane.showConfirmDialog(myView,
                                              rb.getString("ResultView.displayForecast.confirm.message.txt"),
                                              rb.getString("ResultView.displayForecast.title.txt"),
                                              JOptionPane.YES_NO_OPTION,
                                              JOptionPane.WARNING_MESSAGE);

                    // Choosing No keeps the statistical plot.
                    if (input == JOptionPane.YES_OPTION)
                    {
                        _customizer.setPlotShowingReconciled();
                    }
                }
                else if (hierarchyPresent && !showRecon && _customizer.isPlotShowingReconciled())
                {
                    BusyStateIndicator.setBusy(false);
                    myView = summaryView.getViewComponent();
                    GenericOptionPane.showMessageDialog(myView,
                                              rb.getString("ResultView.plotModel.message.txt"),
                                              rb.getString("Results.errorDialog.title.txt"), JOptionPane.WARNING_MESSAGE);
                    _customizer.setPlotShowingStatistical();
                }
			}
        }
        catch (ForecastingException e)
        {}
    }


    public Class[] getReceivableEvents()
    {
        // Seven event types; the array length must match the number of entries filled in.
        Class[] events = new Class[7];

        events[0] = ForecastableUnitEvent.class;
        events[1] = ProjectEvent.class;
        events[2] = ModelRepositoryEvent.class;
        events[3] = HierarchySelectionEvent.class;
        events[4] = PreferencesEvent.class;
        events[5] = MSLEvent.class;
        events[6] = SessionEvent.class;
        return events;
    }

    /**
     * Returns the _unitHolder field kept by CompositeView, which setUnit clears on project events
     * with tag 1.
     */
    ForecastableUnitHolder getCurrUnitHolder()
    {
        return _unitHolder;
    }

    /**
     * Each call wraps the shared customizer in a new CustomizeForecastingView.
     */
    Customizable getCustomizable()
    {
        return new CustomizeForecastingView(_customizer);
    }

    ForecastingViewCustomizer getCustomizer()
    {
        return _customizer;
    }

    public DetailsTableView getDetailsTableView()
	{
       return detailsTableView;
	}


    /**
     * Writes the current divider position as a string under the key the constructor reads, e.g. a
     * divider at 312 is saved as "312".
     */
    public Hashtable savePreferences()
    {
        Hashtable table = new Hashtable();
        table.put("RIGHTPANELOCATION",
                  new Integer(splitPane.getDividerLocation()).toString());
        return table;
    }

}
