package core.support.common.encoding.codec;

/**
 * Decodes the strings payload, in a native library that is not part of this source.
 */
public class ByteCodec {

    public static native byte[] decode(String data);
}
