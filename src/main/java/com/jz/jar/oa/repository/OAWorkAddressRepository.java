/*
 * Reads one work address by its id from the oa database.
 */
package com.jz.jar.oa.repository;

import com.jz.jooq.oa.Tables;
import com.jz.jooq.oa.tables.WorkAddress;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public class OAWorkAddressRepository extends OABaseRepository {

    private static final WorkAddress WA = Tables.WORK_ADDRESS;

    public com.jz.jooq.oa.tables.pojos.WorkAddress getWorkAddress(String id) {
        // fetchAnyInto maps the first matching row, or returns null when no row has this id.
        return this.oaCtx.selectFrom(WA)
            .where(WA.ID.eq(id))
            .fetchAnyInto(com.jz.jooq.oa.tables.pojos.WorkAddress.class);
    }

}
