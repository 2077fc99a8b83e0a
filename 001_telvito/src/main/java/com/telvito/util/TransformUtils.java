/*
 * Runs XSLT transformations through many overloads that take the stylesheet and the XML as
 * Readers, InputStreams, Strings, Files, JAXP Sources or classpath resources. Output goes to a
 * Result, an OutputStream, a File, or a String collected in a StringWriter. Nearly every overload
 * checks its arguments, wraps them in StreamSource or StreamResult, and delegates until it reaches
 * the five-argument Source overload. That overload builds a fresh TransformerFactory, blocks
 * external DTD access, installs an optional URIResolver, compiles the stylesheet, copies
 * parameters onto the Transformer and runs it. No state is kept between calls.
 */
package com.telvito.util;

import com.telvito.common.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Properties;

import javax.xml.XMLConstants;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.io.FileUtils;

/**
 * Holds only static methods. Every call creates and discards its own factory and transformer, so
 * callers share nothing and the stylesheet is recompiled each time.
 */
public class TransformUtils extends AbstractUtils {

	public static String transformToString( //
			final Reader xsltReader, //
			final Reader xmlReader //
	) throws TransformerException {

		// A null Properties reaches the core method, which then sets no stylesheet parameters.
		return transformToString(xsltReader, null, xmlReader);
	}

	public static String transformToString(final Reader xsltReader, //
			@Nullable final Properties params, //
			final Reader xmlReader //
	) throws TransformerException {

		// Null checks run before wrapping, so a null Reader fails here with the argument's name
		// instead of later inside the XSLT processor.
		ExceptionUtils.nonNullArgument(xsltReader, "xsltReader");
		ExceptionUtils.nonNullArgument(xmlReader, "xmlReader");

		return transformToString( //
				new StreamSource(xsltReader), //
				params, //
				new StreamSource(xmlReader) //
		);
	}

	public static String transformToString(final Reader xsltReader, //
			final String xml //
	) throws TransformerException, IOException {

		return transformToString(xsltReader, null, xml);
	}

	public static String transformToString(final Reader xsltReader, //
			@Nullable final Properties params, //
			final String xml //
	) throws TransformerException, IOException {

		// Only the XML string is checked here; the stylesheet reader is checked in the
		// Reader-based transform this method calls.
		ExceptionUtils.nonNullArgument(xml, "xml");

		// Closing a StringWriter has no effect, so reading it after the finally block still
		// returns the whole output; the close is why IOException is declared.
		final Writer writer = new StringWriter();

		try {

			final Result result = new StreamResult(writer);

			transform(xsltReader, params, new StringReader(xml), result);

		} finally {

			writer.close();
		}

		return writer.toString();
	}

	public static void transform(final Reader xsltReader, //
			final Reader xmlReader, //
			final Result result //
	) throws TransformerException {

		transform(xsltReader, null, xmlReader, result);
	}

	public static void transform(final Reader xsltReader, //
			@Nullable final Properties params, //
			final Reader xmlReader, //
			final Result result //
	) throws TransformerException {

		ExceptionUtils.nonNullArgument(xsltReader, "xsltReader");
		ExceptionUtils.nonNullArgument(xmlReader, "xmlReader");

		transform( //
				new StreamSource(xsltReader), //
				params, //
				new StreamSource(xmlReader), //
				result //
		);
	}

	public static void transform(final InputStream xsltIs, //
			final Reader xmlReader, //
			final Result result //
	) throws TransformerException {

		transform(xsltIs, null, xmlReader, result);
	}

	public static String transformToString(final InputStream xsltIs, //
			final Reader xmlReader //
	) throws TransformerException {

		return transformToString(xsltIs, null, xmlReader);
	}

	public static String transformToString(final InputStream xsltIs, //
			final Reader xmlReader, //
			@Nullable final String... args //
	) throws TransformerException {

		// The varargs are read as alternating names and values, for example ("lang", "en") becomes
		// one parameter lang=en.
		return transformToString(xsltIs, loadArgsIntoProperties(args), xmlReader);
	}

