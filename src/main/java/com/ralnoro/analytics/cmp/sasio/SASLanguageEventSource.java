package com.ralnoro.analytics.cmp.sasio;

import com.ralnoro.iom.SAS.ILanguageService;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SASEvents.ILanguageEventsHelper;
import com.ralnoro.iom.SASEvents._ILanguageEventsImplBase;
import com.ralnoro.iom.SASIOMDefs.CP_ID;
import com.ralnoro.iom.SASIOMDefs.ConnectionPoint;
import com.ralnoro.iom.SASIOMDefs.ConnectionPointContainer;
import com.ralnoro.iom.SASIOMDefs.ConnectionPointContainerHelper;
import com.ralnoro.iom.SASIOMDefs.ConnectionPointHolder;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.omg.CORBA.IntHolder;

/** 
 * This class can be used to register and dispatch SASLanguageEvents to the 
 * listening parties in real-time. 
 * <p>The SAS IOM language events are DatastepStart, DatastepComplete, 
 * ProcStart, ProcComplete, StepError and SubmitComplete; SubmitBeginning is
 * an additional event that client code may fire.</p>
 * <p>
 * SASLanguageEventSource dispatch events to the listening parties; while the 
 * SASLanguageLisenter can be used to react to those events via the standard 
 * propertyChange(PropertyChangeEvent e) interface method.
 * A typical way to react to the SAS Language events would be as follows:</p>
<code><pre>
    public void propertyChange( PropertyChangeEvent evt ){
        String property = evt.getPropertyName();
        if( SASLanguageEventSource.SUBMIT_COMPLETE.equals(property) ){
            int rc = ((Number)evt.getNewValue()).intValue();
            System.out.println("The resulting sas return code from the submit action: " + rc );
        }
    }
</pre></code>
 * <p>
 * To register your PropertyChangeListener (MyListener.java):
 * </p>
<code><pre>
    //An object that implements the PropertyChangeListener interface
    PropertyChangeListener myListener = new MyListener();
 
    //get the SASLanguageEventSource Instance for an IWorkspace
    SASLanguageEventSource lang = SASLanguageEventSource.getInstance(workspace);
 
    //To register for all events simply add it to
    //the SASLanguageEventSource
    lang.addPropertyChangeListener(myListener);
 
    //To register one property at a time, pass the property in;
    lang.addPropertyChangeListener(SASLanguageEventSource.DATASTEP_START, myListener);
 
    //Remember to remove the SASLanguageEvent Listener after you're done.
    lang.removePropertyChangeListener(myListener);
</pre></code>
 *  <p><b>Note:</b> A SAS client application may fire any number of events at a given point in time, 
 * while it is up to the client application to manage the Listeners appropriately. </p>
 *  @see SASLanguageListener
 */

public class SASLanguageEventSource implements SASio {

    /** Constant value used to define the SASLanguageEvent {@value 
     * #SUBMIT_BEGINNING}.
     */
    public static final String SUBMIT_BEGINNING = "SUBMIT_BEGINNING";
    /** Constant value used to define the SASLanguageEvent {@value 
     * #DATASTEP_START}.
     */
    public static final String DATASTEP_START = "DATASTEP_START";
    /** Constant value used to define the SASLanguageEvent {@value 
     * #DATASTEP_COMPLETE}.
     */
    public static final String DATASTEP_COMPLETE = "DATASTEP_COMPLETE";
    /** Constant value used to define the SASLanguageEvent {@value #PROC_START}.
     */
    public static final String PROC_START = "PROC_START";
    /** Constant value used to define the SASLanguageEvent {@value #PROC_COMPLETE}.
     */
    public static final String PROC_COMPLETE = "PROC_COMPLETE";
    /** Constant value used to define the SASLanguageEvent {@value #STEP_ERROR}.
     */
    public static final String STEP_ERROR = "STEP_ERROR";
    /** Constant value used to define the SASLanguageEvent {@value 
     * #SUBMIT_COMPLETE}.
     */
    public static final String SUBMIT_COMPLETE = "SUBMIT_COMPLETE";

