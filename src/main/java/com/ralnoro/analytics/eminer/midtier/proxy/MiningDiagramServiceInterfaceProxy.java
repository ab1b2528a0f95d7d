/*
 * Implements the mining-diagram service interface as a client proxy with two transports, chosen
 * once by the constructors. If the registry URL contains the SOAP marker string, each operation
 * wraps its arguments as JAXB elements and sends them through a stateful SOAP helper at the
 * endpoint looked up in the registry. Otherwise each operation sets the stored security context,
 * if any, into SecurityContextHolder and calls a remote bean obtained by HTTP invoker. addDiagram,
 * deleteDiagram and getDiagramInfo return data objects unwrapped from the response, and
 * renameDiagram returns nothing. initDiagram returns a MiningDiagramInterfaceProxy that stays on
 * the caller's transport. On the SOAP path, every method maps a miningDiagramException fault to
 * the checked MiningDiagramExceptionHolder and turns all other failures into RuntimeException.
 */
package com.ralnoro.analytics.eminer.midtier.proxy;

import com.ralnoro.analytics.eminer.midtier.client.MiningDiagramExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningDiagramInterface;
import com.ralnoro.analytics.eminer.midtier.client.MiningDiagramServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus;
import com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramMetadata;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDiagramPath;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;
import com.ralnoro.svcs.commons.webservice.client.ProxyHelperException;
import com.ralnoro.svcs.commons.webservice.client.ProxyHelperHttpInvokerHolder;
import com.ralnoro.svcs.commons.webservice.client.ProxyHelperNewStateful;
import com.ralnoro.svcs.commons.webservice.client.SecurityTokenServiceClient;
import com.ralnoro.svcs.commons.webservice.client.ServiceRegistryClient;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

public class MiningDiagramServiceInterfaceProxy implements java.io.Serializable,MiningDiagramServiceInterface
{
    private static final long serialVersionUID  = 1L;

    /**
     * Remote bean for the invoker path. It is null on the SOAP path, and on no-arg instances until
     * setBean supplies it.
     */
    private MiningDiagramServiceInterface bean;

    /**
     * Pushed into SecurityContextHolder before each bean call, but only when it is non-null.
     * initDiagram also hands it on to the diagram proxy it returns.
     */
    private SecurityContext secContext;

    /**
     * Endpoint found in the registry under MiningDiagramService. It is used only on the SOAP path,
     * and initDiagram passes it on to the diagram proxy it returns.
     */
    private String url;

    /**
     * Decides which branch every operation takes. No shown method changes it after construction,
     * so setBean alone never switches an instance to the bean path.
     */
    private boolean useHttpInvokerRemoting;

    /**
     * SOAP helper shared with each diagram proxy that initDiagram returns. It is null on
     * invoker-path instances.
     */
    private ProxyHelperNewStateful helper;

    private SecurityTokenServiceClient stsClient;

    public MiningDiagramServiceInterfaceProxy(String serviceRegistryURL)
    {
        // Example: a URL that contains the marker takes the registry branch and leaves bean null.
        // Any other URL, or null, takes the invoker branch and leaves url and helper null.
        if 
        ((serviceRegistryURL != null) && serviceRegistryURL.contains("SASWIPSoapServices")) 
        {
            ServiceRegistryClient srClient = new ServiceRegistryClient(
                    serviceRegistryURL);
            // The services are fetched first so that the lookup by service name on the next line
            // can find the entry.
            srClient.obtainServices();
            this.url = srClient.getServiceURL("MiningDiagramService");
            this.helper = new ProxyHelperNewStateful();
            // The policy is set right after the helper is created, before any operation calls
            // through it.
            helper.setSecurityPolicy("com/ralnoro/svcs/commons/webservice/client/security/securityPolicyDigestClient.xml");
        } else
        {
            this.useHttpInvokerRemoting = true;
            // The bean comes from the enterpriseminer holder for this URL. The cast fails with
            // ClassCastException if that bean does not implement the service interface.
            this.bean = (MiningDiagramServiceInterface)ProxyHelperHttpInvokerHolder.getInstance("enterpriseminer", serviceRegistryURL, null).getBean("miningDiagramService");
        }
    }

    /**
     * Marks the instance for the bean path without fetching a bean. setBean has to be called
     * before any operation, because each operation calls through getBean().
     */
    public MiningDiagramServiceInterfaceProxy ()
    {
        this.useHttpInvokerRemoting = true;
    }

    public MiningDiagramServiceInterface getBean()
    {
        return this.bean;
    }

    public void setBean(MiningDiagramServiceInterface bean)
    {
        this.bean = bean;
    }