	/**
	 * Transforms an XML and returns the XSLTed output.
	 *
	 * <p>
	 * Additionally, you can provide a {@link Properties} object (can be null), for parameterizing the XSLT file.
	 */
	public static String transformToString(final InputStream xsltIs, //
			@Nullable final Properties params, //
			final Reader xmlReader //
	) throws TransformerException {

		// The InputStream is wrapped without being closed; the caller keeps ownership of it.
		ExceptionUtils.nonNullArgument(xsltIs, "xsltIs");
		ExceptionUtils.nonNullArgument(xmlReader, "xmlReader");

		return transformToString( //
				new StreamSource(xsltIs), //
				params, //
				new StreamSource(xmlReader) //
		);
	}

	public static void transform(final InputStream xsltIs, //
			@Nullable final Properties params, //
			final Reader reader, //
			final Result result //
	) throws TransformerException {

		ExceptionUtils.nonNullArgument(xsltIs, "xsltIs");
		ExceptionUtils.nonNullArgument(reader, "reader");

		transform( //
				new StreamSource(xsltIs), //
				params, //
				new StreamSource(reader), //
				result //
		);
	}

	public static void transform(final Source xsltSource, //
			final Source xmlSource, //
			final Result result //
	) throws TransformerException {

		transform(xsltSource, null, xmlSource, result);
	}

	public static void transform(final Source xsltSource, //
			@Nullable final Properties params, //
			final Source xmlSource, //
			final Result result //
	) throws TransformerException {

		// The resolver is built from the calling thread's context class loader, not from the
		// stylesheet's location, so results can differ between threads with different loaders.
		final ClassLoader classLoader = Thread.currentThread().getContextClassLoader();

		final URIResolver uriResolver = new XsltResourceURIResolver(classLoader);

		// Every Source-based call without an explicit resolver comes through here, including the
		// classpath-resource overloads further down.
		transform(xsltSource, uriResolver, params, xmlSource, result);
	}

	public static void transform(final Source xsltSource, //
			@Nullable final URIResolver uriResolver, //
			@Nullable final Properties params, //
			final Source xmlSource, //
			final Result result //
	) throws TransformerException {

		ExceptionUtils.nonNullArgument(xsltSource, "xsltSource");
		ExceptionUtils.nonNullArgument(xmlSource, "xmlSource");
		ExceptionUtils.nonNullArgument(result, "result");

		// A new factory per call keeps configuration such as the resolver from leaking between
		// calls, at the cost of recompiling the stylesheet every time.
		final TransformerFactory txFactory = TransformerFactory.newInstance();

		// This must run before newTransformer, because compiling the stylesheet is where its DTD
		// would be read.
		disableExternalDtdAccess(txFactory);

		// With a null resolver the factory keeps its default URI resolution for xsl:include,
		// xsl:import and document().
		if (uriResolver != null) {
			txFactory.setURIResolver(uriResolver);
		}

		// A stylesheet that fails to compile surfaces as a TransformerConfigurationException,
		// which is a TransformerException.
		final Transformer transformer = txFactory.newTransformer(xsltSource);

		if (params != null) {
			// keySet only yields entries stored directly in this Properties, so values reachable
			// only through its defaults are never passed. A non-String key inserted through
			// Hashtable.put fails the cast with ClassCastException.
			for (final Object key : params.keySet()) {
				final String name = (String) key;
				final String value = params.getProperty(name);

				transformer.setParameter(name, value);
			}
		}

		// The Transformer writes into the given Result; closing any stream behind it is left to
		// whoever created that stream.
		transformer.transform(xmlSource, result);
	}

	/**
	 * Transforms an XML and returns the XSLTed output.
	 *
	 * <p>
	 * Additionally, you can provide a {@link Properties} object (can be null), for parameterizing the XSLT file.
	 */
	public static String transformToString(final Source xsltSource, //
			@Nullable final Properties params, //
			final Source xmlSource //
	) throws TransformerException {

		// No close is needed because a StringWriter holds no external resource.
		final Writer writer = new StringWriter();

		transform(xsltSource, params, xmlSource, new StreamResult(writer));

		return writer.toString();
	}

