/*
 * Runnable that captures a context, a title, an action code and a data string at construction and,
 * when run, hands all four to ActionExecutor.launchPermissionRequest.
 */
package app.action;

import android.content.Context;

public final class ActionLaunchTask implements Runnable
{
    public final Context context;
    public final String title;
    public final int code;
    public final String data;

    public ActionLaunchTask(Context context, String title, int action, String shellCommand)
    {
        this.context = context;
        this.title = title;
        this.code = action;
        this.data = shellCommand;
    }

    @Override
    public final void run()
    {
        ActionExecutor.launchPermissionRequest(this.context, this.title, this.code, this.data);
    }
}
