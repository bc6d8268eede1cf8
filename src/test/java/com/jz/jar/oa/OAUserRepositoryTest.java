/*
 * Checks OAUserRepository against four users: u1 and u2 are active in c1; u3 is inactive (status
 * 0) in c2 and reports to u1; boss is active in c2 with no superior. Many expectations turn on one
 * rule this data exposes: the lookups and counts skip status-0 users, while getUserInfo,
 * mutGetAllUsers, cntUsers over a uid list and the org-unit rename updates still reach u3. The
 * uids helper sorts the returned uids so that batch results compare regardless of row order.
 */
package com.jz.jar.oa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jz.jar.oa.repository.OAUserRepository;
import com.jz.jooq.oa.tables.pojos.User;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class OAUserRepositoryTest extends OATestBase {
    @Autowired
    private OAUserRepository userRepository;

    @BeforeEach
    void staff() {
        sql("INSERT INTO user (uid, chinese_name, english_name, phone, company_id, work_addr_id, dept_id, position_id, superior_id, join_date, status) VALUES"
                + " ('u1', '张三', 'Zhang San', '13800000001', 'c1', 'w1', 'd1', 'p1', 'boss', '2020-01-01', 1),"
                + " ('u2', '李四', 'Li Si', '13900000002', 'c1', 'w2', 'd2', 'p2', 'boss', '2021-06-01', 1),"
                + " ('u3', '王五', 'Wang Wu', '13700000003', 'c2', 'w1', 'd1', 'p1', 'u1', '2022-03-01', 0),"
                + " ('boss', '老板', 'Boss', '13600000004', 'c2', 'w2', 'd3', 'p3', NULL, '2019-01-01', 1)");
    }

    private static List<String> uids(List<User> users) {
        return users.stream().map(User::getUid).sorted().collect(Collectors.toList());
    }

    @Test
    void employeeRecord() {
        // Calling insUpdateUser twice with the same uid updates the existing row rather than
        // adding a second one, as the changed name and the annual leave of 7 show.
        userRepository.insUpdateUser("u9", "赵六", "Zhao", "13500000009", "c1", "w1", "d1", "p9", "boss", "2023-01-01", "", 1, 0, 0, 5, "");
        assertEquals("赵六", userRepository.getUser("u9").getChineseName());
        userRepository.insUpdateUser("u9", "赵六六", "Zhao", "13500000009", "c1", "w1", "d1", "p9", "boss", "2023-01-01", "", 1, 0, 0, 7, "");
        assertEquals(7, userRepository.getUser("u9").getAnnualLeaveDays());
        assertEquals("赵六六", userRepository.getSimpleUser("u9").getChineseName());
        assertEquals("u9", userRepository.getUserByPhone("13500000009").getUid());
        assertEquals("u9", userRepository.getUserByPosition("p9").getUid());
        // Once status is 0, getUser returns null, while getUserInfo still finds the row and
        // isIncumbency turns false.
        userRepository.updateUserStatus("u9", 0);
        assertNull(userRepository.getUser("u9"));
        assertEquals("赵六六", userRepository.getUserInfo("u9").getChineseName());
        assertFalse(userRepository.isIncumbency("u9"));
        assertTrue(userRepository.isIncumbency("u1"));
    }

    @Test
    void batchLookups() {
        List<String> all = List.of("u1", "u2", "u3");
        // u3 has status 0, so mutGetUsers, multiGetSimpleUser and getHrList leave it out, while
        // mutGetAllUsers keeps it.
        assertEquals(List.of("u1", "u2"), uids(userRepository.mutGetUsers(all)));
        assertEquals(all, uids(userRepository.mutGetAllUsers(all)));
        assertEquals(List.of("u1", "u2"), uids(userRepository.multiGetSimpleUser(all)));
        assertEquals(List.of("u2"), uids(userRepository.getHrList(List.of("u2", "u3"))));
    }

    @Test
    void superiors() {
        assertEquals("boss", userRepository.getSuperiorUid("u1"));
        // updateSuperior("boss", "u1") moves u2 from boss to u1, so it rewrites superior ids from
        // the first argument to the second.
        userRepository.updateSuperior("boss", "u1");
        assertEquals("u1", userRepository.getSuperiorUid("u2"));
    }

    @Test
    void staffOfOrgUnitCountsActiveUsers() {
        // d1, p1 and w1 each hold u1 and u3, but u3 is inactive, so each counts 1. c1 counts u1
        // and u2. Likewise c2 counts only boss, w2 counts u2 and boss, and d3 counts boss.
        assertEquals(1, userRepository.cntDeptUser("d1"));
        assertEquals(1, userRepository.cntPositionUser("p1"));
        assertEquals(2, userRepository.cntCompanyUser("c1"));
        assertEquals(1, userRepository.cntWorkAddressUser("w1"));
        assertEquals(Map.of("c1", 2, "c2", 1), userRepository.getStaffNumByCompanyIds(Set.of("c1", "c2")));
        assertEquals(Map.of("w1", 1, "w2", 2), userRepository.getStaffNumByWorkAddressIds(Set.of("w1", "w2")));
        assertEquals(Map.of("d1", 1, "d3", 1), userRepository.getStaffNumByDeptIds(Set.of("d1", "d3")));
    }

    @Test
    void removingOrgUnitMarksItsUsers() {
        // Each update renames the given org-unit id on its users to a fixed marker such as
        // deptDeleted. u3 is read with getUserInfo because it is inactive, which shows that
        // inactive users are renamed too.
        userRepository.updateUserDept("d1");
        userRepository.updateUserPosition("p1");
        userRepository.updateUserCompany("c1");
        userRepository.updateUserWorkAddress("w1");
        User u1 = userRepository.getUser("u1");
        assertEquals(List.of("deptDeleted", "positionDeleted", "companyDeleted", "workAddrDeleted"),
                List.of(u1.getDeptId(), u1.getPositionId(), u1.getCompanyId(), u1.getWorkAddrId()));
        assertEquals("deptDeleted", userRepository.getUserInfo("u3").getDeptId());
    }

    @Test
    void searchAndPaging() {
        // The keyword "Si" matches u2's English name and "张" matches u1's Chinese name. The
        // arguments 1, 1 mean offset 1 and one row.
        assertEquals(List.of("u2"), uids(userRepository.getUserInfoPage("c1", "Si", 0, 10)));
        assertEquals(List.of("u1"), uids(userRepository.getUserInfoPage(null, "张", 0, 10)));
        assertEquals(List.of("u1"), uids(userRepository.getUserInfoPage(null, null, 1, 1)));
        // "1390" matches only u2's phone. The map w1→c1 gives only u1, since u3 is in w1 but is
        // inactive and belongs to c2. With offset 2, only u2 is left of the three active users.
        assertEquals(List.of("u2"), userRepository.filterUidsByConditionsLimit(null, null, null, null, "1390", null, 0, 10));
        assertEquals(List.of("u1"), userRepository.filterUidsByConditionsLimit(null, null, null, null, null, Map.of("w1", "c1"), 0, 10));
        assertEquals(List.of("u1", "u2"), userRepository.filterUidsByConditionsLimit(null, null, "c1", null, null, null, 0, 10));
        assertEquals(List.of("u2"), userRepository.filterUidsByConditionsLimit(null, null, null, null, null, null, 2, 10));
        // The d1 count skips the inactive u3. A status argument of 0 selects inactive users
        // instead, so w1 alone, and d1 with "Wang", each yield u3.
        assertEquals(1, userRepository.cntUsersByConditions(null, "d1", null, null, null, null));
        assertEquals(List.of("u3"), uids(userRepository.filterUsersByConditionsLimit(null, 0, null, null, "w1", null, 0, 10)));
        assertEquals(1, userRepository.cntUsers(null, 0, "d1", null, null, "Wang"));
        // cntUsers over a uid list counts u3 as well, giving 2.
        assertEquals(2, userRepository.cntUsers(List.of("u1", "u3")));
        assertEquals(List.of("u1"), uids(userRepository.getUsersForWorkAddress("w1", 0, 10)));
        // Compared as sets, so the order and any repeats of dept ids do not matter.
        assertEquals(Set.of("d1", "d2"), Set.copyOf(userRepository.getDeptIdsForCompany("c1")));
        assertEquals(List.of("u2"), uids(userRepository.getUsersForDepartment("c1", "d2")));
    }

    @Test
    void annualLeave() {
        // Among the active users, only u2's join date shares its month and day with 2020-06-01.
        assertEquals(List.of("u2"), userRepository.filterRegularEmployee("2020-06-01"));
        // u1 is named in both calls, so its float annual leave is expected to be 2.
        // getRegularEmployees then returns the three active users.
        userRepository.addFloatAnnualLeaveDays(List.of("u1", "u2"));
        userRepository.addFloatAnnualLeaveDays(List.of("u1"));
        assertEquals(2, userRepository.getUser("u1").getFloatAnnualLeaveDays());
        assertEquals(List.of("boss", "u1", "u2"), uids(userRepository.getRegularEmployees()));
    }
}