    /** This class can be used to register SASLanguageEvents dispatching 
     *  to the Client Application. 
     *  Under normal circumstances, this helper class is not need to be called 
     *  directly here and is called when an instance of SASLanguageEvents is 
     *  created.
     */
    protected static class Listener extends _ILanguageEventsImplBase implements SASio {
        /**
         * One Listener per workspace, keyed by the workspace's equals and hashCode. This class
         * never removes entries.
         */
        private static Map _instances = new HashMap();
        /**
         * Holds SASLanguageEventSource objects. Access is guarded by the list's own monitor.
         */
        private List _listeners = new ArrayList();

        /**
         * -1 means this listener is not advised on a connection point.
         */
        private int _handle = -1;
        private CP_ID _cpID;
        private ConnectionPoint _cp;
        private IWorkspace _workspace;
        /** Converts a UUID string, optionally prefixed with "DCE:", into a CP_ID.
         * @param str that contains {@link com.ralnoro.iom.SASEvents.ILanguageEventsHelper}.id() string.
         * @return {@link com.ralnoro.iom.SASIOMDefs.CP_ID CP_ID}
         */
        public static CP_ID stringToCP_ID( String str ){

            // Strips "DCE:" and keeps the 36-character UUID text after it. The expected layout is
            // 8-4-4-4-12 hex digits, with hyphens at indexes 8, 13, 18 and 23.
            if( str.startsWith("DCE:") && str.length() >= 40 ){
                str = str.substring(4, 40);
            }
            // Parsed as a long and then narrowed, so high values wrap instead of failing, e.g.
            // "ffffffff" gives -1.
            int d1 = (int)Long.parseLong(str.substring(0, 8), 16);
            short d2 = (short)Long.parseLong(str.substring(9, 13), 16);
            short d3 = (short)Long.parseLong(str.substring(14, 18), 16);
            byte d4[] = new byte[8];
            // The fourth group, characters 19 to 22, gives d4[0] and d4[1].
            for( int i=0; i<2; i++ ){
                d4[i] = (byte)Long.parseLong(str.substring(i*2+19, i*2+21), 16);
            }
            // The last group starts at 24 after the hyphen, so d4[2] reads characters 24 and 25,
            // up to d4[7] at 34 and 35.
            for( int i=2; i<8; i++ ){
                d4[i] = (byte)Long.parseLong(str.substring(i*2+20, i*2+22), 16);
            }
            CP_ID cpid = new CP_ID(d1, d2, d3, d4);
            return cpid;
        }

        /** Returns the listener [the listening exposed object] using an 
         * IWorkspace.
         * @param workspace
         * @return Lisener the Listening object
         */
        public static Listener getInstance( IWorkspace workspace ) {
            Listener listener;
            // The lock ensures concurrent callers for one workspace share a single Listener.
            synchronized(_instances){
                listener = (Listener)_instances.get(workspace);
                if ( listener == null )
                    {
                    listener = new Listener(workspace);
                    _instances.put(workspace, listener);
                }
            }
            return listener;
        }
        /** Protected Constructor to get Listener using IWorkspace. 
         */
        protected Listener( IWorkspace workspace ){
            _workspace = workspace;
        }
        /** Returns the SASLanguageEventSource listeners List of this Listener.
         * @return SASLanguageEventSource listeners List of this Listener.
         */
        public List getListenerList(){
            return _listeners;
        }
        
        /* (non-Javadoc)
         * @see com.ralnoro.analytics.cmp.sasio.SASio#setWorkspace(com.ralnoro.iom.SAS.IWorkspace)
         */
        public void setWorkspace( IWorkspace workspace ){
            // Compared with equals. Changing the workspace does not move this Listener's key in
            // _instances.
            if( _workspace ==null || ! _workspace.equals(workspace) ){
                _workspace = workspace;
            }
        }
        /* (non-Javadoc)
         * @see com.ralnoro.analytics.cmp.sasio.SASio#getWorkspace()
         */
        public IWorkspace getWorkspace(){
        	return _workspace;
        }

        /** Returns the SAS language service.
         * @return the SAS language service.
         */
        public ILanguageService getLanguageService(){
            IWorkspace ws = getWorkspace();
            // Requires a workspace to be set.
            return ws.LanguageService();
        }
        /** Get the SAS event ID of this listener.
         * @return the SAS event ID of this listener.
         */
        public CP_ID getCPID(){
            // Computed once from the helper id and then cached.
            if( _cpID != null ){ return _cpID; }
            String id = ILanguageEventsHelper.id();
            _cpID = stringToCP_ID(id);
            return _cpID;
        }

