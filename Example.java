/*
 * Runs three small demos in turn: it prints a parsed UTC timestamp, counts the words of a phrase
 * in an IntegerTreeMap, and prints the text that an inline XSLT stylesheet produces from an XML
 * string.
 */
import com.telvito.collections.IntegerTreeMap;
import com.telvito.util.DateUtils;
import com.telvito.util.TransformUtils;

import java.io.StringReader;

/**
 * The README's example: parse a date, count words, transform an XML string.
 */
public class Example {

	public static void main(final String[] args) throws Exception {

		System.out.println(DateUtils.parseDateTime("2008-03-15T165845.323Z"));

		final IntegerTreeMap<String> counts = new IntegerTreeMap<String>();
		// Each inc adds one, so "to" and "be" end at 2 and the other words at 1.
		for (final String word : "to be or not to be".split(" ")) {
			counts.inc(word);
		}
		System.out.println(counts);

		final String xslt = "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
				+ "<xsl:output method='text'/>"
				+ "<xsl:template match='/'>Hello, <xsl:value-of select='name'/>!</xsl:template>"
				+ "</xsl:stylesheet>";
		System.out.println(TransformUtils.transformToString(new StringReader(xslt), "<name>world</name>"));
	}
}
