/* Stand-in for the analytics server's client API (not available here). */
package com.ralnoro.iom.SASIOMCommon;

import com.ralnoro.iom.SASIOMDefs.GenericError;

public interface ISessionControl {
    void Kill(int delay) throws GenericError;
}
