package com.telvito.util;

import com.telvito.common.annotation.Nullable;

import java.net.URL;

import javax.xml.transform.Source;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamSource;

/**
 * Resolves xsl:import and xsl:include hrefs as class-path resources, e.g.
 * "xslt/common.xsl" (no leading slash).
 */
public class XsltResourceURIResolver implements URIResolver {

	private final ClassLoader classLoader;

	public XsltResourceURIResolver(final ClassLoader classLoader) {

		// nonNullArgument returns its argument, so the check and the assignment are one step.
		this.classLoader = ExceptionUtils.nonNullArgument(classLoader, "classLoader");
	}

	/**
	 * @return null if the class loader has no such resource, so the processor's own resolution
	 *         applies
	 */
	@Override
	@Nullable
	public Source resolve(final String href, @Nullable final String base) {

		ExceptionUtils.nonNullArgument(href, "href");

		// The href is looked up from the class-path root, so the base of the importing stylesheet
		// plays no part.
		final URL url = classLoader.getResource(href);

		if (url == null) {
			return null;
		}

		// The system id lets the imported stylesheet's own relative imports resolve next to it.
		return new StreamSource(url.toExternalForm());
	}
}