    /**
     * Any helper present also receives the client, so SOAP calls made through it can use the token
     * service.
     */
    public void setStsClient(SecurityTokenServiceClient stsClient)
    {
        // Only the SOAP branch of the URL constructor sets helper. On any other instance only
        // stsClient is stored.
        if (this.helper != null)
        {
            this.helper.setSecurityTokenServiceClient(stsClient);
        }
        this.stsClient = stsClient;
    }

    public void setSecContext(SecurityContext secContext)
    {
        this.secContext = secContext;

    }

    /**
     * On the SOAP path, the path argument is bound to jaxbAttachmentMarshaller, unlike
     * getDiagramInfo and initDiagram, which bind their arguments to jaxbMarshaller.
     */
    @Override
    public DiagramMetadata addDiagram(MiningDiagramPath miningDiagramPath)
            throws MiningDiagramExceptionHolder
    {
        if (this.useHttpInvokerRemoting)
        {
            // Set the appropriate security context values into the holder.
            if (this.secContext != null)
            {
                // Set just before the bean call so that the call runs under this proxy's context.
                // When secContext is null, whatever the holder already has stays in place.
                SecurityContextHolder.setSecurityContext(secContext);
            }

            DiagramMetadata retArg =  this.getBean().addDiagram(
                    miningDiagramPath);
            return retArg;
        } else
        {
            String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramServiceInterface/addDiagram";

            Object[] inParams = new Object[1];
            String[] inParamBindings = new String[1];


        // The path goes through the miningproject ObjectFactory, which gives it its XML element
        // name before marshalling.
        JAXBElement<MiningDiagramPath> miningDiagramPathDoc = new com.ralnoro.analytics.eminer.midtier.client.miningproject.ObjectFactory()
        .createMiningDiagramPath(miningDiagramPath);

            inParams[0] = miningDiagramPathDoc;
            // This binding names the marshaller for inParams at the same index. The two arrays
            // must stay the same length and in the same order.
            inParamBindings[0] = "jaxbAttachmentMarshaller";

            // Passes a named request element and a null response element, with
            // jaxbAttachmentMarshaller as the result binding. The return value is therefore
            // expected to be a JAXBElement, which is unwrapped below.
            try
            {
                // Call helper to marshall the call
                Object retDoc = this.helper
                        .call(this.url,
                                action,
                                "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}AddDiagramMiningDiagramServiceInterfaceRequest",

                                inParams,
                                inParamBindings,

                                null,
                                "jaxbAttachmentMarshaller",

                                "jaxbMarshaller",
                                "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");

                // Process return value
                // The return type for this call is the DiagramMetadata
                JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;

                // The generic cast is unchecked. If the value is not a DiagramMetadata, the
                // assignment throws ClassCastException, and the RuntimeException clause below
                // rewraps it.
                DiagramMetadata retType = ((JAXBElement<com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramMetadata>)retDocType).getValue();

                return retType;
            } catch (ProxyHelperException phe)
            {
                // The fault is mapped only if it is a JAXBElement whose QName has both the
                // emexception namespace and the local name miningDiagramException. A fault with
                // the right name in another namespace falls through to the generic
                // RuntimeException.
                if ((phe.getFault() instanceof JAXBElement)
                        && ((JAXBElement<?>)phe.getFault()).getName().equals(
                                new QName(
                                        "http://www.ralnoro.com/xml/schema/sas-em/emexception",
                                "miningDiagramException")))
                {
                    JAXBElement<?> exDoc = (JAXBElement<?>)phe.getFault();
                    MiningDiagramException ex = (MiningDiagramException)exDoc.getValue();
                    MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
                    e.setMiningDiagramException(ex);

                    throw e;
                }
                // The fault is turned into text by string concatenation, so a null fault produces
                // a message ending in null rather than a NullPointerException.
                throw new RuntimeException("Unknown Exception thrown: "+phe.getFault());
            } catch (RuntimeException e)
            {
                // The RuntimeException thrown just above skips this clause, because it comes from
                // a sibling catch clause. Only failures from the call and the casts arrive here,
                // and they are rethrown with the message alone, without their type or cause.
                throw new RuntimeException(e.getMessage());
            }

        }
    }

