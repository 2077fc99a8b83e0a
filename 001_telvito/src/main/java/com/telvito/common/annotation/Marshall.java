package com.telvito.common.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation goes on a "read" method of a DataBean (i.e. a "getThis"
 * getter method), and indicates that this method should be used as a "marshall"
 * method when converting this object as a String (to store it as a file,
 * to print it on a console, or even to check equality).
 * 
 * This marshall method must return a String.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({
  // Only methods may carry this; RUNTIME retention lets reflection find the getter that produces
  // the String form.
  ElementType.METHOD
})
public @interface Marshall {

}
