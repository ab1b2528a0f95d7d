/*
 * Sends Diagnostics calls through Apache Axis. The constructor fixes the endpoint and service, and
 * invoke builds a fresh Call for each request from the stub's cached settings. Each public
 * operation wraps its arguments in an array and converts the reply to its Java return type.
 */
package com.ralnoro.analytics.crm.ccs.client;

import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.utils.JavaUtils;

/**
 * Axis client stub of the Diagnostics port: each operation goes to the service's endpoint as an RPC call of the
 * operation's name in the namespace webservices.ccs.crm.analytics.ralnoro.com, with its arguments in order.
 */
public class DiagnosticsStub extends org.apache.axis.client.Stub implements com.ralnoro.analytics.crm.ccs.webservices.Diagnostics {

    private static final String NAMESPACE = "webservices.ccs.crm.analytics.ralnoro.com";

    public DiagnosticsStub(URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
        // A null service is replaced by a new default Axis Service, so the stub can be built
        // without a locator.
        super.service = service == null ? new org.apache.axis.client.Service() : service;
        super.cachedEndpoint = endpointURL;
    }

    private Object invoke(String operation, Object[] arguments) throws RemoteException {
        Call call;
        try {
            call = super._createCall();
        } catch (ServiceException e) {
            throw new AxisFault("Failure trying to get the Call object", e);
        }
        // Session, username, password and timeout are copied onto the Call only when set on the
        // stub; otherwise the Call keeps its own defaults.
        if (super.maintainSessionSet) {
            call.setMaintainSession(super.maintainSession);
        }
        if (super.cachedUsername != null) {
            call.setUsername(super.cachedUsername);
        }
        if (super.cachedPassword != null) {
            call.setPassword(super.cachedPassword);
        }
        if (super.cachedTimeout != null) {
            call.setTimeout(super.cachedTimeout);
        }
        call.setTargetEndpointAddress(super.cachedEndpoint);
        call.setOperationName(new QName(NAMESPACE, operation));
        setRequestHeaders(call);
        setAttachments(call);
        Object response = call.invoke(arguments);
        // A response that is itself a RemoteException is thrown rather than returned, so a fault
        // never reaches the caller as a result value.
        if (response instanceof RemoteException) {
            throw (RemoteException) response;
        }
        // Attachments are read only after a response that is not a fault.
        extractAttachments(call);
        return response;
    }

    public String talkToMeBaby(String service) throws RemoteException {
        // JavaUtils.convert coerces the raw reply to String, so the cast does not depend on the
        // type Axis deserialized.
        return (String) JavaUtils.convert(invoke("talkToMeBaby", new Object[] { service }), String.class);
    }
}
