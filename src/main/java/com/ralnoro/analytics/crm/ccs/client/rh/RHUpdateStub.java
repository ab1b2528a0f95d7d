/*
 * Sends response-history operations to a remote SOAP service through Apache Axis. Each public
 * method boxes its parameters into an Object array in declaration order and passes it, with the
 * operation name, to invoke. invoke builds a Call from the inherited Stub settings, targets the
 * cached endpoint and returns the raw reply, which JavaUtils.convert then turns into a String or a
 * Boolean. The trickling insert and update take the same eleven arguments and come in a Calendar,
 * a long and a double form of the response date.
 */
package com.ralnoro.analytics.crm.ccs.client.rh;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.Calendar;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.utils.JavaUtils;

/**
 * Axis client stub of the RHUpdate port: each operation goes to the service's endpoint as an RPC call of the
 * operation's name in the namespace rh.webservices.ccs.crm.analytics.ralnoro.com, with its arguments in order.
 */
public class RHUpdateStub extends org.apache.axis.client.Stub implements com.ralnoro.analytics.crm.ccs.webservices.rh.RHUpdate {

    private static final String NAMESPACE = "rh.webservices.ccs.crm.analytics.ralnoro.com";

    /**
     * A null service is replaced by a default Axis Service. The endpoint is stored here and set on
     * each Call in invoke.
     */
    public RHUpdateStub(URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
        super.service = service == null ? new org.apache.axis.client.Service() : service;
        super.cachedEndpoint = endpointURL;
    }

    /**
     * Builds a new Call for each operation, names it in this port's namespace and returns whatever
     * the service replied.
     */
    private Object invoke(String operation, Object[] arguments) throws RemoteException {
        Call call;
        try {
            call = super._createCall();
        } catch (ServiceException e) {
            // ServiceException is wrapped in an AxisFault so that only RemoteException leaves the
            // method.
            throw new AxisFault("Failure trying to get the Call object", e);
        }
        // Session, credential and timeout settings are copied only when set on the stub, so unset
        // values leave the Call's defaults.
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
        // Headers and attachments are set before invoke because they are sent with the request.
        setRequestHeaders(call);
        setAttachments(call);
        Object response = call.invoke(arguments);
        // A RemoteException delivered as the reply is thrown rather than returned.
        if (response instanceof RemoteException) {
            throw (RemoteException) response;
        }
        // Attachments are extracted only after a normal reply, since a thrown reply ends the
        // method first.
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

    public String doRHTricklingInsert(String userName, String password, String[] subjectids, String respTrackingCode, String[] respCodes, Calendar responseDate, String[] treatmentIDs, String inferredFlg, String respChannelCode, String externalResponseInfoID1, String externalResponseInfoID2) throws RemoteException {
        // Eleven arguments. The response codes come before the response date, and the inferred
        // flag and channel code follow the treatment ids.
        return (String) JavaUtils.convert(invoke("doRHTricklingInsert", new Object[] { userName, password, subjectids, respTrackingCode, respCodes, responseDate, treatmentIDs, inferredFlg, respChannelCode, externalResponseInfoID1, externalResponseInfoID2 }), String.class);
    }

    public String doRHTricklingInsertWithLongDate(String userName, String password, String[] subjectids, String respTrackingCode, String[] respCodes, long responseDate, String[] treatmentIDs, String inferredFlg, String respChannelCode, String externalResponseInfoID1, String externalResponseInfoID2) throws RemoteException {
        // The long response date is boxed into a Long and sent in the same sixth position.
        return (String) JavaUtils.convert(invoke("doRHTricklingInsertWithLongDate", new Object[] { userName, password, subjectids, respTrackingCode, respCodes, responseDate, treatmentIDs, inferredFlg, respChannelCode, externalResponseInfoID1, externalResponseInfoID2 }), String.class);
    }

    public String doRHTricklingInsertWithDoubleDate(String userName, String password, String[] subjectids, String respTrackingCode, String[] respCodes, double responseDate, String[] treatmentIDs, String inferredFlg, String respChannelCode, String externalResponseInfoID1, String externalResponseInfoID2) throws RemoteException {
        // The double response date is boxed into a Double in the sixth position.
        return (String) JavaUtils.convert(invoke("doRHTricklingInsertWithDoubleDate", new Object[] { userName, password, subjectids, respTrackingCode, respCodes, responseDate, treatmentIDs, inferredFlg, respChannelCode, externalResponseInfoID1, externalResponseInfoID2 }), String.class);
    }

    public String doRHTricklingUpdate(String userName, String password, String[] subjectids, String respTrackingCode, String[] respCodes, Calendar responseDate, String[] treatmentIDs, String inferredFlg, String respChannelCode, String externalResponseInfoID1, String externalResponseInfoID2) throws RemoteException {
        // Same eleven arguments as doRHTricklingInsert; only the operation name differs.
        return (String) JavaUtils.convert(invoke("doRHTricklingUpdate", new Object[] { userName, password, subjectids, respTrackingCode, respCodes, responseDate, treatmentIDs, inferredFlg, respChannelCode, externalResponseInfoID1, externalResponseInfoID2 }), String.class);
    }

    public String doRHTricklingUpdateWithLongDate(String userName, String password, String[] subjectids, String respTrackingCode, String[] respCodes, long responseDate, String[] treatmentIDs, String inferredFlg, String respChannelCode, String externalResponseInfoID1, String externalResponseInfoID2) throws RemoteException {
        return (String) JavaUtils.convert(invoke("doRHTricklingUpdateWithLongDate", new Object[] { userName, password, subjectids, respTrackingCode, respCodes, responseDate, treatmentIDs, inferredFlg, respChannelCode, externalResponseInfoID1, externalResponseInfoID2 }), String.class);
    }

    public String doRHTricklingUpdateWithDoubleDate(String userName, String password, String[] subjectids, String respTrackingCode, String[] respCodes, double responseDate, String[] treatmentIDs, String inferredFlg, String respChannelCode, String externalResponseInfoID1, String externalResponseInfoID2) throws RemoteException {
        return (String) JavaUtils.convert(invoke("doRHTricklingUpdateWithDoubleDate", new Object[] { userName, password, subjectids, respTrackingCode, respCodes, responseDate, treatmentIDs, inferredFlg, respChannelCode, externalResponseInfoID1, externalResponseInfoID2 }), String.class);
    }

    public String doRHBulkDataSetInsert(String userName, String password, String bulkDataLibName, String clearInputSet, String inputTableName) throws RemoteException {
        // Five string arguments and no subject or date data: the library name, the clear flag and
        // the input table name follow the credentials.
        return (String) JavaUtils.convert(invoke("doRHBulkDataSetInsert", new Object[] { userName, password, bulkDataLibName, clearInputSet, inputTableName }), String.class);
    }
}
