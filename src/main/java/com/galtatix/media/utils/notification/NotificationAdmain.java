package com.galtatix.media.utils.notification;

/**
 * Push notification helper held by MyReceiver; the notifications themselves are shown through
 * iNoticeUtil.
 */
public class NotificationAdmain {
}
