/*
 * Checks that /admin redirects to the index and that the index opens without a session, naming the
 * unknown user.
 */
package cn.syvatec.egovplat.server;

import org.junit.Test;

import static org.hamcrest.CoreMatchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;

public class StartTest extends WebTestBase {

    @Test
    public void adminLeadsToTheIndexPage() throws Exception {
        mvc.perform(get("/admin")).andExpect(redirectedUrl("/admin/index"));
        // The index must link to the process list page even for an unknown user.
        mvc.perform(get("/admin/index")).andExpect(content().string(containsString("未知用户")))
                .andExpect(content().string(containsString("href=\"/admin/bpm-list\"")));
    }
}
