/*
 * Declares library-scoped reads and updates for counterparty types. Every method takes a library
 * name, returns a MappedList and may throw RiskException.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

/**
 * Provides access to the defined counterparty types for a library.
 */
public interface CounterpartyTypes {

    /**
     * Despite its name, returns a MappedList rather than a single number.
     */
    public MappedList getCounterpartyTypeCount(String lib) throws RiskException;

    public MappedList getCounterpartyTypeNames(String lib, MappedList attribs) throws RiskException;

    public MappedList getCounterpartyTypeDefaults(String lib) throws RiskException;

    public MappedList getCounterpartyTypeAttributes(String lib, String typeid) throws RiskException;

    public MappedList setCounterpartyTypeAttributes(String lib, MappedList attribs) throws RiskException;

    /**
     * Names the attributes to delete in one String rather than in a MappedList, unlike the setter.
     */
    public MappedList deleteCounterpartyTypeAttributes(String lib, String whichAttribs) throws RiskException;

    public MappedList getOMRScoringModelNames(String lib) throws RiskException;



} // end public interface CounterpartyTypes
