/*
 * Builds an MDX member set from a member filter, taken either from a filter step or from a filter
 * expression; both paths feed one shared private builder. Type 0 writes each member as a
 * comma-separated list, checking prompt answers and applying filter tuple attributes. Type 1
 * writes a range that starts at the first member. A negated filter wraps the incoming expression
 * in EXCEPT, so the listed members are removed from it. A prompt answered with the all value
 * returns the input unfiltered. Metadata failures are turned into a GenerationException that
 * carries the current expression.
 */
package com.ralnoro.iquery.strategies.sas.oma.olapv2.step;

import com.ralnoro.SpecialValues;
import com.ralnoro.iquery.dataservices.IQDataServicesResourceBundle;
import com.ralnoro.iquery.generation2.GenerationException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.Prompt;
import com.ralnoro.iquery.metadata.business.step.olap.DataItemMemberFilter;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.StringExpression;
import com.ralnoro.iquery.metadata.expr.olap.BusinessGroupMemberFilterExpression;
import com.ralnoro.iquery.metadata.expr.olap.MemberFilterExpression;
import com.ralnoro.iquery.metadata.expr.olap.MemberTuple;
import com.ralnoro.iquery.metadata.expr.olap.SlicerFilterExpression;
import com.ralnoro.iquery.strategies.sas.oma.olap.util.MDXGenerationUtil;
import com.ralnoro.iquery.util.IOMServerUtils;
import com.ralnoro.iquery.util.impl.ArrayMessageFormatter;
import com.ralnoro.prompts.PromptValueNotFoundException;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MemberFilter {
	/**
	 * For a negated step, the EXCEPT prefix is built here and handed on as currentExpression;
	 * getExpression then appends " ,{", the members and "})". For example, input X with members
	 * [a] and [b] gives "EXCEPT({X}  ,{[a], [b]})".
	 */
	public static String getMDXExpression(DataSelection ds,
			String currentExpression, DataItemMemberFilter filterStep)
			throws GenerationException {
		StringBuilder mdx = new StringBuilder(900);
		String originalExpression = currentExpression;

		if (filterStep.isNegated()) {
			mdx.append("EXCEPT({").append(currentExpression).append("} ");
			currentExpression = mdx.toString();
		}

		String result = getExpression(ds, currentExpression, 
				filterStep.getMemberNames(),
				filterStep.getMemberFilterType(),
				filterStep.isNegated(), null, null, filterStep.getMemberLocale());
		// getExpression returns its input unchanged when a prompt was answered with the all value.
		// Returning that string would leave the EXCEPT prefix unclosed, so the caller gets the
		// original expression without the prefix.
		if (filterStep.isNegated() && result.equals(currentExpression)) {
			// a prompt answered with "all" leaves the expression unfiltered
			return originalExpression;
		}
		return result;
	}

	public static String getMDXExpression(DataSelection ds,
			String currentExpression, MemberFilterExpression filterExpression)
			throws GenerationException {
		return getMDXExpression(ds, currentExpression, filterExpression, null);
	}

	/**
	 * The expression path always uses filter type 0, the member list. A promptList supplied by the
	 * caller collects the expressions of members whose filter contains prompts. When the list is
	 * null, a local list is used and nothing collected reaches the caller.
	 */
	public static String getMDXExpression(DataSelection ds,
			String currentExpression, MemberFilterExpression filterExpression,
			List promptList) throws GenerationException {

		List memberName = filterExpression.getMemberNames();
		Locale expressionLocale = filterExpression.getMemberLocale();
		return getExpression(ds, currentExpression, memberName, 0,
				filterExpression.isNegated(), filterExpression, promptList, expressionLocale);
	}

	/**
	 * Filter type 0 lists the members and type 1 writes a range; any other type adds no members.
	 */
	private static String getExpression(DataSelection ds, String currentExpression, 
			List memberNames, int memberFilterType, boolean isNegate,
			MemberFilterExpression filterExpression, List promptList,  Locale locale)
			throws GenerationException {
		try {
			StringBuilder MDXExpression = new StringBuilder();
			if (promptList == null) {
				promptList = new ArrayList();
			}

			if (isNegate) {
				MDXExpression.append(currentExpression).append(" ,{");
			}
			List filterTuples = null;
			if (filterExpression != null) {
				filterTuples = filterExpression.getFilterTupleList();
			}
			switch (memberFilterType) {
			case 0: {
				// ct indexes filterTuples in step with i, so the tuple at position ct belongs to
				// the member at position i.
				for (int ct = 0, i = 0, n = memberNames.size(); i < n; ++i) {
					ExpressionInterface ei = (ExpressionInterface) memberNames.get(i);

					String expr = MDXGenerationUtil.getExpressionValue(ei,
							ds, locale);
					// When a prompt's answer is the single all value, the method returns
					// currentExpression at once and drops everything built so far. For negated
					// steps the caller at the top detects this return.
					if (ei instanceof Prompt) {

						PromptValuesInterface promptValues = ds.getPromptValues();

						PromptDefinitionInterface promptDefinition = ((Prompt) ei).getPromptDefinition();
						List pvalue = null; 
						try {
							pvalue = promptValues.getPromptValueAsList(promptDefinition);
						} catch (PromptValueNotFoundException e) {
							// A prompt with no value stops generation instead of writing an empty
							// member.
							throw new GenerationException(e);
						}

						// a prompt answered with "all" leaves the expression unfiltered
						if(pvalue.size()==1) {
							Object object = pvalue.get(0);
							if (object.equals(SpecialValues.ALL)) {
								return currentExpression;
							}
						}
					}

					if (filterExpression != null) {
						// apply attributes, e.g. contains & case  
						// 2nd test b/c group level doesn't have filter tuples
						if(!(filterExpression instanceof BusinessGroupMemberFilterExpression) && 
							!(filterExpression instanceof SlicerFilterExpression) && 
							!isNegate		) {
						// A filter that has neither tuples nor prompts gives no way to match
						// members, so generation fails with the current expression in the message.
						if	(filterTuples.size() == 0 && 
								filterExpression.getResources(Prompt.class, 65535).size() == 0) {
							Object[] args = { currentExpression };
							throw new GenerationException(IQDataServicesResourceBundle.getMessageFormatter("MemberFilterNoTuples.fmt.txt", args));
						}

						// Without prompts, the tuple at ct supplies the attributes for this
						// member. With prompts, the member expression is only recorded in
						// promptList and left for the caller to handle.
						if (filterExpression.getResources(Prompt.class, 65535).size() == 0) {

							//if the filter expression is fixed and contains orphan items.
							if(filterExpression.isOrphanMembersInFilterFixed() && filterExpression.containsOrphans() ) {
								// When orphan members are fixed, the fix for this tuple is written
								// just before the member itself.
								MDXExpression.append(MDXGenerationUtil.fixOrphanFilterMember((MemberTuple)filterTuples.get(ct)));
							}

							expr = MDXGenerationUtil.applyFilterAttributes(expr,
									(MemberTuple) filterTuples.get(ct));
						} else {
							promptList.add(expr);
						}
						}
					}
					MDXExpression.append(expr);
					++ct;
					// A separator and newline go between members only, never after the last one.
					if (i + 1 < n) {
						MDXExpression.append(", ").append(MDXGenerationUtil.NEWLINE);
					}
				}
			}
			break;
			case 1: {
				//if filter tuples then Descendants(member:last member)
				//otherwise member:lastsibling
				if (memberNames.size()== 1) {
					StringExpression oneExpr = (StringExpression) memberNames.get(0);

					// Each range end is first translated for the filter's locale.
					oneExpr = (StringExpression)translate(ds, oneExpr, locale);

					MDXExpression
					.append(oneExpr.getText())
					.append(":")
					.append(oneExpr.getText()).append(".LASTSIBLING");

				} else if (memberNames.size() > 1) {
					StringExpression oneExpr = (StringExpression) memberNames.get(0);

					oneExpr = (StringExpression)translate(ds, oneExpr, locale);

					MDXExpression.append(oneExpr.getText()).append(":");

					oneExpr = (StringExpression) memberNames.get(1);

					oneExpr = (StringExpression)translate(ds, oneExpr, locale);

					MDXExpression.append(oneExpr.getText());
				}
				if (filterTuples != null && !isNegate) {
					StringBuilder wrapperDescendent = new StringBuilder();
					wrapperDescendent.append("Descendants(")
					.append(MDXExpression.toString()).append(")");
					return wrapperDescendent.toString();
				}
			}
			break;

			default:
				break;
			}

			// Closes the " ,{" opened above and the "EXCEPT(" that the step caller put in front.
			if (isNegate) {
				MDXExpression.append("})").append(MDXGenerationUtil.NEWLINE);
			}
			return MDXExpression.toString();
		} catch (MetadataException ex) {
			Object[] msgArgs = { currentExpression,
					IQDataServicesResourceBundle.getStringResource("MemberFilterMetaE.txt"), 
					ex.getLocalizedMessage() };
			ArrayMessageFormatter formatter = new ArrayMessageFormatter(ArrayMessageFormatter.LISTSTYLE_ONEPERLINE, msgArgs);
			GenerationException ee = new GenerationException(formatter);
			ee.initCause(ex);
			throw ee;
		}
	}
	
	/**
	 * Translates one member name for the locale. If translation returns an empty list, the name
	 * passed in is returned unchanged.
	 */
	private static StringExpression translate(DataSelection ds, StringExpression memberName, Locale locale) {
		List<StringExpression> memberList = new ArrayList<StringExpression>();
		memberList.add(memberName);
		List<StringExpression> tranMembers = IOMServerUtils.translateOLAPMembers(ds, memberList, locale);
		if (!tranMembers.isEmpty()) {
			StringExpression newMemberName = tranMembers.get(0);
			memberName = newMemberName;
		}
		return memberName;
		
	}
}
