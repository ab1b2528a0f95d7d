/*
 * Turns exceptions raised during staging endpoint handling into SOAP faults whose detail holds the
 * marshalled StagingException data, and leaves every other exception unhandled by this resolver.
 */
package com.ralnoro.analytics.crm.ccs.webservices.staging.server.impl.endpoint;

import com.ralnoro.analytics.crm.ccs.webservices.staging.client.StagingException;
import com.ralnoro.analytics.crm.ccs.webservices.staging.client.StagingExceptionHolder;
import com.ralnoro.svcs.commons.webservice.impl.exception.SoapFaultDetailExceptionResolver;

import java.io.IOException;

import org.springframework.ws.context.MessageContext;
import org.springframework.ws.soap.SoapFault;
import org.springframework.ws.soap.SoapFaultDetail;

public class StagingExceptionResolver 
extends SoapFaultDetailExceptionResolver {

    /**
     * Returns true only when a fault was added; false means this resolver did not handle the
     * exception.
     */
    protected final boolean resolveExceptionInternal(MessageContext messageContext, Object endpoint, Exception ex)
               {

        // Only staging exceptions are turned into a SOAP fault carrying the exception data as detail
        if( ex instanceof StagingExceptionHolder )
        {
            StagingException exData = ( (StagingExceptionHolder) ex ).getStagingException();
            StagingException exDataDoc = exData;

            SoapFault fault = addFault( messageContext );
            SoapFaultDetail detail = fault.addFaultDetail();

            try {
                // The exception data is written straight into the fault detail's result, so its
                // XML becomes the content of the detail element.
                this.marshaller.marshal(exDataDoc, detail.getResult());
            } 
            catch (IOException e) {
                e.printStackTrace();
            }

            return true;
        }

        return false;
    }

}
