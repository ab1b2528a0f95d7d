package com.ralnoro.iquery.metadata.expr;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.codepolicy.SubjectToChange;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataItem;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * An Expression that can contain one or more DataItem(s).
 *
 */
@SASScope("ALL")
@SubjectToChange
public interface DataItemContainerExpression extends ExpressionInterface {

	/**
	 * Tests whether the expression contains at least one aggregated calculated DataItem.  For performance reasons, this method returns quickly if any aggregated calculations are present.  If it encounters no aggregated calculations after visiting every DataItem, it returns false.
	 * 
	 * @return <code>true</code> if any aggregated calculations are present, <code>false</code> otherwise
	 * 
	 * @throws MetadataException on any error that prevents the result being determined
	 */
	public boolean containsUserTypedAggregation() throws MetadataException;

	/**
	 * Returns a list of the leaf data items in this expression.
	 * 
	 * @return a list of <code>DataItems</code>
	 */
	@Nonnull public List<DataItem> getLeafDataItems();

}
