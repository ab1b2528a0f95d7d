/*
 * Empty abstract class with no members, usable only as a base.
 */
package com.ralnoro.analytics.crm.ejb;

public abstract class AbstractIO
{
}
