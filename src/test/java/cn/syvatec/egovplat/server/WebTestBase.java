/*
 * Base for web tests that boot the application's own Spring context against the webapp folder and
 * drive it through MockMvc. Helpers build unique names, save a user whose password is always
 * "secret", log that user in through POST /login to get the hp_t cookie, and read a response as
 * JSON or as a model attribute. A test should call newUser before login, since login sends the
 * same fixed password.
 */
package cn.syvatec.egovplat.server;

import cn.syvatec.egovplat.core.util.UUID;
import cn.syvatec.egovplat.model.identity.User;
import cn.syvatec.egovplat.service.UserService;

import com.alibaba.fastjson.JSON;

import javax.servlet.http.Cookie;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * 以真实的 Spring 配置（测试库 egovplat_test）启动控制台，通过 MockMvc 访问。
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextConfiguration("classpath:applicationContext.xml")
public abstract class WebTestBase {

    @Autowired
    protected WebApplicationContext context;
    @Autowired
    protected UserService userService;
    protected MockMvc mvc;

    @Before
    public void setUpMvc() {
        // Runs before each test, so every test gets a freshly built MockMvc over the shared
        // context.
        mvc = MockMvcBuilders.webAppContextSetup(context).build();
    }

    /** 每个测试独有的名称。 */
    protected static String unique(String prefix) {
        // Appends the first ten characters of a 32-character hex id, e.g. "u" becomes "u" plus ten
        // hex digits.
        return prefix + UUID.hex32().substring(0, 10);
    }

    /** 新建用户，密码为 secret。 */
    protected User newUser(String name) {
        User user = new User();
        user.setCode(name);
        user.setName(name);
        user.setViewName("视图" + name);
        user.setPassword("secret");
        return userService.saveUser(user);
    }

    /** 登录并返回会话 cookie。 */
    protected Cookie login(String name) throws Exception {
        // The password must match the one newUser sets.
        MvcResult result = mvc.perform(post("/login").param("name", name).param("password", "secret")).andReturn();
        // Gives null when the response sets no hp_t cookie.
        return result.getResponse().getCookie("hp_t");
    }

    /** 解析 JSON 应答。 */
    protected static Object json(MvcResult result) throws Exception {
        return JSON.parse(result.getResponse().getContentAsString());
    }

    @SuppressWarnings("unchecked")
    protected static <T> T model(MvcResult result, String name) {
        // The cast is unchecked, so asking for the wrong T fails only where the caller uses the
        // value; this needs a result that carries a ModelAndView.
        return (T) result.getModelAndView().getModel().get(name);
    }
}
