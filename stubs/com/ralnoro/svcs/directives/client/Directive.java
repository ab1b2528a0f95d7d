// Stand-in for the platform's directive (com.ralnoro.svcs.directives.client.Directive): a named entry point of a
// deployed application, its URI.
package com.ralnoro.svcs.directives.client;

public class Directive
{
  private final String uri;

  public Directive(String uri) { this.uri = uri; }

  public String getUri() { return uri; }
}
