package com.ralnoro.analytics.eminer.midtier.proxy;
import com.ralnoro.analytics.eminer.midtier.client.MiningDiagramExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningDiagramInterface;
import com.ralnoro.analytics.eminer.midtier.client.common.CloseVariableEditorInfo;
import com.ralnoro.analytics.eminer.midtier.client.common.OpenVariableEditorInfo;
import com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.VariableEditorInfo;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;
import com.ralnoro.svcs.commons.webservice.client.ProxyHelperException;
import com.ralnoro.svcs.commons.webservice.client.ProxyHelperNewStateful;
import com.ralnoro.svcs.resultsetviewing.types.DatabaseMetadataType;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;

import java.io.Serializable;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

/*
 * Proxy that forwards calls to the mining diagram service, either through the
 * HTTP invoker bean or through web service calls made by the proxy helper.
 */
public class MiningDiagramInterfaceProxy implements Serializable, MiningDiagramInterface {

    private String url;
    /**
     * This flag is read on every call, so the transport can change between calls. The true path
     * never touches url, proxyHelper or miningDiagramInterfaceId, and the false path never uses
     * secContext.
     */
    private boolean useHttpInvokerRemoting;
    private ProxyHelperNewStateful proxyHelper;
    /**
     * The id is sent as parameter 0 of every web service request. It is not passed on the invoker
     * path.
     */
    private String miningDiagramInterfaceId;
    /**
     * This context is installed into SecurityContextHolder only on the invoker path, just before
     * the bean call. When it is null, the holder is left with whatever it already held.
     */
    private SecurityContext secContext;

