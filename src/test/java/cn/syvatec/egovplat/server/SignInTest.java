/*
 * Covers sign-in, sign-out and the identity bound to the current thread. Form logins are checked
 * for the hp_t cookie and the flash message on each refusal. Sec.bind attaches a user id to Sec,
 * and isAdmin is checked as roles change. Global tokens are created by the identity service,
 * parsed by the session token service, and a token with one changed character must be rejected.
 */
package cn.syvatec.egovplat.server;

import cn.syvatec.egovplat.model.identity.Role;
import cn.syvatec.egovplat.model.identity.User;
import cn.syvatec.egovplat.security.Sec;
import cn.syvatec.egovplat.security.ex.SecException;
import cn.syvatec.egovplat.server.security.SessionTokenService;
import cn.syvatec.egovplat.server.security.impl.IdentityServiceImpl;
import cn.syvatec.egovplat.service.RoleService;

import java.util.Collections;

import javax.servlet.http.Cookie;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.cookie;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.flash;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;

public class SignInTest extends WebTestBase {

    @Autowired
    private IdentityServiceImpl identityService;
    @Autowired
    private SessionTokenService sessionTokenService;
    @Autowired
    private RoleService roleService;

    @Test
    public void loggedInUserIsShownUntilLogout() throws Exception {
        User user = newUser(unique("u"));
        // Users from newUser accept the password secret; a good login redirects to the index and
        // sets the hp_t cookie.
        mvc.perform(post("/login").param("name", user.getName()).param("password", "secret"))
                .andExpect(redirectedUrl("/admin/index")).andExpect(cookie().exists("hp_t"));
        Cookie session = login(user.getName());
        mvc.perform(get("/admin/index").cookie(session)).andExpect(content().string(containsString(user.getViewName())));

        // Logout expires hp_t with max age 0, and the old cookie afterwards shows the unknown-user
        // text, just like a request with no cookie.
        mvc.perform(get("/logout").cookie(session)).andExpect(redirectedUrl("/login")).andExpect(cookie().maxAge("hp_t", 0))
                .andExpect(flash().attribute("_msg", "退出成功！"));
        mvc.perform(get("/admin/index").cookie(session)).andExpect(content().string(containsString("未知用户")));
    }

    @Test
    public void refusedLoginGoesBackWithTheMessage() throws Exception {
        User user = newUser(unique("u"));
        refused(user.getName(), "wrong", "用户名或密码错误！");
        // An unknown name reports the user as missing, and a deleted user is refused as locked or
        // deleted even with the right password.
        refused("nobody" + user.getName(), "secret", "用户不存在：nobody" + user.getName());
        userService.deleteUser(user.getId());
        refused(user.getName(), "secret", "用户已被锁定或删除：" + user.getName());
        mvc.perform(get("/login")).andExpect(content().string(containsString("action=\"/login\"")));
    }

    @Test
    public void userHoldingTheAdminRoleIsAdminUntilTheRoleChanges() {
        User admin = newUser(unique("u"));
        User other = newUser(unique("u"));
        Role role = new Role();
        role.setName("admin");
        roleService.saveRole(role);
        try {
            // isAdmin becomes true after updateRoles without rebinding, so roles are read when
            // asked, not captured at bind time; removing the role likewise clears it.
            Sec.bind(identityService, admin.getId());
            assertFalse(Sec.isAdmin());
            roleService.updateRoles(Collections.singletonList(role.getId()), Collections.singletonList(admin.getId()));
            assertTrue(Sec.isAdmin());
            assertEquals(admin.getViewName(), Sec.getUser().getViewName());
            // Binding another user replaces the one bound before, and that user holds no admin
            // role.
            Sec.bind(identityService, other.getId());
            assertFalse(Sec.isAdmin());
            Sec.bind(identityService, admin.getId());
            roleService.removeRole(Collections.singletonList(role.getId()));
            assertFalse(Sec.isAdmin());
        } finally {
            // Binding null clears the binding so later tests on this thread start with no user.
            Sec.bind(identityService, null);
        }
    }

    @Test
    public void globalTokenGivesBackTheUserAndRefusesTampering() {
        String token = identityService.createGlobalToken("user-1", 60);
        assertEquals("user-1", sessionTokenService.parseGlobalToken(token).getUserId());
        char[] chars = token.toCharArray();
        // Changes one character whatever it is: A becomes B and anything else becomes A, so the
        // string always differs from the original. The token must be longer than 20 characters for
        // this index to exist.
        chars[20] = chars[20] == 'A' ? 'B' : 'A';
        try {
            sessionTokenService.parseGlobalToken(new String(chars));
            throw new AssertionError("tampered token accepted");
        } catch (SecException expected) {
            // 被篡改的令牌被拒绝
        }
    }

    private void refused(String name, String password, String message) throws Exception {
        mvc.perform(post("/login").param("name", name).param("password", password))
                .andExpect(redirectedUrl("/login")).andExpect(flash().attribute("_msg", message)).andExpect(cookie().doesNotExist("hp_t"));
    }
}
