package com.ralnoro.apps.session;

/**
 * ServerEvent carrying an optional object and the local Application. The Application is filled in
 * on the receiving side.
 */
public class ApplicationEvent extends ServerEvent {
	
	// Generated class revision
	static final long serialVersionUID = 5046753639947425320L;

	private Application _application;
	private Object _object;
	
	public ApplicationEvent(RemoteApplication delegate, SessionInfo si, int eventType) {
		// No associated object: getObject returns null.
		this(delegate, si, eventType, null);
	}
	
	public ApplicationEvent(RemoteApplication delegate, SessionInfo si, int eventType, Object object) {  
		super(delegate, si, eventType);
		_object = object;
	}
	
	/**
	 * Get the object associated with this event.
	 * @return Object associated with this ServerEvent
	 */
	public Object getObject() {
		return _object;
	}	
	
	/**
	 * Get the <code>Application</code> from which this <code>ApplicationEvent</code> 
	 * originated.
	 * @return <code>Application</code> from which this event originated.
	 */
	public Application getApplication() {
		// Null until setApplication runs. Application.serverEventReceived sets it before notifying
		// listeners.
		return _application;
	}
	
	/**
	 * Set the Application that this ServerEvent came from. This must be set by the Application that
	 * is receiving the event(s) from the Server.
	 * @param application the Application to set
	 */
	public void setApplication(Application application) {
		_application = application;
	}
	
}
