/*
 * Stand-in for the platform query engine's function of a data server (com.ralnoro.iquery.metadata.serverprop.Function),
 * as a data item's aggregation names it; no member of it is called yet.
 */
package com.ralnoro.iquery.metadata.serverprop;

public interface Function {

    // ---- members used by the cycle's callers
    /** The function's id in the server's properties. */
    String getID();

    /** The function's id among those the engine asks for, or null. */
    FunctionNameID getFunctionNameID();

    Category getCategory();

    /** The token that the function's syntax starts with (its name). */
    String getSyntaxToken();

    /** Whether the function is evaluated without the rows of the query (a constant or a date function). */
    boolean isIndependentlyEvaluatable();
}
