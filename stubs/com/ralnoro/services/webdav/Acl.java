// Stand-in for the platform's WebDAV client (com.ralnoro.services.webdav.Acl): the access control list of
// a resource, read from a PROPFIND answer's DAV:acl element and written back as an ACL request body.
package com.ralnoro.services.webdav;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Acl {
    private final List<Ace> aces = new ArrayList<Ace>();

    /** The granting entries of a DAV:acl element (principal href, privilege names). */
    public static Acl extractAclFromResponse(Element aclElement) {
        Acl acl = new Acl();
        NodeList aceNodes = aclElement.getElementsByTagNameNS("DAV:", "ace");
        for (int i = 0; i < aceNodes.getLength(); i++) {
            Element ace = (Element) aceNodes.item(i);
            NodeList hrefs = ace.getElementsByTagNameNS("DAV:", "href");
            if (hrefs.getLength() == 0) {
                continue;
            }
            NodeList privNodes = ace.getElementsByTagNameNS("DAV:", "privilege");
            List<Privilege> privs = new ArrayList<Privilege>();
            for (int j = 0; j < privNodes.getLength(); j++) {
                Element priv = (Element) privNodes.item(j);
                for (org.w3c.dom.Node n = priv.getFirstChild(); n != null; n = n.getNextSibling()) {
                    if (n instanceof Element) {
                        privs.add(new Privilege(n.getLocalName()));
                    }
                }
            }
            acl.addAce(new Ace(new Principal(3, hrefs.item(0).getTextContent().trim()),
                    privs.toArray(new Privilege[privs.size()])));
        }
        return acl;
    }

    public void addAce(Ace ace) { aces.add(ace); }

    public List<Ace> getAces() { return aces; }

    /** The body of a DAV ACL request that sets every entry of this list. */
    public String getUpdateableAclString() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><D:acl xmlns:D=\"DAV:\">");
        for (Ace ace : aces) {
            sb.append("<D:ace><D:principal><D:href>").append(ace.getPrincipal().getReference())
              .append("</D:href></D:principal><D:grant>");
            for (Privilege p : ace.getPrivileges()) {
                sb.append("<D:privilege><D:").append(p.getName()).append("/></D:privilege>");
            }
            sb.append("</D:grant></D:ace>");
        }
        return sb.append("</D:acl>").toString();
    }
}
