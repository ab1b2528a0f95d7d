/*
 * Turns a ParsedNode tree into the business model's expression objects and hands out new
 * NodeParser instances. newExpressionInterface walks the tree depth first, passing the same model
 * and scope to every child. Operands are the leaves and become string expressions or the resource
 * they reference. Comparisons, AND/OR and NOT wrap the expressions built for their children. A
 * comparison's token is first normalised to a symbol by toComparisonOperator.
 */
package com.ralnoro.iquery.metadata.expr.iqtextparser;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.expr.ComparisonOperator;
import com.ralnoro.iquery.metadata.expr.ConditionalExpression;
import com.ralnoro.iquery.metadata.expr.ConditionalRelationType;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.MultipleConditionalExpression;
import com.ralnoro.iquery.metadata.expr.ResourceAwareStringExpression;
import com.ralnoro.iquery.metadata.expr.ResourceScope;
import com.ralnoro.iquery.metadata.expr.StringExpressionUtil;
import com.ralnoro.iquery.metadata.expr.parser.ExpressionIdentifier;
import com.ralnoro.iquery.metadata.expr.parser.ResourceIdentifier;
import com.ralnoro.iquery.metadata.expr.relational.ConditionalExpressionAdapter;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_Comparison;

import java.util.Enumeration;

/** Makes text parsers and turns their parsed nodes into the model's expressions. */
public class ParserUtil {

    /**
     * Only static methods are offered, so no instance is ever made.
     */
    private ParserUtil() {
    }

    public static NodeParser newParser() {
        return new NodeParser();
    }

    /**
     * An operand that is a single reference becomes the resource it names where that is an
     * expression (a column, a data item ...); any other operand a string expression of the model;
     * a comparison a {@link SimpleConditionalExpression_Comparison}; AND and OR a
     * {@link MultipleConditionalExpression}; NOT the negated condition.
     */
    public static ExpressionInterface newExpressionInterface(ParsedNode node, BusinessModel model, ResourceScope scope)
    throws MetadataException {
        switch (node.getKind()) {
        case OPERAND: {
            ResourceAwareStringExpression expression = (ResourceAwareStringExpression)
                StringExpressionUtil.getInstance().newExpression(model, node.getText(), 0, scope);
            // Text that yields a single token which resolved to an expression, such as <<id>>
            // naming a data item, returns that item itself rather than a string wrapping it. More
            // than one token, an unresolved reference or a non-expression resource keeps the
            // string expression.
            if (expression.getIdentifiers().size() == 1) {
                ExpressionIdentifier only = expression.getIdentifiers().get(0);
                if (only.isResource() && ((ResourceIdentifier) only).getResource() != null
                    && ((ResourceIdentifier) only).getResource().getBusinessModelResource() instanceof ExpressionInterface)
                    return (ExpressionInterface) ((ResourceIdentifier) only).getResource().getBusinessModelResource();
            }
            return expression;
        }
        case COMPARISON: {
            SimpleConditionalExpression_Comparison comparison = new SimpleConditionalExpression_Comparison();
            // An unknown token gives a null operator here, because toComparisonOperator returns
            // null when nothing matches.
            comparison.setComparisonOperator(toComparisonOperator(node.getText()));
            comparison.setLeftExpression(newExpressionInterface(node.getChildren().get(0), model, scope));
            comparison.setRightExpression(newExpressionInterface(node.getChildren().get(1), model, scope));
            return comparison;
        }
        case NOT: {
            ExpressionInterface expression = newExpressionInterface(node.getChildren().get(0), model, scope);
            ConditionalExpression condition;
            // A conditional result is negated in place, while any other expression is first
            // wrapped in an adapter so it can carry the flag.
            if (expression instanceof ConditionalExpression) {
                condition = (ConditionalExpression) expression;
            } else {
                condition = new ConditionalExpressionAdapter();
                ((ConditionalExpressionAdapter) condition).setExpression(expression);
            }
            // Toggling rather than setting true lets nested NOTs cancel: in NOT (NOT (a = b)) the
            // inner call sets the flag and the outer one clears it again.
            condition.setIsNegated(!condition.isNegated());
            return condition;
        }
        default: {
            MultipleConditionalExpression multiple = new MultipleConditionalExpression();
            // Any kind other than OPERAND, COMPARISON or NOT is built here as an AND or OR, with
            // the children added in parse order.
            multiple.setRelationType(node.getKind() == ParsedNode.Kind.AND ? ConditionalRelationType.AND : ConditionalRelationType.OR);
            for (ParsedNode child : node.getChildren())
                multiple.addExpression(newExpressionInterface(child, model, scope));
            return multiple;
        }
        }
    }

    private static ComparisonOperator toComparisonOperator(String token) {
        // Aliases map to the symbol that operators print, so "NE", "NEQ", "!=" and "^=" all become
        // "<>". A token not listed, such as "<=", is kept as it stands.
        String symbol = token;
        if (token.equals("==") || token.equals("EQ")) symbol = "=";
        else if (token.equals("!=") || token.equals("^=") || token.equals("NE") || token.equals("NEQ")) symbol = "<>";
        else if (token.equals("LT")) symbol = "<";
        else if (token.equals("LE")) symbol = "<=";
        else if (token.equals("GT")) symbol = ">";
        else if (token.equals("GE")) symbol = ">=";
        for (Enumeration<ComparisonOperator> e = ComparisonOperator.enumeration(); e.hasMoreElements();) {
            ComparisonOperator operator = e.nextElement();
            if (operator.toString().equals(symbol))
                return operator;
        }
        // Null when no operator's toString equals the symbol.
        return null;
    }
}
