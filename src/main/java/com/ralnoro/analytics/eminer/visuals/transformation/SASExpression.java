package com.ralnoro.analytics.eminer.visuals.transformation;

import java.util.ArrayList;

/**
 * @exclude This class represents a expression in the SAS Expression Language
 * 
 */
public class SASExpression {
    /**
     * List that holds reference to all the valid variables that this expression references.
     */
    ArrayList _variables;

    /**
     * Default constructor.
     */
    public SASExpression() {
        // 10 is only an initial capacity; the list grows as needed.
        _variables = new ArrayList(10);
    }

    /**
     * This method adds a new token to the list of valid tokens.
     * 
     * @param token
     *            variable name.
     * 
     */
    public void addToken(String token) {
        // Tokens are kept in the order they are added, duplicates included.
        _variables.add(token);
    }

    /**
     * This method returns the list of valid tokens.
     * 
     * @return this.variables.
     */
    public String[] getVariables() {
        // The array is a new copy, so changing it does not change this expression.
        return (String[]) _variables.toArray(new String[_variables.size()]);
    }
}