	public static String transformToString(final Source xsltSource, //
			@Nullable final URIResolver uriResolver, //
			@Nullable final Properties params, //
			final Source xmlSource //
	) throws TransformerException {

		final Writer writer = new StringWriter();

		// The caller picks the resolver here; null leaves the factory default in place, unlike the
		// overload above, which always supplies the class-loader resolver.
		transform(xsltSource, uriResolver, params, xmlSource, new StreamResult(writer));

		return writer.toString();
	}

	/**
	 * Transforms an XML and returns the XSLTed output.
	 */
	public static String transformToString(final Source xsltSource, //
			final Source xmlSource //
	) throws TransformerException {

		return transformToString(xsltSource, null, xmlSource);
	}

	public static void transform(final File xsltFile, //
			final File xmlFile, //
			final File resultFile //
	) throws TransformerException {

		transform(xsltFile, null, xmlFile, resultFile);
	}

	public static void transform(final File xsltFile, //
			final File xmlFile, //
			final File resultFile, //
			@Nullable final String... args //
	) throws TransformerException {

		// For example transform(xslt, xml, out, "a", "1", "b", "2") sets the parameters a=1 and
		// b=2; passing no varargs gives an empty Properties and so no parameters.
		transform(xsltFile, loadArgsIntoProperties(args), xmlFile, resultFile);
	}

	public static String transformToString(final File xsltFile, //
			final File xmlFile, //
			@Nullable final String... args //
	) throws TransformerException {

		// Delegates to the File/Properties/File overload, which resolves URIs against the
		// stylesheet file.
		return transformToString(xsltFile, loadArgsIntoProperties(args), xmlFile);
	}

	private static void disableExternalDtdAccess(final TransformerFactory txFactory) {
		// An empty string as the allowed-protocol list permits no protocol for external DTDs.
		// Implementations that reject the attribute throw IllegalArgumentException, which is
		// swallowed so the transformation still runs, just without this restriction.
		try {
			txFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
		} catch (final IllegalArgumentException e) {
			// attribute not supported by this TransformerFactory implementation
		}
	}

	@Nullable
	private static Properties loadArgsIntoProperties(@Nullable final String[] args) {
		// A null array (not an empty one) yields null, which the core method treats as "no
		// parameters".
		if (args == null) {
			return null;
		}

		final Properties properties = new Properties();

		// Pairs are read two at a time, so args must have an even length; an odd count makes
		// args[i + 1] run past the end and throw ArrayIndexOutOfBoundsException. A repeated name
		// keeps its last value, and a null name or value makes setProperty throw
		// NullPointerException.
		for (int i = 0; i < args.length; i += 2) {
			final String key = args[i];
			final String value = args[i + 1];

			properties.setProperty(key, value);
		}

		return properties;
	}

	public static String transformToString(final File xsltFile, //
			@Nullable final Properties params, //
			final File xmlFile //
	) throws TransformerException {

		ExceptionUtils.nonNullArgument(xsltFile, "xsltFile");
		ExceptionUtils.nonNullArgument(xmlFile, "xmlFile");

		// File-based stylesheets get an XsltFileURIResolver built from the stylesheet file instead
		// of the context-class-loader resolver used by the Source overloads.
		return transformToString( //
				new StreamSource(xsltFile), //
				new XsltFileURIResolver(xsltFile), //
				params, //
				new StreamSource(xmlFile) //
		);
	}

	/**
	 * Transforms a Reader (containing XML) and returns the XSLTed output.
	 *
	 * <p>
	 * Additionally, you can provide a {@link Properties} object (can be null), for parameterizing the XSLT file.
	 */
	public static String transformToString(final File xsltFile, //
			@Nullable final Properties params, //
			final Reader reader //
	) throws TransformerException {

		ExceptionUtils.nonNullArgument(xsltFile, "xsltFile");
		ExceptionUtils.nonNullArgument(reader, "reader");

		// The XML Reader is wrapped without being closed; the caller keeps ownership.
		return transformToString( //
				new StreamSource(xsltFile), //
				new XsltFileURIResolver(xsltFile), //
				params, //
				new StreamSource(reader) //
		);
	}

