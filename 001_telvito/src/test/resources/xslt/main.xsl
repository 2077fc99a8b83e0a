<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<!-- a class-path path, resolved by XsltResourceURIResolver -->
	<xsl:import href="xslt/common.xsl"/>
	<xsl:output method="text"/>
	<xsl:param name="sep" select="'-'"/>
	<xsl:template match="/list"><xsl:value-of select="$sep"/><xsl:apply-templates/></xsl:template>
</xsl:stylesheet>
