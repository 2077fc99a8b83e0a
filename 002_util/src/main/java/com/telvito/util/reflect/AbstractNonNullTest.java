/*
 * Reflection-driven test base that checks that every method and constructor rejects null for each
 * parameter not marked @Nullable, and that non-@Nullable object results are not null. The static
 * parameters methods turn targets (classes, instances or UseInstance wrappers), optionally plus
 * every class found under src/main/java, into one MemberHolder per member. Each test instance
 * builds canonical arguments for its member once, in the constructor. The test then nulls one
 * argument at a time and accepts only the failures that isDueToNullCheck recognises. Argument
 * values are filled recursively through getCanonicalParam and newInstance.
 */
package com.telvito.util.reflect;

import com.telvito.common.annotation.Nullable;
import com.telvito.lang.NotImplementedException;
import com.telvito.lang.NullArgumentException;
import com.telvito.util.ExceptionUtils;
import com.google.common.base.Preconditions;

import java.io.File;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.annotation.Annotation;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.sql.Driver;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.log4j.Logger;
import org.junit.Assert;
import org.junit.Test;
import org.mockito.Mockito;

public abstract class AbstractNonNullTest {

	/**
	 * One member under test, with its optional receiver and the full targets array, which is
	 * reused later to fill arguments and build receivers.
	 */
	protected static final class MemberHolder {

		/**
		 * Receiver for instance methods; null means newInstance builds one at test time, and the
		 * value plays no part for constructors and static methods.
		 */
		public final Object instance;
		public final Member member;
		public final Object[] targets;

		public MemberHolder( //
				@Nullable final Object instance, final Member member, final Object... targets) {

			this.instance = instance;
			this.member = ExceptionUtils.nonNullArgument(member);
			this.targets = ExceptionUtils.nonNullArgument(targets);
		}
	}

	/**
	 * Kept so the test can pass holder.targets to newInstance when no receiver was supplied.
	 */
	private final MemberHolder holder;

	private final AccessibleObject memberAsAccessibleObject;
	private final Member member;
	private final Object instance;
	private final Class<?>[] paramTypes;
	private final Object[] canonicalParams;

	protected AbstractNonNullTest(final MemberHolder holder) throws Exception {

		this.holder = ExceptionUtils.nonNullArgument(holder);

		this.instance = holder.instance;
		this.member = holder.member;

		// Method and Constructor both extend AccessibleObject, so the cast holds for the two
		// member kinds handled below.
		this.memberAsAccessibleObject = (AccessibleObject) member;

		// Only methods and constructors are supported; paramTypes drives both the argument loops
		// and toString.
		if (member instanceof Method) {

			final Method method = (Method) member;

			paramTypes = method.getParameterTypes();

		} else if (member instanceof Constructor<?>) {

			final Constructor<?> constructor = (Constructor<?>) member;

			paramTypes = constructor.getParameterTypes();

		} else {
			throw new IllegalArgumentException("Unknown Member type: " + member.getClass().getName());
		}

		// If the member cannot be made accessible, its canonical parameters are all null, so every
		// parameter is skipped by the null checks.
		boolean add = true;
		try {
			memberAsAccessibleObject.setAccessible(true);
		} catch (final SecurityException e) {
			add = false;
		}

		if (add) {

			canonicalParams = getCanonicalParams(member, holder.targets);

		} else {
			canonicalParams = new Object[paramTypes.length];
		}
	}

