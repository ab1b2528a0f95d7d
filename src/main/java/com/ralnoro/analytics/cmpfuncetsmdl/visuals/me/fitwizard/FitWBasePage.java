package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.fitwizard;

import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSFittedModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.HelpAware;

import java.beans.PropertyChangeEvent;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;

/**
 * Base for the fit wizard pages. It holds the step number, the model being built, the observer
 * that forwards model changes, and the button listener.
 */
public abstract class FitWBasePage implements HelpAware
{
    /**
     * This is the step number in the current sequence of steps.
     * If a step of the wizard has conditional branching, this value
     *  represents the current relative position in the path.
     *  
     */
    private int _stepNum;
    
    /**
     * This instance variable is the code summary to be created, partially by the 
     * user, partially by the wizard into a new model.
     */
    protected ETSFittedModelSummary _entity = null;

    /**
     * Listens for changes to the summary and forwards them
     * to this class's property change method.
     */
    private HObserver _myListener = null;

    /**
     * This is a helper for all pages that need to observe changes to
     * the data model.
     *
     */
    protected class HObserver implements Observer 
    {
        /**
         * Only PropertyChangeEvent arguments are forwarded. Other notifications from the model are
         * ignored.
         */
        public void update(Observable obs, Object arg) 
        {
            if (arg instanceof PropertyChangeEvent)
                propertyChange( (PropertyChangeEvent)arg);
        }
    }
    
    
    /**
     * Only one listener is kept. Attaching another replaces it.
     */
    protected ButtonListener    _bl;
    
    /**
     * Constructor
     *
     */
    public FitWBasePage()
    {

    }


    /**
     * Set the step number in the current sequence of steps.
     * If a step of the wizard has conditional branching, this value
     *  represents the current relative position in the path.
     * @param stepNumber
     */
    public void setStepNumber(int stepNumber)
    {
        _stepNum = stepNumber;
    }
    
    /**
     * Get the step number in the current sequence of steps.
     * If a step of the wizard has conditional branching, this value
     *  represents the current relative position in the path.
     * @return
     */
    public int getStepNumber()
    {
        return _stepNum;
    }
    
    /**
     * This method can be called to obtain the visuals to be
     * added to the panel for this step in the wizard.
     */
    public abstract  JPanel getPanel();
    
    /**
     * Get the title for the step, complete with step number, etc.
     * @return
     */
    public abstract String getStepTitle();
 
    /**
     * Get the help key for this page.
     * @return
     */
    public abstract String getHelpKey();
    

    /**
     * Call this if any internal changes happen, as a result
     * of which, the action buttons might have to be updated.
     */
    public void updateButtonState()
    {
        // Does nothing until a listener has been attached.
        if (_bl != null)
            _bl.updateButtonState();
     }

    
    /**
     * Attach a button listener, to be notified when the state of the
     * action buttons may have to be updated.
     * @param buttonListener
     */
    public void attachButtonListener(ButtonListener buttonListener)
    {
        _bl = buttonListener;
    }

    
    /**
     * This method returns true if this step of the wizard has 
     * enough information to proceed from it when the NEXT, 
     * FINISH  buttons need to set.
     * @return
     */
    public abstract boolean enableNext();
    
    /**
     * This method returns true if this step of the wizard has 
     * enough information to proceed from it when the NEXT, 
     * FINISH and UPDATE buttons need set.
     * @return
     */
    public abstract boolean enableFinish();
    
    /**
     * This method does some last-minute error-checking on the values entered if 
     * next is pressed. This is just minimal input error checking. Used
     * for items like names of things.
     */
    public abstract boolean validateBeforeNext();
    
    /**
     * This method does some last-minute error-checking on the values entered if 
     * finish is pressed. This is just minimal input error checking. Used 
     * for items like names of things.
     * 
     * @return
     */
    public abstract boolean validateBeforeFinish();
    
    
    /**
     * Set the data model for this page to view: without firing any property
     * change events.
     * @param dataModel
     */
    public void setSasCodeSummary(ETSModelSummary dataModel)
    {
        // clean up listener
        if (_myListener != null && _entity != null)
        {
            // Detach from the previous model first, so its later changes no longer reach this
            // page. Setting the same model twice therefore still leaves exactly one registration.
            _entity.deleteObserver(_myListener);
        }
        // The summary passed in must be an ETSFittedModelSummary, or this cast throws
        // ClassCastException. Null clears the model, and the page observes nothing.
        _entity = (ETSFittedModelSummary)dataModel;
        if (_entity == null)
            return;
           
        
        // One observer instance is reused across every model this page is given.
        if (_myListener == null)
            _myListener = new HObserver();
        _entity.addObserver(_myListener);
    }

    
    /**
     * For any important property that this class's pages care about, when
     * the data model fires changes, this class picks them up; and calls this method.
     * Subclasses almost always override this method to look for changes in particular
     * properties.
     * @param pce
     */
    protected void propertyChange(PropertyChangeEvent pce)
    {}
        
    
    /**
     * This is a helper interface that should be attached to any UI object
     * that needs to be called if any changes are made inside this wizard page
     * that would affect the value of the 'next' or 'finish' buttons.
     *
     */
    public interface ButtonListener
    {
        public void updateButtonState();
    }

}
