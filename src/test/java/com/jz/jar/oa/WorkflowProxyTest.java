/*
 * Resolves handler chains through WorkflowProxy over a small organisation. app reports up through
 * s1, s2 and s3 to the CEO uid; ac reports to f1 and then the CEO; lw reports to l1. The expected
 * results show c1's row supplying ca, ac, it, aw and lw for the cashier, finance, assets_it,
 * assets_work and law nodes. Work address w1 names tk, w2 names nobody, and w9 has no row.
 * settings writes one step per type in the given order, and handlers always passes hr as the HR
 * uid.
 */
package com.jz.jar.oa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jz.jar.oa.finals.OAFinial;
import com.jz.jar.oa.proxy.OAUserProxy;
import com.jz.jar.oa.proxy.WorkflowProxy;
import com.jz.jar.oa.wrapper.WorkflowHandler;
import com.jz.jooq.oa.tables.pojos.WorkflowSetting;

import java.util.List;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class WorkflowProxyTest extends OATestBase {
    private static final String CEO = OAFinial.CEO_UID;

    @Autowired
    private WorkflowProxy workflowProxy;
    @Autowired
    private OAUserProxy userProxy;

    @BeforeEach
    void organisation() {
        sql("INSERT INTO user (uid, chinese_name, superior_id, position_id, work_addr_id) VALUES"
                + " ('app', 'App', 's1', 'p0', 'w1'), ('s1', 'S1', 's2', 'p1', 'w1'), ('s2', 'S2', 's3', NULL, 'w1'),"
                + " ('s3', 'S3', '" + CEO + "', NULL, 'w1'), ('" + CEO + "', 'Ceo', NULL, NULL, 'w1'),"
                + " ('ac', 'Ac', 'f1', NULL, 'w1'), ('f1', 'F1', '" + CEO + "', NULL, 'w1'), ('lw', 'Lw', 'l1', NULL, 'w1'),"
                + " ('l1', 'L1', NULL, NULL, 'w1'), ('ca', 'Ca', NULL, NULL, 'w2'), ('it', 'It', NULL, NULL, 'w9'),"
                + " ('aw', 'Aw', NULL, NULL, 'w1'), ('tk', 'Tk', NULL, NULL, 'w1'), ('hr', 'Hr', NULL, NULL, 'w1'),"
                + " ('cao', 'Cao', NULL, '" + OAFinial.CAO_PID + "', 'w1'), ('cho', 'Cho', NULL, '" + OAFinial.CHO_PID + "', 'w1')",
                "INSERT INTO `position` (id, name) VALUES ('p0', '职员'), ('p1', '经理')",
                "INSERT INTO company VALUES ('c1', 'ca', 'ac', 'it', 'aw', 'lw'), ('c2', 'it', 'ac', 'it', 'aw', 'lw')",
                "INSERT INTO work_address VALUES ('w1', 'tk'), ('w2', NULL)");
    }

    /**
     * Step numbers are the array indexes and company_idx is 0, so every node uses the first
     * company id. The values go into the SQL text unchanged.
     */
    private void settings(String wfid, String... types) {
        for (int i = 0; i < types.length; i++) {
            sql("INSERT INTO workflow_setting (wfid, step, type, company_idx) VALUES ('" + wfid + "', " + i + ", '" + types[i] + "', 0)");
        }
    }

    @SafeVarargs
    private List<WorkflowHandler> handlers(String uid, String wfid, List<String> companyIds, UnaryOperator<List<WorkflowSetting>>... operators) {
        // "hr" is the uid that hr steps resolve to, as the chain results show.
        return workflowProxy.getWorkflowHandlers(uid, companyIds, wfid, "hr", operators);
    }

    private static List<String> uids(List<WorkflowHandler> handlers) {
        return handlers.stream().map(WorkflowHandler::getUid).collect(Collectors.toList());
    }

    @Test
    void handlerChainOfEveryType() {
        settings("all", "self", "superior", "finance", "hr", "hr_countersign", "administration_countersign", "law",
                "cashier", "assets_it", "assets_work", "attendancer", "cao", "ceo");
        sql("UPDATE workflow_setting SET is_ext = 1 WHERE type IN ('superior', 'finance')");
        // Expected chain by node: self gives app; superior gives s1 and s3; finance gives ac and
        // f1; hr gives hr; hr_countersign gives hr and cho; administration_countersign gives tk
        // and cao; law gives lw and l1; then cashier ca, assets_it it, assets_work aw, attendancer
        // tk, cao and ceo.
        List<WorkflowHandler> handlers = handlers("app", "all", List.of("c1"));
        assertEquals(List.of("app", "s1", "s3", "ac", "f1", "hr", "hr", "cho", "tk", "cao", "lw", "l1", "ca", "it", "aw",
                "tk", "cao", CEO), uids(handlers));
        // The eighteen handlers are numbered 10, 20, ... 180 by their place in the result, not by
        // the setting's step.
        for (int i = 0; i < handlers.size(); i++) {
            assertEquals((i + 1) * 10, handlers.get(i).getStep());
        }
        assertEquals("App", handlers.get(0).getName());
        assertEquals("申请人", handlers.get(0).getHandleName());
        // s1 holds position p1, named 经理, and its node name carries that in brackets. s3 has no
        // position and gets the bare name.
        assertEquals("部门审核(经理)", handlers.get(1).getHandleName());
        assertEquals("部门审核", handlers.get(2).getHandleName());
        // isExt only stays on the first handler of a superior or finance chain
        assertEquals(List.of(0, 1, 0, 1, 0, 0), handlers.subList(0, 6).stream().map(WorkflowHandler::getIsExt).collect(Collectors.toList()));
    }

    @Test
    void superiorChainStopsShortOfCeo() {
        // From s3 the direct superior is the CEO, and it is kept. From s2 the chain ends at s3,
        // and the CEO is left off.
        settings("sup", "superior");
        assertEquals(List.of(CEO), uids(handlers("s3", "sup", List.of("c1"))));
        assertEquals(List.of("s3"), uids(handlers("s2", "sup", List.of("c1"))));
    }

    @Test
    void carbonCopiesComeLast() {
        // The carbon-copy superior handlers come after the self handler even though their setting
        // comes first. Numbering still starts at 10, with app.
        settings("cc", "superior", "self");
        sql("UPDATE workflow_setting SET carbon_copy = 1 WHERE type = 'superior'");
        List<WorkflowHandler> handlers = handlers("app", "cc", List.of("c1"));
        assertEquals(List.of("app", "s2", "s3"), uids(handlers));
        assertEquals(10, handlers.get(0).getStep());
        assertTrue(handlers.get(2).getIsCarbonCopy());
    }

    @Test
    void operatorsRewriteSettings() {
        settings("ops", "self", "hr");
        // A null entry among the operators is passed over, and list.subList(1, 2) keeps only the
        // hr setting. An operator that empties the list gets the same exception as a workflow with
        // no settings.
        assertEquals(List.of("hr"), uids(handlers("app", "ops", List.of("c1"), null, list -> list.subList(1, 2))));
        NullPointerException e = assertThrows(NullPointerException.class,
                () -> handlers("app", "ops", List.of("c1"), list -> List.of()));
        assertEquals("无法找到流程配置信息 : [ops]", e.getMessage());
    }

    @Test
    void companyIsPickedByIndexInTheOrderOfIds() {
        settings("pick", "cashier");
        sql("UPDATE workflow_setting SET company_idx = 1");
        // company_idx 1 picks the second id, c1, whose cashier is ca. Taking c2 instead would give
        // it.
        assertEquals(List.of("ca"), uids(handlers("app", "pick", List.of("c2", "c1"))));
    }

    @Test
    void errorPaths() {
        settings("ops", "self", "hr");
        // An unknown applicant gives null rather than an exception.
        assertNull(handlers("nobody", "ops", List.of("c1")));
        // ca works at w2, which names no one, and it works at w9, which has no row. Both get the
        // same work-address message.
        assertEquals("无效的工作地点信息", assertThrows(NullPointerException.class, () -> handlers("ca", "ops", List.of("c1"))).getMessage());
        assertEquals("无效的工作地点信息", assertThrows(NullPointerException.class, () -> handlers("it", "ops", List.of("c1"))).getMessage());
        // c9 has no company row, whether it is alone or first in the list.
        assertEquals("无效的公司信息", assertThrows(NullPointerException.class, () -> handlers("app", "ops", List.of("c9"))).getMessage());
        assertEquals("无效的公司信息", assertThrows(NullPointerException.class, () -> handlers("app", "ops", List.of("c9", "c1"))).getMessage());
        assertEquals("无法找到流程配置信息 : [none]", assertThrows(NullPointerException.class, () -> handlers("app", "none", List.of("c1"))).getMessage());
        // After hr is made inactive, the hr step cannot be resolved. Adding c2, whose law is now
        // null, brings the incomplete-company message instead, even though no step uses c2.
        sql("UPDATE user SET status = 0 WHERE uid = 'hr'", "UPDATE company SET law = NULL WHERE id = 'c2'");
        assertEquals("Cann't found workflow handler for [app], [ops], [HR]",
                assertThrows(NullPointerException.class, () -> handlers("app", "ops", List.of("c1"))).getMessage());
        assertEquals("公司信息不完整", assertThrows(NullPointerException.class, () -> handlers("app", "ops", List.of("c1", "c2"))).getMessage());
    }

    @Test
    void identifyIsDateTimeAndSequenceOf25Digits() {
        // The identity is 25 digits starting with 20, and two calls in a row give different
        // values.
        String first = workflowProxy.getIdentify();
        assertTrue(first.matches("20\\d{23}"), first);
        assertNotEquals(first, workflowProxy.getIdentify());
    }

    @Test
    void leaderChainStopsAtCeoOrTop() {
        // The leader chain leaves out the CEO. For lw it stops at l1, because l1 has no superior.
        assertEquals(List.of("s1", "s2", "s3"), userProxy.getLeadersWithoutCEO("app"));
        assertEquals(List.of("l1"), userProxy.getLeadersWithoutCEO("lw"));
    }
}
