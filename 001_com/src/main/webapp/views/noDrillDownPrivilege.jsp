<%@ page contentType="text/html; charset=UTF-8" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Warranty analysis: no drill-down privilege</title></head>
<body><h1>Warranty analysis: no drill-down privilege</h1>
<p>You have no privilege to drill down into this report.</p>
</body></html>
