/*
 * Stand-in for the platform's com.ralnoro.storage.valueprovider.StaticValueProvider (outside code that cannot be had here):
 * a provider of a fixed list of values for each locale.
 */
package com.ralnoro.storage.valueprovider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StaticValueProvider implements ValueProviderInterface
{
    private final Map<Locale, List> values = new LinkedHashMap<Locale, List>();

    public StaticValueProvider() {}
    public StaticValueProvider(List values, Locale locale) { setValues(values, locale); }

    /** The locales that the provider has values for. */
    public Collection<Locale> getLocales() { return new ArrayList<Locale>(values.keySet()); }
    public void setValues(List values, Locale locale) { this.values.put(locale, values == null ? new ArrayList() : new ArrayList(values)); }
    /** The values of the locale (none where the provider has none for it). */
    public List getValues(Locale locale)
    {
        List v = values.get(locale);
        return v == null ? new ArrayList() : new ArrayList(v);
    }

    // ---- member used by 024's prompts service value providers
    /** The name of the element that a definition of this provider is written under. */
    public String getDefinitionElementName() { return "StaticValueProvider"; }
}
