// Stand-in for the platform's management console (com.ralnoro.console.plugins.AbstractCustomView):
// the base of the plug-ins' own views.
package com.ralnoro.console.plugins;

public abstract class AbstractCustomView implements CustomViewInterface {
}
