package com.ralnoro.analytics.forecasting.swing.fstudio.dataspec;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ForecastingSession;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;

/**
 * SetupHierarchyApplication is a dialog for setting the hierarchy variables of a forecasting project.
 */
public class SetupHierarchyApplication extends SwingDialogApplication {
    private ForecastingSessionHolder sessionHolder;

    private View view;

    /**
     * Creates a new instance of the SetupHierarchyApplication
     */
    public SetupHierarchyApplication() {
        // Resizing is turned on here, so every other constructor, which chains to this one, gets
        // it too.
        super(2);
        setResizeable(true);
    }

    /**
     * Creates a new instance of SetupHierarchyApplication
     *
     * @param title The title of the application
     */
    public SetupHierarchyApplication(String title) {
        this();
        setTitle(title);
    }

    /**
     * Creates a new instance of SetupHierarchyApplication
     *
     * @param title         The title of the application
     * @param sessionHolder The sessionHolder where the hierarchy variable settings will be saved
     */
    public SetupHierarchyApplication(String title, ForecastingSessionHolder sessionHolder) {
        // Chains through this(title) and this(), so the title and resizable flag are set before
        // the holder is stored.
        this(title);
        this.sessionHolder = sessionHolder;
    }

    /**
     * Creates a new instance of SetupHierarchyApplication
     *
     * @param title   The title of the application
     * @param session The ForecastingSession that the hierarchy variable settings will be applied to
     */
    public SetupHierarchyApplication(String title, ForecastingSession session) {
        this(title);

        // If no holder is registered for the session, the dialog still opens and a null holder is
        // passed on to the view.
        try {
            sessionHolder = DomainHolderMap.getSessionHolder(session);
        } catch (ForecastingException ex) {
            // No holder is known for this session
            sessionHolder = null;
        }
    }

    /**
     * No custom initialization is needed.
     */
    protected void init() {}

    /**
     * Implements getView from the Application abstract class.
     *
     * @return The View encapsulating a SetupHierarchyView component, created on first use
     */
    public View getView() {
        // Built on the first call and reused after that, so the view keeps the holder that was set
        // at that first call.
        if (view == null) {
            view = new SetupHierarchyView(sessionHolder);
        }
        return view;
    }
}
