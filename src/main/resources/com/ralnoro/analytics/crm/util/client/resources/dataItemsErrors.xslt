<?xml version="1.0" encoding="UTF-8"?>
<!-- The objects that could not be read, with their error. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="html" encoding="UTF-8"/>
<xsl:template match="/DataItemsReport">
<html><head><title>Errors</title><link rel="stylesheet" type="text/css" href="dataItems.css"/></head>
<body><h2>Errors</h2>
<table><tr><th>Type</th><th>Id</th><th>Name</th><th>Error</th><th>Message</th></tr>
<xsl:for-each select="ErrorTable/ErrorEntry">
<tr><td><xsl:value-of select="ErrorObjecType"/></td><td><xsl:value-of select="ErrorObjectID"/></td><td><xsl:value-of select="ErrorObjectName"/></td>
<td><xsl:value-of select="ErrorID"/></td><td><xsl:value-of select="ErrorMessage"/></td></tr>
</xsl:for-each>
</table></body></html>
</xsl:template>
</xsl:stylesheet>
