/*
 * Admin pages for listing, editing, saving and deleting menus through MenuService. The
 * getMenuEntity method runs before each handler here and supplies the menu model attribute: it
 * loads an existing menu when an id request parameter is present, and otherwise creates a blank
 * one. The edit and save handlers receive that same instance, and save gets the request parameters
 * bound onto it. Delete and save report their outcome through the _msg and _result flash
 * attributes and then redirect.
 */
package cn.syvatec.egovplat.server.web.console.admin;

import cn.syvatec.egovplat.core.data.PageDefault;
import cn.syvatec.egovplat.core.data.Pageable;
import cn.syvatec.egovplat.model.manage.Menu;
import cn.syvatec.egovplat.service.MenuService;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

@Controller
public class MenuController {

    @Autowired
    private MenuService menuService;

    @RequestMapping("/admin/menu-list")
    public String list(@PageDefault(10) Pageable page, String name, Model model) {
        // Null is passed as the first argument, and the name parameter is not forwarded to the
        // query.
        model.addAttribute("menuPage", menuService.findMenu(null, page));
        return "/admin/menu-list";
    }

    @ModelAttribute("menu")
    public Menu getMenuEntity(@RequestParam(value = "id", required = false) String id) {
        // Null and empty ids both yield a new Menu, so the edit form can serve both creating and
        // updating.
        return StringUtils.isEmpty(id) ? new Menu() : menuService.getMenu(id);
    }

    @RequestMapping("/admin/menu-edit")
    public String edit(@ModelAttribute("menu") Menu menu, Model model) {
        model.addAttribute("menu", menu);
        return "/admin/menu-edit";
    }

    @RequestMapping("/admin/menu-del")
    public String del(String id, RedirectAttributes ra) throws Exception {
        try {
            // The single id is wrapped in a list because removeMenu takes a list of ids.
            List<String> ids = new ArrayList<String>();
            ids.add(id);
            menuService.removeMenu(ids);
            ra.addFlashAttribute("_msg", "删除菜单成功！");
            ra.addFlashAttribute("_result", true);
        } catch (Exception ex) {
            ra.addFlashAttribute("_result", false);
            ra.addFlashAttribute("_msg", ex.getMessage());
            ex.printStackTrace();
        }
        return "redirect:/admin/menu-list";
    }

    @RequestMapping("/admin/menu-save")
    public String save(@ModelAttribute("menu") Menu menu, RedirectAttributes ra) throws Exception {
        try {
            // The add or modify message is chosen from the menu's state before saveMenu runs.
            if (menu.isNew()) {
                ra.addFlashAttribute("_msg", "新增菜单成功！");
            } else {
                ra.addFlashAttribute("_msg", "修改菜单成功！");
            }
            menuService.saveMenu(menu);
            ra.addFlashAttribute("_result", true);
        } catch (Exception ex) {
            ra.addFlashAttribute("_result", false);
            ra.addFlashAttribute("_msg", ex.getMessage());
            ex.printStackTrace();
        }
        // The id is read after saveMenu returns, and the browser is redirected back to the edit
        // page for that id.
        return "redirect:/admin/menu-edit?id=" + menu.getId();
    }
}
