/*
 * Represents one node of a filter tree that joins a left and a right child filter under a relation
 * type, with optional negation and its own list of filter cascades; each child may itself be
 * another compound filter. Expression building, cascade, prompt and data-item collection and
 * subquery gathering all recurse into the two children. Every setter calls changeableCheck before
 * touching the five private fields. writeDefinition and consumeAttributes/consumeRelatedObjects
 * use the same attribute and element names, while readDefinitionV1 reads an older layout with no
 * cascades.
 */
package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessModelResource;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.CompoundFilter;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.FilterCascadeInterface;
import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.iquery.metadata.business.FolderItem;
import com.ralnoro.iquery.metadata.business.ModelItem;
import com.ralnoro.iquery.metadata.business.Reason;
import com.ralnoro.iquery.metadata.expr.CompoundConditionalExpression;
import com.ralnoro.iquery.metadata.expr.ConditionalRelationType;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;
import com.ralnoro.iquery.metadata.impl.Utils;
import com.ralnoro.iquery.util.Preconditions;
import com.ralnoro.storage.editableproperties.PropertyList;
import com.ralnoro.storage.editableproperties.PropertyMap;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nonnull;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * <i>SAS-private API</i>
 */
public class CompoundFilterImpl
	extends AbstractLocalizableBusinessModelObject
	implements CompoundFilter, FolderItem
{
	public CompoundFilterImpl() { }

	/**
	 * Binds the new filter to its owning model through the superclass.
	 */
	CompoundFilterImpl(AbstractBusinessModel model) {
		super(model);
	}

	protected String getDefaultIDPrefix() { return "CFI_"; }

	// overridden to add related object traversal
	public void replaceResource(BusinessModelResource oldRsrc,
	                            BusinessModelResource newRsrc, BusinessModel model) throws MetadataException
	{
		// Passes recursive as true, so replacement also descends through related objects.
		replaceResource(oldRsrc, newRsrc, model, true);
	}

	// overridden to add related object traversal
	public void replaceResource(@Nonnull BusinessModelResource oldRsrc, @Nonnull BusinessModelResource newRsrc,
								BusinessModel model, boolean recursive) throws MetadataException
	{
		// Runs before any field is reassigned, so an unchangeable filter fails without being
		// partly rewritten.
		changeableCheck();

		Preconditions.ensureNonNull(oldRsrc);
		Preconditions.ensureNonNull(newRsrc);

		_left = (FilterItem)Utils.replaceResource(_left, oldRsrc, newRsrc, model, recursive);
		_right = (FilterItem)Utils.replaceResource(_right, oldRsrc, newRsrc, model, recursive);

		if (_filterCascades != null)
		{
			for (int i=0; i<_filterCascades.size(); i++)
			{
				// Indexed loop with set keeps each replaced cascade in its original position.
				FilterCascadeInterface oldCascade = (FilterCascadeInterface)_filterCascades.get(i);
				FilterCascadeInterface newCascade =
					(FilterCascadeInterface)Utils.replaceResource(oldCascade, oldRsrc, newRsrc, model, recursive);
				_filterCascades.set(i, newCascade);
			}
		}
	}

	public ConditionalRelationType getRelationType() {
		return _relationType;
	}
	
	public void setRelationType(ConditionalRelationType relation) {
		changeableCheck();
		_relationType = relation;
	}

	public void setLeftFilter(FilterItem filterItemOrCompoundFilter) {
		changeableCheck();
		_left = filterItemOrCompoundFilter;
	}

	public FilterItem getLeftFilter() {
		return _left;
	}

	public void setRightFilter(FilterItem filterItemOrCompoundFilter) {
		changeableCheck();
		_right = filterItemOrCompoundFilter;
	}

	public FilterItem getRightFilter() {
		return _right;
	}

	public boolean isNegated() {
		return _negate;
	}

	public void setIsNegated(boolean negated) {
		changeableCheck();
		_negate = negated;
	}

	public void setCascades(List filterCascades) {
		changeableCheck();
		if (filterCascades != null)
		{
			// A null list skips the type check and means no cascades.
			IQModelImplUtilities.ensureProperArgumentTypes(filterCascades, new Class[]{FilterCascadeInterface.class});
		}
		// The caller's list object is stored by reference, not copied.
		_filterCascades = filterCascades;
	}

	/**
	 * Adds this node's own cascades first, then the left and right children's. For example, own
	 * [A] and left [A,B] give [A,B], because addButNoDuplicates skips repeats. With recursive
	 * false, only this node's cascades are returned.
	 */
	public List getCascades(boolean recursive) {
		List out = new ArrayList();

		if (_filterCascades != null)
			Utils.addButNoDuplicates(out, _filterCascades);

		if (recursive)
		{
			if (_left != null)
				Utils.addButNoDuplicates(out, _left.getCascades(recursive));
			if (_right != null)
				Utils.addButNoDuplicates(out, _right.getCascades(recursive));
		}

		return out;
	}

	/**
	 * A compound filter holds no prompts of its own, so the result is only the children's prompts
	 * combined without duplicates.
	 */
	public List getPrompts(int searchCriteria) {
		List out = new ArrayList();

		if (_left != null)
			Utils.addButNoDuplicates(out, _left.getPrompts(searchCriteria));
		if (_right != null)
			Utils.addButNoDuplicates(out, _right.getPrompts(searchCriteria));

		return out;
	}
	
	/**
	 * LinkedHashSet keeps first-seen order, so left [x,y] and right [y,z] give [x,y,z].
	 */
	@Nonnull
	public List<DataItem> getDataItems(int searchCritera) {
		
		// using the set to remove duplicates.
	    LinkedHashSet<DataItem> dataItems = new LinkedHashSet<DataItem>();
	    if (_left != null)
	    	dataItems.addAll(_left.getDataItems( searchCritera ));
	    if (_right != null)
	    	dataItems.addAll(_right.getDataItems( searchCritera ));
		return new ArrayList<DataItem>(dataItems);
	}

	/**
	 * A fresh expression is built on each call. An absent child leaves that side unset, and the
	 * cascade list is handed over as is.
	 */
	public ExpressionInterface getExpression() {
		CompoundConditionalExpression out = new CompoundConditionalExpression();
		out.setRelationType(_relationType);
		out.setIsNegated(_negate);
		if (_left != null)
			out.setLeftExpression(_left.getExpression());
		if (_right != null)
			out.setRightExpression(_right.getExpression());
		if (_filterCascades != null)
			out.setCascades(_filterCascades);
		return out;
	}
	/**
	 * Always throws, because a compound filter is built from its left and right filters rather
	 * than from an expression.
	 */
	public void setExpression(ExpressionInterface exp) throws MetadataException {
		throw new MetadataException(IQModelImplUtilities.getMessageFormatter("CompoundFilterImplBadClass.txt"));
	}

	/**
	 * Missing attributes fall back to the NOXML defaults: not negated, and a null operator.
	 */
	public void consumeAttributes(AttributesProvider ap) throws SAXException {
		super.consumeAttributes(ap);
		_negate = ap.consumeBooleanAttr("negate", NOXML_NEGATE);
		_relationType = ConditionalRelationType.consumeValue(ap, "operator", NOXML_CONDITION);
	}

	protected String getDefinitionElementName() {
		return "CompoundFilter";
	}
	/**
	 * The same NOXML defaults used when reading are passed here, so write and read agree.
	 */
	protected void writeDefinition(Element thisElement, WritingContext context) throws MetadataException {
		super.writeDefinition(thisElement, context);
		IQModelImplUtilities.setBooleanAttr(thisElement, "negate", _negate, NOXML_NEGATE);
		IQModelImplUtilities.setEnumAttr(thisElement, "operator", _relationType, NOXML_CONDITION);
		writeRelatedObject(_left, thisElement, context, "LeftFilter");
		writeRelatedObject(_right, thisElement, context, "RightFilter");
		writeRelatedObjects(_filterCascades, thisElement, context, "FilterCascades");
	}
	/**
	 * Defaults shared by the attribute reader and writer.
	 */
	private static final ConditionalRelationType NOXML_CONDITION = null;
	private static final boolean NOXML_NEGATE = false;

	/**
	 * The names must match those used in writeDefinition.
	 */
	public void consumeRelatedObjects(RelatedObjectListsHolder holder) throws SAXException {
		super.consumeRelatedObjects(holder);
		_left = (FilterItem)holder.consumeObject("LeftFilter");
		_right = (FilterItem)holder.consumeObject("RightFilter");
		_filterCascades = holder.consumeObjects("FilterCascades", FilterCascadeInterface.class);
	}
	private static final Class[] VALID_FILTER_TYPES = new Class[] { FilterItem.class };

	/**
	 * The older layout uses "neg" and "op" attributes and reads no cascades. Its child subelements
	 * are checked against VALID_FILTER_TYPES.
	 */
	protected void readDefinitionV1(Element e, ReadingContext context) throws MetadataException {
		super.readDefinitionV1(e, context);
		_negate = IQModelImplUtilities.getBooleanAttr(e, "neg", false);
		_relationType = ConditionalRelationType.fromPersistentForm(IQModelImplUtilities.getAttr(e, "op"));
		_left = (FilterItem)v1_readItemUnderSubelement(e, context, "LeftFilter", VALID_FILTER_TYPES);
		_right = (FilterItem)v1_readItemUnderSubelement(e, context, "RightFilter", VALID_FILTER_TYPES);
	}

	// to support cloning with awareness for nested cloning needed
	public Object clone() throws CloneNotSupportedException { 
		// note - super is supposed to do a decent shallow clone, then we fill in the fields of interest
		CompoundFilterImpl other = (CompoundFilterImpl)super.clone();

		{
			// Only hidden children are deep-cloned; visible children stay shared between the
			// original and the clone.
			FilterItem left = this.getLeftFilter();
			if (left != null && left.isHidden()) other._left = (FilterItem)left.clone();
		}
		{
			FilterItem right = this.getRightFilter();
			if (right != null && right.isHidden()) other._right = (FilterItem)right.clone();
		}
		if (_filterCascades != null)
		{
			// A new list lets the clone's cascade list change independently, though its elements
			// are still shared.
			other._filterCascades = new ArrayList(_filterCascades);
		}

		return other;
	}

	protected void accumulateReasonsItemItselfIsUnusable(List<Reason> putThemHere) {
		super.accumulateReasonsItemItselfIsUnusable(putThemHere);

		// Operand checks are made only once the filter is resolved.
		if (!isUnresolved())
		{
			String msgKey = null;

			// With both operands present, a relation type is required. With one operand, no
			// relation type may be set. Two absent operands are always reported. A single operand
			// with a null relation type passes.
			if (_left != null && _right != null)
			{
				// need both rel type and operands
				if (_relationType == null)
					msgKey = "CompoundFilterImplRelationTypeNull.fmt.txt";
			}
			else
			{
				if (_relationType != null)
					msgKey = "CompoundFilterImplRelationTypeNotNull.fmt.txt";
				else if (_left == null && _right == null)
					msgKey = "CompoundFilterImplRelationOperandNull.fmt.txt";
			}

			if (msgKey != null)
			{
				Reason r = new Reason(this, 2,
									  4, msgKey, getIdentityString()
									 );

				putThemHere.add(r);
			}
		}
	}

	/**
	 * Lists the direct children and cascades without removing duplicates.
	 */
	protected void accumulateDirectlyReferencedItemsInDownwardDefinition(List<? super ModelItem> intoList) {
		if (_left != null) intoList.add(_left);
		if (_right != null) intoList.add(_right);

		if (_filterCascades != null)
			intoList.addAll(_filterCascades);
	}

	// by-object traversal
	protected void replaceDirectReferences(Object replaceMeObj, Object withMeObj) {
		// Each field is reassigned with the result of replace, which yields the new reference.
		_left = replace(_left, replaceMeObj, withMeObj);
		_right = replace(_right, replaceMeObj, withMeObj);

		replaceInList(_filterCascades, replaceMeObj, withMeObj);
	}

	/**
	 * True if either child is based on the query. Both children are cast to
	 * AbstractBusinessModelObject.
	 */
	boolean isBasedOn(BusinessQuery query) {
		return (_left != null && ((AbstractBusinessModelObject)_left).isBasedOn(query))
			   || (_right != null && ((AbstractBusinessModelObject)_right).isBasedOn(query));
	}

	/**
	 * <i>SAS-private API</i>
	 */
	public List getImmediateSubqueries() {
		// Identity-based collection of subqueries from the left child, then the right child.
		IdentityList out = new IdentityList(1);
		addImmediateSubqueriesFor(_left, out);
		addImmediateSubqueriesFor(_right, out);
		return out.toList();
	}
	/**
	 * Only FilterItemImpl and CompoundFilterImpl children contribute, and a compound child
	 * recurses. Null and any other type add nothing.
	 */
	private void addImmediateSubqueriesFor(Object maybe, IdentityList to) {
		if (maybe instanceof FilterItemImpl)
			to.addAll(((FilterItemImpl)maybe).getImmediateSubqueries());
		else if (maybe instanceof CompoundFilterImpl)
			to.addAll(((CompoundFilterImpl)maybe).getImmediateSubqueries());
	}

	public void copyFrom(Object other) throws MetadataException {
		_copyFrom(other);
	}

	/******** LocalizableObject contract implementation ********* */

	public PropertyList getLocalizableProperties(Locale locale) throws MetadataException {
		return super.newLocalizableProperties(locale, this);
	}

	public void setLocalizableProperties(Locale locale, PropertyMap propsNewValues) throws MetadataException {
		super.setLocalizableProperties(locale, this, propsNewValues);
	}

	/**
	 * <i>SAS-private API</i>
	 */
	public String getLocalizationPrependKey() {
		// Same key prefix as filter items.
		return "FilterItems";
	}

	private boolean _negate = false;
	private ConditionalRelationType _relationType = null;
	/**
	 * Holds a plain filter item or a nested compound filter.
	 */
	private FilterItem _left = null;
	private FilterItem _right = null;
	/**
	 * Raw list of FilterCascadeInterface entries; null means none.
	 */
	private List _filterCascades = null;
}
