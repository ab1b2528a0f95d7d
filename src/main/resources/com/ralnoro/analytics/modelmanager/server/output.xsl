<?xml version="1.0" encoding="UTF-8"?>
<!-- The variables file of a model or project (VARIABLE: NAME, TYPE, LENGTH, LABEL) as its mining result's output variables: the columns of the table that it writes. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="xml" omit-xml-declaration="yes"/>
  <xsl:template match="/">
    <TransformationTargets>
      <RelationalTable>
        <Columns>
          <xsl:for-each select="//VARIABLE">
            <Column Name="{NAME}" SASColumnName="{NAME}" SASColumnType="{TYPE}" SASColumnLength="{LENGTH}" Desc="{LABEL}"/>
          </xsl:for-each>
        </Columns>
      </RelationalTable>
    </TransformationTargets>
  </xsl:template>
</xsl:stylesheet>
