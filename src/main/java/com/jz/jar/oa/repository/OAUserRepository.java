/*
 * Reads and writes the user table through the inherited jOOQ context oaCtx, as a lazily created
 * Spring repository bean. Most reads add STATUS = 1, the same test isIncumbency uses. getUserInfo,
 * mutGetAllUsers, getUserByPosition and cntUsers(List) read rows of every status. The removal
 * helpers overwrite a company, department, position or work address id on every matching row with
 * a fixed marker string, so a count for the old id is zero afterwards. The search page and its
 * count build their filter with the same getConditions, so the list and the total agree.
 */
package com.jz.jar.oa.repository;

import com.google.common.collect.Maps;
import com.jz.common.utils.collection.ArrayMapTools;
import com.jz.jooq.oa.Tables;
import com.jz.jooq.oa.tables.User;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.jooq.Condition;
import org.jooq.impl.DSL;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public class OAUserRepository extends OABaseRepository {

    private static final User U = Tables.USER;
    /**
     * These markers replace a removed company, department, position or work address id. They are
     * plain strings stored in the same columns, so any query that filters or groups by those
     * columns sees them as ordinary ids.
     */
    private static final String COMPANYDELETED = "companyDeleted";
    private static final String DEPTDELETED = "deptDeleted";
    private static final String POSITIONDELETED = "positionDeleted";
    private static final String WORKADDRDELETED = "workAddrDeleted";

    /** 
     * 新增/更新员工信息
     * @param uid 唯一人员id
     * @param chineseName 中文名
     * @param englishName 英文名
     * @param phone 联系方式
     * @param companyId 分公司id
     * @param workAddrId 工作地点id
     * @param deptId 部门id
     * @param positionId 职位id
     * @param superiorId 直属领导id
     * @param joinDate 入职日期
     * @param relations 社会关系
     * @param insurance 是否有五险一金
     * @param childFree 子女教育费用
     * @param trainAgreement 培训协议
     * @param annualLeaveDays 年假
     * @param certificate 证件
     */
    public void insUpdateUser(String uid, String chineseName, String englishName, String phone, String companyId, String workAddrId, 
            String deptId, String positionId, String superiorId, String joinDate, String relations, Integer insurance, Integer childFree, 
            Integer trainAgreement, Integer annualLeaveDays, String certificate) {
        // Upsert: inserts a full row, and on a duplicate key rewrites every column it sets except
        // UID. STATUS and FLOAT_ANNUAL_LEAVE_DAYS are never set here, so an insert leaves them to
        // the table defaults and an update keeps their current values. A null argument is written
        // as NULL rather than skipped, so callers must pass every field they want to keep.
        this.oaCtx.insertInto(U)
            .set(U.UID, uid)
            .set(U.CHINESE_NAME, chineseName)
            .set(U.ENGLISH_NAME, englishName)
            .set(U.PHONE, phone)
            .set(U.COMPANY_ID, companyId)
            .set(U.WORK_ADDR_ID, workAddrId)
            .set(U.DEPT_ID, deptId)
            .set(U.POSITION_ID, positionId)
            .set(U.SUPERIOR_ID, superiorId)
            .set(U.JOIN_DATE, joinDate)
            .set(U.RELATIONS, relations)
            .set(U.INSURANCE, insurance)
            .set(U.CHILD_FREE, childFree)
            .set(U.TRAIN_AGREEMENT, trainAgreement)
            .set(U.ANNUAL_LEAVE_DAYS, annualLeaveDays)
            .set(U.CERTIFICATE, certificate)
            .onDuplicateKeyUpdate()
            .set(U.CHINESE_NAME, chineseName)
            .set(U.ENGLISH_NAME, englishName)
            .set(U.PHONE, phone)
            .set(U.COMPANY_ID, companyId)
            .set(U.WORK_ADDR_ID, workAddrId)
            .set(U.DEPT_ID, deptId)
            .set(U.POSITION_ID, positionId)
            .set(U.SUPERIOR_ID, superiorId)
            .set(U.JOIN_DATE, joinDate)
            .set(U.RELATIONS, relations)
            .set(U.INSURANCE, insurance)
            .set(U.CHILD_FREE, childFree)
            .set(U.TRAIN_AGREEMENT, trainAgreement)
            .set(U.ANNUAL_LEAVE_DAYS, annualLeaveDays)
            .set(U.CERTIFICATE, certificate)
            .execute();
    }

    /** 
     * 更新用户状态
     * @param uid 用户id
     * @param status 状态
     */
    public void updateUserStatus(String uid, int status) {
        // The affected row count is discarded, so an unknown uid changes nothing and raises no
        // error.
        this.oaCtx.update(U)
        .set(U.STATUS, status)
        .where(U.UID.eq(uid))
        .execute();
    }

    /** 
     * 根据uid查询员工信息
     * @param uid 唯一人员id
     */
    public com.jz.jooq.oa.tables.pojos.User getUser(String uid) {
        // fetchAnyInto returns null when no row matches, so an existing user whose status is not 1
        // also yields null; getUserInfo reads such users.
        return oaCtx.selectFrom(U)
                .where(U.UID.eq(uid).and(U.STATUS.eq(1)))
                .fetchAnyInto(com.jz.jooq.oa.tables.pojos.User.class);
    }

    // 包含非在职的用户信息获取
    public com.jz.jooq.oa.tables.pojos.User getUserInfo(String uid) {
        return oaCtx.selectFrom(U)
                .where(U.UID.eq(uid))
                .fetchAnyInto(com.jz.jooq.oa.tables.pojos.User.class);
    }
    
    /** 
     * 批量查询员工信息
     * @param uids 唯一人员id集合
     */
    public List<com.jz.jooq.oa.tables.pojos.User> mutGetUsers(Collection<String> uids) {
        // jOOQ renders an IN over an empty collection as a false condition, so an empty uids gives
        // an empty list. Unknown uids and uids whose status is not 1 are simply absent, so the
        // result can be shorter than the input.
        return oaCtx.selectFrom(U)
                .where(U.UID.in(uids).and(U.STATUS.eq(1)))
                .fetchInto(com.jz.jooq.oa.tables.pojos.User.class);
    }

    /**
     * Same lookup as mutGetUsers without the status filter, so users of any status are returned.
     */
    public List<com.jz.jooq.oa.tables.pojos.User> mutGetAllUsers(Collection<String> uids) {
        return oaCtx.selectFrom(U)
                .where(U.UID.in(uids))
                .fetchInto(com.jz.jooq.oa.tables.pojos.User.class);
    }

    /** 
     * 根据uids多个查询简要员工信息
     * @param uids 唯一人员uid
     */
    public List<com.jz.jooq.oa.tables.pojos.User> multiGetSimpleUser(Collection<String> uids) {
        // Only UID, CHINESE_NAME and ENGLISH_NAME are selected, so every other field of the
        // returned pojos is null.
        return oaCtx.select(U.UID, U.CHINESE_NAME, U.ENGLISH_NAME)
                .from(U)
                .where(U.UID.in(uids).and(U.STATUS.eq(1)))
                .fetchInto(com.jz.jooq.oa.tables.pojos.User.class);
    }

    /** 
     * 查询员工简要信息
     * @param uid 唯一人员id
     */
    public com.jz.jooq.oa.tables.pojos.User getSimpleUser(String uid) {
        // Only four columns are selected and the rest of the pojo stays null; getUser returns the
        // full record.
        return oaCtx.select(U.UID, U.SUPERIOR_ID, U.CHINESE_NAME, U.POSITION_ID)
                .from(U)
                .where(U.UID.eq(uid).and(U.STATUS.eq(1)))
                .fetchAnyInto(com.jz.jooq.oa.tables.pojos.User.class);
    }

    /** 
     * 校验员工在职状态
     * @param uid 唯一人员id
     */
    public boolean isIncumbency(String uid) {
        // Gives the same answer as getUser(uid) != null without loading the row.
        return this.oaCtx.fetchExists(U, U.UID.eq(uid).and(U.STATUS.eq(1)));
    }

    /** 
     * 统计部门中的员工数量
     * @param deptId 部门id
     */
    public int cntDeptUser(String deptId) {
        return this.oaCtx.fetchCount(U, U.DEPT_ID.eq(deptId).and(U.STATUS.eq(1)));
    }
    
    /** 
     * 移除部门时修改人员部门值
     * @param deptId 部门id
     */
    public void updateUserDept(String deptId) {
        // Every user holding deptId, whatever their status, gets the deptDeleted marker. After
        // this runs, cntDeptUser for the old id returns 0, so any emptiness check must come before
        // it.
        this.oaCtx.update(U)
            .set(U.DEPT_ID, DEPTDELETED)
            .where(U.DEPT_ID.eq(deptId))
            .execute();
    }

    /** 
     * 统计岗位中的员工数量
     * @param id 职位id
     */
    public int cntPositionUser(String id) {
        return this.oaCtx.fetchCount(U, U.POSITION_ID.eq(id).and(U.STATUS.eq(1)));
    }

    /** 
     * 移除岗位时修改人员岗位值
     * @param id 岗位id
     */
    public void updateUserPosition(String id) {
        // Works like updateUserDept for positions: all matching rows, of any status, get the
        // positionDeleted marker.
        this.oaCtx.update(U)
        .set(U.POSITION_ID, POSITIONDELETED)
        .where(U.POSITION_ID.eq(id))
        .execute();
    }

    /** 
     * 获取分公司的员工数
     * @param companyIds 分公司ids
     * @return Map<分公司id, 员工数>
     */
    public Map<String, Integer> getStaffNumByCompanyIds(Set<String> companyIds) {
        // Groups status-1 users by company in one query instead of calling cntCompanyUser once per
        // id. A company with no such users forms no group, so it is missing from the map rather
        // than mapped to 0. For companyIds {A, B}, where A has 3 active users and B has none, the
        // result is {A=3}.
        List<Map<String, Object>> list = this.oaCtx.select(U.COMPANY_ID.as("companyId"), DSL.count().as("cnt")).from(U)
                .where(U.COMPANY_ID.in(companyIds).and(U.STATUS.eq(1)))
                .groupBy(U.COMPANY_ID).fetchMaps();
        Map<String, Integer> rsMap = Maps.newHashMap();
        for (Map<String, Object> map : list) {
            // MapUtils.getIntValue turns the COUNT value into an int whatever Number type comes
            // back, and falls back to 0.
            rsMap.put(MapUtils.getString(map, "companyId"), MapUtils.getIntValue(map, "cnt"));
        }
        return rsMap;
    }

    /** 
     * 统计分公司的员工数量
     */
    public int cntCompanyUser(String id) {
        return this.oaCtx.fetchCount(U, U.COMPANY_ID.eq(id).and(U.STATUS.eq(1)));
    }
    
    /** 
     * 移除分公司时修改人员分公司值
     * @param id 分公司id
     */
    public void updateUserCompany(String id) {
        // Marks the company as removed on every row with that id, regardless of status;
        // cntCompanyUser for the old id then returns 0.
        this.oaCtx.update(U)
            .set(U.COMPANY_ID, COMPANYDELETED)
            .where(U.COMPANY_ID.eq(id))
            .execute();
    }

    /** 
     * 获取工作地点的员工数
     * @param workAddressIds 工作地点ids
     * @return Map<工作地点id, 员工数>
     */
    public Map<String, Integer> getStaffNumByWorkAddressIds(Set<String> workAddressIds) {
        // Works like getStaffNumByCompanyIds, keyed by work address id; addresses without status-1
        // users are absent from the map.
        List<Map<String, Object>> list = this.oaCtx.select(U.WORK_ADDR_ID.as("workAddressId"), DSL.count().as("cnt")).from(U)
                .where(U.WORK_ADDR_ID.in(workAddressIds).and(U.STATUS.eq(1)))
                .groupBy(U.WORK_ADDR_ID).fetchMaps();
        Map<String, Integer> rsMap =  Maps.newHashMap();
        for (Map<String, Object> map: list) {
            rsMap.put(MapUtils.getString(map, "workAddressId"), MapUtils.getIntValue(map, "cnt"));
        }
        return rsMap;
    }

    /** 
     * 统计工作地点的员工数量
     * @param id 工作地点id
     */
    public int cntWorkAddressUser(String id) {
        return this.oaCtx.fetchCount(U, U.WORK_ADDR_ID.eq(id).and(U.STATUS.eq(1)));
    }

    /** 
     * 移除工作地点时修改人员工作地点值
     * @param id 工作地点id
     */
    public void updateUserWorkAddress(String id) {
        // Replaces the work address on all matching rows, of any status, with the workAddrDeleted
        // marker.
        this.oaCtx.update(U)
            .set(U.WORK_ADDR_ID, WORKADDRDELETED)
            .where(U.WORK_ADDR_ID.eq(id))
            .execute();
    }

    /** 
     * 获取部门的员工数
     * @param deptIds 部门ids
     * @return Map<部门id, 员工数>
     */
    public Map<String, Integer> getStaffNumByDeptIds(Set<String> deptIds) {
        // Counts status-1 users per department; departments with none are left out of the map, so
        // callers should read it with a default of 0.
        List<Map<String, Object>> list = this.oaCtx.select(U.DEPT_ID.as("deptId"), DSL.count().as("cnt")).from(U)
                .where(U.DEPT_ID.in(deptIds).and(U.STATUS.eq(1)))
                .groupBy(U.DEPT_ID).fetchMaps();
        Map<String, Integer> rsMap = Maps.newHashMap();
        for (Map<String, Object> map: list) {
            rsMap.put(MapUtils.getString(map, "deptId"), MapUtils.getIntValue(map, "cnt"));
        }
        return rsMap;
    }

    /**
     * Pages status-1 users that match the optional company and name filters. limit(start, size)
     * takes an offset, so start is a row index, not a page number: page 3 at 20 per page is start
     * 40. UID descending orders users who share a join date.
     */
    public List<com.jz.jooq.oa.tables.pojos.User> getUserInfoPage(String companyId, String keyword, int start, int size) {
        return oaCtx.selectFrom(U)
                .where(searchWhereCondition(companyId, keyword)).and(U.STATUS.eq(1))
                .orderBy(U.JOIN_DATE.asc(), U.UID.desc())
                .limit(start, size)
                .fetchInto(com.jz.jooq.oa.tables.pojos.User.class);
    }

    /**
     * Starts from an always-true condition so each filter can be appended on its own; a null or
     * empty companyId or keyword adds nothing. The keyword is wrapped in % for a substring match
     * on either name, and any % or _ inside it acts as a LIKE wildcard.
     */
    private Condition searchWhereCondition(String companyId, String keyword) {
        Condition condition = DSL.trueCondition();
        if (StringUtils.isNotEmpty(companyId)) {
            condition = condition.and(U.COMPANY_ID.eq(companyId));
        }
        if (StringUtils.isNotEmpty(keyword)) {
            condition = condition.and(U.CHINESE_NAME.like("%" + keyword + "%").or(U.ENGLISH_NAME.like("%" + keyword + "%")));
        }
        return condition;
    }

    /**
     * Has no status filter. fetchAnyInto returns one arbitrary row when several users share the
     * position, or null when none does.
     */
    public com.jz.jooq.oa.tables.pojos.User getUserByPosition(String positionId) {
        return this.oaCtx.selectFrom(U)
            .where(U.POSITION_ID.eq(positionId))
            .fetchAnyInto(com.jz.jooq.oa.tables.pojos.User.class);
    }

    public List<String> getDeptIdsForCompany(String companyId) {
        // Each department id is returned once. The deptDeleted marker can appear if an active user
        // in the company still carries it.
        return this.oaCtx.selectDistinct(U.DEPT_ID)
                         .from(U)
                         .where(U.COMPANY_ID.eq(companyId).and(U.STATUS.eq(1)))
                         .fetchInto(String.class);
    }

    public List<com.jz.jooq.oa.tables.pojos.User> getUsersForDepartment(String companyId, String deptId) {
        // Only UID and CHINESE_NAME are filled in the returned pojos.
        return this.oaCtx.select(U.UID, U.CHINESE_NAME)
                         .from(U)
                         .where(U.COMPANY_ID.eq(companyId).and(U.STATUS.eq(1)).and(U.DEPT_ID.eq(deptId)))
                         .fetchInto(com.jz.jooq.oa.tables.pojos.User.class);
    }

    public com.jz.jooq.oa.tables.pojos.User getUserByPhone(String phone) {
        // When several status-1 users share a phone number, any one of them may be returned.
        return this.oaCtx.selectFrom(U)
            .where(U.PHONE.eq(phone).and(U.STATUS.eq(1)))
            .fetchAnyInto(com.jz.jooq.oa.tables.pojos.User.class);
    }

    public String getSuperiorUid(String uid) {
        // Returns null both when no status-1 user has this uid and when that user's SUPERIOR_ID is
        // null.
        return this.oaCtx.select(U.SUPERIOR_ID)
                         .from(U)
                         .where(U.UID.eq(uid).and(U.STATUS.eq(1)))
                         .fetchAnyInto(String.class);
    }

    public void updateSuperior(String currentlySuperior, String newSuperior) {
        // Moves every user of any status who reports to currentlySuperior under newSuperior in one
        // statement.
        this.oaCtx.update(U).set(U.SUPERIOR_ID, newSuperior).where(U.SUPERIOR_ID.eq(currentlySuperior)).execute();
    }

    public List<com.jz.jooq.oa.tables.pojos.User> getUsersForWorkAddress(String workAddrId, int start, int size) {
        // Returns an offset-based page of status-1 users at one address, in the same order as
        // getUserInfoPage, with only the uid and both names filled.
        return oaCtx.select(U.UID, U.CHINESE_NAME, U.ENGLISH_NAME)
                .from(U)
                .where(U.WORK_ADDR_ID.eq(workAddrId).and(U.STATUS.eq(1)))
                .orderBy(U.JOIN_DATE.asc(), U.UID.desc())
                .limit(start, size)
                .fetchInto(com.jz.jooq.oa.tables.pojos.User.class);
    }

    /**
     * Builds the shared filter for the search, count and page methods, skipping null or empty
     * arguments. filterMaps maps a work address id to a company id, but the keys and the values go
     * into separate IN lists, so pairs are not matched: with {W1=C1, W2=C2}, a user at W1 in
     * company C2 also passes. The keyword matches a substring of either name or of the phone
     * number.
     */
    private Condition getConditions(String uid, String departmentId, String companyId, String workAddrId, String keyword, Map<String, String> filterMaps) {
        Condition condition = DSL.trueCondition();
        if (ArrayMapTools.isNotEmpty(filterMaps)) {
            condition = condition.and(U.WORK_ADDR_ID.in(filterMaps.keySet())).and(U.COMPANY_ID.in(filterMaps.values()));
        }
        if (StringUtils.isNotEmpty(departmentId)) {
            condition = condition.and(U.DEPT_ID.eq(departmentId));
        }
        if (StringUtils.isNotEmpty(companyId)) {
            condition = condition.and(U.COMPANY_ID.eq(companyId));
        }
        if (StringUtils.isNotEmpty(workAddrId)) {
            condition = condition.and(U.WORK_ADDR_ID.eq(workAddrId));
        }
        if (StringUtils.isNotEmpty(keyword)) {
            condition = condition.and(U.CHINESE_NAME.like("%" + keyword + "%").or(U.ENGLISH_NAME.like("%" + keyword + "%"))
                    .or(U.PHONE.like("%" + keyword + "%")));
        }
        return condition;
    }

    public List<String> filterUidsByConditionsLimit(String uid, String departmentId, String companyId, String workAddrId, String keyword, Map<String, String> filterMaps, int start, int size) {
        // Returns only the uids of one page, ordered by join date ascending and then uid
        // descending; cntUsersByConditions with the same arguments gives the matching total.
        return this.oaCtx.select(U.UID)
                .from(U)
                .where(getConditions(uid, departmentId, companyId, workAddrId, keyword, filterMaps).and(U.STATUS.eq(1)))
                .orderBy(U.JOIN_DATE.asc(), U.UID.desc())
                .limit(start, size)
                .fetchInto(String.class);
    }

    public int cntUsersByConditions(String uid, String departmentId, String companyId, String workAddrId, String keyword, Map<String, String> filterMaps) {
        return this.oaCtx.fetchCount(U, getConditions(uid, departmentId, companyId, workAddrId, keyword, filterMaps).and(U.STATUS.eq(1)));
    }

    /**
     * Counts uids present in the table at any status; an empty list yields 0 because the IN
     * becomes a false condition.
     */
    public int cntUsers(List<String> filterUids) {
        return this.oaCtx.fetchCount(U, U.UID.in(filterUids));
    }

    /**
     * Selects status-1 users whose JOIN_DATE is greater than or equal to date; the column takes
     * String values here, so the stored text is what gets compared.
     */
    public List<String> filterRegularEmployee(String date) {
        return this.oaCtx.select(U.UID)
                .from(U)
                .where(U.STATUS.eq(1).and(U.JOIN_DATE.ge(date)))
                .fetchInto(String.class);
    }

    public void addFloatAnnualLeaveDays(List<String> filterUids) {
        // The new value is computed by the database from the current one, so nothing is read into
        // Java first. Status is not checked, and a NULL value stays NULL because NULL + 1 is NULL
        // in SQL.
        this.oaCtx.update(U)
                .set(U.FLOAT_ANNUAL_LEAVE_DAYS, U.FLOAT_ANNUAL_LEAVE_DAYS.add(1))
                .where(U.UID.in(filterUids))
                .execute();
    }

    public int cntUsers(String uid, int status, String departmentId, String companyId, String workAddrId, String keyword) {
        // Unlike cntUsersByConditions, status is a parameter here, and filterMaps is passed empty,
        // so no work address or company list restriction applies.
        return this.oaCtx.fetchCount(U, getConditions(uid, departmentId, companyId, workAddrId, keyword, Maps.newHashMap()).and(U.STATUS.eq(status)));
    }

    public List<com.jz.jooq.oa.tables.pojos.User> filterUsersByConditionsLimit(String uid, int status, String departmentId, String companyId, String workAddrId, String keyword, int start, int size) {
        // Sorted with the newest join date first and then uid ascending, the reverse of the other
        // paged queries; cntUsers with the same status and filters gives the total.
        return this.oaCtx.selectFrom(U)
                .where(U.STATUS.eq(status).and(getConditions(uid, departmentId, companyId, workAddrId, keyword, Maps.newHashMap())))
                .orderBy(U.JOIN_DATE.desc(), U.UID.asc())
                .limit(start, size)
                .fetchInto(com.jz.jooq.oa.tables.pojos.User.class);
    }

    public List<com.jz.jooq.oa.tables.pojos.User> getRegularEmployees() {
        // Loads every status-1 user with all columns and no paging.
        return oaCtx.selectFrom(U).where(U.STATUS.eq(1)).fetchInto(com.jz.jooq.oa.tables.pojos.User.class);
    }

    public List<com.jz.jooq.oa.tables.pojos.User> getHrList(List<String> hrs) {
        // Returns uid and names for the status-1 users among hrs; uids that are missing, or that
        // have another status, are dropped.
        return oaCtx.select(U.UID, U.CHINESE_NAME, U.ENGLISH_NAME)
                .from(U)
                .where(U.STATUS.eq(1).and(U.UID.in(hrs)))
                .fetchInto(com.jz.jooq.oa.tables.pojos.User.class);
    }

}
