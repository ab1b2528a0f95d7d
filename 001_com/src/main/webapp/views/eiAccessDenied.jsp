<%@ page contentType="text/html; charset=UTF-8" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Emerging issues: access denied</title></head>
<body><h1>Emerging issues: access denied</h1>
<p>You have no access to emerging issues.</p>
</body></html>
