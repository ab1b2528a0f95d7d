/*
 * Wraps one JAXB Unmarshaller so that reading XML from a file or stream fails with an
 * RTDMException holding the formatted validation events whenever any event is raised. The file
 * overload opens a stream, delegates to the stream overload and closes the stream in a finally
 * block. Each stream read resets the shared event collector first, so getValidationErrors
 * describes only the latest read.
 */
package com.ralnoro.analytics.ph.common;

import com.ralnoro.analytics.ph.RTDMException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.util.ValidationEventCollector;

public class RTDMUnmarshaller {
	private final Unmarshaller _unmarshaller;

	private ValidationEventCollector _validationEventCol = new ValidationEventCollector();

	public RTDMUnmarshaller(Unmarshaller unmarshaller) {
		_unmarshaller = unmarshaller;
		try {
			unmarshaller.setEventHandler(_validationEventCol);
		} catch (JAXBException e) {
			throw new RTDMException(e);
		}
	}
	
	public Object unmarshal(File file) {
		InputStream inStrm;
		try {
			inStrm = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			throw new RTDMException(e);
		}
		try {
			return unmarshal(inStrm);
		} finally {
			try {
				// Closed in finally so the file handle is freed whether parsing succeeds or
				// throws; a failure to close is ignored.
				inStrm.close();
			} catch (IOException e) {
				// nothing more to do once the file has been read
			}
		}
	}

	public Object unmarshal(InputStream xml) {
		Object jaxbObj = null;
		try {
			_validationEventCol.reset();
			jaxbObj = _unmarshaller.unmarshal(xml);
			// Any event, including a warning, discards the parsed object.
			if (_validationEventCol.getEvents().length > 0)
				throw new RTDMException(getValidationErrors());
		} catch (JAXBException e) {
			// The message holds whatever events were collected, which may be none when the failure
			// did not come from validation.
			throw new RTDMException(getValidationErrors());
		}

		return jaxbObj;

	}

	public String getValidationErrors() {
		return RTDMJaxbContext.getValidationErrors(_validationEventCol.getEvents());
	}

	/* use this method to supress validator output */
	public void setNullEventHandler() {
		try {
			// After this, reads report events to a collector this wrapper never checks, so
			// unmarshal sees zero events.
			_unmarshaller.setEventHandler(new ValidationEventCollector());
		} catch (JAXBException e) {
			throw new RTDMException(e);
		}
	}

}
