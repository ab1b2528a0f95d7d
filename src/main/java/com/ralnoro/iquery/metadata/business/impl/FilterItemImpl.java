/*
 * A business-model filter that wraps one condition expression. It stays registered as a listener
 * on whichever expression it currently holds, and fires a change event when that expression is
 * swapped. The expression supplies the filter's prompts, data items, cascades and the subqueries
 * found in comparisons against query results; isBasedOn tests those subqueries. Persistence writes
 * the expression as the "Expr" related object and reads it back from the related-object holder or
 * from a V1 subelement. Cloning deep-copies the expression unless it is itself a business-model
 * resource.
 */
package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessModelResource;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.CopyFromInterface;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.FilterCascadeContainer;
import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.iquery.metadata.business.FolderItem;
import com.ralnoro.iquery.metadata.business.ModelItem;
import com.ralnoro.iquery.metadata.business.Prompt;
import com.ralnoro.iquery.metadata.business.Reason;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.relational.AbstractComparisonWithQueryResultsExpression;
import com.ralnoro.iquery.metadata.impl.Utils;
import com.ralnoro.storage.editableproperties.PropertyList;
import com.ralnoro.storage.editableproperties.PropertyMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nonnull;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class FilterItemImpl extends AbstractLocalizableBusinessModelObject implements FilterItem, FolderItem, CopyFromInterface {

	/**
	 * The filter's condition, which may be null; when it is, the item reports itself unusable and
	 * the prompt and data-item lookups return empty lists.
	 */
	private ExpressionInterface condExpr;
	
	FilterItemImpl( AbstractBusinessModel businessModel ) throws MetadataException {
		super( businessModel );
	}

	public FilterItemImpl() {
	}

	@Override
	protected String getDefaultIDPrefix() {
		return "FII_";
	}
	

	@Override
	public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource, BusinessModel model) throws MetadataException {
		replaceResource( oldResource, newResource, model, true );
	}
	
	@Override
	public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource, BusinessModel model, boolean recursive)
			throws MetadataException {
		changeableCheck();
		// The previous expression is kept so that an identity comparison can tell whether the
		// replacement produced a different object.
		ExpressionInterface prevExpr = condExpr;
		condExpr = (ExpressionInterface)Utils.replaceResource(condExpr, oldResource, newResource, model, recursive);
		// Only a new object moves the listener and fires an event; if Utils.replaceResource
		// returns the same instance, nothing is signalled.
		if(prevExpr != condExpr) {
			prevExpr.removeListener(this);
			condExpr.addListener(this);
			fireChangeEvent("The filters's expression changed.");
		}
	}
	
	
	public ExpressionInterface getExpression() {
		return condExpr;
	}

	public void setExpression(ExpressionInterface inputExpr) throws MetadataException {
		changeableCheck();
		// Null is accepted and clears the condition; the change event fires even when the same
		// expression is passed in again.
		ExpressionInterface previousExpr = condExpr;
		condExpr = inputExpr;
		
		// Detaching from the old expression stops its later changes from notifying this filter.
		if ( previousExpr != null ) {
			previousExpr.removeListener(this);
		}
		if ( inputExpr != null ) {
			inputExpr.addListener(this);
		}

		fireChangeEvent("The filters's expression changed.");
	}

	public List<Prompt> getPrompts(int searchCriteria) {
		List<Prompt> prompts;
		ExpressionInterface expr = getExpression();
		if ( expr != null ) {
			// searchCriteria is passed straight to the expression, which decides which Prompt
			// resources to return.
			prompts = expr.getResources( Prompt.class, searchCriteria );
		} else {
			prompts = Collections.emptyList();
		}
		return prompts;
	}

	@Override
	@Nonnull
	public List<DataItem> getDataItems(final int searchCriteria) {
		List<DataItem> dataItems;
		final ExpressionInterface expr = getExpression();
		if (expr != null) {
			dataItems = expr.getResources( DataItem.class, searchCriteria );
		} else {
			dataItems = Collections.emptyList();
		}
		return dataItems;
	}

	

	@Override
	protected String getDefinitionElementName() {
		return "Filter";
	}
	
	@Override
	protected void writeDefinition(Element thisElement, WritingContext writingContext) throws MetadataException {
		//Write super element
		super.writeDefinition( thisElement, writingContext );
		writeRelatedObject( condExpr, thisElement, writingContext, "Expr" );
	}

	@Override
	public void consumeRelatedObjects(RelatedObjectListsHolder riHolder) throws SAXException {
		super.consumeRelatedObjects(riHolder);
		// The "Expr" key must match the name that writeDefinition uses, or the expression is not
		// found on load.
		condExpr = (ExpressionInterface) riHolder.consumeObject( "Expr" );
		if ( condExpr != null ) {
			condExpr.addListener(this);
		}
	}

	private static final Class<?>[] VALID_EXPRESSION_TYPES = { ExpressionInterface.class };

	@Override
	protected void readDefinitionV1(Element thisElement, ReadingContext readingContext) throws MetadataException {
		super.readDefinitionV1(thisElement, readingContext);
		// Only objects of the types in VALID_EXPRESSION_TYPES are accepted from the "Expr"
		// subelement.
		condExpr = (ExpressionInterface)v1_readItemUnderSubelement( thisElement, readingContext, "Expr", VALID_EXPRESSION_TYPES );
	}

	@Override
	public Object clone() throws CloneNotSupportedException  {
		FilterItemImpl clone = (FilterItemImpl)super.clone();
		// A resource is a shared model object, so the clone keeps the same reference; any other
		// expression is copied and installed through setExpression, which also registers the clone
		// as the copy's listener.
		if ( condExpr != null && !( condExpr instanceof BusinessModelResource )) {
			ExpressionInterface cloneExpr = (ExpressionInterface)condExpr.clone();
			try {
				clone.setExpression( cloneExpr );
			} catch (MetadataException e) {
				String msg;
				// The message prefers the cause's text when a cause exists, and falls back to
				// toString when the message is null; the MetadataException is kept as the cause.
				if ( e.getCause() == null) {
					msg = e.getMessage() == null ? e.toString() : e.getMessage();
				} else {
					msg = e.getCause().getMessage() == null ? e.getCause().toString() : e.getCause().getMessage(); 
				}
				CloneNotSupportedException c = new CloneNotSupportedException( msg );
				c.initCause(e);
				throw c;
			}
		}
		return clone;
	}

	@Override
	protected void accumulateReasonsItemItselfIsUnusable(List<Reason> reasons) {
		super.accumulateReasonsItemItselfIsUnusable(reasons);
		if ( condExpr == null ) {
			reasons.add( new Reason( this, 2, 16, "FilterItemNoExpression.fmt.txt", this.getIdentityString() ));
		}
	}

	@Override
	protected void accumulateDirectlyReferencedItemsInDownwardDefinition(List<? super ModelItem> intoList) {
		// condExpr is added even when it is null.
		intoList.add( condExpr );
	}

	@Override
	protected void replaceDirectReferences(Object oldObject, Object newObject) {
		condExpr = replace( condExpr, oldObject, newObject );
	}

	public List getImmediateSubqueries() {
		return getImmediateSubqueries(condExpr, getModel());
	}

	private static List getImmediateSubqueries(ExpressionInterface inExpr, AbstractModel model) {
		IdentityList out = new IdentityList(1);

		AbstractModelItem exprItem = (AbstractModelItem)inExpr;

		if (exprItem != null) {

			// Collects the comparison-with-query-results expressions found beneath the expression;
			// the root itself is added on the next lines when it is one of these.
			List subqueryCompareExprs = exprItem.getRecursivelyReferencedItemsInDownwardDefinition(new Class[] { AbstractComparisonWithQueryResultsExpression.class },
																										model,
																										AbstractComparisonWithQueryResultsExpression.class);

			if (exprItem instanceof AbstractComparisonWithQueryResultsExpression) {
				subqueryCompareExprs.add(exprItem);
			}
			int count = subqueryCompareExprs.size();
			for (int i = 0; i < count; i++) {
				AbstractComparisonWithQueryResultsExpression expr = (AbstractComparisonWithQueryResultsExpression)subqueryCompareExprs.get(i);
				// Null entries and comparisons without a query are skipped, so the result holds
				// only real queries.
				if (expr != null) {
					BusinessQuery query = expr.getQuery();
					if (query != null) {
						out.add(query);
					}
				}
			}
		}

		return out.toList();
	}

	/**
	 * Indicates whether this item is based on a specified query.
	 *
	 * @param query The query to check.
	 *
	 * @return true if this item is based on the specified query.
	 */
	@Override
	boolean isBasedOn(BusinessQuery query) {
	
		// The check compares by reference: for subqueries [q1, q2] and query q2, the loop stops
		// after the second pass with true, while a distinct but equal query gives false.
		boolean found = false;
	
		List subqueries = getImmediateSubqueries(condExpr, getModel());
	
		int count = subqueries.size();

		for (int i = 0; i < count && !found; i++) {
	
			found = subqueries.get(i) == query;
	
		}

		return found;
	
	}

	public List getCascades( boolean recursive ) {
		List cascades = new ArrayList();
		// Cascades come only from an expression that implements FilterCascadeContainer; otherwise
		// a new empty list is returned, and a new mutable list is built on each call.
		if ( condExpr != null && condExpr instanceof FilterCascadeContainer ) {
			Utils.addButNoDuplicates( cascades, (( FilterCascadeContainer )condExpr).getCascades( recursive ));
		}
		return cascades;
	}
	@Override
	public void copyFrom(final Object obj) throws MetadataException {
		_copyFrom(obj);
	}
	@Override
	public PropertyList getLocalizableProperties(final Locale locale) throws MetadataException {
		return super.newLocalizableProperties(locale, this);
	}
	@Override
	public void setLocalizableProperties(final Locale locale, final PropertyMap map) throws MetadataException {
		super.setLocalizableProperties(locale, this, map);
	}
	@Override
	public String getLocalizationPrependKey() {
		// Prefix for the localization keys of filter items.
		return "FilterItems";
	}
}
