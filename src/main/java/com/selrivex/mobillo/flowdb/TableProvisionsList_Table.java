/*
 * DBFlow model adapter for TableProvisionsList, mapping it to a table with an integer primary key
 * id and a text provisionUrls column. The strings returned below are the SQL DBFlow prepares for
 * create, insert, update and delete, and the bind methods fill their placeholders from a model in
 * the column order id, provisionUrls. loadFromCursor goes the other way, copying a result row into
 * a model.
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

public final class TableProvisionsList_Table extends ModelAdapter<TableProvisionsList> {
  /**
   * Primary Key
   */
  public static final Property<Integer> id = new Property<Integer>(TableProvisionsList.class, "id");


  public static final Property<String> provisionUrls = new Property<String>(TableProvisionsList.class, "provisionUrls");

  /**
   * This order, id then provisionUrls, matches the INSERT column list and every bind position
   * below.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,provisionUrls};

  public TableProvisionsList_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<TableProvisionsList> getModelClass() {
    return TableProvisionsList.class;
  }

  @Override
  public final TableProvisionsList newInstance() {
    return new TableProvisionsList();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Names are quoted before matching, so provisionUrls and `provisionUrls` both resolve; unknown
    // names throw IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`provisionUrls`": {
        return provisionUrls;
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
  public final void bindToInsertValues(ContentValues values, TableProvisionsList model) {
    // Keys carry the backticks used in the SQL; a null provisionUrls is stored as a null value.
    values.put("`id`", model.getId());
    values.put("`provisionUrls`", model.getProvisionUrls());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, TableProvisionsList model,
      int start) {
    // With start 0 this binds id to placeholder 1 and provisionUrls to 2; a nonzero start shifts
    // both past earlier parameters.
    statement.bindLong(start + 1, model.getId());
    statement.bindStringOrNull(start + 2, model.getProvisionUrls());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, TableProvisionsList model) {
    // Position 3 is the WHERE id; for id 1 the statement becomes UPDATE ... SET id=1,
    // provisionUrls=? WHERE id=1, rewriting only that row because id is the primary key.
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getProvisionUrls());
    statement.bindLong(3, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, TableProvisionsList model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, TableProvisionsList model) {
    // Missing or null columns give 0 for id and null for provisionUrls.
    model.setId(cursor.getIntOrDefault("id"));
    model.setProvisionUrls(cursor.getStringOrDefault("provisionUrls"));
  }

  @Override
  public final boolean exists(TableProvisionsList model, DatabaseWrapper wrapper) {
    // Counts rows with the model's id; a nonzero count means the row exists, which save uses to
    // pick update over insert.
    return SQLite.selectCountOf()
    .from(TableProvisionsList.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(TableProvisionsList model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `TableProvisionsList`(`id`,`provisionUrls`) VALUES (?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS leaves an existing table and its rows untouched; the id column has no
    // AUTOINCREMENT, so inserted ids come from the model.
    return "CREATE TABLE IF NOT EXISTS `TableProvisionsList`(`id` INTEGER, `provisionUrls` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `TableProvisionsList` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`TableProvisionsList`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `TableProvisionsList` SET `id`=?,`provisionUrls`=? WHERE `id`=?";
  }
}
