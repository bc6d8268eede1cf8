/*
 * Looks up the company rows for a set of ids in one query and maps each full row onto the
 * generated Company pojo.
 */
package com.jz.jar.oa.repository;

import com.jz.jooq.oa.Tables;
import com.jz.jooq.oa.tables.Company;

import java.util.Collection;
import java.util.List;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public class OACompanyRepository extends OABaseRepository {

    private static final Company C = Tables.COMPANY;

    /**
     * Rows come back in database order, and an id with no row is simply absent. OACompanyService
     * puts the list back into the caller's order.
     */
    public List<com.jz.jooq.oa.tables.pojos.Company> multiGetCompanies(Collection<String> ids) {
        return this.oaCtx.selectFrom(C)
            .where(C.ID.in(ids))
            .fetchInto(com.jz.jooq.oa.tables.pojos.Company.class);
    }

}
