/*
 * Stand-in for the platform's com.ralnoro.console.plugins.AbstractCustomView (outside code that cannot be had here):
 * the base of a console node's view.
 */
package com.ralnoro.console.plugins;

public abstract class AbstractCustomView implements CustomViewInterface
{
}
