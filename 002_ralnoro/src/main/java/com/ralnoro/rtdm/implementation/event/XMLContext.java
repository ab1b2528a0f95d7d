package com.ralnoro.rtdm.implementation.event;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.jaxb.EventResponseType;
import com.ralnoro.analytics.ph.common.jaxb.EventType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.ResponseHeaderType;

import java.util.GregorianCalendar;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * The XML objects of one event's execution: the response that answers the event and the times
 * stamped on it. The executor creates one for each event.
 */
public class XMLContext
{
    private final ObjectFactory _factory = new ObjectFactory();
    private final DatatypeFactory _datatypeFactory;

    public XMLContext()
    {
        try {
            _datatypeFactory = DatatypeFactory.newInstance();
        } catch (DatatypeConfigurationException e) {
            throw new RDMAssertionException("No XML date/time factory", e);
        }
    }

    /** The response to the given event: its name, a header that carries the event's identity, an empty body. */
    public EventResponseType createEventResponse(EventType event)
    {
        EventResponseType response = _factory.createEventResponseType();
        response.setName(event.getName());
        ResponseHeaderType header = _factory.createResponseHeaderType();
        if (event.getHeader() != null) {
            header.setCorrelationId(event.getHeader().getIdentity());
        }
        response.setHeader(header);
        response.setBody(_factory.createBody());
        return response;
    }

    public XMLGregorianCalendar getCurrentTime()
    {
        return _datatypeFactory.newXMLGregorianCalendar(new GregorianCalendar());
    }
}
