/*
 * A business-model rule that keeps all of its cascade state in one FilterCascade: the business
 * prompt, the dependent filter, the dependent prompts and the prompt. Every accessor, reference
 * operation, related-object read and definition write forwards to that cascade. Where a superclass
 * step exists, it runs first, so the base object's data is handled before the cascade's. The class
 * itself supplies only its ID prefix and its XML element name.
 */
package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessModelResource;
import com.ralnoro.iquery.metadata.business.CascadableFilter;
import com.ralnoro.iquery.metadata.business.FilterCascade;
import com.ralnoro.iquery.metadata.business.FilterCascadeRule;
import com.ralnoro.iquery.metadata.business.ModelItem;
import com.ralnoro.iquery.metadata.business.Prompt;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;

import java.util.Collection;
import java.util.List;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

class FilterCascadeRuleImpl extends AbstractBusinessModelObject implements FilterCascadeRule
{
    /**
     * Created at construction, so both constructors, including the no-argument one used when
     * reading metadata, have a cascade to delegate to; this class never replaces it.
     */
    private FilterCascade _cascade = new FilterCascade();
    
    public FilterCascadeRuleImpl(AbstractBusinessModel businessModel) throws MetadataException
    {
        super(businessModel);
    }
    
    /**
     * Basic constructor used when a class is instantiated to fill in data read from metadata.
     */
    public FilterCascadeRuleImpl()
    {
    }

    protected String getDefaultIDPrefix() {
        return "FCCR_";
    }

    protected String getDefinitionElementName() {
        return "FilterCascadeRule";
    }

    
    /**
     * The referenced items are exactly those the cascade reports; this object adds none of its
     * own.
     */
    protected void accumulateDirectlyReferencedItemsInDownwardDefinition(List<? super ModelItem> intoList)
    {
        _cascade.accumulateDirectlyReferencedItemsInDownwardDefinition(intoList);
    }

    protected void replaceDirectReferences(Object oldObject, Object newObject)
    {
        _cascade.replaceDirectReferences(oldObject, newObject);
    }

    
    public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource, BusinessModel businessModel, boolean updateHosts) throws MetadataException
    {
        _cascade.replaceResource(oldResource, newResource, businessModel, updateHosts);
    }

    /**
     * The three-argument form defaults updateHosts to true.
     */
    public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource, BusinessModel businessModel) throws MetadataException
    {
        replaceResource(oldResource, newResource, businessModel, true);
    }

    public Prompt getBusinessPrompt()
    {
        return _cascade.getBusinessPrompt();
    }

    public CascadableFilter getDependentFilter()
    {
        return _cascade.getDependentFilter();
    }

    public Collection<PromptDefinitionInterface> getDependentPrompts()
    {
        return _cascade.getDependentPrompts();
    }

    public PromptDefinitionInterface getPrompt()
    {
        return _cascade.getPrompt();
    }

    public void setBusinessPrompt(Prompt prompt)
    {
        _cascade.setBusinessPrompt(prompt);
    }

    public void setDependentFilter(CascadableFilter filter)
    {
        _cascade.setDependentFilter(filter);
    }

    /**
     * Both the superclass and the cascade read from the same holder, with the superclass going
     * first.
     */
    public void consumeRelatedObjects(RelatedObjectListsHolder riHolder) throws SAXException
    {
        super.consumeRelatedObjects(riHolder);
        _cascade.consumeRelatedObjects(riHolder);
    }

    /**
     * The base definition and the cascade's definition are written into the same element, in that
     * order.
     */
    protected void writeDefinition(Element thisElement, WritingContext writingContext) throws MetadataException
    {
        super.writeDefinition(thisElement, writingContext);
        _cascade.writeDefinition(thisElement, writingContext);
    }

}