	/**
	 * Builds one argument per parameter. For constructors it also records, per parameter, the
	 * upper bound of a wildcard type argument, so Class<? extends Driver> stores Driver; when a
	 * parameter has several wildcards, the last bound seen wins. Methods never record bounds.
	 */
	private static Object[] getCanonicalParams(final Member member, final Object[] targets)
			throws SecurityException, NoSuchMethodException {
		
		ExceptionUtils.nonNullArgument(member,  "member");
		ExceptionUtils.nonNullArgument(targets, "targets");

		final Class<?>[] types;
		final Annotation[][] annotations;
		final Type[] extendsParameterizedTypes;

		if (member instanceof Method) {

			final Method method = (Method) member;

			types = method.getParameterTypes();
			annotations = method.getParameterAnnotations();
			extendsParameterizedTypes = new Type[types.length];

		} else if (member instanceof Constructor<?>) {

			final Constructor<?> constructor = (Constructor<?>) member;

			types = constructor.getParameterTypes();
			annotations = constructor.getParameterAnnotations();
			extendsParameterizedTypes = new Type[types.length];

			// Synthetic constructors get all-null arguments, which makes the checks skip every
			// parameter.
			if (constructor.isSynthetic()) {

				return new Object[types.length];
			}

			int i = 0;
			for (final Type genericParameterType : constructor.getGenericParameterTypes()) {
				if (genericParameterType instanceof ParameterizedType) {
					final ParameterizedType parameterizedType = (ParameterizedType) genericParameterType;
					for (final Type actualTypeArgument : parameterizedType.getActualTypeArguments()) {
						if (actualTypeArgument != null && actualTypeArgument instanceof WildcardType) {
							final WildcardType wildcardType = (WildcardType) actualTypeArgument;
							for (final Type upperBound : wildcardType.getUpperBounds()) {
								extendsParameterizedTypes[i] = upperBound;
							}
						}
					}
				}
				++i;
			}

		} else {
			throw new IllegalArgumentException("Unknown Member type: " + member.getClass().getName());
		}

		final Object[] params = new Object[types.length];

		// Lookup is by exact class. Class targets add nothing, a UseInstance registers under its
		// declared type and any other object under its runtime class, so a later target of the
		// same class replaces an earlier one.
		final Map<Class<?>, Object> instances = new HashMap<Class<?>, Object>();
		for (final Object target : targets) {
			if (target instanceof Class) {
				continue;
			} else if (target instanceof UseInstance) {
				final UseInstance useInstance = (UseInstance) target;
				instances.put(useInstance.type, useInstance.instance);
			} else {
				instances.put(target.getClass(), target);
			}
		}

		// Only the @Nullable annotation matters per parameter; if it is present, the argument is
		// null.
		for (int i = 0; i < types.length; ++i) {

			Nullable nullableAnnotation = null;

			for (int j = 0; j < annotations[i].length; ++j) {

				final Annotation annotation = annotations[i][j];

				if (Nullable.class.equals(annotation.annotationType())) {
					nullableAnnotation = (Nullable) annotation;
					break;
				}
			}

			params[i] = getCanonicalParam(nullableAnnotation, i, types, extendsParameterizedTypes,
					instances, member, targets);
		}

		return params;
	}

	private static Object getCanonicalParam(final @Nullable Nullable nullableAnnotation, final int i,
			final Class<?>[] types, final Type[] extendsParameterizedTypes, final Map<Class<?>, Object> instances,
			final Member member, final Object[] targets)
			throws SecurityException, NoSuchMethodException {
		
		ExceptionUtils.nonNullArgument(member,  "member");
		ExceptionUtils.nonNullArgument(targets, "targets");
		ExceptionUtils.nonNullArgument(instances, "instances");
		ExceptionUtils.nonNullArgument(types, "types");
		ExceptionUtils.nonNullArgument(extendsParameterizedTypes, "extendsParameterizedTypes");

		if (nullableAnnotation != null) {
			return null;
		}

		final Class<?> paramType = types[i];

		if (instances.containsKey(paramType)) {
			return instances.get(paramType);
		}

		final Type extendsParameterizedType = extendsParameterizedTypes[i];

		// Arrays come back empty, so an int[] parameter gets new int[0].
		if (paramType.isArray()) {
			return Array.newInstance(paramType.getComponentType(), 0);
		}

		// Only int, long, boolean, char and byte are covered; a short, float or double parameter
		// ends in NotImplementedException. The checks skip primitives, so these values only need
		// to make the call possible.
		if (paramType.isPrimitive()) {

			if (int.class.equals(paramType)) {
				return 0;
			}

			if (long.class.equals(paramType)) {
				return 0L;
			}

			if (boolean.class.equals(paramType)) {
				return Boolean.FALSE;
			}

			if (char.class.equals(paramType)) {
				return ' ';
			}

			if (byte.class.equals(paramType)) {
				return (byte) 0;
			}

			throw new NotImplementedException("Unknown primitive type: " + paramType.getName());
		}

		if (Reader.class.equals(paramType)) {
			return new StringReader("");
		}

		if (Writer.class.equals(paramType)) {
			return new StringWriter();
		}

		// Driver parameters get a real H2 driver instead of a mock.
		if (Driver.class.equals(paramType)) {
			return new org.h2.Driver();
		}

		// Final types are not handed to Mockito here, so Class, Method and other final types are
		// handled separately.
		if (Modifier.isFinal(paramType.getModifiers())) {

			if (Class.class.equals(paramType)) {

				// With no recorded bound, String.class is used. A bound of Driver becomes the H2
				// driver class, and any other bound is returned as the value itself, so a
				// constructor parameter Class<? extends Number> gets Number.class.
				if (extendsParameterizedType == null) {
					return String.class;
				}

				if (Driver.class.equals(extendsParameterizedType)) {
					return org.h2.Driver.class;
				}

				return extendsParameterizedType;
			}

			if (Method.class.equals(paramType)) {
				return String.class.getMethod("toString");
			}

			// Other final types are built through newInstance, which may recurse into
			// getCanonicalParams for their constructor arguments; String, for instance, has a
			// public no-argument constructor and yields an empty string.
			return newInstance("Unknown final type #" + i + ": " + paramType.getName() + " for member: " + member,
					paramType, targets);
		}

		return Mockito.mock(paramType);
	}

