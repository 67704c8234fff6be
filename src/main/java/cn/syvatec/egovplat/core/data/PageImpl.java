/*
 * Holds one page of results with the overall row count, and takes the page number and size from
 * the request that produced it.
 */
package cn.syvatec.egovplat.core.data;

import java.util.List;

/**
 * 分页查询结果实现。
 */
public class PageImpl<T> implements Page<T> {
    private final List<T> content;
    private final long total;
    private final Pageable pageable;

    public PageImpl(List<T> content, long total, Pageable pageable) {
        this.content = content;
        this.total = total;
        this.pageable = pageable;
    }

    public List<T> getContent() {
        return content;
    }

    public long getTotal() {
        return total;
    }

    public int getPage() {
        return pageable.getPage();
    }

    public int getTotalPages() {
        // Ceiling division: total 41 with size 20 gives (41+19)/20 = 3; a size of zero counts as
        // one page.
        return pageable.getSize() == 0 ? 1 : (int) ((total + pageable.getSize() - 1) / pageable.getSize());
    }
}
