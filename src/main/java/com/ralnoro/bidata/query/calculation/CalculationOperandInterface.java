package com.ralnoro.bidata.query.calculation;

import com.ralnoro.bidata.query.abstractExpression.ResolvedOperand;

import java.util.List;

public interface CalculationOperandInterface
{
    /**
     * Creates the resolved form of the operand.
     * 
     * @param calculationSupportInfo
     *            supporting information for resolving the calculation
     * @param calculatedColumnsReferredToList
     *            list of calculated columns referred to by the calculation
     * @param resolvedExprWorkingColumnName
     *            SAS working column name for the expression result
     * @return
     *         the resolved operand
     */
    ResolvedOperand constructCalculationClause(CalculationSupportInfo calculationSupportInfo, List<String> calculatedColumnsReferredToList, String resolvedExprWorkingColumnName);
}
