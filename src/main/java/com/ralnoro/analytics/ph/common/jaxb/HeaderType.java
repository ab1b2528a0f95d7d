package com.ralnoro.analytics.ph.common.jaxb;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * The header of an event: the caller's correlation id, the client's time zone and, for a simulation, the simulated date.
 */
public class HeaderType
{
    protected java.lang.String identity;
    protected java.lang.String clientTimeZoneID;
    protected SimulationDate simulationDate;

    public java.lang.String getIdentity()
    {
        return identity;
    }

    public void setIdentity(java.lang.String value)
    {
        this.identity = value;
    }

    public java.lang.String getClientTimeZoneID()
    {
        return clientTimeZoneID;
    }

    public void setClientTimeZoneID(java.lang.String value)
    {
        this.clientTimeZoneID = value;
    }

    public SimulationDate getSimulationDate()
    {
        return simulationDate;
    }

    public void setSimulationDate(SimulationDate value)
    {
        this.simulationDate = value;
    }

    /**
     * The date and time that a simulated event runs at, in its time zone.
     */
    public static class SimulationDate
    {
        protected XMLGregorianCalendar date;
        protected java.lang.String timeZoneID;

        public XMLGregorianCalendar getDate()
        {
            return date;
        }

        public void setDate(XMLGregorianCalendar value)
        {
            this.date = value;
        }

        public java.lang.String getTimeZoneID()
        {
            return timeZoneID;
        }

        public void setTimeZoneID(java.lang.String value)
        {
            this.timeZoneID = value;
        }
    }
}
