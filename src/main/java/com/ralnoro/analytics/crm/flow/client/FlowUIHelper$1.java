/*
 * Declares a package-private class with no fields, constructors beyond the default, or methods.
 */
package com.ralnoro.analytics.crm.flow.client;

class FlowUIHelper$1
{
}
