/*
 * Stand-in for the DBFlow-generated holder missing from the tree: registers the app's one
 * database definition; FlowManager.init creates it by this name.
 */
package com.raizlabs.android.dbflow.config;

public final class GeneratedDatabaseHolder extends DatabaseHolder {
    public GeneratedDatabaseHolder() {
        new LimeDatabaseLimeDatabase_Database(this);
    }
}
