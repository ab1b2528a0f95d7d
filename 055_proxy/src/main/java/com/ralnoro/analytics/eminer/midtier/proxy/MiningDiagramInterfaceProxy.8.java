package com.ralnoro.analytics.eminer.midtier.proxy;
import com.ralnoro.analytics.eminer.midtier.client.MiningDiagramExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningDiagramInterface;
import com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;
import com.ralnoro.svcs.commons.webservice.client.ProxyHelperException;
import com.ralnoro.svcs.commons.webservice.client.ProxyHelperNewStateful;

import java.io.Serializable;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

/**
 * Proxy for the mining diagram interface. Each remote-call method either
 * delegates to a local bean when HTTP invoker remoting is in use or sends
 * the request over the proxy helper.
 */
public class MiningDiagramInterfaceProxy  implements Serializable, MiningDiagramInterface {

    /**
     * Endpoint for remote requests. It is read only when useHttpInvokerRemoting is false.
     */
    private String url;
    /**
     * Chooses, on every call, between the local bean returned by getBean() and the remote request
     * over proxyHelper.
     */
    private boolean useHttpInvokerRemoting;
    /**
     * May be null. The local path then installs no security context.
     */
    private SecurityContext secContext;
    private ProxyHelperNewStateful proxyHelper;

    /**
     * Sent as the first parameter of every remote request. It is never used on the local path.
     */
    private String miningDiagramInterfaceId;

