/*
 * Builds the parameter rows for a project-wide null-argument check. The rows come from a scan of
 * this project's sources, with rows added for named classes the scan does not cover.
 */
package com.telvito.util.reflect;

import com.telvito.util.ExceptionUtils;
import com.telvito.util.RowClosureUtils;
import com.telvito.util.SnakeYAMLUtils;
import com.telvito.util.XsltFileURIResolver;

import java.io.File;
import java.util.Collection;

import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/**
 * Every member of 002_util, and of some 001_telvito classes, checks its non-@Nullable parameters.
 */
@RunWith(Parameterized.class)
public class NonNullTest extends AbstractNonNullTest {

	public NonNullTest(final MemberHolder holder) throws Exception {

		super(holder);
	}

	@Parameters
	public static Collection<Object[]> parameters() throws Exception {

		final Collection<Object[]> params = parametersScanProject();

		// XsltFileURIResolver is given a ready instance built from a file that need not exist,
		// since its constructor only reads the path.
		params.addAll(parametersDoNotScanProject(ExceptionUtils.class, SnakeYAMLUtils.class, RowClosureUtils.class,
				UseInstance.forClass(XsltFileURIResolver.class, new XsltFileURIResolver(new File("a.xsl")), true)));

		return params;
	}
}
