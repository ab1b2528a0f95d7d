/*
 * Builds XMLGregorianCalendar values from lexical strings by subclassing the JDK-internal Xerces
 * implementation and calling its string constructor. make() creates a throwaway empty instance
 * only to call doMake, which constructs the parsed instance that is returned.
 */
package com.ralnoro.analytics.crm.webservices.integration.client;

import com.sun.org.apache.xerces.internal.jaxp.datatype.XMLGregorianCalendarImpl;

import javax.xml.datatype.XMLGregorianCalendar;

public class XMLGregorianCalendarFactory extends XMLGregorianCalendarImpl {

    public static XMLGregorianCalendar make(String lexicalRepresentation) {
        XMLGregorianCalendarFactory instance = new XMLGregorianCalendarFactory();
        return instance.doMake(lexicalRepresentation);
    }


    private XMLGregorianCalendarFactory() {
        // nothing
    }


    protected XMLGregorianCalendarFactory(String lexicalRepresentation) {
        super(lexicalRepresentation);
    }


    private XMLGregorianCalendar doMake(String lexicalRepresentation) {
        XMLGregorianCalendarFactory instance = new XMLGregorianCalendarFactory(lexicalRepresentation);
        return instance;
    }

}
