/*
 * Callback given the code text whenever it is updated.
 */
package com.ralnoro.analytics.forecasting.client.api;

import java.util.EventListener;

public interface SASCodeListener extends EventListener
{
   public void codeUpdated(String code);
}
