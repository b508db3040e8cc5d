// Stand-in for Google Play services (api client): a call's result.
package com.google.android.gms.common.api;

public interface Result extends f {
    Status e();
}
