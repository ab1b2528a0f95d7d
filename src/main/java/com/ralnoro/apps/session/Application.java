/*
 * Client-side wrapper for a remote application. getApplication loads the subclass named by the
 * delegate's local class, then binds it to its RemoteApplication delegate and its session before
 * returning it. Server events that are ApplicationEvents are tagged with this wrapper and handed
 * to registered ApplicationListeners on a new thread. getConfiguration and getObject forward to
 * the delegate and rethrow RemoteException as NetworkException.
 */
package com.ralnoro.apps.session;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public abstract class Application extends ServerEventReceiver {
	
    private RemoteApplication _delegate;
    private RemoteSession _session;
    private String _name;
	
    protected Application() {
    }
	
    public void addApplicationListener(ApplicationListener listener) {
        // The same cached ApplicationListener Class is passed to addListener, removeListener and
        // getListeners, so all three work on one listener group.
        addListener(listener, (applicationListenerClass == null ? (applicationListenerClass = classForName("com.ralnoro.apps.session.ApplicationListener")) : applicationListenerClass));
    }
	
    /**
	 * This method is the callback for ServerEvent messages.  It intercepts all events and passes the {@link ApplicationEvent} subclasses with the reference
	 * to the <code>Application</code> to the respective {@link ApplicationListener}(s).
	 * 
	 * @param event The {@link ServerEvent} received from the server
	 */
    public void serverEventReceived(ServerEvent event) {
		
        if (event instanceof ApplicationEvent) {	
            ((ApplicationEvent) event).setApplication(this);
			
            notifyListeners((ApplicationEvent) event);
        }
		
    }
	
    protected void notifyListeners(final ApplicationEvent event) {
		
        // Copies the listener list into an array inside synchronized(this), so the delivery thread
        // iterates a fixed snapshot and later add or remove calls do not change who receives this
        // event.
        final List targetList = getListeners((applicationListenerClass == null ? (applicationListenerClass = classForName("com.ralnoro.apps.session.ApplicationListener")) : applicationListenerClass));
        final int count;
        final ApplicationListener[] targets;
		
        synchronized (this) { // set array length to size of listener list
			
            count = targetList.size();
            targets = (ApplicationListener[]) targetList.toArray(new ApplicationListener[count]);
        }
		
        // Each event gets its own thread, so the caller does not wait on listeners; one thread
        // calls the listeners in list order, and a listener that throws ends delivery to the ones
        // after it.
        Thread runme = new Thread() { 
            public void run() {
				
                for (int i = 0; i < count; i++) {
                    targets[i].eventOccurred(event);
                }
            }
        };
		
        runme.setName(getClass().getName() + "_notifyListeners"); //$NON-NLS-1$
        runme.start();
    }
	
    /**
	 * Obtain the configuration for this <code>Application</code>.
	 * 
	 * @return a Map of application configuration options
	 * @exception PlatformException if a network error occurs
	 */
    public Map getConfiguration() throws PlatformException {
		
        try {
            return _delegate.getConfiguration();
        } catch (RemoteException remove) {
            throw new NetworkException(remove);
        }
    }
	
    protected RemoteSession getSession() {
        return _session;
    }
	
    public void removeApplicationListener(ApplicationListener listener) {
        removeListener(listener, (applicationListenerClass == null ? (applicationListenerClass = classForName("com.ralnoro.apps.session.ApplicationListener")) : applicationListenerClass));
    }
	
    protected final void setSession(RemoteSession session) {
		
        // A session may be set only once and never to null; a second call throws
        // IllegalStateException before setRemoteSession is reached.
        if (session == null) {
            throw new IllegalArgumentException("session cannot be null");
        }
		
        if (_session != null) {
            throw new IllegalStateException("Session was already set.");
        }
		
        _session = session;
		
        setRemoteSession(session);
    }
	
    protected static final Application getApplication(Class context, RemoteSession sessionDelegate, RemoteApplication delegate) throws PlatformException, ApplicationException {
		
        try {
            // The class loader comes from the context class, or from Application when context is
            // null. localClass must name an Application subclass that newInstance can build with
            // no arguments.
            String localClass = delegate.getLocalClass();
            Application app;
            ClassLoader loader = (context == null ? (applicationClass == null ? (applicationClass = classForName("com.ralnoro.apps.session.Application")) : applicationClass) : context).getClassLoader();
			
                app = (Application) loader.loadClass(localClass).newInstance();
			
            // The NetworkException that setRemoteDelegate can throw is caught by the Throwable
            // branch below, so it reaches the caller wrapped in a PlatformException.
            app.setRemoteDelegate(delegate);
            app.setSession(sessionDelegate);
            return app;
        } catch (RemoteException remove) {
            // Only a RemoteException from getLocalClass lands here.
            throw new NetworkException(remove);
        } catch (Throwable t) {
            throw new PlatformException(t);
        }
    }
	
    public void setRemoteDelegate(RemoteEventBroadcaster delegate) throws PlatformException {
		
        try {
            super.setRemoteDelegate(delegate);
            // super.setRemoteDelegate has already run before this cast, so a delegate that is not
            // a RemoteApplication throws ClassCastException after the superclass has taken it.
            _delegate = (RemoteApplication) delegate;
            // Caching the name once lets getName and toString return it without a remote call.
            _name = _delegate.getName();
        } catch (RemoteException remove) {
            throw new NetworkException(remove);
        }
    }
	
    /**
	 * Get the name of this <code>Application</code>.
	 * 
	 * @return Name of this <code>Application</code>.
	 */
    public String getName() {
        return _name;
    }
	
    /**
	 * Get the name of this application or the string provided by the <code>Object.toString()</code> method
	 */
    public String toString() {
        // Before a delegate is set, _name is null, so Object's default text is returned.
        return (_name == null ? super.toString() : _name);
    }
	
    public Object getObject(Object key) throws PlatformException, ApplicationException {
		
        try {
            return _delegate.getRemoteObject(key);
        } catch (RemoteException remove) {
			
            throw new NetworkException(remove);
        }
    }

    /**
     * Turns the checked ClassNotFoundException into an Error, so lookups can sit inside
     * expressions and static initialisers.
     */
    static Class classForName(String s) {
		
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
	
    /**
     * Each cache is filled lazily by the conditional expressions above and stays null until first
     * use.
     */
    static Class applicationListenerClass;
    static Class applicationClass;
}
