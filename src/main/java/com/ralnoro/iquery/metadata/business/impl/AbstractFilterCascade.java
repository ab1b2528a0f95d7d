/*
 * Links one business prompt to one cascadable filter and keeps that pair through edits, resource
 * replacement, and XML reading and writing. Setters guarded by changeableCheck set the two fields.
 * replaceDirectReferences and replaceResource rewrite them. They are read back from related
 * objects under the names DependentPrompt and DependentFilter and written out under those same
 * names. The prompt definitions reported as dependent come from the Prompt resources of the
 * filter, not from the linked prompt.
 */
package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessModelResource;
import com.ralnoro.iquery.metadata.business.CascadableFilter;
import com.ralnoro.iquery.metadata.business.FilterCascadeInterface;
import com.ralnoro.iquery.metadata.business.ModelItem;
import com.ralnoro.iquery.metadata.business.Prompt;
import com.ralnoro.iquery.metadata.impl.Utils;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * A filter cascade maps the prompt selection to the parameters of a cascadable filter.
 *
 */
public abstract class AbstractFilterCascade extends AbstractModelItem implements FilterCascadeInterface {
  private Prompt _prompt;
  private CascadableFilter _dependentFilter;
  
  
  public Collection<PromptDefinitionInterface> getDependentPrompts() {
    final List<PromptDefinitionInterface> dependentPrompts;
    // Only a filter that is an AbstractModelItem can expose prompt resources. Any other filter, or
    // none at all, yields Collections.emptyList, which cannot be modified by callers.
    if (_dependentFilter instanceof AbstractModelItem) {
      final AbstractModelItem mdItem = (AbstractModelItem) _dependentFilter;
      final List<Prompt> iqPrompts = mdItem.getResources(Prompt.class, 65535);
      dependentPrompts = new ArrayList<PromptDefinitionInterface>(iqPrompts.size());
      for (Prompt prompt : iqPrompts) {
        final PromptDefinitionInterface pdef = prompt.getPromptDefinition();
        // Prompts that have no definition are skipped, so the result can be shorter than the
        // resource list.
        if (pdef != null) dependentPrompts.add(pdef);
      }
    } else {
      dependentPrompts = Collections.emptyList();
    }
    return dependentPrompts;
  }
  
  public PromptDefinitionInterface getPrompt() {
    PromptDefinitionInterface pdi = null;
    // Gives null when no prompt is set; otherwise whatever definition the prompt holds, which may
    // itself be null.
    if (_prompt != null) pdi = _prompt.getPromptDefinition();
    return pdi;
  }

  public void setBusinessPrompt(Prompt prompt) {
    changeableCheck();
    this._prompt = prompt;
  }
  
  public void setDependentFilter(CascadableFilter filter) {
    changeableCheck();
    this._dependentFilter = filter;
  }
  
  public Prompt getBusinessPrompt() {
    return _prompt;
  }

  public CascadableFilter getDependentFilter() {
    return _dependentFilter;
  }

  public void accumulateDirectlyReferencedItemsInDownwardDefinition(List<? super ModelItem> intoList) {
    // The prompt is added first, then the filter, each as held, even when unset.
    intoList.add(_prompt);
    intoList.add(_dependentFilter);
  }

  /**
   * Unlike replaceResource, this path does not call changeableCheck before rewriting the fields.
   */
  public void replaceDirectReferences(Object oldObject, Object newObject) {
    _prompt = replace(_prompt, oldObject, newObject);
    _dependentFilter = replace(_dependentFilter, oldObject, newObject);
  }

  
  public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource, BusinessModel model, boolean recursive) throws MetadataException {
    changeableCheck();
    _prompt = (Prompt) Utils.replaceResource(_prompt, oldResource, newResource, model, recursive);
    _dependentFilter = (CascadableFilter) Utils.replaceResource(_dependentFilter, oldResource, newResource, model, recursive);
  }
  
  public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource, BusinessModel model) throws MetadataException {
      // Delegates with recursive set to true.
      replaceResource(oldResource, newResource, model, true);
  }
  
  public void consumeRelatedObjects(RelatedObjectListsHolder riHolder) throws SAXException {
    // The superclass consumes its objects first. The two keys here must match the names
    // writeDefinition uses, so that a written cascade reads back both references.
    super.consumeRelatedObjects(riHolder);
    
    _prompt = (Prompt) riHolder.consumeObject("DependentPrompt");
    _dependentFilter = (CascadableFilter) riHolder.consumeObject("DependentFilter");
  }
  
  protected void writeDefinition(Element thisElement, WritingContext writingContext) throws MetadataException {
    super.writeDefinition(thisElement, writingContext);
    writeRelatedObject(_prompt, thisElement, writingContext, "DependentPrompt");
    writeRelatedObject(_dependentFilter, thisElement, writingContext, "DependentFilter");
  }
  
}
