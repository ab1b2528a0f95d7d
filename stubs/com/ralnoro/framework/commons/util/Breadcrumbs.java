// Stand-in for the platform's web navigation (com.ralnoro.framework.commons.util.Breadcrumbs): the pages the user came
// through, oldest first, as back links.
package com.ralnoro.framework.commons.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Breadcrumbs implements Serializable
{
  private static final long serialVersionUID = 1L;

  private final List<BackToLink> links = new ArrayList<BackToLink>();

  public Breadcrumbs(List<BackToLink> links)
  {
    if (links != null)
      this.links.addAll(links);
  }

  public boolean hasBreadcrumbs()
  {
    return !links.isEmpty();
  }

  public List<BackToLink> getLinks()
  {
    return links;
  }
}
