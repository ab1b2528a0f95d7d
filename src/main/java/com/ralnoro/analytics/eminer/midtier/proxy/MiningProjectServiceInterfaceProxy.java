/*
 * Routes every MiningProjectServiceInterface operation over one of two remoting paths fixed at
 * construction: a direct call on a remote delegate, or a SOAP request that a stateful helper sends
 * to the endpoint found in the service registry. Each operation follows one template. On the
 * delegate path it installs the stored security context and forwards the arguments. On the SOAP
 * path it wraps each argument as a JAXB element, pairs it with a marshaller name, calls the
 * helper, unwraps the typed reply and maps faults onto MiningProjectExceptionHolder or
 * RuntimeException. getRFSFileSystemAdaptor and initSASService return service proxies that inherit
 * this proxy's transport state, and the no-argument constructor needs setBean before any call.
 */
package com.ralnoro.analytics.eminer.midtier.proxy;

import com.ralnoro.analytics.eminer.midtier.client.MiningProjectExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningProjectServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.common.EMPreferences;
import com.ralnoro.analytics.eminer.midtier.client.common.EMTable;
import com.ralnoro.analytics.eminer.midtier.client.common.EMTables;
import com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus;
import com.ralnoro.analytics.eminer.midtier.client.common.MiningProjectStatus;
import com.ralnoro.analytics.eminer.midtier.client.common.Options;
import com.ralnoro.analytics.eminer.midtier.client.common.ProjectServerInformation;
import com.ralnoro.analytics.eminer.midtier.client.common.Properties;
import com.ralnoro.analytics.eminer.midtier.client.common.SASServerInformation;
import com.ralnoro.analytics.eminer.midtier.client.common.StringList;
import com.ralnoro.analytics.eminer.midtier.client.exception.MiningProjectException;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramMetadata;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramMetadataList;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.FolderStatus;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.ObjectFactory;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;
import com.ralnoro.svcs.commons.webservice.client.ProxyHelperException;
import com.ralnoro.svcs.commons.webservice.client.ProxyHelperHttpInvokerHolder;
import com.ralnoro.svcs.commons.webservice.client.ProxyHelperNewStateful;
import com.ralnoro.svcs.commons.webservice.client.SecurityTokenServiceClient;
import com.ralnoro.svcs.commons.webservice.client.ServiceRegistryClient;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.svcs.workspace.proxy.WorkspaceServiceInterfaceProxy;

import java.io.Serializable;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

/**
 * Client proxy for the mining project service that offers two transports, chosen when the proxy is
 * built. In HTTP invoker mode each call is delegated to a remote bean. In SOAP mode each call goes
 * through a stateful ProxyHelper to an endpoint looked up in the service registry. Every interface
 * method branches on useHttpInvokerRemoting, and only the state for the chosen transport is filled
 * in: in invoker mode helper and url stay null, and in SOAP mode bean stays null unless setBean is
 * called.
 */
