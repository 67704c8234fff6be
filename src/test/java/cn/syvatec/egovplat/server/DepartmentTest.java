/*
 * Exercises the department endpoints through the mock MVC client. add posts a name and parent id
 * and reads the new id from the JSON reply, with a null parent making a top-level department. tree
 * answers a JSON array of nodes carrying text, and children flattens one level of it into a JSON
 * string of names so a single assertion checks both membership and order.
 */
package cn.syvatec.egovplat.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

public class DepartmentTest extends WebTestBase {

    @Test
    public void departmentsAreAddedSavedAndShownInTheTreeAndPages() throws Exception {
        String top = add(unique("局"), null);
        String child = add("办公室", top);

        JSONArray tree = (JSONArray) json(mvc.perform(get("/dep/tree").param("id", top)).andReturn());
        // The new child is the first node of its parent's tree, and its text is the department
        // name.
        assertEquals("办公室", tree.getJSONObject(0).getString("text"));
        // Both an empty and a null name must be refused with the same message and nothing created.
        for (String name : new String[] {"", null}) {
            JSONObject refused = (JSONObject) json(mvc.perform(post("/dep/add").param("name", name).param("pid", top)).andReturn());
            assertFalse(refused.getBoolean("bool"));
            assertEquals("部门名称不得为空！", refused.getString("msg"));
        }
        // After the refusals the parent still has exactly one child, so refused adds left no
        // record.
        assertEquals("[\"办公室\"]", children(top));
        // With level 1 and no id, the top-level nodes come back without a children key.
        for (Object node : (JSONArray) json(mvc.perform(get("/dep/tree").param("level", "1")).andReturn())) {
            assertFalse(((JSONObject) node).containsKey("children"));
        }

        mvc.perform(post("/dep/save").param("id", child).param("name", "综合处").param("weight", "0"))
                .andExpect(content().string(containsString("部门保存成功！")));
        // Saving an empty name must fail, so a save applies the same name rule as add.
        mvc.perform(post("/dep/save").param("id", child).param("name", "").param("weight", "0"))
                .andExpect(content().string(containsString("部门保存失败！")));
        mvc.perform(get("/dep/edit.f").param("id", child)).andExpect(content().string(containsString("value=\"综合处\"")));
        mvc.perform(get("/dep/detail.f").param("id", top)).andExpect(content().string(containsString("综合处")));
        mvc.perform(get("/dep/list")).andExpect(status().isOk());
        mvc.perform(get("/dep/list.f").param("id", top)).andExpect(content().string(containsString("id=" + top)));
    }

    @Test
    public void moveSwapsWithTheSiblingAbove() throws Exception {
        String top = add(unique("局"), null);
        String a = add("甲", top);
        add("乙", top);
        String c = add("丙", top);
        mvc.perform(get("/dep/move").param("id", c)).andExpect(content().string(containsString("部门移动成功！")));
        mvc.perform(get("/dep/move").param("id", a));
        assertEquals("[\"甲\",\"丙\",\"乙\"]", children(top));
    }

    @Test
    public void departmentWithChildrenIsNotRemoved() throws Exception {
        String top = add(unique("局"), null);
        String child = add("处", top);
        mvc.perform(get("/dep/remove").param("id", top)).andExpect(content().string(containsString("部门无法删除！")));
        mvc.perform(get("/dep/remove").param("id", child)).andExpect(content().string(containsString("部门删除成功！")));
        mvc.perform(get("/dep/remove").param("id", top)).andExpect(content().string(containsString("部门删除成功！")));
    }

    @Test
    public void departmentsAreFoundByName() throws Exception {
        String name = unique("局");
        String id = add(name, null);
        JSONObject found = ((JSONArray) json(mvc.perform(get("/dep/search").param("name", name)).andReturn())).getJSONObject(0);
        assertEquals(id, found.getString("id"));
        assertEquals(name, found.getString("text"));
        // Searching with a leading space must still return this department first.
        found = ((JSONArray) json(mvc.perform(get("/dep/departmentList").param("DepartmentName", " " + name)).andReturn())).getJSONObject(0);
        assertEquals(id, found.getString("id"));
    }

    private String add(String name, String pid) throws Exception {
        return ((JSONObject) json(mvc.perform(post("/dep/add").param("name", name).param("pid", pid)).andReturn())).getString("id");
    }

    private String children(String id) throws Exception {
        JSONArray names = new JSONArray();
        for (Object node : (JSONArray) json(mvc.perform(get("/dep/tree").param("id", id)).andReturn())) {
            names.add(((JSONObject) node).getString("text"));
        }
        return names.toJSONString();
    }
}
