/*
 * Gives every mapped entity a String primary key that Hibernate fills from its "uuid" generator on
 * first save, so callers can tell unsaved instances from stored ones.
 */
package cn.syvatec.egovplat.core.bean;

import java.io.Serializable;

import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

import org.hibernate.annotations.GenericGenerator;

/**
 * 以32位 UUID 字符串为主键的实体基类。
 */
@MappedSuperclass
public abstract class IdEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * id stays null until the session assigns it, so setting it by hand makes isNew report false.
     */
    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid")
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return 尚未保存时返回 true
     */
    public boolean isNew() {
        return id == null;
    }
}
