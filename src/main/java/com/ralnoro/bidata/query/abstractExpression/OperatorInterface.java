package com.ralnoro.bidata.query.abstractExpression;

/******************************************************************************************************************
 *
 * This is the interface for operators.
 * An operator must have a function that calculates length of the associated expression result.
 *
 ******************************************************************************************************************/
public interface OperatorInterface
{
    /**
     * Tells how the length of an operator's result is derived from its operands.
     */
    public enum LengthCalculationDefinition
    {
        none,
        needSpecialProcessing,
        SASFormat,
        sumFirstOperandLength,
        sumFirstThirdOperandLength,
        sumFirstSecondOperandLength,
        sumFirstFourthOperandLength,
        sumAllOperandLength,
        maxSecondThirdOperandLength
    }

    /**
     * Every operator must say how its result length is calculated.
     */
    public LengthCalculationDefinition getLengthCalculationDefintion();
}
