<%@ page contentType="text/html; charset=UTF-8" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Warranty analysis</title></head>
<body><h1>Warranty analysis</h1>
<p>The request was completed.</p>
<ul>
<% for (java.util.Enumeration<String> names = request.getAttributeNames(); names.hasMoreElements(); ) { String name = names.nextElement(); if (!name.startsWith("javax.") && !name.startsWith("org.apache.")) { %>
<li><%= name.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") %>: <%= String.valueOf(request.getAttribute(name)).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") %></li>
<% } } %>
</ul>
</body></html>
