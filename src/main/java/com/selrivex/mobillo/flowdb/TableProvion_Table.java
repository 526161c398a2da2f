/*
 * DBFlow model adapter that maps TableProvion onto a SQLite table with an integer primary key id
 * and a text data column. DBFlow runs the SQL strings returned here as prepared statements, fills
 * their placeholders through the bind methods, and rebuilds models from query rows with
 * loadFromCursor. Each bind method must follow the placeholder order of its SQL string, which is
 * id then data.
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

public final class TableProvion_Table extends ModelAdapter<TableProvion> {
  /**
   * Primary Key
   */
  public static final Property<Integer> id = new Property<Integer>(TableProvion.class, "id");


  public static final Property<String> data = new Property<String>(TableProvion.class, "data");

  /**
   * Listed in the same order as the INSERT columns and the bind positions.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,data};

  public TableProvion_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<TableProvion> getModelClass() {
    return TableProvion.class;
  }

  @Override
  public final TableProvion newInstance() {
    return new TableProvion();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets both id and `id` reach the backtick-quoted cases; any other name throws
    // IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`data`": {
        return data;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, TableProvion model) {
    values.put("`id`", model.getId());
    values.put("`data`", model.getData());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, TableProvion model,
      int start) {
    // Positions are offset by start; with start 0, id fills placeholder 1 and data fills
    // placeholder 2 of the INSERT.
    statement.bindLong(start + 1, model.getId());
    statement.bindStringOrNull(start + 2, model.getData());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, TableProvion model) {
    // Three placeholders: 1 and 2 feed SET and 3 feeds WHERE, so for id 5 and data {} this runs
    // UPDATE ... SET id=5, data='{}' WHERE id=5 and the key stays unchanged.
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getData());
    statement.bindLong(3, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, TableProvion model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, TableProvion model) {
    // Absent or null columns fall back to defaults: 0 for id and null for data.
    model.setId(cursor.getIntOrDefault("id"));
    model.setData(cursor.getStringOrDefault("data"));
  }

  @Override
  public final boolean exists(TableProvion model, DatabaseWrapper wrapper) {
    // True when some row shares the model's id; DBFlow's save relies on this to choose update or
    // insert.
    return SQLite.selectCountOf()
    .from(TableProvion.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(TableProvion model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `TableProvion`(`id`,`data`) VALUES (?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS leaves an existing table and its rows as they are; without AUTOINCREMENT, the
    // id written on insert is the one bound from the model.
    return "CREATE TABLE IF NOT EXISTS `TableProvion`(`id` INTEGER, `data` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `TableProvion` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`TableProvion`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `TableProvion` SET `id`=?,`data`=? WHERE `id`=?";
  }
}
