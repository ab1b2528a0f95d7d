<?xml version="1.0" encoding="UTF-8"?>
<!-- The data item report's start page (index.html): the header and the navigator beside the used data items. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="html" encoding="UTF-8"/>
<xsl:template match="/DataItemsReport">
<html><head><title>Data items</title></head>
<frameset rows="90,*">
<frame name="header" src="{@subdirname}/dataItemsHeader.html"/>
<frameset cols="200,*">
<frame name="navigator" src="{@subdirname}/dataItemsNavigator.html"/>
<frame name="content" src="{@subdirname}/dataItemsHeader.html"/>
</frameset>
</frameset>
</html>
</xsl:template>
</xsl:stylesheet>
