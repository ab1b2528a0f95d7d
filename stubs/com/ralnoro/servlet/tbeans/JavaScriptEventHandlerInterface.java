// Stand-in for the platform's web table beans (com.ralnoro.servlet.tbeans.JavaScriptEventHandlerInterface): a web
// component that runs page script on its events (nothing here calls it through this type).
package com.ralnoro.servlet.tbeans;

public interface JavaScriptEventHandlerInterface
{
}
