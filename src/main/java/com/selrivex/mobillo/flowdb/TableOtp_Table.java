/*
 * Adapter DBFlow uses to move TableOtp objects to and from the `TableOtp` SQLite table, which has
 * an integer primary key id and a text data column. It supplies column properties for queries,
 * binds model values by position into insert, update and delete statements, fills models from
 * cursor rows, and builds the id condition used by exists. The column order in
 * ALL_COLUMN_PROPERTIES, the SQL strings and the bind methods must stay the same.
 */
package com.selrivex.mobillo.flowdb;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class TableOtp_Table extends ModelAdapter<TableOtp> {
  /**
   * Primary Key
   */
  public static final Property<Integer> id = new Property<Integer>(TableOtp.class, "id");

  public static final Property<String> data = new Property<String>(TableOtp.class, "data");

  /**
   * Same order as the columns in the INSERT and UPDATE strings below.
   */
  public final static IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,data};

  public TableOtp_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<TableOtp> getModelClass() {
    return TableOtp.class;
  }

  @Override
  public final TableOtp newInstance() {
    return new TableOtp();
  }

  @Override
  public final Property getProperty(String name) {
    // Names are quoted first so plain and backticked forms match; unknown names throw
    // IllegalArgumentException.
    name = QueryBuilder.quoteIfNeeded(name);
    switch (name) {
    case "`id`": {
      return id;
    }
    case "`data`": {
      return data;
    }
    default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, TableOtp model) {
    values.put("`id`", model.getId());
    values.put("`data`", model.getData());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, TableOtp model,
      int start) {
    // The int id is bound with bindLong, matching the INTEGER column; start offsets both
    // positions.
    statement.bindLong(1 + start, model.getId());
    statement.bindStringOrNull(2 + start, model.getData());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, TableOtp model) {
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getData());
    // The third placeholder is the WHERE condition, so the row is located by the model's current
    // id.
    statement.bindLong(3, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, TableOtp model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, TableOtp model) {
    // Reads each column with the cursor's default when that column is absent or null.
    model.setId(cursor.getIntOrDefault("id"));
    model.setData(cursor.getStringOrDefault("data"));
  }

  @Override
  public final boolean exists(TableOtp model, DatabaseWrapper wrapper) {
    // True when a row with the model's id exists.
    return SQLite.selectCountOf()
    .from(TableOtp.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(TableOtp model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `TableOtp`(`id`,`data`) VALUES (?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS keeps an existing table and its rows when creation runs again.
    return "CREATE TABLE IF NOT EXISTS `TableOtp`(`id` INTEGER, `data` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `TableOtp` SET `id`=?,`data`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `TableOtp` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`TableOtp`";
  }
}
