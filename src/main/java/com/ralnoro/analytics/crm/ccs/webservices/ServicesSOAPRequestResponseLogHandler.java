/*
 * Axis handler that writes one debug entry each time it runs, giving the service, the operation
 * invoked and the current SOAP envelope. The entry goes to the log named by the className message
 * context property, or to this handler's own log when that property is absent.
 */
package com.ralnoro.analytics.crm.ccs.webservices;

import com.ralnoro.analytics.crm.ccs.common.logging.Log;
import com.ralnoro.analytics.crm.ccs.common.logging.LoggingManager;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.description.OperationDesc;
import org.apache.axis.handlers.BasicHandler;

/**
 * This class is used to log the messages. AXIS Handler implementation
 * 
 */
public class ServicesSOAPRequestResponseLogHandler extends BasicHandler {
    private static final String CLASS_NAME_PROPERTY = "className";

    /**
     * Logs the SOAP envelope of the current message, using the log of the class
     * named by the className property of the message context.
     *
     * @param msgContext
     * @throws AxisFault
     */
    public void invoke(MessageContext msgContext) throws AxisFault {
        OperationDesc opDesc = msgContext.getOperation();
        String serviceName =
            msgContext.getService().getServiceDescription().getName();
        boolean requestFlow = false;
        // A response message, if there is one, marks the entry as a response; otherwise it is
        // labelled as a request. msg only decides this label, since the envelope below is read
        // from the current message.
        Message msg = msgContext.getResponseMessage();
        if (msg == null) {
            msg = msgContext.getRequestMessage();
            requestFlow = true;
        }
        String entry = "";
        StringBuilder buffer = new StringBuilder();
        entry =
(requestFlow ? "Requested Service : " : "Response from Service : ") + serviceName;
        buffer.append(entry);
        buffer.append("\n");
        entry =
"Operation Invoked -->" + (opDesc != null ? opDesc.getMethod() + "" : "Not available");
        buffer.append(entry);
        buffer.append("\n");
        buffer.append("The Soap Envelope is -->:");
        buffer.append("\n");
        // Catching Throwable means a failure to read or print the envelope does not make the
        // handler fail; a placeholder line is logged instead.
        try {
            buffer.append(msgContext.getCurrentMessage().getSOAPEnvelope().getAsString());
        } catch (Throwable e) {
            buffer.append("Sorry! Could not get the SOAP envelope");
        }
        Object classNameProperty = msgContext.getProperty(CLASS_NAME_PROPERTY);
        String className = classNameProperty != null ? classNameProperty.toString() : this.getClass().getName();
        getLog(className).debug(buffer);
    }
    
	private Log getLog(String className) {
		return LoggingManager.getInstance().getLogForContext(className);
	}

}
