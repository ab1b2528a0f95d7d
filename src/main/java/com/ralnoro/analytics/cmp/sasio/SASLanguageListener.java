package com.ralnoro.analytics.cmp.sasio;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * SASLanguageListener reacts to the SASLanguageEvents dispatched by a
 * {@link SASLanguageEventSource} through the propertyChange(PropertyChangeEvent e)
 * interface method, forwarding each event to an overridable method.
 * <p>
 * Extend this class and override the methods of interest, for example:
 * </p>
<code><pre>
    public class MyLanguageListener extends SASLanguageListener {
        public void submitComplete( int sasrc ) {
            System.out.println("The resulting sas return code is --->" + sasrc);
        }
    }
</pre></code>
 * <p>
 * Then register it with the SASLanguageEventSource of a workspace:
 * </p>
<code><pre>
    SASLanguageEventSource events = SASLanguageEventSource.getInstance(workspace);
    events.addPropertyChangeListener(new MyLanguageListener());
</pre></code>
 * <p>
 * To listen to a particular event only, pass the property, e.g. 
 * <code>events.addPropertyChangeListener(SASLanguageEventSource.PROC_START, listener);</code>
 * To unregister, use <code>events.removePropertyChangeListener(listener);</code>
 * </p>
 * <p>
 * A client can choose not to use this class and implement the 
 * PropertyChangeListener interface directly.
 * </p>
 *  @see SASLanguageEventSource
 */

public class SASLanguageListener implements PropertyChangeListener {
    /**
     * Only setApplicableCode writes it; propertyChange does not use it.
     */
    String _applicableCode = null;
    /** Returns the applicable code. */
    public String getApplicableCode(){
        return _applicableCode;
    }

    /** Sets the applicable code. */
    protected void setApplicableCode( String s ){
        _applicableCode = s;
    }

    /** Notifies this method when a propertyChange has been triggered.  The object that this method is invoked with 
     * (ex. this) is listening to the language events set by 
     * {@link SASLanguageEventSource#addPropertyChangeListener(PropertyChangeListener) 
     * SASLanguageEventSource.addPropertyChangeListener(PropertyChangeListener)}
     * @param evt is the PropertyChangeEvent propagated from the SAS Client application. 
     */
    public void propertyChange( PropertyChangeEvent evt ){
        // Events with other names are ignored.
        String property = evt.getPropertyName();
        Object newValue = evt.getNewValue();
        // SUBMIT_BEGINNING is tested on its own. Only one name can match, so the chain below does
        // nothing more for it.
        if( SASLanguageEventSource.SUBMIT_BEGINNING.equals(property) ){
            submitBeginning();
        }
        if( SASLanguageEventSource.DATASTEP_START.equals(property) ){
            datastepStart();
        }else if( SASLanguageEventSource.DATASTEP_COMPLETE.equals(property) ){
            datastepComplete();
        }else if( SASLanguageEventSource.PROC_START.equals(property) ){
            // PROC events carry the procedure name as a String; another type fails the cast.
            procStart((String) newValue);
        }else if( SASLanguageEventSource.PROC_COMPLETE.equals(property) ){
            procComplete((String) newValue);
        }else if( SASLanguageEventSource.STEP_ERROR.equals(property) ){
            stepError();
        }else if( SASLanguageEventSource.SUBMIT_COMPLETE.equals(property) ){
            // SUBMIT_COMPLETE must carry a Number. A null value throws a NullPointerException.
            submitComplete(((Number) newValue).intValue());
        }
    }

    /** DatastepComplete invoked. */
    public void datastepComplete() {}

    /** DatastepStart invoked. */
    public void datastepStart() {}

    /** ProcComplete invoked.
     * @param procname  Name of PROC completed.
     */
    public void procComplete( String procname ) {}

    /** ProcStart invoked.
     * @param procname  Name of PROC started.
     */
    public void procStart( String procname ) {}

    /** StepError invoked. */
    public void stepError() {}

    /** SubmitComplete invoked.
     * @param sasrc  the SAS return code of the submit.
     */
    public void submitComplete( int sasrc ) {}

    /** SubmitBeginning invoked. */
    public void submitBeginning() {}

}
