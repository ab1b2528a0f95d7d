/*
 * Implements the decision-tree service interface as a client proxy that reaches the service by one
 * of two transports, chosen once at construction. When the registry URL contains the SOAP marker
 * string, the proxy looks up the service endpoint in the registry and sends each call through a
 * stateful SOAP helper. Otherwise it obtains a remote bean through the HTTP invoker holder and
 * forwards calls to that bean. The one service call returns a decision-tree interface proxy that
 * stays on the same transport: on the invoker path it receives this proxy's security context, and
 * on the SOAP path it receives this proxy's endpoint and helper.
 */
package com.ralnoro.analytics.eminer.midtier.proxy;

import com.ralnoro.analytics.eminer.midtier.client.DecisionTreeExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.DecisionTreeInterface;
import com.ralnoro.analytics.eminer.midtier.client.DecisionTreeServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.exception.DecisionTreeException;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.DecisionTreePath;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;
import com.ralnoro.svcs.commons.webservice.client.ProxyHelperException;
import com.ralnoro.svcs.commons.webservice.client.ProxyHelperHttpInvokerHolder;
import com.ralnoro.svcs.commons.webservice.client.ProxyHelperNewStateful;
import com.ralnoro.svcs.commons.webservice.client.SecurityTokenServiceClient;
import com.ralnoro.svcs.commons.webservice.client.ServiceRegistryClient;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

public class DecisionTreeServiceInterfaceProxy implements java.io.Serializable,DecisionTreeServiceInterface
{
    private static final long serialVersionUID  = 1L;

    /**
     * Remote service bean used on the invoker path. It stays null on the SOAP path, and on no-arg
     * instances until setBean is called.
     */
    private DecisionTreeServiceInterface bean;

    /**
     * Optional security context. When it is non-null, it is pushed into SecurityContextHolder
     * before each bean call and handed to returned proxies.
     */
    private SecurityContext secContext;

    /**
     * Service endpoint looked up in the registry. It is set only on the SOAP path.
     */
    private String url;

    /**
     * Set only by the constructors and never changed afterwards. True selects the bean path; false
     * selects the SOAP path, which relies on url and helper being set.
     */
    private boolean useHttpInvokerRemoting;

    /**
     * Stateful SOAP helper. It is null on every instance built for the bean path, which is why
     * setStsClient checks it.
     */
    private ProxyHelperNewStateful helper;

    private SecurityTokenServiceClient stsClient;

    public DecisionTreeServiceInterfaceProxy(String serviceRegistryURL)
    {
        // A null URL fails this test and falls to the else branch, so it goes to the invoker
        // holder, never to the registry client.
        if 
        ((serviceRegistryURL != null) && serviceRegistryURL.contains("SASWIPSoapServices")) 
        {
            ServiceRegistryClient srClient = new ServiceRegistryClient(
                    serviceRegistryURL);
            // Fetches the registry's services before the name lookup on the next line.
            srClient.obtainServices();
            this.url = srClient.getServiceURL("DecisionTreeService");
            this.helper = new ProxyHelperNewStateful();
            // The security policy is given as a classpath resource path and is set before any call
            // uses the helper.
            helper.setSecurityPolicy("com/ralnoro/svcs/commons/webservice/client/security/securityPolicyDigestClient.xml");
        } else
        {
            this.useHttpInvokerRemoting = true;
            // The cast throws ClassCastException if the bean registered under this name does not
            // implement the service interface.
            this.bean = (DecisionTreeServiceInterface)ProxyHelperHttpInvokerHolder.getInstance("enterpriseminer", serviceRegistryURL, null).getBean("decisionTreeService");
        }
    }

    /**
     * Leaves bean, url and helper null. setBean must be called before any service call, because
     * the bean path calls through getBean().
     */
    public DecisionTreeServiceInterfaceProxy ()
    {
        this.useHttpInvokerRemoting = true;
    }

    public DecisionTreeServiceInterface getBean()
    {
        return this.bean;
    }

