/*
 * Turns a calculation expression string into a tree of CalculationOperation nodes. parse tokenizes
 * the text with the inherited tokenizer and builds the tree through buildFunctionTree, which
 * recursively consumes tokens from one shared list. It then asks the root to rebuild internally
 * supported calculations; internalParse does the same without that rebuild. Syntax problems found
 * while building are passed to addError with the supplied handler, and building carries on. The
 * overridable hooks createGenericOperand, isOperator, getOperator and getOperationInstance decide
 * which tokens start functions and which node and operand classes are created.
 */
package com.ralnoro.bidata.query.calculation;

import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.query.AbstractExpressionParser;
import com.ralnoro.bidata.query.abstractExpression.GenericOperand;
import com.ralnoro.bidata.query.abstractExpression.OperationInterface;
import com.ralnoro.bidata.query.abstractExpression.OperatorInterface;
import com.ralnoro.bidata.query.abstractExpression.OrderedListOperand;

import java.util.List;

public class CalculationExpressionParser extends AbstractExpressionParser
{
    public CalculationExpressionParser()
    {
        super();
    }

    public CalculationOperation parse(final String expression, final DataErrorHandlerInterface dataErrorHandler)
    {
        final List<String> tokenList = parseStringIntoTokens(expression, dataErrorHandler);
        // The cast relies on getOperationInstance producing a CalculationOperation for the root,
        // which it does unless overridden.
        final CalculationOperation calculationOperation = (CalculationOperation) buildFunctionTree(tokenList, dataErrorHandler, expression);
        calculationOperation.rebuildCalculationsForInternalSupportedCalculations();
        return calculationOperation;
    }

    /**
     * Parses the expression without rebuilding internal supported calculations.
     */
    public CalculationOperation internalParse(final String expression, final DataErrorHandlerInterface dataErrorHandler)
    {
        final List<String> tokenList = parseStringIntoTokens(expression, dataErrorHandler);
        final CalculationOperation calculationOperation = (CalculationOperation) buildFunctionTree(tokenList, dataErrorHandler, expression);
        return calculationOperation;
    }

    /**
     * Grammar: either an operator token followed by ( arguments ), or a single value token wrapped
     * in a value operation. Tokens are removed from tokenList as they are read, so a recursive
     * call leaves the list just after the inner function's closing parenthesis, and the outer loop
     * continues from there. Example: for tokens F ( x G ( y ) ), where F and G are operators and F
     * accepts a full expression at argument index 1, F gets the operands x and G(y).
     */
    public OperationInterface buildFunctionTree(final List<String> tokenList, final DataErrorHandlerInterface dataErrorHandler, final String originalExpression)
    {
        OperationInterface result = null;

        // pull things from the expression, in order, until there are no more tokens.
        // first thing we expect is a calculation operator or a value.
        String nextToken = pullNextToken(tokenList);

        if (isOperator(nextToken))
        {
            final OperatorInterface operator = getOperator(nextToken);
            result = getOperationInstance(operator);

            // If the operator is not followed by an open parenthesis, the pulled token is dropped
            // and the operation is returned with no operands and no error added.
            final String openParen = pullNextToken(tokenList);
            if (isOpenParen(openParen))
            {
                // Counts arguments already added, including keywords and lists, so
                // canArgumentBeFullExpression is asked about the position of the current one.
                int argumentCount = 0;

                nextToken = pullNextToken(tokenList);
                // Nothing follows the open parenthesis: the error is reported, the loop is skipped
                // and the operation is returned without operands.
                if (nextToken == null)
                {
                    addError(dataErrorHandler, "Unclosed parenthesis", originalExpression); //$NON-NLS-1$
                }
                while (nextToken != null)
                {
                    if (isCloseParen(nextToken))
                    {
                        break;
                    }
                    // see if the token is a keyword.
                    else if (CalculationKeyword.isCalculationKeyword(nextToken))
                    {
                        // create the keyword operand and add it
                        final CalculationKeywordOperand operand = new CalculationKeywordOperand(nextToken);
                        // Keywords are tested before operators, so a token that matches both
                        // becomes a keyword operand.
                        result.addOperand(operand);
                    }

                    // see if the function can handle nested function expressions
                    else if (result.canArgumentBeFullExpression(argumentCount) && isOperator(nextToken))
                    {
                        // nested function expression, not in a list
                        // push the current token back into the deque and recurse.
                        pushBackToken(tokenList, nextToken);

                        // The recursive call consumes the inner function up to and including its
                        // closing parenthesis.
                        final OperationInterface innerFunction = buildFunctionTree(tokenList, dataErrorHandler, originalExpression);
                        result.addOperand(innerFunction);
                    }
                    // see if it's a list
                    else if (isOpenBracket(nextToken))
                    {
                        // list of tokens.
                        nextToken = pullNextToken(tokenList);
                        // Tokens up to the closing bracket become generic operands of one list,
                        // with no nesting: an operator or bracket inside is taken as a plain
                        // value. If tokens run out first, this loop ends and the check below
                        // reports the unclosed parenthesis.
                        final OrderedListOperand orderedList = new CalculationOrderedListOperand();
                        while (nextToken != null)
                        {
                            if (isCloseBracket(nextToken))
                            {
                                break;
                            }
                            else
                            {
                                final GenericOperand operand = createGenericOperand(nextToken, dataErrorHandler);
                                orderedList.addOperand(operand);
                            }
                            nextToken = pullNextToken(tokenList);
                        }
                        result.addOperand(orderedList);
                    }

                    else
                    {
                        // generic operand
                        final GenericOperand operand = createGenericOperand(nextToken, dataErrorHandler);
                        // Reached for ordinary values, and also for operator tokens at positions
                        // where canArgumentBeFullExpression is false.
                        result.addOperand(operand);
                    }

                    // move on to the next token.
                    nextToken = pullNextToken(tokenList);

                    // The count advances once per argument, whatever its form.
                    argumentCount++;

                    // error case, there is no end parenthesis and we ran out of tokens.
                    if (nextToken == null)
                    {
                        // Reported once; the while condition then ends the loop, and the partly
                        // built operation is still returned.
                        addError(dataErrorHandler, "Unclosed parenthesis", originalExpression); //$NON-NLS-1$
                    }
                }
            }
        }

        // make this a simple value function with one operand
        else
        {
            // A token that is not an operator becomes a value operation with that one operand; any
            // tokens after it are not read here.
            result = getOperationInstance(CalculationOperators.value);

            final GenericOperand operand = createGenericOperand(nextToken, dataErrorHandler);
            result.addOperand(operand);
        }
        return result;
    }

    /**
     * Hook for the operand class; this parser creates GenericCalculationOperand.
     */
    public GenericOperand createGenericOperand(final String token, final DataErrorHandlerInterface dataErrorHandler)
    {
        return new GenericCalculationOperand(token, dataErrorHandler);
    }

    /**
     * Gives the same answer as CalculationOperators.isFunctionOperator, so only tokens it accepts
     * open an operator node.
     */
    public boolean isOperator(final String possibleOperator)
    {
        boolean result = false;

        if (CalculationOperators.isFunctionOperator(possibleOperator))
        {
            result = true;
        }
        return result;
    }

    public OperatorInterface getOperator(final String operatorString)
    {
        return CalculationOperators.getOperator(operatorString);
    }

    /**
     * Every node built by this parser is a CalculationOperation, which the casts in parse and
     * internalParse depend on.
     */
    public OperationInterface getOperationInstance(final OperatorInterface operator)
    {
        return new CalculationOperation(operator);
    }
}
