// Stand-in for the platform's directive (com.ralnoro.svcs.directives.client.Directive): a named entry point of a
// deployed application, its URI.
package com.ralnoro.svcs.directives.client;

public class Directive
{
  private final String uri;

  public Directive(String uri) { this.uri = uri; }

  public String getUri() { return uri; }

  // ---- members used by the asset management parts
  private String owningComponent;

  /** A directive of the application (software component) that owns it. */
  public Directive(String uri, String owningComponent) { this(uri); this.owningComponent = owningComponent; }

  /** The application (software component) that owns the directive. */
  public String getOwningComponent() { return owningComponent; }

  // ---- member used by the CRM core's configuration bean
  /** The name of the application that the directive belongs to (its owning component). */
  public String getAppName() { return owningComponent; }
}
