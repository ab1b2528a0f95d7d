package com.ralnoro.iquery.metadata.expr;

/**
 * A string expression whose text names a member of a cube (its unique name), as a tuple filter's member qualifier
 * holds it; it is persisted under an element of its own so that it is read back as one.
 */
public class OLAPMemberStringExpression extends StringExpression
{
    @Override
    protected String getDefinitionElementName()
    {
        return "OLAPMemberStringExpr";
    }
}
