/*
 * Stand-in for the platform desktop-application framework's error texts (com.ralnoro.analytics.avp.i18n.BaseERR).
 * Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.i18n;

public class BaseERR
{
    public static String GENERAL = "An error occurred.";
}
