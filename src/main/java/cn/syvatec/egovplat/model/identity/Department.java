/*
 * JPA entity for a department tree. Each department points to its parent, and the inverse children
 * set is loaded ordered by weight.
 */
package cn.syvatec.egovplat.model.identity;

import cn.syvatec.egovplat.core.bean.IdEntity;

import java.util.LinkedHashSet;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;

/**
 * 部门，同级部门按权重排序。
 */
@Entity
public class Department extends IdEntity {

    private static final long serialVersionUID = 1L;

    private String name;
    private int weight;
    /**
     * Owning side of the link: only parent is written to the database, so adding a department to
     * children alone does not persist the relation.
     */
    @ManyToOne
    private Department parent;
    @OneToMany(mappedBy = "parent")
    @OrderBy("weight")
    private Set<Department> children = new LinkedHashSet<Department>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public Department getParent() {
        return parent;
    }

    public void setParent(Department parent) {
        this.parent = parent;
    }

    public Set<Department> getChildren() {
        return children;
    }

    public void setChildren(Set<Department> children) {
        this.children = children;
    }
}
