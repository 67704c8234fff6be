/*
 * Collects the target activities of one flow transition in insertion order. addActivityModel
 * appends to whatever list is current, including one passed to the setter.
 */
package cn.syvatec.egovplat.core.bpm.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 流程流转的目标活动列表。
 */
public class TransListModel {

    private List<ActivityModel> activityModelList = new ArrayList<ActivityModel>();

    public List<ActivityModel> getActivityModelList() {
        return activityModelList;
    }

    public void setActivityModelList(List<ActivityModel> activityModelList) {
        this.activityModelList = activityModelList;
    }

    public void addActivityModel(ActivityModel activityModel) {
        activityModelList.add(activityModel);
    }
}
