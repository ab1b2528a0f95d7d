/*
 * Wraps one JAXB Marshaller so that any validation event raised while writing XML makes
 * marshalling fail with an RTDMException carrying the formatted event list. Events are gathered in
 * a collector installed at construction and reset at the start of each call, so
 * getValidationErrors reports only the latest call.
 */
package com.ralnoro.analytics.ph.common;

import com.ralnoro.analytics.ph.RTDMException;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.util.ValidationEventCollector;

public class RTDMMarshaller {
	private final Marshaller _marshaller;
	
	private ValidationEventCollector _validationEventCol = new ValidationEventCollector();

	protected RTDMMarshaller(Marshaller marshaller) {
		_marshaller = marshaller;
		try {
			marshaller.setEventHandler(_validationEventCol);
		} catch (JAXBException e) {
			throw new RTDMException(e);
		}
	}

	public ByteArrayOutputStream marshal(Object jaxbObj) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A null object yields an empty stream without calling JAXB at all.
		if (jaxbObj == null) return out;
		_validationEventCol.reset();
		marshal(jaxbObj, out);
		return out;
	}
	
	public void marshal(Object jaxbObj, OutputStream out){
		try {
			_validationEventCol.reset();
			_marshaller.marshal(jaxbObj, out);
			// Warnings also reach the collector, so any event at all rejects the output.
			if (_validationEventCol.getEvents().length > 0) throw new RTDMException(getValidationErrors());
		} catch (JAXBException e) {
			throw new RTDMException(getValidationErrors(), e);
		}

	}
	
	public String getValidationErrors() {
		return RTDMJaxbContext.getValidationErrors(_validationEventCol.getEvents());
	}

	/* use this method to supress validator output */
	public void setNullEventHandler() {
		try {
			// After this call, events go to a new collector that this wrapper never reads. The
			// event count checked in marshal therefore stays at zero, and getValidationErrors
			// reports only events gathered before the switch.
			_marshaller.setEventHandler(new ValidationEventCollector());
		} catch (JAXBException e) {
			throw new RTDMException(e);
		}
	}

}
