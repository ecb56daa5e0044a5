/*
 * Matches domain labels against a public suffix rule list loaded from the bundled gzipped resource
 * publicsuffixes.gz. readTheList reads two length-prefixed byte blocks, the rules and the
 * exceptions. It publishes both under the instance lock and then counts down readCompleteLatch so
 * that waiting threads can proceed. findMatchedRule binary-searches one sorted, newline-separated
 * block for a rule equal to the labels from a given index joined by dots, and returns that rule
 * text or null.
 */
package publicsuffix;

import okio.GzipSource;
import okio.Okio;
import okio.RealBufferedSource;
import okio.Source;

import okhttp3.internal.Util;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PublicSuffixDatabase {


  public static final byte[] WILDCARD_LABEL = new byte[]{'*'};
  public static final String[] PREVAILING_RULE = new String[]{"*"};

  /** Shared instance. */
  public static final PublicSuffixDatabase instance = new PublicSuffixDatabase();

  public static final String[] EMPTY_RULE = new String[]{};

  public final AtomicBoolean listLoaded = new AtomicBoolean(false);

  /** Counted down once the list has been read. */
  public final CountDownLatch readCompleteLatch = new CountDownLatch(1);

  /** Domain labels in UTF-8. */
  public byte[] domainListContent;

  public byte[] domainListExceptions;

  /** Binary search over the newline-separated rules, comparing them with the labels joined by dots. */
  public static String findMatchedRule(byte[] rules, byte[][] u8Domain, int labelLength) {
    int length = rules.length;
    int i = 0;
    while (i < length) {
      // Takes the byte midway through the current range, then backs up to the start of the line
      // that contains it; stopping at -1 and incrementing lets the first line start at 0.
      int lineStart = (i + length) / 2;
      while (lineStart > -1 && rules[lineStart] != '\n') {
        lineStart--;
      }
      lineStart++;
      int endl = 1;
      // Starting at 1 assumes each line has at least one byte and ends with a newline.
      while (rules[lineStart + endl] != '\n') {
        endl++;
      }
      int lineEnd = lineStart + endl;
      int byteLength = lineEnd - lineStart;
      int byteIndex = labelLength;
      int labelByteIndex = 0;
      int matched = 0;
      boolean expectDot = false;
      int c;
      int u;
      while (true) {
        if (expectDot) {
          // Byte 46 is '.', compared between labels because the rules store the labels joined with
          // dots.
          c = 46;
          expectDot = false;
        } else {
          c = u8Domain[byteIndex][labelByteIndex] & 0xff;
        }
        u = rules[lineStart + matched] & 0xff;
        if (c != u) {
          break;
        }
        matched++;
        labelByteIndex++;
        if (matched == byteLength) {
          break;
        }
        if (u8Domain[byteIndex].length != labelByteIndex) {
          continue;
        }
        if (byteIndex == u8Domain.length - 1) {
          break;
        }
        byteIndex++;
        // Set to -1 so the increment after the dot comparison starts the next label at byte 0.
        labelByteIndex = -1;
        expectDot = true;
      }

      if (c < u) {
        length = lineStart - 1;
      } else if (c > u) {
        i = lineEnd + 1;
      } else {
        // For labels {co, uk} and rule co.uk, all 5 bytes match, so 0 rule bytes and 0 label bytes
        // remain and the rule is returned; for rule co, the 2 bytes of uk remain, so the search
        // moves to later lines.
        int ruleBytesLeft = byteLength - matched;
        int domainLength = u8Domain[byteIndex].length - labelByteIndex;
        for (int k = byteIndex + 1; k < u8Domain.length; k = k + 1) {
          domainLength = domainLength + u8Domain[k].length;
        }
        if (domainLength < ruleBytesLeft) {
          length = lineStart - 1;
        } else if (domainLength > ruleBytesLeft) {
          i = lineEnd + 1;
        } else {
          return new String(rules, lineStart, byteLength, StandardCharsets.UTF_8);
        }
      }

    }
    return null;

  }

  public final void readTheList() throws EOFException {

    // If the resource is absent, the method returns without setting either list and without
    // counting down the latch.
    InputStream resource = PublicSuffixDatabase.class.getResourceAsStream("publicsuffixes.gz");
    if (resource == null) {
      return;
    }
    Source gzipSource = new GzipSource(Okio.source(resource));
    RealBufferedSource source = new RealBufferedSource(gzipSource);
    byte[] old_content;
    byte[] exceptionBytes;
    try {
      // Each block is a big-endian 4-byte length followed by that many bytes; readFully throws
      // EOFException if the stream ends early.
      int total = source.readInt();

      old_content = new byte[total];
      source.readFully(old_content);

      int totalBytes = source.readInt();
      exceptionBytes = new byte[totalBytes];
      source.readFully(exceptionBytes);

    } finally {
      // The source is closed whether the reads succeed or throw.
      Util.closeQuietly(source);
    }

    // Both arrays are assigned together under the instance lock, before the latch releases any
    // waiters.
    synchronized (this) {
      domainListContent = old_content;
      domainListExceptions = exceptionBytes;
    }

    readCompleteLatch.countDown();
  }


}
