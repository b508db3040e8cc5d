// Stand-in for Google Play services (api client): a result to come.
package com.google.android.gms.common.api;

public interface PendingResult<R extends Result> {
    void a(g callback);
    void setResultCallback(ResultCallback<? super R> callback);
}