	/**
	 * Builds an instance of c, preferring a public no-argument constructor. Otherwise a class with
	 * one declared constructor uses it with canonical arguments, and a class with two declared or
	 * two public constructors lets determineConstructor pick one. More constructors, an enum, or
	 * any failure while constructing ends in an exception carrying message.
	 */
	private static Object newInstance( //
			@Nullable final String message, final Class<?> c, final Object[] targets)
			throws SecurityException, NoSuchMethodException {
		
		ExceptionUtils.nonNullArgument(message,  "message");
		ExceptionUtils.nonNullArgument(c,        "class");
		ExceptionUtils.nonNullArgument(targets,  "targets");

		if (c.isEnum()) {
			throw new IllegalArgumentException("Cannot instantiate Enum class: " + c.getName());
		}

		Constructor<?> constructor;
		Object[] constructorParams;

		Constructor<?> defaultConstructor = null;
		try {
			defaultConstructor = c.getConstructor();
		} catch (final NoSuchMethodException e) {
			defaultConstructor = null;
		}

		final Constructor<?>[] constructors = c.getDeclaredConstructors();
		final Constructor<?>[] publicConstructors = c.getConstructors();

		if (defaultConstructor != null) {

			constructor = defaultConstructor;
			constructorParams = ArrayUtils.EMPTY_OBJECT_ARRAY;

		} else if (constructors.length == 1) {

			constructor = constructors[0];

			constructorParams = getCanonicalParams(constructor, targets);

		} else if (constructors.length == 2) {

			final DetermineConstructor determine = determineConstructor(c, constructors, targets, message);
			constructor = determine.constructor;
			constructorParams = determine.constructorParams;

		} else if (publicConstructors.length == 2) {

			final DetermineConstructor determine = determineConstructor(c, publicConstructors, targets, message);
			constructor = determine.constructor;
			constructorParams = determine.constructorParams;

		} else {
			throw new NotImplementedException(
					"Too many constructors (" + constructors.length + "). " + message);
		}

		try {

			// Lets constructors taken from getDeclaredConstructors be called even when they are
			// not public.
			constructor.setAccessible(true);

			return constructor.newInstance(constructorParams);

		} catch (final Exception e) {
			throw new NotImplementedException(message, e);
		}
	}

	private static class DetermineConstructor {

		public DetermineConstructor( //
				final Constructor<?> constructor, final Object[] constructorParams) {

			this.constructor = ExceptionUtils.nonNullArgument(constructor, "constructor");
			this.constructorParams = ExceptionUtils.nonNullArgument(constructorParams, "constructorParams ");
		}

		public final Constructor<?> constructor;
		public final Object[] constructorParams;
	}

