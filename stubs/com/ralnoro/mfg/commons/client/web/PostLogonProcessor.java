// Stand-in for the manufacturing solutions' common client (com.ralnoro.mfg.commons.client.web.PostLogonProcessor):
// after sign-on the platform sends the user on to the path that the application's processor gives.
package com.ralnoro.mfg.commons.client.web;

public abstract class PostLogonProcessor
{
  public abstract String getForwardPath();
}
