/*
 * Server object that can copy its lifecycle onto a given VersionImpl.
 */
package com.ralnoro.analytics.app.mds.api.interfaces;

import com.ralnoro.analytics.app.mds.api.folder.VersionImpl;

public interface Template extends ServerObj
{
   void copyLifecycleFromTemplate(VersionImpl version);
}
