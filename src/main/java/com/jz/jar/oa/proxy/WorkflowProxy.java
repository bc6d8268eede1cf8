/*
 * Builds the ordered list of people who handle a workflow for a user, and makes time-based
 * workflow identifiers. getWorkflowHandlers validates the user, work address and companies, loads
 * stored step settings, lets caller operators rewrite them, then dispatches each setting by type
 * to helpers that append to one shared handler list. It then fills names and position labels from
 * one batch user lookup, numbers the approval steps and moves copy recipients to the end. Bad
 * configuration surfaces as NullPointerException with a message, while a missing user or empty
 * result gives null.
 */
package com.jz.jar.oa.proxy;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.jz.common.utils.collection.ArrayMapTools;
import com.jz.common.utils.datetime.TimeTools;
import com.jz.common.utils.text.StringTools;
import com.jz.jar.oa.cache.WorkflowIdentifyCache;
import com.jz.jar.oa.enmus.WorkflowType;
import com.jz.jar.oa.finals.OAFinial;
import com.jz.jar.oa.service.OACompanyService;
import com.jz.jar.oa.service.OAPositionService;
import com.jz.jar.oa.service.OAUserService;
import com.jz.jar.oa.service.OAWorkAddressService;
import com.jz.jar.oa.service.WorkflowSettingService;
import com.jz.jar.oa.wrapper.PositionWrapper;
import com.jz.jar.oa.wrapper.WorkflowHandler;
import com.jz.jooq.oa.tables.pojos.Company;
import com.jz.jooq.oa.tables.pojos.User;
import com.jz.jooq.oa.tables.pojos.WorkAddress;
import com.jz.jooq.oa.tables.pojos.WorkflowSetting;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Lazy
@Service
public class WorkflowProxy {
	@Autowired
	private WorkflowSettingService workflowSettingService;
	@Autowired
	private OACompanyService companyService;
	@Autowired
	private OAUserService userService;
	@Autowired
	private OAUserProxy userProxy;
	@Autowired
	private OAWorkAddressService workAddressService;
	@Autowired
	private OAPositionService positionService;
	@Autowired
	private WorkflowIdentifyCache workflowIdentifyCache;

	/**
	 * hr is the uid used for hr and hr_countersign steps; each setting's companyIdx indexes the
	 * list returned by multiGetCompanies.
	 */
	public List<WorkflowHandler> getWorkflowHandlers(String uid, List<String> companyIds, String wfid, String hr,
			UnaryOperator<List<WorkflowSetting>>[] unaryOperators) {
		User user = userService.getUser(uid);
		if (null == user) {
			return null;
		}
		WorkAddress workAddress = workAddressService.getWorkAddress(user.getWorkAddrId());
		// The timekeeper is required up front because attendancer and administration_countersign
		// steps route to it.
		if (null == workAddress || StringTools.isEmpty(workAddress.getTimekeeper())) {
			throw new NullPointerException("无效的工作地点信息");
		}

		List<Company> companies = companyService.multiGetCompanies(companyIds);
		// Rejects an empty result or any null entry before companies are indexed below.
		if (ArrayMapTools.isEmpty(companies) || companies.contains(null)) {
			throw new NullPointerException("无效的公司信息");
		}
		// check companies
		for (Company c : companies) {
			// Every company must name all five role holders, even when the workflow uses only some
			// of them.
			if (StringTools.isAnyEmpty(c.getCashier(), c.getAccounter(), c.getAssetsKeeperIt(),
					c.getAssetsKeeperWork(),c.getLaw())) {
				throw new NullPointerException("公司信息不完整");
			}
		}
		List<WorkflowHandler> handlers = Lists.newArrayList();
		// Helpers append in setting order, so the order left after the operators becomes the
		// approval order.
		for (WorkflowSetting workflowSetting : getWorkflowSetting(wfid, unaryOperators)) {
			addWorkflowHandler(user, companies.get(workflowSetting.getCompanyIdx()), workAddress, handlers,
					workflowSetting, hr);
		}
		// Settings can yield nothing, e.g. a superior step for a user without a superior, and then
		// null is returned.
		if (handlers.isEmpty()) {
			return null;
		}
		// The set drops duplicate uids, such as one person who is both superior and finance
		// leader, before the batch lookup.
		Set<String> uids = Sets.newHashSet();
		handlers.forEach(it -> {
			uids.add(it.getUid());
		});
		Map<String, User> users = userService.mutiGetUserMap(uids);
		if (ArrayMapTools.isEmpty(users)) {
			return null;
		}
		Set<String> positionIds = users.values().stream().map(User::getPositionId).collect(Collectors.toSet());
		Map<String, PositionWrapper> positions = positionService.mutiGetSimplePositionMap(positionIds);
		// A null map becomes empty so position suffixes are just skipped.
		if (null == positions) {
			positions = Maps.newHashMap();
		}
		// 抄送都放到列表后面
		List<WorkflowHandler> resultHandlers = Lists.newArrayList();
		List<WorkflowHandler> carbonCopy = Lists.newArrayList();

		int i = 0;
		// A handler whose uid is empty or unknown to the user service aborts the whole build
		// rather than being dropped.
		for (WorkflowHandler handler : handlers) {
			if (!StringTools.isEmpty(handler.getUid()) && users.containsKey(handler.getUid())) {
				User tempUser = users.get(handler.getUid());
				handler.setName(tempUser.getChineseName());

				if (handler.getIsAddPosition() && positions.containsKey(tempUser.getPositionId())) {
					String positionName = positions.get(tempUser.getPositionId()).getName();
					// e.g. handle name 部门审核 with position Manager becomes 部门审核(Manager).
					handler.setHandleName(handler.getHandleName() + "(" + positionName + ")");
				}
				if (handler.getIsCarbonCopy()) {
					carbonCopy.add(handler);
				} else {
					// Pre-increment numbers approval handlers 10, 20, 30 in order; copy handlers
					// get no step here. E.g. A, copy C, B yields A=10, B=20 and the list [A, B,
					// C].
					handler.setStep(++i * 10);
					resultHandlers.add(handler);
				}
			} else {
				throw new NullPointerException("Cann't found workflow handler for [" + uid + "], [" + wfid + "]"
						+ ", [" + handler.getHandleName() + "]");
			}
		}
		if (!carbonCopy.isEmpty()) {
			resultHandlers.addAll(carbonCopy);
		}
		return resultHandlers;
	}
	
