/*
 * Stand-in for the DBFlow library (com.raizlabs.android.dbflow), which no registry serves: a small
 * replacement on Android's SQLite holding only what the app and its generated adapters use.
 */
package com.raizlabs.android.dbflow.sql.language;

/** A query with no conditions yet; where(...) adds them and runs as the same query. */
public class From<T> extends Where<T> {

    From(String head, Class<T> table) {
        super(head, table);
    }

    public Where<T> where(SQLOperator... operators) {
        for (SQLOperator operator : operators) {
            conditions.and(operator);
        }
        return this;
    }
}