	/**
	 * Expects exactly two constructors, one of which takes a parameter of type c itself, and uses
	 * the other one through index 1 - i. Example: with constructors (String) and (c), the one
	 * taking c sits at index 1, so index 0 is used. If neither takes c, NotImplementedException is
	 * thrown.
	 */
	private static DetermineConstructor determineConstructor( //
			final Class<?> c, final Constructor<?>[] constructors, final Object[] targets, final String message)
			throws SecurityException, NoSuchMethodException {

		ExceptionUtils.nonNullArgument(c,   "class");
		ExceptionUtils.nonNullArgument(constructors, "constructors");
		ExceptionUtils.nonNullArgument(targets,      "targets");
		ExceptionUtils.nonNullArgument(message,      "message");

		int copyConstructorIndex = -1;

		for (int i = 0; i < constructors.length; ++i) {
			for (final Class<?> paramType : constructors[i].getParameterTypes()) {
				if (c.equals(paramType)) {
					copyConstructorIndex = i;
					break;
				}
			}
			if (copyConstructorIndex != -1) {
				break;
			}
		}

		if (copyConstructorIndex != -1) {

			final Constructor<?> constructor = constructors[1 - copyConstructorIndex];

			final Object[] constructorParams = getCanonicalParams(constructor, targets);

			return new DetermineConstructor(constructor, constructorParams);

		} else {

			throw new NotImplementedException("Too many constructors (" + constructors.length + "). " + message);
		}
	}

	/**
	 * Turns each target into test entries. A Class is tested with no fixed receiver, a UseInstance
	 * supplies its instance and declared type unless its addToTests is false, and any other object
	 * is its own receiver. Each entry is a one-element array wrapping a MemberHolder, matching
	 * this class's single-argument constructor.
	 */
	protected static Collection<Object[]> parametersDoNotScanProject(final Object... targets) {

		ExceptionUtils.nonNullArgument(targets, "targets");
		
		final Collection<Object[]> params = new ArrayList<Object[]>();

		for (final Object target : targets) {

			Object instance;
			Class<?> c;

			if (target instanceof Class) {

				instance = null;
				c = (Class<?>) target;

			} else {

				if (target instanceof UseInstance) {

					final UseInstance useInstance = (UseInstance) target;

					instance = useInstance.instance;
					c = useInstance.type;

					if (!useInstance.addToTests) {
						continue;
					}

				} else {
					instance = target;
					c = target.getClass();
				}
			}

			addToTests(params, instance, c, targets);
		}

		return params;
	}

	private static final Logger logger = Logger.getLogger(AbstractNonNullTest.class);

	/**
	 * Adds one entry per declared method, then one per declared constructor for concrete,
	 * non-enum, non-synthetic classes. Methods whose names contain '$' and an enum's valueOf are
	 * left out, and abstract classes contribute only static methods, since no receiver can be
	 * built for them.
	 */
	private static void addToTests(final Collection<Object[]> params, //
			@Nullable final Object instance, final Class<?> c, final Object[] targets) {
		
		ExceptionUtils.nonNullArgument(params, "params");
		ExceptionUtils.nonNullArgument(c,      "class");
		ExceptionUtils.nonNullArgument(targets, "targets");
		
		if (Class.class.equals(c)) {
			throw new IllegalArgumentException("xxx");
		}

		if (c.isInterface()) {
			throw new IllegalArgumentException("May not test methods in Interface: " + c.getName());
		}
		
		logger.debug("addToTests class: " + c.getName());
		
		final boolean isClassAbstract = Modifier.isAbstract(c.getModifiers());
		
		final boolean isEnum = c.isEnum();

		for (final Method method : c.getDeclaredMethods()) {

			final String methodName = method.getName();

			if (methodName.indexOf('$') != -1) {
				continue;
			}

			if (isEnum && methodName.equals("valueOf")) {
				continue;
			}
			
			if (isClassAbstract && !Modifier.isStatic(method.getModifiers())) {
				continue;
			}

			params.add(new Object[] { new MemberHolder(instance, method, targets) });
		}

		// We cannot instantiate a new instance of an abstract class
		//
		if (!isClassAbstract) {

			if (!isEnum) {

				if (!c.isSynthetic()) {
					for (final Constructor<?> constructor : c.getDeclaredConstructors()) {

						// For constructors this modifier bit is the one class files use for
						// varargs, so varargs constructors are skipped.
						if (Modifier.isTransient(constructor.getModifiers())) {
							continue;
						}

						params.add(new Object[] { new MemberHolder(null, constructor, targets) });
					}
				}
			}
		}
	}

