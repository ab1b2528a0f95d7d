package com.ralnoro.analytics.simulation;

import com.ralnoro.beans.PropertyChangeEvent;

import java.beans.PropertyChangeListener;
import java.net.URI;
import java.util.HashMap;
import java.util.Vector;
import java.util.prefs.BackingStoreException;
import java.util.prefs.PreferenceChangeEvent;
import java.util.prefs.PreferenceChangeListener;
import java.util.prefs.Preferences;

/**
 * <p>Simulation context.</p>
 * <p>
 * All members are static to allow global access.
 * <br>Sample property names are available as string constants in this class.
 * </p>
 *
 */
public class SimContext
{
  /**
   * Key for the 'current modeling panel' property.
   */
  public static String CURRENT_MODELING_PANEL = "current modeling panel";

  /**
   * Key for the 'animation on' flag.
   */
  public static String ANIMATION_ON = "is animation on";

  /**
   * Key for the 'animation paused' flag.
   */
  public static String ANIMATION_PAUSED = "is animation paused";
  
    
  /**
   * These field initializers run before the static block below because they are declared above it;
   * moving the block up would leave these maps null when put() runs.
   */
  private static HashMap<Object,Object> _properties = new HashMap<Object,Object>();
  private static Vector<PropertyChangeListener> _propertyListeners = new Vector<PropertyChangeListener>();
  private static boolean _isAnimationOn = false;
  private static boolean _isAnimationPaused = false;  
  private static HashMap<String,URI> _serviceInfo;
 
  static {
    // No listener can be registered yet, so these two puts only seed the map and fire no events.
    put( ANIMATION_ON, Boolean.valueOf( _isAnimationOn));
    put( ANIMATION_PAUSED, Boolean.valueOf( _isAnimationPaused));

    // Must exist before updateRemoteServiceInfo(), which writes the "RemoteHost" entry into it.
    _serviceInfo = new HashMap<String,URI>();

    // read remote server info from the system preferences and track its changes
    Preferences systemRoot = Preferences.systemRoot();
    try {
      // If the system preference node is missing, or the store cannot be read (see the catch
      // below), the JVM exits with status 1 during class loading, so the first use of SimContext
      // ends the process.
      if (!systemRoot.nodeExists("/com/ralnoro/simulation"))
        System.exit(1);
      else  {
        Preferences simPref = systemRoot.node("/com/ralnoro/simulation");
        updateRemoteServiceInfo();
        // Called once per changed key, so each call rebuilds the remote info from the current URI
        // plus that one key.
        simPref.addPreferenceChangeListener( new PreferenceChangeListener() {
          public void preferenceChange(PreferenceChangeEvent e) {
            URI remoteHostInfo = getSASServiceInfo("RemoteHost");
            try {
              // A relative URI "RemoteHost" has a null host, port -1 and a null query, so the
              // rebuild starts from empty values.
              if (remoteHostInfo == null)
                remoteHostInfo = new URI("RemoteHost");

              boolean isChanged = false;
              String remoteHostValue = remoteHostInfo.getHost();
              int remotePortValue = remoteHostInfo.getPort();
              String remoteFolderValue = remoteHostInfo.getQuery();
              // The system type is taken from the context, not from the URI, because the URI has
              // no field for it.
              Object remoteSystemType = SimContext.get("RemoteSystemType");

              if ("RemoteHost".equals(e.getKey())) {
                isChanged = true;
                // The new value is null when the key is removed; it becomes "" below.
                remoteHostValue = (String)e.getNewValue();
              }
              else if ("RemotePort".equals(e.getKey())) {
                isChanged = true;
                String strValue = (String)e.getNewValue();
                // A blank or removed port becomes -1 here, as in updateRemoteServiceInfo().
                // Non-numeric text throws, and that is caught at the end, so nothing is updated.
                if (strValue != null && ( strValue = strValue.trim()).length() > 0)
                  remotePortValue = Integer.parseInt(strValue);
                else
                  remotePortValue = -1;
              }
              else if ("RemoteFolder".equals(e.getKey())) {
                isChanged = true;
                remoteFolderValue = (String)e.getNewValue();
              }
              else if ("RemoteSystemType".equals(e.getKey())) {
                isChanged = true;
                remoteSystemType = e.getNewValue();
              }

              if (remoteHostValue != null)
                remoteHostValue = remoteHostValue.trim();
              else
                remoteHostValue ="";

              // Keys other than the four above leave both the map and the context untouched.
              if (isChanged) {
                // An empty host leaves no "RemoteHost" entry at all; a failed URI build keeps the
                // old entry.
                if (remoteHostValue != null && remoteHostValue.length() > 0) {
                  try {
                    remoteHostInfo = new URI(null,null,remoteHostValue,remotePortValue,null,remoteFolderValue,null);
                    synchronized (_serviceInfo) { _serviceInfo.put("RemoteHost",remoteHostInfo); }
                  }
                  catch (Exception ex) {
                    ex.printStackTrace();
                    return;
                  }
                }
                else
                  synchronized (_serviceInfo) { _serviceInfo.remove("RemoteHost"); }

                // The context is updated only when the URI was built or the host is empty; the port
                // is stored as an autoboxed Integer.
                SimContext.put("RemoteHost",remoteHostValue);
                SimContext.put("RemotePort",remotePortValue);
                SimContext.put("RemoteFolder",remoteFolderValue);
                SimContext.put("RemoteSystemType",remoteSystemType);
              }
            }
            catch (Exception ex) {
              ex.printStackTrace();
            }
          }
        });
      }
    } catch (BackingStoreException e) {
      System.exit(1);
    }
  }
  