    /**
     * Reports whether the named dataset exists. The answer comes from the local bean or from the
     * remote service, depending on useHttpInvokerRemoting.
     */
    @Override
    public boolean doesTableExist(java.lang.String datasetName) throws MiningDiagramExceptionHolder {
        if (useHttpInvokerRemoting) {
            // The stored context is installed on the thread before each local call. When
            // secContext is null, whatever context the thread already holds is used unchanged.
            if (secContext != null) {
                SecurityContextHolder.setSecurityContext(secContext);
            }
            // On the local path nothing is caught or wrapped. The bean's exceptions reach the
            // caller exactly as thrown, unlike on the remote path.
            boolean retArg = getBean().doesTableExist(datasetName);
            return retArg;
        } else {
            String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/doesTableExist";
            // Array sizes are one for the id plus one per method argument. inParams and
            // inParamBindings are matched by index, so both arrays must stay the same length and
            // in the same order.
            Object[] inParams = new Object[2];
            String[] inParamBindings = new String[2];
            // The id element is built directly rather than through an ObjectFactory. It always
            // goes first, so every remote request carries miningDiagramInterfaceId ahead of the
            // method's own arguments.
            JAXBElement<String> miningDiagramInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated", "MiningDiagramInterfaceId"), String.class, null, miningDiagramInterfaceId);
            inParams[0] = miningDiagramInterfaceIdDoc;
            // Every parameter in this class is bound to the same "jaxbMarshaller".
            inParamBindings[0] = "jaxbMarshaller";
            JAXBElement<String> datasetNameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createDatasetName(datasetName);
            inParams[1] = datasetNameDoc;
            inParamBindings[1] = "jaxbMarshaller";
            try {
                // The last argument is a colon-separated package list in JAXB context-path form.
                // Every type sent or returned here comes from a package in this list.
                // MiningResultDTO is in the domain package and MiningDiagramException is in the
                // exception package.
                Object retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}DoesTableExistMiningDiagramInterfaceRequest", inParams, inParamBindings, "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}DoesTableExistMiningDiagramInterfaceResponse", "jaxbMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
                JAXBElement<?> retObj = (JAXBElement<?>) retDoc;
                Boolean retDocType = (Boolean) retObj.getValue();
                // The Boolean is auto-unboxed on return. If the response element carries a null
                // value, the NullPointerException is caught below and rewrapped with only its
                // message.
                return retDocType;
            }
            catch(ProxyHelperException phe) {
                // Only a fault element named miningDiagramException in the emexception namespace
                // becomes a checked MiningDiagramExceptionHolder. Any other fault, including one
                // that is not a JAXBElement, becomes an unchecked RuntimeException. That exception
                // carries just the fault's string form.
                if ((phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>) phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDiagramException"))) {
                    JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
                    com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException) exDoc.getValue();
                    MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
                    e.setMiningDiagramException(ex);
                    throw e;
                } else {
                    throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
                }
            }
            catch(RuntimeException e) {
                // This rethrow keeps only the message. The original type, cause and stack trace
                // are dropped, so a ClassCastException from the casts above, or a null from
                // unboxing, reaches the caller as a plain RuntimeException. The RuntimeException
                // thrown in the ProxyHelperException handler is not caught here, because sibling
                // catch clauses never see exceptions thrown from each other.
                throw new RuntimeException(e.getMessage());
            }
        }
    }

    /**
     * Reports whether the named file exists. It follows the same local-or-remote split and fault
     * mapping as doesTableExist.
     */
    @Override
    public boolean doesFileExist(java.lang.String filename) throws MiningDiagramExceptionHolder {
        if (useHttpInvokerRemoting) {
            if (secContext != null) {
                SecurityContextHolder.setSecurityContext(secContext);
            }
            boolean retArg = getBean().doesFileExist(filename);
            return retArg;
        } else {
            String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/doesFileExist";
            Object[] inParams = new Object[2];
            String[] inParamBindings = new String[2];
            JAXBElement<String> miningDiagramInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated", "MiningDiagramInterfaceId"), String.class, null, miningDiagramInterfaceId);
            inParams[0] = miningDiagramInterfaceIdDoc;
            inParamBindings[0] = "jaxbMarshaller";
            JAXBElement<String> filenameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createFilename(filename);
            inParams[1] = filenameDoc;
            inParamBindings[1] = "jaxbMarshaller";
            try {
                Object retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}DoesFileExistMiningDiagramInterfaceRequest", inParams, inParamBindings, "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}DoesFileExistMiningDiagramInterfaceResponse", "jaxbMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
                // The response is assumed to wrap a Boolean. Any other value type fails the cast,
                // and the failure is rewrapped below.
                JAXBElement<?> retObj = (JAXBElement<?>) retDoc;
                Boolean retDocType = (Boolean) retObj.getValue();
                return retDocType;
            }
            catch(ProxyHelperException phe) {
                if ((phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>) phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDiagramException"))) {
                    JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
                    com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException) exDoc.getValue();
                    MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
                    e.setMiningDiagramException(ex);
                    throw e;
                } else {
                    throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
                }
            }
            catch(RuntimeException e) {
                // Only the message survives this rethrow. Any RuntimeException from the call or
                // the casts, including a ClassCastException, loses its type and cause. The
                // "Unknown Exception" thrown by the handler above passes through unchanged.
                throw new RuntimeException(e.getMessage());
            }
        }
    }

    /**
     * Fetches column metadata for the given table and columns as a DataTable. A remote request
     * sends three parameters: the id, tableId and columns.
     */
    @Override
    public com.ralnoro.analytics.eminer.midtier.client.common.DataTable getColumnsMetadata(java.lang.String tableId, java.lang.String columns) throws MiningDiagramExceptionHolder {
        if (useHttpInvokerRemoting) {
            if (secContext != null) {
                SecurityContextHolder.setSecurityContext(secContext);
            }
            com.ralnoro.analytics.eminer.midtier.client.common.DataTable retArg = getBean().getColumnsMetadata(tableId, columns);
            return retArg;
        } else {
            String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/getColumnsMetadata";
            Object[] inParams = new Object[3];
            String[] inParamBindings = new String[3];
            JAXBElement<String> miningDiagramInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated", "MiningDiagramInterfaceId"), String.class, null, miningDiagramInterfaceId);
            inParams[0] = miningDiagramInterfaceIdDoc;
            inParamBindings[0] = "jaxbMarshaller";
            JAXBElement<String> tableIdDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createTableId(tableId);
            inParams[1] = tableIdDoc;
            inParamBindings[1] = "jaxbMarshaller";
            JAXBElement<String> columnsDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createColumns(columns);
            inParams[2] = columnsDoc;
            inParamBindings[2] = "jaxbMarshaller";
            try {
                // Null is passed where the boolean methods pass the response element name. The
                // result is still cast to JAXBElement, so anything else returned fails with a
                // ClassCastException.
                Object retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}GetColumnsMetadataMiningDiagramInterfaceRequest", inParams, inParamBindings, null, "jaxbMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
                JAXBElement<?> retDocType = (JAXBElement<?>) retDoc;
                com.ralnoro.analytics.eminer.midtier.client.common.DataTable retType = (com.ralnoro.analytics.eminer.midtier.client.common.DataTable) retDocType.getValue();
                return retType;
            }
            catch(ProxyHelperException phe) {
                if ((phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>) phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDiagramException"))) {
                    JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
                    com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException) exDoc.getValue();
                    MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
                    e.setMiningDiagramException(ex);
                    throw e;
                } else {
                    throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
                }
            }
            catch(RuntimeException e) {
                // Only the message survives. A null message, for example from a
                // NullPointerException, yields a RuntimeException with no message at all.
                throw new RuntimeException(e.getMessage());
            }
        }
    }

    /**
     * Sends a DataTable and returns the resulting EnterpriseMinerStatus. The remote response is
     * cast straight to EnterpriseMinerStatus.
     */
    @Override
    public EnterpriseMinerStatus commitChange(com.ralnoro.analytics.eminer.midtier.client.common.DataTable dataTable) throws MiningDiagramExceptionHolder {
        if (useHttpInvokerRemoting) {
            if (secContext != null) {
                SecurityContextHolder.setSecurityContext(secContext);
            }
            EnterpriseMinerStatus retArg = getBean().commitChange(dataTable);
            return retArg;
        } else {
            String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/commitChange";
            Object[] inParams = new Object[2];
            String[] inParamBindings = new String[2];
            JAXBElement<String> miningDiagramInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated", "MiningDiagramInterfaceId"), String.class, null, miningDiagramInterfaceId);
            inParams[0] = miningDiagramInterfaceIdDoc;
            inParamBindings[0] = "jaxbMarshaller";
            JAXBElement<com.ralnoro.analytics.eminer.midtier.client.common.DataTable> dataTableDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createDataTable(dataTable);
            inParams[1] = dataTableDoc;
            inParamBindings[1] = "jaxbMarshaller";
            try {
                Object retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}CommitChangeMiningDiagramInterfaceRequest", inParams, inParamBindings, null, "jaxbMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
                JAXBElement<?> retDocType = (JAXBElement<?>) retDoc;
                // A response value of any type other than EnterpriseMinerStatus throws a
                // ClassCastException, which is rewrapped below.
                EnterpriseMinerStatus retType = (EnterpriseMinerStatus) retDocType.getValue();
                return retType;
            }
            catch(ProxyHelperException phe) {
                if ((phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>) phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDiagramException"))) {
                    JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
                    com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException) exDoc.getValue();
                    MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
                    e.setMiningDiagramException(ex);
                    throw e;
                } else {
                    throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
                }
            }
            catch(RuntimeException e) {
                throw new RuntimeException(e.getMessage());
            }
        }
    }

    /**
     * Lists files for a libref and folder name as a StringList. A remote request sends the id,
     * libref and folderName in that order.
     */
    @Override
    public com.ralnoro.analytics.eminer.midtier.client.common.StringList listFiles(java.lang.String libref, java.lang.String folderName) throws MiningDiagramExceptionHolder {
        if (useHttpInvokerRemoting) {
            if (secContext != null) {
                SecurityContextHolder.setSecurityContext(secContext);
            }
            com.ralnoro.analytics.eminer.midtier.client.common.StringList retArg = getBean().listFiles(libref, folderName);
            return retArg;
        } else {
            String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/listFiles";
            Object[] inParams = new Object[3];
            String[] inParamBindings = new String[3];
            JAXBElement<String> miningDiagramInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated", "MiningDiagramInterfaceId"), String.class, null, miningDiagramInterfaceId);
            inParams[0] = miningDiagramInterfaceIdDoc;
            inParamBindings[0] = "jaxbMarshaller";
            JAXBElement<String> librefDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createLibref(libref);
            inParams[1] = librefDoc;
            inParamBindings[1] = "jaxbMarshaller";
            JAXBElement<String> folderNameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createFolderName(folderName);
            inParams[2] = folderNameDoc;
            inParamBindings[2] = "jaxbMarshaller";
            try {
                Object retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}ListFilesMiningDiagramInterfaceRequest", inParams, inParamBindings, null, "jaxbMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
                JAXBElement<?> retDocType = (JAXBElement<?>) retDoc;
                // A response value of any type other than StringList throws a ClassCastException,
                // which is rewrapped below.
                com.ralnoro.analytics.eminer.midtier.client.common.StringList retType = (com.ralnoro.analytics.eminer.midtier.client.common.StringList) retDocType.getValue();
                return retType;
            }
            catch(ProxyHelperException phe) {
                if ((phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>) phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDiagramException"))) {
                    JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
                    com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException) exDoc.getValue();
                    MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
                    e.setMiningDiagramException(ex);
                    throw e;
                } else {
                    throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
                }
            }
            catch(RuntimeException e) {
                throw new RuntimeException(e.getMessage());
            }
        }
    }

    /**
     * Sends a mining result together with a node id and returns a StringList. The three remote
     * parameters are ordered id, miningResult, nodeId.
     */
    @Override
    public com.ralnoro.analytics.eminer.midtier.client.common.StringList importModel(com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultDTO miningResult, java.lang.String nodeId) throws MiningDiagramExceptionHolder {
        if (useHttpInvokerRemoting) {
            if (secContext != null) {
                SecurityContextHolder.setSecurityContext(secContext);
            }
            com.ralnoro.analytics.eminer.midtier.client.common.StringList retArg = getBean().importModel(miningResult, nodeId);
            return retArg;
        } else {
            String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/importModel";
            Object[] inParams = new Object[3];
            String[] inParamBindings = new String[3];
            JAXBElement<String> miningDiagramInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated", "MiningDiagramInterfaceId"), String.class, null, miningDiagramInterfaceId);
            inParams[0] = miningDiagramInterfaceIdDoc;
            inParamBindings[0] = "jaxbMarshaller";
            // MiningResultDTO is wrapped with the domain package's ObjectFactory. The String
            // parameters use the common package's factory.
            JAXBElement<com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultDTO> miningResultDoc = new com.ralnoro.analytics.eminer.midtier.client.domain.ObjectFactory().createMiningResult(miningResult);
            inParams[1] = miningResultDoc;
            inParamBindings[1] = "jaxbMarshaller";
            JAXBElement<String> nodeIdDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createNodeId(nodeId);
            inParams[2] = nodeIdDoc;
            inParamBindings[2] = "jaxbMarshaller";
            try {
                Object retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}ImportModelMiningDiagramInterfaceRequest", inParams, inParamBindings, null, "jaxbMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
                JAXBElement<?> retDocType = (JAXBElement<?>) retDoc;
                com.ralnoro.analytics.eminer.midtier.client.common.StringList retType = (com.ralnoro.analytics.eminer.midtier.client.common.StringList) retDocType.getValue();
                return retType;
            }
            catch(ProxyHelperException phe) {
                if ((phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>) phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDiagramException"))) {
                    JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
                    com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException) exDoc.getValue();
                    MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
                    e.setMiningDiagramException(ex);
                    throw e;
                } else {
                    throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
                }
            }
            catch(RuntimeException e) {
                throw new RuntimeException(e.getMessage());
            }
        }
    }
}
