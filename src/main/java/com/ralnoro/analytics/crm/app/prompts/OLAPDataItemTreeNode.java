/*
 * Builds a Swing tree node that loads its children lazily from a value provider. A node holding a
 * ValueItem asks the provider for its children the first time getChildCount, children or
 * getChildAt is called. It puts the item's value, as a member name, into an OLAPSearchCriteria for
 * that query. Each returned ValueItem becomes a child node with the same provider, locale, prompt
 * context and criteria, so expansion repeats level by level. The node named "root" is filled by
 * its creator through addChildren.
 */
package com.ralnoro.analytics.crm.app.prompts;

import com.ralnoro.prompts.DynamicListSearchInterface;
import com.ralnoro.prompts.DynamicPromptValueContextInterface;
import com.ralnoro.storage.valueprovider.OLAPSearchCriteria;
import com.ralnoro.storage.valueprovider.SearchCriteria;
import com.ralnoro.storage.valueprovider.ValueProviderException;
import com.ralnoro.util.ValueItem;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class OLAPDataItemTreeNode extends DefaultMutableTreeNode
{
    private static final boolean DEBUG = false;
    /**
     * Becomes true once a load has been attempted, whatever its outcome, and stops any further
     * provider queries; the root node starts with it set.
     */
    private boolean initialized;
    private String name;
    private ValueItem valueItem;
    private DynamicListSearchInterface valueProvider;
    private Locale locale;
    private DynamicPromptValueContextInterface dynamicPromptValueContext;
    private SearchCriteria searchCriteria;


    /**
     * name must not be null, because it is compared against "root" with compareTo.
     */
    public OLAPDataItemTreeNode(String name,
                                DynamicListSearchInterface valueProvider,
                                Locale locale,
                                DynamicPromptValueContextInterface dynamicPromptValueContext,
                                SearchCriteria searchCriteria)
    {
        this.name = name;
        this.valueProvider=valueProvider;
        this.locale=locale;
        this.dynamicPromptValueContext=dynamicPromptValueContext;
        this.searchCriteria=searchCriteria;

        initialized = false;

        // The root node is filled by the caller, so it never loads its children lazily
        if (name.compareTo("root") == 0)
        {
            initialized = true;
        }
    }

    /**
     * The item's label becomes the display name returned by toString, while tree code reading
     * getUserObject gets the ValueItem itself.
     */
    public OLAPDataItemTreeNode(ValueItem valueItem,
                                DynamicListSearchInterface valueProvider,
                                Locale locale,
                                DynamicPromptValueContextInterface dynamicPromptValueContext,
                                SearchCriteria searchCriteria)
    {
        this(valueItem.getLabel(), valueProvider, locale, dynamicPromptValueContext, searchCriteria);
        this.valueItem = valueItem;
        setUserObject(this.valueItem);
    }

    public String toString()
    {
        return name;
    }

    public int getChildCount()
    {
        if (!initialized)
        {
            populateChildren();
        }

        int childCount = super.getChildCount();

        return childCount;
    }

    /**
     * Goes through getChildCount, so asking whether a node that was never expanded is a leaf
     * already triggers the provider query.
     */
    public boolean isLeaf()
    {
        return getChildCount() <= 0;
    }

    public Enumeration children()
    {
        if (!initialized)
        {
            populateChildren();
        }

        return super.children();
    }

    public TreeNode getParent()
    {
        return super.getParent();
    }

    public TreeNode getChildAt(int index)
    {
        if (!initialized)
        {
            populateChildren();
        }

        return super.getChildAt(index);
    }

    /**
     * The item's value must be a String and the provider's result a List, or the casts throw. A
     * ValueProviderException is printed and leaves values null, so the node keeps no children.
     * Because initialized is still set, that node shows as a leaf and is not asked again.
     */
    protected synchronized void populateChildren()
    {
        List values = null;

        try
        {
            Object uniqueMemberName = valueItem.getValue();
            SearchCriteria searchCriteria = new OLAPSearchCriteria((String)uniqueMemberName);

            values = (List) valueProvider.getValues(locale, dynamicPromptValueContext, searchCriteria);
        }
        catch (ValueProviderException e)
        {
            e.printStackTrace();
        }
        if (values != null)
        {
            addChildren(values);
        }

        initialized = true;
    }

    /**
     * Inserts from index 0 upward, so on an empty node the children keep the list order: for [A,
     * B, C] the indexes are 0, 1 and 2. Every element must be a ValueItem.
     */
    public void addChildren(List valueItems)
    {
        int childIndex = 0;

        for (Iterator iter = valueItems.iterator(); iter.hasNext();)
        {
            ValueItem element = (ValueItem)iter.next();
            OLAPDataItemTreeNode node = new OLAPDataItemTreeNode(element, valueProvider, locale, dynamicPromptValueContext, searchCriteria);

            insert(node, childIndex);

            childIndex += 1;
        }
    }
}