	/**
	 * Each non-null operator receives the previous output; an empty result at any stage throws, so
	 * operators may filter or reorder but must keep at least one setting.
	 */
	private List<WorkflowSetting> getWorkflowSetting(String wfid, UnaryOperator<List<WorkflowSetting>>[] operators) {
		List<WorkflowSetting> settings = workflowSettingService.getWorkflowSetting(wfid);
		if (ArrayMapTools.isEmpty(settings)) {
			throw new NullPointerException("无法找到流程配置信息 : [" + wfid + "]");
		}
		if (ArrayMapTools.isEmpty(operators)) {
			return settings;
		}
		for (UnaryOperator<List<WorkflowSetting>> operator : operators) {
			if (null != operator) {
				settings = operator.apply(settings);
				if (ArrayMapTools.isEmpty(settings)) {
					throw new NullPointerException("无法找到流程配置信息 : [" + wfid + "]");
				}
			}
		}
		return settings;
	}

	private void addWorkflowHandler(User user, Company company, WorkAddress workAddress,
			List<WorkflowHandler> handlers, WorkflowSetting workflowSetting, String hr) {
		// The branches cover all thirteen WorkflowType names; any other type string adds no
		// handler.
		if (WorkflowType.superior.equalsName(workflowSetting.getType())) {
			// 抄送
			if (workflowSetting.getCarbonCopy() > 0) {
				// The chain starts at the superior's own superior, so this copies every non-CEO
				// leader above the direct superior but not the superior; e.g. user→S→M→T→CEO
				// copies M and T.
				List<String> carbonCopyUids = userProxy.getLeadersWithoutCEO(user.getSuperiorId());
				if (ArrayMapTools.isNotEmpty(carbonCopyUids)) {
					carbonCopyUids
							.forEach(it -> handlers.add(WorkflowHandler.of(it, workflowSetting)));
				}
				// A copy setting adds only these leaders and no approving superior.
				return;
			}
			// 直接审批上级
			addSuperiorHandlers(user, workflowSetting, handlers);
		} else if (WorkflowType.finance.equalsName(workflowSetting.getType())) {
			// 财务审批, 先找到具体的负责人, 然后查询上级
			addFinanceHandlers(company.getAccounter(), workflowSetting, handlers);
		} else if (WorkflowType.administration_countersign.equalsName(workflowSetting.getType())) {
			addAdmCountersign(workAddress.getTimekeeper(), workflowSetting, handlers);
		} else if (WorkflowType.hr_countersign.equalsName(workflowSetting.getType())) {
			addHrCountersign(hr, workflowSetting, handlers);
		} else if (WorkflowType.law.equalsName(workflowSetting.getType())) {
			addLawHandler(company.getLaw(), workflowSetting, handlers);
		} else if (WorkflowType.hr.equalsName(workflowSetting.getType())) {
			handlers.add(WorkflowHandler.of(hr, workflowSetting));
		} else if (WorkflowType.cashier.equalsName(workflowSetting.getType())) {
			handlers.add(WorkflowHandler.of(company.getCashier(), workflowSetting));
		} else if (WorkflowType.assets_it.equalsName(workflowSetting.getType())) {
			handlers.add(WorkflowHandler.of(company.getAssetsKeeperIt(), workflowSetting));
		} else if (WorkflowType.assets_work.equalsName(workflowSetting.getType())) {
			handlers.add(WorkflowHandler.of(company.getAssetsKeeperWork(), workflowSetting));
		} else if (WorkflowType.attendancer.equalsName(workflowSetting.getType())) {
			handlers.add(WorkflowHandler.of(workAddress.getTimekeeper(), workflowSetting));
		} else if (WorkflowType.cao.equalsName(workflowSetting.getType())) {
			addCaoHandler(workflowSetting, handlers);
		} else if (WorkflowType.ceo.equalsName(workflowSetting.getType())) {
			handlers.add(WorkflowHandler.of(OAFinial.CEO_UID, workflowSetting));
		} else if (WorkflowType.self.equalsName(workflowSetting.getType())) {
			handlers.add(WorkflowHandler.of(user.getUid(), workflowSetting));
		}
	}

