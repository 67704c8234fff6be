/*
 * Page request with 1-based page numbers. The constructor raises page to at least 1, and the
 * offset is derived from it: page 3 with size 20 gives offset 40.
 */
package cn.syvatec.egovplat.core.data;

/**
 * 分页请求实现。
 */
public class P implements Pageable {
    private final int page;
    private final int size;

    public P(int page, int size) {
        this.page = Math.max(page, 1);
        this.size = size;
    }

    /**
     * 第一页，每页20条。
     */
    public static P first() {
        return new P(1, 20);
    }

    public int getPage() {
        return page;
    }

    public int getSize() {
        return size;
    }

    public int getOffset() {
        return (page - 1) * size;
    }
}
