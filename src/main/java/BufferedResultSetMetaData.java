/*
 * Copies the column metadata of a JDBC result set into parallel arrays, one slot per column, so
 * later reads come from these arrays instead of the driver. The constructors that take a ResultSet
 * or a ResultSetMetaData fill the arrays at once through setResultSetMetaData. The no-argument
 * constructor leaves them null until that method is called. Every per-column getter takes a
 * 1-based column number, as JDBC does, and reads the slot at that number minus one. Display size,
 * precision and scale are copied only for some SQL types and read as 0 for the others.
 */
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

public class BufferedResultSetMetaData
{
  /**
   * Entries here and in every other per-column array share one index, the column number minus one,
   * so slot 0 holds column 1.
   */
  protected String[] m_arrstrColumnName;

  protected String[] m_arrstrColumnLabel;

  protected String[] m_arrstrSchemaName;

  protected String[] m_arrstrColumnTypeName;

  protected String[] m_arrstrTableName;

  protected String[] m_arrstrCatalogName;

  protected boolean[] m_arrbIsAutoIncrement;

  protected boolean[] m_arrbIsCaseSensitive;

  protected boolean[] m_arrbIsCurrence;

  protected boolean[] m_arrbIsDefinitelyWritable;

  protected boolean[] m_arrbIsReadOnly;

  protected boolean[] m_arrbIsSearchable;

  protected boolean[] m_arrbIsSigned;

  protected boolean[] m_arrbIsWritable;

  protected int[] m_arriColumnType;

  /**
   * Filled only for NUMERIC and DECIMAL columns; both getPrecision and getColumnPrecision read it.
   */
  protected int[] m_iColumnPrecision;

  /**
   * Filled only for the binary and character types named in the switch of setResultSetMetaData;
   * other columns, such as INTEGER, read 0.
   */
  protected int[] m_iColumnDisplaySize;

  /**
   * Column count reported by the driver; it stays 0 until metadata is loaded, and it sets the
   * length of every array.
   */
  protected int m_iNumCols;

  /**
   * Holds the driver's int nullability code for each column, not a boolean, so callers compare it
   * to the ResultSetMetaData constants.
   */
  protected int[] m_iIsNullable;

  protected int[] m_arriScales;

  /**
   * Set to 0 by every constructor and by setResultSetMetaData, and given no other value by this
   * class.
   */
  public int m_iColumnNoNulls;

  /**
   * Leaves all arrays null and the count at 0; a per-column getter called before
   * setResultSetMetaData throws NullPointerException.
   */
  public BufferedResultSetMetaData()
  {
    this.m_arrstrColumnName = null;

    this.m_arrstrColumnLabel = null;

    this.m_arrstrSchemaName = null;

    this.m_arrstrColumnTypeName = null;

    this.m_arrstrTableName = null;

    this.m_arrstrCatalogName = null;

    this.m_arrbIsAutoIncrement = null;

    this.m_arrbIsCaseSensitive = null;

    this.m_arrbIsCurrence = null;

    this.m_arrbIsDefinitelyWritable = null;

    this.m_arrbIsReadOnly = null;

    this.m_arrbIsSearchable = null;

    this.m_arrbIsSigned = null;

    this.m_arrbIsWritable = null;

    this.m_arriColumnType = null;

    this.m_iColumnPrecision = null;

    this.m_iColumnDisplaySize = null;

    this.m_iNumCols = 0;

    this.m_iIsNullable = null;

    this.m_arriScales = null;

    this.m_iColumnNoNulls = 0;
  }

  /**
   * Reads the metadata of rs once, here; a driver SQLException propagates out of the constructor.
   */
  public BufferedResultSetMetaData( ResultSet rs )
    throws SQLException
  {
    this.m_arrstrColumnName = null;

    this.m_arrstrColumnLabel = null;

    this.m_arrstrSchemaName = null;

    this.m_arrstrColumnTypeName = null;

    this.m_arrstrTableName = null;

    this.m_arrstrCatalogName = null;

    this.m_arrbIsAutoIncrement = null;

    this.m_arrbIsCaseSensitive = null;

    this.m_arrbIsCurrence = null;

    this.m_arrbIsDefinitelyWritable = null;

    this.m_arrbIsReadOnly = null;

    this.m_arrbIsSearchable = null;

    this.m_arrbIsSigned = null;

    this.m_arrbIsWritable = null;

    this.m_arriColumnType = null;

    this.m_iColumnPrecision = null;

    this.m_iColumnDisplaySize = null;

    this.m_iNumCols = 0;

    this.m_iIsNullable = null;

    this.m_arriScales = null;

    this.m_iColumnNoNulls = 0;

    setResultSetMetaData(rs);
  }

