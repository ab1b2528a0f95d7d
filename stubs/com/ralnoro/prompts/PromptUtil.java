/*
 * Stand-in for the platform's com.ralnoro.prompts.PromptUtil (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.prompts;

public class PromptUtil
{
    public static boolean isPromptPresentAndVisible(com.ralnoro.prompts.PromptValuesInterface promptValues) { return false; }
    /** Checks the dynamic prompts' values; nothing is checked here. */
    public static void validateDynamicPromptValues(PromptValuesInterface values, DynamicPromptValueContext context, java.util.Locale locale) throws InvalidPromptValueException { }
    /** The definitions of the values' group in their order (with the hidden ones when asked). */
    @SuppressWarnings("unchecked")
    public static <T> java.util.List<T> getVisualOrderOfDefinitions(PromptValuesInterface values, boolean includeHidden)
    {
        java.util.List<T> out = new java.util.ArrayList<T>();
        if (values.getPromptGroup() == null) return out;
        for (com.ralnoro.prompts.definitions.PromptDefinitionInterface d : values.getPromptGroup().getPromptDefinitions(true))
            if (includeHidden || !d.isHidden()) out.add((T) d);
        return out;
    }
    /** The names that more than one definition of the group carries, with those definitions. */
    public static java.util.Map<String, java.util.List<com.ralnoro.prompts.definitions.PromptDefinitionInterface>> getDuplicateDefintionsByName(com.ralnoro.prompts.groups.PromptGroupInterface group)
    {
        java.util.Map<String, java.util.List<com.ralnoro.prompts.definitions.PromptDefinitionInterface>> byName = new java.util.LinkedHashMap<String, java.util.List<com.ralnoro.prompts.definitions.PromptDefinitionInterface>>();
        for (com.ralnoro.prompts.definitions.PromptDefinitionInterface d : group.getPromptDefinitions(true))
        {
            String name = d.getPromptName();
            if (!byName.containsKey(name)) byName.put(name, new java.util.ArrayList<com.ralnoro.prompts.definitions.PromptDefinitionInterface>());
            byName.get(name).add(d);
        }
        byName.values().removeIf(l -> l.size() < 2);
        return byName;
    }
    /** Reads an object that {@code PersistenceInterface.write} wrote. */
    public static Object newObjectFromXML(java.io.Reader reader, Object parent, com.ralnoro.util.xmlpersist.PersistenceInterface.ReadingContext context)
        throws org.xml.sax.SAXException, java.io.IOException, javax.xml.parsers.ParserConfigurationException
    {
        org.w3c.dom.Element e = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new org.xml.sax.InputSource(reader)).getDocumentElement();
        byte[] bytes = java.util.Base64.getDecoder().decode(e.getTextContent().trim());
        try (java.io.ObjectInputStream in = new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(bytes)))
        {
            return in.readObject();
        }
        catch (ClassNotFoundException ex) { throw new java.io.IOException(ex); }
    }
    // ---- member used by the reporting projects
    /**
     * Sets the values of src on the definitions of dest that have the same prompt id; a definition of src that dest
     * lacks goes into missing, a definition of dest that refuses the value into errors.
     */
    @SuppressWarnings("unchecked")
    public static void mergePromptValuesByPromptDefinitionID(PromptValuesInterface src, PromptValuesInterface dest, java.util.List missing, java.util.List errors)
    {
        java.util.Map<String, com.ralnoro.prompts.definitions.PromptDefinitionInterface> byId = new java.util.HashMap<String, com.ralnoro.prompts.definitions.PromptDefinitionInterface>();
        if (dest.getPromptGroup() != null)
            for (com.ralnoro.prompts.definitions.PromptDefinitionInterface d : dest.getPromptGroup().getPromptDefinitions(true))
                if (d instanceof com.ralnoro.prompts.definitions.PromptDefinition)
                    byId.put(((com.ralnoro.prompts.definitions.PromptDefinition) d).getPromptID(), d);
        for (java.util.Map.Entry<com.ralnoro.prompts.definitions.PromptDefinition, Object> e : src.getPromptValues().entrySet())
        {
            com.ralnoro.prompts.definitions.PromptDefinitionInterface target = byId.get(e.getKey().getPromptID());
            if (target == null) { missing.add(e.getKey()); continue; }
            try { dest.setPromptValue(target, e.getValue()); }
            catch (InvalidPromptValueException ex) { errors.add(target); }
        }
    }
    // ---- member used by 111's value providers
    /** The values by prompt name. */
    public static java.util.Map<String, Object> convertMapToNameValueMap(java.util.Map<? extends com.ralnoro.prompts.definitions.PromptDefinitionInterface, Object> values)
    {
        java.util.Map<String, Object> m = new java.util.LinkedHashMap<String, Object>();
        for (java.util.Map.Entry<? extends com.ralnoro.prompts.definitions.PromptDefinitionInterface, Object> e : values.entrySet())
            m.put(String.valueOf((Object) e.getKey().getPromptName()), e.getValue());
        return m;
    }

    // ---- members used by 024's code node dialog and prompts service value providers
    /** Checks the values: each required prompt that is shown must have a value that is not empty. */
    public static void validatePromptValues(PromptValuesInterface values) throws InvalidPromptValueException
    {
        if (values.getPromptGroup() == null) return;
        for (com.ralnoro.prompts.definitions.PromptDefinitionInterface d : values.getPromptGroup().getPromptDefinitions(true))
        {
            if (!d.isRequired() || d.isHidden()) continue;
            Object v = null;
            try { if (values.isPromptValueSet(d)) v = values.getPromptValue(d); }
            catch (PromptValueNotFoundException ex) { v = null; }
            if (v == null || "".equals(v) || (v instanceof Object[] && ((Object[]) v).length == 0)
                || (v instanceof java.util.Collection && ((java.util.Collection) v).isEmpty()))
                throw new InvalidPromptValueException("No value for the required prompt " + String.valueOf((Object) d.getPromptName()));
        }
    }
    /** The definition of the group (or its subgroups) whose values come from the provider, or null. */
    public static com.ralnoro.prompts.definitions.ValueProviderDefinitionInterface getPromptDefinitionContainingValueProvider(com.ralnoro.prompts.groups.PromptGroupInterface group, DynamicValueProviderInterface provider)
    {
        if (group == null) return null;
        for (com.ralnoro.prompts.definitions.PromptDefinitionInterface d : group.getPromptDefinitions(true))
            if (d instanceof com.ralnoro.prompts.definitions.ValueProviderDefinitionInterface
                && ((com.ralnoro.prompts.definitions.ValueProviderDefinitionInterface) d).getValueProvider() == provider)
                return (com.ralnoro.prompts.definitions.ValueProviderDefinitionInterface) d;
        return null;
    }
    /** The prompts whose values the prompt's values depend on, and those that they depend on in turn. */
    public static java.util.Collection getAllDependentPrompts(com.ralnoro.prompts.definitions.PromptDefinitionInterface definition)
    {
        java.util.Set<com.ralnoro.prompts.definitions.PromptDefinitionInterface> out = new java.util.LinkedHashSet<com.ralnoro.prompts.definitions.PromptDefinitionInterface>();
        addDependentPrompts(definition, out);
        out.remove(definition);
        return out;
    }
    private static void addDependentPrompts(com.ralnoro.prompts.definitions.PromptDefinitionInterface definition, java.util.Set<com.ralnoro.prompts.definitions.PromptDefinitionInterface> out)
    {
        if (!(definition instanceof com.ralnoro.prompts.definitions.ValueProviderDefinitionInterface)) return;
        Object provider = ((com.ralnoro.prompts.definitions.ValueProviderDefinitionInterface) definition).getValueProvider();
        if (!(provider instanceof DynamicValueProviderInterface)) return;
        java.util.Collection deps;
        try { deps = ((DynamicValueProviderInterface) provider).getDependentPrompts(java.util.Locale.getDefault(), null); }
        catch (com.ralnoro.storage.valueprovider.ValueProviderException ex) { return; }
        if (deps == null) return;
        for (Object o : deps)
            if (o instanceof com.ralnoro.prompts.definitions.PromptDefinitionInterface && out.add((com.ralnoro.prompts.definitions.PromptDefinitionInterface) o))
                addDependentPrompts((com.ralnoro.prompts.definitions.PromptDefinitionInterface) o, out);
    }
    /** The group's definitions in the order their values are set: each after the prompts it depends on. */
    public static java.util.List getOrderToSetPromptValues(com.ralnoro.prompts.groups.PromptGroupInterface group)
    {
        java.util.List<com.ralnoro.prompts.definitions.PromptDefinitionInterface> all = group.getPromptDefinitions(true);
        java.util.List<com.ralnoro.prompts.definitions.PromptDefinitionInterface> order = new java.util.ArrayList<com.ralnoro.prompts.definitions.PromptDefinitionInterface>();
        java.util.Set<com.ralnoro.prompts.definitions.PromptDefinitionInterface> visited = new java.util.HashSet<com.ralnoro.prompts.definitions.PromptDefinitionInterface>();
        for (com.ralnoro.prompts.definitions.PromptDefinitionInterface d : all) placeInOrder(d, all, order, visited);
        return order;
    }
    private static void placeInOrder(com.ralnoro.prompts.definitions.PromptDefinitionInterface d, java.util.List<com.ralnoro.prompts.definitions.PromptDefinitionInterface> all,
        java.util.List<com.ralnoro.prompts.definitions.PromptDefinitionInterface> order, java.util.Set<com.ralnoro.prompts.definitions.PromptDefinitionInterface> visited)
    {
        if (!visited.add(d)) return;
        for (Object o : getAllDependentPrompts(d))
            if (all.contains(o)) placeInOrder((com.ralnoro.prompts.definitions.PromptDefinitionInterface) o, all, order, visited);
        order.add(d);
    }
    // ---- member used by the CRM core's flows
    /** The definition of the values' group with the given prompt id (null when there is none). */
    public static com.ralnoro.prompts.definitions.PromptDefinitionInterface findPromptDefinitionByID(PromptValuesInterface values, String promptID)
    {
        if (values.getPromptGroup() == null) return null;
        for (com.ralnoro.prompts.definitions.PromptDefinitionInterface d : values.getPromptGroup().getPromptDefinitions(true))
            if (d instanceof com.ralnoro.prompts.definitions.PromptDefinition && promptID.equals(((com.ralnoro.prompts.definitions.PromptDefinition) d).getPromptID()))
                return d;
        return null;
    }
}
