/*
 * Marks a Pageable controller parameter with the page size to use when the request sends no size.
 */
package cn.syvatec.egovplat.core.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 控制器分页参数的默认每页条数。
 */
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface PageDefault {
    int value() default 20;
}
