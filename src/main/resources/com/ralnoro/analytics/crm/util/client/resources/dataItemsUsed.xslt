<?xml version="1.0" encoding="UTF-8"?>
<!-- The data items that the diagrams use, a row each. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="html" encoding="UTF-8"/>
<xsl:template match="/DataItemsReport">
<html><head><title>Used data items</title><link rel="stylesheet" type="text/css" href="dataItems.css"/></head>
<body><h2>Used data items</h2>
<table><tr><th>Information map</th><th>Business context</th><th>Diagram type</th><th>Folder</th><th>Diagram</th><th>Data item</th></tr>
<xsl:for-each select="UsedDataItemsTable/UsedDataItemEntry">
<tr><td><xsl:value-of select="UDI_InformationMap"/></td><td><xsl:value-of select="UDI_BusinessContext"/></td>
<td><xsl:value-of select="UDI_DiagramType"/></td><td><xsl:value-of select="UDI_DiagramFolder"/></td>
<td><xsl:value-of select="UDI_DiagramName"/></td>
<td><xsl:value-of select="UsedDataItem"/><xsl:if test="UsedDataItem/@isCalculated"> (calculated)</xsl:if></td></tr>
</xsl:for-each>
</table></body></html>
</xsl:template>
</xsl:stylesheet>
