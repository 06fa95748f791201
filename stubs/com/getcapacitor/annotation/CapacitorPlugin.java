// Stand-in for Capacitor's CapacitorPlugin: the name the page calls a plugin by, and the request codes it answers.
package com.getcapacitor.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CapacitorPlugin {
    /**
     * Required here; Capacitor's defaults to empty and sits beside permissions.
     */
    String name();

    int[] requestCodes() default {};
}
