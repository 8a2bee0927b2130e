import java.awt.GridLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Base64;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Example caller (not a test): stores a picture in an H2 in-memory table as header-carrying base 64
 * text, keeps the row's column metadata after the connection is closed, and shows the picture
 * twice, from its URL and from the stored text.
 * Arguments: picture file, then layout (SizeToFit, Right, Center or Stretch; default Center).
 */
public class Example
{
  public static void main( String[] args ) throws Exception
  {
    // The picture path is required; without it, args[0] throws ArrayIndexOutOfBoundsException.
    File file = new File(args[0]);
    String strLayout = args.length > 1 ? args[1] : "Center";

    // 6 header bytes (version 1, flags 0, 4 more), then the file's bytes
    byte[] arrbtFile = Files.readAllBytes(file.toPath());
    // This is the same layout BinaryEncodeTest.stored builds, so DbeImage decodes this text the
    // same way.
    byte[] arrbtStored = new byte[6 + arrbtFile.length];
    arrbtStored[0] = 1;
    System.arraycopy(arrbtFile, 0, arrbtStored, 6, arrbtFile.length);

    BufferedResultSetMetaData metaData;
    String strImage;
    try (Connection conn = DriverManager.getConnection("jdbc:h2:mem:example");
         Statement stmt = conn.createStatement()) {
      stmt.execute("CREATE TABLE PICTURE (NAME VARCHAR(80) NOT NULL, PRICE DECIMAL(8,2), IMAGE CLOB)");
      try (PreparedStatement insert = conn.prepareStatement("INSERT INTO PICTURE VALUES (?, ?, ?)")) {
        insert.setString(1, file.getName());
        insert.setBigDecimal(2, new BigDecimal("9.95"));
        // MIME base 64 text carries line breaks, which the CLOB column keeps and the decoder
        // skips.
        insert.setString(3, Base64.getMimeEncoder().encodeToString(arrbtStored));
        insert.executeUpdate();
      }
      try (ResultSet rs = stmt.executeQuery("SELECT NAME, PRICE, IMAGE FROM PICTURE")) {
        // The single inserted row must be current before getString can read it.
        rs.next();
        strImage = rs.getString("IMAGE");
        // The snapshot is taken before the connection closes, so the loop below can still read it.
        metaData = new BufferedResultSetMetaData(rs);
      }
    }
    for (int i = 1; i <= metaData.getColumnCount(); i++)
      System.out.println(metaData.getColumnName(i) + " " + metaData.getColumnTypeName(i)
        + " display size " + metaData.getColumnDisplaySize(i) + " precision " + metaData.getPrecision(i)
        + " scale " + metaData.getScale(i) + " nullable " + metaData.isNullable(i));

    URL url = file.toURI().toURL();
    // Swing components are built and shown on the event dispatch thread.
    SwingUtilities.invokeLater(() -> {
      JFrame frame = new JFrame(file.getName() + " - " + strLayout);
      frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      frame.setLayout(new GridLayout(1, 2, 8, 0));
      // Both panels show the same picture, one from its URL and one from the stored text, side by
      // side for comparison.
      for (DbeImage panel : new DbeImage[] { new DbeImage(url), new DbeImage(strImage) }) {
        panel.setImageLayout(strLayout);
        // draw once the panel has its size, and again whenever it changes
        panel.addComponentListener(new ComponentAdapter() {
          public void componentResized( ComponentEvent e )
          {
            panel.DrawImage();
            panel.repaint();
          }
        });
        frame.add(panel);
      }
      frame.setSize(800, 400);
      frame.setVisible(true);
    });
  }
}
