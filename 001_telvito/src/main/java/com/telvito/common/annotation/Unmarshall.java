package com.telvito.common.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation goes on a "write" method of a DataBean (i.e. a "setThat"
 * setter method), and indicates that this method should be used as an
 * "unmarshall" method when converting a String (or any instance convertible
 * to a String, like a File, an InputStream, a Reader) to write a domain object.
 * 
 * This unmarshall method must return void and accept a String as an argument.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({
  // Only methods may carry this; RUNTIME retention lets reflection find the setter that takes the
  // String form.
  ElementType.METHOD
})
public @interface Unmarshall {

}
