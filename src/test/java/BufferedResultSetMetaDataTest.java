/*
 * Builds column metadata snapshots from an H2 in-memory table in three ways: from a ResultSet,
 * from a ResultSetMetaData, and by calling setResultSetMetaData twice on an empty instance. It
 * reads them only after the result sets, statement and connection are closed, so every value must
 * have been copied up front.
 */
import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Types;

import org.junit.Test;

public class BufferedResultSetMetaDataTest
{
  @Test
  public void snapshotIsReadAfterResultSetAndConnectionAreClosed() throws Exception
  {
    BufferedResultSetMetaData fromResultSet;
    BufferedResultSetMetaData fromMetaData;
    // This is set first from three-column metadata, then from a one-column result set, and the
    // asserts show that only the last set is kept.
    BufferedResultSetMetaData replaced = new BufferedResultSetMetaData();
    try (Connection conn = DriverManager.getConnection("jdbc:h2:mem:metadata");
         Statement stmt = conn.createStatement()) {
      stmt.execute("CREATE TABLE ITEM (ID INT, NAME VARCHAR(40) NOT NULL, PRICE DECIMAL(8,2))");
      try (ResultSet rs = stmt.executeQuery("SELECT ID, NAME, PRICE FROM ITEM")) {
        fromResultSet = new BufferedResultSetMetaData(rs);
      }
      try (ResultSet rs = stmt.executeQuery("SELECT NAME, PRICE, ID FROM ITEM")) {
        ResultSetMetaData rsmd = rs.getMetaData();
        fromMetaData = new BufferedResultSetMetaData(rsmd);
        replaced.setResultSetMetaData(rsmd);
      }
      try (ResultSet rs = stmt.executeQuery("SELECT PRICE FROM ITEM")) {
        replaced.setResultSetMetaData(rs);
      }
    }

    assertEquals(3, fromResultSet.getColumnCount());
    assertEquals("NAME", fromResultSet.getColumnName(2));
    assertEquals(Types.INTEGER, fromResultSet.getColumnType(1));
    assertEquals(Types.VARCHAR, fromResultSet.getColumnType(2));
    assertEquals(Types.DECIMAL, fromResultSet.getColumnType(3));
    // The test expects 0 for the display size and precision of the INT column, while VARCHAR(40)
    // gives 40 and DECIMAL(8,2) gives precision 8 and scale 2.
    assertEquals(0, fromResultSet.getColumnDisplaySize(1));
    assertEquals(40, fromResultSet.getColumnDisplaySize(2));
    assertEquals(8, fromResultSet.getPrecision(3));
    assertEquals(2, fromResultSet.getScale(3));
    assertEquals(0, fromResultSet.getPrecision(1));
    assertEquals(ResultSetMetaData.columnNullable, fromResultSet.isNullable(1));
    assertEquals(ResultSetMetaData.columnNoNulls, fromResultSet.isNullable(2));

    // The second query lists NAME first, so the column indexes follow that select order.
    assertEquals("NAME", fromMetaData.getColumnName(1));
    assertEquals(40, fromMetaData.getColumnDisplaySize(1));
    assertEquals(8, fromMetaData.getPrecision(2));

    assertEquals(1, replaced.getColumnCount());
    assertEquals("PRICE", replaced.getColumnLabel(1));
    assertEquals(2, replaced.getScale(1));
  }
}
