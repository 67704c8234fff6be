/*
 * JPA entity holding only a name; its String id is generated through IdEntity.
 */
package cn.syvatec.egovplat.model.bpm;

import cn.syvatec.egovplat.core.bean.IdEntity;

import javax.persistence.Entity;

/**
 * 业务。
 */
@Entity
public class Business extends IdEntity {

    private static final long serialVersionUID = 1L;

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
