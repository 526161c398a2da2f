/*
 * Stand-in for the DBFlow library (com.raizlabs.android.dbflow), which no registry serves: a small
 * replacement on Android's SQLite holding only what the app and its generated adapters use.
 */
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/** column = value, the value bound as a parameter. */
public class Operator<T> implements SQLOperator {
    private final String column;
    private final T value;

    public Operator(String column, T value) {
        this.column = column;
        this.value = value;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<String> args) {
        query.append(column);
        if (value == null) {
            query.append(" IS NULL");
        } else {
            query.append("=?");
            args.add(String.valueOf(value));
        }
    }
}
