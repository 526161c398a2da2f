/*
 * DBFlow model adapter mapping TableUserDetails onto a table with an integer primary key id and
 * six text columns. DBFlow prepares the SQL strings returned here and fills their placeholders
 * through the bind methods, while loadFromCursor copies a result row back into a model. One column
 * order, id, userFullNumber, oldPromoCode, referenceBy, userCountry, userName, otp, is shared by
 * the property array, the INSERT and UPDATE SQL and every bind position, so adding or moving a
 * column means changing all of them together.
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

public final class TableUserDetails_Table extends ModelAdapter<TableUserDetails> {
  /**
   * Primary Key
   */
  public static final Property<Integer> id = new Property<Integer>(TableUserDetails.class, "id");

  public static final Property<String> userFullNumber = new Property<String>(TableUserDetails.class, "userFullNumber");

  public static final Property<String> oldPromoCode = new Property<String>(TableUserDetails.class, "oldPromoCode");

  public static final Property<String> referenceBy = new Property<String>(TableUserDetails.class, "referenceBy");

  public static final Property<String> userCountry = new Property<String>(TableUserDetails.class, "userCountry");

  public static final Property<String> userName = new Property<String>(TableUserDetails.class, "userName");

  public static final Property<String> otp = new Property<String>(TableUserDetails.class, "otp");

  /**
   * Order must stay in step with the SQL strings and bind methods below; it differs from the field
   * order in TableUserDetails, which does not matter here because values are read through getters.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, userFullNumber,oldPromoCode,referenceBy,userCountry,userName,otp};

  public TableUserDetails_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<TableUserDetails> getModelClass() {
    return TableUserDetails.class;
  }

  @Override
  public final TableUserDetails newInstance() {
    return new TableUserDetails();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Both userName and `userName` match after quoting; any name not listed here throws
    // IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`userFullNumber`": {
        return userFullNumber;
      }
      case "`oldPromoCode`": {
        return oldPromoCode;
      }
      case "`referenceBy`": {
        return referenceBy;
      }
      case "`userCountry`": {
        return userCountry;
      }
      case "`userName`": {
        return userName;
      }
      case "`otp`": {
        return otp;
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
  public final void bindToInsertValues(ContentValues values, TableUserDetails model) {
    // Each key carries the backticks used in the SQL; null strings go in as null values.
    values.put("`id`", model.getId());
    values.put("`userFullNumber`", model.getUserFullNumber());
    values.put("`oldPromoCode`", model.getOldPromoCode());
    values.put("`referenceBy`", model.getReferenceBy());
    values.put("`userCountry`", model.getUserCountry());
    values.put("`userName`", model.getUserName());
    values.put("`otp`", model.getOtp());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, TableUserDetails model,
      int start) {
    // Positions start+1 to start+7 follow the INSERT column list; with start 0, userName lands on
    // placeholder 6 and otp on 7.
    statement.bindLong(start + 1, model.getId());
    statement.bindStringOrNull(start + 2, model.getUserFullNumber());
    statement.bindStringOrNull(start + 3, model.getOldPromoCode());
    statement.bindStringOrNull(start + 4, model.getReferenceBy());
    statement.bindStringOrNull(start + 5, model.getUserCountry());
    statement.bindStringOrNull(start + 6, model.getUserName());
    statement.bindStringOrNull(start + 7, model.getOtp());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, TableUserDetails model) {
    // Eight placeholders: 1 to 7 set every column, id included, and 8 is the WHERE id; for id 3
    // both 1 and 8 receive 3, so the key stays the same.
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getUserFullNumber());
    statement.bindStringOrNull(3, model.getOldPromoCode());
    statement.bindStringOrNull(4, model.getReferenceBy());
    statement.bindStringOrNull(5, model.getUserCountry());
    statement.bindStringOrNull(6, model.getUserName());
    statement.bindStringOrNull(7, model.getOtp());
    statement.bindLong(8, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, TableUserDetails model) {
    // The single placeholder is the id in DELETE ... WHERE id=?, so at most one row is removed
    // since id is the primary key.
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, TableUserDetails model) {
    // Absent or null columns fall back to defaults, 0 for id and null for each text field, so a
    // row missing some columns still yields a model.
    model.setId(cursor.getIntOrDefault("id"));
    model.setUserFullNumber(cursor.getStringOrDefault("userFullNumber"));
    model.setOldPromoCode(cursor.getStringOrDefault("oldPromoCode"));
    model.setReferenceBy(cursor.getStringOrDefault("referenceBy"));
    model.setUserCountry(cursor.getStringOrDefault("userCountry"));
    model.setUserName(cursor.getStringOrDefault("userName"));
    model.setOtp(cursor.getStringOrDefault("otp"));
  }

  @Override
  public final boolean exists(TableUserDetails model, DatabaseWrapper wrapper) {
    // True when a row with the model's id exists; save uses it to decide between update and
    // insert, so a blank model with id 0 updates any row already stored under 0.
    return SQLite.selectCountOf()
    .from(TableUserDetails.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(TableUserDetails model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `TableUserDetails`(`id`,`userFullNumber`,`oldPromoCode`,`referenceBy`,`userCountry`,`userName`,`otp`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS keeps an existing table and its rows; id is not AUTOINCREMENT, so every insert
    // writes the id the model carries.
    return "CREATE TABLE IF NOT EXISTS `TableUserDetails`(`id` INTEGER, `userFullNumber` TEXT, `oldPromoCode` TEXT, `referenceBy` TEXT, `userCountry` TEXT, `userName` TEXT, `otp` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `TableUserDetails` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`TableUserDetails`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `TableUserDetails` SET `id`=?,`userFullNumber`=?,`oldPromoCode`=?,`referenceBy`=?,`userCountry`=?,`userName`=?,`otp`=? WHERE `id`=?";
  }
}
