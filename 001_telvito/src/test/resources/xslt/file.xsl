<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<!-- next to this file, resolved by XsltFileURIResolver -->
	<xsl:import href="common.xsl"/>
	<xsl:output method="text"/>
</xsl:stylesheet>
