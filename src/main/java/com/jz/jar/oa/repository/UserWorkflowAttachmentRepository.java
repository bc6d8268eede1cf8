/*
 * Stores, lists and deletes the file attachments of one user workflow entry, keyed by uwfid, as a
 * lazy Spring repository using the inherited oaCtx. Each attachment row pairs a name with a URL.
 * Adding never removes existing rows, so replacing a set means calling cleanAttachments before
 * addUserWorkflowAttachment.
 */
package com.jz.jar.oa.repository;

import com.google.common.collect.Lists;
import com.jz.jooq.oa.Tables;
import com.jz.jooq.oa.tables.UserWorkflowAttachment;
import com.jz.jooq.oa.tables.records.UserWorkflowAttachmentRecord;

import java.util.List;
import java.util.Map;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public class UserWorkflowAttachmentRepository extends OABaseRepository{
    
    private static final UserWorkflowAttachment UWA = Tables.USER_WORKFLOW_ATTACHMENT;
    
    public void addUserWorkflowAttachment(String uwfid, Map<String, String> attachmentName2Path) {
        // Builds one record per map entry, with null in the first column and the entry's name and
        // URL, then sends them all in a single batch insert; because map keys are unique, each
        // name appears once per call.
        List<UserWorkflowAttachmentRecord> attachmentRecords = Lists.newArrayList();
        attachmentName2Path.forEach((name, url) -> attachmentRecords.add(new UserWorkflowAttachmentRecord(null, 
                uwfid, name, url)));
        oaCtx.batchInsert(attachmentRecords).execute();
    }

    public List<com.jz.jooq.oa.tables.pojos.UserWorkflowAttachment> mutiGetAttachments(String uwfid) {
        // Only NAME and URL are selected, so the other fields of the returned pojos, uwfid among
        // them, are null.
        return this.oaCtx.select(UWA.NAME, UWA.URL)
                .from(UWA)
                .where(UWA.UWFID.eq(uwfid))
                .fetchInto(com.jz.jooq.oa.tables.pojos.UserWorkflowAttachment.class);
    }

    public void cleanAttachments(String uwfid) {
        this.oaCtx.deleteFrom(UWA)
            .where(UWA.UWFID.eq(uwfid))
            .execute();
    }

}
