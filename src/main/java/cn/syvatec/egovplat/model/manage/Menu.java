/*
 * JPA entity for a named menu entry that can point to one Resource through a many-to-one foreign
 * key; Subsystem links menus many-to-many.
 */
package cn.syvatec.egovplat.model.manage;

import cn.syvatec.egovplat.core.bean.IdEntity;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

/**
 * 菜单。
 */
@Entity
public class Menu extends IdEntity {

    private static final long serialVersionUID = 1L;

    private String name;
    @ManyToOne
    private Resource resource;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Resource getResource() {
        return resource;
    }

    public void setResource(Resource resource) {
        this.resource = resource;
    }
}
