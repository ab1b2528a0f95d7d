/*
 * Event whose source is the Property whose context or value changed.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.property;

import java.util.EventObject;

public class ContextChangeEvent extends EventObject
{
    public ContextChangeEvent(Object source)
    {
        super(source); 
    }

}
