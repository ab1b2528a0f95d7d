package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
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
 * Every constructor builds the same chain: a ModelRepositoryView wrapped in a DefaultReceiverView,
 * then in a DefaultNotifierView, with the view passed in each slot.
 */
public class ModelRepositoryComponent extends SwingDialogApplication implements View
{
    private DefaultNotifierView _defRepoNotifierView;
    private ModelRepositoryView _modelRepositoryView;

    /**
     * Initialization Constructor
     */
    public ModelRepositoryComponent()
    {
        // This constructor leaves both views null. initWithForecastingProjectHolder must run
        // before getViewComponent or doDefaultButtonAction, and resizing is not enabled here.
        super(2);
    }
    
    /**
     * Replaces any views built earlier. This is the only setup path for the no-argument
     * constructor.
     */
    public void initWithForecastingProjectHolder(ForecastingProjectHolder _projectHolder)
    {
        /*
         * create an instance of ModelRepositoryView and add it to default receiver view
         */
        _modelRepositoryView = new ModelRepositoryView(_projectHolder);
        _defRepoNotifierView = new DefaultNotifierView(new DefaultReceiverView(
                _modelRepositoryView, _modelRepositoryView), _modelRepositoryView);
    }
    
    /**
     * Initialization Constructor with {@link ForecastingProject} as a parameter
     * 
     * @param project A ForecastingProject to be used
     */
    public ModelRepositoryComponent(ForecastingProject project)
    {
        ForecastingProjectHolder _projectHolder = null;
        try
        {
        	// If the lookup fails, the holder stays null and the view is built with null.
        	_projectHolder = DomainHolderMap.getProjectHolder(project);
        }
        catch (ForecastingException e)
        {
            e.printStackTrace();
        }
        
       /*
        * create an instance of ModelRepositoryView and add it to default receiver view
        */
        _modelRepositoryView = new ModelRepositoryView(_projectHolder);
        _defRepoNotifierView = new DefaultNotifierView(new DefaultReceiverView(
                _modelRepositoryView, _modelRepositoryView), _modelRepositoryView);
        setResizeable(true);
    }

    
    /**
     * Initialization Constructor with {@link ForecastingProjectHolder} as a parameter
     * 
     * @param projectHolder A ForecastingProjectHolder to be used
     */
    public ModelRepositoryComponent(ForecastingProjectHolder projectHolder)
    {
       /*
        * create an instance of ModelRepositoryView and add it to default receiver view
        */
        _modelRepositoryView = new ModelRepositoryView(projectHolder);
        _defRepoNotifierView = new DefaultNotifierView(new DefaultReceiverView(_modelRepositoryView, _modelRepositoryView),
                                                    _modelRepositoryView);
        setResizeable(true);
    }
    
    public ModelRepositoryComponent(ForecastingProjectHolder projectHolder, ForecastingSessionHolder forecastingSessionHolder)
    {
    	/*
         * create an instance of ModelRepositoryView and add it to default receiver view
         */
    	_modelRepositoryView = new ModelRepositoryView(projectHolder, forecastingSessionHolder);
    	_defRepoNotifierView = new DefaultNotifierView(new DefaultReceiverView(_modelRepositoryView, _modelRepositoryView),
    			_modelRepositoryView);
    	setResizeable(true);
    }

    /*
     * Returns the view component
     */
    public Component getViewComponent()
    {
        return _defRepoNotifierView.getViewComponent();
    }

    /*
     * The component is not editable
     */
    public boolean isEditable()
    {
        return false;
    }

    /*
     * Editing is not supported
     */
    public void setEditable(boolean editable)
    {
       //no-op
        
    }

    @Override
    protected void init()
    {
       //no-op
    }

    public View getView()
    {
        return this;
    }
    
    public void close()
    {
        super.close();       
    }
    
    /**
     * The default button is handled entirely by the repository view.
     */
    public void doDefaultButtonAction(ActionEvent ae)
    {        
        _modelRepositoryView.doDefaultButtonAction(ae);
        return;
    }
    
    /**
     * The message is shown first; the base class then carries out the normal escape handling.
     */
    @Override
    protected void executeEscapeButtonAction(ActionEvent ae)
    {
        // Shows a message when the user tries to exit the dialog.
        FsApplication.showMessageOnEscapeAction(getApplicationWindow());
        super.executeEscapeButtonAction(ae);
    }

}
