/*
 * Callback with a single abstract method, so a lambda can receive ShewhartEvent notifications.
 */
package com.ralnoro.analytics.qc.graphics.interfaces;

import com.ralnoro.analytics.qc.graphics.shewhart.ShewhartEvent;

public interface ShewhartListenerInterface {
	
	  void shewhartActionPerformed(ShewhartEvent event);

	}
