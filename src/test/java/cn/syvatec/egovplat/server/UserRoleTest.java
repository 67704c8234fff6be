/*
 * Covers the user and role admin pages. The list test makes three users under one prefix, deletes
 * one and checks filtering, paging and that deleted users stay out. The save test checks that a
 * new password is hashed with the user name, that posting the stored hash back leaves it alone,
 * and that a new passphrase is hashed again. The search test gives a user a role through
 * RoleService and checks that the JSON answers show both.
 */
package cn.syvatec.egovplat.server;

import cn.syvatec.egovplat.core.data.Page;
import cn.syvatec.egovplat.core.util.PasswordUtils;
import cn.syvatec.egovplat.model.identity.Role;
import cn.syvatec.egovplat.model.identity.User;
import cn.syvatec.egovplat.service.RoleService;

import java.util.Collections;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.MvcResult;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.flash;

public class UserRoleTest extends WebTestBase {

    @Autowired
    private RoleService roleService;

    @Test
    public void listFiltersPagesAndLeavesDeletedUsersOut() throws Exception {
        String prefix = unique("u");
        newUser(prefix + "a");
        newUser(prefix + "b");
        User deleted = newUser(prefix + "c");
        // The deleted user stays in storage but must no longer be listed.
        mvc.perform(get("/admin/user-del").param("id", deleted.getId())).andExpect(flash().attribute("_msg", "删除用户成功！"));

        // The prefix matches a, b and c, but c is deleted, so the total and the page both hold 2.
        Page<User> page = model(mvc.perform(get("/admin/user-list").param("name", prefix)).andReturn(), "userPage");
        assertEquals(2, page.getTotal());
        assertEquals(2, page.getContent().size());
        // The name filter also matches view names starting with 视图 plus the prefix. With two users
        // and size 1 there are 2 pages, and page 2, counted from 1, holds the second user, b.
        page = model(mvc.perform(get("/admin/user-list").param("name", "视图" + prefix).param("size", "1").param("page", "2"))
                .andExpect(content().string(containsString(prefix + "b"))).andReturn(), "userPage");
        assertEquals(2, page.getTotalPages());
        assertEquals(prefix + "b", page.getContent().get(0).getName());
    }

    @Test
    public void savedPasswordIsHashedOnceAndTheEditPageShowsTheUser() throws Exception {
        String name = unique("u");
        MvcResult result = mvc.perform(post("/admin/user-save").param("name", name).param("viewName", "新用户").param("password", "pw"))
                .andExpect(flash().attribute("_msg", "新增用户成功！")).andReturn();
        String id = result.getResponse().getRedirectedUrl().replace("/admin/user-edit?id=", "");
        String hash = userService.getUser(id).getPassword();
        // The stored value must equal hashPassword of the user name and plain password.
        assertEquals(PasswordUtils.hashPassword(name, "pw"), hash);

        // Posting the stored hash back as the password must keep it unchanged, not hash it a
        // second time.
        mvc.perform(post("/admin/user-save").param("id", id).param("viewName", "改名").param("password", hash))
                .andExpect(flash().attribute("_msg", "修改用户成功！"));
        assertEquals(hash, userService.getUser(id).getPassword());
        String passphrase = "correct horse battery staple 42";
        // This save has no viewName, and the edit page below still shows 改名, so an omitted view
        // name keeps its earlier value.
        mvc.perform(post("/admin/user-save").param("id", id).param("password", passphrase));
        // A plain passphrase is hashed with the user name just like the first password.
        assertEquals(PasswordUtils.hashPassword(name, passphrase), userService.getUser(id).getPassword());
        mvc.perform(get("/admin/user-edit").param("id", id)).andExpect(content().string(containsString("value=\"改名\"")));
    }

    @Test
    public void searchAndRoleListAnswerJson() throws Exception {
        User user = newUser(unique("u"));
        Role role = new Role();
        role.setName(unique("role"));
        roleService.saveRole(role);
        roleService.updateRoles(Collections.singletonList(role.getId()), Collections.singletonList(user.getId()));

        // Searching by view name returns the user's name and the names of their roles.
        mvc.perform(get("/admin/user-search").param("q", user.getViewName()))
                .andExpect(content().string(containsString(user.getName()))).andExpect(content().string(containsString(role.getName())));
        mvc.perform(get("/admin/assign-role-list").param("name", role.getName())).andExpect(content().string(containsString(role.getName())));
        // An unmatched role name gives a reply with no name field at all, meaning an empty list.
        mvc.perform(get("/admin/assign-role-list").param("name", "没有这个角色")).andExpect(content().string(not(containsString("name"))));
        // Without a name the list returns all roles, including the new one.
        mvc.perform(get("/admin/assign-role-list")).andExpect(content().string(containsString(role.getName())));
    }
}
