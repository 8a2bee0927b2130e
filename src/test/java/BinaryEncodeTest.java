/*
 * Checks that BinaryEncode.decode returns only the payload that follows a six-byte header, as
 * stored builds it, across line breaks, padding, whitespace and characters outside the alphabet.
 */
import static org.junit.Assert.assertArrayEquals;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;

public class BinaryEncodeTest
{
  private static final byte[] MAN = "Man".getBytes(StandardCharsets.US_ASCII);

  /**
   * Text as callers store it: 6 header bytes (version, flags, 4 more), then the payload, base 64
   * with line breaks.
   */
  static String stored( byte[] arrbtPayload )
  {
    // A 300-byte payload makes 306 bytes, which the MIME encoder turns into 408 characters in
    // lines of 76.
    byte[] arrbtStored = new byte[6 + arrbtPayload.length];
    arrbtStored[0] = 1;
    System.arraycopy(arrbtPayload, 0, arrbtStored, 6, arrbtPayload.length);
    return Base64.getMimeEncoder().encodeToString(arrbtStored);
  }

  @Test
  public void decodeGivesBackThePayloadOfStoredText()
  {
    // Since 7 and 256 share no factor and there are more than 256 entries, i * 7 cast to byte
    // takes every byte value.
    byte[] arrbtPayload = new byte[300];
    for (int i = 0; i < arrbtPayload.length; i++)
      arrbtPayload[i] = (byte)(i * 7);
    assertArrayEquals(arrbtPayload, BinaryEncode.decode(stored(arrbtPayload)));
  }

  @Test
  public void paddingAndWhitespaceRules()
  {
    assertArrayEquals(new byte[] { 'M' }, BinaryEncode.decode("AQAAAAAATQ=="));
    assertArrayEquals(new byte[] { 'M', 'a' }, BinaryEncode.decode("AQAAAAAATWE="));
    assertArrayEquals(MAN, BinaryEncode.decode(" AQ\tAA\rAA\nAA TWFu"));
  }

  @Test
  public void decodingStopsAtEndOfInputOrOutsideTheAlphabet()
  {
    assertArrayEquals(MAN, BinaryEncode.decode("AQAAAAAATWFu\n"));
    assertArrayEquals(MAN, BinaryEncode.decode("AQAAAAAATWFu\u00e9"));
    // A final group holding a character outside the alphabet adds no bytes at all.
    assertArrayEquals(MAN, BinaryEncode.decode("AQAAAAAATWFuTWF!"));
    assertArrayEquals(MAN, BinaryEncode.decode("AQAAAAAATWFuTW!u"));
  }
}
