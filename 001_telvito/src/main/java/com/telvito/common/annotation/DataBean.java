package com.telvito.common.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation goes on a domain object, and makes it a DataBean.
 * 
 * The String[] value indicates the metadata fields that may be a source of
 * an ohlc bar.
 * 
 * For example: {"Open", "High", "Low", "Close", "Distance"}
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({
  // Only types may carry this annotation, and RUNTIME retention lets reflection read the field
  // names.
  ElementType.TYPE
})
public @interface DataBean {

  // The names of the metadata fields, such as "Open" or "Close", that may feed an ohlc bar.
  String[] value();

}
