package com.ralnoro.analytics.ph.common.exp;

import org.antlr.runtime.Token;

/**
 * Boolean literal.
 */
public class LiteralBoolean extends CompiledTree
{
  /**
   * Value of this literal.
   */
  private final boolean m_val;

  /**
   * Any token type other than the false literal yields true. The token text is not examined.
   */
  public LiteralBoolean(
    Token tok)
  {
    super(tok);

    // Token type 17 is the false literal
    m_val = (tok.getType() != 17);
  }

  public boolean
  getValue()
  {
    return m_val;
  }

  @Override
  protected ParseTreeType
  computeNodeType(
    ParseTreeCompileContext cxt)
  {
    return setDataType(
      ParseTreeType.BOOL);
  }
}
