<%@ page contentType="text/html; charset=UTF-8" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Warranty analysis: error</title></head>
<body><h1>Warranty analysis: error</h1>
<p>The request could not be completed.</p>
<% Object error = request.getAttribute("standardException"); if (error == null) error = request.getAttribute("javax.servlet.jsp.jspException"); if (error instanceof Throwable) { %>
<p><%= String.valueOf(((Throwable) error).getMessage()).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") %></p>
<% } %>
</body></html>
