/*
 * Listener for a MutableTableModelEvent, which carries an event type with start and end rows.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.util;

import java.util.EventListener;

public interface MutableTableModelListener extends EventListener {
    void actionPerformed(MutableTableModelEvent event);
}
