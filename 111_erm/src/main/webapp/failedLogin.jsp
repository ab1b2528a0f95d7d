<%@ page contentType="text/html; charset=UTF-8" %>
<!DOCTYPE html>
<html><head><title>Sign-on failed</title></head>
<body><h1>Sign-on failed</h1><p>The user name or password was not accepted.</p></body></html>