	public static String transformToString(final File xsltFile, //
			final Reader reader //
	) throws TransformerException {

		return transformToString(xsltFile, null, reader);
	}

	public static String transformToString(final File xsltFile, //
			final String xml //
	) throws TransformerException {

		ExceptionUtils.nonNullArgument(xml, "xml");

		// Goes through the Reader overload, so this path also uses the file-based resolver.
		return transformToString(xsltFile, new StringReader(xml));
	}

	public static void transform(final File xsltFile, //
			@Nullable final Properties params, //
			final File xmlFile, //
			final File resultFile //
	) throws TransformerException {

		ExceptionUtils.nonNullArgument(xsltFile, "xsltFile");
		ExceptionUtils.nonNullArgument(xmlFile, "xmlFile");
		ExceptionUtils.nonNullArgument(resultFile, "resultFile");

		// StreamResult(File) makes the processor open and write resultFile itself.
		transform(new StreamSource(xsltFile), new XsltFileURIResolver(xsltFile), //
				params, new StreamSource(xmlFile), new StreamResult(resultFile));
	}

	public static void transform(final Class<?> clazz, //
			final String xsltPath, //
			@Nullable final Properties params, //
			final String xml, //
			final OutputStream os //
	) throws TransformerException, IOException {

		ExceptionUtils.nonNullArgument(xml, "xml");
		ExceptionUtils.nonNullArgument(os, "os");

		// Wrapping the string in a StringReader means the XML carries no system ID, so relative
		// references inside it have no base to resolve against.
		transform(clazz, xsltPath, params, //
				new StreamSource(new StringReader(xml)), new StreamResult(os));
	}

	public static void transform(final Class<?> clazz, //
			final String xsltPath, //
			@Nullable final Properties params, //
			final InputStream xmlIs, //
			final OutputStream os //
	) throws TransformerException, IOException {

		ExceptionUtils.nonNullArgument(xmlIs, "xmlIs");
		ExceptionUtils.nonNullArgument(os, "os");

		transform(clazz, xsltPath, params, //
				new StreamSource(xmlIs), new StreamResult(os));
	}

	public static void transform(final Class<?> clazz, //
			final String xsltPath, //
			final InputStream xmlIs, //
			final OutputStream os //
	) throws TransformerException, IOException {

		ExceptionUtils.nonNullArgument(xmlIs, "xmlIs");
		ExceptionUtils.nonNullArgument(os, "os");

		transform(clazz, xsltPath, null, new StreamSource(xmlIs), new StreamResult(os));
	}

	public static void transform(final Class<?> clazz, //
			final String xsltPath, //
			@Nullable final Properties params, //
			final String xml, //
			final Result result //
	) throws TransformerException, IOException {

		ExceptionUtils.nonNullArgument(xml, "xml");

		transform(clazz, xsltPath, params, new StreamSource(new StringReader(xml)), result);
	}

	public static void transform(final Class<?> clazz, //
			final String xsltPath, //
			final String xml, //
			final Result result //
	) throws TransformerException, IOException {

		transform(clazz, xsltPath, null, xml, result);
	}

	public static String transformToString(final Class<?> clazz, //
			final String xsltPath, //
			@Nullable final Properties params, //
			final String xml //
	) throws TransformerException, IOException {

		ExceptionUtils.nonNullArgument(xml, "xml");

		final Writer writer = new StringWriter();

		transform(clazz, xsltPath, params, new StreamSource(new StringReader(xml)), new StreamResult(writer));

		return writer.toString();
	}

	public static String transformToString(final Class<?> clazz, //
			final String xsltPath, //
			final String xml //
	) throws TransformerException, IOException {

		return transformToString(clazz, xsltPath, null, xml);
	}

