<%@ page contentType="text/html; charset=UTF-8" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Warranty analysis: no launch privilege</title></head>
<body><h1>Warranty analysis: no launch privilege</h1>
<p>You have no privilege to launch the warranty analysis application.</p>
</body></html>
