/*
 * Specializes the prompts-service provider for OLAP member prompts. After the same dependency
 * check as the base class, it sets level 0 on the prompt definition and fetches the items from the
 * service. When the caller asks for TREE or TREETHENLIST, it wraps those items in a
 * DefaultTreeModel rooted at an OLAPDataItemTreeNode. The root hands this provider to every child
 * node, so expanding a node calls the search variant of getValues. That runs this method again
 * with a LIST return type and the member's OLAPSearchCriteria. Other return types get the plain
 * item list.
 */
package com.ralnoro.analytics.crm.app.prompts;

import com.ralnoro.prompts.DynamicPromptValueContextInterface;
import com.ralnoro.prompts.DynamicValueProviderInterface;
import com.ralnoro.prompts.PromptUtil;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.PromptViewInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.prompts.definitions.remote.OLAPMemberNameDefinition;
import com.ralnoro.prompts.groups.PromptGroupInterface;
import com.ralnoro.storage.valueprovider.SearchCriteria;
import com.ralnoro.storage.valueprovider.ValueType;
import com.ralnoro.svcs.prompts.PossiblePromptValuesRequest;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

import org.apache.axiom.om.OMElement;

public class OLAPPromptsServiceDataItemValueProvider extends PromptsServiceDynamicValueProvider
{
    
    public OLAPPromptsServiceDataItemValueProvider(DynamicValueProviderInterface valueProvider,
                                                   String serviceRegistryUrl, 
                                                   String promptsServiceUrl, 
                                                   String user, 
                                                   String password)
    {
        super(valueProvider, serviceRegistryUrl, promptsServiceUrl, user, password);
    }

    /**
     * Unlike the base version, the request carries the context's prompt values exactly as they
     * are; no definition defaults are filled in.
     */
    protected Object getValuesFromPromptsService(Locale locale,
                                                 DynamicPromptValueContextInterface dynamicPromptValueContext,
                                                 PromptViewInterface promptView,
                                                 SearchCriteria searchCriteria,
                                                 ValueType returnType)
    {
        System.out.println("  ");
        System.out.println("==============================================getValuesFromPromptsService entered");
        System.out.println("  ");
        PromptGroupInterface promptGroup = dynamicPromptValueContext.getPromptGroup();
        PromptValuesInterface promptValues = dynamicPromptValueContext.getPromptValues();
        PromptDefinitionInterface delegatorDefinition = null;

        // Without a view, the definition is found by searching the group for the one that holds
        // the wrapped provider.
        if (promptView == null)
        {
            delegatorDefinition = (PromptDefinitionInterface)
                                      PromptUtil.getPromptDefinitionContainingValueProvider(promptGroup, getValueProvider());
        }
        else
        {
            delegatorDefinition = promptView.getPromptDefinition();
        }

        // While any prompt this one depends on lacks a value, the service is not contacted and
        // tree callers get this empty list instead of a tree model.
        if (!isAllDependentPromptValuesSet(promptView, dynamicPromptValueContext, delegatorDefinition, promptValues))
        {
            return Collections.EMPTY_LIST;
        }

        PossiblePromptValuesRequest possiblePromptValuesRequest = createPossiblePromptValuesRequest(locale, promptGroup, promptValues, searchCriteria);

        // The definition is cast to OLAPMemberNameDefinition, so this provider needs prompts of
        // that type; the level is set before the request is written and sent.
        if (delegatorDefinition != null)
        {
            ((OLAPMemberNameDefinition)delegatorDefinition).setLevel(0);
        }
        else
        {
            System.out.println("  ");
            System.out.println("  ");
            System.out.println("  ");
            System.out.println("  ");
            System.out.println(" OLAPPromptsServiceDataItemValueProvider.java-getValuesFromPromptsService: searchCriteria = " + searchCriteria);
            System.out.println("  ");
            System.out.println("  ");
            System.out.println("  ");
            System.out.println("  ");
            System.out.println("  ");
            System.out.println("  ");
            System.out.println("  ");
        }

        OMElement possiblePromptValuesRequestElement = null;

        possiblePromptValuesRequestElement = getPromptValuesRequestElement(possiblePromptValuesRequest);

        Object valueItems = getValueItems(possiblePromptValuesRequest,
                                          possiblePromptValuesRequestElement,
                                          dynamicPromptValueContext,
                                          delegatorDefinition);

        Object values = valueItems;

        // For tree types the items become the root's children; a result that is not a List leaves
        // the root empty.
        if (returnType == ValueType.TREETHENLIST || returnType == ValueType.TREE)
        {
            // Named "root" so the node starts initialized and never queries the service for its
            // own children.
            OLAPDataItemTreeNode rootNode = new OLAPDataItemTreeNode("root", this, locale, dynamicPromptValueContext, searchCriteria);

            if (valueItems instanceof List)
            {
                rootNode.addChildren((List)valueItems);
            }

            TreeModel treeModel = new DefaultTreeModel(rootNode);
            values = treeModel;
        }
        return values;
    }

}