        /** Get the cross process connectionPoint using SAS event ID.
         * @return the cross process connectionPoint using SAS event ID.
         */
        public ConnectionPoint getConnectionPoint(){
            // Cached once found. If there is no language service, null is returned and the lookup
            // is tried again on the next call.
            if( _cp != null ){ return _cp; }
            CP_ID cpID = getCPID();
            ILanguageService service = getLanguageService();
            if( service != null ){
                ConnectionPointHolder holder = new ConnectionPointHolder();
                ConnectionPointContainer cpc = ConnectionPointContainerHelper.narrow(service);
                cpc.FindConnectionPoint(cpID, holder);
                _cp = holder.value;
            }
            return _cp;
        }
        /** Returns the current handle by which the SAS events are fired.
         * @return the current handle by which the SAS events are fired.
         */
        public int getHandle(){
            return _handle;
        }

        /** Adds a language listener.
         * @param c
         */
        public synchronized void addSASLanguageEventListener( Listener c ) {
            ConnectionPoint cp = getConnectionPoint();
            if( cp != null ){
                IntHolder holder = new IntHolder();
                // Advise registers c for SAS callbacks and returns the handle needed later to
                // unadvise it.
                cp.Advise(c, holder);
                c._handle = holder.value;
            }
        }
        /** Removes a language listener.
         * @param c
         */
        public synchronized void removeSASLanguageEventListener( Listener c ) {
            ConnectionPoint cp = getConnectionPoint();
            if( cp != null ){
                // Unadvises with this object's handle. The callers shown always pass this as c.
                cp.Unadvise( getHandle() );
            }
            // Resets c, so a later add looks up the id and connection point again and advises
            // afresh.
            c._handle = -1;
            c._cpID = null;
            c._listeners.clear();
            c._cp = null;
        }

        /* (non-Javadoc)
         * @see com.ralnoro.iom.SASEvents._ILanguageEventsImplBase#DatastepComplete()
         */
        public void DatastepComplete() {
            fireChange(DATASTEP_COMPLETE, null);
        }
        /* (non-Javadoc)
         * @see com.ralnoro.iom.SASEvents._ILanguageEventsImplBase#DatastepStart()
         */
        public void DatastepStart() {
            fireChange(DATASTEP_START, null);
        }
        /* (non-Javadoc)
         * @see com.ralnoro.iom.SASEvents._ILanguageEventsImplBase#ProcComplete(java.lang.String)
         */
        public void ProcComplete( String procname ) {
            fireChange(PROC_COMPLETE, procname);
        }
        /* (non-Javadoc)
         * @see com.ralnoro.iom.SASEvents._ILanguageEventsImplBase#ProcStart(java.lang.String)
         */
        public void ProcStart( String procname ) {
            fireChange(PROC_START, procname);
        }
        /* (non-Javadoc)
         * @see com.ralnoro.iom.SASEvents._ILanguageEventsImplBase#StepError()
         */
        public void StepError() {
            fireChange(STEP_ERROR, null);
        }
        /* (non-Javadoc)
         * @see com.ralnoro.iom.SASEvents._ILanguageEventsImplBase#SubmitComplete(int)
         */
        public void SubmitComplete( int sasrc ) {
            // Boxed as an Integer. Listeners read it as a Number.
            fireChange(SUBMIT_COMPLETE, new Integer(sasrc) );
        }

        /** Adds a SASLanguageEventSource to notify of SASLanguageEvents.
         * @param source 
         */
        public void addSASLanguageEventSource( SASLanguageEventSource source ){
            List l = getListenerList();
            synchronized(l){
                // The first source added registers this listener with SAS. Events arrive only
                // while at least one source is attached.
                if( l.isEmpty() ){
                    addSASLanguageEventListener(this);
                }
                l.add(source);
            }
        }

        /** Removes a SASLanguageEventSource from the notify list.
         * @param source 
         */
        public void removeSASLanguageEventSource( SASLanguageEventSource source ){
            List l = getListenerList();
            synchronized(l){
                l.remove(source);
                // Removing the last source unregisters from SAS and clears the cached connection
                // state.
                if( l.isEmpty() ){
                    removeSASLanguageEventListener(this);
                }
            }
        }

