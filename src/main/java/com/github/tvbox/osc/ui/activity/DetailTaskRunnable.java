/*
 * Pairs a DetailActivity with an integer code so the work can be handed off as a Runnable and
 * later routed to one of the activity's static handlers.
 */
package com.github.tvbox.osc.ui.activity;

/* Runs one of the DetailActivity tasks, chosen by taskType. */
public final class DetailTaskRunnable implements Runnable {
    public final DetailActivity activity;
    public final int taskType;

    /**
     * Both fields are final and set only here, so every run call dispatches the same code against
     * the same activity.
     */
    public DetailTaskRunnable(DetailActivity detailActivity, int taskType) {
        this.taskType = taskType;
        this.activity = detailActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        DetailActivity detailActivity = this.activity;
        // Codes 0, 1 and 2 pick their own handlers; any other value, such as 3 or -1, goes to
        // handleDefaultTask, so each call runs exactly one handler.
        switch (taskType) {
            case 0:
                DetailActivity.handleTaskZero(detailActivity);
                return;
            case 1:
                DetailActivity.handleTaskOne(detailActivity);
                return;
            case 2:
                DetailActivity.handleTaskTwo(detailActivity);
                return;
            default:
                DetailActivity.handleDefaultTask(detailActivity);
                return;
        }
    }
}