    public void setBean(DecisionTreeServiceInterface bean)
    {
        this.bean = bean;
    }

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
     * Both paths return a DecisionTreeInterfaceProxy, so the caller keeps working through a proxy
     * on this instance's transport.
     */
    @Override
    public DecisionTreeInterface getDecisionTreeService(DecisionTreePath decisionTreePath)
            throws DecisionTreeExceptionHolder
    {
        if (this.useHttpInvokerRemoting)
        {
            // Set the appropriate security context values into the holder.
            if (this.secContext != null)
            {
                // Set before the bean call so that the call carries this proxy's context. When
                // secContext is null, the holder is left as it is.
                SecurityContextHolder.setSecurityContext(secContext);
            }

            DecisionTreeInterface retBean = this.getBean().getDecisionTreeService(
                    decisionTreePath);

            // The no-arg constructor marks the returned proxy for the bean path, matching this
            // branch.
            DecisionTreeInterfaceProxy retArg = new DecisionTreeInterfaceProxy();
            retArg.setBean(retBean);
            // Pass the security context on to the returned proxy.
            retArg.setSecContext(secContext);
            // The return type for this call is the DecisionTree Interface proxy
            return retArg;
        } else
        {
            String action = "http://www.ralnoro.com/xml/schema/sas-em/decisiontree/DecisionTreeServiceInterface/getDecisionTreeService";

            // Wrapping the path in a JAXBElement through the ObjectFactory gives it the XML
            // element name that the marshaller writes.
            JAXBElement<DecisionTreePath> argDoc = new com.ralnoro.analytics.eminer.midtier.client.miningproject.ObjectFactory()
                    .createDecisionTreePath(decisionTreePath);

            Object[] inParams = new Object[1];
            String[] inParamBindings = new String[1];

            // inParams and inParamBindings are parallel arrays: the binding at each index names
            // the marshaller for the argument at the same index.
            inParams[0] = argDoc;
            inParamBindings[0] = "jaxbMarshaller";

            // Unlike the mining-diagram calls, this call passes null as the request element. It
            // names a response element and a DecisionTreeInterfaceId result element, each bound to
            // jaxbMarshaller.
            try
            {
                // Call helper to marshall the call
                Object retDoc = this.helper
                        .call(this.url,
                                action,
                                null,

                                inParams,
                                inParamBindings,

                                "{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}GetDecisionTreeServiceDecisionTreeServiceInterfaceResponse",
                                "jaxbMarshaller",
                                "{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}DecisionTreeInterfaceId",
                                "jaxbMarshaller",
                                "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");

                // Process return value
                // The return type for this call is the Decision Tree Interface
                // Id
                java.lang.String retDocType = (java.lang.String)retDoc;

                // The server returns only a string id. The new proxy targets the same endpoint and
                // is given this helper, so its SOAP calls go through the same helper setup.
                DecisionTreeInterfaceProxy retArgVal = new DecisionTreeInterfaceProxy(this.url);
                retArgVal.setProxyHelper(this.helper);

                retArgVal.setDecisionTreeInterfaceId(retDocType);
                return (DecisionTreeInterface)retArgVal;
            } catch (ProxyHelperException phe)
            {
                // Only a fault that is a JAXBElement named decisionTreeException in the
                // emexception namespace becomes the checked DecisionTreeExceptionHolder. Any other
                // fault, including a null one, becomes a RuntimeException that carries the fault's
                // text.
                if ((phe.getFault() instanceof JAXBElement)
                        && ((JAXBElement<?>)phe.getFault()).getName().equals(
                                new QName(
                                        "http://www.ralnoro.com/xml/schema/sas-em/emexception",
                                "decisionTreeException")))
                {
                    JAXBElement<?> exDoc = (JAXBElement<?>)phe.getFault();
                    DecisionTreeException ex = (DecisionTreeException)exDoc.getValue();
                    DecisionTreeExceptionHolder e = new DecisionTreeExceptionHolder();
                    e.setDecisionTreeException(ex);

                    throw e;
                }
                throw new RuntimeException("Unknown Exception thrown: "+phe.getFault());
            } catch (RuntimeException e)
            {
                // This clause does not receive the RuntimeException thrown by the clause above,
                // because sibling catch clauses do not cover each other. It catches runtime
                // failures from the helper call and the casts, and rethrows them with only the
                // message, which drops the original type and cause.
                throw new RuntimeException(e.getMessage());
            }

        }
    }
}
