// Stand-in for Airship's NotificationActionButtonInfo (not served by Maven here): the action
// button a notification was acted on through. The app reads nothing from it.
package com.urbanairship.push;

public class NotificationActionButtonInfo {
}