  public BufferedResultSetMetaData( ResultSetMetaData rsmd )
    throws SQLException
  {
    this.m_arrstrColumnName = null;

    this.m_arrstrColumnLabel = null;

    this.m_arrstrSchemaName = null;

    this.m_arrstrColumnTypeName = null;

    this.m_arrstrTableName = null;

    this.m_arrstrCatalogName = null;

    this.m_arrbIsAutoIncrement = null;

    this.m_arrbIsCaseSensitive = null;

    this.m_arrbIsCurrence = null;

    this.m_arrbIsDefinitelyWritable = null;

    this.m_arrbIsReadOnly = null;

    this.m_arrbIsSearchable = null;

    this.m_arrbIsSigned = null;

    this.m_arrbIsWritable = null;

    this.m_arriColumnType = null;

    this.m_iColumnPrecision = null;

    this.m_iColumnDisplaySize = null;

    this.m_iNumCols = 0;

    this.m_iIsNullable = null;

    this.m_arriScales = null;

    this.m_iColumnNoNulls = 0;

    setResultSetMetaData(rsmd);
  }

  /**
   * Each getter below subtracts 1 from the column number, so column 0 or a number above
   * getColumnCount throws ArrayIndexOutOfBoundsException.
   */
  public String getCatalogName( int i )
  {
    return this.m_arrstrCatalogName[(i - 1)];
  }

  public int getColumnCount()
  {
    return this.m_iNumCols;
  }

  /**
   * Returns 0 for column types the switch skips, whatever size the driver would report.
   */
  public int getColumnDisplaySize( int i )
  {
    return this.m_iColumnDisplaySize[(i - 1)];
  }

  public String getColumnLabel( int i )
  {
    return this.m_arrstrColumnLabel[(i - 1)];
  }

  public String getColumnName( int i )
  {
    return this.m_arrstrColumnName[(i - 1)];
  }

  public int getColumnPrecision( int i )
  {
    return this.m_iColumnPrecision[(i - 1)];
  }

  public int getColumnType( int i )
  {
    return this.m_arriColumnType[(i - 1)];
  }

  public String getColumnTypeName( int i )
  {
    return this.m_arrstrColumnTypeName[(i - 1)];
  }

  /**
   * Reads the same array as getColumnPrecision, so the two always agree.
   */
  public int getPrecision( int i )
  {
    return this.m_iColumnPrecision[(i - 1)];
  }

  /**
   * Non-zero only for NUMERIC or DECIMAL columns: a column the driver reports with scale 2 returns
   * 2 here if it is NUMERIC, and 0 if it is FLOAT.
   */
  public int getScale( int i )
  {
    return this.m_arriScales[(i - 1)];
  }

  public String getSchemaName( int i )
  {
    return this.m_arrstrSchemaName[(i - 1)];
  }

  public String getTableName( int i )
  {
    return this.m_arrstrTableName[(i - 1)];
  }

  public boolean isAutoIncrement( int i )
  {
    return this.m_arrbIsAutoIncrement[(i - 1)];
  }

  public boolean isCaseSensitive( int i )
  {
    return this.m_arrbIsCaseSensitive[(i - 1)];
  }

  public boolean isCurrency( int i )
  {
    return this.m_arrbIsCurrence[(i - 1)];
  }

  public boolean isDefinitelyWritable( int i )
  {
    return this.m_arrbIsDefinitelyWritable[(i - 1)];
  }

  /**
   * Returns the stored int code; unlike the other is-methods, it is not a boolean.
   */
  public int isNullable( int i )
  {
    return this.m_iIsNullable[(i - 1)];
  }

  public boolean isReadOnly( int i )
  {
    return this.m_arrbIsReadOnly[(i - 1)];
  }

  public boolean isSearchable( int i )
  {
    return this.m_arrbIsSearchable[(i - 1)];
  }

  public boolean isSigned( int i )
  {
    return this.m_arrbIsSigned[(i - 1)];
  }

  public boolean isWritable( int i )
  {
    return this.m_arrbIsWritable[(i - 1)];
  }

  /**
   * An SQLException from getMetaData is thrown before anything is assigned, so the stored arrays
   * stay as they were.
   */
  public void setResultSetMetaData( ResultSet rs )
    throws SQLException
  {
    ResultSetMetaData rsmd = rs.getMetaData();
    setResultSetMetaData(rsmd);
  }

