<%@ page contentType="text/plain; charset=UTF-8" import="java.util.*,java.beans.PropertyDescriptor,org.apache.commons.beanutils.PropertyUtils,org.apache.struts.Globals,org.apache.struts.action.ActionMapping" %><%!
    // a value as text, arrays by their elements
    static String text(Object v)
    {
        if (v == null || !v.getClass().isArray())
            return String.valueOf(v);
        StringBuilder b = new StringBuilder("[");
        for (int i = 0; i < java.lang.reflect.Array.getLength(v); i++)
            b.append(i > 0 ? ", " : "").append(text(java.lang.reflect.Array.get(v, i)));
        return b.append(']').toString();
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
