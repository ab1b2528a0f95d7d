/*
 * A business-model filter set that holds one rules container, which maps filter-set members to
 * their rule items. The set listens to that container so the container's changes reach it.
 * Constructors create an empty container. Reading a V1 definition and consuming related objects
 * detach the listener from the old container and attach it to the new one; cloning attaches the
 * copied container to the new set. Passing null or empty rule items for a member removes that
 * member's entry. The container is persisted as the "PreQueryRules" related object.
 */
package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessModelResource;
import com.ralnoro.iquery.metadata.business.FilterSet;
import com.ralnoro.iquery.metadata.business.FilterSetMember;
import com.ralnoro.iquery.metadata.business.FilterSetRuleItems;
import com.ralnoro.iquery.metadata.business.FilterSetRules;
import com.ralnoro.iquery.metadata.business.Reason;
import com.ralnoro.iquery.metadata.impl.Utils;

import java.util.List;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class FilterSetImpl extends AbstractBusinessModelObject implements FilterSet {
		
	/**
	 * Non-null after construction and after readDefinitionV1, but consumeRelatedObjects can leave
	 * it null; getFilterSetRuleItems returns null and the unusable check reports a reason in that
	 * case.
	 */
	private FilterSetRules _filterSetRules = null;

	FilterSetImpl( AbstractBusinessModel businessModel ) throws MetadataException {
		super( businessModel );
		_filterSetRules = new FilterSetRulesImpl();
		_filterSetRules.addListener(this);
	}

	public FilterSetImpl() {
		_filterSetRules = new FilterSetRulesImpl();
		_filterSetRules.addListener(this);
	}

	@Override
	protected String getDefaultIDPrefix() {
		return "FS_";
	}

	@Override
	public FilterSetRules getFilterSetRules() throws MetadataException {
		return _filterSetRules;
	}

	@Override
	public FilterSetRuleItems getFilterSetRuleItems( FilterSetMember filterSetMember ) throws MetadataException {
		
		if ( _filterSetRules == null ) {
			return null;
		}

		return _filterSetRules.get(filterSetMember);
	}

	@Override
	public void setFilterSetRuleItems( FilterSetMember filterSetMember, FilterSetRuleItems ruleItems ) throws MetadataException {
		boolean remove = false;
		// An empty or null rule list never gets stored: setFilterSetRuleItems(m, emptyItems)
		// deletes m's entry instead of mapping m to an empty list.
		if ( ruleItems == null || ruleItems.size() == 0 ) {
			remove = true;
		}

		if ( remove ) {
			_filterSetRules.remove(filterSetMember);
			if ( _filterSetRules.isEmpty() ) {
				_filterSetRules.clear();
			}
		} else {
			_filterSetRules.put(filterSetMember, ruleItems);
		}
	}

	@Override
	protected void accumulateReasonsItemItselfIsUnusable(List<Reason> reasons) {
		if( _filterSetRules == null ) {
			reasons.add( new Reason( this, 2, 108, "FilterSetImpl.NoFilterSetRulesDefinedForFilterSet.fmt.txt", getIdentityString() ) );
		}
	}

	@Override
	public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource, BusinessModel model) throws MetadataException {
		replaceResource( oldResource, newResource, model, true );
	}

	@Override
	public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource, BusinessModel model, boolean recursive) throws MetadataException {
		changeableCheck();
		_filterSetRules = (FilterSetRules)Utils.replaceResource( _filterSetRules, oldResource, newResource, model, recursive );
	}

	@Override
	protected void accumulateDirectlyReferencedItemsInDownwardDefinition(List intoList) {
		intoList.add( _filterSetRules );
	}

	@Override
	protected void replaceDirectReferences(Object oldObject, Object newObject) {
		_filterSetRules = replace( _filterSetRules, oldObject, newObject );
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		FilterSetImpl newFilterSet = (FilterSetImpl)super.clone();
		if ( _filterSetRules != null ) {
			// super.clone copies only the reference, so the rules are cloned separately and the
			// new set is registered as listener on its own copy, not on the original.
			newFilterSet._filterSetRules = (FilterSetRules)_filterSetRules.clone();
			newFilterSet._filterSetRules.addListener(newFilterSet );
		}
		return newFilterSet;
	}

	@Override
	protected void readDefinitionV1(Element thisElement, ReadingContext readingContext) throws MetadataException {
		super.readDefinitionV1(thisElement, readingContext);
		if ( _filterSetRules != null ) {
			_filterSetRules.removeListener(this);
		}
		_filterSetRules = (FilterSetRules)v1_readItemUnderSubelement( thisElement, readingContext, "PreQueryRules", new Class []{ FilterSetRules.class });
		// A V1 definition with no "PreQueryRules" subelement still leaves an empty container, so
		// the field stays non-null after reading.
		if (_filterSetRules == null) {
			_filterSetRules = new FilterSetRulesImpl();
		}
		_filterSetRules.addListener( this );
	}

	@Override
	protected void writeDefinition(Element thisElement, WritingContext writingContext) throws MetadataException {
		//Write super element
		super.writeDefinition( thisElement, writingContext );
		writeRelatedObject( _filterSetRules, thisElement, writingContext, "PreQueryRules" );
	}

	@Override
	public void consumeRelatedObjects(RelatedObjectListsHolder riHolder) throws SAXException {
		super.consumeRelatedObjects(riHolder);
		if ( _filterSetRules != null ) {
			_filterSetRules.removeListener(this);
		}
		// The key must match writeDefinition; when the holder has no object under it, the field
		// becomes null and no listener is attached.
		_filterSetRules = (FilterSetRules)riHolder.consumeObject( "PreQueryRules" );
		if ( _filterSetRules != null ) {
			_filterSetRules.addListener( this );
		}
	}
	
	@Override
	protected String getDefinitionElementName() {
		return "FilterSet";
	}
}
