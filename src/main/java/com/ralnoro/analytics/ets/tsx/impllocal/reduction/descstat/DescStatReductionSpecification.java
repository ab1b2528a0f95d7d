package com.ralnoro.analytics.ets.tsx.impllocal.reduction.descstat;

/**
 * Holds the DescStatReduction specification details.
 */
public class DescStatReductionSpecification {
}
