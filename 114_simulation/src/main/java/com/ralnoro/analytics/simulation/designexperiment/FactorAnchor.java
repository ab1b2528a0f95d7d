/*
 * Binds a factor name to an owner object and a reflective setter, so a factor value can be pushed
 * into the owner by invoking that setter with the value as its single argument.
 */
package com.ralnoro.analytics.simulation.designexperiment;

import com.ralnoro.analytics.simulation.SimException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FactorAnchor extends ValueAnchor {

    public FactorAnchor(String factorName, Object owner, Method setter) {
        super(factorName, owner, setter);
    }
    
    public Method getSetter() {
        return getMethod();
    }
    
    /**
     * Any failure of the reflective setter call is rethrown as a SimException carrying the
     * underlying message and cause.
     */
    public void pushFactorValue(Object value) {
        try {
          getMethod().invoke(getOwner(), value);
        } catch (Exception e) {
          // Method.invoke wraps any exception thrown by the setter in an
          // InvocationTargetException. Unwrapping it reports the setter's own exception, while
          // access or argument errors are reported as they are.
          Throwable cause = (e instanceof InvocationTargetException && e.getCause() != null) ? e.getCause() : e;
          SimException ex = new SimException(cause.getMessage() != null ? cause.getMessage() : cause.toString());
          ex.initCause(cause);
          throw ex;
        }
    }
}
