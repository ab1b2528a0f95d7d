/*
 * Builds a JAXB context and a compiled XML schema once, then hands out marshallers and
 * unmarshallers that all validate against that schema. RTDMMarshaller and RTDMUnmarshaller wrap
 * what the factory methods return, collect validation events, and call the static
 * getValidationErrors to turn those events into readable text. The context and schema are final
 * and shared by every marshaller and unmarshaller made from one instance. Checked JAXB, resource
 * lookup and schema errors are rethrown as RTDMException.
 */
package com.ralnoro.analytics.ph.common;

import com.ralnoro.analytics.ph.RTDMException;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.lang.reflect.Array;
import java.net.URL;
import java.text.MessageFormat;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.ValidationEvent;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

public class RTDMJaxbContext {
	private static final Logger _logger = Logger.getLogger(RTDMJaxbContext.class);
	
	/**
	 * Encoding that both marshaller factories set on their output.
	 */
	private static String encoding = "US-ASCII";
	private static String validationWarning = "Warning";
	private static String validationError = "Error";
	private static String validationFatalError = "Fatal Error";
	private static String validationObjectSuffix = "Impl";
	/**
	 * MessageFormat pattern for one report line: the severity label, the element tag, then the
	 * event message.
	 */
	private static String validationErrorMsgLine = "[ {0} ] In {1} {2}";
	
	private static final String DEFAULT_CONTEXT_PATH = "com.ralnoro.analytics.ph.common.jaxb";
	private static final String DEFAULT_SCHEMA_FILE_NAME = "phrttypes.xsd";
	
	protected final JAXBContext _jc;
	private final Schema _schema;
	
	public RTDMJaxbContext(){
		// Use defaults
		this(DEFAULT_CONTEXT_PATH, DEFAULT_SCHEMA_FILE_NAME);
	}
	
	/**
	 * The JAXB context loads classes through the runtime class's loader, while the schema is found
	 * as a classpath resource through this class's loader. A missing resource is turned into
	 * FileNotFoundException so that all three failure kinds leave as RTDMException and no
	 * half-built instance exists.
	 */
	public RTDMJaxbContext(String contextPath, String schemaFileName) {
		try {
			_jc = JAXBContext.newInstance(contextPath, getClass().getClassLoader());

			SchemaFactory schemaFactory = SchemaFactory
					.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
			_logger.debug("Using SchemaFactory: " + schemaFactory.getClass().getName());
			URL url = RTDMJaxbContext.class.getClassLoader().getResource(schemaFileName);
			if ( url == null ) throw new FileNotFoundException(schemaFileName);
			_schema = schemaFactory.newSchema( url );

		} catch (JAXBException e) {
			throw new RTDMException(e);
		} catch (FileNotFoundException e) {
			throw new RTDMException(e);
		} catch (SAXException e) {
			throw new RTDMException(e);
		}

	}

	public RTDMUnmarshaller getUnmarshaller() {
		Unmarshaller unmarshaller = null;
		try {
			unmarshaller = _jc.createUnmarshaller();
			// Attaching the schema makes every unmarshal validate its input.
			unmarshaller.setSchema(_schema);
		} catch (JAXBException e) {
			throw new RTDMException(e);
		}
		return new RTDMUnmarshaller(unmarshaller);
	}
	
	public RTDMMarshaller getMarshaller() {
		Marshaller marshaller = null;
		try {
			marshaller = _jc.createMarshaller();
			// Indented output; otherwise this matches getUnformattedMarshaller step for step.
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			marshaller.setProperty(Marshaller.JAXB_ENCODING, encoding);
			marshaller.setSchema(_schema);
		} catch (JAXBException e) {
			throw new RTDMException(e);
		}
		return new RTDMMarshaller(marshaller);
	}

	public RTDMMarshaller getUnformattedMarshaller() {
		Marshaller marshaller = null;
		try {
			marshaller = _jc.createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.FALSE);
			marshaller.setProperty(Marshaller.JAXB_ENCODING, encoding);
			marshaller.setSchema(_schema);
		} catch (JAXBException e) {
			throw new RTDMException(e);
		}
		return new RTDMMarshaller(marshaller);
	}

	/**
	 * Writes one line per event, in array order, into an in-memory buffer. For example, an ERROR
	 * event whose locator object is of class a.b.OrderImpl with message "bad value" yields "[
	 * Error ] In Order bad value". An empty array yields an empty string.
	 */
	protected static String getValidationErrors(ValidationEvent[] events) {
		ByteArrayOutputStream errors = new ByteArrayOutputStream();
		PrintWriter out = new PrintWriter(errors);
		for (int i = 0; i < Array.getLength(events); i++) {
			String level = null;
			// WARNING and any severity other than ERROR or FATAL_ERROR fall through to the default
			// label.
			switch (events[i].getSeverity()) {
			case ValidationEvent.ERROR:
				level = validationError; break;
			case ValidationEvent.FATAL_ERROR:
				level = validationFatalError; break;
			default:
				level = validationWarning; break;
			}

			// set default element
			String elementTag = "Unknown";

			// Prefers the bound object's class name, falls back to the DOM node's name, and
			// otherwise keeps Unknown.
			if (events[i].getLocator().getObject() != null) {
				// extract element tag from object class name	
				elementTag = events[i].getLocator().getObject().getClass().getName();
				// remove everything upto and including last period character
				elementTag = elementTag.substring(elementTag.lastIndexOf('.') + 1);
				// remove object suffix
				int index = elementTag.indexOf(validationObjectSuffix);
				// Cuts at the first occurrence of the suffix, so OrderImplItemImpl becomes Order.
				if (index != -1) elementTag = elementTag.substring(0, index);
			} else {
				if (events[i].getLocator().getNode() != null) {
					// extract element from node
					elementTag = events[i].getLocator().getNode().getNodeName();
				}
			}

			// add line to error output
			out.println(MessageFormat.format(validationErrorMsgLine, level, elementTag, events[i].getMessage()));
		}
		
		// PrintWriter buffers its output, so it must be flushed before the byte buffer is read.
		out.flush();
		
		return errors.toString();
				
	}
	
}