	private void addSuperiorHandlers(User user, WorkflowSetting workflowSetting, List<WorkflowHandler> handlers) {
		// A user with no superior gets no superior step.
		if (StringTools.isEmptyAndBlank(user.getSuperiorId())) {
			return;
		}
		handlers.add(WorkflowHandler.of(user.getSuperiorId(), workflowSetting, true));
		// With the CEO as direct superior there is no chain left to add.
		if (OAFinial.CEO_UID.equals(user.getSuperiorId())) {
			return;
		}
		// The reset changes the setting object itself and happens once the superior is not the
		// CEO, even if no higher leader is then found.
		if (workflowSetting.getIsExt() > 0) {
			workflowSetting.setIsExt(0);
		}
		// Only the topmost non-CEO leader is used: for user→S→M→T→CEO the steps are S then T,
		// skipping M.
		List<String> leaders = userProxy.getLeadersWithoutCEO(user.getSuperiorId());
		if (ArrayMapTools.isEmpty(leaders)) {
			return;
		}
		// 只需要最外层的上级处理即可
		handlers.add(WorkflowHandler.of(leaders.get(leaders.size() - 1), workflowSetting, true));
	}

	private void addFinanceHandlers(String accounter, WorkflowSetting workflowSetting, List<WorkflowHandler> handlers) {
		// 先添加具体的负责人
		handlers.add(WorkflowHandler.of(accounter, workflowSetting, true));
		// 添加主管
		List<String> financeLeaders = userProxy.getLeadersWithoutCEO(accounter);
		// The whole non-CEO chain above the accountant follows it, nearest first; isExt is cleared
		// only when at least one such leader exists.
		if (ArrayMapTools.isEmpty(financeLeaders)) {
			return;
		}
		if (workflowSetting.getIsExt() > 0) {
			workflowSetting.setIsExt(0);
		}
		for (String leader : financeLeaders) {
			handlers.add(WorkflowHandler.of(leader, workflowSetting, true));
		}
	}

	private void addAdmCountersign(String adm, WorkflowSetting workflowSetting, List<WorkflowHandler> handlers) {
		// 行政备案
		handlers.add(WorkflowHandler.of(adm, workflowSetting, true));
		// CAO备案
		addCaoHandler(workflowSetting, handlers);
	}

	private void addCaoHandler(WorkflowSetting workflowSetting, List<WorkflowHandler> handlers) {
		// The CAO is found by a fixed position id; if nobody holds it the step is silently
		// omitted.
		User cao = userService.getUserByPosition(OAFinial.CAO_PID);
		if (null == cao) {
			return;
		}
		handlers.add(WorkflowHandler.of(cao.getUid(), workflowSetting, true));
	}

	private void addHrCountersign(String hrId, WorkflowSetting workflowSetting, List<WorkflowHandler> handlers) {
		// hr 备案
		handlers.add(WorkflowHandler.of(hrId, workflowSetting, true));
		// CHO审核
		User cho = userService.getUserByPosition(OAFinial.CHO_PID);
		// When no CHO exists, the hr holder added above still stands alone.
		if (null == cho) {
			return;
		}
		handlers.add(WorkflowHandler.of(cho.getUid(), workflowSetting, true));
	}

	private void addLawHandler(String lawId, WorkflowSetting workflowSetting, List<WorkflowHandler> handlers) {
		handlers.add(WorkflowHandler.of(lawId, workflowSetting, true));
		// 增加主管审核
		User lawUser = userService.getSimpleUser(lawId);
		// Only the legal holder's direct superior is added, with no CEO filtering, and only if the
		// holder resolves and has a non-blank superior.
		if (null == lawUser || StringTools.isEmptyAndBlank(lawUser.getSuperiorId())) {
			return;
		}
		handlers.add(WorkflowHandler.of(lawUser.getSuperiorId(), workflowSetting, true));
	}

	public String getIdentify() {
		long timeInMillis = Calendar.getInstance().getTimeInMillis();
		String today = TimeTools.getDateTime(timeInMillis, "yyyyMMddHHmmssSSS");
		String identity = workflowIdentifyCache.getWorkflowIdentity();
		// With the 17-character pattern the counter is zero-padded to fill 25 characters, e.g. 42
		// becomes 00000042; a longer counter is kept whole and makes the id longer than 25.
		return today + append(identity, 25 - today.length());
	}

	private String append(String value, int length) {
		// Each call adds one leading zero; a target length of zero or less returns the value
		// unchanged.
		if (value.length() >= length) {
			return value;
		}
		return append("0" + value, length);
	}
}
