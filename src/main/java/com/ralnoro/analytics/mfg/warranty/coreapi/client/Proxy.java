package com.ralnoro.analytics.mfg.warranty.coreapi.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.event.client.MessageInterface;

/**
 * Subclass of the queueapi client Proxy which adds standard client-side
 * interfaces and utilities common to proxied remote Warranty Analysis
 * endpoints.
 *
 */
public abstract class Proxy extends com.ralnoro.analytics.mfg.queueapi.client.Proxy
{
  /**
   * The superclass gets null here, unlike the remote-delegate constructors, which pass the
   * session. Without a listener, fireEvent does nothing.
   */
  public Proxy( SessionInfo sessionInfo ) throws WarrantyException
  {
    super( null );
    _sessionInfo = sessionInfo;
  }

  public Proxy( SessionInfo sessionInfo,
                EventListenerInterface listener ) throws WarrantyException
  {
    super( null );
    _sessionInfo = sessionInfo;
    _listener = listener;
  }

  public Proxy( SessionInfo sessionInfo, Object remoteDelegate ) throws WarrantyException
  {
    super( sessionInfo, remoteDelegate );
    _sessionInfo = sessionInfo;
  }


  public Proxy( SessionInfo sessionInfo, Object remoteDelegate,
                EventListenerInterface listener ) throws WarrantyException
  {
    super( sessionInfo, remoteDelegate );
    _sessionInfo = sessionInfo;
    _listener = listener;
  }

  @Override
  protected void setRemoteDelegate( Object remoteDelegate )
  {
    super.setRemoteDelegate( remoteDelegate );
  }

  @Override
  protected Object getRemoteDelegate()
  {
    return super.getRemoteDelegate();
  }

  protected EventListenerInterface getEventListener()
  {
    return _listener;
  }

    
  public UserPrivs getUserPrivs()
  {
    return _sessionInfo.getUserPrivs();
  }


  /**
   * Response close sequence: provided for redirection of all closes
   * to a common close routine in subclasses.
   */
  public final synchronized void close()
  {
    // Runs under this object's lock, so concurrent closes are serialized. doClose should tolerate
    // being called more than once, since finalize calls close again.
    doClose();
  }


  protected abstract void doClose();


  /**
   * The finalizer calls close() before the object is collected.
   */
  @Override
  protected void finalize() throws Throwable
  {
    // super.finalize runs even when close throws.
    try
    {
      close();
    }
    finally
    {
      super.finalize();
    }
  }
    
  @Override
  protected final SessionInfo getSessionInfo() { return _sessionInfo; }

  /**
   * Events are dropped silently when no listener was supplied.
   */
  protected void fireEvent( MessageInterface mi )
  {
    if (_listener != null )
    {
      _listener.fireEvent( mi );
    }
  }

  protected final SessionInfo _sessionInfo;
  private EventListenerInterface _listener;
}
