// Stand-in for the platform's directive service (com.ralnoro.svcs.directives.client.DirectiveServiceInterface),
// which reads the directives of the deployed applications from the metadata server: here the directives are
// settings, directive.NAME=APPLICATION (the software component that owns the directive NAME), or directive.NAME.uri=URI
// (the directive's URI, of the one application deployed here).
package com.ralnoro.svcs.directives.client.impl;

import com.ralnoro.svcs.directives.client.Directive;
import com.ralnoro.svcs.directives.client.DirectiveServiceInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class SettingsDirectiveService implements DirectiveServiceInterface
{
  private final Properties settings;

  public SettingsDirectiveService(Properties settings)
  {
    this.settings = settings;
  }

  /** The directive of that name of the application, if the settings give it to that application. */
  public Directive findDirective(String name, String application)
  {
    // a directive that the settings give by its URI (directive.NAME.uri): the one application deployed here owns it
    String uri = settings.getProperty("directive." + name + ".uri");
    if (uri != null)
    {
      return new Directive(uri, application);
    }
    String owner = settings.getProperty("directive." + name);
    return owner != null && owner.equals(application) ? new Directive(name, owner) : null;
  }

  /** The directives of that name: one where the settings name its application, else none. */
  public List<Directive> find(String name)
  {
    List<Directive> found = new ArrayList<Directive>();
    String owner = settings.getProperty("directive." + name);
    if (owner != null)
    {
      found.add(new Directive(name, owner));
    }
    return found;
  }
}
