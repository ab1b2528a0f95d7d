<?xml version="1.0" encoding="UTF-8"?>
<!-- The data item report's header: when it was run and with which arguments. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="html" encoding="UTF-8"/>
<xsl:template match="/DataItemsReport">
<html><head><title>Data items</title><link rel="stylesheet" type="text/css" href="dataItems.css"/></head>
<body><h1>Data items</h1>
<p>Run: <xsl:value-of select="@run-time"/></p>
<p>Arguments: <xsl:value-of select="@args"/></p>
</body></html>
</xsl:template>
</xsl:stylesheet>
