/*
 * Checks the menu pages end to end: a save without id creates a menu, a save with id renames it,
 * and delete removes it. menuCount reads the total from the list page's menuPage model, so the
 * count before and after each step proves a record was added and then removed.
 */
package cn.syvatec.egovplat.server;

import cn.syvatec.egovplat.core.data.Page;
import cn.syvatec.egovplat.model.manage.Menu;

import org.junit.Test;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.flash;

public class MenuTest extends WebTestBase {

    @Test
    public void menuIsCreatedListedEditedAndDeleted() throws Exception {
        long before = menuCount();
        // The new menu's id is only handed back in the redirect to its edit page, so it is cut out
        // of that URL.
        String id = mvc.perform(post("/admin/menu-save").param("name", "菜单一")).andExpect(flash().attribute("_msg", "新增菜单成功！"))
                .andReturn().getResponse().getRedirectedUrl().replace("/admin/menu-edit?id=", "");
        assertEquals(before + 1, menuCount());
        mvc.perform(get("/admin/menu-edit").param("id", id)).andExpect(content().string(containsString("value=\"菜单一\"")));

        // Sending the id makes the same endpoint update instead of create, as the different flash
        // message shows.
        mvc.perform(post("/admin/menu-save").param("id", id).param("name", "菜单二")).andExpect(flash().attribute("_msg", "修改菜单成功！"));
        mvc.perform(get("/admin/menu-edit").param("id", id)).andExpect(content().string(containsString("value=\"菜单二\"")));

        mvc.perform(get("/admin/menu-del").param("id", id)).andExpect(flash().attribute("_msg", "删除菜单成功！"));
        // Deleting must bring the total back to the starting count, so the deletion removes the
        // record rather than just hiding it from the list.
        assertEquals(before, menuCount());
    }

    private long menuCount() throws Exception {
        Page<Menu> page = model(mvc.perform(get("/admin/menu-list")).andReturn(), "menuPage");
        return page.getTotal();
    }
}
