/*
 * Holds one process activity with its assignee user ids and candidate group ids, which the add
 * methods build up. It compares two activities only on those assignments and ignores id, name,
 * list order and repeats.
 */
package cn.syvatec.egovplat.core.bpm.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 流程活动：节点及其办理人、候选组。
 */
public class ActivityModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private List<String> userIds = new ArrayList<String>();
    private List<String> groupIds = new ArrayList<String>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getUserIds() {
        return userIds;
    }

    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }

    public List<String> getGroupIds() {
        return groupIds;
    }

    public void setGroupIds(List<String> groupIds) {
        this.groupIds = groupIds;
    }

    /**
     * Appends without a duplicate check; after setUserIds the adds go into the list that was
     * handed in.
     */
    public void addUser(String userId) {
        userIds.add(userId);
    }

    public void addGroup(String groupId) {
        groupIds.add(groupId);
    }

    /**
     * 办理人或候选组与另一个活动是否不同。
     *
     * @param other 另一个活动
     * @return 不同时返回 true
     */
    public boolean hasDifference(ActivityModel other) {
        // Each list is copied into a HashSet, so users [a, b, a] and [b, a] count as equal; a null
        // list on either side, or a null other, throws NullPointerException.
        return !new HashSet<String>(userIds).equals(new HashSet<String>(other.getUserIds()))
                || !new HashSet<String>(groupIds).equals(new HashSet<String>(other.getGroupIds()));
    }
}
