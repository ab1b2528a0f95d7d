// Stand-in for the platform's web service commons (com.ralnoro.svcs.commons.webservice.jaxb):
// the JAXB adapter that writes a Date as an xsd:dateTime and reads one back (JDK's DatatypeConverter).
package com.ralnoro.svcs.commons.webservice.jaxb;

import java.util.Calendar;
import java.util.Date;

import javax.xml.bind.DatatypeConverter;
import javax.xml.bind.annotation.adapters.XmlAdapter;

public class JaxbDateTimeXmlAdapter extends XmlAdapter<String, Date> {

    @Override
    public Date unmarshal(String value) {
        return value == null ? null : DatatypeConverter.parseDateTime(value).getTime();
    }

    @Override
    public String marshal(Date value) {
        if (value == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(value);
        return DatatypeConverter.printDateTime(calendar);
    }
}
