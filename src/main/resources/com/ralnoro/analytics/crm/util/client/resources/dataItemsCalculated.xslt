<?xml version="1.0" encoding="UTF-8"?>
<!-- The calculated items of each business context, whether they are used and the data items they refer to. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="html" encoding="UTF-8"/>
<xsl:template match="/DataItemsReport">
<html><head><title>Calculated items</title><link rel="stylesheet" type="text/css" href="dataItems.css"/></head>
<body><h2>Calculated items</h2>
<xsl:for-each select="CalculatedItemsTable/CI_BusinessContext">
<h3><xsl:value-of select="@BC_Name"/></h3>
<table><tr><th>Calculated item</th><th>Id</th><th>Used</th><th>Refers to</th></tr>
<xsl:for-each select="CalculatedItem">
<tr><td><xsl:value-of select="@CI_Name"/></td><td><xsl:value-of select="@CI_ID"/></td>
<td><xsl:if test="@CI_isUsed">yes</xsl:if></td>
<td><xsl:for-each select="CI_Reference"><xsl:value-of select="@CIR_Name"/> (<xsl:value-of select="@CIR_ID"/>)<xsl:if test="@CIR_isCalculatedItem">, calculated</xsl:if><br/></xsl:for-each></td></tr>
</xsl:for-each>
</table>
</xsl:for-each>
</body></html>
</xsl:template>
</xsl:stylesheet>
