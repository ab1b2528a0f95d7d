/*
 * Sends the Admin operations to a remote SOAP service through Apache Axis. Each public method
 * packs its parameters into an Object array and passes it, with the operation name, to invoke.
 * invoke builds a Call from the inherited Stub settings, sends it to the cached endpoint and
 * returns the raw reply, which the public method then converts to its declared return type.
 */
package com.ralnoro.analytics.crm.ccs.client.admin;

import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.utils.JavaUtils;

/**
 * Axis client stub of the Admin port: each operation goes to the service's endpoint as an RPC call of the
 * operation's name in the namespace admin.webservices.ccs.crm.analytics.ralnoro.com, with its arguments in order.
 */
public class AdminStub extends org.apache.axis.client.Stub implements com.ralnoro.analytics.crm.ccs.webservices.admin.Admin {

    private static final String NAMESPACE = "admin.webservices.ccs.crm.analytics.ralnoro.com";

    /**
     * A null service is replaced by a default Axis Service. The endpoint is only stored here and
     * is applied to every Call that invoke builds.
     */
    public AdminStub(URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
        super.service = service == null ? new org.apache.axis.client.Service() : service;
        super.cachedEndpoint = endpointURL;
    }

    /**
     * Builds a new Call for each operation and copies onto it only the stub settings that were
     * set, so a null username, password or timeout leaves the Call's default in place.
     */
    private Object invoke(String operation, Object[] arguments) throws RemoteException {
        Call call;
        try {
            call = super._createCall();
        } catch (ServiceException e) {
            // Wrapping in AxisFault, a RemoteException, keeps the method within its declared
            // exception type.
            throw new AxisFault("Failure trying to get the Call object", e);
        }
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
        // A reply that is itself a RemoteException is thrown, not returned. Attachments are read
        // only after a normal reply.
        Object response = call.invoke(arguments);
        if (response instanceof RemoteException) {
            throw (RemoteException) response;
        }
        extractAttachments(call);
        return response;
    }

    public boolean addBusinessContextMetaInformation(String userName, String password, String businessContextName) throws RemoteException {
        // JavaUtils.convert shapes the raw reply into a Boolean before it is unboxed.
        return ((Boolean) JavaUtils.convert(invoke("addBusinessContextMetaInformation", new Object[] { userName, password, businessContextName }), Boolean.class)).booleanValue();
    }

    public void modifyBusinessContextMetaInformation(String userName, String password, String businessContextName) throws RemoteException {
        // The reply is discarded, so only a thrown RemoteException reports a failure.
        invoke("modifyBusinessContextMetaInformation", new Object[] { userName, password, businessContextName });
    }

    public String getBusinessContextMetaInformation(String userName, String password, String businessContextName) throws RemoteException {
        return (String) JavaUtils.convert(invoke("getBusinessContextMetaInformation", new Object[] { userName, password, businessContextName }), String.class);
    }

    public boolean testService() throws RemoteException {
        return ((Boolean) JavaUtils.convert(invoke("testService", new Object[0]), Boolean.class)).booleanValue();
    }
}
