/*
 * Stand-in for the platform's com.ralnoro.svcs.form.PromptModelCache (outside code that cannot be had here): the form
 * service's store of the prompt models that it has handed out, by id; it shares the prompt loader's cache.
 */
package com.ralnoro.svcs.form;

import com.ralnoro.prompts.PromptValuesInterface;

public class PromptModelCache
{
    /** What is stored under an id: the prompt values. */
    public static class PromptStorage
    {
        public PromptValuesInterface promptValues;
    }

    /** The storage of the prompt values cached under the id (its values null when there are none). */
    public static PromptStorage getPromptStorage(String id)
    {
        PromptStorage storage = new PromptStorage();
        Object values = PromptLoader.getObjectFromCache(id);
        if (values instanceof PromptValuesInterface)
            storage.promptValues = (PromptValuesInterface) values;
        return storage;
    }

    /** Drops what is cached under the id. */
    public static void destroy(String id) { PromptLoader.destroy(id); }
}
