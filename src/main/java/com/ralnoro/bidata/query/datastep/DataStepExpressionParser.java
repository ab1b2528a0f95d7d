package com.ralnoro.bidata.query.datastep;

import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.query.AbstractExpressionParser;

import java.util.List;

/**
 * Turns an incoming string expression into a tree of DataStepOperations
 *
 */
public class DataStepExpressionParser extends AbstractExpressionParser
{
	
	/**
	 * Parses an incoming string expression into a DataStepOperation
	 * @param expression
	 * @param dataErrorHandler
	 * @return DataStepOperation
	 */
	public static DataStepOperation parse(final String expression, final DataErrorHandlerInterface dataErrorHandler)
	{
		// The token list is consumed destructively as the tree is built.
		List<String> tokenList = parseStringIntoTokens(expression, dataErrorHandler);
		return buildFunctionTree(tokenList, dataErrorHandler, expression);
	}
	
	/**
	 * Builds the function tree from a token list
	 * @param tokenList
	 * @param dataErrorHandler
	 * @param originalExpression
	 * @return DataStepOperation
	 */
	public static DataStepOperation buildFunctionTree(final List<String> tokenList,
													  final DataErrorHandlerInterface dataErrorHandler,
													  final String originalExpression)
	{
		DataStepOperation result = null;
		// The first token must name a function. Otherwise an error is reported and null is
		// returned.
		String operatorToken = pullNextToken(tokenList);
		
		// Parentheses wouldn't be valid inside of a function name, so the token should just be a function name. 
		if(DataStepOperators.isFunctionOperator(operatorToken))
		{
			result = new DataStepOperation(DataStepOperators.getOperator(operatorToken));
			String openParen = pullNextToken(tokenList);
			
			// After getting the function name, we should have an opening parenthesis.
			if(isOpenParen(openParen))
			{
				String nextToken = pullNextToken(tokenList);
				if (nextToken == null)
				{
					addError(dataErrorHandler, "Unclosed parenthesis", originalExpression);
				}
				
				// Keep on parsing objects to add to the result until we finish this level.
				while(nextToken != null && !isCloseParen(nextToken))
				{
					// If another token is an operator, that indicates another function. We will enter into a recursive call.
					if(DataStepOperators.isFunctionOperator(nextToken))
					{
						// We put the token back on the stack so we can pull it in the child call.
						pushBackToken(tokenList, nextToken);
						
						// recursively pull out nested functions and their arguments.
						DataStepOperation innerFunction = buildFunctionTree(tokenList, dataErrorHandler, originalExpression);
						result.addOperand(innerFunction);
					}
					// If we are on an open bracket we must be supplying an ordered list.
					else if(isOpenBracket(nextToken))
					{
						// The open bracket itself is not an operand. Elements are read until the
						// close bracket, which the pull after this branch then steps past.
						nextToken = pullNextToken(tokenList);
						OrderedListDataStepOperand orderedList = new OrderedListDataStepOperand();
						while(nextToken != null && !isCloseBracket(nextToken))
						{
							if(DataStepOperators.isFunctionOperator(nextToken))
							{
								// We put the token back on the stack so we can pull it in the child call.
								pushBackToken(tokenList, nextToken);
								
								// recursively pull out nested functions and their arguments.
								DataStepOperation innerFunction = buildFunctionTree(tokenList, dataErrorHandler, originalExpression);
								orderedList.addOperand(innerFunction);
								
								// Move on to the token following the nested function.
								nextToken = pullNextToken(tokenList);
							}
							else
							{
								GenericDataStepOperand operand = new GenericDataStepOperand(nextToken, dataErrorHandler);
								orderedList.addOperand(operand);
								nextToken = pullNextToken(tokenList);
							}
						}
						result.addOperand(orderedList);
					}
					// Assume we are on a static parameter at this point.
					else
					{
						GenericDataStepOperand operand = new GenericDataStepOperand(nextToken, dataErrorHandler);
						result.addOperand(operand);
					}
					nextToken = pullNextToken(tokenList);
					// Running out of tokens before a close parenthesis reports the error and ends
					// the loop. The partially built operation is still returned.
					if (nextToken == null)
					{
						addError(dataErrorHandler, "Unclosed parenthesis", originalExpression);
					}
				}
			}
			else if (openParen != null)
			{
				pushBackToken(tokenList, openParen);
				addError(dataErrorHandler, "Missing open parenthesis after:" + operatorToken, originalExpression);
			}
		}
		else
		{
			// An unrecognised leading token yields a null result, so callers must handle null.
			addError(dataErrorHandler, "Unknown operator:" + operatorToken, originalExpression);
		}
		return result;
	}
}
