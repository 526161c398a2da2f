/*
 * Registers DBFlow model adapters for five app tables under one database definition named
 * mobillodb. It also answers DBFlow's configuration queries: version 1, no foreign-key support,
 * and consistency checks and backups off.
 */
package com.raizlabs.android.dbflow.config;

import com.selrivex.mobillo.dbflow.LimeDatabase;
import com.selrivex.mobillo.flowdb.TableCall_Table;
import com.selrivex.mobillo.flowdb.TableOtp_Table;
import com.selrivex.mobillo.flowdb.TableProvion_Table;
import com.selrivex.mobillo.flowdb.TableProvisionsList_Table;
import com.selrivex.mobillo.flowdb.TableUserDetails_Table;

public final class LimeDatabaseLimeDatabase_Database extends DatabaseDefinition {
  public LimeDatabaseLimeDatabase_Database(DatabaseHolder holder) {
    
    // Each adapter is bound to this definition and added to the holder, which is how DBFlow maps
    // each table class to mobillodb. A table class not listed here has no adapter.
    addModelAdapter(new TableCall_Table(this), holder);
    addModelAdapter(new TableOtp_Table(this), holder);
    addModelAdapter(new TableProvion_Table(this), holder);
    addModelAdapter(new TableProvisionsList_Table(this), holder);
    addModelAdapter(new TableUserDetails_Table(this), holder);
  }

  @Override
  public final Class<?> getAssociatedDatabaseClassFile() {
    // Ties this definition back to LimeDatabase, the class DBFlow uses to find it.
    return LimeDatabase.class;
  }

  @Override
  public final boolean isForeignKeysSupported() {
    // With false, DBFlow does not turn on SQLite foreign-key enforcement for this database.
    return false;
  }

  @Override
  public final boolean areConsistencyChecksEnabled() {
    return false;
  }

  @Override
  public final boolean backupEnabled() {
    return false;
  }

  @Override
  public final String getDatabaseName() {
    return LimeDatabase.NAME;
  }

  @Override
  public final int getDatabaseVersion() {
    // DBFlow gives this number to SQLite's open helper, so a schema change needs a higher value
    // for existing installs to be upgraded.
    return LimeDatabase.VERSION;
  }
}
