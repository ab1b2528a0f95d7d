// Stand-in for the manufacturing solutions' plug-in reader
// (com.ralnoro.mfg.commons.server.plugin.reader.impl.EmbeddedPluginXmlReader): reads the web client's plug-in list
// (plugin elements holding contribution elements, from the class-path resource set as pluginXml) and keeps the
// contributions that the user's capabilities allow (a contribution's allowCapabilityIds, comma separated). The
// platform's own use of the last argument of getContributingPluginContributions is not known here; it is ignored.
package com.ralnoro.mfg.commons.server.plugin.reader.impl;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;

import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class EmbeddedPluginXmlReader
{
  private String pluginXml = "plugin.xml";

  public void setPluginXml(String pluginXml)
  {
    this.pluginXml = pluginXml;
  }

  public Document readPluginXml() throws MfgCommonsException
  {
    try (InputStream in = getClass().getClassLoader().getResourceAsStream(pluginXml))
    {
      if (in == null)
      {
        throw new MfgCommonsException("No plug-in list " + pluginXml, null);
      }
      return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
    }
    catch (MfgCommonsException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new MfgCommonsException("Cannot read " + pluginXml, e);
    }
  }

  protected String[] getCapabilities(String allowCapabilityIds)
  {
    return allowCapabilityIds.trim().split("\\s*,\\s*");
  }

  public boolean isAuthorized(String componentId, String contributionKey, List<String> capabilities, String allowCapabilityIds)
  {
    if (capabilities == null || allowCapabilityIds == null || allowCapabilityIds.trim().length() == 0)
    {
      return true;
    }
    for (String id : getCapabilities(allowCapabilityIds))
    {
      if (!capabilities.contains(id))
      {
        return false;
      }
    }
    return true;
  }

  protected Document getContributingPluginContributions(Document document, List<String> capabilities, boolean consumeDTOInfo)
  {
    NodeList plugins = document.getElementsByTagName("plugin");
    for (int i = 0; i < plugins.getLength(); i++)
    {
      Element plugin = (Element) plugins.item(i);
      NodeList contributions = plugin.getElementsByTagName("contribution");
      for (int j = contributions.getLength() - 1; j >= 0; j--)
      {
        Element contribution = (Element) contributions.item(j);
        if (!isAuthorized(plugin.getAttribute("id"), contribution.getAttribute("id"), capabilities,
            contribution.getAttribute("allowCapabilityIds")))
        {
          contribution.getParentNode().removeChild(contribution);
        }
      }
    }
    return document;
  }
}
