// Stand-in for the platform's bean helpers (com.ralnoro.beans.Util): the members the suite calls.
package com.ralnoro.beans;

import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;

public class Util {

    private Util() {
    }

    /**
     * Removes the listener from the bean's property change listeners, where the bean takes them
     * (a public removePropertyChangeListener(PropertyChangeListener)) and the listener is one.
     */
    public static void removePropertyChangeListener(Object bean, Object listener) {
        if (bean == null || !(listener instanceof PropertyChangeListener)) {
            return;
        }
        try {
            Method m = bean.getClass().getMethod("removePropertyChangeListener", PropertyChangeListener.class);
            m.invoke(bean, listener);
        } catch (Exception e) {
            // the bean takes no property change listeners
        }
    }

    public static boolean isDesignTime() {
        return java.beans.Beans.isDesignTime();
    }
}
