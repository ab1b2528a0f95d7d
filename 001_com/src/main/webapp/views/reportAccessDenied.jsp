<%@ page contentType="text/html; charset=UTF-8" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Public reports: access denied</title></head>
<body><h1>Public reports: access denied</h1>
<p>You have no access to this report.</p>
</body></html>
