<?xml version="1.0" encoding="UTF-8"?>
<!-- The data item report's navigator: a link to each page that the report has. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="html" encoding="UTF-8"/>
<xsl:template match="/DataItemsReport">
<html><head><title>Data items</title><link rel="stylesheet" type="text/css" href="dataItems.css"/></head>
<body><ul>
<xsl:if test="UsedDataItemsTable/UsedDataItemEntry"><li><a href="dataItemsUsed.html" target="content">Used data items</a></li></xsl:if>
<xsl:if test="InformationMapTable//UnusedDataItem"><li><a href="dataItemsUnused.html" target="content">Unused data items</a></li></xsl:if>
<xsl:if test="CalculatedItemsTable//CalculatedItem"><li><a href="dataItemsCalculated.html" target="content">Calculated items</a></li></xsl:if>
<xsl:if test="ErrorTable/ErrorEntry"><li><a href="dataItemsErrors.html" target="content">Errors</a></li></xsl:if>
</ul></body></html>
</xsl:template>
</xsl:stylesheet>
