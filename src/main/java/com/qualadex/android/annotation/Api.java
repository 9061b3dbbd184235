package com.qualadex.android.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Where a model lives on the server: the path under the API root, extra query parameters
 * ("a=1&b=2"), the page size (0: the server's own) and whether it is fetched as deltas since the
 * last sync or whole each time.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Api {
    String path() default "";

    String params() default "";

    int limit() default 0;

    boolean deltas() default true;
}
