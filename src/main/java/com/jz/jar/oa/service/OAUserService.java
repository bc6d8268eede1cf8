/*
 * Passes user lookups straight through to OAUserRepository. The batch method is the only one that
 * does more: it turns the returned user list into a map keyed by uid.
 */
package com.jz.jar.oa.service;

import com.jz.jar.oa.repository.OAUserRepository;
import com.jz.jooq.oa.tables.pojos.User;

import java.util.Collection;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Lazy
@Service
public class OAUserService {
    @Autowired
    private OAUserRepository userRepository;

    /**
     * OAUserRepositoryTest expects null here for a user whose status is 0, even though the
     * repository's getUserInfo still returns that user.
     */
    public User getUser(String uid) {
        return userRepository.getUser(uid);
    }

    public User getSimpleUser(String uid) {
        return userRepository.getSimpleUser(uid);
    }

    public User getUserByPosition(String positionId) {
        return userRepository.getUserByPosition(positionId);
    }

    public String getSuperiorUid(String uid) {
        return userRepository.getSuperiorUid(uid);
    }

    /**
     * Going by OAUserRepositoryTest, mutGetUsers drops status-0 users, so they are missing keys
     * here just like unknown uids.
     */
    public Map<String, User> mutiGetUserMap(Collection<String> uids) {
        return userRepository.mutGetUsers(uids).stream().collect(Collectors.toMap(User::getUid, Function.identity()));
    }
}
