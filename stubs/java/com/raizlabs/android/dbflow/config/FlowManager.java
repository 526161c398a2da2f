/*
 * Stand-in for the DBFlow library (com.raizlabs.android.dbflow), which no registry serves: a small
 * replacement on Android's SQLite holding only what the app and its generated adapters use.
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

/** Entry point: init(Context) loads the generated GeneratedDatabaseHolder; call it again to reset. */
public final class FlowManager {
    private static volatile Context context;
    private static volatile DatabaseHolder holder;

    public static synchronized void init(Context context) {
        destroy();
        FlowManager.context = context.getApplicationContext();
        try {
            holder = (DatabaseHolder) Class.forName("com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder")
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("GeneratedDatabaseHolder could not be created", e);
        }
    }

    /** Closes the open databases and forgets them. */
    public static synchronized void destroy() {
        if (holder != null) {
            for (DatabaseDefinition databaseDefinition : holder.getDatabaseDefinitions()) {
                databaseDefinition.close();
            }
        }
        holder = null;
    }

    static Context getContext() {
        return context;
    }

    public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        DatabaseHolder holder = FlowManager.holder;
        if (holder == null) {
            throw new IllegalStateException("FlowManager.init(Context) has not been called");
        }
        DatabaseDefinition databaseDefinition = holder.getDatabaseForTable(table);
        if (databaseDefinition == null) {
            throw new IllegalArgumentException("No table registered for " + table.getName());
        }
        return databaseDefinition;
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return getDatabaseForTable(table).getModelAdapterForTable(table);
    }
}
