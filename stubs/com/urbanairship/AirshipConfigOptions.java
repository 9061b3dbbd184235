// Stand-in for Airship's AirshipConfigOptions (not served by Maven here): the configuration an
// autopilot hands to takeOff. The stand-in talks to no Airship server, so the keys and site are
// only carried; build() still refuses a configuration without keys, as the SDK does.
package com.urbanairship;

/**
 * Holds only a few of the options that Airship's AirshipConfigOptions carries, such as the app
 * key, the secret, the site and the notification settings; the Airship class has many more, such
 * as separate production and development keys.
 */
public class AirshipConfigOptions {
    public enum Site {
        SITE_US,
        SITE_EU
    }

    public final Site site;
    public final String appKey;
    public final String appSecret;
    public final String notificationChannel;
    public final int notificationAccentColor;
    public final int notificationIcon;
    public final String[] urlAllowListScopeOpenUrl;

    private AirshipConfigOptions(Builder builder) {
        site = builder.mSite;
        appKey = builder.mAppKey;
        appSecret = builder.mAppSecret;
        notificationChannel = builder.mNotificationChannel;
        notificationAccentColor = builder.mNotificationAccentColor;
        notificationIcon = builder.mNotificationIcon;
        urlAllowListScopeOpenUrl = builder.mUrlAllowListScopeOpenUrl;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private Site mSite = Site.SITE_US;
        private String mAppKey;
        private String mAppSecret;
        private String mNotificationChannel;
        private int mNotificationAccentColor;
        private int mNotificationIcon;
        private String[] mUrlAllowListScopeOpenUrl = new String[0];

        public Builder setSite(Site site) {
            mSite = site;
            return this;
        }

        public Builder setAppKey(String appKey) {
            mAppKey = appKey;
            return this;
        }

        public Builder setAppSecret(String appSecret) {
            mAppSecret = appSecret;
            return this;
        }

        public Builder setNotificationChannel(String channel) {
            mNotificationChannel = channel;
            return this;
        }

        public Builder setNotificationAccentColor(int color) {
            mNotificationAccentColor = color;
            return this;
        }

        public Builder setNotificationIcon(int icon) {
            mNotificationIcon = icon;
            return this;
        }

        public Builder setUrlAllowListScopeOpenUrl(String[] urls) {
            mUrlAllowListScopeOpenUrl = urls;
            return this;
        }

        public AirshipConfigOptions build() {
            if (mAppKey == null || mAppKey.isEmpty() || mAppSecret == null || mAppSecret.isEmpty()) {
                throw new IllegalArgumentException("Application configuration is invalid: missing app key or secret");
            }
            return new AirshipConfigOptions(this);
        }
    }
}
