package app.http;

import com.core.sdk.x.http.app.DefaultRequestBuilder;
import com.core.sdk.x.http.app.RequestBuilder;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 请求Api注解
 * 声明请求规则
 */

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ApiRequest {
    /**
     * 当前请求的统一主机地址（忽略协议）
     *
     * @return Host 地址
     */
    String host() default "";

    /**
     * 当前请求的统一地址路径
     *
     * @return 统一路径
     */
    String path() default "";

    /**
     * 当前请求的统一路径
     *
     * @return 路径 Key
     */
    String url() default "";

    /**
     * 当前请求的统一 Builder
     *
     * @return 自定义的 Builder
     */
    Class<? extends RequestBuilder> builder() default DefaultRequestBuilder.class;

    /**
     * 当前请求的统一 加签密匙key值
     *
     * @return 当前请求的统一 加签密匙key值
     */
    String[] signs() default {""};

    /**
     * 缓存key
     */
    String[] cacheKeys() default {""};
}
