/*
 * Decodes Base64 text without line wrapping, returning an empty array for null or empty input.
 */
package com.galtenix.sdk.util;

import android.util.Base64;

public class EncodeUtils {

  public static byte[] base64Decode(final String text) {
    return (text == null || text.length() == 0)
        ? new byte[0]
        : Base64.decode(text, Base64.NO_WRAP);
  }
}
