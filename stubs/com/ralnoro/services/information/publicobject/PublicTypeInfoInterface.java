// Stand-in for the platform's com.ralnoro.services.information.publicobject.PublicTypeInfoInterface (outside code that
// cannot be had here): the localizer of a public type, its label, description and icon.
package com.ralnoro.services.information.publicobject;

public interface PublicTypeInfoInterface
{
    String getDescription(String publicType, java.util.Locale locale);
    javax.swing.Icon getIcon(String publicType);
    String getLabel(String publicType, java.util.Locale locale);
}
