/*
 * Extends HoldoutType with holdout defaults, copy constructors and a validated sizing type, where
 * 1 means counts and 0 means percent. Each constructor applies the defaults first and then copies
 * from a non-null source. The sizing-type accessors recheck the stored value and report anything
 * other than 0 or 1 through the helper.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.operations;

import com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.HoldoutType;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationHelper;

public class HoldoutTypeWrapper extends HoldoutType {

	private static final long serialVersionUID = 1L;

	/**
	 * Defaults are -1 for count and percent and false for all three flags; the sizing type
	 * defaults to 1 through its field initializer.
	 */
	private void setDefault() {
		setHoldoutCount(MarketingIntegrationHelper.getBigInteger(-1L));
		setHoldoutPercent(-1.0);
		setReplaceParentValues(false);
		setUseBusinessContextDefaultValue(false);
		setUseBusinessContextDefaultType(false);
	}

	public HoldoutTypeWrapper() {
		setDefault();
	}

	public HoldoutTypeWrapper(HoldoutTypeWrapper other) throws MarketingExceptionHolder {
		setDefault();

		if (other != null) {
			setHoldoutCount(other.getHoldoutCount());
			setHoldoutPercent(other.getHoldoutPercent());
			setReplaceParentValues(other.isReplaceParentValues());
			setSizingType(other.getSizingType());
			setUseBusinessContextDefaultValue(other.isUseBusinessContextDefaultValue());
		}
	}

	/**
	 * Copying from a plain HoldoutType does not carry a sizing type, so it stays 1 (counts).
	 * UseBusinessContextDefaultType is not copied by either copy constructor and stays false.
	 */
	public HoldoutTypeWrapper(HoldoutType other) throws MarketingExceptionHolder {
		setDefault();

		if (other != null) {
			setHoldoutCount(other.getHoldoutCount());
			setHoldoutPercent(other.getHoldoutPercent());
			setReplaceParentValues(other.isReplaceParentValues());
			setUseBusinessContextDefaultValue(other.isUseBusinessContextDefaultValue());
		}
	}

	// 1 = counts, 0 = percent
	private int _sizingType = 1;

	/**
	 * The value is stored before it is checked, so after setSizingType(2) throws, the field still
	 * holds 2 and getSizingType will report it again.
	 */
	public void setSizingType(int sizingType) throws MarketingExceptionHolder {
		_sizingType = sizingType;
		validateSizingType();
	}

	public int getSizingType() throws MarketingExceptionHolder {
		validateSizingType();
		return _sizingType;
	}

	public boolean isSizingTypeCounts() throws MarketingExceptionHolder {
		return getSizingType() == 1;
	}

	public boolean isSizingTypePercent() throws MarketingExceptionHolder {
		return getSizingType() == 0;
	}

	private void validateSizingType() throws MarketingExceptionHolder {
		if (_sizingType != 1 && _sizingType != 0) {
			MarketingIntegrationHelper.throwMarketingExceptionHolderFromString("Unexpected sizing type " + _sizingType);
		}
	}


}
