/*
 * JPA role entity that implements the security Role interface, holds a name and an integer type,
 * and owns the many-to-many link to users.
 */
package cn.syvatec.egovplat.model.identity;

import cn.syvatec.egovplat.core.bean.IdEntity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.ManyToMany;

/**
 * 角色，维护角色与用户的关系；在 Activiti 中即用户组。
 */
@Entity
public class Role extends IdEntity implements cn.syvatec.egovplat.security.Role {

    private static final long serialVersionUID = 1L;

    private String name;
    private int type;
    /**
     * Owning side: the users added here are what gets written to the join table, and User.roles
     * maps back through "users".
     */
    @ManyToMany
    private Set<User> users = new HashSet<User>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * @return 角色的用户；不写入 JSON，以免与用户的角色循环
     */
    @JSONField(serialize = false)
    public Set<User> getUsers() {
        return users;
    }

    public void setUsers(Set<User> users) {
        this.users = users;
    }
}
