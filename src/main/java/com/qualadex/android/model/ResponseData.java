/*
 * Plain holder: assets starts as an empty list, so a page without assets reads as empty, not null.
 */
package com.qualadex.android.model;

import java.util.ArrayList;

/**
 * The assets of one API response page, with the total the server reports for all pages (0 when
 * it reports none).
 */
public class ResponseData<T> {

    public ArrayList<T> assets = new ArrayList<>();
    public int totalRecords;
}
