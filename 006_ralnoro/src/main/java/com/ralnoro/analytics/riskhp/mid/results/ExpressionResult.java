package com.ralnoro.analytics.riskhp.mid.results;

/** The risk mid tier's own class, written from its callers. */
public class ExpressionResult<T> {
}
