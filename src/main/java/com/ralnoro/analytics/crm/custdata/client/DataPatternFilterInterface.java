package com.ralnoro.analytics.crm.custdata.client;

import com.ralnoro.analytics.crm.flow.client.MultiSelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.sql.client.SQLExpressionDO;

import java.util.List;

/**
 * A data pattern filter: the filters of a select or multi-select node joined by a logical
 * operator, or an SQL expression.
 */
public interface DataPatternFilterInterface extends MADataPatternBaseInterface {

    public abstract List getFilterList();

    public abstract void setFilterList(List dpfList);

    public abstract LogicalOperatorType getLogicalOperator();

    public abstract void setLogicalOperator(LogicalOperatorType logicalOperator);

    public abstract SelectNodeDataDO getSelectNodeDataDO();

    public abstract MultiSelectNodeDataDO getMultiSelectNodeDataDO();

    public abstract SQLExpressionDO getSQLExpression();

    public abstract boolean isSQLExpression();

    public abstract boolean isMultiSelect();
}
