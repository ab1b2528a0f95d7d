/*
 * Wraps another dynamic value provider so that prompt values come from a remote prompts web
 * service. Every getValues overload that takes a prompt context and does real work ends in
 * getValuesFromPromptsService. That method finds the prompt definition holding the wrapped
 * provider and returns an empty list if dependent prompts lack values. Otherwise it copies the
 * current values, adds defaults, builds a PossiblePromptValuesRequest, writes it to XML and hands
 * it to getValueItems. getValueItems sends the XML over Axis2 with Rampart UsernameToken security,
 * using a token from a security token service client cached in static fields shared by all
 * instances. Questions about data type, dependent prompts and searchability go to the wrapped
 * provider.
 */
package com.ralnoro.analytics.crm.app.prompts;

import com.ralnoro.datatypes.DataTypeInterface;
import com.ralnoro.prompts.DynamicListSearchInterface;
import com.ralnoro.prompts.DynamicPromptValueContextInterface;
import com.ralnoro.prompts.DynamicValueProviderInterface;
import com.ralnoro.prompts.InvalidPromptValueException;
import com.ralnoro.prompts.PromptUtil;
import com.ralnoro.prompts.PromptValues;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.PromptViewInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.prompts.definitions.ValueProviderDefinitionInterface;
import com.ralnoro.prompts.groups.PromptGroup;
import com.ralnoro.prompts.groups.PromptGroupInterface;
import com.ralnoro.storage.valueprovider.ListSearchInterface;
import com.ralnoro.storage.valueprovider.SearchCriteria;
import com.ralnoro.storage.valueprovider.StaticValueProvider;
import com.ralnoro.storage.valueprovider.ValueItemList;
import com.ralnoro.storage.valueprovider.ValueProviderException;
import com.ralnoro.storage.valueprovider.ValueType;
import com.ralnoro.storage.valueprovider.workspace.ColumnValueProvider;
import com.ralnoro.svcs.commons.webservice.client.SecurityToken;
import com.ralnoro.svcs.commons.webservice.client.SecurityTokenServiceClient;
import com.ralnoro.svcs.prompts.AxiomXmlPossiblePromptValuesRequestWriter;
import com.ralnoro.svcs.prompts.AxiomXmlPossiblePromptValuesResponseReader;
import com.ralnoro.svcs.prompts.PossiblePromptValuesRequest;
import com.ralnoro.svcs.prompts.PossiblePromptValuesResponse;
import com.ralnoro.svcs.prompts.PromptsServiceConstants;
import com.ralnoro.svcs.prompts.QueryParameters;
import com.ralnoro.util.xmlpersist.XmlUtil;
import com.ralnoro.util.xmlpersist.impl.AbstractPersistence;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.prefs.BackingStoreException;

import javax.xml.namespace.QName;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.axiom.om.OMElement;
import org.apache.axis2.AxisFault;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.Options;
import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.context.ConfigurationContext;
import org.apache.axis2.context.ConfigurationContextFactory;
import org.apache.rampart.handler.config.OutflowConfiguration;
import org.xml.sax.SAXException;

