/*
 * Sends contact-history operations to a remote SOAP service through Apache Axis. Every public
 * method boxes its parameters into an Object array in declaration order and passes it, with the
 * operation name, to invoke. invoke builds a Call from the inherited Stub settings, targets the
 * cached endpoint and returns the raw reply, which JavaUtils.convert then shapes into the String
 * or String array the method declares. Most writes come in three forms that differ only in how the
 * contact time is sent: as a Calendar, a long or a double.
 */
package com.ralnoro.analytics.crm.ccs.client.ch;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.Calendar;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.utils.JavaUtils;

/**
 * Axis client stub of the CHUpdate port: each operation goes to the service's endpoint as an RPC call of the
 * operation's name in the namespace ch.webservices.ccs.crm.analytics.ralnoro.com, with its arguments in order.
 */
public class CHUpdateStub extends org.apache.axis.client.Stub implements com.ralnoro.analytics.crm.ccs.webservices.ch.CHUpdate {

    private static final String NAMESPACE = "ch.webservices.ccs.crm.analytics.ralnoro.com";

    /**
     * A null service is replaced by a default Axis Service. The endpoint URL is kept in the
     * inherited cachedEndpoint field and set on each Call later.
     */
    public CHUpdateStub(URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
        super.service = service == null ? new org.apache.axis.client.Service() : service;
        super.cachedEndpoint = endpointURL;
    }

