package cn.syvatec.egovplat.core.data;

/**
 * 分页请求。
 */
public interface Pageable {

    /**
     * @return 页码，从1开始。
     */
    int getPage();

    /**
     * @return 每页条数。
     */
    int getSize();

    /**
     * @return 第一条数据的偏移量。
     */
    int getOffset();
}
