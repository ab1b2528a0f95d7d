/* Stand-in for the analytics server's client API (not available here). */
package com.ralnoro.iom.SASIOMDefs;

import org.omg.CORBA.IntHolder;

public interface ConnectionPoint {
    void Advise(Object listener, IntHolder cookie);

    void Unadvise(int cookie);
}