    /**
     * Shared path of every operation. It creates a Call, copies the stub's session, credential and
     * timeout settings, names the operation, adds headers and attachments, sends the arguments and
     * returns the raw reply.
     */
    private Object invoke(String operation, Object[] arguments) throws RemoteException {
        Call call;
        try {
            call = super._createCall();
        } catch (ServiceException e) {
            // ServiceException is not a RemoteException, so it is wrapped in an AxisFault to fit
            // the declared exception type.
            throw new AxisFault("Failure trying to get the Call object", e);
        }
        // Session handling is copied only when setMaintainSession was called on the stub. An
        // untouched stub leaves the Call's own default.
        if (super.maintainSessionSet) {
            call.setMaintainSession(super.maintainSession);
        }
        // Credentials and timeout are applied only when non-null, so unset values do not overwrite
        // the Call's defaults.
        if (super.cachedUsername != null) {
            call.setUsername(super.cachedUsername);
        }
        if (super.cachedPassword != null) {
            call.setPassword(super.cachedPassword);
        }
        if (super.cachedTimeout != null) {
            call.setTimeout(super.cachedTimeout);
        }
        // The endpoint is set on each Call, so the current value of cachedEndpoint is used on
        // every operation.
        call.setTargetEndpointAddress(super.cachedEndpoint);
        call.setOperationName(new QName(NAMESPACE, operation));
        // Headers and attachments travel in the request, so they must be set before invoke.
        setRequestHeaders(call);
        setAttachments(call);
        Object response = call.invoke(arguments);
        // A RemoteException that comes back as the reply value is thrown instead of returned.
        if (response instanceof RemoteException) {
            throw (RemoteException) response;
        }
        // Response attachments are collected only after a normal reply. A thrown reply skips this
        // step.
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

    public String doCHTricklingInsert(String userName, String pwd, String[] subjectIds, String rspTracking, Calendar contactDtTime, String chStatusCode) throws RemoteException {
        // In this plain trickling insert, chStatusCode is the last argument, after the contact
        // time.
        return (String) JavaUtils.convert(invoke("doCHTricklingInsert", new Object[] { userName, pwd, subjectIds, rspTracking, contactDtTime, chStatusCode }), String.class);
    }

    public String doCHTricklingInsertWithLongDate(String userName, String pwd, String[] subjectIds, String rspTracking, long contactDtTimeLong, String chStatusCode) throws RemoteException {
        // The long contact time is boxed into a Long in the array and sent in the same position as
        // the Calendar in doCHTricklingInsert.
        return (String) JavaUtils.convert(invoke("doCHTricklingInsertWithLongDate", new Object[] { userName, pwd, subjectIds, rspTracking, contactDtTimeLong, chStatusCode }), String.class);
    }

    public String doCHTricklingInsertWithDoubleDate(String userName, String pwd, String[] subjectIds, String rspTracking, double contactDtTimeDouble, String chStatusCode) throws RemoteException {
        // The double contact time is boxed into a Double and sent in the same position.
        return (String) JavaUtils.convert(invoke("doCHTricklingInsertWithDoubleDate", new Object[] { userName, pwd, subjectIds, rspTracking, contactDtTimeDouble, chStatusCode }), String.class);
    }

    public String doCHTricklingUpdate(String userName, String pwd, String[] subjectIds, String rspTracking, Calendar contactDtTime, String chStatusCode) throws RemoteException {
        // Same argument list as doCHTricklingInsert; only the operation name differs.
        return (String) JavaUtils.convert(invoke("doCHTricklingUpdate", new Object[] { userName, pwd, subjectIds, rspTracking, contactDtTime, chStatusCode }), String.class);
    }

    public String doCHTricklingUpdateWithLongDate(String userName, String pwd, String[] subjectIds, String rspTracking, long contactDtTimeLong, String chStatus) throws RemoteException {
        return (String) JavaUtils.convert(invoke("doCHTricklingUpdateWithLongDate", new Object[] { userName, pwd, subjectIds, rspTracking, contactDtTimeLong, chStatus }), String.class);
    }

    public String doCHTricklingUpdateWithDoubleDate(String userName, String pwd, String[] subjectIds, String rspTracking, double contactDtTimeDouble, String chStatus) throws RemoteException {
        return (String) JavaUtils.convert(invoke("doCHTricklingUpdateWithDoubleDate", new Object[] { userName, pwd, subjectIds, rspTracking, contactDtTimeDouble, chStatus }), String.class);
    }

    public String[] doCHDynamicTricklingInsert(String userName, String pwd, String[] subjectIds, String rspTracking, String chStatus, Calendar contactDtTime, String[] treatmentSKs, String[] charUDFNameValue, String[] numUDFNameValue, String[] dateUDFNameValue) throws RemoteException {
        // Unlike the plain trickling calls, chStatus comes before the contact time here, and the
        // reply is converted to a String array.
        return (String[]) JavaUtils.convert(invoke("doCHDynamicTricklingInsert", new Object[] { userName, pwd, subjectIds, rspTracking, chStatus, contactDtTime, treatmentSKs, charUDFNameValue, numUDFNameValue, dateUDFNameValue }), String[].class);
    }

    public String[] doCHDynamicTricklingInsertWithLongDate(String userName, String pwd, String[] subjectIds, String rspTracking, String chStatus, long contactDtTimeLong, String[] treatmentSKs, String[] charUDFNameValue, String[] numUDFNameValue, String[] dateUDFNameValue) throws RemoteException {
        return (String[]) JavaUtils.convert(invoke("doCHDynamicTricklingInsertWithLongDate", new Object[] { userName, pwd, subjectIds, rspTracking, chStatus, contactDtTimeLong, treatmentSKs, charUDFNameValue, numUDFNameValue, dateUDFNameValue }), String[].class);
    }

    public String[] doCHDynamicTricklingInsertWithDoubleDate(String userName, String pwd, String[] subjectIds, String rspTracking, String chStatus, double contactDtTimeDouble, String[] treatmentSKs, String[] charUDFNameValue, String[] numUDFNameValue, String[] dateUDFNameValue) throws RemoteException {
        return (String[]) JavaUtils.convert(invoke("doCHDynamicTricklingInsertWithDoubleDate", new Object[] { userName, pwd, subjectIds, rspTracking, chStatus, contactDtTimeDouble, treatmentSKs, charUDFNameValue, numUDFNameValue, dateUDFNameValue }), String[].class);
    }

    public String[] getCHDynamicTreatmentHashValues(String userName, String pwd, String rspTracking, String[] treatmentSKs, String[] charUDFNameValue, String[] numUDFNameValue, String[] dateUDFNameValue) throws RemoteException {
        // Sends no subject ids, status or contact time. The treatment and UDF arrays keep the same
        // order as in the dynamic insert.
        return (String[]) JavaUtils.convert(invoke("getCHDynamicTreatmentHashValues", new Object[] { userName, pwd, rspTracking, treatmentSKs, charUDFNameValue, numUDFNameValue, dateUDFNameValue }), String[].class);
    }

    public String[] doCHTricklingInsertForOfferArbitration(String userName, String pwd, String packageSK, String[] subjectIds, String rspTracking, String chStatus, Calendar contactDtTime, String[] treatmentSK, String[] contributingCellPackageSK, String[] sequenceNo, String[] charUDFNameValue, String[] numUDFNameValue, String[] dateUDFNameValue, String externalContactInfoId1, String externalContactInfoId2) throws RemoteException {
        // Fifteen arguments, with packageSK third after the credentials. Moving any entry in the
        // array changes which value the service receives at that position.
        return (String[]) JavaUtils.convert(invoke("doCHTricklingInsertForOfferArbitration", new Object[] { userName, pwd, packageSK, subjectIds, rspTracking, chStatus, contactDtTime, treatmentSK, contributingCellPackageSK, sequenceNo, charUDFNameValue, numUDFNameValue, dateUDFNameValue, externalContactInfoId1, externalContactInfoId2 }), String[].class);
    }

    public String[] doCHTricklingInsertForOfferArbitrationWithLongDate(String userName, String pwd, String packageSK, String[] subjectIds, String rspTracking, String chStatus, long contactDtTime, String[] treatmentSK, String[] contributingCellPackageSK, String[] sequenceNo, String[] charUDFNameValue, String[] numUDFNameValue, String[] dateUDFNameValue, String externalContactInfoId1, String externalContactInfoId2) throws RemoteException {
        // Same fifteen positions as the Calendar form, with the contact time boxed into a Long.
        return (String[]) JavaUtils.convert(invoke("doCHTricklingInsertForOfferArbitrationWithLongDate", new Object[] { userName, pwd, packageSK, subjectIds, rspTracking, chStatus, contactDtTime, treatmentSK, contributingCellPackageSK, sequenceNo, charUDFNameValue, numUDFNameValue, dateUDFNameValue, externalContactInfoId1, externalContactInfoId2 }), String[].class);
    }

    public String[] doCHTricklingInsertForOfferArbitrationWithDoubleDate(String userName, String pwd, String packageSK, String[] subjectIds, String rspTracking, String chStatus, double contactDtTime, String[] treatmentSK, String[] contributingCellPackageSK, String[] sequenceNo, String[] charUDFNameValue, String[] numUDFNameValue, String[] dateUDFNameValue, String externalContactInfoId1, String externalContactInfoId2) throws RemoteException {
        return (String[]) JavaUtils.convert(invoke("doCHTricklingInsertForOfferArbitrationWithDoubleDate", new Object[] { userName, pwd, packageSK, subjectIds, rspTracking, chStatus, contactDtTime, treatmentSK, contributingCellPackageSK, sequenceNo, charUDFNameValue, numUDFNameValue, dateUDFNameValue, externalContactInfoId1, externalContactInfoId2 }), String[].class);
    }

    public String[] getCHTreatmentHashValuesForOfferArbitration(String userName, String pwd, String packageSK, String rspTracking, String[] treatmentSK, String[] contributingCellPackageSK, String[] sequenceNo, String[] charUDFNameValue, String[] numUDFNameValue, String[] dateUDFNameValue) throws RemoteException {
        // Compared with the offer-arbitration insert, this drops subjectIds, chStatus, the contact
        // time and both external ids, leaving ten arguments.
        return (String[]) JavaUtils.convert(invoke("getCHTreatmentHashValuesForOfferArbitration", new Object[] { userName, pwd, packageSK, rspTracking, treatmentSK, contributingCellPackageSK, sequenceNo, charUDFNameValue, numUDFNameValue, dateUDFNameValue }), String[].class);
    }
}
