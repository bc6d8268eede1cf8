/*
 * Covers the smaller workflow services on freshly built tables: attachments stored per user
 * workflow, settings and dynamic nodes read per workflow id, the HR field setting, and the enum
 * code tables.
 */
package com.jz.jar.oa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jz.jar.oa.enmus.UserWorkflow;
import com.jz.jar.oa.enmus.WorkflowType;
import com.jz.jar.oa.service.UserWorkflowAttachmentService;
import com.jz.jar.oa.service.WorkflowHrSettingService;
import com.jz.jar.oa.service.WorkflowSettingDynamicNodeService;
import com.jz.jar.oa.service.WorkflowSettingService;
import com.jz.jooq.oa.tables.pojos.UserWorkflowAttachment;
import com.jz.jooq.oa.tables.pojos.WorkflowSetting;
import com.jz.jooq.oa.tables.pojos.WorkflowSettingDynamicNode;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class WorkflowServicesTest extends OATestBase {
    @Autowired
    private UserWorkflowAttachmentService attachmentService;
    @Autowired
    private WorkflowSettingService settingService;
    @Autowired
    private WorkflowSettingDynamicNodeService dynamicNodeService;
    @Autowired
    private WorkflowHrSettingService hrSettingService;

    @Test
    void attachmentsAreAddedListedAndCleaned() {
        // Attachments are passed as a name-to-url map. Cleaning uwf1 leaves uwf2's attachment in
        // place.
        attachmentService.addUserWorkflowAttachment("uwf1", Map.of("a.pdf", "http://files/a.pdf"));
        attachmentService.addUserWorkflowAttachment("uwf2", Map.of("b.pdf", "http://files/b.pdf"));
        List<UserWorkflowAttachment> attachments = attachmentService.mutiGetAttachments("uwf1");
        assertEquals(1, attachments.size());
        assertEquals("a.pdf", attachments.get(0).getName());
        assertEquals("http://files/a.pdf", attachments.get(0).getUrl());
        attachmentService.cleanAttachments("uwf1");
        assertTrue(attachmentService.mutiGetAttachments("uwf1").isEmpty());
        assertEquals(1, attachmentService.mutiGetAttachments("uwf2").size());
    }

    @Test
    void settingsComeByStep() {
        // Rows are inserted out of step order, with another workflow mixed in. The service returns
        // only wf's rows, sorted by step.
        sql("INSERT INTO workflow_setting (wfid, step, type, company_idx) VALUES ('wf', 2, 'hr', 0), ('wf', 1, 'self', 0), ('other', 1, 'ceo', 0)");
        assertEquals(List.of("self", "hr"), settingService.getWorkflowSetting("wf").stream().map(WorkflowSetting::getType).collect(Collectors.toList()));
    }

    @Test
    void dynamicNodesComeById() {
        sql("INSERT INTO workflow_setting_dynamic_node (wfid) VALUES ('wf'), ('other'), ('wf')");
        // The expected ids 1 and 3 rely on the tables being recreated before each test, so ids
        // count afresh from the first insert, in insert order.
        assertEquals(List.of(1, 3), dynamicNodeService.getWorkflowSettingDynamics("wf").stream().map(WorkflowSettingDynamicNode::getId).collect(Collectors.toList()));
    }

    @Test
    void hrFieldOfWorkflow() {
        // The insert gives values by position: workflow id, then field. An unknown workflow yields
        // null.
        sql("INSERT INTO workflow_hr_setting VALUES ('wf', 'hrField')");
        assertEquals("hrField", hrSettingService.getHrField("wf"));
        assertNull(hrSettingService.getHrField("other"));
    }

    @Test
    void codeTables() {
        // Code 1 maps to RESULT_PASS, and 3 maps to nothing. containsName accepts "hr_countersign"
        // but not "HR".
        assertEquals(UserWorkflow.RESULT_PASS, UserWorkflow.getResultForCode(1));
        assertNull(UserWorkflow.getResultForCode(3));
        assertTrue(WorkflowType.containsName("hr_countersign"));
        assertFalse(WorkflowType.containsName("HR"));
        assertEquals("法务审核", WorkflowType.law.getDesc());
    }
}
