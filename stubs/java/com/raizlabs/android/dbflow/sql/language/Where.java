/*
 * Stand-in for the DBFlow library (com.raizlabs.android.dbflow), which no registry serves: a small
 * replacement on Android's SQLite holding only what the app and its generated adapters use.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/** Runs "head FROM table [WHERE conditions]"; rows come back in SQLite's natural order. */
public class Where<T> {
    private final String head;
    private final Class<T> table;
    final OperatorGroup conditions = OperatorGroup.clause();

    Where(String head, Class<T> table) {
        this.head = head;
        this.table = table;
    }

    private String toSql(List<String> args) {
        StringBuilder query = new StringBuilder(head).append(" FROM ")
                .append(FlowManager.getModelAdapter(table).getTableName());
        if (!conditions.isEmpty()) {
            query.append(" WHERE ");
            conditions.appendConditionToQuery(query, args);
        }
        return query.toString();
    }

    private DatabaseWrapper database() {
        return FlowManager.getDatabaseForTable(table).getWritableDatabase();
    }

    /** A new mutable list, empty when no row matches. */
    public List<T> queryList() {
        return load("");
    }

    /** The first row, or null when no row matches. */
    public T querySingle() {
        List<T> rows = load(" LIMIT 1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    private List<T> load(String limit) {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        List<String> args = new ArrayList<>();
        String sql = toSql(args) + limit;
        List<T> rows = new ArrayList<>();
        FlowCursor cursor = database().rawQuery(sql, args.toArray(new String[0]));
        try {
            while (cursor.moveToNext()) {
                rows.add(adapter.loadFromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    /** For a count query: true when the count read is above 0. */
    public boolean hasData(DatabaseWrapper wrapper) {
        List<String> args = new ArrayList<>();
        FlowCursor cursor = wrapper.rawQuery(toSql(args), args.toArray(new String[0]));
        try {
            return cursor.moveToFirst() && cursor.getLong(0) > 0;
        } finally {
            cursor.close();
        }
    }

    /** Executes the statement; the app calls it on a DELETE only. */
    public void query() {
        List<String> args = new ArrayList<>();
        database().execSQL(toSql(args), args.toArray());
    }
}
