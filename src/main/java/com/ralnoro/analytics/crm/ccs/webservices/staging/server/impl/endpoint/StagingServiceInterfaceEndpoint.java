/*
 * Exposes the staging service as a SOAP endpoint with three operations, each selected by its
 * payload root element and WS-Addressing action. Each handler unpacks the fields of its request
 * object, passes them to the injected StagingServiceInterface, and returns the result as the
 * matching response type. The service must be set through the setter before any request arrives,
 * because the handlers call it without a null check. Handlers do not catch StagingExceptionHolder,
 * so one thrown by the service leaves the handler unchanged.
 */
package com.ralnoro.analytics.crm.ccs.webservices.staging.server.impl.endpoint;

import com.ralnoro.analytics.crm.ccs.webservices.staging.client.AddTreatments;
import com.ralnoro.analytics.crm.ccs.webservices.staging.client.AddTreatmentsResponse;
import com.ralnoro.analytics.crm.ccs.webservices.staging.client.ObjectFactory;
import com.ralnoro.analytics.crm.ccs.webservices.staging.client.RemoveTreatments;
import com.ralnoro.analytics.crm.ccs.webservices.staging.client.RemoveTreatmentsResponse;
import com.ralnoro.analytics.crm.ccs.webservices.staging.client.RetrieveTreatments;
import com.ralnoro.analytics.crm.ccs.webservices.staging.client.RetrieveTreatmentsResponse;
import com.ralnoro.analytics.crm.ccs.webservices.staging.client.StagingData;
import com.ralnoro.analytics.crm.ccs.webservices.staging.client.StagingExceptionHolder;
import com.ralnoro.analytics.crm.ccs.webservices.staging.client.StagingServiceInterface;
import com.ralnoro.analytics.crm.ccs.webservices.staging.client.TreatmentLookupKey;
import com.ralnoro.analytics.crm.ccs.webservices.staging.client.Treatments;
import com.ralnoro.svcs.commons.webservice.impl.annotation.EndpointNotSecure;

import java.util.List;

import org.springframework.ws.server.endpoint.annotation.PayloadRoot;
import org.springframework.ws.soap.addressing.server.annotation.Action;

@EndpointNotSecure
public class StagingServiceInterfaceEndpoint {
    
    /**
     * Injected through setStagingServiceInterface; all three handlers delegate to this one
     * instance.
     */
    private StagingServiceInterface stagingServiceInterface;

    public StagingServiceInterfaceEndpoint() {
        super();
    }

    public void setStagingServiceInterface(StagingServiceInterface stagingServiceInterface) {
        this.stagingServiceInterface = stagingServiceInterface;
    }

    /**
     * Matched when the payload root is RetrieveTreatments in the staging namespace. The service's
     * response object is returned as is, so its whole content comes from the service.
     */
    @Action("staging.webservices.ccs.crm.analytics.ralnoro.com/StagingServiceInterface/retrieveTreatments")
    @PayloadRoot(localPart = "RetrieveTreatments", namespace = "staging.webservices.ccs.crm.analytics.ralnoro.com")
    public RetrieveTreatmentsResponse retrieveTreatments(RetrieveTreatments objElem)
        throws StagingExceptionHolder {

                RetrieveTreatments obj = objElem; 
                TreatmentLookupKey treatmentLookupKey = obj.getTreatmentLookupKey();

                RetrieveTreatmentsResponse ret = stagingServiceInterface.retrieveTreatments(treatmentLookupKey);

                RetrieveTreatmentsResponse retElem = ret;
                return retElem;        
    }

    /**
     * The service call returns nothing, so success is signalled by a new AddTreatmentsResponse
     * with no fields set. It is created only after the service call returns, so a thrown exception
     * yields no response.
     */
    @Action("staging.webservices.ccs.crm.analytics.ralnoro.com/StagingServiceInterface/addTreatments")
    @PayloadRoot(localPart = "AddTreatments", namespace = "staging.webservices.ccs.crm.analytics.ralnoro.com")
    public AddTreatmentsResponse addTreatments(AddTreatments objElem)
        throws StagingExceptionHolder {
        
                AddTreatments obj = objElem;
                TreatmentLookupKey treatmentLookupKey = obj.getTreatmentLookupKey();
                StagingData stagingData = obj.getStagingData();
                Treatments treatments = obj.getTreatments();

                stagingServiceInterface.addTreatments(treatmentLookupKey, stagingData, treatments);

                AddTreatmentsResponse retArg = new ObjectFactory().createAddTreatmentsResponse();
                AddTreatmentsResponse retArgElem = retArg;

                return retArgElem;
    }

    @Action("staging.webservices.ccs.crm.analytics.ralnoro.com/StagingServiceInterface/removeTreatments")
    @PayloadRoot(localPart = "RemoveTreatments", namespace = "staging.webservices.ccs.crm.analytics.ralnoro.com")
    public RemoveTreatmentsResponse removeTreatments(RemoveTreatments objElem)
        throws StagingExceptionHolder {

                RemoveTreatments obj = objElem;
                // The flag, the key and the three lists are passed to the service as read from the
                // request; this handler does not check the lists for null or empty.
                boolean retrieveTreatmentData = obj.isRetrieveTreatmentData();
                TreatmentLookupKey treatmentLookupKey = obj.getTreatmentLookupKey();
                List<String>channelCode = obj.getChannelCode();
                List<String>guid = obj.getGuid();
                List<String>trackingCode = obj.getTrackingCode();

                Treatments ret = stagingServiceInterface.removeTreatments(retrieveTreatmentData, treatmentLookupKey, channelCode, guid, trackingCode);

                RemoveTreatmentsResponse retArg = new ObjectFactory().createRemoveTreatmentsResponse();
                // Whatever Treatments the service returns is set on a new response object, so that
                // value is the response's only content.
                retArg.setTreatments(ret);

                RemoveTreatmentsResponse retArgElem = retArg;
                return retArgElem;
    }


}
