/*
 * JPA entity holding only a name; Menu refers to it many-to-one.
 */
package cn.syvatec.egovplat.model.manage;

import cn.syvatec.egovplat.core.bean.IdEntity;

import javax.persistence.Entity;

/**
 * 资源。
 */
@Entity
public class Resource extends IdEntity {

    private static final long serialVersionUID = 1L;

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
