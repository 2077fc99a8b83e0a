/*
 * Resolves xsl:import and xsl:include hrefs to files under the folder of one stylesheet file, and
 * that folder is fixed at construction.
 */
package com.telvito.util;

import com.telvito.common.annotation.Nullable;

import java.io.File;

import javax.xml.transform.Source;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamSource;

/**
 * Resolves xsl:import and xsl:include hrefs against the folder of the given stylesheet file.
 */
public class XsltFileURIResolver implements URIResolver {

	private final File dir;

	public XsltFileURIResolver(final File xsltFile) {

		ExceptionUtils.nonNullArgument(xsltFile, "xsltFile");

		this.dir = xsltFile.getAbsoluteFile().getParentFile();
	}

	@Override
	public Source resolve(final String href, @Nullable final String base) {

		ExceptionUtils.nonNullArgument(href, "href");

		// The base argument is not used, so every href resolves against that one folder.
		return new StreamSource(new File(dir, href));
	}
}
