/*
 * Kept at RUNTIME retention so the annotation can be read reflectively from methods; leaving mode
 * out means delivery on the posting thread.
 */
package annotation;

import com.core.sdk.event.EventBus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public one-argument method as an EventBus handler; mode picks the thread it runs on.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    EventBus.ThreadMode mode() default EventBus.ThreadMode.Posting;
}
