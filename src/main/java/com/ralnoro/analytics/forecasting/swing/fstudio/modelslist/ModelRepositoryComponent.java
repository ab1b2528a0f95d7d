/*
 * Dialog application wrapping a ModelRepositoryView in a DefaultNotifierView built over a
 * DefaultReceiverView; the same view fills every role in that chain. Each constructor with
 * arguments builds the chain and makes the dialog resizable. After the no-argument constructor,
 * initWithForecastingProjectHolder must run before getViewComponent. Default-button actions and
 * view updates go to the repository view. Escape shows a message before the dialog's standard
 * escape handling.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist;

import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.DefaultNotifierView;
import com.ralnoro.analytics.forecasting.swing.framework.views.DefaultReceiverView;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.FsApplication;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;

import java.awt.Component;
import java.awt.event.ActionEvent;

/**
 * The Class ModelRepositoryComponent.
 */
public class ModelRepositoryComponent
    extends SwingDialogApplication
    implements View {

    /**
     * Outer wrapper whose component getViewComponent returns.
     */
    private DefaultNotifierView _defRepoNotifierView;
    /**
     * Target of default-button actions and updateView calls.
     */
    private ModelRepositoryView _modelRepositoryView;

    /**
     * Instantiates a new model repository component.
     */
    public ModelRepositoryComponent() {
        // Leaves both views null; initWithForecastingProjectHolder has to build them.
        super(2);
    }

    /**
     * Builds the same view chain as the constructors but does not call setResizeable.
     */
    public void initWithForecastingProjectHolder(
            ForecastingProjectHolder holder) {

        _modelRepositoryView = new ModelRepositoryView(holder);
        _defRepoNotifierView =
                new DefaultNotifierView(
                        new DefaultReceiverView(_modelRepositoryView,
                                _modelRepositoryView), _modelRepositoryView);
    }

    /**
     * Instantiates a new model repository component.
     *
     * @param project the project
     */
    public ModelRepositoryComponent(ForecastingProject project) {

        // If the holder lookup throws, the view is still built, with a null project holder.
        ForecastingProjectHolder projectHolder = null;
        try {
            projectHolder = DomainHolderMap.getProjectHolder(project);
        } catch (ForecastingException e) {
            e.printStackTrace();
        }

        _modelRepositoryView = new ModelRepositoryView(projectHolder);

        _defRepoNotifierView =
                new DefaultNotifierView(
                        new DefaultReceiverView(_modelRepositoryView,
                                _modelRepositoryView), _modelRepositoryView);

        // Each constructor with arguments makes the dialog resizable.
        this.setResizeable(true);

    }

    /**
     * Instantiates a new model repository component.
     *
     * @param projectHolder the project holder
     */
    public ModelRepositoryComponent(ForecastingProjectHolder projectHolder) {

        _modelRepositoryView = new ModelRepositoryView(projectHolder);

        _defRepoNotifierView =
                new DefaultNotifierView(
                        new DefaultReceiverView(_modelRepositoryView,
                                _modelRepositoryView), _modelRepositoryView);

        this.setResizeable(true);

    }

    /**
     * Instantiates a new model repository component.
     *
     * @param projectHolder the project holder
     * @param sessionHolder the session holder
     */
    public ModelRepositoryComponent(ForecastingProjectHolder projectHolder,
            ForecastingSessionHolder sessionHolder) {

        // Same as the single-holder form, but the session holder is also passed to the view.
        _modelRepositoryView = new ModelRepositoryView(projectHolder,
                sessionHolder);

        _defRepoNotifierView =
                new DefaultNotifierView(
                        new DefaultReceiverView(_modelRepositoryView,
                                _modelRepositoryView), _modelRepositoryView);

        this.setResizeable(true);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.framework.views.View#getViewComponent()
     */
    public Component getViewComponent() {

        // Requires one of the constructors with arguments or initWithForecastingProjectHolder to
        // have run, since _defRepoNotifierView is null otherwise.
        return _defRepoNotifierView.getViewComponent();
    }

    /**
     * Checks if is editable.
     *
     * @return true, if is editable
     */
    public boolean isEditable() {
        // Always read-only; setEditable below ignores its argument.
        return false;
    }

    /**
     * Sets the editable.
     *
     * @param editable the new editable
     */
    public void setEditable(boolean editable) {

    }

    @Override
    protected void init() {

    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.framework.views.View#getView()
     */
    public View getView() {
        return this;
    }

     public void close() {
        super.close();
    }

     public void doDefaultButtonAction(final ActionEvent ae) {
    	 // Default-button handling is entirely up to the repository view.
    	 _modelRepositoryView.doDefaultButtonAction(ae);
     }
     protected void executeEscapeButtonAction(ActionEvent ae) {
         // The message is shown before the superclass handles the escape, so the user sees it
         // first.
         FsApplication.showMessageOnEscapeAction(this.getApplicationWindow());
    	 super.executeEscapeButtonAction(ae);
     }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.framework.views.View#updateView
     * (com.ralnoro.analytics.forecasting.client.api.UserContext)
     */
    public void updateView(UserContext userContext) {

        // The user context goes only to the repository view; the notifier wrappers are not called
        // here.
        _modelRepositoryView.updateView(userContext);
    }

}
