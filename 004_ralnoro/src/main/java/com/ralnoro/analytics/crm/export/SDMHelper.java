/*
 * Declares SDMHelper, a public class with no fields, constructors or methods.
 */
package com.ralnoro.analytics.crm.export;

public class SDMHelper
{
}
