/*
 * Adapter DBFlow uses to move TableCall objects to and from the `TableCall` SQLite table. It
 * exposes a Property per column for building queries, binds model values into the insert, update
 * and delete statements, reads rows back from a cursor, and builds the primary-key condition on
 * id. The column order in ALL_COLUMN_PROPERTIES, in the SQL strings and in every bind method must
 * stay the same, because values are bound by position.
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

public final class TableCall_Table extends ModelAdapter<TableCall> {
  /**
   * Primary Key
   */
  public static final Property<String> id = new Property<String>(TableCall.class, "id");

  public static final Property<String> number = new Property<String>(TableCall.class, "number");

  public static final Property<String> startTime = new Property<String>(TableCall.class, "startTime");

  public static final Property<String> endTime = new Property<String>(TableCall.class, "endTime");

  public static final Property<Boolean> isPicked = new Property<Boolean>(TableCall.class, "isPicked");

  /**
   * Same order as the columns in the INSERT and UPDATE strings below.
   */
  public final static IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,number,startTime,endTime,isPicked};

  public TableCall_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<TableCall> getModelClass() {
    return TableCall.class;
  }

  @Override
  public final TableCall newInstance() {
    return new TableCall();
  }

  @Override
  public final Property getProperty(String name) {
    // Quoting first lets both "id" and "`id`" match a case; any other name throws
    // IllegalArgumentException.
    name = QueryBuilder.quoteIfNeeded(name);
    switch (name) {
    case "`id`": {
      return id;
    }
    case "`number`": {
      return number;
    }
    case "`startTime`": {
      return startTime;
    }
    case "`endTime`": {
      return endTime;
    }
    case "`isPicked`": {
      return isPicked;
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
  public final void bindToInsertValues(ContentValues values, TableCall model) {
    values.put("`id`", model.getId());
    values.put("`number`", model.getNumber());
    values.put("`startTime`", model.getStartTime());
    values.put("`endTime`", model.getEndTime());
    // The boolean is stored as 1 or 0, matching the INTEGER column type.
    values.put("`isPicked`", model.isPicked() ? 1 : 0);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, TableCall model,
      int start) {
    // start shifts every position so a caller can place these five values after others in a larger
    // statement; with start 0, id binds to placeholder 1.
    statement.bindStringOrNull(1 + start, model.getId());
    statement.bindStringOrNull(2 + start, model.getNumber());
    statement.bindStringOrNull(3 + start, model.getStartTime());
    statement.bindStringOrNull(4 + start, model.getEndTime());
    statement.bindLong(5 + start, model.isPicked() ? 1L : 0L);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, TableCall model) {
    statement.bindStringOrNull(1, model.getId());
    statement.bindStringOrNull(2, model.getNumber());
    statement.bindStringOrNull(3, model.getStartTime());
    statement.bindStringOrNull(4, model.getEndTime());
    statement.bindLong(5, model.isPicked() ? 1L : 0L);
    // The sixth placeholder is the WHERE `id`=? condition, so the id is bound twice; a model with
    // id "a" runs SET `id`='a' ... WHERE `id`='a'.
    statement.bindStringOrNull(6, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, TableCall model) {
    statement.bindStringOrNull(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, TableCall model) {
    // String columns use the cursor's default when the column is absent or null.
    model.setId(cursor.getStringOrDefault("id"));
    model.setNumber(cursor.getStringOrDefault("number"));
    model.setStartTime(cursor.getStringOrDefault("startTime"));
    model.setEndTime(cursor.getStringOrDefault("endTime"));
    int index_isPicked = cursor.getColumnIndex("isPicked");
    // A missing column (index -1) or a NULL value both load as false.
    if(index_isPicked != -1 && !cursor.isNull(index_isPicked)) {
      model.setPicked(cursor.getBoolean(index_isPicked));
    } else {
      model.setPicked(false);
    }
  }

  @Override
  public final boolean exists(TableCall model, DatabaseWrapper wrapper) {
    // True when at least one row has the model's id, using getPrimaryConditionClause as the
    // filter.
    return SQLite.selectCountOf()
    .from(TableCall.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(TableCall model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `TableCall`(`id`,`number`,`startTime`,`endTime`,`isPicked`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes repeated creation leave an existing table and its rows unchanged.
    return "CREATE TABLE IF NOT EXISTS `TableCall`(`id` TEXT, `number` TEXT, `startTime` TEXT, `endTime` TEXT, `isPicked` INTEGER, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `TableCall` SET `id`=?,`number`=?,`startTime`=?,`endTime`=?,`isPicked`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `TableCall` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`TableCall`";
  }
}
