/*
 * Loads the configured rows of one workflow with all columns, sorted by ascending STEP so callers
 * can walk them in order. A wfid with no settings gives an empty list, and rows that share a STEP
 * value have no defined order among themselves.
 */
package com.jz.jar.oa.repository;

import com.jz.jooq.oa.Tables;
import com.jz.jooq.oa.tables.WorkflowSetting;

import java.util.List;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public class WorkflowSettingRepository extends OABaseRepository {
    
    private static final WorkflowSetting WS = Tables.WORKFLOW_SETTING;

    public List<com.jz.jooq.oa.tables.pojos.WorkflowSetting> getWorkflowSetting(String wfid) {
        return this.oaCtx.selectFrom(WS)
            .where(WS.WFID.eq(wfid))
            .orderBy(WS.STEP.asc())
            .fetchInto(com.jz.jooq.oa.tables.pojos.WorkflowSetting.class);
    }

}
