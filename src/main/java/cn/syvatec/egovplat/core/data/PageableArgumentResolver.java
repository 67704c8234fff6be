/*
 * Resolves Spring MVC handler parameters declared exactly as Pageable. It reads the page and size
 * request parameters into a P, so a page below 1 is still raised to 1.
 */
package cn.syvatec.egovplat.core.data;

import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.core.MethodParameter;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;

/**
 * 由请求参数 page、size 构造控制器的 {@link Pageable} 参数，size 缺省取 {@link PageDefault}。
 */
public class PageableArgumentResolver implements HandlerMethodArgumentResolver {

    @Override
    public boolean supportsParameter(MethodParameter parameter) {
        return Pageable.class.equals(parameter.getParameterType());
    }

    @Override
    public Object resolveArgument(MethodParameter parameter, ModelAndViewContainer mavContainer,
                                  NativeWebRequest request, WebDataBinderFactory binderFactory) {
        PageDefault pageDefault = parameter.getParameterAnnotation(PageDefault.class);
        // Without the annotation the size comes from P.first(), which is 20; @PageDefault(50)
        // makes it 50.
        int size = pageDefault == null ? P.first().getSize() : pageDefault.value();
        // NumberUtils.toInt yields the default for a missing or non-numeric value, so page=abc
        // falls back to 1 and an unreadable size falls back to the size above.
        return new P(NumberUtils.toInt(request.getParameter("page"), 1),
                NumberUtils.toInt(request.getParameter("size"), size));
    }
}
