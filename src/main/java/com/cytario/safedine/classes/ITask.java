/*
 * Callback that receives an integer id when a task finishes.
 */
package com.cytario.safedine.classes;

public interface ITask {

    public void onTaskComplete(int taskCompletedId);
}
