/*
 * Static factories that return a fresh builder bound to the given model or selection; nothing
 * joins the model until that builder's build() runs.
 */
package com.ralnoro.iquery.builder;

import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;

/**
 * Provide builders for the different components that make up an IQ document/metadata.
 */
public class IQBuilderFactory {

	public static DataItemBuilder newDataItemBuilder(BusinessModel model, ExpressionInterface expression) {
		// false makes build() create a new root data item that holds the expression.
		return new DataItemBuilder(model, expression, false );
	}

	public static DataItemBuilder newDataItemReferenceBuilder(BusinessModel model, DataItem dataItem) {
		// true makes build() create a reference to this existing data item.
		return new DataItemBuilder(model, dataItem, true);
	}

	public static RelationalFilterItemBuilder newRelationalFilterBuilder(BusinessModel model,ExpressionInterface expression) {
		return new RelationalFilterItemBuilder(model, expression);
	}

	public static CompoundFilterBuilder newCompoundFilterBuilder(BusinessModel model, FilterItem filterItem) {
		// The filter becomes the left side; and() or or() must be called before build(), which
		// otherwise throws.
		return new CompoundFilterBuilder(model, filterItem);
	}

	public static DisabledTotalsBuilder newDisabledTotalsBuilder(DataSelection dataSelection) {
		return new DisabledTotalsBuilder(dataSelection);
	}
}
