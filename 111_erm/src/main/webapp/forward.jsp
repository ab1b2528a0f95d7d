<%@ page contentType="text/plain; charset=UTF-8" import="java.util.*,java.beans.PropertyDescriptor,org.apache.commons.beanutils.PropertyUtils,org.apache.struts.Globals,org.apache.struts.action.ActionMapping" %><%!
    // a value as text: arrays, collections, list models and maps by their elements, an object without a text of its
    // own by its bean properties (those it reads and writes)
    static String text(Object v)
    {
        return text(v, 0);
    }

    static String text(Object v, int depth)
    {
        if (v == null || v instanceof CharSequence || depth > 4)
            return String.valueOf(v);
        List<Object> items = null;
        if (v.getClass().isArray())
        {
            items = new ArrayList<Object>();
            for (int i = 0; i < java.lang.reflect.Array.getLength(v); i++)
                items.add(java.lang.reflect.Array.get(v, i));
        }
        else if (v instanceof Collection)
            items = new ArrayList<Object>((Collection<?>) v);
        else if (v instanceof javax.swing.ListModel)
        {
            items = new ArrayList<Object>();
            for (int i = 0; i < ((javax.swing.ListModel) v).getSize(); i++)
                items.add(((javax.swing.ListModel) v).getElementAt(i));
        }
        StringBuilder b = new StringBuilder();
        if (items != null)
        {
            for (Object item : items)
                b.append(b.length() > 0 ? ", " : "[").append(text(item, depth + 1));
            b.append(b.length() > 0 ? "]" : "[]");
            if (v instanceof javax.swing.ComboBoxModel)
                b.append(", selected ").append(text(((javax.swing.ComboBoxModel) v).getSelectedItem(), depth + 1));
            return b.toString();
        }
        if (v instanceof Map)
        {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet())
                b.append(b.length() > 0 ? ", " : "{").append(text(e.getKey(), depth + 1)).append('=').append(text(e.getValue(), depth + 1));
            return b.append(b.length() > 0 ? "}" : "{}").toString();
        }
        try
        {
            if (v.getClass().getMethod("toString").getDeclaringClass() != Object.class)
                return String.valueOf(v);
        }
        catch (NoSuchMethodException e)
        {
            return String.valueOf(v);
        }
        for (PropertyDescriptor p : PropertyUtils.getPropertyDescriptors(v))
        {
            if (p.getReadMethod() == null || p.getWriteMethod() == null)
                continue;
            Object value;
            try
            {
                value = PropertyUtils.getProperty(v, p.getName());
            }
            catch (Exception e)
            {
                value = e;
            }
            b.append(b.length() > 0 ? ", " : "{").append(p.getName()).append('=').append(text(value, depth + 1));
        }
        return b.append(b.length() > 0 ? "}" : "{}").toString();
    }
%><% String f = request.getParameter("forward"); %>forward=<%= f == null ? "" : f.replaceAll("[^A-Za-z0-9_]", "") %>
<%
    // the action's form bean, in the scope its mapping names, and what the action put in the request and session
    ActionMapping mapping = (ActionMapping) request.getAttribute(Globals.MAPPING_KEY);
    String formName = mapping == null ? null : mapping.getAttribute();
    Object form = formName == null ? null
        : "request".equals(mapping.getScope()) ? request.getAttribute(formName) : session.getAttribute(formName);
    if (form != null)
    {
        List<String> skip = Arrays.asList("class", "servlet", "servletWrapper", "multipartRequestHandler");
        for (PropertyDescriptor p : PropertyUtils.getPropertyDescriptors(form))
        {
            if (p.getReadMethod() == null || skip.contains(p.getName()))
                continue;
            Object value;
            try
            {
                value = PropertyUtils.getProperty(form, p.getName());
            }
            catch (Exception e)
            {
                value = e;
            }
            out.println(formName + "." + p.getName() + "=" + text(value));
        }
    }
    for (String name : new TreeSet<String>(Collections.list(request.getAttributeNames())))
    {
        if (!name.equals(formName) && !name.startsWith("org.apache.") && !name.startsWith("javax.servlet."))
            out.println(name + "=" + text(request.getAttribute(name)));
    }
    // what the action kept for the user's later pages (the risk session's values)
    for (String name : new TreeSet<String>(Collections.list(session.getAttributeNames())))
    {
        if (!name.equals(formName) && !name.startsWith("org.apache."))
            out.println("session." + name + "=" + text(session.getAttribute(name)));
    }
%>
