/*
 * Builds a nested MDX iif that compares a member property with a value, with one iif per supplied
 * level name. Each iif tests whether the current member of the data item's hierarchy is on that
 * level. If it is, the member's property is compared with the first right-side value using the
 * step's operator; otherwise the next level's iif is evaluated. After the last level, 0 is the
 * fallback, and one closing parenthesis is written per iif. How the value is quoted depends on
 * whether the data type is String.
 */
package com.ralnoro.iquery.strategies.sas.oma.olapv2.step;

import com.ralnoro.iquery.dataservices.IQDataServicesResourceBundle;
import com.ralnoro.iquery.generation2.GenerationException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.step.olap.DataItemMemberPropertiesFilter;
import com.ralnoro.iquery.metadata.expr.ConstantExpression;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.NonCalculatedValue;
import com.ralnoro.iquery.metadata.expr.StringExpression;
import com.ralnoro.iquery.metadata.physical.Hierarchy;
import com.ralnoro.iquery.metadata.physical.NamedSet;
import com.ralnoro.iquery.util.impl.ArrayMessageFormatter;
import com.ralnoro.iquery.util.impl.MessageFormatter;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class MemberPropertyFilter {
	private static final Logger _logger = Logger.getLogger(MemberPropertyFilter.class);
	private static final Logger _mdxLogger = Logger.getLogger("com.ralnoro.iquery.strategies.sas.oma.olapv2.MDXGeneration");
	public static String getMDXExpression(DataSelection ds,
			String currentExpression, DataItemMemberPropertiesFilter filterStep, Class<?> dataType, 
			DataItem dataItem, List<String> listOfLevels)
			throws GenerationException {
		try {
			List<NonCalculatedValue> memberPropertyValues = filterStep.getRightExpression();

			int openParenthesesCount = 0;
			
			if (memberPropertyValues.size()==0) {
				MessageFormatter mft = IQDataServicesResourceBundle.getMessageFormatter("MemberPropertyFilterNoRight.txt");
				throw new GenerationException(mft);
			}
			
			ExpressionInterface expression = dataItem.getExpression();
			Hierarchy hierOfExpression = null;
			// The hierarchy is the data item expression itself, or the owning hierarchy when the
			// expression is a named set.
			if(expression instanceof Hierarchy) {
				hierOfExpression = (Hierarchy)expression;
			}
			else if(expression instanceof NamedSet){
				NamedSet namedSet = (NamedSet)expression;
				try {
					hierOfExpression = namedSet.getOwningHierarchy();
				} catch (MetadataException e) {
					throw new GenerationException(e);
				}
			}
			
			StringBuilder MDXExpression = new StringBuilder();
			MDXExpression.append(currentExpression);
			// Use the supplied list of levels
			Iterator<String> iter = listOfLevels.iterator();
			Class dataClass = String.class;
			while (iter.hasNext()) {
				String levelName = iter.next();
				// Counts the iifs opened, so the same number of closing parentheses can be written
				// at the end.
				openParenthesesCount++;
				// With levels A and B, property p, operator = and value v, the result is "
				// iif([H].currentmember.level is [H].[A],[H].currentmember.properties("p") = "v",
				// iif(...[H].[B]... = "v", 0))", where [H] is the hierarchy's string form.
				MDXExpression.append(" iif([").append(hierOfExpression).append("].currentmember.level is [").append(hierOfExpression)
					.append("].[").append(levelName).append("],[").append(hierOfExpression).append("].currentmember.properties(").append('"').append(filterStep.getMemberPropertyName()).append('"');
				// Non-String data types pass a second TRUE argument to properties(). String types
				// leave it out and have their value quoted below.
				if(!dataType.equals(dataClass)) {
					MDXExpression.append(", TRUE");
				}
				MDXExpression.append(") ").append(filterStep.getOperator().toString()).append(" ");

				// Only the first right-side value is used, and the same value is used at every
				// level.
				ExpressionInterface value = (ExpressionInterface)memberPropertyValues.get(0);
				if (value instanceof StringExpression) {
					String stringExpressionValue = ((StringExpression)value).getText();
					if (dataType.equals(dataClass)) {
						// A value that contains a double quote is delimited with single quotes;
						// any other value is delimited with double quotes. Single quotes inside a
						// string expression value are always doubled, so O'Neil becomes "O''Neil"
						// and ab"c becomes 'ab"c'.
						int doubleQuotePosition = stringExpressionValue.indexOf('"');
						if(doubleQuotePosition > -1) {
							MDXExpression.append("'");
						}
						else {
							MDXExpression.append('"');
						}
						int quotePosition = stringExpressionValue.indexOf("'");
						if (quotePosition > -1) {
							stringExpressionValue = stringExpressionValue.replaceAll("'", "''");
						}										
						MDXExpression.append(stringExpressionValue);
						doubleQuotePosition = stringExpressionValue.indexOf('"');
						if(doubleQuotePosition > -1) {
							MDXExpression.append("'");
						}
						else {
							MDXExpression.append('"');
						}
				
					}
					else {

						// For non-String data types the value is written as raw text, with no
						// quotes.
						MDXExpression.append(stringExpressionValue);
					}
				}
				else if (value instanceof ConstantExpression){
					
					// Constant values are quoted like string expressions, but their single quotes
					// are doubled only when the value is wrapped in single quotes.
					String stringExpressionValue = ((ConstantExpression)value).getValue();
					// a"b'c becomes 'a"b''c', while it's stays "it's".
					if (dataType.equals(dataClass)) {
						int doubleQuotePosition = stringExpressionValue.indexOf('"');
						if(doubleQuotePosition > -1) {
							MDXExpression.append("'");
							stringExpressionValue = stringExpressionValue.replace("'", "''");
						}
						else {
							MDXExpression.append('"');
						}
						MDXExpression.append(stringExpressionValue);
						doubleQuotePosition = stringExpressionValue.indexOf('"');
						if(doubleQuotePosition > -1) {
							MDXExpression.append("'");
						}
						else {
							MDXExpression.append('"');
						}
				
					}
					else {
						MDXExpression.append(stringExpressionValue);
					}
				}
				else {
					// Value types other than string and constant expressions are logged and stop
					// generation, with the class name in the message.
					MessageFormatter mft = IQDataServicesResourceBundle.getMessageFormatter(
							"DataBasedFilter.getMDXExpression.BadValueType.fmt.txt", value.getClass().getName());
					_logger.error(mft);
					throw new GenerationException(mft);

				}
				
				// The comma ends this iif's true branch, so the next level's iif becomes its false
				// branch.
				if(iter.hasNext()) {
					MDXExpression.append(",");
				}
			}
			
			// Value of the innermost iif when no listed level matches
			MDXExpression.append(", 0");
			// Two levels give "))". An empty level list writes no iif and leaves only ", 0" after
			// the current expression.
			StringBuilder closeParentheses = new StringBuilder();
			for (int i = 0; i < openParenthesesCount; i++) {
				closeParentheses.append(")");
			}
			MDXExpression.append(closeParentheses.toString());
			return MDXExpression.toString();
		} catch (MetadataException ex) {
			// The current expression and the metadata error are logged on the MDX generation
			// logger before a localized GenerationException is thrown.
			if (_mdxLogger.isEnabledFor(Level.ERROR)) {
				ArrayMessageFormatter formatter = new ArrayMessageFormatter(ArrayMessageFormatter.LISTSTYLE_ONEPERLINE, new Object[] { currentExpression });
				_mdxLogger.error(formatter.toString(), ex);
			}
			throw new GenerationException(IQDataServicesResourceBundle.getMessageFormatter("MemberPropertyMeEx.txt", currentExpression));
		}
	}
}
