/*
 * Decodes protocol-buffer wire data from a slice of a byte array: tags, varints, fixed-width
 * little-endian numbers, and length-prefixed bytes and strings. Every read moves position toward
 * bufferEnd, and every bounds check uses bufferEnd rather than the array length. That lets
 * pushLimit and setSizeLimit shrink the readable window by pulling bufferEnd in and recording the
 * hidden tail in skippedBytes. Typed readers delegate to the raw varint and little-endian
 * routines. The unrolled varint fast paths fall back to readRawVarint64SlowPath when fewer than
 * ten bytes remain. readTag stores lastTag so that group skipping can check the matching end tag.
 */
package ads.core;

import java.util.Arrays;

public final class CodedReader extends CodedInputBase {
    /**
     * The caller's array is stored as given and read in place, so later writes to it show through.
     */
    public final byte[] buffer;

    /**
     * Exclusive absolute index where reading stops: either the slice end or, when a size limit is
     * nearer, that limit.
     */
    public int bufferEnd;

    /**
     * Absolute index of the slice's first byte; sizeLimit and getTotalBytesRead are counted from
     * here.
     */
    public final int startOffset;

    /**
     * Absolute index of the next byte to read.
     */
    public int position;

    /**
     * The tag most recently returned by readTag, or 0 once the window was exhausted.
     */
    public int lastTag;

    /**
     * A byte count from startOffset, not an array index; Integer.MAX_VALUE means no limit.
     */
    public int sizeLimit;

    /**
     * How many bytes between the limit and the slice end are currently cut off bufferEnd;
     * recomputeLimit adds them back before applying a new limit.
     */
    public int skippedBytes;

    public CodedReader(byte[] data, int offset, int length) {
        // No limit starts active and skippedBytes starts at zero, so bufferEnd is just offset +
        // length. Example: offset 4 and length 10 give position 4 and bufferEnd 14.
        sizeLimit = Integer.MAX_VALUE;
        buffer = data;
        bufferEnd = offset + length;
        position = offset;
        startOffset = offset;
    }

    @Override
    public final void setSizeLimit(int limit) {
        // Replaces the limit outright with no check against the enclosing one; passing a value
        // returned by pushLimit restores that enclosing limit.
        sizeLimit = limit;
        recomputeLimit();
    }

    @Override
    public final boolean isAtEnd() {
        // Also true at a pushed limit, because bufferEnd is pulled in to it.
        return position == bufferEnd;
    }

    @Override
    public final void checkLastTagWas(int value) {
        try {
            if (lastTag != value) {
                throw ProtoFormatException.invalidEndTag();
            }
        } catch (Throwable throwable) {
            // The catch passes any Throwable through unchanged via rethrow, so checked exceptions
            // can leave this method, which declares none; the other reading methods use the same
            // wrapper.
            throw rethrow(throwable);
        }
    }

    @Override
    public final boolean skipField(int tag) throws ProtoFormatException {
        // The low three bits of a tag hold the wire type; the field number sits above them.
        int tagType = tag & 7;
        int i = 0;
        int msg;
        switch (tagType) {
            case 0:
                // A varint ends at the first byte with its top bit clear, which is a non-negative
                // byte, and ten bytes that all have it set are malformed. With ten bytes available
                // the array is indexed directly; otherwise readRawByte bounds-checks each byte.
                if (bufferEnd - position >= 10) {
                    while (i < 10) {
                        if (buffer[position++] >= 0) {
                            return true;
                        }
                        i++;
                    }
                    throw ProtoFormatException.malformedVarint();
                }
                while (i < 10) {
                    if (readRawByte() >= 0) {
                        return true;
                    }
                    i++;
                }
                throw ProtoFormatException.malformedVarint();
            case 1:
                skipRawBytes(8);
                return true;
            case 2:
                // Length-delimited field: a varint length followed by that many bytes;
                // skipRawBytes rejects a negative length.
                skipRawBytes(readRawVarint32());
                return true;
            case 3:
                // Start group: fields are skipped until input ends (tag 0) or an end-group tag
                // makes skipField return false. The last tag must then be the end tag for the same
                // field number. Example: tag 11 (field 1, type 3) requires lastTag 12.
                do {
                    msg = readTag();
                } while (msg != 0 && skipField(msg));
                checkLastTagWas(((tag >>> 3) << 3) | 4);
                return true;
            case 4:
                // End group has no payload; false tells the caller, such as the group loop above,
                // to stop.
                return false;
            case 5:
                skipRawBytes(4);
                return true;
        }
        int marker = ProtoFormatException.marker;
        // Reached only for wire types 6 and 7.
        throw new InvalidWireTypeException();
    }

