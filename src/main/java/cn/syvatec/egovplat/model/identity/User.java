/*
 * JPA user entity that implements the security User interface. It holds a unique login name, a
 * display name, a code, the stored password, a status, and the roles that link to the user.
 */
package cn.syvatec.egovplat.model.identity;

import cn.syvatec.egovplat.core.bean.IdEntity;
import cn.syvatec.egovplat.core.bean.Status;
import cn.syvatec.egovplat.security.Role;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ManyToMany;

/**
 * 用户。
 */
@Entity
public class User extends IdEntity implements cn.syvatec.egovplat.security.User {

    private static final long serialVersionUID = 1L;

    private String code;
    /**
     * With schema generation this becomes a unique constraint, so two users cannot share a login
     * name.
     */
    @Column(unique = true)
    private String name;
    private String viewName;
    private String password;
    /**
     * New users start ENABLED.
     */
    private Status status = Status.ENABLED;
    /**
     * Inverse side of Role.users. The field is typed with the security Role interface, so
     * targetEntity names the mapped class. Changes made only here are not persisted.
     */
    @ManyToMany(mappedBy = "users", targetEntity = cn.syvatec.egovplat.model.identity.Role.class)
    private Set<Role> roles = new HashSet<Role>();

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getViewName() {
        return viewName;
    }

    public void setViewName(String viewName) {
        this.viewName = viewName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public Set<Role> getRoles() {
        return roles;
    }

    public void setRoles(Set<Role> roles) {
        this.roles = roles;
    }
}