public class PromptsServiceDynamicValueProvider extends AbstractPersistence
        implements
        DynamicValueProviderInterface,
        DynamicListSearchInterface
{

    static final boolean DEBUG = false;
    /**
     * The wrapped provider; its position in the prompt group decides which prompt definition the
     * service is asked about.
     */
    private DynamicValueProviderInterface valueProvider;
    private boolean displayValue;
    private String serviceRegistryUrl;
    /**
     * Endpoint that every request is sent to.
     */
    private String promptsServiceUrl;
    /**
     * userid and password go only to the security token service client and, with the registry URL,
     * form the cache key kept in stsKey.
     */
    private String userid;
    private String password;
    /**
     * Shared by all instances and created by the first request that finds it null. It is replaced
     * when an instance with a different registry URL or credentials needs it.
     */
    private static SecurityTokenServiceClient stsClient;
    /** Registry URL, user and password that stsClient was created with. */
    private static List stsKey;

    public PromptsServiceDynamicValueProvider (DynamicValueProviderInterface valueProvider,
                                                String serviceRegistryUrl,
                                                String promptsServiceUrl,
                                                String user,
                                                String password)
    {
        this.valueProvider = valueProvider;
        this.serviceRegistryUrl = serviceRegistryUrl;
        this.promptsServiceUrl = promptsServiceUrl;
        this.userid = user;
        this.password = password;
    }

    /**
     * super.clone copies fields shallowly, so the delegate is cloned separately to keep the copy
     * from sharing the wrapped provider. The URL and credential strings are shared, and the static
     * token client stays common to all instances.
     */
    public Object clone()
            throws
            CloneNotSupportedException
    {

        final PromptsServiceDynamicValueProvider clone = (PromptsServiceDynamicValueProvider) super.clone();
        clone.valueProvider = (DynamicValueProviderInterface) valueProvider.clone();
        return clone;

    }

    public void setValueDisplayed (boolean displayValue)
    {
        this.displayValue = displayValue;
    }

    public boolean isValueDisplayed()
    {
        return displayValue;
    }

    public DynamicValueProviderInterface getValueProvider()
    {
        return valueProvider;
    }

    public Collection getDependentPrompts (Locale locale,
                                           DynamicPromptValueContextInterface dynamicValuesContext)
            throws
            ValueProviderException
    {
        return getValueProvider().getDependentPrompts(locale, dynamicValuesContext);
    }

    /**
     * Passes a null view, so the prompt definition is looked up from the group instead of from a
     * view.
     */
    public Object getValues (Locale locale,
                             DynamicPromptValueContextInterface dynamicPromptValueContext,
                             ValueType returnType)
            throws
            ValueProviderException
    {
        return getValues(locale, null, dynamicPromptValueContext, returnType);
    }

    /**
     * index and count are not used; the full result is always returned.
     */
    public Object getValues (Locale locale,
                             DynamicPromptValueContextInterface dynamicPromptValueContext,
                             ValueType returnType,
                             int index,
                             int count)
            throws
            ValueProviderException
    {
        return getValues(locale, dynamicPromptValueContext, returnType);
    }

    /**
     * Search path used by OLAPDataItemTreeNode; it ends in the six-argument overload, which asks
     * the service for a LIST.
     */
    public Object getValues (Locale locale,
                             DynamicPromptValueContextInterface dynamicPromptValueContext,
                             SearchCriteria searchCriterion)
            throws
            ValueProviderException
    {
        return getValues(locale, null, dynamicPromptValueContext, searchCriterion, 0, -1);
    }

    public Object getValues (Locale locale,
                             DynamicPromptValueContextInterface dynamicPromptValueContext,
                             SearchCriteria searchCriterion,
                             int index,
                             int count)
            throws
            ValueProviderException
    {
        return getValues(locale, dynamicPromptValueContext, searchCriterion);
    }

    /**
     * A wrapped ColumnValueProvider counts as searchable without being asked. Other list-search
     * delegates decide for themselves, and any other delegate falls back to the no-argument check.
     */
    public boolean isSearchable (Locale locale,
                                 DynamicPromptValueContextInterface dynamicPromptValueContext)
            throws
            ValueProviderException
    {

        if (getValueProvider() instanceof DynamicListSearchInterface)
        {
            if (getValueProvider() instanceof ColumnValueProvider) {
                return true;
            }
            return ((DynamicListSearchInterface) getValueProvider()).isSearchable(locale,  dynamicPromptValueContext);
        } else
        {
            return isSearchable();
        }
    }

    public DataTypeInterface getDataType (DynamicPromptValueContextInterface dynamicValuesContext)
            throws
            ValueProviderException
    {
        return getValueProvider().getDataType(dynamicValuesContext);
    }

    public Object getValues (Locale locale,
                             ValueType returnType)
            throws
            ValueProviderException
    {
        return null;
    }

    public Object getValues (Locale locale,
                             ValueType returnType,
                             int index,
                             int count)
            throws
            ValueProviderException
    {
        return null;
    }

    public Object getValues (Locale locale)
            throws
            ValueProviderException
    {
        return null;
    }

    public Object getValues (Locale locale,
                             int index,
                             int count)
            throws
            ValueProviderException
    {
        return null;
    }

    public DataTypeInterface getDataType ()
            throws
            ValueProviderException
    {
         return getValueProvider().getDataType();
    }

    public Object getValues (Locale locale,
                             SearchCriteria searchCriterion)
            throws
            ValueProviderException
    {
        return null;
    }

    /**
     * No search criteria are sent; the paging overload below ignores index and count in the same
     * way.
     */
    public Object getValues (Locale locale,
                             PromptViewInterface promptView,
                             DynamicPromptValueContextInterface dynamicPromptValueContext,
                             ValueType returnType)
            throws
            ValueProviderException
    {
        return getValuesFromPromptsService(locale, dynamicPromptValueContext, promptView, null, returnType);
    }

    public Object getValues (Locale locale,
                             PromptViewInterface promptView,
                             DynamicPromptValueContextInterface dynamicPromptValueContext,
                             ValueType returnType,
                             int index,
                             int count)
            throws
            ValueProviderException
    {
        return getValuesFromPromptsService(locale, dynamicPromptValueContext, promptView, null, returnType);
    }

    public Object getValues (Locale locale,
                             SearchCriteria searchCriterion,
                             int index,
                             int count)
            throws
            ValueProviderException
    {
        return null;
    }

    /**
     * index and count are ignored and the return type is fixed to LIST, so a search never yields a
     * tree model.
     */
    public Object getValues (Locale locale,
                             PromptViewInterface promptView,
                             DynamicPromptValueContextInterface dynamicPromptValueContext,
                             SearchCriteria searchCriterion,
                             int index,
                             int count)
            throws
            ValueProviderException
    {
        return getValuesFromPromptsService(locale,
                                           dynamicPromptValueContext,
                                           promptView,
                                           searchCriterion,
                                           ValueType.LIST);
    }

    /**
     * False unless the delegate implements ListSearchInterface.
     */
    public boolean isSearchable ()
            throws
            ValueProviderException
    {
        if (getValueProvider() instanceof ListSearchInterface)
        {
            return ((ListSearchInterface) getValueProvider()).isSearchable();
        } else
        {
            return false;
        }
    }

    /**
     * Without a view, every prompt that PromptUtil reports as a dependency of def must have a
     * value in promptValues. The first one missing returns false, and a null or empty dependency
     * set passes. With a view, the context checks the view's dependent views instead.
     */
    protected boolean isAllDependentPromptValuesSet (PromptViewInterface promptView,
                                                     DynamicPromptValueContextInterface dynamicPromptValueContext,
                                                     PromptDefinitionInterface def,
                                                     PromptValuesInterface promptValues)
    {

        if (promptView == null)
        {
            Collection prompts = PromptUtil.getAllDependentPrompts(def);

            if (prompts != null && !prompts.isEmpty())
            {

                for (Iterator iterator = prompts.iterator(); iterator.hasNext();)
                {
                    PromptDefinitionInterface element = (PromptDefinitionInterface) iterator.next();

                    if (!promptValues.isPromptValueAvailable(element))
                    {
                        return false;
                    }

                }
            }
        } else
        {
            if (!dynamicPromptValueContext.isValueSetForAllDependentPromptViews(promptView))
            {
                return false;
            }
        }
        return true;
    }

    protected Object getValuesFromPromptsService (Locale locale,
                                                  DynamicPromptValueContextInterface dynamicPromptValueContext,
                                                  PromptViewInterface promptView,
                                                  SearchCriteria searchCriteria,
                                                  ValueType returnType)
    {

        PromptGroupInterface promptGroup = dynamicPromptValueContext.getPromptGroup();
        PromptValuesInterface promptValues = dynamicPromptValueContext.getPromptValues();
        PromptDefinitionInterface def = null;

        if (promptView == null)
        {
            def = (PromptDefinitionInterface)
                          PromptUtil.getPromptDefinitionContainingValueProvider(promptGroup, getValueProvider());
        } else
        {
            def = promptView.getPromptDefinition();
        }

        if (!isAllDependentPromptValuesSet(promptView, dynamicPromptValueContext, def, promptValues))
        {
            return Collections.EMPTY_LIST;
        }

        // Values go into a new PromptValues for the same group, so defaults can be added for the
        // request without changing the caller's values.
        PromptValues promptValues2 = new PromptValues(promptGroup);

        try
        {
            promptValues2.setPromptValues(promptValues.getPromptValues(), locale);

            // Definitions are visited in the order PromptUtil gives for setting values, and only
            // those with a default and no value yet receive it. Example: if A has default 10 but
            // the user chose 5, 5 is sent; if B has default 3 and no value, 3 is sent.
            List definitionOrder = PromptUtil.getOrderToSetPromptValues(promptGroup);

            for (Iterator iterator = definitionOrder.iterator(); iterator.hasNext();)
            {
                PromptDefinitionInterface definition = (PromptDefinitionInterface) iterator.next();

                if (definition.isDefaultValueSet() && !promptValues2.isPromptValueSet(definition))
                {
                    promptValues2.setPromptValue(definition, definition.getDefaultValue());
                }
            }
        }
        catch (InvalidPromptValueException e)
        {
            e.printStackTrace();
        }

        PossiblePromptValuesRequest possiblePromptValuesRequest = createPossiblePromptValuesRequest(locale, promptGroup, promptValues2, searchCriteria);

        OMElement possiblePromptValuesRequestElement = null;

        possiblePromptValuesRequestElement = getPromptValuesRequestElement(possiblePromptValuesRequest);

        Object valueItems = getValueItems(possiblePromptValuesRequest,
                                          possiblePromptValuesRequestElement,
                                          dynamicPromptValueContext,
                                          def);

        return valueItems;
    }


    /**
     * Serializes the request with the Axiom writer; after a parser-configuration or backing-store
     * error it prints the trace and returns null.
     */
    protected OMElement getPromptValuesRequestElement (PossiblePromptValuesRequest possiblePromptValuesRequest)
    {

        AxiomXmlPossiblePromptValuesRequestWriter requestWriter = new AxiomXmlPossiblePromptValuesRequestWriter();
        OMElement possiblePromptValuesRequestElement = null;

        try
        {
            possiblePromptValuesRequestElement = requestWriter.writeRequestXml(possiblePromptValuesRequest);
        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
        }
        catch (BackingStoreException e)
        {
            e.printStackTrace();
        }

        return possiblePromptValuesRequestElement;
    }


    /**
     * Makes one blocking service call per invocation and picks from the response the item list for
     * definition. An AxisFault, an unreadable response or no matching list all give an empty list.
     */
    protected Object getValueItems (PossiblePromptValuesRequest possiblePromptValuesRequest,
                                    OMElement possiblePromptValuesRequestElement,
                                    DynamicPromptValueContextInterface dynamicPromptValueContext,
                                    PromptDefinitionInterface definition)
    {

        OMElement responseElement = null;
        QName qname;
        ConfigurationContext ctx = null;
        ServiceClient client = null;

        try
        {

            // Set up the client for the prompts service
            ctx = ConfigurationContextFactory.createConfigurationContextFromFileSystem(null, null);

            client = new ServiceClient(ctx, null);

            final Options options = new Options();

            final EndpointReference endpointReference = new EndpointReference(promptsServiceUrl);

            options.setTo(endpointReference);

            // Setup Security Token Service Client
            final SecurityTokenServiceClient sts;
            // Locking on the class guards the two static fields together, so a client is always
            // read with its own key. Arrays.asList equality compares the three strings element by
            // element. Providers with the same registry URL, user and password reuse one client,
            // while a provider with different values replaces it. The earlier providers then
            // create a new one on their next call.
            synchronized (PromptsServiceDynamicValueProvider.class)
            {
                final List key = Arrays.asList(new String[] {serviceRegistryUrl, userid, password});
                if (stsClient == null || !key.equals(stsKey)) {
                    stsClient = new SecurityTokenServiceClient(serviceRegistryUrl,
                                                               userid,
                                                               password);
                    stsKey = key;
                }
                sts = stsClient;
            }

            // The options hold this handler object itself, so the username and password set on it
            // after setOptions still decide what it supplies when Rampart calls back.
            CIClientPwcbHandler pwcbHandler = new CIClientPwcbHandler();

            options.setProperty("passwordCallbackRef", pwcbHandler);

            // This is the configuration that actually sets up header
            // and applies to message
            OutflowConfiguration outflowConfig = new OutflowConfiguration();
            // Outgoing messages get UsernameToken and Timestamp headers, with the password sent as
            // a digest.
            outflowConfig.setActionItems("UsernameToken Timestamp");
            outflowConfig.setPasswordType("PasswordDigest");
            options.setProperty("OutflowSecurity",
                                outflowConfig.getProperty());

            client.setOptions(options);

            // The token's security context key and binary secret become the UsernameToken user and
            // password, so the service sees the token, not the configured user's password.
            SecurityToken token = sts.getSecurityToken();

            pwcbHandler.setUsername(token.getSecurityContextKey());
            pwcbHandler.setPassword(token.getBinarySecret());
            options.setProperty("user", token.getSecurityContextKey());

            qname = new QName("rampart");
            // Rampart has to be engaged before sendReceive for the outflow security settings to
            // take effect.
            client.engageModule(qname);

            responseElement = client.sendReceive(possiblePromptValuesRequestElement);

            AxiomXmlPossiblePromptValuesResponseReader responseReader = new AxiomXmlPossiblePromptValuesResponseReader();
            PossiblePromptValuesResponse promptValuesResponse = null;

            // Parse failures are printed and leave the response null, which leads to the empty
            // list below.
            try
            {
                promptValuesResponse = responseReader.readResponse(responseElement);
            }
            catch (IllegalStateException e)
            {
                e.printStackTrace();
            }
            catch (SAXException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            catch (ParserConfigurationException e)
            {
                e.printStackTrace();
            }

            ValueItemList valueItemList = null;

            if (promptValuesResponse != null)
            {

                List queryParametersList = possiblePromptValuesRequest.getQueryParametersList();

                for (Iterator iter = queryParametersList.iterator(); iter.hasNext();)
                {
                    QueryParameters queryParameters = (QueryParameters) iter.next();

                    // Matches by identity against the definition the caller resolved.
                    // createQueryParametersList builds at most one entry, so at most one list is
                    // picked; if several matched, the last would win.
                    if (queryParameters.getPromptDefinition() == definition)
                    {
                        valueItemList = promptValuesResponse.getValueItemList(queryParameters.getPromptDefinitionId());
                    }
                }
            }


            List valueItems = Collections.EMPTY_LIST;

            if (valueItemList != null)
            {
                valueItems = valueItemList.getValueItems();
            }

            return valueItems;

        }
        catch (AxisFault e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Runs on every path, the normal return included, so each call releases its client and
            // terminates its context; only the static token client outlives a call.
            if (client != null)
            {
                try
                {
                    client.cleanup();
                }
                catch (AxisFault e)
                {
                    e.printStackTrace();
                }
            }
            if (ctx != null)
            {
                try
                {
                    ctx.terminate();
                }
                catch (AxisFault e)
                {
                    e.printStackTrace();
                }
            }
        }

        return Collections.EMPTY_LIST;

    }

    /**
     * lang is the locale in XML form and version comes from the service's current version
     * constant. The group must be a PromptGroup, because it is cast when the query parameters are
     * built.
     */
    protected PossiblePromptValuesRequest createPossiblePromptValuesRequest (Locale locale,
                                                                             PromptGroupInterface promptGroup,
                                                                             PromptValuesInterface promptValues,
                                                                             SearchCriteria searchCriteria)
    {
        PossiblePromptValuesRequest possiblePromptValuesRequest = new PossiblePromptValuesRequest();

        possiblePromptValuesRequest.setLang(XmlUtil.localeToXml(locale));
        possiblePromptValuesRequest.setVersion(PromptsServiceConstants.CURRENT_VERSION.toString());

        possiblePromptValuesRequest.setPromptGroup(promptGroup);
        possiblePromptValuesRequest.setPromptValues(promptValues);

        List queryParametersList =
                createQueryParametersList((PromptGroup) promptGroup, searchCriteria);

        possiblePromptValuesRequest.setQueryParametersList(queryParametersList);

        return possiblePromptValuesRequest;
    }

    /**
     * Produces one QueryParameters entry for the definition holding the wrapped provider, carrying
     * the search criteria, which is null on non-search paths. When the group has no such
     * definition, the list is empty.
     */
    protected List createQueryParametersList (PromptGroup promptGroup, SearchCriteria searchCriteria)
    {
        List queryParametersList = new ArrayList();
        ValueProviderDefinitionInterface definition = PromptUtil.getPromptDefinitionContainingValueProvider(promptGroup,
                                                                                                            getValueProvider());

        if (definition != null)
        {
            QueryParameters queryParameters = new QueryParameters((PromptDefinitionInterface) definition, searchCriteria);

            queryParametersList.add(queryParameters);
        }

        return queryParametersList;
    }

    /**
     * Returns the element name that a new StaticValueProvider reports, not one specific to this
     * class.
     */
    public String getDefinitionElementName()
    {
        StaticValueProvider provider = new StaticValueProvider();
        return provider.getDefinitionElementName();
    }
}
