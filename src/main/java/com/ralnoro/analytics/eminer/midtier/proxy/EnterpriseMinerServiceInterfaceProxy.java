/*
 * Forwards each call of the Enterprise Miner service interface to a remote server over one of two
 * transports, chosen once at construction: an HTTP invoker bean, or SOAP messages sent through a
 * ProxyHelperNew to a URL looked up in a service registry. The useHttpInvokerRemoting flag is the
 * switch every method checks first. The HTTP invoker branch needs bean to be set, either by the
 * one-argument constructor or by setBean; the SOAP branch needs url and helper, which only the
 * one-argument constructor fills. In HTTP invoker mode each method installs secContext, when set,
 * into SecurityContextHolder and then delegates to the bean. In SOAP mode each method wraps its
 * arguments as JAXB elements, calls the helper, unwraps the returned element's value, and maps
 * enterpriseMinerException faults to EnterpriseMinerExceptionHolder and other failures to plain
 * RuntimeException.
 */
package com.ralnoro.analytics.eminer.midtier.proxy;

import com.ralnoro.analytics.eminer.midtier.client.EnterpriseMinerExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.EnterpriseMinerServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.common.EMPreferences;
import com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerServerStatus;
import com.ralnoro.analytics.eminer.midtier.client.common.ExistMiningProject;
import com.ralnoro.analytics.eminer.midtier.client.common.LogicalWorkspaceServers;
import com.ralnoro.analytics.eminer.midtier.client.component.ComponentMapWIP;
import com.ralnoro.analytics.eminer.midtier.client.exception.EnterpriseMinerException;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;
import com.ralnoro.svcs.commons.webservice.client.ProxyHelperException;
import com.ralnoro.svcs.commons.webservice.client.ProxyHelperHttpInvokerHolder;
import com.ralnoro.svcs.commons.webservice.client.ProxyHelperNew;
import com.ralnoro.svcs.commons.webservice.client.SecurityTokenServiceClient;
import com.ralnoro.svcs.commons.webservice.client.ServiceRegistryClient;

import java.io.Serializable;

import javax.xml.bind.JAXBElement;

/**
 * Implements the service interface itself, so it can be handed to any code that expects that
 * interface. It is also Serializable, and since no field below is transient, every one of them is
 * part of its serialized form.
 */
public class EnterpriseMinerServiceInterfaceProxy  implements Serializable, EnterpriseMinerServiceInterface
{   

    /**
     * Fixed at 1L; changing it makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Endpoint of the SOAP service as returned by the registry lookup. It is set only in SOAP mode
     * and is the target of every helper.call.
     */
    private String url;

    /**
     * Transport switch read at the top of every service method: true sends calls to bean, false
     * sends them to helper and url. It defaults to false, so only the SOAP branch of the
     * registry-URL constructor leaves it false.
     */
    private boolean useHttpInvokerRemoting;

    /**
     * Remote HTTP invoker target that each method reaches through getBean. It stays null in SOAP
     * mode, and after the no-argument constructor until setBean is called. A null bean makes an
     * HTTP invoker call fail with NullPointerException before any request is sent.
     */
    private EnterpriseMinerServiceInterface bean;
    
    // JAXWS Variables
    private ProxyHelperNew helper;
    private SecurityTokenServiceClient stsClient;
    /**
     * Pushed into SecurityContextHolder before every HTTP invoker call when non-null; the SOAP
     * branches never read it.
     */
    private SecurityContext secContext;
    