    /**
     * Follows the same pattern as addDiagram, but unwraps an EnterpriseMinerStatus from the
     * response element instead of a DiagramMetadata.
     */
    @Override
    public EnterpriseMinerStatus deleteDiagram(MiningDiagramPath miningDiagramPath)
            throws MiningDiagramExceptionHolder
    {
        if (this.useHttpInvokerRemoting)
        {
            // Set the appropriate security context values into the holder.
            if (this.secContext != null)
            {
                SecurityContextHolder.setSecurityContext(secContext);
            }

            // The bean's status is returned as received, with no proxy wrapped around it.
            EnterpriseMinerStatus retArg =  this.getBean().deleteDiagram(
                    miningDiagramPath);
            return retArg;
        } else
        {
            String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramServiceInterface/deleteDiagram";

            Object[] inParams = new Object[1];
            String[] inParamBindings = new String[1];


        JAXBElement<MiningDiagramPath> miningDiagramPathDoc = new com.ralnoro.analytics.eminer.midtier.client.miningproject.ObjectFactory()
        .createMiningDiagramPath(miningDiagramPath);

            inParams[0] = miningDiagramPathDoc;
            // The argument is bound to jaxbAttachmentMarshaller here too, so addDiagram and
            // deleteDiagram send their path through the same marshaller.
            inParamBindings[0] = "jaxbAttachmentMarshaller";

            // The arguments match addDiagram's except for the action and the request element name.
            // A mismatched pair of action and element would not reach the intended operation.
            try
            {
                // Call helper to marshall the call
                Object retDoc = this.helper
                        .call(this.url,
                                action,
                                "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}DeleteDiagramMiningDiagramServiceInterfaceRequest",

                                inParams,
                                inParamBindings,

                                null,
                                "jaxbAttachmentMarshaller",

                                "jaxbMarshaller",
                                "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");

                // Process return value
                // The return type for this call is the Enterprise Miner Status
                // object
                JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;

                // If the server returns a different type, the unchecked cast fails here with
                // ClassCastException and is rewrapped as a plain RuntimeException below.
                EnterpriseMinerStatus retType = ((JAXBElement<com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus>)retDocType).getValue();

                return retType;
            } catch (ProxyHelperException phe)
            {
                // Maps the same fault name as the other operations, so callers can handle
                // MiningDiagramExceptionHolder in the same way for every method.
                if ((phe.getFault() instanceof JAXBElement)
                        && ((JAXBElement<?>)phe.getFault()).getName().equals(
                                new QName(
                                        "http://www.ralnoro.com/xml/schema/sas-em/emexception",
                                "miningDiagramException")))
                {
                    JAXBElement<?> exDoc = (JAXBElement<?>)phe.getFault();
                    MiningDiagramException ex = (MiningDiagramException)exDoc.getValue();
                    MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
                    e.setMiningDiagramException(ex);

                    throw e;
                }
                // Any other fault, such as one that is not a JAXBElement, ends the call with an
                // unchecked exception, so the checked holder never carries it.
                throw new RuntimeException("Unknown Exception thrown: "+phe.getFault());
            } catch (RuntimeException e)
            {
                // This clause only turns failures from the call and the casts into
                // RuntimeException. It does not see the exceptions thrown by the clause above.
                throw new RuntimeException(e.getMessage());
            }

        }
    }

    /**
     * Renames the diagram identified by the path. Neither branch returns anything, so success is
     * signalled only by the absence of an exception.
     */
    @Override
    public void renameDiagram(MiningDiagramPath miningDiagramPath,
            java.lang.String diagramName) throws MiningDiagramExceptionHolder
    {
        if (this.useHttpInvokerRemoting)
        {
            // Set the appropriate security context values into the holder.
            if (this.secContext != null)
            {
                SecurityContextHolder.setSecurityContext(secContext);
            }

            // Without a bean, getBean() returns null and this line throws a NullPointerException.
            // That happens when a no-arg instance is used before setBean is called.
            this.getBean().renameDiagram(miningDiagramPath, diagramName);

        } else
        {
            String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramServiceInterface/renameDiagram";

            // The arrays are sized for two arguments: index 0 holds the path and index 1 holds the
            // new name, both bound to jaxbAttachmentMarshaller.
            Object[] inParams = new Object[2];
            String[] inParamBindings = new String[2];


        JAXBElement<MiningDiagramPath> miningDiagramPathDoc = new com.ralnoro.analytics.eminer.midtier.client.miningproject.ObjectFactory()
        .createMiningDiagramPath(miningDiagramPath);

            inParams[0] = miningDiagramPathDoc;
            inParamBindings[0] = "jaxbAttachmentMarshaller";

        // The name comes from the miningdiagram ObjectFactory, not the miningproject one, because
        // each ObjectFactory supplies the element for its own package.
        JAXBElement<java.lang.String> diagramNameDoc = new com.ralnoro.analytics.eminer.midtier.client.miningdiagram.ObjectFactory()
        .createDiagramName(diagramName);

            inParams[1] = diagramNameDoc;
            inParamBindings[1] = "jaxbAttachmentMarshaller";

            // Both the response element and the response binding are null, and the helper's return
            // value is discarded, because the operation returns void.
            try
            {
                // Call helper to marshall the call
                this.helper
                        .call(this.url,
                                action,
                                "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}RenameDiagramMiningDiagramServiceInterfaceRequest",

                                inParams,
                                inParamBindings,


                                null,
                                null,

                                "jaxbMarshaller",
                                "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");

                // Process return value
                // Nothing to process as a void is returned
            } catch (ProxyHelperException phe)
            {
                // On a miningDiagramException fault, the server's exception object is carried
                // unchanged inside the holder that is thrown.
                if ((phe.getFault() instanceof JAXBElement)
                        && ((JAXBElement<?>)phe.getFault()).getName().equals(
                                new QName(
                                        "http://www.ralnoro.com/xml/schema/sas-em/emexception",
                                "miningDiagramException")))
                {
                    JAXBElement<?> exDoc = (JAXBElement<?>)phe.getFault();
                    MiningDiagramException ex = (MiningDiagramException)exDoc.getValue();
                    MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
                    e.setMiningDiagramException(ex);

                    throw e;
                }
                throw new RuntimeException("Unknown Exception thrown: "+phe.getFault());
            } catch (RuntimeException e)
            {
                // Failures from the helper call that are not ProxyHelperException arrive here and
                // lose their original type.
                throw new RuntimeException(e.getMessage());
            }

        }
    }