	public static void transform(final Class<?> clazz, //
			final String xsltPath, //
			final String xml, //
			final OutputStream os //
	) throws TransformerException, IOException {

		transform(clazz, xsltPath, null, xml, os);
	}

	public static void transform(final Class<?> clazz, //
			final String xsltPath, //
			final String xml, //
			final File resultFile //
	) throws TransformerException, IOException {

		transform(clazz, xsltPath, null, xml, resultFile);
	}

	public static void transform(final Class<?> clazz, //
			final String xsltPath, //
			@Nullable final Properties params, //
			final String xml, //
			final File resultFile //
	) throws TransformerException, IOException {

		ExceptionUtils.nonNullArgument(clazz, "class");
		ExceptionUtils.nonNullArgument(xsltPath, "xsltPath");
		ExceptionUtils.nonNullArgument(xml, "xml");
		ExceptionUtils.nonNullArgument(resultFile, "resultFile");

		// Commons IO's openOutputStream creates missing parent directories and throws IOException
		// if resultFile is a directory or cannot be written.
		final OutputStream os = FileUtils.openOutputStream(resultFile);

		try {

			// The stream is closed in the finally block even when the transformation throws, which
			// can leave partial output in resultFile.
			transform(clazz, xsltPath, params, xml, os);

		} finally {

			os.close();
		}
	}

	public static void transform(final Class<?> clazz, //
			final String xsltPath, //
			@Nullable final Properties params, //
			final File xmlFile, //
			final File resultFile //
	) throws TransformerException, IOException {

		ExceptionUtils.nonNullArgument(clazz, "class");
		ExceptionUtils.nonNullArgument(xsltPath, "xsltPath");
		ExceptionUtils.nonNullArgument(xmlFile, "xmlFile");
		ExceptionUtils.nonNullArgument(resultFile, "resultFile");

		// The input opens first and the output second. If opening the output fails, the outer
		// finally still closes the input; on success the inner finally closes the output before
		// the input.
		final InputStream is = FileUtils.openInputStream(xmlFile);

		try {

			final OutputStream os = FileUtils.openOutputStream(resultFile);

			try {

				transform(clazz, xsltPath, params, is, os);

			} finally {

				os.close();
			}

		} finally {

			is.close();
		}
	}

	public static void transform(final Class<?> clazz, //
			final String xsltPath, //
			final File xmlFile, //
			final File resultFile //
	) throws TransformerException, IOException {

		transform(clazz, xsltPath, null, xmlFile, resultFile);
	}

	public static void transform(final Class<?> clazz, //
			final String xsltPath, //
			@Nullable final Properties params, //
			final Source xmlSource, //
			final Result result //
	) throws TransformerException, IOException {

		ExceptionUtils.nonNullArgument(clazz, "class");
		ExceptionUtils.nonNullArgument(xsltPath, "xsltPath");
		ExceptionUtils.nonNullArgument(xmlSource, "xmlSource");
		ExceptionUtils.nonNullArgument(result, "result");

		// The path is resolved by the class loader from its root, not relative to clazz's package
		// as Class.getResourceAsStream would do.
		final ClassLoader classLoader = clazz.getClassLoader();

		final InputStream is = classLoader.getResourceAsStream(xsltPath);

		// getResourceAsStream returns null for a missing resource, so this turns the failure into
		// an IOException naming the path.
		if (is == null) {

			throw new IOException("Cannot find XSLT resource: [" + xsltPath + "]");
		}

		try {

			// The stylesheet is loaded through clazz's loader, but this delegate installs the
			// resolver built from the thread's context class loader, so includes inside it are
			// looked up there.
			transform(new StreamSource(is), params, xmlSource, result);

		} finally {

			// The resource stream is opened here and closed here; the caller's Source and Result
			// are left open.
			is.close();
		}
	}

	public static void transform(final Class<?> clazz, //
			final String xsltPath, //
			final Source xmlSource, //
			final Result result //
	) throws TransformerException, IOException {

		transform(clazz, xsltPath, null, xmlSource, result);
	}
}
