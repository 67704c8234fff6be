/*
 * Looks up roles whose name matches the given string through RoleService and writes the resulting
 * list directly to the response body via Spring's message conversion, rather than rendering a
 * view.
 */
package cn.syvatec.egovplat.server.web.console.admin;

import cn.syvatec.egovplat.model.identity.Role;
import cn.syvatec.egovplat.service.RoleService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class RoleController {

    @Autowired
    private RoleService roleService;

    @RequestMapping("/admin/assign-role-list")
    @ResponseBody
    public List<Role> assignRoleList(String name) {
        List<Role> roleList = roleService.searchRoleByRoleName(name);
        return roleList;
    }
}
