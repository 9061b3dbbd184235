package com.qualadex.android.mathml;

import com.qualadex.android.Utils;

import java.io.IOException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Helpers that find MathML in content strings and turn each block into a named, URL-encoded image
 * request.
 */
public class MathmlUtils {
    public static final String DEFAULT_COLOR = "#000000";
    public static HashMap<String, String> sMathmlUrlTypes = new HashMap<String, String>();
    static {
        sMathmlUrlTypes.put("production", "https://production.mathml.example/");
        sMathmlUrlTypes.put("staging", "https://staging.mathml.example/");
        sMathmlUrlTypes.put("development", "https://development.mathml.example/");
    }

    /**
     * Appends one MathmlImage per math element in the entry's value; non-string or null values add
     * nothing.
     */
    public static void extractMathmIntoList(Map.Entry<String, Object> entry, ArrayList<MathmlImage> list) throws IOException {
        Object object = entry.getValue();

        // Only string values are parsed for MathML.
        if (object instanceof  String) {
            Elements elements = getMathmlElements((String)object);
            if (elements != null && elements.size() > 0) {
                MathmlImage mathmlImage;
                String tempColor;

                // Iterate through any mathml image found in the original string value.
                for (Element element : elements) {
                    // Hashing the markup before recoloring names identical formulas the same, so
                    // duplicates in one string give equal names.
                    String md5Hash = getMD5Hash(element.toString());
                    // A null hash means MD5 is unavailable, and that element is skipped.
                    if (md5Hash != null) {
                        mathmlImage = new MathmlImage();
                        mathmlImage.name = md5Hash;

                        // Set the element's color attribute to black and take its markup.
                        tempColor = element.attr("color", DEFAULT_COLOR).toString();
                        // Encode the markup so it can be passed along inside a URL that
                        // requires special characters to be encoded.
                        mathmlImage.url_content = URLEncoder.encode(tempColor, "UTF-8");
                        list.add(mathmlImage);
                    }
                }
            }
        }
    }

    /**
     * Given a math image and a color, replace black tags with the new color being used.
     *
     * @param url_content
     * @param color
     * @return The url with the colored used in the place of the black color tags.
     */
    public static String getColoredImage(String url_content, String color) {
        if (url_content != null) {
            url_content = url_content.replaceAll(DEFAULT_COLOR, color);
            try {
                // Content built by extractMathmIntoList is URL-encoded, so match the encoded color.
                url_content = url_content.replace(URLEncoder.encode(DEFAULT_COLOR, "UTF-8"), URLEncoder.encode(color, "UTF-8"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return url_content;
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the string's default-charset bytes, or null if
     * MD5 is unavailable.
     */
    public static String getMD5Hash(String string) {
        try {
            MessageDigest m = MessageDigest.getInstance("MD5");
            m.update(string.getBytes());
            byte[] bytes = m.digest();
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                String hex = Integer.toHexString(0xFF & bytes[i]);
                // Pads single-digit bytes, so 0x0A becomes "0a" and every byte adds exactly two
                // characters.
                while (hex.length() < 2) {
                    hex = "0" + hex;
                }
                s.append(hex);
            }
            return s.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null for any environment name not among the three keys.
     */
    public static String getMahtmServerUrl(String environmentType) {
        return sMathmlUrlTypes.get(environmentType);
    }

    public static Elements getMathmlElements(String data) {
        // Only tags named "math" are collected; null input returns null instead of an empty list.
        if (data != null) return Utils.createJsoupDocument(data).getElementsByTag("math");
        return null;
    }

    /**
     * Given a map of content, collect the mathml images found in its string values.
     *
     * @param data
     * @return
     */
    public static ArrayList<MathmlImage> processContentForMathmlImages(Map<String, Object> data) throws IOException {
        ArrayList<MathmlImage> list = new ArrayList<MathmlImage>();

        Set<Map.Entry<String, Object>> entries = data.entrySet();
        for (Map.Entry<String, Object> entry : entries) {
            extractMathmIntoList(entry, list);
        }

        return list;
    }
}
