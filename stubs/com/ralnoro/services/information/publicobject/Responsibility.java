// Stand-in for the platform's com.ralnoro.services.information.publicobject.Responsibility (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.services.information.publicobject;

public class Responsibility
{
    public Responsibility() { }
}
