/*
 * Builds a prompt group with YEAR and REGION, gives REGION a proxy dynamic provider, and has
 * WebServiceDataProvider wrap that provider. The wrapper must build a request whose single query
 * parameter is REGION's definition. When getValues gets no answer from the service addresses it
 * was given, it must return an empty list.
 */
package com.ralnoro.analytics.crm.app.prompts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

import com.ralnoro.prompts.DynamicPromptValueContextInterface;
import com.ralnoro.prompts.DynamicValueProviderInterface;
import com.ralnoro.prompts.PromptValues;
import com.ralnoro.prompts.definitions.TextDefinition;
import com.ralnoro.prompts.groups.PromptGroup;
import com.ralnoro.storage.valueprovider.ValueType;
import com.ralnoro.svcs.prompts.PossiblePromptValuesRequest;
import com.ralnoro.svcs.prompts.QueryParameters;

class PromptsServiceDynamicValueProviderTest
{
    /**
     * The data provider wraps a prompt's dynamic provider so that its values come from the prompts service: the request
     * asks for the prompt that holds the wrapped provider, and with no service to answer the values are an empty list.
     */
    @Test
    void asksTheServiceForThePromptThatHoldsTheProvider() throws Exception
    {
        // The intersection cast makes the handler Serializable, so the proxy built on it can be
        // serialized along with the definitions that hold it.
        InvocationHandler h = (InvocationHandler & Serializable) (p, m, a) ->
            m.getName().equals("getDependentPrompts") ? Collections.emptyList() : null;
        DynamicValueProviderInterface local = (DynamicValueProviderInterface) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class[] { DynamicValueProviderInterface.class }, h);
        TextDefinition region = new TextDefinition("REGION");
        region.setPromptID("p1");
        region.setValueProvider(local);
        PromptGroup group = new PromptGroup();
        // YEAR has no value provider, so it must not appear in the request; only REGION holds
        // local.
        group.addPromptDefinition(new TextDefinition("YEAR"));
        group.addPromptDefinition(region);
        PromptValues values = new PromptValues(group);
        DynamicPromptValueContextInterface context = (DynamicPromptValueContextInterface) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class[] { DynamicPromptValueContextInterface.class },
            (p, m, a) -> m.getName().equals("getPromptGroup") ? group : m.getName().equals("getPromptValues") ? values : null);

        PromptsServiceDynamicValueProvider provider = (PromptsServiceDynamicValueProvider)
            new WebServiceDataProvider("http://127.0.0.1:1/registry", "http://127.0.0.1:1/prompts", "user", "pw").getValueProvider(local);
        PossiblePromptValuesRequest request = provider.createPossiblePromptValuesRequest(Locale.US, group, values, null);
        // Locale.US becomes the language tag "en-US".
        assertEquals("en-US", request.getLang());
        assertEquals(1, request.getQueryParametersList().size());
        // assertSame: the parameter must hold the very definition object from the group.
        assertSame(region, ((QueryParameters) request.getQueryParametersList().get(0)).getPromptDefinition());

        Object items = provider.getValues(Locale.US, context, ValueType.LIST);
        assertTrue(items instanceof List && ((List) items).isEmpty());
    }
}
