/*
 * Stand-in for the platform's com.ralnoro.svcs.form.PromptLoader (outside code that cannot be had here): the form
 * service's cache of loaded prompt groups, which hands the web client an id for each; kept in memory here.
 */
package com.ralnoro.svcs.form;

import com.ralnoro.svcs.form.dto.GroupDTO;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class PromptLoader
{
    private static final Map<String, Object> cache = new ConcurrentHashMap<String, Object>();
    private static final AtomicLong next = new AtomicLong();

    /** Caches the prompt values and answers their group with the id they are cached under. */
    public static Object load(Object promptValues, Object group, Object user, String locale)
    {
        GroupDTO dto = new GroupDTO();
        dto.internalId = "prompts" + next.incrementAndGet();
        cache.put(dto.internalId, promptValues);
        return dto;
    }

    /** As load, the user context taken from the context map (its "sasUserContext_s"). */
    public static Object loadObject(Object promptValues, Object group, Map context, String locale)
    {
        return load(promptValues, group, context == null ? null : context.get("sasUserContext_s"), locale);
    }

    /** The XML of the current prompt values cached under the id, or null. */
    public static String getCurrentXML(String id) { return getPromptValuesXML(id); }

    /** The prompt values cached under the id, or null. */
    public static Object getObjectFromCache(String id) { return cache.get(id); }

    /** The stored prompts of the id (their prompt values), or null when none are cached under it (the CRM core). */
    public static PromptStorage getPromptStorage(String id)
    {
        Object values = cache.get(id);
        if (!(values instanceof com.ralnoro.prompts.PromptValuesInterface)) return null;
        PromptStorage storage = new PromptStorage();
        storage.promptValues = (com.ralnoro.prompts.PromptValuesInterface) values;
        return storage;
    }

    public static void removeObjectFromCache(String id) { cache.remove(id); }

    public static void destroy(String id) { cache.remove(id); }

    /** The XML of the prompt values cached under the id (the element that they write), or null. */
    public static String getPromptValuesXML(String id)
    {
        Object values = cache.get(id);
        if (!(values instanceof com.ralnoro.util.xmlpersist.PersistenceInterface)) return null;
        try
        {
            org.w3c.dom.Document doc = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            doc.appendChild(((com.ralnoro.util.xmlpersist.PersistenceInterface) values).write(doc, new com.ralnoro.util.xmlpersist.PersistenceInterface.WritingContext(values)));
            return com.ralnoro.util.xmlpersist.XmlUtil.documentToString(doc);
        }
        catch (Exception e) { throw new IllegalStateException(e); }
    }
}
