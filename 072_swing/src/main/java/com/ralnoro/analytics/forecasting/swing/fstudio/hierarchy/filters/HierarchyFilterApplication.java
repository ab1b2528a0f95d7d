/*
 * A dialog application that hosts a ManageFiltersView built from the project and unit holders. The
 * view is created on the first getView call. The default-button, delete-button and view-component
 * calls all forward to it, so getView must have run before any of them. The dialog reports itself
 * as not editable and ignores setEditable. Escape first shows the application's escape message,
 * then runs the base escape handling.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters;

import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.FsApplication;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

public class HierarchyFilterApplication extends SwingDialogApplication implements View {

    private ForecastingProjectHolder projectHolder;
    private ForecastableUnitHolder unitHolder;

    private ManageFiltersView filterComponent;

    protected static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.resources");

    public HierarchyFilterApplication() {
        super(2);
        setTitle(rb.getString("HierarchyFilterApplication.title.txt"));
    }

    /**
     * Chaining to the no-argument constructor sets the title before the holders are stored.
     */
    public HierarchyFilterApplication(ForecastingProjectHolder projectHolder, ForecastableUnitHolder unitHolder) {
        this();
        this.projectHolder = projectHolder;
        this.unitHolder = unitHolder;

    }

    protected void init() {
        /*
         * The view is created lazily in getView().
         */
    }

    public View getView() {
        // The view captures whatever holders are set at its first creation. Later calls reuse that
        // same instance.
        if (filterComponent == null) {
            filterComponent = new ManageFiltersView(projectHolder, unitHolder);
        }
        return filterComponent;
    }

    public void doDefaultButtonAction(ActionEvent ae) {
        filterComponent.doDefaultButtonAction(ae);
    }

    public void close() {
        super.close();
        // After close, a view created for the first time would receive a null project holder.
        this.projectHolder = null;
    }

    public Component getViewComponent() {
        return filterComponent.getViewComponent();
    }

    public boolean isEditable() {
        return false;
    }

    public void setEditable(boolean editable) {
    }

    protected void executeDeleteButtonAction(ActionEvent ae) {
        filterComponent.doDeleteButtonAction(ae);
    }

    protected void executeEscapeButtonAction(ActionEvent ae) {
        // The message is shown before the base class handles the escape.
        FsApplication.showMessageOnEscapeAction(this.getApplicationWindow());
        super.executeEscapeButtonAction(ae);
    }

}
