/* Stand-in for the statistical-graphics data model library (outside code, not available here): ordering policy of a permutation */
package com.ralnoro.sg.datamodel;

public interface PermutationPolicy {
}
