/* Stand-in for the platform's item list manager (com.ralnoro.models.itemlistmanager.NegateRowInterface), HAND written:
 * a list whose rows can be negated. */
package com.ralnoro.models.itemlistmanager;

public interface NegateRowInterface {
    boolean isNegated(int row);
    boolean canSetNegation(int row, boolean negation);
}
