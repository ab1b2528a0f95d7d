/*
 * Sends presented-treatment operations to a remote SOAP service through Apache Axis. Each public
 * method boxes its parameters into an Object array in declaration order and hands it, with the
 * operation name, to invoke. invoke builds a Call from the inherited Stub settings, targets the
 * cached endpoint and returns the raw reply, which JavaUtils.convert then turns into a String or a
 * Boolean. The trickling insert and update each come in a Calendar, a long and a double form of
 * the presented time.
 */
package com.ralnoro.analytics.crm.ccs.client.pt;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.Calendar;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.utils.JavaUtils;

/**
 * Axis client stub of the PTUpdate port: each operation goes to the service's endpoint as an RPC call of the
 * operation's name in the namespace pt.webservices.ccs.crm.analytics.ralnoro.com, with its arguments in order.
 */
public class PTUpdateStub extends org.apache.axis.client.Stub implements com.ralnoro.analytics.crm.ccs.webservices.pt.PTUpdate {

    private static final String NAMESPACE = "pt.webservices.ccs.crm.analytics.ralnoro.com";

    /**
     * A null service is replaced by a default Axis Service. The endpoint is only stored here and
     * applied in invoke.
     */
    public PTUpdateStub(URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
        super.service = service == null ? new org.apache.axis.client.Service() : service;
        super.cachedEndpoint = endpointURL;
    }

    /**
     * Builds a new Call for each operation and copies onto it only the stub settings that were set
     * or are non-null, so missing values leave the Call's defaults.
     */
    private Object invoke(String operation, Object[] arguments) throws RemoteException {
        Call call;
        try {
            call = super._createCall();
        } catch (ServiceException e) {
            // Wrapping in AxisFault, which is a RemoteException, keeps callers within the declared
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
        // The endpoint is read from cachedEndpoint on every call rather than fixed at
        // construction.
        call.setTargetEndpointAddress(super.cachedEndpoint);
        call.setOperationName(new QName(NAMESPACE, operation));
        // Headers and attachments must be attached before invoke sends the request.
        setRequestHeaders(call);
        setAttachments(call);
        Object response = call.invoke(arguments);
        // A RemoteException returned as the reply is thrown. Response attachments are extracted
        // only after a normal reply.
        if (response instanceof RemoteException) {
            throw (RemoteException) response;
        }
        extractAttachments(call);
        return response;
    }

    public String doBulkUpdate(String userName, String password, String updateData, String metaData) throws RemoteException {
        return (String) JavaUtils.convert(invoke("doBulkUpdate", new Object[] { userName, password, updateData, metaData }), String.class);
    }

    public String doBulkInsert(String userName, String password, String insertData, String metaData) throws RemoteException {
        return (String) JavaUtils.convert(invoke("doBulkInsert", new Object[] { userName, password, insertData, metaData }), String.class);
    }

    public boolean testService() throws RemoteException {
        return ((Boolean) JavaUtils.convert(invoke("testService", new Object[0]), Boolean.class)).booleanValue();
    }

    public String doPTTricklingInsert(String userName, String password, String[] subjectids, String responseTrackingCode, Calendar presentedDateTime, String[] treatmentTrackingCode, String externalPresentedInfoId1, String externalPresentedInfoId2) throws RemoteException {
        // Eight arguments: the two external presented-info ids follow the treatment tracking
        // codes.
        return (String) JavaUtils.convert(invoke("doPTTricklingInsert", new Object[] { userName, password, subjectids, responseTrackingCode, presentedDateTime, treatmentTrackingCode, externalPresentedInfoId1, externalPresentedInfoId2 }), String.class);
    }

    public String doPTTricklingInsertWithLongDate(String userName, String password, String[] subjectids, String responseTrackingCode, long presentedDateTime, String[] treatmentTrackingCode, String externalPresentedInfoId1, String externalPresentedInfoId2) throws RemoteException {
        // The long presented time is boxed into a Long and takes the same position as the
        // Calendar.
        return (String) JavaUtils.convert(invoke("doPTTricklingInsertWithLongDate", new Object[] { userName, password, subjectids, responseTrackingCode, presentedDateTime, treatmentTrackingCode, externalPresentedInfoId1, externalPresentedInfoId2 }), String.class);
    }

    public String doPTTricklingInsertWithDoubleDate(String userName, String password, String[] subjectids, String responseTrackingCode, double presentedDateTime, String[] treatmentTrackingCode, String externalPresentedInfoId1, String externalPresentedInfoId2) throws RemoteException {
        // The double presented time is boxed into a Double in the same position.
        return (String) JavaUtils.convert(invoke("doPTTricklingInsertWithDoubleDate", new Object[] { userName, password, subjectids, responseTrackingCode, presentedDateTime, treatmentTrackingCode, externalPresentedInfoId1, externalPresentedInfoId2 }), String.class);
    }

    public String doPTTricklingUpdate(String userName, String password, String[] subjectids, String responseTrackingCode, Calendar presentedtDateTime, String[] treatmentTrackingCode) throws RemoteException {
        // The update sends six arguments and has no external presented-info ids, unlike the
        // insert.
        return (String) JavaUtils.convert(invoke("doPTTricklingUpdate", new Object[] { userName, password, subjectids, responseTrackingCode, presentedtDateTime, treatmentTrackingCode }), String.class);
    }

    public String doPTTricklingUpdateWithLongDate(String userName, String password, String[] subjectids, String responseTrackingCode, long presentedtDateTime, String[] treatmentTrackingCode) throws RemoteException {
        // Same six positions as the Calendar update, with the time boxed into a Long.
        return (String) JavaUtils.convert(invoke("doPTTricklingUpdateWithLongDate", new Object[] { userName, password, subjectids, responseTrackingCode, presentedtDateTime, treatmentTrackingCode }), String.class);
    }

    public String doPTTricklingUpdateWithDoubleDate(String userName, String password, String[] subjectids, String responseTrackingCode, double presentedtDateTime, String[] treatmentTrackingCode) throws RemoteException {
        return (String) JavaUtils.convert(invoke("doPTTricklingUpdateWithDoubleDate", new Object[] { userName, password, subjectids, responseTrackingCode, presentedtDateTime, treatmentTrackingCode }), String.class);
    }
}
