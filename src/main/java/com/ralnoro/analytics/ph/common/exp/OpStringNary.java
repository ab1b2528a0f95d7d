package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

/** Class that implements the "CAT", "CATT", "CATS" and "CATX" function calls. */
public class OpStringNary extends FunctionCallBuiltin {

  private static final long serialVersionUID = 1L;


  public OpStringNary(Token tok) {
    super(tok);
  }


  @Override
  protected String getStringValue(ParseTreeExecutionContext cxt) throws EvaluationException {
    String catxSeparator = null;
    StringBuffer retVal = new StringBuffer();

    // Implements CAT, CATT, CATS and CATX over all child nodes, in sibling order.
    ParseTree curChild, firstChild = (ParseTree)getFirstChild();

    // catx first child (with index 0) is the delimiter.
    if (_fnType == FnType.CATX) {
      catxSeparator = firstChild.getStringValue(cxt);
      curChild = (ParseTree)firstChild.getNextSibling();
    } else {
      curChild = firstChild;
    }

    while (curChild != null) {
      String curVal = curChild.getStringValue(cxt);
      if (_fnType == FnType.CAT) {
        /* Just add current value to end of current concatenate value */
        retVal.append(curVal);
      } else if (_fnType == FnType.CATT) {
        /* Just add current value after trimming trailing blanks to end of current concatenate value */
        retVal.append(right(curVal));
      } else if (_fnType == FnType.CATS) {
        /* Just add current value after trimming both trailing and leading blanks to end of current concatenate value */
        retVal.append(curVal.trim());
      } else if (_fnType == FnType.CATX) {
        /* The separator is only added between values when both the result so far and the current value are non-empty */
        if (0 != retVal.length() && 0 != curVal.trim().length()) {
          retVal.append(catxSeparator);
        }
        retVal.append(curVal.trim());
      } else {
        throw new RDMAssertionException("Invalid function/operator in StringNaryOp");
      }

      curChild = (ParseTree)curChild.getNextSibling();
    } /* End evaluating each expression in the sub-trees */

    /* Now return CAT value */
    return retVal.toString();
  }


  /** Trims trailing blanks. */
  private static String right(String val) {
    int ii;
    for (ii = val.length(); ii > 0; ii--)
      if (val.charAt(ii - 1) != ' ') break;

    return val.substring(0, ii);
  }

}