    /**
     * Every method follows the same two-path shape. When useHttpInvokerRemoting is true, the call
     * goes to getBean() after installing secContext. Otherwise the method builds JAXB parameters
     * and sends a web service request through proxyHelper to url, and it maps the fault back to an
     * exception.
     */
    @Override
    public DatabaseMetadataType getDatabaseMetadata() throws MiningDiagramExceptionHolder {
        if (useHttpInvokerRemoting) {
            // With no stored context, the invoker call runs under whatever security context the
            // holder already carries.
            if (null != secContext)
                SecurityContextHolder.setSecurityContext(secContext);
            DatabaseMetadataType retArg = this.getBean().getDatabaseMetadata();
            return retArg;
        } else {
            // This is the SOAP action URI. Its final segment is the operation name, and it must
            // change together with the request element name passed to call.
            String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/getDatabaseMetadata";
            Object[] inParams = new Object[1];
            String[] inParamBindings = new String[1];

            // The id element is built directly with an explicit QName in the
            // miningdiagram-generated namespace. It does not go through ObjectFactory the way the
            // other parameters do.
            JAXBElement<String> miningDiagramInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated","MiningDiagramInterfaceId"), String.class, null, miningDiagramInterfaceId);
            inParams[0] = miningDiagramInterfaceIdDoc;
            // inParamBindings runs parallel to inParams: entry i names the binding for parameter
            // i. Both arrays are sized to the parameter count, so adding a parameter means growing
            // both.
            inParamBindings[0] = "jaxbMarshaller";
            // This is a colon-separated package list, the form a JAXB context path takes. The same
            // literal is repeated in every method, so a change to it has to be made in each copy.
            final String objectPackages = "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning";
            try {
                // The response element name is null here. Only doRequest and isTableProtected pass
                // an explicit response element name.
                Object retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}GetDatabaseMetadataMiningDiagramInterfaceRequest", inParams, inParamBindings, null, "jaxbMarshaller", "jaxbMarshaller", objectPackages);
                // The result is expected to be a JAXBElement that wraps the return type. If it is
                // not, the cast throws, and the RuntimeException handler wraps that failure.
                JAXBElement<?> retDocType = (JAXBElement<?>) retDoc;
                DatabaseMetadataType retType = ((DatabaseMetadataType) retDocType.getValue());
                return retType;
            }
            catch(ProxyHelperException phe) {
                // Only a fault whose element name is miningDiagramException in the emexception
                // namespace becomes the checked MiningDiagramExceptionHolder. Any other fault,
                // including one that is not a JAXBElement, turns into an unchecked
                // RuntimeException.
                if (phe.getFault() instanceof JAXBElement && ((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception","miningDiagramException"))) {
                    JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
                    MiningDiagramException ex = (MiningDiagramException) exDoc.getValue();
                    MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
                    e.setMiningDiagramException(ex);
                    throw e;
                }
                else {
                    // This is thrown from inside a catch clause, so the RuntimeException handler
                    // below does not catch it again. Its message keeps the string form of the
                    // fault.
                    throw new RuntimeException("Unknown Exception thrown: "+phe.getFault());
                }
            }
            catch(RuntimeException e) {
                // Only the message survives here. The original exception type, cause and stack
                // trace are dropped. A null response makes getValue throw a NullPointerException,
                // and a response of another type fails on its cast. Both reach the caller as a
                // plain RuntimeException, and its message may be null.
                throw new RuntimeException(e.getMessage());
            }

        }

    }

    @Override
    public String doRequest(String actionName, String nodeName, String xml) throws MiningDiagramExceptionHolder {
        if (useHttpInvokerRemoting) {
            if (null != secContext)
                SecurityContextHolder.setSecurityContext(secContext);
            String retArg = this.getBean().doRequest(actionName, nodeName, xml);
            return retArg;
        } else {
            String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/doRequest";
            Object[] inParams = new Object[4];
            String[] inParamBindings = new String[4];

            // Parameters go in as id, action name, node name, xml, at indexes 0 to 3. Each index
            // in inParams has to stay paired with the same index in inParamBindings.
            JAXBElement<String> miningDiagramInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated","MiningDiagramInterfaceId"), String.class, null, miningDiagramInterfaceId);
            inParams[0] = miningDiagramInterfaceIdDoc;
            inParamBindings[0] = "jaxbMarshaller";

            JAXBElement<String> actionNameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createActionName(actionName);
            inParams[1] = actionNameDoc;
            inParamBindings[1] = "jaxbMarshaller";

            JAXBElement<String> nodeNameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createNodeName(nodeName);
            inParams[2] = nodeNameDoc;
            inParamBindings[2] = "jaxbMarshaller";

            JAXBElement<String> xmlDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createXml(xml);
            inParams[3] = xmlDoc;
            inParamBindings[3] = "jaxbMarshaller";

            final String objectPackages = "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning";
            try {
                // Unlike most methods here, this call names the expected response element,
                // DoRequestMiningDiagramInterfaceResponse.
                Object retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}DoRequestMiningDiagramInterfaceRequest", inParams, inParamBindings, "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}DoRequestMiningDiagramInterfaceResponse", "jaxbMarshaller", "jaxbMarshaller", objectPackages);
                JAXBElement<?> retObj = (JAXBElement<?>) retDoc;
                // The wrapped value is cast straight to String. A null value is returned as null,
                // not treated as an error.
                String retDocType = (String) retObj.getValue();
                String retType = (String) retDocType;
                return retType;
            }
            catch(ProxyHelperException phe) {
                if (phe.getFault() instanceof JAXBElement && ((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception","miningDiagramException"))) {
                    JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
                    MiningDiagramException ex = (MiningDiagramException) exDoc.getValue();
                    MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
                    e.setMiningDiagramException(ex);
                    throw e;
                }
                else {
                    throw new RuntimeException("Unknown Exception thrown: "+phe.getFault());
                }
            }
            catch(RuntimeException e) {
                throw new RuntimeException(e.getMessage());
            }

        }

    }

    @Override
    public VariableEditorInfo openVariableEditor(OpenVariableEditorInfo openVariableEditorInfo) throws MiningDiagramExceptionHolder {
        if (useHttpInvokerRemoting) {
            if (null != secContext)
                SecurityContextHolder.setSecurityContext(secContext);
            VariableEditorInfo retArg = this.getBean().openVariableEditor(openVariableEditorInfo);
            return retArg;
        } else {
            String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/openVariableEditor";
            Object[] inParams = new Object[2];
            String[] inParamBindings = new String[2];

            JAXBElement<String> miningDiagramInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated","MiningDiagramInterfaceId"), String.class, null, miningDiagramInterfaceId);
            inParams[0] = miningDiagramInterfaceIdDoc;
            inParamBindings[0] = "jaxbMarshaller";

            // The argument is wrapped as given. A null openVariableEditorInfo is still wrapped and
            // sent, with no check here.
            JAXBElement<OpenVariableEditorInfo> openVariableEditorInfoDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createOpenVariableEditorInfo(openVariableEditorInfo);
            inParams[1] = openVariableEditorInfoDoc;
            inParamBindings[1] = "jaxbMarshaller";

            final String objectPackages = "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning";
            try {
                Object retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}OpenVariableEditorMiningDiagramInterfaceRequest", inParams, inParamBindings, null, "jaxbMarshaller", "jaxbMarshaller", objectPackages);
                JAXBElement<?> retDocType = (JAXBElement<?>) retDoc;
                VariableEditorInfo retType = ((VariableEditorInfo) retDocType.getValue());
                return retType;
            }
            catch(ProxyHelperException phe) {
                if (phe.getFault() instanceof JAXBElement && ((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception","miningDiagramException"))) {
                    JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
                    MiningDiagramException ex = (MiningDiagramException) exDoc.getValue();
                    MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
                    e.setMiningDiagramException(ex);
                    throw e;
                }
                else {
                    throw new RuntimeException("Unknown Exception thrown: "+phe.getFault());
                }
            }
            catch(RuntimeException e) {
                throw new RuntimeException(e.getMessage());
            }

        }

    }

    @Override
    public void closeVariableEditor(CloseVariableEditorInfo closeVariableEditorInfo) throws MiningDiagramExceptionHolder {
        if (useHttpInvokerRemoting) {
            if (null != secContext)
                SecurityContextHolder.setSecurityContext(secContext);
            // This is a void call, so a successful invoker call has nothing to return.
            this.getBean().closeVariableEditor(closeVariableEditorInfo);
            return;
        } else {
            String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/closeVariableEditor";
            Object[] inParams = new Object[2];
            String[] inParamBindings = new String[2];

            JAXBElement<String> miningDiagramInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated","MiningDiagramInterfaceId"), String.class, null, miningDiagramInterfaceId);
            inParams[0] = miningDiagramInterfaceIdDoc;
            inParamBindings[0] = "jaxbMarshaller";

            JAXBElement<CloseVariableEditorInfo> closeVariableEditorInfoDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createCloseVariableEditorInfo(closeVariableEditorInfo);
            inParams[1] = closeVariableEditorInfoDoc;
            inParamBindings[1] = "jaxbMarshaller";

            final String objectPackages = "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning";
            try {
                // No result is read. The response binding argument is null, and whatever call
                // returns is discarded.
                proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}CloseVariableEditorMiningDiagramInterfaceRequest", inParams, inParamBindings, null, null, "jaxbMarshaller", objectPackages);
                return;
            }
            catch(ProxyHelperException phe) {
                if (phe.getFault() instanceof JAXBElement && ((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception","miningDiagramException"))) {
                    JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
                    MiningDiagramException ex = (MiningDiagramException) exDoc.getValue();
                    MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
                    e.setMiningDiagramException(ex);
                    throw e;
                }
                else {
                    throw new RuntimeException("Unknown Exception thrown: "+phe.getFault());
                }
            }
            catch(RuntimeException e) {
                throw new RuntimeException(e.getMessage());
            }

        }

    }

    /**
     * getSASLog and getSASOutput differ only in the action URI and the request element name. Both
     * unwrap a LinesResponseType.
     */
    @Override
    public LinesResponseType getSASLog() throws MiningDiagramExceptionHolder {
        if (useHttpInvokerRemoting) {
            if (null != secContext)
                SecurityContextHolder.setSecurityContext(secContext);
            LinesResponseType retArg = this.getBean().getSASLog();
            return retArg;
        } else {
            String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/getSASLog";
            Object[] inParams = new Object[1];
            String[] inParamBindings = new String[1];

            JAXBElement<String> miningDiagramInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated","MiningDiagramInterfaceId"), String.class, null, miningDiagramInterfaceId);
            inParams[0] = miningDiagramInterfaceIdDoc;
            inParamBindings[0] = "jaxbMarshaller";
            final String objectPackages = "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning";
            try {
                Object retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}GetSASLogMiningDiagramInterfaceRequest", inParams, inParamBindings, null, "jaxbMarshaller", "jaxbMarshaller", objectPackages);
                JAXBElement<?> retDocType = (JAXBElement<?>) retDoc;
                LinesResponseType retType = ((LinesResponseType) retDocType.getValue());
                return retType;
            }
            catch(ProxyHelperException phe) {
                if (phe.getFault() instanceof JAXBElement && ((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception","miningDiagramException"))) {
                    JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
                    MiningDiagramException ex = (MiningDiagramException) exDoc.getValue();
                    MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
                    e.setMiningDiagramException(ex);
                    throw e;
                }
                else {
                    throw new RuntimeException("Unknown Exception thrown: "+phe.getFault());
                }
            }
            catch(RuntimeException e) {
                throw new RuntimeException(e.getMessage());
            }

        }

    }

    @Override
    public LinesResponseType getSASOutput() throws MiningDiagramExceptionHolder {
        if (useHttpInvokerRemoting) {
            if (null != secContext)
                SecurityContextHolder.setSecurityContext(secContext);
            LinesResponseType retArg = this.getBean().getSASOutput();
            return retArg;
        } else {
            String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/getSASOutput";
            Object[] inParams = new Object[1];
            String[] inParamBindings = new String[1];

            JAXBElement<String> miningDiagramInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated","MiningDiagramInterfaceId"), String.class, null, miningDiagramInterfaceId);
            inParams[0] = miningDiagramInterfaceIdDoc;
            inParamBindings[0] = "jaxbMarshaller";
            final String objectPackages = "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning";
            try {
                Object retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}GetSASOutputMiningDiagramInterfaceRequest", inParams, inParamBindings, null, "jaxbMarshaller", "jaxbMarshaller", objectPackages);
                JAXBElement<?> retDocType = (JAXBElement<?>) retDoc;
                LinesResponseType retType = ((LinesResponseType) retDocType.getValue());
                return retType;
            }
            catch(ProxyHelperException phe) {
                if (phe.getFault() instanceof JAXBElement && ((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception","miningDiagramException"))) {
                    JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
                    MiningDiagramException ex = (MiningDiagramException) exDoc.getValue();
                    MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
                    e.setMiningDiagramException(ex);
                    throw e;
                }
                else {
                    throw new RuntimeException("Unknown Exception thrown: "+phe.getFault());
                }
            }
            catch(RuntimeException e) {
                throw new RuntimeException(e.getMessage());
            }

        }

    }

    @Override
    public boolean isTableProtected(String datasetName) throws MiningDiagramExceptionHolder {
        if (useHttpInvokerRemoting) {
            if (null != secContext)
                SecurityContextHolder.setSecurityContext(secContext);
            // On the invoker path the boolean comes straight from the bean, with no boxing step
            // that could fail on null.
            boolean retArg = this.getBean().isTableProtected(datasetName);
            return retArg;
        } else {
            String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/isTableProtected";
            Object[] inParams = new Object[2];
            String[] inParamBindings = new String[2];

            JAXBElement<String> miningDiagramInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated","MiningDiagramInterfaceId"), String.class, null, miningDiagramInterfaceId);
            inParams[0] = miningDiagramInterfaceIdDoc;
            inParamBindings[0] = "jaxbMarshaller";

            // The dataset name is wrapped as parameter 1, after the id, and has the same binding
            // as every other parameter.
            JAXBElement<String> datasetNameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createDatasetName(datasetName);
            inParams[1] = datasetNameDoc;
            inParamBindings[1] = "jaxbMarshaller";

            final String objectPackages = "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning";
            try {
                // This call names the expected response element, as doRequest does. The unwrapped
                // value is a Boolean, not a schema type.
                Object retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}IsTableProtectedMiningDiagramInterfaceRequest", inParams, inParamBindings, "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}IsTableProtectedMiningDiagramInterfaceResponse", "jaxbMarshaller", "jaxbMarshaller", objectPackages);
                JAXBElement<?> retObj = (JAXBElement<?>) retDoc;
                Boolean retDocType = (Boolean) retObj.getValue();
                // Unboxing a null Boolean throws a NullPointerException. The RuntimeException
                // handler then rethrows it, so a missing answer never becomes false.
                boolean retType = (boolean) retDocType;
                return retType;
            }
            catch(ProxyHelperException phe) {
                if (phe.getFault() instanceof JAXBElement && ((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception","miningDiagramException"))) {
                    JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
                    MiningDiagramException ex = (MiningDiagramException) exDoc.getValue();
                    MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
                    e.setMiningDiagramException(ex);
                    throw e;
                }
                else {
                    throw new RuntimeException("Unknown Exception thrown: "+phe.getFault());
                }
            }
            catch(RuntimeException e) {
                throw new RuntimeException(e.getMessage());
            }

        }

    }

}
