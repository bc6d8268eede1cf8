/*
 * Fetches the positions for a set of ids in one query, keeping only each position's id and name.
 */
package com.jz.jar.oa.repository;

import com.jz.jooq.oa.Tables;
import com.jz.jooq.oa.tables.Position;

import java.util.Collection;
import java.util.List;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public class OAPositionRepository extends OABaseRepository {

    private static final Position P = Tables.POSITION;

    public List<com.jz.jooq.oa.tables.pojos.Position> mutiGetSimplePositions(Collection<String> ids) {
        // Only ID and NAME are selected, so every other field of the returned Position pojos stays
        // unset. An id with no row is simply absent from the list.
        return this.oaCtx.select(P.ID, P.NAME)
            .from(P)
            .where(P.ID.in(ids))
            .fetchInto(com.jz.jooq.oa.tables.pojos.Position.class);
    }

}
