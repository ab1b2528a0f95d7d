/*
 * Persistence delegate that writes an enum constant as a call to its class's valueOf with the
 * constant's name, so decoding returns that same constant.
 */
package com.ralnoro.analytics.simulation.persistence;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;

public class EnumDelegate extends PersistenceDelegate {
    static EnumDelegate _instance = new EnumDelegate();

    protected EnumDelegate() {
    }

    public static EnumDelegate getInstance() {
        return _instance;
    }

    /**
     * Only the identical constant counts as already matching.
     */
    protected boolean mutatesTo(Object oldInstance, Object newInstance) {
        return oldInstance == newInstance;
    }

    protected Expression instantiate(Object oldInstance, Encoder out) {
        Enum e = (Enum) oldInstance;
        Expression result = new Expression(e, e.getClass(), "valueOf", new Object[]{e.name()});
        return result;
    }
}
