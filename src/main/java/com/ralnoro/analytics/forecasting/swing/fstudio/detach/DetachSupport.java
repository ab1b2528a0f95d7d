/*
 * Implemented by views that DetachAction can detach into a window menu.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.detach;

import javax.swing.JMenu;

public interface DetachSupport
{
   public void detachView(JMenu windowMenu);

}
