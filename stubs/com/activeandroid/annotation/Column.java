package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for ActiveAndroid's column annotation: the column a Model field is stored in. index and
 * unique describe the schema, which the app's migration script creates.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    /**
     * There is no default here, unlike ActiveAndroid's, which falls back to the field name.
     */
    String name();

    boolean index() default false;

    boolean unique() default false;
}