    /**
     * Picks the transport from the registry URL. A URL containing the substring SASWIPSoapServices
     * anywhere selects SOAP; any other string, or null, selects HTTP invoker. For example, a
     * registry URL whose path includes that segment gets a registry lookup and a helper, while one
     * without it is handed to ProxyHelperHttpInvokerHolder under the key enterpriseminer.
     */
    public EnterpriseMinerServiceInterfaceProxy(String serviceRegistryURL)
    {
        // The null test comes first, so a null URL reaches the HTTP invoker branch instead of
        // throwing from contains. The match is a case-sensitive substring test.
        if (serviceRegistryURL != null && serviceRegistryURL.contains("SASWIPSoapServices"))
        {
            ServiceRegistryClient srClient = new ServiceRegistryClient(serviceRegistryURL);
            srClient.obtainServices();

            // The service registered as EnterpriseMinerService becomes the endpoint for every SOAP
            // call. It is resolved once here and never again, so a later registry change is not
            // seen by this instance.
            this.url = srClient.getServiceURL("EnterpriseMinerService");
            this.helper = new ProxyHelperNew();
            // Every SOAP request from this instance uses the security policy at this resource
            // path. A token service client can be attached afterwards through setStsClient.
            this.helper.setSecurityPolicy("com/ralnoro/svcs/commons/webservice/client/security/securityPolicyDigestClient.xml"); 
        }
        else
        {
            // Only this branch and the no-argument constructor set the flag. Here url and helper
            // stay null, so the SOAP branches of the methods must not run on this instance.
            this.useHttpInvokerRemoting = true;
            // Asks the holder for the remoting set named enterpriseminer at the given URL and
            // takes its enterpriseMinerService bean. The cast assumes that bean implements the
            // service interface; if it does not, ClassCastException is thrown from the
            // constructor.
            this.bean = (EnterpriseMinerServiceInterface) ProxyHelperHttpInvokerHolder
                    .getInstance("enterpriseminer", serviceRegistryURL, null).getBean("enterpriseMinerService");
        }
    }

    /**
     * Creates an HTTP invoker proxy with no bean. setBean must be called before any service
     * method, and setSecContext too if a context should be installed.
     */
    public EnterpriseMinerServiceInterfaceProxy()
    {
        this.useHttpInvokerRemoting = true;
    }
    
    /**
     * Every HTTP invoker branch reaches the remote bean through this accessor on each call, so a
     * replacement made through setBean is used from the next call on.
     */
    public EnterpriseMinerServiceInterface getBean()
    {
        return bean;
    }

    /**
     * Replaces the HTTP invoker target but leaves useHttpInvokerRemoting unchanged. On a SOAP-mode
     * instance the service methods therefore ignore the new bean.
     */
    public void setBean(EnterpriseMinerServiceInterface bean)
    {
        this.bean = bean;
    }

    /**
     * The helper, which only SOAP mode creates, receives the client when it exists; stsClient is
     * stored in either mode.
     */
    public void setStsClient(SecurityTokenServiceClient stsClient)
    {
        // In HTTP invoker mode helper is null, and this guard keeps the setter from throwing
        // NullPointerException there.
        if (this.helper != null)
        {
            this.helper.setSecurityTokenServiceClient(stsClient);
        }
        this.stsClient = stsClient;
    }
    
    /**
     * Takes effect from the next HTTP invoker call. Passing null stops this proxy from touching
     * SecurityContextHolder, which leaves whatever context it already holds.
     */
    public void setSecContext(SecurityContext secContext)
    {
        this.secContext = secContext;
    }

