package com.ralnoro.analytics.forecasting.models.codegenerator;

/**
 * A method that does not yet exist
 *
 */

public class NotYetImplemented
        extends Error 
{
    /**
     * @param methodName the method's name.
     * @param clazz the class lacking the method.
     */
    public NotYetImplemented(String methodName, Class clazz )
    {
        // The message is the method name followed by the class's toString(), e.g. "foo in class:
        // class X".
        super(methodName + " in class: " + clazz);
    }

}