    /**
     * The boolean argument is passed through unchanged on both paths. On the SOAP path, the common
     * ObjectFactory wraps it as its own element.
     */
    @Override
    public MiningDiagramInterface initDiagram(MiningDiagramPath miningDiagramPath,
            boolean trueOrFalse) throws MiningDiagramExceptionHolder
    {
        if (this.useHttpInvokerRemoting)
        {
            // Set the appropriate security context values into the holder.
            if (this.secContext != null)
            {
                SecurityContextHolder.setSecurityContext(secContext);
            }

            // The bean returns a diagram interface, which is wrapped below rather than returned
            // directly.
            MiningDiagramInterface retBean = this.getBean().initDiagram(miningDiagramPath,
                    trueOrFalse);

            // The no-arg proxy is on the bean path, and it receives this proxy's context so that
            // its own calls can set the same holder value.
            MiningDiagramInterfaceProxy retArg = new MiningDiagramInterfaceProxy();
            retArg.setBean(retBean);
            // Pass the security context on to the returned proxy.
            retArg.setSecContext(secContext);
            // The return type for this call is the Mining Diagram Interface
            // proxy
            return retArg;
        } else
        {
            String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramServiceInterface/initDiagram";

            Object[] inParams = new Object[2];
            String[] inParamBindings = new String[2];


        // Both arguments are bound to jaxbMarshaller in this method, whereas addDiagram,
        // deleteDiagram and renameDiagram use jaxbAttachmentMarshaller.
        JAXBElement<MiningDiagramPath> miningDiagramPathDoc = new com.ralnoro.analytics.eminer.midtier.client.miningproject.ObjectFactory()
        .createMiningDiagramPath(miningDiagramPath);

            inParams[0] = miningDiagramPathDoc;
            inParamBindings[0] = "jaxbMarshaller";

        // trueOrFalse is autoboxed to Boolean for the JAXBElement.
        JAXBElement<java.lang.Boolean> trueOrFalseDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory()
        .createTrueOrFalse(trueOrFalse);

            inParams[1] = trueOrFalseDoc;
            inParamBindings[1] = "jaxbMarshaller";

            // Names both the request and response elements and a MiningDiagramInterfaceId result
            // element, so the helper returns that id as a String rather than a JAXBElement.
            try
            {
                // Call helper to marshall the call
                Object retDoc = this.helper
                        .call(this.url,
                                action,
                                "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}InitDiagramMiningDiagramServiceInterfaceRequest",

                                inParams,
                                inParamBindings,

                                "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}InitDiagramMiningDiagramServiceInterfaceResponse",
                                "jaxbMarshaller",
                                "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MiningDiagramInterfaceId",
                                "jaxbMarshaller",
                                "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");

                // Process return value
                // The return type for this call is the Mining Diagram Interface
                // Id
                java.lang.String retDocType = (java.lang.String)retDoc;

                // The returned proxy calls the same endpoint as this one.
                MiningDiagramInterfaceProxy retArgVal = new MiningDiagramInterfaceProxy(this.url);
                // The proxy receives this proxy's helper instead of building its own, so its calls
                // use the security policy and any token client set here.
                retArgVal.setProxyHelper(this.helper);

                // The id links the new proxy to the diagram that the server initialised. Without
                // it, the proxy's SOAP calls carry no diagram id.
                retArgVal.setMiningDiagramInterfaceId(retDocType);
                return (MiningDiagramInterface)retArgVal;
            } catch (ProxyHelperException phe)
            {
                // Maps a fault to the checked holder only on an exact QName match. All other
                // faults become the generic RuntimeException below.
                if ((phe.getFault() instanceof JAXBElement)
                        && ((JAXBElement<?>)phe.getFault()).getName().equals(
                                new QName(
                                        "http://www.ralnoro.com/xml/schema/sas-em/emexception",
                                "miningDiagramException")))
                {
                    JAXBElement<?> exDoc = (JAXBElement<?>)phe.getFault();
                    MiningDiagramException ex = (MiningDiagramException)exDoc.getValue();
                    MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
                    e.setMiningDiagramException(ex);

                    throw e;
                }
                throw new RuntimeException("Unknown Exception thrown: "+phe.getFault());
            } catch (RuntimeException e)
            {
                // Rewrapping keeps only the message. A ClassCastException from the String cast
                // above, for example, reaches the caller as a plain RuntimeException.
                throw new RuntimeException(e.getMessage());
            }

        }
    }

