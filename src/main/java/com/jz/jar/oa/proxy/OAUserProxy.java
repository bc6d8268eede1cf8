/*
 * Walks a user's reporting chain upward through the user service, collecting each superior until
 * the chain ends or reaches the CEO id.
 */
package com.jz.jar.oa.proxy;

import com.google.common.collect.Lists;
import com.jz.common.utils.text.StringTools;
import com.jz.jar.oa.finals.OAFinial;
import com.jz.jar.oa.service.OAUserService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Lazy
@Service
public class OAUserProxy {
	@Autowired
	private OAUserService userService;

	public List<String> getLeadersWithoutCEO(String uid) {
		// Starts each top-level call with a fresh list.
		return getLeadersWithoutCEO(uid, Lists.newArrayList());
	}

	/** 获取除CEO 外的上级 */
	public List<String> getLeadersWithoutCEO(String uid, List<String> leaders) {
		// Recursion appends to the caller's list, nearest superior first, and stops before adding
		// an empty id or the CEO; e.g. A→B→C→CEO gives [B, C] for A.
		String superior = userService.getSuperiorUid(uid);
		if (StringTools.isEmpty(superior) || superior.equals(OAFinial.CEO_UID)) {
			return leaders;
		}
		leaders.add(superior);
		return getLeadersWithoutCEO(superior, leaders);
	}
}
