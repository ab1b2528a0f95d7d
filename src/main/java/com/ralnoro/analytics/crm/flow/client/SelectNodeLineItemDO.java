package com.ralnoro.analytics.crm.flow.client;

/**
 * A line item of a select node: a discrete value or an interval, with its priority and counts.
 */
public interface SelectNodeLineItemDO
{
	int getPriority();

	void setPriority(int priority);

	long getCount();

	void setCount(long count);

	int getPercent();

	void setPercent(int percent);

	long getConditionalCount();

	void setConditionalCount(long count);

	int getConditionalPercent();

	void setConditionalPercent(int percent);
}
