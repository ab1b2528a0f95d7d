package com.ralnoro.analytics.riskhp.mid.requests;

/** The risk mid tier's own class, written from its callers. */
public class ExpressionRequest {
}
