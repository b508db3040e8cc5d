// Stand-in for Google Play services (common): the rows of a result.
package com.google.android.gms.common.data;

import java.util.Collections;
import java.util.List;

public final class DataHolder {
    private final List<?> rows;

    public DataHolder(List<?> rows) { this.rows = rows; }

    public static DataHolder b() { return new DataHolder(Collections.emptyList()); }

    public int getCount() { return rows.size(); }

    public Object a(int row) { return rows.get(row); }
}
