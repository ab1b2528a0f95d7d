// Stand-in for the platform's directive service client (com.ralnoro.svcs.directives.client.DirectiveServiceInterface):
// finds an application's named directive.
package com.ralnoro.svcs.directives.client;

public interface DirectiveServiceInterface
{
  Directive findDirective(String name, String application);

  // ---- members used by the asset management parts
  /** The directives of that name, whichever application owns them. */
  default java.util.List<Directive> find(String name) { throw new UnsupportedOperationException("find"); }
}
