package com.ralnoro.iquery.execution2;

/**
 * A value of a multilingual (MLS) column: the value that a lookup gives for a key in the
 * viewer's language. Two values are compared with equals and hashCode.
 */
public interface MLSValueInterface
{
}
