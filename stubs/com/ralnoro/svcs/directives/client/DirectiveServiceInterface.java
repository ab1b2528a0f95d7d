// Stand-in for the platform's directive service client (com.ralnoro.svcs.directives.client.DirectiveServiceInterface):
// finds an application's named directive.
package com.ralnoro.svcs.directives.client;

public interface DirectiveServiceInterface
{
  Directive findDirective(String name, String application);
}
