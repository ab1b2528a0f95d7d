/*
 * Keeps a template's property categories in one ArrayList. Add and remove go through
 * getCategories, so they act on the same live list. Equality is decided by
 * ListUtil.elementsAreEqual over the two lists. clone builds a copy whose slots hold each
 * category's own clone.
 */
package com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.impl;

import com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.api.IPropertyCategory;
import com.ralnoro.analytics.avp.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class PropertyCategories
{
    protected ArrayList categories;

    public PropertyCategories()
    {
        categories = new ArrayList();
    }

    /**
     * Returns the live list. Being final, it can't be overridden to hand add and remove a
     * different list.
     */
    public final List getCategories()
    {
        return categories;
    }

    public void addCategory(IPropertyCategory category)
    {
        getCategories().add(category);
    }

    public void removeCategory(IPropertyCategory category)
    {
        getCategories().remove(category);
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((categories == null) ? 0 : categories.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        PropertyCategories other = (PropertyCategories) obj;
        if (categories == null)
        {
            if (other.categories != null)
                return false;
        }
        else if (!ListUtil.elementsAreEqual(categories, other.categories))
            return false;
        return true;
    }

    public PropertyCategories clone()
    {
        PropertyCategories cats = new PropertyCategories();
        // Cloning the list first gives the copy the right size. The loop then overwrites each slot
        // with what that category's clone returns, so the copy's slots no longer point at this
        // object's categories.
        cats.categories = (ArrayList) categories.clone();
        for (int i = 0; i < categories.size(); i++)
            cats.categories.set(i, ((IPropertyCategory) categories.get(i)).clone());
        return cats;
    }
    
}
