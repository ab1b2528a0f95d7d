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
 * The global property class that is shared by many objects.
 */
public class SimContext {
  /**
   * These keys index the shared property map. The two animation keys always hold Boolean values.
   */
  public static String CURRENT_MODELING_PANEL = "current modeling panel";
  public static String ANIMATION_ON = "is animation on";
  public static String ANIMATION_PAUSED = "is animation paused";

  /**
   * One map for the whole process. Every put notifies all registered listeners.
   */
  private static HashMap<Object, Object> _properties = new HashMap<Object, Object>();
  private static Vector<PropertyChangeListener> _propertyListeners = new Vector<PropertyChangeListener>();
  private static boolean _isAnimationOn = false;
  private static boolean _isAnimationPaused = false;
  private static HashMap<String, URI> _serviceInfo;

  static {
    // The listener list is still empty here, so seeding the animation flags fires no events.
    put(ANIMATION_ON, _isAnimationOn);
    put(ANIMATION_PAUSED, _isAnimationPaused);
    _serviceInfo = new HashMap<String, URI>();
    Preferences systemRoot = Preferences.systemRoot();
    try {
      // Class initialization ends the JVM with status 1 if this preferences node is missing or the
      // store cannot be read. The first use of SimContext can therefore exit the process.
      if (!systemRoot.nodeExists("/com/ralnoro/simulation")) {
        System.exit(1); // Simulation preferences missing, cannot continue
      } else {
        Preferences simPref = systemRoot.node("/com/ralnoro/simulation");
        updateRemoteServiceInfo();

        simPref.addPreferenceChangeListener(new PreferenceChangeListener() {
          public void preferenceChange(PreferenceChangeEvent e) {
            // If no URI is stored yet, the relative URI "RemoteHost" supplies starting values:
            // null host, port -1, null query.
            URI remoteHostInfo = getSASServiceInfo("RemoteHost");
            try {
              if (remoteHostInfo == null) {
                remoteHostInfo = new URI("RemoteHost");
              }

              boolean isChanged = false;
              String remoteHostValue = remoteHostInfo.getHost();
              int remotePortValue = remoteHostInfo.getPort();
              String remoteFolderValue = remoteHostInfo.getQuery();
              Object remoteSystemType = get("RemoteSystemType");
              // Only these four keys are handled. Any other preference change leaves isChanged
              // false and updates nothing.
              if ("RemoteHost".equals(e.getKey())) {
                isChanged = true;
                remoteHostValue = e.getNewValue();
              } else
              if ("RemotePort".equals(e.getKey())) {
                isChanged = true;
                String strValue = e.getNewValue();
                // A blank or null port becomes -1, as at startup. A non-numeric port throws before
                // any state is touched and is printed by the outer catch.
                if (strValue != null && (strValue = strValue.trim()).length() > 0) {
                  remotePortValue = Integer.parseInt(strValue);
                } else {
                  remotePortValue = -1;
                }
              } else
              if ("RemoteFolder".equals(e.getKey())) {
                isChanged = true;
                remoteFolderValue = e.getNewValue();
              }
              else
              if ("RemoteSystemType".equals(e.getKey())) {
                isChanged = true;
                remoteSystemType = e.getNewValue();
              }

              if (remoteHostValue != null) {
                remoteHostValue = remoteHostValue.trim();
              } else {
                remoteHostValue = "";
              }

              if (isChanged) {
                // An empty host leaves RemoteHost with no service info; a URI that cannot be built
                // keeps the old one.
                if (remoteHostValue != null && remoteHostValue.length() > 0) {
                  try {
                    // Example: host "srv", port 8591, folder "data" gives "//srv:8591?data". The
                    // folder travels as the query and is read back with getQuery.
                    remoteHostInfo = new URI(null, null, remoteHostValue, remotePortValue, null, remoteFolderValue, null);
                    synchronized (_serviceInfo) { _serviceInfo.put("RemoteHost", remoteHostInfo); }
                  } catch (Exception ex) {
                    ex.printStackTrace();
                    return;
                  }
                } else {
                  synchronized (_serviceInfo) { _serviceInfo.remove("RemoteHost"); }
                }
                // The properties are republished only when the URI was built or the host is
                // empty. An unset host is published as "".
                put("RemoteHost", remoteHostValue);
                put("RemotePort", remotePortValue);
                put("RemoteFolder", remoteFolderValue);
                put("RemoteSystemType", remoteSystemType);
              }
            } catch (Exception ex) {
              ex.printStackTrace();
            }
          }
        });
      }
    } catch (BackingStoreException e) {
      System.exit(1); // Simulation preferences unavailable, cannot continue
    }
  }