  /**
   * Set whether the animation is turned on.
   * @param isOn boolean
   */
  public static void setAnimationOn(boolean isOn){
    // Keeps the field and the ANIMATION_ON property in step, and notifies listeners.
    _isAnimationOn = isOn;
    put(ANIMATION_ON, Boolean.valueOf(_isAnimationOn));
  }

  /**
   * Is the animation on?
   * @return boolean
   */
  public static boolean isAnimationOn(){
  	return _isAnimationOn;
  }
  
  
  /**
   * Put a property into the context.
   * @param key Object
   * @param value Object
   * @return Object
   */
  public static Object put( Object key, Object value)
  {
    // Listeners are notified even when the value is unchanged; oldValue is null for a new key.
    Object oldValue;
    synchronized (_properties) { oldValue = _properties.put(key,value); }
    firePropertyChangeEvent(key, oldValue, value);
    return oldValue;
  }
  
  /**
   * Get a property from the context.
   * @param key Object
   * @return Object
   */
  public static Object get( Object key)
  {
    synchronized (_properties) { return _properties.get(key); }
  }

  /**
   * Register a property listener.
   * @param listener PropertyChangeListener
   */
  public static void addPropertyListener(PropertyChangeListener listener)
  {
    // Duplicate registrations are ignored; contains() compares with equals().
    if (_propertyListeners.contains(listener))
      return;
    _propertyListeners.add(listener);
  }
  
  /**
   * Unregister a property listener.
   * @param listener PropertyChangeListener
   * @return boolean
   */
  public static boolean removePropertyListener(PropertyChangeListener listener)
  {
    return _propertyListeners.remove(listener);
  }
  
  private static void firePropertyChangeEvent( Object key,Object oldValue,Object newValue)
  {
    if (_propertyListeners.isEmpty())
      return;
    // The source is the SimContext Class object. A null key throws here, but only when listeners
    // exist. Listeners run synchronously in registration order.
    PropertyChangeEvent event = new PropertyChangeEvent(SimContext.class, key.toString(), oldValue, newValue);
    for (PropertyChangeListener listener: _propertyListeners.toArray(new PropertyChangeListener[0]))
      listener.propertyChange(event);
  }
  
  /**
   * Without a stored RemoteHost, nothing is set. A missing or non-numeric port becomes -1, which
   * URI treats as no port. For example, host "h" with port "x" gives the URI "//h".
   */
  private static void updateRemoteServiceInfo() {
    Preferences systemRoot = Preferences.systemRoot();
    Preferences simPref = systemRoot.node("/com/ralnoro/simulation");
    String remoteHostValue = simPref.get("RemoteHost",null);
    if (remoteHostValue != null) {
      int remotePortValue;
      try {
        remotePortValue = Integer.parseInt(simPref.get("RemotePort","-1"));
      }
      catch (Exception ex) {
        remotePortValue = -1;
      }
      String remoteFolderValue = simPref.get("RemoteFolder",null);
      String remoteSystemType = simPref.get("RemoteSystemType","Windows");

      try {
        // If the URI cannot be built, none of the four context keys are set, because the puts come
        // after it.
        URI remoteHostInfo = new URI(null,null,remoteHostValue,remotePortValue,null,remoteFolderValue,null);
        synchronized (_serviceInfo) { _serviceInfo.put("RemoteHost",remoteHostInfo); }
        SimContext.put("RemoteHost",remoteHostValue);
        SimContext.put("RemotePort",Integer.valueOf(remotePortValue));
        SimContext.put("RemoteFolder",remoteFolderValue);
        SimContext.put("RemoteSystemType",remoteSystemType);
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  /**
   * return a SAS service info based on its alias.
   *
   * @param serviceHostAlias String (for example 'RemoteHost')
   * @return URI
   */
  public static URI getSASServiceInfo(String serviceHostAlias) {
    // Returns null for an unknown alias, and for "RemoteHost" when no host was configured.
    synchronized (_serviceInfo) { return _serviceInfo.get(serviceHostAlias); }
  }

  /**
   * set a SAS service info.
   *
   * @param serviceHostAlias String
   * @param info URI
   */
  public static void setSASServiceInfo(String serviceHostAlias, URI info) {
    synchronized (_serviceInfo) { _serviceInfo.put(serviceHostAlias,info); }
  }
  
}
