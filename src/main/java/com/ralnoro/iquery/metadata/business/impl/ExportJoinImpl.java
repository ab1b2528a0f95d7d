package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.DataSourceTable;
import com.ralnoro.iquery.metadata.business.ExportDataSource;
import com.ralnoro.iquery.metadata.business.ExportGeneralMetadata;
import com.ralnoro.iquery.metadata.business.ExportJoin;
import com.ralnoro.iquery.metadata.business.ExportJoinColumnPair;
import com.ralnoro.iquery.metadata.business.ExportObjectFactoryInterface;
import com.ralnoro.iquery.metadata.business.Join;
import com.ralnoro.iquery.metadata.business.JoinType;
import com.ralnoro.iquery.metadata.business.QualifiedColumn;
import com.ralnoro.iquery.metadata.expr.ComparisonOperator;
import com.ralnoro.iquery.metadata.expr.CompoundConditionalExpression;
import com.ralnoro.iquery.metadata.expr.ConditionalExpression;
import com.ralnoro.iquery.metadata.expr.ConditionalRelationType;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.FunctionCall;
import com.ralnoro.iquery.metadata.expr.MultipleConditionalExpression;
import com.ralnoro.iquery.metadata.expr.ResourceScope;
import com.ralnoro.iquery.metadata.expr.StringExpressionUtil;
import com.ralnoro.iquery.metadata.expr.iqtextparser.NodeParser;
import com.ralnoro.iquery.metadata.expr.iqtextparser.ParsedNode;
import com.ralnoro.iquery.metadata.expr.iqtextparser.ParserUtil;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_Comparison;
import com.ralnoro.iquery.metadata.serverprop.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple, permissive implementation of an {@link ExportJoin}.
 * <ul>
 * <li>Relational table definitions must have exactly two relational tables in them.
 * <li>Join conditionals are simply lists of column-equality statements.
 * </ul>
 */
