/*
 * Thin date helpers. addSeconds delegates to Commons Lang, which returns a new Date and goes back
 * in time for negative seconds.
 */
package cn.syvatec.egovplat.core.util;

import java.util.Date;

/**
 * 日期工具。
 */
public final class DateUtils {

    private DateUtils() {
    }

    /**
     * @return 当前时间。
     */
    public static Date now() {
        return new Date();
    }

    /**
     * @return 给定时间加上若干秒。
     */
    public static Date addSeconds(Date date, int seconds) {
        return org.apache.commons.lang3.time.DateUtils.addSeconds(date, seconds);
    }
}
