/*
 * Spring MVC controller for the department tree console: it renders list, edit and detail views
 * and answers AJAX requests with JSON. The remove, save, add and move endpoints report their
 * outcome as a map with a boolean under "bool" and a message under "msg". The getDepartment model
 * attribute runs before every handler in this controller, so a request carrying an id loads that
 * department as "dep", and /dep/save binds form fields onto it.
 */
package cn.syvatec.egovplat.server.web.console;

import cn.syvatec.egovplat.model.identity.Department;
import cn.syvatec.egovplat.service.DepartmentService;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 部门增删改查
 */
@Controller
public class DepartmentController {

    @Autowired
    private DepartmentService departmentService;

    @ModelAttribute("dep")
    public Department getDepartment(@RequestParam(value = "id", required = false) String depId) {
        // Without an id a new, unsaved Department is used, so a save without id creates one; with
        // an id the stored department is loaded and then bound over.
        return depId == null ? new Department() : departmentService.getDepartment(depId);
    }

    @RequestMapping("/dep/list")
    public String listDepartments(Model model) {
        return "dep/list";
    }

    @RequestMapping("/dep/list.f")
    public String list(@RequestParam(value = "id", required = false, defaultValue = "0") String depId, Model model) {
        // depId defaults to "0" when absent; the fresh Department replaces any loaded "dep", so
        // the view receives an empty department rather than the loaded one.
        model.addAttribute("depId", depId);
        Department department = new Department();
        model.addAttribute("dep", department);
        return "dep/list";
    }

    @RequestMapping("/dep/tree")
    @ResponseBody
    public JSONArray tree(@RequestParam(value = "id", required = false) String id,@RequestParam(defaultValue = "-1") int level) {
        // id may be null and level defaults to -1; both pass straight to the service, which
        // decides what they mean for the subtree.
        return departmentService.getChildrenDepartmentJSON(id,level);
    }

    @RequestMapping("/dep/departmentList")
    @ResponseBody
    public List<Department> listDepartmentByDepartmentName(@RequestParam("DepartmentName") String departmentName) {
        // The parameter is required, so trim never sees null; an all-space name becomes empty
        // before searching.
        departmentName = departmentName.trim();
        List<Department> foundList = departmentService.searchDepartmentByDepartmentName(departmentName);
        List<Department> departmentList = new ArrayList<Department>();
        // Copies only id, name and weight into new objects, so the JSON carries just these fields
        // and every other field keeps the value of a new Department.
        for (Iterator<Department> iter = foundList.iterator(); iter.hasNext(); ) {
            Department department = new Department();
            Department found = iter.next();
            department.setId(found.getId());
            department.setName(found.getName());
            department.setWeight(found.getWeight());
            departmentList.add(department);
        }
        return departmentList;
    }

    @RequestMapping("/dep/remove")
    @ResponseBody
    public Map<String, Object> remove(@RequestParam("id") String depId) {
        Map<String, Object> result = new HashMap<String, Object>();
        Department dep = departmentService.getDepartment(depId);
        List<String> depIds = new ArrayList<String>();
        depIds.add(depId);
        // Only a department with no children is removed; one with sub-departments is refused with
        // bool false and nothing is deleted.
        if (dep.getChildren().size() == 0) {
            departmentService.removeDepartment(depIds);
            result.put("bool", true);
            result.put("msg", "部门删除成功！");
        } else {
            result.put("bool", false);
            result.put("msg", "部门无法删除！");
        }
        return result;
    }

    @RequestMapping("/dep/save")
    @ResponseBody
    public Map<String, Object> save(@ModelAttribute("dep") Department department) {
        Map<String, Object> result = new HashMap<String, Object>();
        try{
            departmentService.saveDepartment(department);
            result.put("bool", true);
            result.put("msg", "部门保存成功！");
        }catch(Exception ex){
            result.put("bool", false);
            result.put("msg", "部门保存失败！");
            ex.printStackTrace();
        }

        return result;
    }


    @RequestMapping("/dep/add")
    @ResponseBody
    public Map<String, Object> add(Department department, @RequestParam(value = "pid", required = false) String pId) {
        Map<String, Object> result = new HashMap<String, Object>();
        try {
            if (StringUtils.isNotBlank(pId)) {
                Department parent = departmentService.getDepartment(pId);
                department.setParent(parent);
            }
            departmentService.saveDepartment(department);
            result.put("bool", true);
            result.put("msg", "部门新增成功！");
        } catch (Exception ex) {
            result.put("bool", false);
            result.put("msg", "部门名称不得为空！");
            ex.printStackTrace();
        }
        // id and name are returned in both outcomes so the client can place the node; id is
        // whatever the save assigned, if anything.
        result.put("id", department.getId());
        result.put("name", department.getName());
        return result;
    }

    @RequestMapping("/dep/edit.f")
    public String edit(@RequestParam("id") String depId, Model model) {
        model.addAttribute("dep", departmentService.getDepartment(depId));
        return "dep/edit";
    }

    @RequestMapping("/dep/move")
    @ResponseBody
    public Map<String, Object> move(@RequestParam("id") String depId) {
        Map<String, Object> result = new HashMap<String, Object>();
        try{
            // A blank id skips the move but still reports success; the true flag passes straight
            // to moveDepartment.
            if (StringUtils.isNotBlank(depId)) {
                departmentService.moveDepartment(depId, true);
            }
            result.put("bool", true);
            result.put("msg", "部门移动成功！");
        }catch(Exception ex){
            result.put("bool", false);
            result.put("msg", "部门移动失败,请联系管理员！");
            ex.printStackTrace();
        }

        return result;
    }

    @RequestMapping("/dep/detail.f")
    public String detail(@RequestParam String id, Model model) {
        Department dep = departmentService.getDepartment(id);
        model.addAttribute("dep", dep);
        return "dep/detail";
    }

    @RequestMapping("/dep/search")
    @ResponseBody
    public List<Map<String, Object>> search(@RequestParam String name) {
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        List<Department> deps = departmentService.searchDeps(name);
        for (Department dep : deps) {
            // Each match becomes a small map with "id" and "text" keys rather than a full
            // Department.
            Map<String, Object> treeMap = new HashMap<String, Object>();
            treeMap.put("id", dep.getId());
            treeMap.put("text", dep.getName());
            result.add(treeMap);
        }
        return result;
    }

}
