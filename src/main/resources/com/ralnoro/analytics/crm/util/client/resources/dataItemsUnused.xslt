<?xml version="1.0" encoding="UTF-8"?>
<!-- The data items that no diagram uses, by information map. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="html" encoding="UTF-8"/>
<xsl:template match="/DataItemsReport">
<html><head><title>Unused data items</title><link rel="stylesheet" type="text/css" href="dataItems.css"/></head>
<body><h2>Unused data items</h2>
<xsl:for-each select="InformationMapTable/UNDI_InformationMap[UnusedDataItem]">
<h3><xsl:value-of select="@InformationMapName"/></h3>
<table><tr><th>Data item</th><th>Id</th></tr>
<xsl:for-each select="UnusedDataItem"><tr><td><xsl:value-of select="UNDI_Name"/></td><td><xsl:value-of select="UNDI_ID"/></td></tr></xsl:for-each>
</table>
</xsl:for-each>
</body></html>
</xsl:template>
</xsl:stylesheet>
