/*
 * Loads every column of the dynamic node settings for one workflow, as a lazy Spring repository
 * over the inherited oaCtx. Rows come back sorted by ascending ID, and an unknown wfid yields an
 * empty list.
 */
package com.jz.jar.oa.repository;

import com.jz.jooq.oa.Tables;
import com.jz.jooq.oa.tables.WorkflowSettingDynamicNode;

import java.util.List;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public class WorkflowSettingDynamicNodeRepository extends OABaseRepository {
    
    private static final WorkflowSettingDynamicNode DYNAMIC = Tables.WORKFLOW_SETTING_DYNAMIC_NODE;

    public List<com.jz.jooq.oa.tables.pojos.WorkflowSettingDynamicNode> getWorkflowSettingDynamics(String wfid) {
        return this.oaCtx.selectFrom(DYNAMIC)
            .where(DYNAMIC.WFID.eq(wfid))
            .orderBy(DYNAMIC.ID.asc())
            .fetchInto(com.jz.jooq.oa.tables.pojos.WorkflowSettingDynamicNode.class);
    }

}