  /**
   * Replaces every array with a new one sized by the driver's column count, so a second call
   * discards all earlier data. The count is stored before the loop, so if a driver call throws
   * partway, m_iNumCols already holds the new count while the later slots stay null, false or 0.
   * For example, three columns give arrays of length 3, and column 2 lands in slot 1.
   */
  public void setResultSetMetaData( ResultSetMetaData rsmd )
    throws SQLException
  {
    this.m_iNumCols = rsmd.getColumnCount();

    this.m_arrstrColumnName = new String[this.m_iNumCols];
    this.m_arrstrColumnLabel = new String[this.m_iNumCols];

    this.m_arrstrSchemaName = new String[this.m_iNumCols];
    this.m_arriColumnType = new int[this.m_iNumCols];
    this.m_iColumnDisplaySize = new int[this.m_iNumCols];
    this.m_arriScales = new int[this.m_iNumCols];
    this.m_iColumnPrecision = new int[this.m_iNumCols];
    this.m_iIsNullable = new int[this.m_iNumCols];
    this.m_iColumnDisplaySize = new int[this.m_iNumCols];

    this.m_iColumnNoNulls = 0;
    this.m_arrstrColumnTypeName = new String[this.m_iNumCols];
    this.m_arrstrTableName = new String[this.m_iNumCols];
    this.m_arrbIsAutoIncrement = new boolean[this.m_iNumCols];
    this.m_arrbIsCaseSensitive = new boolean[this.m_iNumCols];
    this.m_arrbIsCurrence = new boolean[this.m_iNumCols];
    this.m_arrbIsDefinitelyWritable = new boolean[this.m_iNumCols];
    this.m_arrbIsReadOnly = new boolean[this.m_iNumCols];
    this.m_arrbIsSearchable = new boolean[this.m_iNumCols];
    this.m_arrbIsSigned = new boolean[this.m_iNumCols];
    this.m_arrbIsWritable = new boolean[this.m_iNumCols];
    this.m_arrstrCatalogName = new String[this.m_iNumCols];
    // Runs the JDBC column numbers from 1 to the count inclusive and stores each column at index
    // iIndex - 1.
    for (int iIndex = 1; iIndex <= this.m_iNumCols; ++iIndex) {
      // The type is read first because the switch below uses it to choose which size fields to
      // fetch.
      this.m_arriColumnType[(iIndex - 1)] = rsmd.getColumnType(iIndex);
      this.m_arrstrColumnName[(iIndex - 1)] = rsmd.getColumnName(iIndex);
      this.m_arrstrColumnLabel[(iIndex - 1)] = rsmd.getColumnLabel(iIndex);
      this.m_arrstrSchemaName[(iIndex - 1)] = rsmd.getSchemaName(iIndex);
      this.m_arrstrColumnTypeName[(iIndex - 1)] = rsmd.getColumnTypeName(iIndex);
      this.m_arrstrTableName[(iIndex - 1)] = rsmd.getTableName(iIndex);
      this.m_arrbIsAutoIncrement[(iIndex - 1)] = rsmd.isAutoIncrement(iIndex);
      this.m_arrbIsCaseSensitive[(iIndex - 1)] = rsmd.isCaseSensitive(iIndex);
      this.m_arrbIsCurrence[(iIndex - 1)] = rsmd.isCurrency(iIndex);
      this.m_arrbIsDefinitelyWritable[(iIndex - 1)] = rsmd.isDefinitelyWritable(iIndex);
      this.m_arrbIsReadOnly[(iIndex - 1)] = rsmd.isReadOnly(iIndex);
      this.m_arrbIsSearchable[(iIndex - 1)] = rsmd.isSearchable(iIndex);
      this.m_arrbIsSigned[(iIndex - 1)] = rsmd.isSigned(iIndex);
      this.m_arrbIsWritable[(iIndex - 1)] = rsmd.isWritable(iIndex);
      this.m_arrstrCatalogName[(iIndex - 1)] = rsmd.getCatalogName(iIndex);

      // Only the listed types fill their slots: the binary and char types a display size, NUMERIC
      // and DECIMAL precision and scale. For all other types those slots keep their default 0.
      switch (this.m_arriColumnType[(iIndex - 1)]) {
      case Types.LONGVARBINARY:
        this.m_iColumnDisplaySize[(iIndex - 1)] = rsmd.getColumnDisplaySize(iIndex);
        break;
      case Types.VARBINARY:
        this.m_iColumnDisplaySize[(iIndex - 1)] = rsmd.getColumnDisplaySize(iIndex);
        break;
      case Types.BINARY:
        this.m_iColumnDisplaySize[(iIndex - 1)] = rsmd.getColumnDisplaySize(iIndex);
        break;
      case Types.LONGVARCHAR:
        this.m_iColumnDisplaySize[(iIndex - 1)] = rsmd.getColumnDisplaySize(iIndex);
        break;
      case Types.NUMERIC:
        this.m_iColumnPrecision[(iIndex - 1)] = rsmd.getPrecision(iIndex);
        this.m_arriScales[(iIndex - 1)] = rsmd.getScale(iIndex);
        break;
      case Types.DECIMAL:
        this.m_iColumnPrecision[(iIndex - 1)] = rsmd.getPrecision(iIndex);
        this.m_arriScales[(iIndex - 1)] = rsmd.getScale(iIndex);
        break;
      case Types.CHAR:
        this.m_iColumnDisplaySize[(iIndex - 1)] = rsmd.getColumnDisplaySize(iIndex);
        break;
      case Types.VARCHAR:
        this.m_iColumnDisplaySize[(iIndex - 1)] = rsmd.getColumnDisplaySize(iIndex);
      }
      // Nullability is read for every column after the switch, so it is stored even for types the
      // switch skips.
      this.m_iIsNullable[(iIndex - 1)] = rsmd.isNullable(iIndex);
    }
  }
}
