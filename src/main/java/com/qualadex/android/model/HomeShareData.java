/*
 * Pure data with public fields and no logic. Gson fills it, and a key absent from the JSON leaves
 * its String null and its int 0; callers read the fields directly.
 */
package com.qualadex.android.model;

import com.google.gson.annotations.Expose;

/**
 * The product var JSON of the "share the app" message offered on Home: the dialog's texts and
 * image, the share link (url plus sc code), and how many days after the first purchase
 * (message_delay) and between two showings (message_interval) it may be shown.
 */
public class HomeShareData
{
	@Expose public String title;
	@Expose public String text;
	@Expose public String button_text;
	@Expose public String message_text;
	@Expose public String url;
	@Expose public String sc;
	@Expose public int attachment_id;
	@Expose public int message_delay;
	@Expose public int message_interval;
}
