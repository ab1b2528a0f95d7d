/*
 * Stand-in for the platform's com.ralnoro.util.xmlpersist.impl.LocalizablePersistableString (outside code that cannot
 * be had here): a text in several locales that writes itself as an XML element.
 */
package com.ralnoro.util.xmlpersist.impl;

import com.ralnoro.util.LocalizableString;
import com.ralnoro.util.xmlpersist.PersistenceInterface;

public class LocalizablePersistableString extends LocalizableString implements PersistenceInterface
{
    private static final long serialVersionUID = 1L;

    public LocalizablePersistableString()
    {
    }
}