    @Override
    public final double readDouble() {
        // Reads eight little-endian bytes and reinterprets the bits as an IEEE 754 double.
        return Double.longBitsToDouble(readRawLittleEndian64());
    }

    @Override
    public final float readFloat() {
        return Float.intBitsToFloat(readRawLittleEndian32());
    }

    @Override
    public final int getTotalBytesRead() {
        return position - startOffset;
    }

    @Override
    public final int pushLimit(int size) throws ProtoFormatException {
        // size is measured from the current position; adding the bytes already read turns it into
        // a count from startOffset. Example: startOffset 0, position 5 and pushLimit(10) give
        // sizeLimit 15.
        if (size < 0) {
            throw ProtoFormatException.negativeSize();
        }
        size += position - startOffset;
        // A negative sum means the addition overflowed int.
        if (size < 0) {
            throw ProtoFormatException.sizeOverflow();
        }
        int oldLimit = sizeLimit;
        // A nested limit may not reach past the enclosing one.
        if (size > oldLimit) {
            throw ProtoFormatException.truncated();
        }
        sizeLimit = size;
        recomputeLimit();
        // The caller keeps this value and hands it to setSizeLimit after the nested data is read.
        return oldLimit;
    }

    public final void recomputeLimit() {
        // The previous cut is undone first, so bufferEnd is the slice end again, and then the new
        // limit is applied. Example: a 100-byte slice at offset 0 with sizeLimit 15 gives
        // skippedBytes 85 and bufferEnd 15; raising the limit to Integer.MAX_VALUE restores
        // bufferEnd 100 and skippedBytes 0.
        bufferEnd += skippedBytes;
        int bufferSizeAfterLimit = bufferEnd - startOffset;
        int i = sizeLimit;
        if (bufferSizeAfterLimit > i) {
            skippedBytes = bufferSizeAfterLimit - i;
            bufferEnd -= skippedBytes;
            return;
        }
        skippedBytes = 0;
    }

    @Override
    public final int readInt32() {
        // The varint is cut to 32 bits; the extra bytes of a ten-byte value are still consumed and
        // then dropped.
        return readRawVarint32();
    }

    @Override
    public final int readFixed32() {
        return readRawLittleEndian32();
    }

    @Override
    public final int readUInt32() {
        return readRawVarint32();
    }

    @Override
    public final int readSFixed32() {
        return readRawLittleEndian32();
    }

    @Override
    public final int readSInt32() {
        return CodedInputBase.decodeZigZag32(readRawVarint32());
    }