  /**
   * Sets whether animation is on.
   *
   * @param isOn <code>true</code> if animation is on; <code>false</code> otherwise.
   */
  public static void setAnimationOn(boolean isOn) {
    _isAnimationOn = isOn;
    // The flag and the map entry stay in step, and listeners are notified even when the value does
    // not change.
    put(ANIMATION_ON, _isAnimationOn);
  }

  /**
   * Checks whether the animation is on.
   *
   * @return <code>true</code> if animation is on; <code>false</code> otherwise.
   */
  public static boolean isAnimationOn() {
    return _isAnimationOn;
  }

  /**
   * Puts an object into the property list.
   *
   * @param key   the key of the property. It can be any object.
   * @param value the value of the property. It can be any object.
   * @return the old value before the current property is set; null if none exists.
   */
  public static Object put(Object key, Object value) {
    Object oldValue;
    synchronized (_properties) { oldValue = _properties.put(key, value); }
    firePropertyChangeEvent(key, oldValue, value);
    return oldValue;
  }

  /**
   * Gets an object from the property list by the property key.
   *
   * @param key the key of the property. It can be any object.
   */
  public static Object get(Object key) {
    synchronized (_properties) { return _properties.get(key); }
  }

  /**
   * Adds a property listener.
   *
   * @param listener the property listener to be added.
   */
  public static void addPropertyListener(PropertyChangeListener listener) {
    // Duplicates are ignored, so each listener gets one event per change.
    if (_propertyListeners.contains(listener)) {
      return;
    }

    _propertyListeners.add(listener);
  }

  /**
   * Removes a property listener.
   *
   * @param listener the property listener to be removed.
   */
  public static boolean removePropertyListener(PropertyChangeListener listener) {
    return _propertyListeners.remove(listener);
  }

  /**
   * Notifies all registered property change listeners.
   *
   * @param key      the key of the property.
   * @param oldValue the old property value.
   * @param newValue the new property value.
   */
  private static void firePropertyChangeEvent(Object key, Object oldValue, Object newValue) {
    if (_propertyListeners.isEmpty()) {
      return;
    }

    com.ralnoro.beans.PropertyChangeEvent event =
      new com.ralnoro.beans.PropertyChangeEvent(
        SimContext.class, key.toString(),
        oldValue, newValue);

    // Iterate over a copy, since Vector iteration is fail-fast.
    for (PropertyChangeListener listener : _propertyListeners.toArray(new PropertyChangeListener[0])) {
      listener.propertyChange(event);
    }
  }

  /**
   * Updates the service information for the remote host.
   */
  private static void updateRemoteServiceInfo() {
    Preferences systemRoot = Preferences.systemRoot();
    Preferences simPref = systemRoot.node("/com/ralnoro/simulation");
    // If RemoteHost is unset, nothing is loaded at startup, including the port, folder and system
    // type.
    String remoteHostValue = simPref.get("RemoteHost", null);
    if (remoteHostValue != null) {
      int remotePortValue;
      try {
        // A missing or non-numeric port becomes -1, which java.net.URI treats as no port.
        remotePortValue = Integer.parseInt(simPref.get("RemotePort", "-1"));
      } catch (Exception ex) {
        remotePortValue = -1;
      }
      String remoteFolderValue = simPref.get("RemoteFolder", null);
      String remoteSystemType = simPref.get("RemoteSystemType", "Windows");

      try {
        // If the URI cannot be built, neither the service info nor any of the four properties is
        // set.
        URI remoteHostInfo = new URI(null, null, remoteHostValue, remotePortValue, null, remoteFolderValue, null);
        synchronized (_serviceInfo) { _serviceInfo.put("RemoteHost", remoteHostInfo); }
        put("RemoteHost", remoteHostValue);
        put("RemotePort", remotePortValue);
        put("RemoteFolder", remoteFolderValue);
        put("RemoteSystemType", remoteSystemType);
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  /**
   * Gets the URI information of the specified host.
   *
   * @param serviceHostAlias the host alias, such as "RemoteHost".
   * @return the URI information with the specified host alias; null if none exists.
   */
  public static URI getSASServiceInfo(String serviceHostAlias) {
    synchronized (_serviceInfo) { return _serviceInfo.get(serviceHostAlias); }
  }

  /**
   * Sets the URI information of the specified host.
   *
   * @param serviceHostAlias the host alias, such as "RemoteHost".
   * @param info             the URI information.
   */
  public static void setSASServiceInfo(String serviceHostAlias, URI info) {
    synchronized (_serviceInfo) { _serviceInfo.put(serviceHostAlias, info); }
  }
}
