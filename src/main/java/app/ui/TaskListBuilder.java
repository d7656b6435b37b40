/*
 * Converts ticket items into one pending result: each item's task is wrapped by TaskFactory in
 * list order, the wrapped tasks run as a TaskBatch on the shared executor, the batch is wrapped in
 * a TimeoutTask with timeoutCallback and a 5000L limit, and taskContext filters the outcome
 * against the original list.
 */
package app.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import core.ExecutorHolder;
import core.TaskContext;
import core.TimeoutCallback;
import futures.TaskBatch;
import futures.TaskFactory;
import futures.TimeoutTask;
import pipeline.FilteredTask;
import results.PendingResult;
import tickets.TicketItem;

public abstract class TaskListBuilder {
    public static PendingResult buildTaskList(List list, TaskContext taskContext, TimeoutCallback timeoutCallback) {
        Iterator it = list.iterator();
        ArrayList arrayList = new ArrayList();
        while (it.hasNext()) {
            arrayList.add(TaskFactory.wrap(((TicketItem) it.next()).getTask()));
        }
        return TaskWrapper.wrap(new FilteredTask(TaskWrapper.wrap(new TimeoutTask(new TaskBatch(new ArrayList(arrayList), false, ExecutorHolder.executor()), timeoutCallback, 5000L)), taskContext, list));
    }
}
