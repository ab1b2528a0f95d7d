package com.ralnoro.iquery.builder;

import com.ralnoro.iquery.Builder;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.CompoundFilter;
import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.iquery.metadata.expr.ConditionalRelationType;

/**
 * Builder to construct CompoundFilter instances
 *
 * use {@link IQBuilderFactory#newCompoundFilterBuilder(BusinessModel, FilterItem)}
 * to instantiate
 */
public class CompoundFilterBuilder implements Builder<CompoundFilter> {

	private FilterItem _lhs;
	private FilterItem _rhs;
	boolean _isNegated;
	private BusinessModel _businessModel;
	private ConditionalRelationType _relationType;
	private boolean _isHidden;

	/**
	 * Create a new compound filter anchored to the specified filter
	 *
	 * @param businessModel the business model on which to create the filter
	 * @param fi the filter to anchor this filter to
	 */
	CompoundFilterBuilder(BusinessModel businessModel, FilterItem fi) {
		_businessModel = businessModel;
		_lhs = fi;
	}

	/**
	 * Complete the filter as a conjunction between this filters default lhs filter
	 * and this method's rhs filter
	 *
	 * @param rhs the right hand side of this filter (the second item in the conjuction)
	 * @return this builder to allow chaining for additional options
	 */
	public CompoundFilterBuilder and(FilterItem rhs) {
		// Checked only when assertions are enabled; otherwise a second and() or or() replaces both
		// the rhs and the relation type.
		assert _rhs == null;
		_rhs = rhs;
		_relationType = ConditionalRelationType.AND;
		return this;
	}

	/**
	 * Complete the filter as a disjuction between this filters default lhs filter
	 * and this method's rhs filter.
	 *
	 * @param rhs the right hand side of this filter (the second item in the disjuction)
	 * @return this builder to allow chaining for additional options
	 */
	public CompoundFilterBuilder or(FilterItem rhs ) {
		assert _rhs == null;
		_rhs = rhs;
		_relationType = ConditionalRelationType.OR;
		return this;
	}

	/**
	 * Negate this filter.
	 *
	 * @return this builder to allow chaining for additional options
	 */
	public CompoundFilterBuilder not() {
		_isNegated = true;
		return this;
	}

	/**
	 * Hide this filter
	 *
	 * @return this builder to allow chaining for additional options
	 */
	public CompoundFilterBuilder hide() {
		_isHidden = true;
		return this;
	}

	@Override
	public CompoundFilter build() throws MetadataException {
		// The relation type is set only together with the rhs, so this detects that neither and()
		// nor or() was called. The rhs itself is not null-checked. This is an unchecked exception,
		// not a MetadataException.
		if( _relationType == null) {
			throw new RuntimeException("compound filter builder not complete - conditional relation type not set");
		}

		CompoundFilter cf = _businessModel.newCompoundFilter();
		cf.setLeftFilter(_lhs);
		cf.setRightFilter(_rhs);
		cf.setRelationType(_relationType);
		cf.setIsNegated(_isNegated);
		cf.setIsHidden(_isHidden);
		// Added last, so a failing setter leaves the filter out of the model. Every build() call
		// creates and adds another filter.
		_businessModel.addBusinessItem(cf);

		return cf;
	}
}
