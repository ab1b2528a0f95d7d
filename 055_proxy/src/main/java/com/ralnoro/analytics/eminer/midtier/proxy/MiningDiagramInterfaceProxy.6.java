package com.ralnoro.analytics.eminer.midtier.proxy;

import com.ralnoro.analytics.eminer.midtier.client.MiningDiagramExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningDiagramInterface;
import com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.OpenTextOptions;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;
import com.ralnoro.svcs.commons.webservice.client.ProxyHelperException;
import com.ralnoro.svcs.commons.webservice.client.ProxyHelperNewStateful;

import java.io.Serializable;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

/**
 * Object proxy for the MiningDiagramInterface class.
 */
public class MiningDiagramInterfaceProxy implements Serializable,
        MiningDiagramInterface {

    /**
     * Selects the transport for every method. When true, each call goes to the object returned by
     * getBean(). When false, it is sent through proxyHelper as a SOAP request to url. The two
     * paths report errors differently (see openTextInputStream).
     */
    private boolean useHttpInvokerRemoting;// false for SOAP, true for
                                           // httpinvokerRemoting

    private SecurityContext secContext;

    /**
     * Used only on the SOAP path. It must be set before any method runs with
     * useHttpInvokerRemoting false, or the call fails with a NullPointerException.
     */
    private ProxyHelperNewStateful proxyHelper;

    private String url; // url of the server

    /**
     * Sent as the first element of every SOAP request so the server can tell which interface
     * instance the call is for. It is wrapped as a plain string element even when null.
     */
    private String miningDiagramInterfaceId; // service identifier

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.analytics.eminer.midtier.client.MiningDiagramInterface#
     * openTextInputStream(java.lang.String, java.lang.String, int,
     * java.lang.String)
     */
    public String openTextInputStream(String filename, String deviceName,
            int lineSize, String charsetName) throws MiningDiagramExceptionHolder {
        // Both branches take the same arguments and return the same string. Only the SOAP branch
        // translates faults; exceptions from getBean() reach the caller unchanged.
        if (useHttpInvokerRemoting) {
            // When no context is stored, the holder is left as it is. The call then runs with
            // whatever context was already there, not a cleared one.
            if (secContext != null) {
                SecurityContextHolder.setSecurityContext(secContext);
            }
            return getBean().openTextInputStream(filename, deviceName,
                    lineSize, charsetName);
        } else {
            // SOAP action for this operation. Each method has its own action URI ending in the
            // operation name, and it must match the server's binding.
            String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/openTextInputStream";
            // inParams and inParamBindings are parallel arrays. Entry i in the second names the
            // marshaller for entry i in the first, so both must have the same length. Here that is
            // 5: the id plus four arguments.
            Object[] inParams = new Object[5];
            String[] inParamBindings = new String[5];

            // The id element is built directly rather than through an ObjectFactory. Its namespace
            // must be the generated miningdiagram namespace used by the request wrapper. The null
            // scope makes it a global element.
            JAXBElement<String> miningDiagramInterfaceIdDoc = new JAXBElement<String>(
                    new QName(
                            "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated",
                            "MiningDiagramInterfaceId"), String.class, null,
                    this.miningDiagramInterfaceId);

            // Request order is the id first, then the method arguments in declaration order.
            // Reordering these slots changes the message the server receives.
            inParams[0] = miningDiagramInterfaceIdDoc;
            inParamBindings[0] = "jaxbMarshaller";
            JAXBElement<String> filenameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory()
                    .createFilename(filename);
            inParams[1] = filenameDoc;
            inParamBindings[1] = "jaxbMarshaller";
            JAXBElement<String> deviceNameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory()
                    .createDeviceName(deviceName);
            inParams[2] = deviceNameDoc;
            inParamBindings[2] = "jaxbMarshaller";

            // The int is boxed to Integer here. A lineSize of 0 or a negative value is sent as
            // given, with no check on this side.
            JAXBElement<Integer> lineSizeDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory()
                    .createLineSize(lineSize);
            inParams[3] = lineSizeDoc;
            inParamBindings[3] = "jaxbMarshaller";
            JAXBElement<String> charsetNameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory()
                    .createCharsetName(charsetName);
            inParams[4] = charsetNameDoc;
            inParamBindings[4] = "jaxbMarshaller";
            Object returnDoc;
            try {
                // The last argument is a JAXB context path. It lists packages separated by colons,
                // with no trailing colon. The exception package must stay in it, because the fault
                // handling below casts the fault value to MiningDiagramException.
                returnDoc = proxyHelper
                        .call(url,
                                action,
                                "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}OpenTextInputStreamMiningDiagramInterfaceRequest",
                                inParams,
                                inParamBindings,
                                "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}OpenTextInputStreamMiningDiagramInterfaceResponse",
                                "jaxbMarshaller",
                                "jaxbMarshaller",
                                "com.ralnoro.analytics.eminer.midtier.client.component:"
                                        + "com.ralnoro.svcs.workspace.client.types:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.arbor:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.exception:"
                                        + "com.ralnoro.svcs.resultsetviewing.types:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.domain:"
                                        + "com.ralnoro.svcs.streaming.client.types:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.decisiontree:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.miningproject:"
                                        + "com.ralnoro.svcs.saslog.client.types:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.miningdiagram:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.common:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.binning");

                // If the response is not a JAXBElement, or its value is not a String, the cast
                // throws ClassCastException. A null response throws NullPointerException. Both are
                // handled by the RuntimeException clause below.
                JAXBElement<?> returnElement = (JAXBElement<?>) returnDoc;
                String returnValue = (String) returnElement.getValue();
                return returnValue;
            } catch (ProxyHelperException fault) {
                // QName.equals compares both the namespace URI and the local part, so a fault with
                // the same local name in another namespace does not match. A fault that is not a
                // JAXBElement at all never matches either.
                if (((fault.getFault() instanceof JAXBElement))
                        && (((JAXBElement<?>) fault.getFault()).getName()
                                .equals(new QName(
                                        "http://www.ralnoro.com/xml/schema/sas-em/emexception",
                                        "miningDiagramException")))) {
                    JAXBElement<?> faultElement = (JAXBElement<?>) fault
                            .getFault();
                    MiningDiagramException ex = (MiningDiagramException) faultElement
                            .getValue();
                    // Server-side mining diagram errors reach the caller as the checked
                    // MiningDiagramExceptionHolder, the same type the interface declares.
                    MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
                    e.setMiningDiagramException(ex);
                    throw e;
                }

                // Thrown from inside a catch clause, so the sibling RuntimeException clause does
                // not catch it. It reaches the caller as is, with the fault's string form in the
                // message.
                throw new RuntimeException("Unknown Exception thrown: "
                        + fault.getFault());
            } catch (RuntimeException e) {
                // Covers only runtime exceptions from the try body: the remote call and the
                // response casts. The new exception carries just the message, so the original type
                // and stack trace do not reach the caller.
                throw new RuntimeException(e.getMessage());
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.ralnoro.analytics.eminer.midtier.client.MiningDiagramInterface#openTextOutputStream
     * (java.lang.String, com.ralnoro.analytics.eminer.midtier.client.miningdiagram.OpenTextOptions)
     */
    public String openTextOutputStream(String filename,
            OpenTextOptions openTextOptions) throws MiningDiagramExceptionHolder {
        // Same structure as openTextInputStream, with three request elements: id, filename and
        // options.
        if (useHttpInvokerRemoting) {
            if (secContext != null) {
                SecurityContextHolder.setSecurityContext(secContext);
            }
            return getBean().openTextOutputStream(filename, openTextOptions);
        } else {
            // Must match the server's openTextOutputStream operation. Copying this method without
            // changing the action sends the request to the wrong operation.
            String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/openTextOutputStream";
            Object[] inParams = new Object[3];
            String[] inParamBindings = new String[3];

            JAXBElement<String> miningDiagramInterfaceIdDoc = new JAXBElement<String>(
                    new QName(
                            "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated",
                            "MiningDiagramInterfaceId"), String.class, null,
                    this.miningDiagramInterfaceId);

            inParams[0] = miningDiagramInterfaceIdDoc;
            inParamBindings[0] = "jaxbMarshaller";
            JAXBElement<String> filenameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory()
                    .createFilename(filename);
            inParams[1] = filenameDoc;
            inParamBindings[1] = "jaxbMarshaller";

            // The options come from the miningdiagram ObjectFactory, not the common one. The
            // context path below must therefore keep the miningdiagram package.
            JAXBElement<OpenTextOptions> openTextOptionsDoc = new com.ralnoro.analytics.eminer.midtier.client.miningdiagram.ObjectFactory()
                    .createOpenTextOptions(openTextOptions);
            inParams[2] = openTextOptionsDoc;
            inParamBindings[2] = "jaxbMarshaller";

            Object returnDoc;
            try {
                // The response element name must pair with the request name above. A mismatched
                // pair leaves the reply unread or read as the wrong type.
                returnDoc = proxyHelper
                        .call(url,
                                action,
                                "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}OpenTextOutputStreamMiningDiagramInterfaceRequest",
                                inParams,
                                inParamBindings,
                                "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}OpenTextOutputStreamMiningDiagramInterfaceResponse",
                                "jaxbMarshaller",
                                "jaxbMarshaller",
                                "com.ralnoro.analytics.eminer.midtier.client.component:"
                                        + "com.ralnoro.svcs.workspace.client.types:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.arbor:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.exception:"
                                        + "com.ralnoro.svcs.resultsetviewing.types:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.domain:"
                                        + "com.ralnoro.svcs.streaming.client.types:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.decisiontree:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.miningproject:"
                                        + "com.ralnoro.svcs.saslog.client.types:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.miningdiagram:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.common:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.binning");

                JAXBElement<?> returnElement = (JAXBElement<?>) returnDoc;
                String returnValue = (String) returnElement.getValue();
                return returnValue;
            } catch (ProxyHelperException fault) {
                // Only miningDiagramException faults become MiningDiagramExceptionHolder. Every
                // other fault goes to the RuntimeException below.
                if (((fault.getFault() instanceof JAXBElement))
                        && (((JAXBElement<?>) fault.getFault()).getName()
                                .equals(new QName(
                                        "http://www.ralnoro.com/xml/schema/sas-em/emexception",
                                        "miningDiagramException")))) {
                    JAXBElement<?> faultElement = (JAXBElement<?>) fault
                            .getFault();
                    MiningDiagramException ex = (MiningDiagramException) faultElement
                            .getValue();
                    MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
                    e.setMiningDiagramException(ex);
                    throw e;
                }

                throw new RuntimeException("Unknown Exception thrown: "
                        + fault.getFault());
            } catch (RuntimeException e) {
                // Rewraps only failures from the call and the casts. The unknown-fault
                // RuntimeException above is not caught here.
                throw new RuntimeException(e.getMessage());
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.ralnoro.analytics.eminer.midtier.client.MiningDiagramInterface#closeTextStream
     * (java.lang.String)
     */
    public void closeTextStream(String streamKey)
            throws MiningDiagramExceptionHolder {
        // No value is returned on either path, so a successful call ends silently.
        if (useHttpInvokerRemoting) {
            if (secContext != null) {
                SecurityContextHolder.setSecurityContext(secContext);
            }
            getBean().closeTextStream(streamKey);
        } else {
            String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/closeTextStream";
            // Two elements: the id and the stream key returned by one of the open methods.
            Object[] inParams = new Object[2];
            String[] inParamBindings = new String[2];

            JAXBElement<String> miningDiagramInterfaceIdDoc = new JAXBElement<String>(
                    new QName(
                            "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated",
                            "MiningDiagramInterfaceId"), String.class, null,
                    this.miningDiagramInterfaceId);

            inParams[0] = miningDiagramInterfaceIdDoc;
            inParamBindings[0] = "jaxbMarshaller";
            JAXBElement<String> streamKeyDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory()
                    .createStreamKey(streamKey);
            inParams[1] = streamKeyDoc;
            inParamBindings[1] = "jaxbMarshaller";

            try {
                // Null response element and null response binding tell the helper no reply body is
                // read. Any value it returns is ignored.
                proxyHelper
                        .call(url,
                                action,
                                "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}CloseTextStreamMiningDiagramInterfaceRequest",
                                inParams,
                                inParamBindings,
                                null,
                                null,
                                "jaxbMarshaller",
                                "com.ralnoro.analytics.eminer.midtier.client.component:"
                                        + "com.ralnoro.svcs.workspace.client.types:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.arbor:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.exception:"
                                        + "com.ralnoro.svcs.resultsetviewing.types:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.domain:"
                                        + "com.ralnoro.svcs.streaming.client.types:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.decisiontree:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.miningproject:"
                                        + "com.ralnoro.svcs.saslog.client.types:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.miningdiagram:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.common:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.binning");

            } catch (ProxyHelperException fault) {
                // Fault translation is the same as in the open methods. A fault for an unknown or
                // already closed key surfaces only through this path.
                if (((fault.getFault() instanceof JAXBElement))
                        && (((JAXBElement<?>) fault.getFault()).getName()
                                .equals(new QName(
                                        "http://www.ralnoro.com/xml/schema/sas-em/emexception",
                                        "miningDiagramException")))) {
                    JAXBElement<?> faultElement = (JAXBElement<?>) fault
                            .getFault();
                    MiningDiagramException ex = (MiningDiagramException) faultElement
                            .getValue();
                    MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
                    e.setMiningDiagramException(ex);
                    throw e;
                }

                throw new RuntimeException("Unknown Exception thrown: "
                        + fault.getFault());
            } catch (RuntimeException e) {
                // Message-only rewrap of failures from the call itself. A RuntimeException thrown
                // by getBean() on the other branch is not rewrapped.
                throw new RuntimeException(e.getMessage());
            }
        }

    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.ralnoro.analytics.eminer.midtier.client.MiningDiagramInterface#openBinaryInputStream
     * (java.lang.String, java.lang.String)
     */
    public String openBinaryInputStream(String filename, String deviceName)
            throws MiningDiagramExceptionHolder {
        // Returns the stream key string that closeBinaryStream expects.
        if (useHttpInvokerRemoting) {
            if (secContext != null) {
                SecurityContextHolder.setSecurityContext(secContext);
            }
            return getBean().openBinaryInputStream(filename, deviceName);
        } else {
            String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/openBinaryInputStream";
            // Three elements: id, filename and device name. Unlike openTextInputStream, there is
            // no line size or charset.
            Object[] inParams = new Object[3];
            String[] inParamBindings = new String[3];

            JAXBElement<String> miningDiagramInterfaceIdDoc = new JAXBElement<String>(
                    new QName(
                            "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated",
                            "MiningDiagramInterfaceId"), String.class, null,
                    this.miningDiagramInterfaceId);

            inParams[0] = miningDiagramInterfaceIdDoc;
            inParamBindings[0] = "jaxbMarshaller";
            JAXBElement<String> filenameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory()
                    .createFilename(filename);
            inParams[1] = filenameDoc;
            inParamBindings[1] = "jaxbMarshaller";
            JAXBElement<String> deviceNameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory()
                    .createDeviceName(deviceName);
            inParams[2] = deviceNameDoc;
            inParamBindings[2] = "jaxbMarshaller";

            Object returnDoc;
            try {
                // Request and response names differ from the text variant only in the operation
                // part. Both must be changed together.
                returnDoc = proxyHelper
                        .call(url,
                                action,
                                "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}OpenBinaryInputStreamMiningDiagramInterfaceRequest",
                                inParams,
                                inParamBindings,
                                "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}OpenBinaryInputStreamMiningDiagramInterfaceResponse",
                                "jaxbMarshaller",
                                "jaxbMarshaller",
                                "com.ralnoro.analytics.eminer.midtier.client.component:"
                                        + "com.ralnoro.svcs.workspace.client.types:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.arbor:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.exception:"
                                        + "com.ralnoro.svcs.resultsetviewing.types:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.domain:"
                                        + "com.ralnoro.svcs.streaming.client.types:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.decisiontree:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.miningproject:"
                                        + "com.ralnoro.svcs.saslog.client.types:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.miningdiagram:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.common:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.binning");

                JAXBElement<?> returnElement = (JAXBElement<?>) returnDoc;
                String returnValue = (String) returnElement.getValue();
                return returnValue;
            } catch (ProxyHelperException fault) {
                // The same fault mapping as the other methods.
                if (((fault.getFault() instanceof JAXBElement))
                        && (((JAXBElement<?>) fault.getFault()).getName()
                                .equals(new QName(
                                        "http://www.ralnoro.com/xml/schema/sas-em/emexception",
                                        "miningDiagramException")))) {
                    JAXBElement<?> faultElement = (JAXBElement<?>) fault
                            .getFault();
                    MiningDiagramException ex = (MiningDiagramException) faultElement
                            .getValue();
                    MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
                    e.setMiningDiagramException(ex);
                    throw e;
                }

                throw new RuntimeException("Unknown Exception thrown: "
                        + fault.getFault());
            } catch (RuntimeException e) {
                throw new RuntimeException(e.getMessage());
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.analytics.eminer.midtier.client.MiningDiagramInterface#openBinaryOutputStream
     * (java.lang.String, java.lang.String)
     */
    public String openBinaryOutputStream(String filename, String deviceName)
            throws MiningDiagramExceptionHolder {
        // Same parameters as openBinaryInputStream, but a different action and element names.
        // Swapping them opens the stream in the other direction.
        if (useHttpInvokerRemoting) {
            if (secContext != null) {
                SecurityContextHolder.setSecurityContext(secContext);
            }
            return getBean().openBinaryOutputStream(filename, deviceName);
        } else {
            String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/openBinaryOutputStream";
            // Array lengths must stay equal to each other and to the number of slots filled below.
            Object[] inParams = new Object[3];
            String[] inParamBindings = new String[3];

            JAXBElement<String> miningDiagramInterfaceIdDoc = new JAXBElement<String>(
                    new QName(
                            "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated",
                            "MiningDiagramInterfaceId"), String.class, null,
                    this.miningDiagramInterfaceId);

            inParams[0] = miningDiagramInterfaceIdDoc;
            inParamBindings[0] = "jaxbMarshaller";
            JAXBElement<String> filenameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory()
                    .createFilename(filename);
            inParams[1] = filenameDoc;
            inParamBindings[1] = "jaxbMarshaller";
            JAXBElement<String> deviceNameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory()
                    .createDeviceName(deviceName);
            inParams[2] = deviceNameDoc;
            inParamBindings[2] = "jaxbMarshaller";

            Object returnDoc;
            try {
                // Same context path as every other method in this class. Adding a package to one
                // copy and not the others makes those methods fail on types from that package.
                returnDoc = proxyHelper
                        .call(url,
                                action,
                                "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}OpenBinaryOutputStreamMiningDiagramInterfaceRequest",
                                inParams,
                                inParamBindings,
                                "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}OpenBinaryOutputStreamMiningDiagramInterfaceResponse",
                                "jaxbMarshaller",
                                "jaxbMarshaller",
                                "com.ralnoro.analytics.eminer.midtier.client.component:"
                                        + "com.ralnoro.svcs.workspace.client.types:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.arbor:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.exception:"
                                        + "com.ralnoro.svcs.resultsetviewing.types:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.domain:"
                                        + "com.ralnoro.svcs.streaming.client.types:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.decisiontree:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.miningproject:"
                                        + "com.ralnoro.svcs.saslog.client.types:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.miningdiagram:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.common:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.binning");

                JAXBElement<?> returnElement = (JAXBElement<?>) returnDoc;
                String returnValue = (String) returnElement.getValue();
                return returnValue;
            } catch (ProxyHelperException fault) {
                // Faults outside the emexception namespace become RuntimeException with the fault
                // text.
                if (((fault.getFault() instanceof JAXBElement))
                        && (((JAXBElement<?>) fault.getFault()).getName()
                                .equals(new QName(
                                        "http://www.ralnoro.com/xml/schema/sas-em/emexception",
                                        "miningDiagramException")))) {
                    JAXBElement<?> faultElement = (JAXBElement<?>) fault
                            .getFault();
                    MiningDiagramException ex = (MiningDiagramException) faultElement
                            .getValue();
                    MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
                    e.setMiningDiagramException(ex);
                    throw e;
                }

                throw new RuntimeException("Unknown Exception thrown: "
                        + fault.getFault());
            } catch (RuntimeException e) {
                throw new RuntimeException(e.getMessage());
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.ralnoro.analytics.eminer.midtier.client.MiningDiagramInterface#closeBinaryStream
     * (java.lang.String)
     */
    public void closeBinaryStream(String streamKey)
            throws MiningDiagramExceptionHolder {
        // Mirrors closeTextStream. The key should come from one of the binary open methods.
        if (useHttpInvokerRemoting) {
            if (secContext != null) {
                SecurityContextHolder.setSecurityContext(secContext);
            }
            getBean().closeBinaryStream(streamKey);
        } else {
            String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/closeBinaryStream";
            // Two elements: the id and the stream key.
            Object[] inParams = new Object[2];
            String[] inParamBindings = new String[2];

            JAXBElement<String> miningDiagramInterfaceIdDoc = new JAXBElement<String>(
                    new QName(
                            "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated",
                            "MiningDiagramInterfaceId"), String.class, null,
                    this.miningDiagramInterfaceId);

            inParams[0] = miningDiagramInterfaceIdDoc;
            inParamBindings[0] = "jaxbMarshaller";
            JAXBElement<String> streamKeyDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory()
                    .createStreamKey(streamKey);
            inParams[1] = streamKeyDoc;
            inParamBindings[1] = "jaxbMarshaller";

            try {
                // With no response element, success is signalled only by the absence of an
                // exception.
                proxyHelper
                        .call(url,
                                action,
                                "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}CloseBinaryStreamMiningDiagramInterfaceRequest",
                                inParams,
                                inParamBindings,
                                null,
                                null,
                                "jaxbMarshaller",
                                "com.ralnoro.analytics.eminer.midtier.client.component:"
                                        + "com.ralnoro.svcs.workspace.client.types:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.arbor:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.exception:"
                                        + "com.ralnoro.svcs.resultsetviewing.types:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.domain:"
                                        + "com.ralnoro.svcs.streaming.client.types:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.decisiontree:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.miningproject:"
                                        + "com.ralnoro.svcs.saslog.client.types:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.miningdiagram:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.common:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.binning");

            } catch (ProxyHelperException fault) {
                // Only the named mining diagram fault is mapped to the checked holder.
                if (((fault.getFault() instanceof JAXBElement))
                        && (((JAXBElement<?>) fault.getFault()).getName()
                                .equals(new QName(
                                        "http://www.ralnoro.com/xml/schema/sas-em/emexception",
                                        "miningDiagramException")))) {
                    JAXBElement<?> faultElement = (JAXBElement<?>) fault
                            .getFault();
                    MiningDiagramException ex = (MiningDiagramException) faultElement
                            .getValue();
                    MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
                    e.setMiningDiagramException(ex);
                    throw e;
                }

                throw new RuntimeException("Unknown Exception thrown: "
                        + fault.getFault());
            } catch (RuntimeException e) {
                // Only the message survives this rewrap. The cause is not attached.
                throw new RuntimeException(e.getMessage());
            }
        }

    }

}
