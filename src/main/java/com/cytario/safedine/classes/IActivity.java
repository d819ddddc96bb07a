/*
 * Callback contract: an initialization step plus a completion notice carrying an integer id.
 */
package com.cytario.safedine.classes;

public interface IActivity {
    public void initialization();

    public void onTaskComplete(int taskCompletedId);
}
