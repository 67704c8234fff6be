/*
 * JPA entity for a named application system that owns a many-to-many link to its menus in a join
 * table, so one menu can belong to several systems.
 */
package cn.syvatec.egovplat.model.manage;

import cn.syvatec.egovplat.core.bean.IdEntity;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.ManyToMany;

/**
 * 应用系统及其菜单。
 */
@Entity
public class Subsystem extends IdEntity {

    private static final long serialVersionUID = 1L;

    private String name;
    @ManyToMany
    private Set<Menu> menus = new HashSet<Menu>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Set<Menu> getMenus() {
        return menus;
    }

    public void setMenus(Set<Menu> menus) {
        this.menus = menus;
    }
}
