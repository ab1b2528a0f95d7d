/*
 * Stand-in for the platform desktop-application framework's selection (com.ralnoro.analytics.avp.util.ISelection):
 * the component where something was selected and the selected items. Only the members that the model-management
 * client calls.
 */
package com.ralnoro.analytics.avp.util;

public interface ISelection
{
    Object getSource();

    Object getFirstSelected();
}