	/**
	 * Runs parametersDoNotScanProject, then adds every non-interface class under src/main/java,
	 * resolved against the working directory, that no target stands for; such classes get no fixed
	 * receiver. Finally, every Class target must be among the scanned classes, or
	 * IllegalArgumentException is thrown instead of returning the entries.
	 */
	protected static Collection<Object[]> parametersScanProject(final Object... targets)
			throws ClassNotFoundException {

		final Collection<Object[]> params = parametersDoNotScanProject(targets);

		final File sourceDir = new File("src/main/java");

		final Class<?>[] fileClasses = AbstractClassTestUtils.loadFileClasses(sourceDir);

		for (final Class<?> fileClass : fileClasses) {

			boolean foundInTargets = false;

			// A UseInstance with addToTests false still counts as found, so the scan does not add
			// its type back.
			for (final Object target : targets) {
				if (target instanceof Class) {
					if (fileClass.equals(target)) {
						foundInTargets = true;
						break;
					}
				} else {
					// a UseInstance stands for its declared type, as in parametersDoNotScanProject
					if (fileClass.equals(target instanceof UseInstance ? ((UseInstance) target).type : target.getClass())) {
						foundInTargets = true;
						break;
					}
				}
			}

			if (!foundInTargets) {

				// We cannot instantiate an Interface
				//
				if (!fileClass.isInterface()) {
					addToTests(params, null, fileClass, targets);
				}
			}
		}

		for (final Object target : targets) {
			if (target instanceof Class<?>) {

				final Class<?> c = (Class<?>) target;

				if (!ArrayUtils.contains(fileClasses, c)) {
					throw new IllegalArgumentException(
							"Declared target class was not found in Java source files: " + c.getName());
				}
			}
		}

		return params;
	}

	/**
	 * Renders the declaring class, member name and parameter types, for example
	 * java.lang.String.substring[int, int]; for a constructor, the name repeats the class name.
	 */
	@Override
	public final String toString() {

		final StringBuilder sb = new StringBuilder();

		sb.append(member.getDeclaringClass().getName()).append(".");

		sb.append(member.getName());

		sb.append('[');

		boolean start = true;
		for (final Class<?> paramType : paramTypes) {
			if (start) {
				start = false;
			} else {
				sb.append(", ");
			}
			sb.append(paramType.getName());

		}
		sb.append(']');

		return sb.toString();
	}

	/**
	 * Constructors are checked directly, static methods with a null receiver, and instance methods
	 * with the holder's instance, or with one built by newInstance from the declaring class when
	 * none was given.
	 */
	@Test
	public final void testAllNonNullableParametersAreChecked() throws Throwable {

		logger.debug("testAllNonNullableParametersAreChecked member: " + this.member);
		
		if (member instanceof Constructor<?>) {

			checkAllNonNullableConstructorParameters();

		} else {

			if (Modifier.isStatic(member.getModifiers())) {

				checkAllNonNullableMethodParameters(null);

			} else {

				if (instance == null) {

					final Class<?> c = member.getDeclaringClass();

					checkAllNonNullableMethodParameters(newInstance("Cannot instantiate Class to test: " + c.getName(),
							c, holder.targets));

				} else {
					checkAllNonNullableMethodParameters(instance);
				}
			}
		}
	}