    /**
     * Returns the diagram's metadata in the same form as addDiagram. On the SOAP path, it binds
     * the argument to jaxbMarshaller instead of jaxbAttachmentMarshaller.
     */
    @Override
    public DiagramMetadata getDiagramInfo(MiningDiagramPath miningDiagramPath)
            throws MiningDiagramExceptionHolder
    {
        if (this.useHttpInvokerRemoting)
        {
            // Set the appropriate security context values into the holder.
            if (this.secContext != null)
            {
                SecurityContextHolder.setSecurityContext(secContext);
            }

            // On this path the result comes straight from the bean, with no unwrapping.
            DiagramMetadata retArg =  this.getBean().getDiagramInfo(
                    miningDiagramPath);
            return retArg;
        } else
        {
            String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramServiceInterface/getDiagramInfo";

            Object[] inParams = new Object[1];
            String[] inParamBindings = new String[1];


        JAXBElement<MiningDiagramPath> miningDiagramPathDoc = new com.ralnoro.analytics.eminer.midtier.client.miningproject.ObjectFactory()
        .createMiningDiagramPath(miningDiagramPath);

            inParams[0] = miningDiagramPathDoc;
            // Unlike addDiagram, this binding uses jaxbMarshaller. The request and result bindings
            // are chosen per operation, not once for the whole class.
            inParamBindings[0] = "jaxbMarshaller";

            // Apart from the action and request element, this call differs from addDiagram's only
            // in using jaxbMarshaller for the argument and result bindings, so its response is
            // unwrapped the same way.
            try
            {
                // Call helper to marshall the call
                Object retDoc = this.helper
                        .call(this.url,
                                action,
                                "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}GetDiagramInfoMiningDiagramServiceInterfaceRequest",

                                inParams,
                                inParamBindings,

                                null,
                                "jaxbMarshaller",

                                "jaxbMarshaller",
                                "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");

                // Process return value
                // The return type for this call is the DiagramMetadata
                JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;

                // If the response value is not a DiagramMetadata, the unchecked cast throws
                // ClassCastException here, and the clause below rewraps it.
                DiagramMetadata retType = ((JAXBElement<com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramMetadata>)retDocType).getValue();

                return retType;
            } catch (ProxyHelperException phe)
            {
                // A miningDiagramException fault becomes the checked holder; every other fault
                // goes to the RuntimeException on the following lines.
                if ((phe.getFault() instanceof JAXBElement)
                        && ((JAXBElement<?>)phe.getFault()).getName().equals(
                                new QName(
                                        "http://www.ralnoro.com/xml/schema/sas-em/emexception",
                                "miningDiagramException")))
                {
                    JAXBElement<?> exDoc = (JAXBElement<?>)phe.getFault();
                    MiningDiagramException ex = (MiningDiagramException)exDoc.getValue();
                    MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
                    e.setMiningDiagramException(ex);

                    throw e;
                }
                throw new RuntimeException("Unknown Exception thrown: "+phe.getFault());
            } catch (RuntimeException e)
            {
                // Only runtime failures from the call and the casts reach this clause, and they
                // are rethrown with just their message.
                throw new RuntimeException(e.getMessage());
            }

        }
    }
}
