/*
 * Checks that DbeImage loads a picture from a URL or from stored base 64 text, reports its size,
 * and paints it where the layout says. It does this by rendering onto an offscreen canvas and
 * finding the box of red pixels. Text that fails to decode is expected to be reported on standard
 * error rather than thrown.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.Test;

public class DbeImageTest
{
  /** A 20 x 10 red PNG. */
  private static byte[] png() throws Exception
  {
    BufferedImage image = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
    Graphics2D graphics = image.createGraphics();
    graphics.setColor(Color.RED);
    graphics.fillRect(0, 0, 20, 10);
    graphics.dispose();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ImageIO.write(image, "png", out);
    return out.toByteArray();
  }

  /** Lays the panel out at 60 x 30, paints it, and returns the box the red picture covers. */
  private static Rectangle paintedBox( DbeImage panel, String strLayout )
  {
    panel.setSize(60, 30);
    panel.setImageLayout(strLayout);
    panel.DrawImage();
    // The canvas starts black, so only the pixels the panel paints red count, and box stays null
    // if there are none.
    BufferedImage canvas = new BufferedImage(60, 30, BufferedImage.TYPE_INT_RGB);
    Graphics2D graphics = canvas.createGraphics();
    panel.paintComponent(graphics);
    graphics.dispose();
    Rectangle box = null;
    for (int y = 0; y < 30; y++)
      for (int x = 0; x < 60; x++)
        if (canvas.getRGB(x, y) == Color.RED.getRGB())
          box = box == null ? new Rectangle(x, y, 1, 1) : box.union(new Rectangle(x, y, 1, 1));
    return box;
  }

  @Test
  public void pictureFromUrlIsPlacedByLayout() throws Exception
  {
    Path file = Files.createTempFile("dbeimage", ".png");
    Files.write(file, png());
    DbeImage panel = new DbeImage(file.toUri().toURL());
    // The file is gone before any assertion, so the size and the painting must come from what the
    // constructor read.
    Files.delete(file);

    assertEquals(20, panel.getImageWidth());
    assertEquals(10, panel.getImageHeight());
    assertEquals("SizeToFit", panel.getImageLayout());
    assertEquals(new Rectangle(0, 0, 20, 10), paintedBox(panel, "SizeToFit"));
    // With a 60 x 30 panel and a 20 x 10 picture, Right puts x at 60 - 20 = 40 and Center at (60 -
    // 20) / 2 = 20, both at y 0, while Stretch fills the whole panel.
    assertEquals(new Rectangle(40, 0, 20, 10), paintedBox(panel, "Right"));
    assertEquals(new Rectangle(20, 0, 20, 10), paintedBox(panel, "Center"));
    assertEquals(new Rectangle(0, 0, 60, 30), paintedBox(panel, "Stretch"));
  }

  @Test
  public void pictureFromStoredText() throws Exception
  {
    DbeImage panel = new DbeImage(BinaryEncodeTest.stored(png()));
    assertEquals(20, panel.getImageWidth());
    assertEquals(10, panel.getImageHeight());
    assertEquals(new Rectangle(20, 0, 20, 10), paintedBox(panel, "Center"));
  }

  @Test
  public void textThatDoesNotDecodeIsReportedOnStderr()
  {
    PrintStream err = System.err;
    ByteArrayOutputStream captured = new ByteArrayOutputStream();
    // The finally block restores the original stderr even if the constructor throws, so later
    // output is not captured.
    System.setErr(new PrintStream(captured, true));
    try {
      new DbeImage("!!!!!!!!!!!!");
    } finally {
      System.setErr(err);
    }
    assertTrue(captured.toString().contains("Exception"));
  }
}
