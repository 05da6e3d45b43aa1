/*
 * Keeps a process-wide stack of activities so callers can finish the top ones in bulk. push
 * records an activity, and finishActivity finishes one and drops it. finishAll and goHomeActivity
 * repeatedly finish whatever is on top. The stack is a static field that the constructor creates
 * when getInstance first builds the instance.
 */
package com.zaltatia.payment.ui.util;

import android.app.Activity;

import com.obdavio.pay.NewMyActivity;

/**
 * Activity栈管理，定义方法对其进行操作
 */
public class ActivityStackManager {

    private static java.util.Stack<Activity> activityStack;

    private static ActivityStackManager instance;

    private ActivityStackManager() {
        activityStack = new java.util.Stack<>();
    }

    /**
     * 单一实例
     */
    public static ActivityStackManager getInstance() {
        if (instance == null) {
            synchronized (ActivityStackManager.class) {
                if (instance == null) {
                    synchronized (ActivityStackManager.class) {
                        instance = new ActivityStackManager();
                    }
                }
            }
        }
        return instance;
    }

    /**
     * 添加Activity到堆栈
     */
    public void push(Activity activity) {
        if (activityStack == null) {
            activityStack = new java.util.Stack<>();
        }
        activityStack.add(activity);
    }

    /**
     * 结束指定的Activity
     */
    public void finishActivity(Activity activity) {
        activity.finish();
        activityStack.remove(activity);
    }

    /**
     * 将栈内的Activity全部结束
     */
    public void finishAll() {
        while (!activityStack.isEmpty()) {
            // Each pass removes the current top element, so the loop ends once the stack is empty.
            finishActivity(activityStack.lastElement());
        }
    }

    public void goHomeActivity() {
        // Precondition: a NewMyActivity must be on the stack. The loop finishes every activity
        // above it and stops with that activity on top.
        while (!(activityStack.lastElement() instanceof NewMyActivity)) {
            finishActivity(activityStack.lastElement());
        }
    }
    public int getActivityCount(){
        return activityStack.size();
    }
}
