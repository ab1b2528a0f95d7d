<%@ page contentType="text/html; charset=UTF-8" %><!DOCTYPE html>
<html><head><title>Error</title></head>
<body><h1>Error</h1><p><%= request.getAttribute("fatalerrormessage") != null ? request.getAttribute("fatalerrormessage") : "The request could not be completed." %></p></body></html>
