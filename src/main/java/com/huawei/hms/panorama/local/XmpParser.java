package com.huawei.hms.panorama.local;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a JPEG's panorama XMP metadata (the "GPano:" properties) into the keys that
 * PanoramaRenderKit reads. The image type is 101 (spherical) or 102 (ring): an equirectangular
 * projection in the metadata gives 101 and a cylindrical one 102; without one the type asked
 * for stands; -1 when neither is known.
 */
public class XmpParser {
    static final int TYPE_SPHERICAL = 101;
    static final int TYPE_RING = 102;
    private static final String XMP_HEADER = "http://ns.adobe.com/xap/1.0/\0";
    private static final String[] KEYS = {"CroppedAreaImageWidthPixels", "CroppedAreaImageHeightPixels",
            "CroppedAreaLeftPixels", "CroppedAreaTopPixels", "FullPanoWidthPixels", "FullPanoHeightPixels",
            "InitialHorizontalFOVDegrees", "ProjectionType"};

    private final Context context;
    private Uri uri;
    private int requestedType = -1;
    private int imageType = -1;
    private final Map<String, String> metadata = new HashMap<>();

    public XmpParser(Context context) {
        this.context = context;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setImageType(int type) {
        requestedType = type;
        imageType = validType(type);
    }

    private static int validType(int type) {
        return type == TYPE_SPHERICAL || type == TYPE_RING ? type : -1;
    }

    public int getImageType() {
        return imageType;
    }

    public Map<String, String> getMetadata() {
        return new HashMap<>(metadata);
    }

    /** Reads the metadata of the image set with setUri and settles the image type. */
    public void parse() {
        metadata.clear();
        imageType = validType(requestedType);
        String xmp = null;
        if (uri != null && context != null) {
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                xmp = in == null ? null : readXmp(in);
            } catch (IOException | SecurityException e) {
                xmp = null;
            }
        }
        if (xmp != null) {
            for (String key : KEYS) {
                String value = property(xmp, key);
                if (value != null) {
                    metadata.put("GPano:" + key, value);
                }
            }
        }
        String projection = metadata.get("GPano:ProjectionType");
        if ("equirectangular".equalsIgnoreCase(projection)) {
            imageType = TYPE_SPHERICAL;
        } else if ("cylindrical".equalsIgnoreCase(projection)) {
            imageType = TYPE_RING;
        }
        if (imageType != -1) {
            metadata.put("GPano:ProjectionType", imageType == TYPE_RING ? "ring" : "spherical");
        }
    }

    /** A GPano property written as an attribute (GPano:Key="v") or as an element (<GPano:Key>v<). */
    static String property(String xmp, String key) {
        Matcher m = Pattern.compile("GPano:" + key + "\\s*=\\s*\"([^\"]*)\"").matcher(xmp);
        if (m.find()) {
            return m.group(1).trim();
        }
        m = Pattern.compile("<GPano:" + key + ">([^<]*)</GPano:" + key + ">").matcher(xmp);
        return m.find() ? m.group(1).trim() : null;
    }

    /** The XMP packet of a JPEG stream (its APP1 segment), or null when it has none. */
    static String readXmp(InputStream stream) throws IOException {
        DataInputStream in = new DataInputStream(stream);
        if (in.readUnsignedShort() != 0xFFD8) {
            return null;
        }
        while (true) {
            int marker = in.readUnsignedShort();
            if ((marker & 0xFF00) != 0xFF00 || marker == 0xFFDA || marker == 0xFFD9) {
                return null;
            }
            int length = in.readUnsignedShort() - 2;
            if (length < 0) {
                return null;
            }
            byte[] data = new byte[length];
            in.readFully(data);
            if (marker == 0xFFE1 && length > XMP_HEADER.length()
                    && new String(data, 0, XMP_HEADER.length(), StandardCharsets.ISO_8859_1).equals(XMP_HEADER)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                out.write(data, XMP_HEADER.length(), length - XMP_HEADER.length());
                return out.toString("UTF-8");
            }
        }
    }
}