	/**
	 * A parameter passes only if nulling it alone makes the call fail in a way isDueToNullCheck
	 * accepts; a call that returns normally or fails in any other way reaches Assert.fail.
	 */
	private void checkAllNonNullableMethodParameters( //
			@Nullable final Object instanceToCheck) throws Throwable {

		final Method method = (Method) member;

		if (method.isBridge()) {
			return; // do not test
		}

		final String methodName = method.getName();
		if (methodName.startsWith("__cobertura_")) {
			return; // do not test instrumented code
		}

		// Null canonical entries stand for @Nullable parameters, and primitives cannot be null, so
		// both kinds are skipped.
		for (int i = 0; i < paramTypes.length; ++i) {

			if (canonicalParams[i] == null) {
				continue;
			}

			if (paramTypes[i].isPrimitive()) {
				continue;
			}

			// Cloned so canonicalParams keeps every value for the next parameter and for the
			// result check below.
			final Object[] params = ArrayUtils.clone(canonicalParams);

			params[i] = null;

			try {

				method.invoke(instanceToCheck, params);

			} catch (final Throwable e) {

				if (isDueToNullCheck(e)) {

					continue;
				}
			}

			Assert.fail("Param #" + i + " " + paramTypes[i].getName() + " didn't fail when passed as null");
		}

		// if the method returns some Object without being annotated @Nullable,
		// check that the result is not null

		final Class<?> returnType = method.getReturnType();

		// The result is checked only for object return types not marked @Nullable.
		if (returnType == null //
				|| void.class.equals(returnType) //
				|| returnType.isPrimitive() //
				|| method.getAnnotation(Nullable.class) != null) {

			return;
		}

		Object result;

		// Let's call the method

		try {

			// Any exception here, including one raised by a mock or canonical value, skips the
			// result check.
			result = method.invoke(instanceToCheck, canonicalParams);

		} catch (final Throwable e) {

			return; // not our problem here
		}

		final Class<?> declaringClass = method.getDeclaringClass();

		final String packageName = declaringClass.getPackage().getName();

		// The declaring class must lie in one of the project's two package prefixes; anything else
		// is reported as an error rather than skipped.
		if (!packageName.startsWith("com.telvito") //
				&& !packageName.startsWith("net.telvito")) {

			throw new IllegalStateException("Testing non-TelviTo class?: " + declaringClass.getName());
		}

		// Results are only checked if the whole superclass chain, Object aside, lies in these
		// packages, since an inherited method may be called.
		for (Class<?> c = declaringClass; c != null && !Object.class.equals(c); c = c.getSuperclass()) {

			if (!c.getPackage().getName().startsWith("com.telvito") //
					&& !c.getPackage().getName().startsWith("net.telvito")) {

				return; // We may have called a method of a superclass outside
				// TelviTo
			}
		}

		if (result == null) {

			Assert.fail("Method returns null without being declared @Nullable: " + method.toString());
		}
	}

	/**
	 * Runs the same one-null-at-a-time loop as for methods, without the result check; the failure
	 * message also shows the canonical value that was replaced.
	 */
	private void checkAllNonNullableConstructorParameters() throws Throwable {

		final Constructor<?> constructor = (Constructor<?>) member;

		for (int i = 0; i < paramTypes.length; ++i) {

			if (canonicalParams[i] == null) {
				continue;
			}

			if (paramTypes[i].isPrimitive()) {
				continue;
			}

			final Object canonicalParam = canonicalParams[i];

			final Object[] params = ArrayUtils.clone(canonicalParams);

			params[i] = null;

			try {

				constructor.newInstance(params);

			} catch (final Throwable e) {

				if (isDueToNullCheck(e)) {

					continue;
				}
			}

			Assert.fail("Param #" + i + " " + paramTypes[i].getName() + " didn't fail when passed" + " as null."
					+ " CanonicalParam = " + canonicalParam.getClass().getName() + ": " + canonicalParam);
		}
	}

	/**
	 * Reflection wraps whatever the member throws in InvocationTargetException, so only that
	 * wrapper is inspected. Its cause counts when it is a NullArgumentException, or a
	 * NullPointerException whose stack passes through Preconditions.checkNotNull; an NPE from
	 * simply dereferencing the null does not count.
	 */
	private static boolean isDueToNullCheck( //
			@Nullable final Throwable e) throws Throwable {

		if (e instanceof InvocationTargetException) {

			final InvocationTargetException invocation = (InvocationTargetException) e;

			final Throwable targetException = invocation.getTargetException();

			if (targetException != null) {

				if (targetException instanceof NullArgumentException) {
					return true;
				}

				if (targetException instanceof NullPointerException) {

					for (final StackTraceElement ste : targetException.getStackTrace()) {
						if (Preconditions.class.getName().equals(ste.getClassName())) {
							if ("checkNotNull".equals(ste.getMethodName())) {
								// Guava Preconditions.checkNotNull has been
								// reached, as expected
								return true;
							}
						}
					}
				}
			}
		}

		return false;
	}
}
