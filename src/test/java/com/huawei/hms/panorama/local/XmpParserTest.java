/*
 * Checks XmpParser against JPEG files written at test time. jpeg() encodes a small bitmap and can
 * splice an XMP segment into it, and parse() runs the parser with a requested image type. One test
 * shows panorama metadata being read and changing the type. The other shows what is reported with
 * no metadata or no file.
 */
package com.huawei.hms.panorama.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XmpParserTest {
    /** A 2:1 JPEG, with an XMP segment after its start marker when xmp is given. */
    public static Uri jpeg(String name, String xmp) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream encoded = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, encoded);
        byte[] data = encoded.toByteArray();
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The first two bytes are the JPEG start-of-image marker, and the XMP segment must
            // follow them.
            out.write(data, 0, 2);
            if (xmp != null) {
                byte[] segment = ("http://ns.adobe.com/xap/1.0/\0" + xmp).getBytes(StandardCharsets.UTF_8);
                // APP1 marker, then a big-endian length that counts its own two bytes: a 300-byte
                // segment gives 302, written as 0x01, 0x2E.
                out.write(new byte[]{(byte) 0xFF, (byte) 0xE1, (byte) ((segment.length + 2) >> 8), (byte) (segment.length + 2)});
                out.write(segment);
            }
            out.write(data, 2, data.length - 2);
        }
        return Uri.fromFile(file);
    }

    private static XmpParser parse(Uri uri, int type) {
        XmpParser parser = new XmpParser(RuntimeEnvironment.getApplication());
        // The uri and requested type are set before parse reads the file.
        parser.setUri(uri);
        parser.setImageType(type);
        parser.parse();
        return parser;
    }

    @Test
    public void panoramaMetadataIsReadAndDecidesTheType() throws Exception {
        Uri uri = jpeg("ring.jpg", "<x:xmpmeta><rdf:Description GPano:ProjectionType=\"cylindrical\""
                + " GPano:CroppedAreaImageWidthPixels=\"64\" GPano:FullPanoWidthPixels=\"128\">"
                + "<GPano:InitialHorizontalFOVDegrees>75.5</GPano:InitialHorizontalFOVDegrees></rdf:Description></x:xmpmeta>");
        XmpParser parser = parse(uri, 101);
        // Cylindrical projection metadata turns requested type 101 into 102, and the projection
        // value is reported as "ring".
        assertEquals(102, parser.getImageType());
        Map<String, String> metadata = parser.getMetadata();
        assertEquals("ring", metadata.get("GPano:ProjectionType"));
        assertEquals("64", metadata.get("GPano:CroppedAreaImageWidthPixels"));
        assertEquals("128", metadata.get("GPano:FullPanoWidthPixels"));
        assertEquals("75.5", metadata.get("GPano:InitialHorizontalFOVDegrees"));
    }

    @Test
    public void withoutMetadataTheAskedTypeStandsOrIsUnknown() throws Exception {
        Uri plain = jpeg("plain.jpg", null);
        XmpParser spherical = parse(plain, 101);
        // Without XMP the requested 101 stays and a default spherical projection is filled in,
        // with no size keys; other requested types and unreadable files give -1.
        assertEquals(101, spherical.getImageType());
        assertEquals("spherical", spherical.getMetadata().get("GPano:ProjectionType"));
        assertFalse(spherical.getMetadata().containsKey("GPano:FullPanoWidthPixels"));
        assertEquals(-1, parse(plain, 7).getImageType());
        assertEquals(-1, parse(Uri.fromFile(new File("/no/such.jpg")), 7).getImageType());
    }
}
