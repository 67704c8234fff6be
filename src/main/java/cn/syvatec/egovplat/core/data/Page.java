package cn.syvatec.egovplat.core.data;

import java.util.List;

/**
 * 分页查询结果。
 */
public interface Page<T> {

    /**
     * @return 本页数据。
     */
    List<T> getContent();

    /**
     * @return 数据总数。
     */
    long getTotal();

    /**
     * @return 当前页码，从1开始。
     */
    int getPage();

    /**
     * @return 总页数。
     */
    int getTotalPages();
}
