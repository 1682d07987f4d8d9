/* Stand-in for the platform's Token annotation, which marks the actions that save or remove a form token. */
package com.norvevo.api.vo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Token {
	boolean save() default false;

	boolean remove() default false;
}
