// Stand-in for the platform's com.ralnoro.services.information.metadata.KeywordFilter (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.services.information.metadata;

public class KeywordFilter extends com.ralnoro.services.information.Filter
{
    public KeywordFilter() { }
    public KeywordFilter(java.lang.String a0, int a1, java.lang.String a2) { }
    public com.ralnoro.services.information.FilterComponent _component;
    public java.util.List _keywords;
    /** Adds a keyword that the objects found have. */
    public void addKeyword(java.lang.String keyword) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { if (_keywords == null) _keywords = new java.util.ArrayList(); _keywords.add(keyword); }
    /** The XMLSELECT condition of a filter component: its attribute test, and those of the components added to it. */
    public java.lang.String component2Select(java.lang.Object component) {
        com.ralnoro.services.information.FilterComponent c = (com.ralnoro.services.information.FilterComponent) component;
        StringBuilder sb = new StringBuilder("@").append(c.getAttribute()).append("='").append(c.getValue()).append('\'');
        for (com.ralnoro.services.information.FilterComponent sub : c.getComponents()) {
            sb.append(" and ").append(component2Select(sub));
        }
        return sb.toString();
    }
}
