<%@ page contentType="text/plain; charset=UTF-8" %><% String f = request.getParameter("forward"); %>forward=<%= f == null ? "" : f.replaceAll("[^A-Za-z0-9_]", "") %>
