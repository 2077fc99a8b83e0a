package com.telvito.common.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation goes on a method or a field, and indicates that it may be
 * used by several threads at once.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({
  // RUNTIME retention keeps it readable by reflection; it may go only on methods and fields.
  ElementType.METHOD, ElementType.FIELD
})
public @interface ThreadSafe {

}
