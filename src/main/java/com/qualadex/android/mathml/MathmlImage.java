/*
 * Plain holder for one MathML block's image name and encoded content; toString prints both for
 * logging.
 */
package com.qualadex.android.mathml;

import androidx.annotation.NonNull;

/**
 * One MathML block of a content string, to be rendered as an image: its name is the MD5 of the
 * markup and url_content the URL-encoded markup sent to the MathML image server.
 */
public class MathmlImage {
    public String name;
    public String url_content;

    @NonNull
    @Override
    public String toString() {
        return "MathmlImage{name=" + name + ", url_content=" + url_content + "}";
    }
}
