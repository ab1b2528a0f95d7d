package com.ralnoro.analytics.ph.common.exp;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.exp.ex.SemanticException;

import java.text.MessageFormat;

import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.Token;
import org.apache.log4j.Logger;

/**
 * String literal.  Embedded delimiters are doubled inside the literal.
 * Adjacent string literals become child nodes whose values are
 * appended to this node's value.
 */
public class LiteralString extends CompiledTree
{
  /**
   * Value of this literal.
   */
  private final String m_val;

  public LiteralString(
    Token tok)
    throws RecognitionException
  {
    super(tok);

    m_val = undelimit(tok.getText());
  }

  /**
   * The first character is the delimiter. It and the last character are dropped, and doubled
   * delimiters in between collapse; for example, 'it''s' gives it's. rawVal must be non-empty.
   */
  private String
  undelimit(
    String rawVal)
  {
    StringBuilder finalVal = new StringBuilder();

    // Get the delimiter 
    char delimiter = rawVal.charAt(0);

    // Ignore first and last chars, un-double delimeter
    boolean inEscape = false;
    for (int ndx=1; ndx<rawVal.length()-1; ndx++)
    {
      char curChar = rawVal.charAt(ndx);
      
      if (curChar == delimiter)
      {
        if (!inEscape)
          inEscape = true;
        else
        {
          finalVal.append(curChar);
          inEscape = false;
        }
      }
      else
        finalVal.append(curChar);
    }
    
    // An odd number of delimiter characters in the body leaves inEscape set and throws
    // RTDMException.
    if (inEscape)
    {
      throw new RTDMException(
        MessageFormat.format(
          RB.getStringResource("InvalidStringEscapeSequenceException.fmt.txt"),
          rawVal));
    }

    return finalVal.toString();
  }
  
  /**
   * Only logs a warning; adjacent literals still compile.
   */
  @Override
  protected void
  parentFirstErrorCheck(
    ParseTreeCompileContext cxt)
    throws SemanticException
  {
    // Check for multi-token string literals (produced by adjacent string literals in an expression)
    if (getChildCount() != 0)
    {      
      // Log deprecation
      String msg = "Line " + getLine() + ", column " + getCharPositionInLine() 
             + ", token \"" + getText() + "\": "
             + "multi-token string concatenation is deprecated and will be remove entirely in a future release.";
      Logger logger = RTDMCompiler.getLogger();
      logger.warn(msg);
    }
  }
  
  /**
   * Rebuilt on every call by appending each child's unescaped value; for example, 'ab' 'cd' gives
   * abcd. Every child must be a LiteralString, or the cast fails.
   */
  public String
  getValue()
  {
    StringBuilder retVal = new StringBuilder();

    // Main token
    retVal.append(m_val);

    // Additional tokens
    for (CompiledTree curNode : getChildren())
    {
      LiteralString curString =
        (LiteralString)curNode;

      retVal.append(curString.m_val);
    }

    return retVal.toString();
  }

  @Override
  protected ParseTreeType
  computeNodeType(
    ParseTreeCompileContext cxt)
  {
    // This is a simple "leaf" node, so we're done
    return setDataType(
      ParseTreeType.STRING);
  }
}
