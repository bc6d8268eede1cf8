/*
 * Returns the HR_FIELD value of any WORKFLOW_HR_SETTING row for the given workflow id, or null
 * when there is none.
 */
package com.jz.jar.oa.repository;

import com.jz.jooq.oa.Tables;
import com.jz.jooq.oa.tables.WorkflowHrSetting;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public class WorkflowHrSettingRepository extends OABaseRepository {
    
    private static final WorkflowHrSetting HR = Tables.WORKFLOW_HR_SETTING;

    public String getHrField(String wfid) {
        return this.oaCtx.select(HR.HR_FIELD)
            .from(HR)
            .where(HR.WFID.eq(wfid))
            .fetchAnyInto(String.class);
    }

}
