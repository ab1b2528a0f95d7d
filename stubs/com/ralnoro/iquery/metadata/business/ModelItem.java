/*
 * Stand-in for the platform query engine's model item (com.ralnoro.iquery.metadata.business.ModelItem), the base of
 * the business model objects that 020's cascade and association interfaces extend. No member is called yet.
 */
package com.ralnoro.iquery.metadata.business;

public interface ModelItem
{
}