        /** Dispatches to all SASLanguageEventSource, the SAS client code events.
         * @param property
         * @param newValue the
         */
        protected void fireChange( String property, Object newValue ){
            List l = getListenerList();
            // Dispatch holds the list lock, so adding or removing sources from other threads waits
            // until every source has been notified.
            synchronized(l){
                for( int i=0; i<l.size(); i++ ){
                    SASLanguageEventSource source = (SASLanguageEventSource)l.get(i);
                    source.firePropertyChange(property, newValue);
                }
            }
        }
    }

    /** Returns the listener [the listening exposed object].
     * @return 
     */
    protected Listener getListener(){
        return _listener;
    }
    /**
     * One source per workspace, keyed like the Listener map.
     */
    private static Map _instances = new HashMap();

    /** Returns the SASLanguageEventSource of the workspace, creating and 
     * registering it on first use.
     * @param workspace
     * @return {@link SASLanguageEventSource}
     */
    public static SASLanguageEventSource getInstance( IWorkspace workspace ) {
        SASLanguageEventSource source;
        synchronized(_instances){
            source = (SASLanguageEventSource)_instances.get(workspace);
            if( source == null ){
            	source = new SASLanguageEventSource(workspace);
                // The new source joins the workspace's shared Listener before it is published in
                // the map, all under the same lock.
                source.getListener().addSASLanguageEventSource(source);
                _instances.put(workspace, source);
            }
        }
        return source;
    }

    /** Default protected constructor. 
     */
    protected SASLanguageEventSource(){
        _support = new PropertyChangeSupport(this);
    }

    /**
     * Constructs a SASLanguageEventSource with a {@link com.ralnoro.iom.SAS.IWorkspace IWorkspace}.
     * @param workspace
     */
    protected SASLanguageEventSource( IWorkspace workspace ){
    	this();
    	// Every source for an equal workspace shares this Listener.
    	_listener = SASLanguageEventSource.Listener.getInstance(workspace);
    }

    /** Adds a PropertyChangeListener for all properties. The listener is called 
     * for all properties.
     * @param l
     */
    public void addPropertyChangeListener( PropertyChangeListener l ){
        // A null property means the listener receives every event.
        addPropertyChangeListener(null, l);
    }

    /** Removes a PropertyChangeListener for all properties.
     * @param l
     */
    public void removePropertyChangeListener( PropertyChangeListener l ){
        removePropertyChangeListener(null, l);
    }
    
    /** Adds a PropertyChangeListener for a specific property.
     * @param property the name of the property that the PropertyChangeListener listens to
     * @param l the java PropertyChangeListener
     * 
     */
    public void addPropertyChangeListener( String property, PropertyChangeListener l ){
        if( property != null ){
            _support.addPropertyChangeListener(property, l);
        }else{
            _support.addPropertyChangeListener(l);
        }
    }
    /** Removes a PropertyChangeListener for a specific property. 
     * @param property 
     * @param l
     */
    public void removePropertyChangeListener( String property, PropertyChangeListener l ){
        if( property != null ){
            _support.removePropertyChangeListener(property, l);
        }else{
            _support.removePropertyChangeListener(l);
        }
    }
    /**
     * Fires a PropertyChangeEvent to indicate that a property has changed.
     * The source of the event is this instance, 
     * <tt>property</tt> is the supplied property, <tt>oldValue</tt> is null, 
     * and <tt>newValue</tt> is the supplied value.
     * @param property
     * @param newValue 
     */
    protected void firePropertyChange( String property, Object newValue ){
        // oldValue is null, so PropertyChangeSupport always delivers the event, even when the same
        // value repeats.
        PropertyChangeEvent event = new PropertyChangeEvent(this, property, null, newValue);
        _support.firePropertyChange(event);
    }

    private PropertyChangeSupport _support;
    private Listener _listener;

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.cmp.sasio.SASio#setWorkspace(com.ralnoro.iom.SAS.IWorkspace)
     */
    public void setWorkspace( IWorkspace workspace ){
    	// Changes the workspace for every source that shares this Listener.
    	_listener.setWorkspace(workspace);
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.cmp.sasio.SASio#getWorkspace()
     */
    public IWorkspace getWorkspace(){
    	return _listener.getWorkspace();
    }
}