    /**
     * Checks the named server. In SOAP mode the name is sent as the single request part, and the
     * returned element's value is cast to EnterpriseMinerServerStatus.
     */
    @Override
    @SuppressWarnings("unchecked")
    public EnterpriseMinerServerStatus validateServer(String name) throws EnterpriseMinerExceptionHolder {
        // spring remoting 
        if (this.useHttpInvokerRemoting)
        {
            // A null context skips the install, so the call runs under whatever
            // SecurityContextHolder already holds.
            if(secContext != null)
            {
                SecurityContextHolder.setSecurityContext(secContext);
            }
            // Delegates directly. This call sits outside the try below, so exceptions from the
            // bean propagate unchanged, unlike errors in SOAP mode.
            EnterpriseMinerServerStatus retArg = getBean().validateServer(name);
            return retArg;
        }
        
        // jaxws
        String action = "http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer/EnterpriseMinerServiceInterface/validateServer";
        // Parallel arrays: inParams[i] is marshalled with the binding named in inParamBindings[i],
        // so both must have the same length and order.
        Object[] inParams = new Object[1];
        String[] inParamBindings = new String[1];


        // The common ObjectFactory wraps the raw string in the JAXB element used for the name
        // part.
        JAXBElement<String> nameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory()
                .createName(name);

        inParams[0] = nameDoc;
        // Every request part in this class uses the same binding name, jaxbMarshaller.
        inParamBindings[0] = "jaxbMarshaller";

        try {
            // The braced-namespace string names the request wrapper element in QName string form.
            // The final argument lists packages separated by colons, the form of a JAXB context
            // path.
            Object retDoc = helper.call(this.url,
                    action,
                    "{http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer-generated}ValidateServerEnterpriseMinerServiceInterfaceRequest",
                    inParams,
                    inParamBindings,
                    null,
                    "jaxbMarshaller",
                    "jaxbMarshaller",
                    "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");

            // The cast assumes the helper returned a JAXBElement. Any other object causes
            // ClassCastException, which the RuntimeException handler below rewraps.
            JAXBElement<?> retDocType = (JAXBElement) retDoc;

            EnterpriseMinerServerStatus retType = (EnterpriseMinerServerStatus) retDocType.getValue();
            return retType;
        } catch (ProxyHelperException phe) {
            // Only a fault that is a JAXBElement named enterpriseMinerException in the emexception
            // namespace counts as a service error. The instanceof test comes first, so the cast
            // inside the name check cannot fail.
            if (phe.getFault() instanceof javax.xml.bind.JAXBElement
                    && ((JAXBElement) (phe.getFault())).getName().equals(new javax.xml.namespace.QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "enterpriseMinerException"))) {
                javax.xml.bind.JAXBElement<?> exDoc = (JAXBElement) phe.getFault();
                EnterpriseMinerException ex = (EnterpriseMinerException) ((JAXBElement) exDoc).getValue();
                // The fault's value is moved into a holder, the exception type this interface
                // declares, so callers receive the server's EnterpriseMinerException through it.
                EnterpriseMinerExceptionHolder e = new EnterpriseMinerExceptionHolder();
                e.setEnterpriseMinerException(ex);
                throw e;
            } else {
                // Any other fault, including a null one (which prints as "null"), becomes a
                // RuntimeException whose message embeds the fault's string form. It is thrown from
                // a catch clause, so the sibling RuntimeException handler does not catch it again.
                throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
            }

        } catch (RuntimeException e) {
            // Catches runtime errors from the try body only, such as a failed cast. It rethrows
            // them as a new RuntimeException carrying just the message, so the original exception
            // type and cause are not kept.
            throw new RuntimeException(e.getMessage());
        }


    }

    /**
     * Fetches the stored preferences. The SOAP request has no parameters, so it is identified by
     * its action and request element name alone.
     */
    @Override
    @SuppressWarnings("unchecked")
    public EMPreferences getEMPreferences() throws EnterpriseMinerExceptionHolder {
        // spring remoting 
        if (this.useHttpInvokerRemoting)
        {
            if(secContext != null)
            {
                // The holder is written on every call rather than once in setSecContext. A context
                // changed in the holder between calls is therefore overwritten with this proxy's
                // context before each request.
                SecurityContextHolder.setSecurityContext(secContext);
            }
            EMPreferences retArg = getBean().getEMPreferences();
            return retArg;
        }
        
        // jaxws
        String action = "http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer/EnterpriseMinerServiceInterface/getEMPreferences";
        // Zero-length arrays, not null, are passed for an operation with no arguments.
        Object[] inParams = new Object[0];
        String[] inParamBindings = new String[0];


        try {
            Object retDoc = helper.call(this.url,
                    action,
                    "{http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer-generated}GetEMPreferencesEnterpriseMinerServiceInterfaceRequest",
                    inParams,
                    inParamBindings,
                    null,
                    "jaxbMarshaller",
                    "jaxbMarshaller",
                    "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");

            JAXBElement<?> retDocType = (JAXBElement) retDoc;

            // The unwrapped value is cast directly; a response holding another type fails here
            // with ClassCastException.
            EMPreferences retType = (EMPreferences) retDocType.getValue();
            return retType;
        } catch (ProxyHelperException phe) {
            if (phe.getFault() instanceof javax.xml.bind.JAXBElement
                    && ((JAXBElement) (phe.getFault())).getName().equals(new javax.xml.namespace.QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "enterpriseMinerException"))) {
                javax.xml.bind.JAXBElement<?> exDoc = (JAXBElement) phe.getFault();
                EnterpriseMinerException ex = (EnterpriseMinerException) ((JAXBElement) exDoc).getValue();
                EnterpriseMinerExceptionHolder e = new EnterpriseMinerExceptionHolder();
                e.setEnterpriseMinerException(ex);
                throw e;
            } else {
                // The unmatched fault survives only as text in the message, so callers cannot
                // inspect its structure.
                throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
            }

        } catch (RuntimeException e) {
            throw new RuntimeException(e.getMessage());
        }


    }

    /**
     * Sends the preferences to the server and returns nothing. In SOAP mode the helper's result is
     * discarded.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void setEMPreferences(EMPreferences emPreferences) throws EnterpriseMinerExceptionHolder {
        // spring remoting 
        if (this.useHttpInvokerRemoting)
        {
            if(secContext != null)
            {
                SecurityContextHolder.setSecurityContext(secContext);
            }
            getBean().setEMPreferences(emPreferences);
            // The return is required because the method is void. Without it, execution would fall
            // through into the SOAP branch and use a null helper.
            return;
        }
        
        // jaxws
        String action = "http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer/EnterpriseMinerServiceInterface/setEMPreferences";


        // The emPreferences element from the common ObjectFactory wraps the whole preferences
        // object as the single request part.
        JAXBElement<EMPreferences> argDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory()
                .createEmPreferences(emPreferences);

        Object[] inParams = new Object[1];
        String[] inParamBindings = new String[1];

        inParams[0] = argDoc;
        inParamBindings[0] = "jaxbMarshaller";
        try {
            // Null is passed for the request element name and for the response binding, and the
            // return value is ignored. The only outcome this method reports is an exception.
            helper.call(this.url,
                    action,
                    null,
                    inParams,
                    inParamBindings,
                    null,
                    null,
                    "jaxbMarshaller",
                    "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");



        } catch (ProxyHelperException phe) {
            // Uses the same fault mapping as the read operations, so a write rejected with an
            // enterpriseMinerException fault surfaces as EnterpriseMinerExceptionHolder.
            if (phe.getFault() instanceof javax.xml.bind.JAXBElement
                    && ((JAXBElement) (phe.getFault())).getName().equals(new javax.xml.namespace.QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "enterpriseMinerException"))) {
                javax.xml.bind.JAXBElement<?> exDoc = (JAXBElement) phe.getFault();
                EnterpriseMinerException ex = (EnterpriseMinerException) ((JAXBElement) exDoc).getValue();
                EnterpriseMinerExceptionHolder e = new EnterpriseMinerExceptionHolder();
                e.setEnterpriseMinerException(ex);
                throw e;
            } else {
                throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
            }

        } catch (RuntimeException e) {
            throw new RuntimeException(e.getMessage());
        }


    }

    /**
     * Retrieves the LogicalWorkspaceServers value from the remote service and sends no arguments.
     */
    @Override
    @SuppressWarnings("unchecked")
    public LogicalWorkspaceServers getLogicalWorkspaceServers() throws EnterpriseMinerExceptionHolder {
        // spring remoting 
        if (this.useHttpInvokerRemoting)
        {
            if(secContext != null)
            {
                SecurityContextHolder.setSecurityContext(secContext);
            }
            LogicalWorkspaceServers retArg = getBean().getLogicalWorkspaceServers();
            return retArg;
        }
        
        // jaxws
        String action = "http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer/EnterpriseMinerServiceInterface/getLogicalWorkspaceServers";
        Object[] inParams = new Object[0];
        String[] inParamBindings = new String[0];

        try {
            Object retDoc = helper.call(this.url,
                    action,
                    "{http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer-generated}GetLogicalWorkspaceServersEnterpriseMinerServiceInterfaceRequest",
                    inParams,
                    inParamBindings,
                    null,
                    "jaxbMarshaller",
                    "jaxbMarshaller",
                    "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");

            JAXBElement<?> retDocType = (JAXBElement) retDoc;

            // The element's value is returned as is; a null value inside the element passes
            // through as a null result, because casting null succeeds.
            LogicalWorkspaceServers retType = (LogicalWorkspaceServers) retDocType.getValue();
            return retType;

        } catch (ProxyHelperException phe) {
            if (phe.getFault() instanceof javax.xml.bind.JAXBElement
                    && ((JAXBElement) (phe.getFault())).getName().equals(new javax.xml.namespace.QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "enterpriseMinerException"))) {
                javax.xml.bind.JAXBElement<?> exDoc = (JAXBElement) phe.getFault();
                EnterpriseMinerException ex = (EnterpriseMinerException) ((JAXBElement) exDoc).getValue();
                EnterpriseMinerExceptionHolder e = new EnterpriseMinerExceptionHolder();
                e.setEnterpriseMinerException(ex);
                throw e;
            } else {
                throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
            }

        } catch (RuntimeException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Retrieves the component map for one folder; folderName is the only request part.
     */
    @Override
    @SuppressWarnings("unchecked")
    public ComponentMapWIP getEMComponents(String folderName) throws EnterpriseMinerExceptionHolder {
        // spring remoting 
        if (this.useHttpInvokerRemoting)
        {
            if(secContext != null)
            {
                SecurityContextHolder.setSecurityContext(secContext);
            }
            ComponentMapWIP retArg = getBean().getEMComponents(folderName);
            return retArg;
        }
        
        // jaxws
        String action = "http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer/EnterpriseMinerServiceInterface/getEMComponents";
        Object[] inParams = new Object[1];
        String[] inParamBindings = new String[1];


        // createFolderName builds the element for the folder argument; the locale-aware variant
        // below reuses the same factory method.
        JAXBElement<String> folderNameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory()
                .createFolderName(folderName);

        inParams[0] = folderNameDoc;
        inParamBindings[0] = "jaxbMarshaller";

        try {
            Object retDoc = helper.call(this.url,
                    action,
                    "{http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer-generated}GetEMComponentsEnterpriseMinerServiceInterfaceRequest",
                    inParams,
                    inParamBindings,
                    null,
                    "jaxbMarshaller",
                    "jaxbMarshaller",
                    "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");

            JAXBElement<?> retDocType = (JAXBElement) retDoc;

            // Same unwrap as the other map-returning operations; refreshEMComponents and the
            // locale variant also produce ComponentMapWIP.
            ComponentMapWIP retType = (ComponentMapWIP) retDocType.getValue();
            return retType;
        } catch (ProxyHelperException phe) {
            if (phe.getFault() instanceof javax.xml.bind.JAXBElement
                    && ((JAXBElement) (phe.getFault())).getName().equals(new javax.xml.namespace.QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "enterpriseMinerException"))) {
                javax.xml.bind.JAXBElement<?> exDoc = (JAXBElement) phe.getFault();
                EnterpriseMinerException ex = (EnterpriseMinerException) ((JAXBElement) exDoc).getValue();
                EnterpriseMinerExceptionHolder e = new EnterpriseMinerExceptionHolder();
                e.setEnterpriseMinerException(ex);
                throw e;
            } else {
                throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
            }

        } catch (RuntimeException e) {
            throw new RuntimeException(e.getMessage());
        }


    }

    /**
     * Same lookup as getEMComponents with a language code added. In SOAP mode the two parts are
     * sent in argument order: folder name, then language code.
     */
    @Override
    @SuppressWarnings("unchecked")
    public ComponentMapWIP getEMComponentsWithLocaleApplied(String folderName, String languageCode) throws EnterpriseMinerExceptionHolder {
        // spring remoting 
        if (this.useHttpInvokerRemoting)
        {
            if(secContext != null)
            {
                SecurityContextHolder.setSecurityContext(secContext);
            }
            ComponentMapWIP retArg = getBean().getEMComponentsWithLocaleApplied(folderName, languageCode);
            return retArg;
        }
        
        // jaxws
        String action = "http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer/EnterpriseMinerServiceInterface/getEMComponentsWithLocaleApplied";
        // Sized for the two arguments. The fills below put folderName at index 0 and languageCode
        // at index 1, each with its own binding entry.
        Object[] inParams = new Object[2];
        String[] inParamBindings = new String[2];


        JAXBElement<String> folderNameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory()
                .createFolderName(folderName);

        inParams[0] = folderNameDoc;
        inParamBindings[0] = "jaxbMarshaller";

        JAXBElement<String> languageCodeDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory()
                .createLanguageCode(languageCode);

        inParams[1] = languageCodeDoc;
        inParamBindings[1] = "jaxbMarshaller";

        try {
            Object retDoc = helper.call(this.url,
                    action,
                    "{http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer-generated}GetEMComponentsWithLocaleAppliedEnterpriseMinerServiceInterfaceRequest",
                    inParams,
                    inParamBindings,
                    null,
                    "jaxbMarshaller",
                    "jaxbMarshaller",
                    "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");

            JAXBElement<?> retDocType = (JAXBElement) retDoc;

            ComponentMapWIP retType = (ComponentMapWIP) retDocType.getValue();
            return retType;
        } catch (ProxyHelperException phe) {
            if (phe.getFault() instanceof javax.xml.bind.JAXBElement
                    && ((JAXBElement) (phe.getFault())).getName().equals(new javax.xml.namespace.QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "enterpriseMinerException"))) {
                javax.xml.bind.JAXBElement<?> exDoc = (JAXBElement) phe.getFault();
                EnterpriseMinerException ex = (EnterpriseMinerException) ((JAXBElement) exDoc).getValue();
                EnterpriseMinerExceptionHolder e = new EnterpriseMinerExceptionHolder();
                e.setEnterpriseMinerException(ex);
                throw e;
            } else {
                throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
            }

        } catch (RuntimeException e) {
            throw new RuntimeException(e.getMessage());
        }


    }

    /**
     * Returns a ComponentMapWIP from the refresh operation. Unlike getEMComponents it sends no
     * arguments, so no folder is named.
     */
    @Override
    @SuppressWarnings("unchecked")
    public ComponentMapWIP refreshEMComponents() throws EnterpriseMinerExceptionHolder {
        // spring remoting 
        if (this.useHttpInvokerRemoting)
        {
            if(secContext != null)
            {
                SecurityContextHolder.setSecurityContext(secContext);
            }
            ComponentMapWIP retArg = getBean().refreshEMComponents();
            return retArg;
        }
        
        // jaxws
        String action = "http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer/EnterpriseMinerServiceInterface/refreshEMComponents";
        Object[] inParams = new Object[0];
        String[] inParamBindings = new String[0];


        try {
            Object retDoc = helper.call(this.url,
                    action,
                    "{http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer-generated}RefreshEMComponentsEnterpriseMinerServiceInterfaceRequest",
                    inParams,
                    inParamBindings,
                    null,
                    "jaxbMarshaller",
                    "jaxbMarshaller",
                    "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");

            JAXBElement<?> retDocType = (JAXBElement) retDoc;

            ComponentMapWIP retType = (ComponentMapWIP) retDocType.getValue();
            return retType;
        } catch (ProxyHelperException phe) {
            if (phe.getFault() instanceof javax.xml.bind.JAXBElement
                    && ((JAXBElement) (phe.getFault())).getName().equals(new javax.xml.namespace.QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "enterpriseMinerException"))) {
                javax.xml.bind.JAXBElement<?> exDoc = (JAXBElement) phe.getFault();
                EnterpriseMinerException ex = (EnterpriseMinerException) ((JAXBElement) exDoc).getValue();
                EnterpriseMinerExceptionHolder e = new EnterpriseMinerExceptionHolder();
                e.setEnterpriseMinerException(ex);
                throw e;
            } else {
                throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
            }

        } catch (RuntimeException e) {
            throw new RuntimeException(e.getMessage());
        }


    }

    /**
     * Resolves a folder path string for name. Unlike the earlier operations, its SOAP call also
     * names the response element, and the unwrapped value is a plain String.
     */
    @Override
    public String getUserHomeSASFolder(String name) throws EnterpriseMinerExceptionHolder {
        // spring remoting 
        if (this.useHttpInvokerRemoting)
        {
            if(secContext != null)
            {
                SecurityContextHolder.setSecurityContext(secContext);
            }
            String retArg = getBean().getUserHomeSASFolder(name);
            return retArg;
        }
        
        // jaxws
        String action = "http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer/EnterpriseMinerServiceInterface/getUserHomeSASFolder";
        Object[] inParams = new Object[1];
        String[] inParamBindings = new String[1];


        JAXBElement<String> nameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory()
                .createName(name);

        inParams[0] = nameDoc;
        inParamBindings[0] = "jaxbMarshaller";

        try {
            Object retDoc = helper.call(this.url,
                    action,
                    "{http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer-generated}GetUserHomeSASFolderEnterpriseMinerServiceInterfaceRequest",
                    inParams,
                    inParamBindings,
                    "{http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer-generated}GetUserHomeSASFolderEnterpriseMinerServiceInterfaceResponse",
                    "jaxbMarshaller",
                    "jaxbMarshaller",
                    "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");

            JAXBElement<?> retObj = (JAXBElement<?>) retDoc;

            // A String value is returned directly. A null element value yields null, while a
            // non-String value fails the cast and is rewrapped below.
            String retDocType = (java.lang.String) retObj.getValue();
            return retDocType;
        } catch (ProxyHelperException phe) {
            if (phe.getFault() instanceof javax.xml.bind.JAXBElement
                    && ((JAXBElement) (phe.getFault())).getName().equals(new javax.xml.namespace.QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "enterpriseMinerException"))) {
                javax.xml.bind.JAXBElement<?> exDoc = (JAXBElement) phe.getFault();
                EnterpriseMinerException ex = (EnterpriseMinerException) ((JAXBElement) exDoc).getValue();
                EnterpriseMinerExceptionHolder e = new EnterpriseMinerExceptionHolder();
                e.setEnterpriseMinerException(ex);
                throw e;
            } else {
                throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
            }

        } catch (RuntimeException e) {
            throw new RuntimeException(e.getMessage());
        }


    }

    /**
     * Reports whether a mining result exists for name at sbipPath. The SOAP response is a Boolean
     * element that is unboxed into the primitive result.
     */
    @Override
    public boolean isExistMiningResult(String name, String sbipPath) throws EnterpriseMinerExceptionHolder {
        // spring remoting 
        if (this.useHttpInvokerRemoting)
        {
            if(secContext != null)
            {
                SecurityContextHolder.setSecurityContext(secContext);
            }
            boolean retArg = getBean().isExistMiningResult(name, sbipPath);
            return retArg;
        }
        
        // jaxws
        String action = "http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer/EnterpriseMinerServiceInterface/isExistMiningResult";
        Object[] inParams = new Object[2];
        String[] inParamBindings = new String[2];


        JAXBElement<String> nameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory()
                .createName(name);

        inParams[0] = nameDoc;
        inParamBindings[0] = "jaxbMarshaller";

        JAXBElement<String> sbipPathDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory()
                .createSbipPath(sbipPath);

        // The second part follows the name part, so the helper receives the two elements in
        // argument order.
        inParams[1] = sbipPathDoc;
        inParamBindings[1] = "jaxbMarshaller";

        try {
            Object retDoc = helper.call(this.url,
                    action,
                    "{http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer-generated}IsExistMiningResultEnterpriseMinerServiceInterfaceRequest",
                    inParams,
                    inParamBindings,
                    "{http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer-generated}IsExistMiningResultEnterpriseMinerServiceInterfaceResponse",
                    "jaxbMarshaller",
                    "jaxbMarshaller",
                    "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");

            JAXBElement<?> retObj = (JAXBElement<?>) retDoc;

            // Returning a Boolean where boolean is declared unboxes it. A null value throws
            // NullPointerException here, which the RuntimeException handler rewraps with only its
            // message.
            Boolean retDocType = (java.lang.Boolean) retObj.getValue();
            return retDocType;
        } catch (ProxyHelperException phe) {
            if (phe.getFault() instanceof javax.xml.bind.JAXBElement
                    && ((JAXBElement) (phe.getFault())).getName().equals(new javax.xml.namespace.QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "enterpriseMinerException"))) {
                javax.xml.bind.JAXBElement<?> exDoc = (JAXBElement) phe.getFault();
                EnterpriseMinerException ex = (EnterpriseMinerException) ((JAXBElement) exDoc).getValue();
                EnterpriseMinerExceptionHolder e = new EnterpriseMinerExceptionHolder();
                e.setEnterpriseMinerException(ex);
                throw e;
            } else {
                throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
            }

        } catch (RuntimeException e) {
            throw new RuntimeException(e.getMessage());
        }


    }

    /**
     * Checks a mining project path. Its SOAP call uses a shorter helper.call form that takes one
     * prebuilt argument element and a single binding name, with no element names and no parameter
     * arrays.
     */
    @Override
    @SuppressWarnings("unchecked")
    public ExistMiningProject isExistMiningProject(MiningProjectPath miningProjectPath) throws EnterpriseMinerExceptionHolder {
        // spring remoting 
        if (this.useHttpInvokerRemoting)
        {
            if(secContext != null)
            {
                SecurityContextHolder.setSecurityContext(secContext);
            }
            ExistMiningProject retArg = getBean().isExistMiningProject(miningProjectPath);
            return retArg;
        }
        
        // jaxws
        String action = "http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer/EnterpriseMinerServiceInterface/isExistMiningProject";

        // Built with the miningproject package's ObjectFactory rather than the common one. The
        // element is passed to the call directly instead of through the parameter arrays used
        // elsewhere.
        JAXBElement<MiningProjectPath> argDoc = new com.ralnoro.analytics.eminer.midtier.client.miningproject.ObjectFactory()
        .createMiningProjectPath(miningProjectPath);

        try {
            Object retDoc = helper.call(this.url,
                    action,
                    argDoc,
                    "jaxbMarshaller",
                    "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");

            JAXBElement<?> retDocType = (JAXBElement) retDoc;

            // The returned element's value is cast to ExistMiningProject, an object rather than a
            // boolean, so a null value is returned as null instead of failing.
            ExistMiningProject retType = (ExistMiningProject) retDocType.getValue();
            return retType;

        } catch (ProxyHelperException phe) {
            if (phe.getFault() instanceof javax.xml.bind.JAXBElement
                    && ((JAXBElement) (phe.getFault())).getName().equals(new javax.xml.namespace.QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "enterpriseMinerException"))) {
                javax.xml.bind.JAXBElement<?> exDoc = (JAXBElement) phe.getFault();
                EnterpriseMinerException ex = (EnterpriseMinerException) ((JAXBElement) exDoc).getValue();
                EnterpriseMinerExceptionHolder e = new EnterpriseMinerExceptionHolder();
                e.setEnterpriseMinerException(ex);
                throw e;
            } else {
                throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
            }

        } catch (RuntimeException e) {
            throw new RuntimeException(e.getMessage());
        }


    }

    /**
     * Reports grid availability and sends no arguments. Like isExistMiningResult, it names its
     * response element and unboxes a Boolean result.
     */
    @Override
    public boolean isGridAvailable() throws EnterpriseMinerExceptionHolder {
        // spring remoting 
        if (this.useHttpInvokerRemoting)
        {
            if(secContext != null)
            {
                SecurityContextHolder.setSecurityContext(secContext);
            }
            boolean retArg = getBean().isGridAvailable();
            return retArg;
        }
        
        // jaxws
        String action = "http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer/EnterpriseMinerServiceInterface/isGridAvailable";
        Object[] inParams = new Object[0];
        String[] inParamBindings = new String[0];


        try {
            Object retDoc = helper.call(this.url,
                    action,
                    "{http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer-generated}IsGridAvailableEnterpriseMinerServiceInterfaceRequest",
                    inParams,
                    inParamBindings,
                    "{http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer-generated}IsGridAvailableEnterpriseMinerServiceInterfaceResponse",
                    "jaxbMarshaller",
                    "jaxbMarshaller",
                    "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");


            JAXBElement<?> retObj = (JAXBElement<?>) retDoc;

            // True or false pass straight through. A null value raises NullPointerException inside
            // the try and leaves as a rewrapped RuntimeException.
            Boolean retDocType = (java.lang.Boolean) retObj.getValue();
            return retDocType;
        } catch (ProxyHelperException phe) {
            if (phe.getFault() instanceof javax.xml.bind.JAXBElement
                    && ((JAXBElement) (phe.getFault())).getName().equals(new javax.xml.namespace.QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "enterpriseMinerException"))) {
                javax.xml.bind.JAXBElement<?> exDoc = (JAXBElement) phe.getFault();
                EnterpriseMinerException ex = (EnterpriseMinerException) ((JAXBElement) exDoc).getValue();
                EnterpriseMinerExceptionHolder e = new EnterpriseMinerExceptionHolder();
                e.setEnterpriseMinerException(ex);
                throw e;
            } else {
                throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
            }

        } catch (RuntimeException e) {
            // The HTTP invoker branch above never reaches this handler, so exceptions from the
            // bean keep their original type, while SOAP-mode runtime errors lose theirs here.
            throw new RuntimeException(e.getMessage());
        }
    }
}
