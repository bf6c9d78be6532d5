/*
 * Counts one step of progress on the task linked to an action, using the cached task list from
 * UserDataMgr and updating its counter in place. When the count reaches the task's target, a
 * success dialog is shown and the task's reward is added to the cached user score or gold. Returns
 * true only on the call that completes the task.
 */
package com.sydevel.takeadvantage.UserData;

import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sydevel.takeadvantage.activity.myinfomation.ConfirmPrizeActivity;
import com.sydevel.takeadvantage.activity.mytask.TaskActivity;
import com.sydevel.takeadvantage.entity.result.TaskListResult;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;

public class TaskMgr {
    public static final int ACTION_ERNIE = 1;//抽奖
    public static final int ACTION_AD = 2;//广告
    public static final int ACTION_INVITE = 3;//邀请
    public static final int ACTION_PERFECTPROFILE = 4;//个人资料
    public static final int ACTION_AWARD = 5;//悬赏

    /**
     * When aoClass is non-null, click code 1 also finishes the current activity; when aoClass is
     * ConfirmPrizeActivity, click code 2 finishes it as well.
     */
    public static boolean OnAction(int aiAct, Context aoContext, Class<?> aoClass){
        TaskListResult loTaskList = UserDataMgr.GetTaskListResult();
        if(loTaskList == null || loTaskList.p == null || loTaskList.p.taskList == null){
            return false;
        }

        TaskListResult.TaskList loTask = null;
        // map the action to its task id
        int liIndex = -1;
        // Example: ACTION_AD looks up task id 2. An unknown action uses -1, which finds no task
        // unless one has id -1.
        switch (aiAct){
            case ACTION_ERNIE:
                liIndex = 5;
                break;
            case ACTION_AD:
                liIndex = 2;
                break;
            case ACTION_INVITE:
                liIndex = 1;
                break;
            case ACTION_PERFECTPROFILE:
                liIndex = 3;
                break;
            case  ACTION_AWARD:
                liIndex = 6;
                break;
            default:
                liIndex = -1;
                break;
        }
        // If several tasks share the id, the last one wins.
        for(int i = 0; i < loTaskList.p.taskList.size(); i++){
            if(loTaskList.p.taskList.get(i).taskId == liIndex){
                loTask = loTaskList.p.taskList.get(i);
            }
        }
        if(loTask == null){
            return false;
        }

        // Progress is stored even when the task is not yet done. Completion needs exact equality:
        // with a target of 3, a count going from 2 to 3 shows the dialog, and going from 3 to 4
        // returns false, so the dialog appears once.
        int liDoing = loTask.getTargetDoingNum();
        liDoing++;
        loTask.setTargetDoingNum(liDoing);
        if(liDoing != loTask.getTargetNum()){
            return false;
        }

        SweetAlertDialog loDlg = SweetAlertDialogUtil.sweetSuccess(aoContext, "任务提示", loTask.getTaskName() + "完成",new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
            @Override
            public void onClick(int aiClick) {
                // Code 1 opens the task screen from the current activity. Code 2 only dismisses,
                // unless aoClass is ConfirmPrizeActivity.
                switch (aiClick) {
                    case 1:
                        AppManager.getAppManager().OpenActivity(AppManager.getAppManager().currentActivity(), TaskActivity.class);
                        if(aoClass != null) {
                            AppManager.finishActivity(AppManager.getAppManager().currentActivity());
                        }
                        dimiss();
                        break;
                    case 2:
                        if(aoClass != null && aoClass.equals(ConfirmPrizeActivity.class)){
                            AppManager.finishActivity(AppManager.getAppManager().currentActivity());
                            dimiss();
                        }else{
                            dimiss();
                        }
                        break;
                }
            }
        },1,1);
        loDlg.show();

        // A positive score award takes precedence; gold is credited only when there is no positive
        // score award.
        if(loTask.awardScore > 0){
            UserDataMgr.setUserInfo_Score(UserDataMgr.getUserScore() + loTask.awardScore);
        }else if(loTask.awardGold > 0){
            UserDataMgr.setUserInfo_Gold(UserDataMgr.getGoUserInfo().p.user.goldNum + loTask.awardGold);
        }
        // The cancel button and the confirm text are set after show() on the open dialog.
        loDlg.showCancelButton(true);
        loDlg.setConfirmText("查看任务");
        return true;
    }
}
