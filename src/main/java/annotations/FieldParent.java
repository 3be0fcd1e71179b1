/*
 * Field annotation kept at runtime for reflection, with a required int value and an optional
 * parentId.
 */
package annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldParent {
	/**
	 * Zero is used whenever an annotation omits parentId.
	 */
	int parentId() default 0;

    int value();
}