public class MiningProjectServiceInterfaceProxy
        implements Serializable, MiningProjectServiceInterface {
    /**
     * Serializing a proxy writes url, the transport flag, bean, helper, stsClient and secContext
     * by default serialization. That throws NotSerializableException for any non-null field whose
     * object is not serializable. The fixed value keeps existing streams readable after
     * recompiling, as long as those fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Endpoint of MiningProjectService taken from the registry. It is set only in SOAP mode and is
     * also handed to the sub-proxies that SOAP-mode calls return.
     */
    private String url;
    /**
     * Chooses the transport for every call. Only the constructors assign it.
     */
    private boolean useHttpInvokerRemoting;

    /**
     * Remote delegate for invoker mode. It is null after the no-argument constructor until setBean
     * is called.
     */
    private MiningProjectServiceInterface bean;
    /**
     * SOAP helper, created only by the registry branch of the one-argument constructor. The same
     * instance is shared with the proxies returned by getRFSFileSystemAdaptor and initSASService.
     */
    private ProxyHelperNewStateful helper;
    /**
     * Holds the last client passed to setStsClient. In SOAP mode the same client is also given to
     * helper; in invoker mode the value is only stored here.
     */
    private SecurityTokenServiceClient stsClient;
    /**
     * Context installed into SecurityContextHolder before each invoker-mode call, and passed on to
     * the sub-proxies built in invoker mode.
     */
    private SecurityContext secContext;

    /**
     * Builds a SOAP proxy when the URL contains SASWIPSoapServices. For any other URL, including
     * null, it builds an invoker proxy whose bean is fetched from ProxyHelperHttpInvokerHolder
     * under the enterpriseminer name.
     */
    public MiningProjectServiceInterfaceProxy(String serviceRegistryURL) {
        // The substring test is case-sensitive and does not care where the text appears. A URL
        // containing SASWIPSoapServices anywhere selects SOAP. A URL that spells it in lower case,
        // or a null URL, falls through to invoker mode instead.
        if ((serviceRegistryURL != null) &&
             serviceRegistryURL.contains("SASWIPSoapServices")) {
            // The registry is queried once, here. The endpoint stored in url is not refreshed for
            // the lifetime of the proxy.
            ServiceRegistryClient srClient = new ServiceRegistryClient(serviceRegistryURL);
            // obtainServices runs before the lookup on the same client. An exception from building
            // the client or from either call leaves the constructor, so no half-built proxy is
            // ever returned to the caller.
            srClient.obtainServices();
            // Whatever getServiceURL returns is stored without any check. It is used as the
            // endpoint of every SOAP call and is later handed to the sub-proxies as well.
            url = srClient.getServiceURL( "MiningProjectService" ); // NOI18N
            // Each SOAP proxy creates its own helper here. Two proxies built from the same
            // registry URL do not share one; only a proxy and the sub-proxies it returns do.
            helper = new ProxyHelperNewStateful();
            // Every SOAP request sent through this helper uses the digest security policy loaded
            // from this classpath resource.
            helper.setSecurityPolicy(
                "com/ralnoro/svcs/commons/webservice/client/security/securityPolicyDigestClient.xml"); // NOI18N
        } else {
            // The SOAP branch never assigns this flag. It relies on the field's default of false,
            // so SOAP mode is simply the state the field starts in.
            useHttpInvokerRemoting = true;
            // The bean is fetched under the name miningProjectService. If the object found there
            // does not implement the interface, this constructor throws ClassCastException.
            bean = (MiningProjectServiceInterface)ProxyHelperHttpInvokerHolder.getInstance("enterpriseminer", serviceRegistryURL, null).getBean("miningProjectService");
        }
    }
    
    /**
     * Builds an invoker proxy with no bean, helper or url. setBean must be called before any
     * interface method; otherwise the invoker branch throws NullPointerException on getBean().
     */
    public MiningProjectServiceInterfaceProxy() {
        // Only the flag is set. secContext stays null until setSecContext is called, so until then
        // invoker calls leave SecurityContextHolder as they find it.
        useHttpInvokerRemoting = true;
    }

    /**
     * Invoker-mode calls reach the delegate through this getter rather than through the field.
     */
    public MiningProjectServiceInterface getBean() {
        // The method is public and not final. A subclass that overrides it therefore changes the
        // delegate of every invoker-mode call without touching the field.
        return bean;
    }
    
    /**
     * Replacing the bean redirects all later invoker-mode calls. It has no effect on a proxy in
     * SOAP mode.
     */
    public void setBean(MiningProjectServiceInterface bean) {
        // A null argument is accepted without complaint. It makes every later invoker call throw
        // NullPointerException at the delegate call.
        this.bean = bean;
    }

    /**
     * helper is created only by the registry branch of the one-argument constructor. With helper
     * null, only stsClient is stored.
     */
    public void setStsClient(SecurityTokenServiceClient stsClient) {
        // Sub-proxies returned earlier in SOAP mode hold this same helper object, so this call
        // also reaches the helper they use.
        if (helper != null) {
            helper.setSecurityTokenServiceClient(stsClient);
        }
        // The field is assigned in both modes. When a helper exists, the helper is given the
        // client first.
        this.stsClient = stsClient;
    }

    /**
     * The context is stored by reference and read on every invoker-mode call, so replacing it
     * takes effect on the next call. SOAP-mode calls ignore it.
     */
    public void setSecContext(SecurityContext secContext) {
        // Passing null stops later invoker calls from installing a context. A context installed by
        // an earlier call stays in SecurityContextHolder.
        this.secContext = secContext;
    }
    
    /**
     * Creates the project at the given path and registers it in one operation, returning the
     * service's status. A server-side miningProjectException arrives as
     * MiningProjectExceptionHolder; other failures arrive as RuntimeException. The path and the
     * result both use the attachment marshaller.
     */
    public MiningProjectStatus createAndRegisterProject(
        MiningProjectPath miningProjectPath) throws
        MiningProjectExceptionHolder {
        // Invoker mode. When a security context was supplied, it is pushed into
        // SecurityContextHolder before every call and is not removed afterwards. When none was
        // supplied, whatever context the holder already has stays in effect.
        if (useHttpInvokerRemoting) {
            if (secContext != null)
                SecurityContextHolder.setSecurityContext(secContext);
            // Exceptions from the delegate leave this branch as they were thrown, because it has
            // no try. A declared MiningProjectExceptionHolder or any RuntimeException keeps its
            // type and stack trace, unlike on the SOAP path below.
            MiningProjectStatus retArg =
                getBean().createAndRegisterProject(miningProjectPath);
            // The delegate's result is returned as received. A null from the bean is passed back
            // as null, since nothing on this path checks it.
            return (retArg);
        } else {

        // SOAP mode. secContext is not consulted on this path; the helper's security policy and
        // any token service client given to it apply instead.
        String action =
            "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningProjectServiceInterface/createAndRegisterProject"; // NOI18N
        // inParams and inParamBindings are filled in step, with one slot per interface parameter
        // in declaration order. Entry i of the bindings names the marshaller used for parameter i.
        Object inParams[] = new Object[1];
        String inParamBindings[] = new String[1];
        // The unqualified ObjectFactory is the imported miningproject factory, used for
        // MiningProjectPath. Parameters of other types are wrapped by the fully qualified common
        // ObjectFactory, because both classes share the same simple name.
        JAXBElement<MiningProjectPath> miningProjectPathDoc =
            (new ObjectFactory()).createMiningProjectPath(miningProjectPath);
        // After this step and the binding below, the arrays for this one-parameter call read [path
        // element] and [jaxbAttachmentMarshaller]. Leaving a slot unfilled would leave null in
        // that position of what is passed to the helper.
        inParams[0] = miningProjectPathDoc;
        // Bindings are chosen per operation. Within each call shown here, the request and result
        // bindings are the same. Faults are read with jaxbMarshaller in every call.
        inParamBindings[0] = "jaxbAttachmentMarshaller"; // NOI18N
        // Only the helper call and the unwrapping sit inside this try. The wrapping steps above
        // run outside it, so an exception from an ObjectFactory leaves the method without the
        // rewrap applied below.
        try {
            // The arguments, in order, are: endpoint, SOAP action, request element, parameters,
            // their bindings, response element, binding for the result, binding for faults and the
            // JAXB context path. The response element is null here because the reply arrives as a
            // JAXBElement whose value is the typed result. The context path is a colon-separated
            // list of every package whose types may appear in a request, reply or fault. It
            // includes the exception package, which unmarshalling a miningProjectException needs.
            // The same list is repeated in every call of this class, so adding a package means
            // changing every copy.
            Object retDoc =
                helper.call(url,
                            action,
                            "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}CreateAndRegisterProjectMiningProjectServiceInterfaceRequest", // NOI18N
                            inParams,
                            inParamBindings,
                            null,
                            "jaxbAttachmentMarshaller",
                            "jaxbMarshaller",
                            "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning"); // NOI18N

            // An unexpected reply type makes one of these casts throw ClassCastException, which
            // the RuntimeException handler rewraps with its message only.
            JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
            // If the helper returns null, retDocType is null and getValue throws
            // NullPointerException, which the RuntimeException handler rewraps. A JAXBElement that
            // holds a null value casts without error, and null is returned.
            MiningProjectStatus retType =
                (MiningProjectStatus)retDocType.getValue();
            return (retType);
        } catch (ProxyHelperException phe) {
            // Only a fault that is a JAXBElement named miningProjectException in the emexception
            // namespace becomes a MiningProjectExceptionHolder, the one exception this interface
            // declares. Any other fault, including one that is not a JAXBElement at all, becomes a
            // RuntimeException whose message holds the fault's string form. The instanceof test is
            // evaluated first so that the cast in the name comparison cannot fail.
            if (phe.getFault() instanceof JAXBElement &&
                ((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", // NOI18N
                                                                            "miningProjectException"))) { // NOI18N
                // The fault is read a third time here. The branch depends on getFault returning
                // the same object it returned for the two checks above.
                JAXBElement<?> exDoc = (JAXBElement<?>)phe.getFault();
                // The element name alone chooses this branch. If the element's value is not a
                // MiningProjectException, this cast throws a ClassCastException that leaves the
                // method unwrapped, since it is raised inside a catch clause.
                MiningProjectException ex =
                    (MiningProjectException)exDoc.getValue();
                // The server-side exception is not thrown itself; it travels inside the holder,
                // which is the checked type callers of the interface must handle.
                MiningProjectExceptionHolder e =
                    new MiningProjectExceptionHolder();
                // The holder is built empty, and only the server exception is set on it. phe, its
                // message and its stack are not attached, so the caller sees only what
                // MiningProjectException itself carries.
                e.setMiningProjectException(ex);
                throw e;
            } else
                throw new RuntimeException("Unknown Exception thrown: " +
                                            phe.getFault());
        }

        catch (RuntimeException e) {
            // Only runtime exceptions from the try block reach this handler. That covers a failure
            // inside helper.call and a ClassCastException when the reply holds an unexpected type.
            // The RuntimeException and MiningProjectExceptionHolder thrown from the
            // ProxyHelperException handler just above pass by it, because Java never routes an
            // exception thrown in one catch clause to a sibling clause of the same try. The
            // replacement keeps only the message, so the caller loses the original type, cause and
            // stack trace.
            throw new RuntimeException(e.getMessage());
        }
        }
    }

    /**
     * Same call shape as createAndRegisterProject, with its own action and request element.
     */
    public MiningProjectStatus createProject(
        MiningProjectPath miningProjectPath) throws
        MiningProjectExceptionHolder {
        // As in every method, the flag fixed by the constructors picks the branch. The SOAP-only
        // fields url and helper are never read on this path.
        if (useHttpInvokerRemoting) {
            if (secContext != null)
                SecurityContextHolder.setSecurityContext(secContext);
            // A null delegate makes this call throw NullPointerException, which is not caught
            // here. That happens after the no-argument constructor when setBean was never called.
            MiningProjectStatus retArg =
                getBean().createProject(miningProjectPath);
            return (retArg);
        } else {

        // The SOAP action is the interface's namespace followed by the method name, here ending in
        // MiningProjectServiceInterface/createProject. A method copied from this one without
        // changing that suffix would invoke the wrong operation.
        String action =
            "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningProjectServiceInterface/createProject"; // NOI18N
        Object inParams[] = new Object[1];
        String inParamBindings[] = new String[1];
        // A fresh miningproject ObjectFactory is created for each call, and only the element it
        // returns is kept.
        JAXBElement<MiningProjectPath> miningProjectPathDoc =
            (new ObjectFactory()).createMiningProjectPath(miningProjectPath);
        inParams[0] = miningProjectPathDoc;
        inParamBindings[0] = "jaxbAttachmentMarshaller"; // NOI18N
        try {
            // The request element's local name is the method name with its first letter
            // capitalized, followed by MiningProjectServiceInterfaceRequest. createProject
            // therefore becomes CreateProjectMiningProjectServiceInterfaceRequest in the
            // miningproject-generated namespace.
            Object retDoc =
                helper.call(url,
                            action,
                            "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}CreateProjectMiningProjectServiceInterfaceRequest", // NOI18N
                            inParams,
                            inParamBindings,
                            null,
                            "jaxbAttachmentMarshaller",
                            "jaxbMarshaller",
                            "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning"); // NOI18N

            // This cast assumes the reply came back as a JAXBElement. A reply of any other class
            // throws ClassCastException here, and the handler below rewraps it.
            JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
            MiningProjectStatus retType =
                (MiningProjectStatus)retDocType.getValue();
            return (retType);
        } catch (ProxyHelperException phe) {
            // QName equality compares the namespace URI and the local part. A fault element named
            // miningProjectException in some other namespace fails the test, as does one with the
            // name spelled differently, and it goes to the RuntimeException below.
            if (phe.getFault() instanceof JAXBElement &&
                ((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", // NOI18N
                                                                            "miningProjectException"))) { // NOI18N
                JAXBElement<?> exDoc = (JAXBElement<?>)phe.getFault();
                MiningProjectException ex =
                    (MiningProjectException)exDoc.getValue();
                MiningProjectExceptionHolder e =
                    new MiningProjectExceptionHolder();
                e.setMiningProjectException(ex);
                throw e;
            } else
                throw new RuntimeException("Unknown Exception thrown: " +
                                            phe.getFault());
        }

        catch (RuntimeException e) {
            // If the caught exception has no message, getMessage returns null and the
            // replacement's message is null too. In that case nothing of the original failure
            // survives.
            throw new RuntimeException(e.getMessage());
        }
        }
    }

    /**
     * Registers the project at the given path and returns its status. Same marshalling and error
     * mapping as createProject.
     */
    public MiningProjectStatus registerProject(
        MiningProjectPath miningProjectPath) throws
        MiningProjectExceptionHolder {
        // Every invoker-mode call installs secContext again. Whenever secContext is non-null, a
        // context that other code put into SecurityContextHolder between calls is overwritten.
        if (useHttpInvokerRemoting) {
            if (secContext != null)
                SecurityContextHolder.setSecurityContext(secContext);
            // The bean receives the caller's MiningProjectPath object itself. On this path nothing
            // wraps or marshals it.
            MiningProjectStatus retArg =
                getBean().registerProject(miningProjectPath);
            return (retArg);
        } else {

        // The action suffix registerProject and the request element below are the only SOAP
        // details that set this method apart from createProject.
        String action =
            "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningProjectServiceInterface/registerProject"; // NOI18N
        Object inParams[] = new Object[1];
        String inParamBindings[] = new String[1];
        // The path is wrapped as the miningproject miningProjectPath element. The same factory
        // method serves every method in this class that takes a path.
        JAXBElement<MiningProjectPath> miningProjectPathDoc =
            (new ObjectFactory()).createMiningProjectPath(miningProjectPath);
        inParams[0] = miningProjectPathDoc;
        // Path-taking calls up to getProjectServerInformation bind the path with the attachment
        // marshaller. From getRFSFileSystemAdaptor on, the path-taking calls bind it with
        // jaxbMarshaller.
        inParamBindings[0] = "jaxbAttachmentMarshaller"; // NOI18N
        try {
            // The helper takes these arguments by position. The result binding comes just before
            // the fault binding, and here the two differ, so swapping them would pass the fault
            // marshaller where the result marshaller is expected.
            Object retDoc =
                helper.call(url,
                            action,
                            "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}RegisterProjectMiningProjectServiceInterfaceRequest", // NOI18N
                            inParams,
                            inParamBindings,
                            null,
                            "jaxbAttachmentMarshaller",
                            "jaxbMarshaller",
                            "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning"); // NOI18N

            JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
            // The registration reply carries a MiningProjectStatus, the same type the two creation
            // calls return.
            MiningProjectStatus retType =
                (MiningProjectStatus)retDocType.getValue();
            return (retType);
        } catch (ProxyHelperException phe) {
            // A null fault fails the instanceof test and lands in the else branch. The message
            // then reads "Unknown Exception thrown: null", because string concatenation prints
            // null as the word null.
            if (phe.getFault() instanceof JAXBElement &&
                ((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", // NOI18N
                                                                            "miningProjectException"))) { // NOI18N
                JAXBElement<?> exDoc = (JAXBElement<?>)phe.getFault();
                MiningProjectException ex =
                    (MiningProjectException)exDoc.getValue();
                MiningProjectExceptionHolder e =
                    new MiningProjectExceptionHolder();
                e.setMiningProjectException(ex);
                throw e;
            } else
                throw new RuntimeException("Unknown Exception thrown: " +
                                            phe.getFault());
        }

        catch (RuntimeException e) {
            // The replacement has no cause attached. Its stack trace therefore starts at this
            // handler, not at the point where the failure happened inside the helper.
            throw new RuntimeException(e.getMessage());
        }
        }
    }

    /**
     * Counterpart of createAndRegisterProject. It returns EnterpriseMinerStatus rather than
     * MiningProjectStatus, so the reply cast differs from the creation calls.
     */
    public EnterpriseMinerStatus deleteAndDeregisterProject(
        MiningProjectPath miningProjectPath) throws
        MiningProjectExceptionHolder {
        // This call and the two after it return EnterpriseMinerStatus rather than
        // MiningProjectStatus, so the delegate's result type differs from the creation calls as
        // well.
        if (useHttpInvokerRemoting) {
            if (secContext != null)
                SecurityContextHolder.setSecurityContext(secContext);
            // Any exception the delegate throws reaches the caller unchanged. The wrapping and
            // rewrapping below apply only to SOAP mode.
            EnterpriseMinerStatus retArg =
                getBean().deleteAndDeregisterProject(miningProjectPath);
            return (retArg);
        } else {

        // The action ends in MiningProjectServiceInterface/deleteAndDeregisterProject, matching
        // the method name exactly in spelling and case.
        String action =
            "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningProjectServiceInterface/deleteAndDeregisterProject"; // NOI18N
        // The arrays are local to the call, so concurrent calls on one proxy never share them. The
        // helper they are passed to is shared, however.
        Object inParams[] = new Object[1];
        String inParamBindings[] = new String[1];
        JAXBElement<MiningProjectPath> miningProjectPathDoc =
            (new ObjectFactory()).createMiningProjectPath(miningProjectPath);
        inParams[0] = miningProjectPathDoc;
        // Path and result both use the attachment marshaller here, as they do in deleteProject and
        // deregisterProject.
        inParamBindings[0] = "jaxbAttachmentMarshaller"; // NOI18N
        try {
            // The request element's name comes from the capitalized method name:
            // DeleteAndDeregisterProjectMiningProjectServiceInterfaceRequest.
            Object retDoc =
                helper.call(url,
                            action,
                            "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}DeleteAndDeregisterProjectMiningProjectServiceInterfaceRequest", // NOI18N
                            inParams,
                            inParamBindings,
                            null,
                            "jaxbAttachmentMarshaller",
                            "jaxbMarshaller",
                            "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning"); // NOI18N

            JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
            // The reply value must be an EnterpriseMinerStatus; a MiningProjectStatus here would
            // fail the cast.
            EnterpriseMinerStatus retType =
                (EnterpriseMinerStatus)retDocType.getValue();
            return (retType);
        } catch (ProxyHelperException phe) {
            // The fault mapping is keyed on the element name, not on the operation. The delete
            // calls therefore recognise the same miningProjectException element as the creation
            // calls do.
            if (phe.getFault() instanceof JAXBElement &&
                ((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", // NOI18N
                                                                            "miningProjectException"))) { // NOI18N
                JAXBElement<?> exDoc = (JAXBElement<?>)phe.getFault();
                MiningProjectException ex =
                    (MiningProjectException)exDoc.getValue();
                MiningProjectExceptionHolder e =
                    new MiningProjectExceptionHolder();
                e.setMiningProjectException(ex);
                throw e;
            } else
                throw new RuntimeException("Unknown Exception thrown: " +
                                            phe.getFault());
        }

        catch (RuntimeException e) {
            // Every method ends with this same handler. Callers see a plain RuntimeException for
            // every unexpected SOAP-side failure, whatever the class of the original exception.
            throw new RuntimeException(e.getMessage());
        }
        }
    }

    /**
     * Deletes the project at the given path and returns EnterpriseMinerStatus. The binding and
     * fault mapping match deleteAndDeregisterProject.
     */
    public EnterpriseMinerStatus deleteProject(
        MiningProjectPath miningProjectPath) throws
        MiningProjectExceptionHolder {
        if (useHttpInvokerRemoting) {
            if (secContext != null)
                SecurityContextHolder.setSecurityContext(secContext);
            // The EnterpriseMinerStatus is returned without inspection. A status that reports
            // failure comes back as a value; it is not turned into an exception here.
            EnterpriseMinerStatus retArg =
                getBean().deleteProject(miningProjectPath);
            return (retArg);
        } else {

        // The action suffix is deleteProject, so the server tells it apart from
        // deleteAndDeregisterProject only by this string and the request element.
        String action =
            "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningProjectServiceInterface/deleteProject"; // NOI18N
        Object inParams[] = new Object[1];
        String inParamBindings[] = new String[1];
        JAXBElement<MiningProjectPath> miningProjectPathDoc =
            (new ObjectFactory()).createMiningProjectPath(miningProjectPath);
        inParams[0] = miningProjectPathDoc;
        // Same attachment binding as deleteAndDeregisterProject; nothing here depends on which of
        // the two is called.
        inParamBindings[0] = "jaxbAttachmentMarshaller"; // NOI18N
        try {
            // The response element is null and the result binding is the attachment marshaller, so
            // the reply is unwrapped below exactly as in the creation calls.
            Object retDoc =
                helper.call(url,
                            action,
                            "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}DeleteProjectMiningProjectServiceInterfaceRequest", // NOI18N
                            inParams,
                            inParamBindings,
                            null,
                            "jaxbAttachmentMarshaller",
                            "jaxbMarshaller",
                            "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning"); // NOI18N

            JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
            // A reply whose value is a MiningProjectStatus, the type the creation calls receive,
            // fails this cast. It then surfaces as a RuntimeException that carries the
            // ClassCastException's message.
            EnterpriseMinerStatus retType =
                (EnterpriseMinerStatus)retDocType.getValue();
            return (retType);
        } catch (ProxyHelperException phe) {
            // Only a miningProjectException element becomes the checked holder. A delete that
            // fails with any other fault reaches the caller as an unchecked RuntimeException.
            if (phe.getFault() instanceof JAXBElement &&
                ((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", // NOI18N
                                                                            "miningProjectException"))) { // NOI18N
                JAXBElement<?> exDoc = (JAXBElement<?>)phe.getFault();
                MiningProjectException ex =
                    (MiningProjectException)exDoc.getValue();
                MiningProjectExceptionHolder e =
                    new MiningProjectExceptionHolder();
                e.setMiningProjectException(ex);
                throw e;
            } else
                throw new RuntimeException("Unknown Exception thrown: " +
                                            phe.getFault());
        }

        catch (RuntimeException e) {
            throw new RuntimeException(e.getMessage());
        }
        }
    }

    /**
     * Deregisters the project at the given path and returns EnterpriseMinerStatus.
     */
    public EnterpriseMinerStatus deregisterProject(
        MiningProjectPath miningProjectPath) throws
        MiningProjectExceptionHolder {
        if (useHttpInvokerRemoting) {
            if (secContext != null)
                SecurityContextHolder.setSecurityContext(secContext);
            // The delegate's EnterpriseMinerStatus is passed back with no null check.
            EnterpriseMinerStatus retArg =
                getBean().deregisterProject(miningProjectPath);
            return (retArg);
        } else {

        // The action suffix is deregisterProject; the request element below follows the same
        // naming rule.
        String action =
            "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningProjectServiceInterface/deregisterProject"; // NOI18N
        Object inParams[] = new Object[1];
        String inParamBindings[] = new String[1];
        JAXBElement<MiningProjectPath> miningProjectPathDoc =
            (new ObjectFactory()).createMiningProjectPath(miningProjectPath);
        inParams[0] = miningProjectPathDoc;
        // The attachment marshaller is used for the path and for the result, while faults are
        // still read with jaxbMarshaller.
        inParamBindings[0] = "jaxbAttachmentMarshaller"; // NOI18N
        try {
            // The fault binding stays jaxbMarshaller even though the parameter and the result use
            // the attachment marshaller. A fault is therefore read differently from a normal
            // reply.
            Object retDoc =
                helper.call(url,
                            action,
                            "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}DeregisterProjectMiningProjectServiceInterfaceRequest", // NOI18N
                            inParams,
                            inParamBindings,
                            null,
                            "jaxbAttachmentMarshaller",
                            "jaxbMarshaller",
                            "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning"); // NOI18N

            JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
            // The value must be an EnterpriseMinerStatus, as in the other delete and deregister
            // calls.
            EnterpriseMinerStatus retType =
                (EnterpriseMinerStatus)retDocType.getValue();
            return (retType);
        } catch (ProxyHelperException phe) {
            if (phe.getFault() instanceof JAXBElement &&
                ((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", // NOI18N
                                                                            "miningProjectException"))) { // NOI18N
                JAXBElement<?> exDoc = (JAXBElement<?>)phe.getFault();
                MiningProjectException ex =
                    (MiningProjectException)exDoc.getValue();
                MiningProjectExceptionHolder e =
                    new MiningProjectExceptionHolder();
                e.setMiningProjectException(ex);
                throw e;
            } else
                throw new RuntimeException("Unknown Exception thrown: " +
                                            phe.getFault());
        }

        catch (RuntimeException e) {
            // A ClassCastException from the cast above is turned into a plain RuntimeException
            // that keeps only its message.
            throw new RuntimeException(e.getMessage());
        }
        }
    }

    /**
     * Takes a project id and a new name rather than a MiningProjectPath. Both are wrapped by the
     * common ObjectFactory.
     */
    public EnterpriseMinerStatus renameProject(String projectId,
                                               String name) throws
        MiningProjectExceptionHolder {
        // Unlike the path-based calls, both arguments are plain strings. They are passed to the
        // bean unchanged and in the same order.
        if (useHttpInvokerRemoting) {
            if (secContext != null)
                SecurityContextHolder.setSecurityContext(secContext);
            EnterpriseMinerStatus retArg =
                getBean().renameProject(projectId, name);
            return (retArg);
        } else {

        // The action suffix is renameProject. This is the only operation here whose request
        // carries a projectId and a name together.
        String action =
            "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningProjectServiceInterface/renameProject"; // NOI18N
        // Two parameters give two slots in each array, in the order projectId, then name.
        Object inParams[] = new Object[2];
        String inParamBindings[] = new String[2];
        // The common ObjectFactory supplies the projectId element, and the name element comes from
        // a second factory below. Swapping the two arguments would send each value under the
        // other's element.
        JAXBElement<String> projectIdDoc =
            (new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory()).createProjectId(projectId);
        inParams[0] = projectIdDoc;
        // Both string parameters use the attachment marshaller, and so does the result.
        inParamBindings[0] = "jaxbAttachmentMarshaller"; // NOI18N
        JAXBElement<String> nameDoc =
            (new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory()).createName(name);
        // Example: renameProject("p1", "Model A") yields inParams [projectId element holding p1,
        // name element holding Model A] and bindings [jaxbAttachmentMarshaller,
        // jaxbAttachmentMarshaller].
        inParams[1] = nameDoc;
        inParamBindings[1] = "jaxbAttachmentMarshaller"; // NOI18N
        try {
            // The request element RenameProjectMiningProjectServiceInterfaceRequest wraps both
            // parameters in a single request.
            Object retDoc =
                helper.call(url,
                            action,
                            "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}RenameProjectMiningProjectServiceInterfaceRequest", // NOI18N
                            inParams,
                            inParamBindings,
                            null,
                            "jaxbAttachmentMarshaller",
                            "jaxbMarshaller",
                            "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning"); // NOI18N

            JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
            // Renaming reports its outcome as an EnterpriseMinerStatus, like the delete calls, not
            // as a MiningProjectStatus.
            EnterpriseMinerStatus retType =
                (EnterpriseMinerStatus)retDocType.getValue();
            return (retType);
        } catch (ProxyHelperException phe) {
            // A fault from a rename is mapped exactly as in the other calls. The rename-specific
            // arguments play no part in choosing the exception.
            if (phe.getFault() instanceof JAXBElement &&
                ((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", // NOI18N
                                                                            "miningProjectException"))) { // NOI18N
                JAXBElement<?> exDoc = (JAXBElement<?>)phe.getFault();
                MiningProjectException ex =
                    (MiningProjectException)exDoc.getValue();
                MiningProjectExceptionHolder e =
                    new MiningProjectExceptionHolder();
                e.setMiningProjectException(ex);
                throw e;
            } else
                throw new RuntimeException("Unknown Exception thrown: " +
                                            phe.getFault());
        }

        catch (RuntimeException e) {
            throw new RuntimeException(e.getMessage());
        }
        }
    }

    /**
     * key is sent as the common key element, and the reply value is cast to EMTables. Both
     * directions use the attachment marshaller.
     */
    public EMTables getTables(String key) throws MiningProjectExceptionHolder {
        if (useHttpInvokerRemoting) {
            if (secContext != null)
                SecurityContextHolder.setSecurityContext(secContext);
            // key is forwarded as given. A null key is not rejected here on either path.
            EMTables retArg =
                getBean().getTables(key);
            return (retArg);
        } else {

        // The action suffix is getTables; the request element follows the same naming rule as the
        // other methods.
        String action =
            "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningProjectServiceInterface/getTables"; // NOI18N
        Object inParams[] = new Object[1];
        String inParamBindings[] = new String[1];
        // The key is wrapped with the common factory's key element. No other method in this class
        // uses that element.
        JAXBElement<String> keyDoc =
            (new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory()).createKey(key);
        inParams[0] = keyDoc;
        // The key and the returned tables both travel through the attachment marshaller.
        inParamBindings[0] = "jaxbAttachmentMarshaller"; // NOI18N
        try {
            Object retDoc =
                helper.call(url,
                            action,
                            "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}GetTablesMiningProjectServiceInterfaceRequest", // NOI18N
                            inParams,
                            inParamBindings,
                            null,
                            "jaxbAttachmentMarshaller",
                            "jaxbMarshaller",
                            "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning"); // NOI18N

            JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
            // The reply value must be an EMTables collection. A reply holding a single EMTable
            // fails this cast.
            EMTables retType =
                (EMTables)retDocType.getValue();
            return (retType);
        } catch (ProxyHelperException phe) {
            if (phe.getFault() instanceof JAXBElement &&
                ((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", // NOI18N
                                                                            "miningProjectException"))) { // NOI18N
                JAXBElement<?> exDoc = (JAXBElement<?>)phe.getFault();
                MiningProjectException ex =
                    (MiningProjectException)exDoc.getValue();
                MiningProjectExceptionHolder e =
                    new MiningProjectExceptionHolder();
                e.setMiningProjectException(ex);
                throw e;
            } else
                throw new RuntimeException("Unknown Exception thrown: " +
                                            phe.getFault());
        }

        catch (RuntimeException e) {
            // A failed cast or a failure inside the helper reaches the caller here as a
            // RuntimeException that carries only the message.
            throw new RuntimeException(e.getMessage());
        }
        }
    }

    /**
     * Unlike getTables, this call sends the parameter and reads the result with jaxbMarshaller.
     */
    public EMTable getEMTableById(String tableId) throws
        MiningProjectExceptionHolder {
        if (useHttpInvokerRemoting) {
            if (secContext != null)
                SecurityContextHolder.setSecurityContext(secContext);
            // The table id string goes to the bean unchanged.
            EMTable retArg =
                getBean().getEMTableById(tableId);
            return (retArg);
        } else {

        // The action suffix is getEMTableById; the id is the only argument.
        String action =
            "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningProjectServiceInterface/getEMTableById"; // NOI18N
        Object inParams[] = new Object[1];
        String inParamBindings[] = new String[1];
        // The tableId element of the common factory is used only by this method.
        JAXBElement<String> tableIdDoc =
            (new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory()).createTableId(tableId);
        inParams[0] = tableIdDoc;
        // Unlike getTables, this parameter binding is jaxbMarshaller. The request therefore does
        // not use the attachment marshaller for the id.
        inParamBindings[0] = "jaxbMarshaller"; // NOI18N
        try {
            // With jaxbMarshaller given for both the result and the faults, every part of this
            // exchange uses the same marshaller.
            Object retDoc =
                helper.call(url,
                            action,
                            "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}GetEMTableByIdMiningProjectServiceInterfaceRequest", // NOI18N
                            inParams,
                            inParamBindings,
                            null,
                            "jaxbMarshaller",
                            "jaxbMarshaller",
                            "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning"); // NOI18N

            JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
            // The reply value must be a single EMTable. A reply holding EMTables fails this cast.
            EMTable retType =
                (EMTable)retDocType.getValue();
            return (retType);
        } catch (ProxyHelperException phe) {
            // A table lookup that fails on the server with a miningProjectException reaches the
            // caller as the checked holder.
            if (phe.getFault() instanceof JAXBElement &&
                ((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", // NOI18N
                                                                            "miningProjectException"))) { // NOI18N
                JAXBElement<?> exDoc = (JAXBElement<?>)phe.getFault();
                MiningProjectException ex =
                    (MiningProjectException)exDoc.getValue();
                MiningProjectExceptionHolder e =
                    new MiningProjectExceptionHolder();
                e.setMiningProjectException(ex);
                throw e;
            } else
                throw new RuntimeException("Unknown Exception thrown: " +
                                            phe.getFault());
        }

        catch (RuntimeException e) {
            // Other failures, including a reply of the wrong type, reach the caller as a plain
            // RuntimeException.
            throw new RuntimeException(e.getMessage());
        }
        }
    }

    /**
     * Returns SASServerInformation for the project's path. Both directions use the attachment
     * marshaller.
     */
    public SASServerInformation getSASServerInformation(MiningProjectPath miningProjectPath) throws
        MiningProjectExceptionHolder {
        if (useHttpInvokerRemoting) {
            if (secContext != null)
                SecurityContextHolder.setSecurityContext(secContext);
            // The SASServerInformation comes straight from the delegate, unchanged.
            SASServerInformation retArg =
                getBean().getSASServerInformation(miningProjectPath);
            return (retArg);
        } else {

        // The action suffix is getSASServerInformation.
        String action =
            "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningProjectServiceInterface/getSASServerInformation"; // NOI18N
        Object inParams[] = new Object[1];
        String inParamBindings[] = new String[1];
        JAXBElement<MiningProjectPath> miningProjectPathDoc =
            (new ObjectFactory()).createMiningProjectPath(miningProjectPath);
        inParams[0] = miningProjectPathDoc;
        // The attachment binding here matches getProjectServerInformation, the call that follows.
        inParamBindings[0] = "jaxbAttachmentMarshaller"; // NOI18N
        try {
            // The request element GetSASServerInformationMiningProjectServiceInterfaceRequest is
            // derived by the usual naming rule.
            Object retDoc =
                helper.call(url,
                            action,
                            "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}GetSASServerInformationMiningProjectServiceInterfaceRequest", // NOI18N
                            inParams,
                            inParamBindings,
                            null,
                            "jaxbAttachmentMarshaller",
                            "jaxbMarshaller",
                            "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning"); // NOI18N

            JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
            // The value must be a SASServerInformation. A ProjectServerInformation from the
            // sibling call would fail this cast.
            SASServerInformation retType =
                (SASServerInformation)retDocType.getValue();
            return (retType);
        } catch (ProxyHelperException phe) {
            // The server information calls share the same fault mapping as every other operation
            // here.
            if (phe.getFault() instanceof JAXBElement &&
                ((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", // NOI18N
                                                                            "miningProjectException"))) { // NOI18N
                JAXBElement<?> exDoc = (JAXBElement<?>)phe.getFault();
                MiningProjectException ex =
                    (MiningProjectException)exDoc.getValue();
                MiningProjectExceptionHolder e =
                    new MiningProjectExceptionHolder();
                e.setMiningProjectException(ex);
                throw e;
            } else
                throw new RuntimeException("Unknown Exception thrown: " +
                                            phe.getFault());
        }

        catch (RuntimeException e) {
            // If the cast above fails, the original ClassCastException type is lost and only its
            // message is kept.
            throw new RuntimeException(e.getMessage());
        }
        }
    }

    /**
     * Returns ProjectServerInformation for the project's path. Both directions use the attachment
     * marshaller.
     */
    public ProjectServerInformation getProjectServerInformation(MiningProjectPath miningProjectPath) throws
        MiningProjectExceptionHolder {
        if (useHttpInvokerRemoting) {
            if (secContext != null)
                SecurityContextHolder.setSecurityContext(secContext);
            // The delegate's ProjectServerInformation is returned unchanged.
            ProjectServerInformation retArg =
                getBean().getProjectServerInformation(miningProjectPath);
            return (retArg);
        } else {

        // The action suffix is getProjectServerInformation. Apart from this string, the request
        // element and the result cast, the method matches getSASServerInformation.
        String action =
            "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningProjectServiceInterface/getProjectServerInformation"; // NOI18N
        Object inParams[] = new Object[1];
        String inParamBindings[] = new String[1];
        JAXBElement<MiningProjectPath> miningProjectPathDoc =
            (new ObjectFactory()).createMiningProjectPath(miningProjectPath);
        inParams[0] = miningProjectPathDoc;
        // This is the last path-taking call whose path uses the attachment marshaller; the ones
        // after it switch to jaxbMarshaller.
        inParamBindings[0] = "jaxbAttachmentMarshaller"; // NOI18N
        try {
            // The request element GetProjectServerInformationMiningProjectServiceInterfaceRequest
            // is derived by the usual naming rule.
            Object retDoc =
                helper.call(url,
                            action,
                            "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}GetProjectServerInformationMiningProjectServiceInterfaceRequest", // NOI18N
                            inParams,
                            inParamBindings,
                            null,
                            "jaxbAttachmentMarshaller",
                            "jaxbMarshaller",
                            "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning"); // NOI18N

            JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
            // The value must be a ProjectServerInformation, or the cast throws ClassCastException.
            ProjectServerInformation retType =
                (ProjectServerInformation)retDocType.getValue();
            return (retType);
        } catch (ProxyHelperException phe) {
            // The fault test, the holder construction and the unknown-fault message are the same
            // as in every other operation.
            if (phe.getFault() instanceof JAXBElement &&
                ((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", // NOI18N
                                                                            "miningProjectException"))) { // NOI18N
                JAXBElement<?> exDoc = (JAXBElement<?>)phe.getFault();
                MiningProjectException ex =
                    (MiningProjectException)exDoc.getValue();
                MiningProjectExceptionHolder e =
                    new MiningProjectExceptionHolder();
                e.setMiningProjectException(ex);
                throw e;
            } else
                throw new RuntimeException("Unknown Exception thrown: " +
                                            phe.getFault());
        }

        catch (RuntimeException e) {
            // Any runtime failure from the try block, a failed cast included, is rewrapped here
            // with its message only.
            throw new RuntimeException(e.getMessage());
        }
        }
    }

    /**
     * Returns a workspace service proxy for the project instead of a data object. The proxy is
     * built to match this proxy's transport: a bean wrapper in invoker mode, or an id plus the
     * shared helper in SOAP mode.
     */
    public WorkspaceServiceInterface getRFSFileSystemAdaptor(MiningProjectPath miningProjectPath) throws
        MiningProjectExceptionHolder {
        // In invoker mode a security context, when set, is installed before the call and is also
        // passed to the wrapper built below.
        if (useHttpInvokerRemoting) {
            if (secContext != null)
                SecurityContextHolder.setSecurityContext(secContext);
            // In invoker mode the bean returned by the remote call is wrapped in a new
            // WorkspaceServiceInterfaceProxy rather than returned directly. The wrapper receives
            // this proxy's security context, so that context goes along with the workspace calls
            // as well.
            WorkspaceServiceInterface retBean =
                getBean().getRFSFileSystemAdaptor(miningProjectPath);
            // There is no null check. If the delegate returns null, a wrapper holding a null bean
            // is still returned.
            WorkspaceServiceInterfaceProxy retArg = new WorkspaceServiceInterfaceProxy();
            retArg.setBean(retBean);
            // The wrapper receives the context as it is at this moment. A later setSecContext on
            // this proxy does not reach a wrapper that was already returned.
            retArg.setSecContext(secContext);
            // The wrapper is returned as the interface type. Its own setSecContext, called above,
            // can replace its context independently of this proxy.
            return (retArg);
        } else {

        // The action suffix is getRFSFileSystemAdaptor.
        String action =
            "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningProjectServiceInterface/getRFSFileSystemAdaptor"; // NOI18N
        Object inParams[] = new Object[1];
        String inParamBindings[] = new String[1];
        JAXBElement<MiningProjectPath> miningProjectPathDoc =
            (new ObjectFactory()).createMiningProjectPath(miningProjectPath);
        inParams[0] = miningProjectPathDoc;
        // From this call on, every path-taking call binds the path with jaxbMarshaller.
        inParamBindings[0] = "jaxbMarshaller"; // NOI18N
        try {
            // This form of call takes one more argument than the others: after the response
            // element and result binding it names the element that carries the workspace service
            // id. The reply is then read as a bare String rather than a JAXBElement.
            Object retDoc =
                helper.call(url,
                            action,
                            "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}GetRFSFileSystemAdaptorMiningProjectServiceInterfaceRequest", // NOI18N
                            inParams,
                            inParamBindings,
                            "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}GetRFSFileSystemAdaptorMiningProjectServiceInterfaceResponse", // NOI18N
                            "jaxbMarshaller",
                            "{http://www.ralnoro.com/xml/schema/sas-svcs/workspaceservice-generated}WorkspaceServiceInterfaceId", // NOI18N
                            "jaxbMarshaller",
                            "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning"); // NOI18N

            // A reply that is not a String fails this cast with ClassCastException, which the
            // RuntimeException handler below rewraps.
            String retDocType = (String)retDoc;
            // The returned workspace proxy gets this service's endpoint url and this same helper,
            // so its calls share the helper's state and security settings. The id from the reply
            // is passed to it next.
            WorkspaceServiceInterfaceProxy retArgVal = new WorkspaceServiceInterfaceProxy(url);
            // Because helper is shared, a later setStsClient on this proxy reaches the helper that
            // this workspace proxy uses too.
            retArgVal.setProxyHelper(helper);
            retArgVal.setWorkspaceServiceInterfaceId(retDocType);
            // Each call builds and returns a new proxy, even for the same path; nothing here
            // caches one.
            return (retArgVal);
        } catch (ProxyHelperException phe) {
            // Failures while obtaining the adaptor are mapped like any other operation, so no
            // workspace proxy is created when a fault arrives.
            if (phe.getFault() instanceof JAXBElement &&
                ((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", // NOI18N
                                                                            "miningProjectException"))) { // NOI18N
                JAXBElement<?> exDoc = (JAXBElement<?>)phe.getFault();
                MiningProjectException ex =
                    (MiningProjectException)exDoc.getValue();
                MiningProjectExceptionHolder e =
                    new MiningProjectExceptionHolder();
                e.setMiningProjectException(ex);
                throw e;
            } else
                throw new RuntimeException("Unknown Exception thrown: " +
                                            phe.getFault());
        }

        catch (RuntimeException e) {
            // A reply that is not a String leaves here as a RuntimeException with only its
            // message, and no proxy is returned.
            throw new RuntimeException(e.getMessage());
        }
        }
    }

    /**
     * Returns the project's diagram metadata list. The path and the result use jaxbMarshaller.
     */
    public DiagramMetadataList getDiagrams(MiningProjectPath miningProjectPath) throws
        MiningProjectExceptionHolder {
        if (useHttpInvokerRemoting) {
            if (secContext != null)
                SecurityContextHolder.setSecurityContext(secContext);
            // The delegate's DiagramMetadataList is returned unchanged.
            DiagramMetadataList retArg =
                getBean().getDiagrams(miningProjectPath);
            return (retArg);
        } else {

        // The action suffix is getDiagrams.
        String action =
            "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningProjectServiceInterface/getDiagrams"; // NOI18N
        Object inParams[] = new Object[1];
        String inParamBindings[] = new String[1];
        JAXBElement<MiningProjectPath> miningProjectPathDoc =
            (new ObjectFactory()).createMiningProjectPath(miningProjectPath);
        inParams[0] = miningProjectPathDoc;
        // The path uses jaxbMarshaller here, unlike the earlier project-level calls.
        inParamBindings[0] = "jaxbMarshaller"; // NOI18N
        try {
            // The response element is null again, so this call goes back to the JAXBElement reply
            // form that the cast below expects.
            Object retDoc =
                helper.call(url,
                            action,
                            "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}GetDiagramsMiningProjectServiceInterfaceRequest", // NOI18N
                            inParams,
                            inParamBindings,
                            null,
                            "jaxbMarshaller",
                            "jaxbMarshaller",
                            "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning"); // NOI18N

            JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
            // The value must be a DiagramMetadataList. A single DiagramMetadata, which
            // importDiagram returns, would fail this cast.
            DiagramMetadataList retType =
                (DiagramMetadataList)retDocType.getValue();
            return (retType);
        } catch (ProxyHelperException phe) {
            // A fault while listing diagrams is mapped in the same way as in the other operations.
            if (phe.getFault() instanceof JAXBElement &&
                ((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", // NOI18N
                                                                            "miningProjectException"))) { // NOI18N
                JAXBElement<?> exDoc = (JAXBElement<?>)phe.getFault();
                MiningProjectException ex =
                    (MiningProjectException)exDoc.getValue();
                MiningProjectExceptionHolder e =
                    new MiningProjectExceptionHolder();
                e.setMiningProjectException(ex);
                throw e;
            } else
                throw new RuntimeException("Unknown Exception thrown: " +
                                            phe.getFault());
        }

        catch (RuntimeException e) {
            // An empty or null reply element ends here as a RuntimeException built from the
            // NullPointerException's message.
            throw new RuntimeException(e.getMessage());
        }
        }
    }

    /**
     * Reads the project's preferences. The path and the result use jaxbMarshaller.
     */
    public EMPreferences getEMPreferences(MiningProjectPath miningProjectPath) throws
        MiningProjectExceptionHolder {
        if (useHttpInvokerRemoting) {
            if (secContext != null)
                SecurityContextHolder.setSecurityContext(secContext);
            // The EMPreferences object comes straight from the delegate, unchanged.
            EMPreferences retArg =
                getBean().getEMPreferences(miningProjectPath);
            return (retArg);
        } else {

        // The action suffix is getEMPreferences. This is the reading half of the pair with
        // setEMPreferences.
        String action =
            "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningProjectServiceInterface/getEMPreferences"; // NOI18N
        Object inParams[] = new Object[1];
        String inParamBindings[] = new String[1];
        JAXBElement<MiningProjectPath> miningProjectPathDoc =
            (new ObjectFactory()).createMiningProjectPath(miningProjectPath);
        inParams[0] = miningProjectPathDoc;
        // jaxbMarshaller binds the path, and the result is read with it as well.
        inParamBindings[0] = "jaxbMarshaller"; // NOI18N
        try {
            // The request element GetEMPreferencesMiningProjectServiceInterfaceRequest is derived
            // by the usual naming rule.
            Object retDoc =
                helper.call(url,
                            action,
                            "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}GetEMPreferencesMiningProjectServiceInterfaceRequest", // NOI18N
                            inParams,
                            inParamBindings,
                            null,
                            "jaxbMarshaller",
                            "jaxbMarshaller",
                            "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning"); // NOI18N

            JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
            // The value must be an EMPreferences, the same type that setEMPreferences sends.
            EMPreferences retType =
                (EMPreferences)retDocType.getValue();
            return (retType);
        } catch (ProxyHelperException phe) {
            // A fault while reading preferences is mapped to the holder or to a RuntimeException,
            // as elsewhere.
            if (phe.getFault() instanceof JAXBElement &&
                ((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", // NOI18N
                                                                            "miningProjectException"))) { // NOI18N
                JAXBElement<?> exDoc = (JAXBElement<?>)phe.getFault();
                MiningProjectException ex =
                    (MiningProjectException)exDoc.getValue();
                MiningProjectExceptionHolder e =
                    new MiningProjectExceptionHolder();
                e.setMiningProjectException(ex);
                throw e;
            } else
                throw new RuntimeException("Unknown Exception thrown: " +
                                            phe.getFault());
        }

        catch (RuntimeException e) {
            // Only the message of the original runtime failure survives this rewrap.
            throw new RuntimeException(e.getMessage());
        }
        }
    }

    /**
     * Writes preferences for the project. The method has no result, so the invoker branch returns
     * right after the remote call.
     */
    public void setEMPreferences(MiningProjectPath miningProjectPath,
                                 EMPreferences emPreferences) throws
        MiningProjectExceptionHolder {
        if (useHttpInvokerRemoting) {
            if (secContext != null)
                SecurityContextHolder.setSecurityContext(secContext);
            // Exceptions from the delegate leave the method unchanged, because this branch has no
            // try.
            getBean().setEMPreferences(miningProjectPath, emPreferences);
            // Returning here keeps control out of the SOAP code below, which would otherwise run
            // with a null helper in invoker mode.
            return;
        } else {

        // The action suffix is setEMPreferences. The request carries both the path and the
        // preferences.
        String action =
            "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningProjectServiceInterface/setEMPreferences"; // NOI18N
        // Two slots, path first and preferences second. The preferences are wrapped by the common
        // ObjectFactory's emPreferences element.
        Object inParams[] = new Object[2];
        String inParamBindings[] = new String[2];
        JAXBElement<MiningProjectPath> miningProjectPathDoc =
            (new ObjectFactory()).createMiningProjectPath(miningProjectPath);
        inParams[0] = miningProjectPathDoc;
        // The path binding is jaxbMarshaller, matching getEMPreferences.
        inParamBindings[0] = "jaxbMarshaller"; // NOI18N
        // emPreferences is wrapped whatever its value; this code does not reject null before
        // wrapping.
        JAXBElement<EMPreferences> emPreferencesDoc =
            (new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory()).createEmPreferences(emPreferences);
        inParams[1] = emPreferencesDoc;
        // The preferences also use jaxbMarshaller, so both slots are read with the same
        // marshaller.
        inParamBindings[1] = "jaxbMarshaller"; // NOI18N
        try {
            // With no response element and no result binding, the call is made only for its effect
            // and its return value is discarded. Errors still arrive as ProxyHelperException and
            // are mapped as in the other methods.
            helper.call(url,
                        action,
                        "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}SetEMPreferencesMiningProjectServiceInterfaceRequest", // NOI18N
                        inParams,
                        inParamBindings,
                        null,
                        null,
                        "jaxbMarshaller",
                        "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning"); // NOI18N


        } catch (ProxyHelperException phe) {
            // A void call still checks faults, so a rejected write reaches the caller as the
            // checked holder.
            if (phe.getFault() instanceof JAXBElement &&
                ((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", // NOI18N
                                                                            "miningProjectException"))) { // NOI18N
                JAXBElement<?> exDoc = (JAXBElement<?>)phe.getFault();
                MiningProjectException ex =
                    (MiningProjectException)exDoc.getValue();
                MiningProjectExceptionHolder e =
                    new MiningProjectExceptionHolder();
                e.setMiningProjectException(ex);
                throw e;
            } else
                throw new RuntimeException("Unknown Exception thrown: " +
                                            phe.getFault());
        }

        catch (RuntimeException e) {
            // If helper.call returns normally, control falls out of the try and the method
            // returns. The reply is never examined, so no ClassCastException can arise on this
            // path.
            throw new RuntimeException(e.getMessage());
        }
        }
    }

    /**
     * Reads a text file of the project by name, with options. The reply carries the text as a
     * String.
     */
    public String getTextFromFile(MiningProjectPath miningProjectPath,
                                  String filename,
                                  Options options) throws
        MiningProjectExceptionHolder {
        if (useHttpInvokerRemoting) {
            if (secContext != null)
                SecurityContextHolder.setSecurityContext(secContext);
            // The three arguments reach the bean in their declared order.
            String retArg =
                getBean().getTextFromFile(miningProjectPath, filename, options);
            return (retArg);
        } else {

        // The action suffix is getTextFromFile.
        String action =
            "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningProjectServiceInterface/getTextFromFile"; // NOI18N
        // Three slots, in the order path, filename, options. All three use jaxbMarshaller.
        Object inParams[] = new Object[3];
        String inParamBindings[] = new String[3];
        // The path goes into slot 0, ahead of the filename and the options.
        JAXBElement<MiningProjectPath> miningProjectPathDoc =
            (new ObjectFactory()).createMiningProjectPath(miningProjectPath);
        inParams[0] = miningProjectPathDoc;
        inParamBindings[0] = "jaxbMarshaller"; // NOI18N
        // The filename element from the common factory is reused by doesFileExist,
        // checkFolderPermissions, saveTextToFile and importDiagram.
        JAXBElement<String> filenameDoc =
            (new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory()).createFilename(filename);
        inParams[1] = filenameDoc;
        inParamBindings[1] = "jaxbMarshaller"; // NOI18N
        // options is wrapped as the common options element. saveTextToFile wraps its options the
        // same way.
        JAXBElement<Options> optionsDoc =
            (new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory()).createOptions(options);
        inParams[2] = optionsDoc;
        inParamBindings[2] = "jaxbMarshaller"; // NOI18N
        try {
            // This call names a response element and sets the result binding to jaxbMarshaller.
            // The extra id element used by getRFSFileSystemAdaptor is not used here.
            Object retDoc =
                helper.call(url,
                            action,
                            "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}GetTextFromFileMiningProjectServiceInterfaceRequest", // NOI18N
                            inParams,
                            inParamBindings,
                            "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}GetTextFromFileMiningProjectServiceInterfaceResponse", // NOI18N
                            "jaxbMarshaller",
                            "jaxbMarshaller",
                            "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning"); // NOI18N

            // Because a response element is named in this call, the reply is a JAXBElement whose
            // value is the file text as a String.
            JAXBElement<?> retObj = (JAXBElement<?>)retDoc;
            // A null value casts without error, so a reply without text gives the caller null. An
            // element whose value is not a String throws ClassCastException, which is rewrapped
            // below.
            String retDocType = (String)retObj.getValue();
            // The text is returned exactly as unmarshalled; it is not trimmed or decoded here.
            return (retDocType);
        } catch (ProxyHelperException phe) {
            // A read that the server rejects with a miningProjectException reaches the caller as
            // the checked holder.
            if (phe.getFault() instanceof JAXBElement &&
                ((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", // NOI18N
                                                                            "miningProjectException"))) { // NOI18N
                JAXBElement<?> exDoc = (JAXBElement<?>)phe.getFault();
                MiningProjectException ex =
                    (MiningProjectException)exDoc.getValue();
                MiningProjectExceptionHolder e =
                    new MiningProjectExceptionHolder();
                e.setMiningProjectException(ex);
                throw e;
            } else
                throw new RuntimeException("Unknown Exception thrown: " +
                                            phe.getFault());
        }

        catch (RuntimeException e) {
            // Any other runtime failure, including a bad cast, is rewrapped here with only its
            // message.
            throw new RuntimeException(e.getMessage());
        }
        }
    }

    /**
     * Writes note to filename in the project. The method has no result, so the invoker branch
     * returns right after the remote call.
     */
    public void saveTextToFile(MiningProjectPath miningProjectPath,
                               String note, String filename,
                               Options options) throws
        MiningProjectExceptionHolder {
        if (useHttpInvokerRemoting) {
            if (secContext != null)
                SecurityContextHolder.setSecurityContext(secContext);
            // The four arguments reach the bean in declared order, note before filename. Both are
            // Strings, so callers must not swap them.
            getBean().saveTextToFile(miningProjectPath, note, filename, options);
            // The return keeps invoker mode out of the SOAP branch.
            return;
        } else {

        // The action suffix is saveTextToFile. It is the writing counterpart of getTextFromFile,
        // with note added.
        String action =
            "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningProjectServiceInterface/saveTextToFile"; // NOI18N
        // Four slots, in the order path, note, filename, options. Reordering them would send each
        // value under the wrong element.
        Object inParams[] = new Object[4];
        String inParamBindings[] = new String[4];
        JAXBElement<MiningProjectPath> miningProjectPathDoc =
            (new ObjectFactory()).createMiningProjectPath(miningProjectPath);
        inParams[0] = miningProjectPathDoc;
        inParamBindings[0] = "jaxbMarshaller"; // NOI18N
        // note gets its own common factory element and sits in slot 1. In getTextFromFile the
        // filename holds that slot instead.
        JAXBElement<String> noteDoc =
            (new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory()).createNote(note);
        inParams[1] = noteDoc;
        inParamBindings[1] = "jaxbMarshaller"; // NOI18N
        // The filename moves to slot 2 here, one place later than in getTextFromFile, because note
        // comes first.
        JAXBElement<String> filenameDoc =
            (new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory()).createFilename(filename);
        inParams[2] = filenameDoc;
        inParamBindings[2] = "jaxbMarshaller"; // NOI18N
        // options goes last, into slot 3, and like every slot here it uses jaxbMarshaller.
        JAXBElement<Options> optionsDoc =
            (new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory()).createOptions(options);
        inParams[3] = optionsDoc;
        inParamBindings[3] = "jaxbMarshaller"; // NOI18N
        try {
            // The call is made only for its effect; its return value is discarded. Server errors
            // are mapped in the ProxyHelperException handler below.
            helper.call(url,
                        action,
                        "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}SaveTextToFileMiningProjectServiceInterfaceRequest", // NOI18N
                        inParams,
                        inParamBindings,
                        null,
                        null,
                        "jaxbMarshaller",
                        "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning"); // NOI18N


        } catch (ProxyHelperException phe) {
            // A fault on save is mapped exactly as on read, so a failed write surfaces as the
            // checked holder.
            if (phe.getFault() instanceof JAXBElement &&
                ((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", // NOI18N
                                                                            "miningProjectException"))) { // NOI18N
                JAXBElement<?> exDoc = (JAXBElement<?>)phe.getFault();
                MiningProjectException ex =
                    (MiningProjectException)exDoc.getValue();
                MiningProjectExceptionHolder e =
                    new MiningProjectExceptionHolder();
                e.setMiningProjectException(ex);
                throw e;
            } else
                throw new RuntimeException("Unknown Exception thrown: " +
                                            phe.getFault());
        }

        catch (RuntimeException e) {
            // Once the call returns normally, the method ends without looking at the reply.
            throw new RuntimeException(e.getMessage());
        }
        }
    }

    /**
     * Looks up properties by project URL rather than by MiningProjectPath. projectUrl is wrapped
     * as the common projectUrl element.
     */
    public Properties getProperties(String projectUrl) throws
        MiningProjectExceptionHolder {
        if (useHttpInvokerRemoting) {
            if (secContext != null)
                SecurityContextHolder.setSecurityContext(secContext);
            // projectUrl goes to the bean unchanged, with no check of its form.
            Properties retArg =
                getBean().getProperties(projectUrl);
            return (retArg);
        } else {

        // The action suffix is getProperties.
        String action =
            "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningProjectServiceInterface/getProperties"; // NOI18N
        Object inParams[] = new Object[1];
        String inParamBindings[] = new String[1];
        // The URL string is wrapped as the common projectUrl element. getPropertiesById wraps its
        // id as projectId instead.
        JAXBElement<String> projectUrlDoc =
            (new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory()).createProjectUrl(projectUrl);
        inParams[0] = projectUrlDoc;
        // The attachment marshaller is used here, and in getPropertiesById, but not in
        // getProjectProperties.
        inParamBindings[0] = "jaxbAttachmentMarshaller"; // NOI18N
        try {
            // The request element GetPropertiesMiningProjectServiceInterfaceRequest is derived by
            // the usual naming rule.
            Object retDoc =
                helper.call(url,
                            action,
                            "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}GetPropertiesMiningProjectServiceInterfaceRequest", // NOI18N
                            inParams,
                            inParamBindings,
                            null,
                            "jaxbAttachmentMarshaller",
                            "jaxbMarshaller",
                            "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning"); // NOI18N

            JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
            // The value must be the imported common Properties type, not java.util.Properties,
            // which is not imported here.
            Properties retType =
                (Properties)retDocType.getValue();
            return (retType);
        } catch (ProxyHelperException phe) {
            // A lookup that the server rejects with a miningProjectException surfaces as the
            // checked holder.
            if (phe.getFault() instanceof JAXBElement &&
                ((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", // NOI18N
                                                                            "miningProjectException"))) { // NOI18N
                JAXBElement<?> exDoc = (JAXBElement<?>)phe.getFault();
                MiningProjectException ex =
                    (MiningProjectException)exDoc.getValue();
                MiningProjectExceptionHolder e =
                    new MiningProjectExceptionHolder();
                e.setMiningProjectException(ex);
                throw e;
            } else
                throw new RuntimeException("Unknown Exception thrown: " +
                                            phe.getFault());
        }

        catch (RuntimeException e) {
            // An unexpected reply type surfaces here as a RuntimeException built from the
            // ClassCastException's message.
            throw new RuntimeException(e.getMessage());
        }
        }
    }

    /**
     * Looks up properties by project id. The request differs from getProperties only in the
     * element wrapping the string.
     */
    public Properties getPropertiesById(String projectId) throws
        MiningProjectExceptionHolder {
        if (useHttpInvokerRemoting) {
            if (secContext != null)
                SecurityContextHolder.setSecurityContext(secContext);
            // The project id is forwarded unchanged.
            Properties retArg =
                getBean().getPropertiesById(projectId);
            return (retArg);
        } else {

        // The action suffix is getPropertiesById.
        String action =
            "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningProjectServiceInterface/getPropertiesById"; // NOI18N
        Object inParams[] = new Object[1];
        String inParamBindings[] = new String[1];
        // The id uses the same projectId element as renameProject's first parameter.
        JAXBElement<String> projectIdDoc =
            (new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory()).createProjectId(projectId);
        inParams[0] = projectIdDoc;
        // The attachment binding matches getProperties; only the wrapping element differs.
        inParamBindings[0] = "jaxbAttachmentMarshaller"; // NOI18N
        try {
            // The request element GetPropertiesByIdMiningProjectServiceInterfaceRequest keeps the
            // By and Id capitals of the method name.
            Object retDoc =
                helper.call(url,
                            action,
                            "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}GetPropertiesByIdMiningProjectServiceInterfaceRequest", // NOI18N
                            inParams,
                            inParamBindings,
                            null,
                            "jaxbAttachmentMarshaller",
                            "jaxbMarshaller",
                            "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning"); // NOI18N

            JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
            // The result type is the same Properties as in getProperties, whichever key was used
            // for the lookup.
            Properties retType =
                (Properties)retDocType.getValue();
            return (retType);
        } catch (ProxyHelperException phe) {
            // Fault mapping is identical to getProperties.
            if (phe.getFault() instanceof JAXBElement &&
                ((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", // NOI18N
                                                                            "miningProjectException"))) { // NOI18N
                JAXBElement<?> exDoc = (JAXBElement<?>)phe.getFault();
                MiningProjectException ex =
                    (MiningProjectException)exDoc.getValue();
                MiningProjectExceptionHolder e =
                    new MiningProjectExceptionHolder();
                e.setMiningProjectException(ex);
                throw e;
            } else
                throw new RuntimeException("Unknown Exception thrown: " +
                                            phe.getFault());
        }

        catch (RuntimeException e) {
            // Runtime failures are rewrapped here with their message only.
            throw new RuntimeException(e.getMessage());
        }
        }
    }

    /**
     * Reads properties through the MiningProjectPath. Unlike getProperties and getPropertiesById,
     * this call uses jaxbMarshaller in both directions.
     */
    public Properties getProjectProperties(MiningProjectPath miningProjectPath) throws
        MiningProjectExceptionHolder {
        if (useHttpInvokerRemoting) {
            if (secContext != null)
                SecurityContextHolder.setSecurityContext(secContext);
            // The path is forwarded to the bean unchanged.
            Properties retArg =
                getBean().getProjectProperties(miningProjectPath);
            return (retArg);
        } else {

        // The action suffix is getProjectProperties. This is the reading half of the pair with
        // setProjectProperties.
        String action =
            "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningProjectServiceInterface/getProjectProperties"; // NOI18N
        Object inParams[] = new Object[1];
        String inParamBindings[] = new String[1];
        JAXBElement<MiningProjectPath> miningProjectPathDoc =
            (new ObjectFactory()).createMiningProjectPath(miningProjectPath);
        inParams[0] = miningProjectPathDoc;
        // The path binding is jaxbMarshaller here, unlike the two string-keyed property lookups.
        inParamBindings[0] = "jaxbMarshaller"; // NOI18N
        try {
            // Every argument of this call except the request element and the action matches
            // getDiagrams and getEMPreferences.
            Object retDoc =
                helper.call(url,
                            action,
                            "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}GetProjectPropertiesMiningProjectServiceInterfaceRequest", // NOI18N
                            inParams,
                            inParamBindings,
                            null,
                            "jaxbMarshaller",
                            "jaxbMarshaller",
                            "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning"); // NOI18N

            JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
            // The value must be the common Properties type, the same type setProjectProperties
            // sends.
            Properties retType =
                (Properties)retDocType.getValue();
            return (retType);
        } catch (ProxyHelperException phe) {
            // A fault while reading project properties is mapped as in the other calls.
            if (phe.getFault() instanceof JAXBElement &&
                ((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", // NOI18N
                                                                            "miningProjectException"))) { // NOI18N
                JAXBElement<?> exDoc = (JAXBElement<?>)phe.getFault();
                MiningProjectException ex =
                    (MiningProjectException)exDoc.getValue();
                MiningProjectExceptionHolder e =
                    new MiningProjectExceptionHolder();
                e.setMiningProjectException(ex);
                throw e;
            } else
                throw new RuntimeException("Unknown Exception thrown: " +
                                            phe.getFault());
        }

        catch (RuntimeException e) {
            // Any runtime failure from the helper or from the casts becomes a plain
            // RuntimeException here.
            throw new RuntimeException(e.getMessage());
        }
        }
    }

    /**
     * Writes the given properties to the project at the path. The method has no result, so the
     * invoker branch returns right after the remote call.
     */
    public void setProjectProperties(MiningProjectPath miningProjectPath,
                                     Properties properties) throws
        MiningProjectExceptionHolder {
        if (useHttpInvokerRemoting) {
            if (secContext != null)
                SecurityContextHolder.setSecurityContext(secContext);
            // Exceptions thrown by the delegate pass through unchanged.
            getBean().setProjectProperties(miningProjectPath, properties);
            // The return prevents the SOAP code below from running in invoker mode.
            return;
        } else {

        // The action suffix is setProjectProperties.
        String action =
            "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningProjectServiceInterface/setProjectProperties"; // NOI18N
        // Two slots, path first and properties second. The properties go into slot 1 under the
        // common properties element.
        Object inParams[] = new Object[2];
        String inParamBindings[] = new String[2];
        JAXBElement<MiningProjectPath> miningProjectPathDoc =
            (new ObjectFactory()).createMiningProjectPath(miningProjectPath);
        inParams[0] = miningProjectPathDoc;
        inParamBindings[0] = "jaxbMarshaller"; // NOI18N
        // properties is wrapped without a null check, whatever its value.
        JAXBElement<Properties> propertiesDoc =
            (new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory()).createProperties(properties);
        inParams[1] = propertiesDoc;
        // Both slots use jaxbMarshaller, matching getProjectProperties.
        inParamBindings[1] = "jaxbMarshaller"; // NOI18N
        try {
            // The call is made only for its effect; nothing is read back from the reply.
            helper.call(url,
                        action,
                        "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}SetProjectPropertiesMiningProjectServiceInterfaceRequest", // NOI18N
                        inParams,
                        inParamBindings,
                        null,
                        null,
                        "jaxbMarshaller",
                        "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning"); // NOI18N


        } catch (ProxyHelperException phe) {
            // A rejected write surfaces as the checked holder even though the method returns
            // nothing.
            if (phe.getFault() instanceof JAXBElement &&
                ((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", // NOI18N
                                                                            "miningProjectException"))) { // NOI18N
                JAXBElement<?> exDoc = (JAXBElement<?>)phe.getFault();
                MiningProjectException ex =
                    (MiningProjectException)exDoc.getValue();
                MiningProjectExceptionHolder e =
                    new MiningProjectExceptionHolder();
                e.setMiningProjectException(ex);
                throw e;
            } else
                throw new RuntimeException("Unknown Exception thrown: " +
                                            phe.getFault());
        }

        catch (RuntimeException e) {
            // On normal completion the method ends without reading the reply.
            throw new RuntimeException(e.getMessage());
        }
        }
    }

    /**
     * Returns a SAS service proxy for the project instead of a data object. The proxy is built to
     * match this proxy's transport.
     */
    public MiningSASServiceInterface initSASService(MiningProjectPath miningProjectPath) throws
        MiningProjectExceptionHolder {
        // As in getRFSFileSystemAdaptor, the stored context is both installed for this call and
        // handed to the wrapper built below.
        if (useHttpInvokerRemoting) {
            if (secContext != null)
                SecurityContextHolder.setSecurityContext(secContext);
            // As in getRFSFileSystemAdaptor, the remote bean is wrapped in a new
            // MiningSASServiceInterfaceProxy that carries this proxy's security context.
            MiningSASServiceInterface retBean =
                getBean().initSASService(miningProjectPath);
            // MiningSASServiceInterfaceProxy is not imported, so the simple name resolves to a
            // class in this class's own package.
            MiningSASServiceInterfaceProxy retArg = new MiningSASServiceInterfaceProxy();
            retArg.setBean(retBean);
            // The wrapper keeps the context that is current now; a later setSecContext on this
            // proxy does not change it.
            retArg.setSecContext(secContext);
            // There is no null check on retBean, so a null result from the delegate is still
            // returned inside a new wrapper.
            return (retArg);
        } else {

        // The action suffix is initSASService.
        String action =
            "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningProjectServiceInterface/initSASService"; // NOI18N
        Object inParams[] = new Object[1];
        String inParamBindings[] = new String[1];
        JAXBElement<MiningProjectPath> miningProjectPathDoc =
            (new ObjectFactory()).createMiningProjectPath(miningProjectPath);
        inParams[0] = miningProjectPathDoc;
        // The path binding is jaxbMarshaller, as in the other calls from getRFSFileSystemAdaptor
        // on.
        inParamBindings[0] = "jaxbMarshaller"; // NOI18N
        try {
            // Same extended call form as getRFSFileSystemAdaptor. The extra argument names the
            // MiningSASServiceInterfaceId element, and the reply is read as a bare String id.
            Object retDoc =
                helper.call(url,
                            action,
                            "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}InitSASServiceMiningProjectServiceInterfaceRequest", // NOI18N
                            inParams,
                            inParamBindings,
                            "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}InitSASServiceMiningProjectServiceInterfaceResponse", // NOI18N
                            "jaxbMarshaller",
                            "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}MiningSASServiceInterfaceId", // NOI18N
                            "jaxbMarshaller",
                            "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning"); // NOI18N

            // A String id is expected as the reply. A null reply casts without error and is passed
            // on to the new proxy as a null id.
            String retDocType = (String)retDoc;
            // The SAS service proxy reuses this endpoint url and this helper, and is then given
            // the id returned by the server.
            MiningSASServiceInterfaceProxy retArgVal = new MiningSASServiceInterfaceProxy(url);
            // Sharing helper means this SAS proxy and this project proxy send through one helper,
            // with its security policy and any token client.
            retArgVal.setProxyHelper(helper);
            // The id element used above lives in the miningproject-generated namespace, while
            // getRFSFileSystemAdaptor's id element is in the workspace service namespace.
            retArgVal.setMiningSASServiceInterfaceId(retDocType);
            // Each call returns a new SAS proxy, even for the same path.
            return (retArgVal);
        } catch (ProxyHelperException phe) {
            // If initialising the SAS service fails with a miningProjectException, the checked
            // holder is thrown and no SAS proxy is created.
            if (phe.getFault() instanceof JAXBElement &&
                ((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", // NOI18N
                                                                            "miningProjectException"))) { // NOI18N
                JAXBElement<?> exDoc = (JAXBElement<?>)phe.getFault();
                MiningProjectException ex =
                    (MiningProjectException)exDoc.getValue();
                MiningProjectExceptionHolder e =
                    new MiningProjectExceptionHolder();
                e.setMiningProjectException(ex);
                throw e;
            } else
                throw new RuntimeException("Unknown Exception thrown: " +
                                            phe.getFault());
        }

        catch (RuntimeException e) {
            // A non-String reply leaves here as a RuntimeException with only its message.
            throw new RuntimeException(e.getMessage());
        }
        }
    }

    /**
     * Checks whether filename exists in the project. The reply value is a Boolean that is unboxed
     * on return.
     */
    public boolean doesFileExist(MiningProjectPath miningProjectPath,
                                 String filename) throws
        MiningProjectExceptionHolder {
        if (useHttpInvokerRemoting) {
            if (secContext != null)
                SecurityContextHolder.setSecurityContext(secContext);
            // In invoker mode the primitive boolean comes straight from the delegate, so the null
            // case handled on the SOAP path cannot arise here.
            boolean retArg =
                getBean().doesFileExist(miningProjectPath, filename);
            return (retArg);
        } else {

        // The action suffix is doesFileExist.
        String action =
            "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningProjectServiceInterface/doesFileExist"; // NOI18N
        Object inParams[] = new Object[2];
        String inParamBindings[] = new String[2];
        // The path goes into slot 0 and the filename into slot 1, both bound with jaxbMarshaller.
        JAXBElement<MiningProjectPath> miningProjectPathDoc =
            (new ObjectFactory()).createMiningProjectPath(miningProjectPath);
        inParams[0] = miningProjectPathDoc;
        inParamBindings[0] = "jaxbMarshaller"; // NOI18N
        // The filename is wrapped as the common filename element, the same one that
        // getTextFromFile uses.
        JAXBElement<String> filenameDoc =
            (new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory()).createFilename(filename);
        inParams[1] = filenameDoc;
        inParamBindings[1] = "jaxbMarshaller"; // NOI18N
        try {
            // A response element is named here, as in getTextFromFile, and the reply is opened as
            // a JAXBElement below.
            Object retDoc =
                helper.call(url,
                            action,
                            "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}DoesFileExistMiningProjectServiceInterfaceRequest", // NOI18N
                            inParams,
                            inParamBindings,
                            "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}DoesFileExistMiningProjectServiceInterfaceResponse", // NOI18N
                            "jaxbMarshaller",
                            "jaxbMarshaller",
                            "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning"); // NOI18N

            // A reply that is not a JAXBElement throws ClassCastException here, which is rewrapped
            // below.
            JAXBElement<?> retObj = (JAXBElement<?>)retDoc;
            // Example: an element holding Boolean.TRUE returns true. An element holding the String
            // "true" throws ClassCastException instead, because no parsing is done.
            Boolean retDocType = (Boolean)retObj.getValue();
            // The Boolean is auto-unboxed on return. A null value in the reply throws
            // NullPointerException here, which the RuntimeException handler turns into a plain
            // RuntimeException.
            return (retDocType);
        } catch (ProxyHelperException phe) {
            // A failed existence check on the server becomes the checked holder. A false result,
            // by contrast, is an ordinary return value.
            if (phe.getFault() instanceof JAXBElement &&
                ((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", // NOI18N
                                                                            "miningProjectException"))) { // NOI18N
                JAXBElement<?> exDoc = (JAXBElement<?>)phe.getFault();
                MiningProjectException ex =
                    (MiningProjectException)exDoc.getValue();
                MiningProjectExceptionHolder e =
                    new MiningProjectExceptionHolder();
                e.setMiningProjectException(ex);
                throw e;
            } else
                throw new RuntimeException("Unknown Exception thrown: " +
                                            phe.getFault());
        }

        catch (RuntimeException e) {
            // The null-unboxing failure and bad casts both end here as a RuntimeException that
            // keeps only the message.
            throw new RuntimeException(e.getMessage());
        }
        }
    }

    /**
     * Imports a diagram from the string list and filename into the project, and returns the new
     * diagram's metadata.
     */
    public DiagramMetadata importDiagram(MiningProjectPath miningProjectPath,
                                         StringList stringList,
                                         String filename) throws
        MiningProjectExceptionHolder {
        if (useHttpInvokerRemoting) {
            if (secContext != null)
                SecurityContextHolder.setSecurityContext(secContext);
            // The three arguments reach the bean in declared order: path, stringList, filename.
            DiagramMetadata retArg =
                getBean().importDiagram(miningProjectPath, stringList, filename);
            return (retArg);
        } else {

        // The action suffix is importDiagram.
        String action =
            "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningProjectServiceInterface/importDiagram"; // NOI18N
        // Three slots, in the order path, stringList, filename.
        Object inParams[] = new Object[3];
        String inParamBindings[] = new String[3];
        // The path is bound with jaxbMarshaller, as in every path-taking call from
        // getRFSFileSystemAdaptor on.
        JAXBElement<MiningProjectPath> miningProjectPathDoc =
            (new ObjectFactory()).createMiningProjectPath(miningProjectPath);
        inParams[0] = miningProjectPathDoc;
        inParamBindings[0] = "jaxbMarshaller"; // NOI18N
        // stringList is wrapped as the common stringList element; it is the only StringList
        // parameter in this class.
        JAXBElement<StringList> stringListDoc =
            (new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory()).createStringList(stringList);
        inParams[1] = stringListDoc;
        inParamBindings[1] = "jaxbMarshaller"; // NOI18N
        // The filename goes last here, into slot 2. In doesFileExist and checkFolderPermissions it
        // sits in slot 1.
        JAXBElement<String> filenameDoc =
            (new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory()).createFilename(filename);
        inParams[2] = filenameDoc;
        inParamBindings[2] = "jaxbMarshaller"; // NOI18N
        try {
            // The response element is null, so the reply is handled like the other typed results
            // rather than like getTextFromFile.
            Object retDoc =
                helper.call(url,
                            action,
                            "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}ImportDiagramMiningProjectServiceInterfaceRequest", // NOI18N
                            inParams,
                            inParamBindings,
                            null,
                            "jaxbMarshaller",
                            "jaxbMarshaller",
                            "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning"); // NOI18N

            JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
            // The value must be one DiagramMetadata. A DiagramMetadataList, the type getDiagrams
            // returns, would fail this cast.
            DiagramMetadata retType =
                (DiagramMetadata)retDocType.getValue();
            return (retType);
        } catch (ProxyHelperException phe) {
            // An import that the server rejects with a miningProjectException surfaces as the
            // checked holder.
            if (phe.getFault() instanceof JAXBElement &&
                ((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", // NOI18N
                                                                            "miningProjectException"))) { // NOI18N
                JAXBElement<?> exDoc = (JAXBElement<?>)phe.getFault();
                MiningProjectException ex =
                    (MiningProjectException)exDoc.getValue();
                MiningProjectExceptionHolder e =
                    new MiningProjectExceptionHolder();
                e.setMiningProjectException(ex);
                throw e;
            } else
                throw new RuntimeException("Unknown Exception thrown: " +
                                            phe.getFault());
        }

        catch (RuntimeException e) {
            // Any other runtime failure is rewrapped here with only its message.
            throw new RuntimeException(e.getMessage());
        }
        }
    }

    /**
     * Returns the folder status for filename within the project. The reply value is cast to
     * FolderStatus.
     */
    public FolderStatus checkFolderPermissions(MiningProjectPath miningProjectPath,
                                               String filename) throws
        MiningProjectExceptionHolder {
        if (useHttpInvokerRemoting) {
            if (secContext != null)
                SecurityContextHolder.setSecurityContext(secContext);
            // The path and the filename are forwarded unchanged, and the FolderStatus comes back
            // as received.
            FolderStatus retArg =
                getBean().checkFolderPermissions(miningProjectPath, filename);
            return (retArg);
        } else {

        // The action suffix is checkFolderPermissions.
        String action =
            "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningProjectServiceInterface/checkFolderPermissions"; // NOI18N
        Object inParams[] = new Object[2];
        String inParamBindings[] = new String[2];
        // The path goes into slot 0 and is bound with jaxbMarshaller.
        JAXBElement<MiningProjectPath> miningProjectPathDoc =
            (new ObjectFactory()).createMiningProjectPath(miningProjectPath);
        inParams[0] = miningProjectPathDoc;
        inParamBindings[0] = "jaxbMarshaller"; // NOI18N
        // The filename goes into slot 1, the same position it has in doesFileExist.
        JAXBElement<String> filenameDoc =
            (new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory()).createFilename(filename);
        inParams[1] = filenameDoc;
        inParamBindings[1] = "jaxbMarshaller"; // NOI18N
        try {
            // Unlike doesFileExist, no response element is named here. The reply is still opened
            // as a JAXBElement whose value is cast below.
            Object retDoc =
                helper.call(url,
                            action,
                            "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}CheckFolderPermissionsMiningProjectServiceInterfaceRequest", // NOI18N
                            inParams,
                            inParamBindings,
                            null,
                            "jaxbMarshaller",
                            "jaxbMarshaller",
                            "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning"); // NOI18N

            JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
            // The value must be the miningproject FolderStatus. A null value is returned to the
            // caller as null.
            FolderStatus retType =
                (FolderStatus)retDocType.getValue();
            return (retType);
        } catch (ProxyHelperException phe) {
            // A permission check that fails on the server with a miningProjectException becomes
            // the checked holder rather than a FolderStatus.
            if (phe.getFault() instanceof JAXBElement &&
                ((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", // NOI18N
                                                                            "miningProjectException"))) { // NOI18N
                JAXBElement<?> exDoc = (JAXBElement<?>)phe.getFault();
                MiningProjectException ex =
                    (MiningProjectException)exDoc.getValue();
                MiningProjectExceptionHolder e =
                    new MiningProjectExceptionHolder();
                e.setMiningProjectException(ex);
                throw e;
            } else
                throw new RuntimeException("Unknown Exception thrown: " +
                                            phe.getFault());
        }

        catch (RuntimeException e) {
            // As in every method, a runtime failure leaves as a new RuntimeException with no cause
            // and only the original message.
            throw new RuntimeException(e.getMessage());
        }
        }
    }


}