class ExportJoinImpl
	extends ExportObjectAbstract<Join, ExportJoin>
	implements ExportJoin
{
	/**
	 * Filled on the first call to getJoinColumnPairs and reused afterwards; an empty list means
	 * the condition could not be reduced to column pairs.
	 */
	private List<ExportJoinColumnPair> _joinDefs = null;
	private ExportDataSource _fromTable = null;
	private ExportDataSource _toTable = null;

	/**
	 * Create a new instance of an {@link ExportJoin} from the specified {@link Join}.
	 *
	 * @param objectToExport the {@link Join} to export
	 * @param uniqueExportName the globally-unique export name for the new {@link ExportJoin}
	 * @param factory the {@link ExportObjectFactoryInterface} that creates this {@link ExportJoin}
	 * @param exportMetadata the {@link ExportGeneralMetadata} associated with this {@link ExportJoin}.
	 * @throws MetadataException
	 */
	public ExportJoinImpl(
		Join objectToExport,
		String uniqueExportName,
		ExportObjectFactoryInterface<Join, ExportJoin> factory,
		ExportGeneralMetadata exportMetadata)
	throws MetadataException
	{
		super(objectToExport, uniqueExportName, factory, exportMetadata);
	}

	@Override
	public String getID()
	throws MetadataException
	{
		return getUnderlyingObject().getID();
	}

	@Override
	public String getLabel()
	{
		return getUnderlyingObject().getLabel();
	}

	@Override
	public String getDescription()
	{
		return getUnderlyingObject().getDescription();
	}

	@Override
	public ExportDataSource getFromTable()
	throws MetadataException
	{
		// Looked up on first call and reused; a null lookup result is not kept, so the lookup
		// repeats on the next call.
		if(_fromTable == null)
		{
			DataSourceTable fromDST = this.getUnderlyingObject().getLeftDataSource();
			ExportGeneralMetadata exportMetadata = getExportMetadata();
			_fromTable = exportMetadata.getExportDataSource(fromDST);
		}// if
		return _fromTable;
	}

	@Override
	public ExportDataSource getToTable()
	throws MetadataException
	{
		if(_toTable == null)
		{
			DataSourceTable toDST = this.getUnderlyingObject().getRightDataSource();
			ExportGeneralMetadata exportMetadata = getExportMetadata();
			_toTable = exportMetadata.getExportDataSource(toDST);
		}// if
		return _toTable;
	}

	@Override
	public JoinType getJoinType()
	throws MetadataException
	{
		return getUnderlyingObject().getType();
	}

	@Override
	public ConditionalExpression getJoinCondition()
	throws MetadataException
	{
		return getUnderlyingObject().getJoinCondition();
	}

	@Override
	public List<ExportJoinColumnPair> getJoinColumnPairs()
	throws MetadataException
	{
		if(_joinDefs == null)
		{
			_joinDefs = new ArrayList<ExportJoinColumnPair>();

			try
			{
				// Clearing drops any pairs already added from conjuncts before the one that
				// failed, so callers get every pair or none. The empty list stays cached, so the
				// condition is not parsed again on later calls.
				build(_joinDefs);
			}// try
			catch(IllegalArgumentException e)
			{
				// It is too complicated for this implementation to parse the join condition into column pairs,
				// so return an empty list of join columns.
				e.printStackTrace();
				_joinDefs.clear();
			}// catch
			catch(MetadataException e)
			{
				_joinDefs = null;
				throw e;
			}// catch
		}// if
		return _joinDefs;
	}

	/**
	 * Build a List of the two joined columns that correspond to the joined format, "ft.f = tt.t".
	 *
	 * @param joinDefs the List of join definitions that will be filled in
	 * @exception MetadataException if an error occurs in the metadata layer
	 * @exception IllegalArgumentException if the join expression has a column or the operator which is not
	 * consistent with the join relationship
	 */
	private void build(List<ExportJoinColumnPair> joinDefs)
	throws MetadataException, IllegalArgumentException
	{
		Join join = this.getUnderlyingObject();
		BusinessModel model = join.getBusinessModel();
		DataSourceTable fromDST = join.getLeftDataSource();
		DataSourceTable toDST = join.getRightDataSource();

		// Get the join condition, presumably, a MultipleConditionalExpression.
		ConditionalExpression joinCondition = join.getJoinCondition();

		// Starts un-negated; each nested expression combines its own negation with this flag on
		// the way down.
		build(joinDefs, model, fromDST, toDST, false, joinCondition);
	}

	// Recursively walk the expression and find the join expressions, but all joined expressions must be ANDed.
	private void build(
		List<ExportJoinColumnPair> joinDefs, BusinessModel model,
		DataSourceTable fromDST, DataSourceTable toDST,
		boolean isNegated, ExpressionInterface condition)
	throws MetadataException
	{
		if(condition instanceof MultipleConditionalExpression)
		{
			build(joinDefs, model, fromDST, toDST, isNegated, (MultipleConditionalExpression)condition);
		}// if
		else if(condition instanceof CompoundConditionalExpression)
		{
			build(joinDefs, model, fromDST, toDST, isNegated, (CompoundConditionalExpression)condition);
		}// else if
		else if(condition instanceof SimpleConditionalExpression_Comparison)
		{
			build(joinDefs, fromDST, toDST, isNegated, (SimpleConditionalExpression_Comparison)condition);
		}// else if
		else
		{
			// Any other expression type is turned back into text and reparsed, which can yield a
			// comparison or a function call that the branches below handle.
			buildByParsing(joinDefs, model, fromDST, toDST, isNegated, condition);
		}// else
	}

	private void buildByParsing(
		List<ExportJoinColumnPair> joinDefs, BusinessModel model,
		DataSourceTable fromDST, DataSourceTable toDST,
		boolean isNegated, ExpressionInterface condition)
	throws MetadataException
	{
		NodeParser parser = ParserUtil.newParser();
		// Outer parentheses are stripped so the parser sees the bare predicate, e.g. "((a = b))"
		// becomes "a = b".
		String text = cleanupText(toText(condition), true);
		ParsedNode predicate = parser.parsePredicate
			(text, false, false, false, false);

		// ParserUtil has methods to instantiate an ExpressionInterface from a ParsedNode.
		ExpressionInterface expr = ParserUtil.newExpressionInterface(predicate, model, ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE);

		if(expr instanceof FunctionCall)
		{
			FunctionCall fc = (FunctionCall)expr;
			Function function = fc.getFunction();
			List<ExpressionInterface> arguments = fc.getArguments();
			String syntaxToken = function.getSyntaxToken();
			String trim = (syntaxToken == null ? "" : syntaxToken.trim());
			// Under an odd number of negations an inequality token counts as equality: NOT (x <>
			// y) means x = y.
			boolean isEQ = (isNegated ? (trim.equals("<>") || trim.equals("!=") || trim.equals("NEQ")) :
					(trim.equals("=") || trim.equals("==") || trim.equals("EQ")));
			boolean isOnlyTwoArgs = (arguments != null && arguments.size() == 2);
			if(isEQ && isOnlyTwoArgs)
			{
				ExpressionInterface xl = arguments.get(0);
				ExpressionInterface xr = arguments.get(1);
				build(joinDefs, fromDST, toDST, xl, xr);
			}// if
			else
			{
				throw new IllegalArgumentException(getMsgConditionTooComplex(condition));
			}// else
		}// if
		else if(expr instanceof SimpleConditionalExpression_Comparison)
		{
			SimpleConditionalExpression_Comparison scec = (SimpleConditionalExpression_Comparison)expr;
			build(joinDefs, fromDST, toDST, isNegated, scec);
		}// else if
		else
		{
			throw new IllegalArgumentException(getMsgConditionTooComplex(condition));
		}// else
	}

	private void build(
		List<ExportJoinColumnPair> joinDefs, BusinessModel model,
		DataSourceTable fromDST, DataSourceTable toDST,
		boolean isNegated, MultipleConditionalExpression mce)
	throws MetadataException
	{
		// A MultipleConditionalExpression must contain only ANDs or ORs of multiple subexpressions.
		boolean isCceNegated = mce.isNegated();
		// Exclusive-or of the inherited flag and this expression's own negation: two NOTs cancel
		// out.
		isNegated = (isNegated ? !isCceNegated : isCceNegated);
		ConditionalRelationType relationType = mce.getRelationType();
		// By De Morgan, NOT (p OR q) equals NOT p AND NOT q, so a negated OR is walked like an AND
		// with the flag passed down. Any effective OR throws, because its column pairs need not
		// all hold.
		boolean isAnd = (isNegated ?
			relationType.equals(ConditionalRelationType.OR) :
			relationType.equals(ConditionalRelationType.AND));

		if(isAnd)
		{
			List<ExpressionInterface> expressionList = mce.getExpressions();

			for(ExpressionInterface expr : expressionList)
			{
				build(joinDefs, model, fromDST, toDST, isNegated, expr);
			}// for
		}// if
		else
		{
			throw new IllegalArgumentException(getMsgConditionTooComplex(mce));
		}// else
	}

	private void build(
		List<ExportJoinColumnPair> joinDefs, BusinessModel model,
		DataSourceTable fromDST, DataSourceTable toDST,
		boolean isNegated, CompoundConditionalExpression cce)
	throws MetadataException
	{
		// A CompoundConditionalExpression may contain at most two conditions, which must be ANDed.
		boolean isCceNegated = cce.isNegated();
		isNegated = (isNegated ? !isCceNegated : isCceNegated);
		ConditionalRelationType relationType = cce.getRelationType();
		ExpressionInterface xl = cce.getLeftExpression();
		ExpressionInterface xr = cce.getRightExpression();

		// True when both sides are present or both are absent; both absent then fails the null
		// check just below. Exactly one side present, or a null relation type, goes to the else
		// branch.
		if(relationType != null && (xl != null || xr == null) && (xl == null || xr != null))
		{
			if(relationType == null || xl == null || xr == null)
			{
				throw new IllegalArgumentException(getMsgAnExpressionIsNull());
			}// if

			boolean isAnd = (isNegated ?
				relationType.equals(ConditionalRelationType.OR) :
				relationType.equals(ConditionalRelationType.AND));

			if(isAnd)
			{
				build(joinDefs, model, fromDST, toDST, isNegated, xl);
				build(joinDefs, model, fromDST, toDST, isNegated, xr);
			}// if
			else
			{
				throw new IllegalArgumentException(getMsgConditionTooComplex(cce));
			}// else
		}// if
		else
		{
			// Only one of the expressions is present, so it is parsed on its own.
			ExpressionInterface expr = xl;
			// The left side is used when it is set, otherwise the right.
			if(expr == null) expr = xr;

			if(expr == null)
			{
				throw new IllegalArgumentException(getMsgAnExpressionIsNull());
			}// if

			build(joinDefs, model, fromDST, toDST, isNegated, expr);
		}// else
	}

	private void build(
		List<ExportJoinColumnPair> joinDefs,
		DataSourceTable fromDST,
		DataSourceTable toDST,
		boolean isNegated,
		SimpleConditionalExpression_Comparison scec)
	throws MetadataException
	{
		boolean isScecNegated = scec.isNegated();
		isNegated = (isNegated ? !isScecNegated : isScecNegated);
		ComparisonOperator comparisonOperator = scec.getComparisonOperator();
		// Same negation rule as the compound cases: a negated COMPARE_NEQ is treated as equality.
		boolean isEQ = (isNegated ?
				comparisonOperator.equals(ComparisonOperator.COMPARE_NEQ) :
				comparisonOperator.equals(ComparisonOperator.COMPARE_EQ));

		if(isEQ)
		{
			ExpressionInterface xl = scec.getLeftExpression();
			ExpressionInterface xr = scec.getRightExpression();
			build(joinDefs, fromDST, toDST, xl, xr);
		}// if
		else
		{
			throw new IllegalArgumentException(getMsgConditionTooComplex(scec));
		}// else
	}

	private void build(
		List<ExportJoinColumnPair> joinDefs,
		DataSourceTable fromDST,
		DataSourceTable toDST,
		ExpressionInterface a,
		ExpressionInterface b)
	throws MetadataException, IllegalArgumentException
	{
		if(a == null)
		{
			throw new IllegalArgumentException(getMsgFromColumnIsNull());
		}// if
		else if(!(a instanceof QualifiedColumn))
		{
			throw new IllegalArgumentException(getMsgFromExpressionNotColumn(a));
		}// else if

		QualifiedColumn qa = (QualifiedColumn)a;

		if(b == null)
		{
			throw new IllegalArgumentException(getMsgToExpressionIsNull());
		}// if
		else if(!(b instanceof QualifiedColumn))
		{
			throw new IllegalArgumentException(getMsgToExpressionNotColumn(b));
		}// else if

		QualifiedColumn qb = (QualifiedColumn)b;
		// Columns may be written in either order: "tt.t = ft.f" is stored as the pair (ft.f,
		// tt.t). When the from and to tables are equal, the first branch matches whenever both
		// columns are in that table.
		boolean aIsLeftColumn = qa.getDataSource().equals(fromDST);
		boolean bIsRightColumn = qb.getDataSource().equals(toDST);
		boolean bIsLeftColumn = qb.getDataSource().equals(fromDST);
		boolean aIsRightColumn = qa.getDataSource().equals(toDST);

		// Order the expressions so that a is a member of the from table and b is a member of the to table.
		QualifiedColumn fromQC, toQC;

		if(aIsLeftColumn && bIsRightColumn) {fromQC = qa; toQC = qb;}
		else if(bIsLeftColumn && aIsRightColumn) {fromQC = qb; toQC = qa;}
		else if(aIsRightColumn || aIsLeftColumn) // a is in one of the tables, so b is the column that does not fit
		{
			throw new IllegalArgumentException(getMsgToColumnNotInTables(fromDST, toDST, b));
		}// else if
		else // the columns do not fit the from and to tables
		{
			throw new IllegalArgumentException(getMsgFromColumnNotInTables(fromDST, toDST, a));
		}// else

		joinDefs.add(new ExportJoinColumnPairImpl(fromQC, toQC));
	}

	private String toText(ExpressionInterface b)
	throws MetadataException
	{
		BusinessModel model = getUnderlyingObject().getBusinessModel();
		return StringExpressionUtil.getInstance().getText(b, ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE, model);
	}

	/**
	 * Loops while the text is wrapped in one matching pair of parentheses, trimming after each strip.
	 * Operand messages pass false so their text keeps its parentheses.
	 */
	private String cleanupText(String text, boolean stripParens)
	{
		text = text.trim();

		if(stripParens)
		{
			for(; isWrapped(text);
				text = text.substring(1, text.length() - 1).trim());
		}// if (stripParens)

		return text;
	}

	private static boolean isWrapped(String text)
	{
		if(!text.startsWith("(") || !text.endsWith(")")) return false;
		int depth = 0;
		for(int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if(c == '(') depth++;
			else if(c == ')') depth--;
			if(depth == 0) return i == text.length() - 1;
		}// for
		return false;
	}

	private String getMsgAnExpressionIsNull()
	{
		return "An expression in the join condition is null.";
	}

	private String getMsgConditionTooComplex(ExpressionInterface expr)
	throws MetadataException
	{
		return (
			"The conditional expression, \""
			+ cleanupText(toText(expr), true)
			+ "\", for the join is to complex to parse into from and to columns.");
	}

	private String getMsgFromColumnIsNull()
	{
		return "The from expression of the join condition is null.";
	}

	private String getMsgFromExpressionNotColumn(ExpressionInterface a)
	throws MetadataException
	{
		return(
			"The from expression of the join condition, \""
			+ cleanupText(toText(a), false)
			+ "\", is not a simple qualified column but is instead an object of class "
			+ a.getClass()
			+ ".");
	}

	private String getMsgToExpressionIsNull()
	{
		return "The to expression of the join condition is null.";
	}

	private String getMsgToExpressionNotColumn(ExpressionInterface b)
	throws MetadataException
	{
		return(
			"The to expression of the join condition, \""
			+ cleanupText(toText(b), false)
			+ "\", is not a simple qualified column but is instead"
			+ " an object of class "
			+ b.getClass()
			+ ".");
	}

	private String getMsgFromColumnNotInTables
		(DataSourceTable fromDataSource, DataSourceTable toDataSource, ExpressionInterface a)
	throws MetadataException
	{
		return(
			"The from column of the join condition, \""
			+ cleanupText(toText(a), false)
			+ "\", is not in either the from \""
			+ fromDataSource.getIntraModelID()
			+ "\" or to \""
			+ toDataSource.getIntraModelID()
			+ "\" tables.");
	}

	private String getMsgToColumnNotInTables
		(DataSourceTable fromDataSource, DataSourceTable toDataSource, ExpressionInterface b)
	throws MetadataException
	{
		return(
			"The to column of the join condition, \""
			+ cleanupText(toText(b), false)
			+ "\", is not in either the from \""
			+ fromDataSource.getIntraModelID()
			+ "\" or to \""
			+ toDataSource.getIntraModelID()
			+ "\" tables.");
	}
}// class