    @Override
    public final int readTag() {
        try {
            // At the end of the window, 0 is returned and stored as lastTag, so field loops stop
            // without an exception.
            if (isAtEnd()) {
                lastTag = 0;
                return 0;
            }

            lastTag = readRawVarint32();
            // Field number 0 is never valid, so a tag with no bits above the wire type is
            // rejected.
            if ((lastTag >>> 3) == 0) {
                throw ProtoFormatException.invalidTag();
            }
            return lastTag;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public final int readEnum() {
        return readRawVarint32();
    }

    @Override
    public final long readFixed64() {
        return readRawLittleEndian64();
    }

    @Override
    public final long readInt64() {
        return readRawVarint64();
    }

    @Override
    public final long readSFixed64() {
        return readRawLittleEndian64();
    }

    @Override
    public final long readSInt64() {
        return CodedInputBase.decodeZigZag64(readRawVarint64());
    }

    @Override
    public final long readUInt64() {
        return readRawVarint64();
    }

    @Override
    public final boolean readBool() {
        // Any nonzero varint counts as true; reading it as 64 bits consumes encodings up to ten
        // bytes long.
        return readRawVarint64() != 0;
    }

    @Override
    public final ByteSequence readBytes() {
        try {
            int length = readRawVarint32();
            // A non-empty payload that fits before bufferEnd is built from the array range; an
            // empty payload returns the shared ByteSequence.EMPTY.
            if (length > 0 && length <= bufferEnd - position) {
                ByteSequence result = ByteSequence.copyOf(buffer, position, length);
                position += length;
                return result;
            }
            if (length == 0) {
                return ByteSequence.EMPTY;
            }
            if (length > 0 && length <= bufferEnd - position) {
                int i = position;

                position = length + i;
                byte[] bytes = Arrays.copyOfRange(buffer, i, position);
                ByteSequence empty = ByteSequence.EMPTY;
                return new ArrayByteSequence(bytes);
            }
            // Only a negative length gets here, because zero has already returned; a length that
            // overflows int can read back as negative.
            if (length <= 0) {
                throw ProtoFormatException.negativeSize();
            }
            // A positive length that runs past bufferEnd, whether that is the slice end or a
            // pushed limit, counts as truncated input.
            throw ProtoFormatException.truncated();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public final String readString() {
        try {
            int length = readRawVarint32();
            // Decodes in place with the ProtoCharsets UTF-8 charset; position moves only after
            // decoding returns.
            if (length > 0 && length <= bufferEnd - position) {
                String result = new String(buffer, position, length, ProtoCharsets.UTF_8);
                position += length;
                return result;
            }
            if (length == 0) {
                return "";
            }
            if (length < 0) {
                throw ProtoFormatException.negativeSize();
            }
            throw ProtoFormatException.truncated();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public final String readStringRequireUtf8() {
        try {
            int length = readRawVarint32();
            if (length > 0 && length <= bufferEnd - position) {
                // Differs from readString only in passing the bytes to Utf8Codec.decode.
                String result = Utf8Codec.decode(buffer, position, length);
                position += length;
                return result;
            }
            if (length == 0) {
                return "";
            }
            if (length <= 0) {
                throw ProtoFormatException.negativeSize();
            }
            throw ProtoFormatException.truncated();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public final byte readRawByte() throws ProtoFormatException {
        // Stops at bufferEnd, so a pushed limit ends raw reads just as the slice end does.
        if (position == bufferEnd) {
            throw ProtoFormatException.truncated();
        }
        byte[] arr = buffer;
        int i = position;

        position = i + 1;
        return arr[i];
    }

    public final void skipRawBytes(int len) throws ProtoFormatException {
        // A length of zero does nothing; negative or overlong lengths throw before position moves.
        if (len < 0 || len > bufferEnd - position) {
            if (len < 0) {
                throw ProtoFormatException.negativeSize();
            }
            throw ProtoFormatException.truncated();
        }
        position += len;
    }

    public final long readRawLittleEndian64() {
        try {
            int i = position;
            // All eight bytes are checked up front, so the indexed reads below cannot run past the
            // window.
            if (bufferEnd - i < 8) {
                throw ProtoFormatException.truncated();

            }
            byte[] arr = buffer;
            position += 8;
            // Masking with 255L stops each byte from sign-extending; the first byte is the least
            // significant. Example: bytes 01 02 00 00 00 00 00 00 give 0x0201, which is 513.
            long part2 = (arr[i + 1] & 255L) << 8;
            long part3 = (arr[i + 2] & 255L) << 16;
            long part1 = arr[i] & 255L;
            return part1 | part2 | part3 | ((arr[i + 3] & 255L) << 24) | ((arr[i + 4] & 255L) << 32) | ((arr[i + 5] & 255L) << 40) | ((arr[i + 6] & 255L) << 48) | ((arr[i + 7] & 255L) << 56);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public final int readRawVarint32() {
        // An empty window goes to the slow path, where readRawByte throws truncated.
        if (bufferEnd != position) {
            byte[] arr$ = buffer;
            int pos = position;
            int i = pos + 1;
            int x = arr$[pos];
            // A non-negative first byte is a complete one-byte varint.
            if (x >= 0) {
                position = i;
                return x;
            }

            // The unrolled path needs nine more bytes after the first so no index can pass
            // bufferEnd; shorter windows use the slow path, which checks every byte.
            if (bufferEnd - i >= 9) {
                pos = i + 1;
                // Each next byte is shifted into place and XORed in. The sign of x then shows
                // whether that byte ended the varint, and the XOR constants cancel the
                // sign-extension and continuation bits left by earlier bytes. Example: 0x96 0x01
                // gives 0xFFFFFF96 ^ 0x80 = 0xFFFFFF16, which is still negative, so the varint
                // ended; XOR with 0xFFFFFF80 leaves 150.
                x ^= (arr$[i] << 7);
                if (x < 0) {
                    x ^= 0xFFFFFF80;

                } else {
                    i = pos + 1;
                    x ^= (arr$[pos] << 14);
                    if (x >= 0) {
                        x ^= 16256;
                        pos = i;
                    } else {

                        pos = i + 1;
                        x ^= (arr$[i] << 21);
                        if (x < 0) {
                            x ^= 0xFFE03F80;
                        } else {
                            i = pos + 1;
                            byte y = arr$[pos];
                            // Only the low four bits of the fifth byte fit in 32 bits; the rest
                            // shift out.
                            x ^= y << 28;
                            x ^= 0xFE03F80;
                            // A negative fifth byte means up to five more continuation bytes follow.
                            if (y < 0) {
                                pos = i + 1;
                                if (arr$[i] < 0) {
                                    i = pos + 1;
                                    if (arr$[pos] < 0) {
                                        pos = i + 1;
                                        if (arr$[i] < 0) {
                                            i = pos + 1;
                                            if (arr$[pos] < 0) {
                                                pos = i + 1;
                                                if (arr$[i] < 0) {
                                                    // A tenth byte that still has its continuation bit
                                                    // set makes the varint malformed; the slow path
                                                    // rereads from position and throws.
                                                    return (int) readRawVarint64SlowPath();
                                                }
                                            } else {
                                                pos = i;
                                            }
                                        }
                                    } else {
                                        pos = i;
                                    }
                                }
                            } else {
                                pos = i;
                            }
                        }
                    }
                }
                // position is written only on success, so a detour to the slow path starts again
                // at the varint's first byte.
                position = pos;
                return x;
            }
        }
        return (int) readRawVarint64SlowPath();
    }

    public final int readRawLittleEndian32() {
        try {
            int i = position;
            if (bufferEnd - i < 4) {
                throw ProtoFormatException.truncated();

            }
            byte[] arr$ = buffer;
            position += 4;
            int part1 = arr$[i + 1] & 255;
            part1 = part1 << 8;
            // Assembled least significant byte first; masking with 255 keeps negative bytes from
            // sign-extending.
            return ((arr$[i] & 255) | part1 | ((arr$[i + 2] & 255) << 16) | ((arr$[i + 3] & 255) << 24));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public final long readRawVarint64() {
        if (bufferEnd != position) {
            byte[] arr$ = buffer;
            int pos = position;
            int i = pos + 1;
            // Works like readRawVarint32 but in long arithmetic, keeping all 64 bits. The shifts
            // up to 21 are done in int and sign-extended on widening, which the alternating XOR
            // constants account for.
            long y = arr$[pos];
            long j;
            if (y >= 0L) {
                position = i;
                return y;
            }
            if (bufferEnd - i >= 9) {
                pos = i + 1;
                y ^= (arr$[i] << 7);
                if (y < 0L) {
                    j = y ^ 0xFFFFFF80;

                } else {
                    i = pos + 1;
                    y ^= (arr$[pos] << 14);
                    if (y >= 0L) {
                        j = y ^ 0x3F80;
                        pos = i;
                    } else {

                        pos = i + 1;
                        y ^= (arr$[i] << 21);
                        if (y < 0L) {
                            j = y ^ 0xFFFFFFFFFFE03F80L;
                        } else {
                            i = pos + 1;
                            y ^= ((long) arr$[pos] << 28);
                            if (y >= 0L) {
                                j = y ^ 0xFE03F80L;
                                pos = i;
                            } else {

                                pos = i + 1;
                                y ^= ((long) arr$[i] << 35);
                                if (y < 0L) {
                                    j = y ^ 0xFFFFFFF80FE03F80L;
                                } else {
                                    i = pos + 1;
                                    y ^= ((long) arr$[pos] << 42);
                                    if (y >= 0L) {
                                        j = y ^ 0x3F80FE03F80L;
                                        pos = i;
                                    } else {

                                        pos = i + 1;
                                        y ^= ((long) arr$[i] << 49);
                                        if (y < 0L) {
                                            j = y ^ 0xFFFE03F80FE03F80L;
                                        } else {
                                            i = pos + 1;
                                            // After the ninth byte, j is negative only if that
                                            // byte has its continuation bit set; one more byte is
                                            // then consumed. If that tenth byte also continues,
                                            // the slow path rereads and throws malformed.
                                            j = y ^ (long) arr$[pos] << 56 ^ 0xFE03F80FE03F80L;
                                            if (j < 0L) {
                                                pos = i + 1;
                                                if (arr$[i] < 0L) {
                                                    return readRawVarint64SlowPath();
                                                }
                                            } else {
                                                pos = i;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                position = pos;
                return j;
            }
        }
        return readRawVarint64SlowPath();
    }

    public final long readRawVarint64SlowPath() {
        try {
            int i = 0;
            long result = 0L;
            // Collects seven bits per byte, low groups first, over at most ten bytes (shifts 0 to
            // 63); bits shifted past 63 are lost. A set top bit on the tenth byte ends the loop
            // and throws malformedVarint.
            while (i < 64) {
                byte b = readRawByte();
                result |= (long) (b & Byte.MAX_VALUE) << i;
                if ((b & 0x80) == 0) {
                    return result;
                }
                i += 7;
            }
            throw ProtoFormatException.malformedVarint();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original Throwable propagates as it is; the
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
