/*
 * Base for a request with an id and a what code, carrying a data bundle and a task that callers
 * can wait on. Subclasses say whether the request is one-way and how a response bundle is handled,
 * and complete fails the task with the given exception.
 */
package talnolor;

import android.os.Bundle;

import com.google.android.gms.tasks.TaskCompletionSource;

public abstract class ResultRequest {

    public final int id;
    public final int what;
    public final Bundle data;
    public final TaskCompletionSource pendingCallbacks = new TaskCompletionSource<>();

    public abstract boolean isOneWay();
    public abstract void handleResponse(Bundle response);

    public ResultRequest(int id, int what, Bundle bundle) {
        this.id = id;
        this.what = what;
        this.data = bundle;
    }

    /**
     * Fails the pending task with the exception.
     */
    public final void complete(RequestException exception) {
        this.pendingCallbacks.setException(exception);
    }

    @Override
    public final String toString() {
        return "Request { what=" + this.what + " id=" + this.id + " oneWay=" + isOneWay() + "}";
    }
}
