/*
 * Swing panel that loads an image, from a URL or from a base64 string passed through
 * BinaryEncode.decode, and waits for it with a MediaTracker. It then draws the image into an
 * off-screen buffer according to the layout mode. DrawImage builds that buffer at the panel's
 * current size, and paintComponent copies it at the origin. DrawImage must therefore run after the
 * panel has a size, and again after any resize or layout change.
 */
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.JPanel;

public class DbeImage extends JPanel
{
  private Image m_imImage;

  private BufferedImage m_buffimDisplayImage;

  private String m_strImageLayout = "SizeToFit";

  public DbeImage(URL imageURL)
  {
    this.m_imImage = Toolkit.getDefaultToolkit().createImage(imageURL);
    MediaTracker mediaTracker = new MediaTracker(this);
    mediaTracker.addImage(this.m_imImage, 0);
    try {
      // Blocks until loading ends, so that getWidth(null) and getHeight(null) give real sizes
      // rather than -1; an interrupt only prints the trace and may leave the image unloaded.
      mediaTracker.waitForAll();
    } catch (InterruptedException interException) {
      interException.printStackTrace();
    }
  }

  public DbeImage(String strImage)
  {
    try
    {
      byte[] btImage = BinaryEncode.decode(strImage);
      this.m_imImage = Toolkit.getDefaultToolkit().createImage(btImage);
    } catch (Exception e) {
      e.printStackTrace();
    }
    MediaTracker mediaTracker = new MediaTracker(this);
    mediaTracker.addImage(this.m_imImage, 0);
    try {
      mediaTracker.waitForAll();
    } catch (InterruptedException interException) {
      interException.printStackTrace();
    }
  }

  public void DrawImage() {
    // A panel of zero width or height makes this constructor throw IllegalArgumentException.
    this.m_buffimDisplayImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB);

    AffineTransform affineTransform = null;
    // Layout names are matched case-sensitively; the default SizeToFit and any unknown name fall
    // to the last branch and draw unscaled at the origin. Center uses integer division: a panel
    // 301 wide and an image 100 wide give an offset of 100. Stretch casts to double so the scale
    // keeps its fraction: a panel 300 wide and an image 200 wide give 1.5.
    if (this.m_strImageLayout.compareTo("Right") == 0)
      affineTransform = new AffineTransform(1.0F, 0.0F, 0.0F, 1.0F, getWidth() - 
        this.m_imImage.getWidth(null), 0.0F);
    else if (this.m_strImageLayout.compareTo("Center") == 0)
      affineTransform = new AffineTransform(1.0F, 0.0F, 0.0F, 1.0F, (getWidth() - 
        this.m_imImage.getWidth(null)) / 2, 0.0F);
    else if (this.m_strImageLayout.compareTo("Stretch") == 0)
      affineTransform = new AffineTransform((double) getWidth() / this.m_imImage.getWidth(null), 0.0D, 0.0D, 
        (double) getHeight() / this.m_imImage.getHeight(null), 0.0D, 0.0D);
    else
      affineTransform = new AffineTransform(1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F);

    Graphics2D graphics = this.m_buffimDisplayImage.createGraphics();
    graphics.drawImage(this.m_imImage, affineTransform, null);
    graphics.dispose();
  }

  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    g.drawImage(this.m_buffimDisplayImage, 0, 0, null);
  }

  public void setImageLayout(String strLayout) {
    this.m_strImageLayout = strLayout;
  }

  public String getImageLayout() {
    return this.m_strImageLayout;
  }

  public int getImageWidth() {
    return this.m_imImage.getWidth(null);
  }

  public int getImageHeight() {
    return this.m_imImage.getHeight(null);
  }

}
