// Stand-in for Huawei HMF's task helpers.
package com.huawei.hmf.tasks;

import java.util.concurrent.ExecutionException;

public class Tasks {
    /**
     * Never waits here, because every Task in this stub is already complete.
     */
    public static <T> T await(Task<T> task) throws ExecutionException, InterruptedException {
        if (!task.isSuccessful()) throw new ExecutionException(task.getException());
        return task.getResult();
    }
}
