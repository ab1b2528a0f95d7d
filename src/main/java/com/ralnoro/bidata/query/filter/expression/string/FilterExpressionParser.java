/*
 * Parses a filter expression string into a FilterOperation tree. parse tokenizes the string with
 * the inherited helper and passes the token list to buildFunctionTree, which consumes tokens from
 * that one shared list as it goes. Nested function calls and bracketed lists recurse on the same
 * list, so each recursive call picks up exactly where its caller stopped. Problems are sent to the
 * error handler instead of being thrown, so a partial or null tree can come back alongside
 * recorded errors.
 */
package com.ralnoro.bidata.query.filter.expression.string;

import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.query.AbstractExpressionParser;
import com.ralnoro.bidata.query.filter.expression.function.FilterKeyword;
import com.ralnoro.bidata.query.filter.expression.function.FilterKeywordOperand;
import com.ralnoro.bidata.query.filter.expression.function.FilterOperation;
import com.ralnoro.bidata.query.filter.expression.function.FilterOperators;
import com.ralnoro.bidata.query.filter.expression.function.GenericFilterOperand;
import com.ralnoro.bidata.query.filter.expression.function.OrderedListFilterOperand;

import java.util.List;

public class FilterExpressionParser extends AbstractExpressionParser {

    /**
     * Tokenizing and tree building use the same error handler, so errors from both stages land in
     * one place; the original string is carried along only so each error can quote it.
     */
    public static FilterOperation parse(final String expression, final DataErrorHandlerInterface dataErrorHandler)
    {
        List<String> tokenList = parseStringIntoTokens(expression, dataErrorHandler);
        return buildFunctionTree(tokenList, dataErrorHandler, expression);
    }

    /**
     * Expects the list to start with a function operator and an open parenthesis, then turns each
     * token up to the close parenthesis into one operand. For example, F ( a [ 1 2 ] ), where F is
     * a function operator, gives an operation with a generic operand a and an ordered-list operand
     * holding 1 and 2.
     */
    public static FilterOperation buildFunctionTree(List<String> tokenList,
            DataErrorHandlerInterface dataErrorHandler,
            String originalExpression) {

        FilterOperation result = null;
        String operatorToken = pullNextToken(tokenList);
        // An unknown first token skips all parsing and leaves result null, with the error recorded
        // in the else branch below.
        if (FilterOperators.isFunctionOperator(operatorToken)) {
            result = new FilterOperation(FilterOperators.getOperator(operatorToken));
            String openParen = pullNextToken(tokenList);
            if (isOpenParen(openParen)) {
                String nextToken = pullNextToken(tokenList);
                // Arguments are counted by position so canArgumentBeFullExpression can decide, for
                // each position, whether a nested function is allowed there.
                int argumentCount = 0;
                if (nextToken == null) {
                    addError(dataErrorHandler, "Unclosed parenthesis", originalExpression);
                }
                // A null token means the list ran out; the loop then stops without having seen a
                // close parenthesis, after the error has been recorded.
                while (nextToken != null && !isCloseParen(nextToken)) {
                    if (FilterKeyword.isFilterKeyword(nextToken)) {
                        FilterKeywordOperand operand = new FilterKeywordOperand(nextToken);
                        result.addOperand(operand);
                    }
                    //If the current operator can handle a full expression as the argument passed in, then do recursive call.
                    else if (result.canArgumentBeFullExpression(argumentCount) && FilterOperators.isFunctionOperator(nextToken)) {
                        // The operator token is put back so the recursive call sees the list
                        // starting with that operator, just as a top-level call would.
                        pushBackToken(tokenList, nextToken);
                        FilterOperation innerFunction = buildFunctionTree(tokenList, dataErrorHandler, originalExpression);
                        result.addOperand(innerFunction);
                    }
                    else if (isOpenBracket(nextToken)) {
                        // The bracket is put back because the list builder checks for the opening
                        // bracket itself and records an error if it is missing.
                        pushBackToken(tokenList, nextToken);
                        OrderedListFilterOperand orderedList = recursivelyBuildOrderedListFilterOperand(tokenList, dataErrorHandler, originalExpression);
                        result.addOperand(orderedList);
                    }
                    else {
                        // Anything else, including a function operator at a position that does not
                        // accept a full expression, becomes a plain operand.
                        GenericFilterOperand operand = new GenericFilterOperand(nextToken, dataErrorHandler);
                        result.addOperand(operand);
                    }
                    nextToken = pullNextToken(tokenList);
                    // A nested function or list counts as a single argument, because the recursion
                    // has already consumed its whole span before this increment.
                    argumentCount = argumentCount + 1;
                    if (nextToken == null) {
                        //If no more tokens for this parse but still no close paren, record an error.
                        addError(dataErrorHandler, "Unclosed parenthesis", originalExpression);
                    }
                }
            }
        } else {
            addError(dataErrorHandler, "Unknown operator:" + operatorToken, originalExpression);
        }
        return result;
    }

    /**
     * Builds an ordered-list operand from the tokens between a bracket pair. The caller's
     * pushed-back opening bracket is consumed first; if the list runs out before a closing
     * bracket, the loop just ends without recording an error here.
     */
    private static OrderedListFilterOperand recursivelyBuildOrderedListFilterOperand(List<String> tokenList, DataErrorHandlerInterface dataErrorHandler, String originalExpression) {
        OrderedListFilterOperand result = new OrderedListFilterOperand();
        String nextToken = pullNextToken(tokenList);
        if (isOpenBracket(nextToken)) {
            nextToken = pullNextToken(tokenList);
            while (nextToken != null && !isCloseBracket(nextToken)) {
                if (isOpenBracket(nextToken)) {
                    pushBackToken(tokenList, nextToken);
                    OrderedListFilterOperand childOrderedListFilterOperand = recursivelyBuildOrderedListFilterOperand(tokenList, dataErrorHandler, originalExpression);
                    // A nested list is attached as the child rather than added as an operand, and
                    // each further nested list at this level calls the same setter again.
                    result.setChildOrderedListFilterOperand(childOrderedListFilterOperand);
                }
                else {
                    GenericFilterOperand operand = new GenericFilterOperand(nextToken, dataErrorHandler);
                    result.addOperand(operand);
                }
                nextToken = pullNextToken(tokenList);
            }
        } else {
            addError(dataErrorHandler, "Unexpected token:" + nextToken, originalExpression);
        }

        return result;
    }
}
