/*
 * Translates a BETWEEN test into DS2 as two inclusive comparisons joined by AND, enclosed in
 * parentheses and prefixed by the optional NOT text from the superclass. The left operand's data
 * type picks the path. Date and time operands go through OpBooleanBinary's date-or-time
 * comparison, which receives the nodes. Every other type joins the translated operand strings with
 * the mapped comparison tokens.
 */
package com.ralnoro.analytics.ph.common.exp.toDS2;

import com.ralnoro.analytics.ph.common.exp.AbstractTreeFactory;
import com.ralnoro.analytics.ph.common.exp.CompiledTree;
import com.ralnoro.analytics.ph.common.exp.ParseTreeContext;
import com.ralnoro.analytics.ph.common.exp.ParseTreeType;
import com.ralnoro.rtdm.implementation.ds2codegenerator.DS2FormattedWriter;

public class OpBetween extends OpWithOptionalNot
{
    public OpBetween (AbstractTreeFactory factory, CompiledTree inVal)
    {
        // The cast requires the compiled node to be an OpWithOptionalNot; any other node type
        // raises ClassCastException.
        super(factory, (com.ralnoro.analytics.ph.common.exp.OpWithOptionalNot) inVal);
    }

    @Override
    public String exec (ParseTreeContext cxt)
    {
        DS2TranslationTree lhsNode = getArg(1);
        DS2TranslationTree lowNode = getArg(2);
        DS2TranslationTree hiNode = getArg(3);

        String lhsVal = lhsNode.exec(cxt);
        String lowVal = lowNode.exec(cxt);
        String hiVal = hiNode.exec(cxt);

        // Only the left operand's type selects the path; the bound types are not inspected here.
        ParseTreeType lhsType = lhsNode.getDataType();

        if (lhsType == ParseTreeType.DATE)
        {
            return getDateOrTimeComparison(cxt, lhsType, lhsNode, lowNode, hiNode);
        }
        else if (lhsType == ParseTreeType.TIME)
        {
            return getDateOrTimeComparison(cxt, lhsType, lhsNode, lowNode, hiNode);
        }

        // 39 is the greater-or-equal operator, 41 the less-or-equal operator
        String leftComparison = DS2FormattedWriter.asTokens(lhsVal, OperatorMapping.getMapping(39), lowVal);
        // The left operand text appears in both comparisons, so any expression on the left is
        // emitted twice in the output.
        String rightComparison = DS2FormattedWriter.asTokens(lhsVal, OperatorMapping.getMapping(41), hiVal);

        return getComparison(leftComparison, rightComparison);
    }

    private String getDateOrTimeComparison (ParseTreeContext cxt, ParseTreeType type,
        DS2TranslationTree lhsNode, DS2TranslationTree lowNode, DS2TranslationTree hiNode)
    {
        // Uses the same operator codes as the plain path, so both paths produce inclusive bounds
        // at each end.
        String leftComparison = OpBooleanBinary.cmpDateOrTime(cxt, type, 39, lhsNode, lowNode);
        String rightComparison = OpBooleanBinary.cmpDateOrTime(cxt, type, 41, lhsNode, hiNode);

        return getComparison(leftComparison, rightComparison);
    }

    /**
     * An empty NOT text gives just the parenthesised conjunction, and a NOT text negates the whole
     * range test.
     */
    private String getComparison (String leftComparison, String rightComparison)
    {
        // 34 is the AND operator
        return DS2FormattedWriter.asTokens(super.getNotOperator(), "(", leftComparison, OperatorMapping.getMapping(34), rightComparison, ")");
    }
}
