/*
 * Declares an empty public class with no fields or methods.
 */
package com.ralnoro.iquery.metadata.business.impl;

public class ExportMetadata {
}
