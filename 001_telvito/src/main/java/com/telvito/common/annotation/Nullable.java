package com.telvito.common.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation says that a parameter, the return value of a method, or a
 * field may be null. Any parameter without it must be checked against null.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({
  // RUNTIME retention lets AbstractNonNullTest read it by reflection.
  ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD
})
public @interface Nullable {

}
