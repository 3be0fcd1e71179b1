/*
 * Tags a class with a ResponseParser subclass, kept at runtime so reflection can read it.
 */
package app.http;

import com.core.sdk.x.http.app.ResponseParser;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 自定义解析器
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ParseWith {
    /**
     * Has no default, so every use must name a parser class.
     */
    Class<? extends ResponseParser> parser();
}
