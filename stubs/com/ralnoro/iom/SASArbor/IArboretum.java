/* Stand-in for the analytics server's tree-engine client API (not available here): the engine's base interface. */
package com.ralnoro.iom.SASArbor;

import com.ralnoro.iom.SASIOMDefs.GenericError;

import org.omg.CORBA.ShortHolder;

public interface IArboretum {
    void Version(ShortHolder capability, ShortHolder current) throws GenericError;

    void SetCurrentVer(short version) throws GenericError;

    void Load(String dataset) throws GenericError;

    void Save(String dataset, boolean replace) throws GenericError;
}
